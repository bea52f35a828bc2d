/*
 * Confirmation panel meant to be the content of a DialogFragment. initView binds the cancel and
 * confirm text views from its layout. initData gives both views a click handler that dismisses the
 * parent dialog, and the confirm handler first passes the click to the listener set through
 * setOnClickSureAllElective.
 */
package com.allenex.lib.buyandselect_module.fragment;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.buyandselect_module.R;

public class AllElectiveDialog extends BaseFragment {
    private BaseTextView cancle;
    private BaseTextView sure;

    /**
     * Takes no arguments. The confirm handler calls its listener directly, so
     * setOnClickSureAllElective must be called before the panel is shown.
     */
    public static AllElectiveDialog getInstance(){
        AllElectiveDialog frag = new AllElectiveDialog();
        return frag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.buyandselect_dialog_allelective;
    }

    @Override
    public void initView() {
        cancle = mView.findViewById(R.id.buyandselect_dialog_cancle_allelective);
        sure = mView.findViewById(R.id.buyandselect_dialog_sure_allelective);
    }

    public void setOnClickSureAllElective(OnClickSureAllElective onClickSureAllElective){
        this.onClickSureAllElective = onClickSureAllElective;
    }

    private OnClickSureAllElective onClickSureAllElective;
    public interface OnClickSureAllElective{
        void onClickSureAllElective(View v);
    }

    @Override
    public void initData() {
        // The handlers cast getParentFragment to DialogFragment, so this panel must be added as a
        // child of a DialogFragment.
        ButtonUtils.setClickListener(cancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DialogFragment)getParentFragment()).dismiss();
            }
        });
        ButtonUtils.setClickListener(sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal, so it still sees this panel attached to its
                // parent dialog.
                onClickSureAllElective.onClickSureAllElective(v);
                ((DialogFragment)getParentFragment()).dismiss();
            }
        });
    }
}
