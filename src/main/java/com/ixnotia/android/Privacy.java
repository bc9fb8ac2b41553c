/*
 * Shows a modal privacy consent dialog built from the privacy layout and passes the user's answer
 * to a Listener. The agree and disagree buttons each call the listener and then cancel the dialog.
 * Each string in actions that appears in the privacy text becomes a blue link, and tapping it
 * reports that string through onClickAction.
 */
package com.ixnotia.android;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huoyu.mergeblockpuzzle.mi.R;

public class Privacy {

    public interface Listener {
        void onDisagree();

        void onAgree();

        void onClickAction(String action);
    }

    public static void showDialog(Context context, final Listener listener, String[] actions) {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        // Not cancelable, so back presses and outside taps are ignored and only the two buttons
        // close the dialog.
        dlg.setCancelable(false);
        // show() runs before the layout is set because AlertDialog installs its default content
        // when first shown, which would replace content set earlier.
        dlg.show();
        Window window = dlg.getWindow();
        if (window != null) {
            window.setContentView(R.layout.privacy);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Assigning flags replaces any flags already in the attributes with FLAG_DIM_BEHIND
            // alone, and dimAmount 0.5 sets how dark the background behind the dialog gets.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);

            TextView textView = window.findViewById(R.id.tv_1);
            TextView btCancel = window.findViewById(R.id.tv_cancel);
            TextView btOk = window.findViewById(R.id.tv_agree);

            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDisagree();
                    }
                    dlg.cancel();
                }
            });
            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAgree();
                    }
                    dlg.cancel();
                }
            });
            textView.setText(R.string.privacy_content);
            String tip = (String) textView.getText();
            SpannableStringBuilder clickActions = new SpannableStringBuilder();
            clickActions.append(tip);
            // Only the first occurrence of each action gets a span, and an action missing from the
            // text stays plain. Example: a 6-character action found at index 10 spans characters
            // 10 up to 16, end exclusive.
            for (int i = 0; i < actions.length; i++) {
                final String action = actions[i];
                int pos = tip.indexOf(action);
                if (pos != -1) {
                    clickActions.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.onClickAction(action);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Keeps the default link styling, then forces blue text with no
                            // underline.
                            super.updateDrawState(ds);
                            ds.setColor(Color.BLUE);
                            ds.setUnderlineText(false);
                        }
                    }, pos, pos + action.length(), 0);
                }
            }
            // LinkMovementMethod routes taps on the text to the ClickableSpan handlers; without it
            // the spans would only be coloured.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(clickActions, TextView.BufferType.SPANNABLE);
        }
    }

}
