package com.allenex.stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Files the app downloads, all generated small: the update APK (a zip), HLS course videos
 * (m3u8 + AES-128 encrypted MPEG-TS segments + key) on the video hosts, live / replay streams,
 * images (PNG; the commitment template as JPEG), uploaded files served back, handouts, web pages,
 * the questionnaire, invoice PDFs.
 */
final class FileHandlers {

    static void register(ServerCore s) {
        s.base("download/*", FileHandlers::apkDownload);
        s.base("invoice/*", FileHandlers::invoicePdf);
        s.base("page/*", FileHandlers::page);
        s.on("v.videocloud.example", "*", FileHandlers::video);
        s.on("edu.videocloud.example", "*", FileHandlers::video);
        s.on("static.cdn.example", "*", FileHandlers::cdn);
        s.on("course-api.example", "lecture/*", FileHandlers::lecture);
        s.on("questionnaire.example", "*", FileHandlers::questionnaire);
    }

    // ------------------------------------------------------------------ update APK

    private static final Map<String, byte[]> APKS = new ConcurrentHashMap<>();

    static byte[] apk(JSONObject version) {
        String key = version.getString("versionCode");
        return APKS.computeIfAbsent(key, k -> buildApk(version));
    }

    private static byte[] buildApk(JSONObject version) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                String manifest = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<manifest package=\"com.allenex.app.dongaogxpx\" "
                        + "android:versionCode=\"" + version.getString("versionCode") + "\" android:versionName=\""
                        + version.getString("versionName") + "\"/>\n";
                entry(zip, "AndroidManifest.xml", manifest.getBytes(StandardCharsets.UTF_8));
                // The package holds only 4096 bytes of dex magic and filler, and META-INF carries
                // no signature files. The download therefore has the layout of an APK, but Android
                // will not install it as an app.
                byte[] dex = new byte[4096];
                byte[] magic = "dex\n035\0".getBytes(StandardCharsets.ISO_8859_1);
                System.arraycopy(magic, 0, dex, 0, magic.length);
                for (int i = magic.length; i < dex.length; i++) {
                    dex[i] = (byte) (i * 31 + version.getIntValue("versionCode"));
                }
                entry(zip, "classes.dex", dex);
                entry(zip, "assets/version.txt", (version.getString("versionName") + "\n" + State.str(version, "changeLog"))
                        .getBytes(StandardCharsets.UTF_8));
                entry(zip, "META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nCreated-By: stand-in server\n".getBytes(StandardCharsets.UTF_8));
            }
            return bytes.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void entry(ZipOutputStream zip, String name, byte[] data) throws java.io.IOException {
        ZipEntry e = new ZipEntry(name);
        e.setTime(1_600_000_000_000L);
        zip.putNextEntry(e);
        zip.write(data);
        zip.closeEntry();
    }

    static Resp apkDownload(Ctx c) {
        String name = c.req.route.substring("download/".length());
        for (Object o : c.st.list("versions")) {
            JSONObject v = (JSONObject) o;
            if (AppHandlers.apkUrl(c.st, v).endsWith("/" + name)) {
                byte[] data = apk(v);
                return ranged(c, data, "application/vnd.android.package-archive")
                        .header("Content-Disposition", "attachment; filename=\"" + name + "\"");
            }
        }
        return Resp.status(404, "no such file");
    }

    /** Serves a byte range when asked (resumed downloads). */
    static Resp ranged(Ctx c, byte[] data, String type) {
        String range = c.req.header("Range");
        if (range != null && range.startsWith("bytes=")) {
            try {
                String[] se = range.substring(6).split("-", 2);
                int start = Integer.parseInt(se[0].trim());
                int end = se.length > 1 && !se[1].trim().isEmpty() ? Integer.parseInt(se[1].trim()) : data.length - 1;
                if (start < data.length && start <= end) {
                    end = Math.min(end, data.length - 1);
                    Resp r = Resp.bytes(Arrays.copyOfRange(data, start, end + 1), type);
                    r.status = 206;
                    r.header("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
                    r.header("Accept-Ranges", "bytes");
                    return r;
                }
                Resp r = Resp.status(416, "range not satisfiable");
                r.header("Content-Range", "bytes */" + data.length);
                return r;
            } catch (NumberFormatException ignored) {
                // whole file below
            }
        }
        return Resp.bytes(data, type).header("Accept-Ranges", "bytes");
    }

    // ------------------------------------------------------------------ HLS course videos

    static byte[] md5(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The AES-128 key of a video: 16 ASCII characters, because the player stores the key of a
     * downloaded video as text (PlayerFragment writes it to keyText.txt).
     */
    static byte[] videoKey(String hash) {
        return hex(md5(hash + ":key")).substring(0, 16).getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] videoIv(String hash) {
        return md5(hash + ":iv");
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xFF));
        }
        return s.toString();
    }

    static Resp video(Ctx c) {
        String path = c.req.path;
        int slash = path.lastIndexOf('/');
        if (slash < 0) {
            return Resp.status(404, "not found");
        }
        String dir = path.substring(0, slash);
        String file = path.substring(slash + 1);
        String hash = dir.substring(dir.lastIndexOf('/') + 1);
        JSONObject video = c.st.videoByHash(hash);
        int len = video == null ? 60 : video.getIntValue("videoLen");
        int seg = Math.max(1, c.st.config().getIntValue("segmentSeconds"));
        int count = (len + seg - 1) / seg;
        String base = (c.req.https ? "https://" : "http://") + c.req.host + "/" + dir + "/";
        if (file.equals("video.m3u8") || file.endsWith(".m3u8")) {
            StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:").append(seg)
                    .append("\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n")
                    .append("#EXT-X-KEY:METHOD=AES-128,URI=\"").append(base).append("video.key\",IV=0x").append(hex(videoIv(hash))).append('\n');
            for (int i = 0; i < count; i++) {
                int d = Math.min(seg, len - i * seg);
                m.append(String.format(Locale.US, "#EXTINF:%d.000,\n", d)).append("video-").append(i).append(".ts\n");
            }
            m.append("#EXT-X-ENDLIST\n");
            return Resp.text(m.toString(), "application/vnd.apple.mpegurl");
        }
        if (file.equals("video.key")) {
            return Resp.bytes(videoKey(hash), "application/octet-stream");
        }
        if (file.startsWith("video-") && file.endsWith(".ts")) {
            int index;
            try {
                index = Integer.parseInt(file.substring(6, file.length() - 3));
            } catch (NumberFormatException e) {
                return Resp.status(404, "not found");
            }
            if (index < 0 || index >= count) {
                return Resp.status(404, "no such segment");
            }
            byte[] plain = tsSegment(hash.hashCode() + index);
            return Resp.bytes(encrypt(plain, videoKey(hash), videoIv(hash)), "video/mp2t");
        }
        return Resp.status(404, "not found");
    }

    static byte[] encrypt(byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Three 188-byte MPEG-TS packets: PAT, PMT (one H.264 stream on PID 0x100) and a null packet. */
    static byte[] tsSegment(int seed) {
        // Each segment carries a PAT, a PMT and one null packet of filler, with no video frames. A
        // player can parse the stream layout but gets no picture.
        ByteBuffer out = ByteBuffer.allocate(188 * 3);
        byte[] pat = {0x00, (byte) 0xB0, 0x0D, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00, 0x00, 0x01, (byte) 0xF0, 0x00};
        out.put(packet(0x0000, section(pat)));
        byte[] pmt = {0x02, (byte) 0xB0, 0x12, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00, (byte) 0xE1, 0x00, (byte) 0xF0, 0x00,
                0x1B, (byte) 0xE1, 0x00, (byte) 0xF0, 0x00};
        out.put(packet(0x1000, section(pmt)));
        byte[] nul = new byte[188];
        nul[0] = 0x47;
        nul[1] = 0x1F;
        nul[2] = (byte) 0xFF;
        nul[3] = 0x10;
        for (int i = 4; i < 188; i++) {
            nul[i] = (byte) (seed + i);
        }
        out.put(nul);
        return out.array();
    }

    private static byte[] section(byte[] body) {
        int crc = crc32Mpeg(body);
        byte[] s = Arrays.copyOf(body, body.length + 4);
        s[body.length] = (byte) (crc >>> 24);
        s[body.length + 1] = (byte) (crc >>> 16);
        s[body.length + 2] = (byte) (crc >>> 8);
        s[body.length + 3] = (byte) crc;
        return s;
    }

    private static byte[] packet(int pid, byte[] section) {
        byte[] p = new byte[188];
        Arrays.fill(p, (byte) 0xFF);
        p[0] = 0x47;
        p[1] = (byte) (0x40 | ((pid >> 8) & 0x1F));
        p[2] = (byte) pid;
        p[3] = 0x10;
        p[4] = 0x00; // pointer field
        System.arraycopy(section, 0, p, 5, section.length);
        return p;
    }

    static int crc32Mpeg(byte[] data) {
        int crc = 0xFFFFFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 24;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        return crc;
    }

    /** live.example/hls/ID/SCHEME.m3u8 (sliding live window) and live.example/review/ID/SCHEME-SPEED.m3u8 (VOD). */
    static Resp livePlaylist(Ctx c) {
        String[] parts = c.req.path.split("/");
        if (parts.length != 3) {
            return Resp.status(404, "not found");
        }
        boolean replay = parts[0].equals("review");
        JSONObject ch = LiveHandlers.channel(c.st, parts[1]);
        if (ch == null) {
            return Resp.status(404, "no such channel");
        }
        String file = parts[2];
        if (file.endsWith(".ts")) {
            // Live and replay segments are built from the file name's hash and sent without AES
            // encryption, unlike the course videos above.
            return Resp.bytes(tsSegment(file.hashCode()), "video/mp2t");
        }
        if (!file.endsWith(".m3u8")) {
            return Resp.status(404, "not found");
        }
        String stem = file.substring(0, file.length() - 5);
        StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
        if (replay) {
            int status = ch.getIntValue("status");
            if (status != 4 && status != 5) {
                return Resp.status(404, "no replay");
            }
            int len = Math.max(10, (int) State.num(State.str(ch, "reviewLen")));
            m.append("#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (int i = 0; i * 10 < len; i++) {
                m.append("#EXTINF:10.000,\n").append(stem).append('-').append(i).append(".ts\n");
            }
            m.append("#EXT-X-ENDLIST\n");
        } else {
            if (ch.getIntValue("status") != 1 && ch.getIntValue("status") != 2) {
                return Resp.status(404, "stream not live");
            }
            // The live window moves with the wall clock, one step every 10 seconds, and always
            // lists 3 segments. For example, at 1,700,000,005,000 ms seq is 170,000,000, so
            // segments 170000000 to 170000002 are listed.
            long seq = System.currentTimeMillis() / 10_000L;
            m.append("#EXT-X-MEDIA-SEQUENCE:").append(seq).append('\n');
            for (long i = seq; i < seq + 3; i++) {
                m.append("#EXTINF:10.000,\n").append(stem).append('-').append(i).append(".ts\n");
            }
        }
        return Resp.text(m.toString(), "application/vnd.apple.mpegurl");
    }

    // ------------------------------------------------------------------ images and uploads

    static String storeUpload(ServerCore core, Req.Part part, String kind) {
        String id = kind + "-" + core.state.nextId("upload", 1);
        String ext = part.contentType != null && part.contentType.contains("png") ? ".png" : ".jpg";
        core.uploads.put(id + ext, part);
        return core.state.cfg("cdn") + "upload/" + id + ext;
    }

    static Resp cdn(Ctx c) {
        String path = c.req.path;
        if (path.startsWith("upload/")) {
            Req.Part p = c.core.uploads.get(path.substring("upload/".length()));
            if (p == null) {
                return Resp.status(404, "no such upload");
            }
            return Resp.bytes(p.data, p.contentType == null ? "image/jpeg" : p.contentType);
        }
        if (path.endsWith(".pdf")) {
            // Any path ending in .pdf gets the same one-page guide with fixed text, and only the
            // file name changes the title.
            return Resp.bytes(pdf(path.substring(path.lastIndexOf('/') + 1), "学习指南", "请于年底前完成全部学分。"), "application/pdf");
        }
        if (path.startsWith("commitment/") && path.endsWith(".jpg")) {
            String partnerId = path.substring("commitment/".length(), path.length() - 4);
            if (c.st.partner(partnerId) == null && !"125".equals(partnerId)) {
                return Resp.status(404, "no template");
            }
            return Resp.bytes(jpeg(path, 300, 400), "image/jpeg");
        }
        if (path.startsWith("certificate/") && path.endsWith(".png")) {
            String accountId = path.substring("certificate/".length(), path.length() - 4);
            JSONObject account = c.st.account(accountId);
            if (account == null || !"1".equals(c.st.studyState(account, c.st.periodRules(c.st.period(account.getString("partnerPeriodId")))))) {
                return Resp.status(404, "no certificate");
            }
            return Resp.bytes(png(path, 400, 280), "image/png");
        }
        if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".gif")) {
            return Resp.bytes(png(path, 64, 64), "image/png");
        }
        return Resp.status(404, "not found");
    }

    /** A solid-colour PNG whose colour depends on the name. */
    static byte[] png(String name, int w, int h) {
        // Every image is a single colour taken from the first three MD5 bytes of the path, inside
        // a 2-pixel white border, with no real picture content.
        byte[] rgb = md5(name);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean border = x < 2 || y < 2 || x >= w - 2 || y >= h - 2;
                raw.write(border ? 0xFF : rgb[0] & 0xFF);
                raw.write(border ? 0xFF : rgb[1] & 0xFF);
                raw.write(border ? 0xFF : rgb[2] & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            int n = deflater.deflate(buf);
            z.write(buf, 0, n);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    /** A JPEG through javax.imageio when the JDK has it, else the PNG bytes. */
    static byte[] jpeg(String name, int w, int h) {
        try {
            Class<?> imageClass = Class.forName("java.awt.image.BufferedImage");
            Object image = imageClass.getConstructor(int.class, int.class, int.class).newInstance(w, h, 1);
            byte[] c = md5(name);
            int rgb = ((c[0] & 0xFF) << 16) | ((c[1] & 0xFF) << 8) | (c[2] & 0xFF);
            java.lang.reflect.Method set = imageClass.getMethod("setRGB", int.class, int.class, int.class);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    set.invoke(image, x, y, (y / 40) % 2 == 0 ? rgb : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Class<?> io = Class.forName("javax.imageio.ImageIO");
            Class<?> renderedImage = Class.forName("java.awt.image.RenderedImage");
            boolean ok = (Boolean) io.getMethod("write", renderedImage, String.class, java.io.OutputStream.class)
                    .invoke(null, image, "jpg", out);
            if (ok && out.size() > 0) {
                return out.toByteArray();
            }
        } catch (Throwable ignored) {
            // no desktop module: PNG below
        }
        return png(name, w, h);
    }

    /** A one-page PDF with a few lines of text. */
    static byte[] pdf(String title, String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td (" + ascii(title) + ") Tj");
        for (String line : lines) {
            text.append(" 0 -22 Td (").append(ascii(line)).append(") Tj");
        }
        text.append(" ET");
        String stream = text.toString();
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            pdf.append(String.format("%010d 00000 n \n", o));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * The PDF uses the built-in Helvetica font, which has no Chinese glyphs. Each character at or
     * above 127 is therefore written as literal text such as u5B66, so Chinese lines show as
     * codes.
     */
    private static String ascii(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) {
            if (ch >= 32 && ch < 127 && ch != '(' && ch != ')' && ch != '\\') {
                b.append(ch);
            } else if (ch >= 127) {
                b.append(String.format("<%04X>", (int) ch).replace("<", "u").replace(">", ""));
            }
        }
        return b.toString();
    }

    // ------------------------------------------------------------------ documents and pages

    static Resp invoicePdf(Ctx c) {
        String name = c.req.route.substring("invoice/".length());
        if (!name.endsWith(".pdf")) {
            return Resp.status(404, "not found");
        }
        JSONObject inv = c.st.find("invoices", "invoiceId", name.substring(0, name.length() - 4));
        if (inv == null || !"7".equals(State.str(inv, "status"))) {
            return Resp.status(404, "no such invoice");
        }
        return Resp.bytes(pdf("Invoice " + inv.getString("invoiceId"), "Bill: " + inv.getString("payBillId"),
                "Title: " + State.str(inv, "invoiceTitle"), "Tax no: " + State.str(inv, "taxpayerNo"),
                "Amount: " + State.str(inv, "goodsPrice"), "Item: " + State.str(inv, "invoiceTxt")), "application/pdf");
    }

    static Resp page(Ctx c) {
        String name = c.req.route.substring("page/".length());
        if (!name.endsWith(".html")) {
            return Resp.status(404, "not found");
        }
        String stem = name.substring(0, name.length() - 5);
        for (Object o : c.st.list("partners")) {
            JSONObject p = (JSONObject) o;
            if (p.getJSONArray("banners") != null) {
                for (Object b : p.getJSONArray("banners")) {
                    JSONObject banner = (JSONObject) b;
                    if (State.str(banner, "href").endsWith("/" + name)) {
                        return Resp.html(html(State.str(banner, "title"), "<p>" + p.getString("appShowName") + "</p><p>"
                                + State.str(p, "notice") + "</p>"));
                    }
                }
            }
            if (stem.equals("guide-" + p.getString("partnerId"))) {
                StringBuilder body = new StringBuilder("<ol>");
                JSONObject partner = p;
                if (partner.getJSONArray("studyProcedure") != null) {
                    for (Object s : partner.getJSONArray("studyProcedure")) {
                        JSONObject step = (JSONObject) s;
                        body.append("<li><b>").append(step.getString("title")).append("</b> ").append(step.getString("context")).append("</li>");
                    }
                }
                body.append("</ol>");
                return Resp.html(html(p.getString("appShowName") + "学习指南", body.toString()));
            }
        }
        return Resp.status(404, "no such page");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    /** course-api.example/lecture/CWCODE/VIDEOID.html: the handout, with jump links for the player bridge. */
    static Resp lecture(Ctx c) {
        String[] parts = c.req.path.split("/");
        if (parts.length != 3 || !parts[2].endsWith(".html")) {
            return Resp.status(404, "not found");
        }
        JSONObject course = c.st.course(parts[1]);
        JSONObject[] cv = c.st.video(parts[2].substring(0, parts[2].length() - 5));
        if (course == null || cv == null || !cv[0].getString("cwCode").equals(course.getString("cwCode"))) {
            return Resp.fail(Resp.ERROR, "讲义不存在");
        }
        JSONObject video = cv[1];
        int len = video.getIntValue("videoLen");
        StringBuilder body = new StringBuilder("<p>").append(State.str(course, "cwDesc")).append("</p>");
        for (int i = 0; i < 3; i++) {
            int t = len * i / 3;
            body.append("<h3><a href=\"javascript:myObject.jumpTime(").append(t).append(")\">第").append(i + 1).append("节 (")
                    .append(t / 60).append(":").append(String.format("%02d", t % 60)).append(")</a></h3><p>")
                    .append(video.getString("videoName")).append(" 要点").append(i + 1).append("</p>");
        }
        return Resp.html(html(course.getString("cwName") + " - " + video.getString("videoName"), body.toString()));
    }

    /** Salt of the questionnaire pages' sign, the value the app's code puts before the userId. */
    static final String QUESTIONNAIRE_SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    /** The questionnaire page's sign as the app makes it: MD5 of the salt plus the userId, in lowercase hex. */
    static String questionnaireSign(String userId) {
        return State.md5(QUESTIONNAIRE_SIGN_SALT + userId);
    }

    /**
     * The questionnaire page (GET) and its submission (POST, recorded per studentElectiveId / user); either is refused
     * unless its sign matches its userId.
     */
    static Resp questionnaire(Ctx c) {
        if (!c.req.path.endsWith("goToQuestionnaire")) {
            return Resp.status(404, "not found");
        }
        if (!questionnaireSign(c.p("userId")).equals(c.p("sign"))) {
            throw new Resp.Fail(Resp.ERROR, "签名错误");
        }
        String qid = c.p("questionnaireId");
        JSONObject q = c.st.find("questionnaires", "questionnaireId", qid);
        String title = q == null ? "课程评价" : q.getString("title");
        if ("POST".equals(c.req.method)) {
            if (!c.given("score")) {
                return Resp.html(html(title, "<p>请选择评分后提交</p>"));
            }
            c.st.list("questionnaireAnswers").add(J.obj("questionnaireId", qid, "userId", c.p("userId"),
                    "studentElectiveId", c.p("studentElectiveId"), "courseId", c.p("courseId"), "year", c.p("year"),
                    "accountId", c.p("accountId"), "type", c.p("type"), "score", c.p("score"),
                    "comment", c.p("comment"), "time", State.now()));
            return Resp.html(html(title, "<p>提交成功，感谢您的评价！</p>"));
        }
        StringBuilder form = new StringBuilder("<form method=\"post\" action=\"goToQuestionnaire\">");
        for (Map.Entry<String, String> e : c.req.query.entrySet()) {
            form.append("<input type=\"hidden\" name=\"").append(e.getKey()).append("\" value=\"").append(e.getValue()).append("\">");
        }
        form.append("<p>您对本课程的总体评价：</p>");
        for (int i = 5; i >= 1; i--) {
            form.append("<label><input type=\"radio\" name=\"score\" value=\"").append(i).append("\">").append(i).append("分</label><br>");
        }
        form.append("<p><textarea name=\"comment\" rows=\"3\"></textarea></p><button type=\"submit\">提交</button></form>");
        return Resp.html(html(title, form.toString()));
    }

    private FileHandlers() {
    }
}
