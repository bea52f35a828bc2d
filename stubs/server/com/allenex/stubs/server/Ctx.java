package com.allenex.stubs.server;

import com.alibaba.fastjson.JSONObject;

/**
 * A request together with the server state and the caller's identity. The caller is found by the
 * mobileAccessToken the app's common-parameter interceptor adds (form/query/multipart field or
 * header); a token that a newer login of the same student replaced answers code 9. Without a
 * token the userID / userId field, then userCode, name the student.
 */
final class Ctx {

    static final String ELSEWHERE_MSG = "您的账号已在其他设备登录，请重新登录";
    static final String LOGIN_FIRST = "请先登录";

    final Req req;
    final State st;
    final ServerCore core;

    Ctx(Req req, State st, ServerCore core) {
        this.req = req;
        this.st = st;
        this.core = core;
    }

    String p(String name) {
        return req.p(name);
    }

    boolean given(String name) {
        return req.given(name);
    }

    /** A required parameter; a missing one answers code 0 "<label>不能为空". */
    String need(String name, String label) {
        if (!req.given(name)) {
            throw new Resp.Fail(Resp.ERROR, label + "不能为空");
        }
        return req.p(name);
    }

    String token() {
        for (String key : new String[]{"mobileAccessToken", "MobileAccessToken", "accessToken", "AccessToken"}) {
            String v = req.param(key);
            if (v == null || v.trim().isEmpty()) {
                v = req.header(key);
            }
            if (v != null && !v.trim().isEmpty() && !"null".equals(v.trim())) {
                return v.trim();
            }
        }
        return null;
    }

    /** The calling student, or null when the request names nobody. */
    JSONObject user() {
        String token = token();
        if (token != null) {
            JSONObject session = st.find("sessions", "token", token);
            if (session != null) {
                return st.student(session.getString("userId"));
            }
            JSONObject revoked = st.root.getJSONObject("revokedTokens");
            if (revoked.containsKey(token)) {
                throw new Resp.Fail(Resp.ELSEWHERE, revoked.getString(token));
            }
        }
        for (String key : new String[]{"userID", "userId", "UserId", "studentID"}) {
            if (req.given(key)) {
                String id = req.p(key);
                if (id.startsWith("jxjy_")) {
                    id = id.substring(5);
                }
                JSONObject s = st.student(id);
                if (s != null) {
                    return checkNotReplaced(s);
                }
            }
        }
        if (req.given("userCode")) {
            JSONObject s = st.studentByUserCode(req.p("userCode"));
            if (s != null) {
                return checkNotReplaced(s);
            }
        }
        return null;
    }

    /**
     * Without a token a request can only be tied to a session by device: when the student's
     * live session belongs to another device (uniqueId differs) the caller was logged out there.
     */
    private JSONObject checkNotReplaced(JSONObject student) {
        String device = req.p("uniqueId");
        if (!device.isEmpty()) {
            JSONObject session = st.find("sessions", "userId", student.getString("userId"));
            if (session != null && !device.equals(session.getString("uniqueId"))
                    && !session.getString("uniqueId").isEmpty()) {
                throw new Resp.Fail(Resp.ELSEWHERE, ELSEWHERE_MSG);
            }
        }
        return student;
    }

    JSONObject needUser() {
        JSONObject u = user();
        if (u == null) {
            throw new Resp.Fail(Resp.ERROR, LOGIN_FIRST);
        }
        return u;
    }

    /** The student's own account with this id; code 0 when it is not theirs or unknown. */
    JSONObject needAccount(JSONObject user, String accountId) {
        JSONObject a = st.account(accountId);
        if (a == null || !user.getJSONArray("accounts").contains(a)) {
            throw new Resp.Fail(Resp.ERROR, "学习账户不存在");
        }
        return a;
    }

    String partnerId(JSONObject user) {
        if (req.given("partnerId")) {
            return req.p("partnerId");
        }
        return user == null ? "" : user.getString("partnerId");
    }
}
