package com.tf.thinkdroid.calc.util;

import com.tf.spreadsheet.doc.CVEvent;

/**
 * <p>
 * <dl>
 * <dt><b>info:</b></dt>
 * <dd>a mutable observable object. it doesn't provide setter method.</dd>
 * </dl>
 * </p>
 */
public final class CVMutableEvent extends CVEvent {
    /**
     * Pooled, reusable event; CVEvent gets a placeholder source because the real values live in
     * this class's own fields.
     */
    private static final long serialVersionUID = 7253472942200156618L;
    private static final Object FAKE_SOURCE = new Object();
    private static CVMutableEvent poolTop;
    private static int poolSize = 0;
    private static final Object poolLock = new Object();
    
    private Object newValue, oldValue, source;
    private String propertyName;
    
    /** internal resource in pool. */
    private CVMutableEvent next;
    
    /** true if this instance is in pool. */
    private boolean pooled;
    
    private CVMutableEvent() {
        // FAKE_SOURCE keeps the superclass from ever seeing a null source; the getters below read
        // this class's fields instead.
        super(FAKE_SOURCE, null, null, null);
    }
    
    public CVMutableEvent(Object source) {
        this();
        
        this.source = source;
    }
    
    /**
     * get a CVMutableEvent from pool or construct a new one.
     * @return CVMutableEvent
     */
    private static CVMutableEvent obtain() {
        // The pool is a singly linked stack shared across threads, so every push and pop holds
        // poolLock.
        synchronized (poolLock) {
            if (poolTop != null) {
                CVMutableEvent pop = poolTop;
                poolTop = pop.next;
                // Unlink and unmark on pop so a reused instance no longer looks discarded.
                pop.next = null;
                pop.pooled = false;
                poolSize--;
                
                return pop;
            }
        }
        return new CVMutableEvent();
    }
    
    /**
     * get an event from pool (or a new one) filled with the given values.
     * @param source
     * @param propertyName
     * @param oldValue
     * @param newValue
     * @return CVMutableEvent
     */
    public static CVMutableEvent obtain(Object source, String propertyName, Object oldValue, Object newValue) {
        CVMutableEvent result = obtain();
        
        // Raises only if the pool handed out an instance still marked pooled, which obtain()
        // itself never leaves set.
        if (result.pooled) {
            throw new IllegalStateException("this is a discarded event. please obtain or create a instance");
        }
        
        result.source = source;
        result.propertyName = propertyName;
        result.oldValue = oldValue;
        result.newValue = newValue;
        // Clears the propagation id so a reused event does not carry the previous dispatch's id.
        result.setPropagationId(null); // initialize propagation id.
        
        return result;
    }
    
    /**
     * Returns the Newvalue.
     * 
     * @return the new value.
     */
    @Override
    public final Object getNewValue() {
        return newValue;
    }

    /**
     * Returns the Oldvalue.
     * 
     * @return the old value.
     */
    @Override
    public final Object getOldValue() {
        return oldValue;
    }

    /**
     * Returns the PropertyName.
     * 
     * @return the property name.
     */
    @Override
    public final String getPropertyName() {
        return propertyName;
    }

    /**
     * Returns the Source.
     * 
     * @return the source.
     */
    @Override
    public final Object getSource() {
        return source;
    }
    
    /**
     * 
     * refresh all fields.
     * <p>
     *  initialize propagation id, old value. and mutable assigned values are change. 
     * </p>
     * @param propertyName
     * @param oldValue ignored; the old value is always cleared.
     * @param newValue
     * @return CVMutableEvent
     */
    public final CVMutableEvent mutate(String propertyName, Object oldValue, Object newValue) {
        // After recycle the instance belongs to the pool; mutating it would corrupt whatever gets
        // it next.
        if (pooled) {
            throw new IllegalStateException("this is a discarded event. please obtain or create a instance");
        }
        
        this.propertyName = propertyName;
        this.oldValue = null;
        this.newValue = newValue;
        this.setPropagationId(null);
        
        return this;
    }

    /**
     * insert back into pool. 
     */
    public final void recycle() {
        synchronized (poolLock) {
            // At most 10 instances are kept; beyond that the event is just dropped to the garbage
            // collector.
            if (poolSize < 10) {
                // initialize all references.
                source = propertyName = null;
                oldValue = newValue = null;
                
                next = poolTop;
                poolTop = this;
                pooled = true;
                poolSize++;
            }
        }
    }
    
}
