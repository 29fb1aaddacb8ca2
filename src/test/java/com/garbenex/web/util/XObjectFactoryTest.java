package com.garbenex.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;

import org.junit.Test;

public class XObjectFactoryTest {

	public static class Bean {
		public String getName() {
			throw new IllegalStateException("get failed");
		}
		public void setName(String name) {
			throw new IllegalStateException("set failed");
		}
		public void run() {
			throw new IllegalStateException("run failed");
		}
	}

	private static void assertCause(String message, Action action) throws Exception {
		try {
			action.run(new XObjectFactory(Bean.class, true));
			fail(message);
		} catch (InvocationTargetException e) {
			assertEquals(message, e.getCause().getMessage());
		}
	}

	interface Action {
		void run(XObjectFactory factory) throws Exception;
	}

	@Test
	public void anExceptionOfTheCalledMethodReachesTheCaller() throws Exception {
		assertCause("run failed", factory -> factory.invoke("run", new Class<?>[0], new Object[0]));
		assertCause("get failed", factory -> factory.getProperty("name"));
		assertCause("set failed", factory -> factory.setProperty("name", "x", String.class));
	}
}
