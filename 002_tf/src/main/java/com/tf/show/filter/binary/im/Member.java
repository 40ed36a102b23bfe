package com.tf.show.filter.binary.im;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * member field's order index annotation.
 * the BinaryRecord's property class should has this annotation.
 * the integer value is the order index.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Member {

    /**
     * the order index in the member fields.
     * @return
     */
    int value();
}
