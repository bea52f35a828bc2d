package com.allenex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * live_module and the app's live list: channel list / access check (relative paths), the live
 * platform at live.example (auth token, channel, replay, chat room; answers
 * {"code":0,"message":"","data":...}), the class-state websocket (wss://live.example/socket/ID,
 * JSON text frames {"type":"classBegin"|"classRest"|"classEnd"|"LiveBegin"|"showLiveNotice",
 * "channelId":..., "data":{...}}), the live/replay HLS playlists, and the study-record upload at
 * mm.service.example.
 */
final class LiveHandlers {

    private final Map<String, List<WebSocket>> sockets = new ConcurrentHashMap<>();

    void register(ServerCore s) {
        s.base("live/app/getChannelList", LiveHandlers::channelList);
        s.base("live/app/checkRight", LiveHandlers::checkRight);
        s.url("https://live.example/interface/v1/auth/token", LiveHandlers::authToken);
        s.url("https://live.example/interface/v1/live/channel", LiveHandlers::channel);
        s.url("https://live.example/interface/v1/live/review", LiveHandlers::review);
        s.url("https://live.example/interface/v1/live/chatRoom", LiveHandlers::chatRoom);
        s.url("https://mm.service.example/interface/v1/live/playRecord", LiveHandlers::playRecord);
        s.on("live.example", "socket/*", this::socket);
        s.on("live.example", "hls/*", LiveHandlers::hls);
        s.on("live.example", "review/*", LiveHandlers::hls);
    }

    // ------------------------------------------------------------------ app side

    static long seconds(String time) {
        return State.parseTime(time) / 1000;
    }

    static JSONObject channel(State st, String channelId) {
        return st.find("liveChannels", "channelId", channelId);
    }

    static Resp channelList(Ctx c) {
        JSONObject user = c.user();
        State st = c.st;
        String partnerId = user == null ? c.p("partnerId") : user.getString("partnerId");
        JSONArray list = new JSONArray();
        for (Object o : st.list("liveChannels")) {
            JSONObject ch = (JSONObject) o;
            if (!partnerId.isEmpty() && !partnerId.equals(ch.getString("partnerId"))) {
                continue;
            }
            list.add(J.obj("channelId", ch.getIntValue("channelId"), "channelName", ch.getString("channelName"),
                    "teacherName", ch.getString("teacherName"), "teacherIcon", ch.getString("teacherIcon"),
                    "startTime", ch.getString("startTime"), "endTime", ch.getString("endTime"),
                    "isFree", ch.getIntValue("isFree"), "isLock", canWatch(st, user, ch) ? 0 : ch.getIntValue("isLock"),
                    "status", ch.getIntValue("status")));
        }
        return Resp.okText(list.toJSONString());
    }

    /** isFree as the app's list reads it (CELiveListAdapter): "1" paid, "0" and "2" free. */
    static boolean canWatch(State st, JSONObject user, JSONObject ch) {
        if (!"1".equals(ch.getString("isFree"))) {
            return true;
        }
        if (user == null) {
            return false;
        }
        JSONObject g = st.goods(State.str(ch, "goodId"));
        return g != null && OrderHandlers.bought(st, user, g);
    }

    static Resp checkRight(Ctx c) {
        State st = c.st;
        JSONObject ch = channel(st, c.need("channelId", "直播频道"));
        if (ch == null) {
            return Resp.okText(J.obj("code", 0, "msg", "直播不存在").toJSONString());
        }
        JSONObject user = c.user();
        if (!canWatch(st, user, ch)) {
            return Resp.okText(J.obj("code", 0, "msg", user == null ? "请先登录后观看" : "您还未购买该直播相应的产品，请先购买").toJSONString());
        }
        if ("-1".equals(ch.getString("status"))) {
            return Resp.okText(J.obj("code", 0, "msg", "直播已删除").toJSONString());
        }
        return Resp.okText(J.obj("code", 1, "msg", "").toJSONString());
    }

    // ------------------------------------------------------------------ live platform

    static Resp live(int code, String message, Object data) {
        JSONObject o = J.obj("code", code, "message", message);
        if (data != null) {
            o.put("data", data);
        }
        return Resp.text(Resp.json(o), "application/json;charset=UTF-8");
    }

    static String action(Ctx c) {
        return c.p("Action");
    }

