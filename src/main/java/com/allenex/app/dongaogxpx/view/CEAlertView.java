package com.allenex.app.dongaogxpx.view;

import android.content.Context;
import android.view.View;

/**
 * Confirmation dialog: a title, a message and two buttons. The confirm button runs the given
 * listener (which decides whether to dismiss); the cancel button only dismisses. It is the live
 * list's two-button dialog without a cancel action.
 */
public class CEAlertView extends CELiveAlertView {

    /**
     * @param title         dialog title (hidden when empty)
     * @param content       message (hidden when empty)
     * @param clickListener action of the confirm button
     * @param buttonCancel  label of the cancel button (layout default when empty)
     * @param buttonConfirm label of the confirm button (layout default when empty)
     */
    public CEAlertView(Context context, String title, String content, View.OnClickListener clickListener,
                       String buttonCancel, String buttonConfirm) {
        super(context, title, content, clickListener, null, buttonCancel, buttonConfirm);
    }
}
