/*
 * Callback with no arguments that ListNumberManager calls whenever list membership or numbering
 * changes.
 */
package com.tf.write.model.list;

import java.util.EventListener;

public interface ListNumberListener extends EventListener {

	public void updateList() ;
	
}
