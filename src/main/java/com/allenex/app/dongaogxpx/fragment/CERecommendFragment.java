/*
 * Shows up to four recommended period goods in a list and turns a tapped item into a purchase
 * request. newInstance packs the goods list and a page index into the arguments. initView builds
 * the RecyclerView and adapter and hands the root view to the pager, and initData fills the
 * adapter from the arguments. A tap from a logged-out user opens the login screen. Otherwise the
 * order is sent as JSON through the presenter, and getBuySuccess either shows a toast or opens
 * order confirmation.
 */
package com.allenex.app.dongaogxpx.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.allenex.app.dongaogxpx.CELoginEnterActivity;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.adapter.RecommendAdapter;
import com.allenex.app.dongaogxpx.bean.HomeBean;
import com.allenex.app.dongaogxpx.http.CEHomeApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.app.dongaogxpx.view.MyViewPager;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.order_module.OrderConfirmActivity;
import com.allenex.lib.order_module.bean.OrderRequestBean;
import com.allenex.lib.order_module.bean.OrderSuccessBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CERecommendFragment extends BaseMvpFragment<CERecommentFragmentPresenter, CERecommendFragmentContract.CERecommendFragmentContractView> implements CERecommendFragmentContract.CERecommendFragmentContractView , RecommendAdapter.OnItemClickListener {
    private RecyclerView rl_recommend;
    private RecommendAdapter recommendAdapter;
    /**
     * Read from the arguments in initView and used only for the pager registration; the adapter
     * position in onItemClick is a different value.
     */
    private int position=0; //ViewPager滑动的位置
    /**
     * After initData this holds the same at most four items the adapter shows, so onItemClick can
     * index it with the adapter position.
     */
    private List<HomeBean.PartnerPeriodGoodsBean.PartnerPeriodGoodBean> partnerPeriodGoodBeanList=new ArrayList<>();
    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null and
     * initView skips the pager call.
     */
    private MyViewPager viewPager;
    public CERecommendFragment(){
    }
    public  CERecommendFragment(MyViewPager viewPager){
        this.viewPager=viewPager;
    }
    /**
     * The list is stored by casting it to Serializable, so the caller must pass a list
     * implementation that is Serializable (ArrayList is), or the cast throws here.
     */
    public  static  CERecommendFragment newInstance(List<HomeBean.PartnerPeriodGoodsBean.PartnerPeriodGoodBean> partnerPeriodGoodBeanList, int position, MyViewPager viewPager){
        CERecommendFragment ceRecommendFragment=new CERecommendFragment(viewPager);
        Bundle bundle=new Bundle();
        bundle.putSerializable("partnerPeriodGoodBeanList", (Serializable) partnerPeriodGoodBeanList);
        bundle.putInt("position",position);
        ceRecommendFragment.setArguments(bundle);
        return ceRecommendFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_app_recommendfragment;
    }

    @Override
    public void initView() {
        rl_recommend=mView.findViewById(R.id.rl_recommend);
        rl_recommend.setLayoutManager(new LinearLayoutManager(getActivity()));
        recommendAdapter=new RecommendAdapter(getActivity());
        rl_recommend.setAdapter(recommendAdapter);
        // Falls back to 0 when the key is absent.
        position=getArguments().getInt("position",0);
        if (viewPager!=null){
            viewPager.setViewForPosition(mView, position);
        }
        recommendAdapter.setOnItemClickLitener(this);

    }

    @Override
    public void initData() {
        // Replaces the initial empty list with the one stored by newInstance; initData uses
        // recommendAdapter, which initView creates.
        partnerPeriodGoodBeanList= (List<HomeBean.PartnerPeriodGoodsBean.PartnerPeriodGoodBean>) getArguments().getSerializable("partnerPeriodGoodBeanList");
        // With an empty list the adapter is never given data.
        if (partnerPeriodGoodBeanList.size()==0)return;
        if (partnerPeriodGoodBeanList.size()>4){
            // subList keeps a view of the first four entries, for example six goods become indices
            // 0 to 3, and taps index this trimmed list.
            partnerPeriodGoodBeanList=   partnerPeriodGoodBeanList.subList(0,4);
        }
       recommendAdapter.setData(partnerPeriodGoodBeanList);
    }

    @Override
    public void onItemClick(int position) {
        if (SharedPrefHelper.getInstance().isLogin()) {
            OrderRequestBean orderRequestBean = new OrderRequestBean();
            orderRequestBean.setUserId(BaseSp.getInstance().getUserId());
            // Here position is the tapped row and shadows the pager-index field; category, price
            // and goods id all come from that row.
            orderRequestBean.setCommodityCategoryId(partnerPeriodGoodBeanList.get(position).getCommodityCategoryId());
            List<OrderRequestBean.GoodsBean> goodsBeans = new ArrayList<>();
            OrderRequestBean.GoodsBean goodsBean = new OrderRequestBean.GoodsBean();
            goodsBean.setGoodsPrice(partnerPeriodGoodBeanList.get(position).getCoursePrice());
            goodsBean.setGoodsId(partnerPeriodGoodBeanList.get(position).getPeriodGoodsId());
            goodsBeans.add(goodsBean);
            orderRequestBean.setGoods(goodsBeans);
            // Sends the request as a JSON string; the reply arrives later in getBuySuccess.
            mPresenter.getBuy(JSON.toJSONString(orderRequestBean));
        } else {
            Intent intent = new Intent(getActivity(), CELoginEnterActivity.class);
            getActivity().startActivity(intent);
        }


    }

    @Nullable
    @Override
    protected CERecommentFragmentPresenter initPresenter() {
        // The presenter gets its API service from the shared Retrofit instance.
        return new CERecommentFragmentPresenter(OkHttpUtils.getRetrofit().create(CEHomeApiService.class));
    }

    @Override
    public void getBuySuccess(OrderSuccessBean orderSuccessBean) {
        // A code of "0" is shown as the server message. Otherwise an isPay of "0" just reports the
        // course as opened. Any other isPay opens OrderConfirmActivity with the payBillId, type
        // "1" and request code 100.
        if ("0".equals(orderSuccessBean.getCode())) {
            showToast(orderSuccessBean.getMsg());
        } else {
            if ("0".equals(orderSuccessBean.getIsPay())) {
                showToast("开课成功，快去学习吧");
            } else {
                Intent intent = new Intent(getActivity(), OrderConfirmActivity.class);
                intent.putExtra("payBillId", orderSuccessBean.getPayBillId());
                intent.putExtra("type", "1");
                startActivityForResult(intent, 100);
            }
        }
    }
}
