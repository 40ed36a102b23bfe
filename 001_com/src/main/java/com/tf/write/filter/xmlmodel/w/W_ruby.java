/*
 * Groups ruby properties, annotation text and base text, each created empty by the constructor,
 * and writes them into a w:ruby element in the order rubyPr, rt, rubyBase.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

/**
 * <b>CT_Ruby</b>
 * <pre>
 * 	rubyPr
 * 	rt
 * 	rubyBase
 * </pre>
 */
public final class W_ruby implements IRunContent {


    public W_rubyPr _rubyPr;
    public W_rubyBase _rubyBase;
    public W_rt _rt;


    public W_ruby(){
        _rubyPr = new W_rubyPr();
        _rubyBase = new W_rubyBase();
        _rt = new W_rt();
    }

    @Override
	public final void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException, IOException {

        // The child order is fixed here, whatever order the parts were filled in.
        serializer.writeStartElement("w:ruby");
        _rubyPr.exportXML(doc, serializer);
        _rt.exportXML(doc, serializer);
        _rubyBase.exportXML(doc, serializer);
        serializer.writeEndElement();

    }

}
