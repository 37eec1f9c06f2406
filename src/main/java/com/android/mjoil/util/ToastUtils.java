/*
 * Shows long or short toasts from a string or a string resource id, always using the application
 * context from SoftApplication, so no Activity is needed.
 */
package com.android.mjoil.util;

import android.widget.Toast;

import com.android.mjoil.application.SoftApplication;

/**
 * Toast提示帮助类
 */
public class ToastUtils {

	/**
	 * 显示时间⻓的toast，参数是string
	 * 
	 * @param msg String类型
	 */
	public static void ShowToastLong(String msg) {
		Toast.makeText(SoftApplication.getSingleApplication(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示时间⻓的toast，参数是int
	 * 
	 * @param msg resId资源号
	 */
	public static void ShowToastLong(int msg) {
		// The resource id is resolved to text first, then passed to the String overload.
		ShowToastLong(SoftApplication.getSingleApplication().getString(msg));
	}

	/**
	 * 显示时间短的toast，参数是string
	 * 
	 * @param msg String类型
	 */
	public static void ShowToastShort(String msg) {
		Toast.makeText(SoftApplication.getSingleApplication(), msg, Toast.LENGTH_SHORT).show();

	}

	/**
	 * 显示时间短的toast，参数是int
	 * 
	 * @param msg resId资源号
	 */
	public static void ShowToastShort(int msg) {
		// Resolves the id and delegates, like the long variant.
		ShowToastShort(SoftApplication.getSingleApplication().getString(msg));
	}
	
}
