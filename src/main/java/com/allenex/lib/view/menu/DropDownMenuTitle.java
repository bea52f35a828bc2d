/*
 * Draws a title whose end compound drawable is a filled triangle. openMenu and closeMenu go
 * through setOpen, which stores the flag that isOpen returns and flips the drawable so it redraws.
 * The triangle's paint follows the TextView's current text color: it is set once at construction
 * and again on every drawable state change, so a color state list (pressed, selected) also
 * recolors the arrow. The open state lives only in this view.
 */
package com.allenex.lib.view.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 下拉菜单标题: a TextView with an arrow at its end that points down while the menu is closed
 * and up while it is open.
 */
public class DropDownMenuTitle extends TextView {

    private final ArrowDrawable arrow;
    private boolean open;

    public DropDownMenuTitle(Context context) {
        this(context, null);
    }

    public DropDownMenuTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are dp times density, truncated to int; at density 2.0 the arrow is 20 by 12 px,
        // with 12 px of padding from the text.
        arrow = new ArrowDrawable((int) (10 * density), (int) (6 * density));
        arrow.setColor(getCurrentTextColor());
        setCompoundDrawablePadding((int) (6 * density));
        // With intrinsic bounds, the drawable's bounds start at the compound slot's origin and
        // match getIntrinsicWidth and getIntrinsicHeight, which draw() relies on.
        setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
    }

    public void openMenu() {
        setOpen(true);
    }

    public void closeMenu() {
        setOpen(false);
    }

    public boolean isOpen() {
        return open;
    }

    private void setOpen(boolean open) {
        this.open = open;
        arrow.setPointUp(open);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // arrow is final and assigned after super(), so it is null only if the super constructor
        // reaches this method; the check skips that call.
        if (arrow != null) {
            arrow.setColor(getCurrentTextColor());
        }
    }

    /**
     * A filled triangle in the given size.
     */
    private static class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int width;
        private final int height;
        private boolean pointUp;

        ArrowDrawable(int width, int height) {
            this.width = width;
            this.height = height;
            paint.setStyle(Paint.Style.FILL);
        }

        void setColor(int color) {
            // Skips invalidating when the color is unchanged, since drawableStateChanged can fire
            // on each state change.
            if (paint.getColor() != color) {
                paint.setColor(color);
                invalidateSelf();
            }
        }

        void setPointUp(boolean up) {
            if (pointUp != up) {
                pointUp = up;
                invalidateSelf();
            }
        }

        @Override
        public void draw(Canvas canvas) {
            float left = getBounds().left;
            float top = getBounds().top;
            path.reset();
            // The triangle fills width by height from the bounds' top-left corner; for 20 by 12
            // pointing down, the base runs (0,0)-(20,0) and the tip sits at (10,12).
            if (pointUp) {
                path.moveTo(left, top + height);
                path.lineTo(left + width, top + height);
                path.lineTo(left + width / 2f, top);
            } else {
                path.moveTo(left, top);
                path.lineTo(left + width, top);
                path.lineTo(left + width / 2f, top + height);
            }
            path.close();
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Translucent, because the corners around the triangle stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
