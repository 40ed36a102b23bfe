/*
 * Builds ShowAutoShape placeholders for slides and masters. createPlaceholder gives a shape its
 * placeholder data and, for layout containers or text placeholder types, a styled text document
 * seeded with localized template text from getTemplateTextString. createDummyPlaceholder makes a
 * text-bearing shape whose resolve parent is the master's placeholder of the same type and whose
 * document's master text styles resolve, level by level, to those of the master or of the master's
 * document.
 */
package com.tf.show.util;

import com.tf.drawing.IShape;
import com.tf.show.common.ShowModelResourceManager;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TextDocumentUtilities;

public final class ShowShapeFactory {

    public static ShowAutoShape createPlaceholder(Slide container, PlaceholderProperty prop, int textType){
    	ShowAutoShape shape = new ShowAutoShape();
    	shape.setContainer(container);
    	
    	
    	ShowClientData sClientData = new ShowClientData(prop);
    	shape.setClientData(sClientData);
    	
    	//Layout shapes and text placeholders get a text document;
    	//unless the shape is a slide placeholder, it is filled with the template text.
    	if(container.isLayout() || PlaceholderUtil.isTextPlaceholderType(prop.type)){
    		int phType = PlaceholderUtil.getPlaceholderType(shape);
    		
    		DefaultStyledDocument doc = new DefaultStyledDocument();
    		doc.setTextType(textType);
    		
		    if (!PlaceholderUtil.isSlidePlaceholder(shape)) {
			    switch (phType) {
			    case 1:
			    case 7:
			    case 8:
				    TextDocumentUtilities.insertDocumentText(doc, 0, getTemplateTextString(phType, 0));
				    break;
			    case 2:
			    case 9:
			    	// Each level is appended at the current end of the document, so insertPos
			    	// follows doc.getLength(); levels 0 to 4 give five paragraphs, with a newline
			    	// after every level except the last so no empty trailing paragraph is created.
			    	int insertPos = 0;
			    	for (int i = 0; i < 5; i++) {
			    		String temp = getTemplateTextString(phType, i);
					    String space = "";

					    if (i != 4) {
						    space += "\n";
					    }
					    temp += space;
					    SimpleAttributeSet tempSet = new SimpleAttributeSet();
					    ShowStyleConstants.setLevel(tempSet, i);
					    TextDocumentUtilities.insertDocumentText(doc, insertPos, temp, tempSet);
					    
					    // The level is applied as a paragraph attribute over only the text
					    // inserted in this pass; for example, if the first level plus its newline
					    // is 20 characters, the second pass covers from 20 to the new length.
					    doc.setParagraphAttributes1(insertPos, doc.getLength() - insertPos, tempSet, false);
					    
					    insertPos = doc.getLength();
			    	}
				
				    break;
			    default:
				    break;
			    }
		    }
    		
    		// The document is linked back to the shape before being wrapped in the text box;
    		// shapes outside the enclosing condition get no client text box at all.
    		doc.setShapeObject(shape);
    		shape.setClientTextbox(new ShowClientTextbox(doc));
    	}
    	
    	return shape;
    }
    
    public static ShowAutoShape createDummyPlaceholder(Master master, int type, int index){
    	ShowAutoShape shape = new ShowAutoShape();
    	DefaultStyledDocument doc = new DefaultStyledDocument();
    	doc.setTextType(PlaceholderUtil.getMatchedTextType(type, index));
    	shape.setClientTextbox(new ShowClientTextbox(doc));
    	ShowClientData data = new ShowClientData();
    	data.setPlaceholderProperty(new PlaceholderProperty(type, index, -3));
    	shape.setClientData(data);
    	
    	// If the master has no placeholder of this type, the shape keeps no resolve parent and
    	// only its text styles are linked to the master.
    	IShape ph = PlaceholderUtil.findPlaceholderShape(master, type);
    	if(ph != null){
    		shape.setResolveParent(ph);
    	}
    	
    	MasterStyleTextType mType = MasterStyleTextType.getMasterTextStyleType(type);   	
    	
	    IMasterTextStyle mTextBox = master;

    	//placeholders of type 8 take their master text styles from the document of the master.
    	if (type == 8) {
		    mTextBox = master.getDocument();
	    }
    		

		int size = 9;

		//The number of levels of a title type is only 1.
		if (mType.equals(MasterStyleTextType.TITLE)) {
			size = 1;
		}

		// A level missing from the new document takes the master style directly; an existing one
		// first drops its own resolve attribute, then gets the master style as its resolve parent.
		for (int i = 0; i < size; i++) {
			Style masterStyle = mTextBox.getMasterTextStyle(mType, i);
			Style docStyle = doc.getMasterTextStyle(mType, i);

			if (docStyle == null) {
				doc.addMasterTextStyle(mType, i, masterStyle);
			} else {
				docStyle.removeAttribute(ShowStyleConstants.ResolveAttribute);
				docStyle.setResolveParent(masterStyle);
			}
		}
    	return shape;
    }
    
    /**
     * Maps a placeholder type and paragraph level to a resource key and returns the localized
     * text, or null when the type has no key or, for types 2 and 9, the level is outside 0 to 4;
     * createPlaceholder only asks for pairs that have a key.
     */
    private static String getTemplateTextString(int ph, int level) {
    	String key = null;
		
		switch (ph) {
		case 2:
        case 9:
            switch (level) {
                case 0:
                    key = "IDS_TEMPLATE_CLICKTOEDITMASTERTEXT"; //$NON-NLS-1$
                    break;
                case 1:
                    key = "IDS_TEMPLATE_SECONDLEVEL"; //$NON-NLS-1$
                    break;
                case 2:
                    key = "IDS_TEMPLATE_THIRDLEVEL"; //$NON-NLS-1$
                    break;
                case 3:
                    key = "IDS_TEMPLATE_FORTHLEVEL"; //$NON-NLS-1$
                    break;
                case 4:
                    key = "IDS_TEMPLATE_FIFTHLEVEL"; //$NON-NLS-1$
                    break;
            }            
            break;
		case 1:
        case 7:
		    key = "IDS_TEMPLATE_CLICKTOEDITMASTERTITLE";
		    break;
		case 8:
		    key = "IDS_TEMPLATE_CLICKTOEDITMASTERSUBTITLE";
		    break;
        default:
            break;
		}
		
		if(key != null){
			return ShowModelResourceManager.getString(key);
		}else{
			return null;
		}
	    
	}
}
