/*
 * Groups configuration constants: element and attribute names for the MVC and Ajax configuration
 * XML. It also holds a default method name whose value equals XAction's exec method.
 */
package com.garbenex.web;

interface IConfigFactory {
	
	interface Default {
		String method_default = "exec" ;
	}

	interface MVC {
		String NODE_DRX_CONFIG = "drx-config";
		String NODE_ACTION_FILE = "action-file";
		String NODE_ACTIONS = "actions";
		String NODE_ACTION = "action";
		String NODE_METHOD = "method";
		String ATTR_SOURCE = "source";
		String ATTR_BASE = "base";
		String ATTR_CLASS = "class";
		String ATTR_PATH = "path";
		String ATTR_SCOPE = "scope";
		String ATTR_NAME = "name";
		String ATTR_ADDR = "addr";
		String ATTR_TYPE = "type";
		String ATTR_SPRING = "spring";
	}

	interface AJAX {
		String NODE_DRX_AJAX = "drx-ajax";
		String NODE_CONFIG = "config";
		String ATTR_CLASS = "class";
		String ATTR_ID = "id";
		String ATTR_SCOPE = "scope";
		String ATTR_SPRING = "spring";
	}
}
