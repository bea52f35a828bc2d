/*
 * A selectable card for one invoice type: a title and a tip inside a LinearLayout whose background
 * and text colours switch between a blue selected look and a plain one. XML attributes give the
 * starting text and state, selected by default. Clicks on the whole view go through ButtonUtils to
 * the OnAllClickListener. A click does not change the selection itself; the owner calls
 * setIsSelect.
 */
package com.allenex.lib.buyandselect_module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.buyandselect_module.R;

/**
 * Desc   选择发票类型 View
 */
public class InvoiceTypeSelectView extends FrameLayout {
    private boolean isSelect;
    private String typeText;
    private BaseTextView type;
    private BaseTextView tv_tip;
    private LinearLayout ll;
    private String tip;
    private OnAllClickListener onAllClickListener;

    /**
     * This constructor reads no attributes, so both texts start null and isSelect keeps its field
     * default of false, unlike the XML default of true.
     */
    public InvoiceTypeSelectView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public InvoiceTypeSelectView(@NonNull Context context,
                                 @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceTypeSelectView(@NonNull Context context,
                                 @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.InvoiceTypeSelectView);
        typeText = arr.getString(R.styleable.InvoiceTypeSelectView_typeText);
        tip = arr.getString(R.styleable.InvoiceTypeSelectView_tip);
        isSelect = arr.getBoolean(R.styleable.InvoiceTypeSelectView_isSelect, true);
        arr.recycle();
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.buy_view_invoicetypeselect, this);
        ll = (LinearLayout) findViewById(R.id.buy_ll_invoicetype_appluinvoice);
        type = (BaseTextView) findViewById(R.id.buy_tv_invoicetype_appluinvoice);
        tv_tip  = (BaseTextView) findViewById(R.id.buy_tv_invoicetip_appluinvoice);
        type.setText(typeText);
        tv_tip.setText(tip);
        if (isSelect) {
            ll.setBackgroundResource(R.drawable.buyandselect_item_bgblue);
            type.setTextColor(getResources().getColor(R.color.white));
            tv_tip.setTextColor(getResources().getColor(R.color.white));
        } else {
            ll.setBackgroundResource(R.drawable.buyandselect_item_bgfull);
            type.setTextColor(getResources().getColor(R.color.c1D1E));
            tv_tip.setTextColor(getResources().getColor(R.color.c565));
        }
        // setAllClickListener must be called before the view can be clicked, since onClick calls
        // the listener without a null check.
        ButtonUtils.setClickListener(this, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAllClickListener.onAllClickListener();
            }
        });
    }


    /**
     * Deselecting here uses c4E5 for both texts, not the two colours that init uses for a view
     * created unselected.
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
        if (isSelect) {
            ll.setBackgroundResource(R.drawable.buyandselect_item_bgblue);
            type.setTextColor(getResources().getColor(R.color.white));
            tv_tip.setTextColor(getResources().getColor(R.color.white));
        } else {
            ll.setBackgroundResource(R.drawable.buyandselect_item_bgfull);
            type.setTextColor(getResources().getColor(R.color.c4E5));
            tv_tip.setTextColor(getResources().getColor(R.color.c4E5));
        }
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The new tip is stored in the field and also shown in the tip text view.
     */
    public void setTip(String tip) {
        this.tip = tip;
        tv_tip.setText(tip);
    }

    /**
     * Has one callback with no arguments; the owner tells cards apart by which instance it
     * registered on.
     */
    public interface OnAllClickListener {
        void onAllClickListener();
    }

    public void setAllClickListener(OnAllClickListener onAllClickListener) {
        this.onAllClickListener = onAllClickListener;
    }
}
