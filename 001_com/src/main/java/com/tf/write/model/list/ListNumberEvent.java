/*
 * Describes a list membership change for one paragraph, where type 0 means add, 1 remove and 2
 * change; toString prints that tag, or ADD for any other value, then the paragraph.
 */
package com.tf.write.model.list;

import com.tf.write.model.Story;

public final class ListNumberEvent {

	private Story.Element paragraph = null;
	private int eventType = 0;
	
	
	public ListNumberEvent(Story.Element p, int eventType) {
		paragraph = p;
		this.eventType = eventType;
	}
	
	public final String toString() {
		String type = "ADD"; 
		
		switch (eventType) {
		case 0 : type = "ADD"; break;
		case 1 : type = "REMOVE"; break;
		case 2 : type = "CHANGE"; break;
		}
		
		return "["+type+"] , "+paragraph;
	}
	
}
