package com.allenex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.play_module.utils.AESHelper;
import com.allenex.lib.play_module.utils.SignUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

/**
 * play_module (and the app's offline-log sync on the home screen): course videos for the player
 * (course-api.example/cwapi/v1/getCourseVideo), online progress ticks, offline listen-log
 * batches (v3MobileSaveCwKcjyTime.html on both course-api and lessons-api), listen callbacks and
 * the anti-cheat SMS code. Listen time is credited per video, capped at the video length; a
 * course is finished when all its videos are. Each video of the course detail carries its
 * knowledge-point question (questionList, at half its length), its title/tail clips when the
 * course has them (videoTitleURL / videoTailURL in the state) and its play params: the key the
 * video host serves, encrypted with the app's SignUtils key and IV, which the player decrypts to
 * play a downloaded copy.
 */
final class PlayHandlers {

    static final String PREVIEWER = "androidAppPreviewer";

    static void register(ServerCore s) {
        s.url("https://course-api.example/cwapi/v1/getCourseVideo", PlayHandlers::courseVideo);
        s.url("https://course-api.example/cwapi/v1/callbackListenDetail", PlayHandlers::listenCallback);
        s.url("https://course-api.example/cwapi/v1/sendSMSVerifyCode", PlayHandlers::sendCode);
        s.url("https://course-api.example/cwapi/v1/checkSMSVerifyCode", PlayHandlers::checkCode);
        s.url("https://course-api.example/cwapi/v2/v2MobileSaveCwKcjyTimeOnline", PlayHandlers::onlineTick);
        s.url("https://course-api.example/cwapi/v1/v3MobileSaveCwKcjyTime.html", PlayHandlers::offlineSync);
        s.url("https://lessons-api.example/cwapi/v1/v3MobileSaveCwKcjyTime.html", PlayHandlers::offlineSync);
    }

    /** SyncListenAbility of an account: code "1" while its study period is open. */
    static JSONObject studyAbility(State st, JSONObject account) {
        if (!"1".equals(account.getString("isPay"))) {
            return J.obj("code", "0", "msg", "您还未购买本年度课程");
        }
        JSONObject rules = st.periodRules(st.period(account.getString("partnerPeriodId")));
        long end = Math.max(State.parseTime(rules.getString("studyEndDate")), State.parseTime(rules.getString("courseEndDate")));
        if (end > 0 && end < System.currentTimeMillis()) {
            return J.obj("code", "0", "msg", "本年度学习时间已截止，学时将不再记录");
        }
        return J.obj("code", "1", "msg", "");
    }

    static String videoUrl(State st, JSONObject video) {
        String host = State.str(video, "host").isEmpty() ? st.cfg("videoHost") : video.getString("host");
        return host + video.getString("dir") + "/" + video.getString("hash") + "/video.m3u8";
    }

    static JSONArray antiCheatQuestions(State st, JSONObject course, JSONObject video) {
        JSONArray out = new JSONArray();
        int len = video.getIntValue("videoLen");
        int n = 0;
        for (Object o : st.list("questions")) {
            JSONObject q = (JSONObject) o;
            if (!course.getString("cwCode").equals(q.getString("cwCode")) || n >= 1) {
                continue;
            }
            JSONArray options = new JSONArray();
            String answer = q.getString("realAnswer");
            for (Object opt : q.getJSONArray("options")) {
                JSONArray pair = (JSONArray) opt;
                options.add(J.obj("optionValue", pair.getString(0), "optionContent", pair.getString(1)));
                if ("3".equals(q.getString("choiceType")) && pair.getString(0).equals(q.getString("realAnswer"))) {
                    // the player's true/false question compares "Y" (正确) or "N" (错误)
                    answer = "正确".equals(pair.getString(1)) ? "Y" : "N";
                }
            }
            out.add(J.obj("questionId", q.getString("questionId"), "questionType", q.getString("choiceType"),
                    "questionCotent", q.getString("title"), "questionAnswer", answer,
                    "questionOptionDtos", options, "popUpTime", String.valueOf(len / 2), "popUpType", "1"));
            n++;
        }
        return out;
    }

