/*
 * Shows a permission explanation made of a title, a message and an icon chosen by type.
 * getInstance stores the three strings as arguments, and initData reads them back into the views
 * that initView binds.
 */
package com.allenex.app.dongaogxpx.fragment;

import android.os.Bundle;

import com.allenex.app.dongaogxpx.R;
import com.allenex.lib.base_module.core.BaseFragment;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

public class PermissionDialog extends BaseFragment {

    private BaseTextView bt_title,bt_content;
    private BaseImageView bi_image;

    /**
     * Stores the arguments under the keys "title", "content" and "type"; type must not be null,
     * because initData calls equals on it.
     */
    public static PermissionDialog getInstance(String title, String content, String type) {
        PermissionDialog advertisingDialog = new PermissionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("type",type);
        advertisingDialog.setArguments(bundle);
        return advertisingDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dialog_permission;
    }

    @Override
    public void initView() {
        bt_title = (BaseTextView)mView.findViewById(R.id.title);
        bt_content = (BaseTextView)mView.findViewById(R.id.content);
        bi_image = (BaseImageView)mView.findViewById(R.id.image);
    }

    @Override
    public void initData() {
      String title = getArguments().getString("title");
      String content = getArguments().getString("content");
      String type = getArguments().getString("type");

        bt_title.setText(title);
        bt_content.setText(content);

        // "position" shows the position drawable and "home" the folder drawable; any other type
        // leaves the image without a background.
        if (type.equals("position")){
            bi_image.setBackgroundResource(R.drawable.position);
        }else if (type.equals("home")) {
            bi_image.setBackgroundResource(R.drawable.folder);
        }
    }
}
