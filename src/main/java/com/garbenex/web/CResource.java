/*
 * Resolves a config path to a classpath URL when constructed. A classpath: prefix in any case is
 * stripped. A leading / resolves from the classpath root, and any other path resolves through the
 * class loader. Blank or unresolved input leaves url and key null, which makes validate() false.
 */
package com.garbenex.web;

import java.net.URL;

final class CResource {
	private final String path;
	private String filepath = null;
	private URL url = null;
	private String key = null;
	
	public CResource(String path) {
		this.path = path;
		if( path == null || path.trim().length() < 1 ) {
			return;
		}
		String img = path.trim();
		String classpath = "classpath:";
		if(img.toLowerCase().startsWith(classpath)) {
			img = img.substring(classpath.length());
			img = img.trim();
			if(img.length() < 1) {
				return;
			}
		}
		URL u = null;
		if(img.startsWith("/")) {
			u = CResource.class.getResource(img);
		} else {
			u = CResource.class.getClassLoader().getResource(img);  
		}
		if(u != null) {
			this.url = u;
			filepath = u.getPath()   ;
			this.key = filepath.toLowerCase();
		}
	}
	
	public String getKey() {
		return key;
	}

	public String getPath() {
		return path;
	}

	public URL getUrl() {
		return url;
	}

	public String getFilepath() {
		return filepath;
	}
	
	public boolean validate() {
		return this.url != null;
	}

	public String toString() {
		return String.format("%s", filepath);
	}
}
