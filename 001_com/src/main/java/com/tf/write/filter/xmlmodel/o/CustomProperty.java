package com.tf.write.filter.xmlmodel.o;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * A typed custom document property. The name becomes the tag, the type becomes dt:dt, and the
 * value becomes the text.
 */
public abstract class CustomProperty implements IXMLExporter {
    
    public abstract String getValue();
    
    public abstract String getType();
    
    public abstract String getName();
    
    /** 
     * @param document called by inner tag like w:p. if not, there is no need.
     * @param serializer a serializer that used to serialize an element. 
     * @exception com.tf.write.filter.InvalidFormatException when there are some unmatched formats
     * @exception java.io.IOException when an I/O error occurs while writing
     */
    public final void exportXML(W_wordDocument document, SimpleXmlSerializer serializer) 
    	throws InvalidFormatException, IOException {
    	// Output has the form <o:Name dt:dt="type">value</o:Name>, with the name escaped by
    	// toValidTagName.
    	serializer.writeStartElement("o:" + toValidTagName(getName()));
    	serializer.writeAttribute("dt:dt", getType());
    	serializer.writeCharacters(getValue());
    	serializer.writeEndElement();
    }
    
	/**
     * xml tag에서 부적합한 문자들을 바꾸어준다. 변환규칙은 다음과 같다.
     * 영문자가 아닌 문자는 문자코드를 4자리 16진수로 하여 _xHHHH_ 형식으로 변환한다.
     * 
     * @param name
     * @return XML 태그로 쓸 수 있는 이름
     */
    private static String toValidTagName(String name) {
        // A null name gives null, and no escaping is done.
        if (name == null)
            return null;
        else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                // Only ASCII letters are kept. Digits, spaces and underscores are all escaped, so
                // "A 1" becomes "A_x0020__x0031_".
                if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z')
                    sb.append(c);
                else {
                    StringBuffer hexString = new StringBuffer(Integer.toHexString(c).toUpperCase());
                    // Hex code string length must be 4.
                    for (int j = hexString.length(); j < 4; j++) {
                        hexString.insert(0, '0');
                    }
                    sb.append("_x" + hexString.toString() + "_");
                }
            }
            return sb.toString();
        }
    }
}
