/*
 * Keeps listeners in a tree: each node has its own listener list and child nodes keyed by
 * IShape.Key, both created lazily on first add. fireModelChange notifies the current node's
 * listeners, then moves to the child under the event's key and repeats. A keyed listener therefore
 * hears only events for that key, while root listeners hear all of them.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * property change 이벤트를 IShape의 계층적 구조를 그대로 표현한다.
 */
public class DrawingChangeSupport implements Cloneable {

    protected Hashtable<IShape.Key,DrawingChangeSupport> children;
    protected List<DrawingModelListener> listeners;

    public final void addModelListener(DrawingModelListener l) {
        if(listeners==null){
            listeners = new ArrayList<DrawingModelListener>();
        }
        listeners.add(l);
    }

    public final void addModelListener(IShape.Key key, DrawingModelListener l) {
        if(children==null){
            children = new Hashtable<IShape.Key,DrawingChangeSupport>();
        }

        DrawingChangeSupport support = children.get(key);
        if (support == null) {
            support = new DrawingChangeSupport();
            children.put(key, support);
        }
        support.addModelListener(l);
    }

    public final void removeModelListener(DrawingModelListener l) {
        if (listeners != null)
            listeners.remove(l);
    }

    public final void removeModelListener(IShape.Key key, DrawingModelListener l) {
        if (children != null) {
            DrawingChangeSupport support = children.get(key);
            if (support != null) {
                support.removeModelListener(l);
                // Drops the child once its list is empty, so later fires stop at this node.
                if (support.listeners.size() == 0) children.remove(key);
            }
        }
    }

    public final void removeAllListener() {
        if (listeners != null) {
            listeners.clear();

            if (children != null) {
                Iterator<IShape.Key> iterator = children.keySet().iterator();
                while (iterator.hasNext()) {
                    DrawingChangeSupport value = children.get(iterator.next());
                    value.removeAllListener();
                }
            }
            
            // Nulling both lets the next addModelListener rebuild them lazily.
            listeners = null;
            children = null;
            
        }
    }

    public final void fireModelChange(DrawingModelEvent e) {
        IShape.Key key;
        DrawingChangeSupport support = this;
        do {
            final List<DrawingModelListener> list = support.listeners;
            if (list != null){
                for(DrawingModelListener l : list){
                    l.propertyChanged(e);
                }
            }
            
            if(support.children==null) break;
            
            // The same key selects the child at every level, so a batch event keyed
            // IShape.PROPERTIES reaches only root listeners and those registered for that key.
            key = e.getKey();
            support = support.children.get(key);
        } while (support != null);
    }
}
