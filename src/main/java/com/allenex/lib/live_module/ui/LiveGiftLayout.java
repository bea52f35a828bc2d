/*
 * A gift picker panel: a four-column grid of gifts, the user's balance and a send button. setDatas
 * hands one gift list to both the adapter and the selection logic, so the selected flag on each
 * bean is the only selection state. Tapping a grid cell toggles that cell and clears all the
 * others. Tapping send finds the selected gift and compares its cash price with the balance set
 * through setUserCoins. Tapping rl_gift_content hides the whole panel.
 */
package com.allenex.lib.live_module.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.base_module.utils.imageloader.ILFactory;
import com.allenex.lib.base_module.utils.imageloader.ILoader;
import com.allenex.lib.live_module.R;
import com.allenex.lib.live_module.bean.LiveGiftInfoBean;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftLayout extends FrameLayout implements View.OnClickListener {
    private RecyclerView recyclerGift;
    private TextView tvGift,tvUserCurrency, tvSend;
    private ConstraintLayout consGift;
    private RelativeLayout giftContent;
    private LinearLayout llBt;

    private GiftAdapter adapter;
    /**
     * After setDatas this is the same list instance the adapter displays, so positions from item
     * clicks index it directly.
     */
    private List<LiveGiftInfoBean> beans = new ArrayList<>();
    private long userCoins; //用户余额
    private OnChatFragmentListener mListener;

    /**
     * Built once in initView and reused by every cell's image load, with FIT_CENTER scaling.
     */
    private ILoader.Options options;
    private int[] mipmaps = {R.mipmap.live_gift_flower, R.mipmap.live_gift_coffee, R.mipmap.live_gift_666, R.mipmap.live_gift_sugar,
            R.mipmap.live_gift_plane, R.mipmap.live_gift_like, R.mipmap.live_gift_loveu, R.mipmap.live_gift_heart};
    private String[] names={"康乃馨","手磨咖啡","666","棒棒糖","纸飞机","比心","加油挺你","爱你哦"};

    public LiveGiftLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.live_chat_gift_layout, this);
        initView();
    }

    public LiveGiftLayout(@NonNull Context context) {
        this(context, null);
    }

    public LiveGiftLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        options = new ILoader.Options(-1, -1);
        options.scaleType(ImageView.ScaleType.FIT_CENTER);

        giftContent = findViewById(R.id.rl_gift_content);
        consGift = findViewById(R.id.cons_gift);

        tvGift = findViewById(R.id.tv_gift);
        recyclerGift = findViewById(R.id.recycler_gift);

        llBt = findViewById(R.id.ll_bt);
        tvUserCurrency = findViewById(R.id.tv_user_currency);
        tvSend = findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);

        giftContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveGiftLayout.this.setVisibility(View.GONE);
            }
        });

        adapter=new GiftAdapter(beans);
        // Four columns per row.
        recyclerGift.setLayoutManager(new GridLayoutManager(getContext(),4));
        recyclerGift.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                resetSelectedStatus(position);
            }
        });
    }


    /**
     * Stores the caller's list without copying, so flags set by later taps land on the caller's
     * beans. Selection flags already on the beans are kept, and convert draws them.
     */
    public void setDatas(List<LiveGiftInfoBean> giftInfoBeans){
        beans=giftInfoBeans;
        adapter.setNewData(beans);
    }

    @Override
    public void onClick(View v) {
        // The balance check runs only when a listener is set and a gift is selected. Example:
        // userCoins 50 and a gift costing 66 give sub = -16, so the toast is shown; with userCoins
        // 66, sub is 0 and no toast appears.
        if (v.getId() == R.id.tv_send) {
            if (mListener!=null){
                LiveGiftInfoBean giftInfoBean=getSelectedGift();
                if (giftInfoBean!=null){   //判断余额够不够
                    long sub=userCoins-giftInfoBean.getCash();
                    if (sub<0){
                        ToastUtils.showToast("学币余额不足");
                    }
                }

            }
        }
    }

    /**
     * Tapping a selected gift deselects it; tapping any other gift selects it and clears the rest,
     * so at most one gift is selected after the call. Example: gift 0 is selected and position 2
     * is tapped, leaving 0 false and 2 true; tapping 2 again leaves none selected. The full
     * refresh redraws every cell's background.
     */
    private void resetSelectedStatus(int position){
        for (int i = 0; i < beans.size(); i++) {
            if (i==position){
                boolean isSelected=beans.get(position).isSelected();
                beans.get(position).setSelected(!isSelected);
            }else{
                beans.get(i).setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the first bean flagged as selected, or null when none is flagged.
     */
    private LiveGiftInfoBean getSelectedGift(){
        for (LiveGiftInfoBean b:beans){
            if (b.isSelected()){
                return b;
            }
        }
        return null;
    }

    private void resetSelectedStatus(){
        for (LiveGiftInfoBean b:beans){
            b.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Also shows the balance as a plain number in tvUserCurrency.
     */
    public void setUserCoins(long userCoins) {
        this.userCoins = userCoins;
        tvUserCurrency.setText(""+userCoins);
    }

    public void setListener(OnChatFragmentListener mListener) {
        this.mListener = mListener;
    }

    class GiftAdapter extends BaseQuickAdapter<LiveGiftInfoBean,BaseViewHolder>{

        public GiftAdapter(@Nullable List<LiveGiftInfoBean> data) {
            super(R.layout.live_chat_gift_layout_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveGiftInfoBean item) {
            // The background drawable follows isSelected, which is how the selection made by
            // resetSelectedStatus becomes visible.
            ILFactory.getLoader().loadNet((ImageView) helper.getView(R.id.item_img_gift),item.getImg(),options);
            helper.setText(R.id.tv_gift,item.getName());
            helper.setText(R.id.tv_currency,""+item.getCash());
            helper.setBackgroundRes(R.id.ll_item_content,item.isSelected()?R.drawable.live_gift_item_select_line:R.drawable.live_gift_item_line);
        }

    }



}
