package com.tf.show.doc.text.event;

import java.util.EventObject;

/**
 * An event which indicates that a state change has occured.
 *
 */

public final class ChangeEvent extends EventObject {

    /**
     * Constructs a ChangeEvent object.
     *
     * @param source the Object that is the source of the event (typically <code>this</code>)
     */
    public ChangeEvent(Object source) {
        // EventObject rejects a null source with IllegalArgumentException, so the event always has
        // a source.
        super(source);
    }

}
