/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): a text element. */
package com.tencent.imsdk;

import com.google.gson.JsonObject;

public class TIMTextElem extends TIMElem {
    private String text = "";

    public TIMTextElem() {
        super(TIMElemType.Text);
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
