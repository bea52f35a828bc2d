/*
 * Puts a clear icon in the right compound-drawable slot and leaves the other three slots
 * unchanged. updateDelIcon decides whether the icon shows; it runs at start, after every text
 * change and on every focus change. onTouchEvent clears the text when a finger lifts over the
 * icon's column, and the text watcher then hides the icon.
 */
package com.allenex.app.dongaogxpx.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear icon at its end. The icon shows while the field has focus and holds
 * text; tapping it empties the field.
 */
public class CEEditTextWithDel extends AppCompatEditText {
    /**
     * Stays null if the system drawable cannot be loaded; the icon is then never shown and taps
     * are never taken.
     */
    private Drawable delDrawable;

    public CEEditTextWithDel(Context context) {
        super(context);
        init();
    }

    public CEEditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CEEditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        delDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (delDrawable != null) {
            // Bounds must be set by hand because setCompoundDrawables uses the drawable's own
            // bounds; for example, 40px text gives a 48px icon.
            int size = (int) (getTextSize() * 1.2f);
            delDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDelIcon();
            }
        });
        updateDelIcon();
    }

    private void updateDelIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        // Index 2 is the right slot; indexes 0, 1 and 3 are passed back so that other compound
        // drawables stay.
        setCompoundDrawables(drawables[0], drawables[1], show ? delDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDelIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on finger lift and only while the icon is showing.
        if (delDrawable != null && event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] != null) {
            // Only the horizontal position is checked. Example: width 600, right padding 20 and a
            // 48px icon give 532, so any lift at x of 532 or more clears the field.
            int iconStart = getWidth() - getPaddingRight() - delDrawable.getBounds().width();
            if (event.getX() >= iconStart) {
                setText("");
                // The event is consumed, so the editor does not also move the cursor for that tap.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
