/*
 * Loads the address list through the presenter each time the fragment resumes, and on success
 * always takes one path: updateFlag brings BaseSp "flag" in line with the new list, the adapter
 * redraws, and then the host is told. BaseSp keys "flag" and "consigneeId" are the state shared
 * between updateFlag, the row binding and pick. A delete goes through a confirm dialog to the
 * presenter, and its success reloads the whole list instead of removing the row on the device.
 */
package com.allenex.lib.order_module.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.SpacesItemDecoration;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.order_module.AddAddressActivity;
import com.allenex.lib.order_module.R;
import com.allenex.lib.order_module.bean.AddressListBean;
import com.allenex.lib.order_module.http.AddressApiService;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 地址管理列表
 * </pre>
 * The user's consignee addresses, reloaded every time the screen comes back (after adding or
 * editing one). Tapping an address picks it: the host returns it with result code 9 and the
 * extras consigneeId, consigneeName, province, city, area, address, phone. Each address can be
 * edited (AddAddressActivity in "editor" mode) or deleted.
 * <p>
 * Every loaded list goes to the host (FragmentListterner.process), which returns an address with
 * result code 10 on back, as BaseSp "flag" says: "1" = no address is left, "2" = the address
 * picked before (BaseSp "consigneeId") is gone, so return the first one, "3" = the picked
 * address was edited (set by AddAddressActivity), return it anew.
 */
