package com.allenex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * buyandselect_module: course selection, profile (applyInfo / editInfo), SMS codes and phone
 * binding, push messages, invoices. (Real-name face verification token/status are in
 * {@link FaceHandlers}.)
 */
final class BuyAndSelectHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ServerCore s) {
        s.base("appCourseScheduleType/getSelectedCourseScheduleType", BuyAndSelectHandlers::scheduleTypes);
        s.base("courseware/listChosenListApp", BuyAndSelectHandlers::chooseList);
        s.base("courseware/chosenCourseApp", BuyAndSelectHandlers::chooseCourse);
        s.base("courseware/chosenCourseSpecialApp", BuyAndSelectHandlers::chooseSpecial);
        s.base("appStudentElective/getSelectedCourse", BuyAndSelectHandlers::selectedCourses);
        s.base("courseware/autoChosenCourseApp", BuyAndSelectHandlers::autoChoose);
        s.base("appUserPhoneVerifycode/getVerifyCode", BuyAndSelectHandlers::sendCode);
        s.base("appUserPhoneVerifycode/savePhoneNo", BuyAndSelectHandlers::bindPhone);
        s.base("appUserBaseInfo/applyInfo", BuyAndSelectHandlers::applyInfo);
        s.base("appUserBaseInfo/editInfo", BuyAndSelectHandlers::editInfo);
        s.url("https://msgpush.example/msgpush/v1/getMsgs", BuyAndSelectHandlers::messages);
        s.url("https://msgpush.example/msgpush/v1/getMsgDetail", BuyAndSelectHandlers::messageDetail);
        s.base("appInvoice/invoiceBefore", BuyAndSelectHandlers::invoiceBefore);
        s.base("appInvoice/getReapplyInvoiceInfo", BuyAndSelectHandlers::reapplyInfo);
        s.base("appInvoice/applyEleInvoice", BuyAndSelectHandlers::applyElectronic);
        s.base("appInvoice/applyPaperInvoice", BuyAndSelectHandlers::applyPaper);
    }

    // ------------------------------------------------------------------ course selection

    static final class Sel {
        JSONObject user;
        JSONObject account;
        JSONObject period;
        JSONObject rules;
    }

    static Sel selection(Ctx c) {
        Sel s = new Sel();
        s.user = c.needUser();
        String accountId = c.need("accountId", "学习账户");
        s.account = c.needAccount(s.user, accountId);
        if (!"1".equals(s.account.getString("isPay"))) {
            throw new Resp.Fail(Resp.ERROR, "请先购买本年度课程");
        }
        s.period = c.st.period(s.account.getString("partnerPeriodId"));
        s.rules = c.st.periodRules(s.period);
        if (c.given("currentYear") && !c.p("currentYear").equals(s.period.getString("yearName"))) {
            throw new Resp.Fail(Resp.ERROR, "年度与学习账户不符");
        }
        return s;
    }

    static String categoryShort(JSONObject course) {
        return "public".equals(course.getString("category")) ? "公需" : "专业";
    }

    static JSONObject scheduleOf(State st, JSONObject course) {
        for (Object o : st.list("scheduleTypes")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("category").equals(course.getString("category"))) {
                return t;
            }
        }
        return null;
    }

    static String scheduleId(State st, JSONObject period, JSONObject course) {
        JSONObject t = scheduleOf(st, course);
        return period.getString("partnerPeriodId") + "-" + (t == null ? "0" : t.getString("courseScheduleCoursetypeOrderId"))
                + "-" + course.getString("courseID");
    }

    static JSONObject selectItem(State st, Sel s, JSONObject course) {
        JSONObject o = J.pick(course, "cwCode", "cwName", "courseTeacher", "courseCredit", "courseID", "courseImg");
        o.put("chooseFlag", st.electives(s.account).contains(course.getString("cwCode")) ? "1" : "0");
        o.put("courseScheduleId", scheduleId(st, s.period, course));
        o.put("currencyReclass", "0");
        o.put("courseType", categoryShort(course) + course.getString("courseType"));
        o.put("studied", st.courseListened(s.account, course) > 0 ? "1" : "0");
        return o;
    }

    static JSONArray creditLimit(State st, Sel s) {
        double need = State.num(s.rules.getString("creditTotalNeed"));
        double selected = st.creditSelected(s.account);
        double requiredAll = 0;
        double requiredSelected = 0;
        for (String code : st.periodCourses(s.period.getString("partnerPeriodId"))) {
            JSONObject course = st.course(code);
            if (course != null && "必修".equals(course.getString("courseType"))) {
                requiredAll += State.num(course.getString("courseCredit"));
                if (st.electives(s.account).contains(code)) {
                    requiredSelected += State.num(course.getString("courseCredit"));
                }
            }
        }
        JSONArray list = new JSONArray();
        list.add(J.obj("courseType", "全部", "courseShould", State.plain(need), "courseYet", State.plain(selected)));
        list.add(J.obj("courseType", "必修", "courseShould", State.plain(requiredAll), "courseYet", State.plain(requiredSelected)));
        list.add(J.obj("courseType", "选修", "courseShould", State.plain(Math.max(0, need - requiredAll)),
                "courseYet", State.plain(selected - requiredSelected)));
        return list;
    }

    static boolean qualified(State st, Sel s) {
        JSONArray limits = creditLimit(st, s);
        for (Object o : limits) {
            JSONObject l = (JSONObject) o;
            if (State.num(l.getString("courseYet")) < State.num(l.getString("courseShould"))) {
                return false;
            }
        }
        return true;
    }

    static Resp scheduleTypes(Ctx c) {
        Sel s = selection(c);
        State st = c.st;
        // the app sends the home page's period id whatever season is picked: the account decides the period
        if (!"1".equals(s.rules.getString("isStudentElective"))) {
            throw new Resp.Fail(Resp.ERROR, "本年度无需选课");
        }
        JSONArray schedules = new JSONArray();
        for (Object o : st.list("scheduleTypes")) {
            JSONObject t = (JSONObject) o;
            boolean has = false;
            for (String code : st.periodCourses(s.period.getString("partnerPeriodId"))) {
                JSONObject course = st.course(code);
                if (course != null && t.getString("category").equals(course.getString("category"))) {
                    has = true;
                }
            }
            if (has) {
                schedules.add(J.pick(t, "courseScheduleCoursetypeOrderId", "courseTypeName"));
            }
        }
        JSONArray specials = new JSONArray();
        for (JSONObject sp : st.all("specials", "partnerPeriodId", s.period.getString("partnerPeriodId"))) {
            specials.add(specialItem(st, s, sp));
        }
        return Resp.ok(J.obj("courseScheduleList", schedules, "isCreditsFulfil", qualified(st, s) ? "1" : "0",
                "courseSpecialList", specials, "partnerPeriodId", s.period.getString("partnerPeriodId")));
    }

    static JSONObject specialItem(State st, Sel s, JSONObject sp) {
        JSONArray courses = new JSONArray();
        boolean all = true;
        for (Object code : sp.getJSONArray("cwCodes")) {
            JSONObject course = st.course(String.valueOf(code));
            if (course != null) {
                JSONObject item = selectItem(st, s, course);
                all &= "1".equals(item.getString("chooseFlag"));
                courses.add(item);
            }
        }
        return J.obj("specialId", sp.getString("specialId"), "specialName", sp.getString("specialName"),
                "lessonCount", sp.getString("lessonCount"), "isSelect", all && !courses.isEmpty() ? "1" : "0",
                "chooseFlag", all && !courses.isEmpty() ? "1" : "0", "courseList", courses);
    }

    static Resp chooseList(Ctx c) {
        Sel s = selection(c);
        State st = c.st;
        String scheduleTypeId = c.p("courseScheduleTypeId");
        JSONObject type = scheduleTypeId.isEmpty() ? null : st.find("scheduleTypes", "courseScheduleCoursetypeOrderId", scheduleTypeId);
        if (!scheduleTypeId.isEmpty() && type == null) {
            throw new Resp.Fail(Resp.ERROR, "课程分类不存在");
        }
        Map<String, JSONArray> byType = new LinkedHashMap<>();
        byType.put("必修", new JSONArray());
        byType.put("选修", new JSONArray());
        for (String code : st.periodCourses(s.period.getString("partnerPeriodId"))) {
            JSONObject course = st.course(code);
            if (course == null || (type != null && !type.getString("category").equals(course.getString("category")))) {
                continue;
            }
            byType.computeIfAbsent(course.getString("courseType"), k -> new JSONArray()).add(selectItem(st, s, course));
        }
        JSONArray types = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byType.entrySet()) {
            if (!e.getValue().isEmpty()) {
                types.add(J.obj("courseTypeName", e.getKey() + "课", "courseList", e.getValue()));
            }
        }
        return Resp.ok(J.obj("creditLimit", creditLimit(st, s), "isCurrency", 0, "currencyRequiredOptional", 0,
                "divideRequiredOptional", 1, "lessonCountTypeName", "学分", "courseTypeList", types,
                "isQualified", qualified(st, s) ? "1" : "0"));
    }

    /** Adds or removes codes; refuses removing a course that has listen time. */
    static void applyChoice(State st, Sel s, List<String> codes, boolean choose) {
        List<String> allowed = st.periodCourses(s.period.getString("partnerPeriodId"));
        for (String code : codes) {
            JSONObject course = st.course(code);
            if (course == null || !allowed.contains(code)) {
                throw new Resp.Fail(Resp.ERROR, "课程" + code + "不在本年度可选范围内");
            }
            if (!choose && st.courseListened(s.account, course) > 0) {
                throw new Resp.Fail(Resp.ERROR, "《" + course.getString("cwName") + "》已开始学习，不能取消");
            }
        }
        JSONArray electives = st.electives(s.account);
        for (String code : codes) {
            if (choose && !electives.contains(code)) {
                electives.add(code);
            } else if (!choose) {
                electives.remove(code);
            }
        }
    }

    static List<String> codes(String text) {
        List<String> out = new ArrayList<>();
        for (String part : text.split("[,;，\\s]+")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    static boolean choose(Ctx c) {
        String choose = c.need("choose", "选课操作");
        if (!"1".equals(choose) && !"0".equals(choose)) {
            throw new Resp.Fail(Resp.ERROR, "选课操作不正确");
        }
        return "1".equals(choose);
    }

    static Resp chooseCourse(Ctx c) {
        Sel s = selection(c);
        State st = c.st;
        List<String> codes = codes(c.need("cwCodes", "课程"));
        boolean choose = choose(c);
        applyChoice(st, s, codes, choose);
        boolean ok = qualified(st, s);
        String message = (choose ? "选课成功" : "已取消选课") + (ok ? "，已满足学分要求" : "，已选" + State.plain(st.creditSelected(s.account))
                + "学分，还需" + State.plain(Math.max(0, State.num(s.rules.getString("creditTotalNeed")) - st.creditSelected(s.account))) + "学分");
        return Resp.ok(J.obj("isQualified", ok ? "1" : "0", "creditLimit", creditLimit(st, s), "message", message));
    }

    static Resp chooseSpecial(Ctx c) {
        Sel s = selection(c);
        State st = c.st;
        JSONObject sp = st.find("specials", "specialId", c.need("specialId", "专题"));
        if (sp == null || !sp.getString("partnerPeriodId").equals(s.period.getString("partnerPeriodId"))) {
            throw new Resp.Fail(Resp.ERROR, "专题不存在");
        }
        boolean choose = choose(c);
        List<String> codes = new ArrayList<>();
        for (Object o : sp.getJSONArray("cwCodes")) {
            codes.add(String.valueOf(o));
        }
        applyChoice(st, s, codes, choose);
        return Resp.ok(J.obj("isQualified", qualified(st, s) ? "1" : "0", "creditLimit", creditLimit(st, s),
                "specialId", sp.getString("specialId"), "choose", choose ? "1" : "0"));
    }

    static Resp selectedCourses(Ctx c) {
        Sel s = selection(c);
        State st = c.st;
        JSONArray list = new JSONArray();
        for (Object code : st.electives(s.account)) {
            JSONObject course = st.course(String.valueOf(code));
            if (course != null) {
                list.add(selectItem(st, s, course));
            }
        }
        return Resp.ok(J.obj("courseList", list, "creditLimit", creditLimit(st, s)));
    }

    static Resp autoChoose(Ctx c) {
        Sel s = selection(c);
        State st = c.st;
        double need = State.num(s.rules.getString("creditTotalNeed"));
        JSONArray added = new JSONArray();
        List<String> ordered = new ArrayList<>();
        for (String code : st.periodCourses(s.period.getString("partnerPeriodId"))) {
            JSONObject course = st.course(code);
            if (course != null && "必修".equals(course.getString("courseType"))) {
                ordered.add(code);
            }
        }
        for (String code : st.periodCourses(s.period.getString("partnerPeriodId"))) {
            if (!ordered.contains(code)) {
                ordered.add(code);
            }
        }
        for (String code : ordered) {
            JSONObject course = st.course(code);
            boolean required = course != null && "必修".equals(course.getString("courseType"));
            if (course == null || st.electives(s.account).contains(code)) {
                continue;
            }
            if (!required && st.creditSelected(s.account) >= need) {
                continue;
            }
            st.electives(s.account).add(code);
            added.add(selectItem(st, s, course));
        }
        return Resp.ok(J.obj("courseList", added, "creditLimit", creditLimit(st, s), "isQualified", qualified(st, s) ? "1" : "0"));
    }

    // ------------------------------------------------------------------ SMS and phone

    /** Sends ("sends") a 6-digit code to a phone; tests read it with StandInServer.smsCode(phone). */
    static String issueCode(State st, String phone, String purpose) {
        if (!phone.matches("^1\\d{10}$")) {
            throw new Resp.Fail(Resp.ERROR, "请输入正确的手机号");
        }
        long now = System.currentTimeMillis();
        for (Object o : st.list("smsCodes")) {
            JSONObject old = (JSONObject) o;
            if (phone.equals(old.getString("phone")) && now - old.getLongValue("sentAt") < 60_000L) {
                throw new Resp.Fail(Resp.ERROR, "验证码发送过于频繁，请60秒后再试");
            }
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        st.list("smsCodes").add(J.obj("phone", phone, "code", code, "purpose", purpose, "sentAt", now, "used", false));
        return code;
    }

    /** Checks (and uses up) the newest unexpired code for the phone. */
    static boolean checkCode(State st, String phone, String code) {
        long ttl = st.config().getLongValue("smsCodeTtlSeconds") * 1000L;
        JSONArray codes = st.list("smsCodes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            JSONObject c = codes.getJSONObject(i);
            if (!phone.equals(c.getString("phone"))) {
                continue;
            }
            if (c.getBooleanValue("used") || System.currentTimeMillis() - c.getLongValue("sentAt") > ttl) {
                return false;
            }
            if (c.getString("code").equals(code)) {
                c.put("used", true);
                return true;
            }
            return false;
        }
        return false;
    }

    static JSONObject phoneOwner(State st, String phone) {
        for (Object o : st.list("students")) {
            JSONObject s = (JSONObject) o;
            if (phone.equals(State.str(s, "mobilephone")) && "1".equals(State.str(s, "phoneFlag"))) {
                return s;
            }
        }
        return null;
    }

    static Resp sendCode(Ctx c) {
        JSONObject user = c.needUser();
        String phone = c.need("phoneNo", "手机号");
        JSONObject owner = phoneOwner(c.st, phone);
        if (owner != null && !owner.getString("userId").equals(user.getString("userId"))) {
            throw new Resp.Fail(Resp.ERROR, "该手机号已被其他用户绑定");
        }
        issueCode(c.st, phone, "bind");
        return Resp.ok(J.obj("phoneNo", phone, "expireSeconds", c.st.config().getIntValue("smsCodeTtlSeconds"), "msg", "验证码已发送"));
    }

    static Resp bindPhone(Ctx c) {
        JSONObject user = c.needUser();
        String phone = c.need("phoneNo", "手机号");
        String code = c.need("sms", "验证码");
        if (!phone.matches("^1\\d{10}$")) {
            throw new Resp.Fail(Resp.ERROR, "请输入正确的手机号");
        }
        JSONObject owner = phoneOwner(c.st, phone);
        if (owner != null && !owner.getString("userId").equals(user.getString("userId"))) {
            throw new Resp.Fail(Resp.ERROR, "该手机号已被其他用户绑定");
        }
        if (!checkCode(c.st, phone, code)) {
            throw new Resp.Fail(Resp.ERROR, "验证码错误或已过期");
        }
        user.put("mobilephone", phone);
        user.put("phoneFlag", "1");
        return Resp.okText("绑定成功");
    }

    // ------------------------------------------------------------------ profile

    static String profileValue(JSONObject student, String field) {
        switch (field) {
            case "realName": return State.str(student, "name");
            case "idCard": return State.str(student, "idCard");
            case "mobilephone": return State.str(student, "mobilephone");
            default:
                JSONObject p = student.getJSONObject("profile");
                return State.str(p, field);
        }
    }

    static void setProfileValue(JSONObject student, String field, String value) {
        switch (field) {
            case "realName": student.put("name", value); break;
            case "idCard": student.put("idCard", value); break;
            case "mobilephone": student.put("mobilephone", value); student.put("phoneFlag", value.isEmpty() ? "0" : "1"); break;
            default:
                JSONObject p = student.getJSONObject("profile");
                if (p == null) {
                    p = new JSONObject(true);
                    student.put("profile", p);
                }
                p.put(field, value);
        }
    }

    static boolean profileComplete(State st, JSONObject student) {
        for (Object o : st.list("profileFields")) {
            JSONObject f = (JSONObject) o;
            if (f.getIntValue("isNecessary") == 1 && profileValue(student, f.getString("euiFiledName")).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    static Resp applyInfo(Ctx c) {
        JSONObject user = c.needUser();
        State st = c.st;
        if (c.given("partnerId") && !c.p("partnerId").equals(user.getString("partnerId"))) {
            throw new Resp.Fail(Resp.ERROR, "您不属于当前单位");
        }
        JSONArray fields = new JSONArray();
        for (Object o : st.list("profileFields")) {
            JSONObject f = (JSONObject) o;
            String name = f.getString("euiFiledName");
            JSONObject item = J.obj("fieldName", f.getString("fieldName"), "euiFiledName", name,
                    "value", profileValue(user, name), "isNecessary", f.getIntValue("isNecessary"),
                    "isAllowModify", f.getIntValue("isAllowModify"), "fieldLength", f.getIntValue("fieldLength"));
            String dict = State.str(f, "dict");
            JSONArray dictList = new JSONArray();
            if ("area".equals(dict)) {
                dictList = OrderHandlers.regionDict(st, true);
            } else if (!dict.isEmpty()) {
                for (Object d : st.root.getJSONObject("dicts").getJSONArray(dict)) {
                    JSONObject entry = (JSONObject) d;
                    dictList.add(J.obj("id", entry.getIntValue("id"), "name", entry.getString("name"), "child", new JSONArray()));
                }
            }
            item.put("dictList", dictList);
            fields.add(item);
        }
        return Resp.ok(J.obj("isUpdateFinish", profileComplete(st, user) ? 1 : 0,
                "isUpdateFlag", user.getIntValue("isUpdateFlag"), "partnerFieldList", fields));
    }

    static Resp editInfo(Ctx c) {
        JSONObject user = c.needUser();
        State st = c.st;
        if (user.getIntValue("isUpdateFlag") != 1) {
            return Resp.ok(J.obj("code", "0", "msg", "当前不允许修改个人信息"));
        }
        String text = c.p("userInfo");
        Map<String, String> changes = new LinkedHashMap<>();
        if (!text.isEmpty()) {
            try {
                for (Object o : JSON.parseArray(text)) {
                    JSONObject kv = (JSONObject) o;
                    changes.put(kv.getString("key"), kv.getString("value") == null ? "" : kv.getString("value").trim());
                }
            } catch (Exception e) {
                throw new Resp.Fail(Resp.ERROR, "提交的信息格式错误");
            }
        }
        Req.Part card = c.req.files.get("cardFront");
        if (changes.isEmpty() && card == null) {
            return Resp.ok(J.obj("code", "0", "msg", "没有需要保存的修改"));
        }
        String smsCode = changes.remove("code");
        for (Map.Entry<String, String> e : changes.entrySet()) {
            JSONObject f = st.find("profileFields", "euiFiledName", e.getKey());
            if (f == null) {
                return Resp.ok(J.obj("code", "0", "msg", "未知字段：" + e.getKey()));
            }
            String old = profileValue(user, e.getKey());
            if (f.getIntValue("isAllowModify") == 0 && !old.isEmpty() && !old.equals(e.getValue())) {
                return Resp.ok(J.obj("code", "0", "msg", f.getString("fieldName") + "不允许修改"));
            }
            if (f.getIntValue("isNecessary") == 1 && e.getValue().isEmpty()) {
                return Resp.ok(J.obj("code", "0", "msg", f.getString("fieldName") + "不能为空"));
            }
            int max = f.getIntValue("fieldLength");
            if (max > 0 && e.getValue().length() > max) {
                return Resp.ok(J.obj("code", "0", "msg", f.getString("fieldName") + "不能超过" + max + "个字符"));
            }
            if ("mobilephone".equals(e.getKey()) && !e.getValue().equals(old)) {
                if (!e.getValue().matches("^1\\d{10}$")) {
                    return Resp.ok(J.obj("code", "0", "msg", "手机号格式不正确"));
                }
                if (smsCode == null || smsCode.isEmpty()) {
                    return Resp.ok(J.obj("code", "0", "msg", "请输入验证码"));
                }
                if (!checkCode(st, e.getValue(), smsCode)) {
                    return Resp.ok(J.obj("code", "0", "msg", "验证码错误或已过期"));
                }
            }
            if ("idCard".equals(e.getKey()) && !validIdCard(e.getValue())) {
                return Resp.ok(J.obj("code", "0", "msg", "身份证号格式不正确"));
            }
        }
        for (Map.Entry<String, String> e : changes.entrySet()) {
            setProfileValue(user, e.getKey(), e.getValue());
        }
        if (card != null) {
            String url = FileHandlers.storeUpload(c.core, card, "cert");
            setProfileValue(user, "certificateImg", url);
        }
        return Resp.ok(J.obj("code", "1", "msg", "保存成功", "isUpdateFinish", profileComplete(st, user) ? 1 : 0));
    }

    static boolean validIdCard(String id) {
        if (id.matches("^[1-9]\\d{14}$")) {
            return true;
        }
        if (!id.matches("^[1-9]\\d{16}[0-9Xx]$")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String check = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return Character.toUpperCase(id.charAt(17)) == check.charAt(sum % 11);
    }

    // ------------------------------------------------------------------ push messages

    static List<JSONObject> messagesFor(State st, JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : st.list("messages")) {
            JSONObject m = (JSONObject) o;
            String to = State.str(m, "userId");
            if (m.getString("partnerId").equals(user.getString("partnerId")) && (to.isEmpty() || to.equals(user.getString("userId")))) {
                out.add(m);
            }
        }
        out.sort((a, b) -> b.getString("startTime").compareTo(a.getString("startTime")));
        return out;
    }

    static boolean isRead(JSONObject user, JSONObject message) {
        JSONArray read = user.getJSONArray("readMessages");
        return read != null && read.contains(message.getString("id"));
    }

    static Resp messages(Ctx c) {
        JSONObject user = c.needUser();
        if (c.given("partnerId") && !c.p("partnerId").equals(user.getString("partnerId"))) {
            return Resp.ok(J.obj("msgList", new JSONArray()));
        }
        JSONArray list = new JSONArray();
        for (JSONObject m : messagesFor(c.st, user)) {
            list.add(J.obj("id", m.getString("id"), "title", m.getString("title"), "description", m.getString("description"),
                    "startTime", m.getString("startTime"), "isOpen", isRead(user, m) ? "Y" : "N"));
        }
        return Resp.ok(J.obj("msgList", list));
    }

    static Resp messageDetail(Ctx c) {
        JSONObject user = c.needUser();
        String id = c.need("msgId", "消息编号");
        JSONObject m = null;
        for (JSONObject cand : messagesFor(c.st, user)) {
            if (cand.getString("id").equals(id)) {
                m = cand;
            }
        }
        if (m == null) {
            throw new Resp.Fail(Resp.ERROR, "消息不存在");
        }
        JSONArray read = user.getJSONArray("readMessages");
        if (read == null) {
            read = new JSONArray();
            user.put("readMessages", read);
        }
        if (!read.contains(id)) {
            read.add(id);
        }
        return Resp.ok(J.obj("id", id, "title", m.getString("title"), "details", m.getString("details"),
                "startTime", m.getString("startTime")));
    }

    // ------------------------------------------------------------------ invoices

    static JSONObject paidOrder(Ctx c, JSONObject user) {
        JSONObject order = OrderHandlers.ownOrder(c, user);
        if (!"1".equals(order.getString("payStatus"))) {
            throw new Resp.Fail(Resp.ERROR, "订单未支付，不能申请发票");
        }
        return order;
    }

    static JSONObject invoiceSettings(State st, JSONObject order) {
        JSONObject inv = st.partner(order.getString("partnerId")).getJSONObject("invoice");
        return inv == null ? J.obj("invoiceType", "3", "invoiceMsg", "暂不支持开具发票") : inv;
    }

    static Resp invoiceBefore(Ctx c) {
        JSONObject user = c.needUser();
        JSONObject order = paidOrder(c, user);
        JSONObject settings = invoiceSettings(c.st, order);
        JSONArray logistics = new JSONArray();
        if (!"0".equals(State.str(settings, "logisticsType"))) {
            for (Object o : c.st.list("logistics")) {
                logistics.add(J.pick((JSONObject) o, "logisticsId", "logisticsName", "logisticsPrice"));
            }
        }
        return Resp.ok(J.obj("invoiceType", State.str(settings, "invoiceType"), "invoiceMsg", State.str(settings, "invoiceMsg"),
                "invoiceTxt", State.str(settings, "invoiceTxt"), "goodsPrice", State.money(OrderHandlers.orderTotal(order)),
                "logisticsType", State.str(settings, "logisticsType"), "logisticsList", logistics));
    }

    static Resp reapplyInfo(Ctx c) {
        JSONObject user = c.needUser();
        JSONObject order = paidOrder(c, user);
        JSONObject inv = OrderHandlers.invoiceOf(c, order);
        JSONObject body = J.pick(inv, "titleType", "invoiceTitle", "taxpayerNo", "invoicePhone", "unitAddress", "unitTel", "unitBank", "bankNo");
        body.put("exception", State.str(inv, "exception"));
        body.put("invoiceMoney", State.str(inv, "goodsPrice"));
        return Resp.ok(body);
    }

    static JSONObject invoiceCommon(Ctx c, JSONObject order, boolean electronic) {
        JSONObject settings = invoiceSettings(c.st, order);
        String type = State.str(settings, "invoiceType");
        if ("3".equals(type)) {
            throw new Resp.Fail(Resp.ERROR, State.str(settings, "invoiceMsg").isEmpty() ? "暂不支持开具发票" : settings.getString("invoiceMsg"));
        }
        if (electronic && "2".equals(type)) {
            throw new Resp.Fail(Resp.ERROR, "仅支持开具纸质发票");
        }
        if (!electronic && "1".equals(type)) {
            throw new Resp.Fail(Resp.ERROR, "仅支持开具电子发票");
        }
        String status = State.str(order, "invoiceStatus");
        boolean reapply = "2".equals(c.p("apply")) || "4".equals(status) || "6".equals(status);
        if (!status.isEmpty() && !reapply) {
            throw new Resp.Fail(Resp.ERROR, "该订单已申请发票");
        }
        String titleType = c.need("titleType", "抬头类型");
        if (!titleType.matches("[012]")) {
            throw new Resp.Fail(Resp.ERROR, "抬头类型不正确");
        }
        String title = c.p("invoiceTitle");
        if (!"0".equals(titleType) && title.isEmpty()) {
            throw new Resp.Fail(Resp.ERROR, "发票抬头不能为空");
        }
        String taxNo = c.p("taxpayerNo");
        if ("1".equals(titleType) && !taxNo.matches("^[A-Z0-9]{15}$|^[A-Z0-9]{18}$|^[A-Z0-9]{20}$")) {
            throw new Resp.Fail(Resp.ERROR, "纳税人识别号格式不正确");
        }
        if ("2".equals(titleType) && !taxNo.isEmpty() && !taxNo.matches("^[A-Z0-9]{18}$")) {
            throw new Resp.Fail(Resp.ERROR, "统一社会信用代码格式不正确");
        }
        String phone = c.need("invoicePhone", "手机号");
        if (!phone.matches("^1\\d{10}$")) {
            throw new Resp.Fail(Resp.ERROR, "手机号格式不正确");
        }
        JSONObject inv = J.obj("invoiceId", "INV" + c.st.nextId("invoice", 2), "payBillId", order.getString("payBillId"),
                "titleType", titleType, "invoiceTitle", "0".equals(titleType) && title.isEmpty() ? c.needUser().getString("name") : title,
                "taxpayerNo", taxNo, "invoicePhone", phone, "invoiceTxt", State.str(settings, "invoiceTxt"),
                "goodsPrice", State.money(OrderHandlers.orderTotal(order)), "unitAddress", c.p("unitAddress"),
                "unitTel", c.p("unitTel"), "unitBank", c.p("unitBank"), "bankNo", c.p("bankNo"),
                "deviceToken", c.p("deviceToken"), "createDate", State.now(), "exception", "");
        return inv;
    }

    static Resp applyElectronic(Ctx c) {
        JSONObject user = c.needUser();
        JSONObject order = paidOrder(c, user);
        JSONObject inv = invoiceCommon(c, order, true);
        inv.put("invoiceType", "3");
        inv.put("status", "7");
        c.st.list("invoices").add(inv);
        order.put("invoiceId", inv.getString("invoiceId"));
        order.put("invoiceType", "3");
        order.put("invoiceStatus", "7");
        return Resp.okText("电子发票申请成功");
    }

    static Resp applyPaper(Ctx c) {
        JSONObject user = c.needUser();
        JSONObject order = paidOrder(c, user);
        JSONObject inv = invoiceCommon(c, order, false);
        JSONObject address = c.st.find("addresses", "consigneeId", c.need("consigneeId", "收货地址"));
        if (address == null || !address.getString("userId").equals(user.getString("userId"))) {
            throw new Resp.Fail(Resp.ERROR, "收货地址不存在");
        }
        inv.put("consigneeId", address.getString("consigneeId"));
        JSONObject settings = invoiceSettings(c.st, order);
        inv.put("invoiceType", "2");
        if ("0".equals(State.str(settings, "logisticsType"))) {
            inv.put("status", "1");
            order.put("invoiceStatus", "1");
        } else {
            JSONObject logistics = c.st.find("logistics", "logisticsId", c.need("logisticsId", "配送方式"));
            if (logistics == null) {
                throw new Resp.Fail(Resp.ERROR, "配送方式不存在");
            }
            String payWay = c.p("payWay");
            if (!"1".equals(payWay) && !"2".equals(payWay)) {
                throw new Resp.Fail(Resp.ERROR, "请选择支付方式");
            }
            inv.put("logisticsId", logistics.getString("logisticsId"));
            inv.put("status", "3");
            order.put("invoiceStatus", "3");
            order.put("postage", J.obj("price", logistics.getString("logisticsPrice"), "status", "0", "payWay", payWay,
                    "logisticsId", logistics.getString("logisticsId")));
        }
        c.st.list("invoices").add(inv);
        order.put("invoiceId", inv.getString("invoiceId"));
        order.put("invoiceType", "2");
        return Resp.okText("纸质发票申请成功");
    }

    private BuyAndSelectHandlers() {
    }
}
