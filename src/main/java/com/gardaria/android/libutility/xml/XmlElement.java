/*
 * Runtime annotation on classes or fields for XML elements; value names the element, with empty
 * meaning the field or class simple name.
 */
package com.gardaria.android.libutility.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( { ElementType.TYPE , ElementType.FIELD } )
public @interface XmlElement
{
	String value() default "";
	boolean wrapChild() default false;
	int order() default 0;
}
