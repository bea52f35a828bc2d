/*
 * Shows a single drop-down menu above a child fragment container, for screens that are themselves
 * fragments. initView looks the views up through getView(), so it needs the fragment's view to
 * exist. initData reads the change listener and starts the presenter's load. The presenter answers
 * with setAdapter and then setSelected. Item clicks return to setSelected, which notifies the
 * listener, sets the title and moves the highlight.
 */
package com.allenex.lib.base_module.view.menu;

import android.view.LayoutInflater;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.view.menu.DropDownMenuLayout;
import com.allenex.lib.view.menu.DropDownMenuTitle;

import java.util.List;

/**
 * 下拉框菜单基类
 * <p>
 * 1.继承BaseDroupMenuFragment之后，在initView中调用showFragment显示你需要显示的Fragment
 * 2.实现BaseDroupMenuFragment中的getMenuChangeListener方法返回一个IMenuChangeListener接口，在对应的参数中将需要去获取的参数传递给你的fragment
 */
public abstract class BaseDroupMenuFragment<P extends BaseDropMenuPresenter<V, D>, V extends BaseDropMenuConstract.BaseDropMenuView, D>
        extends BaseMvpFragment<P, V> implements BaseDropMenuConstract.BaseDropMenuView<D> {

    /**
     * Assigned only in setAdapter; setSelected relies on it, so selection has to follow the list's
     * arrival.
     */
    private BaseMenuAdapter baseAdapter;
    private IMenuChangeListener<D> menuChangeListener;
    private DropDownMenuTitle menu_title;
    private DropDownMenuLayout menu_layout;

    @Override
    public int getLayoutId() {
        return R.layout.base_drop_menu_fragment;
    }

    @Override
    public void initView() {

        menu_title = (DropDownMenuTitle) getView().findViewById(R.id.menu_title);
        menu_layout = (DropDownMenuLayout) getView().findViewById(R.id.menu_base_drop_down);

        // Unlike the activity version, this passes the container's id rather than the view itself.
        initEmptyViewLayout(R.id.fragment_base_drop_down_main);

        menu_title.setOnClickListener(v -> {
            // Toggles menu view 0, the list view that setAdapter adds.
            menu_layout.switchMenu(0);
        });
    }

    protected void showFragment(Fragment fragment) {
        // Uses the child fragment manager, so the shown fragment belongs to this fragment and
        // lives in its container; repeated calls add further fragments.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_base_drop_down_main, fragment)
                .show(fragment)
                .commit();
    }

    @Override
    public void initData() {
        // Read before loading, so the first selection chosen by the presenter already reaches the
        // listener.
        menuChangeListener = getMenuChangeListener();
        mPresenter.getData();
    }

    @Override
    public void setAdapter(List<D> list) {
        // Each call builds a fresh adapter and adds one more list view to the menu layout.
        baseAdapter = new BaseMenuAdapter(list);
        ListView subjectMenuList = menuAddView(menu_layout, baseAdapter);

        subjectMenuList.setOnItemClickListener((adapterView, view, position, id) -> {
            // The click position indexes the list that was captured here, the same one backing the
            // adapter.
            D selectedItem = list.get(position);
            setSelected(position, selectedItem);
            menu_layout.closeMenu();
        });
        // Mirrors the layout's open and close events onto the title, including the close after a
        // pick.
        menu_layout.setOnOpenCloseListener(new DropDownMenuLayout.OnOpenCloseListener() {
            @Override
            public void onCloseMenu(int position) {
                menu_title.closeMenu();
            }

            @Override
            public void onOpenMenu(int position) {
                menu_title.openMenu();
            }
        });

    }

    private ListView menuAddView(DropDownMenuLayout dropDownMenuLayout, BaseMenuAdapter classAdapter) {
        // getContext() supplies the inflater, since a fragment is not a Context itself.
        ListView listView = (ListView) LayoutInflater.from(getContext())
                .inflate(R.layout.base_drop_menu_list_view, null);
        listView.setAdapter(classAdapter);
        dropDownMenuLayout.addMenuView(listView);
        return listView;
    }

    @Override
    public void setSelected(int index, D item) {
        if (menuChangeListener != null) {
            menuChangeListener.onMenuChange(item);
        }
        menu_title.setText(showMenuText(item));
        baseAdapter.setSelect(index);
        baseAdapter.notifyDataSetChanged();
    }

    @Override
    public void errorButtonListener() {
        // Reloads the menu through the presenter after the error state's button is pressed.
        super.errorButtonListener();
        mPresenter.getData();
    }

    @NonNull
    protected abstract IMenuChangeListener<D> getMenuChangeListener();

    protected abstract String showMenuText(D item);


    public interface IMenuChangeListener<D> {
        void onMenuChange(D menuData);
    }

    /**
     * Inner class so that row text comes from this fragment's showMenuText.
     */
    class BaseMenuAdapter extends MenuAdapter<D> {
        public BaseMenuAdapter(List<D> datas) {
            super(datas);
        }

        @Override
        protected String showItemText(D item) {
            return showMenuText(item);
        }
    }
}
