/*
 * Central exception handling: Errors and non-ignorable throwables are rethrown wrapped in
 * RuntimeException, while ignorable ones are only printed to the log.
 */
package com.pelroren.common.utils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CatchExceptionUtil {

	private static final boolean THROWEXCEPTION = true;

	/**
	 * Error一律包装成RuntimeException抛出
	 * 
	 * @param error
	 */
	public static void normalPrintStackTrace(Error error) {
		// The overload is picked by static type, so passing a value typed as Error lands here and
		// always rethrows.
		throw new RuntimeException(error);
	}

	/**
	 * 可忽略的异常打印堆栈，其余异常包装成RuntimeException抛出
	 * 
	 * @param t
	 */
	public static void normalPrintStackTrace(Throwable t) {
		boolean isIgnore = isIgnoreException(t);
		// 不可忽略的异常直接抛出
		if (!isIgnore) {
			throw new RuntimeException(t);
		}
		// 可忽略的异常只在log中显示详细的错误信息
		if (t != null) {
			t.printStackTrace();
		}
	}

	/**
	 * 可以忽略的异常
	 * 
	 * @param e
	 * @return
	 */
	private static boolean isIgnoreException(Throwable e) {
		// SocketException, ConnectException, SocketTimeoutException and UnknownHostException all
		// extend IOException, so any IOException counts as ignorable; null matches none and is
		// rethrown wrapped.
		return ((e instanceof InterruptedException)
				|| (e instanceof SocketException)
				|| (e instanceof ConnectException)
				|| (e instanceof IOException)
				|| (e instanceof SocketTimeoutException) || (e instanceof UnknownHostException));
	}
}
