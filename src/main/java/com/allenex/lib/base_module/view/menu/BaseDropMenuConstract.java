package com.allenex.lib.base_module.view.menu;

import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.List;

/**
 * Contract of a screen with a drop-down menu (BaseDropMenuActivity, BaseDroupMenuFragment).
 */
public interface BaseDropMenuConstract {

    interface BaseDropMenuView<D> extends BaseContract.BaseView {
        /**
         * Fills the menu with the loaded items.
         */
        void setAdapter(List<D> list);

        /**
         * Marks item index as the chosen one.
         */
        void setSelected(int index, D item);

        /**
         * Id of the item to select initially (may be null).
         */
        String getSelectedId();
    }

    /**
     * Kept apart from BaseContract.BasePresenter, which the presenter class already implements
     * through BaseRxPresenter.
     */
    interface BaseDropMenuPresenter<D> {
        void getData();
    }
}
