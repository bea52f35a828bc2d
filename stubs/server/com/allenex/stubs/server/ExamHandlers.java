package com.allenex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * exam_module: the season's exam card (login/getSecondLoginApp), the pre-exam check that issues
 * a paper (rule/startExamCheck, examType 1 formal, 2 simulation, 3 course practice), the paper
 * itself and the answer submission with scoring.
 */
final class ExamHandlers {

    static void register(ServerCore s) {
        s.base("login/getSecondLoginApp", ExamHandlers::examCard);
        s.base("rule/startExamCheck", ExamHandlers::startCheck);
        s.url("https://exam-api.example/exam/v1/mobile/api/getMobilePaperApp", ExamHandlers::paper);
        s.url("https://exam-api.example/exam/v1/mobile/api/syncUserAnswerToServerApp", ExamHandlers::submit);
    }

    static final class Season {
        JSONObject user;
        JSONObject account;
        JSONObject period;
        JSONObject rules;
    }

    static Season season(Ctx c) {
        Season s = new Season();
        s.user = c.needUser();
        State st = c.st;
        String accountId = c.p("accountId");
        if (!accountId.isEmpty()) {
            s.account = c.needAccount(s.user, accountId);
        } else {
            s.account = st.accountForYear(s.user, c.need("currentYear", "年度"));
        }
        if (s.account == null || !"1".equals(s.account.getString("isPay"))) {
            throw new Resp.Fail(Resp.ERROR, "您还未购买本年度课程");
        }
        s.period = st.period(s.account.getString("partnerPeriodId"));
        if (c.given("currentYear") && !c.p("currentYear").equals(s.period.getString("yearName"))) {
            throw new Resp.Fail(Resp.ERROR, "年度与学习账户不符");
        }
        s.rules = st.periodRules(s.period);
        return s;
    }

    static int surplus(State st, Season s) {
        return Math.max(0, (int) State.num(s.rules.getString("maxExamNum")) - st.formalExamsTaken(s.account.getString("accountId")));
    }

    static Resp examCard(Ctx c) {
        Season s = season(c);
        State st = c.st;
        JSONObject r = s.rules;
        boolean complete = st.studyComplete(s.account, r);
        boolean passed = "1".equals(s.account.getString("examPassed"));
        int left = surplus(st, s);
        JSONObject y = J.pick(r, "apExam", "examJudgeNum", "examMultiNum", "examSingleNum", "examExamMinutes", "examTotalScore",
                "examPassScore", "simulationRequired", "examShowAnswer", "isShowExamScore", "simulationExamMinutes",
                "simulationShowAnswer", "isShowSimulationScore", "maxExamNum", "yearName");
        y.put("isCompleteStudy", passed ? "-1" : complete ? "1" : "0");
        y.put("examSurplusNum", String.valueOf(left));
        y.put("message1", "已完成" + State.plain(st.creditStudy(s.account)) + "学分，共需" + r.getString("creditTotalNeed") + "学分");
        JSONObject best = bestResult(st, s.account.getString("accountId"), "1");
        String message2;
        if (passed) {
            message2 = "考试已通过" + (best == null ? "" : "，成绩" + best.getString("score") + "分");
        } else if (!complete) {
            message2 = "学完全部学分后方可参加考试";
        } else if (left == 0) {
            message2 = "考试次数已用完";
        } else {
            message2 = "剩余考试次数" + left + "次" + (best == null ? "" : "，最高成绩" + best.getString("score") + "分");
        }
        y.put("message2", message2);
        y.put("accountId", s.account.getString("accountId"));
        return Resp.ok(J.obj("yearList", J.arr(y)));
    }

    static JSONObject bestResult(State st, String accountId, String examType) {
        JSONObject best = null;
        for (Object o : st.list("examResults")) {
            JSONObject r = (JSONObject) o;
            if (accountId.equals(r.getString("accountId")) && examType.equals(r.getString("examType"))
                    && (best == null || r.getDoubleValue("score") > best.getDoubleValue("score"))) {
                best = r;
            }
        }
        return best;
    }

    static JSONObject refuse(String m1, String m2) {
        return J.obj("examStatus", "0", "message1", m1, "message2", m2, "getExamPaper", "");
    }

    /**
     * A course practice goes from the check straight on to the paper without reading examStatus
     * (ExamPresenter.startExamCheck), so a refused practice answers code 0 with the reason, which
     * the exam screen shows.
     */
    static Resp.Fail practiceRefused(String reason) {
        return new Resp.Fail(Resp.ERROR, reason);
    }

