package com.tf.write.filter.xmlmodel.o;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * POI의 사용자 정의 속성들을 xml로 정의한 객체
 *
 */
public final class O_CustomDocumentProperties implements IXMLExporter {
	
    private Hashtable customProps;
    
    public O_CustomDocumentProperties() {
    	customProps = new Hashtable();
    }
    
    /** 
     * @param aDoc a whole document	
     * @param serializer a serializer that used to serialize an element
     * @exception com.tf.write.filter.InvalidFormatException 
     * @exception java.io.IOException 
     */
    public final void exportXML(W_wordDocument aDoc, SimpleXmlSerializer serializer) 
    	throws InvalidFormatException, IOException {
    	
        // When there are no properties, no element is written at all, not even an empty wrapper.
        if (!customProps.isEmpty()) {
        	serializer.writeStartElement("o:CustomDocumentProperties");
        	
        	// A Hashtable keeps no order, so the output order of properties is not the order they
        	// were added.
        	for (Enumeration e = customProps.elements(); e.hasMoreElements();) {
        		CustomProperty ixe = (CustomProperty)e.nextElement();
        		ixe.exportXML(aDoc, serializer);
        	}
        	
        	serializer.writeEndElement();
        }
    }
    
    /** 
     * 커스텀 프로퍼티를 추가한다.
     * 
     * @param customDocumentProperty 타입과 데이터를 가지고 있는 객체
     */
    public final void addCustomProperty(CustomProperty customDocumentProperty) {
    	// In debug builds, a duplicate name fails this assertion. In other builds, the first
    	// property with a given name is kept and later ones are dropped without notice. A null
    	// name makes containsKey throw.
    	if (Debug.DEBUG)
    		Debug.ASSERT(!customProps.containsKey(customDocumentProperty.getName()),
    			"The property already exists...", true);
    	
    	if (!customProps.containsKey(customDocumentProperty.getName()))
    		customProps.put(customDocumentProperty.getName(), customDocumentProperty);
    }
    
	/** 
	 * @return java.util.Iterator
	 */
	public final Iterator<CustomProperty> propertyIterator() {
		// The iterator is backed by the table, so properties added while iterating are not safely
		// visible.
		return customProps.values().iterator();
	}
	
}
