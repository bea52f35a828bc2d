package com.allenex.lib.base_module.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.utils.AppManager;
import com.allenex.lib.base_module.view.BaseTextView;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Base of all screens. onCreate sets the layout (inside a toolbar frame when isShowToolBar()),
 * styles the status bar through ImmersionBar, registers the activity in AppManager and then runs
 * initView() and initData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private BaseTextView mToolbarTitle;
    private BaseTextView mRightView;
    private ImmersionBar mImmersionBar;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    /**
     * The account was logged in on another device (result code 9).
     */
    public abstract void userLoginOtherPlace(String msg);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentView();
        mImmersionBar = ImmersionBar.with(this);
        if (isNeedSetStatusBar()) {
            setStatusBarColor(mImmersionBar);
        }
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
    }

    private void setupContentView() {
        int layoutId = getLayoutId();
        if (!isShowToolBar()) {
            if (layoutId != 0) {
                setContentView(layoutId);
            }
            return;
        }
        setContentView(R.layout.base_activity_toolbar);
        mToolbar = findViewById(R.id.base_toolbar);
        mToolbarTitle = findViewById(R.id.base_toolbar_title);
        mRightView = findViewById(R.id.base_toolbar_right);
        if (layoutId != 0) {
            ViewGroup content = findViewById(R.id.base_fl_content);
            getLayoutInflater().inflate(layoutId, content, true);
        }
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is the centred TextView, not the action bar's own title.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Whether the layout is shown under the base toolbar (default true).
     */
    protected boolean isShowToolBar() {
        return true;
    }

    /**
     * Whether setStatusBarColor is applied in onCreate (default true).
     */
    protected boolean isNeedSetStatusBar() {
        return true;
    }

    /**
     * Styles the status bar; init() must come last. Default: primary colour with dark icons.
     */
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .init();
    }

    public ImmersionBar getImmersionBar() {
        return mImmersionBar;
    }

    /**
     * The base toolbar; null when isShowToolBar() is false.
     */
    public Toolbar getToolbar() {
        return mToolbar;
    }

    public TextView getToolbarTitle() {
        return mToolbarTitle;
    }

    /**
     * Text button at the right end of the toolbar, hidden until a screen shows it.
     */
    public BaseTextView getRightView() {
        return mRightView;
    }

    public void setToolBarTitle(String title) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        AppManager.getAppManager().removeActivity(this);
    }
}
