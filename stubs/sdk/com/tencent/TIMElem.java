/* Stand-in for the Tencent IM SDK (old layout, package com.tencent): one element of a message; it turns itself into the JSON the IM relay carries and back. */
package com.tencent;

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

    /** The element the relay's JSON describes, or null for a kind this layout does not know. */
    static TIMElem fromJson(JsonObject o) {
        switch (o.get("type").getAsString()) {
            case "Text":
                return new TIMTextElem(o);
            case "Custom":
                return new TIMCustomElem(o);
            case "Sound":
                return new TIMSoundElem(o);
            default:
                return null;
        }
    }
}
