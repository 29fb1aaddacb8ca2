package com.garbenex.web.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * action方法注解接口,指定了action最终的地址
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Address {
	/**
	 * 最终的地址
	 */
	public String value() default "";
	
	/**
	 * 最终的结果地址类型
	 */
	public Type type() default Type.dispatcher;
}
