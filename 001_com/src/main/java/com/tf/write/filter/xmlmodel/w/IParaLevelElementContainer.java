package com.tf.write.filter.xmlmodel.w;

import java.util.Vector;

/**
 * Holds an ordered list of paragraph-level elements.
 */
public interface IParaLevelElementContainer {

    public void addParaLevelElement(IParaLevelElement pElt);

    public Vector<IParaLevelElement> getParaLevelElement();
}
