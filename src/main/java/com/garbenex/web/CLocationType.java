package com.garbenex.web;

enum CLocationType {
	dispatcher,
	dispatcheraction,
	redirect,
	redirectaction;
	
	public static CLocationType get(String type){
		for (CLocationType t : values()) {
			if (t.name().equalsIgnoreCase(type)) {
				return t ;
			}
		}
		return null;
	}
}
