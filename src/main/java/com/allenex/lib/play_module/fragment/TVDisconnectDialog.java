/*
 * Content fragment for a dialog built on the explanation layout. Its single button dismisses the
 * parent DialogFragment and then notifies an optional listener, so this fragment must be hosted as
 * a child of a DialogFragment for the cast in the click handler to hold.
 */
package com.allenex.lib.play_module.fragment;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.play_module.R;

public class TVDisconnectDialog extends BaseFragment {
    private BaseTextView exo_dialog_cancle_TVDisconnectDialog;
    private OnclickIKonwListener onclickIKonwListener;

    public static TVDisconnectDialog getInstance() {
        TVDisconnectDialog tvWarmPromptDialog = new TVDisconnectDialog();
        return tvWarmPromptDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.exo_dialog_explain;
    }


    @Override
    public void initView() {
        exo_dialog_cancle_TVDisconnectDialog = mView.findViewById(R.id.exo_dialog_cancle_TVDisconnectDialog);
    }

    /**
     * The field is read only when the button is tapped, so the listener may be set at any time
     * before that.
     */
    public void setOnclickIKonwListener(OnclickIKonwListener onclickIKonwListener) {
        this.onclickIKonwListener = onclickIKonwListener;
    }

    @Override
    public void initData() {
        // Dismissal comes first and the listener is called afterwards; with no listener set, the
        // tap only dismisses.
        ButtonUtils.setClickListener(exo_dialog_cancle_TVDisconnectDialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DialogFragment) getParentFragment()).dismiss();
                if (onclickIKonwListener != null) {
                    onclickIKonwListener.onclickIKonwListener(v);
                }
            }
        });
    }


    /**
     * Notified with the tapped view after the parent dialog has been dismissed.
     */
    public interface OnclickIKonwListener {
        void onclickIKonwListener(View view);
    }
}
