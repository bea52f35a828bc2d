/*
 * Runs an Android screen that adds a new shipping consignee or edits an existing one, depending on
 * the "type" extra ("add" or "editor"). initData asks the presenter for the region dictionary, and
 * toAddConsigneeSuccess then builds the parallel string lists, the three-level picker and, in edit
 * mode, requests the existing consignee to pre-fill the form. The save button is wired in initView
 * per mode; it validates the fields and sends the presenter a region argument that is a Gson JSON
 * of the selected province, city and area ids. On success, an add returns result code 9 with the
 * entered details, and an edit may write a "flag" preference before finishing.
 */
package com.allenex.lib.order_module;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.view.BaseEditText;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.order_module.bean.AddAddressBean;
import com.allenex.lib.order_module.bean.AddressListBean;
import com.allenex.lib.order_module.bean.AddressPickerviewBean;
import com.allenex.lib.order_module.bean.ProvinceBean;
import com.allenex.lib.order_module.http.AddressApiService;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers must supply a non-null "type" extra, because initView and toAddConsigneeSuccess call
 * equals on it directly.
 */
@Route(path = "/order/AddAddress_activity")
public class AddAddressActivity extends BaseMvpActivity<AddAddressPresenter, AddAddressContract.AddAddressView> implements AddAddressContract.AddAddressView {

    private BaseEditText order_et_consigneeName_AddAddressActivity, order_et_telphone_AddAddressActivity, order_et_address_AddAddressActivity, order_et_invoicePostCode_AddAddressActivity;
    private BaseTextView order_tv_provinceName_AddAddressActivity, order_tv_save_AddAddressActivity;
    private BaseImageView order_iv_PostCode_del;
    /**
     * Region tree from the server: each province holds cities in getChild(), and each city holds
     * areas. It stays null until toAddConsigneeSuccess assigns it.
     */
    private List<AddressPickerviewBean.DictListBean> dictList;
    /**
     * Filled by getConsigneeIdDataSuccess; the edit-mode "nothing changed" check compares against
     * its first element.
     */
    private List<AddressListBean.ConsigneeListBean> consigneeListBeans = new ArrayList<>();
    /**
     * Display names of the last picked region, set by the picker listener and returned to the
     * caller in AddSuccess.
     */
    private String province, city, area;
    /**
     * provinceName holds a ProvinceBean JSON of ids, not a name, and is what the presenter
     * receives as the region argument.
     */
    private String provinceId, cityId, areaId, provinceName;
    private OptionsPickerView addressPickerView;
    /**
     * Indexed in parallel with dictList: options2Items.get(i) lists the cities of province i, and
     * options3Items.get(i).get(c) lists the areas of city c.
     */
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();

