/*
 * Wraps a single LinkGoTo so it can be carried and read back through getGoToLink.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.pdf.LinkGoTo;

class LinkSpan {
    private LinkGoTo link;
    
	LinkSpan(LinkGoTo link)
	{
        this.link = link;
	}
	
	public final LinkGoTo getGoToLink()
	{
	    return link;
	}
}
