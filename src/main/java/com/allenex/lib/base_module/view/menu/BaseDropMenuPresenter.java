/*
 * Loads the menu list from getMenuList while the view shows loading, and passes failures to
 * SimpleDealThrowable. An empty list shows the empty state. Any other list is given to the view,
 * its preselected entry is chosen, and content is shown.
 */
package com.allenex.lib.base_module.view.menu;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.Observable;

import java.util.List;

public abstract class BaseDropMenuPresenter<V extends BaseDropMenuConstract.BaseDropMenuView, D> extends BaseRxPresenter<V> implements BaseDropMenuConstract.BaseDropMenuPresenter<D> {

    @Override
    public void getData() {
        addSubscribe(getMenuList().compose(RxUtils.showLoadingTransformer(mView))
                .subscribe(systemClassBeans -> {
                    if (systemClassBeans.isEmpty()) {
                        mView.showEmpty();
                    } else {
                        mView.setAdapter(systemClassBeans);
                        checkMenuSelected(systemClassBeans);
                        mView.showContent();
                    }
                }, new RxUtils.SimpleDealThrowable(mView)));
    }

    /**
     * Runs only for a non-empty list; getPosition must return an index from 0 to size-1, since a
     * list of 3 with a returned 3 fails in data.get.
     */
    private void checkMenuSelected(List<D> data) {
        String selectedId = mView.getSelectedId();
        int position = getPosition(data, selectedId);
        mView.setSelected(position, data.get(position));

    }

    protected abstract int getPosition(List<D> data, String selectedId);

    protected abstract Observable<List<D>> getMenuList();
}
