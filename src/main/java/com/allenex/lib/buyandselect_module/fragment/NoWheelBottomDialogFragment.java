/*
 * Presents a bottom-sheet menu with take-photo, choose-from-album and cancel options, hosted as a
 * child of a BottomDialog. Both image options set up the shared ImagePicker singleton to pick a
 * single cropped image, start ImageGridActivity for a result under REQUEST_CODE_SELECT, and then
 * dismiss the parent dialog. The take-photo path differs only by one boolean extra. initData must
 * run after initView, because the listeners attach to the views that initView looks up.
 */
package com.allenex.lib.buyandselect_module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.BottomDialog;
import com.allenex.lib.buyandselect_module.R;
import com.allenex.lib.buyandselect_module.util.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

public class NoWheelBottomDialogFragment extends BaseFragment {

    private BaseTextView app_tv_takePhoto_noWheelBottomDialogFragment;//拍照
    private BaseTextView app_tv_chose_noWheelBottomDialogFragment;//从相册选择
    private BaseTextView app_tv_cancel_noWheelBottomDialogFragment;//取消

    private int type;
    /**
     * Both image options use this one request code, so a result handler cannot tell from the code
     * alone which option produced the image.
     */
    public static final int REQUEST_CODE_SELECT = 400;

    /**
     * Keeps type in the arguments so it survives fragment recreation; initView reads it back under
     * the same key.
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

        type = getArguments().getInt("type");
        app_tv_takePhoto_noWheelBottomDialogFragment = mView.findViewById(R.id.app_tv_takePhoto_noWheelBottomDialogFragment);
        app_tv_chose_noWheelBottomDialogFragment = mView.findViewById(R.id.app_tv_chose_noWheelBottomDialogFragment);
        app_tv_cancel_noWheelBottomDialogFragment = mView.findViewById(R.id.app_tv_cancel_noWheelBottomDialogFragment);
    }

    @Override
    public void initData() {

        // Cancel only closes the parent. Like the other two handlers, it requires the parent
        // fragment to be a BottomDialog.
        ButtonUtils.setClickListener(app_tv_cancel_noWheelBottomDialogFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BottomDialog) getParentFragment()).dismiss();
            }
        });

        ButtonUtils.setClickListener(app_tv_chose_noWheelBottomDialogFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 配置(设置裁剪、图片加载器等):
                ImagePicker imagePicker = ImagePicker.getInstance();
                // ImagePicker is a singleton, so these settings are applied again on every tap,
                // replacing whatever another screen left before the grid activity reads them.
                imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
                imagePicker.setShowCamera(false);  //不显示拍照按钮
                imagePicker.setCrop(true);        //允许裁剪（单选才有效）
                imagePicker.setMultiMode(false);   //设置为单选模式
                imagePicker.setSaveRectangle(true); //是否按矩形区域保存
                imagePicker.setSelectLimit(1);    //选中数量限制
                Intent intent1 = new Intent(getActivity(), ImageGridActivity.class);
                // The dialog closes right after launch, without waiting for the picked image.
                startActivityForResult(intent1, REQUEST_CODE_SELECT);

                ((BottomDialog) getParentFragment()).dismiss();
            }
        });

        ButtonUtils.setClickListener(app_tv_takePhoto_noWheelBottomDialogFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 配置(设置裁剪、图片加载器等):
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
                imagePicker.setShowCamera(false);  //不显示拍照按钮
                imagePicker.setCrop(true);        //允许裁剪（单选才有效）
                imagePicker.setMultiMode(false);   //设置为单选模式
                imagePicker.setSaveRectangle(true); //是否按矩形区域保存
                imagePicker.setSelectLimit(1);    //选中数量限制
                // Uses the same picker setup as the album option; only the extra below differs.
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                intent.putExtra("TAKE", true); // 是否是直接打开相机
                startActivityForResult(intent, REQUEST_CODE_SELECT);

                ((BottomDialog) getParentFragment()).dismiss();
            }
        });
    }
}
