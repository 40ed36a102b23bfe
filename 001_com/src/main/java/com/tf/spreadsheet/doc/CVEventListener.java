package com.tf.spreadsheet.doc;

import java.beans.PropertyChangeListener;

/**
 * Property change listener for document events.
 */
public interface CVEventListener extends PropertyChangeListener{
}
