/*
 * Runtime field annotation for XML attributes: value names the attribute (empty means field name),
 * outputNullValue still writes null values.
 */
package com.gardaria.android.libutility.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( { ElementType.FIELD } )
public @interface XmlAttribute
{
	String value() default "";
	public String[] allowedValues() default {};
	boolean outputNullValue() default false;
}
