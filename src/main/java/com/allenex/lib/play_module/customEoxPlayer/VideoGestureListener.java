/*
 * Callback contract through which a video view reports touch gestures. It covers a down event
 * opening each gesture, single and double taps, and drag updates for seeking, brightness and
 * volume, each carrying the starting event, the current event and the scroll distances, plus an
 * end-of-seek call.
 */
package com.allenex.lib.play_module.customEoxPlayer;

import android.view.MotionEvent;

public interface VideoGestureListener {

	/**
	 *
	 * 单击事件接口
	 * 
	 */
	public void onSingleTapGesture(MotionEvent e);

	/**
	 * 
	 * 双击事件接口
	 * 
	 */
	public void onDoubleTapGesture(MotionEvent e);

	/**
	 * 
	 * 快进快退接口
	 * 
	 */
	public void onFF_REWGesture(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY);
	
	/**
	 * 
	 * 快进快退结束接口
	 * 
	 */
	public void onEndFF_REW(MotionEvent e1);

	/**
	 * 
	 * 开始时接口
	 * 
	 */
	public void onDown(MotionEvent e1);

	/**
	 * 
	 * 滑动调节亮度接口
	 * 
	 */
	public void onBrightnessGesture(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY);

	/**
	 * 
	 * 滑动调节音量接口
	 * 
	 */
	public void onVolumeGesture(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY);

}
