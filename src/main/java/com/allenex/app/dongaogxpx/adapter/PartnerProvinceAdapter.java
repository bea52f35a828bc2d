/*
 * Shows an alphabetically grouped province list with a single selected row. isClicks runs parallel
 * to provinceListBeans with one flag per row; the selected index is set by the constructor, by
 * updatePosition or by a tap. A tap clears every flag, marks its row, redraws and reports the
 * index to the listener. The remaining helpers read the letter fields to find group headers and
 * the first row of a letter section.
 */
package com.allenex.app.dongaogxpx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.bean.SortModel;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.ArrayList;
import java.util.List;

public class PartnerProvinceAdapter extends RecyclerView.Adapter<PartnerProvinceAdapter.MyHolder> {
    private List<SortModel> provinceListBeans;
    private Context context;
    /**
     * One flag per row, true only at the selected index. An index outside the list leaves every
     * flag false. The size is fixed when the flags are built, so replacing the rows also needs
     * updatePosition.
     */
    private List<Boolean> isClicks;
    private int position = 0;

    public PartnerProvinceAdapter(List<SortModel> provinceListBeans, Context context, int position) {
        this.provinceListBeans = provinceListBeans;
        this.context = context;
        this.position = position;
        isClicks = new ArrayList<>();
        for (int i = 0; i < provinceListBeans.size(); i++) {
            if (position == i) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
    }

    /**
     * Rebuilds the flags for the new index, as the constructor does, then redraws all rows.
     */
    public void updatePosition(int position) {
        this.position = position;
        isClicks = new ArrayList<>();
        for (int i = 0; i < provinceListBeans.size(); i++) {
            if (position == i) {
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
        notifyDataSetChanged();
    }


    //define interface
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's XML layout parameters are not
        // applied.
        View v = LayoutInflater.from(context).inflate(R.layout.ce_app_provice_item, null);
        MyHolder vh = new MyHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.app_provice_name.setText(provinceListBeans.get(position).getProvinceName());
        // The selected row gets a grey background, bold text and the second pointer shape; the
        // others get white, normal text and the first shape.
        if (isClicks.get(position)) {
            holder.app_provice_name.setBackgroundColor(Color.parseColor("#F5F6FA"));
            holder.app_provice_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.app_provice_pointer.setBackgroundResource(R.drawable.ce_app_home_provice_pointer_shape2);
        } else {
            holder.app_provice_name.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.app_provice_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.app_provice_pointer.setBackgroundResource(R.drawable.ce_app_home_provice_pointer_shape1);
        }
        // The click handler is only attached when a listener is already set, so rows bound earlier
        // get one only after they are rebound.
        if (mOnItemClickListener != null) {
            holder.app_provice_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before setting the tapped one keeps exactly one row
                    // selected. The redraw comes before the callback.
                    for (int i = 0; i < isClicks.size(); i++) {
                        isClicks.set(i, false);
                    }
                    isClicks.set(position, true);
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return provinceListBeans.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        BaseTextView app_provice_name;
        BaseTextView app_provice_pointer;

        public MyHolder(View itemView) {
            super(itemView);
            app_provice_name = itemView.findViewById(R.id.app_provice_name);
            app_provice_pointer = itemView.findViewById(R.id.app_provice_pointer);
        }
    }

    /**
     * 判断该位置是否为首字母分组的第一项
     */
    public boolean isItemHeader(int position) {
        // The first row always starts a group.
        if (position == 0) {
            return true;
        }

        // A row is a header when its letter name differs from the previous row's. With names A, A,
        // B, position 1 gives false and position 2 gives true. At position equal to the size, the
        // current name stays empty.
        String lastGroupName = provinceListBeans.get(position - 1).getLetterName();
        String currentGroupName = "";
        if (position < provinceListBeans.size()) {
            currentGroupName = provinceListBeans.get(position).getLetterName();
        }
        return !lastGroupName.equals(currentGroupName);
    }

    /**
     * 获得首字母名称
     */
    public String getGroupName(int position) {
        return provinceListBeans.get(position).getLetterName();
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans in order and compares the uppercased first character of getLetters with the
        // section as a char code. For section 'B', it returns the first row whose letters start
        // with b or B, or -1 if none does. Each getLetters value must be non-empty.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = provinceListBeans.get(i).getLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
