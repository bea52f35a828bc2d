package com.allenex.app.dongaogxpx.widget.swipe;

import android.content.Context;

/**
 * The menu a SwipeMenuCreator fills for one row of a swipe-menu list.
 */
public class SwipeMenu {

    private final Context context;

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
