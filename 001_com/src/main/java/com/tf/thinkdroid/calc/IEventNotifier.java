/*
 * Declares a single callback that receives a property change event.
 */
package com.tf.thinkdroid.calc;

import java.beans.PropertyChangeEvent;

public interface IEventNotifier {

	void fireEvent(PropertyChangeEvent event);
}
