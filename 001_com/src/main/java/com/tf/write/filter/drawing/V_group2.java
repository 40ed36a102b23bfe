/*
 * Models a VML group of picture contents and writes it to XML. When the document has a base URL
 * and the shape sits on a Page, exportXML first saves the shape as an image through
 * Shape2ImageHelper and writes an img element for it. It then writes either the full VML from
 * writeVML, when WriteExportHint reports a save, or a v:group element that wraps each child's own
 * export. writeVML prepares each V_shape2 child's embedded images and textbox data, then renders
 * the group shape with WriteVmlExporter and copies that XML into the writer.
 */
package com.tf.write.filter.drawing;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.algo.Base64;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.io.XFile;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.export.WriteExportHint;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.drawing.exporter.WriteVmlExporter;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.vml.SPictContentVector;
import com.tf.write.filter.xmlmodel.vml.V_textbox;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class V_group2 implements IVmlModel,IPictContent {
	public SPictContentVector __pictary;
    private IShape _shape;
    private String _id;


    public V_group2( IShape shape , String id )
    {
        __pictary = new SPictContentVector();
        _shape = null;

        _shape = shape;
        // The ID is the given id prefixed with s, so "12" becomes "s12"; it is also passed as the
        // saved image's base name.
        _id = "s" + id;
    }

    public final void addContent( IPictContent content )
    {
        if (Debug.DEBUG)
        	Debug.ASSERT( content != null, "null\uc744 \uc124\uc815\ud558\uc600\uc2b5\ub2c8\ub2e4.", true );
        __pictary.__vector.addElement(content);
    }


    // implements IPictContent
    public final void exportXML( final W_wordDocument document, final SimpleXmlSerializer xmlWriter) throws InvalidFormatException, IOException
    {
        if (Debug.DEBUG)
        	Debug.ASSERT( __pictary.__vector.size() > 0 );
    	
        // An empty group writes nothing at all.
        if (__pictary.__vector.size() > 0) {
        	if(document._baseURL != null && _shape != null && 
        			_shape.getContainer() instanceof Page) {//insert picture in page
        		final String imgName = _id;
                // The file path uses the platform separator, while the URL below always uses a
                // forward slash and keeps only the saved file's name.
                final String dir = document._htmlTargetDir + document._imageFolderName + File.separator;
                try {
					final ImageInfo info = Shape2ImageHelper.saveImages(_shape, dir + imgName);
                    final String imagePath = document._baseURL + document._imageFolderName + "/" + new XFile(info.imagePath).getName();
                    xmlWriter.writeStartElement("img");
                    xmlWriter.writeAttribute("src", imagePath);
                    xmlWriter.writeEndElement();
				} catch (IOException e) {
					e.printStackTrace();
					System.err.println("V_group2 Error");
				}
        	}
        	if(WriteExportHint.isOnSave()){
                writeVML(xmlWriter, document);
        	} else {
    			xmlWriter.writeStartElement("v:group");
    			xmlWriter.writeAttribute("id", _id);
    
    			for( int i = 0; i < __pictary.__vector.size(); i++ )
    	        {
                    __pictary.elementAt( i ).exportXML(document, xmlWriter );
    			}
    
    			xmlWriter.writeEndElement();
        	}
        }
    }

	private void writeVML(SimpleXmlSerializer xmlWriter,
			W_wordDocument document) throws IOException,
			InvalidFormatException {

		for (int i = 0; i < __pictary.__vector.size(); i++) {
			IPictContent pictContent = __pictary.elementAt(i);

			// Only V_shape2 children are prepared; other content kinds get no preparation here.
			if (pictContent instanceof V_shape2) {

				IShape curShape = ((V_shape2) pictContent)._shape;

				// The shape, fill and line images are each embedded as w:binData ahead of the
				// group's VML; -1 means the shape has no such image.
				int shapeImgIdx = VmlConvertUtil.getShapeImageIdx(curShape);
				if (shapeImgIdx != -1) {
					exportImageXML(curShape, xmlWriter, shapeImgIdx);
				}
				int fillImageIdx = VmlConvertUtil.getFillImageIdx(curShape);
				if (fillImageIdx != -1) {
					exportImageXML(curShape, xmlWriter, fillImageIdx);
				}
				int lineImageIdx = VmlConvertUtil.getLineImageIdx(curShape);
				if (lineImageIdx != -1) {
					exportImageXML(curShape, xmlWriter, lineImageIdx);
				}
				if (((V_shape2) pictContent)._textbox != null) {
					// Fit-to-text is switched on only when the text format holds Boolean true; a
					// missing or false value leaves the textbox unchanged.
					if (curShape.getTextFormat() != null && curShape.getTextFormat().get(TextFormat.FIT_TEXT_TO_SHAPE) != null && ((Boolean)curShape.getTextFormat().get(TextFormat.FIT_TEXT_TO_SHAPE))) ((V_shape2)pictContent)._textbox.set_mso_fit_shape_to_text(true);
                    if(curShape.getTextFormat() != null){
                    	Insets insets = ((Insets)curShape.getTextFormat().get(TextFormat.MARGIN));
                    	if(insets != null){
							// Insets takes top, left, bottom, right, so the default is 144 on the
							// left and right and 72 on the top and bottom. Only other margins are
							// written, passed in left, top, right, bottom order.
							Insets defaultValue = new Insets( 72, 144, 72, 144 );
                    		if(!insets.equals(defaultValue)){
                                ((V_shape2)pictContent )._textbox.set_inset(insets.left, insets.top, insets.right, insets.bottom);
                    		}
                    	}
                    }
					// The textbox XML is stored on the child shape before WriteVmlExporter is
					// created for the group below.
					curShape.putAdditionalProperty(IShape.CLIENT_TEXTBOX,
							((V_shape2) pictContent)._textbox
									.getTextBoxXML(document));
				}

			}
		}
		String xmlString = new WriteVmlExporter(_shape).exportXML();
		try {
			// The exporter's XML string is parsed again so it can be streamed into the same
			// serializer: each start tag with its attributes, each text and each end tag is
			// replayed until END_DOCUMENT.
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xmlString));
			
			int eventType = -1;
	    	do {
	    		eventType = parser.next();
	    		final String tag = parser.getName();
	    		if (eventType == XmlPullParser.START_TAG) {
	    			xmlWriter.startTag(tag);
	    			int attributeCount = parser.getAttributeCount();
	    			for (int i = 0; i < attributeCount; i++) {
	    				String name = parser.getAttributeName(i);
	    				String value = parser.getAttributeValue(i);
	    	            xmlWriter.writeAttribute(name, value);
	    			}
	    		} else if (eventType == XmlPullParser.TEXT) {
                    xmlWriter.text(parser.getText());
	    		} else if (eventType == XmlPullParser.END_TAG) {
	    			xmlWriter.endTag();
	    		}
	    	} while (eventType != XmlPullParser.END_DOCUMENT);
		} catch (XmlPullParserException e) {
			// On a parse error, elements already replayed stay in the output and the error is only
			// logged.
			TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);
		}
	}

	private static void exportImageXML(IShape curShape,
			SimpleXmlSerializer xmlWriter, int imgIdx) throws IOException,
			InvalidFormatException {
		// Needs the shape to have a container; a missing blip store, or no image at that index,
		// writes nothing.
		IBlipStore blipStore = curShape.getContainer().getDrawingGroupContainer().getBlipStore();
		TFPicture image = null;
		if (blipStore != null) {
			image = blipStore.getImage(imgIdx);
		}
		if (image != null) {
            byte[] bytes = image.binary.getBytes();
			xmlWriter.writeStartElement("w:binData");
			String name = WriteVmlUtil.getImageSrcName(imgIdx);
			xmlWriter.writeAttribute("w:name", name);
			// The image bytes are written inline as Base64 text, under the name that
			// WriteVmlUtil.getImageSrcName gives for the index.
			xmlWriter.writeCharacters(Base64.byteArrayToBase64(bytes));
			xmlWriter.writeEndElement();
		}
	}

    // implements IVmlModel
    public final String getId()
    {
        return _id;
    }

    public final IShape getShape()
    {
        return _shape;
    }

    public final int getChildCount()
    {
        return __pictary.__vector.size();
    }

    public final IVmlModel getChild( final int ix )
    {
        if (Debug.DEBUG)
        	Debug.ASSERT( ix < getChildCount(), "children \uac2f\uc218\uc5d0 \ube44\ud574 index\uac00 \ub108\ubb34 \ud07d\ub2c8\ub2e4!!!", true );

        // Indexes at or above the child count return null; each child must implement IVmlModel for
        // the cast.
        return ( ix < getChildCount() ) ? (IVmlModel)__pictary.elementAt( ix ) : null;
    }

	public final V_textbox get_textbox() {
		// A group carries no textbox of its own, so this is always null.
		return null;
	}
}