    static Resp startCheck(Ctx c) {
        Season s = season(c);
        State st = c.st;
        JSONObject r = s.rules;
        String type = c.need("examType", "考试类型");
        String prefix;
        String cwCode = "";
        switch (type) {
            case "1":
                prefix = "exam";
                if (!"1".equals(r.getString("apExam"))) {
                    return Resp.ok(refuse("本年度不允许移动端考试", ""));
                }
                if ("1".equals(s.account.getString("examPassed"))) {
                    return Resp.ok(refuse("考试已通过", "无需再次考试"));
                }
                if (!st.studyComplete(s.account, r)) {
                    return Resp.ok(refuse("学分未修满", "学完全部学分后方可参加考试"));
                }
                if (surplus(st, s) == 0) {
                    return Resp.ok(refuse("考试次数已用完", "请联系客服"));
                }
                long end = State.parseTime(r.getString("examEndDate"));
                if (end > 0 && end < System.currentTimeMillis()) {
                    return Resp.ok(refuse("考试已截止", ""));
                }
                break;
            case "2":
                prefix = "simulation";
                if (!"1".equals(r.getString("apExam"))) {
                    return Resp.ok(refuse("本年度不允许移动端考试", ""));
                }
                break;
            case "3":
                prefix = "practice";
                if (!"1".equals(r.getString("apPractice"))) {
                    throw practiceRefused("本年度未开放课后练习");
                }
                JSONObject course = st.courseById(c.need("courseId", "课程"));
                if (course == null || !st.electives(s.account).contains(course.getString("cwCode"))) {
                    throw practiceRefused("您未选择该课程");
                }
                if (!st.courseFinished(s.account, course)) {
                    throw practiceRefused("请学完本课程后再练习");
                }
                int done = 0;
                for (Object o : st.list("examResults")) {
                    JSONObject res = (JSONObject) o;
                    if (s.account.getString("accountId").equals(res.getString("accountId")) && "3".equals(res.getString("examType"))
                            && course.getString("cwCode").equals(res.getString("cwCode"))) {
                        done++;
                    }
                }
                if (done >= (int) State.num(r.getString("maxPracticeNum"))) {
                    throw practiceRefused("练习次数已用完");
                }
                cwCode = course.getString("cwCode");
                break;
            default:
                throw new Resp.Fail(Resp.ERROR, "考试类型不正确");
        }
        JSONObject paper = makePaper(st, s, type, prefix, cwCode);
        st.list("examPapers").add(paper);
        return Resp.ok(J.obj("examStatus", "1", "message1", "", "message2", "", "getExamPaper", paper.getString("paperKey")));
    }

    /** Picks the paper's questions: per type counts from the season's rules, course questions first for practice. */
    static JSONObject makePaper(State st, Season s, String type, String prefix, String cwCode) {
        JSONObject r = s.rules;
        String singleKey = "simulation".equals(prefix) ? "simulationSingleNuml" : prefix + "SingleNum";
        int[] counts = {(int) State.num(r.getString(singleKey)), (int) State.num(r.getString(prefix + "MultiNum")),
                (int) State.num(r.getString(prefix + "JudgeNum"))};
        double[] scores = {State.num(r.getString(prefix + "SinglePerScore")), State.num(r.getString(prefix + "MultiPerScore")),
                State.num(r.getString(prefix + "JudgePerScore"))};
        List<String> courses = new ArrayList<>();
        for (Object o : st.electives(s.account)) {
            courses.add(String.valueOf(o));
        }
        JSONArray picked = new JSONArray();
        for (int t = 0; t < 3; t++) {
            String choiceType = String.valueOf(t + 1);
            List<JSONObject> pool = new ArrayList<>();
            List<JSONObject> rest = new ArrayList<>();
            for (Object o : st.list("questions")) {
                JSONObject q = (JSONObject) o;
                if (!choiceType.equals(q.getString("choiceType"))) {
                    continue;
                }
                boolean preferred = cwCode.isEmpty() ? courses.contains(q.getString("cwCode")) : cwCode.equals(q.getString("cwCode"));
                (preferred ? pool : rest).add(q);
            }
            pool.addAll(rest);
            for (int i = 0; i < counts[t] && i < pool.size(); i++) {
                picked.add(J.obj("questionId", pool.get(i).getString("questionId"), "score", scores[t]));
            }
        }
        String id = st.nextId("paper", 1);
        return J.obj("paperKey", prefix.toUpperCase() + "-" + s.account.getString("accountId") + "-" + id,
                "examinationId", "E" + id, "examType", type, "accountId", s.account.getString("accountId"),
                "userId", s.user.getString("userId"), "cwCode", cwCode, "questions", picked,
                "minutes", r.getString(prefix + "ExamMinutes"), "totalScore", r.getString(prefix + "TotalScore"),
                "passScore", r.getString(prefix + "PassScore"), "created", State.now(), "submitted", false);
    }

