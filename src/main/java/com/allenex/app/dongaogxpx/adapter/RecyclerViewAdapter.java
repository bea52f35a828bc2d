/*
 * Lists partner cities by display name from a replaceable CECityBean list. Tapping a row stores
 * that partner's id, display name, login comment, province and city in SharedPrefHelper, then
 * passes the display name to the listener. updateList swaps the list and redraws, and a null list
 * counts as empty.
 */
package com.allenex.app.dongaogxpx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.bean.CECityBean;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<CECityBean> mList;

    public RecyclerViewAdapter(Context context, List<CECityBean> list){
        mContext = context;
        mList = list;
    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(String name);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void updateList(List<CECityBean> list){
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerViewAdapter.ViewHolder viewHolder = null;

        if (viewHolder == null) {
            // Inflates against the parent without attaching, so the item's XML layout parameters
            // apply.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.ce_app_city_item, parent, false);
            viewHolder = new RecyclerViewAdapter.ViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewAdapter.ViewHolder holder, final int position) {
        String text = mList.get(position).getAppShowName();
        holder.mTextView.setText(text);
        //点击事件
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The five preferences are written before the callback, so by the time onItemClick
                // runs the stored selection already matches the tapped row. The listener is called
                // without a null check and must be set before any tap.
                SharedPrefHelper.getInstance().setPartnerId(mList.get(position).getPartnerId());
                SharedPrefHelper.getInstance().setPartnerName(mList.get(position).getAppShowName());
                SharedPrefHelper.getInstance().setLoginComment(mList.get(position).getLoginComment());
                SharedPrefHelper.getInstance().setProvinceName(mList.get(position).getProvinceName());
                SharedPrefHelper.getInstance().setCityName(mList.get(position).getCityName());
                //回调方法
                mOnItemClickListener.onItemClick(mList.get(position).getAppShowName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mList==null?0:mList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        BaseTextView mTextView;
        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.app_city_name);
        }
    }
}
