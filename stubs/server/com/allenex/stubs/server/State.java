package com.allenex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in backend's data: the seed file (loaded into fastjson objects, '@now' date
 * expressions resolved) plus everything requests add (sessions, SMS codes, orders, listen time,
 * exam results ...). All access happens under the server's lock, one request at a time.
 */
final class State {

    static final String SEED_RESOURCE = "server-seed.json";

    final JSONObject root;
    final long loadedAt;

    private State(JSONObject root, long loadedAt) {
        this.root = root;
        this.loadedAt = loadedAt;
    }

    static State load() {
        String text = readSeed();
        JSONObject root = JSON.parseObject(text, Feature.OrderedField);
        long now = System.currentTimeMillis();
        resolve(root, now);
        for (String name : new String[]{"sessions", "revokedTokens", "smsCodes", "feedbacks", "reviewUploads",
                "faceMatches", "examPapers", "examResults", "syncLogs", "onlineLogs", "liveRecords",
                "listenCallbacks", "questionnaireAnswers", "verifyTokens", "requests"}) {
            if (!root.containsKey(name)) {
                root.put(name, name.equals("revokedTokens") ? new JSONObject(true) : new JSONArray());
            }
        }
        if (!root.containsKey("counters")) {
            root.put("counters", new JSONObject(true));
        }
        for (String name : new String[]{"orders", "invoices", "addresses", "messages", "liveChannels"}) {
            if (!root.containsKey(name)) {
                root.put(name, new JSONArray());
            }
        }
        return new State(root, now);
    }

    private static String readSeed() {
        String override = System.getProperty("standin.seed");
        try {
            InputStream in;
            if (override != null && !override.isEmpty()) {
                in = new java.io.FileInputStream(override);
            } else {
                in = State.class.getClassLoader().getResourceAsStream(SEED_RESOURCE);
                if (in == null) {
                    in = Thread.currentThread().getContextClassLoader().getResourceAsStream(SEED_RESOURCE);
                }
                if (in == null) {
                    java.io.File f = new java.io.File("stubs/server-data/" + SEED_RESOURCE);
                    if (f.isFile()) {
                        in = new java.io.FileInputStream(f);
                    }
                }
            }
            if (in == null) {
                throw new IllegalStateException("stand-in server: seed " + SEED_RESOURCE
                        + " not found on the class path (stubs/server-data is a test resource root)");
            }
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = input.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("stand-in server: cannot read seed: " + e, e);
        }
    }

    // ------------------------------------------------------------------ time

    private static final Pattern REL = Pattern.compile("^@(now|date)(?:([+-])(\\d+)([dhms]))?$");

