package com.allenex.lib.view.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.allenex.lib.resources_module.R;

/**
 * 状态布局: wraps a content view (its first child, from XML or addView) and switches between
 * the content and the loading, empty, data-error and net-error views. The state views are
 * inflated on first use and sit over the content; each of empty / data error / net error has an
 * image, a message and a "重新加载" button that calls the listener set by
 * setErrorButtonListener (shown by default on the error views, hidden on the empty view).
 */
public class EmptyViewLayout extends FrameLayout {

    /**
     * True once the screen has filled the content with loaded data; false while it shows its own
     * panel instead (screens set it). While true, showLoading() keeps the content on screen under
     * the loading view, so a reload does not blank data already shown.
     */
    public boolean flag;

    private View loadingView;
    private StateView emptyView;
    private StateView dataErrorView;
    private StateView netErrorView;
    private OnClickListener errorButtonListener;

    public EmptyViewLayout(Context context) {
        super(context);
    }

    public EmptyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        show(getLoadingView());
    }

    public void showContent() {
        show(null);
    }

    public void showEmpty() {
        show(getEmptyView().root);
    }

    public void showDataError() {
        show(getDataErrorView().root);
    }

    public void showNetError() {
        show(getNetErrorView().root);
    }

    public void setEmptyMessage(String message) {
        getEmptyView().message.setText(message);
    }

    public void setDataErrorMessage(String message) {
        getDataErrorView().message.setText(message);
    }

    public void setNetErrorMessage(String message) {
        getNetErrorView().message.setText(message);
    }

    public void setDataErrorImage(@DrawableRes int drawableRes) {
        getDataErrorView().image.setImageResource(drawableRes);
    }

    /**
     * Visibility (View.VISIBLE / INVISIBLE / GONE) of the data-error image and retry button.
     */
    public void setDataErrorGoneOrDisplay(int imageVisibility, int buttonVisibility) {
        getDataErrorView().setGoneOrDisplay(imageVisibility, buttonVisibility);
    }

    /**
     * Visibility (View.VISIBLE / INVISIBLE / GONE) of the empty-view image and button.
     */
    public void setEmptyGoneOrDisplay(int imageVisibility, int buttonVisibility) {
        getEmptyView().setGoneOrDisplay(imageVisibility, buttonVisibility);
    }

    /**
     * Listener of the retry button on the empty, data-error and net-error views.
     */
    public void setErrorButtonListener(OnClickListener listener) {
        errorButtonListener = listener;
    }

    /**
     * The wrapped content: the first child that is not one of the state views.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isStateView(child)) {
                return child;
            }
        }
        return null;
    }

    private boolean isStateView(View v) {
        return v == loadingView || (emptyView != null && v == emptyView.root)
                || (dataErrorView != null && v == dataErrorView.root)
                || (netErrorView != null && v == netErrorView.root);
    }

    /**
     * Shows one state view (null = the content) and hides the others.
     */
    private void show(View state) {
        View content = getContentView();
        if (content != null) {
            boolean keepContent = state == null || (state == loadingView && flag);
            content.setVisibility(keepContent ? VISIBLE : GONE);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStateView(child)) {
                child.setVisibility(child == state ? VISIBLE : GONE);
            }
        }
        if (state != null) {
            state.bringToFront();
        }
    }

    private View getLoadingView() {
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_loading, this, false);
            addState(loadingView);
        }
        return loadingView;
    }

    private StateView getEmptyView() {
        if (emptyView == null) {
            emptyView = newStateView(R.drawable.view_empty_pic_empty, R.string.view_empty_no_data, GONE);
        }
        return emptyView;
    }

    private StateView getDataErrorView() {
        if (dataErrorView == null) {
            dataErrorView = newStateView(R.drawable.view_empty_pic_data_error, R.string.view_empty_data_error, VISIBLE);
        }
        return dataErrorView;
    }

    private StateView getNetErrorView() {
        if (netErrorView == null) {
            netErrorView = newStateView(R.drawable.view_empty_pic_net_error, R.string.view_empty_net_error, VISIBLE);
        }
        return netErrorView;
    }

    private StateView newStateView(@DrawableRes int image, int message, int buttonVisibility) {
        StateView state = new StateView(LayoutInflater.from(getContext()).inflate(R.layout.view_empty_state, this, false));
        state.image.setImageResource(image);
        state.message.setText(message);
        state.button.setVisibility(buttonVisibility);
        state.button.setOnClickListener(v -> {
            if (errorButtonListener != null) {
                errorButtonListener.onClick(v);
            }
        });
        addState(state.root);
        return state;
    }

    private void addState(View view) {
        view.setVisibility(GONE);
        addView(view);
    }

    private static class StateView {
        final View root;
        final ImageView image;
        final TextView message;
        final Button button;

        StateView(View root) {
            this.root = root;
            image = root.findViewById(R.id.view_empty_image);
            message = root.findViewById(R.id.view_empty_message);
            button = root.findViewById(R.id.view_empty_button);
        }

        void setGoneOrDisplay(int imageVisibility, int buttonVisibility) {
            image.setVisibility(imageVisibility);
            button.setVisibility(buttonVisibility);
        }
    }
}
