package com.tf.show.doc.text.event;

import java.util.EventListener;

/**
 * ChangeListener
 * 
 */
public interface ChangeListener extends EventListener {

    /**
     * Invoked when the target of the listener has changed its state.
     */
    public void stateChanged();

}
