/*
 * Exposes the CWebConfig singleton publicly; returns null until CWebConfig.createInstance has run.
 */
package com.garbenex.web;

public final class CWebConfigFactory {
	
	public static IWebConfig getWebConfig(){
		return CWebConfig.getInstance() ;
	}

}
