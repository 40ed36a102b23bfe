package com.tf.show.doc.anim;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the type of a child element or attribute of an animation element. The annotated static
 * field holds the tag or attribute name; the value is the fully qualified class of its value,
 * optionally followed by alternatives in angle brackets ("Type&lt;Alt1,Alt2&gt;").
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Information {
	/**
	 * Example: "com.tf.show.doc.anim.CTTLTimeCondition". RUNTIME retention keeps it readable by
	 * reflection.
	 */
	String value();
}
