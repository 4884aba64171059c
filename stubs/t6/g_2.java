/*
 * Stand-in for the tooltip library that the app names t6.g_2 (not served by any registry): a
 * PopupWindow holding the given content layout, shown below (or above) its anchor. The stand-in
 * draws no arrow, overlay or animation.
 */
package t6;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class g_2 {
    private final PopupWindow popup;
    private final View anchor;
    private final View content;
    private final int gravity;
    private final int margin;

    private g_2(j_2 builder) {
        anchor = builder.anchor;
        gravity = builder.gravity;
        margin = builder.margin;
        content = LayoutInflater.from(builder.context).inflate(builder.layoutId, null, false);
        TextView text = content.findViewById(builder.textViewId);
        text.setText(builder.text);
        content.setPadding(builder.padding, builder.padding, builder.padding, builder.padding);
        popup = new PopupWindow(content, anchor.getWidth() > 0 ? anchor.getWidth() : -2, -2, builder.focusable);
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        if (builder.dismissOnInsideTouch) {
            content.setOnClickListener(v -> popup.dismiss());
        }
    }

    /** A view of the content layout. */
    public View N(int id) {
        return content.findViewById(id);
    }

    /** Shows the tooltip beside its anchor. */
    public void Q() {
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int offset = gravity == Gravity.BOTTOM ? margin : -(anchor.getHeight() + content.getMeasuredHeight() + margin);
        popup.showAsDropDown(anchor, 0, offset);
    }

    public static final class j_2 {
        private final Context context;
        private View anchor;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private int layoutId;
        private int textViewId;
        private int margin;
        private int padding;
        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = true;
        private boolean focusable;

        public j_2(Context context) {
            this.context = context;
        }

        /** The view the tooltip points at. */
        public j_2 F(View anchor) {
            this.anchor = anchor;
            return this;
        }

        /** The text shown in the content's text view. */
        public j_2 R(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Gravity.BOTTOM shows it below the anchor, anything else above. */
        public j_2 L(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Animation on or off; the stand-in never animates. */
        public j_2 S(boolean animated) {
            return this;
        }

        /** The highlight shape around the anchor; the stand-in draws none. */
        public j_2 M(int highlightShape) {
            return this;
        }

        public j_2 K(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public j_2 J(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        /** A dimmed overlay; the stand-in draws none. */
        public j_2 G(boolean transparentOverlay) {
            return this;
        }

        /** Modal: the tooltip takes the focus until it is dismissed. */
        public j_2 Q(boolean modal) {
            this.focusable = modal;
            return this;
        }

        /** The arrow; the stand-in draws none. */
        public j_2 O(boolean showArrow) {
            return this;
        }

        /** The gap to the anchor, as a dimension resource. */
        public j_2 N(int marginRes) {
            this.margin = context.getResources().getDimensionPixelSize(marginRes);
            return this;
        }

        /** The content padding in pixels. */
        public j_2 P(int padding) {
            this.padding = padding;
            return this;
        }

        /** The content layout and the id of its text view. */
        public j_2 I(int layoutId, int textViewId) {
            this.layoutId = layoutId;
            this.textViewId = textViewId;
            return this;
        }

        public g_2 H() {
            return new g_2(this);
        }
    }
}
