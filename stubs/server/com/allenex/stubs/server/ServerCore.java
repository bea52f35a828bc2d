package com.allenex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The running stand-in: two MockWebServers on 127.0.0.1 (443 with TLS, 80 plain) sharing one
 * dispatcher that routes by virtual host (Host header) and path. Routes are registered by the
 * handler groups; relative Retrofit paths are "base" routes, matched on any host by path (also
 * when a base URL adds a path prefix), absolute URLs are host routes.
 */
public final class ServerCore implements ServerCoreMBean {

    interface Handler {
        Resp handle(Ctx c) throws Exception;
    }

    static final String[] HOSTS = {
            "app-api.example", "api.example", "course-api.example", "edu.videocloud.example",
            "exam-api.example", "face.example", "lessons-api.example", "live.example",
            "mm.service.example", "msgpush.example", "notify-service.example", "questionnaire.example",
            "static.cdn.example", "v.videocloud.example"
    };

    /** MockWebServer logs every request at INFO; keep it to warnings (strong reference: JUL holds loggers weakly). */
    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    static {
        MOCK_WEB_SERVER_LOG.setLevel(Level.WARNING);
    }

    static final int HTTPS_PORT = Integer.getInteger("standin.httpsPort", 443);
    static final int HTTP_PORT = Integer.getInteger("standin.httpPort", 80);

    final Object lock = new Object();
    State state;
    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> prefix = new LinkedHashMap<>();
    private final Map<String, Handler> baseExact = new LinkedHashMap<>();
    private final Map<String, Handler> basePrefix = new LinkedHashMap<>();
    final List<Map<String, Object>> log = new ArrayList<>();
    private MockWebServer https;
    private MockWebServer http;
    TlsSetup tls;
    final LiveHandlers live = new LiveHandlers();
    final Map<String, Req.Part> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    ServerCore() {
        state = State.load();
        AppHandlers.register(this);
        OrderHandlers.register(this);
        BuyAndSelectHandlers.register(this);
        ExamHandlers.register(this);
        FaceHandlers.register(this);
        live.register(this);
        PlayHandlers.register(this);
        FileHandlers.register(this);
    }

    // ------------------------------------------------------------------ routes

    void base(String path, Handler h) {
        if (path.endsWith("*")) {
            basePrefix.put(path.substring(0, path.length() - 1), h);
        } else {
            baseExact.put(path, h);
        }
    }

    void on(String host, String path, Handler h) {
        String key = host + "/" + path;
        if (path.endsWith("*")) {
            prefix.put(key.substring(0, key.length() - 1), h);
        } else {
            exact.put(key, h);
        }
    }

    /** An absolute URL route, e.g. "https://course-api.example/cwapi/v1/getCourseVideo". */
    void url(String url, Handler h) {
        URI u = URI.create(url);
        String path = u.getPath() == null ? "" : u.getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        on(u.getHost(), path, h);
    }

