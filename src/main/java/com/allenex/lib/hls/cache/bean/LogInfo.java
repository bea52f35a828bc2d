/*
 * Holds one log record for a download response: a Base64 form of a key, the requested URL, the
 * resolved addresses of the URL's host, and the response headers as text. Instances come from the
 * constructor or from getLogInfoByResponse, which reads an OkHttp Response and runs a blocking DNS
 * lookup to fill the address list, so that method belongs off the main thread.
 */
package com.allenex.lib.hls.cache.bean;

import android.util.Base64;

import com.allenex.lib.hls.cache.util.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 日志实体类
 */
 public class LogInfo {
    // key值，取出时为Base64编码
    private String key;
    // 当前请求的链接
    private String currentUrl;
    // 当前所有的cdn
    private String cdn;
    // 返回的头部信息
    private String header;

    public LogInfo(String key, String currentUrl, String cdn, String header) {
        this.key = key;
        this.currentUrl = currentUrl;
        this.cdn = cdn;
        this.header = header;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    public String toString() {
        return "LogInfo{" +
                "key='" + key + '\'' +
                ", currentUrl='" + currentUrl + '\'' +
                ", cdn='" + cdn + '\'' +
                ", header='" + header + '\'' +
                '}';
    }

    /**
     * 根据请求response获取{@link LogInfo}的实例
     *
     * @param key      key值
     * @param response 请求的response
     * @return 日志实例
     */
    public static LogInfo getLogInfoByResponse(String key, Response response) {
        Request request = response.request();
        String currentUrl = request.url().toString();
        // Headers.toString renders each header as a "name: value" line, so the whole set is kept
        // as one multi-line string.
        String header = response.headers().toString();

        String cdn = request.url().host();
        String cdnStr = "";
        // 对域名进行解析，可能会耗时
        InetAddress[] inetAddresses = new InetAddress[0];
        try {
            inetAddresses = InetAddress.getAllByName(cdn);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        if (inetAddresses != null && inetAddresses.length > 0) {
            for (InetAddress inetAddress : inetAddresses) {
                cdnStr += inetAddress.getHostAddress() + ";";
            }
        }
        String encodeKey = "";
        if (!StringUtils.isEmpty(key)) {
            // NO_WRAP keeps the encoded key on one line with no line breaks; getBytes uses the
            // platform default charset, and a key that StringUtils treats as empty is stored as an
            // empty string.
            encodeKey = new String(Base64.encode(key.getBytes(), Base64.NO_WRAP));
        }
        return new LogInfo(encodeKey, currentUrl, cdnStr, header);
    }
}
