package com.allenex.lib.live_module.utils;

import java.util.ArrayList;
import java.util.List;

public class ParameterUtil {
    private ParameterUtil(){}
    public static String addUserIdOnPath(String url, String userId){
        String url_low = url.toLowerCase();
        if (url_low.contains("http")
                && !url_low.contains("127.0.0.1")
                && url_low.contains(".m3u8")){
            // Matching is by case-insensitive substring, so any URL already containing "time"
            // anywhere is returned as is. Otherwise "a.m3u8?x=1" becomes
            // "a.m3u8?x=1&time=<userId>".
            if (url_low.contains("time")){
                return url;
            }
            if (url_low.contains("?")){
                url = url + "&time=" + userId;
            } else {
                url = url + "?time=" + userId;
            }
        }
        return url;
    }

    public static List<String> addUserIdOnPaths(List<String> list, String userId){
        // Builds a new list in the same order as the input.
        List<String> tmpList = new ArrayList<>(list.size());
        for (String url:list){
            tmpList.add(addUserIdOnPath(url, userId));
        }
        return tmpList;
    }
}
