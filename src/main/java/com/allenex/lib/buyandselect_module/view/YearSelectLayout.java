/*
 * Shows the current year in a header row with an up/down arrow and passes taps on the row to an
 * optional listener. The host calls up() or down() to flip the arrow and setCruYear to change the
 * year that is shown. setCruYear also saves the year JSON to BaseSp, so the shown year and the
 * stored year stay the same.
 */
package com.allenex.lib.buyandselect_module.view;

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
import com.allenex.lib.buyandselect_module.R;
import com.allenex.lib.buyandselect_module.bean.YearInfo;

public class YearSelectLayout extends FrameLayout {

    private BaseTextView buyandselect_tv_cruYear_YearSelectLayout;
    private BaseImageView buyandselect_iv_downOrUp_YearSelectLayout;
    private RelativeLayout buyandselect_rl_YearSelectLayout;


    public YearSelectLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public YearSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one-argument and two-argument constructors both end in init, so the child views exist
     * whichever constructor the layout inflater picks.
     */
    public YearSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        // Inflating with this as the root adds the layout as children of this view, so the
        // findViewById calls below only work after this line.
        inflate(context, R.layout.buyandselect_yearselectlayout, this);

        buyandselect_tv_cruYear_YearSelectLayout = findViewById(R.id.buyandselect_tv_cruYear_YearSelectLayout);
        buyandselect_iv_downOrUp_YearSelectLayout = findViewById(R.id.buyandselect_iv_downOrUp_YearSelectLayout);
        buyandselect_rl_YearSelectLayout = findViewById(R.id.buyandselect_rl_YearSelectLayout);

        buyandselect_rl_YearSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, the tap is ignored.
                if (onClickSelectYearListener != null) {
                    onClickSelectYearListener.onClickSelectYearListener();
                }
            }
        });

    }

    public void up() {
        buyandselect_iv_downOrUp_YearSelectLayout.setImageResource(R.mipmap.mylesson_top_arrow_up_normal);
    }

    public void down() {
        buyandselect_iv_downOrUp_YearSelectLayout.setImageResource(R.mipmap.mylesson_top_arrow_down_normal);
    }

    /**
     * cruYear must be a JSON object that parses as YearInfo. The raw string is stored in BaseSp
     * before it is parsed, and the label is yearName with 年 appended.
     */
    public void setCruYear(String cruYear) {
        BaseSp.getInstance().setCurYear(cruYear);
        buyandselect_tv_cruYear_YearSelectLayout.setText(JSON.parseObject(cruYear, YearInfo.class).getYearName() + "年");
    }


    /**
     * This listener is read at click time, so it can be set before or after the view is inflated.
     */
    private OnClickSelectYearListener onClickSelectYearListener;

    public void setOnClickSelectYearListener(OnClickSelectYearListener onClickSelectYearListener) {
        this.onClickSelectYearListener = onClickSelectYearListener;
    }

    public interface OnClickSelectYearListener {
        void onClickSelectYearListener();
    }
}
