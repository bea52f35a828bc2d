/*
 * Shows a confirmation message with cancel and OK buttons inside a parent dialog fragment.
 * getInstance stores the message in the arguments, initView binds the three text views from the
 * layout, and initData reads the message back and wires the buttons. Both buttons dismiss the
 * parent DialogFragment, and OK then notifies the listener set through setOnclickCancleListener.
 */
package com.allenex.lib.download_module.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.download_module.R;

public class DeleteDialog extends BaseFragment   {
    private BaseTextView download_dialog_cancle;
    private BaseTextView download_dialog_ok;
    private BaseTextView btv_content;
    private String content = "";
    /**
     * 点击对话框确定按钮监听事件
     */
    public interface OnclickCancleListener {
        /**
         * Receives the clicked OK view; it is called only after the parent dialog has been
         * dismissed.
         */
        void onclickCancleListener(View v);
    }


    private DeleteDialog.OnclickCancleListener onclickCancleListener;

    public void setOnclickCancleListener(DeleteDialog.OnclickCancleListener onclickCancleListener) {
        this.onclickCancleListener = onclickCancleListener;
    }


    /**
     * The message travels in the arguments under the "content" key. It is stored with
     * putSerializable and read back with getString, which works because the value is a String.
     */
    public static DeleteDialog getInstance(String content) {
        DeleteDialog advertisingDialog = new DeleteDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", content);
        advertisingDialog.setArguments(bundle);
        return advertisingDialog;
    }


    @Override
    public int getLayoutId() {
        return R.layout.download_dialog_delete;
    }

    @Override
    public void initView() {
        download_dialog_cancle = (BaseTextView) mView.findViewById(R.id.download_dialog_cancle);
        download_dialog_ok = (BaseTextView) mView.findViewById(R.id.download_dialog_ok);
        btv_content = (BaseTextView) mView.findViewById(R.id.btv_content);

    }

    @Override
    public void initData() {

        // getArguments() holds the message only when the fragment was built through getInstance;
        // btv_content must already have been bound by initView.
        content = getArguments().getString("content");
        btv_content.setText(content);
        // The cast requires this fragment to be hosted as a child of a DialogFragment, here and in
        // the OK handler.
        ButtonUtils.setClickListener(download_dialog_cancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DialogFragment) getParentFragment()).dismiss();
            }
        });


        ButtonUtils.setClickListener(download_dialog_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DialogFragment) getParentFragment()).dismiss();
                // Without a registered listener, OK only closes the dialog.
                if (onclickCancleListener != null) {
                    onclickCancleListener.onclickCancleListener(v);
                }

            }
        });

    }
}