    /**
     * The HLS key of a video as the player keeps it for offline playback: app, vid and type name
     * the key and IV (SignUtils, shared with the app) with which key = Base64(AES/CBC(the key the
     * video host serves)) was encrypted.
     */
    static JSONObject playParams(String app, String hash) {
        String issuedTo = app == null || app.isEmpty() ? "androidApp" : app;
        try {
            byte[] encrypted = AESHelper.encrypt(FileHandlers.videoKey(hash),
                    SignUtils.getKey(issuedTo, hash, 1).getBytes(StandardCharsets.US_ASCII),
                    SignUtils.getIV(hash).getBytes(StandardCharsets.US_ASCII));
            return J.obj("app", issuedTo, "vid", hash, "type", "1", "key", Base64.getEncoder().encodeToString(encrypted));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static Resp courseVideo(Ctx c) {
        State st = c.st;
        String cwCode = c.need("cwCode", "课程");
        JSONObject course = st.course(cwCode);
        if (course == null) {
            throw new Resp.Fail(Resp.ERROR, "课程不存在");
        }
        boolean preview = PREVIEWER.equals(c.p("userCode"));
        JSONObject account = null;
        JSONObject user = null;
        String year = c.p("year");
        if (!preview) {
            user = c.needUser();
            if (c.given("accountId")) {
                account = c.needAccount(user, c.p("accountId"));
            } else {
                account = st.accountForYear(user, year);
            }
            if (account == null || !"1".equals(account.getString("isPay"))) {
                throw new Resp.Fail(Resp.ERROR, "您还未购买本年度课程");
            }
            if (!st.electives(account).contains(cwCode)) {
                throw new Resp.Fail(Resp.ERROR, "您未选择该课程");
            }
            year = st.period(account.getString("partnerPeriodId")).getString("yearName");
        }
        JSONObject listened = account == null ? new JSONObject() : st.listened(account);
        JSONObject times = account == null ? null : account.getJSONObject("videoTimes");
        JSONObject last = account == null ? null : account.getJSONObject("lastPlay");
        boolean lastHere = last != null && cwCode.equals(last.getString("cwCode"));
        String titleUrl = State.str(course, "videoTitleURL");
        String tailUrl = State.str(course, "videoTailURL");
        JSONArray videos = new JSONArray();
        int order = 0;
        for (Object v : course.getJSONArray("videos")) {
            JSONObject video = (JSONObject) v;
            String vid = video.getString("videoID");
            JSONObject t = times == null ? null : times.getJSONObject(vid);
            int len = video.getIntValue("videoLen");
            // where the video was left: its own record, else the course's last-played position
            int lastPlayTime = t != null ? t.getIntValue("lastPlayTime")
                    : lastHere && vid.equals(last.getString("videoID")) ? last.getIntValue("time") : 0;
            videos.add(J.obj("videoID", vid, "videoName", video.getString("videoName"), "videoLen", String.valueOf(len),
                    "videoUrl", videoUrl(st, video), "videoOrder", String.valueOf(++order),
                    "videoLastPlayTime", String.valueOf(lastPlayTime),
                    "effectiveStudyTime", String.valueOf(Math.min(listened.getIntValue(vid), len) * 1000L),
                    "hasVideoTitle", titleUrl.isEmpty() ? 0 : 1, "hasVideoTail", tailUrl.isEmpty() ? 0 : 1,
                    "videoTitleURL", titleUrl, "videoTailURL", tailUrl,
                    "accountId", account == null ? "" : account.getString("accountId"),
                    "jyUrl", st.cfg("lectureHost") + "lecture/" + cwCode + "/" + vid + ".html",
                    "courseId", cwCode, "years", year, "cwName", course.getString("cwName"),
                    "courseCount", course.getJSONArray("videos").size(),
                    "questionList", antiCheatQuestions(st, course, video),
                    "playParams", playParams(c.p("app"), video.getString("hash"))));
            if (preview) {
                break;
            }
        }
        JSONObject settings = st.partnerSettings(user == null ? "" : user.getString("partnerId"));
        int interval = (int) State.num(State.str(settings, "timeLenDealInterval"));
        return Resp.ok(J.obj("cwCode", cwCode, "cwName", course.getString("cwName"), "cwDesc", State.str(course, "cwDesc"),
                "cwLastPlayVideo", lastHere ? last.getString("videoID") : "",
                "cwLastPlayTime", lastHere ? String.valueOf(last.getIntValue("time")) : "0",
                "year", (int) State.num(year), "areaId", 0, "timeLenDealInterval", interval <= 0 ? 60 : interval,
                "popUpType", c.p("popUpType"), "popUpTime", c.p("popUpTime"),
                "videoDtos", videos));
    }

    /** Credits seconds to a video of an account (capped at the video length) and remembers the position. */
    static void credit(State st, JSONObject account, JSONObject course, JSONObject video, long seconds, long position,
                       String created, String updated) {
        String vid = video.getString("videoID");
        int len = video.getIntValue("videoLen");
        JSONObject listened = st.listened(account);
        int before = listened.getIntValue(vid);
        int after = (int) Math.min(len, Math.max(0, before + Math.max(0, seconds)));
        boolean wasFinished = st.courseFinished(account, course);
        listened.put(vid, after);
        JSONObject times = account.getJSONObject("videoTimes");
        if (times == null) {
            times = new JSONObject(true);
            account.put("videoTimes", times);
        }
        JSONObject t = times.getJSONObject(vid);
        if (t == null) {
            t = J.obj("firstTime", created == null || created.isEmpty() ? State.now() : created);
            times.put(vid, t);
        }
        t.put("lastTime", updated == null || updated.isEmpty() ? State.now() : updated);
        t.put("lastPlayTime", (int) Math.max(0, Math.min(position, len)));
        account.put("lastPlay", J.obj("cwCode", course.getString("cwCode"), "videoID", vid, "time", (int) Math.max(0, Math.min(position, len))));
        account.put("lastStudyTime", State.now());
        JSONObject rules = st.periodRules(st.period(account.getString("partnerPeriodId")));
        if (!wasFinished && st.courseFinished(account, course) && st.studyComplete(account, rules)
                && !st.examNeeded(rules) && State.str(account, "finishDate").isEmpty()) {
            account.put("finishDate", State.now());
        }
    }

    static JSONObject accountFor(Ctx c, JSONObject user, String accountId, String year) {
        if (accountId != null && !accountId.isEmpty() && !"0".equals(accountId)) {
            return c.needAccount(user, accountId);
        }
        JSONObject a = c.st.accountForYear(user, year);
        if (a == null) {
            throw new Resp.Fail(Resp.ERROR, "学习账户不存在");
        }
        return a;
    }

    static Resp onlineTick(Ctx c) {
        JSONObject user = c.needUser();
        State st = c.st;
        JSONObject account = accountFor(c, user, c.p("accountId"), c.p("year"));
        JSONObject ability = studyAbility(st, account);
        if (!"1".equals(ability.getString("code"))) {
            return Resp.ok(ability);
        }
        JSONObject[] cv = st.video(c.need("videoID", "视频"));
        if (cv == null) {
            throw new Resp.Fail(Resp.ERROR, "视频不存在");
        }
        if (!st.electives(account).contains(cv[0].getString("cwCode"))
                || (c.given("cwCode") && !c.p("cwCode").equals(cv[0].getString("cwCode")))) {
            return Resp.ok(J.obj("code", "0", "msg", "您未选择该课程"));
        }
        long interval = (long) State.num(c.p("timeLenDealInterval"));
        if (interval <= 0) {
            interval = 60;
        }
        long position = (long) State.num(c.p("nowPlayingTime"));
        credit(st, account, cv[0], cv[1], interval, position, null, null);
        st.list("onlineLogs").add(J.obj("accountId", account.getString("accountId"), "videoID", cv[1].getString("videoID"),
                "seconds", interval, "position", position, "isAuto", c.p("isAuto"), "time", State.now()));
        return Resp.ok(J.obj("code", "1", "msg", "", "effectiveStudyTime",
                String.valueOf(st.listened(account).getIntValue(cv[1].getString("videoID")) * 1000L)));
    }

    /**
     * listenStr = {userCode, listenDtos:[{cwCode, year, accountId, videoDtos:[{videoID, listenTime,
     * nowPlayingTime, createdTime, lastUpdateTime}]}]} (times in seconds). Result code 1 all
     * credited, 2 some refused (body errorParams), 3 study period over (nothing credited).
     */
    static Resp offlineSync(Ctx c) {
        State st = c.st;
        String text = c.need("listenStr", "学习记录");
        JSONObject listen;
        try {
            listen = JSON.parseObject(text);
        } catch (Exception e) {
            throw new Resp.Fail(Resp.ERROR, "学习记录格式错误");
        }
        JSONObject user = c.user();
        if (user == null && listen != null) {
            user = st.studentByUserCode(listen.getString("userCode"));
        }
        if (user == null) {
            throw new Resp.Fail(Resp.ERROR, Ctx.LOGIN_FIRST);
        }
        if (listen.containsKey("userCode") && !user.getString("userCode").equals(listen.getString("userCode"))) {
            throw new Resp.Fail(Resp.ERROR, "学习记录与登录用户不符");
        }
        JSONArray errors = new JSONArray();
        boolean periodOver = false;
        int credited = 0;
        JSONArray groups = listen.getJSONArray("listenDtos");
        if (groups != null) {
            for (Object g : groups) {
                JSONObject group = (JSONObject) g;
                JSONObject account;
                try {
                    account = accountFor(c, user, group.getString("accountId"), group.getString("year"));
                } catch (Resp.Fail f) {
                    account = null;
                }
                JSONArray videos = group.getJSONArray("videoDtos");
                if (videos == null) {
                    continue;
                }
                for (Object v : videos) {
                    JSONObject entry = (JSONObject) v;
                    String vid = entry.getString("videoID");
                    JSONObject[] cv = st.video(vid);
                    String courseName = cv == null ? "" : cv[0].getString("cwName");
                    String reason = null;
                    if (cv == null) {
                        reason = "视频不存在";
                    } else if (account == null) {
                        reason = "学习账户不存在";
                    } else if (!"1".equals(studyAbility(st, account).getString("code"))) {
                        reason = "学习时间已截止";
                        periodOver = true;
                    } else if (!st.electives(account).contains(cv[0].getString("cwCode"))) {
                        reason = "未选择该课程";
                    } else if (group.containsKey("cwCode") && !group.getString("cwCode").equals(cv[0].getString("cwCode"))) {
                        reason = "视频不属于该课程";
                    }
                    if (reason != null) {
                        errors.add(J.obj("videoID", (int) State.num(vid), "courseName", courseName, "msg", reason));
                        continue;
                    }
                    credit(st, account, cv[0], cv[1], (long) State.num(entry.getString("listenTime")),
                            (long) State.num(entry.getString("nowPlayingTime")), entry.getString("createdTime"),
                            entry.getString("lastUpdateTime"));
                    credited++;
                }
            }
        }
        st.list("syncLogs").add(J.obj("userId", user.getString("userId"), "host", c.req.host, "listenStr", text,
                "credited", credited, "errors", errors, "time", State.now()));
        JSONObject body = J.obj("errorParams", errors, "successNum", credited);
        if (errors.isEmpty()) {
            return Resp.ok(body);
        }
        if (periodOver && credited == 0) {
            return Resp.envelope(3, "本年度学习时间已截止，离线学习记录无法同步", body);
        }
        return Resp.envelope(2, "部分学习记录同步失败", body);
    }

    static Resp listenCallback(Ctx c) {
        JSONObject user = c.needUser();
        JSONObject account = accountFor(c, user, c.p("accountId"), c.p("year"));
        c.st.list("listenCallbacks").add(J.obj("accountId", account.getString("accountId"), "cwCode", c.p("cwCode"),
                "videoID", c.p("videoID"), "nowPlayingTime", c.p("nowPlayingTime"), "flag", c.p("listenCallBackFlag"),
                "callbackTime", c.p("listenCallBackTime"), "url", c.p("listenCallBackUrl"), "time", State.now()));
        return Resp.okText("1");
    }

    static Resp sendCode(Ctx c) {
        JSONObject user = c.needUser();
        String phone = c.p("listenMobilePhone");
        if (phone.isEmpty()) {
            phone = State.str(user, "mobilephone");
        }
        if (!phone.equals(State.str(user, "mobilephone"))) {
            return Resp.ok(J.obj("code", "0", "msg", "手机号与绑定手机号不一致"));
        }
        BuyAndSelectHandlers.issueCode(c.st, phone, "listen");
        String masked = phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
        return Resp.ok(J.obj("code", "1", "msg", "验证码已发送至" + masked));
    }

    static Resp checkCode(Ctx c) {
        JSONObject user = c.needUser();
        String phone = c.p("listenMobilePhone").isEmpty() ? State.str(user, "mobilephone") : c.p("listenMobilePhone");
        String code = c.need("verificationCode", "验证码");
        JSONObject counter = user.getJSONObject("listenCodeFailures");
        if (counter == null) {
            counter = new JSONObject(true);
            user.put("listenCodeFailures", counter);
        }
        String key = c.p("cwCode");
        if (BuyAndSelectHandlers.checkCode(c.st, phone, code)) {
            counter.remove(key);
            return Resp.ok(J.obj("code", "1", "msg", "验证通过"));
        }
        int failures = counter.getIntValue(key) + 1;
        counter.put(key, failures);
        if (failures >= 3) {
            return Resp.ok(J.obj("code", "2", "msg", "验证码错误次数过多，请稍后再试"));
        }
        return Resp.ok(J.obj("code", "0", "msg", "验证码错误，请重新输入"));
    }

    private PlayHandlers() {
    }
}
