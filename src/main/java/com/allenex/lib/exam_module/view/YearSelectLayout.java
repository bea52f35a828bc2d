/*
 * Year picker trigger that shows the current year name and an up or down arrow. Tapping the row
 * notifies an optional OnClickSelectYearListener, and the listener decides what follows. The arrow
 * changes only when up or down is called. setCruYear both hands the year JSON to BaseSp and shows
 * the parsed year name.
 */
package com.allenex.lib.exam_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.bean.YearInfo;

public class YearSelectLayout extends FrameLayout {

    private BaseTextView exam_tv_cruYear_YearSelectLayout;
    private BaseImageView exam_iv_downOrUp_YearSelectLayout;
    private RelativeLayout exam_rl_YearSelectLayout;

    private OnClickSelectYearListener onClickSelectYearListener;

    public YearSelectLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public YearSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YearSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.exam_yearselectlayout, this);

        exam_tv_cruYear_YearSelectLayout = findViewById(R.id.exam_tv_cruYear_YearSelectLayout);
        exam_iv_downOrUp_YearSelectLayout = findViewById(R.id.exam_iv_downOrUp_YearSelectLayout);
        exam_rl_YearSelectLayout = findViewById(R.id.exam_rl_YearSelectLayout);

        // The whole RelativeLayout is the tap target, not just the text or the arrow.
        exam_rl_YearSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSelectYearListener != null)
                    onClickSelectYearListener.onClickSelectYearListener();
            }
        });
    }

    /**
     * up and down only swap the arrow icon and track no open state. Calling either one twice is
     * harmless, and the caller must keep them matched to whatever it shows or hides.
     */
    public void up() {
        exam_iv_downOrUp_YearSelectLayout.setImageResource(R.mipmap.mylesson_top_arrow_up_normal);
    }

    public void down() {
        exam_iv_downOrUp_YearSelectLayout.setImageResource(R.mipmap.mylesson_top_arrow_down_normal);
    }

    /**
     * The raw JSON is handed to BaseSp before parsing, so it is stored even if the later steps
     * throw. The displayed text is the year name with a 年 suffix. A null yearName shows "null年",
     * because String concatenation prints null.
     */
    public void setCruYear(String json) {
        BaseSp.getInstance().setCurYear(json);
        YearInfo yearInfo = JSON.parseObject(json, YearInfo.class);
        exam_tv_cruYear_YearSelectLayout.setText(yearInfo.getYearName() + "年");
    }

    public void setOnClickSelectYearListener(OnClickSelectYearListener onClickSelectYearListener) {
        this.onClickSelectYearListener = onClickSelectYearListener;
    }

    public interface OnClickSelectYearListener {
        void onClickSelectYearListener();
    }

}
