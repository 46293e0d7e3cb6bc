/*
 * The Builder only collects texts, colours and listeners, so every call on it must come before
 * create(). create() inflates R.layout.dialog_custom, fills it and wires each button through
 * bindButton. A part left null is hidden: no message hides the message view, and no text hides
 * that button.
 */
package com.melveza.poker.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melveza.poker.R;

/**
 * Dialog with a title, a message and up to two buttons (negative on the left, positive on the
 * right), each with an optional text colour. A button click calls its listener and then closes
 * the dialog.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        /**
         * Null means the layout's own text colour is kept; a colour is only stored by the
         * overloads that take one.
         */
        private Integer positiveColor;
        private Integer negativeColor;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            return setTitle(context.getText(title));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getText(message));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(text), listener);
        }

        /**
         * Leaves positiveColor as it is, so a colour from an earlier call stays.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * The colour is stored first, then the text and listener go through the plain overload.
         */
        public Builder setPositiveButton(int text, int color, DialogInterface.OnClickListener listener) {
            positiveColor = color;
            return setPositiveButton(context.getText(text), listener);
        }

        public Builder setNegativeButton(int text, int color, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(text), color, listener);
        }

        /**
         * Every negative setter also stores a colour; there is no overload without one.
         */
        public Builder setNegativeButton(CharSequence text, int color, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeColor = color;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Must run before setContentView, since a window feature cannot be requested once
            // content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated without a parent, so layout attributes on the XML root are not applied.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.custom_dialog_title)).setText(title);
            TextView messageView = (TextView) layout.findViewById(R.id.custom_dialog_message);
            messageView.setText(message);
            messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
            // Both buttons are bound the same way; which is BUTTON_NEGATIVE or BUTTON_POSITIVE, so
            // one listener can serve both.
            bindButton(dialog, (Button) layout.findViewById(R.id.custom_dialog_negative), negativeText,
                    negativeColor, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, (Button) layout.findViewById(R.id.custom_dialog_positive), positiveText,
                    positiveColor, positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(layout);
            // getWindow() is checked for null. With a transparent window background, only what the
            // inflated layout draws shows as the dialog's frame.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, Button button, CharSequence text, Integer color,
                                final DialogInterface.OnClickListener listener, final int which) {
            // No text means the button is hidden and gets no click listener, even if a listener
            // was set.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            if (color != null) {
                button.setTextColor(color);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener still closes the dialog; the listener runs before dismiss,
                    // so it sees the dialog still showing.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
