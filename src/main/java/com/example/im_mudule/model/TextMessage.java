package com.example.im_mudule.model;

import android.content.Context;
import android.text.TextUtils;

import com.example.im_mudule.EmoticonUtil;
import com.example.im_mudule.ui.ChatAdapter;
import com.example.im_mudule.util.LiveUtil;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A text (and face) message loaded from the group's history. Sender, role and avatar come from
 * the message itself: the nick name and face URL the sender set in the profile, and the role the
 * room's manager list gives the sender ("0", a student, when it names no role).
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder, context);
        if (checkRevoke(viewHolder)) {
            return;
        }
        List<TIMElem> elems = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        viewHolder.content = CustomMessage.getString(elems, context);
        getBubbleView(viewHolder, "");
        showStatus(viewHolder);
    }

    @Override
    protected String getRole() {
        Map<String, Integer> managers = LiveUtil.getInstance().getManagerIds();
        if (managers != null) {
            Integer role = managers.get(message.getSender());
            if (role != null) {
                return String.valueOf(role);
            }
        }
        return "0";
    }

    @Override
    protected String getNickName() {
        String nick = message.getSenderNickname();
        return TextUtils.isEmpty(nick) ? getSender() : nick;
    }

    @Override
    protected String getUserImg() {
        return message.getSenderFaceUrl();
    }

    /**
     * History messages are kept by the IM service; nothing is stored on the device.
     */
    @Override
    public void save() {
    }

    /**
     * The message as plain text: text elements as they are, faces as their tokens.
     */
    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) {
            return revokeSummary;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            switch (elem.getType()) {
                case Text:
                    sb.append(((TIMTextElem) elem).getText());
                    break;
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) elem;
                    byte[] data = faceElem.getData();
                    if (data != null) {
                        sb.append(new String(data, Charset.forName("UTF-8")));
                    } else if (faceElem.getIndex() >= 0 && faceElem.getIndex() < EmoticonUtil.emoticonData.length) {
                        sb.append(EmoticonUtil.emoticonData[faceElem.getIndex()]);
                    }
                    break;
                default:
                    break;
            }
        }
        return sb.toString();
    }
}
