/*
 * Parses HLS playlist text into TsInfo segment records, and rewrites a downloaded playlist so it
 * can be played locally. getTsList walks the playlist lines and pairs each #EXTINF tag with the
 * next non-tag line to build a segment. Each segment gets millisecond timing, a running position,
 * and one candidate URL per base URL, each tagged by addTypeAndTime. getTmpLocalM3u8File writes
 * the key text to a file named by its MD5. It then copies the local playlist into tmp2.m3u8 in the
 * same folder, with the key URI pointed at that file and segment query strings removed. All
 * members are static and share no state.
 */
package com.allenex.lib.hls.cache.download;

import android.text.TextUtils;

import com.allenex.lib.hls.cache.bean.TsInfo;
import com.allenex.lib.hls.cache.util.CloseUtils;
import com.allenex.lib.hls.cache.util.FileIOUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class M3u8Pause {


    private M3u8Pause() {

    }

    /**
     * Returns segments in playlist order. Tag lines other than #EXTINF are skipped, and an empty
     * urls list gives segments whose URL lists are empty.
     */
    static List<TsInfo> getTsList(List<String> urls, String oriString, String creatTime) throws IOException {
        List<TsInfo> tsInfoList = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new StringReader(oriString));
            String line;
            // Durations add up in milliseconds, so each segment starts where the last one ended:
            // durations 10 and 4.5 give 0 to 10000 and 10000 to 14500.
            int totalTime = 0;
            int position = 0;
            TsInfo tsInfo = null;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#")) {
                    if (line.startsWith("#EXTINF")) {
                        tsInfo = new TsInfo();
                        //分片的时间
                        String time_size = line.substring(("#EXTINF").length() + 1);
                        String[] split = time_size.split(",");
                        if (split.length >= 1) {
                            String timeStr = split[0];
                            int time;
                            // Decimal seconds are scaled and truncated, so "4.5" gives 4500 and
                            // "10" gives 10000. A value that is not a number throws
                            // NumberFormatException out of the method.
                            if (timeStr.contains(".")) {
                                float tiemFloat = Float.valueOf(timeStr);
                                time = (int) (tiemFloat * 1000);
                            } else {
                                time = Integer.valueOf(timeStr) * 1000;
                            }
                            int startTiem = totalTime;
                            totalTime += time;
                            int endTime = totalTime;
                            tsInfo.setTime(time);
                            tsInfo.setStartTime(startTiem);
                            tsInfo.setEndTime(endTime);
                        }
                        // The second comma field is read as a byte count after quotes are removed,
                        // so "\"2048\"" gives 2048. A text title such as "Intro" gives -1, and
                        // with no second field the size is left unset.
                        if (split.length >= 2) {
                            String sizeTemp = split[1];
                            sizeTemp = sizeTemp.replace("\"", "");
                            try {
                                long fileSize = Long.valueOf(sizeTemp);
                                tsInfo.setFileSize(fileSize);
                            } catch (Exception e) {
                                tsInfo.setFileSize(-1);
                            }
                        }
                    }
                    continue;
                }
                // The first non-tag line after an #EXTINF is taken as its URI, even a blank one. A
                // blank line resolves to the base directory.
                if (tsInfo != null) {
                    if (tsInfo != null) {
                        List<String> tsUrls = new ArrayList<>();
                        for (String tempUrl : urls) {
                            //原本的分片地址
                            String originM3u8TsUrl = line;
                            // A relative path is resolved against the directory of each base URL,
                            // or against its host root when the path starts with '/'.
                            // This gives one candidate per base, with duplicates removed. The
                            // "http" check also matches https.
                            if (!originM3u8TsUrl.toLowerCase().startsWith("http")) {
                                String sub;
                                if (originM3u8TsUrl.startsWith("/")) {
                                    int hostEnd = tempUrl.indexOf("/", tempUrl.indexOf("://") + 3);
                                    sub = hostEnd < 0 ? tempUrl : tempUrl.substring(0, hostEnd);
                                } else {
                                    int lastIndexOf = tempUrl.lastIndexOf("/");
                                    sub = tempUrl.substring(0, lastIndexOf + 1);
                                }
                                //拼接的url
                                originM3u8TsUrl = sub + originM3u8TsUrl;
                            }
                            // Tagging comes before the duplicate check, so two bases that resolve
                            // to the same address add only one entry.
                            originM3u8TsUrl = addTypeAndTime(originM3u8TsUrl, creatTime);
                            if (!tsUrls.contains(originM3u8TsUrl)) {
                                tsUrls.add(originM3u8TsUrl);
                            }
                        }
                        tsInfo.setUrls(tsUrls);
                        // Position counts only the segments that are built, starting at 0.
                        tsInfo.setPosition(position);
                        position++;
                        tsInfoList.add(tsInfo);
                    }
                    // Cleared so that a later URI line with no #EXTINF of its own is ignored.
                    tsInfo = null;
                }
            }
        } finally {
            CloseUtils.closeIOQuietly(reader);
        }
        return tsInfoList;
    }

    /**
     * 返回字符串的MD5值，出错或为空时返回空字符串
     */
    static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes by that
            // charset.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking makes the byte unsigned and padding keeps two digits per byte, so 0x0a
                // becomes "0a" and the result is 32 lowercase hex characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 将key写入本地文件，并生成一份指向该key文件、去掉分片参数的临时m3u8
     */
    public static File getTmpLocalM3u8File(File diskCacheDir, File localM3u8File, String key) throws IOException {
        BufferedReader reader = null;
        String realKeyPath = null;
        File finalM3u8File = null, keyFile = null;
        try {
            // The same key text always maps to the same file name. FileWriter overwrites the
            // file's contents on each call.
            String keyFileName = md5(key) + ".key";
            keyFile = new File(diskCacheDir, keyFileName);
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            if (!keyFile.exists()) {
                keyFile.createNewFile();
            }
            realKeyPath = "file://" + keyFile.getAbsolutePath();
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(keyFile));
            bufferedWriter.write(key);
            bufferedWriter.flush();
            bufferedWriter.close();
            reader = new BufferedReader(new FileReader(localM3u8File));
            StringBuilder sB = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {

                String lineNew = null;
                if (line.startsWith("#")) {
                    lineNew = line;
                    if (line.startsWith("#EXT-X-KEY")) {
                        //URI替换为本地key文件
                        String[] lineSplit = line.split(",");
                        // For "#EXT-X-KEY:METHOD=AES-128,URI=\"...\",IV=0x1" the first field and
                        // the third field stay, and the second is replaced by the local URI.
                        // Fields past the third are dropped, and with only two fields the line
                        // ends in a comma.
                        lineNew = lineSplit[0] + ",URI=\"" + realKeyPath + "\","
                                + ((lineSplit.length > 2) ? lineSplit[2] : "");
                    }
                } else {
                    //去掉分片地址的参数
                    if (line.contains("?")) {
                        // "seg1.ts?sign=abc" becomes "seg1.ts".
                        line = line.substring(0, line.indexOf("?"));
                    }
                    lineNew = line;
                }

                sB.append(lineNew);
                sB.append("\n");
            }
            //写入一份文件
            finalM3u8File = new File(localM3u8File.getParent(), "tmp2.m3u8");
            if (!finalM3u8File.exists()) {
                finalM3u8File.createNewFile();
            }
            FileIOUtils.writeFileFromString(finalM3u8File, sB.toString(), false);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            CloseUtils.closeIOQuietly(reader);
        }
        return finalM3u8File;
    }

    /**
     * 为url添加Type和time参数，已含time时原样返回
     */
    static String addTypeAndTime(String m3url, String creatTime) {
        // "a.ts" becomes "a.ts?Type=video&time=T", and "a.ts?x=1" becomes
        // "a.ts?x=1&Type=video&time=T".
        String temp = m3url;
        if (m3url.contains("?time=") || m3url.contains("&time=")) {
        } else {
            if (m3url.contains("?")) {
                // This is a case-sensitive substring test over the whole URL, path included. If
                // "Type" appears anywhere, only time is added.
                if (m3url.contains("Type")) {
                    temp = m3url + "&time=" + creatTime;
                } else {
                    temp = m3url + "&Type=video" + "&time=" + creatTime;
                }
            } else {
                temp = m3url + "?Type=video" + "&time=" + creatTime;
            }
        }
        return temp;
    }

}
