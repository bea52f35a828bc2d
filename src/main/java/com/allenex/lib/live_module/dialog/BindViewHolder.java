package com.allenex.lib.live_module.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of a dialog (or of one row of a list dialog), with chainable setters. Views
 * registered with {@link #addOnClickListener(int)} report taps to the dialog's
 * OnViewClickListener.
 */
public class BindViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View bindView;
    private Dialog dialog;

    public BindViewHolder(View view) {
        super(view);
        this.bindView = view;
    }

    public BindViewHolder(View view, Dialog dialog) {
        this(view);
        this.dialog = dialog;
    }

    void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = bindView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BindViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BindViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * Shows the view when visible is true, removes it from the layout (GONE) otherwise.
     */
    public BindViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BindViewHolder addOnClickListener(final int viewId) {
        final View view = getView(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(v -> {
                if (dialog != null && dialog.getOnViewClickListener() != null) {
                    dialog.getOnViewClickListener().onViewClick(BindViewHolder.this, v, dialog);
                }
            });
        }
        return this;
    }
}
