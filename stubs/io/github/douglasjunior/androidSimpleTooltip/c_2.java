package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for SimpleTooltip (obfuscated name): a text in a popup window next to an anchor view,
 * above it for Gravity.TOP, otherwise below. Made by the builder a_2: a(anchor), a(text),
 * a(gravity), a(layout, text view id) for the content, b(..) dismiss on a touch outside, a(..)
 * dismiss on a touch on the tooltip, a(listener) on dismiss, a() build; a() on the tooltip shows
 * it once the anchor is laid out in a window.
 */
public class c_2 {

    /** Hears that the tooltip was dismissed (OnDismissListener). */
    public interface b_2 {
        void a(c_2 tooltip);
    }

    private final a_2 builder;
    private PopupWindow popupWindow;

    private c_2(a_2 builder) {
        this.builder = builder;
    }

    public void a() {
        builder.anchor.post(new Runnable() {
            @Override
            public void run() {
                if (builder.anchor.getWindowToken() != null) {
                    show();
                }
            }
        });
    }

    private void show() {
        View content = LayoutInflater.from(builder.context).inflate(builder.layoutId, null, false);
        ((TextView) content.findViewById(builder.textViewId)).setText(builder.text);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(builder.dismissOnOutsideTouch);
        popupWindow.setFocusable(false);
        if (builder.dismissOnInsideTouch) {
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (builder.onDismissListener != null) {
                    builder.onDismissListener.a(c_2.this);
                }
            }
        });
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOffset = (builder.anchor.getWidth() - content.getMeasuredWidth()) / 2;
        int yOffset = builder.gravity == Gravity.TOP ? -(builder.anchor.getHeight() + content.getMeasuredHeight()) : 0;
        popupWindow.showAsDropDown(builder.anchor, xOffset, yOffset);
    }

    /** The tooltip's builder (SimpleTooltip.Builder). */
    public static class a_2 {

        private final Context context;
        private View anchor;
        private CharSequence text;
        private int gravity = Gravity.BOTTOM;
        private int layoutId;
        private int textViewId;
        private boolean dismissOnOutsideTouch;
        private boolean dismissOnInsideTouch;
        private b_2 onDismissListener;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public a_2 a(CharSequence text) {
            this.text = text;
            return this;
        }

        public a_2 a(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public a_2 a(int layoutId, int textViewId) {
            this.layoutId = layoutId;
            this.textViewId = textViewId;
            return this;
        }

        public a_2 b(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public a_2 a(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public a_2 a(b_2 onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }
}
