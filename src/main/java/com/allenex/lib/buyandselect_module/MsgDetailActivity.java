/*
 * Shows the title and body of one push message whose id arrives in the intent extra "id". initData
 * sends that id, with the stored user code and device token, to MsgDetailPresenter. The presenter
 * shows loading, then calls showContent and getMsgDetail. The body is prefixed with two
 * transparent characters so the first line appears indented. When the body contains ".pdf", each
 * URLSpan in the displayed text is replaced by an AutolinkSpan with the same URL. The empty and
 * error overrides hide element 0 of the empty-view layout and show the message the server sent.
 */
package com.allenex.lib.buyandselect_module;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.buyandselect_module.bean.PushMsgDetailBean;
import com.allenex.lib.buyandselect_module.http.PushMsgApiService;
import com.allenex.lib.buyandselect_module.util.AutolinkSpan;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.gyf.barlibrary.ImmersionBar;

public class MsgDetailActivity extends BaseMvpActivity<MsgDetailPresenter, MsgDetailContract.MsgDetailView> implements MsgDetailContract.MsgDetailView {

    private TextView buyandselect_tv_msgdetail_contant;
    private TextView buyandselect_tv_msgdetail_title;

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        emptyViewLayout.setDataErrorMessage(getResources().getString(R.string.dataError));
        emptyViewLayout.setDataErrorImage(R.mipmap.pic_t);
    }

    @Override
    public void showDataError(String msg) {
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError();
            mEmptyViewLayout.setDataErrorGoneOrDisplay(0, View.GONE);
            mEmptyViewLayout.setDataErrorMessage(msg);
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setEmptyGoneOrDisplay(0, View.GONE);
        }
    }

    @Override
    public void showNetError(String msg) {
        super.showNetError(msg);
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setDataErrorGoneOrDisplay(0, View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.buyandselect_activity_msg_detail;
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.empty);

        setToolBarTitle("消息详情");

        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.buyandselecte_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));

        buyandselect_tv_msgdetail_title = findViewById(R.id.buyandselect_tv_msgdetail_title);
        buyandselect_tv_msgdetail_contant = findViewById(R.id.buyandselect_tv_msgdetail_contant);
    }

    @Override
    public void initData() {

        // getStringExtra returns null when the extra is absent, and that null is passed to the
        // presenter unchanged.
        String id = getIntent().getStringExtra("id");
        mPresenter.pushMsgDetail(BaseSp.getInstance().getUserCode(), BaseSp.getInstance().getDeviceToken(), id);

    }

    @Override
    @Nullable
    protected MsgDetailPresenter initPresenter() {
        return new MsgDetailPresenter(OkHttpUtils.getRetrofit().create(PushMsgApiService.class));
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public void getMsgDetail(PushMsgDetailBean pushMsgDetailBean) {

        buyandselect_tv_msgdetail_title.setText(pushMsgDetailBean.getTitle());
        // Concatenating with "" turns a null body into the text "null" instead of throwing.
        String details = "" + pushMsgDetailBean.getDetails();

        // The two prefix characters only take up width; the transparent span over indexes 0–1
        // hides them. For example, a body "Hi" becomes "缩进Hi", with only "Hi" visible and shifted
        // right by two characters.
        SpannableStringBuilder builder = new SpannableStringBuilder("缩进" + details);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        // With INCLUSIVE_EXCLUSIVE, text inserted at index 0 would also be transparent, but text
        // at index 2 would not.
        builder.setSpan(colorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        buyandselect_tv_msgdetail_contant.setText(builder);

        // Link spans are swapped only for bodies that mention ".pdf"; all other bodies keep
        // whatever spans they already have.
        if (details.contains(".pdf")) {
            Spannable spannable = (Spannable) buyandselect_tv_msgdetail_contant.getText();
            // Collects the URLSpans present on the text now displayed. If there are none, the loop
            // below does nothing.
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            for (int i = 0; i < spans.length; i++) {
                // Each span keeps its own position, so a URL repeated in the body stays linked
                // at every occurrence.
                int start = spannable.getSpanStart(spans[i]);

                int end = spannable.getSpanEnd(spans[i]);
                // The old span is removed before the new one is added at the same start and end,
                // so one range is not covered by two link spans.
                spannable.removeSpan(spans[i]);
                spannable.setSpan(new AutolinkSpan(spans[i].getURL()), start, end, 18);
            }
        }

    }

    @Override
    protected void setStatusBarColor(ImmersionBar mImmersionBar) {
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)//使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    public void userLoginOtherPlace(String msg) {
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, msg);
    }
}
