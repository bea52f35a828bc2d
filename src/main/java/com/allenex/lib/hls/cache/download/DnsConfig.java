/*
 * Resolves host names for OkHttp, pinning a fixed set of four host names to one configured IPv4
 * address when forcing is on. Every other name, and any case where the configured address cannot
 * be parsed, goes to the system resolver. The switch and the address are fixed at construction, so
 * changing them needs a new instance set on the client.
 */
package com.allenex.lib.hls.cache.download;

import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Dns;

/**
 * DNS配置
 * <p>
 * 开启强制ip时，将指定的域名解析到固定的ip，其余走系统dns解析
 */
public class DnsConfig implements Dns {
    private static final String MV = "mv.video-cdn.example";
    private static final String MV1 = "mv1.video-cdn.example";
    private static final String MLPB = "mlpb.video-cdn.example";
    private static final String MLPB1 = "mlpb1.video-cdn.example";
    private static final String TAG = "DaDns";

    /**
     * 强制开关
     */
    private final boolean isForceIp;
    /**
     * 强制指向的ip
     */
    private final String sourceIp;


    /**
     * Matching is exact and case-sensitive; subdomains or differently cased forms of these names
     * fall through to the system resolver.
     */
    private static final Set<String> checkHostNames = new HashSet<>(Arrays.asList(
            MV,
            MV1,
            MLPB,
            MLPB1
    ));

    public DnsConfig(boolean isForceIp, String sourceIp) {
        this.isForceIp = isForceIp;
        this.sourceIp = sourceIp;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // An empty sourceIp disables forcing even when isForceIp is true.
        if (isForceIp && !TextUtils.isEmpty(sourceIp)) {
            //名单命中，指向固定的ip
            if (isCheckHostName(hostname)) {
                Log.w(TAG, "开启强制ip");
                return getInetAddress(hostname, sourceIp);
            }
        }
        //走正常的逻辑
        return Dns.SYSTEM.lookup(hostname);
    }

    /**
     * 是否命中需要强制更换ip的的网址
     *
     * @param hostname 网址域名
     * @return 是否在命中的网址中
     */
    private boolean isCheckHostName(String hostname) {
        return checkHostNames.contains(hostname);
    }

    /**
     * 以自定的ip配置，ip无效时走系统解析
     */
    private List<InetAddress> getInetAddress(String hostname, String ip) throws UnknownHostException {
        Log.w(TAG, "命中 " + hostname);
        byte[] ipBytes = strIp2byteArray(ip);
        if (ipBytes == null) {
            return Dns.SYSTEM.lookup(hostname);
        }
        // getByAddress does no network lookup; it pairs the given name with the bytes, so the
        // returned list holds exactly one address.
        InetAddress inetAddress = InetAddress.getByAddress(hostname, ipBytes);
        Log.w(TAG, inetAddress.toString());
        return Arrays.asList(inetAddress);
    }

    private static byte[] strIp2byteArray(String ip) {
        try {
            String[] ipArr = ip.split("\\.");
            if (ipArr.length != 4) {
                return null;
            } else {
                return new byte[]{(byte) Integer.parseInt(ipArr[0]), (byte) Integer.parseInt(ipArr[1]), (byte) Integer.parseInt(ipArr[2]), (byte) Integer.parseInt(ipArr[3])};
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }
}
