/*
 * Writes one drawing shape into the word-processing XML stream, optionally preceded by an HTML img
 * tag. exportXML first saves the shape as an image file and emits an img element when the
 * converter has a base URL and the shape's container is a Page. It then writes either the full
 * VML, when WriteExportHint reports a save, or a bare v:shape wrapper around the textbox. The full
 * path embeds each referenced picture as base64 w:binData and stores the textbox XML on the shape
 * as a temporary CLIENT_TEXTBOX property. It then builds the VML text through WriteVmlExporter and
 * replays that text, event by event, into the serializer.
 */
package com.tf.write.filter.drawing;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.algo.Base64;
import com.tf.drawing.Format;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.io.XFile;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.export.WriteExportHint;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.drawing.exporter.WriteVmlExporter;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.vml.V_textbox;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Creates VML shape. <br/>
 */
public final class V_shape2 implements IVmlModel, IPictContent {

  /**
   * Decides the id prefix in setId, so it must be assigned before setId runs; the three-argument
   * constructor does this first.
   */
  private boolean _fInLinePic = false;

  /**
   * Prefixed identifier. It stays null with the two-argument constructor until setId is called.
   */
  public String id;
  /**
   * Optional textbox. When it is null, neither the textbox content nor the CLIENT_TEXTBOX property
   * is written.
   */
  public V_textbox _textbox = null;
  public IShape _shape = null;

  public V_shape2(IShape shape, String index, boolean bInline) {
    this._shape = shape;
    this._fInLinePic = bInline;
    setId(index);
  }
  
  public V_shape2(IShape shape, boolean bInline) {
    this._shape = shape;
    this._fInLinePic = bInline;
  }

  public final IShape getShape() {
    return this._shape;
  }

  public final V_textbox get_textbox() {
    return this._textbox;
  }

  public final String getId() {
    return id;
  }

  /**
   * Prefixes "i" for inline pictures and "s" otherwise, so index "3" becomes "i3" or "s3". The
   * inline flag is read at call time.
   */
  public final void setId(String id) {
    if (_fInLinePic) {
      this.id = "i" + id;
    } else {
      this.id = "s" + id;
    }
  }

  /**
   * A leaf model: it reports zero children, and getChild returns null for any position.
   */
  public final int getChildCount() {
    return 0;
  }

  public final IVmlModel getChild(int pos) {
    return null;
  }

  public final void exportXML(W_wordDocument converter, SimpleXmlSerializer serializer)
      throws InvalidFormatException, IOException {
    
    // if forming html, image tag is written first
    {
      if (converter._baseURL != null) {
        
        // The image file and img tag are produced only for shapes whose container is a Page; other
        // shapes go straight to the VML step.
        if (_shape != null && _shape.getContainer() instanceof Page) {

          String id = this.id;
          
          // The file path is the HTML target directory, then the image folder, then the shape id.
          // Only the saved file's name goes into the URL, so with folder "img" and a saved file
          // named F the src is the base URL plus "img/F".
          String targetFilePath = converter._htmlTargetDir + converter._imageFolderName + File.separator;
          
          try {
            
            ImageInfo imageInfo = Shape2ImageHelper.saveImages(_shape, targetFilePath + id);
            
            XFile xFile = new XFile(imageInfo.imagePath);
            String url = converter._baseURL + converter._imageFolderName + "/" + xFile.getName();
            
            // write image tag
            serializer.writeStartElement("img");
            serializer.writeAttribute("src", url);
            serializer.writeEndElement();
            
          } catch (IOException e) {
            e.printStackTrace();
            System.err.println("V_group2 Error");
          }
        }
      }

      // when saving, the VML shape is written
      if (WriteExportHint.isOnSave()) {
          writeVML(serializer, converter);
      } 
      // otherwise only the textbox is written
      else {
        // Outside a save only the id and the textbox content are kept; no geometry or images are
        // written.
        serializer.writeStartElement("v:shape");
        serializer.writeAttribute("id", this.id);

        if (this._textbox != null) {
          this._textbox.exportXML(converter, serializer);
        }

        serializer.writeEndElement();
      }
    }
  }

