package com.allenex.stubs.server;

import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.Map;

import javax.management.JMException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.RuntimeErrorException;
import javax.management.RuntimeMBeanException;

/**
 * Stand-in for the app's backend (the real one is not available). One per JVM: {@link #start()}
 * binds 127.0.0.1:443 (TLS, certificate generated for every host of stubs/hosts and made trusted
 * by the JVM) and 127.0.0.1:80, and serves every endpoint the app calls - relative Retrofit paths
 * on https://app-api.example/ and the absolute URLs (course-api, lessons-api, exam-api, face,
 * api, live, mm.service, msgpush, notify-service, questionnaire, static.cdn, v./edu.videocloud).
 * Answers are computed from the request and the in-memory state loaded from
 * stubs/server-data/server-seed.json and changed by the requests.
 *
 * The test JVM must resolve those hosts to 127.0.0.1 (-Djdk.net.hosts.file=stubs/hosts, in the
 * pom's surefire argLine); start() refuses to run otherwise, so nothing leaves the machine.
 *
 * Robolectric loads test classes once per sandbox; every copy of this class finds the one
 * running server in the platform MBean server ({@link #MBEAN_NAME}) and talks to it with JDK
 * types only.
 *
 * Typical use:
 * <pre>
 *   &#64;BeforeClass public static void server() { StandInServer.start(); }
 *   &#64;Before public void fresh() { StandInServer.reset(); }
 *   ...
 *   String code = StandInServer.smsCode("13800000002");
 *   StandInServer.pay(payBillId);
 *   Map&lt;String, Object&gt; req = StandInServer.lastRequest("appLogin/getSecondLogin");
 * </pre>
 */
public final class StandInServer {

    /** JMX name the running server is registered under (JVM-wide, whatever class loader started it). */
    public static final String MBEAN_NAME = "com.allenex.stubs.server:type=StandInServer";

    /** Seed students (ID number, name) for tests. */
    public static final String STUDENT_STUDYING = "110101198503124018";   // 张伟, 北京 101, 2026 studying, 2025 finished
    public static final String STUDENT_NOT_SELECTED = "110105199007082525"; // 李娜, 101, 2026 paid, no courses chosen, profile incomplete, no phone
    public static final String STUDENT_NOT_BOUGHT = "130102198801153028";   // 王芳, 河北 201, nothing bought
    public static final String STUDENT_FACE_CHECK = "440305199211204531";   // 刘洋, 深圳 301, phone + face checks, exam due
    public static final String STUDENT_UNDER_REVIEW = "110108199506012344"; // 陈静, 101, review status 2
    public static final String STUDENT_REJECTED = "130104198709095673";     // 赵强, 201, review status 3, season over

    /** The server when this copy of the class started it, else null (then JMX is used). */
    private static ServerCore local;
    private static boolean running;

    private StandInServer() {
    }

