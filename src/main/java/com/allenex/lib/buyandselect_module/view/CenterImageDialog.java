/*
 * Shows one image centred in a frameless dialog, with an optional notice under it. Callers set the
 * resource id, url, path and notice flag before the view is created, because onCreateView reads
 * them only once. Each source that is set is loaded in turn: the resource, then the url with
 * caching off, then the path through GlideUtils. onStart then places the window in the centre at
 * full width.
 */
package com.allenex.lib.buyandselect_module.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.allenex.lib.base_module.utils.glide.GlideUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.buyandselect_module.R;

import uk.co.senab.photoview.PhotoView;

/**
 * Desc 居中图片展示
 */
public class CenterImageDialog extends DialogFragment {
    public static final String  TAG = "CenterDialog";
    private PhotoView photoView;
    /**
     * A value of 0 means no drawable resource, so onCreateView skips setImageResource.
     */
    private  int id;
    private boolean ishaveContent;
    private  String url;
    private  String path;
    private BaseTextView app_tv_zhuyi_CenterImageDialog;
    private BaseTextView app_tv_content_CenterImageDialog;


    /**
     * This and the other setters only store a value; a call made after onCreateView does not
     * change the dialog already shown.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setUrl(String url) {

        this.url=url;
    }
   public void  setHaveContent(boolean ishaveContent){
        this.ishaveContent=ishaveContent;
   }

    public void setPath(String path) {
        this.path=path;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built in onCreateDialog with its own style, so the window takes
        // R.style.Bottom rather than the Holo theme named here.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Dialog);
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.Bottom);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_dialog_centerimage, container);
        photoView = view.findViewById(R.id.app_pv_CenterImageDialog);
        app_tv_zhuyi_CenterImageDialog = view.findViewById(R.id.app_tv_zhuyi_CenterImageDialog);
        app_tv_content_CenterImageDialog = view.findViewById(R.id.app_tv_content_CenterImageDialog);
        // The notice is shown only when the flag is set; otherwise both text views keep the
        // visibility the layout gives them.
        if(ishaveContent){
            app_tv_zhuyi_CenterImageDialog.setVisibility(View.VISIBLE);
            app_tv_content_CenterImageDialog.setVisibility(View.VISIBLE);
            app_tv_content_CenterImageDialog.setText("照片中的以下信息必须真实有效且清晰可见:\n1."+"证件本人的五官\n2."+
                    "身份证上的所有信息（此处为保护隐私，模糊了身份信息）");
        }
        if(id!=0){
            photoView.setImageResource(id);
        }
        if(!TextUtils.isEmpty(url)){
            // Memory and disk caching are both turned off, so each showing fetches the url again
            // rather than reusing an earlier copy of the image.
            RequestOptions requestOptions=new RequestOptions().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(getContext()).load(url)
                    .apply(requestOptions)
                    .into(photoView);
        }
        // This runs after the url load, so a dialog given both a url and a path starts two loads
        // into the same PhotoView.
        if(!TextUtils.isEmpty(path)){
            GlideUtils.loadImage(getContext(),path,photoView);
        }
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The size is set here rather than in onCreateDialog because the window attributes must be
        // applied to the dialog's own window. MATCH_PARENT width with WRAP_CONTENT height gives a
        // full-width strip whose height follows the image and the notice.
        Window window = getDialog().getWindow();
        //设置窗口出现的位置
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        //设置Dialog的宽高
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
