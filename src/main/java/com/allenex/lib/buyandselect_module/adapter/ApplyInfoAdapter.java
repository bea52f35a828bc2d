/*
 * RecyclerView adapter that displays one applicant field per row as a label and either text or an
 * image. Each row's PartnerFieldListBean is sorted by getEuiFiledName. "certificateImg" rows load
 * the value into an ImageView with Glide and report taps through OnShowClickListener. "areaId"
 * rows resolve the value through a nested dictionary. Rows with a dictionary list show the
 * matching entry's name. Identity-card and mobile numbers of the expected length are masked with
 * Phone and IdCard, and every other field shows its raw value.
 */
package com.allenex.lib.buyandselect_module.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.buyandselect_module.R;
import com.allenex.lib.buyandselect_module.bean.ApplyInfoBean;

import java.util.List;

public class ApplyInfoAdapter extends RecyclerView.Adapter<ApplyInfoAdapter.ViewHolder> {

    Context context;
    List<ApplyInfoBean.PartnerFieldListBean> list;

    private OnShowClickListener mOnShowClickListener = null;

    /**
     * 设置回调监听
     *
     * @param listener
     */
    public void setOnShowClickLitener(OnShowClickListener listener) {
        this.mOnShowClickListener = listener;

    }
    public ApplyInfoAdapter(Context context, List<ApplyInfoBean.PartnerFieldListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Every position gets its own view type. A holder built for one row is therefore only pooled
     * for that same type, and visibility or click state set for one row does not carry over to
     * another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.buyandselect_adapter_applyinfo, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The required marker is shown only when getIsNecessary returns exactly 1.
        if (list.get(position).getIsNecessary() == 1) {
            holder.star.setVisibility(View.VISIBLE);
        }
        holder.type.setText(list.get(position).getFieldName() + ":");
        // Image rows hide the text view and show the RelativeLayout that holds the image. Glide is
        // called even when the value is empty, but a tap listener is only attached when the value
        // is non-empty.
        if (list.get(position).getEuiFiledName().equals("certificateImg")) {
            holder.rl.setVisibility(View.VISIBLE);
            holder.value.setVisibility(View.GONE);
            holder.imageView.setClickable(true);
            Glide.with(context).load(list.get(position).getValue()).into(holder.imageView);
            // mOnShowClickListener is read at click time, so setOnShowClickLitener must have been
            // called before an image is tapped. The URL passed out is the row's value.
            if (!TextUtils.isEmpty(list.get(position).getValue())){
                ButtonUtils.setClickListener(holder.imageView, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnShowClickListener.onShowClick(list.get(position).getValue());
                    }
                });
            }
        }  else {
            holder.rl.setVisibility(View.GONE);
            holder.value.setVisibility(View.VISIBLE);
            // Area values are matched against up to three levels of getDictList. The comparison
            // uses the string form of each id, as in value "12" against id 12. A node that has
            // children is never compared itself; only its deepest descendants are. A later match
            // overwrites an earlier one. If nothing matches, setText is not called.
            if (list.get(position).getEuiFiledName().equals("areaId")) {
                String str = list.get(position).getValue();
                for (int i = 0; i < list.get(position).getDictList().size(); i++) {
                    if (list.get(position).getDictList().get(i).getChild() != null && list.get(position).getDictList().get(i).getChild().size() != 0) {
                        for (int j = 0; j < list.get(position).getDictList().get(i).getChild().size(); j++) {
                            if (list.get(position).getDictList().get(i).getChild().get(j).getChild() != null
                                    && list.get(position).getDictList().get(i).getChild().get(j).getChild().size() > 0) {
                                for (int k = 0; k < list.get(position).getDictList().get(i).getChild().get(j).getChild().size(); k++) {
                                    if (str.equals(list.get(position).getDictList().get(i).getChild().get(j).getChild().get(k).getId() + "")) {
                                        holder.value.setText(list.get(position).getDictList().get(i).getChild().get(j).getChild().get(k).getName());
                                    }
                                }
                            } else {
                                if (str.equals(list.get(position).getDictList().get(i).getChild().get(j).getId() + ""))
                                    holder.value.setText(list.get(position).getDictList().get(i).getChild().get(j).getName());
                            }
                        }
                    } else {
                        if (str.equals(list.get(position).getDictList().get(i).getId() + "")) {
                            holder.value.setText(list.get(position).getDictList().get(i).getName());
                        }
                    }
                }
            } else {
                // A non-empty dictList takes priority over the idCard and mobilephone masking
                // below. The value is replaced by the name of the entry whose id, as a string,
                // equals it.
                if (list.get(position).getDictList().size() > 0 && !(list.get(position).getEuiFiledName().equals("areaId"))) {
                    String str = list.get(position).getValue();
                    for (int i = 0; i < list.get(position).getDictList().size(); i++) {
                        if (str.equals(list.get(position).getDictList().get(i).getId() + "")) {
                            holder.value.setText(list.get(position).getDictList().get(i).getName());
                        }
                    }
                } else if (list.get(position).getEuiFiledName().equals("idCard")) {
                    // Only an 18-character value is masked. An empty value or one of any other
                    // length is shown as it is.
                    if (TextUtils.isEmpty(list.get(position).getValue()) || list.get(position).getValue().length() != 18) {
                        holder.value.setText(list.get(position).getValue());
                    } else {
                        holder.value.setText(IdCard(list.get(position).getValue()));
                    }
                } else if (list.get(position).getEuiFiledName().equals("mobilephone")) {
                    // Only an 11-character value goes through Phone. Shorter or longer values
                    // appear unmasked.
                    if (TextUtils.isEmpty(list.get(position).getValue()) || list.get(position).getValue().length() != 11) {
                        holder.value.setText(list.get(position).getValue());
                    } else {
                        holder.value.setText(Phone(list.get(position).getValue()));
                    }
                } else {
                    holder.value.setText(list.get(position).getValue());
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    //自定义ViewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {
        BaseTextView star, type, value;
        RelativeLayout rl;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            star = itemView.findViewById(R.id.buyandselect_tv_apply_starname);
            type = itemView.findViewById(R.id.buyandselect_tv_applyad_name);
            value = itemView.findViewById(R.id.buyandselect_tv_apply_name);
            rl = itemView.findViewById(R.id.rl);
            imageView = itemView.findViewById(R.id.improve_image_one);

        }
    }

    /**
     * Keeps characters 0–2 and 7–10 and hides the middle; "12345678901" becomes "123 **** 8901".
     * The input must be at least 11 characters long, or substring throws.
     */
    public static String Phone(String str) {
        return str.substring(0, 3) + " **** " + str.substring(7, 11);
    }

    /**
     * For "123456789012345678" the result is "123 **** 8901 **** 678": the first three characters,
     * characters 7–10 and the last three. Characters 3–6 and everything between index 11 and the
     * last three are dropped.
     */
    public static String IdCard(String Id) {
        return Id.substring(0, 3) + " **** " + Id.substring(7, 11) + " **** " + Id.substring(Id.length() - 3);
    }

    public interface OnShowClickListener {
        //参数因需而定 或者不传也是可以的
        void onShowClick(String url);

    }

}
