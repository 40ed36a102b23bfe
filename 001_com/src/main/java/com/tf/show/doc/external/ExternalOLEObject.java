/*
 * Pairs an OLE embed container with its storage record as an external object; equals compares only
 * the storage records, so the exEmbed containers play no part in equality.
 */
package com.tf.show.doc.external;

import com.tf.drawing.filter.MContainer;
import com.tf.show.doc.binaryrecord.ExOleObjStg;

public final class ExternalOLEObject extends ExternalObject {
    public MContainer exEmbed;
    public ExOleObjStg data;
    

    public ExternalOLEObject(MContainer exEmbed, ExOleObjStg data) {
        this.exEmbed = exEmbed;
        this.data = data;
    }
    
    @Override
    public final boolean equals(Object obj) {
        boolean equals = false;
        
        if (obj instanceof ExternalOLEObject) {
            ExternalOLEObject ExtOLE = (ExternalOLEObject)obj;
            equals = this.data.equals(ExtOLE.data);
        }    
        
        return equals;
    }
}
