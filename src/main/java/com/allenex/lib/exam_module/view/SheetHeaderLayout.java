/*
 * Header for the answer sheet, with a bold title, a time text and a close icon. Taps on the icon
 * go to an optional OnClickCloseListener. setTime only replaces the displayed text and leaves any
 * formatting of the time to the caller.
 */
package com.allenex.lib.exam_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.exam_module.R;

public class SheetHeaderLayout extends FrameLayout {

    private BaseTextView exam_sheetheader_title;
    private BaseImageView exam_iv_close_sheetHeaderLayout;
    private BaseTextView exam_tv_time_sheetHeaderLayout;

    private OnClickCloseListener onClickCloseListener;

    public SheetHeaderLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SheetHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SheetHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.exam_sheetheaderlayout, this);
        exam_sheetheader_title = findViewById(R.id.exam_sheetheader_title);
        exam_iv_close_sheetHeaderLayout = findViewById(R.id.exam_iv_close_sheetHeaderLayout);
        exam_tv_time_sheetHeaderLayout = findViewById(R.id.exam_tv_time_sheetHeaderLayout);

        // Bold is faked on the title's Paint, which thickens the glyph strokes at draw time
        // instead of needing a bold typeface.
        exam_sheetheader_title.getPaint().setFakeBoldText(true);

        exam_iv_close_sheetHeaderLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener, tapping close has no effect.
                if (onClickCloseListener != null)
                    onClickCloseListener.onClickCloseListener();
            }
        });

    }

    /**
     * Shows the string exactly as passed. This view keeps no timer of its own, so it must be
     * called again for each update.
     */
    public void setTime(String time) {
        exam_tv_time_sheetHeaderLayout.setText(time);
    }

    public void setOnClickCloseListener(OnClickCloseListener onClickCloseListener) {
        this.onClickCloseListener = onClickCloseListener;
    }

    public interface OnClickCloseListener {
        void onClickCloseListener();
    }
}