    /** The live token of the request; code 401 when unknown. */
    static JSONObject liveSession(Ctx c) {
        String token = c.p("Token");
        for (Object o : c.st.list("liveTokens")) {
            JSONObject t = (JSONObject) o;
            if (token.equals(t.getString("token"))) {
                return t;
            }
        }
        return null;
    }

    static Resp authToken(Ctx c) {
        if (!"GetToken".equals(action(c))) {
            return live(400, "Action不正确", null);
        }
        String userId = c.p("UserId");
        if (userId.isEmpty()) {
            return live(400, "UserId不能为空", null);
        }
        String token = "LT" + State.token();
        c.st.list("liveTokens").add(J.obj("token", token, "userId", userId, "userName", c.p("UserName"),
                "nickName", c.p("NickName"), "time", State.now()));
        return live(0, "", J.obj("Token", token, "ExpireIn", 7200).toJSONString());
    }

    static Resp channel(Ctx c) {
        if (!"GetChannelInfo".equals(action(c))) {
            return live(400, "Action不正确", null);
        }
        if (liveSession(c) == null) {
            return live(401, "Token无效，请重新进入直播间", null);
        }
        JSONObject ch = channel(c.st, c.p("ChannelId"));
        if (ch == null) {
            return live(404, "直播不存在", null);
        }
        JSONObject teacher = c.st.teacher(State.str(ch, "teacherId"));
        String id = ch.getString("channelId");
        JSONArray play = new JSONArray();
        String[][] schemes = {{"audio", "音频"}, {"cif", "流畅"}, {"sd", "标清"}, {"hd", "高清"}};
        for (String[] s : schemes) {
            play.add(J.obj("videoScheme", s[0], "scheme", s[1],
                    "playUrl", "https://live.example/hls/" + id + "/" + s[0] + ".m3u8",
                    "playUrlBk", "https://live.example/hls/" + id + "/" + s[0] + "-bk.m3u8"));
        }
        JSONObject body = J.obj("channelId", id, "channelName", ch.getString("channelName"),
                "status", ch.getIntValue("status"), "startTime", seconds(ch.getString("startTime")),
                "endTime", seconds(ch.getString("endTime")), "description", State.str(ch, "description"),
                "socketInfo", J.obj("socketUrl", "wss://live.example/socket/" + id),
                "teacherInfo", J.obj("teacherId", State.str(ch, "teacherId"), "teacherName", ch.getString("teacherName"),
                        "teacherIcon", teacher == null ? ch.getString("teacherIcon") : teacher.getString("teacherImg")),
                "chatRoomInfo", J.obj("chatRoomId", ch.getString("chatRoomId")),
                "defaultDefinitions", "sd",
                "videoInfo", J.obj("playInfo", play));
        return live(0, "", body);
    }

    static Resp review(Ctx c) {
        if (!"GetReviewInfo".equals(action(c))) {
            return live(400, "Action不正确", null);
        }
        if (liveSession(c) == null) {
            return live(401, "Token无效，请重新进入直播间", null);
        }
        JSONObject ch = channel(c.st, c.p("ChannelId"));
        if (ch == null) {
            return live(404, "直播不存在", null);
        }
        int status = ch.getIntValue("status");
        if (status != 4 && status != 5) {
            return live(404, "该直播暂无回放", null);
        }
        String id = ch.getString("channelId");
        JSONArray urls = new JSONArray();
        for (String scheme : new String[]{"cif", "sd", "hd"}) {
            for (String speed : new String[]{"1.0", "1.5"}) {
                urls.add(J.obj("scheme", scheme, "speed", speed,
                        "url", J.arr("https://live.example/review/" + id + "/" + scheme + "-" + speed + ".m3u8")));
            }
        }
        return live(0, "", J.obj("channelId", id, "defaultVideoScheme", "sd", "defaultVideoSpeed", "1.0",
                "duration", (int) State.num(State.str(ch, "reviewLen")), "videoUrlInfo", urls));
    }

