/*
 * Container of external-object records whose clone builds a copy of every child.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

/**
 * ExObjList
 */
public final class ExObjList extends MContainer {

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public ExObjList(MHeader header) {
        super(header);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public final Object clone() {
        ExObjList rt = new ExObjList((MHeader)getHeader().clone());

        for (int i = 0; i < children.length; i++) {
            // The child's header decides the cast, and each container or atom is cloned with its
            // own clone method, then added to the new list in the original order.
            if (children[i].getHeader().isContainer()) {
                rt.addChild((MContainer)((MContainer)children[i]).clone());
            } else {
                rt.addChild((MAtom)((MAtom)children[i]).clone());
            }
        }
        return rt;
    }
}
