/*
 * Lets the user pick a partner organization from a bottom dialog. It loads a province tree from
 * the presenter, sorts the provinces by pinyin, and shows two lists: the provinces, and the
 * flattened partners of the selected province, with a letter index for jumping through the
 * provinces. A one-shot device location fix chooses the starting province. The fix and the data
 * load can finish in either order, because both read the shared location field, so whichever
 * arrives second decides the highlighted province. The location client is stopped and released
 * after each fix, on relocation and in onDestroyView.
 */
package com.allenex.app.dongaogxpx.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.allenex.app.dongaogxpx.CEPartnerContract;
import com.allenex.app.dongaogxpx.CEPartnerPresenter;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.adapter.PartnerProvinceAdapter;
import com.allenex.app.dongaogxpx.adapter.RecyclerViewAdapter;
import com.allenex.app.dongaogxpx.bean.CECityBean;
import com.allenex.app.dongaogxpx.bean.PartnerBean;
import com.allenex.app.dongaogxpx.bean.SideBase;
import com.allenex.app.dongaogxpx.bean.SortModel;
import com.allenex.app.dongaogxpx.http.CELoginEnterApiService;
import com.allenex.app.dongaogxpx.utils.MIndexRecyclerView;
import com.allenex.app.dongaogxpx.utils.PinyinComparator;
import com.allenex.app.dongaogxpx.utils.PinyinUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.utils.PermissionUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.BottomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the presenter's view and as the click listener for both adapters. The int overload of
 * onItemClick rebuilds the partner rows for a province index, and the String overload passes a
 * chosen partner name out.
 */
