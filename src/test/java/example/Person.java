/*
 * Mutable bean with a name, age, birth date, VIP flag and note, read and written through getters
 * and setters.
 */
package example;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/** The form that FormAction binds. */
public class Person {
	private String name;
	private int age;
	private Date born;
	private boolean vip;
	/**
	 * Starts as "kept", so it holds that value until setNote is called.
	 */
	private String note = "kept";
	private String method;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public Date getBorn() {
		return born;
	}
	public void setBorn(Date born) {
		this.born = born;
	}
	public boolean isVip() {
		return vip;
	}
	public void setVip(boolean vip) {
		this.vip = vip;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getMethod() {
		return method;
	}
	/**
	 * Takes a request rather than a field value and keeps only its HTTP method, which getMethod
	 * returns; the class has no setMethod.
	 */
	public void setRequest(HttpServletRequest request) {
		this.method = request.getMethod();
	}
}
