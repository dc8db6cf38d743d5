package com.android.cheyooh;

import android.content.Context;

import com.android.cheyooh.util.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理：把崩溃堆栈追加到应用目录下的 crash.log，调试时同时打印日志，
 * 然后交给原来的默认处理器结束进程。
 */
public class CustomThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CustomThreadExceptionHandler";
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private boolean mDebuggable;

	public CustomThreadExceptionHandler(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public CustomThreadExceptionHandler setDebuggable(boolean debuggable) {
		mDebuggable = debuggable;
		return this;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		try {
			FileWriter writer = new FileWriter(new File(mContext.getFilesDir(), "crash.log"), true);
			writer.write(System.currentTimeMillis() + " " + thread.getName() + "\n" + trace + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mDebuggable) {
			LogUtil.e(TAG, trace.toString());
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
