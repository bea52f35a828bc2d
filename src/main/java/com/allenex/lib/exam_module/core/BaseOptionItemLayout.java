/*
 * Base view for one answer option: it inflates a layout holding a prefix view, a backdrop and an
 * HTML text view into itself. It forwards taps on the prefix or the text to a single listener,
 * passing the whole item. Subclasses can change the layout through getLayout, and they get the
 * three views as protected fields. Text goes in through setOptionItemText and setPrefix from
 * OptionItemView.
 */
package com.allenex.lib.exam_module.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.exam_module.R;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public abstract class BaseOptionItemLayout extends FrameLayout implements OptionItemView {
    /**
     * Typed as a plain View, so setPrefix has to check that it is a BaseTextView before it can set
     * text.
     */
    protected View exam_tv_prefix_BaseOptionItemLayout;
    protected RelativeLayout backdrop;
    protected HtmlTextView exam_tv_itemText_BaseOptionItemLayout;
    private OnMyClickListener onMyClickListener;


    public BaseOptionItemLayout(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        // getLayout is called from the constructor, so a subclass override runs before that
        // subclass's own fields are initialized. It must return a value that does not depend on
        // them. The inflated layout must contain all three ids looked up below.
        inflate(context, getLayout(), this);
        backdrop = findViewById(R.id.backdrop);
        exam_tv_prefix_BaseOptionItemLayout = findViewById(R.id.exam_tv_prefix_BaseOptionItemLayout);
        exam_tv_itemText_BaseOptionItemLayout = findViewById(R.id.exam_tv_itemText_BaseOptionItemLayout);
        // Both the text and the prefix report the whole option item as the view, not the child
        // that was tapped. setOnMyClickListener must be called before the first tap, because
        // onMyClickListener is used without a null check.
        exam_tv_itemText_BaseOptionItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                onMyClickListener.onMyClickListener(BaseOptionItemLayout.this);
            }
        });
        exam_tv_prefix_BaseOptionItemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onMyClickListener.onMyClickListener(BaseOptionItemLayout.this);
            }
        });
    }

    @Override
    public void setOptionItemText(String optionItemText) {
        // Renders the string as HTML. Images it references are loaded by an HtmlHttpImageGetter
        // bound to the same text view.
        exam_tv_itemText_BaseOptionItemLayout.setHtml(optionItemText, new HtmlHttpImageGetter(exam_tv_itemText_BaseOptionItemLayout));
    }

    protected int getLayout() {
        return R.layout.exam_baseoptionitemlayout;
    }

    @Override
    public void setPrefix(String prefix) {
        // When the layout supplies a prefix that is not a BaseTextView, the prefix text is
        // ignored.
        if (exam_tv_prefix_BaseOptionItemLayout instanceof BaseTextView) {

            ((BaseTextView) exam_tv_prefix_BaseOptionItemLayout).setText(prefix);
        }
    }

    public interface OnMyClickListener {
        void onMyClickListener(View v);
    }

    public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
        this.onMyClickListener = onMyClickListener;
    }
}
