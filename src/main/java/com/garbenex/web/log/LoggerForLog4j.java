/*
 * Forwards the Logger calls to Log4j purely by reflection, so this code compiles and runs without
 * Log4j on the classpath. A constructor obtains the underlying logger through the static
 * getLogger(String) or getLogger(Class) of the class LogFactory found. Each level method then
 * looks up the public method of the same name on every call and invokes it on that instance.
 */
package com.garbenex.web.log;

/**
 * 在Log4j可用的情况下，Log4j的相关的代理，通过反射的方式实现搜索实现
 *
 */

class LoggerForLog4j extends LogBase implements Logger {
	private final Class<?> logclass;
	/**
	 * Stays null if getLogger could not be called. Invoking an instance method on null then
	 * throws, and the log helpers swallow that, so every later call does nothing.
	 */
	private Object instance =null;
	
	/**
	 * These strings must equal the logger class's method names, because they are resolved with
	 * getMethod.
	 */
	static private final String name_trace= "trace";
	static private final String name_debug= "debug";
	static private final String name_info= "info";
	static private final String name_warn= "warn";
	static private final String name_error= "error";
	static private final String name_fatal= "fatal";

	/**
	 * 根据name在指定的Logger类中，立即创建一个日志，在方法不存在时，
	 * 暂时不管。后面如果有调用相关的方法，全部都是执行不了，直接放弃
	 * @param logclass 指定的Logger类的class
	 * @param name 名字
	 */
	public LoggerForLog4j(String name,Class<?> logclass){
		this.logclass=logclass;
		try {
			instance = logclass.getMethod("getLogger",new Class<?>[]{String.class})
				.invoke(null,new Object[]{name});
		}catch(Exception e){}
	}

	/**
	 * 根据clazz在指定的Logger类中，立即创建一个日志，在方法不存在时，
	 * 暂时不管。后面如果有调用相关的方法，全部都是执行不了，直接放弃
	 * @param clazz 指定class
	 * @param logclass 指定的Logger类的class
	 */
	public LoggerForLog4j(Class<?> clazz,Class<?> logclass){
		this.logclass=logclass;
		try {
			instance = logclass.getMethod("getLogger",new Class<?>[]{Class.class})
				.invoke(null,new Object[]{clazz});
		}catch(Exception e){}
	}

	/**
	 * Resolves level(Object) and invokes it. A missing method, an access failure or an exception
	 * thrown by the logger is caught and dropped.
	 */
	private void log(String level,String message){
		try {
			logclass.getMethod(level,new Class<?>[]{Object.class}).invoke(instance,new Object[]{message});
		}catch(Exception e){}
	}
	
	/**
	 * Resolves level(Object, Throwable). The message is null when only a Throwable was given.
	 */
	private void log(String level,String message,Throwable exception){
		try {
			logclass.getMethod(level,new Class<?>[]{Object.class,Throwable.class})
				.invoke(instance,new Object[]{message,exception});
		}catch(Exception e){}
	}
	
	public void trace(Object message){
        if(message instanceof Throwable){
        	// A lone Throwable goes through the two-argument form with a null message, so the
        	// logger receives it as the throwable argument instead of as the message.
        	log(name_trace,null,(Throwable)message);
        }else{
        	log(name_trace,String.valueOf(message));
        }
	}
	public void trace(Object message, Throwable exception){
		log(name_trace,String.valueOf(message),exception);
	}
	
	public void debug(Object message){
        if(message instanceof Throwable){
        	log(name_debug,null,(Throwable)message);
        }else{
        	log(name_debug,String.valueOf(message));
        }
	}
	public void debug(Object message, Throwable exception){
		log(name_debug,String.valueOf(message),exception);
	}

	public void info(Object message){
        if(message instanceof Throwable){
        	log(name_info,null,(Throwable)message);
        }else{
        	log(name_info,String.valueOf(message));
        }
	}
	public void info(Object message, Throwable exception){
		log(name_info,String.valueOf(message),exception);
	}

	public void warn(Object message){
        if(message instanceof Throwable){
        	log(name_warn,null,(Throwable)message);
        }else{
        	log(name_warn,String.valueOf(message));
        }
	}
	public void warn(Object message, Throwable exception){
		log(name_warn,String.valueOf(message),exception);
	}

	public void error(Object message ){
        if(message instanceof Throwable){
        	log(name_error,null,(Throwable)message);
        }else{
        	log(name_error,String.valueOf(message));
        }
	}
	public void error(Object message, Throwable exception) {
		log(name_error,String.valueOf(message),exception);
	}

	public void fatal(Object message ){
        if(message instanceof Throwable){
        	log(name_fatal,null,(Throwable)message);
        }else{
        	log(name_fatal,String.valueOf(message));
        }
	}
	public void fatal(Object message, Throwable exception) {
		log(name_fatal,String.valueOf(message),exception);
	}
}
