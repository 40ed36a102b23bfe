package com.tf.show.doc;

import com.tf.drawing.ColorScheme;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A container class for ColorSchemes.
 * This class inherits LinkedList class
 * for testing existence of an object.
 * This avoid duplication if ColorSchemes.
 */
public class ColorSchemeLinkedList extends LinkedList {
    /*
     * (non-Javadoc)
     * @see java.util.LinkedList#add(int, java.lang.Object)
     */
    @Override
    public void add(int index, Object element) {
        // The cast picks the private overload, which holds the duplicate check, and avoids calling
        // this method again.
        add(index, (ColorScheme)element);
    }

    /*
     * (non-Javadoc)
     * @see java.util.LinkedList#add(java.lang.Object)
     */
    @Override
    public boolean add(Object o) {
        return add((ColorScheme) o);
    }

    /*
     * (non-Javadoc)
     * @see java.util.LinkedList#addFirst(java.lang.Object)
     */
    @Override
    public void addFirst(Object o) {
        ColorScheme element = (ColorScheme) o;
        if(!existScheme(element)){
            super.addFirst(element);
        }
    }

    /*
     * (non-Javadoc)
     * @see java.util.LinkedList#addLast(java.lang.Object)
     */
    @Override
    public void addLast(Object o) {
        ColorScheme element = (ColorScheme) o;
        if(!existScheme(element)){
            super.addLast(element);
        }
    }

    /**
     * {@link ColorScheme} addition method.
     * This method avoid object duplication.
     * @param scheme - a ColorScheme.
     * @return true - when operation is complete.
     *          If there is a same scheme, return false.
     */
    private boolean add(ColorScheme scheme) {
        if(existScheme(scheme)){
            return false;
        } else {
            // Reached only when no equal scheme is present.
            return super.add(scheme);
        }
    }

    /*
     * (non-Javadoc)
     * @see java.util.LinkedList#add(int, java.lang.Object)
     */
    private void add(int index, ColorScheme element) {
        // A duplicate is skipped silently with no signal to the caller.
        if(!existScheme(element)){
            super.add(index, element);
        }
    }

    /*
     * (non-Javadoc)
     * @see java.util.LinkedList#addAll(java.util.Collection)
     */
    @Override
    public boolean addAll(Collection c) {
        for (Iterator iterator = c.iterator(); iterator.hasNext();) {
            ColorScheme _element = (ColorScheme) iterator.next();
            add(_element);
        }
        // Always returns true, even when every element was a duplicate and nothing was added.
        return true;
    }

    /*
     * (non-Javadoc)
     * @see java.util.LinkedList#addAll(int, java.util.Collection)
     */
    @Override
    public boolean addAll(int index, Collection c) {
        for (Iterator iterator = c.iterator(); iterator.hasNext();) {
            ColorScheme _element = (ColorScheme) iterator.next();
            // The index moves forward only past an element that was inserted; a skipped duplicate
            // takes no slot.
            if(!existScheme(_element)){
                super.add(index++, _element);
            }
        }
        return true;
    }

    /**
     * {@link ColorScheme} existence test method.
     * @param scheme - A ColorScheme object.
     * @return true - When there is a same object.
     *          false - When there isn't any same object.
     */
    private boolean existScheme(ColorScheme scheme) {
        boolean flag = false;
        // Linear scan: each insert costs O(n), so a bulk add is O(n²).
        for (Iterator iterator = iterator(); iterator.hasNext();) {
            Object object = iterator.next();
            if(scheme.equals(object)){
                flag = true;
                break;
            }
        }
        return flag;
    }
}
