/* Stand-in for the Tencent IM SDK (old layout, package com.tencent): a text element. */
package com.tencent;

import com.google.gson.JsonObject;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public TIMTextElem() {
        super(TIMElemType.Text);
    }

    TIMTextElem(JsonObject o) {
        this();
        text = o.get("text").getAsString();
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    JsonObject toJson() {
        JsonObject o = super.toJson();
        o.addProperty("text", text);
        return o;
    }
}
