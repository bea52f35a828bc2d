package com.allenex.lib.facecheck_module.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.allenex.lib.facecheck_module.R;

/**
 * Sheet rising from the bottom over the whole screen, hosting one content fragment (the face
 * screen, FaceOverlapFragment) in its child fragment manager. The content closes it through
 * ((BottomDialog) getParentFragment()).dismiss().
 */
public class BottomDialog extends DialogFragment {

    public static final String TAG = "FaceBottomDialog";
    /**
     * Must be set before the dialog is shown; onCreateView adds it to the layout.
     */
    private Fragment fragment;
    private OnDismissListener onDismissListener;

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Called once the dialog has gone, whatever closed it (the content, the back key).
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Bottom);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.Bottom);
        // A tap beside the camera view must not end the check; the close button does.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.face_dialog_bottomdialog, container, false);
        // After a re-creation the child manager restores the content fragment by itself.
        if (fragment != null && getChildFragmentManager().findFragmentById(R.id.face_fl_content_BottomDialog) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.face_fl_content_BottomDialog, fragment)
                    .commit();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setWindowAnimations(R.style.BootomAnimation);
        window.setAttributes(params);
    }

    @Override
    public void dismiss() {
        // The verdict may arrive after the hosting screen saved its state (screen off); closing
        // must not throw then.
        if (isStateSaved()) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            OnDismissListener listener = onDismissListener;
            onDismissListener = null;
            listener.onDismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
