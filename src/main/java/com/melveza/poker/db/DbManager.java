package com.melveza.poker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melveza.poker.activity.MyApplycation;
import com.melveza.poker.bean.ChatEntity;
import com.tencent.TIMSoundElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Local cache of the chat rooms' messages in SQLite, one set of rows per room id. query gives a
 * room's latest rows, oldest first; delete trims the rows older than a given row id.
 */
public class DbManager {

    private static final String DB_NAME = "chat_room.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "chat_msg";
    /** How many of a room's latest rows query returns. */
    private static final int QUERY_LIMIT = 100;

    private static DbManager instance;

    private final Context mContext;
    private final SQLiteOpenHelper mHelper;

    private DbManager(Context context) {
        mContext = context;
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " room_id TEXT NOT NULL, context TEXT, type INTEGER, chat_type INTEGER,"
                        + " avatar TEXT, sender_name TEXT, duration INTEGER, sound BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
            }
        };
    }

    /**
     * The manager of the running application's database.
     */
    public static synchronized DbManager getInstance() {
        Context context = MyApplycation.getContext();
        if (instance == null || instance.mContext != context) {
            instance = new DbManager(context);
        }
        return instance;
    }

    /**
     * The room's latest rows (at most QUERY_LIMIT), oldest first, each with its row id.
     */
    public List<ChatEntity> query(String roomId) {
        List<ChatEntity> list = new ArrayList<>();
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null, "room_id = ?",
                new String[]{roomId}, null, null, "_id DESC", String.valueOf(QUERY_LIMIT));
        try {
            while (cursor.moveToNext()) {
                ChatEntity entity = new ChatEntity();
                entity.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                entity.setContext(cursor.getString(cursor.getColumnIndexOrThrow("context")));
                entity.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                entity.setChatType(cursor.getInt(cursor.getColumnIndexOrThrow("chat_type")));
                entity.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
                entity.setSenderName(cursor.getString(cursor.getColumnIndexOrThrow("sender_name")));
                entity.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                entity.setBytes(cursor.getBlob(cursor.getColumnIndexOrThrow("sound")));
                list.add(0, entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Stores the row under the room. A voice row is stored at once and gets the sound's bytes
     * when IM has fetched them; if the sound cannot be had, the row is dropped.
     */
    public void insert(String roomId, ChatEntity entity) {
        ContentValues values = new ContentValues();
        values.put("room_id", roomId);
        values.put("context", entity.getContext());
        values.put("type", entity.getType());
        values.put("chat_type", entity.getChatType());
        values.put("avatar", entity.getAvatar());
        values.put("sender_name", entity.getSenderName());
        TIMSoundElem soundElem = entity.getSoundElem();
        values.put("duration", soundElem != null ? soundElem.getDuration() : entity.getDuration());
        values.put("sound", entity.getBytes());
        final long rowId = mHelper.getWritableDatabase().insert(TABLE, null, values);
        if (soundElem == null || rowId == -1) {
            return;
        }
        final String[] whereArgs = {String.valueOf(rowId)};
        soundElem.getSound(new TIMValueCallBack<byte[]>() {
            @Override
            public void onError(int code, String desc) {
                mHelper.getWritableDatabase().delete(TABLE, "_id = ?", whereArgs);
            }

            @Override
            public void onSuccess(byte[] bytes) {
                ContentValues sound = new ContentValues();
                sound.put("sound", bytes);
                mHelper.getWritableDatabase().update(TABLE, sound, "_id = ?", whereArgs);
            }
        });
    }

    /**
     * Removes the room's rows older than the row with the given id (its own and newer rows stay).
     */
    public void delete(String roomId, String id) {
        mHelper.getWritableDatabase().delete(TABLE, "room_id = ? AND _id < ?", new String[]{roomId, id});
    }
}
