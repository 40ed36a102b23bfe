/*
 * Notified with the clicked button when its popup opens, and again after that popup is dismissed.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

public interface IStateConnector {
	void connect(Object item);
	void disconnect();
}
