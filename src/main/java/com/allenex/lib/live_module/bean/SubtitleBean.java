package com.allenex.lib.live_module.bean;

/**
 * A subtitle track of a video (main, opening and closing titles in PlayerInfoBean). Live streams
 * carry none; nothing reads its content yet.
 */
public class SubtitleBean {
}
