/*
 * Runtime parameter annotation whose value BaseClient.getParams passes to JsonCovert.covert to
 * build that argument.
 */
package com.evdevel.gdx.core.mina.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数映射
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {
	String value();
}
