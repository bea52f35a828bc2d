/*
 * Holds a playlist: parallel URL and name lists read at one shared position, plus request headers
 * and a cache flag. getCurrentUrl and getCurrentName fall back to index 0 when the position is out
 * of range. hasNext moves the position forward, so the next setUp plays the new entry.
 */
package com.example.asd.playerlib.player;

import android.text.TextUtils;

import com.example.asd.playerlib.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于装载视频播放源的类，保存视频源的名字列表和URL列表。
 * 可以调用hasNext()方法判断是否有下一个视频可以进行播放，
 * 调用getCurrentUrl()方法获取当前视频的播放网址。
 * setDefaultPosition()设置默认开始播放的位置，该位置对应于视频源列表中的位置。
 */
public class DaMediaSource {
    private List<String> urls = new ArrayList<>();
    private int position;
    private List<String> names = new ArrayList<>();
    private Map<String, String> mHeaders = new HashMap<>();
    private boolean cacheEnabled;

    /**
     * The varargs setters wrap the array in a fixed-size list view.
     */
    public void setUrls(String... urls){
        this.urls = Arrays.asList(urls);
    }
    public void setNames(String... names){
        this.names = Arrays.asList(names);
    }
    public void setNames(List<String> names){
        this.names = names;
    }
    public void setUrls(List<String> urls){
        this.urls = urls;
    }
    public void setDefaultPosition(int position){
        this.position = position;
    }

    public int getCurrentPosition(){
        return position;
    }

    public String getCurrentUrl(){
        // Out-of-range positions read index 0; for example, position 5 with three URLs, or
        // position -1, gives the first URL. An empty list throws.
        return urls.size() > position && position >= 0 ? urls.get(position) : urls.get(0);
    }
    public String getCurrentName(){
        if(names == null || names.size() == 0)
            return "";
        // A null or empty name list, or a null entry, gives "".
        return names.size() > position && position >= 0 ? (names.get(position) != null ? names.get(position) : "") : (names.get(0) != null ? names.get(0) : "");
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public List<String> getUrls() {
        return urls;
    }

    public List<String> getNames() {
        return names;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    //判断当前播放源是否有下一个播放
    public boolean hasNext(int engine ,  boolean loop){
        // Advances position as a side effect. Example with three URLs at position 2: without loop
        // it returns false and keeps 2; with loop it wraps to 0. An empty URL at the new position
        // also returns false, though the position has already moved.
        if(urls.size() >= 1){
            if(engine != 2)         //只有ijk内核(2)支持URL列表连续播放
                return false;
            if(!loop){
                if(position < urls.size() - 1){
                    position += 1;
                }else {
                    return false;
                }
                return !TextUtils.isEmpty(urls.get(position));
            }else {
                if(position < urls.size() - 1){
                    position += 1;
                }else {
                    position = 0;
                }
                return !TextUtils.isEmpty(urls.get(position));
            }
        }
        return false;
    }

    /**
     * The clone shares the same list and map instances as this source instead of copying them.
     * When the headers are empty, the clone keeps its own new map.
     */
    public DaMediaSource cloneSelf(){
        DaMediaSource mediaSource = new DaMediaSource();
        mediaSource.setNames(names);
        mediaSource.setUrls(urls);
        mediaSource.setDefaultPosition(position);
        if(Util.assertNotNull(mHeaders) && !mHeaders.isEmpty()){
            mediaSource.setHeaders(mHeaders);
        }
        mediaSource.setCacheEnabled(cacheEnabled);
        return mediaSource;
    }
}
