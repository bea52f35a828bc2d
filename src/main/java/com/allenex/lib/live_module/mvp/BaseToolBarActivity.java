/*
 * Activity base that stacks a toolbar above the subclass's content in a vertical parent layout. It
 * uses a CommonToolbar found in the content under the toolbar id, or inflates a default one when
 * none is found. Because the layout is built inside BaseActivity.onCreate, mToolbar is set before
 * this class's onCreate installs it as the support action bar. Title calls are sent to the
 * toolbar, and the up arrow acts like back.
 */
package com.allenex.lib.live_module.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.allenex.lib.live_module.R;
import com.allenex.lib.live_module.mvp.toolbar.CommonToolbar;

public abstract class BaseToolBarActivity extends BaseActivity {

    /**
     * Package-private so the simple toolbar subclass in this package can set it. It stays null
     * when ignoreCommonToolbar() returns true.
     */
    CommonToolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置toolbar
        if (mToolbar != null) {
            // This block only runs if getLayoutView, called during super.onCreate, found or
            // created a toolbar.
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(displayShowTitle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUp());
        }
    }

    @Override
    protected View getLayoutView(@LayoutRes int id) {
        LayoutInflater layoutInflater = getLayoutInflater();
        LinearLayout parentView = (LinearLayout) layoutInflater.inflate(R.layout.lib_base_tool_bar_parent, null, false);
        View contentView = layoutInflater.inflate(getLayoutRes(), null, false);
        // A toolbar with the toolbar id inside the content is used in place. It must be a
        // CommonToolbar; a view of another type there is ignored and a default toolbar is
        // inflated.
        if (!ignoreCommonToolbar()) {
            View toolBar = contentView.findViewById(R.id.toolbar);
            if (toolBar instanceof CommonToolbar) {
                mToolbar = (CommonToolbar) toolBar;
            }
            if (mToolbar == null) {
                mToolbar = (CommonToolbar) layoutInflater.inflate(R.layout.lib_base_tool_bar_inflate, parentView, false);
                // The default toolbar is added before the content, so it sits at the top of the
                // layout.
                parentView.addView(mToolbar);
            }
        }
        parentView.addView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        );
        return parentView;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mToolbar != null) {
            mToolbar.setTitleText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (mToolbar != null) {
            mToolbar.setTitleText(titleId);
        }
    }

    protected boolean displayShowTitle() {
        return false;
    }

    protected boolean displayHomeAsUp() {
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The isFinishing check avoids a second back action while the activity is already closing.
        // It returns true whether or not back was triggered.
        if (!isFinishing()) {
            onBackPressed();
        }
        return true;
    }

    public CommonToolbar getToolbar() {
        return mToolbar;
    }

    /**
     * 忽略通用的 ToolBar
     */
    protected boolean ignoreCommonToolbar() {
        return false;
    }
}
