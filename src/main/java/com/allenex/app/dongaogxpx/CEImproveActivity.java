/*
 * Runs the feedback screen: the user picks one of four feedback types, writes a description,
 * enters a phone number and may attach up to four pictures. A picked image comes back through
 * onActivityResult, which appends its file path to pathList and a rounded drawable to imageList;
 * the two lists stay aligned by index, and refresh() shows entry i in on-screen slot i. Delete
 * buttons remove the same index from both lists. Submit validates the input on the UI thread, then
 * starts run() on a new thread, which encodes each path to bytes and passes type, remark, phone
 * and the image bytes to the presenter; the success callback shows a toast and closes the screen.
 */
package com.allenex.app.dongaogxpx;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.allenex.app.dongaogxpx.http.CEImproveApiService;
import com.allenex.app.dongaogxpx.view.CEEditTextWithDel;
import com.allenex.app.dongaogxpx.view.CELimitScrollEditText;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.PermissionUtils;
import com.allenex.lib.base_module.widget.BottomDialog;
import com.allenex.lib.facecheck_module.bean.UpPhotoBean;
import com.allenex.lib.facecheck_module.fragment.NoWheelBottomDialogFragment;
import com.allenex.lib.facecheck_module.utils.CommonUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @describe  反馈建议
 */

