package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Vector;

public interface ITblRow extends IXMLExporter{
    /**
     * The caller supplies colWidthSet, a list of column widths, along with the document and
     * serializer.
     */
    public void exportXML(W_wordDocument w_doc, SimpleXmlSerializer ser, Vector<Integer> colWidthSet) throws IOException, InvalidFormatException;
    /**
     * aml:annotation 을 사용하여 취소선으로 처리되어야 하는지 여부를 알려 줍니다.
     * @return aml:annotation 을 사용하여 취소선으로 처리되어야 하면 true, 아니면 false
     */
    boolean is_aml_annotation();
}
