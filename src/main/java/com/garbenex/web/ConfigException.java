package com.garbenex.web;

/**
 * 配置文件读取或解析失败时抛出
 */
public class ConfigException extends Exception {
	private static final long serialVersionUID = 2613538049328476104L;

	public ConfigException(String message) {
		super(message);
	}

	public ConfigException(Throwable cause) {
		super(cause);
	}
}
