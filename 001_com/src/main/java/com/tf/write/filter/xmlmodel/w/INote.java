package com.tf.write.filter.xmlmodel.w;

/**
 * Is both a paragraph-level container and run content, with no members of its own.
 */
public interface INote extends IAddpBdrGroup, IRunContent{

}
