/*
 * Content fragment for a dialog built on the warm-prompt layout. Tapping its only button dismisses
 * the parent DialogFragment and then calls an optional listener; the fragment has to sit inside a
 * DialogFragment because the click handler casts its parent to one.
 */
package com.allenex.lib.play_module.fragment;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.play_module.R;

public class TVWarmPromptDialog extends BaseFragment {
    private BaseTextView exo_dialog_cancle_TVWarmPromptDialog;
    private OnclickIKonwListener onclickIKonwListener;

    public static TVWarmPromptDialog getInstance() {
        TVWarmPromptDialog tvWarmPromptDialog = new TVWarmPromptDialog();
        return tvWarmPromptDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.exo_dialog_warmprompt;
    }


    @Override
    public void initView() {
        exo_dialog_cancle_TVWarmPromptDialog = mView.findViewById(R.id.exo_dialog_cancle_TVWarmPromptDialog);
    }

    /**
     * Can be set any time before a tap, since the listener is looked up only inside the click
     * handler.
     */
    public void setOnclickIKonwListener(OnclickIKonwListener onclickIKonwListener) {
        this.onclickIKonwListener = onclickIKonwListener;
    }

    @Override
    public void initData() {
        // The parent is dismissed before the listener runs, and a missing listener leaves just the
        // dismissal.
        ButtonUtils.setClickListener(exo_dialog_cancle_TVWarmPromptDialog, new View.OnClickListener() {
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
     * Receives the tapped view once the hosting dialog has been dismissed.
     */
    public interface OnclickIKonwListener {
        void onclickIKonwListener(View view);
    }
}
