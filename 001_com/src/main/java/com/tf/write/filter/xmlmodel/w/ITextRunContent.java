package com.tf.write.filter.xmlmodel.w;

/**
 * A run's contents which is textType.
 */
public interface ITextRunContent extends IRunContent {

}
