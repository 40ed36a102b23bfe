package com.tf.write.filter.xmlmodel.o;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IObjectElt;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * 이미지와 비슷한 형태로 들어가 있는 객체를 정의한다 (ex 엑셀, 워드, 파워포인트, 캡쳐 등)
 * 
 *
 */
public final class O_OLEObject implements IObjectElt {

    /**
     * Type defaults to "Embed". Setting it to null leaves out the Type attribute.
     */
    public String type = "Embed";	// Optional - "Embed"(Default)
    
    public String progId = null;	// Optional
    public String shapeId = null;	// Optional
    private String drawAspect = null;	// Optional
    public String objectId = null;	// Optional
    private String wordFieldCodes = null;
    
	/** 
	 * @param aDoc each writer has a document field
	 * @param serializer a serializer that used to serialize an element
	 * @exception com.tf.write.filter.InvalidFormatException when there are some unmatched formats
	 * @exception java.io.IOException when an I/O error occours
	 */
	public final void exportXML(W_wordDocument aDoc, SimpleXmlSerializer serializer) 
		throws InvalidFormatException, IOException {
		// Each optional attribute is written only when it is non-null. drawAspect and
		// wordFieldCodes have no setter among these members, so they stay null unless set
		// elsewhere.
		serializer.writeStartElement("o:OLEObject");
		if(type != null)
			serializer.writeAttribute("Type", type);
		if(progId != null)
			serializer.writeAttribute("ProgId", progId);
		if(shapeId != null)
			serializer.writeAttribute("ShapeID", shapeId);
		if(drawAspect != null)
			serializer.writeAttribute("DrawAspect", drawAspect);
		if(objectId != null)
			serializer.writeAttribute("ObjectID", objectId);
			
		// WordFieldCodes is a child element, so it must come after every attribute is written.
		if (wordFieldCodes != null) {
			serializer.writeStartElement("o:WordFieldCodes");
			serializer.writeCharacters(wordFieldCodes);
			serializer.writeEndElement();
		}
		serializer.writeEndElement();
	}
	
	/**@exclude
     * @return java.lang.String
     */
	public final String get_shapeid() {
		return shapeId;
	}
	
    /**@exclude
     * @param shapeid 
     */
	public final void set_shapeid(String shapeid) {
		this.shapeId = shapeid;
	}
}
