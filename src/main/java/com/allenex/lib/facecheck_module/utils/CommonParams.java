/*
 * Fills a request-parameter map with fixed app fields and the current user's identifiers taken
 * from a BaseProvider, and signs a parameter map with an MD5 hex digest. GetMd5 covers exactly the
 * entries present when it is called, so fields added afterwards are not part of the signature.
 */
package com.allenex.lib.facecheck_module.utils;

import com.allenex.lib.base_module.data.BaseProvider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 公共请求参数
 **/
public class CommonParams {

    private final BaseProvider provider;

    public CommonParams(BaseProvider provider) {
        this.provider = provider;
    }


    /**
     * Uses put, so existing keys with these names are overwritten. The token is added only when it
     * is non-empty, and userID is skipped when it is null, empty or the literal text "null".
     */
    public void addCommonParams(Map<String, String> params) {
        params.put("app", "YOUR_APP_PACKAGE");//项目包名
        params.put("version", "1.0.2");//项目版本号
        params.put("deviceType", "1");
        params.put("uniqueId", provider.getUniqueId());

        params.put("appName", "YOUR_APP_NAME"); //固定传

        if (provider.getToken() != null && provider.getToken().length() > 0) {
            params.put("mobileAccessToken", provider.getToken());
        }
        if (provider.getUserId() != null && provider.getUserId().length() > 0 && !provider.getUserId().equals("null")) {
            params.put("userID", provider.getUserId());
        }
    }

    /**
     * Builds key=value strings, sorts them in natural String order, joins them with & and appends
     * secret directly, then hashes the result. Example: {b=2, a=1} with secret s hashes
     * "a=1&b=2s". An empty map leaves str empty, so substring(0, -1) throws
     * StringIndexOutOfBoundsException. If MD5 is unavailable the method returns null.
     */
    public String GetMd5(Map<String, String> params, String secret) {
        String result = null;
        String str = "";
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            list.add(entry.getKey() + "=" + entry.getValue());
        }
        Object[] objects = list.toArray();
        Arrays.sort(objects);
        for (Object object : objects) {
            str = str + object + "&";
        }
        // Drops the trailing & that the loop leaves before the secret is appended.
        String md5Str = str.substring(0, str.length() - 1) + secret;
        try {
            //创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            //计算后获得字节数组
            md.update(md5Str.getBytes());
            byte[] bs = md.digest();
            //把数组每一字节换成16进制连成md5字符串
            StringBuffer buf = new StringBuffer("");
            int i = 0;
            for (int offset = 0; offset < bs.length; offset++) {
                i = bs[offset];
                // Java bytes are signed, so adding 256 maps -1 to 255, which prints as "ff".
                // Values below 16 get a leading 0, so each byte is exactly two hex digits and the
                // 16-byte digest becomes 32 characters.
                if (i < 0) i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

}
