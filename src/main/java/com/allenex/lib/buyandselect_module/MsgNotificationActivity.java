/*
 * Lists push messages in a vertical RecyclerView and opens MsgDetailActivity for the message
 * tapped. initData and the error-retry button both call pushMsgList with the stored user code and
 * partner id. The presenter delivers the result to getPushMsgList, which builds a new MsgAdapter
 * for each response. Tapping a row marks that message "Y" in the local list, redraws the adapter
 * and starts the detail screen with the message id. The adapter shows an unread marker for "N",
 * cuts titles longer than 15 characters and shows the first 19 characters of the start time.
 */
package com.allenex.lib.buyandselect_module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.SpacesItemDecoration;
import com.allenex.lib.buyandselect_module.bean.PushMsgListBean;
import com.allenex.lib.buyandselect_module.http.PushMsgApiService;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

/**
 * Registered with ARouter under this path so it can be opened by path string.
 */
@Route(path = "/buyandselect/notifymsg_activity")
public class MsgNotificationActivity extends BaseMvpActivity<MsgNotificationPresenter, MsgNotificationContract.MsgView> implements MsgNotificationContract.MsgView {

    private RecyclerView recyclerView;

    @Override
    public void showDataError(String msg) {
        super.showDataError(msg);
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError();
            mEmptyViewLayout.setDataErrorGoneOrDisplay(0, View.VISIBLE);
            mEmptyViewLayout.setDataErrorMessage(msg);
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setEmptyGoneOrDisplay(0, View.GONE);
            // The empty state hides element 0 and sets the empty view's message.
            mEmptyViewLayout.setEmptyMessage("小主，还没有任何消息哦");
        }
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);

    }

    @Override
    public void showNetError(String msg) {
        super.showNetError(msg);
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        mPresenter.pushMsgList(BaseSp.getInstance().getUserCode(), BaseSp.getInstance().getPartnerId());
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public int getLayoutId() {
        return R.layout.buyandselect_activity_msg;
    }

    @Override
    public void initView() {

        initEmptyViewLayout(R.id.empty);

        setToolBarTitle("消息通知");
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.buyandselecte_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));

        recyclerView = findViewById(R.id.buyandselect_rv_msg);
        // Adds spacing between message rows, sized from the y30 dimension.
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.y30)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


    }

    @Override
    public void initData() {
        mPresenter.pushMsgList(BaseSp.getInstance().getUserCode(), BaseSp.getInstance().getPartnerId());
    }

    @Nullable
    @Override
    protected MsgNotificationPresenter initPresenter() {
        return new MsgNotificationPresenter(OkHttpUtils.getRetrofit().create(PushMsgApiService.class));
    }

    @Override
    public void getPushMsgList(PushMsgListBean pushMsgListBean) {

        List<PushMsgListBean.MsgListBean> msgList = pushMsgListBean.getMsgList();

        // Each response replaces the previous adapter with a new one built around this response's
        // list.
        MsgAdapter msgAdapter = new MsgAdapter(this, msgList);
        recyclerView.setAdapter(msgAdapter);

        // The adapter reads the listener only in onBindViewHolder, so any row bound before this
        // call would have no click handler.
        msgAdapter.setOnItemClickListener(new MsgAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {

                // Marks the message read only in the local list, which the adapter shares. setList
                // then redraws the rows, so the unread marker disappears.
                msgList.get(position).setIsOpen("Y");

                msgAdapter.setList(msgList);
                Intent intent = new Intent(MsgNotificationActivity.this, MsgDetailActivity.class);
                // The id is turned into a String because MsgDetailActivity reads it back with
                // getStringExtra.
                intent.putExtra("id", "" + msgList.get(position).getId());
                startActivity(intent);

            }
        });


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

    /**
     * Binds PushMsgListBean.MsgListBean items to rows and reports taps by position to a single
     * OnItemClickListener.
     */
    static class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.MsgHolder> {

        private Context context;
        /**
         * The same list instance the activity holds, so changes the activity makes to items show
         * up on the next bind.
         */
        private List<PushMsgListBean.MsgListBean> list;

        private LayoutInflater inflater;

        private OnItemClickListener onItemClickListener;

        public interface OnItemClickListener {
            void onItemClickListener(int position);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }


        public MsgAdapter(Context context, List<PushMsgListBean.MsgListBean> list) {
            this.context = context;
            this.list = list;

            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public MsgHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MsgHolder(inflater.inflate(R.layout.buyandselect_adapter_msg, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MsgHolder msgHolder, final int i) {

            //点击事件
            if (onItemClickListener != null) {
                msgHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClickListener(i);
                    }
                });

            }


            // Only "N" shows the unread marker. Any other value makes it INVISIBLE, which hides it
            // but keeps its space in the row.
            if (list.get(i).getIsOpen().equals("N")) {
                msgHolder.tip.setVisibility(View.VISIBLE);
            } else {
                msgHolder.tip.setVisibility(View.INVISIBLE);
            }


            // A 20-character title shows its first 15 characters plus "...", for 18 in all. A
            // title of exactly 15 characters is shown whole.
            if (list.get(i).getTitle().length() > 15) {
                msgHolder.title.setText(list.get(i).getTitle().substring(0, 15) + "...");
            } else {
                msgHolder.title.setText(list.get(i).getTitle());
            }

            msgHolder.content.setText(list.get(i).getDescription());
            // The start time must be at least 19 characters long, or substring throws. A
            // 23-character value is shown as its first 19 characters.
            msgHolder.time.setText(list.get(i).getStartTime().substring(0, 19));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Replaces the list and redraws every row, because notifyDataSetChanged does not say which
         * items changed.
         */
        public void setList(List<PushMsgListBean.MsgListBean> list) {
            this.list = list;
            MsgAdapter.this.notifyDataSetChanged();
        }

        /**
         * Holds the four row views, looked up once when the row is created, so binding does not
         * search the view tree again.
         */
        static class MsgHolder extends RecyclerView.ViewHolder {
            ImageView tip;
            TextView title;
            TextView content;
            TextView time;


            public MsgHolder(@NonNull View itemView) {
                super(itemView);

                tip = itemView.findViewById(R.id.buyandselect_tv_msg_tip);

                title = itemView.findViewById(R.id.buyandselect_tv_msg_title);
                content = itemView.findViewById(R.id.buyandselect_tv_msg_content);
                time = itemView.findViewById(R.id.buyandselect_tv_msg_time);
            }
        }
    }


}
