package com.tf.thinkdroid.calc.view;

import java.beans.PropertyChangeListener;

/**
 * An empty interface for the calc views in order to indicate that
 * these objects implement {@link PropertyChangeListener}.
 */
public interface ICalcView extends PropertyChangeListener {

}
