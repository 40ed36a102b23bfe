package com.tf.write.model;
import com.tf.write.constant.INoteValue;
import com.tf.write.constant.INumberFormatValue;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DocumentReader {

	protected XmlPullParser parser;
	protected Document doc;

	/**
	 * Reads footnote or endnote settings into a new properties object, adds it to the pool and
	 * returns the index the pool gives back.
	 */
	private int read_fntEdnProp(XML.Tag tag) throws IOException, XmlPullParserException {
		 FootNoteProperties prop = null;
		    
		        if(tag == XML.Tag.w_endnotePr){
		            prop = new EndNoteProperties();
		        }
		        else{
		            prop = new FootNoteProperties();
		        }
		        
		        int depth = parser.getDepth();
		        while (nextAndCheck$47f3fd0f(depth)) {
		            String namespace = parser.getNamespace();
		            String name = parser.getName();
		            if (XML.Tag.w_pos.equals(namespace, name)) {
		                String pos = getAttributeValue(XML.Attr.w_val);
		                // The stored position is the index of the matching string in STR_POS. An
		                // unmatched value leaves the position unset.
		                for(int i=0; i<INoteValue.STR_POS.length; i++){
		                    if(pos.equals(INoteValue.STR_POS[i])){
		                        prop.setPos(i);
		                        break;
		                    }
		                }
		            }
		            else if(XML.Tag.w_numFmt.equals(namespace, name)){
		                String numFmt = getAttributeValue(XML.Attr.w_val);
		                // The number format is stored as its index in FMT_VALUES, and an unknown
		                // format string is ignored.
		                for(int i=0; i<INumberFormatValue.FMT_VALUES.length; i++){
		                    if(numFmt.equals(INumberFormatValue.FMT_VALUES[i])){
		                        prop.setNumFmt(i);
		                        break;
		                    }
		                }
		            }
		            else if(XML.Tag.w_numStart.equals(namespace, name)){
		                int curNum = parseInteger(XML.Attr.w_val);
		                prop.setNumStart(curNum);
		            }
		            else if(XML.Tag.w_numRestart.equals(namespace, name)){
		                String numReStart = getAttributeValue(XML.Attr.w_val);
		                for(int i=0; i<INoteValue.STR_RESTART.length; i++){
		                    if(numReStart.equals(INoteValue.STR_RESTART[i])){
		                        prop.setNumReStart(i);
		                        break;
		                    }
		                }
		            }
		            else if(XML.Tag.w_numFmt.equals(namespace, name)){
		                String numFmt = getAttributeValue(XML.Attr.w_val);
		                for(int i=0; i<INumberFormatValue.FMT_VALUES.length; i++){
		                    if(numFmt.equals(INumberFormatValue.FMT_VALUES[i])){
		                        prop.setNumFmt(i);
		                        break;
		                    }
		                }
		            }

		            close();
		        }

		        int ret = doc.getPropertiesPool().addFntEdnProperties(prop);
		        
		        return ret;
	}
	
	/**
	 * Builds annotation properties from the aml attributes and links them, together with the
	 * nested original properties, to the owner.
	 */
	private void read_aml_annotation(Properties ownerProp) throws IOException, XmlPullParserException {

	    int depth = parser.getDepth();

        boolean isAdd = false;
	    
        String ID = getAttributeValue(XML.Attr.aml_id);
        String type = getAttributeValue(XML.Attr.w_type);
        String author = getAttributeValue(XML.Attr.aml_author);
        String createDate = getAttributeValue(XML.Attr.aml_createdate);

        AnnotationProperties newProp = new AnnotationProperties();
        

        // An ID that is already in use gets a new one, except for start marks
        if(ID != null ){            
            // Integer.valueOf throws NumberFormatException when the ID attribute is not a decimal
            // integer.
            int iID = Integer.valueOf(ID);
            
            // For example, if the last ID is 5, "7" is kept as is, while "5" gets a fresh ID
            // unless its type is a start mark, and a start mark with "5" gets no ID at all.
            if( doc.getAnnotationManager().getLastAnnotationID() >= iID ){
                if( type!= null && 
                        !type.equals("Word.Comment.Start") && 
                        !type.equals("Word.Bookmark.Start") ){
                    isAdd = true;
                }
            }else{
                newProp.setID(ID);
            }            

        }

        if(isAdd){
             ID = doc.getAnnotationManager().createNewID();
             newProp.setID(ID);
        }
        
        newProp.setType(type);
        newProp.setAuthor(author);
        newProp.setCreateDate(createDate);


        // Becomes true once any nested element is seen, including one that is skipped, so only an
        // empty annotation reaches the fallback below.
        boolean isContentSet = false;
	    
		while (nextAndCheck$47f3fd0f(depth)) {

		    parser.getNamespace();
			parser.getName();
			  
		    while (nextAndCheck$47f3fd0f(depth)) {
	            String namespaceURI = parser.getNamespace();
	            String tagName = parser.getName();

                if (XML.Tag.w_rPr.equals(namespaceURI, tagName)) {

                    // read_rPr returns a pool index, so the run properties are looked up again
                    // from the pool before they are attached.
                    int pos = read_rPr(true);
                    RunProperties rp = doc.getPropertiesPool().getRunProperties(pos);

                    if(rp != null){
                        newProp.setOriginal(rp);                        
                        if(ownerProp instanceof RunProperties){                   
                            ((RunProperties)ownerProp).setAnnotationProperties(newProp);
                        }
                    }

                }else if (XML.Tag.w_pPr.equals(namespaceURI, tagName)) {

                    int pos = read_pPr(null);
                    ParagraphProperties pp = doc.getPropertiesPool().getParagraphProperties(pos);

                    if(pp != null){
                        newProp.setOriginal(pp);                      
                        if(ownerProp instanceof ParagraphProperties){                   
                            ((ParagraphProperties)ownerProp).setAnnotationProperties(newProp);
                        }
                    }

                }



                else if (XML.Tag.w_sectPr.equals(namespaceURI, tagName)) {

                    int pos = read_sectPr();
                    SectionProperties sp = doc.getPropertiesPool().getSectionProperties(pos);

                    if(sp != null){
                        newProp.setOriginal(sp);                      
                        if(ownerProp instanceof RunProperties){                   
                            ((RunProperties)ownerProp).setAnnotationProperties(newProp);
                        }
                    }
                }else if (XML.Tag.aml_annotation.equals(namespaceURI, tagName)) {

                    // A nested annotation is read recursively with this annotation as its owner
                    // rather than the original owner.
                    read_aml_annotation(newProp);

                } else{
                    skip(namespaceURI, tagName);
                }
                if(!isContentSet){
                    isContentSet = true;
                }
            }
		}

        // An annotation without any nested element is attached to the owner's run properties
        if(!isContentSet ){

            if(ownerProp instanceof RunProperties){                   
                ((RunProperties)ownerProp).setAnnotationProperties(newProp);
            }            
        }

        
		close();

		
	}
}
