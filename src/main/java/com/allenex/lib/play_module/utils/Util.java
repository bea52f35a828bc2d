/*
 * Static helpers. One produces a zero-padded MD5 hex string. Others walk a Context wrapper chain
 * down to the AppCompatActivity or Activity behind it, which getWindow uses to reach the window.
 */
package com.allenex.lib.play_module.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

	public static boolean assertNotNull(Object object) {
		return object != null;
	}

	public static String encryptForMd5(String content) {
		try {
			java.security.MessageDigest algorithm = MessageDigest.getInstance("md5");
			// getBytes uses the platform default charset, so the digest depends on it for
			// non-ASCII input.
			byte[] bytes = algorithm.digest(content.getBytes());
			// Signum 1 keeps the number non-negative, but leading zero bits are dropped. For
			// example, a digest starting with byte 0x0A yields 31 hex digits, which the loop pads
			// back to 32.
			String text = new BigInteger(1, bytes).toString(16);
			// left-pad with zeros to 32 hex digits
			for (int i = 0, len = 32 - text.length(); i < len; i++) {
				text = "0" + text;
			}
			return text;
		} catch (NoSuchAlgorithmException nsae) {
			throw new RuntimeException("md5 not found.");
		}
	}
	
	public static AppCompatActivity getAppCompActivity(Context context) {
		if (context == null) return null;
		if (context instanceof AppCompatActivity) {
			return (AppCompatActivity)context;
		} else if (context instanceof ContextThemeWrapper) {
			// Only androidx appcompat's ContextThemeWrapper is unwrapped here; any other wrapper
			// ends this lookup with null.
			return getAppCompActivity(((ContextThemeWrapper)context).getBaseContext());
		}
		return null;
	}
	public static Activity scanForActivity(Context context) {
		if (context == null)
			return null;
		if (context instanceof Activity)
			return (Activity)context;
		else if (context instanceof ContextWrapper)
			return scanForActivity(((ContextWrapper)context).getBaseContext());

		return null;
	}
	public static Window getWindow(Context context) {
		// The context must lead to an Activity; if neither lookup finds one, the call on the null
		// result throws NullPointerException.
		return getAppCompActivity(context) != null
				? getAppCompActivity(context).getWindow()
				: scanForActivity(context).getWindow();
	}
}
