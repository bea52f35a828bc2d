/* Stand-in for Android-PickerView 4.x (not served): bottom dialog holding a confirm/cancel bar (or the
 * caller's custom layout) above a row of NumberPicker wheels. */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Always shows inside a Dialog pinned to the bottom of the screen, and builds its columns from the
 * platform NumberPicker. The library instead draws its columns with its own WheelView. Unless it
 * is set to dialog mode, the library adds its view to the activity's decor view rather than
 * opening a Dialog.
 */
public abstract class BasePickerView {
    protected final PickerOptions mOptions;
    protected final Context mContext;
    protected final LinearLayout mWheels;
    private final Dialog mDialog;
    /** The confirm button of the default bar, handed to the listener as the clicked view. */
    protected View mSubmitView;

    protected BasePickerView(PickerOptions options) {
        mOptions = options;
        mContext = options.context;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(mContext).inflate(options.layoutRes, root, false);
            root.addView(custom);
            if (options.customListener != null) options.customListener.customLayout(custom);
        } else {
            root.addView(createBar());
        }
        mWheels = new LinearLayout(mContext);
        mWheels.setOrientation(LinearLayout.HORIZONTAL);
        mWheels.setGravity(Gravity.CENTER);
        root.addView(mWheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(options.outSideCancelable);
        Window w = mDialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View createBar() {
        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(12);
        TextView cancel = barButton(mOptions.textContentCancel, mOptions.textColorCancel, pad);
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = barButton(mOptions.textContentConfirm, mOptions.textColorConfirm, pad);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        mSubmitView = submit;
        bar.addView(cancel);
        bar.addView(new View(mContext), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        return bar;
    }

    private TextView barButton(String text, int color, int pad) {
        TextView t = new TextView(mContext);
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, mOptions.textSizeSubmitCancel);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    /** Adds a wheel column; a non-empty label is shown beside it when labels are centred. */
    protected NumberPicker addWheel(String label) {
        NumberPicker p = new NumberPicker(mContext);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextColor exists only from API 29, so on older devices the wheel text
        // keeps the platform colour and textColorCenter does not reach it. The library's own
        // wheels apply the centre colour on every version.
        if (Build.VERSION.SDK_INT >= 29) p.setTextColor(mOptions.textColorCenter);
        mWheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (label != null && !label.isEmpty() && mOptions.isCenterLabel) {
            TextView t = new TextView(mContext);
            t.setText(label);
            t.setTextColor(mOptions.textColorCenter);
            mWheels.addView(t);
        }
        return p;
    }

    /** Text of a wheel item: with labels not centred, the label follows every item. */
    protected String itemText(String text, String label) {
        return label != null && !mOptions.isCenterLabel ? text + label : text;
    }

    /** Replaces the wheel's items and selects {@code selected} (clamped). */
    protected static void setValues(NumberPicker p, String[] values, int selected, boolean cyclic) {
        if (values.length == 0) values = new String[]{""};
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(values.length - 1);
        p.setDisplayedValues(values);
        p.setValue(Math.max(0, Math.min(values.length - 1, selected)));
        p.setWrapSelectorWheel(cyclic);
    }

    protected int dp(int v) {
        return (int) (v * mContext.getResources().getDisplayMetrics().density);
    }

    /** Calls the select listener with the current wheel positions. */
    public abstract void returnData();

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
