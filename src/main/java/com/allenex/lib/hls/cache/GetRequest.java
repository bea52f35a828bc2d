/*
 * Parses the request line of an HTTP GET sent to the local proxy and splits its path into a key
 * and a file name. read collects the header lines from the stream, the constructor extracts the
 * path with URL_PATTERN, and the two helpers cut that path at its first '/'.
 */
package com.allenex.lib.hls.cache;

import com.allenex.lib.hls.cache.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Model of caching request.
 */
class GetRequest {
    /**
     * Captures everything between "GET /" and " HTTP"; for "GET /1234/abc/0 HTTP/1.1" group 1 is
     * "1234/abc/0".
     */
    private static final Pattern URL_PATTERN = Pattern.compile("GET /(.*) HTTP");

    public final String uri;
    public final String fileName;
    public final String key;

    public GetRequest(String request) {
        uri = findUri(request);
        // With no match, fileName stays null and key is empty; otherwise the path must contain a
        // '/', because getKeyByUri cuts at its index.
        if (uri != null) {
            this.fileName = getFileNameByUri(uri);
            this.key = getKeyByUri(uri);
        } else {
            this.fileName = null;
            this.key = "";
        }
    }

    private static String getFileNameByUri(String uri) {
        return uri.substring(uri.indexOf("/") + 1);
    }

    /**
     * For "1234/abc/0" the key is "1234", and getFileNameByUri gives "abc/0".
     */
    private static String getKeyByUri(String uri) {
        return uri.substring(0, uri.indexOf("/"));
    }

    public static GetRequest read(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder stringRequest = new StringBuilder();

        String line;
//          Request method URI Http-Version CRLF
//          General-headers
//          Request-headers
//          CRLF
//          Request-Entity-Body

//        eg：      GET /1234/abc/0 HTTP/1.1
        while (!StringUtils.isEmpty(line = reader.readLine())) {
            stringRequest.append(line).append('\n');
        }
        return new GetRequest(stringRequest.toString());
    }

    private String findUri(String request) {
        Matcher matcher = URL_PATTERN.matcher(request);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    @Override
    public String toString() {
        return "{\"uri\":\"" + uri 
                + "\",\"fileName\":\"" + fileName
                + "\",\"key\":\"" + key + "\"}";
    }
}
