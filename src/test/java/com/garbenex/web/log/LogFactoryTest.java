package com.garbenex.web.log;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class LogFactoryTest {

	@Test
	public void logsThroughLog4jWhenItIsThere() {
		final List<String> seen = new ArrayList<String>();
		org.apache.log4j.Logger.getLogger("log4j-test").addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				seen.add(event.getLevel() + " " + event.getMessage());
			}
			public void close() {
			}
			public boolean requiresLayout() {
				return false;
			}
		});
		Logger logger = LogFactory.getLogger("log4j-test");
		logger.warn("careful");
		logger.error("broken", new RuntimeException());
		assertEquals("[WARN careful, ERROR broken]", seen.toString());
	}

	@Test
	public void logsThroughJavaUtilLoggingWithoutLog4j() throws Exception {
		final List<String> seen = new ArrayList<String>();
		java.util.logging.Logger.getLogger("jdk-test").addHandler(new Handler() {
			public void publish(LogRecord record) {
				seen.add(record.getLevel() + " " + record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		});
		URL classes = LogFactory.class.getProtectionDomain().getCodeSource().getLocation();
		ClassLoader withoutLog4j = new URLClassLoader(new URL[] {classes}, null);
		Object logger = withoutLog4j.loadClass(LogFactory.class.getName()).getMethod("getLogger", String.class).invoke(null, "jdk-test");
		withoutLog4j.loadClass(Logger.class.getName()).getMethod("warn", Object.class).invoke(logger, "careful");
		assertEquals("[WARNING careful]", seen.toString());
	}
}
