/*
 * A chat Message whose display fields are filled in one of three ways: from a TIMMessage with
 * explicit values, from typed text, or from a gift or user-join event. The gift and join
 * constructors do not assign message. showMessage renders the message in a ChatAdapter row. A
 * message that is exactly one emoticon token becomes an image on a transparent bubble; anything
 * else goes out as text, together with a coloured notice from getNoticeText for gift and join
 * events. getSummary and getString turn TIM elements back into plain or spanned text.
 */
package com.example.im_mudule.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.im_mudule.EmoticonUtil;
import com.example.im_mudule.R;
import com.example.im_mudule.ui.ChatAdapter;
import com.example.im_mudule.util.LiveUtil;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CustomMessage extends Message {

    private MessageDataBean messageDataBean;
    /**
     * Empty for gift and join events, so what they show comes from getNoticeText instead.
     */
    public String msg;
    public String role;         // 身份
    public String nickName;     // 昵称
    public LiveGiftBean liveGiftBean;
    public LiveUserNew userNew;
    public String imgUrl; //用户头像地址
    public String liveUserId;

    /**
     * Join event. No TIMMessage is built, and getNoticeText relies on that to produce the join
     * notice.
     */
    public CustomMessage(LiveUserNew userNew) {
        this.userNew = userNew;
        msg = "";
        this.nickName = userNew.getNickName();
        this.imgUrl = userNew.getAvatar();
        liveUserId = userNew.getUserId();
    }

    public CustomMessage(LiveGiftBean liveGiftBean) {
        this.liveGiftBean = liveGiftBean;
        msg = "";
        // If the teacher from LiveUtil sent the gift, the row carries the receiver's identity;
        // otherwise it carries the sender's. A null from-user ID throws here.
        if (liveGiftBean.getFromUserId().equals(LiveUtil.getInstance().getTeacherId())) {//老师送出礼物
            liveUserId = liveGiftBean.getToUserId();
            imgUrl = liveGiftBean.getToUserImg();
            this.nickName = liveGiftBean.getToUserName();
        } else {
            liveUserId = liveGiftBean.getFromUserId();
            imgUrl = liveGiftBean.getFromUserImg();
            this.nickName = liveGiftBean.getFromUserName();

        }
    }

    public CustomMessage(TIMMessage message,String nickName,String msg,String role,String liveUserId,String imgUrl ) {
        this.msg = msg;
        this.role = role;
        this.nickName = nickName;
        this.message = message;
        this.liveUserId = liveUserId;
        this.imgUrl = imgUrl;
    }

    /**
     * Wraps msg in a new TIMMessage holding a single text element. role and imgUrl stay null.
     */
    public CustomMessage(String msg,String nickName) {
        this.nickName = nickName;
        this.msg = msg;
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(this.msg);
        message.addElement(elem);
    }

    /**
     * Returns the spans ordered by their start offset in editInput. For example, spans starting at
     * 5 and 2 come back as 2, 5.
     */
    private List<ImageSpan> sortByIndex(Editable editInput, final ImageSpan[] array) {
        ArrayList<ImageSpan> sortList = new ArrayList<>();
        for (ImageSpan aRay : array) {
            sortList.add(aRay);
        }
        Collections.sort(sortList, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan lhs, ImageSpan rhs) {
                return editInput.getSpanStart(lhs) - editInput.getSpanStart(rhs);
            }
        });
        return sortList;
    }

    /**
     * The whole editable text becomes one text element, so spans inside it are not turned into
     * face elements.
     */
    public CustomMessage(Editable editInput, String nickName) {
        this.msg = editInput.toString();
        this.nickName = nickName;

        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(this.msg);
        message.addElement(elem);

    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // The row is cleared first, and the method returns early when checkRevoke reports true.
        clearView(viewHolder, context);
        if (checkRevoke(viewHolder)){
            return;
        }
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(context.getResources().getColor(R.color.black));
        //判断是表情
        if (isEmj(msg)){

            // The token's index in emoticonData also picks the drawable from EmoticonUtil.emj, so
            // the two arrays must stay aligned. The index digits serve as placeholder text under
            // the image span; for example, index 12 appends "12" and covers offsets 0 to 2.
            for (int i = 0, len = EmoticonUtil.emoticonData.length; i < len; i++) {
                if (EmoticonUtil.emoticonData[i].equals(msg)) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    Drawable drawable = ContextCompat.getDrawable(context, EmoticonUtil.emj[i]);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    builder.append(String.valueOf(i));
                    builder.setSpan(span, 0, getNumLength(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(builder);
                    break;
                }
            }
            // Both bubble backgrounds become transparent and content is emptied, so the emoticon
            // shows without a bubble.
            viewHolder.leftMessage.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            viewHolder.rightMessage.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            viewHolder.content = "";
            getBubbleView(viewHolder, "").addView(textView);
        }else {
            textView.setText(msg);
            viewHolder.content = msg;
            getBubbleView(viewHolder,getNoticeText());
        }

    }

    /**
     * Builds a notice only when message is null. A gift gives the name, 荣获 if the teacher sent it
     * or 送出 otherwise, the count, and getGiftText; a join gives the nickname plus 闪亮登场. Any other
     * case returns an empty string.
     */
    private CharSequence getNoticeText(){
        String msgNotice = "";
        if (message==null&&liveGiftBean!=null){
            String fromUserId = liveGiftBean.getFromUserId();
                if (fromUserId.equals(LiveUtil.getInstance().getTeacherId())){
                    msgNotice =  liveGiftBean.getToUserName()+"  荣获"+liveGiftBean.getCount()+getGiftText(liveGiftBean.getGiftId()+"");
                }else {
                    msgNotice =  liveGiftBean.getFromUserName()+"  送出"+liveGiftBean.getCount()+getGiftText(liveGiftBean.getGiftId()+"");
                }
        }else if (message == null&&userNew!=null){
            msgNotice = userNew.getNickName()+"  闪亮登场";
        }
        if (TextUtils.isEmpty(msgNotice)){//都为空直接返回
            return "";
        }
        //下面是名字 着色
        if (liveGiftBean!=null){
            // The name coloured here is the same one that starts msgNotice, so the span offsets in
            // getSpannable line up with it.
            String fromUserId = liveGiftBean.getFromUserId();
            if (fromUserId.equals(LiveUtil.getInstance().getTeacherId())){
                return getSpannable(liveGiftBean.getToUserName(),msgNotice);
            }else {
                return getSpannable(liveGiftBean.getFromUserName(),msgNotice);
            }
        }else if (userNew!=null){
            return getSpannable(userNew.getNickName(),msgNotice);
        }

        return "";
    }

    /**
     * Colours offsets 0 to name.length() in one colour and the rest in another; the join notice is
     * detected by its fixed text and gets a different name colour. For example, name "Bo" with msg
     * "Bo  送出3…" colours 0–2, then 2 to the end. name must be a prefix of msg, and a name longer
     * than msg makes setSpan throw.
     */
    public SpannableStringBuilder getSpannable(String name,String msg){
        SpannableStringBuilder realNameSS = new SpannableStringBuilder(msg);
        if(!msg.contains("闪亮登场")){//不是闪亮登场
            realNameSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7052")), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            realNameSS.setSpan(new ForegroundColorSpan(Color.parseColor("#F3D55B")), name.length(), msg.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }else {
            realNameSS.setSpan(new ForegroundColorSpan(Color.parseColor("#9199A2")), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            realNameSS.setSpan(new ForegroundColorSpan(Color.parseColor("#F3D55B")), name.length(), msg.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return realNameSS;
    }

    //获取礼物描述文本
    private String getGiftText(String id){
        // IDs 3301 and 3303 get their own measure word and any other ID gets 个, each followed by
        // the gift name from the map. A null map returns an empty string, and an ID missing from
        // the map appends "null".
        String text = "";
        Map<String,String> map = LiveUtil.getInstance().getMap();
        if (map!=null){
           switch (id){
               case "3301":
                   text = "朵"+map.get(id);
                   break;
               case "3303":
                   text = "杯"+map.get(id);
                   break;
               default:
                   text = "个"+map.get(id);
                   break;
           }
        }

        return text;
    }


    @Override
    protected String getNickName() {
        return this.nickName;
    }

    @Override
    protected String getRole() {
        return this.role;
    }

    @Override
    protected String getUserImg() {
        return this.imgUrl;
    }

    /**
     * True only when the whole string matches FACE_REGEX, so an emoticon token mixed with other
     * characters is shown as plain text.
     */
    private boolean isEmj(String elems){
        return elems.matches(MessageFactory.FACE_REGEX);
    }

    @Override
    public String getSummary() {
        // A revoke summary wins. Otherwise text elements add their text and face elements add
        // their data decoded as UTF-8 (skipped when null), while other element types add nothing.
        // message must be non-null here.
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) return revokeSummary;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); ++i) {
            TIMElem elem = message.getElement(i);
            switch (elem.getType()) {
                case Text:
                    TIMTextElem textElem = (TIMTextElem) elem;
                    sb.append(textElem.getText());
                    break;
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) elem;
                    byte[] data = faceElem.getData();
                    if(data != null) {
                        sb.append(new String(data, Charset.forName("UTF-8")));
                    }
                    break;
                default:
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    public void save() {

    }

    /**
     * Number of decimal digits, e.g. 7 gives 1 and 42 gives 2, so each span covers exactly its
     * placeholder digits.
     */
    private static int getNumLength(int num) {
        return String.valueOf(num).length();
    }

    /**
     * Walks the elements in order: text is appended as-is, and each face element becomes its index
     * digits under an image span starting at the current length. If the lookup throws, for example
     * for an index outside EmoticonUtil.emj, the error is logged and that face is left out,
     * because the append comes after the drawable lookup.
     */
    public static SpannableStringBuilder getString(List<TIMElem> list, Context context){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < list.size(); ++i) {
            TIMElem elem = list.get(i);
            switch (elem.getType()) {
                case Text:
                    TIMTextElem textElem = (TIMTextElem) elem;
                    builder.append(textElem.getText());
                    break;
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) elem;
                    int start = builder.length();
                    try {
                        Drawable drawable = ContextCompat.getDrawable(context, EmoticonUtil.emj[faceElem.getIndex()]);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        builder.append(String.valueOf(faceElem.getIndex()));
                        builder.setSpan(span, start, start + getNumLength(faceElem.getIndex()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        Log.e("聊天表情",e.toString());
                    }
                    break;
                default:
                    break;
            }
        }
        return builder;
    }


    /**
     * Looks up a drawable ID by name in the app's package; getIdentifier returns 0 when no such
     * resource exists.
     */
    private static int getResource(String imgName, Context context){
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(imgName, "drawable", context.getPackageName());
    }

}
