/*
 * Stand-in for the Android Simple Tooltip library (not served by Maven Central): a PopupWindow
 * holding the given content layout, shown below (or above) its anchor. The stand-in draws no
 * arrow, overlay or animation.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class SimpleTooltip {
    private final PopupWindow popup;
    private final View anchor;
    private final View content;
    private final int gravity;
    private final int margin;

    private SimpleTooltip(Builder builder) {
        anchor = builder.anchor;
        gravity = builder.gravity;
        margin = builder.margin;
        content = LayoutInflater.from(builder.context).inflate(builder.layoutId, null, false);
        TextView text = content.findViewById(builder.textViewId);
        text.setText(builder.text);
        int padding = (int) builder.padding;
        content.setPadding(padding, padding, padding, padding);
        popup = new PopupWindow(content, anchor.getWidth() > 0 ? anchor.getWidth() : -2, -2, builder.focusable);
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
        if (builder.dismissOnInsideTouch) {
            content.setOnClickListener(v -> popup.dismiss());
        }
    }

    /** A view of the content layout. */
    public <T extends View> T findViewById(int id) {
        return content.findViewById(id);
    }

    /** Shows the tooltip beside its anchor. */
    public void show() {
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int offset = gravity == Gravity.BOTTOM ? margin : -(anchor.getHeight() + content.getMeasuredHeight() + margin);
        popup.showAsDropDown(anchor, 0, offset);
    }

    public static final class Builder {
        private final Context context;
        private View anchor;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private int layoutId;
        private int textViewId;
        private int margin;
        private float padding;
        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = true;
        private boolean focusable;

        public Builder(Context context) {
            this.context = context;
        }

        /** The view the tooltip points at. */
        public Builder anchorView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        /** The text shown in the content's text view. */
        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Gravity.BOTTOM shows it below the anchor, anything else above. */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Animation on or off; the stand-in never animates. */
        public Builder animated(boolean animated) {
            return this;
        }

        /** The highlight shape around the anchor; the stand-in draws none. */
        public Builder highlightShape(int highlightShape) {
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        /** A dimmed overlay; the stand-in draws none. */
        public Builder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        /** Modal: the tooltip takes the focus until it is dismissed. */
        public Builder modal(boolean modal) {
            this.focusable = modal;
            return this;
        }

        /** The arrow; the stand-in draws none. */
        public Builder showArrow(boolean showArrow) {
            return this;
        }

        /** The gap to the anchor, as a dimension resource. */
        public Builder margin(int marginRes) {
            this.margin = context.getResources().getDimensionPixelSize(marginRes);
            return this;
        }

        /** The content padding in pixels. */
        public Builder padding(float padding) {
            this.padding = padding;
            return this;
        }

        /** The content layout and the id of its text view. */
        public Builder contentView(int layoutId, int textViewId) {
            this.layoutId = layoutId;
            this.textViewId = textViewId;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
