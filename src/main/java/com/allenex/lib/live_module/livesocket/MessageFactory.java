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
 * Reads the live socket's text frames, JSON objects whose "Type" names the kind: ClassBegin,
 * ClassRest, ClassEnd, LiveBegin, LiveNotice, Lottery. Keys are read without regard to case.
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
            String type = json.getString("Type");
            if (type == null) {
                type = json.getString("type");
            }
            if (type == null) {
                return null;
            }
            Class<? extends LiveMessage> kind;
            switch (type) {
                case ClassBeginMessage.TYPE:
                    kind = ClassBeginMessage.class;
                    break;
                case ClassRestMessage.TYPE:
                    kind = ClassRestMessage.class;
                    break;
                case ClassEndMessage.TYPE:
                    kind = ClassEndMessage.class;
                    break;
                case LiveBeginMessage.TYPE:
                    kind = LiveBeginMessage.class;
                    break;
                case LiveNoticeMessage.TYPE:
                    kind = LiveNoticeMessage.class;
                    break;
                case LotteryMessage.TYPE:
                    kind = LotteryMessage.class;
                    break;
                default:
                    return null;
            }
            return JSON.toJavaObject(json, kind);
        } catch (Exception e) {
            Log.w(TAG, "not a live message: " + text);
            return null;
        }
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
