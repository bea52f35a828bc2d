/*
 * Nested Builder writes settings straight into one instance's fields, and the fragment lifecycle
 * then applies them. onCreate drops instances that were not built, onCreateView picks the content
 * view, and onViewCreated wires click ids and the bind listener through a BindViewHolder. onStart
 * then sizes, places, dims and animates the window. The settings live only in fields, not in the
 * fragment's arguments, so an instance the system re-creates keeps none of them.
 */
package com.allenex.lib.live_module.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.allenex.lib.live_module.listener.OnBindViewListener;
import com.allenex.lib.live_module.listener.OnViewClickListener;

/**
 * A dialog built from a layout (or a ready view) with {@link Builder}: its size is a share of the
 * screen width (and height), it sits at a gravity, dims what is behind it, animates in and out,
 * and reports taps on the views named with addOnClickListener to an OnViewClickListener.
 */
public class Dialog extends DialogFragment {

    /**
     * Used only by show(); while null, show() does nothing.
     */
    protected FragmentManager fragmentManager;
    @LayoutRes
    protected int layoutRes;
    protected View dialogView;
    /**
     * 0 (the default) means wrap content; otherwise a share of the screen, e.g. 0.8f on a 1080 px
     * wide screen gives 864 px.
     */
    protected float screenWidthAspect;
    protected float screenHeightAspect;
    protected int gravity = Gravity.CENTER;
    protected float dimAmount = 0.5f;
    protected boolean cancelableOutside = true;
    @StyleRes
    protected int dialogAnimationRes;
    protected String tag = "Dialog";
    /**
     * The ids that onViewCreated registers as clickable.
     */
    protected int[] ids;
    protected OnBindViewListener onBindViewListener;
    protected OnViewClickListener onViewClickListener;
    protected DialogInterface.OnDismissListener onDismissListener;
    /**
     * False for an instance the system re-created without its builder settings.
     */
    protected boolean configured;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system re-creates the fragment through the no-argument constructor, so every field
        // is at its default and configured is false.
        if (!configured) {
            // Re-created after a configuration change: nothing to show.
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog. The title feature must
        // be requested before content is set, which is why it happens here, before the view is
        // returned.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(cancelableOutside);
        }
        View view;
        if (dialogView != null) {
            // A ready view may still sit in an earlier parent, for example when the dialog is
            // shown again. A view with a parent cannot be added a second time, so it is detached
            // first.
            if (dialogView.getParent() instanceof ViewGroup) {
                ((ViewGroup) dialogView.getParent()).removeView(dialogView);
            }
            view = dialogView;
        } else if (layoutRes != 0) {
            view = inflater.inflate(layoutRes, container, false);
        } else {
            // With neither a view nor a layout, an empty View keeps the fragment from having no
            // content.
            view = new View(inflater.getContext());
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BindViewHolder viewHolder = new BindViewHolder(view, this);
        // The subclass hook runs first, so ListDialog has its list set up before the click ids and
        // the bind listener run.
        bindView(view, viewHolder);
        if (ids != null) {
            for (int id : ids) {
                viewHolder.addOnClickListener(id);
            }
        }
        if (onBindViewListener != null) {
            onBindViewListener.bindView(viewHolder);
        }
    }

    /**
     * Hook for subclasses to set up their own views before the bind listener runs.
     */
    protected void bindView(View view, BindViewHolder viewHolder) {
    }

    @Override
    public void onStart() {
        super.onStart();
        android.app.Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = screenWidthAspect > 0 ? (int) (metrics.widthPixels * screenWidthAspect) : WindowManager.LayoutParams.WRAP_CONTENT;
        // Same rule as the width, using heightPixels; e.g. 0.5f on a 1920 px tall screen gives 960
        // px.
        params.height = screenHeightAspect > 0 ? (int) (metrics.heightPixels * screenHeightAspect) : WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        params.dimAmount = dimAmount;
        // 0 keeps the window's default animations.
        if (dialogAnimationRes != 0) {
            params.windowAnimations = dialogAnimationRes;
        }
        window.setAttributes(params);
        // dimAmount takes effect only while FLAG_DIM_BEHIND is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public OnViewClickListener getOnViewClickListener() {
        return onViewClickListener;
    }

    /**
     * Shows the dialog in the fragment manager it was built with.
     */
    public Dialog show() {
        // After the host saved its state, committing the fragment would throw, so the show is
        // skipped without notice.
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            show(fragmentManager, tag);
        }
        return this;
    }

    public static class Builder {

        /**
         * Every setter writes into this one instance, and create() returns it, so repeated
         * create() calls give the same dialog.
         */
        private final Dialog dialog = new Dialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
            // Marks the instance as built with settings, so onCreate keeps it.
            dialog.configured = true;
        }

        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            dialog.layoutRes = layoutRes;
            return this;
        }

        public Builder setDialogView(View view) {
            dialog.dialogView = view;
            return this;
        }

        /**
         * Width as a share of the screen width, e.g. 0.8f.
         */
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

        public Builder setTag(String tag) {
            dialog.tag = tag;
            return this;
        }

        public Builder addOnClickListener(int... ids) {
            // The varargs array is stored as given; a later call replaces the earlier ids.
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

        public Dialog create() {
            return dialog;
        }
    }
}
