/*
 * Holds the document's list tables and writes them as one w:lists element. All picture bullets
 * come first, then all list definitions, then all list instances, each group in insertion order.
 * In paste mode the element is wrapped in StartFragment and EndFragment processing instructions.
 * get_listDef resolves a definition by id, which W_listPr uses to turn a list's ilst into its
 * definition.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public final class W_lists implements IXMLExporter {
    public int picBulletId = 0;
    public Vector/*<W_listPicBullet>*/ _listPicBullets = new Vector/*<W_listPicBullet>*/();
    public Vector/*<W_listDef>*/ _listDefs = new Vector/*<W_listDef>*/();
    public Vector/*<W_list>*/ _lists = new Vector/*<W_list>*/();
    public boolean _pasteMode = false;

    public W_lists() {
    }

    public final void exportXML(W_wordDocument wDoc, SimpleXmlSerializer out) throws InvalidFormatException, IOException {
        if (_pasteMode)
            out.writeProcessingInstruction("StartFragment");
        out.writeStartElement("w:lists");

        // In debug builds every list must reference an existing definition. The inner scan stops
        // at the first id equal to the list's ilst, and j reaching the end means no match.
        if (Debug.DEBUG) {
            for (int i = 0; i < _lists.size(); i++) {
                W_list list = (W_list) _lists.elementAt(i);
                int j = 0;
                for (; j < _listDefs.size(); j++) {
                    if (((W_listDef) _listDefs.elementAt(j))._listDefId == list.get_ilst().intValue()) {
                        break;
                    }
                }
                Debug.ASSERT(j < _listDefs.size(), true);
            }
        }

        for (int i = 0; i < _listPicBullets.size(); i++) {
            ((W_listPicBullet) _listPicBullets.elementAt(i)).exportXML(wDoc, out);
        }
        for (int i = 0; i < _listDefs.size(); i++) {
            ((W_listDef) _listDefs.elementAt(i)).exportXML(wDoc, out);
        }
        for (int i = 0; i < _lists.size(); i++) {
            ((W_list) _lists.elementAt(i)).exportXML(wDoc, out);
        }
        out.writeEndElement();
        if (_pasteMode)
            out.writeProcessingInstruction("EndFragment");
    }

    public final void add_listDef(W_listDef pListdef) {
        _listDefs.addElement(pListdef);
    }

    /**
     * Returns the first definition with the given id, or null when none matches; a later duplicate
     * id is never returned.
     */
    public final W_listDef get_listDef(int lid) {
	for (Iterator iter = _listDefs.iterator(); iter.hasNext();) {
	    W_listDef listDef = (W_listDef) iter.next();
	    if (listDef._listDefId == lid)
		return listDef;
	}
        return null;
    }

    public final void add_list(W_list pList) {
        _lists.addElement(pList);
    }
}
