/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): one element of a message; it turns itself into the JSON the IM relay carries and back. */
package com.tencent.imsdk;

import com.google.gson.JsonObject;

public class TIMElem {
    private final TIMElemType type;

    TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }

    JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("type", type.name());
        return o;
    }

    /** The element the relay's JSON describes, or null for a kind this layout does not read. */
    static TIMElem fromJson(JsonObject o) {
        switch (o.get("type").getAsString()) {
            case "Text":
                TIMTextElem text = new TIMTextElem();
                text.setText(o.get("text").getAsString());
                return text;
            case "Custom":
                TIMCustomElem custom = new TIMCustomElem();
                custom.setData(android.util.Base64.decode(o.get("data").getAsString(), android.util.Base64.NO_WRAP));
                custom.setDesc(o.get("desc").getAsString());
                return custom;
            default:
                return null;
        }
    }
}
