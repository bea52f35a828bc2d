package com.allenex.lib.play_module.bean;

/**
 * Envelope of an API answer, {"result":{"code":1,"msg":""},"body":...}: the base module's
 * BaseBean under the name the player's files use. CourseHandOutFragment parses a handout answer
 * that is not a URL with it (code 9 = the account is logged in on another device).
 */
public class BaseBean<T> extends com.allenex.lib.base_module.http.BaseBean<T> {
}
