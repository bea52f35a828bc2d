package com.allenex.stubs.server;

import com.alibaba.fastjson.JSONObject;

/**
 * facecheck_module and the real-name part of buyandselect: verification token and result
 * (face.example), periodic / pre-exam face match (api.example/face/api/match, answered as a raw
 * MathBean string) and the manual-review upload of ID photos (api.example/face/api/cardUpdate;
 * any other multipart POST carrying cardFront and commitment parts is taken for it too).
 *
 * A student's "faceMatch" field ("pass" by default, "fail") and "faceVerify" ("pass"/"fail") say
 * how the face engine judges them; tests change them through {@link StandInServer#state()}.
 */
final class FaceHandlers {

    static void register(ServerCore s) {
        s.url("https://face.example/face/api/getVerifyToken", FaceHandlers::verifyToken);
        s.url("https://face.example/face/api/getStatus", FaceHandlers::verifyStatus);
        s.url("https://api.example/face/api/match", FaceHandlers::match);
        s.url("https://api.example/face/api/cardUpdate", FaceHandlers::cardUpdate);
    }

    static boolean isCardUpload(Req req) {
        return "POST".equals(req.method) && req.files.containsKey("cardFront") && req.files.containsKey("commitment");
    }

    static Resp verifyToken(Ctx c) {
        JSONObject user = c.needUser();
        String name = c.need("name", "姓名");
        String idCard = c.need("idcard", "身份证号");
        if (!name.equals(user.getString("name")) || !idCard.equalsIgnoreCase(user.getString("idCard"))) {
            throw new Resp.Fail(Resp.ERROR, "姓名或身份证号与登录信息不一致");
        }
        int times = (int) State.num(c.p("times"));
        if (times <= 0) {
            times = c.st.config().getIntValue("approveTimes");
        }
        JSONObject record = c.st.find("verifyTokens", "userId", user.getString("userId"));
        if (record == null) {
            record = J.obj("userId", user.getString("userId"), "allowed", times, "remaining", times);
            c.st.list("verifyTokens").add(record);
        }
        if (record.getIntValue("remaining") <= 0) {
            throw new Resp.Fail(Resp.ERROR, "您的实名认证次数已用完，请上传证件进行人工审核");
        }
        String token = "VT" + State.token().substring(0, 24);
        record.put("token", token);
        record.put("issued", State.now());
        return Resp.ok(J.obj("info", token, "times", String.valueOf(record.getIntValue("remaining"))));
    }

    static Resp verifyStatus(Ctx c) {
        JSONObject user = c.needUser();
        JSONObject record = c.st.find("verifyTokens", "userId", user.getString("userId"));
        if (record == null || State.str(record, "token").isEmpty()) {
            throw new Resp.Fail(Resp.ERROR, "请先获取认证凭证");
        }
        String status = c.need("statusCode", "认证结果");
        boolean engineSaysPass = !"fail".equals(State.str(user, "faceVerify"));
        if ("1".equals(status) && engineSaysPass) {
            user.put("faceFlag", "1");
            record.put("token", "");
            record.put("passed", State.now());
            return Resp.ok(J.obj("info", String.valueOf(record.getIntValue("remaining")), "status", "1"));
        }
        int remaining = Math.max(0, record.getIntValue("remaining") - 1);
        record.put("remaining", remaining);
        record.put("token", "");
        if (remaining == 0 && !"2".equals(State.str(user, "faceFlag"))) {
            user.put("faceFlag", "3");
            user.put("faceCheckMsg", "");
        }
        return Resp.ok(J.obj("info", String.valueOf(remaining), "status", "0"));
    }

    /** MathBean: {"result":{"code":"1"|"0"},"body":{"times":n}}; times -1 no enrolled photo, 0 no attempts left. */
    static Resp match(Ctx c) {
        JSONObject user = c.needUser();
        State st = c.st;
        Req.Part image = c.req.files.get("image");
        if (image == null) {
            for (Req.Part p : c.req.files.values()) {
                image = p;
            }
        }
        String type = c.p("type");
        int validate = (int) State.num(c.p("times"));
        if (validate <= 0) {
            validate = st.config().getIntValue("faceMatchValidateNum");
        }
        boolean enrolled = "1".equals(State.str(user, "faceFlag")) || user.containsKey("facePhoto");
        JSONObject record = null;
        for (Object o : st.list("faceMatches")) {
            JSONObject r = (JSONObject) o;
            if (user.getString("userId").equals(r.getString("userId")) && type.equals(r.getString("type"))) {
                record = r;
            }
        }
        if (record == null || "1".equals(c.p("isReset"))) {
            record = J.obj("userId", user.getString("userId"), "type", type, "remaining", validate, "attempts", 0);
            st.list("faceMatches").add(record);
        }
        record.put("attempts", record.getIntValue("attempts") + 1);
        record.put("last", State.now());
        String code;
        int times;
        if (!enrolled && !"1".equals(type)) {
            code = "0";
            times = -1;
        } else if (!isJpeg(image)) {
            // the engine reads JPEG photos only: anything else is a failed attempt
            code = "0";
            times = Math.max(0, record.getIntValue("remaining") - 1);
            record.put("remaining", times);
        } else if (!"fail".equals(State.str(user, "faceMatch"))) {
            code = "1";
            times = record.getIntValue("remaining");
            if ("1".equals(type)) {
                user.put("facePhoto", FileHandlers.storeUpload(c.core, image, "face"));
            }
        } else {
            code = "0";
            times = Math.max(0, record.getIntValue("remaining") - 1);
            record.put("remaining", times);
        }
        record.put("lastCode", code);
        JSONObject env = J.obj("result", J.obj("code", code, "msg", "1".equals(code) ? "验证通过" : "验证未通过"),
                "body", J.obj("times", times));
        return Resp.text(Resp.json(env), "application/json;charset=UTF-8");
    }

    /**
     * Only the first two bytes are tested, so any data longer than three bytes that starts with FF
     * D8 counts as a photo. Nothing is decoded.
     */
    static boolean isJpeg(Req.Part p) {
        return p != null && p.data.length > 3 && (p.data[0] & 0xff) == 0xFF && (p.data[1] & 0xff) == 0xD8;
    }

    static Resp cardUpdate(Ctx c) {
        JSONObject user = c.needUser();
        String[] parts = {"cardFront", "cardBack", "face", "commitment"};
        String[] labels = {"身份证人像面", "身份证国徽面", "本人照片", "承诺书"};
        JSONObject upload = J.obj("userId", user.getString("userId"), "time", State.now());
        for (int i = 0; i < parts.length; i++) {
            Req.Part p = c.req.files.get(parts[i]);
            if (!isJpeg(p)) { // missing, empty or not a photo
                throw new Resp.Fail(Resp.ERROR, "请上传" + labels[i]);
            }
            upload.put(parts[i], FileHandlers.storeUpload(c.core, p, parts[i]));
        }
        c.st.list("reviewUploads").add(upload);
        user.put("facePhoto", upload.getString("face"));
        user.put("faceFlag", "2");
        user.put("faceCheckMsg", "");
        user.put("review", J.obj("code", "2", "msg", "您提交的资料正在审核中"));
        return Resp.ok(J.obj("status", "1", "code", "1", "msg", "提交成功，请等待审核"));
    }

    private FaceHandlers() {
    }
}
