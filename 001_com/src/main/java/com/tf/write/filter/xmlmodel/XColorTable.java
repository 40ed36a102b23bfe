package com.tf.write.filter.xmlmodel;

import com.tf.write.model.struct.AutoableColor;

/**
 * XML Attribute 가능한 색에 대한 객체 풀을 초기화한다.
 */
public final class XColorTable {
	private static ObjectPool colorPool = new ObjectPool();

    public static final AutoableColor getXColorInstance(AutoableColor c) {
        // AUTO is returned as is and never pooled.
        if (c == AutoableColor.AUTO) {
            return c;
        }

        // Equal colors share one pooled instance while it is still in use.
        return (AutoableColor) colorPool.getInstance(c);
    }
}
