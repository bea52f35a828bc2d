/*
 * Shows a caller-supplied fragment inside a dialog that is centred, as wide as the screen and as
 * tall as its content. The fragment is only kept in a field, so setFragment must be called before
 * the view is created. It is added once to the child manager, into the container R.id.fragment of
 * the inflated layout. onStart changes the window only once both the dialog and its window exist.
 */
package com.allenex.lib.base_module.widget;

import android.app.Dialog;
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

import com.allenex.lib.base_module.R;

/**
 * Dialog centred on the screen whose content is a fragment (set with setFragment before show),
 * added as a child fragment; the content closes it through
 * ((CenterDialog) getParentFragment()).dismiss().
 */
public class CenterDialog extends DialogFragment {

    public static final String TAG = "CenterDialog";

    private Fragment fragment;

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The Bottom style gives the dialog's look, and onStart sets its position and size.
        return new Dialog(requireContext(), R.style.Bottom);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_dialog_bottomdialog, container, false);
        // After re-creation the child manager restores the content itself.
        if (fragment != null && getChildFragmentManager().findFragmentById(R.id.fragment) == null) {
            // Adding the fragment again here would put a second copy on top of the restored one.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment, fragment)
                    .commit();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // When there is no dialog, for example when the fragment is shown embedded, there is no
        // window to size.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
