/*
 * Serves the app's HTTP endpoints from in-memory data. register binds each handler either to a
 * path under the configured base (s.base) or to a full URL (s.url). Every handler takes a Ctx
 * carrying the request parameters, the logged-in user and the shared State. It returns Resp.ok or
 * Resp.okText, or throws Resp.Fail with Resp.ERROR or a result code such as 2, 3 or 4 in
 * myCourses. Login, logout and feedback write to State: login drops the user's earlier sessions
 * and records their tokens in revokedTokens before adding a new session, logout removes the
 * matching sessions, and feedback appends a record under an id from nextId. The study-centre
 * handlers combine an account with its period rules, so studyState, electives and credit figures
 * decide which courses, certificate and prompts come back.
 */
package com.allenex.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of the app package (com.allenex.app.dongaogxpx.http.*): start (version, review
 * status), organisations, login/logout, home page, notices, lecturers, study centre, FAQ,
 * feedback, questionnaire, study records.
 */
final class AppHandlers {

    static void register(ServerCore s) {
        // start
        s.base("version/listVersion", AppHandlers::listVersion);
        s.base("appUserBaseInfo/getStatus", AppHandlers::reviewStatus);
        // organisations and login
        s.base("appPartner/getAppPartnerByCategoryId", AppHandlers::partners);
        s.base("category/getAllCategory", AppHandlers::categories);
        s.base("appLogin/getSecondLogin", AppHandlers::login);
        s.base("appLogin/logout", AppHandlers::logout);
        // home
        s.base("index/index", AppHandlers::index);
        s.base("notice/noticeList", AppHandlers::noticeList);
        s.base("notice/getContent", AppHandlers::noticeContent);
        s.base("lecturer/list", AppHandlers::lecturers);
        s.base("lecturer/get", AppHandlers::lecturer);
        s.base("partnerStudyProcedure/getPartnerStudyProcedure", AppHandlers::studyProcedure);
        s.url("https://notify-service.example/msgpush/v1/countUnread", AppHandlers::countUnread);
        // study centre
        s.base("studyCenter/getYearListForApp", AppHandlers::continuYears);
        s.base("studyCenter/getStudyCenterDetails", AppHandlers::warmPrompt);
        s.base("studyCenter/verifyStudyEndTime", AppHandlers::verifyStudyEndTime);
        s.base("studyCenter/getCertificate", AppHandlers::certificate);
        s.base("courseware/listCourseware", AppHandlers::myCourses);
        s.base("appListenRule/getListenRule", AppHandlers::listenRule);
        s.url("https://lessons-api.example/cwapi/v1/isCanListen", AppHandlers::isCanListen);
        s.url("https://lessons-api.example/cwapi/v1/getStudyTimeDetail", AppHandlers::studyTimeDetail);
        s.base("appPartnerQuestionnaireRelation/getQuestionnaireUrl", AppHandlers::questionnaireUrl);
        // mine
        s.base("helpArticle/helpArticleList", AppHandlers::helpList);
        s.base("helpArticle/helpArticleInfo", AppHandlers::helpInfo);
        s.base("appFeedback/saveFeedBackForApp", AppHandlers::feedback);
    }

    // ------------------------------------------------------------------ start

    static JSONObject latestVersion(State st, String partnerId) {
        JSONObject best = null;
        for (Object o : st.list("versions")) {
            JSONObject v = (JSONObject) o;
            String scope = State.str(v, "partnerId");
            if (!scope.isEmpty() && !scope.equals(partnerId)) {
                continue;
            }
            if (best == null || v.getIntValue("versionCode") > best.getIntValue("versionCode")) {
                best = v;
            }
        }
        return best;
    }

    static String apkUrl(State st, JSONObject version) {
        return st.cfg("apiBase") + "download/dongaogxpx-" + version.getString("versionName") + "-"
                + version.getString("versionCode") + ".apk";
    }

    static Resp listVersion(Ctx c) {
        JSONObject v = latestVersion(c.st, c.p("partnerId"));
        if (v == null) {
            throw new Resp.Fail(Resp.ERROR, "暂无版本信息");
        }
        JSONObject body = J.obj(
                "versionCode", v.getString("versionCode"),
                "versionName", v.getString("versionName"),
                "appUrl", apkUrl(c.st, v),
                "isforce", State.str(v, "isforce"),
                "changeLog", State.str(v, "changeLog"),
                "releaseDate", State.str(v, "releaseDate"),
                "fileSize", String.valueOf(FileHandlers.apk(v).length),
                "partnerId", State.str(v, "partnerId"));
        return Resp.ok(body);
    }

