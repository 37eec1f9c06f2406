/*
 * Wraps android.util.Log behind one global on/off switch, logging under either a fixed tag or a
 * tag the caller supplies. logAndSave does not check that switch: it logs at info level, then
 * appends a formatted line to a file on external storage from a new background thread. The file
 * write creates missing directories and starts the file over once it grows past about 500 KB.
 */
package com.android.mjoil.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class Logger {

	private static final String TAG = "MJ_OIL";

	/**
	 * Public and mutable, and every d/v/i/e overload reads it on each call, so setting it false
	 * silences them at once; logAndSave never reads it.
	 */
	public static boolean enabled = true;

	public static void d(String msg) {
		if (enabled) {
			Log.d(TAG, msg);
		}
	}

	public static void debug(String msg) {
		d(msg);
	}

	public static void v(String msg) {
		if (enabled) {
			Log.v(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (enabled) {
			Log.i(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (enabled) {
			Log.e(TAG, msg);
		}
	}

	public static void d(String proName, String msg) {
		if (enabled) {
			Log.d(proName, msg);
		}
	}

	public static void v(String proName, String msg) {
		if (enabled) {
			Log.v(proName, msg);
		}
	}

	public static void i(String proName, String msg) {
		if (enabled) {
			Log.i(proName, msg);
		}
	}

	public static void e(String proName, String msg) {
		if (enabled) {
			Log.e(proName, msg);
		}
	}

	/**
	 * Each call starts its own thread and returns before the write ends, so entries from calls
	 * made close together may be appended in any order.
	 */
	public static void logAndSave(final Context context, final String tag,
			final String msg) {
		Log.i(tag, msg);
		new Thread() {
			@Override
			public void run() {
				writeLogFile(context, msg, tag);
			}
		}.start();
	}

	private static void writeLogFile(Context context, String msg, String tag) {
		String xlogPath = Environment.getExternalStorageDirectory() + "/log/";
		File file = new File(xlogPath + "log");
		StringBuilder desc = new StringBuilder();

		// Builds one entry: a newline, the current date-time, the tag, then the version name,
		// device model and OS release in brackets separated by backslashes, then the message.
		desc.append("\n").append(DateUtils.getCurDateTime()).append(":\t")
				.append(tag).append("(")
				.append(AppInfo.appVersionName(context)).append("\\")
				.append(Build.MODEL).append("\\")
				.append(Build.VERSION.RELEASE).append(")").append("\t：")
				.append(msg);
		PrintStream ps = null;
		try {
			if (file.exists()) {
				// 文件存在，写入到文件中
				// 判断文件大小，如果大于500K，则删除该文件，再生成新的
				if (file.length() > 500 * 1000) {
					file.delete();
					file.getParentFile().mkdirs();
					file.createNewFile();
				}
			} else {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			// Append mode, so each entry is added after the existing content instead of replacing
			// it.
			ps = new PrintStream(new BufferedOutputStream(new FileOutputStream(
					file, true)));
			ps.print(desc.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ps != null) {
				try {
					ps.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