    @Nullable
    @Override
    protected AddAddressPresenter initPresenter() {
        // The presenter gets an AddressApiService built from the shared Retrofit instance in
        // OkHttpUtils.
        return new AddAddressPresenter(OkHttpUtils.getRetrofit().create(AddressApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_addaddress;
    }


    @Override
    public void showLoading() {
        // Shows the base activity's waiting indicator.
        showWaiting();
    }


    /**
     * Must run after initItemData, because setPicker needs dictList and both derived lists filled
     * and aligned by index.
     */
    public void initAreaSelect() {
        addressPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // The three indices returned by the picker address the same positions in dictList,
                // options2Items and options3Items.
                province = dictList.get(options1).getPickerViewText();
                city = options2Items.get(options1).get(option2);
                area = (String) (options3Items.get(options1)).get(option2).get(options3);


                // Names are joined with no separator, e.g. "广东省" + "深圳市" + "南山区" gives
                // "广东省深圳市南山区". The edit-mode unchanged check builds its text the same way from
                // intent extras.
                String tx = dictList.get(options1).getPickerViewText() +
                        options2Items.get(options1).get(option2) +
                        options3Items.get(options1).get(option2).get(options3);
                order_tv_provinceName_AddAddressActivity.setText(tx);
                order_tv_provinceName_AddAddressActivity.setTextColor(getResources().getColor(R.color.c4E5));
                //获取Id
                provinceId = dictList.get(options1).getId() + "";
                cityId = dictList.get(options1).getChild().size() == 0 ? "" :
                        dictList.get(options1).getChild().get(option2).getId() + "";
                areaId = dictList.get(options1).getChild().size() == 0 ||
                        dictList.get(options1).getChild().get(option2).getChild().size() == 0 ? "" :
                        dictList.get(options1).getChild().get(option2).getChild().get(options3).getId() + "";
                // Each confirmed selection overwrites provinceName with the id JSON that save
                // later sends.
                ProvinceBean provinceBean = new ProvinceBean();
                provinceBean.setProvince(provinceId);
                provinceBean.setCity(cityId);
                provinceBean.setArea(areaId);
                Gson gson = new Gson();
                provinceName = gson.toJson(provinceBean);
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(16)//确定和取消文字大小
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                .setLabels("", "", "")//设置选择的三级单位
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build();
        addressPickerView.setPicker(dictList, options2Items, options3Items);//三级选择器
    }

    /**
     * Appends to options2Items and options3Items without clearing them, so it runs once per loaded
     * dictList to keep indices aligned with the provinces.
     */
    public void initItemData() {
        for (int i = 0; i < dictList.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();// 该省的城市列表（第二级）
            List<List<String>> province_AreaList = new ArrayList<>();// 该省的所有地区列表（第三极）
            for (int c = 0; c < dictList.get(i).getChild().size(); c++) {
                String cityName = dictList.get(i).getChild().get(c).getName();
                // Inside this loop the province has at least one child, so a city is shown as "--"
                // only when the province name is null.
                if (dictList.get(i).getName() == null || dictList.get(i).getChild().size() == 0) {
                    cityList.add("--");
                } else {
                    cityList.add(cityName);
                }

                List<String> city_AreaList =new ArrayList<>();// 该城市的所有地区列表
                List<String> city_AreanameList =new ArrayList<>();// 该城市的所有地区列表
                // A city with a null name or no areas gets a single "--" entry, so the third
                // column is never empty for that city.
                if (dictList.get(i).getChild().get(c).getName() == null ||
                        dictList.get(i).getChild().get(c).getChild().size() == 0) {
                    city_AreaList.add("--");
                } else {
                    for (int a = 0; a < dictList.get(i).getChild().get(c).getChild().size(); a++) {
                        city_AreanameList.add(dictList.get(i).getChild().get(c).getChild().get(a).getName());
                    }
                    city_AreaList.addAll(city_AreanameList);
                }
                // One area list is added per city, keeping options3Items.get(i) the same length as
                // cityList.
                province_AreaList.add(city_AreaList);
            }
            // A province with no cities gets a "--" city and a [["--"]] area entry. For example, a
            // province with zero children yields options2Items.get(i) = ["--"] and
            // options3Items.get(i) = [["--"]], which the picker can still index at 0,0.
            if (cityList.size() == 0) {
                cityList.add("--");
                List<String> placeholderAreaList = new ArrayList<>();
                placeholderAreaList.add("--");
                province_AreaList.add(placeholderAreaList);
            }
            options2Items.add(cityList);
            options3Items.add(province_AreaList);
        }
    }


    @Override
    public void initView() {
        // Gives a flat white toolbar with a dark title on the white status bar set in
        // setStatusBarColor.
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.mipmap.ico_order_back_nor);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));

        order_et_consigneeName_AddAddressActivity = (BaseEditText) findViewById(R.id.order_et_consigneeName_AddAddressActivity);
        order_et_telphone_AddAddressActivity = (BaseEditText) findViewById(R.id.order_et_telphone_AddAddressActivity);
        order_tv_provinceName_AddAddressActivity = (BaseTextView) findViewById(R.id.order_tv_provinceName_AddAddressActivity);
        order_et_address_AddAddressActivity = (BaseEditText) findViewById(R.id.order_et_address_AddAddressActivity);
        order_et_invoicePostCode_AddAddressActivity = (BaseEditText) findViewById(R.id.order_et_invoicePostCode_AddAddressActivity);
        order_iv_PostCode_del = (BaseImageView) findViewById(R.id.order_iv_PostCode_del);
        order_tv_save_AddAddressActivity = (BaseTextView) findViewById(R.id.order_tv_save_AddAddressActivity);

