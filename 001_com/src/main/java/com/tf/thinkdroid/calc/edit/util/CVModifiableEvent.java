/*
 * Hands out property-change events from a small shared free list so callers can reuse instances
 * instead of allocating new ones. The public obtain takes a pooled event or creates one, then
 * fills its source, property name and old and new values. recycle clears those fields and pushes
 * the event back. The list is a stack linked through next, with poolTop as its head and poolSize
 * as its length, and both are changed only while holding poolLock.
 */
package com.tf.thinkdroid.calc.edit.util;

import com.tf.spreadsheet.doc.CVEvent;

public final class CVModifiableEvent extends CVEvent
{
    /**
     * Link to the event below this one in the free stack; it is used only while the event sits in
     * the pool.
     */
    private CVModifiableEvent  next;
    /**
     * Set by recycle when the event is pushed and cleared by obtain when it is popped.
     */
    private boolean                     pooled;

    private static final long           serialVersionUID = 7253472942200156618L;

    private static CVModifiableEvent    poolTop;
    private static int                  poolSize = 0;
    /**
     * Cap on pooled events; with ten already pooled, recycle leaves the pool unchanged.
     */
    private static final int            MAX_POOL_SIZE = 10;
    private static Object               poolLock = new Object();
    private final    static Object      FAKE_SOURCE = new Object();

    private String                      propertyName;
    private Object                      source;
    private Object                      oldValue;
    private Object                      newValue;

    /**
     * getSource is overridden to return this class's own source field, so the placeholder given to
     * the superclass is never returned by this class's getters.
     */
    private CVModifiableEvent()
    {
        super(FAKE_SOURCE, null, null, null); // for avoid the throwing exception of super's constructor.
    }

    /**
     * Pops the stack head, or allocates a new event when the stack is empty, all under the lock so
     * head and size stay consistent across threads.
     */
    private static CVModifiableEvent obtain()
    {
        CVModifiableEvent ret;

        synchronized(poolLock)
        {
            if (poolTop == null)
            {
                ret = new CVModifiableEvent();
            }
            else
            {
                ret = poolTop;
                poolTop = ret.next;
                poolSize--;
                ret.pooled = false;
            }
        }

        return ret;
    }

    public static CVModifiableEvent obtain(Object source, String propertyName, Object oldValue, Object newValue)
    {
        CVModifiableEvent event = obtain();

        if (event.pooled) {
            throw new IllegalStateException("this is a discarded event. please obtain or create a instance");
        }

        // Fields are filled outside the lock because the popped event is no longer reachable from
        // the pool.
        event.source = source;
        event.propertyName = propertyName;
        event.oldValue = oldValue;
        event.newValue = newValue;
        return event;
    }

    public final Object getNewValue()
    {
        return newValue;
    }

    public final Object getOldValue()
    {
        return oldValue;
    }

    public final String getPropertyName()
    {
        return propertyName;
    }

    public final Object getSource()
    {
        return source;
    }

    /**
     * When the pool is full the event is neither cleared nor kept and keeps its current values.
     */
    public final void recycle() 
    {
        synchronized(poolLock)
        {
            if (poolSize < MAX_POOL_SIZE)
            {
                source      = null;
                propertyName= null;
                oldValue    = null;
                newValue    = null;
    
                poolSize++;
                next = poolTop;
                poolTop = this;

                pooled = true;
            }
        }
    }
}
