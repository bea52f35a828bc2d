/* Stand-in for the real-person (real-name) verification service that the face provider's
 * startAuth hands the verify token to (a vendor SDK, not public and not served). The real service
 * opens its own liveness screen, compares the face in front of the camera with the ID holder's
 * photo on its side, and reports an audit state to a callback. This stand-in keeps the same
 * contract from its own state: one session per token (a token is good for one session), and a
 * verdict taken from the person standing in front of the device, which nobody is on this machine
 * unless a caller (a test) says so with presentPerson(). It draws no screen: the callback is
 * posted to the main thread, as the real one arrives when its screen closes. */
package com.allenex.stubs.realname;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RealNameVerify {

    /**
     * The person is the ID holder.
     */
    public static final int AUDIT_PASS = 1;
    /**
     * The check ran and did not pass (no face seen, or another person).
     */
    public static final int AUDIT_FAIL = 2;
    /**
     * The check did not run: service not initialised, token missing or already used.
     */
    public static final int AUDIT_NOT = -1;

    public static final String CODE_OK = "OK";
    public static final String CODE_NO_FACE = "NO_FACE";
    public static final String CODE_FACE_MISMATCH = "FACE_MISMATCH";
    public static final String CODE_TOKEN_INVALID = "TOKEN_INVALID";
    public static final String CODE_TOKEN_USED = "TOKEN_USED";
    public static final String CODE_NOT_INITIALIZED = "NOT_INITIALIZED";

    public interface Callback {
        void onFinish(int auditState, String code, String msg);
    }

    /**
     * One verification started with a token.
     */
    public static final class Session {
        public final String token;
        public final long startedAt;
        public int auditState;
        public String code;
        public String msg;

        Session(String token) {
            this.token = token;
            this.startedAt = System.currentTimeMillis();
        }
    }

    private static final Object LOCK = new Object();
    private static Context appContext;
    /**
     * Who stands in front of the camera: null = nobody, true = the ID holder, false = someone else.
     */
    private static Boolean person;
    private static final Map<String, Session> SESSIONS = new LinkedHashMap<>();

    private RealNameVerify() {
    }

    public static void initialize(Context context) {
        synchronized (LOCK) {
            if (context != null) {
                appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            }
        }
    }

    public static boolean isInitialized() {
        synchronized (LOCK) {
            return appContext != null;
        }
    }

    /**
     * Puts a person in front of the device for the following checks: the ID holder (true) or
     * someone else (false).
     */
    public static void presentPerson(boolean isIdHolder) {
        synchronized (LOCK) {
            person = isIdHolder;
        }
    }

    /**
     * Nobody in front of the device any more (the state on this machine by default).
     */
    public static void clearPerson() {
        synchronized (LOCK) {
            person = null;
        }
    }

    /**
     * Runs a verification for the token and reports its outcome to callback on the main thread.
     */
    public static void start(Context context, String verifyToken, final Callback callback) {
        final Session session;
        synchronized (LOCK) {
            session = new Session(verifyToken);
            if (appContext == null) {
                finish(session, AUDIT_NOT, CODE_NOT_INITIALIZED, "认证服务未初始化");
            } else if (TextUtils.isEmpty(verifyToken)) {
                finish(session, AUDIT_NOT, CODE_TOKEN_INVALID, "认证token无效");
            } else if (SESSIONS.containsKey(verifyToken)) {
                finish(session, AUDIT_NOT, CODE_TOKEN_USED, "认证token已使用，请重新获取");
            } else if (person == null) {
                finish(session, AUDIT_FAIL, CODE_NO_FACE, "未检测到人脸");
            } else if (person) {
                finish(session, AUDIT_PASS, CODE_OK, "认证通过");
            } else {
                finish(session, AUDIT_FAIL, CODE_FACE_MISMATCH, "人脸与身份证照片不一致");
            }
            if (!TextUtils.isEmpty(verifyToken) && !SESSIONS.containsKey(verifyToken)) {
                SESSIONS.put(verifyToken, session);
            }
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(session.auditState, session.code, session.msg);
            }
        });
    }

    private static void finish(Session session, int state, String code, String msg) {
        session.auditState = state;
        session.code = code;
        session.msg = msg;
    }

    /**
     * Sessions run with distinct tokens, oldest first.
     */
    public static List<Session> getSessions() {
        synchronized (LOCK) {
            return new ArrayList<>(SESSIONS.values());
        }
    }

    /**
     * Forgets sessions and the person (between tests).
     */
    public static void reset() {
        synchronized (LOCK) {
            SESSIONS.clear();
            person = null;
        }
    }
}
