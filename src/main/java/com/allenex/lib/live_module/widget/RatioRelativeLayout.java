/*
 * Measures itself at a 9:16 ratio. With byWidth it takes the offered width and forces an exact
 * height of width times 9/16; otherwise it derives the width from the offered height with the same
 * factor. RelativeLayout then measures the children at that size.
 */
package com.allenex.lib.live_module.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 自定义相对布局，按比例控制视频布局大小
 */
public class RatioRelativeLayout extends RelativeLayout {
    //是否根据宽支持按比例调整
    private boolean byWidth;
    private float scaleUp,scaleDown;
    public RatioRelativeLayout(Context context) {
        super(context);
        scaleDown=16;
        scaleUp=9;
        byWidth=true;
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDown=16;
        scaleUp=9;
        byWidth=true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(byWidth){
            int width=MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 1080 gives 1080*9/16 = 607.5, which is truncated to 607, and the
            // parent's height mode is replaced by EXACTLY.
            int height=(int)(width*scaleUp/scaleDown);
            heightMeasureSpec=MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY);
        }else{
            int height=MeasureSpec.getSize(heightMeasureSpec);
            // For example, height 1600 gives width 1600*9/16 = 900.
            int width=(int)(height*scaleUp/scaleDown);
            widthMeasureSpec=MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
