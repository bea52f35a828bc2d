/*
 * Dialog fragment that shows a caller-supplied fragment in a full-width window anchored to the top
 * of the screen. The layout, the dialog style and the window animation are the same ones the
 * bottom dialog uses; only the gravity differs. setFragment has to come before the dialog is
 * shown, since onCreateView adds that fragment on the first creation. The optional listener hears
 * about every dismissal.
 */
package com.allenex.lib.base_module.widget;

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
import androidx.fragment.app.FragmentManager;

import com.allenex.lib.base_module.R;

public class TopDialog extends DialogFragment {

    public static final String TAG = "TopDialog";
    /**
     * Not saved with the instance state, so after recreation this is null and the restored child
     * fragment is used instead.
     */
    private Fragment fragment;

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    private OnCancelListener onCancelListener;

    /**
     * Must be called before show; if it is not, the first onCreateView tries to add a null
     * fragment.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog frame before onCreateDialog builds the window.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Dialog);
    }

    /**
     * 使用自定义样式创建对话框
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the same R.style.Bottom theme as the bottom dialog.
        Dialog dialog = new Dialog(getContext(), R.style.Bottom);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) { //展示自定义的视图
        // Reuses the bottom dialog's layout, whose R.id.fragment container receives the content.
        View view = inflater.inflate(R.layout.base_dialog_bottomdialog, container);
        FragmentManager fragmentManager = getChildFragmentManager();
        // The content fragment lives in this dialog's child manager, inside R.id.fragment.
        // On recreation the child manager restores it, so it is only added the first time.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.fragment,fragment)
                    .commit();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 此处可以设置dialog显示的位置
        Window window = getDialog().getWindow();
        // TOP together with MATCH_PARENT width makes a full-width strip along the top edge.
        window.setGravity(Gravity.TOP);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Uses the same window animation as the bottom dialog.
        window.setWindowAnimations(R.style.BootomAnimation);
        window.setAttributes(params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called for any way the dialog closes, not only for explicit cancel.
        if (onCancelListener != null) {
            onCancelListener.onCancelListener();
        }
    }

    public interface OnCancelListener{
        void onCancelListener();
    }
}
