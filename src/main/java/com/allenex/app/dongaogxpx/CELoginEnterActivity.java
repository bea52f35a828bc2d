/*
 * Login screen that takes an ID card number and a name, checks them on the device, and sends them
 * through the presenter for a second-step login. On success it saves the returned account to
 * preferences and opens the home screen. Text watchers copy the trimmed field values into
 * loginParamA and loginParamB and keep the login button enabled only while both are non-empty. The
 * button's click handler then requires the agreement box, validates both values and calls login().
 * The presenter answers through getSecondLogin or getSecondLoginError, and a bottom-sheet picker
 * fills in the organization label.
 */
package com.allenex.app.dongaogxpx;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.allenex.app.dongaogxpx.bean.CESecendUser;
import com.allenex.app.dongaogxpx.bean.YearInfo;
import com.allenex.app.dongaogxpx.fragment.OrganizationFragment;
import com.allenex.app.dongaogxpx.http.CELoginEnterApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.BottomDialog;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path instead of
 * by class.
 */
@Route(path = "/login/login_activity")
public class CELoginEnterActivity extends BaseMvpActivity<CELoginEnterPresenter, CELoginEnterContract.LoginEnterView> implements CELoginEnterContract.LoginEnterView {

    private TextView user_login_comment_tv1, user_login_comment_tv3;
    private BaseTextView user_login_btv_organization;
    private BaseImageView user_login_close;
    private TextView user_login_error_text;
    private LinearLayout user_login_type_prompt;
    private EditText user_login_edt1;
    private EditText user_login_edt2;
    private Button user_login_btn;
    private CheckBox app_cb_LoginActivity;
    private LinearLayout ll;
    private ImageView clearOneImage;
    private ImageView clearTwoImage;
    /**
     * One handler serves the close button, both clear icons, both agreement links and the login
     * button; it must exist before resetNormalLoginView attaches it to the button.
     */
    ButtonsListener btnButtonsListener;
    /**
     * Replaced by the server's bean in getSecondLogin; until then it is an empty placeholder.
     */
    private CESecendUser user = new CESecendUser();
    private BottomDialog bottomDialog;
    /**
     * Static, so the one-second click window in login() is shared by every instance of this
     * activity.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Filled by getSecondLogin from the JSON year list, then searched for the entry that matches
     * the user's current year.
     */
    private ArrayList<YearInfo> yearList;
    /**
     * Trimmed ID number and name, refreshed on every edit by checkEdtIsEmpty; the button stays
     * disabled until both hold text, so they are set before any click reaches validation.
     */
    private String loginParamA ;
    private String loginParamB ;

