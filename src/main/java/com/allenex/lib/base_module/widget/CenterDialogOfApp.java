/*
 * Keeps the content fragment in a field until onCreateView adds it once as a child into
 * R.id.fragment, so setFragment must be called before the view exists. onStart then centres the
 * window at full width and content height. Every class here is a platform fragment class.
 */
package com.allenex.lib.base_module.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.allenex.lib.base_module.R;

/**
 * CenterDialog on the platform android.app.DialogFragment, for callers that only have a plain
 * Activity (shown with activity.getFragmentManager()). The content fragment is an
 * android.app.Fragment added as a child fragment.
 */
public class CenterDialogOfApp extends DialogFragment {

    private Fragment fragment;

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() supplies the context. The Bottom style sets the look and onStart sets the
        // placement.
        return new Dialog(getActivity(), R.style.Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_dialog_bottomdialog, container, false);
        // This is skipped when no fragment was set, which leaves the container empty. It is also
        // skipped when the child manager has already restored a fragment into the container after
        // re-creation.
        if (fragment != null && getChildFragmentManager().findFragmentById(R.id.fragment) == null) {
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
        // With no dialog or window there is nothing to size, so the method returns after the
        // superclass start.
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
