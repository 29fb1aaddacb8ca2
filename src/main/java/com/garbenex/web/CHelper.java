package com.garbenex.web;

import java.io.PrintWriter;
import java.io.StringWriter;

final class CHelper {
	
	static String readException(Throwable exception){
		StringWriter text = new StringWriter() ;
		exception.printStackTrace(new PrintWriter(text)) ;
		return text.toString() ;
	}
}
