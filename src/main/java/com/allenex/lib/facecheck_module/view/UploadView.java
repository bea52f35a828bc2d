/*
 * Tappable upload slot whose type, read from the XML type attribute, chooses the prompt text for
 * one of the Const image slots. Tapping the slot tells the host UpPhotoActivity which type is
 * being picked and opens a BottomDialog holding NoWheelBottomDialogFragment. setImage shows a
 * picture and locks the slot until the cancel icon restores the prompt and notifies
 * OnClickCancelListener. The context must be an UpPhotoActivity that is also an AppCompatActivity,
 * or the casts in the tap handler throw.
 */
package com.allenex.lib.facecheck_module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.BottomDialog;
import com.allenex.lib.facecheck_module.R;
import com.allenex.lib.facecheck_module.UpPhotoActivity;
import com.allenex.lib.facecheck_module.fragment.NoWheelBottomDialogFragment;
import com.allenex.lib.facecheck_module.utils.Const;

public class UploadView extends FrameLayout {


    private BaseImageView face_iv_person_UploadView, face_iv_camera_UploadView, face_iv_cancel_UploadView;
    private RelativeLayout face_rl_UploadView;
    private BaseTextView face_tv_UploadView;
    private View face_view_UploadView;
    /**
     * Slot code from Const; it stays 0 when the view is built with the one-argument constructor,
     * which reads no attributes.
     */
    private int type;
    private OnClickCancelListener onClickCancelListener;
    /**
     * Replaced by a new dialog on every tap of the slot.
     */
    private BottomDialog bottomDialog;

    public void setOnClickCancelListener(OnClickCancelListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
    }

    public UploadView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Must run after type is set, because the prompt branches at the end read it; the
     * three-argument constructor reads the attribute before calling it.
     */
    private void init(Context context) {
        inflate(context, R.layout.face_view_upload, this);
        face_iv_person_UploadView = findViewById(R.id.face_iv_person_UploadView);
        face_rl_UploadView = findViewById(R.id.face_rl_UploadView);
        face_iv_camera_UploadView = findViewById(R.id.face_iv_camera_UploadView);
        face_iv_cancel_UploadView = findViewById(R.id.face_iv_cancel_UploadView);
        face_tv_UploadView = findViewById(R.id.face_tv_UploadView);
        face_view_UploadView = findViewById(R.id.face_view_UploadView);

        ButtonUtils.setClickListener(face_iv_cancel_UploadView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses setImage by hiding the picture, the overlay and the cancel icon itself,
                // showing the prompt again and making the slot tappable again.
                face_view_UploadView.setVisibility(GONE);
                face_iv_person_UploadView.setVisibility(GONE);
                face_tv_UploadView.setVisibility(VISIBLE);
                v.setVisibility(GONE);
                face_rl_UploadView.setClickable(true);
                // Both branches show the camera icon, so for any type outside 1–4 it stays hidden.
                if (type == Const.TYPE_IMAGE_IDCARD1 || type == Const.TYPE_IMAGE_IDCARD2) {
                    face_iv_camera_UploadView.setVisibility(VISIBLE);
                } else if (type == Const.TYPE_IMAGE_PERSON || type == Const.TYPE_IMAGE_Engagements) {
                    face_iv_camera_UploadView.setVisibility(VISIBLE);
                }
                if (onClickCancelListener != null) {
                    onClickCancelListener.onClickCancelListener();
                }
            }
        });

        // The host activity records the slot type before the dialog opens, so the picked image can
        // be matched to this slot later.
        ButtonUtils.setClickListener(face_rl_UploadView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UpPhotoActivity) getContext()).setType(type);
                bottomDialog = new BottomDialog();
                bottomDialog.setFragment(NoWheelBottomDialogFragment.getInstance(type));
                bottomDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "BottomDialog");
            }
        });
        if (type == Const.TYPE_IMAGE_IDCARD1 || type == Const.TYPE_IMAGE_IDCARD2) {
            face_tv_UploadView.setVisibility(VISIBLE);
            face_iv_camera_UploadView.setVisibility(VISIBLE);
            if (type == Const.TYPE_IMAGE_IDCARD1) {
                // The span from 7 to 10, with an exclusive end, colours the last three characters
                // of the ten-character prompt, the side name, in blue.
                SpannableString spannableString = new SpannableString("点击拍摄/上传人像面");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#1E66FF"));
                spannableString.setSpan(colorSpan, 7, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                face_tv_UploadView.setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString("点击拍摄/上传国徽面");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#1E66FF"));
                spannableString.setSpan(colorSpan, 7, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                face_tv_UploadView.setText(spannableString);
            }

        } else if (type == Const.TYPE_IMAGE_PERSON || type == Const.TYPE_IMAGE_Engagements) {
            // The hand-held ID photo and commitment letter slots use plain, uncoloured text.
            face_tv_UploadView.setVisibility(VISIBLE);
            face_iv_camera_UploadView.setVisibility(VISIBLE);
            if (type == Const.TYPE_IMAGE_PERSON) {
                face_tv_UploadView.setText("手持身份证照片");
            } else {
                face_tv_UploadView.setText("拍摄/上传承诺函");
            }

        }
    }

    /**
     * Shows the drawable with its overlay and cancel icon, hides the prompt and camera icon, and
     * makes the slot unclickable so no new picker opens until cancel.
     */
    public void setImage(RoundedBitmapDrawable bitmap) {
        face_iv_person_UploadView.setImageDrawable(bitmap);
        face_iv_person_UploadView.setVisibility(VISIBLE);
        face_tv_UploadView.setVisibility(GONE);
        face_iv_camera_UploadView.setVisibility(GONE);
        face_view_UploadView.setVisibility(VISIBLE);
        face_iv_cancel_UploadView.setVisibility(VISIBLE);
        face_rl_UploadView.setClickable(false);
    }

    public int getType() {
        return type;
    }


    public UploadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UploadView);
        // Defaults to 0 when the attribute is missing, in which case init sets no prompt text.
        type = typedArray.getInt(R.styleable.UploadView_type, 0);
        typedArray.recycle();
        init(context);
    }
    /**
     * Called after the cancel icon has restored the empty slot.
     */
    public interface OnClickCancelListener {
        void onClickCancelListener();
    }
}
