package com.allenex.lib.hls.cache.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One playlist served by the local proxy: its mirror URLs (in the order they are tried; the list
 * itself is reordered when a later mirror answered), the content key served as data.key, and its
 * segments.
 */
public class M3u8Info {
    private List<String> urls = new ArrayList<>();
    private String key;
    private List<TsInfo> tsInfoList = new ArrayList<>();

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<TsInfo> getTsInfoList() {
        return tsInfoList;
    }

    public void setTsInfoList(List<TsInfo> tsInfoList) {
        this.tsInfoList = tsInfoList;
    }
}
