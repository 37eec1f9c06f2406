/*
 * Groups unrelated static helpers: phone masking, great-circle distance, number formatting, JSON
 * debug logging, manifest meta-data lookup, storage state, cursor and font setup, plus an instance
 * method that checks whether the app's own process is in the foreground.
 */
package com.android.mjoil.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Selection;
import android.text.Spannable;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用方法
 */
public class CommonUtils {

	public static String convertPhoneNum(String phone) {
		// Only 11-character strings are masked, keeping the first 3 and last 4, so "13812345678"
		// becomes "138****5678"; any other length, or null, is returned unchanged.
		if (phone != null && phone.length() == 11) {
			return phone.substring(0, 3) + "****" + phone.substring(7, 11);
		} else
			return phone;
	}

	/**
	 * 获取两个经纬度之间的距离，单位：m lng1 经度a lat1 纬度a lng2 经度b lat2 纬度b
	 * */
	public static double distanceByLngLat(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = lat1 * Math.PI / 180;
		double radLat2 = lat2 * Math.PI / 180;
		double a = radLat1 - radLat2;
		double b = lng1 * Math.PI / 180 - lng2 * Math.PI / 180;
		// Haversine formula on a sphere: a is the latitude difference and b the longitude
		// difference in radians, giving the central angle s in radians.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * 6378137.0;// 取WGS84标准参考椭球中的地球长半径(单位:m)
		// Rounds to 4 decimal places of a metre, so 1234.567891 becomes 1234.5679.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	/** 格式化保留2位小数 */
	public static String formatDouble(double d) {
		// String.format uses the default locale, so the decimal separator can be a comma on some
		// devices.
		return String.format("%.2f", d);
	}

	/** 格式化保留2位小数 */
	public static String formatDouble2(double d) {
		// BigDecimal keeps the exact binary value, so 1.005 rounds down to 1.00; the "#.##"
		// pattern then drops trailing zeros, giving "1", and 2.5 gives "2.5".
		return new DecimalFormat("#.##").format(new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
	}

	/** 格式化保留1位小数 */
	public static String formatDouble3(double d) {
		return String.format("%.1f", d);
	}

	/**
	 * 格式化json数据打印
	 *
	 * @param key
	 * @param json
	 * @throws JSONException
	 */
	public static void formatJson(String key, String json) throws JSONException {
		// Only text starting with "{" is parsed and indented by 2 spaces, with escaped slashes
		// restored; arrays or text with leading spaces are logged as-is, and a malformed object
		// throws JSONException.
		if (json.startsWith("{")) {
			Logger.debug("<" + key + "---返回的数据--->" + (new JSONObject(json).toString(2)).replaceAll("\\\\/", "/"));
		} else {
			Logger.debug("<" + key + "---返回的数据--->" + json);
		}
	}

	/** 获取application中指定的meta-data */
	public static String getApplicationMetaData(Context context, String keyName) {
		String resultData = null;
		try {
			// A missing package, meta-data block or key returns null. Non-string values such as
			// numbers come back as their toString text.
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(keyName);
			resultData = value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {

		}
		return resultData;
	}

	/** 判断是否存在外部存储设备 */
	public static boolean hasSDCard() {
		// Returns false when storage is mounted read-only, because that state differs from
		// MEDIA_MOUNTED.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 软键盘弹出时让光标处在内容末尾显示内容
	 *
	 * @param mEditText
	 */
	public static void setEditTextCursorLocation(EditText mEditText) {
		CharSequence content = mEditText.getText();
		if (content instanceof Spannable) {
			// A collapsed selection at the text length puts the caret after the last character.
			Selection.setSelection((Spannable) content, content.length());
		}
	}

	/** 设置中黑 */
	public static void setMediumTypeface(Context context, TextView view) {
		// The font is loaded from assets on every call.
		Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/medium.otf");
		// 设置字体
		view.setTypeface(type);
	}

	/** 判断app是否在前台运行 */
	public boolean isAppOnForeground(Context mContext) {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		String packageName = mContext.getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		// A process counts only if its name equals the package name, so only the app's default
		// process is checked.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}
}
