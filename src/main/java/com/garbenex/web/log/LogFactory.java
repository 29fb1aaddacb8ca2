/*
 * Chooses once, at class load, between Log4j and the java.util.logging fallback, then hands out
 * Logger objects for that choice. The static block tries this class's own loader, then the thread
 * context loader, to find org.apache.log4j.Logger. Any failure, including having no loader at all,
 * leaves logclass null and selects LoggerForJDK, so both getLogger methods only ever see one of
 * those two classes.
 */
package com.garbenex.web.log;

/**
 * 
 * 日志记录接口Logger的工厂
 * 
 */

public abstract class LogFactory {
	static private Class<?> logclass=null;
	
	static {
		ClassLoader loader=null;
		try {
			loader = LogFactory.class.getClassLoader();
		}catch(Exception e){}
		if(loader==null){
			try {
				loader = Thread.currentThread().getContextClassLoader();
			}catch(Exception e){}
		}
		try {
			logclass=loader.loadClass("org.apache.log4j.Logger");
		}catch(Exception e){}
		if(logclass==null){
			logclass=LoggerForJDK.class;
		}
	}

	/**
	 * 返回指定类的Logger的对象的实例
	 * @param clazz 指定类的class
	 * @return Logger
	 */
	static public Logger getLogger(Class<?> clazz){
		if(logclass.equals(LoggerForJDK.class)){
			return new LoggerForJDK(clazz);
		}
		return new LoggerForLog4j(clazz,logclass);
	}

	/**
	 * 获得指定Logger的对象的实例
	 * @param name 名字
	 * @return Logger
	 */
	static public Logger getLogger(String name){
		if(logclass.equals(LoggerForJDK.class)){
			return new LoggerForJDK(name);
		}
		return new LoggerForLog4j(name,logclass);
	}

	@SuppressWarnings("unused")
	private LogFactory(){}
}