    /**
     * Host routes are tried as an exact match, then by longest prefix. Base routes are tried as an
     * exact path, then as the path's tail after a "/", then by the first prefix in registration
     * order that starts a path segment. For example, "v2/api/user/info" with base route
     * "api/user/info" sets route to "api/user/info".
     */
    private Handler route(Req req) {
        String key = req.host + "/" + req.path;
        Handler h = exact.get(key);
        if (h != null) {
            return h;
        }
        Handler best = null;
        int bestLen = -1;
        for (Map.Entry<String, Handler> e : prefix.entrySet()) {
            if (key.startsWith(e.getKey()) && e.getKey().length() > bestLen) {
                best = e.getValue();
                bestLen = e.getKey().length();
            }
        }
        if (best != null) {
            return best;
        }
        // relative Retrofit paths: the path itself, or the path after a base-URL prefix
        String path = req.path;
        if (baseExact.containsKey(path)) {
            req.route = path;
            return baseExact.get(path);
        }
        for (Map.Entry<String, Handler> e : baseExact.entrySet()) {
            if (path.endsWith("/" + e.getKey())) {
                req.route = e.getKey();
                return e.getValue();
            }
        }
        for (Map.Entry<String, Handler> e : basePrefix.entrySet()) {
            int at = path.indexOf(e.getKey());
            if (at == 0 || (at > 0 && path.charAt(at - 1) == '/')) {
                req.route = path.substring(at);
                return e.getValue();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ dispatch

    Resp handle(Req req) {
        Resp resp;
        synchronized (lock) {
            Handler h = route(req);
            if (h == null && FaceHandlers.isCardUpload(req)) {
                h = FaceHandlers::cardUpdate; // the ID-photo upload's path is not in the tree
            }
            // the questionnaire pages are signed by their own rule (FileHandlers.questionnaire)
            if (h != null && !"questionnaire.example".equals(req.host) && !signValid(req.params())) {
                resp = Resp.fail(Resp.ERROR, "签名错误");
            } else if (h == null) {
                resp = Resp.fail(Resp.ERROR, "stand-in server: no endpoint " + req.method + " " + req.url());
                resp.status = 404;
            } else {
                try {
                    resp = h.handle(new Ctx(req, state, this));
                    if (resp == null) {
                        resp = Resp.status(404, "not found");
                    }
                } catch (Resp.Fail f) {
                    resp = Resp.fail(f.code, f.getMessage());
                } catch (Throwable t) {
                    Logger.getLogger("StandInServer").log(Level.WARNING, "handler failed for " + req.url(), t);
                    resp = Resp.fail(Resp.ERROR, "服务器内部错误: " + t);
                    resp.status = 500;
                }
            }
            // Requests carrying the self-check header are answered but left out of the log.
            if (req.header(StandInServer.SELF_CHECK_HEADER) == null) {
                record(req, resp);
            }
        }
        return resp;
    }

    /** Secret of the app's request signature (the value the app's code passes to its MD5 sign). */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * A request that carries "sign" must carry the MD5 of its other parameters as "k=v" pairs, sorted, joined by
     * "&amp;", with the secret appended, in lowercase hex.
     */
    static boolean signValid(Map<String, String> params) {
        // A request without "sign" always passes. With a=1, b=2 and sign, the MD5 is taken over
        // "a=1&b=2" followed by SIGN_KEY.
        String sign = params.get("sign");
        if (sign == null) {
            return true;
        }
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!"sign".equals(e.getKey())) {
                pairs.add(e.getKey() + "=" + e.getValue());
            }
        }
        java.util.Collections.sort(pairs);
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5")
                    .digest((String.join("&", pairs) + SIGN_KEY).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(sign);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void record(Req req, Resp resp) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("time", State.now());
        entry.put("method", req.method);
        entry.put("url", req.url());
        entry.put("host", req.host);
        entry.put("path", req.path);
        entry.put("params", new LinkedHashMap<>(req.params()));
        entry.put("files", new ArrayList<>(req.files.keySet()));
        entry.put("status", resp.status);
        if (resp.contentType.startsWith("application/json") && resp.body.length < 200_000) {
            try {
                Object parsed = JSON.parse(resp.bodyText());
                if (parsed instanceof JSONObject && ((JSONObject) parsed).containsKey("result")) {
                    JSONObject result = ((JSONObject) parsed).getJSONObject("result");
                    entry.put("code", result.get("code"));
                    entry.put("msg", result.get("msg"));
                }
            } catch (Exception ignored) {
                // not an envelope
            }
        }
        log.add(entry);
        // Keeps at most 2000 entries, dropping the oldest first.
        if (log.size() > 2000) {
            log.remove(0);
        }
    }

    private final class Dispatch extends Dispatcher {
        private final boolean secure;

        Dispatch(boolean secure) {
            this.secure = secure;
        }

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            Map<String, String> headers = new LinkedHashMap<>();
            Headers hs = request.getHeaders();
            for (int i = 0; i < hs.size(); i++) {
                headers.put(hs.name(i), hs.value(i));
            }
            Buffer body = request.getBody();
            // The buffer is cloned because readByteArray consumes an okio Buffer. Reading it
            // directly would leave the RecordedRequest's body empty.
            byte[] bytes = body == null ? new byte[0] : body.clone().readByteArray();
            String host = request.getHeader("Host");
            if (host == null) {
                host = "127.0.0.1";
            }
            Req req = new Req(request.getMethod(), secure, host, request.getPath(), headers, bytes);
            Resp resp = handle(req);
            MockResponse m = new MockResponse().setResponseCode(resp.status);
            if (resp.webSocket != null) {
                // A WebSocket answer returns here, so its content type, headers and body are not
                // applied.
                return m.withWebSocketUpgrade(resp.webSocket);
            }
            m.setHeader("Content-Type", resp.contentType);
            for (Map.Entry<String, String> e : resp.headers.entrySet()) {
                m.setHeader(e.getKey(), e.getValue());
            }
            // A HEAD answer gets the Content-Length of the body it would have sent, but no body.
            if ("HEAD".equals(req.method)) {
                m.setHeader("Content-Length", String.valueOf(resp.body.length));
                return m;
            }
            return m.setBody(new Buffer().write(resp.body));
        }
    }

    // ------------------------------------------------------------------ lifecycle

    void start() throws Exception {
        checkHosts();
        List<String> names = new ArrayList<>(Arrays.asList(HOSTS));
        names.add("localhost");
        tls = TlsSetup.create(names);
        tls.installTrust();
        // the loopback address stubs/hosts gives the app's hosts (127.0.0.1 as committed; a checkout may pick
        // another 127.x address there so that two test runs on one machine don't share the ports)
        InetAddress loopback = InetAddress.getByName("app-api.example");
        https = new MockWebServer();
        https.setDispatcher(new Dispatch(true));
        https.useHttps(tls.serverContext.getSocketFactory(), false);
        // With protocol negotiation disabled, MockWebServer does not offer HTTP/2 over ALPN, so
        // clients speak HTTP/1.1.
        https.setProtocolNegotiationEnabled(false);
        http = new MockWebServer();
        http.setDispatcher(new Dispatch(false));
        http.setProtocolNegotiationEnabled(false);
        bind(https, loopback, HTTPS_PORT);
        try {
            bind(http, loopback, HTTP_PORT);
        } catch (RuntimeException e) {
            try {
                https.shutdown();
            } catch (IOException ignored) {
                // already failing
            }
            throw e;
        }
        Logger.getLogger("StandInServer").info("stand-in server on https://" + loopback.getHostAddress() + ":"
                + HTTPS_PORT + " and http://" + loopback.getHostAddress() + ":" + HTTP_PORT + " for " + names);
    }

    private static void bind(MockWebServer server, InetAddress address, int port) {
        try {
            server.start(address, port);
        } catch (BindException e) {
            throw new IllegalStateException("stand-in server: cannot listen on " + address.getHostAddress() + ":" + port
                    + " - the port is taken by another process (another test run? give this checkout's stubs/hosts"
                    + " another 127.x address) or needs root (" + e.getMessage() + ")", e);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot listen on " + address.getHostAddress() + ":" + port
                    + ": " + e, e);
        }
    }

