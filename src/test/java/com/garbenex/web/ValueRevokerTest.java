package com.garbenex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class ValueRevokerTest {

	private static Object convert(String value, Class<?> type) {
		return ValueRevoker.newInstance().toObject(value, type, null, null, null);
	}

	@Test
	public void numbersAndBooleansAndTheirFailure() {
		assertEquals(12, convert("12", int.class));
		assertEquals(12L, convert("12", Long.class));
		assertEquals(1.5d, convert("1.5", double.class));
		assertEquals(true, convert("true", boolean.class));
		assertEquals(false, convert("yes", Boolean.class));
		assertEquals(0, convert("x", int.class));
		assertEquals(0L, convert("x", long.class));
	}

	@Test
	public void datesByTheirForm() throws Exception {
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-01-02 03:04:05"), convert("2020-01-02 03:04:05", java.util.Date.class));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-02"), convert("2020-01-02", java.util.Date.class));
		assertEquals(new SimpleDateFormat("HH:mm:ss").parse("03:04:05"), convert("03:04:05", java.util.Date.class));
		assertNull(convert("2020/01/02", java.util.Date.class));
		assertEquals(java.sql.Date.valueOf("2020-01-02"), convert("2020-01-02", java.sql.Date.class));
		assertEquals(java.sql.Time.valueOf("03:04:05"), convert("03:04:05", java.sql.Time.class));
		assertEquals(java.sql.Timestamp.valueOf("2020-01-02 03:04:05"), convert("2020-01-02 03:04:05", java.sql.Timestamp.class));
	}

	@Test
	public void stringsAndOtherTypes() {
		assertEquals("a", convert("a", String.class));
		assertEquals("a", convert("a", StringBuilder.class).toString());
		assertEquals("a", convert("a", StringBuffer.class).toString());
		assertNull(convert("a", Object.class));
	}
}