    static JSONObject paperByKey(State st, String key) {
        JSONObject p = st.find("examPapers", "paperKey", key);
        return p != null ? p : st.find("examPapers", "examinationId", key);
    }

    static Resp paper(Ctx c) {
        JSONObject user = c.needUser();
        State st = c.st;
        JSONObject paper = paperByKey(st, c.need("getExamPaper", "试卷"));
        if (paper == null || !paper.getString("userId").equals(user.getString("userId"))) {
            throw new Resp.Fail(Resp.ERROR, "试卷不存在，请重新进入考试");
        }
        if (paper.getBooleanValue("submitted")) {
            throw new Resp.Fail(Resp.ERROR, "该试卷已交卷");
        }
        JSONArray list = new JSONArray();
        for (Object o : paper.getJSONArray("questions")) {
            JSONObject ref = (JSONObject) o;
            JSONObject q = st.find("questions", "questionId", ref.getString("questionId"));
            JSONArray options = new JSONArray();
            for (Object opt : q.getJSONArray("options")) {
                JSONArray pair = (JSONArray) opt;
                options.add(J.obj("optionId", pair.getString(0), "optionContent", pair.getString(1), "check", false));
            }
            list.add(J.obj("questionId", q.getString("questionId"), "choiceType", q.getString("choiceType"),
                    "title", q.getString("title"), "realAnswer", q.getString("realAnswer"), "analysis", State.str(q, "analysis"),
                    "score", ref.get("score"), "optionList", options, "maked", false, "sign", false));
        }
        String[] names = {"", "正式考试", "模拟考试", "课后练习"};
        int typeIndex = (int) State.num(paper.getString("examType"));
        return Resp.ok(J.obj("examinationId", paper.getString("examinationId"),
                "paperName", (typeIndex >= 1 && typeIndex <= 3 ? names[typeIndex] : "试卷") + " " + paper.getString("paperKey"),
                "studentID", user.getString("userId"),
                "examType", paper.getString("examType"), "cwCode", paper.getString("cwCode"),
                "examMinutes", paper.getString("minutes"), "totalScore", paper.getString("totalScore"),
                "passScore", paper.getString("passScore"), "questionList", list));
    }

    /**
     * userAnswer in any of the shapes an answer sheet is likely to produce: a JSON array of
     * objects (questionId + answer / userAnswer / optionId), a JSON object questionId -> answer,
     * or "id:answer" pairs separated by ';' '|' or '&'.
     */
    static Map<String, String> parseAnswers(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        String t = text == null ? "" : text.trim();
        if (t.isEmpty()) {
            return out;
        }
        try {
            Object parsed = JSON.parse(t);
            if (parsed instanceof JSONArray) {
                for (Object o : (JSONArray) parsed) {
                    if (o instanceof JSONObject) {
                        JSONObject a = (JSONObject) o;
                        String id = first(a, "questionId", "questionID", "id", "qid");
                        String ans = first(a, "answer", "userAnswer", "optionId", "optionIds", "value");
                        if (id != null) {
                            out.put(id, ans == null ? "" : ans);
                        }
                    }
                }
                return out;
            }
            if (parsed instanceof JSONObject) {
                for (Map.Entry<String, Object> e : ((JSONObject) parsed).entrySet()) {
                    Object v = e.getValue();
                    out.put(e.getKey(), v instanceof JSONArray ? String.join(",", ((JSONArray) v).toJavaList(String.class)) : String.valueOf(v));
                }
                return out;
            }
        } catch (Exception ignored) {
            // plain text pairs below
        }
        for (String pair : t.split("[;|&]")) {
            int sep = pair.indexOf(':') >= 0 ? pair.indexOf(':') : pair.indexOf('=');
            if (sep > 0) {
                out.put(pair.substring(0, sep).trim(), pair.substring(sep + 1).trim());
            }
        }
        return out;
    }

    private static String first(JSONObject o, String... keys) {
        for (String k : keys) {
            Object v = o.get(k);
            if (v instanceof JSONArray) {
                return String.join(",", ((JSONArray) v).toJavaList(String.class));
            }
            if (v != null) {
                return String.valueOf(v);
            }
        }
        return null;
    }