    private static ObjectName name() {
        try {
            return new ObjectName(MBEAN_NAME);
        } catch (MalformedObjectNameException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server once per JVM (later calls return at once). Fails when a port is taken. */
    public static void start() {
        synchronized (System.class) {
            if (running) {
                return;
            }
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            if (mbs.isRegistered(name())) {
                running = true;
                return;
            }
            ServerCore c = new ServerCore();
            try {
                c.start();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server failed to start: " + e, e);
            }
            try {
                mbs.registerMBean(c, name());
            } catch (Exception e) {
                c.stop();
                throw new IllegalStateException("stand-in server: cannot register " + MBEAN_NAME + ": " + e, e);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(c::stop, "stand-in server shutdown"));
            local = c;
            running = true;
        }
    }

    /** Stops the server and forgets it (normally not needed: the JVM's end closes it). */
    public static void stop() {
        synchronized (System.class) {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            if (mbs.isRegistered(name())) {
                try {
                    mbs.invoke(name(), "stop", new Object[0], new String[0]);
                    mbs.unregisterMBean(name());
                } catch (Exception ignored) {
                    // best effort
                }
            }
            local = null;
            running = false;
        }
    }

    private static Object call(String op, Object... args) {
        start();
        ServerCore c = local;
        if (c != null) {
            return c.call(op, args);
        }
        try {
            return ManagementFactory.getPlatformMBeanServer().invoke(name(), "call", new Object[]{op, args},
                    new String[]{String.class.getName(), Object[].class.getName()});
        } catch (MBeanException e) {
            Throwable t = e.getCause();
            throw t instanceof RuntimeException ? (RuntimeException) t : new IllegalStateException(t);
        } catch (RuntimeMBeanException e) {
            throw e.getTargetException();
        } catch (RuntimeErrorException e) {
            throw e.getTargetError();
        } catch (JMException e) {
            throw new IllegalStateException("stand-in server: cannot reach the running server: " + e, e);
        }
    }

    // ------------------------------------------------------------------ state

    /** Reloads the seed: all sessions, orders, listen time, SMS codes ... made since are gone; clears the request log. */
    public static void reset() {
        call("reset");
    }

    /** "https://app-api.example/" - the base URL the relative Retrofit paths are served on. */
    public static String baseUrl() {
        return (String) call("baseUrl");
    }

    /** The season the app treats as current ("2026"). */
    public static String currentYear() {
        return (String) call("currentYear");
    }

    /**
     * The live state (seed plus changes): keys students, partners, periods, courses, goods,
     * orders, invoices, addresses, sessions, smsCodes, examResults, syncLogs, feedbacks ...
     * Edit it only inside {@code synchronized (StandInServer.lock())}, or use {@link #set}.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> state() {
        return (Map<String, Object>) call("state");
    }

    /** The lock the server handles requests under. */
    public static Object lock() {
        return call("lock");
    }

    /** The whole state as pretty JSON. */
    public static String stateJson() {
        return (String) call("stateJson");
    }

    /** fastjson JSONPath query on the state, e.g. "$.students[userId='20001'].mobilephone". */
    public static Object query(String jsonPath) {
        return call("query", jsonPath);
    }

    /** fastjson JSONPath assignment on the state, e.g. set("$.students[0].faceMatch", "fail"). */
    public static boolean set(String jsonPath, Object value) {
        return Boolean.TRUE.equals(call("set", jsonPath, value));
    }

    /** A student by ID number, userId or userCode. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> student(String idCardOrUserId) {
        return (Map<String, Object>) call("student", idCardOrUserId);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> account(String accountId) {
        return (Map<String, Object>) call("account", accountId);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> order(String payBillId) {
        return (Map<String, Object>) call("order", payBillId);
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> orders(String idCardOrUserId) {
        return (List<Map<String, Object>>) call("orders", idCardOrUserId);
    }

    /** The last SMS code "sent" to a phone (binding, profile edit, anti-cheat), or null. */
    public static String smsCode(String phone) {
        return (String) call("smsCode", phone);
    }

    /** The token of the student's current session, or null when logged out. */
    public static String token(String idCardOrUserId) {
        return (String) call("token", idCardOrUserId);
    }

    /** Logs the student in server-side (as from device deviceId) and returns the token; older tokens then answer code 9. */
    public static String login(String idCardOrUserId, String deviceId) {
        return (String) call("login", idCardOrUserId, deviceId);
    }

    /** Another device logs in as the student: the app's token now answers code 9 ("logged in elsewhere"). */
    public static String loginElsewhere(String idCardOrUserId) {
        return (String) call("loginElsewhere", idCardOrUserId);
    }

    /** The payment platform reports the order (or its pending invoice postage) paid; false when nothing was due. */
    public static boolean pay(String payBillId) {
        return Boolean.TRUE.equals(call("pay", payBillId));
    }

    /** Same, with the pay type recorded ("1" Alipay, "2" WeChat). */
    public static boolean pay(String payBillId, String payType) {
        return Boolean.TRUE.equals(call("pay", payBillId, payType));
    }

    /** Review status shown at start (appUserBaseInfo/getStatus): "1" ok, "2" under review, "3" rejected with msg. */
    public static void setReview(String idCardOrUserId, String code, String msg) {
        call("setReview", idCardOrUserId, code, msg);
    }

    /** Publishes an app version (partnerId "" for everyone); its APK is then downloadable. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> addVersion(String versionCode, String versionName, String isforce, String changeLog,
                                                 String partnerId) {
        return (Map<String, Object>) call("addVersion", versionCode, versionName, isforce, changeLog, partnerId);
    }

    /** Credits listen seconds to a video of an account (as a sync would); returns the video's total. */
    public static int listen(String accountId, String videoId, int seconds) {
        return ((Number) call("listen", accountId, videoId, seconds)).intValue();
    }

    /** Changes a live channel's status (0 not started, 1 live, 2 rest, 3 over, 4 replay) and tells its sockets. */
    public static int liveStatus(String channelId, int status) {
        return ((Number) call("liveStatus", channelId, status)).intValue();
    }

    /** Pushes a live notice to the channel's sockets; returns how many received it. */
    public static int liveNotice(String channelId, String message) {
        return ((Number) call("liveNotice", channelId, message, 5000L)).intValue();
    }

    /** Pushes a raw text frame to the channel's sockets. */
    public static int liveSend(String channelId, String text) {
        return ((Number) call("liveSend", channelId, text)).intValue();
    }

    public static int liveConnections(String channelId) {
        return ((Number) call("liveConnections", channelId)).intValue();
    }

    // ------------------------------------------------------------------ requests seen

    /** Every request since the last reset: method, url, host, path, params, files, status, code, msg. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> requests() {
        return (List<Map<String, Object>>) call("requests");
    }

    /** The requests whose URL contains the text (e.g. "index/index"). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> requests(String urlPart) {
        return (List<Map<String, Object>>) call("requests", urlPart);
    }

    /** The newest request whose URL contains the text, or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> lastRequest(String urlPart) {
        return (Map<String, Object>) call("lastRequest", urlPart);
    }

    public static void clearRequests() {
        call("clearRequests");
    }

    /** The routes served, for diagnostics. */
    @SuppressWarnings("unchecked")
    public static List<String> routes() {
        return (List<String>) call("routes");
    }

    /**
     * Checks the set-up from the caller's side (its class loader, its security providers): a
     * default OkHttp 3 client reaches the TLS port through the host names and trusts the
     * certificate, the plain port answers, and HttpsURLConnection trusts it too. Returns a short
     * report; throws IllegalStateException naming what failed. Its requests are not logged.
     */
    public static String selfCheck() {
        start();
        StringBuilder report = new StringBuilder();
        try {
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
            okhttp3.Request tls = new okhttp3.Request.Builder().url(baseUrl() + "version/listVersion")
                    .header(SELF_CHECK_HEADER, "1")
                    .post(new okhttp3.FormBody.Builder().add("partnerId", "101").build()).build();
            try (okhttp3.Response r = client.newCall(tls).execute()) {
                String body = r.body() == null ? "" : r.body().string();
                if (r.code() != 200 || !body.contains("\"versionCode\"")) {
                    throw new IllegalStateException("TLS endpoint answered " + r.code() + " " + body);
                }
                report.append("okhttp https ok (").append(r.handshake() == null ? "?" : r.handshake().tlsVersion()).append(")");
            }
            okhttp3.Request plain = new okhttp3.Request.Builder().url("http://static.cdn.example/img/self-check.png")
                    .header(SELF_CHECK_HEADER, "1").build();
            try (okhttp3.Response r = client.newCall(plain).execute()) {
                if (r.code() != 200) {
                    throw new IllegalStateException("plain HTTP endpoint answered " + r.code());
                }
                report.append(", okhttp http ok");
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(baseUrl() + "helpArticle/helpArticleList").openConnection();
            c.setRequestProperty(SELF_CHECK_HEADER, "1");
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(new byte[0]);
            if (c.getResponseCode() != 200) {
                throw new IllegalStateException("HttpsURLConnection got " + c.getResponseCode());
            }
            c.disconnect();
            report.append(", HttpsURLConnection ok");
        } catch (java.io.IOException e) {
            throw new IllegalStateException("stand-in server self-check failed after [" + report + "]: " + e, e);
        }
        return report.toString();
    }

    static final String SELF_CHECK_HEADER = "X-Stand-In-Self-Check";

    /** The temp trust store named in javax.net.ssl.trustStore. */
    public static String trustStore() {
        return (String) call("trustStore");
    }
}
