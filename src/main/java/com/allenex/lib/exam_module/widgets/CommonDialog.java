/*
 * Shows a small modal dialog in one of three layouts chosen by an int type: one button with an
 * image and two message lines, two buttons under a title, or a title with only a right button.
 * Callers create the fragment, call the setters, then show it. onCreateView reads every field when
 * the view is built, so values set after that do not reach the shown view. Each button forwards
 * its tap to the single OnClickButtonListener, if one is set. Nothing here dismisses the dialog,
 * so the listener must do that. The window gets a fixed background drawable and is sized to its
 * content.
 */
package com.allenex.lib.exam_module.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.allenex.lib.exam_module.R;

/**
 * 通用弹出框
 *
 */
public class CommonDialog extends DialogFragment {
    /**
     * Selects the layout in onCreateView. Any value other than the three constants below inflates
     * no layout, and null is returned as the view.
     */
    private int type;
    public static final int TYPE_ONEBUTTON = 1;//单个按钮
    public static final int TYPE_TOWBUTTON = 2;//两个按钮
    public static final int TYPE_TOWBUTTON_NOIMAGE = 3;//两个按钮,无图片
    /**
     * Optional. Every click handler checks it for null, so without it button taps do nothing.
     */
    private OnClickButtonListener onClickButtonListener;
    private String message1;//通用
    private String message2;//单个按钮
    /**
     * Passed straight to setTextColor, so it is a packed ARGB color value, not a color resource
     * id.
     */
    private int color;//单个按钮
    /**
     * A drawable resource id handed to setImageResource, used only by the one-button layout.
     */
    private int imageId;//单个按钮
    private String rightText;//两个按钮右边
    private String leftText;//两个按钮左边
    private ImageView exam_iv_dialog_common_oneButton;
    private TextView exam_tv_message1_dialog_common_oneButton;
    private TextView exam_tv_message2_dialog_common_oneButton;
    private TextView exam_tv_button_dialog_common_oneButton;
    private TextView exam_tv_title_dialog_common_towButton;//两个按钮的标题
    private TextView exam_tv_left_dialog_common_towButton;//两个按钮左边
    private TextView exam_tv_right_dialog_common_towButton;//两个按钮右边

    public void setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.onClickButtonListener = onClickButtonListener;
    }

    public void setMessage1(String message1) {
        this.message1 = message1;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    public void setMessageColor2(int color) {
        this.color = color;
    }

    public void setImage(int imageId) {
        this.imageId = imageId;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Re-created by the system: its texts and listener are gone, so it is closed.
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog is built with the R.style.Bottom theme. Its window is adjusted further in
        // onCreateView, which runs after this method.
        Dialog dialog = new Dialog(getContext(), R.style.Bottom);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = null;
        // getDialog() is non-null here because onCreateDialog has already run. The window itself
        // is only configured after the branches below.
        Window window = getDialog().getWindow();

        // Only this branch uses message2, color and imageId; the two-button branches ignore them.
        if (type == TYPE_ONEBUTTON) {
            inflate = inflater.inflate(R.layout.exam_dialog_common_onebutton, container, false);
            exam_iv_dialog_common_oneButton =inflate.findViewById(R.id.exam_iv_dialog_common_oneButton);
            exam_tv_message1_dialog_common_oneButton =inflate.findViewById(R.id.exam_tv_message1_dialog_common_oneButton);
            exam_tv_message2_dialog_common_oneButton =inflate.findViewById(R.id.exam_tv_message2_dialog_common_oneButton);
            exam_tv_button_dialog_common_oneButton =inflate.findViewById(R.id.exam_tv_button_dialog_common_oneButton);
            exam_tv_button_dialog_common_oneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickButtonListener!=null){
                        onClickButtonListener.onClickOneButtonClickListener();
                    }
                }
            });
            exam_iv_dialog_common_oneButton.setImageResource(imageId);
            exam_tv_message1_dialog_common_oneButton.setText(message1);
            exam_tv_message2_dialog_common_oneButton.setText(message2);
            exam_tv_message2_dialog_common_oneButton.setTextColor(color);
        } else if (type == TYPE_TOWBUTTON) {
            inflate = inflater.inflate(R.layout.exam_dialog_common_towbutton, container, false);
            exam_tv_title_dialog_common_towButton = inflate.findViewById(R.id.exam_tv_title_dialog_common_towButton);
            exam_tv_left_dialog_common_towButton = inflate.findViewById(R.id.exam_tv_left_dialog_common_towButton);
            exam_tv_right_dialog_common_towButton = inflate.findViewById(R.id.exam_tv_right_dialog_common_towButton);
            // message1 is the title in both two-button layouts, while in the one-button layout it
            // is the first message line.
            exam_tv_title_dialog_common_towButton.setText(message1);
            exam_tv_right_dialog_common_towButton.setText(rightText);
            exam_tv_left_dialog_common_towButton.setText(leftText);
            exam_tv_right_dialog_common_towButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickButtonListener!=null){
                        onClickButtonListener.onClickRightButtonListener();
                    }
                }
            });
            exam_tv_left_dialog_common_towButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickButtonListener!=null){
                        onClickButtonListener.onClickLeftButtonListener();
                    }
                }
            });
        }else if (type == TYPE_TOWBUTTON_NOIMAGE){
            // This layout has no left button, so leftText and onClickLeftButtonListener are never
            // used for this type.
            inflate = inflater.inflate(R.layout.exam_dialog_common_twobutton_noimage, container, false);
            exam_tv_title_dialog_common_towButton = inflate.findViewById(R.id.exam_tv_title_dialog_common_towButton);
            exam_tv_right_dialog_common_towButton = inflate.findViewById(R.id.exam_tv_right_dialog_common_towButton);
            exam_tv_title_dialog_common_towButton.setText(message1);
            exam_tv_right_dialog_common_towButton.setText(rightText);
            exam_tv_right_dialog_common_towButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickButtonListener!=null){
                        onClickButtonListener.onClickRightButtonListener();
                    }
                }
            });
        }
        // Applied for every type after inflation, so all three layouts share the same background
        // drawable and a window that wraps its content instead of filling the width.
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.exam_shape_fourfillet));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return inflate;
    }


    /**
     * Each button has its own callback. TYPE_ONEBUTTON fires only the first, TYPE_TOWBUTTON fires
     * left and right, and TYPE_TOWBUTTON_NOIMAGE fires only right. Implementers must still supply
     * all three methods.
     */
    public interface OnClickButtonListener {
        void onClickOneButtonClickListener();

        void onClickLeftButtonListener();

        void onClickRightButtonListener();
    }

}
