/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): an element of app-defined bytes, carried base64 by the IM relay. */
package com.tencent.imsdk;

import android.util.Base64;

import com.google.gson.JsonObject;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private String desc = "";

    public TIMCustomElem() {
        super(TIMElemType.Custom);
    }

    public void setData(byte[] data) {
        this.data = data;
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