    private static void resolve(Object node, long now) {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (Map.Entry<String, Object> e : o.entrySet()) {
                Object v = e.getValue();
                if (v instanceof String && ((String) v).startsWith("@")) {
                    e.setValue(resolveDate((String) v, now));
                } else {
                    resolve(v, now);
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            for (int i = 0; i < a.size(); i++) {
                Object v = a.get(i);
                if (v instanceof String && ((String) v).startsWith("@")) {
                    a.set(i, resolveDate((String) v, now));
                } else {
                    resolve(v, now);
                }
            }
        }
    }

    static String resolveDate(String expr, long now) {
        Matcher m = REL.matcher(expr);
        if (!m.matches()) {
            return expr;
        }
        long t = now;
        if (m.group(2) != null) {
            long amount = Long.parseLong(m.group(3));
            long unit;
            switch (m.group(4)) {
                case "d": unit = 86400000L; break;
                case "h": unit = 3600000L; break;
                case "m": unit = 60000L; break;
                default: unit = 1000L; break;
            }
            t += ("-".equals(m.group(2)) ? -1 : 1) * amount * unit;
        }
        return "date".equals(m.group(1)) ? formatDate(t) : format(t);
    }

    static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; 0 when empty or unparsable. */
    static long parseTime(String s) {
        if (s == null || s.isEmpty()) {
            return 0;
        }
        try {
            if (s.length() <= 10) {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(s).getTime();
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ generic access

    JSONObject config() {
        return root.getJSONObject("config");
    }

    String cfg(String key) {
        String v = config().getString(key);
        return v == null ? "" : v;
    }

    JSONArray list(String name) {
        JSONArray a = root.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            root.put(name, a);
        }
        return a;
    }

    JSONObject find(String listName, String key, String value) {
        if (value == null) {
            return null;
        }
        for (Object o : list(listName)) {
            JSONObject j = (JSONObject) o;
            if (value.equals(j.getString(key))) {
                return j;
            }
        }
        return null;
    }

    List<JSONObject> all(String listName, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : list(listName)) {
            JSONObject j = (JSONObject) o;
            if (value == null || value.equals(j.getString(key))) {
                out.add(j);
            }
        }
        return out;
    }

    synchronized String nextId(String counter, long start) {
        JSONObject c = root.getJSONObject("counters");
        long v = c.containsKey(counter) ? c.getLongValue(counter) + 1 : start;
        c.put(counter, v);
        return String.valueOf(v);
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x & 0xFF));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JSONObject o, String key) {
        if (o == null) {
            return "";
        }
        Object v = o.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String plain(double v) {
        if (v == Math.rint(v)) {
            return String.valueOf((long) v);
        }
        return String.format(Locale.US, "%.1f", v);
    }

    // ------------------------------------------------------------------ domain lookups

    JSONObject partner(String partnerId) {
        return find("partners", "partnerId", partnerId);
    }

    JSONObject partnerSettings(String partnerId) {
        JSONObject p = partner(partnerId);
        JSONObject s = p == null ? null : p.getJSONObject("settings");
        return s == null ? new JSONObject() : s;
    }

    JSONObject student(String userId) {
        return find("students", "userId", userId);
    }

    JSONObject studentByIdCard(String idCard) {
        if (idCard == null) {
            return null;
        }
        for (Object o : list("students")) {
            JSONObject s = (JSONObject) o;
            if (idCard.trim().equalsIgnoreCase(s.getString("idCard"))) {
                return s;
            }
        }
        return null;
    }

    JSONObject studentByUserCode(String userCode) {
        return find("students", "userCode", userCode);
    }

    JSONObject period(String partnerPeriodId) {
        return find("periods", "partnerPeriodId", partnerPeriodId);
    }

    JSONObject period(String partnerId, String yearName) {
        for (Object o : list("periods")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("partnerId").equals(partnerId) && p.getString("yearName").equals(yearName)) {
                return p;
            }
        }
        return null;
    }

    List<JSONObject> periods(String partnerId) {
        List<JSONObject> out = all("periods", "partnerId", partnerId);
        out.sort((a, b) -> b.getString("yearName").compareTo(a.getString("yearName")));
        return out;
    }

    /** The period's fields over the defaults. */
    JSONObject periodRules(JSONObject period) {
        JSONObject r = new JSONObject(true);
        r.putAll(root.getJSONObject("periodDefaults"));
        r.putAll(period);
        return r;
    }

    JSONObject account(String accountId) {
        if (accountId == null || accountId.isEmpty()) {
            return null;
        }
        for (Object o : list("students")) {
            JSONArray accounts = ((JSONObject) o).getJSONArray("accounts");
            if (accounts == null) {
                continue;
            }
            for (Object a : accounts) {
                if (accountId.equals(((JSONObject) a).getString("accountId"))) {
                    return (JSONObject) a;
                }
            }
        }
        return null;
    }

