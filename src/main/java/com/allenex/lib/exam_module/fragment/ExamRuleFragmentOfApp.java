/*
 * Shows a message and a button label supplied through the fragment arguments, as the content of a
 * CenterDialogOfApp. getInstance stores both strings, and onCreateView reads them back and puts
 * them on the two text views. A button click first dismisses the parent dialog and then calls the
 * optional OnClickIKnowListener. The click handler casts the parent fragment, so this fragment
 * must be added as a child of a CenterDialogOfApp.
 */
package com.allenex.lib.exam_module.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.CenterDialogOfApp;
import com.allenex.lib.exam_module.R;

public class ExamRuleFragmentOfApp extends Fragment {

    private BaseTextView exam_tv_message_dialog_face;
    private BaseTextView exam_tv_button_dialog_face;
    private String msg;
    private String buttonMsg;

    public interface OnClickIKnowListener {
        void onClickIKnowListener(View view);
    }

    private OnClickIKnowListener onClickIKnowListener;

    /**
     * Stores msg and buttonMsg under the "msg" and "buttonMsg" keys that onCreateView reads, so
     * create the fragment through this method: onCreateView dereferences getArguments without a
     * null check.
     */
    public static ExamRuleFragmentOfApp getInstance(String msg, String buttonMsg) {
        ExamRuleFragmentOfApp examRuleFragmentOfApp = new ExamRuleFragmentOfApp();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putString("buttonMsg", buttonMsg);
        examRuleFragmentOfApp.setArguments(bundle);
        return examRuleFragmentOfApp;
    }

    /**
     * May be left unset, in which case a button click only dismisses the dialog.
     */
    public void setOnClickIKnowListener(OnClickIKnowListener onClickIKnowListener) {
        this.onClickIKnowListener = onClickIKnowListener;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.exam_fragment_examruleofapp, container, false);
        // The strings are read again on every view creation, so a recreated view shows the same
        // text that was given to getInstance.
        Bundle arguments = getArguments();
        msg = arguments.getString("msg");
        buttonMsg = arguments.getString("buttonMsg");
        exam_tv_message_dialog_face = mView.findViewById(R.id.exam_tv_message_dialog_face_ofApp);
        exam_tv_button_dialog_face = mView.findViewById(R.id.exam_tv_button_dialog_face_ofApp);
        exam_tv_button_dialog_face.setText(buttonMsg);
        exam_tv_message_dialog_face.setText(msg);
        ButtonUtils.setClickListener(exam_tv_button_dialog_face, new View.OnClickListener() {
            // Dismisses the enclosing CenterDialogOfApp before the listener runs, so the listener
            // sees the dialog already closing.
            @Override
            public void onClick(View v) {
                ((CenterDialogOfApp) getParentFragment()).dismiss();
                if (onClickIKnowListener != null) {
                    onClickIKnowListener.onClickIKnowListener(v);
                }
            }
        });
        return mView;
    }
}
