/*
 * Header bar that displays the current year with an up/down arrow and reports taps on its row to
 * one optional listener. Callers flip the arrow with up and down. They set the label either from a
 * plain name with setCurrYearName, or from a JSON YearInfo string with setCruYear. setCruYear also
 * saves that JSON to BaseSp, so the stored current year and the label change together.
 */
package com.allenex.lib.base_module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.StringUtil;

public class TopYearLayout extends FrameLayout {

    private BaseTextView base_tv_cruYear_YearSelectLayout;
    private RelativeLayout base_rl_YearSelectLayout;
    private BaseImageView base_iv_downOrUp_YearSelectLayout;
    private OnClickTopYearListener onClickTopYearListener;

    public TopYearLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TopYearLayout (@NonNull Context context, @Nullable AttributeSet attrs) {
        // Delegates with a zero default style so that init runs once on this path too.
        this(context, attrs,0);
    }

    public TopYearLayout (@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Inflating with this as the root attaches the layout, so the lookups below find its
        // children.
        inflate(context, R.layout.base_topyearlayout, this);

        base_tv_cruYear_YearSelectLayout = findViewById(R.id.base_tv_cruYear_YearSelectLayout);
        base_iv_downOrUp_YearSelectLayout = findViewById(R.id.base_iv_downOrUp_YearSelectLayout);
        base_rl_YearSelectLayout = findViewById(R.id.base_rl_YearSelectLayout);
        base_rl_YearSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickTopYearListener != null){
                    onClickTopYearListener.onClickTopYearListener();
                }
            }
        });
    }

    public void up(){
        // Only the arrow icon changes; the layout keeps no open or closed flag, so the caller must
        // track which state is shown.
        base_iv_downOrUp_YearSelectLayout.setImageResource(R.mipmap.ico_up);
    }

    public void down(){
        base_iv_downOrUp_YearSelectLayout.setImageResource(R.mipmap.ico_down);
    }

    public void setCruYear(String text){
        // The raw JSON string is stored before any parsing, so BaseSp receives the text exactly as
        // passed in.
        BaseSp.getInstance().setCurYear(text);

        // The text is parsed into YearInfo separately for each use. A non-empty showYear is
        // displayed as it is; otherwise yearName gets the 年 suffix, so a yearName of 5 is shown as
        // 5年.
        if(!StringUtil.isEmpty(JSON.parseObject(text, YearInfo.class).getShowYear())){
            base_tv_cruYear_YearSelectLayout.setText(JSON.parseObject(text, YearInfo.class).getShowYear());
        }else {
            base_tv_cruYear_YearSelectLayout.setText(JSON.parseObject(text, YearInfo.class).getYearName()+"年");
        }
    }

    public void setCurrYearName(String yearName){
        // Sets only the label and leaves BaseSp untouched, unlike setCruYear.
        base_tv_cruYear_YearSelectLayout.setText(yearName);
    }

    public void setOnClickTopYearListener(OnClickTopYearListener onClickTopYearListener){
        this.onClickTopYearListener = onClickTopYearListener;
    }

    public interface OnClickTopYearListener{
        void onClickTopYearListener();
    }
}
