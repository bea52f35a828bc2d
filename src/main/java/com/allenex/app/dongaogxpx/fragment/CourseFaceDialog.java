/*
 * Shows a tip inside a CenterDialog, where tapping the nowAuthenticate text runs an optional
 * listener and then dismisses that parent. The listener is read at tap time, so it can be set any
 * time before the tap; without one the tap only dismisses.
 */
package com.allenex.app.dongaogxpx.fragment;

import android.view.View;

import com.allenex.app.dongaogxpx.R;
import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.CenterDialog;

import io.reactivex.disposables.Disposable;

public class CourseFaceDialog extends BaseFragment {
    private BaseTextView faceTxt;
    private Disposable subscribe;

    public static CourseFaceDialog getInstance() {
        CourseFaceDialog warmPromptDialog = new CourseFaceDialog();
        return warmPromptDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_app_mycourse_face_tip;
    }

    @Override
    public void initView() {
        faceTxt = (BaseTextView) mView.findViewById(R.id.nowAuthenticate);

    }

    /**
     * Replaces any earlier listener; passing null leaves the tap as dismiss-only.
     */
    public void setOnclickIKonwListener(OnclickIKonwListener onclickIKonwListener) {
        this.onclickIKonwListener = onclickIKonwListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null)
            subscribe.dispose();
    }

    private OnclickIKonwListener onclickIKonwListener;

    public interface OnclickIKonwListener{
        void onclickIKonwListener(View v);
    }
    @Override
    public void initData() {
        faceTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the tapped view and runs before the dismiss; the cast
                // requires the parent to be a CenterDialog.
                if (null!=onclickIKonwListener)  onclickIKonwListener.onclickIKonwListener(v);
                (( CenterDialog) getParentFragment()).dismiss();
            }
        });
    }

}
