/*
 * Holds a language and a value and writes them as w:lang and w:val attributes on whatever element
 * the caller has already opened.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public final class KinsokuProperty implements IXMLExporter {

    public String _lang = null;
    public String _val = null;

    public final void set_lang(String lang) { _lang = lang; }
    /**
     * An empty language ID is ignored, so any earlier _lang stays in place.
     */
    public final void set_lang(int lcid){
        if(!HLangCode.isEmptyLangID(lcid))
            _lang = HLangCode.getLang(lcid);
    }
    public final void set_val(String val) { _val = val; }

    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException,IOException {
        // A missing field is reported through Debug.ASSERT and its attribute is skipped, while the
        // other attribute can still be written.
        if(_lang == null)
            Debug.ASSERT(false, "KinsokuProperty 의 lang 이 설정되지 않았습니다.");
        else
            ser.writeAttribute("w:lang", _lang);
        if(_val == null)
            Debug.ASSERT(false, "KinsokuProperty의 val이 설정되지 않았습니다.");
        else
            ser.writeAttribute("w:val", _val);
    }
}
