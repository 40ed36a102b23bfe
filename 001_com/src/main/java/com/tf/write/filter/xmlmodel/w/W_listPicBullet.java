/*
 * Writes a w:listPicBullet element carrying its numeric id and the picture exported by its W_pict,
 * which the constructor creates empty with id 0.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public final class W_listPicBullet implements IXMLExporter {
    
    public W_pict _pict;
    public int _listPicBulletId;

    public W_listPicBullet() {
	    this._pict = new W_pict();
	    this._listPicBulletId = 0;
	}

    public final void exportXML(W_wordDocument wDoc, SimpleXmlSerializer out)
            throws InvalidFormatException, IOException {
	
        out.writeStartElement("w:listPicBullet");
	
        out.writeAttribute("w:listPicBulletId", "" + _listPicBulletId);

        // The picture is written between the start and end tags, so it nests as the element's only
        // child.
        _pict.exportXML(wDoc, out);
	
        out.writeEndElement();
    }
}
