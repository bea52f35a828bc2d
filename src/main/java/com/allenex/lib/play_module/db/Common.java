/*
 * Holds one mutable static flag that any class in the process can read or change.
 */
package com.allenex.lib.play_module.db;

public class Common {
	public static boolean isShowNetDialog = true;//重新加载页面是否显示提示框
}