public class OrganizationFragment extends BaseMvpFragment<CEPartnerPresenter, CEPartnerContract.PartnerView>
        implements CEPartnerContract.PartnerView, PartnerProvinceAdapter.OnItemClickListener, RecyclerViewAdapter.OnItemClickListener {

    private BaseImageView download_dialog_editor_close;
    private BaseTextView app_btv_location_CePartnerActivity,app_btv_relocation_CePartnerActivity;
    private RecyclerView app_rv_province_CePartnerActivity, app_rv_city_CePartnerActivity;
    private PartnerProvinceAdapter partnerProvinceAdapter;
    private MIndexRecyclerView mIndexRecyclerView;
    private RecyclerViewAdapter recyclerViewAdapter;
    private PinyinComparator pinyinComparator;

    /**
     * Province name from the last successful fix. It is empty until then and is reset to empty on
     * relocation, so until a fix arrives no province matches and index 0 is selected.
     */
    private String location = "";

    /**
     * Client for the current fix. showLocation replaces it, and only destroyLocation sets it back
     * to null.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Provinces in sorted order, as handed to the province adapter. Indexes from province clicks
     * and from the location match point into this list.
     */
    private List<SortModel> SourceDateList = new ArrayList<>();

    /**
     * Sent with every requestPermissions call here and checked in onRequestPermissionsResult;
     * responses that carry any other code are ignored.
     */
    private static final int PERMISSON_REQUESTCODE = 0;//权限请求码
    private static String BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    //检查的权限
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };


    /**
     * Flattened rows for the selected province, one entry per partner, each carrying its city and
     * province fields. It is cleared and refilled in place before each city adapter update.
     */
    private List<CECityBean> ceCityBeanList = new ArrayList<>();


    /**
     * Receives the chosen organization name. It must be set before a partner row is clicked.
     */
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Notified after the close button dismisses the dialog. It must be set before that button is
     * used.
     */
    private OnFinishClickListener onFinishClickListener = null;
    public void setOnFinishClickListener(OnFinishClickListener onFinishClickListener) {
        this.onFinishClickListener = onFinishClickListener;
    }
    public interface OnFinishClickListener {
        void onFinishClick();
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickLitener)
    {
        this.mOnItemClickListener = mOnItemClickLitener;
    }

    public interface OnItemClickListener {
        void onItemClick(String organization);
    }

    /**
     * Creates the fragment with an empty argument bundle; listeners are attached afterwards
     * through the setters.
     */
    public static OrganizationFragment newInstance() {
        OrganizationFragment fragment = new OrganizationFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_organization;
    }

    /**
     * Hides the close button. initView must have run first, because the field is assigned there.
     */
    public void setVisibility() {
        download_dialog_editor_close.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        download_dialog_editor_close = (BaseImageView) mView.findViewById(R.id.download_dialog_editor_close);
        // Dismisses the parent fragment, which must be a BottomDialog or the cast fails, and then
        // notifies the finish listener.
        download_dialog_editor_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            ((BottomDialog) getParentFragment()).dismiss();
            onFinishClickListener.onFinishClick();
            }
        });

        app_btv_location_CePartnerActivity = (BaseTextView) mView.findViewById(R.id.app_btv_location_CePartnerActivity);
        app_btv_relocation_CePartnerActivity = (BaseTextView) mView.findViewById(R.id.app_btv_relocation_CePartnerActivity);
        // With location permission granted, the old client is stopped and released and a new
        // one-shot fix starts. Without it, the label shows an unauthorized message and the
        // permissions are requested again; the answer is handled in onRequestPermissionsResult.
        app_btv_relocation_CePartnerActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.checkMorePermissions(getActivity(), needPermissions, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        // Clearing the stored province first means that a data load landing before
                        // the new fix selects index 0 instead of the old province.
                        location = "";
                        app_btv_location_CePartnerActivity.setText("定位中...");
                        if (null != mlocationClient) {
                            mlocationClient.stopLocation();
                            mlocationClient.onDestroy();
                        }
                        // destroyLocation nulls the field, so showLocation always builds a new
                        // client.
                        destroyLocation();
                        showLocation();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        app_btv_location_CePartnerActivity.setText("定位服务未授权");
                        requestPermissions(needPermissions, PERMISSON_REQUESTCODE);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        app_btv_location_CePartnerActivity.setText("定位服务未授权");
                        requestPermissions(needPermissions, PERMISSON_REQUESTCODE);
                    }
                });
            }
        });
        app_rv_province_CePartnerActivity = (RecyclerView) mView.findViewById(R.id.app_rv_province_CePartnerActivity);
        // Kept as a local so the index listener below can scroll this same manager.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        app_rv_province_CePartnerActivity.setLayoutManager(manager);

        mIndexRecyclerView = (MIndexRecyclerView) mView.findViewById(R.id.mIndexRecyclerView);
        mIndexRecyclerView.setOnIndexTouchedListener(new MIndexRecyclerView.OnIndexTouchedListener() {
            @Override
            public void onTouched(int position, String index, float x, float y) {
                // The first character of the touched index is looked up in the province adapter. A
                // result of -1 means no province has that section, and the list stays where it is;
                // otherwise the matching row is scrolled to the top with zero offset.
                int pos = partnerProvinceAdapter.getPositionForSection(index.charAt(0));
                if (pos != -1) {
                    manager.scrollToPositionWithOffset(pos, 0);
                }
            }
        });
        app_rv_city_CePartnerActivity = (RecyclerView) mView.findViewById(R.id.app_rv_city_CePartnerActivity);
        app_rv_city_CePartnerActivity.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initData() {
        // Requests the province tree; the returned PartnerBean is consumed by the getDataSuccess
        // view callback.
        mPresenter.getData();
    }

    @Override
    public void getDataSuccess(PartnerBean bean) {
        SourceDateList.clear();
        ceCityBeanList.clear();

        // Builds one SortModel per province and sorts them with PinyinComparator. Every index used
        // below refers to this sorted order.
        pinyinComparator = new PinyinComparator();
        SourceDateList = filledData(bean);
        Collections.sort(SourceDateList, pinyinComparator);

        // Chooses the province whose name equals the located name and defaults to 0; if several
        // match, the last one wins. Example: with sorted names A, B, C and location B, position
        // becomes 1, and with location still empty it stays 0. At least one province is needed,
        // since the entry at position is read below.
        int position = 0;

        for (int i = 0; i < SourceDateList.size(); i++) {
            if(SourceDateList.get(i).getProvinceName().equals(location)){
                position=i;
            }
        }

        // The province adapter is given the index to highlight at start.
        partnerProvinceAdapter = new PartnerProvinceAdapter(SourceDateList, getActivity(), position);
        partnerProvinceAdapter.setOnItemClickLitener(this);
        app_rv_province_CePartnerActivity.setAdapter(partnerProvinceAdapter);


        //选中省份下的城市加入列表里
        List<PartnerBean.ProvinceListBean.CitylistBean> citylistBeanList = SourceDateList.get(position).getCitylist();
        // Flattens the chosen province: each partner of each city becomes one row, so a city
        // without partners adds nothing. Example: cities with 2 and 0 partners give 2 rows, both
        // carrying the first city's name and id.
        for (int i = 0; i < citylistBeanList.size(); i++) {
            for (int j = 0; j < citylistBeanList.get(i).getPartnerList().size(); j++) {
                CECityBean ceCityBean=new CECityBean();
                ceCityBean.setProvinceName(SourceDateList.get(position).getProvinceName());
                ceCityBean.setProvinceId(SourceDateList.get(position).getProvinceId());
                ceCityBean.setCityName(citylistBeanList.get(i).getCityName());
                ceCityBean.setCityId(citylistBeanList.get(i).getCityId());
                ceCityBean.setFirstLetter(citylistBeanList.get(i).getFirstLetter());
                ceCityBean.setAppShowName(citylistBeanList.get(i).getPartnerList().get(j).getAppShowName());
                ceCityBean.setLoginComment(citylistBeanList.get(i).getPartnerList().get(j).getLoginComment());
                ceCityBean.setPartnerId(citylistBeanList.get(i).getPartnerList().get(j).getPartnerId());
                ceCityBean.setShowOrder(citylistBeanList.get(i).getPartnerList().get(j).getShowOrder());
                ceCityBeanList.add(ceCityBean);
            }
        }
        // The city adapter is built over ceCityBeanList itself, which later province selections
        // clear and refill before calling updateList.
        recyclerViewAdapter = new RecyclerViewAdapter(getActivity(), ceCityBeanList);
        app_rv_city_CePartnerActivity.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.setOnItemClickLitener(this);
        // The index shows each distinct letter name once, in sorted province order.
        mIndexRecyclerView.setData(getLetters(SourceDateList));

        // On API 29 and later, when the target SDK is also above 28, the checked set is rebuilt with
        // only the two foreground permissions, since a one-shot fix does not need background
        // location.
        if (Build.VERSION.SDK_INT > 28 && getActivity().getApplicationContext().getApplicationInfo().targetSdkVersion > 28) {
            needPermissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
            };
        }
    }

    @Nullable
    @Override
    protected CEPartnerPresenter initPresenter() {
        // Builds the presenter on a service that the shared Retrofit instance from OkHttpUtils
        // creates.
        return new CEPartnerPresenter(OkHttpUtils.getRetrofit().create(CELoginEnterApiService.class));
    }

    private void checkPermissions(String... permissions) {
        try {
            PermissionUtils.checkMorePermissions(getActivity(), permissions, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    showLocation();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    app_btv_location_CePartnerActivity.setText("定位服务未授权");
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    app_btv_location_CePartnerActivity.setText("定位服务未授权");
                    requestPermissions(needPermissions, PERMISSON_REQUESTCODE);
                }
            });
        } catch (Throwable e) {

        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only responses to this fragment's own request code are handled. Permission state is
        // rechecked through PermissionUtils against needPermissions rather than read from
        // grantResults, and a grant starts a fix.
        if (requestCode == PERMISSON_REQUESTCODE) {
            PermissionUtils.onRequestMorePermissionsResult(getActivity(), needPermissions, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    showLocation();
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    app_btv_location_CePartnerActivity.setText("定位服务未授权");
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    app_btv_location_CePartnerActivity.setText("定位服务未授权");
                }
            });
        }
    }


    private void showLocation() {

        try {
            // The privacy show and agree flags are set before the client is constructed, as the
            // location SDK requires. Any exception here falls to the outer catch, and no fix
            // starts.
            AMapLocationClient.updatePrivacyShow(getActivity(), true, true);
            AMapLocationClient.updatePrivacyAgree(getActivity(), true);
            //初始化定位
            mlocationClient = new AMapLocationClient(getActivity());
            //设置定位回调监听
            mlocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    if (amapLocation != null) {
                        try {
                            // Error code 0 marks a successful fix: the province name is stored and
                            // shown, the client is released, and the matching province is
                            // selected.
                            if (amapLocation.getErrorCode() == 0) {
                                location = amapLocation.getProvince();
                                app_btv_location_CePartnerActivity.setText(location);
                                mlocationClient.stopLocation();
                                mlocationClient.onDestroy();
                                // If provinces have not loaded yet, nothing is selected here;
                                // getDataSuccess reads the stored name when the data arrives.
                                if (SourceDateList.size() != 0) {
                                    int position = 0;
                                    // Same rule as in getDataSuccess: the last matching name wins
                                    // and the default is 0.
                                    for (int i = 0; i < SourceDateList.size(); i++) {
                                        if (SourceDateList.get(i).getProvinceName().equals(location)) {
                                            position = i;
                                        }
                                    }
                                    partnerProvinceAdapter.updatePosition(position);
                                    provinceonItemClick(position);
                                }

                            } else {
                                // A nonzero code logs the code and the error info, shows a failure
                                // label and releases the client, leaving location unchanged.
                                Log.e("AmapError", "location Error, ErrCode:"
                                        + amapLocation.getErrorCode() + ", errInfo:"
                                        + amapLocation.getErrorInfo());
                                app_btv_location_CePartnerActivity.setText("定位失败");
                                mlocationClient.stopLocation();
                                mlocationClient.onDestroy();
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            });

            mLocationOption = new AMapLocationClientOption();
            // Asks for a single fix, so the listener fires once per start. Network requests time
            // out after 20000 ms, that is 20 seconds, and the battery-saving mode is used.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setHttpTimeOut(20000);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the partner rows for the province at position, using the same flattening as
     * getDataSuccess, and pushes the refilled list to the city adapter. It is only called after
     * provinces have loaded, so recyclerViewAdapter already exists.
     */
    private void provinceonItemClick(int position) {
        ceCityBeanList.clear();
        //选中省份下的城市加入列表里
        List<PartnerBean.ProvinceListBean.CitylistBean> citylistBeanList = SourceDateList.get(position).getCitylist();
        for (int i = 0; i < citylistBeanList.size(); i++) {
            for (int j = 0; j < citylistBeanList.get(i).getPartnerList().size(); j++) {
                CECityBean ceCityBean=new CECityBean();
                ceCityBean.setProvinceName(SourceDateList.get(position).getProvinceName());
                ceCityBean.setProvinceId(SourceDateList.get(position).getProvinceId());
                ceCityBean.setCityName(citylistBeanList.get(i).getCityName());
                ceCityBean.setCityId(citylistBeanList.get(i).getCityId());
                ceCityBean.setFirstLetter(citylistBeanList.get(i).getFirstLetter());
                ceCityBean.setAppShowName(citylistBeanList.get(i).getPartnerList().get(j).getAppShowName());
                ceCityBean.setLoginComment(citylistBeanList.get(i).getPartnerList().get(j).getLoginComment());
                ceCityBean.setPartnerId(citylistBeanList.get(i).getPartnerList().get(j).getPartnerId());
                ceCityBean.setShowOrder(citylistBeanList.get(i).getPartnerList().get(j).getShowOrder());
                ceCityBeanList.add(ceCityBean);
            }
        }
        recyclerViewAdapter.updateList(ceCityBeanList);
    }

    @Override
    public void onDestroyView() {
        // Stops and releases the client when the views go away, so no fix is still pending against
        // the destroyed views.
        super.onDestroyView();
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            destroyLocation();
        }
    }

    /**
     * Releases the client and clears the field; with no client it does nothing.
     */
    private void destroyLocation() {
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    @Override
    public void onItemClick(String organization) {
        mOnItemClickListener.onItemClick(organization);
        ((BottomDialog) getParentFragment()).dismiss();
    }

    @Override
    public void onItemClick(int position) {
        ceCityBeanList.clear();
        //选中省份下的城市加入列表里
        List<PartnerBean.ProvinceListBean.CitylistBean> citylistBeanList = SourceDateList.get(position).getCitylist();
        for (int i = 0; i < citylistBeanList.size(); i++) {
            for (int j = 0; j < citylistBeanList.get(i).getPartnerList().size(); j++) {
                CECityBean ceCityBean=new CECityBean();
                ceCityBean.setProvinceName(SourceDateList.get(position).getProvinceName());
                ceCityBean.setProvinceId(SourceDateList.get(position).getProvinceId());
                ceCityBean.setCityName(citylistBeanList.get(i).getCityName());
                ceCityBean.setCityId(citylistBeanList.get(i).getCityId());
                ceCityBean.setFirstLetter(citylistBeanList.get(i).getFirstLetter());
                ceCityBean.setAppShowName(citylistBeanList.get(i).getPartnerList().get(j).getAppShowName());
                ceCityBean.setLoginComment(citylistBeanList.get(i).getPartnerList().get(j).getLoginComment());
                ceCityBean.setPartnerId(citylistBeanList.get(i).getPartnerList().get(j).getPartnerId());
                ceCityBean.setShowOrder(citylistBeanList.get(i).getPartnerList().get(j).getShowOrder());
                ceCityBeanList.add(ceCityBean);
            }
        }
        recyclerViewAdapter.updateList(ceCityBeanList);
    }

    /**
     * 返回去重后的索引字母集合
     */
    public static List<String> getLetters(List<? extends SideBase> list) {
        // Keeps the first appearance of each letter name, in list order. Example: A, A, B, A gives
        // A, B. Null or empty input yields an empty list.
        List<String> letters = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return letters;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!letters.contains(list.get(i).getLetterName())) {
                letters.add(list.get(i).getLetterName());
            }
        }
        return letters;

    }

    /**
     * 为省份数据赋值并生成拼音及首字母
     */
    private List<SortModel> filledData(PartnerBean partnerBean) {
        // For each province, copies the name, id, first letter and city list, then converts the
        // name to pinyin.
        List<SortModel> mSortList = new ArrayList<>();

        for (int j = 0; j < partnerBean.getProvinceList().size(); j++) {
            SortModel sortModel = new SortModel();
            sortModel.setProvinceName(partnerBean.getProvinceList().get(j).getProvinceName());
            sortModel.setProvinceId(partnerBean.getProvinceList().get(j).getProvinceId());
            sortModel.setFirstLetter(partnerBean.getProvinceList().get(j).getFirstLetter());
            sortModel.setCitylist(partnerBean.getProvinceList().get(j).getCitylist());
            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(partnerBean.getProvinceList().get(j).getProvinceName());
            sortModel.setPinyin(pinyin);
            // Uses the pinyin's first character, uppercased, as the letter when it is A to Z and
            // "#" otherwise. Example: "beijing" gives "B", and a pinyin starting with a digit
            // gives "#". The pinyin must not be empty, because substring(0, 1) throws on an empty
            // string.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setLetters(sortString.toUpperCase());
            } else {
                sortModel.setLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

}