    static Resp chatRoom(Ctx c) {
        if (liveSession(c) == null) {
            return live(401, "Token无效，请重新进入直播间", null);
        }
        switch (action(c)) {
            case "GetUserSign": {
                String identifier = c.p("Identifier");
                if (identifier.isEmpty()) {
                    return live(400, "Identifier不能为空", null);
                }
                return live(0, "", "SIG-" + State.md5(identifier + c.st.loadedAt));
            }
            case "GetChatRoomBaseInfo": {
                JSONObject ch = c.st.find("liveChannels", "chatRoomId", c.p("ChatRoomId"));
                if (ch == null) {
                    return live(404, "聊天室不存在", null);
                }
                String userId = c.p("userId");
                JSONArray gagged = ch.getJSONArray("gagUsers");
                boolean gag = gagged != null && gagged.contains(userId);
                return live(0, "", J.obj("memberNum", (int) State.num(State.str(ch, "memberNum")),
                        "adminList", J.arr(J.obj("userId", "jxjy_teacher_" + State.str(ch, "teacherId"), "role", 1)),
                        "userInfo", J.obj("userId", userId, "gagStatus", gag ? "On" : "Off"),
                        "shutUpAllMember", "1".equals(State.str(ch, "shutUpAll")) ? "On" : "Off"));
            }
            default:
                return live(400, "Action不正确", null);
        }
    }

    static Resp playRecord(Ctx c) {
        if (!"UploadPlayRecord".equals(action(c))) {
            return live(400, "Action不正确", null);
        }
        String encoded = c.p("PlayList");
        JSONArray records;
        try {
            String json = new String(Base64.getDecoder().decode(encoded.replace("\n", "").replace("\r", "")), StandardCharsets.UTF_8);
            records = JSON.parseArray(json);
        } catch (Exception e) {
            return live(400, "PlayList格式错误", null);
        }
        if (records == null || records.isEmpty()) {
            return live(400, "PlayList不能为空", null);
        }
        c.st.list("liveRecords").add(J.obj("records", records, "liveStatus", c.p("LiveStatus"), "userStatus", c.p("UserStatus"),
                "uniqueId", c.p("UniqueId"), "appVersion", c.p("AppVersion"), "time", State.now()));
        return live(0, "", "上传成功" + records.size() + "条");
    }

    // ------------------------------------------------------------------ websocket and streams

    Resp socket(Ctx c) {
        String path = c.req.path;
        String channelId = path.substring(path.lastIndexOf('/') + 1);
        if (channel(c.st, channelId) == null) {
            return Resp.status(404, "no such channel");
        }
        Resp r = new Resp();
        r.status = 101;
        r.webSocket = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.computeIfAbsent(channelId, k -> new CopyOnWriteArrayList<>()).add(webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // client heartbeats: answer in kind
                webSocket.send(J.obj("type", "pong", "channelId", channelId, "time", System.currentTimeMillis()).toJSONString());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
                remove(channelId, webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                remove(channelId, webSocket);
            }
        };
        return r;
    }

    private void remove(String channelId, WebSocket ws) {
        List<WebSocket> list = sockets.get(channelId);
        if (list != null) {
            list.remove(ws);
        }
    }

    /** Sends a text frame to every client of the channel; returns how many got it. */
    int send(String channelId, String text) {
        int n = 0;
        List<WebSocket> list = sockets.get(channelId);
        if (list != null) {
            for (WebSocket ws : new ArrayList<>(list)) {
                if (ws.send(text)) {
                    n++;
                }
            }
        }
        return n;
    }

    int connected(String channelId) {
        List<WebSocket> list = sockets.get(channelId);
        return list == null ? 0 : list.size();
    }

    /** Changes a channel's status (0 not started, 1 live, 2 rest, 3 over, 4 replay) and tells the sockets. */
    int setStatus(State st, String channelId, int status) {
        JSONObject ch = channel(st, channelId);
        if (ch == null) {
            throw new IllegalArgumentException("no live channel " + channelId);
        }
        int old = ch.getIntValue("status");
        ch.put("status", String.valueOf(status));
        String type;
        switch (status) {
            case 1: type = old == 2 ? "classBegin" : "LiveBegin"; break;
            case 2: type = "classRest"; break;
            case 3:
            case 4: type = "classEnd"; break;
            default: type = null;
        }
        if (type == null) {
            return 0;
        }
        return send(channelId, J.obj("type", type, "channelId", channelId, "status", status,
                "data", J.obj("status", status, "time", System.currentTimeMillis() / 1000)).toJSONString());
    }

    int notice(String channelId, String message, long timeoutMillis) {
        return send(channelId, J.obj("type", "showLiveNotice", "channelId", channelId,
                "data", J.obj("common", J.obj("postMsg", message, "postTimeout", timeoutMillis))).toJSONString());
    }

    void closeAll() {
        for (List<WebSocket> list : sockets.values()) {
            for (WebSocket ws : list) {
                ws.close(1001, "server reset");
            }
        }
        sockets.clear();
    }

    static Resp hls(Ctx c) {
        return FileHandlers.livePlaylist(c);
    }
}
