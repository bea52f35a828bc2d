/*
 * Supplies rows from the list passed in, held by reference and never copied. The owning ListDialog
 * hands in itself and its item listener through the package-private setters before rows bind. Both
 * values are read again at each bind and each tap, so later changes reach rows already on screen.
 */
package com.allenex.lib.live_module.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The rows of a ListDialog: each row inflates the given layout and is filled by
 * {@link #onBind}; a tap on a row goes to the dialog's OnAdapterItemClickListener.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BindViewHolder> {

    private final int layoutRes;
    /**
     * May be null; getItemCount then reports no rows, so no row is ever bound.
     */
    private final List<T> datas;
    private OnAdapterItemClickListener<T> adapterItemClickListener;
    /**
     * Stays null until ListDialog.bindView calls setDialog; until then, holders and tap callbacks
     * get a null dialog.
     */
    private ListDialog dialog;

    public BaseAdapter(@LayoutRes int layoutRes, List<T> datas) {
        this.layoutRes = layoutRes;
        this.datas = datas;
    }

    protected abstract void onBind(BindViewHolder holder, int position, T t);

    @NonNull
    @Override
    public BindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new BindViewHolder(view, dialog);
    }

    @Override
    public void onBindViewHolder(@NonNull final BindViewHolder holder, int position) {
        // Holders are recycled, and one may have been created before setDialog ran, so the dialog
        // is set again on every bind.
        holder.setDialog(dialog);
        final T item = datas.get(position);
        onBind(holder, position, item);
        holder.itemView.setOnClickListener(v -> {
            if (adapterItemClickListener != null) {
                // Reads the position at tap time, since rows can move after binding. NO_POSITION
                // (-1) means the row is leaving the list, and the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    adapterItemClickListener.onItemClick(holder, pos, datas.get(pos), dialog);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    void setDialog(ListDialog dialog) {
        this.dialog = dialog;
    }

    void setOnAdapterItemClickListener(OnAdapterItemClickListener<T> listener) {
        this.adapterItemClickListener = listener;
    }

    public interface OnAdapterItemClickListener<T> {
        void onItemClick(BindViewHolder holder, int position, T t, ListDialog dialog);
    }
}
