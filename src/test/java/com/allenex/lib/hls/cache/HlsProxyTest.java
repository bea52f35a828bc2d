/*
 * Drives the app's HLS proxy cache over HTTP on the loopback interface. The app is launched so
 * PlayerProviderImpl holds a running HttpProxyCacheServer. prepare() registers a video under a
 * unique name with its mirror URLs and key and waits for the listener's verdict, then plain
 * HttpURLConnection requests fetch the rewritten playlist, the key and segments from the proxy.
 * One test checks the rewrite and decrypts a segment with the key; the other puts an unresolvable
 * mirror first and checks the fallback and the reported error.
 */
package com.allenex.lib.hls.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allenex.app.dongaogxpx.testing.AppDriver;
import com.allenex.lib.hls.cache.bean.LogInfo;
import com.allenex.lib.hls.cache.download.IM3u8Getter;
import com.allenex.lib.hls.cache.download.OnParseM3u8Listener;
import com.allenex.lib.live_module.provider.PlayerProviderImpl;
import com.allenex.stubs.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Job 4: the local HLS cache as the app holds it (PlayerProviderImpl's proxy on 127.0.0.1), handed a course video
 * of the stand-in server the way the library's caller does (an IM3u8Getter with the mirrors and the content key).
 */
@RunWith(RobolectricTestRunner.class)
public class HlsProxyTest {
    private AppDriver app;
    private HttpProxyCacheServer proxy;
    /**
     * Listener callbacks may arrive on threads other than the test's; copy-on-write lists let the
     * test read them while they are added to.
     */
    private final List<String> outcome = new CopyOnWriteArrayList<>();
    private final List<ProxyCacheException> cacheErrors = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void start() throws Exception {
        StandInServer.reset();
        app = new AppDriver().launch().run(500);
        proxy = PlayerProviderImpl.getHttpProxyCacheServer();
        // Collects each failure the proxy reports for a mirror, even when a later mirror succeeds.
        proxy.setOnM3u8DownloadListener((key, e) -> cacheErrors.add(e));
    }

    @After
    public void shutdown() {
        // Stops the proxy after each test so its downloads and listeners do not carry over.
        proxy.shutdown();
    }

    /** The playlist URL of video 5001x of course CW1001 on the video host. */
    @SuppressWarnings("unchecked")
    private static String playlist(int video) {
        Map<String, Object> v = (Map<String, Object>) StandInServer.query("$.courses[0].videos[" + video + "]");
        // For a video with dir "a" and hash "h" this yields videoHost + "a/h/video.m3u8".
        return StandInServer.query("$.config.videoHost") + (String) v.get("dir") + "/" + v.get("hash") + "/video.m3u8";
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The URL is the assertion message, so a failing status names the request.
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static String text(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    /** Hands the mirrors and key to the proxy as the caller does; returns the proxy URL once it says the playlist is ready. */
    private String prepare(String unique, String key, String... mirrors) {
        proxy.addDownloadManager(unique, new IM3u8Getter() {
            @Override
            public List<String> getUrls() {
                return Arrays.asList(mirrors);
            }

            @Override
            public String getKey() {
                return key;
            }
        }, new OnParseM3u8Listener() {
            @Override
            public void onSuccess(String k) {
                outcome.add("ok " + k);
            }

            @Override
            public void onError(String k, ProxyCacheException e) {
                outcome.add("error " + k + " " + e);
            }

            @Override
            public void onLog(LogInfo logInfo) {
            }
        }, true);
        // Waits up to 10 s for the listener's first callback; that first outcome must be success
        // for this name, otherwise the error text shows in the failure.
        assertTrue(app.until(() -> !outcome.isEmpty(), 10000));
        assertEquals("ok " + unique, outcome.get(0));
        return proxy.getProxyUrl(unique);
    }

    @Test
    public void aCourseVideoPlaysThroughTheProxyWithItsKeyAsDataKeyAndSegmentsFromTheProxy() throws Exception {
        String origin = playlist(0);
        String original = text(get(origin));
        String keyUrl = original.substring(original.indexOf("URI=\"") + 5, original.indexOf("\",IV="));
        String key = new String(get(keyUrl), StandardCharsets.US_ASCII);   // the content key, as the caller holds it

        String url = prepare("hls-50011", key, origin);
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/hls-50011/video.m3u8"));
        String served = text(get(url));
        // The IV is the rest of that line after ",IV=0x".
        String ivHex = original.substring(original.indexOf(",IV=0x") + 6).split("\n")[0];
        // The proxy rewrites only the key URI, to a relative data.key, and keeps the origin's IV.
        assertTrue(served, served.contains("#EXT-X-KEY:METHOD=AES-128,URI=\"data.key\",IV=0x" + ivHex + "\n"));
        assertTrue(served, served.contains("#EXTINF:30.000,\nvideo-19.ts\n#EXT-X-ENDLIST"));     // 600 s in 20 segments
        // Every non-tag line must be a relative segment name, so the player fetches each segment
        // from the proxy rather than the origin.
        assertTrue(served, served.lines().filter(l -> !l.startsWith("#")).allMatch(l -> l.matches("video-\\d+\\.ts")));

        String base = url.substring(0, url.lastIndexOf('/') + 1);
        // The proxy serves the key the caller handed in, as ASCII bytes.
        assertEquals(key, new String(get(base + "data.key"), StandardCharsets.US_ASCII));
        byte[] segment = get(base + "video-3.ts");
        // Segments pass through still encrypted, byte for byte as the origin serves them.
        assertArrayEquals(get(origin.replace("video.m3u8", "video-3.ts")), segment);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Prefixing "1" keeps leading zero bytes and a positive sign: for a 32-digit IV,
        // toByteArray gives 17 bytes starting with 0x01, and bytes 1 to 16 are the IV.
        byte[] iv = Arrays.copyOfRange(new BigInteger("1" + ivHex, 16).toByteArray(), 1, 17);
        // For METHOD=AES-128 the key's ASCII bytes must number 16, giving a 128-bit AES key.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"), new IvParameterSpec(iv));
        byte[] plain = aes.doFinal(segment);
        // After padding is removed the segment holds three 188-byte transport stream packets.
        assertEquals(188 * 3, plain.length);
        assertEquals(0x47, plain[0]);                                        // an MPEG-TS packet: the player can play it
    }

    @Test
    public void whenTheFirstMirrorFailsThePlaylistAndSegmentsComeFromTheNextAndTheFailureIsReported() throws Exception {
        String origin = playlist(1);
        String down = origin.replace("v.videocloud.example", "mirror-down.example");   // a host that does not resolve

        // The dead mirror is listed first, so the proxy fails there before trying the origin; this
        // test only compares encrypted bytes and never decrypts with the key.
        String url = prepare("hls-50012", "0123456789abcdef", down, origin);
        String served = text(get(url));
        assertTrue(served, served.contains("video-17.ts\n#EXT-X-ENDLIST"));             // 540 s in 18 segments
        String base = url.substring(0, url.lastIndexOf('/') + 1);
        // The last segment, fetched through the proxy, matches the origin's.
        assertArrayEquals(get(origin.replace("video.m3u8", "video-17.ts")), get(base + "video-17.ts"));

        assertEquals(1, cacheErrors.size());                                   // the dead mirror was tried once, then left behind
        assertEquals(ProxyCacheException.ERROR_CODE_DNS, cacheErrors.get(0).getErrorCode());
        // The reported failure carries the dead mirror's URL.
        assertTrue(cacheErrors.get(0).getUrl(), cacheErrors.get(0).getUrl().startsWith("http://mirror-down.example/"));
    }
}
