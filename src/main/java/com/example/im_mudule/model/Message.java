/*
 * Base for chat-list entries that wrap one TIMMessage and bind it to a ChatAdapter.ViewHolder.
 * Subclasses supply role, nickname, avatar URL, summary, saving and rendering through the abstract
 * methods. getBubbleView uses the first three to pick the avatar, colour the sender and body text
 * by role and fill the left panel, then returns the leftMessage container. Whether the time row
 * appears depends on hasTime, which setHasTime sets from the previous message. The status, revoke,
 * delete and sender helpers read the wrapped TIMMessage directly.
 */
package com.example.im_mudule.model;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.allenex.lib.base_module.utils.imageloader.ILFactory;
import com.allenex.lib.base_module.utils.imageloader.ILoader;
import com.example.im_mudule.R;
import com.example.im_mudule.ui.ChatAdapter;
import com.example.im_mudule.util.LiveUtil;
import com.example.im_mudule.util.TimeUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMMessageExt;

/**
 * 会话消息基类
 *
 */
public abstract class Message {

    /**
     * Package-private so subclasses in this package assign it; getBubbleView and checkRevoke treat
     * null as an entry with no SDK message behind it.
     */
    TIMMessage message;
    /**
     * Written only by setHasTime and read by getBubbleView to decide whether the time row is
     * visible.
     */
    private boolean hasTime;
    /**
     * Optional description text that showDesc puts into rightDesc.
     */
    private String desc;
    protected final String TAG = "Message";

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 显示消息
     *
     * @param holder 界面样式
     * @param context  activity info
     */
    public abstract void showMessage(ChatAdapter.ViewHolder holder, Context context);

