/* Stand-in for the Tencent IM SDK (old layout, package com.tencent): a voice element. The sender's recording (setPath) goes through the IM relay as base64 bytes, so
   getSound gives the receiver the same bytes; on the sender's side it reads the file. */
package com.tencent;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.tencent.imcore.Relay;

public class TIMSoundElem extends TIMElem {
    private String path;
    private long duration;
    private byte[] data;

    public TIMSoundElem() {
        super(TIMElemType.Sound);
    }

    TIMSoundElem(JsonObject o) {
        this();
        data = Base64.decode(o.get("data").getAsString(), Base64.NO_WRAP);
        duration = o.get("duration").getAsLong();
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /** The audio bytes, on the main thread; onError when there are none. */
    public void getSound(final TIMValueCallBack<byte[]> cb) {
        Relay.inBackground(() -> {
            final byte[] sound = data != null ? data : Relay.readFile(path);
            Relay.onMain(() -> {
                if (sound == null || sound.length == 0) {
                    cb.onError(6004, "no sound data");
                } else {
                    cb.onSuccess(sound);
                }
            });
        });
    }

    /** Called on a background thread: reads the recording. */
    @Override
    JsonObject toJson() {
        byte[] sound = data != null ? data : Relay.readFile(path);
        JsonObject o = super.toJson();
        o.addProperty("data", Base64.encodeToString(sound == null ? new byte[0] : sound, Base64.NO_WRAP));
        o.addProperty("duration", duration);
        return o;
    }
}
