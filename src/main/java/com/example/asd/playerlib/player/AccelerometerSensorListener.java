/*
 * Turns accelerometer readings into a device angle and, while system auto-rotate is on, the
 * controller is unlocked and the player is in state 3 or 4, switches the player between full and
 * normal screen. Each angle maps to landscape, reverse landscape or portrait, and a change from
 * the last applied configuration triggers enterFullScreen, enterNormalScreen or backPress. In
 * state 3 switches are at least two seconds apart; state 4 skips that gap.
 */
package com.example.asd.playerlib.player;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.provider.Settings;

import com.example.asd.playerlib.util.Util;

public class AccelerometerSensorListener implements SensorEventListener {

	 public final static int ORIENTATION_UNKNOWN = -1;
	    private static final int _DATA_X = 0;
	    private static final int _DATA_Y = 1;
	    private static final int _DATA_Z = 2;
	    private int currentConfig;
	    /**
	     * Both configs start at 0, which equals SCREEN_ORIENTATION_LANDSCAPE, so a first landscape
	     * reading does not count as a change.
	     */
	    private int beforeConfig;
	  //只是记录发生横竖屏切换时候的时间
	    private long lastAutoFullscreenTime;
	    private AbsMediaPlayer absMediaPlayer;
	    public AccelerometerSensorListener(AbsMediaPlayer absMediaPlayer){
	    	 this.absMediaPlayer = absMediaPlayer;
	    }
	    @Override
	    public void onSensorChanged(SensorEvent event) {
	    	 try {
	    		 // The auto-rotate setting is read on every event; a missing setting is caught
	    		 // below and only printed.
	    		 if(Util.assertNotNull(absMediaPlayer) && Settings.System.getInt(absMediaPlayer.getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1) {//判断自动旋转是否开启
		    		float values[] = event.values;
		            int orientation = ORIENTATION_UNKNOWN;
		            float X = -values[_DATA_X];
		            float Y = -values[_DATA_Y];
		            float Z = -values[_DATA_Z];
		            // An angle is computed only when X²+Y² is at least a quarter of Z², i.e. the
		            // device is not lying nearly flat; otherwise orientation stays -1.
		            float magnitude = X * X + Y * Y;
		            // Don't trust the angle if the magnitude is small compared to the y value
		            if (magnitude * 4 >= Z * Z) {
		                // The constant is 180/π, turning the atan2 result from radians into
		                // degrees.
		                float OneEightyOverPi = 57.29577957855f;
		                float angle = (float)Math.atan2(-Y, X) * OneEightyOverPi;
		                // Example: X=1, Y=0 gives angle 0 and orientation 90 (reverse landscape);
		                // X=0, Y=-1 gives atan2(1,0)=90° and orientation 0 (portrait).
		                orientation = 90 - (int)Math.round(angle);
		                // normalize to 0 - 359 range
		                while (orientation >= 360) {
		                    orientation -= 360;
		                }
		                while (orientation < 0) {
		                    orientation += 360;
		                }
		            }
		              // With orientation -1 none of the ranges below match, so currentConfig keeps
		              // its previous value.
		              if (((System.currentTimeMillis() - lastAutoFullscreenTime > 2000) && absMediaPlayer.getPlayerState() == 3)
		                              || absMediaPlayer.getPlayerState() == 4) {
		                          if (orientation > 225 && orientation <= 315) {
		                              //设置成横屏
		                              currentConfig = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		                          } else if ((orientation > 45 && orientation <= 135)) {
		                        	//设置指定的横屏
		                              currentConfig = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		                          } else if ((orientation > 315 && orientation <= 360) || (orientation >= 0 && orientation <= 45) || (orientation > 135 && orientation <= 225)) {
		                              //设置成竖屏
		                              currentConfig = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		                          }
		                          // The cast requires a DaMediaController; while it is locked
		                          // nothing switches and beforeConfig stays unchanged.
		                          if(!((DaMediaController)absMediaPlayer.getMediaController()).isLock()){
		                              if (currentConfig != beforeConfig) {
		                                  // On portrait, a screen other than 1 returns to normal
		                                  // screen, while screen 1 in full screen leaves it
		                                  // through backPress.
		                                  if (currentConfig == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
		                                      if(absMediaPlayer.getPlayerScreen() != 1){
		                                    	  absMediaPlayer.enterNormalScreen();  
		                                      }else if(absMediaPlayer.isFullScreen()){
		                                    	 absMediaPlayer.backPress();
		                                      }
		                                  } else if (absMediaPlayer.getPlayerScreen() == 1 && !absMediaPlayer.isFullScreen()) {
		                                	  absMediaPlayer.enterFullScreen();  
		                                  }
		                                  // Recording the applied config keeps the same
		                                  // orientation from firing again, and the timestamp
		                                  // starts the two-second gap.
		                                  beforeConfig = currentConfig;
		                                  lastAutoFullscreenTime = System.currentTimeMillis();
		                              }
		                          }
		              }
	    		 }
	          } catch (Settings.SettingNotFoundException e) {
	              e.printStackTrace();
	          }
	    }
	    @Override
	    public void onAccuracyChanged(Sensor sensor, int accuracy) {

	    }

}
