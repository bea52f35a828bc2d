/*
 * Supplies a ready-made activity base whose layout is a shared parent holding a toolbar and a
 * MultipleStatusView, with the subclass's content placed inside that status view. Subclasses only
 * supply getLayoutRes() and get toolbar and loading, empty, error, no-network and no-permission
 * screens from BaseToolBarStatusActivity without declaring their own toolbar or status view.
 */
package com.allenex.lib.live_module.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import com.allenex.lib.live_module.R;
import com.allenex.lib.live_module.mvp.toolbar.CommonToolbar;

/**
 * 简单Viewer架构的Activity， 只需继承本类，不需要重写toolbar和multiple status view就可以获得
 * 错误、无网络等基础功能。
 * <code> 例子：
 * public class SimpleActivity extends AbstractSimpleToolBarActivity {
 *     ...
 * }
 * </code>
 */
public abstract class AbstractSimpleToolBarActivity extends BaseToolBarStatusActivity {
    /**
     * Replaces the toolbar-lookup layout of BaseToolBarActivity. It runs from
     * BaseActivity.onCreate, so mToolbar is already set when BaseToolBarActivity.onCreate installs
     * it as the action bar. The id argument is not used; the content always comes from
     * getLayoutRes().
     */
    @Override
    protected View getLayoutView(@LayoutRes int id) {
        LayoutInflater layoutInflater = getLayoutInflater();
        View parentView = layoutInflater.inflate(R.layout.lib_base_tool_bar_status_parent, null, false);
        mToolbar = parentView.findViewById(R.id.toolbar);
        View contentView = layoutInflater.inflate(getLayoutRes(), null, false);
        MultipleStatusView multipleStatusView = parentView.findViewById(R.id.multiple_status_view);
        multipleStatusView.addView(contentView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return parentView;
    }

    /**
     * Points BaseToolBarStatusActivity at the status view from the shared parent layout, so its
     * findViewById after super.onCreate finds it.
     */
    @Override
    protected int getStatusId() {
        return R.id.multiple_status_view;
    }
}