  private void writeVML(SimpleXmlSerializer serializer, W_wordDocument converter)
  throws IOException, InvalidFormatException {
    
    // pack images for VML shape
    
    int shapeImageIdx = VmlConvertUtil.getShapeImageIdx(_shape);
    // Each picture index found for the shape itself, its fill and its line is emitted as binData
    // before the shape element. An index of -1 means there is no such picture.
    if (shapeImageIdx != -1) {
      exportImageXML(serializer, shapeImageIdx);
    }
    
    int fillImageIdx = VmlConvertUtil.getFillImageIdx(_shape);
    if (fillImageIdx != -1) {
      exportImageXML(serializer, fillImageIdx);
    }
    
    int lineImageIdx = VmlConvertUtil.getLineImageIdx(_shape);
    if (lineImageIdx != -1) {
      exportImageXML(serializer, lineImageIdx);
    }

    if (_textbox != null) {
        if (_shape.getTextFormat() != null
                && _shape.getTextFormat().get(TextFormat.FIT_TEXT_TO_SHAPE) != null) {
            // Only a true value is pushed to the textbox; false leaves the textbox's own setting
            // untouched.
            boolean bool = ((Boolean) _shape.getTextFormat().get(TextFormat.FIT_TEXT_TO_SHAPE)).booleanValue();
            if (bool) {
                _textbox.set_mso_fit_shape_to_text(bool);
            }
        }
        boolean intExist = false;
        int top = 0, left = 0, bottom = 0, right = 0;
        if (_shape.getTextFormat() != null) {
            if (_shape.getTextFormat().get(TextFormat.MARGIN) != null) {
                Insets inset = (Insets) _shape.getTextFormat().get(TextFormat.MARGIN);
                if (inset != null) {
                    // Insets are passed to the textbox only when the margin differs from 72, 144,
                    // 144, 72 (top, left, right, bottom). A margin equal to those values leaves
                    // the textbox insets unset.
                    if (!(inset.top == 72 && inset.left == 144 && inset.right == 144 && inset.bottom == 72)) {
                        intExist = true;
                    }
                    top = inset.left;
                    left = inset.top;
                    right = inset.right;
                    bottom = inset.bottom;
                }
            }
        }

        if (intExist) {
            _textbox.set_inset(top, left, right, bottom);
        }

        // This must be stored before the VML is exported, because WriteClientElement captures
        // CLIENT_TEXTBOX when it is constructed and appends it to its output.
        _shape.putAdditionalProperty(IShape.CLIENT_TEXTBOX, _textbox.getTextBoxXML(converter));
    }

    WriteVmlExporter vmlExporter = new WriteVmlExporter(_shape);
    String xml = vmlExporter.exportXML();
    
    try {
      XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
      parser.setInput(new StringReader(xml));
      
      // Replays the generated XML into the serializer as start tags with their attributes, text,
      // and end tags. Other event types are ignored, and the loop stops at END_DOCUMENT.
      int type = XmlPullParser.START_DOCUMENT;
      do {
        type = parser.next();
        
        String tagName = parser.getName();
        
        if (type == XmlPullParser.START_TAG) {
          serializer.startTag(tagName);

          int cnt = parser.getAttributeCount();
          for (int i = 0; i < cnt; i++) {
            serializer.writeAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
          }
          
        } 
        else if (type == XmlPullParser.TEXT) {
          serializer.text(parser.getText());
          
        } 
        else if (type == XmlPullParser.END_TAG) {
          serializer.endTag();
        }
      } while (type != XmlPullParser.END_DOCUMENT);

    } catch (XmlPullParserException e) {
      // A parse error is only printed. The output keeps whatever was replayed before the error,
      // and the property removal below still runs.
      e.printStackTrace();
    }
    
    // remove client textbox from shape
    ((Format) _shape).removeAdditionalProperty(IShape.CLIENT_TEXTBOX);
    
  }

  /**
   * Writes one picture from the drawing group's blip store as base64 w:binData, named by
   * getImageSrcName. Nothing is written when the store, the picture or its bytes are missing.
   */
  private void exportImageXML(SimpleXmlSerializer serializer, int imgIdx)
      throws IOException, InvalidFormatException {
    IBlipStore imgStore = _shape.getContainer().getDrawingGroupContainer().getBlipStore();
    
    TFPicture image = null;
    if (imgStore != null) {
      image = imgStore.getImage(imgIdx);
    }

    if (image != null) {
      
      byte[] bytes = null;
      try {
        bytes = image.binary.copyToBytes();
      } catch (Throwable e) {
        e.printStackTrace();
      }
      
      if (bytes != null) {
          serializer.writeStartElement("w:binData");
          serializer.writeAttribute("w:name", WriteVmlUtil.getImageSrcName(imgIdx));
          serializer.writeCharacters(Base64.byteArrayToBase64(bytes));
          serializer.writeEndElement();
        
      }
    }
  }
}
