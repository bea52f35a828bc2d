package com.allenex.lib.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单布局: holds the menu views added with addMenuView and shows one at a time at its top,
 * over a dimmed mask that closes the menu when tapped. Meant to lie over the content it drops
 * onto (for example match_parent in a FrameLayout above it); while closed it shows nothing and
 * lets touches through.
 */
public class DropDownMenuLayout extends FrameLayout {

    private static final int MASK_COLOR = 0x88000000;

    private final View maskView;
    private final FrameLayout menuContainer;
    private final List<View> menuViews = new ArrayList<>();
    private int openPosition = -1;
    private OnOpenCloseListener onOpenCloseListener;

    public DropDownMenuLayout(Context context) {
        this(context, null);
    }

    public DropDownMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskView = new View(context);
        maskView.setBackgroundColor(MASK_COLOR);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(v -> closeMenu());
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        menuContainer = new FrameLayout(context);
        menuContainer.setBackgroundColor(Color.WHITE);
        menuContainer.setClickable(true);
        menuContainer.setVisibility(GONE);
        addView(menuContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * Adds a menu; its position is the number of menus added before it.
     */
    public void addMenuView(View menuView) {
        menuView.setVisibility(GONE);
        menuContainer.addView(menuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        menuViews.add(menuView);
    }

    /**
     * Closes the menu at position if it is open, else opens it (closing any other one first).
     * Positions without a menu are ignored.
     */
    public void switchMenu(int position) {
        if (position < 0 || position >= menuViews.size()) {
            return;
        }
        if (openPosition == position) {
            closeMenu();
            return;
        }
        closeMenu();
        openPosition = position;
        menuViews.get(position).setVisibility(VISIBLE);
        menuContainer.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        if (onOpenCloseListener != null) {
            onOpenCloseListener.onOpenMenu(position);
        }
    }

    /**
     * Closes the open menu, if any.
     */
    public void closeMenu() {
        if (openPosition < 0) {
            return;
        }
        int closed = openPosition;
        openPosition = -1;
        menuViews.get(closed).setVisibility(GONE);
        menuContainer.setVisibility(GONE);
        maskView.setVisibility(GONE);
        if (onOpenCloseListener != null) {
            onOpenCloseListener.onCloseMenu(closed);
        }
    }

    public boolean isShowing() {
        return openPosition >= 0;
    }

    public void setOnOpenCloseListener(OnOpenCloseListener listener) {
        onOpenCloseListener = listener;
    }

    public interface OnOpenCloseListener {
        void onCloseMenu(int position);

        void onOpenMenu(int position);
    }
}
