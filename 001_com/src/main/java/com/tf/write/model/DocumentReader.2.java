package com.tf.write.model;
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
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads namespaced XML through an XmlPullParser into doc. Styles and properties go into the
 * document's pool and content goes into its stories.
 */
public final class DocumentReader {
    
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
    
    protected XmlPullParser parser;
    protected Document doc;
    
    //==================================================================================================================
    // read xml
    //==================================================================================================================
    
    private void read_styles() throws IOException, XmlPullParserException {
        // Reads the children of w_styles, turning each w_style into a pooled Style and skipping
        // anything else. The depth is taken before the loop so the loop is bounded by this
        // element's level.
        final int depth = parser.getDepth();
        
        final XML.Tag w_styles = XML.Tag.w_styles;
        
        while (nextAndCheck$47f3fd0f(depth)) {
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

                while (nextAndCheck$47f3fd0f(depth2)) {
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
                                                            while (nextAndCheck$47f3fd0f(depth3)) {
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
        while (nextAndCheck$47f3fd0f(docPropDepth)) {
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
        
        while (nextAndCheck$47f3fd0f(depth)) {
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
        
        while (nextAndCheck$47f3fd0f(tableDepth)) {
            final String namespace = parser.getNamespace();
            final String name = parser.getName();
            
            final XML.Tag w_tblGrid = XML.Tag.w_tblGrid;
            
            if (w_tblGrid.equals(namespace, name)) {
                ArrayList<Integer> gridWidthList = new ArrayList<Integer>();
                final int innerLoopDepth = parser.getDepth();
                
                final XML.Tag w_gridCol = XML.Tag.w_gridCol;
                
                while (nextAndCheck$47f3fd0f(innerLoopDepth)) {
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
}
