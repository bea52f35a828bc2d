/*
 * Shows a single drop-down menu above a fragment container in an activity. initView finds the
 * toolbar, the menu title and the menu layout, and makes a title click toggle the menu. initData
 * reads the change listener and asks the presenter to load data. The presenter then calls
 * setAdapter with the list and setSelected with the first choice, so the views found in initView
 * must exist before that callback. Item clicks go back through setSelected, which informs the
 * listener, updates the title and moves the adapter's highlight.
 */
package com.allenex.lib.base_module.view.menu;

import android.view.LayoutInflater;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.view.menu.DropDownMenuLayout;
import com.allenex.lib.view.menu.DropDownMenuTitle;

import java.util.List;

/**
 * 下拉框菜单基类
 * 继承这个类，不需要做复杂的操作，不需要添加网络请求，然后Adapter进行适配
 * 直接实现相应的接口方法即可
 */
public abstract class BaseDropMenuActivity<P extends BaseDropMenuPresenter<V, D>, V extends BaseDropMenuConstract.BaseDropMenuView, D>
        extends BaseMvpActivity<P, V> implements BaseDropMenuConstract.BaseDropMenuView<D> {

    private Toolbar toolbar;
    private DropDownMenuTitle menu_title;
    private DropDownMenuLayout menu_layout;
    /**
     * Created in setAdapter; setSelected uses it without a null check, so no selection can be made
     * before the list has arrived.
     */
    private BaseMenuAdapter baseAdapter;
    //菜单改变的回调接口
    private IMenuChangeListener<D> menuChangeListener;

    @Override
    public int getLayoutId() {
        return R.layout.base_drop_menu_activity;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.common_toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here; the toolbar shows an up arrow and no title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        menu_title = (DropDownMenuTitle) findViewById(R.id.menu_title);
        menu_layout = (DropDownMenuLayout) findViewById(R.id.menu_base_drop_down);

        initEmptyViewLayout(findViewById(R.id.fragment_base_drop_down_main));

        menu_title.setOnClickListener(v->{
            // Index 0 is the first menu view added to the layout, the list view that setAdapter
            // inflates.
            menu_layout.switchMenu(0);
        });
    }

    /**
     * Each call adds another fragment to the container and does not remove earlier ones, so
     * subclasses are expected to call it once.
     */
    protected void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_base_drop_down_main, fragment)
                .show(fragment)
                .commit();
    }

    @Override
    public void initData() {
        // The listener is stored before the load starts, so the initial selection made by the
        // presenter already reaches it.
        menuChangeListener = getMenuChangeListener();
        mPresenter.getData();
    }

    @Override
    public void setAdapter(List<D> list) {
        // A new adapter and list view are made on each call, and menuAddView adds that view to the
        // menu layout again.
        baseAdapter = new BaseMenuAdapter(list);
        ListView subjectMenuList = menuAddView(menu_layout, baseAdapter);

        subjectMenuList.setOnItemClickListener((adapterView, view, position, id) -> {
            // position indexes the same list given to the adapter; for example, clicking the third
            // row selects list.get(2).
            D selectedItem = list.get(position);
            setSelected(position, selectedItem);
            menu_layout.closeMenu();
        });
        // Keeps the title's open or closed look in step with the layout, whether the menu was
        // toggled by the title or closed after a pick.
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
        ListView listView = (ListView) LayoutInflater.from(this)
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
        super.errorButtonListener();
        mPresenter.getData();
    }

    @NonNull
    protected abstract IMenuChangeListener<D> getMenuChangeListener();

    /**
     * The same text is used for the title and for every row of the list.
     */
    protected abstract String showMenuText(D item);

    public interface IMenuChangeListener<D> {
        void onMenuChange(D menuData);
    }

    /**
     * Non-static inner class so that row text can come from the enclosing activity's showMenuText.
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
