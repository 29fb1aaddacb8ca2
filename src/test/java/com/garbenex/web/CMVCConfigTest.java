package com.garbenex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.garbenex.web.annotation.Address;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A bad config file stops loading with a ConfigException.
 */
public class CMVCConfigTest {

	public static class Action extends XAction {
		public ActionForward list() {
			return null;
		}
	}

	public static class WithParameter extends XAction {
		@Address("x.jsp")
		public ActionForward go(int page) {
			return null;
		}
	}

	public static class OtherReturn extends XAction {
		@Address("x.jsp")
		public String go() {
			return null;
		}
	}

	private static void parse(CMVCConfig config, String doctype, String actions) throws Exception {
		File file = File.createTempFile("drx-mvc", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE drx-config " + doctype + ">\n"
				+ "<drx-config><actions>" + actions + "</actions></drx-config>").getBytes("utf-8"));
		Method parse = CMVCConfig.class.getDeclaredMethod("parseActionResource", URL.class);
		parse.setAccessible(true);
		parse.invoke(config, file.toURI().toURL());
	}

	private static String loadError(String actions) throws Exception {
		try {
			parse(new CMVCConfig(), "PUBLIC \"-//hx software//DTD mvc configuration 1.4//EN\" \"http://dtd.example/dtd/drx-mvc-1.4.dtd\"", actions);
		} catch (InvocationTargetException e) {
			assertEquals(ConfigException.class, e.getCause().getClass());
			return e.getCause().getMessage().replace("com.garbenex.web.ConfigException: ", "");
		}
		fail("loaded: " + actions);
		return null;
	}

	@Test
	public void badConfigsStopLoading() throws Exception {
		String action = "com.garbenex.web.CMVCConfigTest$Action";
		assertEquals("attribute 'class' for 'actions' is blank", loadError("<action class=\" \" path=\"/a\"/>"));
		assertEquals("attribute 'path' for 'actions' is blank", loadError("<action class=\"" + action + "\" path=\"\"/>"));
		assertEquals("load class failed: no.Such", loadError("<action class=\"no.Such\" path=\"/a\"/>"));
		assertEquals("java.lang.String is not type of com.garbenex.web.XAction", loadError("<action class=\"java.lang.String\" path=\"/a\"/>"));
		assertEquals("scope config 'session' for class '" + action + "' is not in 'singleton' or 'prototype'",
				loadError("<action class=\"" + action + "\" path=\"/a\" scope=\"session\"/>"));
		assertEquals("duplicated method 'list' config for action '" + action + "'",
				loadError("<action class=\"" + action + "\" path=\"/a\"><method name=\"list\"/><method name=\"list\"/></action>"));
		assertEquals("action method 'go' should be empty parameters 'com.garbenex.web.CMVCConfigTest$WithParameter'",
				loadError("<action class=\"com.garbenex.web.CMVCConfigTest$WithParameter\" path=\"/a\"/>"));
		assertEquals("return type for method 'go' of 'com.garbenex.web.CMVCConfigTest$OtherReturn' must be 'com.garbenex.web.ActionForward'",
				loadError("<action class=\"com.garbenex.web.CMVCConfigTest$OtherReturn\" path=\"/a\"/>"));
	}

	@Test
	public void fileWithOnlyASystemIdLoads() throws Exception {
		CMVCConfig config = new CMVCConfig();
		parse(config, "SYSTEM \"" + CMVCConfig.class.getResource("/drx-mvc-1.4.dtd") + "\"", "<action class=\"com.garbenex.web.CMVCConfigTest$Action\" path=\"/a\"/>");
		assertNotNull(config.findAction("/a"));
	}
}
