/*
 * Marks a model field at runtime with the element name it corresponds to, so reflection can read
 * that name through value().
 */
package com.tf.show.doc.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 모델클래스의 필드에 @ElementInfo("요소명")으로 요소명을 명시한다.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ElementInfo {
	String value();
}
