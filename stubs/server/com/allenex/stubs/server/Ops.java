package com.allenex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The operations behind {@link StandInServer}'s test API, run under the server lock. Arguments
 * and results are JDK types (or fastjson objects, which are java.util.Map / List).
 */
final class Ops {

    static Object call(ServerCore core, String op, Object[] a) {
        State st = core.state;
        switch (op) {
            case "reset":
                core.reset();
                return null;
            case "lock":
                return core.lock;
            case "state":
                return st.root;
            case "statejson":
                return JSON.toJSONString(st.root, SerializerFeature.PrettyFormat, SerializerFeature.DisableCircularReferenceDetect);
            case "query":
                return JSONPath.eval(st.root, str(a, 0));
            case "set":
                return JSONPath.set(st.root, str(a, 0), a.length > 1 ? toJson(a[1]) : null);
            case "requests":
                return filter(core, a.length > 0 ? str(a, 0) : null);
            case "lastrequest": {
                List<Map<String, Object>> list = filter(core, str(a, 0));
                return list.isEmpty() ? null : list.get(list.size() - 1);
            }
            case "clearrequests":
                core.log.clear();
                return null;
            case "routes":
                return core.routes();
            case "truststore":
                return core.tls == null ? null : core.tls.trustStoreFile.getAbsolutePath();
            case "baseurl":
                return st.cfg("apiBase");
            case "currentyear":
                return st.cfg("currentYear");
            case "student":
                return student(st, str(a, 0));
            case "account":
                return st.account(str(a, 0));
            case "order":
                return st.order(str(a, 0));
            case "orders":
                return st.all("orders", "userId", student(st, str(a, 0)).getString("userId"));
            case "smscode": {
                JSONArray codes = st.list("smsCodes");
                for (int i = codes.size() - 1; i >= 0; i--) {
                    if (str(a, 0).equals(codes.getJSONObject(i).getString("phone"))) {
                        return codes.getJSONObject(i).getString("code");
                    }
                }
                return null;
            }
            case "pay": {
                JSONObject order = st.order(str(a, 0));
                if (order == null) {
                    throw new IllegalArgumentException("no order " + str(a, 0));
                }
                String type = a.length > 1 ? str(a, 1) : State.str(order, "pendingPayType");
                return OrderHandlers.markPaid(st, order, type.isEmpty() ? "1" : type);
            }
            case "token": {
                JSONObject s = st.find("sessions", "userId", student(st, str(a, 0)).getString("userId"));
                return s == null ? null : s.getString("token");
            }
            case "login": {
                JSONObject s = student(st, str(a, 0));
                String device = a.length > 1 ? str(a, 1) : "";
                return newSession(st, s, device);
            }
            case "loginelsewhere": {
                JSONObject s = student(st, str(a, 0));
                return newSession(st, s, "other-device-" + State.token().substring(0, 8));
            }
            case "setreview": {
                JSONObject s = student(st, str(a, 0));
                s.put("review", J.obj("code", str(a, 1), "msg", str(a, 2)));
                s.put("faceFlag", "1".equals(str(a, 1)) ? "1" : str(a, 1));
                s.put("faceCheckMsg", "3".equals(str(a, 1)) ? str(a, 2) : "");
                return null;
            }
            case "addversion": {
                JSONObject v = J.obj("versionCode", str(a, 0), "versionName", str(a, 1), "isforce", str(a, 2),
                        "changeLog", str(a, 3), "partnerId", a.length > 4 ? str(a, 4) : "", "releaseDate", State.now());
                st.list("versions").add(v);
                return v;
            }
            case "listen": {
                JSONObject account = st.account(str(a, 0));
                JSONObject[] cv = st.video(str(a, 1));
                if (account == null || cv == null) {
                    throw new IllegalArgumentException("no account " + str(a, 0) + " or video " + str(a, 1));
                }
                PlayHandlers.credit(st, account, cv[0], cv[1], ((Number) a[2]).longValue(), ((Number) a[2]).longValue(), null, null);
                return st.listened(account).getIntValue(str(a, 1));
            }
            case "livestatus":
                return core.live.setStatus(st, str(a, 0), ((Number) a[1]).intValue());
            case "livenotice":
                return core.live.notice(str(a, 0), str(a, 1), a.length > 2 ? ((Number) a[2]).longValue() : 5000L);
            case "livesend":
                return core.live.send(str(a, 0), str(a, 1));
            case "liveconnections":
                return core.live.connected(str(a, 0));
            default:
                throw new IllegalArgumentException("unknown stand-in server operation " + op);
        }
    }

    private static String newSession(State st, JSONObject student, String device) {
        JSONArray sessions = st.list("sessions");
        for (int i = sessions.size() - 1; i >= 0; i--) {
            JSONObject old = sessions.getJSONObject(i);
            if (student.getString("userId").equals(old.getString("userId"))) {
                st.root.getJSONObject("revokedTokens").put(old.getString("token"), Ctx.ELSEWHERE_MSG);
                sessions.remove(i);
            }
        }
        String token = State.token();
        sessions.add(J.obj("token", token, "userId", student.getString("userId"), "uniqueId", device, "loginTime", State.now()));
        return token;
    }

    static JSONObject student(State st, String who) {
        JSONObject s = st.studentByIdCard(who);
        if (s == null) {
            s = st.student(who);
        }
        if (s == null) {
            s = st.studentByUserCode(who);
        }
        if (s == null) {
            throw new IllegalArgumentException("no student " + who);
        }
        return s;
    }

    private static List<Map<String, Object>> filter(ServerCore core, String pathPart) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : core.log) {
            if (pathPart == null || String.valueOf(e.get("url")).contains(pathPart)) {
                out.add(e);
            }
        }
        return out;
    }

    private static Object toJson(Object value) {
        if (value instanceof Map || value instanceof List) {
            return JSON.parse(JSON.toJSONString(value));
        }
        return value;
    }

    private static String str(Object[] a, int i) {
        return i < a.length && a[i] != null ? String.valueOf(a[i]) : "";
    }

    private Ops() {
    }
}