public class AddressListFragment extends BaseMvpFragment<AddressListPresenter, AddressListContract.AddressListView>
        implements AddressListContract.AddressListView {

    /**
     * Implemented by the host activity, which gets every list this fragment loads.
     */
    public interface FragmentListterner {
        /**
         * Called after updateFlag has run, so "flag" is already current when the host reads it;
         * the list is the same instance the adapter shows, and it is passed even when empty.
         */
        void process(List<AddressListBean.ConsigneeListBean> consigneeListBean);
    }

    private RecyclerView order_rv_AddressListFragment;
    private ThisAdapter thisAdapter;
    /**
     * Stays null when the host does not implement the interface, and is cleared on detach; every
     * call checks it first.
     */
    private FragmentListterner listterner;

    public static AddressListFragment getInstance() {
        return new AddressListFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host without the interface simply gets no callbacks; nothing fails.
        if (context instanceof FragmentListterner) {
            listterner = (FragmentListterner) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity so that no list is delivered to a detached host.
        listterner = null;
    }

    @Nullable
    @Override
    protected AddressListPresenter initPresenter() {
        // The presenter gets an AddressApiService built from the shared Retrofit of OkHttpUtils.
        return new AddressListPresenter(OkHttpUtils.getRetrofit().create(AddressApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_addresslist;
    }

    @Override
    public void initView() {
        order_rv_AddressListFragment = mView.findViewById(R.id.order_rv_AddressListFragment);
        initEmptyViewLayout(R.id.order_rv_AddressListFragment);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        order_rv_AddressListFragment.setLayoutManager(manager);
        order_rv_AddressListFragment.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.y30)));
        // Starts with an empty list so the adapter can be attached before the first load arrives.
        thisAdapter = new ThisAdapter(getActivity(), new ArrayList<AddressListBean.ConsigneeListBean>());
        order_rv_AddressListFragment.setAdapter(thisAdapter);
    }

    /**
     * Left empty because onResume loads the list, and onResume runs on the first show as well.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from AddAddressActivity after an add or an edit
        // shows the change.
        mPresenter.getAddressList();
    }

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        emptyViewLayout.setEmptyMessage("暂无收货地址，快去新增吧");
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // The retry button of the error view asks for the list again.
        mPresenter.getAddressList();
    }

    @Override
    public void getAddressListSuccess(AddressListBean bean) {
        // Used without a null check, as the contract promises a non-null list; a null list would
        // throw in updateFlag at isEmpty.
        List<AddressListBean.ConsigneeListBean> list = bean.getConsigneeList();
        // Runs before setList and process so the flag matches this list before anyone reads it.
        updateFlag(list);
        thisAdapter.setList(list);
        if (listterner != null) {
            listterner.process(list);
        }
    }

    /**
     * Keeps BaseSp "flag" true to the list just loaded (see the class comment).
     */
    private void updateFlag(List<AddressListBean.ConsigneeListBean> list) {
        BaseSp sp = BaseSp.getInstance();
        // Example: the last address was deleted, so the list is empty and the flag becomes "1"
        // whatever it was before.
        if (list.isEmpty()) {
            sp.setValueForKey("flag", "1");
            return;
        }
        String flag = sp.getValueForKey("flag");
        // "1" means the previous list was empty, so any address now present is new and the host
        // should return the first one ("2").
        if ("1".equals(flag)) {
            sp.setValueForKey("flag", "2");
            return;
        }
        String picked = sp.getValueForKey("consigneeId");
        // Example: picked "a" and the list holds "b" and "c", so indexOf gives -1 and the flag
        // becomes "2", even if it was "3"; with nothing picked, or with the picked id still in the
        // list, the flag is left as it was.
        if (!TextUtils.isEmpty(picked) && indexOf(list, picked) < 0) {
            sp.setValueForKey("flag", "2");
        }
    }

    /**
     * A linear scan by consigneeId. The argument is known to be non-empty here, and equals is
     * called on it, so a null id in the list only fails to match and never throws.
     */
    private static int indexOf(List<AddressListBean.ConsigneeListBean> list, String consigneeId) {
        for (int i = 0; i < list.size(); i++) {
            if (consigneeId.equals(list.get(i).getConsigneeId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void deleteAddressSuccess(String consigneeId) {
        showToast("删除成功");
        // Reloads rather than dropping the row, so updateFlag sees the deletion, e.g. deleting the
        // picked address sets "2" and deleting the last one sets "1".
        mPresenter.getAddressList();
    }

    /**
     * Picks the address: the host returns it to its caller with result code 9.
     */
    private void pick(AddressListBean.ConsigneeListBean bean) {
        Activity activity = getActivity();
        // The fragment may already be detached; with no activity there is nothing to return a
        // result through.
        if (activity == null) {
            return;
        }
        // The pick itself tells the caller which address holds, so no change is pending.
        BaseSp.getInstance().setValueForKey("flag", "");
        // Puts the extras on the activity's own launch intent, so every extra it was started with
        // is returned to the caller too.
        Intent intent = activity.getIntent();
        intent.putExtra("consigneeId", bean.getConsigneeId());
        intent.putExtra("consigneeName", bean.getConsigneeName());
        intent.putExtra("province", bean.getProvince());
        intent.putExtra("city", bean.getCity());
        intent.putExtra("area", bean.getArea());
        intent.putExtra("address", bean.getAddress());
        intent.putExtra("phone", bean.getTelphone());
        activity.setResult(9, intent);
        // Finishing right after setResult delivers code 9 to the caller.
        activity.finish();
    }

    private void edit(AddressListBean.ConsigneeListBean bean) {
        // Passes both the region names and the region ids of the address; when the editor closes,
        // onResume reloads the list.
        Intent intent = new Intent(getActivity(), AddAddressActivity.class);
        intent.putExtra("type", "editor");
        intent.putExtra("consigneeId", bean.getConsigneeId());
        intent.putExtra("province", bean.getProvince());
        intent.putExtra("city", bean.getCity());
        intent.putExtra("area", bean.getArea());
        intent.putExtra("provinceId", bean.getProvinceId());
        intent.putExtra("cityId", bean.getCityId());
        intent.putExtra("areaId", bean.getAreaId());
        startActivity(intent);
    }

    private void confirmDelete(final AddressListBean.ConsigneeListBean bean) {
        // The dialog needs an activity as its context, so nothing is shown once the fragment is
        // detached.
        if (getActivity() == null) {
            return;
        }
        // Only the positive button deletes; the negative button has no listener and only closes
        // the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage("确定要删除该地址吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.deleteAddress(bean.getConsigneeId());
                    }
                })
                .show();
    }

    /**
     * One row per address: name, phone, the whole address, a mark on the address picked before,
     * and the edit and delete buttons.
     */
    class ThisAdapter extends RecyclerView.Adapter<ThisAdapter.MyHolder> {

        private Context context;
        private List<AddressListBean.ConsigneeListBean> list;

        ThisAdapter(Context context, List<AddressListBean.ConsigneeListBean> list) {
            this.context = context;
            this.list = list;
        }

        void setList(List<AddressListBean.ConsigneeListBean> list) {
            // Keeps the given list itself rather than a copy, so it is the same instance the host
            // receives; notifyDataSetChanged redraws every row, including the picked mark.
            this.list = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.order_adapter_addresslist, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            final AddressListBean.ConsigneeListBean bean = list.get(position);
            holder.name.setText(bean.getConsigneeName());
            holder.phone.setText(bean.getTelphone());
            // nonNull keeps a missing part out of the text; plain string concatenation would show
            // a null city as the word "null".
            holder.address.setText(nonNull(bean.getProvince()) + nonNull(bean.getCity())
                    + nonNull(bean.getArea()) + nonNull(bean.getAddress()));
            // Read from BaseSp on every bind, so the mark follows whatever id is stored there; it
            // is shown only for a non-empty stored id equal to the row's id.
            String picked = BaseSp.getInstance().getValueForKey("consigneeId");
            holder.selected.setVisibility(!TextUtils.isEmpty(picked) && picked.equals(bean.getConsigneeId())
                    ? View.VISIBLE : View.GONE);
            // The listeners are set again on each bind so that a recycled row acts on the bean it
            // now shows.
            ButtonUtils.setClickListener(holder.itemView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(bean);
                }
            });
            ButtonUtils.setClickListener(holder.edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit(bean);
                }
            });
            ButtonUtils.setClickListener(holder.delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Guards a null list, which setList would accept, by reporting no rows.
            return list == null ? 0 : list.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            BaseTextView name, phone, address, selected, edit, delete;

            MyHolder(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.order_tv_name_AddressAdapter);
                phone = itemView.findViewById(R.id.order_tv_phone_AddressAdapter);
                address = itemView.findViewById(R.id.order_tv_address_AddressAdapter);
                selected = itemView.findViewById(R.id.order_tv_selected_AddressAdapter);
                edit = itemView.findViewById(R.id.order_tv_edit_AddressAdapter);
                delete = itemView.findViewById(R.id.order_tv_delete_AddressAdapter);
            }
        }
    }

    private static String nonNull(String s) {
        // Turns null into "" so that concatenated address parts never read "null".
        return s == null ? "" : s;
    }
}
