package com.garbenex.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * action注解接口,类级别，配置action的基本信息
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Action {
	/**
	 * 映射地址
	 */
	public String path();
	/**
	 * 控制器类的作用域
	 */
	public Scope scope() default Scope.singleton;
	/**
	 * 基本地址
	 */
	public String base() default "";
}