    static Resp reviewStatus(Ctx c) {
        JSONObject u = c.needUser();
        JSONObject review = u.getJSONObject("review");
        String code = review == null ? "1" : State.str(review, "code");
        String msg = review == null ? "" : State.str(review, "msg");
        return Resp.ok(J.obj("code", code.isEmpty() ? "1" : code, "msg", msg));
    }

    // ------------------------------------------------------------------ organisations, login

    static Resp partners(Ctx c) {
        State st = c.st;
        JSONArray provinces = new JSONArray();
        for (Object po : st.list("provinces")) {
            JSONObject p = (JSONObject) po;
            JSONArray cities = new JSONArray();
            for (Object co : p.getJSONArray("cities")) {
                JSONObject city = (JSONObject) co;
                JSONArray partners = new JSONArray();
                for (Object pa : st.list("partners")) {
                    JSONObject partner = (JSONObject) pa;
                    if (city.getString("cityId").equals(partner.getString("cityId"))) {
                        partners.add(J.obj("partnerId", partner.getString("partnerId"),
                                "appShowName", partner.getString("appShowName"),
                                "partnerName", partner.getString("partnerName"),
                                "loginComment", partner.getString("loginComment"),
                                "showOrder", partner.getString("showOrder")));
                    }
                }
                partners.sort((a, b) -> Integer.compare(((JSONObject) a).getIntValue("showOrder"),
                        ((JSONObject) b).getIntValue("showOrder")));
                if (!partners.isEmpty()) {
                    cities.add(J.obj("cityId", city.getString("cityId"), "cityName", city.getString("cityName"),
                            "firstLetter", city.getString("firstLetter"), "partnerList", partners));
                }
            }
            if (!cities.isEmpty()) {
                provinces.add(J.obj("provinceId", p.getString("provinceId"), "provinceName", p.getString("provinceName"),
                        "firstLetter", p.getString("firstLetter"), "citylist", cities));
            }
        }
        return Resp.ok(J.obj("provinceList", provinces));
    }

    static Resp categories(Ctx c) {
        JSONArray list = new JSONArray();
        for (Object o : c.st.list("partners")) {
            JSONObject p = (JSONObject) o;
            list.add(J.obj("categoryId", p.getString("partnerId"), "categoryName", p.getString("appShowName"),
                    "provinceId", p.getString("provinceId"), "cityId", p.getString("cityId")));
        }
        return Resp.ok(J.obj("categoryList", list));
    }

    static Resp login(Ctx c) {
        State st = c.st;
        String partnerId = c.need("partnerId", "所在单位");
        JSONObject partner = st.partner(partnerId);
        if (partner == null) {
            throw new Resp.Fail(Resp.ERROR, "所选单位不存在，请重新选择");
        }
        String idCard = c.need("loginParamA", "身份证号");
        String name = c.need("loginParamB", "姓名");
        String type = c.p("loginType");
        if (!type.isEmpty() && !"2".equals(type)) {
            throw new Resp.Fail(Resp.ERROR, "不支持的登录方式");
        }
        JSONObject student = st.studentByIdCard(idCard);
        if (student == null) {
            throw new Resp.Fail(Resp.ERROR, "该身份证号未在" + partner.getString("appShowName") + "注册，请核对后重新输入");
        }
        if (!name.equals(student.getString("name"))) {
            throw new Resp.Fail(Resp.ERROR, "身份证号与姓名不匹配");
        }
        if (!partnerId.equals(student.getString("partnerId"))) {
            JSONObject own = st.partner(student.getString("partnerId"));
            throw new Resp.Fail(Resp.ERROR, "您不属于当前单位，请选择" + (own == null ? "所属单位" : own.getString("appShowName")) + "后登录");
        }
        String userId = student.getString("userId");
        // a newer login replaces the older one: its token now answers code 9
        JSONArray sessions = st.list("sessions");
        for (int i = sessions.size() - 1; i >= 0; i--) {
            JSONObject old = sessions.getJSONObject(i);
            if (userId.equals(old.getString("userId"))) {
                st.root.getJSONObject("revokedTokens").put(old.getString("token"), Ctx.ELSEWHERE_MSG);
                sessions.remove(i);
            }
        }
        String token = State.token();
        sessions.add(J.obj("token", token, "userId", userId, "uniqueId", c.p("uniqueId"), "loginTime", State.now()));
        JSONObject body = J.obj(
                "partnerName", partner.getString("appShowName"),
                "partnerId", partnerId,
                "mobileAccessToken", token,
                "userID", userId,
                "userCode", student.getString("userCode"),
                "realName", student.getString("name"),
                "idCard", student.getString("idCard"),
                "mobilephone", State.str(student, "mobilephone"),
                "phoneflag", State.str(student, "phoneFlag"),
                "faceflag", State.str(student, "faceFlag"),
                "facecheckmsg", State.str(student, "faceCheckMsg"),
                "currentYear", st.currentYear(partnerId),
                "yearList", Resp.json(st.yearList(student, partnerId)));
        body.putAll(st.partnerSettings(partnerId));
        return Resp.ok(body);
    }

