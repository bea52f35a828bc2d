/*
 * Bottom-sheet content with three actions: cancel, choose a picture and take a photo. It sits
 * inside a BottomDialog, which it reaches through getParentFragment. Both picture actions set up
 * the shared ImagePicker singleton for a single image, open ImageGridActivity from this fragment
 * with REQUEST_CODE_SELECT, and then dismiss the dialog. The slot type travels in the arguments
 * bundle, so instances should come from getInstance. initView must run before initData, because
 * the listeners are attached to the views it looks up.
 */
package com.allenex.lib.facecheck_module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.BottomDialog;
import com.allenex.lib.facecheck_module.R;
import com.allenex.lib.facecheck_module.utils.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

/**
 * Must be hosted as a child fragment of BottomDialog, because every click handler casts
 * getParentFragment to that type; any other parent makes the click throw ClassCastException.
 */
public class NoWheelBottomDialogFragment extends BaseFragment {


    /**
     * Both picture actions pass this request code to startActivityForResult, so the picker's
     * result can be told apart from other activity results.
     */
    public static final int REQUEST_CODE_SELECT = 300;
    private BaseTextView app_tv_takePhoto_noWheelBottomDialogFragment, app_tv_chose_noWheelBottomDialogFragment
            , app_tv_cancel_noWheelBottomDialogFragment;
    private int type;


    /**
     * Stores type under the key "type" in the arguments bundle, which survives fragment
     * re-creation and is read back in initView.
     */
    public static NoWheelBottomDialogFragment getInstance(int type) {

        NoWheelBottomDialogFragment fragment = new NoWheelBottomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_nowheelbottomdialog;
    }

    @Override
    public void initView() {
        // getArguments is null unless the fragment was built through getInstance, and in that case
        // this line throws NullPointerException.
        type = getArguments().getInt("type");
        app_tv_takePhoto_noWheelBottomDialogFragment = mView.findViewById(R.id.app_tv_takePhoto_noWheelBottomDialogFragment);
        app_tv_chose_noWheelBottomDialogFragment = mView.findViewById(R.id.app_tv_chose_noWheelBottomDialogFragment);
        app_tv_cancel_noWheelBottomDialogFragment = mView.findViewById(R.id.app_tv_cancel_noWheelBottomDialogFragment);
    }

    @Override
    public void initData() {

        // Cancel only closes the enclosing dialog and starts no picker.
        ButtonUtils.setClickListener(app_tv_cancel_noWheelBottomDialogFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BottomDialog) getParentFragment()).dismiss();
            }
        });

        ButtonUtils.setClickListener(app_tv_chose_noWheelBottomDialogFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ImagePicker is a process-wide singleton, so every setting below stays in effect
                // for later picker launches until it is changed again.
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setImageLoader(new GlideImageLoader());
                imagePicker.setShowCamera(false);  //显示拍照按钮
                imagePicker.setCrop(false);        //允许裁剪（单选才有效）
                // Multi-select mode combined with a select limit of one caps the result at a
                // single image.
                imagePicker.setMultiMode(true);      //多选
                imagePicker.setSaveRectangle(true); //是否按矩形区域保存
                imagePicker.setSelectLimit(1);    //选中数量限制
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                // The result comes back to this fragment under REQUEST_CODE_SELECT, while the
                // parent dialog is dismissed right after launch rather than when the result
                // arrives.
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                ((BottomDialog) getParentFragment()).dismiss();
            }
        });

        // Same picker setup as the choose action.
        ButtonUtils.setClickListener(app_tv_takePhoto_noWheelBottomDialogFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setImageLoader(new GlideImageLoader());
                imagePicker.setShowCamera(false);  //显示拍照按钮
                imagePicker.setCrop(false);        //允许裁剪（单选才有效）
                imagePicker.setMultiMode(true);      //多选
                imagePicker.setSaveRectangle(true); //是否按矩形区域保存
                imagePicker.setSelectLimit(1);    //选中数量限制
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                // The "TAKE" extra set to true is the only thing that sets this launch apart from
                // the choose action; ImageGridActivity decides what it does with it.
                intent.putExtra("TAKE", true);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                ((BottomDialog) getParentFragment()).dismiss();
            }
        });
    }
}