    JSONObject accountOwner(String accountId) {
        for (Object o : list("students")) {
            JSONArray accounts = ((JSONObject) o).getJSONArray("accounts");
            if (accounts == null) {
                continue;
            }
            for (Object a : accounts) {
                if (accountId != null && accountId.equals(((JSONObject) a).getString("accountId"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    JSONObject account(JSONObject student, String partnerPeriodId) {
        JSONArray accounts = student.getJSONArray("accounts");
        if (accounts == null) {
            return null;
        }
        for (Object a : accounts) {
            if (partnerPeriodId.equals(((JSONObject) a).getString("partnerPeriodId"))) {
                return (JSONObject) a;
            }
        }
        return null;
    }

    JSONObject accountForYear(JSONObject student, String yearName) {
        JSONObject p = period(student.getString("partnerId"), yearName);
        return p == null ? null : account(student, p.getString("partnerPeriodId"));
    }

    /** Opens (or reuses) the student's account for a period, marked paid. */
    JSONObject openAccount(JSONObject student, JSONObject period) {
        JSONObject a = account(student, period.getString("partnerPeriodId"));
        if (a == null) {
            a = new JSONObject(true);
            a.put("accountId", nextId("account", 31001));
            a.put("partnerPeriodId", period.getString("partnerPeriodId"));
            a.put("accountDate", now());
            a.put("electives", new JSONArray());
            a.put("listened", new JSONObject(true));
            JSONArray accounts = student.getJSONArray("accounts");
            if (accounts == null) {
                accounts = new JSONArray();
                student.put("accounts", accounts);
            }
            accounts.add(a);
        }
        a.put("isPay", "1");
        if (!"1".equals(periodRules(period).getString("isStudentElective")) && electives(a).isEmpty()) {
            // no course selection in this season: every course of it is studied
            JSONArray codes = root.getJSONObject("periodCourses").getJSONArray(period.getString("partnerPeriodId"));
            if (codes != null) {
                electives(a).addAll(codes);
            }
        }
        return a;
    }

    JSONArray electives(JSONObject account) {
        JSONArray e = account.getJSONArray("electives");
        if (e == null) {
            e = new JSONArray();
            account.put("electives", e);
        }
        return e;
    }

    JSONObject listened(JSONObject account) {
        JSONObject l = account.getJSONObject("listened");
        if (l == null) {
            l = new JSONObject(true);
            account.put("listened", l);
        }
        return l;
    }

    JSONObject course(String cwCode) {
        return find("courses", "cwCode", cwCode);
    }

    JSONObject courseById(String courseId) {
        JSONObject c = find("courses", "courseID", courseId);
        return c != null ? c : course(courseId);
    }

    /** [course, video] for a video id, or null. */
    JSONObject[] video(String videoId) {
        for (Object o : list("courses")) {
            JSONObject c = (JSONObject) o;
            for (Object v : c.getJSONArray("videos")) {
                JSONObject video = (JSONObject) v;
                if (video.getString("videoID").equals(videoId)) {
                    return new JSONObject[]{c, video};
                }
            }
        }
        return null;
    }

    JSONObject videoByHash(String hash) {
        for (Object o : list("courses")) {
            for (Object v : ((JSONObject) o).getJSONArray("videos")) {
                if (hash.equals(((JSONObject) v).getString("hash"))) {
                    return (JSONObject) v;
                }
            }
        }
        return null;
    }

    List<String> periodCourses(String partnerPeriodId) {
        List<String> out = new ArrayList<>();
        JSONArray a = root.getJSONObject("periodCourses").getJSONArray(partnerPeriodId);
        if (a != null) {
            for (Object o : a) {
                out.add(String.valueOf(o));
            }
        }
        return out;
    }

    JSONObject goods(String goodId) {
        return find("goods", "goodId", goodId);
    }

    JSONObject teacher(String teacherId) {
        return find("teachers", "teacherId", teacherId);
    }

    JSONObject order(String payBillId) {
        return find("orders", "payBillId", payBillId);
    }

    // ------------------------------------------------------------------ study progress

    int courseDuration(JSONObject course) {
        int total = 0;
        for (Object v : course.getJSONArray("videos")) {
            total += ((JSONObject) v).getIntValue("videoLen");
        }
        return total;
    }

    int courseListened(JSONObject account, JSONObject course) {
        JSONObject l = listened(account);
        int total = 0;
        for (Object v : course.getJSONArray("videos")) {
            JSONObject video = (JSONObject) v;
            total += Math.min(l.getIntValue(video.getString("videoID")), video.getIntValue("videoLen"));
        }
        return total;
    }

    double finishRatio() {
        double r = config().getDoubleValue("courseFinishRatio");
        return r <= 0 ? 1.0 : r;
    }

    boolean courseFinished(JSONObject account, JSONObject course) {
        int duration = courseDuration(course);
        return duration > 0 && courseListened(account, course) >= duration * finishRatio() - 0.5;
    }

    double creditStudy(JSONObject account) {
        if (account == null) {
            return 0;
        }
        double credits = 0;
        for (Object code : electives(account)) {
            JSONObject c = course(String.valueOf(code));
            if (c != null && courseFinished(account, c)) {
                credits += num(c.getString("courseCredit"));
            }
        }
        return credits;
    }

    double creditSelected(JSONObject account) {
        double credits = 0;
        for (Object code : electives(account)) {
            JSONObject c = course(String.valueOf(code));
            if (c != null) {
                credits += num(c.getString("courseCredit"));
            }
        }
        return credits;
    }

    int totalListened(JSONObject account) {
        int t = 0;
        for (Object v : listened(account).values()) {
            t += v instanceof Number ? ((Number) v).intValue() : (int) num(String.valueOf(v));
        }
        return t;
    }

    boolean examNeeded(JSONObject rules) {
        return "1".equals(rules.getString("apExam")) && "1".equals(rules.getString("examRequired"));
    }

    boolean studyComplete(JSONObject account, JSONObject rules) {
        return creditStudy(account) >= num(rules.getString("creditTotalNeed"));
    }

    /**
     * 0 buy, 4 start studying, 3 continue, 2 exam due, 5 exam failed (attempts left),
     * 6 exam failed (no attempts left), 1 finished.
     */
    String studyState(JSONObject account, JSONObject rules) {
        if (account == null || !"1".equals(account.getString("isPay"))) {
            return "0";
        }
        if (totalListened(account) == 0) {
            return "4";
        }
        if (!studyComplete(account, rules)) {
            return "3";
        }
        if (examNeeded(rules) && !"1".equals(account.getString("examPassed"))) {
            int used = formalExamsTaken(account.getString("accountId"));
            if (used == 0) {
                return "2";
            }
            return used >= (int) num(rules.getString("maxExamNum")) ? "6" : "5";
        }
        return "1";
    }

    int formalExamsTaken(String accountId) {
        int n = 0;
        for (Object o : list("examResults")) {
            JSONObject r = (JSONObject) o;
            if (accountId.equals(r.getString("accountId")) && "1".equals(r.getString("examType"))) {
                n++;
            }
        }
        return n;
    }

    /** The season as the app's YearInfo / HomeBean.YearListBean / exam YearInfo see it. */
    JSONObject yearInfo(JSONObject student, JSONObject period) {
        JSONObject rules = periodRules(period);
        JSONObject account = student == null ? null : account(student, period.getString("partnerPeriodId"));
        JSONObject y = new JSONObject(true);
        y.put("yearName", rules.getString("yearName"));
        y.put("showYear", rules.getString("showYear"));
        y.put("partnerPeriodId", rules.getString("partnerPeriodId"));
        y.put("accountId", account == null ? "" : account.getString("accountId"));
        y.put("accountDate", account == null ? "" : str(account, "accountDate"));
        y.put("isPay", account == null ? "0" : str(account, "isPay"));
        String state = studyState(account, rules);
        y.put("studyState", state);
        y.put("creditStudy", plain(creditStudy(account)));
        y.put("printCertificate", account != null && "1".equals(state) ? "1" : "0");
        for (Map.Entry<String, Object> e : rules.entrySet()) {
            if (!y.containsKey(e.getKey()) && !e.getKey().equals("partnerId")) {
                y.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        return y;
    }

    JSONArray yearList(JSONObject student, String partnerId) {
        JSONArray list = new JSONArray();
        for (JSONObject p : periods(partnerId)) {
            list.add(yearInfo(student, p));
        }
        return list;
    }

    /** The newest season of the partner, or the configured current year when it has that one. */
    String currentYear(String partnerId) {
        String configured = cfg("currentYear");
        if (period(partnerId, configured) != null) {
            return configured;
        }
        List<JSONObject> ps = periods(partnerId);
        return ps.isEmpty() ? configured : ps.get(0).getString("yearName");
    }
}