    static Resp logout(Ctx c) {
        String token = c.token();
        JSONObject u = c.user();
        if (u == null) {
            throw new Resp.Fail(Resp.ERROR, Ctx.LOGIN_FIRST);
        }
        JSONArray sessions = c.st.list("sessions");
        for (int i = sessions.size() - 1; i >= 0; i--) {
            JSONObject s = sessions.getJSONObject(i);
            if (s.getString("userId").equals(u.getString("userId")) && (token == null || token.equals(s.getString("token")))) {
                sessions.remove(i);
            }
        }
        return Resp.okText("退出成功");
    }

    // ------------------------------------------------------------------ home

    static JSONObject noticeItem(JSONObject n) {
        return J.pick(n, "noticeId", "noticeTitle", "noticeContent", "noticeDate", "noticeImg", "noticeType");
    }

    static List<JSONObject> notices(State st, String partnerId) {
        List<JSONObject> out = st.all("notices", "partnerId", partnerId);
        out.sort((a, b) -> b.getString("noticeDate").compareTo(a.getString("noticeDate")));
        return out;
    }

    static List<JSONObject> teachers(State st, String partnerId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : st.list("teachers")) {
            JSONObject t = (JSONObject) o;
            JSONArray ps = t.getJSONArray("partnerIds");
            if (ps == null || ps.contains(partnerId)) {
                out.add(t);
            }
        }
        return out;
    }

    static JSONObject teacherItem(JSONObject t) {
        JSONObject o = J.pick(t, "teacherId", "teacherName", "teacherImg", "teacherDescription");
        o.put("id", t.getString("teacherId"));
        o.put("name", t.getString("teacherName"));
        o.put("picture", t.getString("teacherImg"));
        o.put("intro", t.getString("intro"));
        return o;
    }

    static Resp index(Ctx c) {
        State st = c.st;
        JSONObject user = c.user();
        String partnerId = c.given("partnerId") ? c.p("partnerId") : user == null ? "" : user.getString("partnerId");
        JSONObject partner = st.partner(partnerId);
        if (partner == null) {
            throw new Resp.Fail(Resp.ERROR, "所选单位不存在，请重新选择");
        }
        if (user != null && !partnerId.equals(user.getString("partnerId"))) {
            user = null; // browsing another organisation: public data only
        }
        JSONObject body = new JSONObject(true);
        body.put("notice", J.obj("notice", State.str(partner, "notice")));
        JSONObject center = new JSONObject(true);
        center.putAll(st.partnerSettings(partnerId));
        JSONObject current = st.period(partnerId, st.currentYear(partnerId));
        center.put("partnerPeriodID", current == null ? "" : current.getString("partnerPeriodId"));
        center.put("ccID", partnerId);
        body.put("studyCenter", center);
        JSONArray slides = new JSONArray();
        JSONArray banners = partner.getJSONArray("banners");
        if (banners != null) {
            for (Object b : banners) {
                slides.add(J.pick((JSONObject) b, "url", "href", "target", "title"));
            }
        }
        body.put("slideshowList", slides);
        body.put("yearList", st.yearList(user, partnerId));
        JSONArray goodsByYear = new JSONArray();
        for (JSONObject p : st.periods(partnerId)) {
            JSONArray items = new JSONArray();
            for (Object o : st.list("goods")) {
                JSONObject g = (JSONObject) o;
                if (g.getString("partnerId").equals(partnerId) && g.getString("year").equals(p.getString("yearName"))
                        && "1".equals(State.str(g, "recommend")) && items.size() < 4) {
                    items.add(OrderHandlers.recommendItem(st, g, user));
                }
            }
            if (!items.isEmpty()) {
                goodsByYear.add(J.obj("year", p.getString("yearName"), "partnerPeriodGood", items));
            }
        }
        body.put("partnerPeriodGoods", goodsByYear);
        JSONArray teachers = new JSONArray();
        for (JSONObject t : teachers(st, partnerId)) {
            teachers.add(teacherItem(t));
        }
        body.put("teacherList", teachers);
        JSONArray notices = new JSONArray();
        for (JSONObject n : notices(st, partnerId)) {
            notices.add(noticeItem(n));
        }
        body.put("noticeList", notices);
        return Resp.ok(body);
    }

    static Resp noticeList(Ctx c) {
        String partnerId = c.given("partnerId") ? c.p("partnerId") : c.partnerId(c.user());
        if (c.st.partner(partnerId) == null) {
            throw new Resp.Fail(Resp.ERROR, "所选单位不存在，请重新选择");
        }
        JSONArray list = new JSONArray();
        for (JSONObject n : notices(c.st, partnerId)) {
            list.add(noticeItem(n));
        }
        return Resp.ok(J.obj("noticeList", list));
    }

    static Resp noticeContent(Ctx c) {
        JSONObject n = c.st.find("notices", "noticeId", c.need("noticeId", "公告编号"));
        if (n == null) {
            throw new Resp.Fail(Resp.ERROR, "公告不存在或已删除");
        }
        return Resp.ok(noticeItem(n));
    }

    static Resp lecturers(Ctx c) {
        String partnerId = c.given("partnerId") ? c.p("partnerId") : c.partnerId(c.user());
        JSONArray list = new JSONArray();
        for (JSONObject t : teachers(c.st, partnerId)) {
            list.add(teacherItem(t));
        }
        return Resp.ok(J.obj("teacherList", list));
    }

    static Resp lecturer(Ctx c) {
        JSONObject t = c.st.teacher(c.need("teacherId", "讲师编号"));
        if (t == null) {
            throw new Resp.Fail(Resp.ERROR, "讲师不存在");
        }
        JSONObject body = teacherItem(t);
        body.put("description", t.getString("teacherDescription"));
        JSONArray courses = new JSONArray();
        for (Object o : c.st.list("courses")) {
            JSONObject course = (JSONObject) o;
            if (t.getString("teacherId").equals(course.getString("teacherId"))) {
                courses.add(J.pick(course, "cwCode", "courseID", "cwName", "courseImg", "courseCredit", "cwDesc"));
            }
        }
        body.put("courseList", courses);
        return Resp.ok(body);
    }

    static Resp studyProcedure(Ctx c) {
        String partnerId = c.given("partnerId") ? c.p("partnerId") : c.partnerId(c.user());
        JSONObject partner = c.st.partner(partnerId);
        if (partner == null) {
            throw new Resp.Fail(Resp.ERROR, "所选单位不存在，请重新选择");
        }
        JSONArray steps = new JSONArray();
        JSONArray seed = partner.getJSONArray("studyProcedure");
        if (seed != null) {
            for (Object o : seed) {
                steps.add(J.pick((JSONObject) o, "title", "context"));
            }
        }
        return Resp.ok(J.obj("stduyProcedureList", steps));
    }

    static Resp countUnread(Ctx c) {
        JSONObject u = c.needUser();
        int unread = 0;
        for (JSONObject m : BuyAndSelectHandlers.messagesFor(c.st, u)) {
            if (!BuyAndSelectHandlers.isRead(u, m)) {
                unread++;
            }
        }
        return Resp.ok(J.obj("unreadNum", unread));
    }

    // ------------------------------------------------------------------ study centre

    static Resp continuYears(Ctx c) {
        JSONObject u = c.needUser();
        State st = c.st;
        JSONArray list = new JSONArray();
        for (JSONObject p : st.periods(u.getString("partnerId"))) {
            JSONObject a = st.account(u, p.getString("partnerPeriodId"));
            if (a == null || !"1".equals(a.getString("isPay"))) {
                continue;
            }
            String state = st.studyState(a, st.periodRules(p));
            String status;
            switch (state) {
                case "1": status = "1"; break;
                case "4": status = "4"; break;
                case "3": status = "3"; break;
                default: status = "2"; break;
            }
            String begin = State.str(a, "accountDate");
            list.add(J.obj("year", p.getString("yearName"), "showYear", p.getString("showYear"),
                    "accountId", a.getString("accountId"), "studyStatus", status,
                    "beginDate", begin.length() >= 10 ? begin.substring(0, 10) : begin,
                    "finishDate", "1".equals(status) ? finishDate(a) : ""));
        }
        return Resp.ok(J.obj("yearList", list));
    }

    static String finishDate(JSONObject account) {
        String f = State.str(account, "finishDate");
        if (f.isEmpty()) {
            f = State.str(account, "lastStudyTime");
        }
        if (f.isEmpty()) {
            f = State.str(account, "accountDate");
        }
        return f.length() >= 10 ? f.substring(0, 10) : f;
    }

    static Resp warmPrompt(Ctx c) {
        JSONObject u = c.needUser();
        State st = c.st;
        JSONObject a = c.needAccount(u, c.need("accountId", "学习账户"));
        JSONObject p = st.period(a.getString("partnerPeriodId"));
        JSONObject rules = st.periodRules(p);
        JSONObject settings = st.partnerSettings(u.getString("partnerId"));
        JSONArray groups = new JSONArray();
        groups.add(J.obj("title", "学习要求", "instructions",
                p.getString("showYear") + "需完成" + rules.getString("creditTotalNeed") + "学分，已完成" + State.plain(st.creditStudy(a)) + "学分",
                "list", J.arr(
                        J.obj("title", "学习截止日期", "url", "", "content", rules.getString("studyEndDate")),
                        J.obj("title", "课程有效期", "url", "", "content", rules.getString("courseEndDate")))));
        JSONArray examItems = new JSONArray();
        if (st.examNeeded(rules)) {
            examItems.add(J.obj("title", "考试要求", "url", "", "content",
                    "学完全部学分后参加考试，满分" + rules.getString("examTotalScore") + "分，" + rules.getString("examPassScore")
                            + "分及格，共" + rules.getString("maxExamNum") + "次机会"));
        } else {
            examItems.add(J.obj("title", "考试要求", "url", "", "content", "本年度无需考试"));
        }
        groups.add(J.obj("title", "考试说明", "instructions", st.examNeeded(rules) ? "需要考试" : "无需考试", "list", examItems));
        groups.add(J.obj("title", "温馨提示", "instructions", State.str(settings, "courseRemark"),
                "list", J.arr(J.obj("title", "学习指南", "url", st.cfg("apiBase") + "page/guide-" + u.getString("partnerId") + ".html",
                        "content", "点击查看学习指南"))));
        return Resp.ok(J.obj("warmPromptList", groups));
    }

    /** The year's certificate once the season is finished (studyState 1). */
    static Resp certificate(Ctx c) {
        JSONObject u = c.needUser();
        State st = c.st;
        JSONObject a = c.needAccount(u, c.need("accountId", "学习账户"));
        JSONObject p = st.period(a.getString("partnerPeriodId"));
        if (!"1".equals(st.studyState(a, st.periodRules(p)))) {
            throw new Resp.Fail(Resp.ERROR, "您尚未完成" + p.getString("yearName") + "年度学习，暂不能打印合格证");
        }
        return Resp.ok(J.obj("accountId", a.getString("accountId"), "year", p.getString("yearName"),
                "certificateNo", certificateNo(a, p),
                "certificateUrl", st.cfg("cdn") + "certificate/" + a.getString("accountId") + ".png"));
    }

    static String certificateNo(JSONObject account, JSONObject period) {
        return "JX" + period.getString("yearName") + period.getString("partnerId") + account.getString("accountId");
    }

    static Resp verifyStudyEndTime(Ctx c) {
        JSONObject u = c.needUser();
        JSONObject a = c.needAccount(u, c.need("accountId", "学习账户"));
        return Resp.ok(PlayHandlers.studyAbility(c.st, a));
    }

    /** courseware/listCourseware: result code 1 courses, 2 not bought, 3 not selected, 4 study period over. */
    static Resp myCourses(Ctx c) {
        JSONObject u = c.needUser();
        State st = c.st;
        String year = c.given("currentYear") ? c.p("currentYear") : st.currentYear(u.getString("partnerId"));
        JSONObject period = st.period(u.getString("partnerId"), year);
        if (period == null) {
            throw new Resp.Fail(Resp.ERROR, year + "年度未开放学习");
        }
        JSONObject account = c.given("accountId") && !"0".equals(c.p("accountId")) ? st.account(c.p("accountId")) : null;
        if (account == null || !account.getString("partnerPeriodId").equals(period.getString("partnerPeriodId"))) {
            account = st.account(u, period.getString("partnerPeriodId"));
        }
        if (account != null && !u.getJSONArray("accounts").contains(account)) {
            throw new Resp.Fail(Resp.ERROR, "学习账户不存在");
        }
        if (account == null || !"1".equals(account.getString("isPay"))) {
            throw new Resp.Fail(2, "您还未购买" + year + "年度课程，请先购买");
        }
        JSONObject rules = st.periodRules(period);
        long end = Math.max(State.parseTime(rules.getString("studyEndDate")), State.parseTime(rules.getString("courseEndDate")));
        if (end > 0 && end < System.currentTimeMillis()) {
            throw new Resp.Fail(4, year + "年度学习已结束");
        }
        if (st.electives(account).isEmpty()) {
            throw new Resp.Fail(3, "您还未选课，请先选择" + year + "年度课程");
        }
        return Resp.ok(myAllCourse(st, u, account, rules));
    }

    static JSONObject courseItem(State st, JSONObject student, JSONObject account, JSONObject course, JSONObject rules) {
        JSONObject settings = st.partnerSettings(student.getString("partnerId"));
        JSONObject o = J.pick(course, "cwCode", "cwName", "courseID", "courseCredit", "courseImg", "courseTeacher", "requiredReclass", "courseType");
        o.put("accountId", account.getString("accountId"));
        o.put("courseDuration", String.valueOf(st.courseDuration(course)));
        o.put("listenDuration", String.valueOf(st.courseListened(account, course)));
        boolean finished = st.courseFinished(account, course);
        o.put("courseState", finished ? "4" : st.courseListened(account, course) > 0 ? "3" : "1");
        String electiveId = account.getString("accountId") + course.getString("courseID");
        o.put("studentElectiveId", electiveId);
        o.put("courseIdForQuestionnaire", course.getString("courseID"));
        boolean evaluated = false;
        for (Object q : st.list("questionnaireAnswers")) {
            if (electiveId.equals(((JSONObject) q).getString("studentElectiveId"))) {
                evaluated = true;
            }
        }
        o.put("isShowCourseQuestionnaire", "1".equals(State.str(settings, "isCourseQuestionnaire")) && finished && !evaluated ? "1" : "0");
        o.put("years", rules.getString("yearName"));
        o.put("courseCount", String.valueOf(course.getJSONArray("videos").size()));
        return o;
    }

    static JSONObject myAllCourse(State st, JSONObject student, JSONObject account, JSONObject rules) {
        JSONObject body = new JSONObject(true);
        body.put("accountId", account.getString("accountId"));
        JSONObject last = account.getJSONObject("lastPlay");
        JSONObject lastCourse = last == null ? null : st.course(last.getString("cwCode"));
        if (lastCourse != null && st.electives(account).contains(lastCourse.getString("cwCode"))) {
            body.put("cwCode", lastCourse.getString("cwCode"));
            body.put("cwName", lastCourse.getString("cwName"));
            body.put("courseCredit", lastCourse.getString("courseCredit"));
            body.put("courseImg", lastCourse.getString("courseImg"));
            body.put("courseTeacher", lastCourse.getString("courseTeacher"));
            body.put("requiredReclass", lastCourse.getString("requiredReclass"));
            body.put("lastVideoID", last.getString("videoID"));
        } else {
            for (String k : new String[]{"cwCode", "cwName", "courseCredit", "courseImg", "courseTeacher", "requiredReclass"}) {
                body.put(k, "");
            }
        }
        body.put("creditType", rules.getString("creditType"));
        body.put("courseEndDate", rules.getString("courseEndDate"));
        body.put("studyEndDate", rules.getString("studyEndDate"));
        body.put("studyRatio", State.plain(st.finishRatio()));
        body.put("creditTotalNeed", rules.getString("creditTotalNeed"));
        body.put("creditStudy", State.plain(st.creditStudy(account)));
        body.put("warmPrompt", "本年度需完成" + rules.getString("creditTotalNeed") + "学分，已完成" + State.plain(st.creditStudy(account)) + "学分");
        JSONArray all = new JSONArray();
        JSONArray required = new JSONArray();
        JSONArray optional = new JSONArray();
        for (Object code : st.electives(account)) {
            JSONObject course = st.course(String.valueOf(code));
            if (course == null) {
                continue;
            }
            JSONObject item = courseItem(st, student, account, course, rules);
            all.add(item);
            if ("必修".equals(course.getString("courseType"))) {
                required.add(item);
            } else {
                optional.add(item);
            }
        }
        JSONArray types = new JSONArray();
        types.add(J.obj("courseTypeName", "全部课程", "courseList", all));
        if (!required.isEmpty()) {
            types.add(J.obj("courseTypeName", "必修课", "courseList", required));
        }
        if (!optional.isEmpty()) {
            types.add(J.obj("courseTypeName", "选修课", "courseList", optional));
        }
        body.put("courseTypeList", types);
        return body;
    }

    static Resp listenRule(Ctx c) {
        JSONObject u = c.needUser();
        State st = c.st;
        JSONObject a = c.needAccount(u, c.need("accountId", "学习账户"));
        String courseId = c.need("courseId", "课程");
        JSONObject course = st.courseById(courseId);
        if (course == null || !st.electives(a).contains(course.getString("cwCode"))) {
            return Resp.ok(J.obj("code", "0", "msg", "您未选择该课程", "mobilephone", State.str(u, "mobilephone"), "isPhonePopUP", "0"));
        }
        JSONObject ability = PlayHandlers.studyAbility(st, a);
        if (!"1".equals(ability.getString("code"))) {
            return Resp.ok(J.obj("code", "0", "msg", ability.getString("msg"), "mobilephone", State.str(u, "mobilephone"), "isPhonePopUP", "0"));
        }
        JSONObject rules = st.periodRules(st.period(a.getString("partnerPeriodId")));
        String phonePop = "5".equals(rules.getString("popUpType")) ? "1" : "0";
        return Resp.ok(J.obj("code", "1", "msg", "", "mobilephone", State.str(u, "mobilephone"), "isPhonePopUP", phonePop));
    }

    static Resp isCanListen(Ctx c) {
        JSONObject u = c.needUser();
        String phone = c.p("listenMobilePhone");
        if (phone.isEmpty() || !phone.equals(State.str(u, "mobilephone")) || !"1".equals(State.str(u, "phoneFlag"))) {
            throw new Resp.Fail(Resp.ERROR, "请先绑定手机号后再学习");
        }
        return Resp.okText("1");
    }

    static Resp studyTimeDetail(Ctx c) {
        JSONObject u = c.needUser();
        State st = c.st;
        String year = c.need("year", "年度");
        JSONObject a = st.accountForYear(u, year);
        JSONArray list = new JSONArray();
        if (a != null) {
            JSONObject l = st.listened(a);
            JSONObject times = a.getJSONObject("videoTimes");
            for (Object code : st.electives(a)) {
                JSONObject course = st.course(String.valueOf(code));
                if (course == null) {
                    continue;
                }
                for (Object v : course.getJSONArray("videos")) {
                    JSONObject video = (JSONObject) v;
                    String vid = video.getString("videoID");
                    if (!l.containsKey(vid)) {
                        continue;
                    }
                    int listened = l.getIntValue(vid);
                    JSONObject t = times == null ? null : times.getJSONObject(vid);
                    list.add(J.obj("cwCode", course.getString("cwCode"), "cwName", course.getString("cwName"),
                            "videoID", Integer.parseInt(vid), "videoName", video.getString("videoName"),
                            "videoLen", video.getIntValue("videoLen"),
                            "studyTime", listened, "effectiveStudyTime", Math.min(listened, video.getIntValue("videoLen")),
                            "lastPlayTime", t == null ? 0 : t.getIntValue("lastPlayTime"),
                            "firstTime", t == null ? State.str(a, "accountDate") : State.str(t, "firstTime"),
                            "lastTime", t == null ? State.str(a, "accountDate") : State.str(t, "lastTime")));
                }
            }
        }
        return Resp.ok(J.obj("userStudyTimeDtos", list));
    }

    static Resp questionnaireUrl(Ctx c) {
        JSONObject u = c.needUser();
        State st = c.st;
        String wenjianId = c.need("wenjianId", "问卷类型");
        String settingsId = State.str(st.partnerSettings(u.getString("partnerId")), "courseQuestionnaireId");
        JSONObject q = null;
        for (Object o : st.list("questionnaires")) {
            JSONObject cand = (JSONObject) o;
            if (wenjianId.equals(cand.getString("wenjianId"))
                    && ("2".equals(wenjianId) || settingsId.isEmpty() || settingsId.equals(cand.getString("questionnaireId")))) {
                q = cand;
                break;
            }
        }
        if (q == null) {
            return Resp.ok(J.obj("code", "0", "wjurl", "", "msg", "暂无问卷"));
        }
        StringBuilder url = new StringBuilder("https://questionnaire.example/qu/questionnaire/questionnaire/goToQuestionnaire?type=")
                .append(wenjianId).append("&questionnaireId=").append(q.getString("questionnaireId"))
                .append("&userId=").append(u.getString("userId")).append("&partnerId=").append(u.getString("partnerId"));
        if (c.given("studentElectiveId")) {
            url.append("&studentElectiveId=").append(c.p("studentElectiveId"));
        }
        if (c.given("accountId")) {
            url.append("&accountId=").append(c.p("accountId"));
        }
        url.append("&sign=").append(FileHandlers.questionnaireSign(u.getString("userId")));
        return Resp.ok(J.obj("code", "1", "wjurl", url.toString(), "msg", ""));
    }

    // ------------------------------------------------------------------ mine

    static Resp helpList(Ctx c) {
        List<JSONObject> list = c.st.all("helpArticles", "helpArticleId", null);
        list.sort((a, b) -> Integer.compare(a.getIntValue("helpArticleOrder"), b.getIntValue("helpArticleOrder")));
        JSONArray out = new JSONArray();
        for (JSONObject a : list) {
            out.add(J.pick(a, "helpArticleId", "helpArticleTitle", "helpArticleOrder"));
        }
        return Resp.ok(J.obj("helpArticleList", out));
    }

    static Resp helpInfo(Ctx c) {
        JSONObject a = c.st.find("helpArticles", "helpArticleId", c.need("helpArticleId", "文章编号"));
        if (a == null) {
            throw new Resp.Fail(Resp.ERROR, "文章不存在");
        }
        return Resp.okText(a.getString("content"));
    }

    static Resp feedback(Ctx c) {
        JSONObject u = c.needUser();
        String type = c.need("type", "反馈类型");
        if (!type.matches("[1-4]")) {
            throw new Resp.Fail(Resp.ERROR, "反馈类型不正确");
        }
        String remark = c.need("remark", "反馈内容");
        if (remark.length() > 500) {
            throw new Resp.Fail(Resp.ERROR, "反馈内容不能超过500字");
        }
        String phone = c.p("phone");
        if (!phone.isEmpty() && !phone.matches("^1\\d{10}$")) {
            throw new Resp.Fail(Resp.ERROR, "手机号格式不正确");
        }
        JSONArray images = new JSONArray();
        for (Req.Part part : c.req.files.values()) {
            images.add(J.obj("name", part.name, "fileName", part.fileName == null ? "" : part.fileName,
                    "contentType", part.contentType == null ? "" : part.contentType, "size", part.data.length));
        }
        if (images.size() > 4) {
            throw new Resp.Fail(Resp.ERROR, "最多上传4张图片");
        }
        String id = c.st.nextId("feedback", 1);
        c.st.list("feedbacks").add(J.obj("feedbackId", id, "userId", u.getString("userId"), "type", type,
                "remark", remark, "phone", phone, "images", images, "time", State.now()));
        JSONObject body = J.obj("status", "1", "feedbackId", id, "imgCount", String.valueOf(images.size()), "msg", "感谢您的反馈");
        return Resp.ok(body);
    }

    private AppHandlers() {
    }
}
