/*
 * A Vector of W_tab entries whose equals ignores order and whose clone returns another HTabVector.
 */
package com.tf.write.filter.xmlmodel.w;

import java.util.Enumeration;
import java.util.Vector;

public class HTabVector extends Vector<W_tab> implements Cloneable{

    public final boolean hasEqualTab(W_tab tab){
        for(Enumeration<W_tab> en = elements(); en.hasMoreElements();){
            if(en.nextElement().equals(tab))
                return true;
        }
        return false;
    }

    /**
     * Shallow copy: the new vector holds the same W_tab objects, not copies of them.
     */
    public Object clone(){
        HTabVector vector = new HTabVector();

        for(int i=0;i<size();i++)
            vector.addElement(elementAt(i));

        return vector;
    }

    public boolean equals(Object o){
        if(o == null || !(o instanceof HTabVector))
            return false;

        HTabVector vector = (HTabVector)o;
        if(size() != vector.size())
            return false;

        // Order doesn't matter here. Each tab in this vector only needs some equal tab anywhere in
        // the other vector, which hasEqualTab finds by a linear scan.
        for(int i=0; i < size() ;i++){
            W_tab tab = elementAt(i);
            if(!vector.hasEqualTab(tab))
                return false;
        }

        return true;
    }
}
