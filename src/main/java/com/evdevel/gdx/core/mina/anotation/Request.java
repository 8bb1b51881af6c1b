/*
 * Runtime annotation naming a message; Client.regist indexes methods carrying it so pushed lines
 * with that "do" name call them.
 */
package com.evdevel.gdx.core.mina.anotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 状态的匹配
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.TYPE, ElementType.METHOD })
public @interface Request {
	String value();
}
