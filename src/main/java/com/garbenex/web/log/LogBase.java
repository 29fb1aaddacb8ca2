/*
 * Renders a Throwable's printed stack trace as a String for its subclasses.
 */
package com.garbenex.web.log;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/**
 * 
 * 读取Throwable中的信息
 */
class LogBase {
	
	String readException(Throwable exception){
		ByteArrayOutputStream outstream=new ByteArrayOutputStream();
		try {
			PrintWriter writer = new PrintWriter(outstream);
			exception.printStackTrace(writer);
			// Without this flush the writer's buffered text would not reach the byte stream before
			// it is read.
			writer.flush();
		}catch(Exception e){
		}
		return new String(outstream.toByteArray());
	}
}