    /** Every host the app names must resolve to this machine (stubs/hosts via jdk.net.hosts.file). */
    private static void checkHosts() {
        if (System.getProperty("jdk.net.hosts.file") == null) {
            // without the hosts file a lookup would ask the real DNS: refuse before looking anything up
            throw new IllegalStateException("stand-in server: the JVM has no -Djdk.net.hosts.file; run it with"
                    + " -Djdk.net.hosts.file=<project>/stubs/hosts (the pom's surefire argLine does) so that the app's"
                    + " hosts resolve to 127.0.0.1 and nothing leaves the machine.");
        }
        List<String> wrong = new ArrayList<>();
        for (String host : HOSTS) {
            try {
                InetAddress a = InetAddress.getByName(host);
                if (!a.isLoopbackAddress()) {
                    wrong.add(host + "=" + a.getHostAddress());
                }
            } catch (IOException e) {
                wrong.add(host + " (unresolved)");
            }
        }
        if (!wrong.isEmpty()) {
            throw new IllegalStateException("stand-in server: these hosts do not resolve to 127.0.0.1: " + wrong
                    + ". Run the JVM with -Djdk.net.hosts.file=<project>/stubs/hosts (the pom's surefire argLine does)"
                    + " so that nothing leaves the machine.");
        }
    }

    @Override
    public void stop() {
        for (MockWebServer s : new MockWebServer[]{https, http}) {
            if (s != null) {
                try {
                    s.shutdown();
                } catch (IOException ignored) {
                    // closing anyway
                }
            }
        }
    }

    void reset() {
        synchronized (lock) {
            state = State.load();
            log.clear();
            uploads.clear();
            live.closeAll();
        }
    }

    /** Sorted list of the routes, for diagnostics. */
    List<String> routes() {
        TreeSet<String> all = new TreeSet<>();
        for (String k : exact.keySet()) all.add("https://" + k);
        for (String k : prefix.keySet()) all.add("https://" + k + "*");
        for (String k : baseExact.keySet()) all.add("<base>/" + k);
        for (String k : basePrefix.keySet()) all.add("<base>/" + k + "*");
        return new ArrayList<>(all);
    }

    // ------------------------------------------------------------------ operations for StandInServer

    /**
     * Entry point used by {@link StandInServer}, also reflectively from a copy of that class in
     * another class loader (Robolectric sandboxes): arguments and results are JDK types only.
     */
    @Override
    public Object call(String op, Object[] args) {
        synchronized (lock) {
            return Ops.call(this, op.toLowerCase(Locale.ROOT), args == null ? new Object[0] : args);
        }
    }

    List<Map<String, Object>> logCopy() {
        return Collections.unmodifiableList(new ArrayList<>(log));
    }
}
