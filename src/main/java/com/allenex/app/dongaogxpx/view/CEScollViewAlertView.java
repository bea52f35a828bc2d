/*
 * Shows a modal dialog with a title, a fixed consent text and two buttons, whose labels and click
 * handlers come from the constructors and are bound to the layout's views in onCreate. Three
 * ranges of the consent text can be tapped. Each opens CEProtocolActivity, passing an asset HTML
 * path and a page title as extras, and each range is tinted green. Callers may call
 * setCanotBackPress to stop the back key from cancelling the dialog.
 */
package com.allenex.app.dongaogxpx.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.allenex.app.dongaogxpx.CEProtocolActivity;
import com.allenex.app.dongaogxpx.R;

public class CEScollViewAlertView extends Dialog {
    private String title;
    private String content;
    private String buttonConfirm;
    private String buttonCancel;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;

    /**
     * Leaves cancelClickListener null, so in onCreate the view labelled with the confirm text
     * falls back to simply dismissing the dialog.
     */
    public CEScollViewAlertView(Context context, String title, String content,
                                View.OnClickListener clickListener,
                                String buttonConfirm, String buttonCancel) {
        super(context, R.style.Dialog);
        this.title = title;
        this.content = content;
        this.buttonConfirm = buttonConfirm;
        this.buttonCancel = buttonCancel;
        this.confirmClickListener = clickListener;


    }


    public CEScollViewAlertView(Context context, String title, String content,
                                View.OnClickListener confirmClickListener,
                                View.OnClickListener cancelClickListener,
                                String buttonConfirm, String buttonCancel) {
        super(context, R.style.Dialog);
        this.title = title;
        this.content = content;
        this.buttonConfirm = buttonConfirm;
        this.buttonCancel = buttonCancel;
        this.confirmClickListener = confirmClickListener;
        this.cancelClickListener = cancelClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ce_alert_scollview_layout);

        // These views come from ce_alert_scollview_layout, so setContentView must run first. A
        // null or empty title or button string leaves the layout's own text on that view.
        TextView dialog_title = (TextView) findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) findViewById(R.id.dialog_content);
        final TextView dialog_confirm = (TextView) findViewById(R.id.dialog_confirm);
        final TextView dialog_cancel = (TextView) findViewById(R.id.dialog_cancel);
        //title
         if (!TextUtils.isEmpty(title)) {
            dialog_title.setText(title);
        }

        //buttonConfirm
        if (!TextUtils.isEmpty(buttonConfirm)) {
            dialog_confirm.setText(buttonConfirm);
        }
        //buttonCancel
        if (!TextUtils.isEmpty(buttonCancel)) {
            dialog_cancel.setText(buttonCancel);
        }

        // The listener stored as confirmClickListener is attached to dialog_cancel, and
        // cancelClickListener to dialog_confirm. With no cancel listener, dialog_confirm only
        // dismisses the dialog, and a null confirm listener leaves dialog_cancel with no handler
        // of its own.
        if (confirmClickListener != null) {
            dialog_cancel.setOnClickListener(confirmClickListener);
        }
        if (cancelClickListener != null) {
            dialog_confirm.setOnClickListener(cancelClickListener);

        } else {
            dialog_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Builds the consent text in a span-capable buffer so that parts of it can be made
        // tappable and coloured.
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("感谢您信任并使用东奥的产品和服务！" +
                "\n我们非常重视您的个人信息和隐私保护。" +
                "\n依据最新的法律法规、监管政策要求，更新了《隐私政策》。" +
                "\n您可通过阅读完整版《用户服务协议》及《隐私政策》了解详尽条款内容。包括：\n" +
                "1、为向您提供登录、听课等在内的基本功能，我们可能会基于具体的业务场景收集您的个人信息; \n" +
                "2、我们会基于您的授权来为您提供更好的学习服务，当使用选择机构时会使用精准服务获取您的位置信息；当您浏览资讯内容，讲义等功能时，我们会获取(包括IMEI、IMSI、 MAC在内的设备标识符)信息以获得更好的用户体验，以及会获取您的手机存储权限，您有权拒绝或取消这些授权; \n" +
                "3、我们会基于先进的技术和管理措施保护您个人信息的安全; \n" +
                "4、未经您的同意，我们不会将您的个人信息共享给第三方;\n" +
                "您点击【同意】，即表示您已阅读并同意上述协议条款，东奥将尽全力保障您的产品和服务；如您点击【不同意】，将可能导致无法继续使用我们的产品和服务");
        // Each span opens CEProtocolActivity with the asset page in the "message" extra and the
        // page title in "title". clickableSpan1 and clickableSpan2 open the same privacy page.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent_tv1 = new Intent(getContext(), CEProtocolActivity.class);
                intent_tv1.putExtra("message", "file:///android_asset/serviceProtocol.html");
                intent_tv1.putExtra("title", "用户服务协议");
                getContext().startActivity(intent_tv1);
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent_tv2 = new Intent(getContext(), CEProtocolActivity.class);
                intent_tv2.putExtra("message", "file:///android_asset/privacyProtocol.html");
                intent_tv2.putExtra("title", "隐私政策");
                getContext().startActivity(intent_tv2);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent_tv3 = new Intent(getContext(), CEProtocolActivity.class);
                intent_tv3.putExtra("message", "file:///android_asset/privacyProtocol.html");
                intent_tv3.putExtra("title", "隐私政策");
                getContext().startActivity(intent_tv3);
            }
        };
        // The ranges are fixed character offsets into the text above, start inclusive and end
        // exclusive, so any edit before or inside them shifts which characters become links. The
        // range 57–63 and the range 83–89 open the privacy page, and 74–82 opens the service
        // agreement.
        style.setSpan(clickableSpan2, 57, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan, 74, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan1, 83, 89, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog_content.setText(style);
        // Each range gets its own colour span object with the same green, one for each clickable
        // range.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#41BB65"));
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#41BB65"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#41BB65"));
        style.setSpan(colorSpan2, 57, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(colorSpan1, 74, 82, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(colorSpan, 83, 89, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //使超链接可点击
        dialog_content.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set again once the colour spans and LinkMovementMethod are in place. The
        // movement method is what lets taps reach the ClickableSpans.
        dialog_content.setText(style);

    }

    // 不可取消
    public void setCanotBackPress() {
        // Returning true for the back key's ACTION_UP consumes the event the dialog acts on to
        // cancel itself. ACTION_DOWN and every other key return false and are handled as usual.
        // The call replaces any key listener set earlier.
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP;
            }
        });
    }


}
