/*
 * A full-width popup listing share targets. One click listener handles every target row and the
 * cancel label, so the caller tells them apart by the clicked view. Releasing a touch on the
 * dimmed area above the panel dismisses it.
 */
package com.melveza.poker.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melveza.poker.R;

public class SharePopupWindow  extends PopupWindow {

	private Context context;
	private final View view;
	
	public SharePopupWindow(final Context context, View.OnClickListener onClickListener){
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.popupwindow_share, null);

		LinearLayout weixin = view.findViewById(R.id.share_weixin);
		LinearLayout weixinCircle = view.findViewById(R.id.share_weixin_circle);
		LinearLayout sina = view.findViewById(R.id.share_sina);
		LinearLayout QQ = view.findViewById(R.id.share_QQ);
		LinearLayout Qzone = view.findViewById(R.id.share_Qzone);
		TextView cancel = view.findViewById(R.id.share_cancel);

		weixin.setOnClickListener(onClickListener);
		weixinCircle.setOnClickListener(onClickListener);
		sina.setOnClickListener(onClickListener);
		QQ.setOnClickListener(onClickListener);
		Qzone.setOnClickListener(onClickListener);
		cancel.setOnClickListener(onClickListener);

		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// With a background drawable set, touches outside the popup's window also dismiss it.
		this.setOutsideTouchable(true);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Takes the panel's top edge within the root view. An ACTION_UP above it, say
				// y=200 with top=400, dismisses the popup; a release at or below it does nothing.
				int height = view.findViewById(R.id.share_popupwindow).getTop();
				int y=(int)event.getY();
				if(event.getAction()== MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, including
				// touches inside the panel that no child handled.
				return true;
			}
		});
		this.setFocusable(true);
		// The ARGB colour 0xb0000000 is black at alpha 176 of 255, which dims whatever lies behind
		// the panel.
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		this.setAnimationStyle(R.style.pop_share_anim);
	};
	
}
