/*
 * Shows a progress dialog from a fixed layout, styled with R.style.Bottom and a custom background,
 * with the window wrapped to its content.
 */
package com.allenex.lib.exam_module.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.allenex.lib.exam_module.R;

/**
 * 自定义进度条
 *
 */

public class MyProgressDialog extends DialogFragment {


    public MyProgressDialog() {
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.Bottom);
        // Taps outside the dialog do not close it. The back key still can, since cancelable is
        // left at its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.exam_myprogressdialog, container, false);
        Window window = getDialog().getWindow();
        // The window is set up here because the dialog from onCreateDialog already exists when
        // onCreateView runs.
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_dialog_bg));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return inflate;
    }
}
