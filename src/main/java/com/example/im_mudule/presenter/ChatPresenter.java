package com.example.im_mudule.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.im_mudule.business.LoginBusiness;
import com.example.im_mudule.viewfeatures.ChatView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

/**
 * Logic of one conversation (the live room's group): it passes new messages of this conversation
 * to the view, loads older ones page by page, sends and revokes. When the IM SDK cannot run, sends
 * fail through {@link ChatView#onSendMessageFail} and nothing else happens.
 */
public class ChatPresenter implements TIMMessageListener {

    private static final String TAG = "ChatPresenter";
    /**
     * Messages per history page.
     */
    private static final int PAGE_SIZE = 20;

    private final ChatView view;
    private final String identify;
    private final TIMConversationType type;
    private TIMConversation conversation;
    private boolean isGettingMessage;
    private boolean started;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        this.identify = identify;
        this.type = type;
    }

    /**
     * The conversation, fetched from the SDK on first use; null while the SDK cannot give one.
     */
    private TIMConversation conversation() {
        if (conversation == null && identify != null) {
            try {
                conversation = TIMManager.getInstance().getConversation(type, identify);
            } catch (Throwable t) {
                Log.e(TAG, "no conversation: " + t);
            }
        }
        return conversation;
    }

    /**
     * Starts listening to new messages and loads the latest page of history.
     */
    public void start() {
        if (!started) {
            try {
                TIMManager.getInstance().addMessageListener(this);
                started = true;
            } catch (Throwable t) {
                Log.e(TAG, "cannot listen to messages: " + t);
            }
        }
        getMessage(null);
    }

    /**
     * Stops listening to new messages.
     */
    public void stop() {
        if (started) {
            try {
                TIMManager.getInstance().removeMessageListener(this);
            } catch (Throwable t) {
                Log.e(TAG, "cannot stop listening: " + t);
            }
            started = false;
        }
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends the message to the conversation and shows it at once; the view hears of the outcome.
     */
    public void sendMessage(final TIMMessage message) {
        if (message == null) {
            return;
        }
        TIMConversation c = conversation();
        if (c == null) {
            view.onSendMessageFail(LoginBusiness.ERR_SDK_UNAVAILABLE, "IM unavailable", message);
            return;
        }
        try {
            c.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(final int code, final String desc) {
                    post(() -> view.onSendMessageFail(code, desc, message));
                }

                @Override
                public void onSuccess(final TIMMessage msg) {
                    post(() -> view.onSendMessageSuccess(msg));
                }
            });
        } catch (Throwable t) {
            Log.e(TAG, "send failed: " + t);
            view.onSendMessageFail(LoginBusiness.ERR_SDK_UNAVAILABLE, String.valueOf(t.getMessage()), message);
            return;
        }
        view.showMessage(message);
    }

    /**
     * Loads the page of messages older than lastMessage (the latest page for null). One load runs
     * at a time.
     */
    public void getMessage(TIMMessage lastMessage) {
        TIMConversation c = conversation();
        if (c == null || isGettingMessage) {
            return;
        }
        isGettingMessage = true;
        try {
            c.getMessage(PAGE_SIZE, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                    isGettingMessage = false;
                    Log.e(TAG, "get message error " + code + " " + desc);
                }

                @Override
                public void onSuccess(final List<TIMMessage> messages) {
                    isGettingMessage = false;
                    post(() -> view.showMessage(messages));
                }
            });
        } catch (Throwable t) {
            isGettingMessage = false;
            Log.e(TAG, "get message failed: " + t);
        }
    }

    /**
     * Revokes a message this user sent; the view replaces it with the revoke notice.
     */
    public void revokeMessage(final TIMMessage message) {
        TIMConversation c = conversation();
        if (c == null || message == null) {
            return;
        }
        try {
            c.revokeMessage(message, new TIMCallBack() {
                @Override
                public void onError(final int code, final String desc) {
                    post(() -> view.showToast(desc));
                }

                @Override
                public void onSuccess() {
                    post(() -> view.showRevokeMessage(message.getMessageLocator()));
                }
            });
        } catch (Throwable t) {
            Log.e(TAG, "revoke failed: " + t);
        }
    }

    /**
     * New messages from the SDK: those of this conversation go to the view.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        for (final TIMMessage message : messages) {
            TIMConversation c = message.getConversation();
            if (c != null && c.getType() == type && identify != null && identify.equals(c.getPeer())) {
                post(() -> view.showMessage(message));
            }
        }
        return false;
    }

    private void post(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
