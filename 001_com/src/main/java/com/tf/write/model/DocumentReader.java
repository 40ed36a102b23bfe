package com.tf.write.model;

import com.tf.base.TFLog;
import com.tf.write.constant.IFontValue;
import com.tf.write.constant.IJc;
import com.tf.write.constant.IListValue;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.Fonts;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.struct.Font;
import com.tf.write.model.struct.Legacy;
import com.tf.write.model.struct.Panose1;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Sig;
import com.tf.write.model.util.TypeUtil;
import com.tf.write.util.ElementIterator;
import com.seltatec.io.DocumentSession;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import com.tf.common.framework.context.ContextData;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.util.DateUtil;
import com.tf.write.constant.IStyleOverrideTypeValue;
import com.tf.write.model.properties.CharacterSupportedStyle;
import com.tf.write.model.properties.DocumentProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.ParagraphSupportedStyle;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableStyleOverride;
import com.tf.write.model.properties.TableSupportedStyle;
import com.tf.write.model.struct.TableStyleOverrides;
import com.tf.write.model.struct.TblGrid;
import com.tf.write.model.util.ModelUtils;
import com.tf.write.constant.IAlign;
import com.tf.write.constant.IAnchor;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.constant.IHeightRule;
import com.tf.write.constant.ITableValue;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.RowHeight;
import com.tf.write.model.struct.TableBorder;
import com.tf.write.constant.IVerticalJc;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.TableCellBorder;
import com.tf.write.model.struct.TableWidth;
import java.util.Iterator;
import com.tf.write.constant.IFrameValue;
import com.tf.write.constant.IParaLineSpacingValue;
import com.tf.write.constant.ITabValue;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.struct.ParaBorder;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.Tabs;
import com.tf.write.constant.IHdrFtrValue;
import com.tf.write.constant.INumberFormatValue;
import com.tf.write.constant.IPaperValue;
import com.tf.write.constant.ISectionValue;
import com.tf.write.constant.ITextDirectionValue;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;
import com.tf.write.model.struct.PageBorder;
import com.tf.write.constant.INoteValue;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.constant.IDocPrValue;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.struct.DocumentProtection;
import com.tf.write.model.struct.NoLineBreaks;
import com.tf.write.model.struct.Note;
import com.tf.drawing.IDrawingContainer;
import com.tf.write.model.Story.Element;
import com.tf.write.model.Story.LeafElement;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.struct.Symbol;
import com.tf.write.constant.IEQConstants;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.vml.DrawingVmlStyleUtils;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.model.Fill;
import com.tf.drawing.vml.model.Stroke;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.common.util.TFCommonUtil;
import com.tf.common.util.algo.Base64;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.write.util.Converter;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.RoBinary;
import java.awt.Color;
import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import com.tf.common.openxml.OpenXMLUtil;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.write.constant.IEffectValue;
import com.tf.write.constant.IEmphasisValue;
import com.tf.write.constant.IRunValue;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Underline;
import java.awt.geom.Point2D;
import org.xml.sax.SAXException;
import com.tf.write.model.list.ListUtils;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.struct.Border;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.util.StyleUtils;
import com.tf.write.util.ColorUtil;
import java.util.Set;

public final class DocumentReader {

  
  private static final String TAG_WX_UI_NAME = XML.Tag.wx_uiName.name;
  private static final String ST1_NAMESPACE_URI = Namespace.st1.getURI();
  private static final String WX_NAMESPACE_URI = Namespace.wx.getURI();

	/** The Document */
	protected Document doc = null;

	/** the document stream parser  */
	protected XmlPullParser parser = null;

  
  private DocumentSession session;

    /**
     * Field state for the field being read, reset by initFieldValues.
     */
    private FieldProperties fieldProp;

    /**
     * field의 result attribute 처리를 위한 멤버.\n
     * create field type의 result 입력 결정을 위한 멤버. true면, 결과가 추가된다.
     */
    private boolean isResultField = false;
	/**
	 * When true, read_textbox leaves the shape's text margins alone and only reads the textbox
	 * content.
	 */
	private final boolean isVMLPreprocessed;

  private DocumentReader(Document doc, DocumentSession dSession, InputStream in, boolean isVMLPreprocessed, boolean wordDocument) {
    this.doc = doc;
    this.session = dSession;
    this.isVMLPreprocessed = isVMLPreprocessed;

    try {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      
      if (wordDocument) {
        factory.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
      }
      parser = factory.newPullParser();
      parser.setInput(in, "UTF-8");
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    }

  }

  public static DocumentReader newReader(Document doc, DocumentSession dSession, InputStream in, boolean isVMLPreprocessed, boolean wordDocument) {
    return new DocumentReader(doc, dSession, in, isVMLPreprocessed, false);
  }
	
  /**
   * Read.
   * 
   * @throws IOException
   * @throws ParseException
   */
  public final void read() throws IOException, ParseException {
    try {
      next();
      // Only the root element is checked here; next() has already passed over the document start
      // and any ignorable whitespace.
      if (parser.getEventType() != XmlPullParser.START_TAG && !(XML.Tag.w_wordDocument.equals(parser.getNamespace(), parser.getName()))) {
        throw new IOException("This is not a wordml format.");
      }
      //create a main story.
      int mainStoryID = doc.newStory(XML.Tag.w_body);
      while (next() != XmlPullParser.END_DOCUMENT) {

        int eventType = parser.getEventType();
        if (eventType == XmlPullParser.START_TAG) {
          
          String namespace = parser.getNamespace();
          String name = parser.getName();

          /** body */
          if (XML.Tag.w_body.equals(namespace, name) || XML.Tag.wx_sect.equals(namespace, name)) {

            read_story(mainStoryID);

          } else if (XML.Tag.w_styles.equals(namespace, name)) {

            read_styles();

          } else if (XML.Tag.w_fonts.equals(namespace, name)) {

            read_fonts();

          } else if (XML.Tag.w_lists.equals(namespace, name)) {

            read_lists();

          } else if (XML.Tag.o_DocumentProperties.equals(namespace, name)) {

            read_documentProperties();

          } else if (XML.Tag.w_docPr.equals(namespace, name)) {

            read_docPr();

          } // skip
          else {
            skip(namespace, name);
          }
        }
      }
      // This runs after the whole file is read, so list style links gathered in read_lists resolve
      // no matter whether w:styles came before or after w:lists.
      fillListStyleLink(doc);
      
      // Positions are set only once every story is complete, because elements can still be added
      // to a story until the end of the document.
      updatePosition();

      TFLog.debug(TFLog.Category.WRITE, "load completed");

    } catch (XmlPullParserException e) {
      // Callers see only IOException; only the parser's message is carried over, not the exception
      // itself.
      throw new IOException(e.getMessage());
    }
  }

  /**
   * Set the position of the element in each Story.
   */
  private void updatePosition() {
    
    // Main Body Story
    updateElementPosition(doc.getStory(doc.getMainStory()));
    
    // Header/Footer story
    if (Document.getStoryIDs(doc.getHdrFtrStories()) != null) {
      // getStoryIDs may return null when there are no stories of that kind, so it is checked
      // before looping.
      for (int storyId : Document.getStoryIDs(doc.getHdrFtrStories())) {
        updateElementPosition(doc.getStory(storyId));
      }
    }
    
    // Text Box Story
    if (Document.getStoryIDs(doc.getTextBoxStories()) != null) {
      for (int storyId : Document.getStoryIDs(doc.getTextBoxStories())) {
        updateElementPosition(doc.getStory(storyId));
      }
    }
    
    // Fn & Ed story
    if (Document.getStoryIDs(doc.getFntEntStories()) != null) {
      for (int storyId : Document.getStoryIDs(doc.getFntEntStories())) {
        // Every ID in the footnote/endnote list must belong to an FtnEdnStory, or this cast throws
        // ClassCastException.
        FtnEdnStory story = (FtnEdnStory)doc.getStory(storyId);
        updateElementPosition(story);
        story.updatePosition();
      }
    }

    // Comment story
    if (Document.getStoryIDs(doc.getCommentStories()) != null) {
      for (int storyId : Document.getStoryIDs(doc.getCommentStories())) {
        CommentStory story = (CommentStory)doc.getStory(storyId);
        updateElementPosition(story);
        story.updatePosition();
      }      
    }
    
    // Bookmarks and annotations are updated last, after the leaf positions of every story they may
    // point into.
    doc.getBookmarkManager().updatePosition();
    doc.getAnnotationManager().updatePosition(doc);
  }
  
  /**
   * Set the position of the elements in a story.
   * @param story
   */
  private static void updateElementPosition(Story story) {
    ElementIterator itr = new ElementIterator(story.rootElement);
    while (true) {
      Story.Element ele = itr.next();
      // The iterator returns null once the tree is exhausted; only leaf elements hold positions.
      if (ele == null) {
        break;
      } else if (ele instanceof Story.LeafElement) {
        ((Story.LeafElement)ele).updatePosition();
      }
    }
  }

  /**
   * Moves the reader to the next event.
   * 
   * @return the type of the event
   * @throws IOException
   */
  private int next() throws IOException, XmlPullParserException {
    // Only the wx and st1 tag events are dropped, not their content, so text and child tags inside
    // them still reach the caller as if the wrapper were absent.
    int event;
    while (true) {
      event = parser.next();
      if (event == XmlPullParser.IGNORABLE_WHITESPACE) {
        continue;
      } else if (event == XmlPullParser.START_TAG || event == XmlPullParser.END_TAG) {
        // tags of the wx namespace (except wx:uiName) and of the st1 namespace are skipped.
        if (!WX_NAMESPACE_URI.equals(parser.getNamespace()) || parser.getName().equals(TAG_WX_UI_NAME)) {
          if (!ST1_NAMESPACE_URI.equals(parser.getNamespace())) {
            break;
          }
        }
      } else {
        break;
      }

    }
    return event;
  }

  /**
   * Moves the reader to the next event within depth.
   * 
   * @param depth
   * @return shows whether it is within depth.
   * @throws IOException
   */
  private boolean nextAndCheck(int depth) throws IOException, XmlPullParserException {
    // Returns false on the first end tag. This works because each handled child is closed before
    // the next call, so the next end tag seen is the parent's own.
    return next() != XmlPullParser.END_TAG && parser.getDepth() > depth;
  }

  /**
   * Skip an element.
   * 
   * @throws XmlPullParserException
   * @throws IOException
   */
  private void skip(String namespace, String name) throws XmlPullParserException, IOException {
    
    if (namespace != null && name != null) {
      TFLog.debug(TFLog.Category.WRITE, "Skip : " + namespace + ":" + name);
    }
    // The element is consumed whether or not it is logged; callers pass nulls when they don't want
    // a log line.
    close();
  }

  /**
   * Moves the reader to the end tag of the current element.
   * 
   * @throws XmlPullParserException
   * @throws IOException
   */
  private void close() throws XmlPullParserException, IOException {
    int event;
    // On a start tag, this consumes up to the end tag of the same depth. On an end tag, it returns
    // at once. It also stops at END_DOCUMENT so truncated input cannot loop forever.
    int depth = parser.getDepth();
    while (true) {
      if (parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth) {
        break;
      }
      event = next();
      if (event == XmlPullParser.END_DOCUMENT){
        break;
      }
    }
  }

  private void read_fonts() throws IOException, XmlPullParserException {

    int depth = parser.getDepth();
    Fonts ft = null;

    while (nextAndCheck(depth)) {

      // Fonts is created on the first event inside w:fonts, so an empty w:fonts leaves the pool's
      // current fonts in place (see the null check below).
      if (ft == null) {
        ft = new Fonts();
      }
      String namespace = parser.getNamespace();
      String name = parser.getName();
      if (XML.Tag.w_font.equals(namespace, name)) {

        Font f = new Font();
        f.setName(getAttributeValue(XML.Attr.w_name));

        // The loop uses the w:fonts depth, but it still stops at w:font's end tag because every
        // child is closed first. The close() after addFont then returns at once.
        while (nextAndCheck(depth)) {
          namespace = parser.getNamespace();
          name = parser.getName();
          if (XML.Tag.w_altName.equals(namespace, name)) {
            f.setAltName(getAttributeValue(XML.Attr.w_val));
            close();
          } else if (XML.Tag.w_panose_1.equals(namespace, name)) {

            String data = getAttributeValue(XML.Attr.w_val);
            int datLen = data.length();
            // Each byte takes two hex digits, e.g. "020B" gives {2, 11}. If the length is odd, the
            // last digit is ignored.
            byte hex[] = new byte[datLen / 2];
            String d;
            boolean fail = false;

            for (int i = 0; i < hex.length; i++) {
              d = data.substring(2 * i, 2 * i + 2);
              try {
                hex[i] = Byte.parseByte(String.valueOf(Integer.parseInt(d, 16)));
              } catch (NumberFormatException e) {
                // One bad pair leaves the panose unset, but the loop still reads the remaining
                // pairs.
                fail = true;
                TFLog.debug(TFLog.Category.WRITE, "PANOSEDestination::handleText > NumberFomratException : " + data);
              }
            }

            if (!fail) {
              f.setPanose(new Panose1(hex));
            }
            close();

          } else if (XML.Tag.w_charset.equals(namespace, name)) {
            // The charset is hex, e.g. "80" gives 128.
            f.setCharset(Integer.valueOf(getAttributeValue(XML.Attr.w_val),16));
            close();
          } else if (XML.Tag.w_family.equals(namespace, name)) {
            f.setFamilyName(getAttributeValue(XML.Attr.w_val));
            close();
          } else if (XML.Tag.w_notTrueType.equals(namespace, name)) {
            f.setNotTrueType(parseOnOffType(XML.Attr.w_val,false));
            close();
          } else if (XML.Tag.w_pitch.equals(namespace, name)) {
            String value = getAttributeValue(XML.Attr.w_val);
            // The pitch is the index of the matching name. If nothing matches, the pitch is left
            // unset.
            for(int index=0;index<IFontValue.PITCH_NAME.length;index++){
              if(value.equals(IFontValue.PITCH_NAME[index])){
                f.setPitch(index);
                break;
              }
            }
            close();
          } else if (XML.Tag.w_sig.equals(namespace, name)) {
            String usb0 = getAttributeValue(XML.Attr.w_usb_0);
            String usb1 = getAttributeValue(XML.Attr.w_usb_1);
            String usb2 = getAttributeValue(XML.Attr.w_usb_2);
            String usb3 = getAttributeValue(XML.Attr.w_usb_3);
            
            String csb0 = getAttributeValue(XML.Attr.w_csb_0);
            String csb1 = getAttributeValue(XML.Attr.w_csb_1);
            
            // The six attributes must all be hex strings. Long is needed because 32-bit masks
            // overflow int, e.g. "A00002EF" is 2684355311. A missing attribute makes
            // Long.parseLong throw NumberFormatException out of this method.
            Sig sig = new Sig(TypeUtil.getBytes(Long.parseLong(usb0, 16))
                , TypeUtil.getBytes(Long.parseLong(usb1, 16))
                , TypeUtil.getBytes(Long.parseLong(usb2, 16))
                , TypeUtil.getBytes(Long.parseLong(usb3, 16))
                , TypeUtil.getBytes(Long.parseLong(csb0, 16))
                , TypeUtil.getBytes(Long.parseLong(csb1, 16)));
            f.setSig(sig);
            close();
          }
        }

        ft.addFont(f);
        close();
        
      } else if (XML.Tag.w_defaultFonts.equals(namespace, name)) {
        // This starts from the pool's current default fonts; read_rFont overwrites only the
        // attributes present. ft is non-null here because it is created at the top of the loop.
        RFonts defaultRFonts = doc.getPropertiesPool().fonts.getDefaultFonts(true);
        read_rFont(defaultRFonts);
        ft.setDefaultFonts(defaultRFonts);
        close();
      } // skip
      else {
        skip(null,null);
      }
    }

    if (ft != null) {
      // Replaces the pool's fonts as a whole, not font by font.
      doc.getPropertiesPool().fonts = ft;
    }
    close();
  }


  private void read_lists() throws IOException, XmlPullParserException {
    int depth = parser.getDepth();
    // Unlike fonts, the lists are always replaced, even by an empty Lists when w:lists has no
    // children.
    Lists lists = new Lists();
    
    while (nextAndCheck(depth)) {
      String namespace = parser.getNamespace();
      String name = parser.getName();
      /** List Definition */
      if (XML.Tag.w_listDef.equals(namespace, name)) {
        int listDefDepth = parser.getDepth();
        ListDef listDef = new ListDef();

        //read attribute.
        if(parseInteger(XML.Attr.w_listDefId)!=-1){
          listDef.setListDefId(parseInteger(XML.Attr.w_listDefId));
        }
        
        while (nextAndCheck(listDefDepth)) {
          namespace = parser.getNamespace();
          name = parser.getName();
          /** list Sequency Id */
          if (XML.Tag.w_lsid.equals(namespace, name)) {
            listDef.setLsid(getAttributeValue(XML.Attr.w_val));
            close();
          } /** List type */
          else if (XML.Tag.w_plt.equals(namespace, name)) {
            listDef.setPlt(getAttributeValue(XML.Attr.w_val));
            close();
          } /** Template code */
          else if (XML.Tag.w_tmpl.equals(namespace, name)) {
            listDef.setTmpl(getAttributeValue(XML.Attr.w_val));
            close();
          } /** ListDef Style  */
          else if (XML.Tag.w_listStyleLink.equals(namespace, name)) {
          String styleId = getAttributeValue(XML.Attr.w_val);            
            listDef.setListStyleLink(styleId);
            // Recorded here and resolved by fillListStyleLink after the whole document is read.
            listStyleLinkMap.put(listDef, styleId);
            close();
          } /** Lvl list level */
          else if (XML.Tag.w_lvl.equals(namespace, name)) {
            int lvlDepth = parser.getDepth();
            Lvl lvl = new Lvl();
            //read attribute.
            if(parseInteger(XML.Attr.w_ilvl)!=-1){
              lvl.setIlvl(parseInteger(XML.Attr.w_ilvl));
            }
            
            if(getAttributeValue(XML.Attr.w_tplc)!=null){
              lvl.setTplc(getAttributeValue(XML.Attr.w_tplc));
            }
            while (nextAndCheck(lvlDepth)) {
              namespace = parser.getNamespace();
              name = parser.getName();
              /** Start at value */
              if (XML.Tag.w_start.equals(namespace, name)) {
                lvl.setStart(parseInteger(XML.Attr.w_val));
                close();
              } /** List Level Restart */
              else if (XML.Tag.w_lvlRestart.equals(namespace, name)) {
                if(parseInteger(XML.Attr.w_val)!=-1){
                  lvl.setLvlReStart(parseInteger(XML.Attr.w_val));
                  
                }
                close();
              } /** Numbering format code **/
              else if (XML.Tag.w_nfc.equals(namespace, name)) {
                lvl.setNfc(parseInteger(XML.Attr.w_val));
                close();
              } /** Level text */
              else if (XML.Tag.w_lvlText.equals(namespace, name)) {
                lvl.setLvlText(getAttributeValue(XML.Attr.w_val));
                close();
              } /** Justification */
              else if (XML.Tag.w_lvlJc.equals(namespace, name)) {
                String jc = getAttributeValue(XML.Attr.w_val);
                for(int i=0;i<IJc.JC_NAME.length;i++){
                  if(IJc.JC_NAME[i].equals(jc)){
                    lvl.setLvlIJc(i);
                    // After a match, this moves to the end tag. The close() below then returns at
                    // once because the parser is already on that end tag.
                    close();
                    break;
                  }
                }
                close();
              } /** Paragraph Style */
              else if (XML.Tag.w_pStyle.equals(namespace, name)) {
                String styleId = getAttributeValue(XML.Attr.w_val);
                // -1 means the style ID has no mapping, and pStyle is then left unset.
                int id = this.getStyleMappingID(0,styleId, false);
                if(id!=-1){
                  lvl.setPStyle(id);
                }
                
                close();
              } /** Level text */
              else if (XML.Tag.w_lvlText.equals(namespace, name)) {
                lvl.setLvlText(getAttributeValue(XML.Attr.w_val));
                close();
              } /** Suffix */
              else if (XML.Tag.w_suff.equals(namespace, name)) {
                String suff = getAttributeValue(XML.Attr.w_val);
                for(int i=0;i<IListValue.SUFF_NAME.length;i++){
                  if(IListValue.SUFF_NAME[i].equals(suff)){
                    lvl.setSuff(IListValue.SUFF_NAME[i]);
                    break;
                  }
                }
                close();
              } /** Picture Bullet Id */
              else if (XML.Tag.w_lvlPicBulletId.equals(namespace, name)) {
                String picBulletId = getAttributeValue(XML.Attr.w_val);
                int id = this.getStyleMappingID(3, picBulletId, false);
                if(id!=-1){
                  lvl.setLvlPicBulletId(id);
                }
                close();
              } /** Legacy Properties */
              else if (XML.Tag.w_legacy.equals(namespace, name)) {
                Legacy l = new Legacy();
                l.legacy= parseOnOffType(XML.Attr.w_legacy,false);
                l.legacySpace = parseInteger(XML.Attr.w_legacySpace);
                l.legacyIndent = parseInteger(XML.Attr.w_legacyIndent);
                close();
              } /** Paragraph Properties */
              else if (XML.Tag.w_pPr.equals(namespace, name)) {
                // No close() follows here or for w:rPr, so read_pPr and read_rPr must leave the
                // parser on their element's end tag.
                lvl.setParagraphProperties(read_pPr(null));
              } /** Run Properties */
              else if (XML.Tag.w_rPr.equals(namespace, name)) {
                lvl.setRunProperties(read_rPr(true));
              } // skip
              else {
                skip(null,null);
              }
            }
            // Levels are added in file order, not sorted by ilvl.
            listDef.addLvl(lvl);
          } // skip
          else {
            skip(null,null);
          }
        }
        lists.addListDef(listDef);
      } /** List */
      else if (XML.Tag.w_list.equals(namespace, name)) {
        int listDepth = parser.getDepth();
        List list = new List();
        
        //read attribute.
        if(parseInteger(XML.Attr.w_ilfo)!=-1){
          list.setIlfo(parseInteger(XML.Attr.w_ilfo));
        }
        while (nextAndCheck(listDepth)) {
          namespace = parser.getNamespace();
          name = parser.getName();

          /** ListDef ID */
          if (XML.Tag.w_ilst.equals(namespace, name)) {
            list.setIlst(parseInteger(XML.Attr.w_val));
            close();
          } else {
            skip(null,null);
          }
        }
        lists.addList(list);
      } else {
        skip(null,null);
      }
    }
    doc.getPropertiesPool().lists = lists;
  }

  /**
   * Only attributes that are present overwrite; absent ones keep the value already in font.
   */
  private void read_rFont(RFonts font) throws IOException, XmlPullParserException {
    String value;
    value = getAttributeValue(XML.Attr.w_ascii);
    if(value!=null){
      font.ascii= value;
    }
    value=getAttributeValue(XML.Attr.w_fareast);
    if(value!=null){
      font.fareast = value;
    }
    value=getAttributeValue(XML.Attr.w_h_ansi);
    if(value!=null){
      font.hansi = value;
    }
    value = getAttributeValue(XML.Attr.w_cs);
    if(value!=null){
      font.cs = value;
    }
    value = getAttributeValue(XML.Attr.w_hint);
    if(value!=null){
      font.hint = value;
    }
  }


  
  private HashMap<String, Integer> errorImageMap = new HashMap<String, Integer>();

    /**
     * parsing 도중 comment를 담고 있는 story를 찾기 쉽도록 mapping 정보를 가지게 되는 Hashmap.
     */
    private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();

    /**
     * parsing 도중 bookmark를 담고 있는 story를 찾기 쉽도록 mapping 정보를 가지게 되는 Hashmap.
     */
    private HashMap<Integer, Integer> bookMarkMap = new HashMap<Integer, Integer>();

    /**
     * Annotation runs waiting for the next paragraph read by read_p.
     */
    private ArrayList<Story.LeafElement> addExtraAmlRunList = new ArrayList<Story.LeafElement>();
   
  /**
   * -1 means no header/footer story is being read.
   */
  private int curHdrFtrStoryID = -1;
  
  /** ListDef : linked list style ID */
  private HashMap<ListDef, String> listStyleLinkMap = new HashMap<ListDef, String>();
  
  /**
   * Maps a style ID string in the file to the integer ID used in the model.
   */
  private HashMap<String, Integer> stylesIDMap = new HashMap<String, Integer>();
    
    //==================================================================================================================
    // Members
    //==================================================================================================================
    
    private HashMap<String, Integer> paraStylesIDMap = new HashMap<String, Integer>();
    /**
     * These maps turn styleId strings into pool style IDs, one map per style type. They live as
     * long as the reader, so basedOn references resolve across all styles read.
     */
    private HashMap<String, Integer> tableStyleIDMap = new HashMap<String, Integer>();
  private HashMap<String, Integer> charStylesIDMap = new HashMap<String, Integer>();
  private HashMap<String, Integer> listStylesIDMap = new HashMap<String, Integer>();
    
    //==================================================================================================================
    // read xml
    //==================================================================================================================
    