    static String normalize(String answer) {
        String[] parts = answer.toUpperCase().replaceAll("[^A-Z0-9]+", ",").split(",");
        List<String> list = new ArrayList<>();
        for (String p : parts) {
            if (!p.isEmpty()) {
                list.add(p);
            }
        }
        if (list.size() == 1 && list.get(0).length() > 1 && list.get(0).matches("[A-H]+")) {
            list = new ArrayList<>(Arrays.asList(list.get(0).split("")));
        }
        list.sort(String::compareTo);
        return String.join(",", list);
    }

    static Resp submit(Ctx c) {
        JSONObject user = c.needUser();
        State st = c.st;
        String examinationId = c.need("examinationId", "试卷编号");
        JSONObject paper = paperByKey(st, examinationId);
        if (paper == null || !paper.getString("userId").equals(user.getString("userId"))) {
            throw new Resp.Fail(Resp.ERROR, "试卷不存在");
        }
        if (c.given("studentID") && !c.p("studentID").equals(user.getString("userId"))) {
            throw new Resp.Fail(Resp.ERROR, "考生信息不符");
        }
        boolean faceFailed = c.req.has("isFaceFalse") && !"0".equals(c.p("isFaceFalse")) && !c.p("isFaceFalse").isEmpty();
        if (paper.getBooleanValue("submitted")) {
            throw new Resp.Fail(Resp.ERROR, "该试卷已交卷，请勿重复提交");
        }
        Map<String, String> answers = parseAnswers(c.p("userAnswer"));
        double score = 0;
        int right = 0;
        int answered = 0;
        JSONArray detail = new JSONArray();
        for (Object o : paper.getJSONArray("questions")) {
            JSONObject ref = (JSONObject) o;
            JSONObject q = st.find("questions", "questionId", ref.getString("questionId"));
            String given = answers.get(q.getString("questionId"));
            boolean ok = given != null && !given.isEmpty() && normalize(given).equals(normalize(q.getString("realAnswer")));
            if (given != null && !given.isEmpty()) {
                answered++;
            }
            if (ok && !faceFailed) {
                right++;
                score += ref.getDoubleValue("score");
            }
            detail.add(J.obj("questionId", q.getString("questionId"), "userAnswer", given == null ? "" : given,
                    "realAnswer", q.getString("realAnswer"), "isRight", ok ? "1" : "0"));
        }
        double pass = State.num(paper.getString("passScore"));
        boolean passed = !faceFailed && score >= pass;
        paper.put("submitted", true);
        String type = paper.getString("examType");
        JSONObject result = J.obj("examinationId", paper.getString("examinationId"), "accountId", paper.getString("accountId"),
                "userId", user.getString("userId"), "examType", type, "cwCode", paper.getString("cwCode"),
                "score", State.plain(score), "passed", passed ? "1" : "0", "spendTime", c.p("spendTime"),
                "faceFailed", faceFailed ? "1" : "0", "time", State.now(), "answers", detail);
        st.list("examResults").add(result);
        JSONObject account = st.account(paper.getString("accountId"));
        if ("1".equals(type) && passed && account != null) {
            account.put("examPassed", "1");
            account.put("finishDate", State.now());
        }
        int left = 0;
        if (account != null) {
            JSONObject rules = st.periodRules(st.period(account.getString("partnerPeriodId")));
            left = Math.max(0, (int) State.num(rules.getString("maxExamNum")) - st.formalExamsTaken(account.getString("accountId")));
        }
        JSONObject body = J.obj("examinationId", paper.getString("examinationId"), "score", State.plain(score),
                "totalScore", paper.getString("totalScore"), "passScore", paper.getString("passScore"),
                "isPass", passed ? "1" : "0", "rightNum", String.valueOf(right),
                "wrongNum", String.valueOf(paper.getJSONArray("questions").size() - right),
                "answeredNum", String.valueOf(answered), "questionNum", String.valueOf(paper.getJSONArray("questions").size()),
                "totalNum", String.valueOf(paper.getJSONArray("questions").size()),
                "examSurplusNum", String.valueOf(left), "examType", type, "answerList", detail);
        Resp resp = Resp.ok(body);
        if (faceFailed) {
            // the isFaceFalse overload reads the reply as a raw String: same envelope, text type
            resp.contentType = "text/plain;charset=UTF-8";
        }
        return resp;
    }

    private ExamHandlers() {
    }
}
