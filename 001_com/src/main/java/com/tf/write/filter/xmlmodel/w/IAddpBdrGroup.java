package com.tf.write.filter.xmlmodel.w;

/**
 * Groups paragraph-level element containers and declares no members of its own.
 */
public interface IAddpBdrGroup extends IParaLevelElementContainer{

}
