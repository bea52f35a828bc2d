/*
 * Displays three answer-sheet counts: questions done, not done and marked. Each setter formats its
 * own text view on its own, so callers update whichever count changed without touching the others.
 */
package com.allenex.lib.exam_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.exam_module.R;

public class SheetDataStatisticsLayout extends FrameLayout {

    private BaseTextView exam_tv_make_sheetDataStatisticsLayout;
    private BaseTextView exam_tv_noMake_sheetDataStatisticsLayout;
    private BaseTextView exam_tv_sign_sheetDataStatisticsLayout;

    public SheetDataStatisticsLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SheetDataStatisticsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SheetDataStatisticsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three views are looked up once after inflation and reused by the setters.
     */
    private void init(Context context) {
        inflate(context, R.layout.exam_sheetdatastatisticslayout, this);
        exam_tv_make_sheetDataStatisticsLayout = findViewById(R.id.exam_tv_make_sheetDataStatisticsLayout);
        exam_tv_noMake_sheetDataStatisticsLayout = findViewById(R.id.exam_tv_noMake_sheetDataStatisticsLayout);
        exam_tv_sign_sheetDataStatisticsLayout = findViewById(R.id.exam_tv_sign_sheetDataStatisticsLayout);
    }

    /**
     * Writes the done-count label, then a colon, two spaces and the number, so setMakeSum(5)
     * yields "已做:  5".
     */
    public void setMakeSum(int makeSum) {
        exam_tv_make_sheetDataStatisticsLayout.setText("已做:  " + makeSum);
    }

    /**
     * Uses the same format for the not-done count, so 12 becomes "未做:  12". There is no range
     * check, so negative values print as given.
     */
    public void setNoMakeSum(int noMakeSum) {
        exam_tv_noMake_sheetDataStatisticsLayout.setText("未做:  " + noMakeSum);
    }

    /**
     * Uses the same label, colon and two-space format for the marked count.
     */
    public void setSignSum(int signSum) {
        exam_tv_sign_sheetDataStatisticsLayout.setText("标记:  " + signSum);
    }
}
