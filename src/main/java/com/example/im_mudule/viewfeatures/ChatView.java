package com.example.im_mudule.viewfeatures;

import com.example.im_mudule.model.LiveUserNew;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

/**
 * The chat screen as ChatPresenter (messages in and out) and ChatInputManager (the input bar)
 * drive it.
 */
public interface ChatView {

    /**
     * A new message, received or just sent; null only asks for a redraw.
     */
    void showMessage(TIMMessage message);

    /**
     * A page of older messages, newest first.
     */
    void showMessage(List<TIMMessage> messages);

    void scrollBottom();

    void showRevokeMessage(TIMMessageLocator locator);

    void clearAllMessage();

    void onSendMessageSuccess(TIMMessage message);

    /**
     * Sending failed; code is the IM error code (10017 muted, 80001 sensitive word).
     */
    void onSendMessageFail(int code, String desc, TIMMessage message);

    void sendImage();

    void sendPhoto();

    /**
     * The input bar's send action.
     */
    void sendText();

    void sendFile();

    void startSendVoice();

    void endSendVoice();

    void sendVideo(String fileName);

    void cancelSendVoice();

    void sending();

    void showDraft(TIMMessageDraft draft);

    void videoAction();

    void showToast(String msg);

    /**
     * The face at this index of EmoticonUtil.emoticonData was tapped.
     */
    void sendFace(int index);

    /**
     * The room's member count, newly arrived members (may be null) and the teacher's fan count.
     */
    void setGroupNum(long memberNum, List<LiveUserNew> userNews, long teacherFans);

    void isGag(boolean isGag);

    /**
     * The emoticon panel was closed.
     */
    void hideEmojiUI();

    /**
     * The goods button of the input bar was tapped.
     */
    void adsClick();

    /**
     * The like button of the input bar was tapped.
     */
    void likeClick();

    String getLiveUserId();
}
