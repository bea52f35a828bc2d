/*
 * Shown after repeated failed face checks, this screen tells the user how many times they failed
 * and leads them to UpPhotoActivity to upload documents for manual review. The intent extra
 * fromFlag picks which stored failure count is shown, and it is passed on to both the upload
 * screen and the login hand-off. On Android 6.0 and later it first makes sure storage and camera
 * permissions are granted. It requests them through PermissionUtils, and the flow finishes in
 * onRequestPermissionsResult. Both the toolbar home button and the back key leave through toLogin
 * instead of returning to the previous screen.
 */
package com.allenex.lib.facecheck_module;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.PermissionUtils;
import com.allenex.lib.base_module.view.BaseTextView;

/**
 * 认证失败
 */
@Route(path = "/face/authFail_activity")
public class AuthFailActivity extends BaseActivity {
    private BaseTextView face_tv_button_AuthFailActivity;
    private BaseTextView face_tv_failtip_AuthFailActivity;
    private String fromFlag;
    private String failNum;
    /**
     * Links the request made in checkPermissions to the matching case in
     * onRequestPermissionsResult, so both must use this value.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    //权限列表
    protected String[] needPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    @Override
    public int getLayoutId() {
        return R.layout.face_activity_authfail;
    }

    @Override
    public void initView() {
        setToolBarTitle("身份验证");
        face_tv_button_AuthFailActivity = (BaseTextView)findViewById(R.id.face_tv_button_AuthFailActivity);
        face_tv_failtip_AuthFailActivity = (BaseTextView)findViewById(R.id.face_tv_failtip_AuthFailActivity);
        fromFlag = getIntent().getStringExtra("fromFlag");

        // A fromFlag of "1" reads the check failure count; any other value, null included, reads
        // the study count. The count is a stored string and is shown as is.
        if ("1".equals(fromFlag)) {
            failNum = BaseSp.getInstance().getCheckvalidatenum();
        } else {
            failNum = BaseSp.getInstance().getStudyvalidatenum();
        }


        face_tv_failtip_AuthFailActivity.setText("您已连续验证失败" + failNum + "次,请上传承诺书及身份证照片,提交客服人工审核");
    }

    @Override
    public void initData() {
        fromFlag = getIntent().getStringExtra("fromFlag");

        ButtonUtils.setClickListener(face_tv_button_AuthFailActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions apply only when both the device and the app's target SDK are
                // at API 23 or higher. Otherwise the upload screen opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    checkPermissions(needPermissions);
                } else {
                    startActivity(new Intent(AuthFailActivity.this, UpPhotoActivity.class).putExtra("fromFlag", fromFlag));
                }
            }
        });
    }

    private void checkPermissions(final String... permissions) {
        try {
            // If everything is already granted, the upload screen opens at once. After either kind
            // of earlier denial it asks again for the full list, and the outcome arrives in
            // onRequestPermissionsResult.
            PermissionUtils.checkMorePermissions(AuthFailActivity.this, permissions, new PermissionUtils.PermissionCheckCallBack() {

                @Override
                public void onHasPermission() {
                    startActivity(new Intent(AuthFailActivity.this, UpPhotoActivity.class).putExtra("fromFlag", fromFlag));
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    PermissionUtils.requestMorePermissions(AuthFailActivity.this, permissions, PERMISSON_REQUESTCODE);
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    PermissionUtils.requestMorePermissions(AuthFailActivity.this, permissions, PERMISSON_REQUESTCODE);
                }
            });
        } catch (Throwable throwable) {
        }
    }

    @TargetApi(value = 23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        switch (requestCode) {
            case PERMISSON_REQUESTCODE:
                // Re-checks needPermissions itself instead of reading the result arrays. If
                // granted, it opens the upload screen; a plain denial shows a toast; a denial with
                // don't-ask-again offers the app settings dialog.
                PermissionUtils.onRequestMorePermissionsResult(this, needPermissions,
                        new PermissionUtils.PermissionCheckCallBack() {
                            @Override
                            public void onHasPermission() {
                                startActivity(new Intent(AuthFailActivity.this, UpPhotoActivity.class).putExtra("fromFlag", fromFlag));
                            }

                            @Override
                            public void onUserHasAlreadyTurnedDown(String... permission) {

                                Toast.makeText(AuthFailActivity.this, "请开启相关权限，保证功能正常使用", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                                PermissionUtils.showToAppSettingDialog(AuthFailActivity.this);
                            }
                        });
                break;


        }
    }

    @Override
    public void userLoginOtherPlace(String rspMsg) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            toLogin();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Hands off to the app provider obtained from BaseApplication, passing fromFlag along.
     */
    private void toLogin() {
        ((BaseApplication) BaseApplication.getContext()).getAppProvider().approveFailerToLogin(this, fromFlag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to toLogin, so the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toLogin();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
