/*
 * Wraps a focusable drop-down PopupWindow that lists YearInfo entries under a caller-given anchor
 * view. An optional arrow icon points up while the list shows and down once it closes. The
 * constructor inflates the layout and fixes the horizontal offset once. showPop builds an adapter
 * from the given list, marks the entry matching the current selection and the stored account,
 * wires the caller's item listener, and shows the window.
 */
package com.allenex.app.dongaogxpx.widget.SelectYearPopupwindow;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.allenex.app.core.util.DensityUtil;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.bean.YearInfo;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;

import java.util.List;

public class SelectYearPopwindow {

    private PopupWindow popupWindow;
    private ListView lv_years;
    private YearsAdapter yearsAdapter;
    private ImageView iv_arroww;
    /**
     * Computed once in the constructor, so a later change in screen width is not picked up.
     */
    private int xoff;
    private View view_clickBody;
    private Context context;

    private AdapterView.OnItemClickListener listener;
    /**
     * @param context
     * @param view_clickBody 点击下拉后的view
     * @param iv_arrow 右侧的旋转箭头，可以为空
     * @param listener 选项条目的点击事件
     */
    public SelectYearPopwindow(Context context, View view_clickBody, final ImageView iv_arrow , AdapterView.OnItemClickListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_selectyears_popup, null);
        lv_years = (ListView) contentView.findViewById(R.id.lv_years);
        iv_arroww = iv_arrow;
        this.view_clickBody = view_clickBody;
        this.context = context;
        this.listener = listener;
        popupWindow = new PopupWindow(contentView,
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside the window can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (iv_arroww != null){
                    iv_arroww.setImageResource(R.drawable.mylesson_top_arrow_down_normal);

                }
            }
        });
        popupWindow.setFocusable(true);
        // Screen width minus the pixel size of 186 dp. For example, with a 1080 px width and 186
        // dp coming to 558 px, xoff is 522.
        xoff = (int) (DensityUtil.getWidthInPx(context) - DensityUtil.dip2px(context, 186.0f));
    }

    //判断是否在显示
    public boolean isShowPopNow(){
        return popupWindow != null && popupWindow.isShowing();
    }

    public void  showPop(List<YearInfo> yearInfoList, YearInfo yearsForFocusPosition){
        yearsAdapter = new YearsAdapter(context);
        yearsAdapter.setList(yearInfoList);
        int localPosition = 0;
        String currentAccount = SharedPrefHelper.getInstance().getAccountId();
        // An entry matches on year name and on account id against the stored account. There is no
        // break, so the last match wins, and with no match the index stays 0. A null list throws
        // here.
        for (int i = 0; i < yearInfoList.size(); i++) {
            YearInfo yearInfo = yearInfoList.get(i);
            if (yearsForFocusPosition != null && yearInfo.getYearName().equals(yearsForFocusPosition.getYearName()) && yearInfo.getAccountId().equals(currentAccount)) {
                localPosition = i;
            }
        }
        // Focus is set only when a selection was passed, so a selection with no matching entry
        // marks row 0.
        if (yearsForFocusPosition !=null){
            yearsAdapter.setFocusPosition(localPosition);
        }
        lv_years.setAdapter(yearsAdapter);
        lv_years.setOnItemClickListener(listener);
        yearsAdapter = new YearsAdapter(context);
        // Drops 1 px below the anchor and shifts right by xoff.
        popupWindow.showAsDropDown(view_clickBody, xoff, 1);
        if (iv_arroww != null){
            iv_arroww.setImageResource(R.drawable.mylesson_top_arrow_up_normal);

        }
    }

    /**
     * Resets the arrow directly as well; the dismiss listener set in the constructor also resets
     * it.
     */
    public void dissmissPop(){
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (iv_arroww != null){
                iv_arroww.setImageResource(R.drawable.mylesson_top_arrow_down_normal);

            }
        }
    }
}
