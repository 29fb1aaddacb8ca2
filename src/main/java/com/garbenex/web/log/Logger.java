package com.garbenex.web.log;

/**
 * 日志记录接口
 */
public interface Logger {

	void trace(Object message);

	void trace(Object message, Throwable exception);

	void debug(Object message);

	void debug(Object message, Throwable exception);

	void info(Object message);

	void info(Object message, Throwable exception);

	void warn(Object message);

	void warn(Object message, Throwable exception);

	void error(Object message);

	void error(Object message, Throwable exception);

	void fatal(Object message);

	void fatal(Object message, Throwable exception);
}
