/*
 * Provides a lazily created singleton that reads a bundled script from the classpath once and
 * keeps its UTF-8 text. It tries the absolute path via this class, then the relative path via the
 * context class loader. If neither exists the constructor throws, leaving instance null so the
 * next getInstance call retries. A read error is only logged, and getResource then returns an
 * empty string.
 */
package com.garbenex.web;

import com.garbenex.web.log.LogFactory;
import com.garbenex.web.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

final class CResourceReader {
	private static final Logger logger = LogFactory.getLogger(CResourceReader.class);
	private static final String resource_file = "/com/garbenex/web/resource/jquery-1.7.2.min.js";
	private static final String resource_file2 = "com/garbenex/web/resource/jquery-1.7.2.min.js";
	private static CResourceReader instance = null;
	public static synchronized CResourceReader getInstance() {
		if(instance == null) {
			instance = new CResourceReader();
		}
		return instance;
	}
	private StringBuffer jsBuffer = new StringBuffer();
	private CResourceReader() {
		InputStream stream = null;
		try{
			stream = CResourceReader.class.getResourceAsStream(resource_file);
		} catch(Exception e) {}
		
		if(stream == null) {
			try{
				stream = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource_file2);
			} catch(Exception e) {}
		}
		if( stream == null ) {
			throw new RuntimeException( "jquery resource is not found: " + resource_file);
		}
		
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len = 0;
			while( (len = stream.read(buf)) > 0 ) {
				out.write(buf,0,len);
			}
			stream.close();
			stream = null;
			out.close();
			jsBuffer.append( new String(out.toByteArray(), "UTF-8"));
			out = null;
		} catch (Exception e) {
			logger.error("read resource err : " + resource_file);
		}
		
	}
	public String getResource() {
		return jsBuffer.toString();
	}
}
