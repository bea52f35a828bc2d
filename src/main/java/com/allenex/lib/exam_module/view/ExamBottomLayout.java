/*
 * Bottom bar of an exam screen with three controls: an answer-sheet button made of an icon and a
 * label, a mark checkbox with its own label, and a submit button. init inflates the layout, draws
 * the shadow behind the bar, then attaches the click and touch handlers. Those handlers forward
 * taps to three optional listeners set by the host. Until a listener is set, its taps do nothing.
 * The mark state lives in the checkbox. A tap on the checkbox or its label updates the label and
 * reports the new state. setIsSign changes the state from code without calling the listener.
 */
package com.allenex.lib.exam_module.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.exam_module.R;
import com.allenex.lib.exam_module.utils.ShadowDrawable;

public class ExamBottomLayout extends FrameLayout {
    private BaseImageView exam_iv_sheet_examBottom;
    private BaseTextView exam_tv_sheet_examBottom;
    private CheckBox exam_cb_sign_examBottom;
    private BaseTextView exam_tv_submit_examBottom;
    private RelativeLayout exam_exambottom_shadow;
    /**
     * The three listener fields stay null until their setters are called; every handler checks for
     * null before calling one.
     */
    private OnClickSheetListener onClickSheetListener;
    private OnClickSubmitListener onClickSubmitListener;
    private OnClickSignListener onClickSignListener;
    private BaseTextView exam_tv_sign_examBottom;

    public ExamBottomLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ExamBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamBottomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.exam_exambottom, this);
        exam_iv_sheet_examBottom = findViewById(R.id.exam_iv_sheet_examBottom);
        exam_tv_sheet_examBottom = findViewById(R.id.exam_tv_sheet_examBottom);
        exam_cb_sign_examBottom = findViewById(R.id.exam_cb_sign_examBottom);
        exam_tv_sign_examBottom = findViewById(R.id.exam_tv_sign_examBottom);
        exam_tv_submit_examBottom = findViewById(R.id.exam_tv_submit_examBottom);
        exam_exambottom_shadow = findViewById(R.id.exam_exambottom_shadow);

        // Color.parseColor reads the eight-digit form as ARGB, so the shadow color has alpha 0x14
        // out of 0xff, which makes it faint.
        ShadowDrawable.setShadowDrawable(exam_exambottom_shadow, Color.parseColor("#ffffff"),
                0, Color.parseColor("#141d1e1f"),
                6, 0, -4);
        // Must run after the findViewById calls above, because every handler uses those fields.
        initClickListener();
    }

    private void initClickListener() {
        // Forwards a submit tap to the host; with no listener set the tap is ignored.
        exam_tv_submit_examBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSubmitListener != null) {
                    onClickSubmitListener.onClickSubmitListener();
                }
            }
        });

        // The icon and the label both call the same sheet listener, so a tap on either one opens
        // the sheet.
        exam_iv_sheet_examBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSheetListener != null)
                    onClickSheetListener.onClickSheetListener();
            }
        });

        exam_tv_sheet_examBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSheetListener != null)
                    onClickSheetListener.onClickSheetListener();
            }
        });

        // Mirrors the icon's press onto the label: DOWN or MOVE shows the label pressed, and UP or
        // CANCEL clears it. It returns false, so the icon still handles the event itself and its
        // click still fires on UP.
        exam_iv_sheet_examBottom.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    exam_tv_sheet_examBottom.setPressed(true);
                } else {
                    exam_tv_sheet_examBottom.setPressed(false);
                }
                return false;
            }
        });

        // The same mirroring in the other direction, so the icon and label look pressed together
        // whichever one is touched.
        exam_tv_sheet_examBottom.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    exam_iv_sheet_examBottom.setPressed(true);
                } else {
                    exam_iv_sheet_examBottom.setPressed(false);
                }
                return false;
            }
        });

        // The CheckBox has already toggled itself when onClick runs, so isChecked here is the new
        // state. For example, an unchecked box that is tapped reads true and its label changes to
        // "已标记".
        exam_cb_sign_examBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(exam_cb_sign_examBottom.isChecked()) {
                    exam_tv_sign_examBottom.setTextColor(getResources().getColor(R.color.c1D1D));
                    exam_tv_sign_examBottom.setText("已标记");
                } else {
                    exam_tv_sign_examBottom.setTextColor(getResources().getColor(R.color.c41B));
                    exam_tv_sign_examBottom.setText("标记");
                }

                if(onClickSignListener != null) {
                    onClickSignListener.onClickSignListener(exam_cb_sign_examBottom.isChecked());
                }
            }
        });

        // The label is a separate view, so its tap has to flip the checkbox by hand. setChecked
        // does not trigger the checkbox's OnClickListener, so the handler above does not run a
        // second time.
        exam_tv_sign_examBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark state is read from the checkbox, so a tap on the label toggles it.
                if(exam_cb_sign_examBottom.isChecked()) {
                    exam_cb_sign_examBottom.setChecked(false);
                    exam_tv_sign_examBottom.setTextColor(getResources().getColor(R.color.c1D1D));
                    exam_tv_sign_examBottom.setText("标记");
                } else {
                    exam_tv_sign_examBottom.setTextColor(getResources().getColor(R.color.c41B));
                    exam_tv_sign_examBottom.setText("已标记");
                    exam_cb_sign_examBottom.setChecked(true);
                }

                // Reports the state after the toggle, the same as a tap on the checkbox itself.
                if(onClickSignListener != null) {
                    onClickSignListener.onClickSignListener(exam_cb_sign_examBottom.isChecked());
                }
            }
        });

        exam_tv_submit_examBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSubmitListener != null) {
                    onClickSubmitListener.onClickSubmitListener();
                }
            }
        });
    }

    /**
     * Replaces the submit button's text.
     */
    public void setSubmitText(String text) {
        exam_tv_submit_examBottom.setText(text);
    }

    /**
     * Sets the mark state from code. setChecked fires no OnClickListener, so onClickSignListener
     * is not called here.
     */
    public void setIsSign(boolean isSign) {
        if(!isSign) {
            exam_cb_sign_examBottom.setChecked(false);
            exam_tv_sign_examBottom.setTextColor(getResources().getColor(R.color.c4E5));
            exam_tv_sign_examBottom.setText("标记");
        }else {
            exam_tv_sign_examBottom.setTextColor(getResources().getColor(R.color.c55A));
            exam_cb_sign_examBottom.setChecked(true);
            exam_tv_sign_examBottom.setText("已标记");
        }
    }

    /**
     * Passing null detaches the listener; later taps are then ignored.
     */
    public void setOnClickSheetListener (OnClickSheetListener onClickSheetListener) {
        this.onClickSheetListener = onClickSheetListener;
    }

    public void setOnClickSubmitListener (OnClickSubmitListener onClickSubmitListener) {
        this.onClickSubmitListener = onClickSubmitListener;
    }

    public void setOnClickSignListener (OnClickSignListener onClickSignListener) {
        this.onClickSignListener = onClickSignListener;
    }

    public interface OnClickSheetListener {
        void onClickSheetListener();
    }

    /**
     * isSign is the checkbox state after the tap that triggered the call.
     */
    public interface OnClickSignListener {
        void onClickSignListener(boolean isSign);
    }

    public interface OnClickSubmitListener {
        void onClickSubmitListener();
    }
}
