/*
 * Footer bar with one submit text view whose taps are passed to an optional OnClickSubmitListener.
 * The label is set through setSubmitTest. The listener can be swapped or cleared with null at any
 * time, because it is read on each click.
 */
package com.allenex.lib.exam_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.exam_module.R;

public class SheetBottomLayout extends FrameLayout {

    private BaseTextView exam_tv_submit_sheetBottom;

    private OnClickSubmitListener onClickSubmitListener;

    public SheetBottomLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SheetBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SheetBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.exam_sheetbottomlayout, this);
        exam_tv_submit_sheetBottom = findViewById(R.id.exam_tv_submit_sheetBottom);

        exam_tv_submit_sheetBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no registered listener, a click does nothing.
                if (onClickSubmitListener != null)
                    onClickSubmitListener.onClickSubmitListener();

            }
        });
    }

    /**
     * Replaces the submit button's label with the given text as-is.
     */
    public void setSubmitTest(String text) {
        exam_tv_submit_sheetBottom.setText(text);
    }

    public void setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener) {
        this.onClickSubmitListener = onClickSubmitListener;
    }

    /**
     * Callback fired once for each click on the submit text.
     */
    public interface OnClickSubmitListener {
        void onClickSubmitListener();
    }
}
