package com.allenex.lib.exam_module.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

import com.allenex.lib.exam_module.R;

/**
 * Sheet that rises from the bottom of the screen and holds one content fragment (set with
 * setFragment before show) as its child, so the content reaches it through
 * getParentFragment(). The exam's answer sheet is shown in it.
 */
public class BottomDialog extends DialogFragment {

    /**
     * Part of the screen height the sheet takes.
     */
    private static final float HEIGHT_RATIO = 0.7f;

    private Fragment fragment;

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.Bottom);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exam_dialog_bottom, container, false);
        // After re-creation the child manager brings the content back by itself.
        if (fragment != null && getChildFragmentManager().findFragmentById(R.id.exam_fl_content_bottomDialog) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.exam_fl_content_bottomDialog, fragment)
                    .commit();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BootomAnimation);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = (int) (metrics.heightPixels * HEIGHT_RATIO);
        window.setAttributes(params);
    }
}
