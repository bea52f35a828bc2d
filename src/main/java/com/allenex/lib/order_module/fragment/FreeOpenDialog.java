/*
 * Content fragment of a confirm dialog that asks whether to open a named item for free.
 * getInstance puts the name into the arguments. initView reads the name and finds the three text
 * views, and initData fills in the prompt and wires up the cancel and confirm buttons. Both
 * buttons dismiss the parent fragment cast to DialogFragment, so this fragment has to be hosted as
 * a child of a DialogFragment. The confirm button first calls the listener set through
 * setFreeOpenClickListener, which has to be registered before the user taps.
 */
package com.allenex.lib.order_module.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.allenex.lib.base_module.core.BaseEmptyViewFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.order_module.R;

/**
 * <pre>
 *     desc   : 免费开通对话框
 * </pre>
 */
public class FreeOpenDialog extends BaseEmptyViewFragment {

    private BaseTextView order_tv_name_freecourseDialog,order_tv_cancle_freecourseDialog,order_tv_sure_freecourseDialog;


    private String name;

    /**
     * Callback for the confirm button, supplied by the caller rather than through the arguments.
     */
    private FreeOpenClickListener freeOpenClickListener;

    public static FreeOpenDialog getInstance(String name){
        FreeOpenDialog freeOpenDialog = new  FreeOpenDialog();
        Bundle b = new Bundle();
        b.putString("name",name);
        freeOpenDialog.setArguments(b);
        return freeOpenDialog;
    }

    public void setFreeOpenClickListener(FreeOpenClickListener freeOpenClickListener) {
        this.freeOpenClickListener = freeOpenClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_dialog_freecourse;
    }

    @Override
    public void initView() {
        name = getArguments().getString("name");
        order_tv_name_freecourseDialog  = mView.findViewById(R.id.order_tv_name_freecourseDialog);
        order_tv_cancle_freecourseDialog = mView.findViewById(R.id.order_tv_cancle_freecourseDialog);
        order_tv_sure_freecourseDialog = mView.findViewById(R.id.order_tv_sure_freecourseDialog);
    }

    @Override
    public void initData() {
        order_tv_name_freecourseDialog.setText("您好,是否确认开通"+name+"，点击确定可直接开通");
        ButtonUtils.setClickListener(order_tv_cancle_freecourseDialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DialogFragment)getParentFragment()).dismiss();
            }
        });

        ButtonUtils.setClickListener(order_tv_sure_freecourseDialog, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the caller reacts while the dialog is still
                // showing.
                freeOpenClickListener.freeOpenClickListener();
                ((DialogFragment)getParentFragment()).dismiss();
            }
        });
    }

    /**
     * Package-private, so only classes in this package can implement or register it.
     */
    interface FreeOpenClickListener{
        void freeOpenClickListener();
    }
}