    @Override
    public void showDataError(String msg) {
        super.showDataError(msg);
        // Beyond the base handling, this stops any other loading indicator and, if an empty-view
        // layout is attached, shows its error state with the server message.
        hideOtherLoading();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError();
            mEmptyViewLayout.setDataErrorGoneOrDisplay(View.VISIBLE, View.VISIBLE);
            mEmptyViewLayout.setDataErrorMessage(msg);
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setEmptyGoneOrDisplay(View.VISIBLE, View.GONE);
        }
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyView) {
        super.setEmptyView(emptyView);
    }

    @Override
    public void showNetError(String msg) {
        super.showNetError(msg);
    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)//使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    public void userLoginOtherPlace(String message) {
        // Hides the loading indicator first, then shows the message in a dialog from the app-level
        // provider, reached by casting the application context.
        hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_loginenter_activity_main;
    }



    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public void initView() {
        // The whole row is the tap target for choosing an organization, not just the label inside
        // it.
        ll = findViewById(R.id.ll);
        //机构
        user_login_btv_organization = findViewById(R.id.user_login_btv_organization);
        //身份证号
        user_login_edt1 = findViewById(R.id.user_login_edt1);
        //姓名
        user_login_edt2 = findViewById(R.id.user_login_edt2);
        //登录错误提示框
        user_login_type_prompt = findViewById(R.id.user_login_type_prompt);
        //登录错误提示信息
        user_login_error_text = findViewById(R.id.user_login_error_text);
        //登录按钮
        user_login_btn = findViewById(R.id.user_login_btn);
        //清除已输入的内容
        clearOneImage = findViewById(R.id.user_login_edt1_one_clear);
        clearTwoImage = findViewById(R.id.user_login_edt1_two_clear);
        //用户服务协议
        user_login_comment_tv1 = findViewById(R.id.user_login_comment_tv1);
        //隐私政策
        user_login_comment_tv3 = findViewById(R.id.user_login_comment_tv3);
        //是否勾选
        app_cb_LoginActivity = findViewById(R.id.app_cb_LoginActivity);
        // Checking the agreement box clears any prompt left by a rejected login click; unchecking
        // it leaves the prompt as it is.
        app_cb_LoginActivity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    user_login_type_prompt.setVisibility(View.INVISIBLE);
                    user_login_error_text.setText("");
                }
            }
        });
        //关闭当前页面
        user_login_close = findViewById(R.id.user_login_close);

        //点击事件
        btnButtonsListener = new ButtonsListener();

        clearOneImage.setOnClickListener(btnButtonsListener);
        clearTwoImage.setOnClickListener(btnButtonsListener);
        user_login_comment_tv1.setOnClickListener(btnButtonsListener);
        user_login_comment_tv3.setOnClickListener(btnButtonsListener);
        user_login_close.setOnClickListener(btnButtonsListener);

        // Each tap builds a new BottomDialog with a fresh OrganizationFragment. A picked name only
        // updates the label, because login() still sends the partnerId stored in SharedPrefHelper.
        ButtonUtils.setClickListener(ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog = new BottomDialog();
                OrganizationFragment organizationFragment = OrganizationFragment.newInstance();
                bottomDialog.setFragment(organizationFragment);
                organizationFragment.setOnItemClickLitener(new OrganizationFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(String organization) {
                        user_login_btv_organization.setText(organization);
                    }
                });
                organizationFragment.setOnFinishClickListener(new OrganizationFragment.OnFinishClickListener() {
                    @Override
                    public void onFinishClick() {

                    }
                });
                bottomDialog.show(getSupportFragmentManager(), "BottomDialog");

            }
        });
    }

    @Override
    public void initData() {
        // Shows the stored partner name only when a partner id is already saved, so a first launch
        // keeps the layout's default label.
        if(!TextUtils.isEmpty(SharedPrefHelper.getInstance().getPartnerId())){
            user_login_btv_organization.setText(SharedPrefHelper.getInstance().getPartnerName());
        }
        // Watchers and the button listener are set up here, after initView has looked up every
        // view they use.
        resetNormalLoginView();
    }

    @Nullable
    @Override
    protected CELoginEnterPresenter initPresenter() {
        // The presenter gets its Retrofit service from the shared OkHttpUtils client.
        return new CELoginEnterPresenter(OkHttpUtils.getRetrofit().create(CELoginEnterApiService.class));
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    private void login() {
        long curClickTime = System.currentTimeMillis();
        // Clicks less than 1000 ms after the last accepted one are dropped without moving
        // lastClickTime. For example, after a click at t=4500, a click at t=5000 sends nothing,
        // and one at t=5600 goes through.
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;

            Map<String, String> params = new HashMap<>();
            // partnerId comes from preferences, not from the organization label, and the other two
            // values are the fields' trimmed text.
            params.put("partnerId", SharedPrefHelper.getInstance().getPartnerId());
            params.put("loginParamA", loginParamA);
            params.put("loginParamB", loginParamB);
            params.put("loginType", "2");
            mPresenter.secondLogin(params);
        }
    }

    @Override
    public void getSecondLoginError(String msg) {

        // Shows the server's message inline; checking the agreement box hides it again.
        user_login_type_prompt.setVisibility(View.VISIBLE);
        user_login_error_text.setText(msg);
    }

    @Override
    public void getSecondLogin(CESecendUser bean) {
        // Copies every account field the server returned into SharedPrefHelper before it leaves
        // for the home screen, so later screens can read them from preferences.
        user = bean;
        SharedPrefHelper.getInstance().setPartnerName(user.getPartnerName());
        SharedPrefHelper.getInstance().setPartnerId(user.getPartnerId());
        SharedPrefHelper.getInstance().setAccessToken(user.getMobileAccessToken());
        SharedPrefHelper.getInstance().setIsLogin(true);
        SharedPrefHelper.getInstance().setUserId(user.getUserID());
        SharedPrefHelper.getInstance().setLoginUsername(user.getUserCode());
        SharedPrefHelper.getInstance().setYearList(user.getYearList());
        // Reads the year list back out of BaseSp as JSON. The loop stores each entry whose
        // yearName equals the server's currentYear as curYear, so a later match overwrites an
        // earlier one.
        yearList = (ArrayList<YearInfo>) JSON.parseArray(BaseSp.getInstance().getYearList(), YearInfo.class);

        for (int i = 0; i < yearList.size(); i++) {
            if (bean.getCurrentYear().equals(yearList.get(i).getYearName())) {
                SharedPrefHelper.getInstance().setCurYear(JSON.toJSONString(yearList.get(i)));
            }
        }

        // If the stored current year is still empty after the loop, the first year in the list is
        // used.
        if (TextUtils.isEmpty(SharedPrefHelper.getInstance().getCurYear())) {
            SharedPrefHelper.getInstance().setCurYear(JSON.toJSONString(yearList.get(0)));
        }

        SharedPrefHelper.getInstance().setLoginUserCode(user.getUserCode());
        SharedPrefHelper.getInstance().setCurrentYear(user.getCurrentYear());
        SharedPrefHelper.getInstance().setRealname(user.getRealName());
        SharedPrefHelper.getInstance().setIdcardno(user.getIdCard());
        SharedPrefHelper.getInstance().setPhoneflag(user.getPhoneflag());
        SharedPrefHelper.getInstance().setFaceflag(user.getFaceflag());
        SharedPrefHelper.getInstance().setFacecheckmsg(user.getFacecheckmsg());
        SharedPrefHelper.getInstance().setIsappstudyphonecheck(user.getIsappstudyphonecheck());
        SharedPrefHelper.getInstance().setIsappstudyfacecheck(user.getIsappstudyfacecheck());
        SharedPrefHelper.getInstance().setCheckvalidatenum(user.getCheckvalidatenum());
        SharedPrefHelper.getInstance().setStudyvalidatenum(user.getStudyvalidatenum());
        SharedPrefHelper.getInstance().setStudychecknum(user.getStudychecknum());
        SharedPrefHelper.getInstance().setIsallelective(user.getIsallelective());
        SharedPrefHelper.getInstance().setIsquestionnaire(user.getIsquestionnaire());
        SharedPrefHelper.getInstance().setQuestionnairepos(user.getQuestionnairepos());

        // Opens the home screen with the "home" flag; this activity is not finished here.
        Intent intent = new Intent(this,CEHomeActivity.class);
        intent.putExtra("flag", "home");
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void resetNormalLoginView() {
        // Each watcher keeps its field's view id so that one watcher class can tell which clear
        // icon to toggle.
        user_login_edt1.addTextChangedListener(new MyWatcher(user_login_edt1.getId()));
        user_login_edt2.addTextChangedListener(new MyWatcher(user_login_edt2.getId()));
        user_login_btn.setEnabled(false);
        user_login_btn.setOnClickListener(btnButtonsListener);

        user_login_edt1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        user_login_edt2.setImeOptions(EditorInfo.IME_ACTION_DONE);
        user_login_edt1.setInputType(InputType.TYPE_TEXT_VARIATION_PHONETIC);
        user_login_edt2.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        // Shows the name as plain text, with no masking.
        user_login_edt2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    //关闭输入法
    private void hideKeyboard() {
        // Does nothing when no view has focus, since there is then no window token to hide the
        // keyboard from.
        View viewFocus = getCurrentFocus();
        if (viewFocus != null) {
            InputMethodManager imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imManager.hideSoftInputFromWindow(viewFocus.getWindowToken(), 0);
        }
    }

    //验证身份证号和姓名
    private boolean logInIsEmpty() {

        // The ID number is checked first, and each failure returns at once, so the user sees only
        // one toast per click.
        boolean isA = isIDNumber(loginParamA);
        if (!isA) {
            Toast.makeText(this, "您输入的身份证号有误，请重新输入", Toast.LENGTH_LONG).show();
            return false;
        }
        // The name must be longer than one character after trimming, so "李" fails and "李四" passes.
        boolean isB = nameString(loginParamB);
        if (!isB) {
            Toast.makeText(this, "您输入您的姓名", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    private boolean isIDNumber(String IDNumber) {
        // Null and empty input are rejected before the regex runs.
        if (IDNumber == null || "".equals(IDNumber)) {
            return false;
        }
        // 定义判别用户身份证号的正则表达式（15位或者18位，最后一位可以为字母）
        String regularExpression = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|" +
                "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        //假设18位身份证号码:41000119910101123X  410001 19910101 123X
        //^开头
        //[1-9] 第一位1-9中的一个      4
        //\\d{5} 五位数字           10001（前六位省市县地区）
        //(18|19|20)                19（现阶段可能取值范围18xx-20xx年）
        //\\d{2}                    91（年份）
        //((0[1-9])|(10|11|12))     01（月份）
        //(([0-2][1-9])|10|20|30|31)01（日期）
        //\\d{3} 三位数字            123（第十七位奇数代表男，偶数代表女）
        //[0-9Xx] 0123456789Xx其中的一个 X（第十八位为校验值）
        //$结尾
        //假设15位身份证号码:410001910101123  410001 910101 123
        //^开头
        //[1-9]                     第一位1-9中的一个      4
        //\\d{5}                    五位数字           10001（前六位省市县地区）
        //\\d{2}                    91（年份）
        //((0[1-9])|(10|11|12))     01（月份）
        //(([0-2][1-9])|10|20|30|31)01（日期）
        //\\d{3}$                   三位数字            123（第十五位奇数代表男，偶数代表女），15位身份证不含X

        boolean matches = IDNumber.matches(regularExpression);
        //判断第18位校验值
        if (matches) {
            // A matching 15-digit number is accepted on the regex alone; only 18-digit numbers
            // must also pass the checksum.
            if (IDNumber.length() == 18) {
                try {
                    char[] charArray = IDNumber.toCharArray();
                    //前十七位加权因子
                    int[] idCardWi = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
                    //这是除以11后，可能产生的11位余数对应的验证码
                    String[] idCardY = new String[]{"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
                    int sum = 0;
                    // Worked example with the sample 41000119910101123X: the weighted sum of the
                    // first 17 digits is 145, and 145 % 11 = 2. idCardY[2] is "X", which equals
                    // the last character, so the number is accepted.
                    for (int i = 0; i < idCardWi.length; i++) {
                        int current = Integer.parseInt(String.valueOf(charArray[i]));
                        int count = current * idCardWi[i];
                        sum += count;
                    }
                    char idCardLast = charArray[17];
                    // The remainder is always between 0 and 10, so it is a valid index into the
                    // 11-entry idCardY table.
                    int idCardMod = sum % 11;
                    // Both sides are upper-cased, so a trailing lowercase "x" is accepted like
                    // "X".
                    if (idCardY[idCardMod].toUpperCase().equals(String.valueOf(idCardLast).toUpperCase())) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return matches;
    }

    private boolean nameString(String s) {
        if (s.length() > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shared by both fields. onTextChanged toggles the matching clear icon, and afterTextChanged
     * re-checks whether login is allowed.
     */
    class MyWatcher implements TextWatcher {
        int mViweId;

        MyWatcher(int viewId) {
            super();
            mViweId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String text = charSequence.toString();
            // Compares the stored id with each field's id, because the same class is attached to
            // both fields.
            if (mViweId == user_login_edt1.getId()) {
                if (text.isEmpty()) {
                    // INVISIBLE keeps the icon's space in the layout, so the field does not shift
                    // when the icon appears.
                    clearOneImage.setVisibility(View.INVISIBLE);
                } else {
                    clearOneImage.setVisibility(View.VISIBLE);
                }
            } else if (mViweId == user_login_edt2.getId()) {
                if (text.isEmpty()) {
                    clearTwoImage.setVisibility(View.INVISIBLE);
                } else {
                    clearTwoImage.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every edit, including the programmatic setText("") calls made by the
            // clear icons.
            checkEdtIsEmpty();
        }
    }

    //判断两个输入框的内容是不是为空
    private void checkEdtIsEmpty() {
        // Trimming means input made only of spaces counts as empty and keeps the button disabled.
        loginParamA = user_login_edt1.getText().toString().trim();
        loginParamB = user_login_edt2.getText().toString().trim();

        if (TextUtils.isEmpty(loginParamA) || TextUtils.isEmpty(loginParamB)) {
            user_login_btn.setEnabled(false);
        } else {
            user_login_btn.setEnabled(true);
        }
    }

    class ButtonsListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_login_close:    //关闭登录界面
                    hideKeyboard();
                    finish();
                    break;

                case R.id.user_login_btn:    //登录
                    // The agreement box is checked before any validation; the keyboard is hidden
                    // on every path, so the prompt or toast is not covered.
                    if (!app_cb_LoginActivity.isChecked()) {
                        hideKeyboard();
                        user_login_error_text.setText("请勾选同意后进行操作");
                        user_login_type_prompt.setVisibility(View.VISIBLE);
                        return;
                    }
                    hideKeyboard();
                    // A failed check has already shown its toast, so the handler just returns
                    // without calling login().
                    boolean bool = logInIsEmpty();
                    if (!bool) return;
                    login();
                    break;

                case R.id.user_login_edt1_one_clear:    //清除登录页面身份证号
                    // Clearing the field triggers the watcher, which hides this icon and disables
                    // the login button.
                    user_login_edt1.setText("");
                    break;

                case R.id.user_login_edt1_two_clear:    //清除登录页面姓名
                    user_login_edt2.setText("");
                    break;

                case R.id.user_login_comment_tv1:  //用户协议跳转
                    Intent intent_tv1 = new Intent(CELoginEnterActivity.this, CEProtocolActivity.class);
                    // CEProtocolActivity receives the local asset page to show under the "message"
                    // extra and its heading under "title".
                    intent_tv1.putExtra("message", "file:///android_asset/serviceProtocol.html");
                    intent_tv1.putExtra("title", "用户服务协议");
                    startActivity(intent_tv1);
                    break;

                case R.id.user_login_comment_tv3:  //隐私政策跳转
                    Intent intent_tv2 = new Intent(CELoginEnterActivity.this, CEProtocolActivity.class);
                    intent_tv2.putExtra("message", "file:///android_asset/privacyProtocol.html");
                    intent_tv2.putExtra("title", "隐私政策");
                    startActivity(intent_tv2);
                    break;
            }
        }
    }
}
