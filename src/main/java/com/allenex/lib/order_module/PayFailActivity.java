/*
 * Screen shown after a failed payment. It titles the toolbar, and both the toolbar home button and
 * the hardware back key go to the home route instead of the previous screen. It also holds a dial
 * flow gated on the CALL_PHONE permission. When the permission is granted, the dialer opens with a
 * preset number. Otherwise the permission is requested, and the answer is handled in
 * onRequestPermissionsResult.
 */
package com.allenex.lib.order_module;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.utils.PermissionUtils;

/**
 * 支付失败页面
 */
@Route(path = "/order/buyfail_activity")
public class PayFailActivity extends BaseActivity {
    /**
     * Request code that ties the permission answer in onRequestPermissionsResult back to this
     * screen's request.
     */
    private static final int MY_PERMISSIONS_REQUEST = 0x65;

    @Override
    public void userLoginOtherPlace(String msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.order_activity_payfail;
    }

    private LinearLayout ll;
    private final String PERMISSION_CALL = Manifest.permission.CALL_PHONE;
    @Override
    public void initView() {
        setToolBarTitle("\u652f\u4ed8\u5931\u8d25");

    }

    @Override
    public void initData() {
        getIntent().getStringExtra("payBillId");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            toMain();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run and back always
        // leads home.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的是回退键
            toMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toMain() {
        // The empty argument selects the home route's default target, unlike the "study" argument
        // used after a successful payment.
        RouterUtils.goHome("");
    }

    private void requestPermission() {
        // If the permission is already held, the dialer opens at once; in both refusal cases the
        // permission is requested again, and the answer arrives in onRequestPermissionsResult.
        PermissionUtils.checkPermission(this, PERMISSION_CALL, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                PermissionUtils.requestPermission(PayFailActivity.this, PERMISSION_CALL, MY_PERMISSIONS_REQUEST);
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtils.requestPermission(PayFailActivity.this, PERMISSION_CALL, MY_PERMISSIONS_REQUEST);
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers for other request codes are left to the superclass call above.
        if (requestCode == MY_PERMISSIONS_REQUEST) {
            PermissionUtils.onRequestPermissionResult(this, PERMISSION_CALL, grantResults, new PermissionUtils.PermissionCheckCallBack() {
                @Override
                public void onHasPermission() {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                    startActivity(intent);
                }

                @Override
                public void onUserHasAlreadyTurnedDown(String... permission) {
                    // A plain refusal only shows a toast, so the user can be asked again later.
                    Toast.makeText(PayFailActivity.this, "\u8bf7\u5f00\u542f\u76f8\u5173\u6743\u9650\uff0c\u4fdd\u8bc1\u529f\u80fd\u6b63\u5e38\u4f7f\u7528", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    // A refusal with "don't ask again" can no longer be re-requested, so the user
                    // is sent toward the app settings dialog instead.
                    PermissionUtils.showToAppSettingDialog(PayFailActivity.this);
                }
            });
        }
    }
}
