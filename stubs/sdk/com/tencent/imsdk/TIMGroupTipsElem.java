/* Stand-in for the Tencent IM SDK (new layout, package com.tencent.imsdk): a group tips element, the type of the group-event listener's parameter; the IM relay sends none. */
package com.tencent.imsdk;

public class TIMGroupTipsElem extends TIMElem {
    private final String tipsType;

    TIMGroupTipsElem(String tipsType) {
        super(TIMElemType.GroupTips);
        this.tipsType = tipsType;
    }

    public String getTipsType() {
        return tipsType;
    }
}
