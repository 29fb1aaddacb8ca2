package com.garbenex.web;

final class CConfigFactory implements IConfigFactory {
	
	private static final CConfigFactory factory = new CConfigFactory() ;
	
	private CMVCConfig mvcConfig = null ;
	
	public static CConfigFactory getFactory(){
		return factory ;
	}
	
	public synchronized CMVCConfig getMvcConfig() throws ConfigException {
		if (mvcConfig == null) {
			CMVCConfig config = new CMVCConfig() ;
			config.load() ;
			mvcConfig = config ;
		}
		return mvcConfig ;
	}
}
