package com.tf.write.model.event;

import java.lang.reflect.Array;
import java.util.EventListener;

/**
 * Holds listeners together with the listener type they were added under. The list is kept as an
 * array of (type, listener) pairs that is replaced on every change, so a caller that walks the
 * array returned by getListenerList is not disturbed by listeners added or removed meanwhile.
 */
public class EventListenerList {

    private static final Object[] NULL_ARRAY = new Object[0];

    private Object[] listenerList = NULL_ARRAY;

    /**
     * @return the pairs of listener type and listener, in the order added; must not be changed
     */
    public Object[] getListenerList() {
        // This is the array itself, not a copy. add and remove replace it rather than change it.
        return listenerList;
    }

    /**
     * @return the listeners added under type t, in the order added
     */
    @SuppressWarnings("unchecked")
    public <T extends EventListener> T[] getListeners(Class<T> t) {
        // Both loops read this one snapshot, so this unsynchronized read stays consistent while
        // add or remove swap the array.
        Object[] lList = listenerList;
        int n = 0;
        for (int i = lList.length - 2; i >= 0; i -= 2) {
            // Types are matched by identity. Listeners added under another type, even a subtype,
            // are not counted.
            if (lList[i] == t) {
                n++;
            }
        }
        // The array is created with element type t, so the cast to T[] is a real array of that
        // type.
        T[] result = (T[]) Array.newInstance(t, n);
        int j = 0;
        for (int i = 0; i < lList.length; i += 2) {
            if (lList[i] == t) {
                result[j++] = (T) lList[i + 1];
            }
        }
        return result;
    }

    public synchronized <T extends EventListener> void add(Class<T> t, T l) {
        // A null listener is never stored, so entries i + 1 are never null.
        if (l == null) {
            return;
        }
        int i = listenerList.length;
        Object[] tmp = new Object[i + 2];
        System.arraycopy(listenerList, 0, tmp, 0, i);
        tmp[i] = t;
        tmp[i + 1] = l;
        listenerList = tmp;
    }

    /**
     * Removes the last addition of l under type t, if any.
     */
    public synchronized <T extends EventListener> void remove(Class<T> t, T l) {
        if (l == null) {
            return;
        }
        int index = -1;
        // The search runs from the end, so with duplicates the latest addition goes first.
        // Listeners match by equals, types by identity.
        for (int i = listenerList.length - 2; i >= 0; i -= 2) {
            if (listenerList[i] == t && listenerList[i + 1].equals(l)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            Object[] tmp = new Object[listenerList.length - 2];
            System.arraycopy(listenerList, 0, tmp, 0, index);
            // When the pair was last, index equals tmp.length and nothing follows it to copy.
            if (index < tmp.length) {
                System.arraycopy(listenerList, index + 2, tmp, index, tmp.length - index);
            }
            // An emptied list shares the single empty array.
            listenerList = (tmp.length == 0) ? NULL_ARRAY : tmp;
        }
    }
}
