package com.allenex.lib.live_module.livesocket;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import okio.ByteString;

/**
 * Reads the live socket's text frames, JSON objects whose "type" names the kind by the
 * ILiveManager method it goes to: classBegin, classRest, classEnd, LiveBegin, showLiveNotice
 * (and lottery). Type names and keys are read without regard to case.
 */
public class MessageFactory {

    private static final String TAG = "LiveMessageFactory";

    private MessageFactory() {
    }

    /**
     * The message in this frame, or null when it is not JSON or of no known type.
     */
    public static LiveMessage messagePause(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(text);
            if (json == null) {
                return null;
            }
            String type = json.getString("type");
            if (type == null) {
                type = json.getString("Type");
            }
            Class<? extends LiveMessage> kind = kindOf(type);
            if (kind == null) {
                return null;
            }
            return JSON.toJavaObject(json, kind);
        } catch (Exception e) {
            Log.w(TAG, "not a live message: " + text);
            return null;
        }
    }

    private static Class<? extends LiveMessage> kindOf(String type) {
        if (type == null) {
            return null;
        }
        if (ClassBeginMessage.TYPE.equalsIgnoreCase(type)) {
            return ClassBeginMessage.class;
        } else if (ClassRestMessage.TYPE.equalsIgnoreCase(type)) {
            return ClassRestMessage.class;
        } else if (ClassEndMessage.TYPE.equalsIgnoreCase(type)) {
            return ClassEndMessage.class;
        } else if (LiveBeginMessage.TYPE.equalsIgnoreCase(type)) {
            return LiveBeginMessage.class;
        } else if (LiveNoticeMessage.TYPE.equalsIgnoreCase(type)) {
            return LiveNoticeMessage.class;
        } else if (LotteryMessage.TYPE.equalsIgnoreCase(type)) {
            return LotteryMessage.class;
        }
        return null;
    }

    /**
     * The text gzip-compressed, for a binary frame.
     */
    public static ByteString compress(String msg) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(msg.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return ByteString.of(out.toByteArray());
    }
}