public class CEImproveActivity extends BaseMvpActivity<CEImprovePresenter, CEImproveContract.ImproveEnterView>
        implements CEImproveContract.ImproveEnterView, Runnable {

    /**
     * Feedback type choices; ButtonsListener keeps exactly one selected and sets status to that
     * choice's number.
     */
    TextView improve_text_one;
    TextView improve_text_two;
    TextView improve_text_three;
    TextView improve_text_four;

    /**
     * Thumbnail views for slots one to four, filled from imageList by refresh().
     */
    ImageView improve_image_one;
    ImageView improve_image_two;
    ImageView improve_image_three;
    ImageView improve_image_four;

    /**
     * Containers for the four slots; refresh() shows the first n of them, where n is the image
     * count.
     */
    RelativeLayout improve_image_r_one;
    RelativeLayout improve_image_r_two;
    RelativeLayout improve_image_r_three;
    RelativeLayout improve_image_r_four;

    /**
     * Shown or hidden by refresh() along with the slot count: all three are visible with no image,
     * view_three is hidden with one, view_two and view_three with two, and all three with three or
     * four.
     */
    View improve_view_one;
    View improve_view_two;
    View improve_view_three;

    /**
     * Delete button n removes index n-1 from both pathList and imageList.
     */
    Button improve_image_delete_one;
    Button improve_image_delete_two;
    Button improve_image_delete_three;
    Button improve_image_delete_four;

    /**
     * Tapping this view opens the picture picker dialog; refresh() hides it once four images are
     * attached.
     */
    ImageView improve_phone;
    /**
     * Description field, looked up inside limitScrollEditText; submit rejects it when empty.
     */
    EditText improve_content;
    /**
     * Phone field; submit requires it to be non-empty and to pass isPhone.
     */
    CEEditTextWithDel editTextWithDelText;
    //bottomSheetDialog
    private BottomDialog bottomDialog;

    //存储返回的图片路径
    private List<String> pathList = new LinkedList<>();
    //转化成的字节流
    private List<byte[]> bytes = new LinkedList<>();
    //存储的圆角图片
    private List<RoundedBitmapDrawable> imageList = new LinkedList<>();

    /**
     * Passed to requestMorePermissions and matched in onRequestPermissionsResult to route the
     * answer back.
     */
    private final static int PERMISSON_REQUESTCODE = 0;
    /**
     * Sent as "type"; holds "1" to "4" for the selected choice, and starts at "1" to match
     * improve_text_one being selected in initView.
     */
    private String status = "1";

    /**
     * Both must be granted on API 23+ before the picker dialog opens.
     */
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Wrapper around the description field; initView caps it at 500 characters.
     */
    CELimitScrollEditText limitScrollEditText;

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        // Dark status bar icons over a white status bar, with content laid out below it.
        immersionBar.statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.white).init();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void userLoginOtherPlace(String loginMsg) {
      // Hides the loading dialog that submit opened before the application's provider shows the
      // message dialog.
      hideOtherLoading();
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().showDialog(this, loginMsg);
    }

    @Nullable
    @Override
    protected CEImprovePresenter initPresenter() {
        // The presenter gets a Retrofit implementation of CEImproveApiService built from the
        // shared OkHttpUtils instance.
        return new CEImprovePresenter(OkHttpUtils.getRetrofit().create(CEImproveApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_improve_activity_main;
    }

    @Override
    public void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//屏幕不会被弹出的键盘所顶起

        initEmptyViewLayout(R.id.improveactivity);//emptylayout第4步

        setToolBarTitle("反馈建议");

        ScrollView mScrollView = (ScrollView)findViewById(R.id.improve_scrollview);
        limitScrollEditText = (CELimitScrollEditText) findViewById(R.id.limitScrollEditText);
        // Caps the description at 500 characters.
        limitScrollEditText.setMaxLength(500);//设置最大长度
        limitScrollEditText.setHint("描述您所遇到的问题和建议，可附带截图");// 设置提示文字

        improve_content = (EditText) limitScrollEditText.findViewById(R.id.improve_suggest);

        improve_content.addTextChangedListener(new MyWatcher(improve_content.getId()));

        editTextWithDelText = (CEEditTextWithDel) findViewById(R.id.editTextWithDelText);

        editTextWithDelText.addTextChangedListener(new MyWatcher(editTextWithDelText.getId()));

        improve_text_one = (TextView) findViewById(R.id.improve_text_one);
        // Matches the default status "1" so the screen and the sent type agree before any tap.
        improve_text_one.setSelected(true);

        improve_text_two = (TextView) findViewById(R.id.improve_text_two);
        improve_text_three = (TextView) findViewById(R.id.improve_text_three);
        improve_text_four = (TextView) findViewById(R.id.improve_text_four);

        improve_phone = (ImageView) findViewById(R.id.improve_photo);

        improve_image_r_one = (RelativeLayout) findViewById(R.id.improve_image_r_one);
        improve_image_r_two = (RelativeLayout) findViewById(R.id.improve_image_r_two);
        improve_image_r_three = (RelativeLayout) findViewById(R.id.improve_image_r_three);
        improve_image_r_four = (RelativeLayout) findViewById(R.id.improve_image_r_four);

        improve_image_one = (ImageView) findViewById(R.id.improve_image_one);
        improve_image_two = (ImageView) findViewById(R.id.improve_image_two);
        improve_image_three = (ImageView) findViewById(R.id.improve_image_three);
        improve_image_four = (ImageView) findViewById(R.id.improve_image_four);

        improve_view_one = (View) findViewById(R.id.improve_view_one);
        improve_view_two = (View) findViewById(R.id.improve_view_two);
        improve_view_three = (View) findViewById(R.id.improve_view_three);

        improve_image_delete_one = (Button) findViewById(R.id.improve_image_delete_one);
        improve_image_delete_two = (Button) findViewById(R.id.improve_image_delete_two);
        improve_image_delete_three = (Button) findViewById(R.id.improve_image_delete_three);
        improve_image_delete_four = (Button) findViewById(R.id.improve_image_delete_four);

        Button improve_submit = (Button) findViewById(R.id.improve_submit);

        //使用同一个监听器
        ButtonsListener btnButtonsListener = new ButtonsListener();

        // All taps go through one listener that switches on the view id.
        improve_text_one.setOnClickListener(btnButtonsListener);
        improve_text_two.setOnClickListener(btnButtonsListener);
        improve_text_three.setOnClickListener(btnButtonsListener);
        improve_text_four.setOnClickListener(btnButtonsListener);
        improve_phone.setOnClickListener(btnButtonsListener);
        improve_image_delete_one.setOnClickListener(btnButtonsListener);
        improve_image_delete_two.setOnClickListener(btnButtonsListener);
        improve_image_delete_three.setOnClickListener(btnButtonsListener);
        improve_image_delete_four.setOnClickListener(btnButtonsListener);
        improve_submit.setOnClickListener(btnButtonsListener);

        //解决Ecitext嵌套在scrollview中 scrollview不滑动的问题
        improve_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the surrounding ScrollView from taking the gesture so the text field can
                // scroll its own content; returning false still lets the EditText handle the
                // touch.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // Flat white toolbar with dark title text and a custom back icon.
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));
    }

    @Override
    public void getSaveFeedBackForApp(Map<String, String> bean) {
    }

    @Override
    public void improveUpdateSuccess(UpPhotoBean bean) {
        // Uses the application context so the toast is not tied to this activity, which finishes
        // right after.
        Toast.makeText(BaseApplication.getContext(), "提交成功", Toast.LENGTH_LONG).show();
        finish();
    }

    class ButtonsListener implements View.OnClickListener {

        public ButtonsListener() {

        }

        @Override
        public void onClick(View view) {
            int _id = view.getId();

            switch (_id) {
                // Each type case selects only the tapped choice and clears the other three;
                // tapping improve_text_three, for example, sets status to "3".
                case R.id.improve_text_one:
                    improve_text_one.setSelected(true);
                    improve_text_two.setSelected(false);
                    improve_text_three.setSelected(false);
                    improve_text_four.setSelected(false);
                    status = "1";
                    break;
                case R.id.improve_text_two:
                    improve_text_one.setSelected(false);
                    improve_text_two.setSelected(true);
                    improve_text_three.setSelected(false);
                    improve_text_four.setSelected(false);
                    status = "2";
                    break;
                case R.id.improve_text_three:
                    improve_text_one.setSelected(false);
                    improve_text_two.setSelected(false);
                    improve_text_three.setSelected(true);
                    improve_text_four.setSelected(false);
                    status = "3";
                    break;
                case R.id.improve_text_four:
                    improve_text_one.setSelected(false);
                    improve_text_two.setSelected(false);
                    improve_text_three.setSelected(false);
                    improve_text_four.setSelected(true);
                    status = "4";
                    break;

                case R.id.improve_photo:
                    //适配android 6.0权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                        checkPermissions(needPermissions);
                    } else {
                        bottomDialog = new BottomDialog();
                        bottomDialog.setFragment(NoWheelBottomDialogFragment.getInstance(0));
                        bottomDialog.show(getSupportFragmentManager(),"BottomDialog");
                    }

                    break;

                case R.id.improve_image_delete_one:
                    // The size guard lets a delete on an empty slot do nothing. Removing from both
                    // lists at the same index keeps them aligned, and later images move down one
                    // slot: with three images, deleting slot one moves the old second image into
                    // slot one, and refresh() then shows two slots.
                    if (imageList.size() >= 1) {
                        pathList.remove(0);
                        imageList.remove(0);
                    }
                    refresh();
                    break;

                case R.id.improve_image_delete_two:
                    if (imageList.size() >= 2) {
                        pathList.remove(1);
                        imageList.remove(1);
                    }
                    refresh();
                    break;

                case R.id.improve_image_delete_three:
                    if (imageList.size() >= 3) {
                        pathList.remove(2);
                        imageList.remove(2);
                    }
                    refresh();
                    break;

                case R.id.improve_image_delete_four:
                    if (imageList.size() >= 4) {
                        pathList.remove(3);
                        imageList.remove(3);
                    }
                    refresh();
                    break;
                case R.id.improve_submit:
                    // Checks run in order: empty description, empty phone, then phone format; each
                    // failure shows its own toast and returns before any loading dialog appears.
                    String content = improve_content.getText().toString();
                    String phone = editTextWithDelText.getText().toString();

                    if (content.isEmpty()) {
                        Toast.makeText(BaseApplication.getContext(), "请输入问题描述", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (phone.isEmpty()) {
                        Toast.makeText(BaseApplication.getContext(), "请输入手机号", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!isPhone(phone)) {
                        Toast.makeText(BaseApplication.getContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The loading dialog is shown first; run() then decodes and compresses the
                    // images on the new thread instead of the UI thread.
                    showDialogLoading();
                    Thread thListener = new Thread(CEImproveActivity.this);
                    thListener.start();
                    break;
            }
        }
    }

    protected void scrollVertical(final ScrollView scrollView,  final int to) {
        // Posted to the view's message queue to run after 100 ms, not at once.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, to);
            }
        }, 100);
    }

    protected void scrollToShowSubmitBtn(final ScrollView scrollView) {
        // Switches to resize mode so the keyboard shrinks the window, then scrolls by the full
        // ScrollView height after two 100 ms posts; ScrollView clamps scrollTo, so this lands at
        // the bottom.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//屏幕会被弹出的键盘所顶起
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollVertical(scrollView, scrollView.getHeight());
            }
        }, 100);
    }

    /*验证手机格式*/
    private boolean isPhone(String phone) {
        // Accepts exactly eleven digits starting with 1: "12345678901" passes, while a ten-digit
        // string or one with a leading "+" or spaces fails.
        String telRegex = "^1[0-9]{10}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    //EditText监听器
    class MyWatcher implements TextWatcher {

        int mViweId;
        MyWatcher(int id) {
            mViweId = id;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int count, int before,
                                      int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int before, int count,
                                  int after) {
            s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    //多张图片上传处理
    @Override
    public void run() {

        // Text is read again here, after the UI thread has validated it.
        String remark = improve_content.getText().toString();
        String phone = editTextWithDelText.getText().toString();

        // Each path becomes one entry in bytes, in pathList order, so byte entry i belongs to
        // on-screen slot i.
        // Start from an empty list: a previous submit (e.g. a failed one) already filled it.
        bytes.clear();
        for (int i = 0; i < pathList.size(); i++) {
            // Each stored path is decoded from disk and turned into a byte array by
            // CommonUtils.compressImageToBytes.
            Bitmap smallBitmap = BitmapFactory.decodeFile(pathList.get(i));
            byte[] compressImageToBytes = CommonUtils.compressImageToBytes(smallBitmap);
            bytes.add(compressImageToBytes);
        }

        // Form fields go out under the keys type, remark and phone.
        Map<String, String> bean = new HashMap<>();
        bean.put("type",status);
        bean.put("remark",remark);
        bean.put("phone",phone);

        // Image slots without a picture are passed as null, so the presenter always gets four
        // image arguments in slot order; with two images, for example, the call is bytes(0),
        // bytes(1), null, null.
        switch (bytes.size()) {
            case 0:
                mPresenter.improveUpdate(bean, null, null, null, null);
                break;
            case 1:
                //传参
                mPresenter.improveUpdate(bean, bytes.get(0), null, null, null);
                break;
            case 2:
            //传参
            mPresenter.improveUpdate(bean, bytes.get(0), bytes.get(1), null, null);
            break;
            case 3:
                //传参
            mPresenter.improveUpdate(bean, bytes.get(0), bytes.get(1), bytes.get(2), null);
            break;
            case 4:
                //传参
            mPresenter.improveUpdate(bean, bytes.get(0), bytes.get(1), bytes.get(2), bytes.get(3));
            break;
        }
    }
    //压缩图片大小
    private Bitmap compressBitmap(Bitmap originalImage, long maxSizeByte) {
        // Encodes to JPEG at quality 100, then while the output size in kilobytes (bytes / 1024)
        // exceeds maxSizeByte it re-encodes at the current quality and lowers the quality by 10;
        // the final bytes are decoded back into a new Bitmap.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int qulity = 100;
        originalImage.compress(Bitmap.CompressFormat.JPEG, qulity, outputStream);

        while (outputStream.toByteArray().length / 1024 > maxSizeByte) {
            outputStream.reset();
            originalImage.compress(Bitmap.CompressFormat.JPEG, qulity, outputStream);
            qulity -= 10;
        }

        Bitmap newBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream.toByteArray()), null, null);

        return newBitmap;
    }

    //选择完图片进行处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1004 with a non-null extra_result_items list adds an image; any other
        // result leaves both lists unchanged.
        if (resultCode == 1004) {
            if (data != null) {
                //返回图片集合
                ArrayList<ImageItem> imagePathList = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (imagePathList != null) {
                    // Only the first returned item is used, so each pick adds one image.
                    String imgPath = imagePathList.get(0).path;
                    pathList.add(imgPath);

                    /**
                     * 圆角加载器
                     */
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), imgPath);
                    // The corner radius comes from the y10 dimension resource.
                    circularBitmapDrawable.setCornerRadius(getResources().getDimension(R.dimen.y10));
                    // Appended right after its path so imageList index i and pathList index i
                    // refer to the same picture.
                    imageList.add(circularBitmapDrawable);

                    //刷新布局
                    refresh();
                }
            }
        }
    }

    public void refresh() {

        // No images: every slot hides and the picker plus all three views show; the thumbnail
        // views keep their old drawables but stay hidden.
        if (imageList.size() <= 0) {
            improve_image_r_one.setVisibility(View.GONE);
            improve_image_r_two.setVisibility(View.GONE);
            improve_image_r_three.setVisibility(View.GONE);
            improve_image_r_four.setVisibility(View.GONE);
            improve_phone.setVisibility(View.VISIBLE);
            improve_view_one.setVisibility(View.VISIBLE);
            improve_view_two.setVisibility(View.VISIBLE);
            improve_view_three.setVisibility(View.VISIBLE);
        } else {
            // Each pass fills thumbnail i and sets every visibility, so the final layout is the
            // one for the last index. With two images, pass 0 fills slot one, then pass 1 fills
            // slot two, shows slots one and two, and hides view_two and view_three.
            for (int i = 0; i < imageList.size(); i++) {
                // 判断位置
                switch (i) {
                    case 0:
                        improve_image_one.setImageDrawable(imageList.get(i));
                        improve_image_r_one.setVisibility(View.VISIBLE);
                        improve_image_r_two.setVisibility(View.GONE);
                        improve_image_r_three.setVisibility(View.GONE);
                        improve_image_r_four.setVisibility(View.GONE);
                        improve_phone.setVisibility(View.VISIBLE);
                        improve_view_one.setVisibility(View.VISIBLE);
                        improve_view_two.setVisibility(View.VISIBLE);
                        improve_view_three.setVisibility(View.GONE);
                        break;
                    case 1:
                        improve_image_two.setImageDrawable(imageList.get(i));
                        improve_image_r_one.setVisibility(View.VISIBLE);
                        improve_image_r_two.setVisibility(View.VISIBLE);
                        improve_image_r_three.setVisibility(View.GONE);
                        improve_image_r_four.setVisibility(View.GONE);
                        improve_phone.setVisibility(View.VISIBLE);
                        improve_view_one.setVisibility(View.VISIBLE);
                        improve_view_two.setVisibility(View.GONE);
                        improve_view_three.setVisibility(View.GONE);
                        break;
                    case 2:
                        improve_image_three.setImageDrawable(imageList.get(i));
                        improve_image_r_one.setVisibility(View.VISIBLE);
                        improve_image_r_two.setVisibility(View.VISIBLE);
                        improve_image_r_three.setVisibility(View.VISIBLE);
                        improve_image_r_four.setVisibility(View.GONE);
                        improve_phone.setVisibility(View.VISIBLE);
                        improve_view_one.setVisibility(View.GONE);
                        improve_view_two.setVisibility(View.GONE);
                        improve_view_three.setVisibility(View.GONE);
                        break;
                    case 3:
                        improve_image_four.setImageDrawable(imageList.get(i));
                        improve_image_r_one.setVisibility(View.VISIBLE);
                        improve_image_r_two.setVisibility(View.VISIBLE);
                        improve_image_r_three.setVisibility(View.VISIBLE);
                        improve_image_r_four.setVisibility(View.VISIBLE);
                        // With four images the picker view hides, so a fifth cannot be added.
                        improve_phone.setVisibility(View.GONE);
                        improve_view_one.setVisibility(View.GONE);
                        improve_view_two.setVisibility(View.GONE);
                        improve_view_three.setVisibility(View.GONE);
                        break;
                }

            }
        }
    }
    /**
     * 使用第三方权限框架打开相机，读写权限
     */
    private void checkPermissions(final String... permissions) {

        // When all permissions are already held the picker dialog opens; after either kind of
        // earlier denial the same permissions are requested again with PERMISSON_REQUESTCODE. Any
        // Throwable is caught and ignored, and then no dialog opens.
        try {
            PermissionUtils.checkMorePermissions(this, permissions, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    bottomDialog = new BottomDialog();
                    bottomDialog.setFragment(NoWheelBottomDialogFragment.getInstance(0));
                    bottomDialog.show(getSupportFragmentManager(),"BottomDialog");
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    PermissionUtils.requestMorePermissions(CEImproveActivity.this, permissions,
                            PERMISSON_REQUESTCODE);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    PermissionUtils.requestMorePermissions(CEImproveActivity.this, permissions,
                            PERMISSON_REQUESTCODE);
                }
            });
        } catch (Throwable throwable) {
        }


    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSON_REQUESTCODE:
                // Re-checks needPermissions: if all are granted the picker dialog opens, a plain
                // denial shows a toast, and a denial with "don't ask again" offers the app
                // settings dialog. Other request codes are ignored.
                PermissionUtils.onRequestMorePermissionsResult(this, needPermissions,
                        new PermissionUtils.PermissionCheckCallBack() {
                            @Override
                            public void onHasPermission() {
                                bottomDialog = new BottomDialog();
                                bottomDialog.setFragment(NoWheelBottomDialogFragment.getInstance(0));
                                bottomDialog.show(getSupportFragmentManager(),"BottomDialog");
                            }

                            @Override
                            public void onUserHasAlreadyTurnedDown(String... permission) {
                                Toast.makeText(CEImproveActivity.this, "请开启相关权限，保证功能正常使用", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                                PermissionUtils.showToAppSettingDialog(CEImproveActivity.this);
                            }
                        });
                break;
            default:
                break;
        }

    }
}