    private void read_styles() throws IOException, XmlPullParserException {
        // Reads the children of w_styles, turning each w_style into a pooled Style and skipping
        // anything else. The depth is taken before the loop so the loop is bounded by this
        // element's level.
        final int depth = parser.getDepth();
        
        final XML.Tag w_styles = XML.Tag.w_styles;
        
        while (nextAndCheck(depth)) {
            final String namespace = parser.getNamespace();
            final String name = parser.getName();
            
            final XML.Tag w_style = XML.Tag.w_style;
            
            if (w_style.equals(namespace, name)) {
                final int depth2 = parser.getDepth();
                // The concrete Style class follows w_type. The instanceof checks below decide
                // which property children it takes.
                final Style style = Style.newStyle(getAttributeValue(XML.Attr.w_type));
                if (isAttributeDefined(XML.Attr.w_default)) {
                    style.setDefault(parseOnOffType(XML.Attr.w_default, false));
                }

                String value = getAttributeValue(XML.Attr.w_styleId);
                // A style without w_styleId is dropped: it never reaches the pool or the ID maps,
                // and the loop moves on to the next sibling.
                if (value != null) {
                    style.setStyleId(value);
                } else {
                    close();
                    close();
                    continue;
                }

                // create is true so a style already named by an earlier basedOn keeps the ID
                // reserved then. If the type fits none of the four maps this is -1, and the style
                // is still pooled under -1.
                final int styleID = getStyleMappingID(style.getType(), value, true);

                while (nextAndCheck(depth2)) {
                    final String namespace2 = parser.getNamespace();
                    final String name2 = parser.getName();

                    final XML.Tag w_name = XML.Tag.w_name;
                    
                    if (w_name.equals(namespace2, name2)) {
                        style.setName(getAttributeValue(XML.Attr.w_val));
                        close();
                    } else {
                        final XML.Tag w_basedOn = XML.Tag.w_basedOn;
                        
                        if (w_basedOn.equals(namespace2, name2)) {
                            value = getAttributeValue(XML.Attr.w_val);
                            if (value != null) {
                                // With create set, basedOn may name a style that appears later.
                                // The ID is reserved here, and that later w_style picks the same
                                // ID up from the map.
                                style.setBasedOn(getStyleMappingID(style.getType(), value, true));
                            }
                            close();
                        } else {
                            final XML.Tag w_next = XML.Tag.w_next;
                            
                            if (w_next.equals(namespace2, name2)) {
                                // type 0: paragraph style
                                if (style.getType() == 0) {
                                    value = getAttributeValue(XML.Attr.w_val);
                                    if (value != null) {
                                        ((ParagraphStyle) style).setNext(value);
                                    }
                                }
                                // This runs for every style type, so a w_next on a non-paragraph
                                // style is consumed and ignored.
                                close();
                            } else {
                                final XML.Tag w_rPr = XML.Tag.w_rPr;
                                
                                if (w_rPr.equals(namespace2, name2)) {
                                    // The same pattern holds for pPr, tblPr, trPr and tcPr below:
                                    // a style that cannot hold the property kind has the element
                                    // passed over with close() instead of read.
                                    if (style instanceof CharacterSupportedStyle) {
                                        final int key = read_rPr(true);
                                        ((CharacterSupportedStyle) style).setRunProperties(key);
                                    } else {
                                        close();
                                    }
                                } else {
                                    final XML.Tag w_pPr = XML.Tag.w_pPr;
                                    
                                    if (w_pPr.equals(namespace2, name2)) {
                                        if (style instanceof ParagraphSupportedStyle) {
                                            final int key = read_pPr(null);
                                            ((ParagraphSupportedStyle) style).setParagraphProperties(key);
                                        } else {
                                            close();
                                        }
                                    } else {
                                        final XML.Tag w_tblPr = XML.Tag.w_tblPr;
                                        
                                        if (w_tblPr.equals(namespace2, name2)) {
                                            if (style instanceof TableSupportedStyle) {
                                                final TableProperties tableProperties = new TableProperties();
                                                read_tblPr(tableProperties);
                                                final int key = doc.getPropertiesPool().addTableProperties(tableProperties);
                                                ((TableSupportedStyle) style).setTableProperties(key);
                                            } else {
                                                close();
                                            }
                                        } else {
                                            final XML.Tag w_trPr = XML.Tag.w_trPr;
                                            
                                            if (w_trPr.equals(namespace2, name2)) {
                                                if (style instanceof TableSupportedStyle) {
                                                    final TableRowProperties tableRowProperties = new TableRowProperties();
                                                    read_trPr(tableRowProperties);
                                                    final int key = doc.getPropertiesPool().addTableRowProperties(tableRowProperties);
                                                    ((TableSupportedStyle) style).setTableRowProperties(key);
                                                } else {
                                                    close();
                                                }
                                            } else {
                                                final XML.Tag w_tcPr = XML.Tag.w_tcPr;
                                                
                                                if (w_tcPr.equals(namespace2, name2)) {
                                                    if (style instanceof TableSupportedStyle) {
                                                        final TableCellProperties tableCellProperties = new TableCellProperties();
                                                        read_tcPr(tableCellProperties);
                                                        final int key = doc.getPropertiesPool().addTableCellProperties(tableCellProperties);
                                                        ((TableSupportedStyle) style).setTableCellProperties(key);
                                                    } else {
                                                        close();
                                                    }
                                                } else {
                                                    final XML.Tag w_tblStylePr = XML.Tag.w_tblStylePr;
                                                    
                                                    if (w_tblStylePr.equals(namespace2, name2)) {
                                                        if (style instanceof TableSupportedStyle) {
                                                            final TableSupportedStyle tableSupportedStyle = (TableSupportedStyle) style;

                                                            final TableStyleOverride override =
                                                                    new TableStyleOverride();

                                                            // The overrides container is fetched or created and
                                                            // attached before w_type is checked. A style whose
                                                            // override types are all unrecognised still ends up
                                                            // with an empty container.
                                                            TableStyleOverrides overrides =
                                                                    tableSupportedStyle.getTableStyleOverrides(true);
                                                            if (overrides == null) {
                                                                overrides = new TableStyleOverrides();
                                                                tableSupportedStyle.setTableStyleOverrides(overrides);
                                                            }

                                                            final String override_name =
                                                                    getAttributeValue(XML.Attr.w_type);
                                                            final int type = getIndex(
                                                                    IStyleOverrideTypeValue.VAL_NAMES,
                                                                    override_name);

                                                            // An unrecognised override type is skipped with a
                                                            // stack dump. continue goes back to the style's
                                                            // child loop, so the rest of this style is still
                                                            // read.
                                                            if (type < 0) {
                                                                Thread.dumpStack();

                                                                close();
                                                                continue;
                                                            }

                                                            // The override is registered before its children are
                                                            // read and is filled in place afterwards.
                                                            overrides.setOverride(type, override);

                                                            final int depth3 = parser.getDepth();
                                                            while (nextAndCheck(depth3)) {
                                                                final String namespace3 = parser.getNamespace();
                                                                final String name3 = parser.getName();

                                                                final XML.Tag w_rPr2 = XML.Tag.w_rPr;
                                                                
                                                                if (w_rPr2.equals(namespace3, name3)) {
                                                                    // Inside an override every property kind is read,
                                                                    // whatever the style's own type. This differs from
                                                                    // the style-level branches above.
                                                                    final int key = read_rPr(true);
                                                                    override.setRunProperties(key);
                                                                } else {
                                                                    final XML.Tag w_pPr2 = XML.Tag.w_pPr;
                                                                    
                                                                    if (w_pPr2.equals(namespace3, name3)) {
                                                                        final int key = read_pPr(null);
                                                                        override.setParagraphProperties(key);
                                                                    } else {
                                                                        final XML.Tag w_tblPr2 = XML.Tag.w_tblPr;
                                                                        
                                                                        if (w_tblPr2.equals(namespace3, name3)) {
                                                                            final TableProperties tableProperties = new TableProperties();
                                                                            read_tblPr(tableProperties);
                                                                            final int key = doc.getPropertiesPool()
                                                                                    .addTableProperties(tableProperties);
                                                                            override.setTableProperties(key);
                                                                        } else {
                                                                            final XML.Tag w_trPr2 = XML.Tag.w_trPr;
                                                                            
                                                                            if (w_trPr2.equals(namespace3, name3)) {
                                                                                final TableRowProperties tableRowProperties = new TableRowProperties();
                                                                                read_trPr(tableRowProperties);
                                                                                final int key = doc.getPropertiesPool()
                                                                                        .addTableRowProperties(tableRowProperties);
                                                                                override.setTableRowProperties(key);
                                                                            } else {
                                                                                final XML.Tag w_tcPr2 = XML.Tag.w_tcPr;
                                                                                
                                                                                if (w_tcPr2.equals(namespace3, name3)) {
                                                                                    final TableCellProperties tableCellProperties = new TableCellProperties();
                                                                                    read_tcPr(tableCellProperties);
                                                                                    final int key = doc.getPropertiesPool()
                                                                                            .addTableCellProperties(tableCellProperties);
                                                                                    override.setTableCellProperties(key);
                                                                                } else {
                                                                                    skip(namespace3, name3);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            close();
                                                        }
                                                    } else {
                                                        final XML.Tag wx_uiName = XML.Tag.wx_uiName;
                                                        
                                                        if (wx_uiName.equals(namespace2, name2)) {
                                                            style.setUIName(getAttributeValue(XML.Attr.wx_val));
                                                            close();
                                                        } else {
                                                            skip(namespace2, name2);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                
                //add style to pool
                final String name2 = style.getUIName(false);
                final String name3 = style.getName(false);
                // A null or empty UI name falls back to w_name, which may itself be null.
                if (name2 == null || name2.equals("")) {
                    style.setUIName(name3);
                }
                // When the context carries an "availableStyle" list, each style name is added to
                // it once. Without that property nothing is recorded.
                ContextData data = DocumentContext.getContext(doc)
                        .getProperty("availableStyle");
                if (data != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<String> styleList = (ArrayList<String>) data.value;
                    if (styleList != null && !styleList.contains(name3)) {
                        styleList.add(name3);
                    }
                }
                // The style is pooled under the ID from getStyleMappingID, which basedOn values in
                // other styles may already point to.
                doc.getPropertiesPool().addStyle(styleID, style);
                
                close();
            } else {
                skip(null, null);
            }
        }
    }
    
    /**
     * Collects the known child elements into a new DocumentProperties and skips unknown ones.
     */
    private void read_documentProperties() throws IOException, XmlPullParserException, ParseException {
        final int docPropDepth = parser.getDepth();
        final DocumentProperties dp = new DocumentProperties();
        while (nextAndCheck(docPropDepth)) {
            final String namespace = parser.getNamespace();
            final String name = parser.getName();
            
            final XML.Tag o_Title = XML.Tag.o_Title;
            
            if (o_Title.equals(namespace, name)) {
                // Each text-valued child is read the same way: step onto its text, take it, then
                // close the element. continue restarts the loop at the next sibling.
                next();
                dp.setTitle(parser.getText());
                close();
                continue;
            } else {
                final XML.Tag o_Subject = XML.Tag.o_Subject;
                
                if (o_Subject.equals(namespace, name)) {
                    next();
                    dp.setSubject(parser.getText());
                    close();
                    continue;
                } else {
                    final XML.Tag o_Author = XML.Tag.o_Author;
                    
                    if (o_Author.equals(namespace, name)) {
                        next();
                        dp.setAuthor(parser.getText());
                        close();
                        continue;
                    } else {
                        final XML.Tag o_Keywords = XML.Tag.o_Keywords;
                        
                        if (o_Keywords.equals(namespace, name)) {
                            next();
                            dp.setKeywords(parser.getText());
                            close();
                            continue;
                        } else {
                            final XML.Tag o_Description = XML.Tag.o_Description;
                            
                            if (o_Description.equals(namespace, name)) {
                                next();
                                dp.setDescription(parser.getText());
                                close();
                                continue;
                            } else {
                                final XML.Tag o_LastAuthor = XML.Tag.o_LastAuthor;
                                
                                if (o_LastAuthor.equals(namespace, name)) {
                                    next();
                                    dp.setLastAuthor(parser.getText());
                                    close();
                                    continue;
                                } else {
                                    final XML.Tag o_Revision = XML.Tag.o_Revision;
                                    
                                    if (o_Revision.equals(namespace, name)) {
                                        next();
                                        // Numeric fields go through Integer.valueOf, so
                                        // non-numeric text throws NumberFormatException out of
                                        // this method. Date fields go through DateUtil.toDate,
                                        // which is why ParseException is declared.
                                        dp.setRevision(Integer.valueOf(parser.getText()));
                                        close();
                                        continue;
                                    } else {
                                        final XML.Tag o_TotalTime = XML.Tag.o_TotalTime;
                                        
                                        if (o_TotalTime.equals(namespace, name)) {
                                            next();
                                            dp.setTotalTime(Integer.valueOf(parser.getText()));
                                            close();
                                            continue;
                                        } else {
                                            final XML.Tag o_LastPrinted = XML.Tag.o_LastPrinted;
                                            
                                            if (o_LastPrinted.equals(namespace, name)) {
                                                next();
                                                dp.setLastPrinted(DateUtil.toDate(parser.getText()));
                                                close();
                                                continue;
                                            } else {
                                                final XML.Tag o_Created = XML.Tag.o_Created;
                                                
                                                if (o_Created.equals(namespace, name)) {
                                                    next();
                                                    dp.setCreated(DateUtil.toDate(parser.getText()));
                                                    close();
                                                    continue;
                                                } else {
                                                    final XML.Tag o_LastSaved = XML.Tag.o_LastSaved;
                                                    
                                                    if (o_LastSaved.equals(namespace, name)) {
                                                        next();
                                                        dp.setLastSaved(DateUtil.toDate(parser.getText()));
                                                        close();
                                                        continue;
                                                    } else {
                                                        final XML.Tag o_Pages = XML.Tag.o_Pages;
                                                        
                                                        if (o_Pages.equals(namespace, name)) {
                                                            next();
                                                            dp.setPages(Integer.valueOf(parser.getText()));
                                                            close();
                                                            continue;
                                                        } else {
                                                            final XML.Tag o_Words = XML.Tag.o_Words;
                                                            
                                                            if (o_Words.equals(namespace, name)) {
                                                                next();
                                                                dp.setWords(Integer.valueOf(parser.getText()));
                                                                close();
                                                                continue;
                                                            } else {
                                                                final XML.Tag o_Characters = XML.Tag.o_Characters;
                                                                
                                                                if (o_Characters.equals(namespace, name)) {
                                                                    next();
                                                                    dp.setCharacters(Integer.valueOf(parser.getText()));
                                                                    close();
                                                                    continue;
                                                                } else {
                                                                    final XML.Tag o_Category = XML.Tag.o_Category;
                                                                    
                                                                    if (o_Category.equals(namespace, name)) {
                                                                        next();
                                                                        dp.setCategory(parser.getText());
                                                                        close();
                                                                        continue;
                                                                    } else {
                                                                        final XML.Tag o_PresentationFormat = XML.Tag.o_PresentationFormat;
                                                                        
                                                                        if (o_PresentationFormat.equals(namespace, name)) {
                                                                            next();
                                                                            dp.setPresentationFormat(parser.getText());
                                                                            close();
                                                                            continue;
                                                                        } else {
                                                                            final XML.Tag o_Manager = XML.Tag.o_Manager;
                                                                            
                                                                            if (o_Manager.equals(namespace, name)) {
                                                                                next();
                                                                                dp.setManager(parser.getText());
                                                                                close();
                                                                                continue;
                                                                            } else {
                                                                                final XML.Tag o_Company = XML.Tag.o_Company;
                                                                                
                                                                                if (o_Company.equals(namespace, name)) {
                                                                                    next();
                                                                                    dp.setCompany(parser.getText());
                                                                                    close();
                                                                                    continue;
                                                                                } else {
                                                                                    final XML.Tag o_Bytes = XML.Tag.o_Bytes;
                                                                                    
                                                                                    if (o_Bytes.equals(namespace, name)) {
                                                                                        next();
                                                                                        dp.setBytes(Integer.valueOf(parser.getText()));
                                                                                        close();
                                                                                        continue;
                                                                                    } else {
                                                                                        final XML.Tag o_Lines = XML.Tag.o_Lines;
                                                                                        
                                                                                        if (o_Lines.equals(namespace, name)) {
                                                                                            next();
                                                                                            dp.setLines(Integer.valueOf(parser.getText()));
                                                                                            close();
                                                                                            continue;
                                                                                        } else {
                                                                                            final XML.Tag o_Paragraphs = XML.Tag.o_Paragraphs;
                                                                                            
                                                                                            if (o_Paragraphs.equals(namespace, name)) {
                                                                                                next();
                                                                                                dp.setParagraphs(Integer.valueOf(parser.getText()));
                                                                                                close();
                                                                                                continue;
                                                                                            } else {
                                                                                                final XML.Tag o_CharactersWithSpaces = XML.Tag.o_CharactersWithSpaces;
                                                                                                
                                                                                                if (o_CharactersWithSpaces.equals(namespace, name)) {
                                                                                                    next();
                                                                                                    dp.setCharactersWithSpaces(Integer.valueOf(parser.getText()));
                                                                                                    close();
                                                                                                    continue;
                                                                                                } else {
                                                                                                    final XML.Tag o_HyperlinkBase = XML.Tag.o_HyperlinkBase;
                                                                                                    
                                                                                                    if (o_HyperlinkBase.equals(namespace, name)) {
                                                                                                        next();
                                                                                                        dp.setHyperlinkBase(parser.getText());
                                                                                                        close();
                                                                                                        continue;
                                                                                                    } else {
                                                                                                        final XML.Tag o_Version = XML.Tag.o_Version;
                                                                                                        
                                                                                                        if (o_Version.equals(namespace, name)) {
                                                                                                            next();
                                                                                                            dp.setVersion(parser.getText());
                                                                                                            close();
                                                                                                            continue;
                                                                                                        } else {
                                                                                                            skip(null, null);
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The pool's document properties are replaced only after every child is read. An exception
        // above leaves the previous value in place.
        doc.getPropertiesPool().documentProperties = dp;
        close();
    }
    
    /**
     * Maps a styleId string to a pool style ID. There is one map per style type, so equal styleIds
     * of different types get distinct IDs. Any type other than 0 to 3 returns -1 and touches no
     * map, even with create set. An unknown styleId gives -1 when create is false. When create is
     * true, a new pool ID is reserved and remembered for later lookups.
     */
    private int getStyleMappingID(int type, String styleId, boolean create) {
        HashMap<String, Integer> map;
        
        switch (type) {
            case 1:
                map = charStylesIDMap;
                break;
            case 0:
                map = paraStylesIDMap;
                break;
            case 2:
                map = tableStyleIDMap;
                break;
            case 3:
                map = listStylesIDMap;
                break;
            default:
                return -1;
        }
        
        int id;
        if (map.containsKey(styleId)) {
            id = map.get(styleId).intValue();
        } else if (create) {
            id = doc.getPropertiesPool().newStyleID();
            map.put(styleId, id);
        } else {
            id = -1;
        }
        return id;
    }
    
    /**
     * Looks the story up by key in doc and reads into it.
     */
    private void read_story(int key) throws IOException, XmlPullParserException {
        Story story = doc.getStory(key);
        read_story(story);
    }
    
    /**
     * Reads paragraphs, runs, tables and annotations into the story's current content root and
     * skips any other element.
     */
    private void read_story(Story story) throws IOException, XmlPullParserException {
        final int depth = parser.getDepth();
        
        final XML.Tag tag = story.rootElement.tag;
        
        while (nextAndCheck(depth)) {
            // This runs before each child, so it also runs first after closeContentRootElement
            // below.
            story.prepareContentRootElement();
            final String namespace = parser.getNamespace();
            final String name = parser.getName();
            
            final XML.Tag w_p = XML.Tag.w_p;
            
            if (w_p.equals(namespace, name)) {
                read_p(story.getContentRootElement());
            } else {
                final XML.Tag w_r = XML.Tag.w_r;
                
                if (w_r.equals(namespace, name)) {
                    read_r(story.getContentRootElement(), null);
                } else {
                    final XML.Tag w_tbl = XML.Tag.w_tbl;
                    
                    if (w_tbl.equals(namespace, name)) {
                        read_tbl(story.getContentRootElement());
                    } else {
                        final XML.Tag w_sectPr = XML.Tag.w_sectPr;
                        
                        // w_sectPr is taken as section properties only while the content root is a
                        // wx_sect. Elsewhere it falls through to skip. Once read, the root gets
                        // the section key and is closed.
                        if (w_sectPr.equals(namespace, name)
                                && story.getContentRootElement().tag == XML.Tag.wx_sect) {
                            story.getContentRootElement().attr = read_sectPr();
                            story.closeContentRootElement();
                        } else {
                            final XML.Tag aml_annotation = XML.Tag.aml_annotation;
                            
                            if (aml_annotation.equals(namespace, name)) {
                                read_aml_annotation(story.getContentRootElement(), null);
                            } else {
                                skip(namespace, name);
                            }
                        }
                    }
                }
            }
            
            // After every child, a content root whose section properties carry annotation
            // properties is handed to the document. The check repeats on each iteration.
            SectionProperties section =
                    story.getContentRootElement().getPropertiesPool().
                            getSectionProperties(story.getContentRootElement().attr);
            if (section != null &&
                    section.getAnnotationProperties(false) != null) {
                doc.addAnnotationElement(story.getContentRootElement(), false);
            }
        }
        
        // A story that read no content gets a default structure, so it never stays at length 0.
        if (story.getLength() == 0) {
            ModelUtils.createDefaultStructForStory(story);
        }
    }

    /**
     * Reads a w_tbl into a new branch element under parent: grid, table properties and rows. If no
     * grid is given, one is derived from the cell widths.
     */
    private void read_tbl(Story.Element parent) throws IOException, XmlPullParserException {
        Story story = parent.story;
        Story.BranchElement tblElem =
                story.createBranchElement(XML.Tag.w_tbl, parent);
        // The table is attached to the parent before its rows are read. Its attr gets a pool key
        // only at the end, after the grid is settled.
        parent.add(tblElem);
        
        TableProperties properties = new TableProperties();
        final int tableDepth = parser.getDepth();
        
        final XML.Tag w_tbl = XML.Tag.w_tbl;
        
        while (nextAndCheck(tableDepth)) {
            final String namespace = parser.getNamespace();
            final String name = parser.getName();
            
            final XML.Tag w_tblGrid = XML.Tag.w_tblGrid;
            
            if (w_tblGrid.equals(namespace, name)) {
                ArrayList<Integer> gridWidthList = new ArrayList<Integer>();
                final int innerLoopDepth = parser.getDepth();
                
                final XML.Tag w_gridCol = XML.Tag.w_gridCol;
                
                while (nextAndCheck(innerLoopDepth)) {
                    if (w_gridCol.equals(parser.getNamespace(), parser.getName())) {
                        // A w_gridCol without w_w counts as a zero-width column and is not
                        // dropped, so later columns keep their positions.
                        int gridWidth = parseInteger(XML.Attr.w_w, 0);
                        gridWidthList.add(Integer.valueOf(gridWidth));
                        close();
                    } else {
                        skip(null, null);
                    }
                }
                
                // An empty w_tblGrid sets nothing, so the grid is derived from the cell widths
                // below, as if the element were absent.
                if (gridWidthList.size() > 0) {
                    int[] gridWidthArr = new int[gridWidthList.size()];
                    for (int l1 = 0; l1 < gridWidthList.size(); l1++) {
                        gridWidthArr[l1] = gridWidthList.get(l1).intValue();
                    }
                    properties.setTblGrid(new TblGrid(gridWidthArr));
                }
            } else {
                final XML.Tag w_tblPr = XML.Tag.w_tblPr;
                
                if (w_tblPr.equals(namespace, name)) {
                    read_tblPr(properties);
                } else {
                    final XML.Tag w_tr = XML.Tag.w_tr;
                    
                    if (w_tr.equals(namespace, name)) {
                        read_tr(tblElem);
                    } else {
                        skip(namespace, name);
                    }
                }
            }
        }

        // No explicit grid: derive the column boundaries from the cell widths
        if (properties.get(TableProperties.GRID) == null) {

            // grid stays null when the table has no rows, and then no grid is set at all.
            int[] grid = null;
            int count = tblElem.getElementCount();
            for (int row = 0; row < count; row++) {
                Story.Element rowElem = tblElem.getElement(row);
                int cellCount = rowElem.getElementCount() - 1; // "-1" 은 TP (table props.)

                int index = 0;
                int width = 0;

                // The grid length is the sum of the first row's gridSpan values, floored at 0.
                // Each row then writes its running width at the slot where its running span ends.
                // So grid holds cumulative right edges, and later rows overwrite earlier ones.
                // Example: row 0 has cells 2000 (span 1) and 3000 (span 2), giving length 3 and
                // slots [2000, 0, 5000]. Row 1 has 2000, 1000 and 2000, each with span 1, and it
                // fills slot 1 with 3000.
                if (row == 0) {
                    int size = 0;
                    for (int i = 0; i < cellCount; i++) {
                        Story.Element tcElem = rowElem.getElement(i);
                        int key = tcElem.attr;
                        TableCellProperties tc_pr =
                                tcElem.story.document.getPropertiesPool().getTableCellProperties(key);
                        size += tc_pr.getGridSpan(true);
                    }
                    grid = new int[Math.max(size, 0)];
                }

                for (int col = 0; col < cellCount; col++) {
                    Story.Element tcElem = rowElem.getElement(col);
                    int key = tcElem.attr;
                    TableCellProperties tc_pr =
                            tcElem.story.document.getPropertiesPool().getTableCellProperties(key);
                    int gridSpan = tc_pr.getGridSpan(true);
                    int tcW = tc_pr.getTcW(true).getValue();

                    index += gridSpan;
                    width += tcW;

                    // Only the first row sets the grid length, so a later row whose spans run past
                    // it loses those boundaries. A row that stops short leaves the higher slots as
                    // earlier rows set them.
                    if (index >= 1 && index <= grid.length) {
                        grid[index - 1] = width;
                    }
                }
            }//for row

            // Despite its name, cumulativeGridBoundary ends up holding per-column widths: the
            // first edge as is, then the difference between neighbouring edges. Edges [2000, 3000,
            // 5000] become [2000, 1000, 2000]. A slot no row ended on keeps 0, and that 0 enters
            // both neighbouring differences.
            if (grid != null) {
                int[] cumulativeGridBoundary = new int[grid.length];
                for (int i = 0; i < grid.length; i++) {
                    if (i == 0) {
                        cumulativeGridBoundary[0] = grid[0];
                    } else {
                        cumulativeGridBoundary[i] = grid[i] - grid[i-1];
                    }
                }
                properties.setTblGrid(new TblGrid(cumulativeGridBoundary));
            }
        }

        // The properties enter the pool only now, so the entry includes any grid derived above.
        tblElem.attr = doc.getPropertiesPool().addTableProperties(properties);
    }

	
	private void read_tblPr(TableProperties tableProperty) throws IOException, XmlPullParserException {

		// The depth of the start tag bounds the loop to this element's children.
		int depth = parser.getDepth();
		while (nextAndCheck(depth)) {
			String namespace = parser.getNamespace();
			String tagName = parser.getName();

			if (XML.Tag.w_shd.equals(namespace, tagName)) {
				tableProperty.setShade(read_shd());
				close();

			} else if (XML.Tag.w_tblStyle.equals(namespace, tagName)) {
				String styleID = getAttributeValue(XML.Attr.w_val);
				// A result of -1 means no mapping was found for styleID, and no style is set.
				int index = getStyleMappingID(2, styleID, false);
				if (index != -1) {
					tableProperty.setStyle(index);
				}
			
				close();

			} else if (XML.Tag.w_tblStyleRowBandSize.equals(namespace, tagName)) {
				int rowBandSize = parseInteger(XML.Attr.w_val, 1);
				tableProperty.setRowBandSize(rowBandSize);
				close();

			} else if (XML.Tag.w_tblStyleColBandSize.equals(namespace, tagName)) {
				int colBandSize = parseInteger(XML.Attr.w_val, 1);
				tableProperty.setColumnBandSize(colBandSize);
				close();

			} else if (XML.Tag.w_tblCellMar.equals(namespace, tagName)) {
				// No close() here. read_margins, like read_trPr and read_aml_annotation, reads up
				// to its element's own end, while leaf elements are closed explicitly.
				tableProperty.setMargins(read_margins(XML.Tag.w_tblCellMar));

			} else if (XML.Tag.w_tblBorders.equals(namespace, tagName)) {
				int depth1 = parser.getDepth();

				// border indices: 0 top, 1 left, 2 bottom, 3 right, 4 insideH, 5 insideV
				TableBorder tblBorder = new TableBorder();
				while (nextAndCheck(depth1)) {
					String topnamespace = parser.getNamespace();
					String toptagName = parser.getName();

					if (XML.Tag.w_top.equals(topnamespace, toptagName)) {
						tblBorder.addBorder(0, read_bdr());
					} else if (XML.Tag.w_left.equals(topnamespace, toptagName)) {
						tblBorder.addBorder(1, read_bdr());
					} else if (XML.Tag.w_bottom.equals(topnamespace, toptagName)) {
						tblBorder.addBorder(2, read_bdr());
					} else if (XML.Tag.w_right.equals(topnamespace, toptagName)) {
						tblBorder.addBorder(3, read_bdr());
					} else if (XML.Tag.w_insideH.equals(topnamespace, toptagName)) {
						tblBorder.addBorder(4, read_bdr());
					} else if (XML.Tag.w_insideV.equals(topnamespace, toptagName)) {
						tblBorder.addBorder(5, read_bdr());
					}
					// close() runs for every child, matched or not. An unmatched border name adds
					// nothing.
					close();
				}
				tableProperty.setBorder(tblBorder);

			} else if (XML.Tag.w_tblOverlap.equals(namespace, tagName)) {
				String overlapvalue = getAttributeValue(XML.Attr.w_val);
				// The stored value is the position in TBLOVERLAP_NAME. A missing value, or one not
				// in the list, leaves overlap unset.
				for (int i = 0; i < ITableValue.TBLOVERLAP_NAME.length; i++) {
					if (ITableValue.TBLOVERLAP_NAME[i].equals(overlapvalue)) {
						tableProperty.setOverlap(i);
						break;
					}
				}
				
				close();

			} else if (XML.Tag.w_shd.equals(namespace, tagName)) {
				tableProperty.setShade(read_shd());
				close();

			} else if (XML.Tag.w_bidiVisual.equals(namespace, tagName)) {
				boolean bidiVisual = parseOnOffType(XML.Attr.w_val, false);
				tableProperty.setBidiVisual(bidiVisual);
				close();

			} else if (XML.Tag.w_tblW.equals(namespace, tagName)) {
				tableProperty.setTblW(read_tableWidth());
				close();

			} else if (XML.Tag.w_jc.equals(namespace, tagName)) {
				String align = getAttributeValue(XML.Attr.w_val);
				if (align != null) {
					// A negative index means the value is not in JC_NAME, and it is ignored.
					int nAlign = getIndex(IJc.JC_NAME, align);
					if (nAlign >= 0) {
						tableProperty.setAlign(nAlign);
					}
				}
				close();

			} else if (XML.Tag.w_tblCellSpacing.equals(namespace, tagName)) {
				tableProperty.setTblCellSpacing(read_tableWidth());
				close();	
				
			} else if (XML.Tag.w_tblInd.equals(namespace, tagName)) {
				tableProperty.setIndent(read_tableWidth());
				close();	
				
			} else if (XML.Tag.w_tblLook.equals(namespace, tagName)) {
				String look = getAttributeValue(XML.Attr.w_val);
				tableProperty.setLook(look);
				close();

			} else if (XML.Tag.w_tblLayout.equals(namespace, tagName)) {
				String layoutvalue = getAttributeValue(XML.Attr.w_val);
				// The stored value is the position in TBLLAYOUT_NAME. A missing or unlisted value
				// leaves layout unset.
				for (int i = 0; i < ITableValue.TBLLAYOUT_NAME.length; i++) {
					if (ITableValue.TBLLAYOUT_NAME[i].equals(layoutvalue)) {
						tableProperty.setLayout(i);
						break;
					}
				}
				close();
			} else if (XML.Tag.w_tblpPr.equals(namespace, tagName)) {
				PropertiesPool pool = doc.getPropertiesPool();				
				TablePositioningProperties tblpPrNode = new TablePositioningProperties();

				// leftFromText
				int intLeftFromText = parseInteger(XML.Attr.w_leftFromText);
				if (intLeftFromText != -1) {
					tblpPrNode.setLeftFromText(intLeftFromText);
				}

				// rightFromText
				int intRightFromText = parseInteger(XML.Attr.w_rightFromText);
				if (intRightFromText != -1) {
					tblpPrNode.setRightFromText(intRightFromText);
				}

				// topFromText
				int intTopFromText = parseInteger(XML.Attr.w_topFromText);
				if (intTopFromText != -1) {
					tblpPrNode.setTopFromText(intTopFromText);
				}

				// bottomFromText
				int intBottomFromText = parseInteger(XML.Attr.w_bottomFromText);
				if (intBottomFromText != -1) {
					tblpPrNode.setBottomFromText(intBottomFromText);
				}

				//vertAnchor
				String vertAnchor = getAttributeValue(XML.Attr.w_vertAnchor);
				if (vertAnchor != null) {
					for (int i = 0; i < IAnchor.ANCHOR_NAME.length; i++) {
						if (IAnchor.ANCHOR_NAME[i].equals(vertAnchor)) {
							tblpPrNode.setVAnchorValue(i);
							break;
						}
					}
				}
				//horzAnchor
				String horzAnchor = getAttributeValue(XML.Attr.w_horzAnchor);
				if (horzAnchor != null) {
					for (int i = 0; i < IAnchor.ANCHOR_NAME.length; i++) {
						if (IAnchor.ANCHOR_NAME[i].equals(horzAnchor)) {
							tblpPrNode.setHAnchorValue(i);
							break;
						}
					}
				}
				
				// tblpX
				int tblpX = parseInteger(XML.Attr.w_tblpX);
				if (tblpX != -1) {
					tblpPrNode.setTblpX(tblpX);
				}
				
				// tblpXSpec
				String x = getAttributeValue(XML.Attr.w_tblpXSpec);
				if (x != null) {
					for (int i = 0; i < IAlign.X_ALIGN_NAME.length; i++) {
						if (IAlign.X_ALIGN_NAME[i].equals(x)) {
							tblpPrNode.setTblpXSpec(i);
							break;
						}
					}
				}
				
				// tblpY
				int tblpY = parseInteger(XML.Attr.w_tblpY);
				if (tblpY != -1) {
					tblpPrNode.setTblpY(tblpY);
				}
				
				// tblpYSpec
				String y = getAttributeValue(XML.Attr.w_tblpYSpec);
				if (y != null) {
					for (int i = 0; i < IAlign.Y_ALIGN_NAME.length; i++) {
						if (IAlign.Y_ALIGN_NAME[i].equals(y)) {
							tblpPrNode.setTblpYSpec(i);
							break;
						}
					}
				}
				
				close();				
				// The setter receives what the pool returns for tblpPrNode, so every field must be
				// set on tblpPrNode before this call.
				tableProperty.setTablePositioningProperties(pool.addTablePositioningProperties(tblpPrNode));
			} else if (XML.Tag.aml_annotation.equals(namespace, tagName)) {
				read_aml_annotation(tableProperty);
			} else {
				// Unknown elements are skipped whole, so the loop stays at this depth.
				skip(namespace, tagName);
			}
		}

	}

	private Margins read_margins(XML.Tag wTag) throws IOException, XmlPullParserException {

		Margins margins = new Margins();
		
		int depth = parser.getDepth();
		while (nextAndCheck(depth)) {
			String namespace = parser.getNamespace();
			String tagName = parser.getName();
			// Slots are 0 top, 1 left, 2 bottom, 3 right, the same order as the table border
			// slots. A side absent from the element keeps whatever Margins starts with, and an
			// unmatched w:type leaves that side's type unchanged.
			if (XML.Tag.w_top.equals(namespace, tagName)) {
				int top = parseInteger(XML.Attr.w_w);
				if (top != -1) {
					margins.margins[0] = top;
				}
				String topw = getAttributeValue(XML.Attr.w_type);
				if (topw != null) {
					String topwidth = getAttributeValue(XML.Attr.w_type);
					for (int i = 0; i < ITableValue.W_TYPE_NAME.length; i++) {
						if (ITableValue.W_TYPE_NAME[i].equals(topwidth)) {
							margins.types[0] = i;
							break;
						}
					}
				}
				close();

			} else if (XML.Tag.w_left.equals(namespace, tagName)) {
				int left = parseInteger(XML.Attr.w_w);
				if (left != -1) {
					margins.margins[1] = left;
				}
				String leftw = getAttributeValue(XML.Attr.w_type);
				if (leftw != null) {
					String leftwidth = getAttributeValue(XML.Attr.w_type);
					for (int i = 0; i < ITableValue.W_TYPE_NAME.length; i++) {
						if (ITableValue.W_TYPE_NAME[i].equals(leftwidth)) {
							margins.types[1] = i;
							break;
						}
					}
				}
				close();

			} else if (XML.Tag.w_bottom.equals(namespace, tagName)) {
				int bottom = parseInteger(XML.Attr.w_w);
				if (bottom != -1) {
					margins.margins[2] = bottom;
				}
				String bottomw = getAttributeValue(XML.Attr.w_type);
				if (bottomw != null) {
					String bottomwidth = getAttributeValue(XML.Attr.w_type);
					for (int i = 0; i < ITableValue.W_TYPE_NAME.length; i++) {
						if (ITableValue.W_TYPE_NAME[i].equals(bottomwidth)) {
							margins.types[2] = i;
							break;
						}
					}

				}
				close();

			} else if (XML.Tag.w_right.equals(namespace, tagName)) {
				int right = parseInteger(XML.Attr.w_w);
				if (right != -1) {
					margins.margins[3] = right;
				}
				String rightw = getAttributeValue(XML.Attr.w_type);
				if (rightw != null) {
					String rightwidth = getAttributeValue(XML.Attr.w_type);
					for (int i = 0; i < ITableValue.W_TYPE_NAME.length; i++) {
						if (ITableValue.W_TYPE_NAME[i].equals(rightwidth)) {
							margins.types[3] = i;
							break;
						}
					}
				}
				close();

			} else {
				skip(namespace, tagName);
			}
		}

		return margins;
	}
	
	private void read_tr(Story.Element tbl) throws IOException, XmlPullParserException {

		Story.BranchElement tr = tbl.story.createBranchElement(XML.Tag.w_tr, tbl);
		// The row joins tbl before its children are read. Its properties are pooled only after the
		// loop, so w:trPr may come before or after the cells.
		tbl.add(tr);

		TableRowProperties tablerow = new TableRowProperties();

		int depth = parser.getDepth();
		while (nextAndCheck(depth)) {

			String namespace = parser.getNamespace();
			String tagName = parser.getName();

			if (XML.Tag.w_trPr.equals(namespace, tagName)) {
				read_trPr(tablerow);

			} else if (XML.Tag.w_tc.equals(namespace, tagName)) {
				Story.BranchElement cell = tr.story.createBranchElement(XML.Tag.w_tc, tr);
				tr.add(cell);
				TableCellProperties tablecell = new TableCellProperties();

				int depth1 = parser.getDepth();
				while (nextAndCheck(depth1)) {
					String tcnamespace = parser.getNamespace();
					String tctagName = parser.getName();

					if (XML.Tag.w_tcPr.equals(tcnamespace, tctagName)) {
						read_tcPr(tablecell);

					} else if (XML.Tag.w_p.equals(tcnamespace, tctagName)) {
						read_p(cell);

					} else if (XML.Tag.w_tbl.equals(tcnamespace, tctagName)) {
						// A nested table recurses through read_tbl with this cell as its parent.
						read_tbl(cell);

					} else {
						skip(tcnamespace, tctagName);
					}
				}
				
				// save tablecell property to propertiespool
				cell.attr = doc.getPropertiesPool().addTableCellProperties(tablecell);
			} else {
				skip(namespace, tagName);
			}
		}
		// save tablerow property to propertiespool
		tr.attr = doc.getPropertiesPool().addTableRowProperties(tablerow);
		
		// Append a closing cell whose paragraph holds a newline run marking the row break.
		Story.BranchElement tc = tr.story.createBranchElement(XML.Tag.w_tc, tr);
		
		TableCellProperties tableCellProperties = new TableCellProperties();
		tableCellProperties.setRowBreak(true);		// row break set
		tc.attr = tbl.getPropertiesPool().addTableCellProperties(tableCellProperties);
		
		// Every row gets one cell more than its w:tc children. A row with 3 w:tc yields 4 cell
		// elements, the last being this row-break cell, so code walking a row's cells must expect
		// it.
		tr.add(tc);
		
		Story.BranchElement p = tr.story.createBranchElement(XML.Tag.w_p, tc);
		tc.add(p);
		
		Story.LeafElement leaf = tr.story.createLeafElement(XML.Tag.w_r, p);
		// Run properties come from the new paragraph before the newline run is added to it.
		leaf.attr = ParagraphPropertiesResolver.getParagraphProperties(p).getRunProperties(true);
		
		addRun(p, leaf, IDelimiterSymbols.NEW_LINE_STRING);
		setRunType(leaf, 5);					// newLine set

	}

	private void read_trPr(TableRowProperties tablerow) throws IOException, XmlPullParserException {

		int depth = parser.getDepth();
		while (nextAndCheck(depth)) {

			String namespace = parser.getNamespace();
			String tagName = parser.getName();

			if (XML.Tag.w_gridBefore.equals(namespace, tagName)) {
				int gridBefore = parseInteger(XML.Attr.w_val, 0);
				tablerow.setGridBefore(gridBefore);
				close();

			} else if (XML.Tag.w_trHeight.equals(namespace, tagName)) {
				// A missing or unknown hRule leaves rule at RowHeight's default. The RowHeight is
				// still set on the row even when neither attribute is present.
				String hrule = getAttributeValue(XML.Attr.w_h_rule);
				RowHeight rowheight = new RowHeight();
				
				for (int i = 0; i < IHeightRule.H_RULE_NAME.length; i++) {
					if (IHeightRule.H_RULE_NAME[i].equals(hrule)) {
						rowheight.rule = i;
						break;
					}
				}
				// Row Height가 양수일 경우만 추가한다.
				if (getAttributeValue(XML.Attr.w_val) != null) {
					// For example, w:val="0" or "-240" leaves height at its default.
					final int value = parseInteger(XML.Attr.w_val, 0);
					if(value > 0){
						rowheight.height = value;
					}
				}
				
				tablerow.setHeight(rowheight);
				close();

			} else if (XML.Tag.w_gridAfter.equals(namespace, tagName)) {
				// A result of -1 counts as absent, and the setter is skipped.
				int gridAfterVal = parseInteger(XML.Attr.w_val);
				if (gridAfterVal != -1) {
					tablerow.setGridAfter(gridAfterVal);
				}
				close();

			} else if (XML.Tag.w_divId.equals(namespace, tagName)) {
				int divIdVal = parseInteger(XML.Attr.w_val);
				if (divIdVal != -1) {
					tablerow.setDivId(divIdVal);
				}
				close();

			} else if (XML.Tag.w_wBefore.equals(namespace, tagName)) {
				tablerow.setWBefore(read_tableWidth());
				close();

			} else if (XML.Tag.w_wAfter.equals(namespace, tagName)) {
				tablerow.setWAfter(read_tableWidth());
				close();

			} else if (XML.Tag.w_cantSplit.equals(namespace, tagName)) {
				// Presence alone sets the flag, and w:val is not read.
				tablerow.setCantSplit(true);
				close();

			} else if (XML.Tag.w_tblHeader.equals(namespace, tagName)) {
				// Presence alone sets the flag, and w:val is not read.
				tablerow.setTblHeader(true);
				close();

			} else if (XML.Tag.w_cnfStyle.equals(namespace, tagName)) {
				String val = getAttributeValue(XML.Attr.w_val);
				if (val != null) {
					tablerow.setCnfStyle(val);
				}		
				close();

			} else if (XML.Tag.w_jc.equals(namespace, tagName)) {
				String align = getAttributeValue(XML.Attr.w_val);
				if (align != null) {
					int nAlign = getIndex(IJc.JC_NAME, align);
					if (nAlign >= 0) {
						tablerow.setAlign(nAlign);
					}
				}
				close();

			} else if (XML.Tag.w_tblCellSpacing.equals(namespace, tagName)) {
				tablerow.setTblCellSpacing(read_tableWidth());
				close();
				
			} else if (XML.Tag.aml_annotation.equals(namespace, tagName)) {
				read_aml_annotation(tablerow);
			} else {
				skip(namespace, tagName);
			}
		}
	}
    
    private void read_tcPr(TableCellProperties cellProp) throws IOException, XmlPullParserException {

        final int pDepth = parser.getDepth();
        final XML.Tag tag = XML.Tag.w_tcPr;

        while (nextAndCheck(pDepth)) {
            final String namespace = parser.getNamespace();
            final String name = parser.getName();

            if (XML.Tag.w_gridSpan.equals(namespace, name)) {
                // A gridSpan without a value counts as a span of 1.
                int numSpan = parseInteger(XML.Attr.w_val, 1);
                cellProp.setGridSpan(numSpan);
                close();
            } else if (XML.Tag.w_vmerge.equals(namespace, name)) {
                String vmerge = getAttributeValue(XML.Attr.w_val);
                // Any value other than "restart", including a missing one, continues the vertical
                // merge.
                if (vmerge != null && vmerge.equals("restart")) {
                    cellProp.setVmerge(TableCellProperties.Vmerge.Restart);
                } else {
                    cellProp.setVmerge(TableCellProperties.Vmerge.Continue);
                }
                close();
            } else if (XML.Tag.w_shd.equals(namespace, name)) {
                Shade shade = read_shd();
                cellProp.setShade(shade);
                close();
            } else if (XML.Tag.w_tcMar.equals(namespace, name)) {
                Margins margin = read_margins(XML.Tag.w_tcMar);
                cellProp.setMargins(margin);
                close();
            } else if (XML.Tag.w_vAlign.equals(namespace, name)) {
                boolean isOk = false;
                String vJc = getAttributeValue(XML.Attr.w_val);
                if (vJc != null) {
                    for (int i = 0; i < IVerticalJc.VERTICAL_JC_NAME.length; i++) {
                        if (vJc.equals(IVerticalJc.VERTICAL_JC_NAME[i])) {
                            cellProp.setValign(i);
                            isOk = true;
                            break;
                        }
                    }
                }
                // A missing or unrecognised vAlign value falls back to index 3.
                if (!isOk) {
                    cellProp.setValign(3);
                }
                close();
            } else if (XML.Tag.w_hmerge.equals(namespace, name)) {
                String hmerge = getAttributeValue(XML.Attr.w_val);
                // Horizontal merge reuses the Vmerge enum, and it follows the same "restart" or
                // continue rule.
                if (hmerge != null && hmerge.equals("restart")) {
                    cellProp.setHmerge(TableCellProperties.Vmerge.Restart);
                } else {
                    cellProp.setHmerge(TableCellProperties.Vmerge.Continue);
                }
                close();
            } else if (XML.Tag.w_cnfStyle.equals(namespace, name)) {
                String cnfStyle = getAttributeValue(XML.Attr.w_val);
                if (cnfStyle != null) {
                    cellProp.setCnfStyle(cnfStyle);
                }
                close();
            } else if (XML.Tag.w_tcW.equals(namespace, name)) {
                TableWidth tcW = read_tableWidth();
                cellProp.setTcW(tcW);
                close();
            } else if (XML.Tag.w_tcBorders.equals(namespace, name)) {
                int tcDepth = parser.getDepth();
                TableCellBorder border = new TableCellBorder();
                while (nextAndCheck(tcDepth)) {
                    String tcName = parser.getNamespace();
                    String tcBorderSetName = parser.getName();
                    // Border slots are fixed: 0 top, 1 left, 2 bottom, 3 right, 4 insideH, 5
                    // insideV, 6 tl2br, 7 tr2bl. Unknown children are closed without adding a
                    // border.
                    if (XML.Tag.w_top.equals(tcName, tcBorderSetName)) {
                        border.addBorder(0, read_bdr());
                    } else if (XML.Tag.w_left.equals(tcName, tcBorderSetName)) {
                        border.addBorder(1, read_bdr());
                    } else if (XML.Tag.w_bottom.equals(tcName, tcBorderSetName)) {
                        border.addBorder(2, read_bdr());
                    } else if (XML.Tag.w_right.equals(tcName, tcBorderSetName)) {
                        border.addBorder(3, read_bdr());
                    } else if (XML.Tag.w_insideH.equals(tcName, tcBorderSetName)) {
                        border.addBorder(4, read_bdr());
                    } else if (XML.Tag.w_insideV.equals(tcName, tcBorderSetName)) {
                        border.addBorder(5, read_bdr());
                    } else if (XML.Tag.w_tl2br.equals(tcName, tcBorderSetName)) {
                        border.addBorder(6, read_bdr());
                    } else if (XML.Tag.w_tr2bl.equals(tcName, tcBorderSetName)) {
                        border.addBorder(7, read_bdr());
                    }

                    close();
                }
                cellProp.setBorder(border);
            } else if (XML.Tag.w_noWrap.equals(namespace, name)) {
                cellProp.setNoWrap(true);
                close();
            } else if (XML.Tag.w_tcFitText.equals(namespace, name)) {
                cellProp.setTCFitText(true);
                close();
            } else if (XML.Tag.w_gridCol.equals(namespace, name)) {
            	int value = parseInteger(XML.Attr.w_val);
            	// A gridCol value of -1 leaves the grid column unset.
            	if (value != -1) {
            		cellProp.setGridCol(value);
            	}
            	close();
            } else if (XML.Tag.aml_annotation.equals(namespace, name)) {
                read_aml_annotation(cellProp);
            } else {
                skip(namespace, name);
            }
        }
    }

    private TableWidth read_tableWidth() throws IOException, XmlPullParserException {
        TableWidth tableWidth = new TableWidth();
        // A missing width reads as -1 and leaves the TableWidth default in place.
        int value = parseInteger(XML.Attr.w);
        if (value != -1) {
            tableWidth.set_value(value);
        }
        String type = getAttributeValue(XML.Attr.w_type);
        if (type != null) {
            // The type is stored as its index in W_TYPE_NAME. An unmatched type keeps the default.
            for (int i = 0; i < ITableValue.W_TYPE_NAME.length; i++) {
                if (ITableValue.W_TYPE_NAME[i].equals(type)) {
                    tableWidth.set_type(i);
                    break;
                }
            }
        }
        return tableWidth;
    }

    private void read_p(Story.Element parent) throws IOException, XmlPullParserException {
        Story.BranchElement p = parent.story.createBranchElement(XML.Tag.w_p, parent);
        // 부모에 붙여줌
        parent.add(p);
        
        //이전에 add된  annotation Run을 p밑이나 style에 삽입
        if(addExtraAmlRunList.size() > 0){
            // Queued annotation runs are attached to the new paragraph before any of its own
            // children, so they sit at its start. The list is then cleared, so each queued run
            // lands in exactly one paragraph.
            Iterator<Story.LeafElement> runI = addExtraAmlRunList.iterator();
            Story.Element el =  p;
            while(runI.hasNext()){
                Story.LeafElement run = runI.next();
                if(el instanceof Story.BranchElement){
                    if(el.tag != XML.Tag.w_p){
                        Story.Element oneElement =  el.story.createBranchElement(XML.Tag.w_p, el);
                        el.add(oneElement);
                        el = oneElement;
                    }
                    run.parent = (Story.BranchElement)el;
                }
                addRun(el, run, IDelimiterSymbols.SPECIAL_STRING);
                RunProperties props = doc.getPropertiesPool().getRunProperties(run.attr);
                Integer bmID = props.getBookMarkID(true);

                // A bookmark ID already present in bookMarkMap only moves that bookmark's tempP0
                // to the end of this paragraph. An unseen ID registers the run as a new annotation
                // element.
                if (bmID != null && bmID != -1) {
                    boolean bBookmark =  bookMarkMap.get(bmID) != null;
                    if(bBookmark) {
                        //잘못된 bookmark처리 
                        doc.getBookmarkManager().getBookMark(bookMarkMap.get(bmID)).tempP0 = getLastElementOffset(el);
                    } else {
                        doc.addAnnotationElement(run, false);
                    }
                } else if ((props.getStoryID().intValue() != -1)) {
                    // Note ref (Comment, Footnote...)에 대한 TempOff 저장
                    Story story = doc.getStory(props.getStoryID());
                    // Any run with a story ID must belong to a CommentStory; another story type
                    // throws ClassCastException on this cast.
                    CommentStory cmt = (CommentStory) story;
                    cmt.tempP0 = run.getStartOffset();
                } else {
                    TFLog.error(TFLog.Category.WRITE, "Sect에 이상한 Run이 들어온다!");
                }
            }
            addExtraAmlRunList.clear();
        }

        
        final int pDepth = parser.getDepth();
        final XML.Tag tag = XML.Tag.w_p;
        
        Story.Element context = p.story.getContentRootElement();
        while (nextAndCheck(pDepth)) {

            final String namespace = parser.getNamespace();
            final String name = parser.getName();

            if (XML.Tag.w_r.equals(namespace, name)) {
                read_r(p, null);
            } else if (XML.Tag.w_pPr.equals(namespace, name)) {
                p.attr = read_pPr(context);
                close();
            } else if (XML.Tag.w_hlink.equals(namespace, name)) {
                int hDepth = parser.getDepth();
                String bookMark = getAttributeValue(XML.Attr.w_bookmark);
                String screenTip = getAttributeValue(XML.Attr.w_screenTip);
                String link = getAttributeValue(XML.Attr.w_dest);

                // hyperlink attribute
                createFieldRun(p, "start", IDelimiterSymbols.SPECIAL_STRING);

                // For link "a.htm", bookmark "b" and no tip, this builds ` Hyperlink "a.htm" \l
                // "b" ` with a trailing space. The quotes inside the values are not escaped.
                StringBuffer instrParam = new StringBuffer();
                instrParam.append(" Hyperlink");
                if (link != null) {
                    instrParam.append(" \"" + link + "\"");

                }
                if (bookMark != null) {
                    instrParam.append(" \\l \"" + bookMark + "\"");

                }
                if (screenTip != null) {
                    instrParam.append(" \\o \"" + screenTip + "\"");
                }
                // The field runs must come in this order: start, instruction, separate, the result
                // runs, then end.
                createFieldRun(p, "instruction", instrParam.append(' ').toString());
                createFieldRun(p, "separate", IDelimiterSymbols.SPECIAL_STRING);
                while (nextAndCheck(hDepth)) {
                    final String runNamespace = parser.getNamespace();
                    final String runName = parser.getName();
                    read_r(p);
                }
                // If the hyperlink held no run with field properties, a result run is made so
                // every field keeps a result part before its end.
                Story.Element hlinkBr = p.getElement(p.getElementCount() - 1);
                if (hlinkBr.getPropertiesPool().getRunProperties(hlinkBr.attr).getFieldProperties() == null) {
                    createFieldResultRun(hlinkBr, "result");
                }
                createFieldRun(p, "end", IDelimiterSymbols.SPECIAL_STRING);
                // Resets the field state so the next field or paragraph does not inherit this
                // hyperlink's.
                initFieldValues();
                close();
            } else if (XML.Tag.w_fldSimple.equals(namespace, name)) {
                read_fldSimple(p);
                close();
            } else if (XML.Tag.aml_annotation.equals(namespace, name)) {
                read_aml_annotation(p, null);
            } else {
                skip(namespace, name);
            }
        }

        // Paragraph가 끝났다면, paragraph mark를 만든다.
        
        ParagraphProperties pp = ParagraphPropertiesResolver.getParagraphProperties(p);
        // Every paragraph, even an empty one, ends with a paragraph-mark run carrying the
        // paragraph's resolved run properties.
        Story.LeafElement lastRun = p.story.createLeafElement(XML.Tag.w_r, p);
        addRun(p, lastRun, IDelimiterSymbols.NEW_LINE_STRING);
        lastRun.attr = pp.getRunProperties(true); // paragraphmark property 지정.
        // Sect or Comment에 따라서 RunType을 구분한다.
        if (context.attr != -1) {
        	setRunType(lastRun, 7);
		} else {
			setRunType(lastRun, 5);
		}
        initFieldValues();
        // add list numbering infomation.
        ParagraphProperties props = p.getPropertiesPool().getParagraphProperties(p.attr);
        // List numbering and paragraph annotations are registered only after pPr has been read
        // into p.attr.
        if( props != null){
            
            // add list, if the paragraph was numbered paragraph(marked as bulleted/numbered list)
            ListProperties listProps = ParagraphPropertiesResolver.getListPr(p);
            if (listProps != null) {
                doc.getListNumberManager().addList(p, listProps);
            }
            
            if(p.getPropertiesPool().getParagraphProperties(p.attr).getAnnotationProperties(false) != null){
                //annotation for paragraph, not run
                doc.addAnnotationElement(p, false);
            }
        }
    }
    private void initFieldValues() {
        fieldProp = null;
        isResultField = false;
    }

    //  <!ELEMENT w:pPr (w:pStyle? , (w:keepNext | w:keepLines | w:pageBreakBefore |
    //         w:framePr | w:widowControl | w:numPr | w:suppressLineNumbers |
    //         w:pBdr | w:shd | w:tabs | w:suppressAutoHyphens | w:kinsoku |
    //         w:wordWrap | w:overflowPunct | w:topLinePunct | w:autoSpaceDE |
    //         w:autoSpaceDN | w:bidi | w:adjustRightInd | w:snapToGrid |
    //         w:spacing | w:ind | w:contextualSpacing | w:mirrorIndents |
    //         w:suppressOverlap | w:jc | w:textDirection |
    //         w:textAlignment | w:textboxTightWrap | w:outlineLvl |
    //         w:divId | w:cnfStyle)*, w:rPr?, w:sectPr?, aml:annotation?)>
    private int read_pPr(Story.Element topElement) throws IOException, XmlPullParserException {
        // Parses one w:pPr element into a ParagraphProperties and adds it to the document's
        // properties pool. It returns the index from addParagraphProperties. The depth is taken on
        // the start tag so the loop stops at the matching end tag.
        int depth = parser.getDepth();
        ParagraphProperties pPr = new ParagraphProperties();
        int number = 0;

        while (true) {

            XML.Tag topTag = XML.Tag.w_pPr;

            // The loop ends once nextAndCheck returns false for this depth. Every branch must
            // consume its child completely, through close, skip or a read_* call, before the next
            // pass.
            if (!nextAndCheck(depth)) {
                break;
            }

            String namespace = parser.getNamespace();
            String name = parser.getName();

            if (XML.Tag.w_pStyle.equals(namespace, name)) {
                String styleID = getAttributeValue(XML.Attr.w_val);
                // -1 means the style ID has no mapping, and the paragraph then keeps no style.
                int style = getStyleMappingID(0, styleID, false);
                if (style != -1) {
                    pPr.setStyle(style);
                }

                close();
            } else if (XML.Tag.w_rPr.equals(namespace, name)) {
                // Unlike most branches, no close() follows here, so the end of w:rPr is left to
                // read_rPr. The w:sectPr and aml:annotation branches work the same way.
                pPr.setRunProperties(read_rPr(false));
            } else if (XML.Tag.w_sectPr.equals(namespace, name) && topElement != null) {
                // A w:sectPr inside w:pPr ends the section at this paragraph. Its pool index goes
                // onto topElement.attr and the content root is closed. When topElement is null,
                // the tag matches no branch and falls through to the final skip.
                topElement.attr = read_sectPr();
                topElement.owner.closeContentRootElement();
            } else if (XML.Tag.w_jc.equals(namespace, name)) {
                String id = getAttributeValue(XML.Attr.w_val);
                if (id != null) {
                    // A w:val that is not in IJc.JC_NAME gives a negative index, and alignment is
                    // left unset.
                    number = getIndex(IJc.JC_NAME, id);
                    if (number >= 0) {
                        pPr.setAlign(number);
                    }
                }
                close();
            } //----------List properties---------------------------
            else if (XML.Tag.w_listPr.equals(namespace, name)) {

                int listDepth = parser.getDepth();
                ListProperties listProperties = new ListProperties();

                while (true) {

                    XML.Tag listTag = XML.Tag.w_listPr;

                    if (!nextAndCheck(listDepth)) {
                        break;
                    }

                    namespace = parser.getNamespace();
                    name = parser.getName();

                    if (XML.Tag.w_ilvl.equals(namespace, name)) {
                        // Integer.valueOf throws NumberFormatException when w:val is missing or
                        // not numeric, and the exception leaves this method.
                        listProperties.setIlvl(Integer.valueOf(getAttributeValue(XML.Attr.w_val)));
                        close();
                    } else if (XML.Tag.w_ilfo.equals(namespace, name)) {
                        listProperties.setIlfo(Integer.valueOf(getAttributeValue(XML.Attr.w_val)));
                        close();
                    } else if (XML.Tag.wx_t.equals(namespace, name)) {
                        listProperties.setText(getAttributeValue(XML.Attr.wx_val));
                        close();
                    } else if (XML.Tag.wx_font.equals(namespace, name)) {
                        listProperties.setFont(getAttributeValue(XML.Attr.wx_val));
                        close();
                    } else {
                        skip(null, null);
                    }
                }
                // An empty w:listPr attaches nothing, so the paragraph shows no list properties.
                if (!listProperties.isEmpty()) {
                    pPr.setListPr(listProperties);
                }
                // Run once the inner loop is done, to finish the w:listPr element itself.
                close();
            } //----------Frame properties---------------------------
            else if (XML.Tag.w_framePr.equals(namespace, name)) {

                // Each name-valued attribute is stored as its index in the matching name table. A
                // value that is not in the table leaves that frame field unset, except for
                // w:h-rule.
                FrameProperties frame = new FrameProperties();
                String dropcap = getAttributeValue(XML.Attr.w_drop_cap);
                if (dropcap != null) {
                    for (int i = 0; i < IFrameValue.DROP_CAP_NAMES.length; i++) {
                        if (IFrameValue.DROP_CAP_NAMES[i].equals(dropcap)) {
                            frame.setDropCap(i);
                            break;
                        }
                    }
                }
                // parseInteger's -1 also means "absent", so an attribute whose value really is -1
                // is ignored here and in the other parseInteger checks below.
                if (parseInteger(XML.Attr.w_lines) != -1) {
                    frame.setLines(parseInteger(XML.Attr.w_lines));
                }
                if (parseInteger(XML.Attr.w_w) != -1) {
                    frame.setW(parseInteger(XML.Attr.w_w));
                }
                if (parseInteger(XML.Attr.w_h) != -1) {
                    frame.setH(parseInteger(XML.Attr.w_h));
                }
                if (parseInteger(XML.Attr.w_vspace) != -1) {
                    frame.setVSpace(parseInteger(XML.Attr.w_vspace));
                }
                if (parseInteger(XML.Attr.w_hspace) != -1) {
                    frame.setHSpace(parseInteger(XML.Attr.w_hspace));
                }
                if (getAttributeValue(XML.Attr.w_wrap) != null) {
                    String warp = getAttributeValue(XML.Attr.w_wrap);
                    for (int i = 0; i < IFrameValue.WARP_STR.length; i++) {
                        if (IFrameValue.WARP_STR[i].equals(warp)) {
                            frame.setWrap(i);
                            break;
                        }
                    }
                }
                if (getAttributeValue(XML.Attr.w_hanchor) != null) {
                    String anchor = getAttributeValue(XML.Attr.w_hanchor);
                    for (int i = 0; i < IAnchor.ANCHOR_NAME.length; i++) {
                        if (IAnchor.ANCHOR_NAME[i].equals(anchor)) {
                            frame.setHanchor(i);
                            break;
                        }
                    }

                }
                if (getAttributeValue(XML.Attr.w_vanchor) != null) {
                    String anchor = getAttributeValue(XML.Attr.w_vanchor);
                    for (int i = 0; i < IAnchor.ANCHOR_NAME.length; i++) {
                        if (IAnchor.ANCHOR_NAME[i].equals(anchor)) {
                            frame.setVanchor(i);
                            break;
                        }
                    }

                }
                if (parseInteger(XML.Attr.w_x) != -1) {
                    frame.setX(parseInteger(XML.Attr.w_x));
                }
                if (getAttributeValue(XML.Attr.w_x_align) != null) {
                    String x = getAttributeValue(XML.Attr.w_x_align);
                    for (int i = 0; i < IAlign.X_ALIGN_NAME.length; i++) {
                        if (IAlign.X_ALIGN_NAME[i].equals(x)) {
                            frame.setXAlign(i);
                            break;
                        }
                    }
                }
                if (parseInteger(XML.Attr.w_y) != -1) {
                    frame.setY(parseInteger(XML.Attr.w_y));
                }
                if (getAttributeValue(XML.Attr.w_y_align) != null) {
                    String y = getAttributeValue(XML.Attr.w_y_align);
                    for (int i = 0; i < IAlign.Y_ALIGN_NAME.length; i++) {
                        if (IAlign.Y_ALIGN_NAME[i].equals(y)) {
                            frame.setYAlign(i);
                            break;
                        }
                    }
                }
                if (getAttributeValue(XML.Attr.w_h_rule) != null) {
                    String hrule = getAttributeValue(XML.Attr.w_h_rule);
                    boolean find = false;
                    for (int i = 0; i < IHeightRule.H_RULE_NAME.length; i++) {
                        if (IHeightRule.H_RULE_NAME[i].equals(hrule)) {
                            frame.setHRule(i);
                            find = true;
                            break;
                        }
                    }
                    // unknown rule falls back to rule 2
                    if (!find) {
                        frame.setHRule(2);
                    }
                }
                // Only a true value is recorded, and a false or missing w:anchor-lock leaves the
                // frame's default.
                if (parseOnOffType(XML.Attr.w_anchor_lock, false)) {
                    frame.setAnchorLock(true);
                }
                pPr.setFrameProperties(frame);
                close();
            } //----------Snap to grid---------------------------
            else if (XML.Tag.w_snapToGrid.equals(namespace, name)) {
                pPr.setSnapToGrid(parseOnOffType(XML.Attr.w_val, false));
                close();
            } //----------Paragraph Border properties---------------------------
            else if (XML.Tag.w_pBdr.equals(namespace, name)) {

                int bDepth = parser.getDepth();
                ParaBorder paraBdr = new ParaBorder();

                while (true) {

                    XML.Tag bTag = XML.Tag.w_pBdr;

                    if (!nextAndCheck(bDepth)) {
                        break;
                    }

                    namespace = parser.getNamespace();
                    name = parser.getName();

                    // The side index order is top 0, left 1, bottom 2, right 3. close() runs for
                    // every child, matched or not, rather than skip().
                    if (XML.Tag.w_top.equals(namespace, name)) {
                        paraBdr.addBorder(0, read_bdr());
                    } else if (XML.Tag.w_left.equals(namespace, name)) {
                        paraBdr.addBorder(1, read_bdr());
                    } else if (XML.Tag.w_bottom.equals(namespace, name)) {
                        paraBdr.addBorder(2, read_bdr());
                    } else if (XML.Tag.w_right.equals(namespace, name)) {
                        paraBdr.addBorder(3, read_bdr());
                    }
                    close();
                }
                // The border is attached even when no side was read.
                pPr.setBorder(paraBdr);
                close();
            } //----------Border Shade---------------------------
            else if (XML.Tag.w_shd.equals(namespace, name)) {
                pPr.setShdade(read_shd());
                close();
            } //----------Adjust right indent---------------------------
            else if (XML.Tag.w_adjustRightInd.equals(namespace, name)) {
                pPr.setAdjustRightInd(parseOnOffType(XML.Attr.w_val, false));
                close();
            } //----------Japanese mode text flow---------------------------
            else if (XML.Tag.w_kinsoku.equals(namespace, name)) {
                pPr.setKinsoku(parseOnOffType(XML.Attr.w_val, false));
                close();
            } //----------Allow Surrounding punctuation-----------------
            else if (XML.Tag.w_overflowPunct.equals(namespace, name)) {
                pPr.setOverflowPunct(parseOnOffType(XML.Attr.w_val, false));
                close();
            } //--------Top line punctuation---------------
            else if (XML.Tag.w_topLinePunct.equals(namespace, name)) {
                pPr.setTopLinePunct(parseOnOffType(XML.Attr.w_val, false));
                close();
            } //--------Enforce RTL Paragraph--------------------
            else if (XML.Tag.w_bidi.equals(namespace, name)) {
                pPr.setBidi(parseOnOffType(XML.Attr.w_val, false));
                close();
            } //----------Paragraph Indent---------------------------
            else if (XML.Tag.w_ind.equals(namespace, name)) {
                // Attributes are applied in this order and each overwrites the one before. A
                // *_chars value replaces the plain twip value, and hanging replaces firstLine. For
                // example, first-line=720 with hanging=360 stores -360.
                if (parseInteger(XML.Attr.w_left) != -1) {
                    pPr.setLeft(parseInteger(XML.Attr.w_left));
                }
                if (parseInteger(XML.Attr.w_left_chars) != -1) {
                    pPr.setLeft(getIndentCharValue(parseInteger(XML.Attr.w_left_chars)));
                }
                if (parseInteger(XML.Attr.w_right) != -1) {
                    pPr.setRight(parseInteger(XML.Attr.w_right));
                }
                if (parseInteger(XML.Attr.w_right_chars) != -1) {
                    pPr.setRight(getIndentCharValue(parseInteger(XML.Attr.w_right_chars)));
                }
                if (parseInteger(XML.Attr.w_first_line) != -1) {
                    pPr.setFirstLine(parseInteger(XML.Attr.w_first_line));
                }
                if (parseInteger(XML.Attr.w_first_line_chars) != -1) {
                    pPr.setFirstLineChars(parseInteger(XML.Attr.w_first_line_chars));
                    pPr.setFirstLine(getIndentCharValue(parseInteger(XML.Attr.w_first_line_chars)));
                }
                if (parseInteger(XML.Attr.w_hanging) != -1) {
                    pPr.setFirstLine(-parseInteger(XML.Attr.w_hanging));
                }
                if (parseInteger(XML.Attr.w_hanging_chars) != -1) {
                    pPr.setFirstLine(-getIndentCharValue(parseInteger(XML.Attr.w_hanging_chars)));
                }

                // An indent is dropped only when its magnitude is larger than page width plus the
                // margin on that side. With width 12240 and left margin 1800, left=15000 gives
                // 12240 - 15000 + 1800 = -960, so LEFT is removed; left=14000 gives 40 and is
                // kept. A section without properties falls back to the pooled defaults.
                if (topElement != null) {
                    // Get SectionProperties of the element
                    SectionProperties sectPr = doc.getPropertiesPool().getSectionProperties(topElement.attr);
                    // Get page width and indents
                    int pgWIDTH = (Integer) SectionProperties.WIDTH.defaultValue;
                    int pgMAR_LEFT = (Integer) SectionProperties.PGMAR_LEFT.defaultValue;
                    int pgMAR_RIGHT = (Integer) SectionProperties.PGMAR_RIGHT.defaultValue;
                    if (sectPr != null) {
                        pgWIDTH = sectPr.getWidth(true);
                        pgMAR_LEFT = sectPr.getLeft(true);
                        pgMAR_RIGHT = sectPr.getRight(true);
                    }
                    // Remove left, right, first line indents 
                    // if out of left or right area
                    if ((pgWIDTH - Math.abs(pPr.getLeft(true)) + pgMAR_LEFT) < 0) {
                        pPr.remove(ParagraphProperties.LEFT);
                    }
                    if (((pgWIDTH - Math.abs(pPr.getRight(true))) + pgMAR_RIGHT) < 0) {
                        pPr.remove(ParagraphProperties.RIGHT);
                    }
                    if ((pgWIDTH - Math.abs(pPr.getFirstLine(true)) + pgMAR_LEFT) < 0) {
                        pPr.remove(ParagraphProperties.FIRST_LINE);
                    }
                }
                close();
            } //----------Paragraph spacing---------------------------
            else if (XML.Tag.w_spacing.equals(namespace, name)) {
                int before = parseInteger(XML.Attr.w_before);
                if (before != -1) {
                    pPr.setSpacingBefore(before);
                }
                // before_lines and after_lines use the same doubling as the *_chars indents. They
                // are read after before and after, so they overwrite them.
                before = parseInteger(XML.Attr.w_before_lines);
                if (before != -1) {
                    pPr.setSpacingBefore(getIndentCharValue(before));
                }
                before = parseInteger(XML.Attr.w_after);
                if (before != -1) {
                    pPr.setSpacingAfter(before);
                }
                before = parseInteger(XML.Attr.w_after_lines);
                if (before != -1) {
                    pPr.setSpacingAfter(getIndentCharValue(before));
                }
                if (parseOnOffType(XML.Attr.w_before_autospacing, false)) {
                    pPr.setBeforeAutoSpacing(true);
                }
                if (parseOnOffType(XML.Attr.w_after_autospacing, false)) {
                    pPr.setAfterAutoSpacing(true);
                }
                // Line spacing reads the same XML.Attr.w_lines attribute that w:framePr uses for
                // its line count.
                int lineSpace = parseInteger(XML.Attr.w_lines);
                if (lineSpace != -1) {
                    pPr.setSpacingLine(lineSpace);
                }
                String space_name = getAttributeValue(XML.Attr.w_lines_rule);
                if (space_name != null) {
                    // A line rule not found in LINE_RULE_NAMES leaves the rule unset.
                    for (int i = 0; i < IParaLineSpacingValue.LINE_RULE_NAMES.length; i++) {
                        if (space_name.equals(IParaLineSpacingValue.LINE_RULE_NAMES[i])) {
                            pPr.setLineRule(i);
                            break;
                        }
                    }
                }
                close();
            } //-------- Contextual spacing------------------------
            else if (XML.Tag.w_contextualSpacing.equals(namespace, name)) {
                pPr.setContextualSpacing(parseOnOffType(XML.Attr.w_val, true));
                close();
            } // ------- Widow control ---------------
            else if (XML.Tag.w_widowControl.equals(namespace, name)) {
                pPr.setWidowControl(parseOnOffType(XML.Attr.w_val, false));
                close();
            }//--------------Asian Automatic space between East Asian text and Latin text-------------------------
            else if (XML.Tag.w_autoSpaceDE.equals(namespace, name)) {
                pPr.setAutoSpaceDE(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //------------------automatic space between East Asian text and numbers.-------------------       		
            else if (XML.Tag.w_autoSpaceDN.equals(namespace, name)) {
                pPr.setAutoSpaceDN(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //---------------- Keep lines together-----------------------------------
            else if (XML.Tag.w_keepLines.equals(namespace, name)) {
                pPr.setKeepLines(parseOnOffType(XML.Attr.w_val, true));
                close();
            }
            else if (XML.Tag.w_keepLines.equals(namespace, name)) {
                pPr.setKeepLines(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //---------------Keep with next paragraph---------------------
            else if (XML.Tag.w_keepNext.equals(namespace, name)) {
                pPr.setKeepNext(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //---------------Start new pages before the range of paragraphs-------------------------
            else if (XML.Tag.w_pageBreakBefore.equals(namespace, name)) {
                pPr.setPageBreakBefore(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //---------------Does not automatically hyphenate the paragraph range-------------------------	    
            else if (XML.Tag.w_suppressAutoHyphens.equals(namespace, name)) {
                pPr.setSuppressAutoHyphens(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //--------------- Suppress the line number display-------------------------   	
            else if (XML.Tag.w_suppressLineNumbers.equals(namespace, name)) {
                pPr.setSuppressLineNumbers(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //--------------- Remove paragraphs to avoid overlap-------------------------
            else if (XML.Tag.w_suppressOverlap.equals(namespace, name)) {
                pPr.setSuppressOverlap(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //----------Word wrap-------------------------
            else if (XML.Tag.w_wordWrap.equals(namespace, name)) {
                pPr.setWordWrap(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //-------------------- map outline level to paragraph----------------------------
            else if (XML.Tag.w_outlineLvl.equals(namespace, name)) {
                int outline_Lvl = parseInteger(XML.Attr.w_val);

                // -1 counts as absent, so no outline level is stored.
                if (outline_Lvl != -1) {
                    pPr.setOutlineLvl(parseInteger(XML.Attr.w_val));
                }
                close();
            } //--------------------- Add tab-stop-------------------------;
            else if (XML.Tag.w_tabs.equals(namespace, name)) {
                Tabs tabs = new Tabs();
                int tabsDepth = parser.getDepth();

                while (true) {

                    XML.Tag tabsTag = XML.Tag.w_tabs;

                    if (!nextAndCheck(tabsDepth)) {
                        break;
                    }

                    namespace = parser.getNamespace();
                    name = parser.getName();

                    if (XML.Tag.w_tab.equals(namespace, name)) {

                        Tab tab = new Tab();

                        if (isAttributeDefined(XML.Attr.w_val)) {

                            String value = getAttributeValue(XML.Attr.w_val);

                            if (value != null) {
                                // Alignment codes are left 0, center 1, right 2, decimal 3, bar 4,
                                // list 5 and clear 6. The leader check below depends on 6 meaning
                                // clear. An unknown value is only logged, and the tab keeps its
                                // default alignment.
                                if (value.equals("left")) {
                                    tab.setAlignment(0);
                                } else if (value.equals("center")) {
                                    tab.setAlignment(1);
                                } else if (value.equals("right")) {
                                    tab.setAlignment(2);
                                } else if (value.equals("decimal")) {
                                    tab.setAlignment(3);
                                } else if (value.equals("bar")) {
                                    tab.setAlignment(4);
                                } else if (value.equals("list")) {
                                    tab.setAlignment(5);
                                } else if (value.equals("clear")) {
                                    tab.setAlignment(6);
                                } else {
                                    TFLog.debug(TFLog.Category.WRITE,
                                            "이상한 tab align 값이 들어온다");
                                }
                            }
                        }
                        //set Leader unless the tab is cleared
                        if (tab.getAlignment() != 6) {
                            if (isAttributeDefined(XML.Attr.w_leader)) {
                                String lead = getAttributeValue(XML.Attr.w_leader);
                                for (int i = 0; i < ITabValue.LEAD_STR.length; i++) {
                                    if (ITabValue.LEAD_STR[i].equals(lead)) {
                                        tab.setLeader(i);
                                        break;
                                    }

                                }
                            }
                        }
                        //set pos	
                        if (parseInteger(XML.Attr.w_pos) != -1) {
                            tab.setPosition(parseInteger(XML.Attr.w_pos));
                        }

                        tabs.addTab(tab);
                        close();
                    } else {
                        // Children other than w:tab are skipped whole, so any nested content is
                        // consumed.
                        skip(null, null);
                    }
                }
                // The Tabs object is attached even when it holds no tab.
                pPr.setTabs(tabs);
                close();
            } //--------------------- Conditional formatting style-------------------------
            else if (XML.Tag.w_cnfStyle.equals(namespace, name)) {
                pPr.setCnfStyle(getAttributeValue(XML.Attr.w_val));
                close();
            } //---------------- aml ---------------------
            else if (XML.Tag.aml_annotation.equals(namespace, name)) {
                read_aml_annotation(pPr);
            }
            else {
                // Unknown children are skipped whole, which keeps the parser aligned for the next
                // sibling.
                skip(namespace, name);
            }
        }
        // number is reused, and from here on it holds the pool index rather than an alignment
        // code.
        number = doc.getPropertiesPool().addParagraphProperties(pPr);
        return number;
    }

    /**
     * Doubles the count with integer arithmetic, so 150 gives 300 and 3 gives 6. The multiply
     * overflows once charCount goes above about 10.7 million.
     */
    private static int getIndentCharValue(int charCount) {
        return ((charCount * 200) / 100);
    }

    /**
     * Acts only when the parser is on a w:fldChar start tag. It adds a start, separate or end
     * field run to the parent of paraRun.
     */
    private void read_fldChar(Story.Element paraRun) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        int depth = 0;

        if (name.equals(XML.Tag.w_fldChar.name)) {
            String instruction;
            depth = parser.getDepth();
            int i;

            instruction = getAttributeValue(XML.Attr.w_fldCharType);
            // w:fldCharType must be present, because calling equals on a null value throws
            // NullPointerException. Other values create no run, but the children are still read.
            if (instruction.equals("begin")) {
                createFieldRun(paraRun.parent, "start",
                        IDelimiterSymbols.SPECIAL_STRING);
            } else if (instruction.equals("separate")) {
                createFieldRun(paraRun.parent, "separate",
                        IDelimiterSymbols.SPECIAL_STRING);
                // Marks that the runs which follow are field results, until the end marker
                // arrives.
                isResultField = true;
            } else if (instruction.equals("end")) {
                createFieldRun(paraRun.parent, "end",
                        IDelimiterSymbols.SPECIAL_STRING);
                //수식필드 분석이 끝났으므로 정리함.
                initFieldValues();
            }

            while (true) {

                XML.Tag w_fldChar = XML.Tag.w_fldChar;

                if (!nextAndCheck(depth)) {
                    break;
                }
                namespace = parser.getNamespace();
                name = parser.getName();

                if (XML.Tag.w_fldData.equals(namespace, name)) {
                    char[] data;
                    StringBuffer buffer;

                    next();

                    // keep the field data without whitespace
                    data = parser.getText().toCharArray();
                    buffer = new StringBuffer(data.length);
                    for (i = 0; i < data.length; i++) {
                        if (!Character.isWhitespace(data[i])) {
                            buffer.append(data[i]);
                        }
                    }

                    // The last element of the parent is taken as the field run, so this relies on
                    // the createFieldRun call above. The parent must hold at least one element.
                    Story.Element topElement = paraRun.parent;
                    int number = topElement.getElement(topElement.getElementCount() - 1).attr;
                    paraRun.getPropertiesPool().getRunProperties(number).getFieldProperties().setData(buffer.toString());
                    // Closes w:fldData after its text has been read.
                    close();
                }
            }
        }
    }

    /**
     *  필드 start 러닝, 인스트럭션러닝, 필드separate러닝 을 만들어주고 (가짜 러닝이다.)
     *  자식 러닝들을 읽은 뒤 마지막 러닝을 필드 결과 러닝으로 만들고 필드 end 러닝을 붙인다.
     */
	private void read_fldSimple(Story.Element p) throws IOException, XmlPullParserException{
        // The depth is taken at the fldSimple start tag, so the loop ends at its matching end tag.
        // The start, instruction and separate marker runs are added before the children so that
        // they come first in p.
        final int startDepth = parser.getDepth();
        doc.getPropertiesPool();
        createFieldRun(p, "start",  IDelimiterSymbols.SPECIAL_STRING);
        // The instruction comes from the w:instr attribute. It is read before the loop because
        // attributes belong to the current start tag, and the parser moves once the children are
        // read.
        createFieldRun(p, "instruction", getAttributeValue(XML.Attr.w_instr));
        createFieldRun(p, "separate", IDelimiterSymbols.SPECIAL_STRING);

        while (nextAndCheck(startDepth)) {
            parser.getNamespace();
            parser.getName();
            // 자식 태그의 종류와 관계없이 모두 러닝으로 읽는다.
            read_r(p, null);
        }
        // This is the last run read from the children. If the element has no children, it is the
        // "separate" marker run created above, and that run is the one retyped as "result".
        Story.Element rr = p.getElement(p.getElementCount() - 1);
        createFieldResultRun(rr, "result");
        createFieldRun(p, "end", IDelimiterSymbols.SPECIAL_STRING);

        initFieldValues();
	}

	private void createFieldRun(Story.Element p, String fieldType, String instr) {

		// The flag is set when the separate marker is created. Nothing in this method clears it.
		if(fieldType.equals("separate")) isResultField = true;

		PropertiesPool rrPool = doc.getPropertiesPool();
		fieldProp = new FieldProperties();

		Story.LeafElement ele_r = doc.getStory(p.getStoryID()).createLeafElement(XML.Tag.w_r, p);

		RunProperties runProp = new RunProperties();

		fieldProp.setType(fieldType);
		// Marker runs are hidden. Only the result run is made visible.
		fieldProp.setVisible(false);

		// The run gets fieldProp.clone(), not fieldProp itself, because the next call replaces
		// fieldProp.
		runProp.setFieldProperties((FieldProperties)fieldProp.clone());
		runProp.setRunType(0);
		ele_r.attr = rrPool.addRunProperties(runProp);
        addRun(p, ele_r, instr);
	}

	private void createFieldResultRun(Story.Element r, String fieldType) {
		PropertiesPool rrPool = doc.getPropertiesPool();
		RunProperties runProp;

		// An attr of -1 means the run has no pooled properties, so it starts from new ones. The
		// edits go to a clone. The run is then pointed at the new entry added below, and its old
		// index is left unchanged.
		if(r.attr == -1)
			runProp = new RunProperties();
		else
			runProp = rrPool.getRunProperties(r.attr).clone();

		if(runProp == null) {
			runProp = new RunProperties();
		}
		if(runProp.getFieldProperties() == null) {
			runProp.setFieldProperties(new FieldProperties());
		}
		runProp.setRunType(0);
		runProp.getFieldProperties().setType(fieldType);
		if(fieldType == "result") {
			runProp.getFieldProperties().setVisible(true);
		} else runProp.getFieldProperties().setVisible(false);
		r.attr = rrPool.addRunProperties(runProp);
	}

	/**
	 * Reads the children of a section properties element into one SectionProperties, adds it to
	 * the pool and returns its index. Unknown children are skipped. Each handled child ends with
	 * close() so the loop resumes after that child.
	 */
	private int read_sectPr() throws IOException,
	XmlPullParserException {
		SectionProperties prop = new SectionProperties();
		final int depth = parser.getDepth();
		while (nextAndCheck(depth)) {
			String namespace = parser.getNamespace();
			String localName = parser.getName();
			if (XML.Tag.w_hdr.equals(namespace, localName)) {
				String typeName = getAttributeValue(XML.Attr.w_type);
				int hdrFtrStoryID = -1;
				int type = -1;
				// Only "odd", "even" and "first" map to types 1, 2 and 4. Any other name, even one
				// listed in TYPE_NAME, leaves the type at -1.
				for(int i = 0, iSize = IHdrFtrValue.TYPE_NAME.length; i < iSize; i++) {
					if(typeName.equals(IHdrFtrValue.TYPE_NAME[i])) {
						if(typeName.equals("odd"))
							type = 1;
						else if(typeName.equals("even"))
							type = 2;
						else if(typeName.equals("first"))
							type = 4;
						break;
					}
				}

				switch(type) {
				case 1:
				case 2:
				case 4:
					hdrFtrStoryID = doc.newStory(XML.Tag.w_hdr);
					// This holds the header story id only while its content is read, and it is
					// reset to -1 just after. Footer reading leaves it at -1.
					curHdrFtrStoryID = hdrFtrStoryID;
					HdrFtrStory headerStory = (HdrFtrStory) doc.getStory(hdrFtrStoryID);
					headerStory.type = (byte)type;
					read_story(headerStory);
					break;
				default:
					hdrFtrStoryID = -1;
					break;
				}
				curHdrFtrStoryID = -1;
				setHdrFtrInSectPr(prop, hdrFtrStoryID);
				close();
			} else if (XML.Tag.w_ftr.equals(namespace, localName)) {
				String typeName = getAttributeValue(XML.Attr.w_type);
				int hdrFtrStoryID = -1;
				int type = -1;
				for(int i = 0, iSize = IHdrFtrValue.TYPE_NAME.length; i < iSize; i++) {
					if(typeName.equals(IHdrFtrValue.TYPE_NAME[i])) {
						if(typeName.equals("odd"))
							type = 1;
						else if(typeName.equals("even"))
							type = 2;
						else if(typeName.equals("first"))
							type = 4;
						break;
					}
				}

				switch(type) {
				case 1:
				case 2:
				case 4:
					hdrFtrStoryID = doc.newStory(XML.Tag.w_ftr);
					HdrFtrStory footerStory = (HdrFtrStory) doc.getStory(hdrFtrStoryID);
					footerStory.type = (byte)type;
					read_story(footerStory);
					break;
				default:
					hdrFtrStoryID = -1;
					break;
				}

				setHdrFtrInSectPr(prop, hdrFtrStoryID);
				close();
			} else if (XML.Tag.w_footnotePr.equals(namespace, localName)) {
				prop.setFootNoteProp(read_fntEdnProp(XML.Tag.w_footnotePr));
				close();
			} else if (XML.Tag.w_endnotePr.equals(namespace, localName)) {
				prop.setEndNoteProp(read_fntEdnProp(XML.Tag.w_endnotePr));
				close();
			} else if (XML.Tag.w_type.equals(namespace, localName)) {
				String breakStr = getAttributeValue(XML.Attr.w_val);
				if(breakStr != null) {
					for(int i = 0; i < ISectionValue.TYPE_STR.length; i++) {
						if(ISectionValue.TYPE_STR[i].equals(breakStr)) {
							prop.setBreakType(i);
							break;
						}
					}
				}
				close();
			} else if (XML.Tag.w_pgSz.equals(namespace, localName)) {
				// Only attributes that are present change the section. The second argument is the
				// section default passed to parseInteger.
				if (isAttributeDefined(XML.Attr.w_w)) {
					prop.setWidth(parseInteger(XML.Attr.w_w, (Integer) SectionProperties.WIDTH.defaultValue));
				}
				if (isAttributeDefined(XML.Attr.w_h)) {
					prop.setHeight(parseInteger(XML.Attr.w_h, (Integer) SectionProperties.HEIGHT.defaultValue));
				}
				if (isAttributeDefined(XML.Attr.w_orient)) {
					String oriName = getAttributeValue(XML.Attr.w_orient);
					boolean isSet = false;
					for(int i = 0; i <  IPaperValue.ORIENT_NAME.length; i++) {
						if(IPaperValue.ORIENT_NAME[i].equalsIgnoreCase(oriName)) {
							prop.setOrient(i);
							isSet = true;
							break;
						}
					}
					// An orientation name that is not in ORIENT_NAME falls back to index 0.
					if(isSet == false) prop.setOrient(0);
				}
				if (isAttributeDefined(XML.Attr.w_code)) {
					// Integer.parseInt throws NumberFormatException on a non-numeric w:code,
					// unlike the parseInteger calls around it.
					prop.setCode(Integer.parseInt(getAttributeValue(XML.Attr.w_code)));
				}
				close();
			} else if (XML.Tag.w_pgMar.equals(namespace, localName)) {
				if (isAttributeDefined(XML.Attr.w_top)) {
					prop.setTop(parseInteger(XML.Attr.w_top, (Integer) SectionProperties.PGMAR_TOP.defaultValue));
				}
				if (isAttributeDefined(XML.Attr.w_left)) {
					prop.setLeft(parseInteger(XML.Attr.w_left, (Integer) SectionProperties.PGMAR_LEFT.defaultValue));
				}
				if (isAttributeDefined(XML.Attr.w_bottom)) {
					prop.setBottom(parseInteger(XML.Attr.w_bottom, (Integer) SectionProperties.PGMAR_BOTTOM.defaultValue));
				}
				if (isAttributeDefined(XML.Attr.w_right)) {
					prop.setRight(parseInteger(XML.Attr.w_right, (Integer) SectionProperties.PGMAR_RIGHT.defaultValue));
				}
				if (isAttributeDefined(XML.Attr.w_header)) {
					prop.setHeaderMargin(parseInteger(XML.Attr.w_header, (Integer) SectionProperties.PGMAR_HEADER.defaultValue));
				}
				if (isAttributeDefined(XML.Attr.w_footer)) {
					prop.setFooteMargin(parseInteger(XML.Attr.w_footer, (Integer) SectionProperties.PGMAR_FOOTER.defaultValue));
				}
				if (isAttributeDefined(XML.Attr.w_gutter)) {
					prop.setGutterMargin(parseInteger(XML.Attr.w_gutter, (Integer) SectionProperties.PGMAR_GUTTER.defaultValue));
				}
				close();
			} else if (XML.Tag.w_paperSrc.equals(namespace, localName)) {
				if (isAttributeDefined(XML.Attr.w_first)) {
					prop.setPaperSrcFirst(parseInteger(XML.Attr.w_first));
				}
				if (isAttributeDefined(XML.Attr.w_other)) {
					prop.setPaperSrcOther(parseInteger(XML.Attr.w_other));
				}
				close();
			} else if (XML.Tag.w_pgBorders.equals(namespace, localName)) {
				// The border attributes are read before the inner loop moves the parser off the
				// pgBorders start tag. This depth ends that loop.
				final int borderDepth = parser.getDepth();
				PageBorder border = new PageBorder();
				if (isAttributeDefined(XML.Attr.w_z_order)) {
					String str = getAttributeValue(XML.Attr.w_z_order);
					for(int i = 0; i < ISectionValue.Z_ORDER_NAME.length; i++) {
						if(ISectionValue.Z_ORDER_NAME[i].equals(str)) {
							border._zorder = i;
							break;
						}
					}
				}
				if (isAttributeDefined(XML.Attr.w_display)) {
					String str = getAttributeValue(XML.Attr.w_display);
					for(int i = 0; i < ISectionValue.DISPLAY_NAME.length; i++) {
						if(ISectionValue.DISPLAY_NAME[i].equals(str)) {
							border._display = i;
							break;
						}
					}
				}
				if (isAttributeDefined(XML.Attr.w_offset_from)) {
					String str = getAttributeValue(XML.Attr.w_offset_from);
					for(int i = 0; i < ISectionValue.OFFSET_FROM_NAME.length; i++) {
						if(ISectionValue.OFFSET_FROM_NAME[i].equals(str)) {
							border._offsetFrom = i;
							break;
						}
					}
				}
				while (nextAndCheck(borderDepth)) {
					final String propNS = parser.getNamespace();
					final String propLN = parser.getName();
					// The side indices are top 0, left 1, bottom 2, right 3. Any other child is
					// still closed.
					if (XML.Tag.w_top.equals(propNS, propLN)) {
						border.addBorder(0, read_bdr());
					} else if (XML.Tag.w_left.equals(propNS, propLN)) {
						border.addBorder(1, read_bdr());
					} else if (XML.Tag.w_bottom.equals(propNS, propLN)) {
						border.addBorder(2, read_bdr());
					} else if (XML.Tag.w_right.equals(propNS, propLN)) {
						border.addBorder(3, read_bdr());
					}
					close();
				}
				prop.setBorder(border);
				close();
			} else if (XML.Tag.w_lnNumType.equals(namespace, localName)) {
				if (isAttributeDefined(XML.Attr.w_count_by)) {
					prop.setLnNumCountBy(parseInteger(XML.Attr.w_count_by));
				}
				if (isAttributeDefined(XML.Attr.w_start)) {
					prop.setLnNumStart(parseInteger(XML.Attr.w_start));
				}
				if (isAttributeDefined(XML.Attr.w_distance)) {
					prop.setLnNumDistance(parseInteger(XML.Attr.w_distance));
				}
				String reStartStr = getAttributeValue(XML.Attr.w_restart);
				if(reStartStr != null) {
					for(int i = 0; i < ISectionValue.LINE_NUM_RESTART_STR.length; i++) {
						if(ISectionValue.LINE_NUM_RESTART_STR[i].equals(reStartStr)) {
							prop.setLnNumReStart(i);
							break;
						}
					}
				}
				close();
			} else if (XML.Tag.w_pgNumType.equals(namespace, localName)) {
				String fmtStr = getAttributeValue(XML.Attr.w_fmt);
				if(fmtStr != null) {
					for(int i = 0; i < INumberFormatValue.FMT_VALUES.length; i++) {
						if(INumberFormatValue.FMT_VALUES[i].equals(fmtStr)) {
							prop.setPageNumTypeFormat(i);
							break;
						}
					}
				}

				// Here -1 from parseInteger counts as absent, so a literal -1 in the document is
				// ignored.
				if(parseInteger(XML.Attr.w_start) != -1)
					prop.setPageNumTypeStart(parseInteger(XML.Attr.w_start));
				if(parseInteger(XML.Attr.w_chap_style) != -1)
					prop.setPageNumTypeChapStyle(parseInteger(XML.Attr.w_chap_style));
				String chapStr = getAttributeValue((XML.Attr.w_chap_sep));
				if(chapStr != null) {
					for(int i = 0; i < ISectionValue.CHAP_SEP_VALUES.length; i++) {
						if(ISectionValue.CHAP_SEP_VALUES[i].equals(chapStr)) {
							prop.setPageNumTypeChapSep(i);
							break;
						}
					}
				}
				close();
			} else if (XML.Tag.w_cols.equals(namespace, localName)) {
				Cols cols = new Cols();
				if(parseInteger(XML.Attr.w_num) != -1)
					cols.setNum(parseInteger(XML.Attr.w_num));
				cols.setSep(parseOnOffType(XML.Attr.w_sep, false));
				if(parseInteger(XML.Attr.w_space) != -1)
					cols.setSpace(parseInteger(XML.Attr.w_space));
				// equalWidth is set only when the attribute is present. Otherwise Cols keeps its
				// own value.
				if(getAttributeValue(XML.Attr.w_equalWidth) != null)
					cols.setEqualWidth(parseOnOffType(XML.Attr.w_equalWidth, false));

				while (nextAndCheck(depth)) {
					final String propNS = parser.getNamespace();
					final String propLN = parser.getName();
					if (XML.Tag.w_col.equals(propNS, propLN)) {
						Col col = new Col();
						col.setW(parseInteger(XML.Attr.w_w));
						col.setSpace(parseInteger(XML.Attr.w_space));
						cols.addCol(col);
						close();
					}
				}
				prop.setCols(cols);
				close();
			} else if (XML.Tag.w_formProt.equals(namespace, localName)) {
				prop.setFormProt(parseOnOffType(XML.Attr.w_val, false));
				close();
			} else if (XML.Tag.w_vAlign.equals(namespace, localName)) {
				boolean isSet = false;
				String alignStr = getAttributeValue(XML.Attr.w_val);
				if(alignStr != null) {
					for(int i = 0; i < IVerticalJc.VERTICAL_JC_NAME.length; i++) {
						if(alignStr.equals(IVerticalJc.VERTICAL_JC_NAME[i])) {
							prop.setVAlign(i);
							isSet = true;
							break;
						}
					}
				}
				// A missing vAlign value, or one not listed, falls back to index 3.
				if(!isSet) prop.setVAlign(3);
				close();
			} else if (XML.Tag.w_noEndnote.equals(namespace, localName)) {
				prop.setNoEndNote(parseOnOffType(XML.Attr.w_val, false));
				close();
			} else if (XML.Tag.w_titlePg.equals(namespace, localName)) {
				// This passes true as the second argument, unlike the other on/off children.
				prop.setTitlePg(parseOnOffType(XML.Attr.w_val, true));
				close();
			} else if (XML.Tag.w_textFlow.equals(namespace, localName)) {
				if(isAttributeDefined(XML.Attr.w_val)) {
					String textStr = getAttributeValue(XML.Attr.w_val);
					for(int i = 0; i < ITextDirectionValue.TEXT_DIRECTION_NAME.length; i++) {
						if(textStr.equals(ITextDirectionValue.TEXT_DIRECTION_NAME[i])) {
							prop.setTextFlow(i);
							break;
						}
					}
				}
				close();
			} else if (XML.Tag.w_bidi.equals(namespace, localName)) {
				prop.setBidi(parseOnOffType(XML.Attr.w_val, false));
				close();
			} else if (XML.Tag.w_rtlGutter.equals(namespace, localName)) {
				prop.setRtlGutter(parseOnOffType(XML.Attr.w_val, false));
				close();
			} else if (XML.Tag.w_docGrid.equals(namespace, localName)) {
				if(isAttributeDefined(XML.Attr.w_type)) {
					String typeStr = getAttributeValue(XML.Attr.w_type);
					for(int i = 0; i < ISectionValue.GRIDTYPE_NAME.length; i++) {
						if(typeStr.equals(ISectionValue.GRIDTYPE_NAME[i])) {
							prop.setDocGridType(i);
							break;
						}
					}
				}
				if(parseInteger(XML.Attr.w_line_pitch) != -1) {
					prop.setDocGridLine(parseInteger(XML.Attr.w_line_pitch));
				}
				if(parseInteger(XML.Attr.w_char_space) != -1) {
					prop.setDocGridChar(parseInteger(XML.Attr.w_char_space));
				}
				close();
			} else if (XML.Tag.aml_annotation.equals(namespace, localName)) {
				read_aml_annotation(prop);
			} else {
				skip(namespace, localName);
			}
		}
		// The returned pool index is how callers refer to this section.
		return doc.getPropertiesPool().addSectionProperties(prop);
	}

	/**
	 * Puts the story id in the odd, even or first slot given by the story type. A w:hdr root goes
	 * to the header setters and any other root goes to the footer setters. Any other type is only
	 * logged.
	 */
	private void setHdrFtrInSectPr(SectionProperties prop, int hdrFtrStoryID) {
		HdrFtrStory headerStory = (HdrFtrStory) doc.getStory(hdrFtrStoryID);
		int type = headerStory.type;
		if(type == 1){
			if(headerStory.rootElement.tag.equals(XML.Tag.w_hdr)) {
				prop.setHeaderOddStoryID(hdrFtrStoryID);
			} else {
				prop.setFooterOddStoryID(hdrFtrStoryID);
			}
		} else if(type == 2){
			if(headerStory.rootElement.tag.equals(XML.Tag.w_hdr)) {
				prop.setHeaderEvenStoryID(hdrFtrStoryID);
			} else {
				prop.setFooterEvenStoryID(hdrFtrStoryID);
			}
		} else if(type == 4){
			if(headerStory.rootElement.tag.equals(XML.Tag.w_hdr)) {
				prop.setHeaderFirstStoryID(hdrFtrStoryID);
			} else {
				prop.setFooterFirstStoryID(hdrFtrStoryID);
			}
		} else {
			TFLog.debug(TFLog.Category.WRITE, "헤더 푸터 type이 잘못됨!");
		}
	}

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
		        while (nextAndCheck(depth)) {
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

		        return doc.getPropertiesPool().addFntEdnProperties(prop);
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
	    
		while (nextAndCheck(depth)) {

		    parser.getNamespace();
			parser.getName();
			  
		    while (nextAndCheck(depth)) {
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
	/**
	 * docPr 태그를 읽는다.
	 * 
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws IllegalArgumentException
	 */
	private void read_docPr() throws IllegalArgumentException, IOException, XmlPullParserException {
		// Reads the children of a docPr element into a new DocPr. The depth captured here is the
		// bound given to nextAndCheck, so the outer loop covers elements nested inside
		// docPr. The final close then finishes docPr itself.
		int upperDepth = parser.getDepth();
		// Built fresh on every call. Settings not mentioned in the XML keep whatever a new DocPr
		// starts with.
		DocPr docProperties = new DocPr();
		while (nextAndCheck(upperDepth)) {
			String namespace = parser.getNamespace();
			String name = parser.getName();
			if (XML.Tag.w_view.equals(namespace, name)) {
				String viewType = getAttributeValue(XML.Attr.w_val);
				boolean isValid = false;
				if (viewType != null) {
					// The stored view is the position of the matching string in VIEW_STR.
					// String.equals is exact and case-sensitive, so a value differing only in case
					// takes the fallback.
					for (int i = 0; i < IDocPrValue.VIEW_STR.length; ++i) {
						if (viewType.equals(IDocPrValue.VIEW_STR[i])) {
							docProperties.setView(i);
							isValid = true;
							break;
						}
					}
				}
				// A view tag always sets a view. A missing w:val, or one not found in VIEW_STR,
				// falls back to index 1 rather than 0.
				if (!isValid) {
					docProperties.setView(1);
				}
				close();
			} else if (XML.Tag.w_zoom.equals(namespace, name)) {
				String zoomVal = getAttributeValue(XML.Attr.w_val);
				boolean isValid = false;
				if (zoomVal != null) {
					for (int i = 0; i < IDocPrValue.ZOOM_STR.length; ++i) {
						if (zoomVal.equals(IDocPrValue.ZOOM_STR[i])) {
							docProperties.setZoomVal(i);
							isValid = true;
							break;
						}
					}
				}
				// Zoom falls back to index 0 when w:val is absent or not in ZOOM_STR.
				if (!isValid) {
					docProperties.setZoomVal(0);
				}
				// The percent is read independently of w:val and is applied even when the zoom
				// value took the fallback.
				int zoomPercent = parseInteger(XML.Attr.w_percent);
				docProperties.setZoomPercent(zoomPercent);
				close();
			} else if (XML.Tag.w_removePersonalInformation.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setRemovePersonalInformation(val);
				close();
			} else if (XML.Tag.w_dontDisplayPageBoundaries.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDontDisplayPageBoundaries(val);
				close();
			} else if (XML.Tag.w_displayBackgroundShape.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDisplayBackgroundShape(val);
				close();
			} else if (XML.Tag.w_printPostScriptOverText.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setPrintPostScriptOverText(val);
				close();
			} else if (XML.Tag.w_printFractionalCharacterWidth.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setPrintFractionalCharacterWidth(val);
				close();
			} else if (XML.Tag.w_printFormsData.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setPrintFormsData(val);
				close();
			} else if (XML.Tag.w_embedTrueTypeFonts.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setEmbedTrueTypeFonts(val);
				close();
			} else if (XML.Tag.w_doNotEmbedSystemFonts.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDoNotEmbedSystemFonts(val);
				close();
			} else if (XML.Tag.w_saveSubsetFonts.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setSaveSubsetFonts(val);
				close();
			} else if (XML.Tag.w_saveFormsData.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setSaveFormsData(val);
				close();
			} else if (XML.Tag.w_mirrorMargins.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setMirrorMargins(val);
				close();
			} else if (XML.Tag.w_alignBordersAndEdges.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setAlignBordersAndEdges(val);
				close();
			} else if (XML.Tag.w_bordersDontSurroundHeader.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setBordersDontSurroundHeader(val);
				close();
			} else if (XML.Tag.w_bordersDontSurroundFooter.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setBordersDontSurroundFooter(val);
				close();
			} else if (XML.Tag.w_gutterAtTop.equals(namespace, name)) {
				// A gutterAtTop element with no w:val counts as on. Only when w:val is present
				// does its value decide, with false as the fallback passed to parseOnOffType.
				String attr = getAttributeValue(XML.Attr.w_val);
				if (attr != null) {
					boolean val = parseOnOffType(XML.Attr.w_val, false);
					docProperties.setGutterAtTop(val);
				} else {
					docProperties.setGutterAtTop(true);
				}
				close();
			} else if (XML.Tag.w_hideSpellingErrors.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setHideSpellingErrors(val);
				close();
			} else if (XML.Tag.w_hideGrammaticalErrors.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setHideGrammaticalErrors(val);
				close();
			} else if (XML.Tag.w_activeWritingStyle.equals(namespace, name)) {
				String lang = getAttributeValue(XML.Attr.w_lang);
				// vendorID, dllVersion and optionSet use the single-argument parseInteger, so they
				// get no explicit fallback.
				int vendorID = parseInteger(XML.Attr.w_vendorID);
				int dllVersion = parseInteger(XML.Attr.w_dllVersion);
				String nlCheck = getAttributeValue(XML.Attr.w_nlCheck);
				int optionSet = parseInteger(XML.Attr.w_optionSet);
				// lang is stored as read, including null when w:lang is absent.
				docProperties.setActiveWritingStyleLang(lang);
				docProperties.setActiveWritingStyleVendorID(vendorID);
				docProperties.setActiveWritingStyleDLLVersion(dllVersion);
				// Only the exact strings "on" and "off" change nlCheck. Any other value, or an
				// absent attribute, leaves it as DocPr had it.
				if (nlCheck != null) {
					if (nlCheck.equals("on")) {
						docProperties.setActiveWritingStyleNlCheck(true);
					} else if (nlCheck.equals("off")) {
						docProperties.setActiveWritingStyleNlCheck(false);
					}
				}
				docProperties.setActiveWritingStyleOptionSet(optionSet);
				close();
			} else if (XML.Tag.w_proofState.equals(namespace, name)) {
				String spelling = getAttributeValue(XML.Attr.w_spelling);
				String grammar = getAttributeValue(XML.Attr.w_grammar);
				// Values not found in PROOF_STR set nothing. Spelling and grammar each keep
				// DocPr's prior state, and unlike view there is no fallback index.
				if (spelling != null || grammar != null) {
					if (spelling != null) {
						for (int i = 0; i < IDocPrValue.PROOF_STR.length; ++i) {
							if (spelling.equals(IDocPrValue.PROOF_STR[i])) {
								docProperties.setProofStateSpelling(i);
								break;
							}
						}
					}
					if (grammar != null) {
						for (int i = 0; i < IDocPrValue.PROOF_STR.length; ++i) {
							if (grammar.equals(IDocPrValue.PROOF_STR[i])) {
								docProperties.setProofStateGrammar(i);
								break;
							}
						}
					}
				}
				close();
			} else if (XML.Tag.w_formsDesign.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setFormsDesign(val);
				close();
			} else if (XML.Tag.w_attachedTemplate.equals(namespace, name)) {
				String val = getAttributeValue(XML.Attr.w_val);
				// An absent template is stored as an empty string, so the value handed to
				// setAttachedTemplate is never null.
				if (val == null) {
					val = "";
				}
				docProperties.setAttachedTemplate(val);
				close();
			} else if (XML.Tag.w_linkStyles.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setLinkStyles(val);
				close();
			} else if (XML.Tag.w_stylePaneFormatFilter.equals(namespace, name)) {
				// The filter is stored as read, including null when w:val is absent. The same
				// holds for webPageEncoding and targetScreenSz.
				String styleFilter = getAttributeValue(XML.Attr.w_val);
				docProperties.setStylePaneFormatFilter(styleFilter);
				close();
			} else if (XML.Tag.w_documentType.equals(namespace, name)) {
				String docType = getAttributeValue(XML.Attr.w_val);
				boolean isValid = false;
				if (docType != null) {
					for (int i = 0; i < IDocPrValue.DOC_TYPE_STR.length; ++i) {
						if (docType.equals(IDocPrValue.DOC_TYPE_STR[i])) {
							docProperties.setDocumentType(i);
							isValid = true;
							break;
						}
					}
				}
				// As with zoom, a missing or unknown document type falls back to index 0.
				if (!isValid) {
					docProperties.setDocumentType(0);
				}
				close();
			} else if (XML.Tag.w_mailMerge.equals(namespace, name)) {
				// No attribute of mailMerge is read into DocPr. The element is only closed.
				close();
			} else if (XML.Tag.w_revisionView.equals(namespace, name)) {
				// isOnOffOrNull yields null for an absent attribute. Each revision view flag is
				// therefore overwritten only when its own attribute is present, and the others
				// keep DocPr's values.
				Boolean markup = isOnOffOrNull(XML.Attr.w_markup);
				if (markup != null) {
					docProperties.setRevisionViewMarkup(markup);
				}
				Boolean comments = isOnOffOrNull(XML.Attr.w_comments);
				if (comments != null) {
					docProperties.setRevisionViewComments(comments);
				}
				Boolean inDel = isOnOffOrNull(XML.Attr.w_InsDel);
				if (inDel != null) {
					docProperties.setRevisionViewInsDel(inDel);
				}
				Boolean formatting = isOnOffOrNull(XML.Attr.w_formatting);
				if (formatting != null) {
					docProperties.setRevisionViewFormatting(formatting);
				}
				Boolean inkAnnotations = isOnOffOrNull(XML.Attr.w_inkAnnotations);
				if (inkAnnotations != null) {
					docProperties.setRevisionViewInkAnnotations(inkAnnotations);
				}
				close();
			} else if (XML.Tag.w_trackRevisions.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setTrackRevisions(val);
				close();
			} else if (XML.Tag.w_documentProtection.equals(namespace, name)) {
				DocumentProtection docProtection = new DocumentProtection();
				String editVal = getAttributeValue(XML.Attr.w_edit);
				if (editVal != null) {
					// edit becomes the index of its string in EDIT_STR. An unmatched or missing
					// value leaves the DocumentProtection's initial edit setting.
					for (int i = 0; i < DocumentProtection.EDIT_STR.length; ++i) {
						if (editVal.equals(DocumentProtection.EDIT_STR[i])) {
							docProtection.setEdit(i);
							break;
						}
					}
				}
				// Formatting and enforcement follow the same rule as revisionView: they are set
				// only when their attribute is present.
				Boolean formatting = isOnOffOrNull(XML.Attr.w_formatting);
				if (formatting != null) {
					docProtection.setFormatting(formatting);
				}
				Boolean enforcement = isOnOffOrNull(XML.Attr.w_enforcement);
				if (enforcement != null) {
					docProtection.setEnforcement(enforcement);
				}
				String pw = getAttributeValue(XML.Attr.w_unprotectPassword);
				if (pw != null) {
					// The password is read as hexadecimal, so "1A2B" is stored as 6699. A value
					// that is not hex, or that exceeds Long.MAX_VALUE (such as sixteen F digits),
					// throws NumberFormatException. That exception is an IllegalArgumentException
					// and ends this method before docPr is stored.
					long password = Long.parseLong(pw, 16);
					docProtection.setUnprotectPassword(password);
				}
				close();
			} else if (XML.Tag.w_autoFormatOverride.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setAutoFormatOverride(val);
				close();
			} else if (XML.Tag.w_defaultTabStop.equals(namespace, name)) {
				// Integer tags pass a fallback to parseInteger: 720 for the tab stop, 360 for the
				// hyphenation zone, 180 for grid spacing, 1 for grid every, and 1701 and 1985 for
				// the grid origins. Zoom percent, summary length, numStart and the writing style
				// numbers are read without one.
				int tabStop = parseInteger(XML.Attr.w_val, 720);
				docProperties.setDefaultTabStop(tabStop);
				close();
			} else if (XML.Tag.w_autoHyphenation.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setAutoHyphenation(val);
				close();
			} else if (XML.Tag.w_consecutiveHyphenLimit.equals(namespace, name)) {
				// Consecutive hyphen limit and book fold sheets both fall back to 0.
				int val = parseInteger(XML.Attr.w_val, 0);
				docProperties.setConsecutiveHyphenLimit(val);
				close();
			} else if (XML.Tag.w_hyphenationZone.equals(namespace, name)) {
				int zone = parseInteger(XML.Attr.w_val, 360);
				docProperties.setHyphenationZone(zone);
				close();
			} else if (XML.Tag.w_doNotHyphenateCaps.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDoNotHyphenateCaps(val);
				close();
			} else if (XML.Tag.w_showEnvelope.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setShowEnvelope(val);
				close();
			} else if (XML.Tag.w_summaryLength.equals(namespace, name)) {
				int length = parseInteger(XML.Attr.w_val);
				docProperties.setSummaryLength(length);
				close();
			} else if (XML.Tag.w_clickAndTypeStyle.equals(namespace, name)) {
				// Each attribute is applied only when present. An element carrying just one of
				// w:sti and w:val leaves the other at DocPr's value.
				String sti = getAttributeValue(XML.Attr.w_sti);
				if (sti != null) {
					docProperties.setClickAndTypeStyleSti(sti);
				}
				String val = getAttributeValue(XML.Attr.w_val);
				if (val != null) {
					docProperties.setClickAndTypeStyleVal(val);
				}
				close();
			} else if (XML.Tag.w_defaultTableStyle.equals(namespace, name)) {
				// Same rule as clickAndTypeStyle: w:sti and w:val are each set only when present.
				String sti = getAttributeValue(XML.Attr.w_sti);
				if (sti != null) {
					docProperties.setDefaultTableStyleSti(sti);
				}
				String val = getAttributeValue(XML.Attr.w_val);
				if (val != null) {
					docProperties.setDefaultTableStyleVal(val);
				}
				close();
			} else if (XML.Tag.w_evenAndOddHeaders.equals(namespace, name)) {
				// Presence alone turns even and odd headers on. w:val is not consulted.
				docProperties.setEvenAndOddHeaders(true);
				close();
			} else if (XML.Tag.w_bookFoldRevPrinting.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setBookFoldRevPrinting(val);
				close();
			} else if (XML.Tag.w_bookFoldPrinting.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setBookFoldPrinting(val);
				close();
			} else if (XML.Tag.w_bookFoldPrintingSheets.equals(namespace, name)) {
				int val = parseInteger(XML.Attr.w_val, 0);
				docProperties.setBookFoldPrintingSheets(val);
				close();
			} else if (XML.Tag.w_drawingGridHorizontalSpacing.equals(namespace, name)) {
				int val = parseInteger(XML.Attr.w_val, 180);
				docProperties.setDrawingGridHorizontalSpacing(val);
				close();
			} else if (XML.Tag.w_drawingGridVerticalSpacing.equals(namespace, name)) {
				int val = parseInteger(XML.Attr.w_val, 180);
				docProperties.setDrawingGridVerticalSpacing(val);
				close();
			} else if (XML.Tag.w_displayHorizontalDrawingGridEvery.equals(namespace, name)) {
				int val = parseInteger(XML.Attr.w_val, 1);
				docProperties.setDisplayHorizontalDrawingGridEvery(val);
				close();
			} else if (XML.Tag.w_displayVerticalDrawingGridEvery.equals(namespace, name)) {
				int val = parseInteger(XML.Attr.w_val, 1);
				docProperties.setDisplayVerticalDrawingGridEvery(val);
				close();
			} else if (XML.Tag.w_useMarginsForDrawingGridOrigin.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setUseMarginsForDrawingGridOrigin(val);
				close();
			} else if (XML.Tag.w_drawingGridHorizontalOrigin.equals(namespace, name)) {
				int val = parseInteger(XML.Attr.w_val, 1701);
				docProperties.setDrawingGridHorizontalOrigin(val);
				close();
			} else if (XML.Tag.w_drawingGridVerticalOrigin.equals(namespace, name)) {
				int val = parseInteger(XML.Attr.w_val, 1985);
				docProperties.setDrawingGridVerticalOrigin(val);
				close();
			} else if (XML.Tag.w_doNotShadeFormData.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDoNotShadeFormData(val);
				close();
			} else if (XML.Tag.w_punctuationKerning.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setPunctuationKerning(val);
				close();
			} else if (XML.Tag.w_characterSpacingControl.equals(namespace, name)) {
				String val = getAttributeValue(XML.Attr.w_val);
				// w:val is required here. It is compared without a null check, so an absent
				// attribute ends the read with a NullPointerException. A value missing from
				// CH_SPACING_CONTROL_STR leaves the setting unchanged.
				for (int i = 0; i < IDocPrValue.CH_SPACING_CONTROL_STR.length; ++i) {
					if (val.equals(IDocPrValue.CH_SPACING_CONTROL_STR[i])) {
						docProperties.setCharacterSpacingControl(i);
						break;
					}
				}
				close();
			} else if (XML.Tag.w_printTwoOnOne.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setPrintTwoOnOne(val);
				close();
			} else if (XML.Tag.w_strictFirstAndLastChars.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setStrictFirstAndLastChars(val);
				close();
			} else if (XML.Tag.w_noLineBreaksAfter.equals(namespace, name)) {
				String lang = getAttributeValue(XML.Attr.w_lang);
				String val = getAttributeValue(XML.Attr.w_val);
				// lang and val go into NoLineBreaks exactly as read, and either may be null. The
				// first argument marks this as the after list; the before list uses
				// NO_LINE_BREAKS_BEFORE.
				NoLineBreaks breaks = new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_AFTER, val, lang);
				docProperties.setNoLineBreaksAfter(breaks);
				close();
			} else if (XML.Tag.w_noLineBreaksBefore.equals(namespace, name)) {
				String lang = getAttributeValue(XML.Attr.w_lang);
				String val = getAttributeValue(XML.Attr.w_val);
				NoLineBreaks breaks = new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_BEFORE, val, lang);
				docProperties.setNoLineBreaksBefore(breaks);
				close();
			} else if (XML.Tag.w_webPageEncoding.equals(namespace, name)) {
				String val = getAttributeValue(XML.Attr.w_val);
				docProperties.setWebPageEncoding(val);
				close();
			} else if (XML.Tag.w_optimizeForBrowser.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setOptimizeForBrowser(val);
				close();
			} else if (XML.Tag.w_relyOnVML.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setRelyOnVml(val);
				close();
			} else if (XML.Tag.w_allowPNG.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setAllowPng(val);
				close();
			} else if (XML.Tag.w_doNotRelyOnCSS.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDoNotRelyOnCss(val);
				close();
			} else if (XML.Tag.w_doNotSaveWebPagesAsSingleFile.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDoNotSaveWebPagesAsSingleFile(val);
				close();
			} else if (XML.Tag.w_doNotOrganizeInFolder.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDoNotOrganizeInFolder(val);
				close();
			} else if (XML.Tag.w_doNotUseLongFileNames.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDoNotUseLongFileNames(val);
				close();
			} else if (XML.Tag.w_pixelsPerInch.equals(namespace, name)) {
				// The pixels per inch fallback comes from IDocPrValue.DEFAULT_PIXELSPERINCH rather
				// than a literal.
				int val = parseInteger(XML.Attr.w_val, IDocPrValue.DEFAULT_PIXELSPERINCH);
				docProperties.setPixelsPerInch(val);
				close();
			} else if (XML.Tag.w_targetScreenSz.equals(namespace, name)) {
				String val = getAttributeValue(XML.Attr.w_val);
				docProperties.setTargetScreenSz(val);
				close();
			} else if (XML.Tag.w_savePreviewPicture.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setSavePreviewPicture(val);
				close();
			} else if (XML.Tag.w_validateAgainstSchema.equals(namespace, name)) {
				// The fallback passed here is true, as for docVars. Most other on/off tags in this
				// method pass false.
				boolean val = parseOnOffType(XML.Attr.w_val, true);
				docProperties.setValidateAgainstSchema(val);
				close();
			} else if (XML.Tag.w_saveInvalidXML.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setSaveInvalidXml(val);
				close();
			} else if (XML.Tag.w_ignoreMixedContent.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setIgnoreMixedContent(val);
				close();
			} else if (XML.Tag.w_alwaysShowPlaceholderText.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setAlwaysShowPlaceholderText(val);
				close();
			} else if (XML.Tag.w_doNotUnderlineInvalidXML.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setDoNotUnderlineInvalidXml(val);
				close();
			} else if (XML.Tag.w_removeWordSchemaOnSave.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setRemoveWordSchemaOnSave(val);
				close();
			} else if (XML.Tag.w_useXSLTWhenSaving.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setUseXsltWhenSaving(val);
				close();
			} else if (XML.Tag.w_saveThroughXSLT.equals(namespace, name)) {
				// xslt and solutionID are each set only when present, leaving the other untouched.
				String xslt = getAttributeValue(XML.Attr.w_xslt);
				if (xslt != null) {
					docProperties.setSaveThroughXsltXSLT(xslt);
				}
				String solutionID = getAttributeValue(XML.Attr.w_solutionID);
				if (solutionID != null) {
					docProperties.setSaveThroughXsltSolutionID(solutionID);
				}
				close();
			} else if (XML.Tag.w_showXMLTags.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setShowXmlTags(val);
				close();
			} else if (XML.Tag.w_alwaysMergeEmptyNamespace.equals(namespace, name)) {
				boolean val = parseOnOffType(XML.Attr.w_val, false);
				docProperties.setAlwaysMergeEmptyNamespace(val);
				close();
			} else if (XML.Tag.w_hdrShapeDefaults.equals(namespace, name)) {
				// Of hdrShapeDefaults' children only binData is read. Anything else inside is
				// skipped.
				while (nextAndCheck(upperDepth)) {
					String namesp = parser.getNamespace();
					String tagStr = parser.getName();
					if (XML.Tag.w_binData.equals(namesp, tagStr)) {
						read_binData();
						close();
					} else {
						skip(null, null);
					}
				}
				close();
			} else if (XML.Tag.w_footnotePr.equals(namespace, name)) {
				// footnotePr gets its own depth bound, so the inner loop consumes only
				// footnotePr's children before control returns to the docPr loop.
				int footnoteUpperDepth = parser.getDepth();
				FntDocProperties footnoteProperties = new FntDocProperties();
				while (nextAndCheck(footnoteUpperDepth)) {
					String namesp = parser.getNamespace();
					String tagStr = parser.getName();
					if (XML.Tag.w_footnote.equals(namesp, tagStr)) {
						Note footnote = new Note();
						// The type is looked up only when w:type is defined, so typeVal is
						// non-null inside. An unmatched value keeps the Note's initial type.
						if (isAttributeDefined(XML.Attr.w_type)) {
							String typeVal = getAttributeValue(XML.Attr.w_type);
							for (int i = 0; i < INoteValue.STR_TYPE.length; ++i) {
								if (typeVal.equals(INoteValue.STR_TYPE[i])) {
									footnote.type = i;
									break;
								}
							}
						}
						// suppressRef is only ever set to true here. When the attribute is off or
						// absent, the Note keeps its initial value.
						boolean val = parseOnOffType(XML.Attr.w_suppressRef, false);
						if (val) {
							footnote.suppressRef = true;
						}
						footnoteProperties.addFootNote(footnote);
						close();
					} else if (XML.Tag.w_pos.equals(namesp, tagStr)) {
						// w:val must be present for pos, numFmt and numRestart, because each is
						// compared without a null check. An unmatched value sets nothing.
						String posVal = getAttributeValue(XML.Attr.w_val);
						for (int i = 0; i < INoteValue.STR_POS.length; ++i) {
							if (posVal.equals(INoteValue.STR_POS[i])) {
								footnoteProperties.setPos(i);
								break;
							}
						}
						close();
					} else if (XML.Tag.w_numFmt.equals(namesp, tagStr)) {
						String val = getAttributeValue(XML.Attr.w_val);
						for (int i = 0; i < INumberFormatValue.FMT_VALUES.length; ++i) {
							if (val.equals(INumberFormatValue.FMT_VALUES[i])) {
								footnoteProperties.setNumFmt(i);
								close();
								break;
							}
						}
					} else if (XML.Tag.w_numStart.equals(namesp, tagStr)) {
						int ival = parseInteger(XML.Attr.w_val);
						footnoteProperties.setNumStart(ival);
					} else if (XML.Tag.w_numRestart.equals(namesp, tagStr)) {
						String val = getAttributeValue(XML.Attr.w_val);
						for (int i = 0; i < INoteValue.STR_RESTART.length; ++i) {
							if (val.equals(INoteValue.STR_RESTART[i])) {
								footnoteProperties.setNumReStart(i);
								close();
								break;
							}
						}
					} else {
						skip(null, null);
					}
				}
				// The footnote properties are attached after all children are read, even when
				// footnotePr had none. DocPr therefore receives a FntDocProperties whenever the
				// tag appears.
				docProperties.setFtnDocPr(footnoteProperties);
				close();
			} else if (XML.Tag.w_endnotePr.equals(namespace, name)) {
				// Same structure and rules as footnotePr, building EdnDocProperties from endnote,
				// pos, numFmt, numStart and numRestart children.
				int endnoteUpperDepth = parser.getDepth();
				EdnDocProperties endnoteProperties = new EdnDocProperties();
				while (nextAndCheck(endnoteUpperDepth)) {
					String namesp = parser.getNamespace();
					String tagStr = parser.getName();
					if (XML.Tag.w_endnote.equals(namesp, tagStr)) {
						Note endnote = new Note();
						if (isAttributeDefined(XML.Attr.w_type)) {
							String val = getAttributeValue(XML.Attr.w_type);
							for (int i = 0; i < INoteValue.STR_TYPE.length; ++i) {
								if (val.equals(INoteValue.STR_TYPE[i])) {
									endnote.type = i;
									break;
								}
							}
						}
						boolean val = parseOnOffType(XML.Attr.w_suppressRef, false);
						if (val) {
							endnote.suppressRef = true;
						}
						endnoteProperties.addEndNote(endnote);
						close();
					} else if (XML.Tag.w_pos.equals(namesp, tagStr)) {
						String posVal = getAttributeValue(XML.Attr.w_val);
						for (int i = 0; i < INoteValue.STR_POS.length; ++i) {
							if (posVal.equals(INoteValue.STR_POS[i])) {
								endnoteProperties.setPos(i);
								break;
							}
						}
						close();
					} else if (XML.Tag.w_numFmt.equals(namesp, tagStr)) {
						String val = getAttributeValue(XML.Attr.w_val);
						for (int i = 0; i < INumberFormatValue.FMT_VALUES.length; ++i) {
							if (val.equals(INumberFormatValue.FMT_VALUES[i])) {
								endnoteProperties.setNumFmt(i);
								close();
								break;
							}
						}
					} else if (XML.Tag.w_numStart.equals(namesp, tagStr)) {
						int ival = parseInteger(XML.Attr.w_val);
						endnoteProperties.setNumStart(ival);
					} else if (XML.Tag.w_numRestart.equals(namesp, tagStr)) {
						String val = getAttributeValue(XML.Attr.w_val);
						for (int i = 0; i < INoteValue.STR_RESTART.length; ++i) {
							if (val.equals(INoteValue.STR_RESTART[i])) {
								endnoteProperties.setNumReStart(i);
								close();
								break;
							}
						}
					} else {
						skip(null, null);
					}
				}
				// Attached once endnotePr's children are done, even if it had none.
				docProperties.setEdnDocPr(endnoteProperties);
				close();
			} else if (XML.Tag.w_compat.equals(namespace, name)) {
				// Every recognised compat child is a flag turned on by its presence alone. No
				// attribute on these elements is read, so a child can never turn a flag off.
				Compat compatibility = new Compat();
				int compatUpperDepth = parser.getDepth();
				while (nextAndCheck(compatUpperDepth)) {
					String namesp = parser.getNamespace();
					String tagStr = parser.getName();
					if (XML.Tag.w_origWordTableRules.equals(namesp, tagStr)) {
						compatibility.setOrigWordTableRules(true);
						close();
					} else if (XML.Tag.w_wpJustification.equals(namesp, tagStr)) {
						compatibility.setWpJustification(true);
						close();
					} else if (XML.Tag.w_origWordTableRules.equals(namesp, tagStr)) {
						compatibility.setOrigWordTableRules(true);
						close();
					} else if (XML.Tag.w_noTabHangInd.equals(namesp, tagStr)) {
						compatibility.setNoTabHangInd(true);
						close();
					} else if (XML.Tag.w_noLeading.equals(namesp, tagStr)) {
						compatibility.setNoLeading(true);
						close();
					} else if (XML.Tag.w_spaceForUL.equals(namesp, tagStr)) {
						compatibility.setSpaceForUL(true);
						close();
					} else if (XML.Tag.w_noColumnBalance.equals(namesp, tagStr)) {
						compatibility.setNoColumnBalance(true);
						close();
					} else if (XML.Tag.w_balanceSingleByteDoubleByteWidth.equals(namesp, tagStr)) {
						compatibility.setBalanceSingleByteDoubleByteWidth(true);
						close();
					} else if (XML.Tag.w_transparentMetafiles.equals(namesp, tagStr)) {
						compatibility.setTransparentMetafiles(true);
						close();
					} else if (XML.Tag.w_noExtraLineSpacing.equals(namesp, tagStr)) {
						compatibility.setNoExtraLineSpacing(true);
						close();
					} else if (XML.Tag.w_doNotLeaveBackslashAlone.equals(namesp, tagStr)) {
						compatibility.setDoNotLeaveBackslashAlone(true);
						close();
					} else if (XML.Tag.w_ulTrailSpace.equals(namesp, tagStr)) {
						compatibility.setUlTrailSpace(true);
						close();
					} else if (XML.Tag.w_doNotExpandShiftReturn.equals(namesp, tagStr)) {
						compatibility.setDoNotExpandShiftReturn(true);
						close();
					} else if (XML.Tag.w_spacingInWholePoints.equals(namesp, tagStr)) {
						compatibility.setSpacingInWholePoints(true);
						close();
					} else if (XML.Tag.w_lineWrapLikeWord6.equals(namesp, tagStr)) {
						compatibility.setLineWrapLikeWord6(true);
						close();
					} else if (XML.Tag.w_printBodyTextBeforeHeader.equals(namesp, tagStr)) {
						compatibility.setPrintBodyTextBeforeHeader(true);
						close();
					} else if (XML.Tag.w_printColBlack.equals(namesp, tagStr)) {
						compatibility.setPrintColBlack(true);
						close();
					} else if (XML.Tag.w_wpSpaceWidth.equals(namesp, tagStr)) {
						compatibility.setWpSpaceWidth(true);
						close();
					} else if (XML.Tag.w_showBreaksInFrames.equals(namesp, tagStr)) {
						compatibility.setShowBreaksInFrames(true);
						close();
					} else if (XML.Tag.w_subFontBySize.equals(namesp, tagStr)) {
						compatibility.setSubFontBySize(true);
						close();
					} else if (XML.Tag.w_suppressBottomSpacing.equals(namesp, tagStr)) {
						compatibility.setSuppressBottomSpacing(true);
						close();
					} else if (XML.Tag.w_suppressTopSpacing.equals(namesp, tagStr)) {
						compatibility.setSuppressTopSpacing(true);
						close();
					} else if (XML.Tag.w_suppressTopSpacingMac5.equals(namesp, tagStr)) {
						compatibility.setSuppressTopSpacingMac5(true);
						close();
					} else if (XML.Tag.w_suppressTopSpacingWP.equals(namesp, tagStr)) {
						compatibility.setSuppressTopSpacingWP(true);
						close();
					} else if (XML.Tag.w_suppressSpBfAfterPgBrk.equals(namesp, tagStr)) {
						compatibility.setSuppressSpBfAfterPgBrk(true);
						close();
					} else if (XML.Tag.w_swapBordersFacingPages.equals(namesp, tagStr)) {
						compatibility.setSwapBordersFacingPages(true);
						close();
					} else if (XML.Tag.w_convMailMergeEsc.equals(namesp, tagStr)) {
						compatibility.setConvMailMergeEsc(true);
						close();
					} else if (XML.Tag.w_truncateFontHeight.equals(namesp, tagStr)) {
						compatibility.setTruncateFontHeight(true);
						close();
					} else if (XML.Tag.w_mwSmallCaps.equals(namesp, tagStr)) {
						compatibility.setMwSmallCaps(true);
						close();
					} else if (XML.Tag.w_usePrinterMetrics.equals(namesp, tagStr)) {
						compatibility.setUsePrinterMetrics(true);
						close();
					} else if (XML.Tag.w_ww6BorderRules.equals(namesp, tagStr)) {
						compatibility.setWw6BorderRules(true);
						close();
					} else if (XML.Tag.w_wrapTrailSpaces.equals(namesp, tagStr)) {
						compatibility.setWrapTrailSpaces(true);
						close();
					} else if (XML.Tag.w_footnoteLayoutLikeWW8.equals(namesp, tagStr)) {
						compatibility.setFootnoteLayoutLikeWW8(true);
						close();
					} else if (XML.Tag.w_shapeLayoutLikeWW8.equals(namesp, tagStr)) {
						compatibility.setShapeLayoutLikeWW8(true);
						close();
					} else if (XML.Tag.w_alignTablesRowByRow.equals(namesp, tagStr)) {
						compatibility.setAlignTablesRowByRow(true);
						close();
					} else if (XML.Tag.w_forgetLastTabAlignment.equals(namesp, tagStr)) {
						compatibility.setForgetLastTabAlignment(true);
						close();
					} else if (XML.Tag.w_adjustLineHeightInTable.equals(namesp, tagStr)) {
						compatibility.setAdjustLineHeightInTable(true);
						close();
					} else if (XML.Tag.w_autoSpaceLikeWord95.equals(namesp, tagStr)) {
						compatibility.setAutoSpaceLikeWord95(true);
						close();
					} else if (XML.Tag.w_noSpaceRaiseLower.equals(namesp, tagStr)) {
						compatibility.setNoSpaceRaiseLower(true);
						close();
					} else if (XML.Tag.w_doNotUseHTMLParagraphAutoSpacing.equals(namesp, tagStr)) {
						compatibility.setDoNotUseHTMLParagraphAutoSpacing(true);
						close();
					} else if (XML.Tag.w_ayoutRawTableWidth.equals(namesp, tagStr)) {
						compatibility.setLayoutRawTableWidth(true);
						close();
					} else if (XML.Tag.w_layoutTableRowsApart.equals(namesp, tagStr)) {
						compatibility.setLayoutTableRowsApart(true);
						close();
					} else if (XML.Tag.w_useWord97LineBreakingRules.equals(namesp, tagStr)) {
						compatibility.setUseWord97LineBreakingRules(true);
						close();
					} else if (XML.Tag.w_breakWrappedTables.equals(namesp, tagStr)) {
						compatibility.setBreakWrappedTables(true);
						close();
					} else if (XML.Tag.w_snapToGridInCell.equals(namesp, tagStr)) {
						compatibility.setSnapToGridInCell(true);
						close();
					} else if (XML.Tag.w_dontAllowFieldEndSelect.equals(namesp, tagStr)) {
						compatibility.setDontAllowFieldEndSelect(true);
						close();
					} else if (XML.Tag.w_applyBreakingRules.equals(namesp, tagStr)) {
						compatibility.setApplyBreakingRules(true);
						close();
					} else if (XML.Tag.w_wrapTextWithPunct.equals(namesp, tagStr)) {
						compatibility.setWrapTextWithPunct(true);
						close();
					} else if (XML.Tag.w_useAsianBreakRules.equals(namesp, tagStr)) {
						compatibility.setUseAsianBreakRules(true);
						close();
					} else if (XML.Tag.w_useWord2002TableStyleRules.equals(namesp, tagStr)) {
						compatibility.setUseWord2002TableStyleRules(true);
						close();
					} else if (XML.Tag.w_dontGrowAutofit.equals(namesp, tagStr)) {
						compatibility.setDontGrowAutofit(true);
						close();
					} else if (XML.Tag.w_useFELayout.equals(namesp, tagStr)) {
						compatibility.setUseFELayout(true);
						close();
					} else {
						// Unrecognised compat children are skipped by namespace and name, so new
						// compatibility options do not stop the read.
						skip(namesp, tagStr);
					}
				}
				close();
				// The Compat object is attached only after all of its children have been read.
				docProperties.setCompat(compatibility);
				close();
			} else if (XML.Tag.w_docVars.equals(namespace, name)) {
				// docVars takes true as its fallback, like validateAgainstSchema.
				boolean val = parseOnOffType(XML.Attr.w_val, true);
				docProperties.setDocVars(val);
				close();
			} else {
				// Any other docPr child is skipped using its namespace and name, so unknown
				// settings do not stop the read.
				skip(namespace, name);
			}
		}
		// docPr is assigned to the pool only here, after every child has been read. An exception
		// anywhere above therefore leaves the pool's earlier docPr in place. Each successful call
		// replaces the whole object rather than merging settings into it.
		doc.getPropertiesPool().docPr = docProperties;
		close();
	}

    // footnote
    private int read_footNote() throws IOException, XmlPullParserException {
        int footNoteContentsDepth = parser.getDepth();
        // story를 먼저 생성해서, 아래의 p, r, drawing, table 등에서 해당 story를 참조할 수 있도록 한다.
        int storyID = doc.newStory(XML.Tag.w_footnote);
        FtnEdnStory story =(FtnEdnStory) doc.getStory(storyID);

        // parsing
        story.suppressRef = parseOnOffType(XML.Attr.w_suppressRef, false);
        while (nextAndCheck(footNoteContentsDepth)) {
            String ns = parser.getNamespace();
            String name = parser.getName();

            read_p(story.getContentRootElement());
        }

        return storyID;
    }

    //endNote
    private int read_endNote() throws IOException, XmlPullParserException {
        int endNoteContentsDepth = parser.getDepth();
        // story를 먼저 생성해서, 아래의 p, r, drawing, table 등에서 해당 story를 참조할 수 있도록 한다.
        int storyID = doc.newStory(XML.Tag.w_endnote);
        FtnEdnStory story = (FtnEdnStory) doc.getStory(storyID);

        // parsing
        story.suppressRef = parseOnOffType(XML.Attr.w_suppressRef, false);
        while (nextAndCheck(endNoteContentsDepth)) {
            String ns = parser.getNamespace();
            String name = parser.getName();

            read_p(story.getContentRootElement());
        }

        return storyID;
    }

    // read_aml_annotation, aml_annotation 읽기.
    private void read_aml_annotation(Element parent, AnnotationProperties parentProp) throws IOException, XmlPullParserException {

        int annotationDepth = parser.getDepth();
        // aml:id
        String id = getAttributeValue(XML.Attr.aml_id);
        // w:type
        String type = getAttributeValue(XML.Attr.w_type);
        // aml:author
        String author = getAttributeValue(XML.Attr.aml_author);
        // aml:createdate
        String createDate = getAttributeValue(XML.Attr.aml_createdate);
        // w:name
        String name = getAttributeValue(XML.Attr.w_name);

        AnnotationProperties newProp = new AnnotationProperties();
        if (id != null) {
            int idInt = Integer.valueOf(id);

            if (doc.getAnnotationManager().getLastAnnotationID() >= idInt) {
                boolean needNewId = type != null && !type.equals("Word.Comment.Start") && !type.equals("Word.Bookmark.Start");
                if(needNewId){
                    String newId = doc.getAnnotationManager().createNewID();
                    newProp.setID(newId);
                }
            } else {
                newProp.setID(id);
            }
        }

        if (type != null) {
            newProp.setType(type);
        }
        if (author != null) {
            newProp.setAuthor(author);
        }
        if (createDate != null) {
            newProp.setCreateDate(createDate);
        }
        if (name != null) {
            newProp.setName(name);

        }

        if (parentProp != null) {
            newProp.setParentProp(parentProp);
        }

        if (type.equals("Word.Comment.Start")) {
            // Comment Run을 추가.
            LeafElement commentRun = parent.story.createLeafElement(XML.Tag.w_r, parent);
            if(parent.tag == XML.Tag.wx_sect){
                addExtraAmlRunList.add(commentRun);
            }
            else{
                addRunAndPara(parent, commentRun, IDelimiterSymbols.SPECIAL_STRING);
            }
            setRunType(commentRun, 13);
            RunProperties commentRunProp = doc.getPropertiesPool().getRunProperties(commentRun.attr);

            // Comment Story 생성
            int storyID = doc.newStory(XML.Tag.aml_content);

            // story ID Setting.
            commentRunProp.setStoryID(storyID);
            CommentStory story = (CommentStory) doc.getStory(storyID);
            story.relevantStoryID = parent.story.id;
            story.tempP0 = commentRun.getEndOffset();
            story.commentAnnotProp = newProp;
            // comment map에 추가.
            commentMap.put(Integer.parseInt(id), storyID);
            this.close();

        } else if (type.equals("Word.Comment.End")) {
            // Comment End
            if(commentMap.get(Integer.parseInt(id)) != null){
                CommentStory story = (CommentStory) doc.getStory(commentMap.get(Integer.parseInt(id)));
                story.tempP1 = getLastElementOffset(parent);
                story.commentAnnotProp.setID(newProp.getID(true));
            }
            this.close();

        } else if (type.equals("Word.Bookmark.Start")) {
            // Bookmark Run 삽입.
            LeafElement bookmarkRun = parent.story.createLeafElement(XML.Tag.w_r, parent);
            if(parent.tag == XML.Tag.wx_sect){
                addExtraAmlRunList.add(bookmarkRun);
            }
            else{
                addRunAndPara(parent, bookmarkRun, IDelimiterSymbols.SPECIAL_STRING);
            }

            setRunType(bookmarkRun, 14);
            RunProperties bookmarkRunProp = doc.getPropertiesPool().getRunProperties(bookmarkRun.attr);

            // Bookmark 생성
            int bookmarkID = doc.getBookmarkManager().addBookMark();
            BookMark bookMark = doc.getBookmarkManager().getBookMark(bookmarkID);

            // bookMark 정보 Setting.
            bookMark.tempP0 = getLastElementOffset(parent);
            bookMark.bookMarkAnnotProp = newProp;
            bookMark.relevantStoryID = parent.story.id;

            // Run에 bookmarkID 등록.
            bookmarkRunProp.setBookMarkID(bookmarkID);

            // bookmark map에 추가.
            bookMarkMap.put(Integer.parseInt(id), bookmarkID);
            this.close();
        } else if (type.equals("Word.Bookmark.End")) {
            // Bookmark End
            if(bookMarkMap.get(Integer.parseInt(id)) != null){
                BookMark bookMark = doc.getBookmarkManager().getBookMark(bookMarkMap.get(Integer.parseInt(id)));
                bookMark.bookMarkAnnotProp.setID(newProp.getID(true));
                bookMark.tempP1 = getLastElementOffset(parent);

                doc.addAnnotationElement(bookMark);

                // bookmarkMap에서 삭제.
                bookMarkMap.remove(Integer.parseInt(id));
            }
            this.close();
        } else {
            // Mini Content
            while (nextAndCheck(annotationDepth)) {
                String ns = parser.getNamespace();
                String smallName = parser.getName();

                if(type.equals("Word.Comment")){
                    String aml_newns = parser.getNamespace();

                    String aml_newname = parser.getName();

                    if(commentMap.get(Integer.parseInt(id)) != null){
                        CommentStory story = (CommentStory) doc.getStory(commentMap.get(Integer.parseInt(id)));
                        story.commentAnnotProp = newProp;
                        commentMap.remove(Integer.parseInt(id));
                        read_story(story);
                        doc.addAnnotationElement(story);

                    }
                    else{

                        LeafElement commentRun = parent.story.createLeafElement(XML.Tag.w_r, parent);

                        addRunAndPara(parent, commentRun, IDelimiterSymbols.SPECIAL_STRING);
                        setRunType(commentRun, 13);
                        RunProperties commentRunProp = doc.getPropertiesPool().getRunProperties(commentRun.attr);

                        // Comment Story 생성
                        int storyID = doc.newStory(XML.Tag.aml_content);
                        commentRunProp.setStoryID(storyID);
                        CommentStory story = (CommentStory) doc.getStory(storyID);
                        story.relevantStoryID = parent.story.id;
                        story.tempP0 = commentRun.getEndOffset();
                        story.tempP1 = story.getStartOffset();
                        story.commentAnnotProp = newProp;

                        // comment map에 추가.
                        commentMap.put(Integer.parseInt(id), storyID);
                        while (nextAndCheck(annotationDepth)) {
                            String commentNS = parser.getNamespace();

                            String commentName = parser.getName();

                            if (XML.Tag.w_r.equals(commentNS, commentName)) {
                                read_r(story.getContentRootElement(), newProp);
                            } else if (XML.Tag.w_p.equals(commentNS, commentName)) {
                                read_p(story.getContentRootElement());
                            } else if (XML.Tag.aml_annotation.equals(commentNS, commentName)) {
                                read_aml_annotation(story.getContentRootElement(), newProp);
                            } else {
                                skip(null, null);
                            }
                        }
                    }



                }
                else{
                    while (nextAndCheck(annotationDepth)) {
                        String newns = parser.getNamespace();

                        String newname = parser.getName();
                        if (XML.Tag.w_r.equals(newns, newname)) {
                            read_r(parent, newProp);
                        } else if (XML.Tag.w_p.equals(newns, newname)) {
                            read_p(parent);
                        } else if (XML.Tag.aml_annotation.equals(newns, newname)) {
                            read_aml_annotation(parent, newProp);
                        } else {
                            skip(null, null);
                        }
                    }
                }

            }
        }
    }

    private static int getLastElementOffset(Element parent){
        int prevEndOff = 0;
        if(parent instanceof LeafElement) {
            prevEndOff = parent.getEndOffset();
        }
        else {
            Element curElement = parent;
            inner: while(curElement != null){
                int eleCnt = curElement.getElementCount();
                if(eleCnt > 0){
                    for(int i = eleCnt -1; i >= 0; i--){
                        Element child = curElement.getElement(i);
                        if(child instanceof LeafElement){
                            prevEndOff = child.getEndOffset();
                            break inner;
                        }
                        else{
                            int childEleCnt = child.getElementCount();
                            if(childEleCnt > 0){
                                prevEndOff = child.getEndOffset();
                                break inner;
                            }
                        }
                    }
                }
                curElement = curElement.parent;
            }
        }
        return prevEndOff;
    }


    private void read_r(Element parent) throws IOException, XmlPullParserException {
        read_r(parent, null);
    }

    private void read_r(Element parent, Properties prop) throws IOException, XmlPullParserException {
        LeafElement element = parent.story.createLeafElement(XML.Tag.w_r, parent);
        StringBuilder text = null;
        int depth = parser.getDepth();
        text = new StringBuilder();
        while (nextAndCheck(depth)) {
            String ns = parser.getNamespace();

            String name = parser.getName();
            if(XML.Tag.w_t.equals(ns, name)){
                if(!parser.isEmptyElementTag()){
                    next();
                    if(parser.getText() != null){
                        text.append(parser.getText());
                    }

                    if(fieldProp != null){
                        // RESULT형태의 field면, element를 create.
                        if(isResultField)
                            createFieldResultRun(element, "result");
                        else
                            createFieldResultRun(element, "instruction");
                    } else {
                        RunProperties rp = doc.getPropertiesPool().getRunProperties(element.attr);
                        if(rp == null || rp.getRunType() == -1){
                            // 따로 runType이 지정된 게 없으면 TEXT로 간주한다.
                            setRunType(element, 0);
                        }
                    }
                }
                this.close();
            } else if(XML.Tag.w_instrText.equals(ns, name)){
                // character
                next();
                text.append(parser.getText());

                PropertiesPool pool = doc.getPropertiesPool();
                RunProperties rp = (element.attr == -1) ? (new RunProperties()) : pool.getRunProperties(element.attr).clone();

                // 현재 field type이 지정되어 있으면 property 작성.
                if(fieldProp != null){
                    FieldProperties fp = new FieldProperties();
                    fp.setType("instruction");
                    // instruction run은 무조건 화면에 표시되어서는 안되는 특성을 가짐.
                    fp.setVisible(false);
                    rp.setFieldProperties(((FieldProperties)(fp.clone())));
                }

                // instruction text run의 run type은 text type으로 둔다.
                rp.setRunType(0);

                int ptIndex = pool.addRunProperties(rp);
                // 현재 run의 property index를 설정해 준다.
                element.attr = ptIndex;
                this.close();
            } else if(XML.Tag.w_rPr.equals(ns, name)){
                element.attr = read_rPr(true);
            } else if(XML.Tag.w_pict.equals(ns, name)){
                // r 속성중 drawing 속성이 있으면.
                text.append('\u0001');


                // 본문과 머리글(header)/꼬리글(footer)의 drawing container를 분류한다. (0: 본문, 1: 머리글/꼬리글)
                // drawing container 안에 shape 들을 담음...
                XML.Tag type = ((Element)element).story.rootElement.tag;
                int contentType = 0;
                if(type == XML.Tag.w_hdr || type == XML.Tag.w_ftr){
                    contentType = 1;
                }
                IDrawingContainer drawingContainer = doc.getDrawingGroupContainer().getDrawingContainer(contentType);


                // read_shapelist에서 shape의 reference를 반환해주었다. pool에 run properties를 넣어주기 위해 pool 정보를 획득한다.
                PropertiesPool pool = ((Element)element).story.document.getPropertiesPool();
                RunProperties rp = (element.attr == -1) ? (new RunProperties()) : RunPropertiesResolver.getRunProperties(element).clone();

                long refrence = read_shapelist(XML.Tag.w_pict, null, drawingContainer, rp);
                if(refrence != -1){
                    rp.setShape(refrence);
                    rp.setRunType(2);

                    // pool 에서 이 runProperty를 구분해 낼 수 있도록 해준다.
                    element.attr = pool.addRunProperties(rp);
                }
                this.close();
            } else if(XML.Tag.w_tab.equals(ns, name)){
                // 다른 run으로 분리해줌.
                LeafElement tabElement = parent.story.createLeafElement(XML.Tag.w_r, parent);

                if(element.attr != -1){
                    PropertiesPool pool = doc.getPropertiesPool();
                    RunProperties rp = pool.getRunProperties(element.attr).clone();
                    tabElement.attr = pool.addRunProperties(rp);
                }
                // 따로 run type을 지정해줌.
                setRunType(tabElement, 3);
                addRun(parent, tabElement, IDelimiterSymbols.TAB_STRING);
                this.close();
            } else if(XML.Tag.w_br.equals(ns, name)){
                int breakType;
                if(isAttributeDefined(XML.Attr.w_type)){
                    String typeAttr = getAttributeValue(XML.Attr.w_type);

                    breakType = 4;

                    if(typeAttr.equals("column")){
                        breakType = 6;
                    } else if(typeAttr.equals("page")){
                        breakType = 8;
                    } else {
                        breakType = 4;
                    }
                } else {
                    // 지정된 속성이 없으면 기본 break type.
                    breakType = 4;
                }

                // softbreak를 넣어준다.
                LeafElement sbrElement = parent.story.createLeafElement(XML.Tag.w_r, parent);
                setRunType(sbrElement, breakType);
                addRun(parent, sbrElement, IDelimiterSymbols.SOFTBREAK_STRING);
                this.close();
            } else if(XML.Tag.w_footnote.equals(ns, name)){
                int beforeRPrClone = element.attr;
                RunProperties rp = (element.attr != -1) ? doc.getPropertiesPool().getRunProperties(element.attr).clone() : (new RunProperties());
                rp.setRunType(11);

                if(rp != null){
                    int storyID = read_footNote();
                    rp.setStoryID(storyID);

                    // footnote용 run property를 따로 pool에 넣어준다.
                    element.attr = doc.getPropertiesPool().addRunProperties(rp);
                    // footNote를 만들고, 다시 run을 만들고 추가.
                    addRun(parent, element, IDelimiterSymbols.SPECIAL_STRING);
                    // 추가한 run에 대하여 footnote story start / end offset 을 결정한다.
                    FtnEdnStory fnStory = (FtnEdnStory)doc.getStory(rp.getStoryID());
                    fnStory.tempP0 = element.getStartOffset();
                    fnStory.tempP1 = element.getEndOffset();

                    element = parent.story.createLeafElement(XML.Tag.w_r, parent);
                    // clear property.
                    element.attr = beforeRPrClone;
                }
                this.close();
            } else if(XML.Tag.w_footnoteRef.equals(ns, name)){
                text.append('\u0001');
                setRunType(element, 9);
                this.close();
            } else if(XML.Tag.w_endnote.equals(ns, name)){
                int beforeRPrClone = element.attr;
                RunProperties rp = (element.attr != -1) ? doc.getPropertiesPool().getRunProperties(element.attr).clone() : (new RunProperties());
                rp.setRunType(12);

                if(rp != null){
                    int storyID = read_endNote();
                    rp.setStoryID(storyID);

                    // endnote용 run property를 따로 pool에 넣어준다.
                    element.attr = doc.getPropertiesPool().addRunProperties(rp);
                    // endNote를 만들고, 다시 run을 만들고 추가.
                    addRun(parent, element, IDelimiterSymbols.SPECIAL_STRING);
                    // 추가한 run에 대하여 endnote story start / end offset 을 결정한다.
                    FtnEdnStory fnStory = (FtnEdnStory)doc.getStory(rp.getStoryID());
                    fnStory.tempP0 = element.getStartOffset();
                    fnStory.tempP1 = element.getEndOffset();

                    element = parent.story.createLeafElement(XML.Tag.w_r, parent);
                    // clear property.
                    element.attr = beforeRPrClone;
                }
                this.close();
            } else if(XML.Tag.w_endnoteRef.equals(ns, name)){
                text.append('\u0001');
                setRunType(element, 10);
                this.close();
            } else if(XML.Tag.w_fldChar.equals(ns, name)){
                read_fldChar(element);
                this.close();
            } else if(XML.Tag.w_separator.equals(ns, name)){
                PropertiesPool pool = doc.getPropertiesPool();
                RunProperties prevRP, newRP;

                if(element.attr != -1){
                    prevRP = pool.getRunProperties(element.attr);
                    if(prevRP != null ){
                        newRP = prevRP.clone();
                        newRP.setSeparator(true);
                        element.attr = pool.addRunProperties(newRP);
                    }
                } else {
                    // separator로 넘어 왔을 떄, attr 가 없는 경우, separator로 사용해야 함.
                    newRP = new RunProperties();
                    newRP.setSeparator(true);
                    element.attr = pool.addRunProperties(newRP);
                }
                this.close();
            } else if(XML.Tag.w_continuationSeparator.equals(ns, name)){
                PropertiesPool pool = doc.getPropertiesPool();
                RunProperties prevRP, newRP;

                if(element.attr != -1){
                    prevRP = pool.getRunProperties(element.attr);
                    if(prevRP != null ){
                        newRP = prevRP.clone();
                        newRP.setContinuatioSeparator(true);
                        element.attr = pool.addRunProperties(newRP);
                    }
                } else {
                    // continuationSeparator로 넘어 왔을 떄, attr 가 없는 경우, separator로 사용해야 함.
                    newRP = new RunProperties();
                    newRP.setContinuatioSeparator(true);
                    element.attr = pool.addRunProperties(newRP);
                }
                this.close();
            } else if(XML.Tag.w_sym.equals(ns, name)){
                // Symbol character properties를 parsing.
                PropertiesPool pool = doc.getPropertiesPool();
                RunProperties prevRP, newRP;

                String font_sym = getAttributeValue(XML.Attr.w_font);
                int ch_sym = Integer.parseInt(getAttributeValue(XML.Attr.w_char), 16);
                text.append((char)ch_sym);
                setRunType(element, 1);

                if(element.attr != -1){
                    prevRP = pool.getRunProperties(element.attr);
                    if(prevRP != null ){
                        newRP = prevRP.clone();
                        newRP.setSymbbol(new Symbol(font_sym, (char)ch_sym));
                        element.attr = pool.addRunProperties(newRP);
                    }
                } else {
                    newRP = new RunProperties();
                    newRP.setSymbbol(new Symbol(font_sym, (char)ch_sym));
                    element.attr = pool.addRunProperties(newRP);
                }

                this.close();
            } else if(XML.Tag.w_ruby.equals(ns, name)){
                read_ruby(parent);
            } else if(XML.Tag.w_delText.equals(ns, name)) {
                if(!parser.isEmptyElementTag()){
                    next();
                    text.append(parser.getText());
                }
                this.close();
            } else if(XML.Tag.aml_annotation.equals(ns, name)) {
                read_aml_annotation(parent, null);
            } else
                skip(ns, name);
        }


        // collected text data into element.
        if(text.length() > 0)
            addRun(parent, element, text.toString());

        if(prop instanceof AnnotationProperties) {

            AnnotationProperties targetProp = (AnnotationProperties) prop;
            PropertiesPool pool = ((Element) element).story.document.getPropertiesPool();
            RunProperties rp = (element.attr == -1) ? (new RunProperties()) : RunPropertiesResolver.getRunProperties(element).clone();

            rp.setAnnotationProperties(targetProp);

            int newPropIdx = pool.addRunProperties(rp);
            element.attr = newPropIdx;
        }
        if(element.attr != -1 && element.getPropertiesPool().getRunProperties(element.attr).getAnnotationProperties() != null) {
            doc.addAnnotationElement(element, false);
        }

    }

    /**
     * Reads a <code>&lt;w:ruby&gt;</code> element and adds it as an EQ field
     * (start, instruction and end runs).
     * 
     * @param element  element the field runs are added to
     * @exception XmlPullParserException  Indicates xml parsing error.
     * @exception IOException  IO exception.
     */
    private void read_ruby(Story.Element element) throws IOException, XmlPullParserException {
		// create ruby field's first instruction
		createFieldRun(element, "start", IDelimiterSymbols.SPECIAL_STRING);
		
		StringBuffer eqb = new StringBuffer("Eq".toUpperCase());
		int ralsie = -1;
		int alignTypeIde = 0; 	// index into IEQConstants.ALIGN_STRING
		// Every inner loop checks against the depth of w:ruby itself, so a false result from
		// nextAndCheck ends whichever loop is current.
		int nesting = this.parser.getDepth();
		OuterWhile: while (true)
		{
			/*----------------------------------------------*/
			/* </w:ruby> */
			/*----------------------------------------------*/
			if (!this.nextAndCheck(nesting))
			{
				break;
			}
			String namespace = this.parser.getNamespace();
			String name	 = this.parser.getName();
			/*----------------------------------------------*/
			/* <w:rubyPr> */
			/*----------------------------------------------*/
			if (XML.Tag.w_rubyPr.equals(namespace, name))
			{
				while (true)
				{
					/*----------------------------------------------*/
               		/* </w:rubyPr> */
               		/*----------------------------------------------*/
					if (!this.nextAndCheck(nesting))
					{
						// End of w:rubyPr: go back to the sibling loop so that w:rt and w:rubyBase
						// are still seen.
						continue OuterWhile;
					}
					String innerNamespace = this.parser.getNamespace();
					String innerName = this.parser.getName();
					/*----------------------------------------------*/
               		/* <w:rubyAlign> */
               		/*----------------------------------------------*/
					if (XML.Tag.w_rubyAlign.equals(innerNamespace, innerName)) 
					{
						String value = this.getAttributeValue(XML.Attr.w_val);
						// An unmatched value leaves alignTypeIde at its earlier value, 0 at first.
						for(int align = 0; align < IEQConstants.ALIGN_STRING.length; align++) 
						{
							if (value.equals(IEQConstants.ALIGN_STRING[align])) 
							{
								alignTypeIde = align;
								break;
							}
						}
						
						// The switch at w:rt uses this same index, so w:rubyPr must come before
						// w:rt for the alignment to apply.
						eqb.append(" \\* jc" + alignTypeIde);
					
						this.close();
					}
					/*----------------------------------------------*/
               		/* <w:hps> */
               		/*----------------------------------------------*/
					else if (XML.Tag.w_hps.equals(innerNamespace, innerName))
					{
						eqb.append(" \\* hps" + this.parseInteger(XML.Attr.w_val));
						this.close();
					}
					/*----------------------------------------------*/
               		/* <w:hpsRaise> */
               		/*----------------------------------------------*/
					else if (XML.Tag.w_hpsRaise.equals(innerNamespace, innerName))
					{
						// hpsRaise is in half-points and integer division truncates: 15 gives 7.
						ralsie = this.parseInteger(XML.Attr.w_val)/2;
						this.close();
					}
					/*----------------------------------------------*/
               		/* <w:hpsBaseText> */
               		/*----------------------------------------------*/
					else if (XML.Tag.w_hpsBaseText.equals(innerNamespace, innerName))
					{
						this.parseInteger(XML.Attr.w_val);
						this.close();
					}
					/*----------------------------------------------*/
               		/* <w:lid> */
               		/*----------------------------------------------*/
					else if (XML.Tag.w_lid.equals(innerNamespace, innerName))
					{
						this.getAttributeValue(XML.Attr.w_val);
						this.close();
					}
					/*----------------------------------------------*/
               		/* <w:?> */
               		/*----------------------------------------------*/
					else
					{
						this.close();
					}
				}//while;
			}//if;
			/*----------------------------------------------*/
            /* <w:rt> */
            /*----------------------------------------------*/
			else if (XML.Tag.w_rt.equals(namespace, name)) 
			{
				// Alignment and raise are read here, so only values parsed earlier in w:rubyPr
				// take effect.
				eqb.append(" \\o");
				
				// Indices 1 and 2 both give "\ad". Index 0 and any index above 4 add no alignment
				// switch.
				switch (alignTypeIde) 
				{
				case 0 : break;
				case 1 :
				case 2 : eqb.append("\\ad"); break;
				case 3 : eqb.append("\\al"); break;
				case 4 : eqb.append("\\ar"); break;
				default : break;
				}
				
				eqb.append("(\\s\\up ");
				eqb.append(ralsie + "(");
				
				RtWhile: while (true)
				{
					/*----------------------------------------------*/
               		/* </w:rt> */
               		/*----------------------------------------------*/
					if (!this.nextAndCheck(nesting))
					{
						break;
					}
					String innerNamespace = this.parser.getNamespace();
					String innerName = this.parser.getName();
					/*----------------------------------------------*/
               		/* <w:r> */
               		/*----------------------------------------------*/
					if (XML.Tag.w_r.equals(innerNamespace, innerName))
					{
						while (true)
						{
							/*----------------------------------------------*/
               				/* </w:r> */
               				/*----------------------------------------------*/
							if (!this.nextAndCheck(nesting))
							{
								// End of a w:r in w:rt: go on with the next child of w:rt.
								continue RtWhile;
							}
							String textNamespace = this.parser.getNamespace();
							String textName = this.parser.getName();
							/*----------------------------------------------*/
	                   		/* <w:t> */
	                   		/*----------------------------------------------*/
							if (XML.Tag.w_t.equals(textNamespace, textName)) 
							{
								// <w:t/> is empty element tag.
								if (!this.parser.isEmptyElementTag())
								{
									this.next();
									// Text of several w:t elements is joined with no separator.
									eqb.append(this.parser.getText());
									this.close();
								}
							}
							/*----------------------------------------------*/
	                   		/* <w:?> */
	                   		/*----------------------------------------------*/
							else
							{
								this.close();
							}
						}
					}
					/*----------------------------------------------*/
               		/* <w:?> */
               		/*----------------------------------------------*/
					else
					{
						this.close();
					}
				}
				
				// Closes the raised-text group; the comma divides the ruby text from the base
				// text.
				eqb.append("),");
		
				this.close();
			}
			/*----------------------------------------------*/
			/* <w:rubyBase> */
			/*----------------------------------------------*/
			else if (XML.Tag.w_rubyBase.equals(namespace, name))
			{
				BaseWhile: while (true)
				{
					/*----------------------------------------------*/
           			/* </w:rubyBase> */
           			/*----------------------------------------------*/
					if (!this.nextAndCheck(nesting))
					{
						break;
					}
					String baseNamespace = this.parser.getNamespace();
					String baseName = this.parser.getName();
					
					/*----------------------------------------------*/
               		/* <w:r> */
               		/*----------------------------------------------*/
					if (XML.Tag.w_r.equals(baseNamespace, baseName))
					{
						while (true)
						{
							/*----------------------------------------------*/
                   			/* </w:r> */
                   			/*----------------------------------------------*/
							if (!this.nextAndCheck(nesting))
							{
								// End of a w:r in w:rubyBase: go on with the next child of
								// w:rubyBase.
								continue BaseWhile;
							}
							String textNamespace = this.parser.getNamespace();
							String textName	 = this.parser.getName();

							/*----------------------------------------------*/
	                   		/* <w:t> */
	                   		/*----------------------------------------------*/
							if (XML.Tag.w_t.equals(textNamespace, textName)) 
							{ 
								// <w:t/> is empty element tag.
								if (!this.parser.isEmptyElementTag())
								{
									this.next();
									// Each non-empty base w:t adds a ")" that closes the "\o("
									// group opened at w:rt.
									eqb.append(this.parser.getText() + ")");
									this.close();
								}
							}
							/*----------------------------------------------*/
	                   		/* <w:?> */
	                   		/*----------------------------------------------*/
							else
							{
								this.close();
							}
						}
					}
					/*----------------------------------------------*/
               		/* <w:?> */
               		/*----------------------------------------------*/
					else 
					{
						this.close();
					}
				}
			}
		}//while;
		// create ruby field's middle instruction
		createFieldRun(element, "instruction", eqb.toString());
		// create ruby field's end instruction
		createFieldRun(element, "end", IDelimiterSymbols.SPECIAL_STRING);
		// to initialize field's values
		this.initFieldValues();
	}
    
    /**
     * Sets the run type of the element's run properties.
     * 
     * @param element
     * 		element whose run properties are changed
     * @param runType
     * 		Run's property type.
     */
    private static void setRunType(Story.Element element, int runType) {
		// get the properties pool of the document.
		PropertiesPool propertiesPool = element.story.document.getPropertiesPool();
		// If there is an attribute applied
		int attrIdx = element.attr;
		// -1 means no run properties are applied yet.
		if(attrIdx != -1) {
			// get run's property
			RunProperties runProperties = propertiesPool.getRunProperties(attrIdx);
			
			// The pooled entry may be shared through its index. A modified clone gets its own
			// index, so other elements keep their run type.
			if (runProperties != null) {
				// get cloned run properties
				RunProperties cloneRunProperties = runProperties.clone();
				// set type
				cloneRunProperties.setRunType(runType);
				// add property
				attrIdx = propertiesPool.addRunProperties(cloneRunProperties);
				
				element.attr = attrIdx;
			}
		} else {
			// With nothing applied, new properties carry only the run type.
			RunProperties runProperties = new RunProperties();
			runProperties.setRunType(runType);
	        // add property
	    	attrIdx = propertiesPool.addRunProperties(runProperties);
	    	element.attr = attrIdx;
		}		
	}
    
    /**
     * Reads the children of a VML shape or group element and returns the id of the last shape
     * created, or -1 if none was created. The loop ends at the first end tag or at any start tag
     * not deeper than the depth on entry. The stroke, imagedata and wrap children have no effect
     * when shape is null, but they are still closed.
     */
    private long read_shapelist(XML.Tag tag, IShape shape, IDrawingContainer container, RunProperties rprs) throws IOException, XmlPullParserException {
        String namespace;
        String name;
        long id = -1;
        int depth = parser.getDepth();
        while (true) {
            int eventType = next();
            boolean inside;
            // Text between children is stepped over. If it is followed by an end tag, the loop
            // ends just as if the end tag had come directly.
            if (eventType == XmlPullParser.TEXT) {
                // skip text up to the next start or end tag
                while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_TAG) {
                    eventType = next();
                }
                inside = eventType == XmlPullParser.START_TAG;
            } else {
                // A start tag at or above the entry depth cannot be a child, so it also ends the
                // loop.
                inside = eventType != XmlPullParser.END_TAG && parser.getDepth() > depth;
            }
            if (inside) {
                namespace = parser.getNamespace();
                name = parser.getName();
                if (XML.Tag.v_shape.equals(namespace, name)) {
                    // The third argument differs per tag and is passed through unchanged. id is
                    // overwritten by each shape, so only the last one is returned.
                    id = read_shape(container, XML.Tag.v_shape, 0, rprs);					
                } else if (XML.Tag.v_group.equals(namespace, name)) {
                    id = read_shape(container, XML.Tag.v_group, 0, rprs);
                }
                else if (XML.Tag.v_rect.equals(namespace, name)) {
                    id = read_shape(container, XML.Tag.v_rect, 1, rprs);

                }
                else if (XML.Tag.v_oval.equals(namespace, name)) {
                    id = read_shape(container, XML.Tag.v_oval, 3, rprs);
                }
                else if (XML.Tag.v_arc.equals(namespace, name)) {
                    id = read_shape(container, XML.Tag.v_arc, 19, rprs);
                }
                else if (XML.Tag.v_curve.equals(namespace, name)) {
                    id = read_shape(container, XML.Tag.v_curve, 0, rprs);
                }
                else if (XML.Tag.v_line.equals(namespace, name)) {
                    // from and to are read before read_shape, because that call moves the parser
                    // off this start tag and its attributes can no longer be read.
                    String from = getAttributeValue(XML.Attr.from);
                    String to = getAttributeValue(XML.Attr.to);
                    id = read_shape(container, XML.Tag.v_line, 20, rprs);
                    
                    if (from != null && to != null) {
                        IShape shape2 = container.findShape(id);
                        Rectangle r = null;
                        if (shape2 != null) {
                            Point fromPoint = DrawingVmlStyleUtils.convertPointTwip(from);
                            Point toPoint = DrawingVmlStyleUtils.convertPointTwip(to);
                            // The bounds span both endpoints, so a line drawn right to left or
                            // bottom to top still gets a non-negative width and height.
                            r = new Rectangle(fromPoint);
                            r.add(toPoint);
                            shape2.setBounds(new RectangularBounds(r));
                        }
                        
                        // Inside a group, bounds are stored as a ratio of the group's coordinate
                        // rectangle, not as absolute values. Both branches replace the bounds set
                        // just above.
                        if (container instanceof GroupShape) {
                            RatioBounds childBounds = DrawingUtil.createRatioBounds(((IShape) container).getCoordinateSpace().getCooridnateRectangle(), r);
                            ChildBounds clbnds = new ChildBounds(childBounds);
                            shape2.setBounds(clbnds);
                        }
                        else {
                            RectangularBounds bounds = new RectangularBounds();
                            bounds.setBounds(r);
                            shape2.setBounds(bounds);
                        }
                    }
                    close();
                }
                else if (XML.Tag.v_polyline.equals(namespace, name)) {
                    
                    Point[] pl = null;
                    // points is read before read_shape for the same reason as from and to. If it
                    // is missing, or getPoints returns null, a diagonal from 0,0 to 150,150 is
                    // used.
                    if (isAttributeDefined(XML.Attr.points)) {
                        pl = getPoints(getAttributeValue(XML.Attr.points));
                    }
                    if (pl == null) {
                        pl = new Point[2];
                        pl[0] = new Point(0, 0);
                        pl[1] = new Point(150, 150);
                    }
                    
                    // This is the bounding box of all points. For example, points 10,20 40,5 30,50
                    // give x=10, y=5, width=30, height=45.
                    Rectangle rect = new Rectangle();
                    int minX = pl[0].x;
                    for (int i = 1; i < pl.length; i++)
                        if (pl[i].x < minX)
                            minX = pl[i].x;
                    rect.x = minX;
                    int minY = pl[0].y;
                    for (int i = 1; i < pl.length; i++)
                        if (pl[i].y < minY)
                            minY = pl[i].y;
                    rect.y = minY;
                    int maxX = pl[0].x;
                    for (int i = 1; i < pl.length; i++)
                        if (pl[i].x > maxX)
                            maxX = pl[i].x;
                    rect.width = maxX - rect.x;
                    int maxY = pl[0].y;
                    for (int i = 1; i < pl.length; i++)
                        if (pl[i].y > maxY)
                            maxY = pl[i].y;
                    rect.height = maxY - rect.y;
                    
                    id = read_shape(container, XML.Tag.v_polyline, 0, rprs);
                    IShape socket = container.findShape(id);
                    if (socket != null) {
                        if (container instanceof GroupShape) {
                            RatioBounds childBounds = DrawingUtil.createRatioBounds(((IShape) container).getCoordinateSpace().getCooridnateRectangle(), rect);
                            ChildBounds clbnds = new ChildBounds(childBounds);
                            socket.setBounds(clbnds);
                        }
                        else {
                            RectangularBounds bounds = new RectangularBounds();
                            bounds.setBounds(rect);
                            socket.setBounds(bounds);
                        }
                        // Points are shifted so the path is relative to the box origin. In the
                        // example above they become 0,15 30,0 20,45 and the path is
                        // "m0,15l30,0,20,45e".
                        for (int i = 0; i < pl.length; i++) {
                            pl[i].x -= rect.x;
                            pl[i].y -= rect.y;
                        }
                        StringBuffer path = new StringBuffer();
                        path.append("m");
                        path.append(pl[0].x + "," + pl[0].y);
                        path.append("l");
                        for (int i = 1; i < pl.length; i++) {
                            if (i != 1)
                                path.append(',');
                            path.append(pl[i].x + "," + pl[i].y);
                        }
                        // A last point equal to the first closes the path with "x" before the "e"
                        // end marker.
                        if (pl[0].equals(pl[pl.length - 1])) {
                            path.append("xe");
                        }
                        else {
                            path.append("e");
                        }
                        
                        ((AutoShape) socket).setPath(new VmlPath(path.toString()));
                    }
                    close();
                    
                }
                else if (XML.Tag.v_roundrect.equals(namespace, name)) {
                    // arcsize is read before read_shape, while the parser is still on this start
                    // tag.
                    String arcsize = getAttributeValue(XML.Attr.arcsize);
                    id = read_shape(container, XML.Tag.v_roundrect, 2, rprs);

                    if (arcsize != null) {
                        IShape shape2 = container.findShape(id);
                            if (shape2 != null) {
                                float percent = DrawingVmlStyleUtils.convertFloat(arcsize);
                                // Values up to 1.0 are taken as a fraction of 21600, and larger
                                // ones as fixed point with 65536 per unit. So 0.25 and 16384 both
                                // give 5400, which becomes adjust value 0.
                                int calV = percent <= 1.0f ? (int) (21600f * percent) : (int) ((percent / 65536f) * 21600f);
                                shape2.setAdjustValue(0, calV);
                            }
                    }
                    close();
                }
                
                else if (XML.Tag.v_stroke.equals(namespace, name)) {
                    // A new LineFormat replaces the shape's line format. Attributes that are
                    // absent keep the LineFormat defaults.
                    if (shape != null) {
                        LineFormat rFmt = null;
                        
                        String on = getAttributeValue(XML.Attr.on);
                        String lineweight = getAttributeValue(XML.Attr.weight);
                        String color = getAttributeValue(XML.Attr.color);
                        String color2 = getAttributeValue(XML.Attr.color2);
                        String opacity = getAttributeValue(XML.Attr.opacity);
                        String style = getAttributeValue(XML.Attr.style);
                        String linestyle = getAttributeValue(XML.Attr.linestyle);
                        String miterlimit = getAttributeValue(XML.Attr.miterlimit);
                        String joinstyle = getAttributeValue(XML.Attr.joinstyle);
                        String endcap = getAttributeValue(XML.Attr.endcap);
                        String dashstyle = getAttributeValue(XML.Attr.dashstyle);
                        String filltype = getAttributeValue(XML.Attr.filltype);
                        String src = getAttributeValue(XML.Attr.src);
                        String startarrow = getAttributeValue(XML.Attr.startarrow);
                        String startarrowwidth = getAttributeValue(XML.Attr.startarrowwidth);
                        String startarrowlength = getAttributeValue(XML.Attr.startarrowlength);
                        String endarrow = getAttributeValue(XML.Attr.endarrow);
                        String endarrowwidth = getAttributeValue(XML.Attr.endarrowwidth);
                        String endarrowlength = getAttributeValue(XML.Attr.endarrowlength);
                        
                        
                        rFmt = new LineFormat();
                        
                        if (on != null) {
                            rFmt.setStroked(DrawingVmlStyleUtils.convertBoolean(on));
                        }
                        if (lineweight != null) {
                            rFmt.setWidth(DrawingVmlStyleUtils.convertNumber(lineweight));
                        }
                        if (color != null) {
                            rFmt.setColor(DrawingVmlStyleUtils.convertColor(color));
                        }
                        if (color2 != null) {
                            rFmt.setSecondColor(DrawingVmlStyleUtils.convertColor(color2));
                        }
                        if (opacity != null) {
                            rFmt.setOpacity(DrawingVmlStyleUtils.convertFloat(opacity));
                        }
                        {
                            int ii = -1;
                            // style takes priority over linestyle. Only this lookup lowercases its
                            // value; the other enumerated attributes are matched as written.
                            // Unknown names are printed to standard error and leave the setting
                            // unchanged.
                            if (style != null || linestyle != null) {
                                if (style == null && linestyle != null) {
                                    style = linestyle;
                                }
                                ii = VmlConvertUtil.getIndexFromArray(
                                        Stroke.STYLE_STR, style.toLowerCase());
                                if (ii != -1) {
                                    rFmt.setCompoundStyle(ii);
                                } else {
                                    System.err.println("style UNKNOWN : " + style);
                                }
                            }
                        }
                        if (miterlimit != null) {
                            rFmt.setMiterLimit(DrawingVmlStyleUtils.convertFloat(miterlimit));
                        }
                        
                        {
                            int ii = -1;
                            if (joinstyle != null) {
                                ii = VmlConvertUtil.getIndexFromArray(
                                        Stroke.JOIN_STR, joinstyle);
                                if (ii != -1) {
                                    rFmt.setJoinStyle(ii);
                                } else {
                                    System.err.println("joinstyle UNKNOWN : " + joinstyle);
                                }
                            }
                        }
                        {
                            int ii = -1;
                            if (endcap != null) {
                                ii = VmlConvertUtil.getIndexFromArray(
                                        Stroke.CAP_STR, endcap);
                                if (ii != -1) {
                                    rFmt.setEndCapStyle(ii);
                                } else {
                                    System.err.println("endcap UNKNOWN : " + endcap);
                                }
                            }
                        }
                        {
                            int ii = -1;
                            if (dashstyle != null) {
                                ii = VmlConvertUtil.getIndexFromArray(
                                        Stroke.DASH_STR, dashstyle);
                                if (ii != -1) {
                                    rFmt.setDashStyle(ii);
                                } else {
                                    System.err.println("dashstyle UNKNOWN : " + dashstyle);
                                }
                            }
                        }
                        {
                            int ii = -1;
                            if (filltype != null) {
                                ii = VmlConvertUtil.getIndexFromArray(Fill.FILL_STR, filltype);
                                if (ii != -1) {
                                    rFmt.setType(ii);
                                } else {
                                    System.err.println("filltype UNKNOWN : " + filltype);
                                }
                            }
                        }
                        if (src != null) {
                            // The image index is the text between the last "//" and the last ".",
                            // so "a//12.png" gives 12. With no "." the rest of the string is used.
                            // A non-numeric name is not caught here, unlike the imagedata branch.
                            int begin = src.lastIndexOf("//");
                            int end = src.lastIndexOf(".");
                            if (end < 0) {
                                end = src.length();
                            }
                            int index = Integer.parseInt(src.substring(begin + 2, end));
                            rFmt.setImageIndex(index);
                        }
                        {
                            int ii = -1;
                            if (startarrow != null) {
                                ii = VmlConvertUtil.getIndexFromArray(
                                        Stroke.ARROW_STR,
                                        startarrow);
                                if (ii != -1) {
                                    rFmt.setStartArrowHead(ii);
                                } else {
                                    System.err.println("startarrow UNKNOWN : " + startarrow);
                                }
                            }
                        }
                        {
                            int ii = -1;
                            if (startarrowwidth != null) {
                                ii = VmlConvertUtil.getIndexFromArray(
                                        Stroke.WIDTH_STR, startarrowwidth);
                                if (ii != -1) {
                                    rFmt.setStartArrowWidth(ii);
                                } else {
                                    System.err.println("startarrowwidth UNKNOWN : " + startarrowwidth);
                                }
                            }
                        }
                        {
                            int ii = -1;
                            if (startarrowlength != null) {
                                ii = VmlConvertUtil.getIndexFromArray(
                                        Stroke.LENGTH_STR, startarrowlength);
                                if (ii != -1) {
                                    rFmt.setStartArrowLength(ii);
                                } else {
                                    System.err.println("startarrowlength UNKNOWN : " + startarrowlength);
                                }
                            }
                        }
                        {
                            int ii = -1;
                            if (endarrow != null) {
                                ii = VmlConvertUtil
                                        .getIndexFromArray(Stroke.ARROW_STR, endarrow);
                                if (ii != -1) {
                                    rFmt.setEndArrowHead(ii);
                                } else {
                                    System.err.println("endarrow UNKNOWN : " + endarrow);
                                }
                            }
                        }
                        {
                            int ii = -1;
                            if (endarrowwidth != null) {
                                ii = VmlConvertUtil.getIndexFromArray(
                                        Stroke.WIDTH_STR, endarrowwidth);
                                if (ii != -1) {
                                    rFmt.setEndArrowWidth(ii);
                                } else {
                                    System.err.println("endarrowwidth UNKNOWN : " + endarrowwidth);
                                }
                            }
                        }
                        if (endarrowlength != null) {
                            int ii = VmlConvertUtil.getIndexFromArray(Stroke.LENGTH_STR, endarrowlength);
                            if (ii != -1) {
                                rFmt.setEndArrowLength(ii);
                            } else {
                                System.err.println("endarrowlength.equals UNKNOWN : " + endarrowlength);
                            }
                        }
                        shape.setLineFormat(rFmt);
                    }
                    close();
                    
                }
                else if (XML.Tag.w_binData.equals(namespace, name)) {
                    read_binData();
                    close();
                    
                }
                else if (XML.Tag.v_imagedata.equals(namespace, name)) {
                    if (shape != null) {
                        String src = getAttributeValue(XML.Attr.src);
                        
                        BlipFormat blipFormat = new BlipFormat();
                        
                        if (src != null) {
                            int begin = src.lastIndexOf("//");
                            int end = src.lastIndexOf(".");
                            if (end < 0) {
                                end = src.length();
                            }
                            // The index is extracted the same way as for stroke. A non-numeric
                            // name is looked up with getErrorImage, and if that gives nothing the
                            // BlipFormat gets no image index.
                            String str = src.substring(begin + 2, end);
                            int index = -1;
                            try {
                                index = Integer.parseInt(str);
                            } catch (NumberFormatException e) {
                                Integer errorIndex = getErrorImage(str);
                                if (errorIndex != null) {
                                    index = errorIndex.intValue();
                                }
                            }
                            if (index != -1) {
                                blipFormat.setImageIndex(index);
                            }
                        }
                        
                        FillFormat ffmt = shape.getFillFormat();
                        // A constant FillFormat is not changed in place; a new one with opacity 0
                        // replaces it. A non-constant fill keeps its current opacity.
                        if (ffmt.isConstant()) {
                            FillFormat filt = new FillFormat();
                            filt.setOpacity(0.0);
                            shape.setFillFormat(filt);
                        }
                        else {
                            ffmt.setOpacity(ffmt.getOpacity());
                        }
                        shape.setBlipFormat(blipFormat);
                    }
                    close();
                    
                }
                else if (XML.Tag.v_fill.equals(namespace, name)) {
                    read_fill(shape);
                    close();
                }
                else if (XML.Tag.v_textbox.equals(namespace, name)) {
                    read_textbox(shape, rprs);
                    close();
                    
                }
                else if (XML.Tag.w10_wrap.equals(namespace, name)) {
                    // wrap and position become new non-constant instances when the shape has none
                    // or only a constant one.
                    if (shape != null) {
                        ExtraFormat wrap = (ExtraFormat) shape
                                .get(WordDrawingConstants.EXTRA_ATTRI);
                        if (wrap == null || wrap.isConstant()) {
                            wrap = new ExtraFormat(false);
                        }
                        PositionFormat position = (PositionFormat) shape
                                .get(WordDrawingConstants.MSO_POSITION);
                        if (position == null || position.isConstant()) {
                            position = new PositionFormat(false);
                        }
                        String oData;
                        // type maps square to 1, tight to 2, through to 5 and topandbottom to 6,
                        // ignoring case. Any other value leaves the wrap type as it was. A
                        // non-zero wrap type also turns on absolute positioning.
                        if (isAttributeDefined(XML.Attr.type)) {
                            oData = getAttributeValue(XML.Attr.type);
                            if (oData.equalsIgnoreCase("square")) {
                                wrap.setWrapType(1);
                            }
                            else if (oData.equalsIgnoreCase("tight")) {
                                wrap.setWrapType(2);
                            }
                            else if (oData.equalsIgnoreCase("through")) {
                                wrap.setWrapType(5);
                            }
                            else if (oData.equalsIgnoreCase("topandbottom")) {
                                wrap.setWrapType(6);
                            }
                            
                            if (wrap.getWrapType() != 0) {
                                wrap.setPositionAbsolute(true);
                            }
                        }
                        
                        // side maps both to 0, left to 1, right to 2 and largest to 3, ignoring
                        // case.
                        if (isAttributeDefined(XML.Attr.side)) {
                            oData = getAttributeValue(XML.Attr.side);
                            if (oData.equalsIgnoreCase("both")) {
                                wrap.setWrapSide(0);
                            }
                            else if (oData.equalsIgnoreCase("left")) {
                                wrap.setWrapSide(1);
                            }
                            else if (oData.equalsIgnoreCase("right")) {
                                wrap.setWrapSide(2);
                            }
                            else if (oData.equalsIgnoreCase("largest")) {
                                wrap.setWrapSide(3);
                            }
                        }
                        // anchorx maps margin to 0, page to 1, text to 2 and char to 3. anchory
                        // uses line instead of char for 3.
                        if (isAttributeDefined(XML.Attr.anchorx)) {
                            oData = getAttributeValue(XML.Attr.anchorx);
                            if (oData.equalsIgnoreCase("margin")) {
                                position.setPosHorzRelative(0);
                            }
                            if (oData.equalsIgnoreCase("page")) {
                                position.setPosHorzRelative(1);
                            }
                            if (oData.equalsIgnoreCase("text")) {
                                position.setPosHorzRelative(2);
                            }
                            if (oData.equalsIgnoreCase("char")) {
                                position.setPosHorzRelative(3);
                            }
                        }
                        if (isAttributeDefined(XML.Attr.anchory)) {
                            oData = getAttributeValue(XML.Attr.anchory);
                            if (oData.equalsIgnoreCase("margin")) {
                                position.setPosVertRelative(0);
                            }
                            if (oData.equalsIgnoreCase("page")) {
                                position.setPosVertRelative(1);
                            }
                            if (oData.equalsIgnoreCase("text")) {
                                position.setPosVertRelative(2);
                            }
                            if (oData.equalsIgnoreCase("line")) {
                                position.setPosVertRelative(3);
                            }
                        }
                    }
                    close();
                }
                else {
                    skip(namespace, name);
                }
            }
            else {
                
                return id;
            }
        }
        
    }
    
    /**
     * Sets the textbox margins from inset, unless the VML was preprocessed, and reads each
     * w:txbxContent child as a new story attached to the shape. When shape is null nothing is
     * read, and the caller's close() is left to consume the element.
     */
    private void read_textbox(IShape shape, RunProperties rprs) throws IOException, XmlPullParserException {
        if (shape != null) {
            if (!isVMLPreprocessed) {
                String inset = getAttributeValue(XML.Attr.inset);
                if (inset == null)
                    inset = "";
                String[] tokens = DrawingVmlStyleUtils.getStringArray(inset, ",");
                
                // The inset entries are in the order left, top, right, bottom, and only the first
                // four are used. A missing or empty entry defaults to 142 for left and right and
                // 74 for top and bottom; other entries go through convertTwip.
                int[] inSet = new int[4];
                for (int index = 0; index < 4; index++) {
                    if (index <= tokens.length - 1) {
                        if (tokens[index].equals("")) {
                            switch (index) {
                            case 0:
                            case 2:
                                inSet[index] = 142;
                                break;
                            case 1:
                            case 3:
                                inSet[index] = 74;
                                break;
                            default:
                                inSet[index] = 0;
                                break;
                            }
                        } else {
                            inSet[index] = DrawingVmlStyleUtils.convertTwip(tokens[index]);
                        }
                    } else {
                        switch (index) {
                        case 0:
                        case 2:
                            inSet[index] = 142;
                            break;
                        case 1:
                        case 3:
                            inSet[index] = 74;
                            break;
                        default:
                            inSet[index] = 0;
                            break;
                        }
                    }
                }
                
                TextFormat txtfmt = shape.getTextFormat();
                // A constant TextFormat is not changed in place; a new one is created instead.
                if (txtfmt == null || txtfmt.isConstant()) {
                    txtfmt = new TextFormat();
                }
                // Insets takes top, left, bottom, right, so the array is reordered. An absent
                // inset attribute gives top 74, left 142, bottom 74, right 142.
                Insets insets = new Insets(inSet[1], inSet[0], inSet[3], inSet[2]);
                txtfmt.setMargin(insets);
                shape.setTextFormat(txtfmt);
            }
            
            // txbxContent
            int depth = parser.getDepth();
            // Each w:txbxContent child gets its own story, and all other children are skipped.
            while (nextAndCheck(depth)) {
                String namespace = parser.getNamespace();
                String name = parser.getName();
                if (XML.Tag.w_txbxContent.equals(namespace, name)) {
                    int storyID = -1;
                    storyID = doc.newStory(XML.Tag.w_txbxContent);
                    DrawingClientTextBox txtBox = new DrawingClientTextBox(shape);
                    txtBox.setTextBoxStory(storyID);
                    shape.setClientTextbox(txtBox);
                    // The story is filled before its id is stored in rprs. With several
                    // txbxContent children, rprs keeps the last id.
                    read_story(storyID);
                    rprs.setStoryID(storyID);
                } else {
                    skip(namespace, name);
                }
            }
        }
    }
	
	private void read_binData() throws IOException, XmlPullParserException {
		if(parser.isEmptyElementTag() == false) {
			String imgIdx = getAttributeValue(XML.Attr.w_name);
			next();
			String imgStr = parser.getText().replaceAll("\n", "");
			if (imgStr.length() % 4 == 0) {
				byte[] imgbytes = Base64.base64ToByteArray(imgStr);
				RoBinary roimg = new ByteArrayRoBinary(imgbytes);
				int index1 = imgIdx.lastIndexOf("//");
				int index2 = imgIdx.lastIndexOf(".");
				if (index2 < 0) index2 = imgIdx.length();
				imgIdx = imgIdx.substring(index1+2, index2);
				try {
					int imgType = TFImageFormatManager.getImageFormatType(roimg);
					
					if (imgType == -1) imgType = 1;
					
					if ((imgType == 10 || imgType == 2) &&
							roimg.get(0) == 120) {
						roimg = TFCommonUtil.getInflatedBinary(roimg, session);
					} else if (imgType == 12 || imgType == 11) {
						// 압축된 이미지일 때 압축을 풀어줌.
						byte[] byteArr = roimg.getBytes();
						GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(byteArr));
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] temp = new byte[1024];

						while (true) {
							int len = gis.read(temp);
							if (len == -1)
								break;
							bos.write(temp, 0, len);
						}

						gis.close();

						bos.close();
						temp = bos.toByteArray();
						roimg = new ByteArrayRoBinary(temp);
					}
					
					int imageId = Integer.parseInt(imgIdx);
					TFPicture image = new TFPicture(roimg, imgType);
					IBlipStore blipStore = doc.getDrawingGroupContainer().getBlipStore();

					if (blipStore instanceof IWriteBlipStore) {
						((IWriteBlipStore) blipStore).addImage(image, imageId);
					}
				} catch(NumberFormatException numEx) {
					try {
						System.err.println("Image Index is not NumberFormat : " + imgIdx);

						// roimg가 null일 때 다시 값을 넣어줌.
						if (roimg == null) {
							roimg = new ByteArrayRoBinary(imgbytes);
						}
						TFPicture image = new TFPicture(roimg, 1);
						int imageid = doc.getDrawingGroupContainer().getBlipStore().addImage(image);
						Integer errorId = new Integer(imageid);
						errorImageMap.put(imgIdx, errorId);
					} catch(Throwable e) {
						e.printStackTrace();
					}
					
				} catch(Throwable e) {
					e.printStackTrace();
				}
			} else {
				new Exception("Base64 encoding must be multiplcation of 4").printStackTrace();
			}
		}
	}
	private int getErrorImage(String imgIdx){
		return errorImageMap.get(imgIdx).intValue();
	}
	
	private long read_shape(IDrawingContainer container, XML.Tag type, int shapeType, RunProperties rp) throws IOException, XmlPullParserException {
		String idString = getAttributeValue(XML.Attr.id);
		long shapeID = parseShapeID(idString);
			
		if (shapeID == -1) { 
			idString = getAttributeValue(XML.Attr.o_spid);
			shapeID = parseShapeID(idString);
			if (shapeID == -1) {
				close();
				return -1;
			}
		}
		
		IShape shape = null;
		shape = container.findShape(shapeID); 

		if (isVMLPreprocessed && shape != null) {
			shapeID = shape.getShapeID();
		} else {
			if(type == XML.Tag.v_group){ 
				shape = new GroupShape();			
			} else {
				shape = new AutoShape();
			}
				
			shape.setShapeType(shapeType);

			PositionFormat posFormat = null;
			String type_string = getAttributeValue(XML.Attr.type);
			String timgId = getAttributeValue(XML.Attr.id);
			String otimgId = getAttributeValue(XML.Attr.o_spid);
			String coordsize = getAttributeValue(XML.Attr.coordsize);
			String coordorigin = getAttributeValue(XML.Attr.coordorigin);
			String wrapcoords = getAttributeValue(XML.Attr.wrapcoords);
			String opacity = getAttributeValue(XML.Attr.opacity);
			String stroked = getAttributeValue(XML.Attr.stroked);
			String strokecolor = getAttributeValue(XML.Attr.strokecolor);
			String strokeweight = getAttributeValue(XML.Attr.strokeweight);
			String filled = getAttributeValue(XML.Attr.filled);
			String fillcolor = getAttributeValue(XML.Attr.fillcolor);
			String adj = getAttributeValue(XML.Attr.adj);
			String path = getAttributeValue(XML.Attr.path);


			if(type_string != null) {
					

				// shape_type을 찾는다.
					int type_number = 0;
					if (type_string != null) {
						 Pattern p = Pattern.compile("t\\d+");
					  	 Matcher m = p.matcher(type_string);
					  	 if(m.find()) {
					  		String number_string = type_string.substring(m.start()+1 ,m.end());
					  		type_number = Integer.parseInt(number_string);
					  		
					  	 }
					}

					shape.setShapeType(type_number);
					
			}
			if (shape.getShapeType() == 19) {
				
				String asvalue = getAttributeValue(XML.Attr.startangle);
				
				if (asvalue != null) {
					if (asvalue.equals("90")) {
						shape.setFlipV(true);
					} else if (asvalue.equals("180")) {
						shape.setFlipV(true);
						shape.setFlipH(true);
					} else if (asvalue.equals("270")) {
						shape.setFlipH(true);
					}
					
				}
			}

			if(ShapeTypeUtils.isPictureShape(shape.getShapeType())) {
				LineFormat lf = new LineFormat();
				lf.setStroked(false);
				shape.setLineFormat(lf);
			}

			// ShapeID를 설정한다.
			if (timgId != null) {
				shape.setShapeID(parseShapeID(otimgId != null ? otimgId : timgId));
			}
			
			String style = getAttributeValue(XML.Attr.style);
			
			if (style != null) {

				if (shape.getBounds() == null)
					shape.setBounds(new RectangularBounds());

				posFormat = (PositionFormat) shape.get(WordDrawingConstants.MSO_POSITION);

				if(posFormat == null || posFormat.isConstant()) {
					posFormat = new PositionFormat();
				}
				
				TextFormat textFormat = shape.getTextFormat();

				if(textFormat == null || textFormat.isConstant()) {
					textFormat = new TextFormat();
				}

				ExtraFormat extraFormat = (ExtraFormat) shape.get(WordDrawingConstants.EXTRA_ATTRI);
				
				if (extraFormat == null || extraFormat.isConstant()) {
					extraFormat = new ExtraFormat();
				}
				
				StringTokenizer strTokenizer = new StringTokenizer(style,";");
				String key = null;
				String value = null;
				int  curPos = 0;

				posFormat.setAllowoverlap(false);

				while (strTokenizer.hasMoreTokens()) {
					String buf = strTokenizer.nextToken();
					curPos = buf.indexOf(":");

					if (curPos != -1) {

						key = buf.substring(0, curPos);
						curPos = curPos + 1;
						value = buf.substring(curPos);

							if(key.equals("position")){
								if (value.equals("absolute")) {
									extraFormat.setPositionAbsolute(true);
								}
							}
							else if(key.equals("left")){
								int zy = DrawingVmlStyleUtils.convertTwip(value);
								((RectangularBounds) shape.getBounds()).setX(zy);

							}
							else if(key.equals("top")){
								int zx = DrawingVmlStyleUtils.convertTwip(value);
								((RectangularBounds) shape.getBounds()).setY(zx);
							}
							else if(key.equals("width")){
								int sy = DrawingVmlStyleUtils.convertTwip(value);
								((RectangularBounds) shape.getBounds()).setWidth(sy);
							}
							else if(key.equals("height")){
								int sx = DrawingVmlStyleUtils.convertTwip(value);
								((RectangularBounds) shape.getBounds()).setHeight(sx);
							}
							else if(key.equals("z-index")){
								int z_index = Integer.parseInt(value);
								if (z_index > 0) {
									extraFormat.setBelowText(false);
								} else {
									extraFormat.setBelowText(true);
								}
								extraFormat.setZ_index(z_index);
							}
							else if(key.equals("rotation")){
								int _index = value.indexOf("fd");
								if(_index != -1)
									shape.setRotation(Integer.parseInt(value.substring(0, _index))/65536.0);
								else
									shape.setRotation(Integer.parseInt(value));
							}
							else if(key.equals("flip")){
								if(value.indexOf("y") != -1) {
									shape.setFlipV(true);
								}
								if(value.indexOf("x") != -1) {
									shape.setFlipH(true);
								}
							}


							else if(key.equals("mso-next-textbox")){
								long id = parseShapeID(value);
								textFormat.setNextLinkedShapeID((int)id);
							}

							else if(key.equals("mso-fit-shape-to-text")){

								boolean b = DrawingVmlStyleUtils.convertBoolean(value);
								textFormat.setFitTextToShape(b);

							}

						else if(key.equals("mso-position-horizontal-relative")) {
							if (posFormat == null)
								posFormat = createPositionFormat();
							
							if(value.equals("margin")){
								posFormat.setPosHorzRelative(0);
							}
							else if(value.equals("page")){
								posFormat.setPosHorzRelative(1);
							}
							else if(value.equals("column")){
								posFormat.setPosHorzRelative(2);
							}
							else if(value.equals("char")){
								posFormat.setPosHorzRelative(3);
							}
							else if(value.equals("text")){
								// text는 column과 같이 처리한다.
								posFormat.setPosHorzRelative(2);
							}
							else {
								System.err.println("unknown mso-position-horizontal-relative value : "+value);
							}
						}

					else if(key.equals("mso-position-vertical-relative")) {
							if (posFormat == null)
								posFormat = createPositionFormat();
							
							if(value.equals("margin")){
								posFormat.setPosVertRelative(0);
							}
							else if(value.equals("page")){
								posFormat.setPosVertRelative(1);
							}
							else if(value.equals("para")){
								posFormat.setPosVertRelative(2);
							}
							else if(value.equals("line")){
								posFormat.setPosVertRelative(3);
							}
							else if(value.equals("text")){
								// text는 para와 같이 처리한다.
								posFormat.setPosVertRelative(2);
							}
							else {
								System.err.println("unknown mso-position-vertical-relative value : "+value);
							}
						}

						else if(key.equals("margin-left")){
							int x = DrawingVmlStyleUtils.convertTwip(value);
							if (posFormat == null)
								posFormat = createPositionFormat();
							((RectangularBounds) shape.getBounds()).setX(x);
						}
						else if(key.equals("margin-top")){
							int y = DrawingVmlStyleUtils.convertTwip(value);
							if (posFormat == null)
								posFormat = createPositionFormat();
							((RectangularBounds) shape.getBounds()).setY(y);
						}
						else if(key.equals("mso-wrap-distance-left")){
							shape.getWrapDistance().left = DrawingVmlStyleUtils.convertTwip(value);
						}
						else if(key.equals("mso-wrap-distance-right")){
							shape.getWrapDistance().right = DrawingVmlStyleUtils.convertTwip(value);
						}
						else if(key.equals("mso-wrap-distance-top")){
							shape.getWrapDistance().top = DrawingVmlStyleUtils.convertTwip(value);
						}
						else if(key.equals("mso-wrap-distance-bottom")){
							shape.getWrapDistance().bottom = DrawingVmlStyleUtils.convertTwip(value);
						}
						else if(key.equals("mso-position-horizontal")){
							
							if(value.equals("absolute")){
								posFormat.setPosHorz(0);
							}
							else if(value.equals("left")){
								posFormat.setPosHorz(1);
							}
							else if(value.equals("center")){
								posFormat.setPosHorz(2);
							}
							else if(value.equals("right")){
								posFormat.setPosHorz(3);
							}
							else if(value.equals("inside")){
								posFormat.setPosHorz(4);
							}
							else if(value.equals("outside")){
								posFormat.setPosHorz(5);
							}
							else {
								System.err.println("unknown mso-position-horizontal : "+value);
							}
						}
						else if(key.equals("mso-position-vertical")){
							
							if(value.equals("absolute")){
								posFormat.setPosVert(0);
							}
							else if(value.equals("top")){
								posFormat.setPosVert(1);
							}
							else if(value.equals("center")){
								posFormat.setPosVert(2);
							}
							else if(value.equals("bottom")){
								posFormat.setPosVert(3);
							}
							else if(value.equals("inside")){
								posFormat.setPosVert(4);
							}
							else if(value.equals("outside")){
								posFormat.setPosVert(5);
							}
							else {
								System.err.println("unknown mso-position-vertical : "+value);
							}
						}
			
						else if(key.equals("mso-wrap-style")){
							if(value.equals("none")){
								textFormat.setWrapMode(2);
								// WrapMode None means overlap so set the true 
								posFormat.setAllowoverlap(true);
							}
						}
						else {
							System.err.println(key+" = "+value+" 처리 되지 않았따");	
						}

					}
				}

				shape.put(WordDrawingConstants.MSO_POSITION,posFormat);
				shape.put(WordDrawingConstants.TEXT_FORMAT, textFormat);
				// z-index set
				shape.put(WordDrawingConstants.EXTRA_ATTRI, extraFormat);
				
				if (container instanceof GroupShape) {
					Rectangle coordRect = ((GroupShape)container).getCoordinateSpace().getCooridnateRectangle().getBounds();
					RatioBounds rb = DrawingUtil.createRatioBounds(coordRect, ((RectangularBounds)shape.getBounds()).toRectangle());
					shape.setBounds(new ChildBounds(rb));
				}
			}
			
			// CoordinateSpace를 설정한다.
			Rectangle coordRect = new Rectangle(0, 0, 21600, 21600);
			
			// coordRect의 Coordorigin을 적용한다.
			if (coordorigin != null) {
				Point origin = DrawingVmlStyleUtils.convertPoint(coordorigin);
				if (origin != null)
					coordRect.setLocation(origin);
			}
			
			// coordRect의 Size를 적용한다.
			if (coordsize != null) {
				Dimension size = DrawingVmlStyleUtils.convertDimension(coordsize);
				if (size != null)
					coordRect.setSize(size);
			}
			
			// CoordinateSpace을 적용한다.
			CoordinateSpace cs = new CoordinateSpace(coordRect);
			shape.setCoordinateSpace(cs);
			
			if (wrapcoords != null) {
				TextFormat textFormat = shape.getTextFormat();
				if(textFormat == null){
					textFormat = new TextFormat();
				}
				StringTokenizer strTokenizer = new StringTokenizer(wrapcoords);
				Point[] wrapPolygon = new Point[strTokenizer.countTokens() / 2];
				for (int i = 0; i < wrapPolygon.length && strTokenizer.hasMoreTokens(); i++) {
					int x = Integer.parseInt(strTokenizer.nextToken());
					int y = Integer.parseInt(strTokenizer.nextToken());
					wrapPolygon[i] = new Point(x, y);
				}
				shape.setWrapPolygonVertices(wrapPolygon);
				shape.setTextFormat(textFormat);
			}
			
			
			LineFormat lineFormat = new LineFormat();

			//선 표시 여부를 설정한다.
			if (stroked != null) {
				lineFormat.setStroked(DrawingVmlStyleUtils.convertBoolean(stroked));
			}
			
			//선색을 설정한다 (기본값: 검정).
			if (strokecolor != null) {
				lineFormat.setColor(DrawingVmlStyleUtils.convertColor(strokecolor));
			} else {
				lineFormat.setColor(new MSOColor(Color.BLACK));
			}
			
			//선굵기를 설정한다.
			if (strokeweight != null) {
				if (stroked == null)
					lineFormat.setStroked(true);
				lineFormat.setWidth(Converter.convert(0, DrawingVmlStyleUtils.convertTwip(strokeweight), 1));
			}
			FillFormat fillFormat = new FillFormat();

			//채우기 여부를 설정한다.
			if (filled != null) {
				fillFormat.setFilled(DrawingVmlStyleUtils.convertBoolean(filled));
			}
			
			//채우기색을 설정한다 (기본값: 흰색).
			if (fillcolor != null) {
				fillFormat.setColor(DrawingVmlStyleUtils.convertColor(fillcolor));
			} else {
				fillFormat.setColor(new MSOColor(Color.WHITE));
			}
			
			//불투명도(opacity)를 설정한다.
			if (opacity != null) {
			
				if(DrawingVmlStyleUtils.convertFloat(opacity) >= 1.0f)
					fillFormat.setOpacity(DrawingVmlStyleUtils.convertFloat(opacity) / 65535.0f);
				else
					fillFormat.setOpacity(DrawingVmlStyleUtils.convertFloat(opacity));

			}
			
			shape.setFillFormat(fillFormat);
			shape.setLineFormat(lineFormat);
			
			//조정값을 적용한다.
			if (adj != null) {
				int[] adjValues = DrawingVmlStyleUtils.convertIntArray(adj);
				for (int i = 0; i < adjValues.length; i++) {
					shape.setAdjustValue(i, adjValues[i]);
				}
			}
			
			//Path 적용한다.
			if (path != null) { 
				VmlPath vmlPath = new VmlPath(path);
				((AutoShape)shape).setPath(vmlPath);
			}
			
			//container를 적용한다.
			if (container != null) {
				shape.setContainer(container);
				IShapeList spList = container.getShapeList();
				int izindex = ((ExtraFormat) shape.get(WordDrawingConstants.EXTRA_ATTRI)).getZ_index();

				if (izindex > 0) {
					int cnt = spList.size(); 
					if (cnt != 0) {
						for (int i=0; i< cnt; i++) {
							int czindex = ((ExtraFormat) spList.get(i).get(WordDrawingConstants.EXTRA_ATTRI)).getZ_index();
							if (czindex == -1) {
								spList.add(i, shape);
								break;
							}
							if (izindex < czindex) {
								spList.add(i, shape);
								break;
							} else if (i == cnt-1) {
								spList.add(shape);
								break;
							}
						}
					} else {
						spList.add(shape);
					}
				} else {
					spList.add(shape);
				}
			}
		}
		
		if (shape != null && shape.getShapeType() >= 32
				&& shape.getShapeType() <= 40) {
			// solverContainer설정, connector rule 설정
			SolverContainer solver = shape.getContainer().getSolverContainer();
			if (solver.getConnectorRuleByConnector(shape.getShapeID()) == null) {
				int rid = solver.lastRuleID + 1;
				Rule.ConnectorRule cRule = new Rule.ConnectorRule(rid);
				cRule.connectorID = shape.getShapeID();
				solver.addRule(cRule);
			}
		}
		
		if(type == XML.Tag.v_group) {
			read_shapelist(type, shape, (IDrawingContainer) shape, rp);
		} else {
			read_shapelist(type, shape, container, rp);
		}
		
		close();
		
		return shapeID;
	}

    /**
     * Copies the VML fill attributes onto the shape's FillFormat, creating one if the shape has
     * none. A null drawing does nothing. Each attribute changes its field only when present, but
     * the focus bounds are always replaced.
     */
    private void read_fill(IShape drawing) throws IOException, XmlPullParserException {
        if (drawing != null) {
            FillFormat fill = drawing.getFillFormat();
            if (fill == null) {
                fill = new FillFormat();
            }
            if (isAttributeDefined(XML.Attr.type)) {
                String type = getAttributeValue(XML.Attr.type);
                String[] fillTypes = Fill.FILL_STR;
                // index of the type name in Fill.FILL_STR, 0 when unknown
                int fillType = 0;
                if (type != null && fillTypes != null) {
                    for (int i = 0; i < fillTypes.length; i++) {
                        if (type.equals(fillTypes[i])) {
                            fillType = i;
                            break;
                        }
                    }
                }
                fill.setType(fillType);
            }
            if (isAttributeDefined(XML.Attr.on)) {
                fill.setFilled(DrawingVmlStyleUtils.convertBoolean(getAttributeValue(XML.Attr.on)));
            }
            if (isAttributeDefined(XML.Attr.color)) {
                fill.setColor(DrawingVmlStyleUtils.convertColor(getAttributeValue(XML.Attr.color)));
            }
            if (isAttributeDefined(XML.Attr.opacity)) {
                String opacity1 = getAttributeValue(XML.Attr.opacity);
                // Values of 1 or more are taken as a fixed-point fraction of 65535 (32768 gives
                // about 0.5). Smaller values are used as the fraction itself.
                if (DrawingVmlStyleUtils.convertFloat(opacity1) >= 1) {
                    fill.setOpacity(DrawingVmlStyleUtils.convertFloat(opacity1) / 65535);
                } else {
                    fill.setOpacity(DrawingVmlStyleUtils.convertFloat(opacity1));
                }
            }
            if (isAttributeDefined(XML.Attr.color2)) {
                MSOColor color2 = DrawingVmlStyleUtils.convertColor(getAttributeValue(XML.Attr.color2));
                // An unparsable second color falls back to white instead of leaving the field
                // null.
                if (color2 == null) {
                    color2 = MSOColor.WHITE;
                }
                fill.setSecondColor(color2);
            }
            if (isAttributeDefined(XML.Attr.opacity2)) {
                String opacity2 = getAttributeValue(XML.Attr.opacity2);
                if (DrawingVmlStyleUtils.convertFloat(opacity2) >= 1) {
                    fill.setOpacity(DrawingVmlStyleUtils.convertFloat(opacity2) / 65535);
                } else {
                    fill.setOpacity(DrawingVmlStyleUtils.convertFloat(opacity2));
                }
            }
            if (isAttributeDefined(XML.Attr.src)) {
                String src = getAttributeValue(XML.Attr.src);
                int tempIndex = src.lastIndexOf("//") + 2;
                int index = src.lastIndexOf(".");
                if (index < 0) {
                    index = src.length();
                }
                src = src.substring(tempIndex, index);
                // Any failure other than a non-numeric name, such as a "." before the "//" that
                // makes the substring range invalid, reaches the outer Throwable handler. The
                // image index is then left unchanged.
                try {
                    fill.setImageIndex(Integer.parseInt(src));
                } catch (NumberFormatException e) {
                    try {
                        // A non-numeric name is resolved through getErrorImage instead of being
                        // dropped.
                        int errorImg = getErrorImage(src);
                        fill.setImageIndex(errorImg);
                        System.err.println("setFill Image Index is not NumberFormat : " + src);
                    } catch (Throwable t2) {
                        t2.printStackTrace();
                    }
                } catch (Throwable t2) {
                    t2.printStackTrace();
                }
            }
            if (isAttributeDefined(XML.Attr.colors)) {
                // Stops may be separated by "," or ";". Each stop is "position color", so "0
                // #ff0000,1 #0000ff" becomes two elements at positions 0 and 1.
                String innerValue = getAttributeValue(XML.Attr.colors);
                if (innerValue.indexOf(",") >= 0) {
                    innerValue = innerValue.replaceAll(",", ";");
                }
                String[][] tempColors = OpenXMLUtil.parseDelimitedString(innerValue, " ", ";");
                if (tempColors != null && tempColors.length > 0) {
                    GradientColorElement[] gradientColors = new GradientColorElement[tempColors.length];
                    for (int i = 0; i < gradientColors.length; i++) {
                        // A missing or unparsable color gives white, and a missing or unparsable
                        // position gives 0. One bad stop never drops the others.
                        MSOColor color = MSOColor.WHITE;
                        double position = 0.0;
                        if (tempColors[i].length > 0) {
                            try {
                                position = ST_Double.toDouble(tempColors[i][0]);
                            } catch (SAXException e) {
                                // an unparsable position stays 0
                            }
                        }
                        if (tempColors[i].length > 1) {
                            try {
                                color = ST_ColorType.toDrawingValue(tempColors[i][1]);
                                if (color == null) {
                                    color = MSOColor.WHITE;
                                }
                            } catch (SAXException e) {
                                color = MSOColor.WHITE;
                            }
                        }
                        gradientColors[i] = new GradientColorElement(color, position);
                    }
                    fill.setGradientColors(gradientColors);
                }
            }
            if (isAttributeDefined(XML.Attr.angle)) {
                fill.setGradientAngle(DrawingVmlStyleUtils.convertNumber(getAttributeValue(XML.Attr.angle)));

            }
            if (isAttributeDefined(XML.Attr.focus)) {
                String innerValue = getAttributeValue(XML.Attr.focus);
                // Only percentages are read, and the number is kept as written: "50%" gives 50.0.
                // A bare number or a lone "%" leaves the focus unchanged.
                if (innerValue.length() > 1) {
                    if (innerValue.endsWith("%")) {
                        fill.setGradientFocus(Double.parseDouble(innerValue.substring(0, innerValue.lastIndexOf('%'))));
                    }
                }
            }
            // A fresh RatioBounds is set even when neither attribute is present. Any focus bounds
            // already on the fill are therefore reset.
            RatioBounds focusBounds = new RatioBounds();
            if (isAttributeDefined(XML.Attr.focusposition)) {
                Point2D focusposition = DrawingVmlStyleUtils.convertPoint2D(getAttributeValue(XML.Attr.focusposition));
                focusBounds.setLeft(focusposition.getX());
                focusBounds.setTop(focusposition.getY());
            }
            // focussize is relative to focusposition, so position ".25,.25" with size ".5,.5"
            // spans 0.25 to 0.75. focusposition must be read first, because right and bottom are
            // computed from left and top.
            if (isAttributeDefined(XML.Attr.focussize)) {
                Point2D focussize = DrawingVmlStyleUtils.convertPoint2D(getAttributeValue(XML.Attr.focussize));
                focusBounds.setRight(focusBounds.getLeft() + focussize.getX());
                focusBounds.setBottom(focusBounds.getTop() + focussize.getY());
            }
            fill.setFocusBounds(focusBounds);
            // Written back because fill may be the new instance created above.
            drawing.setFillFormat(fill);
        }
    }

    /**
     * Returns a new instance on every call, so callers may change it without affecting each other.
     */
    private static PositionFormat createPositionFormat() {
        PositionFormat pF = new PositionFormat();
        pF.setPosHorzRelative(2);
        pF.setPosVertRelative(2);
        return pF;
    }

    /**
     * Returns -1 for null or when no "s<digits>" or "i<digits>" is found. An "s" match anywhere
     * wins over an earlier "i" match. A digit run too long for a long makes parseLong throw.
     */
    private long parseShapeID(String id) {
        long value = -1;
        if (id != null) {
            // "_x0000_s1026" gives 1026, or 1151026 after the prefix below.
            Matcher m = Pattern.compile("s\\d+").matcher(id);
            if (m.find()) {
                value = Long.parseLong(id.substring(m.start() + 1, m.end()));
                // unless the VML was preprocessed, prefix the number with the token's char code
                if (!isVMLPreprocessed) {
                    value = getProcessedShapeID(value, 's').longValue();
                }
            } else {
                m = Pattern.compile("i\\d+").matcher(id);
                if (m.find()) {
                    value = Long.parseLong(id.substring(m.start() + 1, m.end()));
                    if (!isVMLPreprocessed) {
                        value = getProcessedShapeID(value, 'i').longValue();
                    }
                }
            }
        }
        return value;
    }

    /**
     * Puts the decimal char code in front of the number: 's' (115) with 1026 gives 1151026, and
     * 'i' (105) with 1025 gives 1051025. The prefixes differ in the second digit, so an s-id and
     * an i-id never coincide. A long enough value overflows parseLong.
     */
    private static Long getProcessedShapeID(long value, char token) {
        StringBuffer sb = new StringBuffer(String.valueOf((int) token));
        sb.append(String.valueOf(value));
        return Long.parseLong(sb.toString());
    }

    /**
     * ptsAttr must not be null. Spaces and commas both separate values, so "10,20 30,40" gives the
     * points (10,20) and (30,40).
     */
    private Point[] getPoints(String ptsAttr) {
        String str = ptsAttr.replace(' ', ',');
        //참고로, 값이 ""인 경우에는 배열은 만들어지지만, 내용은 없다.
        if (str == null || "," == null) {
            throw new NullPointerException();
        }
        String[] tokens;
        int p = 0;
        int l = ",".length();
        if (l != 0) {
            // Splits by hand so that empty tokens, including trailing ones, are kept. This keeps
            // the pairing of x and y values intact.
            ArrayList v = new ArrayList();
            int start = p;
            while ((p = str.indexOf(",", start)) >= 0) {
                v.add(str.substring(start, p));
                start = p + l;
            }
            v.add(str.substring(start));
            tokens = (String[]) v.toArray(new String[v.size()]);
        } else {
            tokens = new String[]{str};
        }
        String[] tmp = tokens;
        Point[] points = null;
        // An odd token count, including the single empty token from an empty string, returns null.
        if (tmp != null && tmp.length % 2 == 0) {
            points = new Point[tmp.length / 2];
            if (tmp != null) {
                int count = 0;
                for (int i = 0; i < tmp.length; i += 2) {
                    try {
                        // Each value goes through CSS2UnitValue.twip with twip as the unit, then
                        // is rounded to an int.
                        int x = tmp[i] == "" ? 0 : Math.round(CSS2UnitValue.twip(tmp[i], CSS2UnitValue.Unit.twip));
                        int y = tmp[i + 1] == "" ? 0 : Math.round(CSS2UnitValue.twip(tmp[i + 1], CSS2UnitValue.Unit.twip));
                        points[count++] = new Point(x, y);
                    } catch (NumberFormatException ignore) {
                        // One bad number discards the whole point list rather than returning a
                        // partial one.
                        points = null;
                        break;
                    }
                }
            }
        }
        return points;
    }

    /**
     * Appends str to the run's story and records its range on the run: story length 12 and "abc"
     * give 12 to 15. The length must be read before addString so that pos0 is the start of the new
     * text. On BadLocationException the run is not added to para.
     */
    private static void addRun(Story.Element para, Story.LeafElement run, String str) {
        try {
            int pos0, pos1;
            pos0 = ((Story.Element) run).story.getLength();
            ((Story.Element) run).story.addString(str);
            pos1 = str.length() + pos0;

            // add run
            run.tempP0 = pos0;
            run.tempP1 = pos1;
            para.add(run);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only branch elements take text; any other body silently drops the run. A body that is not a
     * w:p gets a new paragraph on every call, so two calls outside a paragraph create two
     * paragraphs.
     */
    private void addRunAndPara(Story.Element body,
                               Story.LeafElement run, String text) {
        if (body instanceof Story.BranchElement) {
            Story.Element p;
            if (body.tag != XML.Tag.w_p) {
                p = body.story.createBranchElement(XML.Tag.w_p, body);

                body.add(p);
            } else {
                p = body;
            }

            addRun(p, run, text);
        }
    }

    /**
     * Reads the children of the current rPr element into a RunProperties. It returns the int the
     * properties pool gives back for it, not the object. Each known child ends with close(), and
     * unknown children are skipped.
     */
    private int read_rPr(boolean direct) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        RunProperties rPr = new RunProperties();
        if (direct) {
            rPr.setRunType(0);
        }
        while (nextAndCheck(depth)) {
            String tag = parser.getNamespace();
            String name = parser.getName();

            if (XML.Tag.w_rStyle.equals(tag, name)) {
                String rStyleStr = getAttributeValue(XML.Attr.w_val);
                // -1 means the style name has no mapping, and the run style is then left unset.
                int rStyle = getStyleMappingID(1, rStyleStr, false);
                if (rStyle != -1) {
                    rPr.setStyle(rStyle);
                }
                close();

            } else if (XML.Tag.w_rFonts.equals(tag, name)) {
                RFonts rFonts = new RFonts();
                read_rFont(rFonts);

                // Fonts are stored through the shared pool, and the run keeps the value the pool
                // returns.
                rPr.setFonts(doc.getPropertiesPool().addRunFonts(rFonts));
                close();

            } else if (XML.Tag.w_b.equals(tag, name)) {
                // These toggles count as on when the element has no w:val. The rtl, cs, hyphen and
                // specVanish toggles below default to off instead.
                rPr.setBold(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_b_cs.equals(tag, name)) {
                rPr.setBoldCS(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_i.equals(tag, name)) {
                rPr.setItalic(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_i_cs.equals(tag, name)) {
                rPr.setItalicCS(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_caps.equals(tag, name)) {
                rPr.setCaps(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_smallCaps.equals(tag, name)) {
                rPr.setSmallCaps(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_strike.equals(tag, name)) {
                rPr.setStrike(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_dstrike.equals(tag, name)) {
                rPr.setDStrike(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_outline.equals(tag, name)) {
                rPr.setOutline(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_shadow.equals(tag, name)) {
                rPr.setShadow(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_emboss.equals(tag, name)) {
                rPr.setEmboss(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_imprint.equals(tag, name)) {
                rPr.setImprint(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_noProof.equals(tag, name)) {
                rPr.setNoProof(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_snapToGrid.equals(tag, name)) {
                rPr.setSnapToGrid(parseOnOffType(XML.Attr.w_val, true));
                close();


            } else if (XML.Tag.w_vanish.equals(tag, name)) {
                rPr.setVanish(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_webHidden.equals(tag, name)) {
                rPr.setWebHidden(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_color.equals(tag, name)) {
                String colorStr = getAttributeValue(XML.Attr.w_val);
                // A color element without w:val means auto, not black.
                rPr.setColor(colorStr != null ? AutoableColor.parse(colorStr) : AutoableColor.AUTO);
                close();

            } else if (XML.Tag.w_spacing.equals(tag, name)) {
                // -1 from parseInteger is treated as absent, so a literal value of -1 is never
                // stored.
                if (parseInteger(XML.Attr.w_val) != -1) {
                    rPr.setSpacing(parseInteger(XML.Attr.w_val));
                }
                close();

            } else if (XML.Tag.w_w.equals(tag, name)) {
                if (parseInteger(XML.Attr.w_val) != -1) {
                    rPr.setW(parseInteger(XML.Attr.w_val));
                }
                close();

            } else if (XML.Tag.w_kern.equals(tag, name)) {
                if (parseLong(XML.Attr.w_val).longValue() != -1) {
                    rPr.setKern(parseLong(XML.Attr.w_val));
                }
                close();

            } else if (XML.Tag.w_position.equals(tag, name)) {
                if (parseInteger(XML.Attr.w_val) != -1) {
                    rPr.setPosition(parseInteger(XML.Attr.w_val));
                }
                close();

            } else if (XML.Tag.w_sz.equals(tag, name)) {
                // A size element without w:val gives 20 rather than leaving the size unset.
                int size = parseInteger(XML.Attr.w_val, 20);
                rPr.setSize(size);
                close();

            } else if (XML.Tag.w_sz_cs.equals(tag, name)) {
                int cSsize = parseInteger(XML.Attr.w_val, 20);
                rPr.setSizeCS(cSsize);
                close();

            } else if (XML.Tag.w_highlight.equals(tag, name)) {
                String highlight = getAttributeValue(XML.Attr.w_val);
                rPr.setHighlight(highlight);
                close();

            } else if (XML.Tag.w_u.equals(tag, name)) {
                Underline underline = new Underline();

                String type = getAttributeValue(XML.Attr.w_val);
                // A missing or unlisted underline name gives 0, the same as "none". The numbers
                // follow this list, not the order of the names, so "words" is 1 and "single" is 2.
                int underlineType = 0;
                if (type != null) {
                    if (type.equals("single"))
                        underlineType = 2;
                    else if (type.equals("words"))
                        underlineType = 1;
                    else if (type.equals("double"))
                        underlineType = 3;
                    else if (type.equals("thick"))
                        underlineType = 4;
                    else if (type.equals("dotted"))
                        underlineType = 5;
                    else if (type.equals("dotted-heavy"))
                        underlineType = 6;
                    else if (type.equals("dash"))
                        underlineType = 7;
                    else if (type.equals("dashed-heavy"))
                        underlineType = 8;
                    else if (type.equals("dash-long"))
                        underlineType = 9;
                    else if (type.equals("dash-long-heavy"))
                        underlineType = 10;
                    else if (type.equals("dot-dash"))
                        underlineType = 11;
                    else if (type.equals("dash-dot-heavy"))
                        underlineType = 12;
                    else if (type.equals("dot-dot-dash"))
                        underlineType = 13;
                    else if (type.equals("dash-dot-dot-heavy"))
                        underlineType = 14;
                    else if (type.equals("wave"))
                        underlineType = 15;
                    else if (type.equals("wavy-heavy"))
                        underlineType = 16;
                    else if (type.equals("wavy-double"))
                        underlineType = 17;
                    else if (type.equals("none"))
                        underlineType = 0;
                }
                underline.type = underlineType;
                underline.color = AutoableColor.parse(getAttributeValue(XML.Attr.w_color));

                rPr.setUnderline(underline);
                close();

            } else if (XML.Tag.w_effect.equals(tag, name)) {
                String effectStr = getAttributeValue(XML.Attr.w_val);
                if (effectStr != null) {
                    // The effect is stored as its index in EFFECT_NAMES. An unknown name leaves it
                    // unset, as do vertAlign and em below.
                    for (int i = 0; i < IEffectValue.EFFECT_NAMES.length; i++) {
                        if (IEffectValue.EFFECT_NAMES[i].equals(effectStr)) {
                            rPr.setEffect(i);
                            break;
                        }
                    }
                }
                close();

            } else if (XML.Tag.w_bdr.equals(tag, name)) {
                Border border = this.read_bdr();
                rPr.setBdr(border);
                close();

            } else if (XML.Tag.w_shd.equals(tag, name)) {
                Shade sh = this.read_shd();
                rPr.setShade(sh);
                close();

            } else if (XML.Tag.w_fitText.equals(tag, name)) {
                skip(tag, name);
            } else if (XML.Tag.w_vertAlign.equals(tag, name)) {
                String vertAlignStr = getAttributeValue(XML.Attr.w_val);
                if (vertAlignStr != null) {
                    for (int i = 0; i < IRunValue.VERTALIGN_NAME.length; i++) {
                        if (IRunValue.VERTALIGN_NAME[i].equals(vertAlignStr)) {
                            rPr.setVertAlign(i);
                            break;
                        }
                    }
                }
                close();

            } else if (XML.Tag.w_rtl.equals(tag, name)) {
                rPr.setRTL(parseOnOffType(XML.Attr.w_val, false));
                close();

            } else if (XML.Tag.w_cs.equals(tag, name)) {
                rPr.setCS(parseOnOffType(XML.Attr.w_val, false));
                close();

            } else if (XML.Tag.w_em.equals(tag, name)) {
                String emypnameStr = getAttributeValue(XML.Attr.w_val);
                if (emypnameStr != null) {
                    for (int i = 0; i < IEmphasisValue.EMPHASIS_NAME.length; i++) {
                        if (IEmphasisValue.EMPHASIS_NAME[i].equals(emypnameStr)) {
                            rPr.setEM(i);
                            break;
                        }
                    }
                }
                close();

            } else if (XML.Tag.w_hyphen.equals(tag, name)) {
                rPr.setHyphen(parseOnOffType(XML.Attr.w_val, false));
                close();

            } else if (XML.Tag.w_lang.equals(tag, name)) {
                if (getAttributeValue(XML.Attr.w_val) != null)
                    rPr.setLangVal(getAttributeValue(XML.Attr.w_val));

                if (getAttributeValue(XML.Attr.w_bidi) != null)
                    rPr.setLangBidi(getAttributeValue(XML.Attr.w_bidi));

                if (getAttributeValue(XML.Attr.w_fareast) != null)
                    rPr.setLangFareast(getAttributeValue(XML.Attr.w_fareast));

                close();
            } else if (XML.Tag.w_asianLayout.equals(tag, name)) {
                skip(tag, name);

            } else if (XML.Tag.w_specVanish.equals(tag, name)) {
                rPr.setSpecVanish(parseOnOffType(XML.Attr.w_val, false));
                close();

            } else if (XML.Tag.w_specVanish.equals(tag, name)) {
                skip(tag, name);
            } else if (XML.Tag.aml_annotation.equals(tag, name)) {
                read_aml_annotation(rPr);
            } else {
                skip(tag, name);
            }
        }
        return doc.getPropertiesPool().addRunProperties(rPr);
    }

    private Border read_bdr() throws IOException, XmlPullParserException {
        Border border = new Border();
        String style_name = getAttributeValue(XML.Attr.w_val);
        border._style = BorderSide.getStyleIndex(style_name);
        // The value "nil" means no border, so only the style index is set and size, spacing and
        // colour keep the defaults of a new Border.
        if (!style_name.equals("nil")) {
            // parseInteger gives -1 when w:sz or w:space is missing or not a number, and that -1
            // is stored as is.
            int thickness = parseInteger(XML.Attr.w_sz);
            boolean drop_shadow = parseOnOffType(XML.Attr.w_frame, false);
            boolean shadow = parseOnOffType(XML.Attr.w_shadow, false);
            int space = parseInteger(XML.Attr.w_space);
            String color_str = getAttributeValue(XML.Attr.w_color);
            AutoableColor color = null;
            if (color_str.toLowerCase().equals("auto")) {
                color = AutoableColor.AUTO;
            } else {
                // A colour string the converter cannot read falls back to black rather than
                // leaving the border without a colour.
                Color c = ColorUtil.HWordToRGB.getRGB(color_str);
                if (c == null) {
                    c = Color.BLACK;
                }
                color = new AutoableColor(c.getRGB());
            }
            border._size = thickness;
            border._frame = drop_shadow;
            border._shadow = shadow;
            border._space = space;
            if (color != null) {
                // An automatic colour is stored as black, because Border keeps a plain Color and
                // has no auto state.
                if (color.isAuto()) {
                    border._color = Color.black;
                } else {
                    border._color = new Color(color.getRGB());
                }
            }
        }
        return border;
    }

    private Shade read_shd() throws IOException, XmlPullParserException {
        String val = getAttributeValue(XML.Attr.w_val);
        // Percent stays 0 when w:val is absent or matches neither the "pct-" form nor a known
        // pattern name.
        int percent = 0;
        if (val != null) {
            // A value such as "pct-25" gives percent 25, which keeps percentages below the codes
            // from 100 used for named patterns.
            if (val.startsWith("pct-")) {
                percent = Integer.parseInt(val.substring("pct-".length()));
            } else {
                for (int i = 0; i < Shade.VAL_NAMES.length; i++) {
                    if (val.equals(Shade.VAL_NAMES[i])) {
                        // named patterns are coded from 100 upward
                        percent = i + 100;
                        break;
                    }
                }
            }
        }

        AutoableColor color = AutoableColor.parse(getAttributeValue(XML.Attr.w_color));
        AutoableColor fill = AutoableColor.parse(getAttributeValue(XML.Attr.w_fill));
        AutoableColor bgColor = AutoableColor.parse(getAttributeValue(XML.Attr.wx_bgcolor));
        return new Shade(percent, color, fill, bgColor);
    }

    /**
     * Parses an ST_OnOff type attribute
     *
     * @param attr a non-<code>null</code> attribute to parse
     * @param defaultValue a default value
     * @return a boolean value which corresponds to an ST_OnOff attribute value or specified default value
     *         if the attribute is absent
     * @throws IOException
     * @throws XmlPullParserException
     */
    private boolean parseOnOffType(XML.Attr attr, boolean defaultValue) throws IOException, XmlPullParserException {
        String value = getAttributeValue(attr);
        // Any present value except "off" in any letter case counts as on, so "0" or "false" also
        // give true.
        if (value != null) {
            // attribute exists
            return !value.equalsIgnoreCase("off");
        }
        // attribute is absent
        return defaultValue;
    }

    /**
     * Parses an integer value of the corresponded attribute. If the attribute is absent defaultValue is returned.
     *
     * @param attr a non-<code>null</code> attribute to parse
     * @param defaultValue a default value
     * @return an integer value of the corresponded attribute
     * @throws IOException
     * @throws XmlPullParserException
     */
    private int parseInteger(XML.Attr attr, int defaultValue) throws IOException, XmlPullParserException {
        String value = getAttributeValue(attr);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // lets return defaultValue
                TFLog.trace(TFLog.Category.WRITE, e.getLocalizedMessage());
            }
        }
        // attribute is absent
        return defaultValue;
    }

    /**
     * Parses an integer value of the corresponded attribute.
     *
     * @param attr a non-<code>null</code> attribute to parse
     * @return an integer value or -1 if the attribute is missing or not a number
     * @throws IOException
     * @throws XmlPullParserException
     */
    private int parseInteger(XML.Attr attr) throws IOException, XmlPullParserException {
        // A literal "-1" in the document cannot be told apart from a missing or malformed
        // attribute.
        String value = getAttributeValue(attr);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.WRITE, e.getLocalizedMessage());
            }
        }
        return -1;
    }

    /**
     * Parses an long value of the corresponded attribute.
     *
     * @param attr a non-<code>null</code> attribute to parse
     * @return an long value or -1 if the attribute is missing or not a number
     * @throws IOException
     * @throws XmlPullParserException
     */
    private Long parseLong(XML.Attr attr) throws IOException, XmlPullParserException {
        // The result is always a non-null Long; as in parseInteger, -1 stands for both missing and
        // malformed values.
        String value = getAttributeValue(attr);
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                TFLog.trace(TFLog.Category.WRITE, e.getLocalizedMessage());
            }
        }
        return -1L;
    }

    /**
     * Returns a value of the given attribute.
     *
     * @param attr an attribute
     * @return a value of the given attribute or <code>null</code> if the attribute does not exist
     */
    private String getAttributeValue(XML.Attr attr) {
        // The lookup is by namespace URI and local name of the current element, so the parser must
        // sit on a START_TAG event.
        return parser.getAttributeValue(attr.namespace.getURI(), attr.name);
    }

    /************************ Utils Methods ********************************************/

    /**
     * Returns an index of the given string value in the specified value array. If the given string value isn't found
     * the method returns -1.
     *
     * @param values a non-<code>null</code> list of values
     * @param value a value to find
     * @return an index of a specified value in a values list or -1 if the given value isn't found
     */
    private static int getIndex(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            // The first match wins when values repeat; a null value is never found, because
            // equals(null) is false.
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /********************* Checking for simple attributes values *******************************/
    /**
     * Checks whether the attribute exists.
     *
     * @param attr a non-<code>null</code> attribute to check
     * @return <code>true</code> if the attribute exists, otherwise <code>false</code>
     */
    private boolean isAttributeDefined(XML.Attr attr) {
        String value = getAttributeValue(attr);
        return value != null;
    }

    /**
     * Checks whether the specified attribute has an ST_OnOff type value.
     *
     * @param attr a non-<code>null</code> attribute to check
     * @return <code>Boolean.TRUE</code> or <code>Boolean.FALSE</code> if the attribute is "on" or "off",
     *         otherwise <code>null</code>
     */
    private Boolean isOnOffOrNull(XML.Attr attr) {
        String value = getAttributeValue(attr);
        if (value != null) {
            // Unlike parseOnOffType this match is case-sensitive, and any other value, such as
            // "true", gives null.
            if (value.equals("off")) {
                return Boolean.FALSE;
            } else if (value.equals("on")) {
                return Boolean.TRUE;
            }
        }
        return null;
    }

    /**
     * Copies the levels of each linked list style into the list definitions that lack them.
     *
     * @param document
     */
    private void fillListStyleLink(Document document) {
        PropertiesPool pp = document.getPropertiesPool();
        Set<ListDef> keySet = listStyleLinkMap.keySet();
        Iterator<ListDef> iter = keySet.iterator();
        while (iter.hasNext()) {
            ListDef listDef = iter.next();
            // The map value is a style id, and the style it names is expected to be a ListStyle.
            ListStyle listStyle = (ListStyle)StyleUtils.getStyleFromStyleId(pp, listStyleLinkMap.get(listDef));
            int listPrId = listStyle.getParagraphProperties(true);
            // -1 means the linked list style carries no paragraph properties, so this definition
            // is left as it is.
            if (listPrId != -1) {
                ListDef listPrDef = ListUtils.getListDef(pp, pp.getParagraphProperties(listPrId).getListPr(true));
                ArrayList<Lvl> lvl2 = listPrDef.getLvl(true);
                int lvlCount2 = lvl2.size();
                ArrayList<Lvl> lvl = listDef.getLvl(true);
                // A definition without any levels takes a copy of every level of the linked
                // definition.
                if (lvl == null) {
                    for (int i = 0; i < lvlCount2; i++) {
                        // Levels are cloned so the two definitions never share the same Lvl
                        // objects.
                        listDef.addLvl((Lvl)lvl2.get(i).clone());
                    }
                } else {
                    for (int i = 0; i < lvlCount2; i++) {
                        // Only empty slots are filled, so levels the definition already has are
                        // kept.
                        if (lvl.get(i) == null) {
                            listDef.addLvl((Lvl)lvl2.get(i).clone());
                        }
                    }
                }
            }
        }
    }

}
