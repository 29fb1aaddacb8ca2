package com.garbenex.web.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class JsonFactoryTest {

	public static class Bean {
		public String getName() {
			return "b";
		}
		public boolean isOk() {
			return true;
		}
		public int[] getNumbers() {
			return new int[] {1, 2};
		}
		public void setIgnored(String ignored) {
		}
	}

	private static String json(Object value) {
		return JsonFactory.newInstance().toJson(value);
	}

	@Test
	public void scalars() {
		assertEquals("\"\"", json(null));
		assertEquals("12", json(12));
		assertEquals("1.5", json(1.5d));
		assertEquals("true", json(true));
		assertEquals("\"a\\\"b\\\\c\\nd\\te\\u0001\"", json("a\"b\\c\nd\te\u0001"));
		assertEquals("\"" + new Date(0).toLocaleString() + "\"", json(new Date(0)));
	}

	@Test
	public void containersAndArrays() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("a", Arrays.asList(1, "x"));
		map.put("b", Collections.emptyMap());
		map.put("c\"d", 1);
		assertEquals("{\"a\":[1,\"x\"],\"b\":{},\"c\\\"d\":1}", json(map));
		assertEquals("[1,2]", json(new int[] {1, 2}));
		assertEquals("[true,false]", json(new boolean[] {true, false}));
		assertEquals("[1,2]", json(new short[] {1, 2}));
		assertEquals("[1,2]", json(new long[] {1, 2}));
		assertEquals("[1.5]", json(new double[] {1.5}));
		assertEquals("[1.5]", json(new float[] {1.5f}));
		assertEquals("[\"a\",\"\",3]", json(new Object[] {"a", null, 3}));
	}

	@Test
	public void beansAndDatePatternAtAnyDepth() {
		assertEquals("{\"name\":\"b\",\"numbers\":[1,2],\"ok\":true}", json(new Bean()));
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(0));
		assertEquals("{\"d\":[\"" + day + "\"]}", JsonFactory.newInstance("yyyy-MM-dd").toJson(Collections.singletonMap("d", Arrays.asList(new Date(0)))));
	}
}
