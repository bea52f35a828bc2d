package com.allenex.lib.live_module.listener;

import android.view.View;

import com.allenex.lib.live_module.dialog.BindViewHolder;
import com.allenex.lib.live_module.dialog.Dialog;

/**
 * A tap on one of the views a dialog registered with addOnClickListener.
 */
public interface OnViewClickListener {
    void onViewClick(BindViewHolder viewHolder, View view, Dialog dialog);
}
