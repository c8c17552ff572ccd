package com.gardaria.android.libutility.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a collection or array field. value is the element name of each item (may contain
 * "%1$d" for the item index), itemType the class items are read back as.
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( { ElementType.FIELD } )
public @interface XmlList
{
	String value() default "";
	Class< ? > itemType() default Object.class;
}
