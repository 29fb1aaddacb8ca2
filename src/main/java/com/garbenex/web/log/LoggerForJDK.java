/*
 * Sends the Logger calls to java.util.logging when Log4j is not found. Each one-argument method
 * routes a Throwable to its two-argument twin with an empty message. Every two-argument method
 * maps its level and funnels into the private log, which records the calling class and method.
 * Trace maps to FINER, debug to FINE, info to INFO, warn to WARNING, and both error and fatal to
 * SEVERE.
 */
package com.garbenex.web.log;

import java.util.logging.Level;

/**
 * 在Log4j不可用的情况下，Log4j在JDK中的等价的实现类
 *
 */

class LoggerForJDK extends LogBase implements Logger {
	private final String logname;
	private final java.util.logging.Logger logger;

	/**
	 * 立即创建一个name的日志
	 * @param name 名字
	 */
	public LoggerForJDK(String name){
		logname=name;
		logger=java.util.logging.Logger.getLogger(logname);
	}

	/**
	 * 立即创建一个Class类的日志
	 * @param clazz 指定类的class
	 */
	public LoggerForJDK(Class<?> clazz){
		logname=clazz.getName();
		logger=java.util.logging.Logger.getLogger(logname);
	}
	
	public void trace(Object message){
        if(message instanceof Throwable){
        	trace("",(Throwable)message);
        }else{
        	trace(message,null);
        }
	}
	public void trace(Object message, Throwable exception){
		log(Level.FINER,String.valueOf(message),exception);
	}
	
	public void debug(Object message){
        if(message instanceof Throwable){
        	debug("",(Throwable)message);
        }else{
        	debug(message,null);
        }
	}
	public void debug(Object message, Throwable exception){
		log(Level.FINE,String.valueOf(message),exception);
	}

	public void info(Object message){
        if(message instanceof Throwable){
        	info("",(Throwable)message);
        }else{
        	info(message,null);
        }
	}
	public void info(Object message, Throwable exception){
		log(Level.INFO,String.valueOf(message),exception);
	}

	public void warn(Object message){
        if(message instanceof Throwable){
        	warn("",(Throwable)message);
        }else{
        	warn(message,null);
        }
	}
	public void warn(Object message, Throwable exception){
		log(Level.WARNING,String.valueOf(message),exception);
	}

	public void error(Object message ){
        if(message instanceof Throwable){
        	error("",(Throwable)message);
        }else{
        	error(message,null);
        }
	}
	public void error(Object message, Throwable exception) {
		log(Level.SEVERE,String.valueOf(message),exception);
	}

	public void fatal(Object message ){
        if(message instanceof Throwable){
        	fatal("",(Throwable)message);
        }else{
        	fatal(message,null);
        }
	}
	public void fatal(Object message, Throwable exception) {
		log(Level.SEVERE,String.valueOf(message),exception);
	}
	
	private void log(Level level,String message,Throwable exception){
		if(logger.isLoggable(level)){
			// The stack is captured only when the level is enabled. Frame 0 is log itself and
			// frame 1 is a two-argument level method; the loop then skips further frames of this
			// class. For a caller's info("x"), the chain info(Object) -> info(Object,Throwable) ->
			// log stops at frame 3, the caller. The loop never steps past the last frame, and both
			// names stay "unknown" when the stack is too short.
			StackTraceElement[] eles =new Throwable().getStackTrace();
			String classname="unknown";
			String methodname="unknown";
			int i=2;
			while(eles!=null && i<eles.length-1 && LoggerForJDK.class.getName().equals(eles[i].getClassName())){
				i++;
			}
			if(eles!=null && eles.length>i){
				StackTraceElement stack=eles[i];
				classname=stack.getClassName();
				methodname =stack.getMethodName();
			}
			// logp takes the caller names explicitly, so records show the application code rather
			// than this wrapper.
			if(exception==null){
				logger.logp(level,classname,methodname,message);
			}else {
				logger.logp(level,classname,methodname,message,exception);
			}
		}
	}
}