    /**
     * 获取气泡布局
     */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder holder, CharSequence value) {
        // Visibility comes from hasTime before the null check, but the time text itself is only
        // filled further down when a message exists.
        holder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        String userHeadImgUrl=getUserImg();
        String userRole = getRole();
        // A non-empty URL is loaded as a circle; otherwise role "1" or "2" gets the teacher
        // default and any other role the student icon, with the student icon as placeholder and
        // error image in all three cases.
        if (!TextUtils.isEmpty(userHeadImgUrl)){
            ILFactory.getLoader().loadCircle(holder.userImg,userHeadImgUrl,new ILoader.Options(R.drawable.live_student_icon,R.drawable.live_student_icon));
        }else if ("1".equals(userRole) ||"2".equals(userRole)){//助教和名师
            ILFactory.getLoader().loadResource(holder.userImg,R.drawable.live_teacher_def,new ILoader.Options(R.drawable.live_student_icon,R.drawable.live_student_icon));
        }else {
            ILFactory.getLoader().loadResource(holder.userImg,R.drawable.live_student_icon,new ILoader.Options(R.drawable.live_student_icon,R.drawable.live_student_icon));
        }

        // With no SDK message the entry shows a single notice line carrying value; this is the
        // only place value is used.
        if (message==null){
            holder.tvGiftNotice.setVisibility(View.VISIBLE);
            holder.sender.setVisibility(View.GONE);
            holder.tvLeftMsg.setVisibility(View.GONE);
            holder.imgRole.setVisibility(View.GONE);
            holder.tvGiftNotice.setText(value);
            return holder.leftMessage;
        }
        // The text comes from the SDK timestamp and is seen only when hasTime made the row
        // visible.
        holder.systemMessage.setText(TimeUtil.getChatTimeStr(message.timestamp()));
        holder.tvGiftNotice.setVisibility(View.GONE);
        holder.sender.setVisibility(View.VISIBLE);
        holder.tvLeftMsg.setVisibility(View.VISIBLE);

        // Roles "1" and "2" each get their own sender colour and badge; any other role, including
        // "0" or the text "null" produced by MessageFactory, hides the badge and picks the body
        // colour from whether LiveUtil reports a free live.
        if (userRole.equals("1")) {//助教
            holder.sender.setTextColor(Color.parseColor("#00CE72"));
            holder.tvLeftMsg.setTextColor(Color.parseColor("#F9D737"));
            holder.imgRole.setImageResource(R.drawable.live_assistant_ico);
            holder.imgRole.setVisibility(View.VISIBLE);

        } else if (userRole.equals("2")){//老师
            holder.sender.setTextColor(Color.parseColor("#FF7052"));
            holder.tvLeftMsg.setTextColor(Color.parseColor("#F9D737"));
            holder.imgRole.setImageResource(R.drawable.live_teacher_ico);
            holder.imgRole.setVisibility(View.VISIBLE);
        }else {
            holder.sender.setTextColor(Color.parseColor("#9199A2"));
            holder.imgRole.setVisibility(View.GONE);
            //直播间聊天背景
            if (LiveUtil.getInstance().isFreeLive()) {//公开课直播
                holder.tvLeftMsg.setTextColor(Color.parseColor("#2D344C"));
            } else {
                holder.tvLeftMsg.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        // Both branches show leftPanel and hide rightPanel, so own and others' messages share the
        // left layout; the body text is taken from holder.content, not from value, and empty
        // content clears it.
        if (message.isSelf()) {//本人发送
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            //起个昵称
            String sendTitle = getNickName();
            if (TextUtils.isEmpty(holder.content)) {
                holder.sender.setText(sendTitle);
                holder.tvLeftMsg.setText("");
            } else {
                holder.sender.setText(sendTitle);
                holder.tvLeftMsg.setText(holder.content);
            }
            return holder.leftMessage;

        } else {//他人发送
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            // In non-group conversations only the sender is hidden; the message text is still
            // set.
            if (message.getConversation().getType() == TIMConversationType.Group) {
                holder.sender.setVisibility(View.VISIBLE);
                //起个昵称
                String sendTitle = getNickName();
                if (TextUtils.isEmpty(holder.content)) {
                    holder.sender.setText(sendTitle);
                    holder.tvLeftMsg.setText("");
                } else {
                    holder.sender.setText(sendTitle);
                    holder.tvLeftMsg.setText(holder.content);
                }

            } else {
                holder.sender.setVisibility(View.GONE);
                if (TextUtils.isEmpty(holder.content)) {
                    holder.tvLeftMsg.setText("");
                } else {
                    holder.tvLeftMsg.setText(holder.content);
                }
            }
            return holder.leftMessage;
        }
    }

    /**
     * 获取用户角色
     * @return
     */
    protected abstract String getRole();

    /**
     * 获得成员昵称
     * @return
     */
    protected abstract String getNickName();

    /**
     * 获取用户头像地址
     * @return
     */
    protected abstract String getUserImg();

    public SpannableStringBuilder getSpannable(String nickName,String strMsg,String teacherRole,Context c){
        // colorPrimary is the default; toast_assitant is used only when teacherRole is "assistant"
        // or "teacher".
        int teacherRoleColor = R.color.colorPrimary;
        if(teacherRole.equals("assistant")||teacherRole.equals("teacher")) {
            teacherRoleColor = R.color.toast_assitant;
        }
        SpannableStringBuilder realNameSS = new SpannableStringBuilder(nickName + "："+strMsg);
        // The span ends at nickName.length()+1 so it also covers the full-width colon: nickName
        // "Ann" with strMsg "hi" gives "Ann：hi" coloured over indices 0 to 4, i.e. "Ann：".
        realNameSS.setSpan(new ForegroundColorSpan(ContextCompat.getColor(c, teacherRoleColor)), 0,
                nickName.length()+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return realNameSS;
    }

    /**
     * 刷新消息的发送状态
     */
    public void showStatus(ChatAdapter.ViewHolder holder) {
        // Only the three send states change views; other statuses such as HasRevoked leave the
        // indicators as they were, and a failed send also hides leftPanel.
        switch (message.status()) {
            case Sending:
                holder.error.setVisibility(View.GONE);
                holder.sending.setVisibility(View.VISIBLE);
                break;
            case SendSucc:
                holder.error.setVisibility(View.GONE);
                holder.sending.setVisibility(View.GONE);
                break;
            case SendFail:
                holder.error.setVisibility(View.VISIBLE);
                holder.sending.setVisibility(View.GONE);
                holder.leftPanel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 返回该消息是否来自自己
     *
     * @return 是否来自自己
     */
    public boolean isSelf() {
        return message.isSelf();
    }


    /**
     * 保存消息到本地
     */
    public abstract void save();

    /**
     * 消息的简要介绍，显示在会话列表
     *
     * @return 简要介绍
     */
    public abstract String getSummary();

    /**
     * 消息撤回时的简要介绍
     */
    String getRevokeSummary() {
        // Non-revoked messages yield null, so callers can tell the two cases apart.
        if (message.status() == TIMMessageStatus.HasRevoked) {
            return getSender() + "撤回了一条消息";
        }
        return null;
    }

    /**
     * 删除消息
     */
    public void remove() {
        // Deletion goes through the SDK extension wrapper built around the same message.
        TIMMessageExt messageExt = new TIMMessageExt(message);
        messageExt.remove();
    }

    /**
     * @return 是否显示时间
     */
    public boolean getHasTime() {
        return hasTime;
    }

    /**
     * 设置是否显示时间
     * @param prevMessage 上一条消息
     */
    public void setHasTime(TIMMessage prevMessage) {
        // The first message in a list has no predecessor and always shows its time.
        if (prevMessage == null) {
            hasTime = true;
            return;
        }
        // Timestamps are compared as raw values: a gap of 301 sets hasTime, a gap of exactly 300
        // does not.
        hasTime = message.timestamp() - prevMessage.timestamp() > 300;//5分钟时间间隔显示消息时间
    }

    /**
     * 是否发送失败
     */
    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    /**
     * 清理界面
     */
    protected void clearView(ChatAdapter.ViewHolder holder, Context context) {
        // Each getBubbleView call re-applies the whole layout and returns leftMessage, so both
        // lines act on the same container; passing "" empties the notice text when there is no SDK
        // message.
        getBubbleView(holder,"").removeAllViews();
        getBubbleView(holder,"").setOnClickListener(null);
    }

    /**
     * 判断消息是否被撤回
     *
     * @return 是否被撤回
     */
    boolean checkRevoke(ChatAdapter.ViewHolder holder) {
        // Entries with no SDK message are never treated as revoked.
        if (message == null) {
            return false;
        }
        // A revoked message hides both panels and shows the subclass summary in the system row;
        // the true result tells the caller the entry is already rendered.
        if (message.status() == TIMMessageStatus.HasRevoked) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(getSummary());
            return true;

        }
        return false;
    }

    /**
     * 获取发送者
     */
    public String getSender() {
        // A null SDK sender becomes "", so getRevokeSummary builds its text from an empty name
        // rather than "null".
        if (message.getSender() == null) {
            return "";
        }
        return message.getSender();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private void showDesc(ChatAdapter.ViewHolder holder) {
        // Null or empty desc hides rightDesc; any other value is shown there.
        if (desc != null && !desc.equals("")){
            holder.rightDesc.setVisibility(View.VISIBLE);
            holder.rightDesc.setText(desc);
        }else {
            holder.rightDesc.setVisibility(View.GONE);
        }
    }


}
