/* Stand-in for the Tencent IM SDK (old layout, package com.tencent): an element of app-defined bytes (the app's JSON commands), carried base64 by the IM relay. */
package com.tencent;

import android.util.Base64;

import com.google.gson.JsonObject;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private String desc = "";

    public TIMCustomElem() {
        super(TIMElemType.Custom);
    }

    TIMCustomElem(JsonObject o) {
        this();
        data = Base64.decode(o.get("data").getAsString(), Base64.NO_WRAP);
        desc = o.get("desc").getAsString();
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    JsonObject toJson() {
        JsonObject o = super.toJson();
        o.addProperty("data", Base64.encodeToString(data, Base64.NO_WRAP));
        o.addProperty("desc", desc);
        return o;
    }
}
