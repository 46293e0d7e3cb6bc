/*
 * Exercises DbManager's chat cache directly through its singleton, with rows under several room
 * keys. query returns a room's rows in insert order, and delete acts on one room only. A voice row
 * built from a sound element later carries the file's bytes and duration.
 */
package com.melveza.poker.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melveza.poker.bean.ChatEntity;
import com.tencent.TIMSoundElem;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat room's cache keeps rows per room, oldest first, and onStop's trim drops only the
 * room's rows older than the first one shown; a voice row keeps its sound and length.
 */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    /**
     * A text row (type 2) with an empty avatar; chatType is passed through so the tests can check
     * it survives storage.
     */
    private static ChatEntity row(String text, int chatType) {
        ChatEntity entity = new ChatEntity();
        entity.setContext(text);
        entity.setType(2);
        entity.setChatType(chatType);
        entity.setAvatar("");
        return entity;
    }

    @Test
    public void rowsStayInTheirRoomAndTrimDropsOnlyOlderOnes() {
        DbManager db = DbManager.getInstance();
        db.insert("qun#1", row("first", 1));
        db.insert("qun#2", row("elsewhere", 2));
        db.insert("qun#1", row("second", 2));

        List<ChatEntity> rows = db.query("qun#1");
        assertEquals(2, rows.size());
        assertEquals("first", rows.get(0).getContext());
        assertEquals(1, rows.get(0).getChatType());
        assertEquals("second", rows.get(1).getContext());
        assertEquals("", rows.get(1).getAvatar());

        // With rows "first" and "second" in qun#1, deleting at the second row's id leaves just
        // "second", while qun#2 keeps its one row.
        db.delete("qun#1", rows.get(1).getId() + "");
        assertEquals("second", db.query("qun#1").get(0).getContext());
        assertEquals(1, db.query("qun#1").size());
        assertEquals(1, db.query("qun#2").size());
    }

    @Test
    public void voiceRowKeepsItsSoundForLaterPlay() throws Exception {
        // A real file supplies the sound, since the cached bytes must equal what the element's
        // path holds.
        File recording = File.createTempFile("voice", ".amr");
        Files.write(recording.toPath(), new byte[]{1, 2, 3});
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(recording.getPath());
        elem.setDuration(4);
        ChatEntity voice = row("", 1);
        voice.setType(3);
        voice.setSoundElem(elem);
        DbManager.getInstance().insert("qun#3", voice);

        // The bytes are not there right after insert. The loop polls up to 100 times, 20 ms apart,
        // running the main looper between polls (about 2 s at most), and stops once the row has
        // bytes.
        for (int i = 0; i < 100 && DbManager.getInstance().query("qun#3").get(0).getBytes() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ChatEntity cached = DbManager.getInstance().query("qun#3").get(0);
        assertArrayEquals(new byte[]{1, 2, 3}, cached.getBytes());
        assertEquals(4, cached.getDuration());
    }
}
