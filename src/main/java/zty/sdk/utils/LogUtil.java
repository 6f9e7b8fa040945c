/*
 * Wraps android.util.Log so that each call logs only when the SDK instance's debug field equals
 * "1". Messages are tagged with the host package name, and the single-argument overloads use the
 * fixed tag "LogUtil".
 */
package zty.sdk.utils;

import android.util.Log;

import zty.sdk.game.GameSDK;

public class LogUtil {
	private static final String TAG = "LogUtil";

	/**
	 * With packageName "com.demo" and tag "Pay", this yields the tag "artgame:com.demo:Pay".
	 */
	private static String getTag(String tag) {
		return "artgame:" + GameSDK.packageName +":" + tag;
	}

	private static String getTag() {
		return "artgame:" + GameSDK.packageName +":" + TAG;
	}

	public static void i(String tag, String msg) {
		// The flag is read on every call, so changing debug at runtime takes effect at once; debug
		// must be non-null here.
		if (GameSDK.getOkInstance().debug.equals("1")) {
			Log.i(getTag(tag), msg);
		}
	}

	public static void i(String msg) {
		if (GameSDK.getOkInstance().debug.equals("1")) {
			Log.i(getTag(), msg);
		}
	}

	public static void d(String tag, String msg) {
		if (GameSDK.getOkInstance().debug.equals("1")) {
			Log.d(getTag(tag), msg);
		}
	}

	public static void d(String msg) {
		if (GameSDK.getOkInstance().debug.equals("1")) {
			Log.d(getTag(), msg);
		}
	}

	public static void w(String tag, String msg) {
		if (GameSDK.getOkInstance().debug.equals("1")) {
			Log.w(getTag(tag), msg);
		}
	}

	public static void w(String msg) {
		if (GameSDK.getOkInstance().debug.equals("1")) {
			Log.w(getTag(), msg);
		}
	}

	public static void e(String tag, String msg) {
		if (GameSDK.getOkInstance().debug.equals("1")) {
			Log.e(getTag(tag), msg);
		}
	}

	public static void e(String msg) {
		if (GameSDK.getOkInstance().debug.equals("1")) {
			Log.e(getTag(), msg);
		}
	}

}
