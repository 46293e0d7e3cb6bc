package com.melveza.poker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of tabs above a pager: a layout (horizontal unless the XML says otherwise) that holds
 * the tab views given in XML.
 */
public class TabNavitationLayout extends LinearLayout {

    public TabNavitationLayout(Context context) {
        super(context);
    }

    public TabNavitationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