        // Removes every space as it is typed or pasted: splitting on " " and joining the pieces
        // turns "张 三" into "张三". The setText call fires this watcher again, but the new text has
        // no space, so it stops there. The cursor goes back to start, where the edit began.
        order_et_consigneeName_AddAddressActivity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    order_et_consigneeName_AddAddressActivity.setText(str1);
                    order_et_consigneeName_AddAddressActivity.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Applies the same space-stripping as the consignee name to the street address.
        order_et_address_AddAddressActivity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    order_et_address_AddAddressActivity.setText(str1);
                    order_et_address_AddAddressActivity.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Hides the soft keyboard first so it does not cover the picker. addressPickerView exists
        // only after toAddConsigneeSuccess, which is also where this field is enabled.
        order_tv_provinceName_AddAddressActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                addressPickerView.show();
            }
        });

        // Shows the postcode delete icon only while the field has text. afterTextChanged reflects
        // the final content, so clearing the field hides the icon.
        order_et_invoicePostCode_AddAddressActivity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (TextUtils.isEmpty(s)) {
                    order_iv_PostCode_del.setVisibility(View.GONE);
                } else {
                    order_iv_PostCode_del.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    order_iv_PostCode_del.setVisibility(View.GONE);
                } else {
                    order_iv_PostCode_del.setVisibility(View.VISIBLE);
                }
            }
        });

        order_iv_PostCode_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which hides this icon.
                order_et_invoicePostCode_AddAddressActivity.setText("");
            }
        });


        // Any "type" value other than "editor" or "add" leaves the save button without a click
        // listener.
        if (getIntent().getStringExtra("type").equals("editor")) {
            setToolBarTitle("修改地址");
            // Seeds provinceName from the ids passed in the intent, so saving without re-picking a
            // region still sends the original region ids.
            ProvinceBean provinceBean = new ProvinceBean();
            provinceBean.setProvince(getIntent().getStringExtra("provinceId"));
            provinceBean.setCity(getIntent().getStringExtra("cityId"));
            provinceBean.setArea(getIntent().getStringExtra("areaId"));
            Gson gson = new Gson();
            provinceName = gson.toJson(provinceBean);

            order_tv_save_AddAddressActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Checks run in a fixed order; the first failure shows its toast and returns
                    // without calling the presenter.
                    if (TextUtils.isEmpty(order_et_consigneeName_AddAddressActivity.getText().toString())) {
                        Toast.makeText(AddAddressActivity.this, "请填写收货人姓名", Toast.LENGTH_LONG).show();
                        return;
                    } else if (TextUtils.isEmpty(order_et_telphone_AddAddressActivity.getText().toString())) {
                        Toast.makeText(AddAddressActivity.this, "请填写收货人手机号码", Toast.LENGTH_LONG).show();
                        return;
                    } else if (!order_et_telphone_AddAddressActivity.getText().toString().startsWith("1") || order_et_telphone_AddAddressActivity.getText().toString().length() != 11) {
                        Toast.makeText(AddAddressActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                        return;
                    } else if (TextUtils.isEmpty(order_tv_provinceName_AddAddressActivity.getText().toString())) {
                        Toast.makeText(AddAddressActivity.this, "请选择省市区", Toast.LENGTH_LONG).show();
                        return;
                    } else if (TextUtils.isEmpty(order_et_address_AddAddressActivity.getText().toString())) {
                        Toast.makeText(AddAddressActivity.this, "请填写具体街道、楼牌号等", Toast.LENGTH_LONG).show();
                        return;
                    } else if (TextUtils.isEmpty(order_et_invoicePostCode_AddAddressActivity.getText().toString())) {
                        Toast.makeText(AddAddressActivity.this, "请填写邮编", Toast.LENGTH_LONG).show();
                        return;
                    } else if (order_et_consigneeName_AddAddressActivity.getText().toString().equals(consigneeListBeans.get(0).getConsigneeName()) &&
                            order_et_telphone_AddAddressActivity.getText().toString().equals(consigneeListBeans.get(0).getTelphone()) &&
                            order_tv_provinceName_AddAddressActivity.getText().toString().equals(getIntent().getStringExtra("province") + getIntent().getStringExtra("city") + getIntent().getStringExtra("area")) &&
                            order_et_address_AddAddressActivity.getText().toString().equals(consigneeListBeans.get(0).getAddress()) &&
                            order_et_invoicePostCode_AddAddressActivity.getText().toString().equals(consigneeListBeans.get(0).getInvoicePostCode())
                    ) {
                        Toast.makeText(AddAddressActivity.this, "您没有做任何修改", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // Argument order is consigneeId, name, region id JSON, address, phone,
                        // postcode.
                        mPresenter.editor(getIntent().getStringExtra("consigneeId"),
                                order_et_consigneeName_AddAddressActivity.getText().toString(),
                                provinceName,
                                order_et_address_AddAddressActivity.getText().toString(),
                                order_et_telphone_AddAddressActivity.getText().toString(),
                                order_et_invoicePostCode_AddAddressActivity.getText().toString());
                    }
                }
            });
        } else if (getIntent().getStringExtra("type").equals("add")) {
            // Add mode has no pre-filled region, so provinceName is set only once the user
            // confirms a picker selection.
            setToolBarTitle("新增地址");
            order_tv_save_AddAddressActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (TextUtils.isEmpty(order_et_consigneeName_AddAddressActivity.getText().toString())) {
                        Toast.makeText(AddAddressActivity.this, "请填写收货人姓名", Toast.LENGTH_LONG).show();
                        return;
                    } else if (TextUtils.isEmpty(order_et_telphone_AddAddressActivity.getText().toString())) {
                        Toast.makeText(AddAddressActivity.this, "请填写收货人手机号码", Toast.LENGTH_LONG).show();
                        return;
                    } else if (!order_et_telphone_AddAddressActivity.getText().toString().startsWith("1") || order_et_telphone_AddAddressActivity.getText().toString().length() != 11) {
                        Toast.makeText(AddAddressActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                        return;
                    } else if (TextUtils.isEmpty(order_tv_provinceName_AddAddressActivity.getText().toString())) {
                        Toast.makeText(AddAddressActivity.this, "请选择省市区", Toast.LENGTH_LONG).show();
                        return;
                    } else if (TextUtils.isEmpty(order_et_address_AddAddressActivity.getText().toString())) {
                        Toast.makeText(AddAddressActivity.this, "请填写具体街道、楼牌号等", Toast.LENGTH_LONG).show();
                        return;
                    } else if (TextUtils.isEmpty(order_et_invoicePostCode_AddAddressActivity.getText().toString())) {
                        Toast.makeText(AddAddressActivity.this, "请填写邮编", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // Argument order is name, region id JSON, address, phone, postcode, with
                        // no consigneeId because the server assigns one.
                        mPresenter.add(order_et_consigneeName_AddAddressActivity.getText().toString(),
                                provinceName,
                                order_et_address_AddAddressActivity.getText().toString(),
                                order_et_telphone_AddAddressActivity.getText().toString(),
                                order_et_invoicePostCode_AddAddressActivity.getText().toString()
                        );
                    }

                }
            });
        }

    }

    @Override
    public void initData() {
        // Starts the loading chain; everything depending on dictList waits for
        // toAddConsigneeSuccess.
        mPresenter.toAddConsignee();
    }

    @Override
    public void AddSuccess(AddAddressBean bean) {
        // Reuses the launching intent as the result data; the caller receives result code 9 with
        // the new consigneeId and the picked region names.
        Intent intent = getIntent();
        intent.putExtra("consigneeId", bean.getConsigneeId());
        intent.putExtra("consigneeName", order_et_consigneeName_AddAddressActivity.getText().toString());
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("area", area);
        intent.putExtra("address", order_et_address_AddAddressActivity.getText().toString());
        intent.putExtra("phone", order_et_telphone_AddAddressActivity.getText().toString());

        setResult(9, intent);
        finish();
    }

    @Override
    public void EditorSuccess() {
        // When the edited consignee is the one stored under "consigneeId", the preference "flag"
        // is set to "3" before closing.
        if (BaseSp.getInstance().getValueForKey("consigneeId").equals(getIntent().getStringExtra("consigneeId"))) {
            BaseSp.getInstance().setValueForKey("flag", "3");
        }
        finish();
    }

    @Override
    public void getConsigneeIdDataSuccess(AddressListBean bean) {
        // Fills the form from the first returned consignee. The region text comes from the intent
        // extras, in the same concatenated form the unchanged check expects.
        consigneeListBeans = bean.getConsigneeList();
        order_et_consigneeName_AddAddressActivity.setText(bean.getConsigneeList().get(0).getConsigneeName());
        order_et_telphone_AddAddressActivity.setText(bean.getConsigneeList().get(0).getTelphone());
        order_et_address_AddAddressActivity.setText(bean.getConsigneeList().get(0).getAddress());
        order_et_invoicePostCode_AddAddressActivity.setText(bean.getConsigneeList().get(0).getInvoicePostCode());
        order_tv_provinceName_AddAddressActivity.setText(getIntent().getStringExtra("province") + getIntent().getStringExtra("city") + getIntent().getStringExtra("area"));

    }

    @Override
    public void toAddConsigneeSuccess(AddressPickerviewBean bean) {
        // The order is required: initItemData builds the lists that initAreaSelect passes to
        // setPicker, and only then can the region field open the picker.
        dictList = bean.getDictList();
        initItemData();
        initAreaSelect();
        order_tv_provinceName_AddAddressActivity.setEnabled(true);
        // In edit mode the consignee is fetched only after the dictionary loads, so the picker
        // already exists when the form is filled.
        if (getIntent().getStringExtra("type").equals("editor")) {
            mPresenter.getConsigneeIdData(getIntent().getStringExtra("consigneeId"));
        }

    }


    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        // Dark status bar icons on a white bar, with the layout fitted below the system windows.
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    public void userLoginOtherPlace(String message) {
        // Hides the loading state, then lets the application's provider show the login prompt
        // dialog with the server message.
        hideOtherLoading();
        //调取登录APP提示框
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, message);
    }
}
