/*
 * Adapter base whose per-position swipe switch defaults to enabled for every row.
 */
package com.allenex.app.dongaogxpx.widget.swipe;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }

}
