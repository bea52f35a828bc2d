/*
 * Shows an editable list of profile fields, built from the JSON ApplyInfoBean in the launching
 * intent, and saves the edits through EditInfoPresenter. initView parses the intent and wires the
 * save button, and initData then inserts a verification-code row and creates the EditInfoAdapter
 * using the partnerFieldList and tv_right that initView set. On save, the adapter's value map goes
 * through checkEmpty and then checkData, which share their verdicts through flag1 and flag. It is
 * then turned into a JSON list of key/value pairs and sent together with at most one picked image
 * compressed to bytes. The adapter reports code requests, image picking, deletion and preview
 * through the listener interfaces, and the picked image path comes back through onActivityResult
 * into pathList.
 */
package com.allenex.lib.buyandselect_module;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.PermissionUtils;
import com.allenex.lib.base_module.utils.SpacesItemDecoration;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.BottomDialog;
import com.allenex.lib.buyandselect_module.adapter.EditInfoAdapter;
import com.allenex.lib.buyandselect_module.bean.ApplyInfoBean;
import com.allenex.lib.buyandselect_module.bean.EditInfoBean;
import com.allenex.lib.buyandselect_module.bean.PhoneCodeBean;
import com.allenex.lib.buyandselect_module.bean.UserInfoBean;
import com.allenex.lib.buyandselect_module.fragment.NoWheelBottomDialogFragment;
import com.allenex.lib.buyandselect_module.http.EditInfoApiService;
import com.allenex.lib.buyandselect_module.util.CommonUtils;
import com.allenex.lib.buyandselect_module.util.IdCardUtil;
import com.allenex.lib.buyandselect_module.view.CenterImageDialog;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Route(path = "/buyandselect/editinfo_activity")
public class EditInfoActivity extends BaseMvpActivity<EditInfoPresenter, EditInfoContract.EditInfoView> implements EditInfoContract.EditInfoView,
        EditInfoAdapter.OnPriceClickListener, EditInfoAdapter.OnItemClickListener, EditInfoAdapter.OnDeleteClickListener, EditInfoAdapter.OnShowClickListener {
    /**
     * Rebuilt on every save click from the userInfo map, which is cleared first so pairs from an
     * earlier attempt are not sent again.
     */
    List<UserInfoBean> userInfoList = new ArrayList<>();
    /**
     * Verdict of checkData; the save goes ahead only when it is true, and it is reset to false
     * whenever the required-field check fails.
     */
    boolean flag = false;
    /**
     * Verdict of checkEmpty; set to true after each field that passes and to false at the first
     * missing required field, so an empty field list leaves the previous value in place.
     */
    boolean flag1 = false;
    /**
     * Rows shown by the adapter; initData may insert an extra "code" row, and checkEmpty walks
     * this same list.
     */
    private List<ApplyInfoBean.PartnerFieldListBean> partnerFieldList;
    private EditInfoAdapter editInfoAdapter;
    private RecyclerView edit_rv;
    /**
     * Field key to entered value, taken from the adapter on each save click; a size of 0 means
     * nothing was entered and the screen closes without a request.
     */
    private Map<String, String> userInfo;
    /**
     * Countdown handed over by the adapter in onChangeString; it is started only in getPhoneCode,
     * after the code request succeeds.
     */
    private CountDownTimer timer;
    /**
     * Taken from the intent; "0" makes back and toolbar navigation close this screen, and other
     * values route to the home page.
     */
    private String isMain;
    private String phoneNo;
    private BottomDialog bottomDialog;
    private BaseTextView tv_right;
    /**
     * Passed to setResult, with extra "result" = "1", both after a successful save and when
     * nothing was changed.
     */
    private final static int RESULTCODE = 110;
    /**
     * Both permissions are checked and requested together before the image source dialog opens.
     */
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * Holds at most one path: onActivityResult clears it before adding and onDeleteClick empties
     * it, and only element 0 is uploaded.
     */
    private List<String> pathList = new LinkedList<>();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        editInfoAdapter.clearTimer();
    }

    /**
     * 提交请求异常
     *
     * @param errorMsg
     */
    @Override
    public void showDataError(String errorMsg) {
        super.showDataError(errorMsg);
        // Drops any loading indicator, then turns the empty layout into its error state with both
        // error views visible and the server message shown.
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError();//数据错误
            mEmptyViewLayout.setDataErrorGoneOrDisplay(View.VISIBLE, View.VISIBLE);
            mEmptyViewLayout.setDataErrorMessage(errorMsg);
        }
    }


    @Override
    public void showEmpty() {
        super.showEmpty();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setEmptyGoneOrDisplay(View.VISIBLE, View.GONE);
        }
    }

    /**
     * 初始化Empty布局
     *
     * @param emptyViewLayout
     */
    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
    }

    /**
     * 提交请求异常
     *
     * @param errorMsg
     */
    @Override
    public void showNetError(String errorMsg) {
        super.showNetError(errorMsg);
    }

    /**
     * 重试按钮事件
     */
    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
    }

    @Override
    public void showLoading() {
        // Called from the presenter's doOnSubscribe, so every request shows the waiting dialog
        // rather than the base loading view.
        showWaiting();
    }

    /**
     * 获取要加载的布局ID
     *
     * @return 布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.buyandselect_activity_applyinfo;
    }

    /**
     * 初始化View
     * 注意：这时候Activity的布局View已经创建完毕
     */
    @Override
    public void initView() {
        initEmptyViewLayout(R.id.applyempty);
        edit_rv = (RecyclerView) findViewById(R.id.buyandselect_lv_apply);
        // Zero durations plus disabled change animations make rows refreshed by the adapter redraw
        // in place instead of animating.
        edit_rv.getItemAnimator().setAddDuration(0);
        edit_rv.getItemAnimator().setChangeDuration(0);
        edit_rv.getItemAnimator().setMoveDuration(0);
        edit_rv.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) edit_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        tv_right = getRightView();
        edit_rv.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.y10)));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        edit_rv.setLayoutManager(manager);
        tv_right.setTextColor(getResources().getColor(R.color.c1D1E));

        isMain = getIntent().getStringExtra("isMain");

        String bean = getIntent().getStringExtra("bean");
        Gson gson = new Gson();
        // The "bean" extra must be the JSON form of ApplyInfoBean; its field list becomes the
        // editable rows.
        ApplyInfoBean bdPush = gson.fromJson(bean, ApplyInfoBean.class);
        partnerFieldList = bdPush.getPartnerFieldList();
        ButtonUtils.setClickListener(tv_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userInfoList.clear();
                // Snapshot of the adapter's entered values; checkEmpty and checkData both read
                // this field.
                userInfo = editInfoAdapter.getUserInfo();
                checkEmpty();
                // Format checks run only after every required field is present; otherwise flag is
                // cleared so nothing below runs.
                if (flag1) {
                    checkData();
                } else {
                    flag = false;
                }
                if (flag) {
                    if (userInfo.size() < 1) {
                        showToast("当前页面未操作");
                        Intent i = new Intent();
                        i.putExtra("result", "1");
                        setResult(RESULTCODE, i);
                        finish();
                    } else {
                        // Each map entry becomes one UserInfoBean, e.g. {"idCard":"X"} yields a
                        // bean with key "idCard" and value "X".
                        Iterator<String> iterator = userInfo.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            UserInfoBean userInfoBean = new UserInfoBean();
                            userInfoBean.setKey(key);
                            String value = userInfo.get(key);
                            userInfoBean.setValue(value);
                            userInfoList.add(userInfoBean);
                        }
                        // The certificateImg entry is dropped from the text payload because the
                        // image itself goes up as a separate file part.
                        for (int i = 0; i < userInfoList.size(); i++) {
                            if (userInfoList.get(i).getKey().equals("certificateImg")) {
                                userInfoList.remove(i);
                            }
                        }
                        // The whole list is serialized with fastjson into a single "userInfo" form
                        // field.
                        String s1 = JSON.toJSONString(userInfoList);
                        Map<String, String> stringStringMap = new HashMap<String, String>();
                        stringStringMap.put("userInfo", s1);
                        // Only the first path is decoded and compressed; without an image,
                        // saveInfo is called with a null file and sends no image part.
                        if (pathList != null && pathList.size() > 0) {
                            List<byte[]> list = new LinkedList<>();
                            list.add(CommonUtils.compressImageToBytes(BitmapFactory.decodeFile(pathList.get(0))));
                            mPresenter.saveInfo(stringStringMap, list.get(0));
                        } else {
                            mPresenter.saveInfo(stringStringMap, null);
                        }
                    }
                }
            }
        });
    }


    /**
     * 上传图片单独处理
     **/
    @Override
    public void onItemClick() {
        // Runtime permission checks are needed only when both the device and the app target are
        // Android M or later; otherwise the image source dialog opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            checkPermissions(needPermissions);
        } else {
            bottomDialog = new BottomDialog();
            bottomDialog.setFragment(NoWheelBottomDialogFragment.getInstance(0));
            bottomDialog.show(getSupportFragmentManager(), "BottomDialog");
        }
    }

    @Override
    public void onDeleteClick() {
        // The cleared list is still passed to the adapter so it redraws the row with no image.
        if (pathList.size() > 0) {
            pathList.clear();
        }
        editInfoAdapter.setImage(pathList);
    }

    @Override
    public void onShowClick(String path) {
        CenterImageDialog centerImageDialog = new CenterImageDialog();
        centerImageDialog.setPath(path);
        centerImageDialog.show(getSupportFragmentManager(), "CenterDialog");
    }

    /**
     * 检测必填项是否填写完整
     */
    private void checkEmpty() {
        // A field is required only when isNecessary is 1 and it has no preset value; such a field
        // must then appear in userInfo with non-empty text. The first failure shows one toast and
        // stops the loop: a code prompt for "code", a photo prompt for certificateImg, an input
        // prompt for other fields without a dictionary, and a select prompt for fields with
        // dictionary entries.
        for (int i = 0; i < partnerFieldList.size(); i++) {
            if (partnerFieldList.get(i).getIsNecessary() == 1 && (TextUtils.isEmpty(partnerFieldList.get(i).getValue()))) {
                if (!userInfo.containsKey(partnerFieldList.get(i).getEuiFiledName()) || StringUtil.isEmpty(userInfo.get(partnerFieldList.get(i).getEuiFiledName()))) {
                    if (partnerFieldList.get(i).getEuiFiledName().equals("code")) {
                        showToast("请输入验证码");
                        flag1 = false;
                        break;
                    } else {
                        if (partnerFieldList.get(i).getDictList().size() == 0) {
                            if (partnerFieldList.get(i).getEuiFiledName().equals("certificateImg")) {
                                showToast("请上传您的合格证照片");
                            } else {
                                showToast("请输入" + partnerFieldList.get(i).getFieldName());
                            }

                            flag1 = false;
                            break;
                        } else {
                            showToast("请选择" + partnerFieldList.get(i).getFieldName());
                            flag1 = false;
                            break;
                        }
                    }
                }
            }
            // Reached only when field i passed, so flag1 ends true only if the last field also
            // passed.
            flag1 = true;
        }

    }

    /**
     * 点击保存时检测数据是否合乎规范
     */
    private void checkData() {
        // Checks run in order and stop at the first failure, and empty values skip the format
        // check. A phone must be 11 characters starting with "1", so "1380000000" (10 characters)
        // fails. An idCard is accepted only when IdCardUtil.isCorrect returns 0, and a
        // certificateImg key whose value is empty gets the photo prompt.
        if (userInfo.containsKey("mobilephone") && userInfo.get("mobilephone").length() > 0
                && (userInfo.get("mobilephone").length() != 11 || !userInfo.get("mobilephone").startsWith("1"))) {
            showToast("您输入的手机号非法，请重新输入");
            flag = false;
        } else if (userInfo.containsKey("idCard") && userInfo.get("idCard").length() > 0
                && new IdCardUtil(userInfo.get("idCard")).isCorrect() != 0) {
            showToast("您输入的身份证号非法，请重新输入");
            flag = false;
        } else if (userInfo.containsKey("certificateImg") && userInfo.get("certificateImg").length() <= 0) {
            showToast("请上传您的合格证照片");
            flag = false;
        } else {
            flag = true;
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        setToolBarTitle("我的信息");
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.buyandselecte_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        // An empty mobilephone row gets a required "code" row inserted right after it, so
        // checkEmpty will demand a code; the loop reads size() on each pass, and the inserted row
        // is not a mobilephone row, so it is not matched again.
        for (int i = 0; i < partnerFieldList.size(); i++) {
            if ((partnerFieldList.get(i).getEuiFiledName().equals("mobilephone") && partnerFieldList.get(i).getValue().isEmpty())) {
                ApplyInfoBean.PartnerFieldListBean partnerFieldListBean = new ApplyInfoBean.PartnerFieldListBean();
                partnerFieldListBean.setFieldName("获取验证码");
                partnerFieldListBean.setEuiFiledName("code");
                partnerFieldListBean.setDictList(new ArrayList<>());
                partnerFieldListBean.setValue("");
                partnerFieldListBean.setIsNecessary(1);
                partnerFieldList.add(i + 1, partnerFieldListBean);
            }

        }
        // The adapter shares partnerFieldList itself, so the inserted code row is displayed and
        // checked like any other field.
        editInfoAdapter = new EditInfoAdapter(this, partnerFieldList, this);
        editInfoAdapter.setHasStableIds(true);
        editInfoAdapter.setOnItemClickLitener(this);
        editInfoAdapter.setOnDeleteClickLitener(this);
        editInfoAdapter.setOnShowClickLitener(this);
        edit_rv.setAdapter(editInfoAdapter);
    }

    @Override
    public void onChangeString(CountDownTimer timer, String phoneNo) {
        this.timer = timer;
        this.phoneNo = phoneNo;
        if (phoneNo.isEmpty()) {
            showToast("请输入您的手机号码");
        } else if (!phoneNo.startsWith("1") || phoneNo.length() != 11) {
            showToast("请输入正确的手机号");
        } else {
            mPresenter.getPhoneCode(phoneNo);
        }
    }

    @Override
    public void saveResult(EditInfoBean editInfoBean) {
        // Code "1" means success and closes the screen with a result; any other code shows the
        // server message and keeps the entered data on screen.
        if (editInfoBean.getCode().equals("1")) {
            showToast("信息保存成功");
            Intent i = new Intent();
            i.putExtra("result", "1");
            setResult(RESULTCODE, i);
            finish();
        } else {
            showToast(editInfoBean.getMsg());
        }
    }

    @Override
    protected void setStatusBarColor(ImmersionBar mImmersionBar) {
        mImmersionBar.statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.white).init();//顶部状态栏颜色
    }

    /**
     * 订阅Presenter接口创建需要的订阅者
     *
     * @return
     */
    @Nullable
    @Override
    protected EditInfoPresenter initPresenter() {
        // The presenter receives a Retrofit service created from the shared OkHttpUtils instance.
        return new EditInfoPresenter(OkHttpUtils.getRetrofit().create(EditInfoApiService.class));
    }

    @Override
    public void getPhoneCode(PhoneCodeBean phoneCodeBean) {
        // Reached only after a successful code request; starts the countdown saved in
        // onChangeString, and the response body is not read.
        timer.start();
    }


    @Override
    public void userLoginOtherPlace(String msg) {
        // Loading is hidden first so the app provider's dialog with the server message is not
        // hidden behind it.
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, msg);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // "0" closes the screen; "1" and "2" route home on any menu item; any other value routes
        // home only for the toolbar back button and leaves other items to the default handling.
        if ("0".equals(isMain)) {
            finish();
        } else if ("1".equals(isMain) || "2".equals(isMain)) {
            toMain();
        } else {
            if (item.getItemId() == android.R.id.home) {//toolbar返回按钮
                toMain();
                return true;
            }
            return super.onOptionsItemSelected(item);

        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed: "0" closes the screen and every other value, including
        // null, routes home. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            if ("0".equals(isMain)) {
                finish();
                return true;
            } else if ("1".equals(isMain) || "2".equals(isMain)) {
                toMain();
                return true;
            } else {
                toMain();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /*
     * 跳转首页
     * */
    private void toMain() {
        RouterUtils.goHome("home");
    }

    /**
     * 请求权限
     *
     * @param permissions 请求的权限组
     */
    private void checkPermissions(final String... permissions) {
        // When the permissions are already granted the image source dialog opens; after either
        // kind of refusal they are requested again under PERMISSON_REQUESTCODE, and the answer
        // arrives in onRequestPermissionsResult. A Throwable from the helper is caught, and in
        // that case no dialog opens.
        try {
            PermissionUtils.checkMorePermissions(this, permissions, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    bottomDialog = new BottomDialog();
                    bottomDialog.setFragment(NoWheelBottomDialogFragment.getInstance(0));
                    bottomDialog.show(getSupportFragmentManager(), "BottomDialog");
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    PermissionUtils.requestMorePermissions(EditInfoActivity.this, permissions, PERMISSON_REQUESTCODE);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    PermissionUtils.requestMorePermissions(EditInfoActivity.this, permissions, PERMISSON_REQUESTCODE);
                }
            });
        } catch (Throwable throwable) {
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] paramArrayOfInt) {
        // A grant opens the image source dialog, a plain refusal shows a toast, and a refusal with
        // "don't ask again" opens the app settings dialog.
        if (requestCode == PERMISSON_REQUESTCODE) {
            PermissionUtils.onRequestMorePermissionsResult(this, needPermissions,
                    new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            bottomDialog = new BottomDialog();
                            bottomDialog.setFragment(NoWheelBottomDialogFragment.getInstance(0));
                            bottomDialog.show(getSupportFragmentManager(), "BottomDialog");
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDown(String... permission) {
                            Toast.makeText(EditInfoActivity.this, "请开启相关权限，保证功能正常使用", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                            PermissionUtils.showToAppSettingDialog(EditInfoActivity.this);
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ImagePicker results are handled; the first picked image replaces any earlier
        // choice, so pathList never holds more than one path.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    String imgPath = images.get(0).path;
                    pathList.clear();
                    pathList.add(imgPath);
                    editInfoAdapter.setImage(pathList);
                }
            }

        }
    }
}
