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

public final class DocumentReader {

  
  private static final String TAG_WX_UI_NAME = XML.Tag.wx_uiName.name;
  private static final String ST1_NAMESPACE_URI = Namespace.st1.getURI();
  private static final String WX_NAMESPACE_URI = Namespace.wx.getURI();

  /**
   * Document Model
   */
  protected Document doc;

  /**
   * XML Reader
   */
  protected XmlPullParser parser;

  
  private DocumentSession session;

  private FieldProperties fieldProp;
  private boolean isResultField = false;
  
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
  private boolean nextAndCheck$47f3fd0f(int depth) throws IOException, XmlPullParserException {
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

    while (nextAndCheck$47f3fd0f(depth)) {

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
        while (nextAndCheck$47f3fd0f(depth)) {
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
    
    while (nextAndCheck$47f3fd0f(depth)) {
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
        
        while (nextAndCheck$47f3fd0f(listDefDepth)) {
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
            while (nextAndCheck$47f3fd0f(lvlDepth)) {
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
        while (nextAndCheck$47f3fd0f(listDepth)) {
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
  private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();
  private HashMap<Integer, Integer> bookMarkMap = new HashMap<Integer, Integer>();
  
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
  
  private HashMap<String, Integer> paraStylesIDMap = new HashMap<String, Integer>();
  
  private HashMap<String, Integer> tableStyleIDMap = new HashMap<String, Integer>();
  private HashMap<String, Integer> charStylesIDMap = new HashMap<String, Integer>();
  private HashMap<String, Integer> listStylesIDMap = new HashMap<String, Integer>();

}
