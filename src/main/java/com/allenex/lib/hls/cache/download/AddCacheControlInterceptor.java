/*
 * Rewrites each response passing through the OkHttp chain: it always drops the ETag header and,
 * when the socket's remote address is known, adds X-RemoteAddress and X-RemoteHosts holding the
 * peer's IP and host name.
 */
package com.allenex.lib.hls.cache.download;

import com.allenex.lib.hls.cache.util.StringUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在response中解析添加头部信息
 */
public class AddCacheControlInterceptor implements Interceptor {
    private static final String TAG = "AddCacheControl";
    public static final String REMOTE_ADDRESS = "X-RemoteAddress";
    public static final String REMOTE_HOST = "X-RemoteHosts";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        Response response = chain.proceed(chain.request());
        // 获取远程地址
        String remoteAddress = null;
        String remoteHost = null;
        // OkHttp supplies a connection only to network interceptors; in the application chain this
        // is null, and the response just loses its ETag.
        Connection connection = chain.connection();
        if (connection != null) {
            Socket socket = connection.socket();
            if (socket != null) {
                InetAddress remoteInetAddress = socket.getInetAddress();
                if (remoteInetAddress != null) {
                    remoteAddress = remoteInetAddress.getHostAddress();
                    // getHostName may perform a reverse DNS lookup when the address was not
                    // created from a name.
                    remoteHost = remoteInetAddress.getHostName();
                }
            }
        }
        // Both headers are added together or not at all, and ETag is removed in either branch.
        if (StringUtils.isEmpty(remoteAddress) || StringUtils.isEmpty(remoteHost)) {
            return response.newBuilder().removeHeader("ETag").build();
        }
        return response.newBuilder()
                .addHeader(REMOTE_ADDRESS, remoteAddress)
                .addHeader(REMOTE_HOST, remoteHost)
                .removeHeader("ETag")
                .build();
    }
}
