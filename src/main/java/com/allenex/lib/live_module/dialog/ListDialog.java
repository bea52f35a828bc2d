/*
 * Adds a list to Dialog. Its Builder stores an adapter, a row listener and an orientation, and
 * bindView, which runs from onViewCreated before the bind listener, links the adapter to this
 * dialog and that listener and attaches it to the RecyclerView. The Builder offers
 * Dialog.Builder's settings except setLayoutRes and setDialogView, which setListLayoutRes
 * replaces.
 */
package com.allenex.lib.live_module.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.lib.live_module.R;
import com.allenex.lib.live_module.listener.OnBindViewListener;
import com.allenex.lib.live_module.listener.OnViewClickListener;

/**
 * A Dialog whose layout holds a list (the RecyclerView with id dialog_recycler_view) filled by a
 * {@link BaseAdapter}; row taps go to the OnAdapterItemClickListener.
 */
public class ListDialog extends Dialog {

    /**
     * Both are wildcard-typed, so nothing checks that the listener's item type matches the
     * adapter's; the caller must pair them.
     */
    private BaseAdapter<?> adapter;
    private BaseAdapter.OnAdapterItemClickListener<?> adapterItemClickListener;
    private int orientation = LinearLayoutManager.VERTICAL;

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void bindView(View view, BindViewHolder viewHolder) {
        RecyclerView recyclerView = view.findViewById(R.id.dialog_recycler_view);
        // With no list view in the layout, or no adapter, the layout shows as it is.
        if (recyclerView == null || adapter == null) {
            return;
        }
        // Rows receive the dialog at creation and at bind, so it is set before setAdapter makes
        // the list bind rows.
        adapter.setDialog(this);
        ((BaseAdapter) adapter).setOnAdapterItemClickListener(adapterItemClickListener);
        // false keeps the normal item order rather than a reversed layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), orientation, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public ListDialog show() {
        // Same behaviour as Dialog.show(); the override only returns ListDialog for chaining.
        super.show();
        return this;
    }

    public static class Builder {

        private final ListDialog dialog = new ListDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
            // Marks the instance as built, so onCreate keeps it.
            dialog.configured = true;
        }

        /**
         * The dialog's layout (holding dialog_recycler_view) and the list's orientation
         * (LinearLayoutManager.VERTICAL = 1 or HORIZONTAL = 0).
         */
        public Builder setListLayoutRes(@LayoutRes int layoutRes, int orientation) {
            dialog.layoutRes = layoutRes;
            dialog.orientation = orientation;
            return this;
        }

        public Builder setScreenWidthAspect(float aspect) {
            dialog.screenWidthAspect = aspect;
            return this;
        }

        public Builder setScreenHeightAspect(float aspect) {
            dialog.screenHeightAspect = aspect;
            return this;
        }

        public Builder setGravity(int gravity) {
            dialog.gravity = gravity;
            return this;
        }

        public Builder setTag(String tag) {
            dialog.tag = tag;
            return this;
        }

        public Builder setCancelableOutside(boolean cancelable) {
            dialog.cancelableOutside = cancelable;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            dialog.dimAmount = dimAmount;
            return this;
        }

        public Builder setDialogAnimationRes(@StyleRes int animationRes) {
            dialog.dialogAnimationRes = animationRes;
            return this;
        }

        public Builder addOnClickListener(int... ids) {
            dialog.ids = ids;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            dialog.onBindViewListener = listener;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            dialog.onViewClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.onDismissListener = listener;
            return this;
        }

        public Builder setAdapter(BaseAdapter<?> adapter) {
            dialog.adapter = adapter;
            return this;
        }

        /**
         * Only stored here; bindView connects it to the adapter when the view is created.
         */
        public <T> Builder setOnAdapterItemClickListener(BaseAdapter.OnAdapterItemClickListener<T> listener) {
            dialog.adapterItemClickListener = listener;
            return this;
        }

        public ListDialog create() {
            return dialog;
        }
    }
}
