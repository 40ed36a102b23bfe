/*
 * Wraps a CTHyperlink as an external object, turning its action string into a URI on demand and
 * handing equality and cloning to the wrapped hyperlink.
 */
package com.tf.show.doc.external;

import com.tf.base.TFLog;
import com.tf.show.doc.anim.CTHyperlink;

import java.net.URI;
import java.net.URISyntaxException;

public final class ExternalHyperlinkObject extends ExternalObject {
    public CTHyperlink hyperlink;

    public ExternalHyperlinkObject(CTHyperlink hlink) {
        this.hyperlink = hlink;
    }
    
    /**
     * Gets the action URL as URI object, from the CTHyperlink object.
     * @return the converted action URL; null if action is null.
     */
    public final URI getActionURI() {
        URI uri = null;
        String action = this.hyperlink.getAction();
        if ( action != null ) {
            try {
                // A malformed action string is logged as a warning, and the method then returns
                // null, the same result as a missing action.
                uri = new URI(action);
            } catch (URISyntaxException e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        return uri;
    }
    

    @Override
    public final boolean equals(Object obj) {
        boolean equals = false;
        
        if ( obj instanceof ExternalHyperlinkObject ) {
            ExternalHyperlinkObject exHL = (ExternalHyperlinkObject)obj;
            equals = this.hyperlink.equals(exHL.hyperlink);
        }
        return equals;
    }

    @Override
    public final Object clone() {
        // The copy wraps the hyperlink's own clone rather than the same reference held here.
        return new ExternalHyperlinkObject((CTHyperlink)this.hyperlink.clone());
    }
}
