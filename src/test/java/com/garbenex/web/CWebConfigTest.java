package com.garbenex.web;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.lang.reflect.Proxy;

import javax.servlet.ServletContext;

import org.junit.Test;

public class CWebConfigTest {

	@Test
	public void webXmlReadWhenTheAppHasNoRealPath() {
		ServletContext application = (ServletContext)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ServletContext.class },
				(proxy, method, args) -> "getResourceAsStream".equals(method.getName()) ? new FileInputStream("src/test/webapp" + args[0]) : null);
		CWebConfig.createInstance(application);
		assertEquals("*.do", CWebConfig.getInstance().getServletMapping("action"));
		assertEquals("utf-8", CWebConfig.getInstance().getServletInitParam("action", "charset"));
	}
}
