package com.allenex.lib.live_module.listener;

import com.allenex.lib.live_module.dialog.BindViewHolder;

/**
 * Fills a dialog's views once its layout is inflated.
 */
public interface OnBindViewListener {
    void bindView(BindViewHolder viewHolder);
}
