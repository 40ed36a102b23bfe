package com.tf.show.filter.event;

import java.util.EventObject;

/**
 * Reports progress on one element as an index out of totalCount, or carries an error.
 */
public final class ShowFilterEvent extends EventObject {
	private final int totalCount;	
	private final int elementIndex;
	private final ShowFilterElement element;
    private Throwable e;

	
	/**
	 * Constructs a prototypical Event.
	 * 
	 * @param source
	 *            The object on which the Event initially occurred.
	 * @param element 
	 * @exception IllegalArgumentException
	 *                if source is null.
	 */
	public ShowFilterEvent(Object source, ShowFilterElement element) {
	    // A single element is reported as index 0 of 1.
	    this(source, element, 0, 1);
	}
	
	public ShowFilterEvent(Object source, ShowFilterElement element, int elementIndex, int totalCount) {
	    super(source);
	    
        this.element = element;
        this.elementIndex = elementIndex;
        this.totalCount = totalCount;
    }
	
	/**
	 * The throwable doubles as the event source because EventObject rejects a null source. The
	 * counts are 0 and the element is null.
	 */
	public ShowFilterEvent(Throwable e) {
        this(e, null, 0, 0);
        this.e = e;
    }

    public final Throwable getError() {
        return e;
    }

}
