/*
 * Builds and shows a dialog pinned to the bottom of the screen with three options, only one of
 * which can be chosen. The option at index starts highlighted. Tapping a row moves the highlight
 * and updates index, and the confirm view reports the final index through ItemOnClickInterface.
 * The cancel view closes the dialog without reporting. Callers set index, and the listener if they
 * want one, before calling BottomDialog. Each call inflates a new dialog and rebinds the view
 * fields, so those fields always point at the dialog shown most recently.
 */
package com.allenex.lib.buyandselect_module.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.allenex.lib.buyandselect_module.R;

public class showBottomDialog {
    /**
     * Values 0, 1 and 2 match the personal, enterprise and identifier rows. Row taps also write
     * this field, so after a dialog closes it still holds the last tapped option.
     */
    public int index;
    private View view;
    private TextView tv_take_personal, tv_take_enterprise, tv_take_identifier;
    private LinearLayout ll_take_personal, ll_take_enterprise, ll_take_identifier;
    private Fragment fragment;
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Creates, styles, shows and wires up a new dialog each time it is called. Two calls give two
     * separate dialogs that share this object's fields.
     */
    public void BottomDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        view = View.inflate(context, R.layout.order_bottom_dialog, null);
        dialog.setContentView(view);
        // The window is set to full width and content height, pinned to the bottom, with the menu
        // animation style.
        Window window = dialog.getWindow();
        //底部
        window.setGravity(Gravity.BOTTOM);
        //动画
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // setContentView has already inflated the layout, so these lookups work even though they
        // run after show().
        tv_take_personal = dialog.findViewById(R.id.tv_take_personal);
        tv_take_enterprise = dialog.findViewById(R.id.tv_take_enterprise);
        tv_take_identifier = dialog.findViewById(R.id.tv_take_identifier);
        ll_take_personal = dialog.findViewById(R.id.ll_take_personal);
        ll_take_enterprise = dialog.findViewById(R.id.ll_take_enterprise);
        ll_take_identifier = dialog.findViewById(R.id.ll_take_identifier);
        // Restores the earlier choice. Each case sets the same three things for every row: the
        // selected flag on its image, the text colour (#1D65FF for the chosen row, #1D1E1F for the
        // others) and the selected or plain background.
        int index = getIndex();
        switch (index) {
            case 0:
                dialog.findViewById(R.id.img_take_personal).setSelected(true);
                dialog.findViewById(R.id.img_take_enterprise).setSelected(false);
                dialog.findViewById(R.id.img_take_identifier).setSelected(false);
                tv_take_personal.setTextColor(Color.parseColor("#1D65FF"));
                tv_take_enterprise.setTextColor(Color.parseColor("#1D1E1F"));
                tv_take_identifier.setTextColor(Color.parseColor("#1D1E1F"));
                ll_take_personal.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet_selected);
                ll_take_enterprise.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet);
                ll_take_identifier.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet);
                break;
            case 1:
                dialog.findViewById(R.id.img_take_personal).setSelected(false);
                dialog.findViewById(R.id.img_take_enterprise).setSelected(true);
                dialog.findViewById(R.id.img_take_identifier).setSelected(false);
                tv_take_personal.setTextColor(Color.parseColor("#1D1E1F"));
                tv_take_enterprise.setTextColor(Color.parseColor("#1D65FF"));
                tv_take_identifier.setTextColor(Color.parseColor("#1D1E1F"));
                ll_take_personal.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet);
                ll_take_enterprise.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet_selected);
                ll_take_identifier.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet);
                break;
            case 2:
                dialog.findViewById(R.id.img_take_personal).setSelected(false);
                dialog.findViewById(R.id.img_take_enterprise).setSelected(false);
                dialog.findViewById(R.id.img_take_identifier).setSelected(true);
                tv_take_personal.setTextColor(Color.parseColor("#1D1E1F"));
                tv_take_enterprise.setTextColor(Color.parseColor("#1D1E1F"));
                tv_take_identifier.setTextColor(Color.parseColor("#1D65FF"));
                ll_take_personal.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet);
                ll_take_enterprise.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet);
                ll_take_identifier.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet_selected);
                break;
            // Any other value, such as -1 or 3, leaves the layout's own default look. Confirm then
            // reports that same value unless a row is tapped first.
            default:
                break;

        }
        // Each row listener repeats the matching switch case and then writes index, so the field
        // always matches the highlight on screen. For example, tapping enterprise and then confirm
        // reports 1.
        dialog.findViewById(R.id.ll_take_personal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.findViewById(R.id.img_take_personal).setSelected(true);
                dialog.findViewById(R.id.img_take_enterprise).setSelected(false);
                dialog.findViewById(R.id.img_take_identifier).setSelected(false);
                tv_take_personal.setTextColor(Color.parseColor("#1D65FF"));
                tv_take_enterprise.setTextColor(Color.parseColor("#1D1E1F"));
                tv_take_identifier.setTextColor(Color.parseColor("#1D1E1F"));
                ll_take_personal.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet_selected);
                ll_take_enterprise.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet);
                ll_take_identifier.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet);
                // This writes the outer field, not the local copy, so the choice is kept after the
                // dialog closes and decides which row the next call highlights.
                showBottomDialog.this.index = 0;
            }
        });
        dialog.findViewById(R.id.ll_take_enterprise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.findViewById(R.id.img_take_personal).setSelected(false);
                dialog.findViewById(R.id.img_take_enterprise).setSelected(true);
                dialog.findViewById(R.id.img_take_identifier).setSelected(false);
                tv_take_personal.setTextColor(Color.parseColor("#1D1E1F"));
                tv_take_enterprise.setTextColor(Color.parseColor("#1D65FF"));
                tv_take_identifier.setTextColor(Color.parseColor("#1D1E1F"));
                ll_take_personal.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet);
                ll_take_enterprise.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet_selected);
                ll_take_identifier.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet);
                showBottomDialog.this.index = 1;

            }
        });
        dialog.findViewById(R.id.ll_take_identifier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.findViewById(R.id.img_take_personal).setSelected(false);
                dialog.findViewById(R.id.img_take_enterprise).setSelected(false);
                dialog.findViewById(R.id.img_take_identifier).setSelected(true);
                tv_take_personal.setTextColor(Color.parseColor("#1D1E1F"));
                tv_take_enterprise.setTextColor(Color.parseColor("#1D1E1F"));
                tv_take_identifier.setTextColor(Color.parseColor("#1D65FF"));
                ll_take_personal.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet);
                ll_take_enterprise.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet);
                ll_take_identifier.setBackgroundResource(R.drawable.invoice_companytitle_bg_fillet_selected);
                showBottomDialog.this.index = 2;
            }
        });

        // The callback gets the confirm view and the current index before the dialog is dismissed.
        // If no listener is set, the dialog is just dismissed.
        dialog.findViewById(R.id.tv_take_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemOnClickInterface != null) {
                    itemOnClickInterface.onItemClick(view, showBottomDialog.this.index);
                }
                dialog.dismiss();
            }
        });
        // Cancel does not undo row taps. If a row was tapped before cancelling, index keeps that
        // value and the next call highlights that row.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Read only when confirm is tapped, so it may be set before or after BottomDialog is called.
     */
    private ItemOnClickInterface itemOnClickInterface;

    public interface ItemOnClickInterface {
        void onItemClick(View v, int index);
    }

    public void setItemOnClickInterface(ItemOnClickInterface itemOnClickInterface) {
        this.itemOnClickInterface = itemOnClickInterface;
    }
}
