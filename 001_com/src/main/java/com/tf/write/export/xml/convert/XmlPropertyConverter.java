/*
 * Turns the editor's property objects for sections, runs, paragraphs, tables, table grids, rows
 * and cells into the W_* objects of the XML model that XmlModelBuilder works with. Each public
 * convert method creates a new W_* object and copies the values whose keys are present in the
 * source. Values stored as indexes, such as footnote settings, fonts, styles, run properties and
 * table positioning, are resolved through the shared PropertiesPool. When a property set carries a
 * Word.Formatting annotation with an ORIGINAL, the same method converts that original recursively
 * and attaches it inside an HPropFormatting block, so the output holds both the current and the
 * earlier state. convertBorder and convertShade are the shared helpers for borders and shading.
 */
package com.tf.write.export.xml.convert;

import com.tf.common.font.FontManager;
import com.tf.write.export.xml.XmlModelBuilder;
import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HParaPropContent;
import com.tf.write.filter.xmlmodel.aml.HPropDeletion;
import com.tf.write.filter.xmlmodel.aml.HPropFormatting;
import com.tf.write.filter.xmlmodel.aml.HPropInsertion;
import com.tf.write.filter.xmlmodel.aml.HPropNumbering;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.aml.HRunDeletion;
import com.tf.write.filter.xmlmodel.aml.HRunInsertion;
import com.tf.write.filter.xmlmodel.aml.HRunPropContent;
import com.tf.write.filter.xmlmodel.aml.HSectPropContent;
import com.tf.write.filter.xmlmodel.aml.HTableGridPropContent;
import com.tf.write.filter.xmlmodel.aml.HTablePropContent;
import com.tf.write.filter.xmlmodel.aml.HTblCellPropContent;
import com.tf.write.filter.xmlmodel.aml.HTblRowPropContent;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.HLangCode;
import com.tf.write.filter.xmlmodel.w.HTabVector;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_bdr;
import com.tf.write.filter.xmlmodel.w.W_col;
import com.tf.write.filter.xmlmodel.w.W_cols;
import com.tf.write.filter.xmlmodel.w.W_docGrid;
import com.tf.write.filter.xmlmodel.w.W_endnotePr;
import com.tf.write.filter.xmlmodel.w.W_footnotePr;
import com.tf.write.filter.xmlmodel.w.W_framePr;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_lnNumType;
import com.tf.write.filter.xmlmodel.w.W_pBdr;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_pgBorders;
import com.tf.write.filter.xmlmodel.w.W_pgMar;
import com.tf.write.filter.xmlmodel.w.W_pgNumType;
import com.tf.write.filter.xmlmodel.w.W_pgSz;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_shd;
import com.tf.write.filter.xmlmodel.w.W_tab;
import com.tf.write.filter.xmlmodel.w.W_tblBorders;
import com.tf.write.filter.xmlmodel.w.W_tblCellMar;
import com.tf.write.filter.xmlmodel.w.W_tblGrid;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tcBorders;
import com.tf.write.filter.xmlmodel.w.W_tcMar;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_textFlow;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_vAlign;
import com.tf.write.filter.xmlmodel.w.W_wAfter;
import com.tf.write.filter.xmlmodel.w.W_wBefore;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.Borders;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;
import com.tf.write.model.struct.HDate;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.PageBorder;
import com.tf.write.model.struct.ParaBorder;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.RowHeight;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.TableBorder;
import com.tf.write.model.struct.TableCellBorder;
import com.tf.write.model.struct.TablePosition;
import com.tf.write.model.struct.TableWidth;
import com.tf.write.model.struct.Tabs;
import com.tf.write.model.struct.TblGrid;
import com.tf.write.model.struct.Underline;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Convert the properties. from model to xml model.
 * 
 */
public final class XmlPropertyConverter {
    
    /**
     * convert the section properties
     * 
     * @param xmlBuilder
     * @param pool
     * @param sectionProperties
     * @return
     */
    public static W_sectPr convertSectionProperties(XmlModelBuilder xmlBuilder, PropertiesPool pool, SectionProperties sectionProperties) {
        // Builds the section element. The page size and page margin elements are attached in every
        // case, even when none of their keys are set. Footnote, endnote, break, page border, line
        // numbering, page numbering, column, vertical alignment, title page, text flow and
        // document grid elements are attached only when their source keys exist. The annotation
        // step at the end calls this method again on the original section properties, so the
        // recursion ends at an original that has no further formatting annotation.
        W_sectPr w_sectPr = new W_sectPr();
        
        // Footnotes
        if (sectionProperties.get(SectionProperties.FOOTNOTE_PROP) != null) {
            // FOOTNOTE_PROP does not hold the settings themselves but an Integer index, which is
            // resolved through pool.getFntEndProperties into the footnote settings object read
            // below.
            Integer fnEdnPropIndex = ((Integer) sectionProperties.get(SectionProperties.FOOTNOTE_PROP));
            FootNoteProperties fntEndProperties = fnEdnPropIndex != null ? 
                    pool.getFntEndProperties(fnEdnPropIndex.intValue()) : new FootNoteProperties();
            
            W_footnotePr w_footnotePr = new W_footnotePr();
            
            // Each of the four footnote settings is copied only when it is set, so the footnote
            // element can come out with any subset of number format, start, restart rule and
            // position.
            Integer num_fmt = fntEndProperties.get(FntDocProperties.NUM_FMT);
            if (num_fmt != null) w_footnotePr.set_numFormat_val(num_fmt);

            Integer num_start = fntEndProperties.get(FntDocProperties.NUM_START);
            if (num_start != null) w_footnotePr.set_numStart_val(num_start.intValue());
            
            Integer num_restart = fntEndProperties.get(FntDocProperties.NUM_RESTART);
            if (num_restart != null) w_footnotePr.set_numRestart_val(num_restart.intValue());
            
            Integer pos = fntEndProperties.get(FntDocProperties.POS);
            if (pos != null) w_footnotePr.set_pos_val(pos);

            w_sectPr.set_footnotePr(w_footnotePr);
        }
            
        // Endnotes
        if (sectionProperties.get(SectionProperties.ENDNOTE_PROP) != null) {
            // Endnote settings are looked up in the same pool table as footnotes but read with the
            // EdnDocProperties keys. The cast to EndNoteProperties requires the indexed entry to
            // be an endnote object, otherwise a ClassCastException is thrown here.
            Integer fnEdnPropIndex = ((Integer) sectionProperties.get(SectionProperties.ENDNOTE_PROP));
            FootNoteProperties fntEndProperties = fnEdnPropIndex != null ? 
                    (EndNoteProperties) pool.getFntEndProperties(fnEdnPropIndex.intValue()) : (FootNoteProperties)new EndNoteProperties();
            
            W_endnotePr w_endnotePr = new W_endnotePr();
            
            Integer num_fmt = fntEndProperties.get(EdnDocProperties.NUM_FMT);
            if (num_fmt != null) w_endnotePr.set_numFormat_val(num_fmt);

            Integer num_start = fntEndProperties.get(EdnDocProperties.NUM_START);
            if (num_start != null) w_endnotePr.set_numStart_val(num_start.intValue());
            
            Integer num_restart = fntEndProperties.get(EdnDocProperties.NUM_RESTART);
            if (num_restart != null) w_endnotePr.set_numRestart_val(num_restart.intValue());
            
            Integer pos = fntEndProperties.get(EdnDocProperties.POS);
            if (pos != null) w_endnotePr.set_pos_val(pos);

            w_sectPr.set_endnotePr(w_endnotePr);
        }
            
        // Break
        if (sectionProperties.get(SectionProperties.BREAK_TYPE) != null) {
            // Break types 0 to 4 are written unchanged. Any other number is written as 0 and,
            // under Debug.DEBUG, reported through Debug.ASSERT, so a stored 7 produces section
            // type 0.
            Integer breakType = (Integer) sectionProperties.get(SectionProperties.BREAK_TYPE);
            int type =  breakType != null ? breakType.intValue() : 0;
            switch (type) {
                case 0:
                    w_sectPr.set_type(0);
                    break;
                
                case 1:
                    w_sectPr.set_type(1);
                    break;
                    
                case 2:
                    w_sectPr.set_type(2);
                    break;
                    
                case 3:
                    w_sectPr.set_type(3);
                    break;
                    
                case 4:
                    w_sectPr.set_type(4);
                    break;
                default:
                    w_sectPr.set_type(0);
                    if (Debug.DEBUG) {
                        Debug.ASSERT(false, "invalid section break type : " + type);
                    }
            }
        }
            
        // Width, height, orientation, code. 
        W_pgSz pgSize = new W_pgSz();
        // The page size element is created and attached whether or not any of its keys exist.
        // Width, height, orientation and paper code are each set only when present, so a section
        // with none of them still gets an empty pgSz.
        Integer width = (Integer) sectionProperties.get(SectionProperties.WIDTH);
        if (width != null) pgSize.set_w(width);
        
        Integer height = (Integer) sectionProperties.get(SectionProperties.HEIGHT);
        if (height != null) pgSize.set_h(height);
        
        Integer orientation = (Integer) sectionProperties.get(SectionProperties.ORIENT);
        if (orientation != null) pgSize.set_orient(orientation);
        
        Integer code = (Integer) sectionProperties.get(SectionProperties.CODE);
        if (code != null) pgSize.set_code(code);
        w_sectPr.set_pgSz(pgSize);
            
        // Page Margins. 
        W_pgMar margins = new W_pgMar();
        // The page margins follow the same pattern: the W_pgMar is attached in every case and
        // filled side by side from the seven optional keys for top, left, bottom, right, header,
        // footer and gutter.
        Integer mar_top = (Integer) sectionProperties.get(SectionProperties.PGMAR_TOP);
        if (mar_top != null) margins.set_top(mar_top);
        
        Integer mar_left = (Integer) sectionProperties.get(SectionProperties.PGMAR_LEFT);
        if (mar_left != null) margins.set_left(mar_left);
        
        Integer mar_bottom = (Integer) sectionProperties.get(SectionProperties.PGMAR_BOTTOM);
        if (mar_bottom != null) margins.set_bottom(mar_bottom);
        
        Integer mar_right = (Integer) sectionProperties.get(SectionProperties.PGMAR_RIGHT);
        if (mar_right != null) margins.set_right(mar_right);
        
        Integer mar_header = (Integer) sectionProperties.get(SectionProperties.PGMAR_HEADER);
        if (mar_header != null) margins.set_header(mar_header);
        
        Integer mar_footer = (Integer) sectionProperties.get(SectionProperties.PGMAR_FOOTER);
        if (mar_footer != null) margins.set_footer(mar_footer);
            
        Integer mar_gutter = (Integer) sectionProperties.get(SectionProperties.PGMAR_GUTTER);
        if (mar_gutter != null) margins.set_gutter(mar_gutter);
        w_sectPr.set_pgMar(margins);
        
        // Page Borders. 
        if (sectionProperties.get(SectionProperties.BORDER) != null) {
            // The page border's z-order, display and offset-from values are copied whatever their
            // values. The four sides are read by array slot, 0 top, 1 left, 2 bottom and 3 right,
            // and a side element is made only for a non-null slot, so a border with only slot 2
            // set gives a bottom side alone.
            PageBorder border = (PageBorder) sectionProperties.get(SectionProperties.BORDER);
            W_pgBorders pgBorders = new W_pgBorders();
            pgBorders.set_z_order(border._zorder); 
            pgBorders.set_display(border._display); 
            pgBorders.set_offset_from(border._offsetFrom); 
            if (border.borders[0] != null) {
                convertBorder(border.borders[0], pgBorders.makeTopBorder());
            }

            if (border.borders[1] != null) {
                convertBorder(border.borders[1], pgBorders.makeLeftBorder());
            }

            if (border.borders[2] != null) {
                convertBorder(border.borders[2], pgBorders.makeBottomBorder());
            }

            if (border.borders[3] != null) {
                convertBorder(border.borders[3], pgBorders.makeRightBorder());
            }

            w_sectPr.set_pgBorders(pgBorders); 
        }
        
        // Line Numbering. 
        Object lnnum_count_by = sectionProperties.get(SectionProperties.LNNUM_COUNT_BY);
        Object lnnum_start = sectionProperties.get(SectionProperties.LNNUM_START);
        Object lnnum_distance = sectionProperties.get(SectionProperties.LNNUM_DISTANCE);
        Object lnnum_restart = sectionProperties.get(SectionProperties.LNNUM_RESTART);
        // A line numbering element is written when at least one of the four keys is present. Each
        // attribute inside it is then set only from its own key, so a section that stores only a
        // count-by value gets an lnNumType with count_by alone.
        if (lnnum_count_by != null || lnnum_start != null || lnnum_distance != null || lnnum_restart != null) {
            W_lnNumType lnNumType = new W_lnNumType();
            if (lnnum_restart != null) {
                lnNumType.set_restart((Integer)lnnum_restart);
            }
            if (lnnum_count_by != null) {
                lnNumType.set_count_by((Integer) lnnum_count_by);
            }
            if (lnnum_start != null) {
                lnNumType.set_start((Integer) lnnum_start);
            }
            if (lnnum_distance != null) {
                lnNumType.set_distance((Integer) lnnum_distance);
            }
            w_sectPr.set_lnNumType(lnNumType);
        }
        
        // Page Numbering. 
        Object pgnum_type_format = sectionProperties.get(SectionProperties.PGNUM_TYPE_FORMAT);
        Object pgnum_type_start = sectionProperties.get(SectionProperties.PGNUM_TYPE_START);
        Object pgnum_type_chap_style = sectionProperties.get(SectionProperties.PGNUM_TYPE_CHAP_STYLE);
        Object pgnum_type_chap_sep = sectionProperties.get(SectionProperties.PGNUM_TYPE_CHAP_SEP);
        if (pgnum_type_format != null || pgnum_type_start != null || pgnum_type_chap_style != null || pgnum_type_chap_sep != null) {
            
            W_pgNumType pgNumType = new W_pgNumType();
                   
            Integer start = (Integer) sectionProperties.get(SectionProperties.PGNUM_TYPE_START);
            // Unlike the other page numbering attributes, start is set in every case: when
            // PGNUM_TYPE_START is missing, for example when only a format is stored, -1 is passed
            // to set_start.
            pgNumType.set_start(start != null ? start.intValue() : -1);
                
            if (pgnum_type_format != null) {
                pgNumType
                        .set_fmt((Integer) sectionProperties
                                .get(SectionProperties.PGNUM_TYPE_FORMAT));
            }
                
            if (pgnum_type_chap_style != null) {
                pgNumType
                        .set_chap_style((Integer) sectionProperties
                                .get(SectionProperties.PGNUM_TYPE_CHAP_STYLE));
            }
                
            if (pgnum_type_chap_sep != null) {
                pgNumType
                        .set_chap_sep((Integer) sectionProperties
                                .get(SectionProperties.PGNUM_TYPE_CHAP_SEP));
            }
            w_sectPr.set_pgNumType(pgNumType);
        }
        
        // Columns. 
        Object obj = sectionProperties.get(SectionProperties.COLS);
        if (obj != null) {
            Cols cols = (Cols) obj;
            
            int size = cols.size();
            // forceConverting is true exactly when the section carries any annotation, whatever
            // its type.
            AnnotationProperties annotation = (AnnotationProperties) sectionProperties.get(SectionProperties.ANNOTATION_PROP);
            boolean forceConverting = annotation != null;
            
            // w_cols is created lazily: it stays null until a column attribute or a column entry
            // needs it, and the section gets a cols element only if it was created. Equal width is
            // stored only when it is explicitly false; a true or missing value does not create the
            // element on its own.
            W_cols w_cols = null;
            Boolean equalWidth = cols.getEqualWidth();
            if (equalWidth != null && !equalWidth) {
                w_cols = new W_cols();
                w_cols.set_equalWidth(equalWidth);
            }
            
            // getNum and getSpace are read with false as their argument, and a null result means
            // the attribute is not written.
            Integer num = cols.getNum(false);
            if (num != null) {
                if (w_cols == null) {
                    w_cols = new W_cols();
                }
                w_cols.set_num(num);
            }
            if (cols.getSep() != null) {
                if (w_cols == null) {
                    w_cols = new W_cols();
                }
                w_cols.set_sep(cols.getSep());
            }
            Integer space = cols.getSpace(false);
            if (space != null) {
                if (w_cols == null) {
                    w_cols = new W_cols();
                }
                w_cols.set_space(space);
            }
            
            if (size > 0 || (size > 0 && forceConverting)) {
                if (w_cols == null) {
                    w_cols = new W_cols();
                }
                
                // Each Col entry becomes a W_col carrying its own space and width, appended in
                // list order, so the output columns match cols.getElements() index by index.
                for (int i = 0; i < cols.size(); i++) {
                    W_col col = new W_col();
                    Col col2 = cols.getElements().get(i);
                    col.set_space(col2.getSpace());
                    col.set_w(col2.getW());
                    w_cols.addElement(col);
                }
            }
            
            if (w_cols != null) {
                w_sectPr.set_cols(w_cols);
            }
        }
        
        // Vertical alignment. 
        if (sectionProperties.get(SectionProperties.VALIGN) != null) {
            W_vAlign w_vAlign = new W_vAlign();
            // The stored integer is written unchanged as the section's vertical alignment value.
            Integer valign = (Integer) sectionProperties.get(SectionProperties.VALIGN);
            w_vAlign.set_val(valign != null ? valign.intValue() : 0);
            w_sectPr.set_vAlign(w_vAlign);
        }
        
        // Title Page. 
        if (sectionProperties.get(SectionProperties.TITLE_PAGE) != null) {
            Boolean yesno = (Boolean) sectionProperties.get(SectionProperties.TITLE_PAGE);
            // The title page flag is written as the stored Boolean; the false fallback applies
            // only when the stored value is null.
            w_sectPr.set_titlePg(yesno != null ? yesno.booleanValue() : false);
        }
            
        // Reading Flow. 
        if (sectionProperties.get(SectionProperties.TEXT_FOLW) != null) {
            W_textFlow w_textFlow = new W_textFlow();
            Integer textFlow = (Integer) sectionProperties.get(SectionProperties.TEXT_FOLW);
            // Text flow is wrapped in a new W_textFlow, with 2 as the fallback value when the
            // stored Integer is null.
            w_textFlow.set_val(textFlow != null ? textFlow.intValue() : 2);
            w_sectPr.set_textFlow(w_textFlow);
        }
            
        // Document Grid. 
        Object type = sectionProperties.get(SectionProperties.DOC_GRID_TYPE);
        Object linePitch = sectionProperties.get(SectionProperties.DOC_GRID_LINE);
        Object charSpace = sectionProperties.get(SectionProperties.DOC_GRID_CHAR);
        if (type != null || linePitch != null || charSpace != null) {
            W_docGrid docGrid = new W_docGrid();
            // The grid element is written when any of type, line pitch or character space is
            // present, and all three attributes are then set even if only one key exists.
            Integer type_value = (Integer) sectionProperties.get(SectionProperties.DOC_GRID_TYPE);
            
            // Grid type mapping: a missing value, 0 and 3 all become 0, and every other value
            // becomes 2. For example a stored 1 or 2 is written as 2, while a stored 3 is written
            // as 0.
            docGrid.set_type(type_value == null ? 
                    0 : type_value.intValue() == 0          
                            ? 0 : type_value.intValue() == 3 ? 
                                    0 : 2 );
            
            Integer linePitch_value = (Integer) sectionProperties.get(SectionProperties.DOC_GRID_LINE);
            // Line pitch falls back to 360 when missing and is also replaced by 360 when zero or
            // negative, so a stored 300 stays 300 while a stored -5 becomes 360.
            docGrid.set_line_pitch(linePitch_value == null ? 360 : linePitch_value.intValue() <= 0 ? 360 : linePitch_value.intValue());
            Integer char_space = (Integer) sectionProperties.get(SectionProperties.DOC_GRID_CHAR);
            // Character spacing falls back to 200 when missing; unlike line pitch, zero and
            // negative values are passed through as stored.
            docGrid.set_char_space(char_space != null ? char_space.intValue() : 200);
            w_sectPr.set_docGrid(docGrid);
        }
        
        // Annotation. SectionProperties.ANNOTATION_PROP
        AnnotationProperties annotation = (AnnotationProperties) sectionProperties.get(SectionProperties.ANNOTATION_PROP);
        if (annotation != null) {
            SectionProperties sectPrEdit = (SectionProperties) annotation.get(AnnotationProperties.ORIGINAL);
            if (sectPrEdit != null) {  
                // Only a Word.Formatting annotation produces a block here. The original section
                // properties are converted by a recursive call, and convertHdrFtrProperties also
                // converts the header and footer stories that the original refers to. isFormatting
                // needs the annotation to carry a TYPE string, because equals is called on it
                // directly.
                if (isFormatting(annotation)) {
                    AML_annotation aml_edit = makeAnnotation(new HPropFormatting(), annotation);
                    HSectPropContent editContent = new HSectPropContent();
                    editContent.sectPr = convertSectionProperties(xmlBuilder, pool, sectPrEdit);
                    convertHdrFtrProperties(xmlBuilder, sectPrEdit);
                    aml_edit.content = editContent;
                    w_sectPr.set_annotation(aml_edit);
                }
            }
        }
        
        return w_sectPr;
    }

    /**
     * Converts each header and footer story that the section refers to, in the fixed order odd,
     * even and first headers, then odd, even and first footers. Each present id must be an Integer
     * story id and is handed to convertHdrFtrStory; absent ids are skipped. Nothing is returned,
     * the work is done by the converters the builder supplies.
     */
    public static void convertHdrFtrProperties(XmlModelBuilder xmlBuilder, SectionProperties sectionProperties) {
        Object header_oddStoryID = sectionProperties.get(SectionProperties.HEADER_ODD_STORY_ID);
        if (header_oddStoryID != null) {
            convertHdrFtrStory(xmlBuilder, ((Integer)header_oddStoryID).intValue());
        }
        
        Object header_evenStoryID = sectionProperties.get(SectionProperties.HEADER_EVEN_STORY_ID);
        if (header_evenStoryID != null) {
            convertHdrFtrStory(xmlBuilder, ((Integer) header_evenStoryID).intValue());
        }
        
        Object header_firstStoryID = sectionProperties.get(SectionProperties.HEADER_FIRST_STORY_ID);
        if (header_firstStoryID != null) {
            convertHdrFtrStory(xmlBuilder, ((Integer) header_firstStoryID).intValue());
        }
        
        Object footer_oddStoryID = sectionProperties.get(SectionProperties.FOOTER_ODD_STORY_ID);
        if (footer_oddStoryID != null) {
            convertHdrFtrStory(xmlBuilder, ((Integer) footer_oddStoryID).intValue());
        }
        
        Object footer_evenStoryID = sectionProperties.get(SectionProperties.FOOTER_EVEN_STORY_ID);
        if (footer_evenStoryID != null) {
            convertHdrFtrStory(xmlBuilder, ((Integer) footer_evenStoryID).intValue());
        }
        
        Object footer_firstStoryID = sectionProperties.get(SectionProperties.FOOTER_FIRST_STORY_ID);
        if (footer_firstStoryID != null) {
            convertHdrFtrStory(xmlBuilder, ((Integer) footer_firstStoryID).intValue());
        }
    }
    
    private static void convertHdrFtrStory(XmlModelBuilder xmlBuilder, int storyElementID) {
        // The story is looked up by id in the builder's document, and its root element is handed
        // to the converter the builder selects for that element. A ModelConversionException is
        // caught and its stack trace printed, so one failing story does not stop the section
        // conversion; other runtime exceptions pass through to the caller.
        Story storyElement = xmlBuilder.doc.getStory(storyElementID);
        Story.Element therootElement = storyElement.rootElement;
        XmlElementConverter converter = xmlBuilder.getConverter(therootElement);
        try {
            converter.convert(therootElement);
        } catch (ModelConversionException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * tell weather an annotation is a formatting.
     * 
     * @param annotation
     * @return
     */
    private static boolean isFormatting(AnnotationProperties annotation) {
        // Compares the annotation's TYPE string with Word.Formatting. TYPE must be present, since
        // a null would make the equals call throw a NullPointerException.
        return ((String) annotation.get(AnnotationProperties.TYPE)).equals("Word.Formatting");
    }
    
    /**
     * create an Block annotation.
     * 
     * @param block
     * @param annotation
     * @return
     */
    private static AML_annotation makeAnnotation(AML_annotation block, AnnotationProperties annotation) {
        // Copies id, name, author and initials onto the block it was given and returns that same
        // block, so callers can pass a fresh HPropFormatting, HRunInsertion or other block and use
        // the return value inline. The content field is left for the caller to fill.
        block._id = (String) annotation.get(AnnotationProperties.ID);
        block._name = (String) annotation.get(AnnotationProperties.NAME);
        block._author = (String) annotation.get(AnnotationProperties.AUTHOR);
        block._initials = (String) annotation.get(AnnotationProperties.INITIALS);
        
        Object createdate = annotation.get(AnnotationProperties.CREATEDATE);
        if (createdate != null) {
            // The model's HDate keeps a Calendar; its Date is taken and wrapped in the XML model's
            // own HDate type. Without CREATEDATE the block's creation date is left unset.
            Date date = ((HDate) createdate).calendar.getTime();
            block._createdate = new com.tf.write.filter.xmlmodel.w.HDate(date);
        }
        return block;
    }

    /**
     * convert an character property to xml property
     * 
     * @param propertiesPool
     * @param charProperties
     * @param xmlBuilder
     * @param addingRstyle whether adding Rstyle or not.
     * @return
     */
    public static W_rPr convertRunProperties(PropertiesPool propertiesPool, RunProperties charProperties, XmlModelBuilder xmlBuilder, boolean addingRstyle) {
    
        // Builds a W_rPr from run properties. Most attributes are written only when their key is
        // present. After the plain attributes it adds a formatting annotation by recursion on the
        // original run properties, insertion or deletion blocks for run types 5 and 7, and finally
        // a single font name chosen by FONT_LOCALE.
        W_rPr w_rPr = new W_rPr();
        
        // Style
        if (addingRstyle) {
            Style nstyle = null;
    
            nstyle = propertiesPool.getStyle(charProperties.getStyle(true));
    
            if (nstyle != null && xmlBuilder != null) {
                // The style index from getStyle(true) is resolved through the pool, and the value
                // stored as rStyle comes from the builder's handleStyle. With a null xmlBuilder no
                // rStyle is written, even when addingRstyle is true.
                w_rPr.set_rStyle(xmlBuilder.handleStyle(propertiesPool, nstyle));
            }
        }
        
        // RFonts.
        Integer chrPropIndex = (Integer) charProperties.get(RunProperties.FONTS);
        if (chrPropIndex != null) {
            RFonts RFont = propertiesPool.getRunFonts(chrPropIndex);
            if (RFont != null) {
                if (RFont.ascii != null) {
                    w_rPr.set_rFonts_ascii(RFont.ascii);
                }
                if (RFont.hansi != null) {
                    w_rPr.set_rFonts_h_ansi(RFont.hansi);
                }
                if (RFont.fareast != null) {
                    w_rPr.set_rFonts_fareast(RFont.fareast);
                }
                if (RFont.cs != null) {
                    w_rPr.set_rFonts_cs(RFont.cs);
                }
                if (RFont.hint != null) {
                    w_rPr.set_rFonts_hint(RFont.hint);
                }
            }
        }
        
        // Lang. 
        String lang = (String) charProperties.get(RunProperties.LANG_VAL);
        // Language names are passed through HLangCode.getLangCode before they are stored, for the
        // main, bidi and far east languages in turn; the same local variable lang is reused for
        // all three reads.
        if (lang != null) {
            w_rPr.set_lang_val(HLangCode.getLangCode(lang));
        }
        
        lang = (String) charProperties.get(RunProperties.LANG_BIDI);
        if (lang != null) {
            w_rPr.set_lang_bidi(HLangCode.getLangCode(lang));
        }
        
        lang = (String) charProperties.get(RunProperties.LANG_FAREAST);
        if (lang != null) {
            w_rPr.set_lang_fareast(HLangCode.getLangCode(lang));
        }
        
        // Bold and italic.
        if (charProperties.get(RunProperties.BOLD) != null) {
            // Bold and italic go through isBold and isItalic, which map a null Boolean to false.
            // The complex script variants BOLD_CS and ITALIC_CS are unboxed directly, so their
            // keys must hold Boolean values.
            w_rPr.set_b(isBold(charProperties));
        }
        
        if (charProperties.get(RunProperties.BOLD_CS) != null) {
            w_rPr.set_b_cs(((Boolean) charProperties.get(RunProperties.BOLD_CS)).booleanValue());
        }
        
        if (charProperties.get(RunProperties.ITALIC) != null) {
            w_rPr.set_i(isItalic(charProperties));
        }
        
        if (charProperties.get(RunProperties.ITALIC_CS) != null) {
            w_rPr.set_i_cs(((Boolean) charProperties.get(RunProperties.ITALIC_CS)).booleanValue());
        }

        // Each toggle from here on copies a present Boolean. The fallback inside each branch is
        // false for every one of them except snapToGrid, whose fallback is true.
        if (charProperties.get(RunProperties.CAPS) != null) {
            Boolean caps = (Boolean) charProperties.get(RunProperties.CAPS);
            w_rPr.set_caps(caps != null ? caps.booleanValue() : false);
        }

        if (charProperties.get(RunProperties.SMALL_CAPS) != null) {
            Boolean smallCaps = (Boolean) charProperties.get(RunProperties.SMALL_CAPS);
            w_rPr.set_smallCaps(smallCaps != null ? smallCaps.booleanValue() : false);
        }

        if (charProperties.get(RunProperties.STRIKE) != null) {
            Boolean strike = (Boolean) charProperties.get(RunProperties.STRIKE);
            w_rPr.set_strike(strike != null ? strike.booleanValue() : false);
        }

        if (charProperties.get(RunProperties.DSTRIKE) != null) {
            Boolean dstrike = (Boolean) charProperties.get(RunProperties.DSTRIKE);
            w_rPr.set_dstrike(dstrike != null ? dstrike.booleanValue() : false);
        }

        if (charProperties.get(RunProperties.OUTLINE) != null) {
            Boolean outline = (Boolean) charProperties.get(RunProperties.OUTLINE);
            w_rPr.set_outline(outline != null ? outline.booleanValue() : false);
        }

        if (charProperties.get(RunProperties.SHADOW) != null) {
            Boolean shadow = (Boolean) charProperties.get(RunProperties.SHADOW);
            w_rPr.set_shadow(shadow != null ? shadow.booleanValue() : false);
        }

        if (charProperties.get(RunProperties.EMBOSS) != null) {
            Boolean emboss = (Boolean) charProperties.get(RunProperties.EMBOSS);
            w_rPr.set_emboss(emboss != null ? emboss.booleanValue() : false);
        }

        if (charProperties.get(RunProperties.IMPRINT) != null) {
            Boolean imprint = (Boolean) charProperties.get(RunProperties.IMPRINT);
            w_rPr.set_imprint(imprint != null ? imprint.booleanValue() : false);
        }

        if (charProperties.get(RunProperties.SNAPTOGRID) != null) {
            Boolean snapToGrid = (Boolean) charProperties.get(RunProperties.SNAPTOGRID);
            w_rPr.set_snapToGrid(snapToGrid != null ? snapToGrid.booleanValue() : true);
        }

        if (charProperties.get(RunProperties.VANISH) != null) {
            Boolean vanish = (Boolean) charProperties.get(RunProperties.VANISH);
            w_rPr.set_vanish(vanish != null ? vanish.booleanValue() : false);
        }

        if (charProperties.get(RunProperties.COLOR) != null) {
            AutoableColor color = (AutoableColor) charProperties.get(RunProperties.COLOR);
            if (color == null) 
                color = AutoableColor.AUTO; 
                
            // An automatic colour is written as the shared AutoableColor.AUTO constant. Any other
            // colour is copied by RGB into a new AutoableColor, so the W_rPr does not keep the
            // model's own colour object.
            if (color.isAuto()) {
                w_rPr.set_color(AutoableColor.AUTO);
            } else {
                w_rPr.set_color(new AutoableColor(color.getRGB()));
            }
        }
        
        // Character Position 
        if (charProperties.get(RunProperties.SPACING) != null) {
            Integer spacing = (Integer) charProperties.get(RunProperties.SPACING);
            w_rPr.set_spacing(spacing != null ? spacing.intValue() : 0);
        }
        if (charProperties.get(RunProperties.W) != null) {
            Integer w = (Integer) charProperties.get(RunProperties.W);
            // Character scaling is written as the stored Integer, with 100 as the fallback value
            // when it is null.
            w_rPr.set_w(w != null ? w.intValue() : 100);
        }
        
        if (charProperties.get(RunProperties.KERN) != null) {
            Object o = charProperties.get(RunProperties.KERN);
            Long kern = o == null ? new Long(2) : o instanceof Long ? (Long) o : o instanceof Integer ? new Long((Integer)o):null;
            // Kern may be stored as a Long or as an Integer; either is widened to a Long and then
            // halved with integer division, so a stored 24 is written as 12 and a stored 25 also
            // becomes 12.
            w_rPr.set_kern(kern.longValue() / 2);
        }

        if (charProperties.get(RunProperties.POSITION) != null) {
            Integer position = (Integer) charProperties.get(RunProperties.POSITION);
            w_rPr.set_position(position != null ? position.intValue() : 0);
        }

        if (charProperties.get(RunProperties.SIZE) != null) {
            // The stored size is in half points and halved on export, so 21 becomes 10.5. When
            // SIZE is absent the default of 20 gives 10.
            w_rPr.set_sz(getFontSize(charProperties) / 2f);
        }

        if (charProperties.get(RunProperties.SIZE_CS) != null) {
            // The complex script size is halved the same way as the main size, but it is unboxed
            // directly and has no default of 20.
            w_rPr.set_sz_cs(((Integer) charProperties.get(RunProperties.SIZE_CS)).intValue() / 2f);
        }

        if (charProperties.get(RunProperties.HIGHTLIGHT) != null) {
            String hightlight = (String) charProperties.get(RunProperties.HIGHTLIGHT);
            // The highlight name is replaced by its position in W_rPr.HIGHLIGHT_NAMES. A name that
            // is not in that array gives -1, which is passed on unchanged as the highlight index.
            int index = getIndexOfString(hightlight == null ? "none" : hightlight, W_rPr.HIGHLIGHT_NAMES);
            w_rPr.set_highlight(index);
        }

        if (charProperties.get(RunProperties.UNDERLINE) != null) {
            // The UNDERLINE key is read twice, once for the underline type here and once for the
            // underline colour in the next block; both read the same Underline object.
            Underline underline = (Underline) charProperties.get(RunProperties.UNDERLINE);
            w_rPr.set_u(underline != null ? underline.type : 0);
        }

        // An automatic underline colour is written as the AUTO constant, any other is copied by
        // RGB into a new AutoableColor.
        if (charProperties.get(RunProperties.UNDERLINE) != null) {
            Underline underline = (Underline) charProperties.get(RunProperties.UNDERLINE);
            AutoableColor color = underline != null ? underline.color : AutoableColor.AUTO;

            if (color.isAuto()) {
                w_rPr.set_u_color(AutoableColor.AUTO);
            } else {
                w_rPr.set_u_color(new AutoableColor(color.getRGB()));
            }
        }

        if (charProperties.get(RunProperties.EFFECT) != null) {
            Integer effect = (Integer) charProperties.get(RunProperties.EFFECT);
            w_rPr.set_effect(effect != null ? effect.intValue() : 0);
        }

        // Bdr
        if (charProperties.get(RunProperties.BDR) != null) {
            // The run border goes through convertBorder into a new W_bdr. That helper divides the
            // stored size by 8, so a size of 12 is written as 1.5.
            W_bdr bdr = new W_bdr();
            Border border = (Border) charProperties.get(RunProperties.BDR);
            convertBorder(border == null ? new Border() : border, bdr); 
            w_rPr.set_bdr(bdr);
        }

        // SHADE.
        if (charProperties.get(RunProperties.SHADE) != null) {
            // A null shade is replaced by a Shade with style 0 and all three colours automatic
            // before conversion.
            Shade shade = (Shade) charProperties.get(RunProperties.SHADE);
            shade = shade == null ? new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO) : shade;
            w_rPr.set_shd(convertShade(shade));
        }

        // FitText
        if (charProperties.get(RunProperties.FITTEXT_ID) != null) {
            // Fit text id falls back to -1 and fit text width to 0; the two are written
            // independently, so either one can appear without the other.
            Integer fittext_id = (Integer) charProperties.get(RunProperties.FITTEXT_ID);
            w_rPr.set_fitText_id(fittext_id != null ? fittext_id.intValue() : -1);
        }

        if (charProperties.get(RunProperties.FITTEXT_VAL) != null) {
            Integer fittext_val = (Integer) charProperties.get(RunProperties.FITTEXT_VAL);
            w_rPr.set_fitText_val(fittext_val != null ? fittext_val.intValue() : 0);
        }
        

        // Vertical Alignment
        if (charProperties.get(RunProperties.VERT_ALIGN) != null) {
            // The vertical alignment Integer is written unchanged, with 0 as its fallback.
            Integer vAlign = (Integer) charProperties.get(RunProperties.VERT_ALIGN);
            w_rPr.set_vertAlign(vAlign != null ? vAlign.intValue() : 0);
        }


        // RTL
        if (charProperties.get(RunProperties.RTL) != null) {
            // Right-to-left is written from the stored Boolean, false being the fallback for null.
            Boolean rtl = (Boolean) charProperties.get(RunProperties.RTL);
            w_rPr.set_rtl(rtl != null ? rtl.booleanValue() : false);
        }
        

        // Emphasis 
        if (charProperties.get(RunProperties.EM) != null) {
            // The emphasis mark value is written as stored, with 0 as its fallback.
            Integer em = (Integer) charProperties.get(RunProperties.EM);
            w_rPr.set_em(em != null ? em.intValue() : 0);
        }

        charProperties.get(RunProperties.CR);
        
        // AML_annotation. 
        AnnotationProperties annotation = (AnnotationProperties) charProperties.get(RunProperties.ANNOTATION_PROP);
        if (annotation != null) {
            RunProperties rPrEdit = (RunProperties) annotation.get(AnnotationProperties.ORIGINAL);            
            if (rPrEdit != null) {  
                if (isFormatting(annotation)) {
                    AML_annotation aml_edit = makeAnnotation(new HPropFormatting(), annotation);
                    HRunPropContent editContent = new HRunPropContent();
                    editContent.rPr = convertRunProperties(propertiesPool, rPrEdit, xmlBuilder, true);
                    aml_edit.content = editContent;
                    w_rPr.set_annotation_formatting(aml_edit);
                }
            }

        }
                
        // Insertion and deletion marks are written only for run types 5 and 7; for any other run
        // type these annotations produce no output here.
        int type = charProperties.getRunType();
        if (type == 5 || type == 7) {
            AnnotationProperties ins = getInsertion(charProperties); 
            AnnotationProperties del = getDeletion(charProperties); 
            
            // With an insertion present, an HRunInsertion block with an empty HRunContent is set.
            // If a deletion is found as well, its HRunDeletion block is added as a run-level
            // element inside that content, nesting the deletion in the insertion.
            if (ins != null) {  
                AnnotationProperties ih = getInsertion(charProperties);
                AML_annotation insBlock = makeAnnotation(new HRunInsertion(), ih);
                insBlock.content = new HRunContent();
                if (del != null) {  
                    AnnotationProperties dh = getDeletion(charProperties);
                    AML_annotation delBlock = makeAnnotation(new HRunDeletion(), dh);
                    delBlock.content = new HRunContent();
                    ((HRunContent) insBlock.content).addRunLevelElement((IRunLevelElement) delBlock);
                }
                w_rPr.set_annotation_insertion(insBlock);
            } else if (del != null) {   
                AnnotationProperties dh = getDeletion(charProperties);
                w_rPr.set_annotation_deletion(makeAnnotation(new HRunDeletion(), dh));
            }
        }

        // The single font name given to set_font is chosen by FONT_LOCALE: 1 takes the far east
        // font, 2 the complex script font, -1 writes null, and 0, any other value or a missing
        // locale take the ascii font. For example locale 0 with only fareast set in RFonts gives
        // the fareast name through the ascii-to-fareast fallback.
        String rFontName = null;
        Integer fontLocale = (Integer) charProperties.get(RunProperties.FONT_LOCALE);
        if (fontLocale != null) {
            switch (fontLocale.intValue()) {
            case 1:
                rFontName = getFontNameFareast(propertiesPool, charProperties);
                break;
            case 2: {
                RFonts RFont;
                chrPropIndex = (Integer) charProperties.get(RunProperties.FONTS);
                if ((chrPropIndex != null)
                        && ((RFont = propertiesPool
                                .getRunFonts(chrPropIndex)) != null)
                        && (RFont.cs != null)) {
                    rFontName = RFont.cs;
                } else {
                    // When the run has no FONTS index, the pool has no entry for it, or the cs
                    // slot is null, the FontManager default font name is used.
                    rFontName = FontManager.getDefaultFontNameForWrite();
                }
                break;
            }
            case -1:
                rFontName = null;
                break;

            default: // treat to Western
            case 0:
                rFontName = getFontNameAscii(propertiesPool, charProperties);
                break;
            }
        } else {
            rFontName = getFontNameAscii(propertiesPool, charProperties);
        }
    
        w_rPr.set_font(rFontName);
        return w_rPr;
    }

    /**
     * return delete annotation
     * 
     * @param chp
     * @return
     */
    private static AnnotationProperties getDeletion(RunProperties chp) {
        // Returns the run's annotation only when its TYPE is exactly Word.Deletion, and null
        // otherwise. A non-null annotation must carry a TYPE string for the equals call.
        AnnotationProperties annotation = (AnnotationProperties) chp.get(RunProperties.ANNOTATION_PROP);
        if (annotation != null) {
            String type = (String) annotation.get(AnnotationProperties.TYPE);
            if (type.equals("Word.Deletion")) {
                return annotation;
            }
        }
        return null;
    }

    /**
     * return insert annotation
     * 
     * @param chp
     * @return
     */
    private static AnnotationProperties getInsertion(RunProperties chp) {
        // Returns the run's annotation only when its TYPE is exactly Word.Insertion, and null
        // otherwise; like getDeletion it needs a TYPE string on any annotation present.
        AnnotationProperties annotation = (AnnotationProperties) chp.get(RunProperties.ANNOTATION_PROP);
        if (annotation != null) {
            String type = (String) annotation.get(AnnotationProperties.TYPE);
            if (type.equals("Word.Insertion")) {
                return annotation;
            }
        }
        return null;
    }
    
    /**
     * return font size
     * 
     * @param chp CharProp object
     * @return font size
     */
    private static int getFontSize(RunProperties chp) {
        // Returns the stored size without scaling; the caller does the halving, so a stored 24
        // ends up written as 12.
        Integer size = (Integer) chp.get(RunProperties.SIZE);
        return size != null ? size.intValue() : 20;
    }

    /**
     * retrun if the text is bolded or not.
     * 
     * @param properties CharProp object
     * @return bold or not
     */
    private static boolean isBold(RunProperties properties) {
        // A missing BOLD value counts as not bold.
        boolean result = false;
        Boolean bold = (Boolean) properties.get(RunProperties.BOLD);
        result = bold != null ? bold.booleanValue() : false;
        return result;
    }

    /**
     * return whether font is ititalic or not.
     * 
     * @param properties
     *            CharProp object
     * @return whether is italic
     */
    private static boolean isItalic(RunProperties properties) {
        boolean result = false;
        Boolean italic = (Boolean) properties.get(RunProperties.ITALIC);
        result = italic != null ? italic.booleanValue() : false;
        return result;
    }

    private static String getFontNameFareast(PropertiesPool propertiesPool, RunProperties charProperties) {
        // Returns the far east font from the run's RFonts in the pool. The FontManager default
        // font name is returned instead when the run has no FONTS index, the pool has no RFonts
        // for it, or its fareast slot is null; the assignment inside the condition runs only after
        // the index check passes.
        String rFontName;
        Integer chrPropIndex = (Integer) charProperties.get(RunProperties.FONTS);
        RFonts RFont;
        if ((chrPropIndex != null)
                && ((RFont = propertiesPool
                        .getRunFonts(chrPropIndex)) != null)
                && (RFont.fareast != null)) {
            rFontName = RFont.fareast;
        } else {
            rFontName = FontManager.getDefaultFontNameForWrite();
        }
        return rFontName;
    }
    
    private static String getFontNameAscii(PropertiesPool propertiesPool, RunProperties charProperties) {
        // Prefers the ascii font and otherwise delegates to getFontNameFareast, so the result
        // falls through ascii, then far east, then the FontManager default.
        String rFontName;
        Integer chrPropIndex;
        RFonts RFont;
        chrPropIndex = (Integer) charProperties.get(RunProperties.FONTS);
        if ((chrPropIndex != null)
                && ((RFont = propertiesPool
                        .getRunFonts(chrPropIndex)) != null)
                && (RFont.ascii != null)) {
            rFontName = RFont.ascii;
        } else {
            rFontName = getFontNameFareast(propertiesPool, charProperties);
        }
        return rFontName;
    }

    /**
     * convert para props
     * 
     * @param propertiesPool
     * @param paraProperties
     * @param xmlBuilder
     * @param addingPStyle whether adding PStyle or not.
     * @return
     */
    public static W_pPr convertParagraphProperties(PropertiesPool propertiesPool, ParagraphProperties paraProperties, XmlModelBuilder xmlBuilder, boolean addingPStyle) {
        // Builds a W_pPr from paragraph properties. The paragraph's own run properties, referenced
        // by a pool index, are converted first into the nested rPr. The present keys are then
        // copied, with frame, list, border, shading and tab values expanded into their own
        // elements, and a Word.Formatting annotation is converted recursively on the original
        // paragraph properties.
        W_pPr w_pPr = new W_pPr();
        
        // Style
        if (addingPStyle) {
            Style nstyle = null;
            nstyle = propertiesPool.getStyle(paraProperties.getStyle(true));
            
            if (nstyle != null && xmlBuilder != null) {
                w_pPr.set_pStyle(xmlBuilder.handleStyle(propertiesPool, nstyle));
            }
        }
        
        int charIndex;
        // getRunProperties(true) returns a pool index, with -1 meaning the paragraph has none.
        charIndex = paraProperties.getRunProperties(true);
        if (charIndex != -1) {
            // addingPStyle is passed on as the run conversion's addingRstyle flag, so one switch
            // decides whether both the paragraph style and the style of the paragraph's run
            // properties are written.
            w_pPr.set_rPr(convertRunProperties(propertiesPool, propertiesPool.getRunProperties(charIndex), xmlBuilder, addingPStyle));
        }
        
        // Keep with Next. 
        if (paraProperties.get(ParagraphProperties.KEEP_NEXT) != null) {
            Boolean keepNext = (Boolean) paraProperties.get(ParagraphProperties.KEEP_NEXT);
            w_pPr.set_keepNext(keepNext != null ? keepNext.booleanValue() : false);
        }
        
        // Keep Lines. 
        if (paraProperties.get(ParagraphProperties.KEEP_LINES) != null) {
            Boolean keeplines = (Boolean) paraProperties.get(ParagraphProperties.KEEP_LINES);
            w_pPr.set_keepLines(keeplines != null ? keeplines.booleanValue() : false);
        }
        
        // Page Break before. 
        if (paraProperties.get(ParagraphProperties.PAGE_BREAK_BEFORE) != null) {
            Boolean pageBreakBefore = (Boolean) paraProperties.get(ParagraphProperties.PAGE_BREAK_BEFORE);
            w_pPr.set_pageBreakBefore(pageBreakBefore != null ? pageBreakBefore.booleanValue() : false);
        }
        
        /** 
         * Frame Properties. 
         *   W_framePr
         */
        if (paraProperties.get(ParagraphProperties.FRAME_PR) != null) {
            // Frame settings come from the FrameProperties object stored under FRAME_PR, not from
            // the pool. Each attribute is copied only when set, and lines is passed as the boxed
            // Integer.
            FrameProperties frame = (FrameProperties) paraProperties.get(ParagraphProperties.FRAME_PR);
            W_framePr w_framePr = new W_framePr();
            
            if (frame.get(FrameProperties.DROP_CAP) != null) {
                Integer drop_cap = frame.get(FrameProperties.DROP_CAP);
                w_framePr.set_drop_cap(drop_cap != null ? drop_cap.intValue() : 0);
            }
            
            Integer w = frame.get(FrameProperties.W);
            if (w != null) w_framePr.set_w(w);
            
            Integer h = frame.get(FrameProperties.H);
            if (h != null) w_framePr.set_h(h);
            
            Integer vspace = frame.get(FrameProperties.VSPACE);
            if (vspace != null) w_framePr.set_vspace(vspace);
            
            Integer hspace = frame.get(FrameProperties.HSPACE);
            if (hspace != null) w_framePr.set_hspace(hspace);
            
            if (frame.get(FrameProperties.WRAP) != null) {
                Integer wrap = frame.get(FrameProperties.WRAP);
                w_framePr.set_wrap(wrap != null ? wrap.intValue() : 0);
            }
            
            if (frame.get(FrameProperties.HANCHOR) != null) {
                Integer hanchor = frame.get(FrameProperties.HANCHOR);
                w_framePr.set_hanchor(hanchor != null ? hanchor.intValue() : 1);
            }
            
            if (frame.get(FrameProperties.VANCHOR) != null) {
                Integer vanchor = frame.get(FrameProperties.VANCHOR);
                w_framePr.set_vanchor(vanchor != null ? vanchor.intValue() : 1);
            }
            
            if (frame.get(FrameProperties.X_ALIGN) != null) {
                Integer x_align = frame.get(FrameProperties.X_ALIGN);
                w_framePr.set_x_align(x_align != null ? x_align.intValue() : 0);
            }
            
            if (frame.get(FrameProperties.X) != null) {
                Integer x = frame.get(FrameProperties.X);
                w_framePr.set_x(x != null ? x.intValue() : 0);
            }
            
            if (frame.get(FrameProperties.Y_ALIGN) != null) {
                Integer y_align = frame.get(FrameProperties.Y_ALIGN);
                w_framePr.set_y_align(y_align != null ? y_align.intValue() : 1);
            }
            
            if (frame.get(FrameProperties.Y) != null) {
                Integer y = frame.get(FrameProperties.Y);
                w_framePr.set_y(y != null ? y.intValue() : 0);
            }

            if (frame.get(FrameProperties.ANCHOR_LOCK) != null) {
                Boolean anchor_lock = frame.get(FrameProperties.ANCHOR_LOCK);
                w_framePr.set_anchor_lock(anchor_lock != null ? anchor_lock.booleanValue() : false);
            }
            
            if (frame.get(FrameProperties.LINES) != null) {
                Integer frlines = frame.get(FrameProperties.LINES);
                w_framePr.set_lines(frlines);
            }
            
            w_pPr.set_framePr(w_framePr);
        }

        
        /* Widow & Orphan Control. */
        if (paraProperties.get(ParagraphProperties.WIDOW_CONTROL) != null) {
            Boolean widowCtrl = (Boolean) paraProperties.get(ParagraphProperties.WIDOW_CONTROL);
            // Widow control is the one paragraph toggle in this group whose fallback for a null
            // value is true.
            w_pPr.set_widowControl(widowCtrl != null ? widowCtrl.booleanValue() : true);
        }

        /* Numbering defenition link. */
        Object obj = paraProperties.get(ParagraphProperties.LIST_PR);
        // List properties are stored inline under LIST_PR. The ilfo, level, level text and font
        // are each copied only when present.
        if (obj != null) {
            ListProperties listProps = (ListProperties) obj;
            W_listPr listPr = new W_listPr();
            
            Integer ilfo = listProps.get(ListProperties.ILFO);
            if (ilfo != null) {
                listPr.set_ilfo(ilfo);
            }
            
            Integer ilvl = listProps.get(ListProperties.ILVL);
            if (ilvl != null) {
                listPr.set_ilvl(ilvl);
            }
            
            String text = listProps.get(ListProperties.TEXT);
            if (text != null) {
                listPr.set_t(text);
            }
            
            String font = listProps.get(ListProperties.FONT);
            if (font != null) {
                listPr.set_font(font);
            }
            
            // The list carries one annotation, read four times under ANNOTATION_PROP and filtered
            // by TYPE into insertion, deletion, numbering change or formatting. Each TYPE check
            // calls equals directly, so the annotation must carry a TYPE string.
            obj = listProps.get(ListProperties.ANNOTATION_PROP);
            if (obj != null) {
                AnnotationProperties ins = (AnnotationProperties) obj;
                ins = ins == null || !((String) ins.get(AnnotationProperties.TYPE)).equals("Word.Insertion") ? null
                        : ins;

                AnnotationProperties del = listProps
                        .get(ListProperties.ANNOTATION_PROP);
		del = del == null || !((String) del.get(AnnotationProperties.TYPE)).equals("Word.Deletion") ? null
		: del;

                AnnotationProperties editNumbering = listProps
                        .get(ListProperties.ANNOTATION_PROP);
                editNumbering = editNumbering == null
                        || !((String) editNumbering.get(AnnotationProperties.TYPE)).equals("Word.Numbering") ? null
                        : editNumbering;

                AnnotationProperties edit = listProps
                        .get(ListProperties.ANNOTATION_PROP);
                edit = edit == null
                        || !isFormatting(edit) ? null
                        : edit;

                // The first match in the order insertion, deletion, numbering, formatting decides
                // the block. Insertion and deletion blocks go through setAnnotation, while
                // numbering and formatting blocks go through setAnnotationFormatting.
                if (ins != null) {
                    AML_annotation insBlock = makeAnnotation(new HPropInsertion(), ins);
                    if (insBlock != null) {
                        listPr.setAnnotation(insBlock);
                    }

                } else if (del != null) {
                    AML_annotation delBlock = makeAnnotation(new HPropDeletion(), del);
                    if (delBlock != null) {
                        listPr.setAnnotation(delBlock);
                    }

                } else if (editNumbering != null) {
                    AML_annotation numBlock = makeAnnotation(new HPropNumbering(), editNumbering);
                    if (numBlock != null) {
                        listPr.setAnnotationFormatting(numBlock);
                    }

                } else if (edit != null) {
                    AML_annotation editBlock = makeAnnotation(new HPropFormatting(), edit);
                    if (editBlock != null) {
                        listPr.setAnnotationFormatting(editBlock);
                    }
                }
            }

            w_pPr.set_listPr(listPr);
            
            if (xmlBuilder != null) {
                Integer ilfoValue = listProps.get(ListProperties.ILFO);
                if (ilfoValue != null) {
                    int ilfoIndex = ilfoValue.intValue();
                    // With a builder available, the document's list table under Lists.LISTs is
                    // searched for a List whose ILFO equals this paragraph's ilfo.
                    ArrayList list = (ArrayList) xmlBuilder.doc.getPropertiesPool().getLists().get(Lists.LISTs);
                    if (list != null) {
                        Iterator iter = list.iterator();
                        boolean fFound = false;
                        Integer ilfoindex;
                        while (iter.hasNext()) {
                            List aList = (List) iter.next();
                            ilfoindex = aList.get(List.ILFO);
                            if (ilfoindex != null) {
                                if (ilfoindex.intValue() == ilfoIndex) {
                                    fFound = true;
                                    break;
                                } 
                            }
                        }
                       
                        // The search result only decides whether a message is printed to standard
                        // error; it changes nothing in the W_pPr being built.
                        if (!fFound) {
                            System.err.println("들어오면 안될곳!");
                        }
                    }
                }
            }
        }
        
        /* Suppress line numbers. */
        if (paraProperties.get(ParagraphProperties.SUPRESS_LINE_NUMBERS) != null) {
            Boolean supressLineNumbers = (Boolean) paraProperties.get(ParagraphProperties.SUPRESS_LINE_NUMBERS);
            w_pPr.set_supressLineNumbers(supressLineNumbers != null ? supressLineNumbers.booleanValue() : false);
        }
        
        /* Borders. */
        if (paraProperties.get(ParagraphProperties.PARAGRAPH_BORDER) != null) {
            // The stored border is cast to ParaBorder and then handled through the Borders type.
            // Its side slots are 0 top, 1 left, 2 bottom and 3 right, as the conversion below uses
            // them.
            Borders b = (ParaBorder) paraProperties.get(ParagraphProperties.PARAGRAPH_BORDER);
            
            boolean hasBorderSide = false;
            if (b != null) {
                check_nonull: {
                    if (b == null && b != null) {
                        ParaBorder bStyle = new ParaBorder();
                        for (int i = 0; i < bStyle.borders.length; i++) {
                            bStyle.borders[i] = ((Borders) null).borders[i];
                        }
                        for (int i = 0; i < b.borders.length; i++) {
                            Border bi = b.borders[i]; 
                            if (bi != null) {
                                if (bi._style == 0) {
                                    bStyle.borders[i] = null;
                                } else {
                                    bStyle.borders[i] = bi;
                                }
                            }
                        }
                        b = bStyle;
                    }
                    // The labeled break leaves b intact as soon as any side is present. If all
                    // four sides are null, b is cleared and hasBorderSide stays false, so no pBdr is
                    // written.
                    for (int i = 0; i < b.borders.length; i++) {
                        if (b.borders[i] != null) {
                            hasBorderSide = true; 
                            break check_nonull;
                        }
                    }
                    b = null;
                }
            }
            if (hasBorderSide) {
                // Once any side exists, make*Border is called for all four sides and convertBorder
                // is handed each slot, including null ones, which it ignores. The page, table and
                // cell border code, by contrast, calls make*Border only for non-null slots.
                W_pBdr bdr = new W_pBdr();
                BorderSide top = bdr.makeTopBorder();
                convertBorder(b.borders[0], top);
                
                BorderSide left = bdr.makeLeftBorder();
                convertBorder(b.borders[1], left);
                BorderSide bottom = bdr.makeBottomBorder();
                convertBorder(b.borders[2], bottom);
                BorderSide right = bdr.makeRightBorder();
                convertBorder(b.borders[3], right);

                w_pPr.set_pBdr(bdr);
            }
        }
        
        /* Paragraph Shading. */
        if (paraProperties.get(ParagraphProperties.PARAGRAPH_SHADE) != null) {
            // A null shade is replaced by a Shade with style 0 and all colours automatic, the same
            // fallback used for runs and tables.
            Shade shade = (Shade) paraProperties.get(ParagraphProperties.PARAGRAPH_SHADE);
            if (shade == null) {
                shade = new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO);
            }
            w_pPr.set_shd(convertShade(shade));
        }

        /* Tab Stops */
        if (paraProperties.get(ParagraphProperties.TABS) != null) {
            Tabs tabs = (Tabs) paraProperties.get(ParagraphProperties.TABS);
            if (tabs == null) {
                tabs = null;
            }
            HTabVector l_tabs = new HTabVector();
            int tabcount = tabs.getTabCount();
            for (int i = 0; i < tabcount; i++) {
                Tab tab = tabs.getTab(i);
                
                // Each set tab stop becomes a W_tab with its position and alignment. The leader is
                // remapped: 0 to 3 pass through unchanged, 6 becomes 4, and 4, 5 or any other
                // value leave the leader unset, with a Debug.ASSERT report under Debug.DEBUG. A
                // stored leader of 6 is therefore written as 4.
                W_tab atab = new W_tab();
                atab.set_pos(tab.getPosition());
                atab.set_val(tab.getAlignment());
                
                // convert the leader value.
                switch (tab.getLeader()) {
                case 0: atab.set_leader(0); break;
                case 1: atab.set_leader(1); break;
                case 2: atab.set_leader(2); break;
                case 3: atab.set_leader(3); break;
                case 4: 
                    if (Debug.DEBUG) {
                        Debug.ASSERT(false, "filter model과 서로 맞지 않는 tab leader 값!!?? -> " + Tab.LEAD_STR[tab.getLeader()]);
                    }   
                    break;
                case 5: 
                    if (Debug.DEBUG) {
                        Debug.ASSERT(false, "filter model과 서로 맞지 않는 tab leader 값!!?? -> " + Tab.LEAD_STR[tab.getLeader()]);
                    }   
                    break;
                case 6: atab.set_leader(4); break;
                default: 
                    if (Debug.DEBUG) {
                        Debug.ASSERT(false, "들어갈 수 없는 값이 tab leader에 설정되었다.. -> " + tab.getLeader());
                    }
                }
                l_tabs.addElement(atab);
            }
            
            // Cleared tab positions are appended after the set tabs in the same HTabVector, so the
            // output lists every set tab first and then every cleared one.
            int clcount = tabs.getClearTabCount();
            for (int i = 0; i < clcount; i++) {
                Tab tab = tabs.getClearTab(i);
                W_tab atab = new W_tab();
                atab.set_pos(tab.getPosition());
                // A cleared tab is marked by the fixed value 6 instead of its alignment, and no
                // leader is set on it.
                atab.set_val(6);
                l_tabs.addElement(atab);
            }
            
            w_pPr.set_tabs(l_tabs);
        }
        
        // The hyphenation, line breaking and spacing toggles below each copy a present Boolean.
        // The fallbacks inside the branches are true for kinsoku, overflowPunct, adjustRightInd
        // and snapToGrid, and false for the others.
        if (paraProperties.get(ParagraphProperties.SUPRESS_AUTO_HYPENS) != null) {
            Boolean suppressAutoHyphens = (Boolean) paraProperties.get(ParagraphProperties.SUPRESS_AUTO_HYPENS);
            w_pPr.set_suppressAutoHyphens(suppressAutoHyphens != null ? suppressAutoHyphens.booleanValue() : false);
        }
        
        if (paraProperties.get(ParagraphProperties.KINSOKU) != null) {
            Boolean kinsoku = (Boolean) paraProperties.get(ParagraphProperties.KINSOKU);
            w_pPr.set_kinsoku(kinsoku != null ? kinsoku.booleanValue() : true);
        }
        
        if (paraProperties.get(ParagraphProperties.WORDWRAP) != null) {
            Boolean wordWrap = (Boolean) paraProperties.get(ParagraphProperties.WORDWRAP);
            w_pPr.set_wordWrap(wordWrap != null ? wordWrap.booleanValue() : false);
        }
        
        if (paraProperties.get(ParagraphProperties.OVERFLOW_PUNCT) != null) {
            Boolean overflowPunct = (Boolean) paraProperties.get(ParagraphProperties.OVERFLOW_PUNCT);
            w_pPr.set_overflowPunct(overflowPunct != null ? overflowPunct.booleanValue() : true);
        }
        
        if (paraProperties.get(ParagraphProperties.TOP_LINE_PUNCT) != null) {
            Boolean topLinePunct = (Boolean) paraProperties.get(ParagraphProperties.TOP_LINE_PUNCT);
            w_pPr.set_topLinePunct(topLinePunct != null ? topLinePunct.booleanValue() : false);
        }
        
        if (paraProperties.get(ParagraphProperties.AUTO_SPACE_DE) != null) {
            Boolean autoSpaceDE = (Boolean) paraProperties.get(ParagraphProperties.AUTO_SPACE_DE);
            w_pPr.set_autoSpaceDE(autoSpaceDE != null ? autoSpaceDE.booleanValue() : false);
        }
        

        if (paraProperties.get(ParagraphProperties.AUTO_SPACE_DN) != null) {
            Boolean autoSpaceDN = (Boolean) paraProperties.get(ParagraphProperties.AUTO_SPACE_DN);
            w_pPr.set_autoSpaceDN(autoSpaceDN != null ? autoSpaceDN.booleanValue() : false);
        }

        if (paraProperties.get(ParagraphProperties.ADJUST_RIGHT_IND) != null) {
            Boolean adjustRightInd = (Boolean) paraProperties.get(ParagraphProperties.ADJUST_RIGHT_IND);
            w_pPr.set_adjustRightInd(adjustRightInd != null ? adjustRightInd.booleanValue() : true);
        }

        if (paraProperties.get(ParagraphProperties.SNAP_TO_GRID) != null) {
            Boolean snapToGrid = (Boolean) paraProperties.get(ParagraphProperties.SNAP_TO_GRID);
            w_pPr.set_snapToGrid(snapToGrid != null ? snapToGrid.booleanValue() : true);
        }
        
        if (paraProperties.get(ParagraphProperties.SPACING_BEFORE) != null) {
            boolean before_autospacing = getBeforeAutospacing(paraProperties);
            Integer spacingBefore = (Integer) paraProperties.get(ParagraphProperties.SPACING_BEFORE);
            // The value combines the stored spacing with the SPACING_BEFORE_AUTO flag read by
            // getBeforeAutospacing, with 280 as the value chosen for autospacing without a stored
            // number. set_before receives 0 as its second argument.
            int value = before_autospacing && spacingBefore == null ? 280 : (spacingBefore != null ? spacingBefore.intValue() : 0);
            w_pPr.set_before(value, 0);
        }

        // The before-autospacing flag is written separately from the spacing value, so it can
        // appear with or without a before value.
        if (paraProperties.get(ParagraphProperties.SPACING_BEFORE_AUTO) != null) {
            w_pPr.set_before_autospacing(getBeforeAutospacing(paraProperties));
        }

        if (paraProperties.get(ParagraphProperties.SPACING_AFTER) != null) {
            boolean after_autospacing = getAfterAutospacing(paraProperties);
            Integer spacingAfter = (Integer) paraProperties.get(ParagraphProperties.SPACING_AFTER);
            // After spacing mirrors before spacing: 280 is the value chosen for autospacing
            // without a stored number, otherwise the stored value or 0, and set_after gets 0 as
            // its second argument.
            int value = after_autospacing && spacingAfter == null ? 280 : (spacingAfter != null ? spacingAfter.intValue() : 0);
            w_pPr.set_after(value, 0);
        }

        if (paraProperties.get(ParagraphProperties.SPACING_AFTER_AUTO) != null) {
            w_pPr.set_after_autospacing(getAfterAutospacing(paraProperties));
        }

        if (paraProperties.get(ParagraphProperties.SPACING_LINE) != null) {
            Integer line = (Integer) paraProperties.get(ParagraphProperties.SPACING_LINE);
            // Line spacing is written as its absolute value, so a stored -360 becomes 360 and a
            // stored 276 stays 276; the line rule is written on its own in the next block.
            w_pPr.set_line(line != null ? Math.abs(line.intValue()) : 240);
        }

        if (paraProperties.get(ParagraphProperties.LINE_RULE) != null) {
            Integer line_rule = (Integer) paraProperties.get(ParagraphProperties.LINE_RULE);
            // The line rule Integer is written unchanged, with 0 as the fallback for null.
            w_pPr.set_line_rule(line_rule == null? 0 : line_rule.intValue());
        }

        if (paraProperties.get(ParagraphProperties.LEFT) != null) {
            Integer left = (Integer) paraProperties.get(ParagraphProperties.LEFT);
            left = left == null ? null : left;
            // Integer.MIN_VALUE serves as a not-set marker: a null value maps to it and the setter
            // is skipped. A stored Integer.MIN_VALUE is skipped the same way, and the right indent
            // and first-line indent below use the same rule.
            int value = left != null ? left.intValue() : Integer.MIN_VALUE;
            if (value != Integer.MIN_VALUE) {
                w_pPr.set_left(value, 0);
            }
        }

        if (paraProperties.get(ParagraphProperties.RIGHT) != null) {
            Integer right = (Integer) paraProperties.get(ParagraphProperties.RIGHT);
            right = right == null ? null : right;
            int value = right != null ? right.intValue() : Integer.MIN_VALUE;
            if (value != Integer.MIN_VALUE) {
                w_pPr.set_right(value, 0);
            }
        }

        if (paraProperties.get(ParagraphProperties.FIRST_LINE) != null) {
            Integer first_line = (Integer) paraProperties.get(ParagraphProperties.FIRST_LINE);
            // set_left, set_right and set_first_line all receive 0 as their second argument.
            int value = first_line != null ? first_line.intValue() : Integer.MIN_VALUE;
            if (value != Integer.MIN_VALUE) {
                w_pPr.set_first_line(value, 0);
            }
        }
        
        if (paraProperties.get(ParagraphProperties.SUPRESS_OVERLAP) != null) {
            Boolean suppressOverlap = (Boolean) paraProperties.get(ParagraphProperties.SUPRESS_OVERLAP);
            w_pPr.set_suppressOverlap(suppressOverlap != null ? suppressOverlap.booleanValue() : true);
        }

        if (paraProperties.get(ParagraphProperties.ALIGN) != null) {
            Integer align = (Integer) paraProperties.get(ParagraphProperties.ALIGN);
            // Paragraph alignment is passed as the boxed Integer, with 3 as the fallback value
            // when it is null.
            align = align == null ? new Integer(3) : align;
            w_pPr.set_jc(align);
        }
        
        if (paraProperties.get(ParagraphProperties.TEXT_ALIGNMENT) != null) {
            Integer text_alignment = (Integer) paraProperties.get(ParagraphProperties.TEXT_ALIGNMENT);
            // Text alignment falls back to 4 when the stored value is null.
            w_pPr.set_textAlignment(text_alignment != null ? text_alignment.intValue() : 4);
        }
        
        if (paraProperties.get(ParagraphProperties.OUTLINE_LEVEL) != null) {
            Integer outlineLevel = (Integer) paraProperties.get(ParagraphProperties.OUTLINE_LEVEL);
            // Outline level falls back to -1 when the stored value is null.
            w_pPr.set_outlineLvl(outlineLevel != null ? outlineLevel.intValue() : -1);
        }
        
        // Conditional Table Style Formatting. 
        obj = paraProperties.get(ParagraphProperties.CNF_STYLE);
        // The conditional table style value is copied as the stored String, without parsing.
        if (obj != null) w_pPr.set_cnfStyle((String) obj);
        
        // Text Direction. 
        obj = paraProperties.get(ParagraphProperties.TEXT_DIRECTION);
        // Text direction must be stored as an Integer; it is unboxed and written unchanged.
        if (obj != null) w_pPr.set_textDirection(((Integer) obj).intValue());
        
        // Mirror indents. 
        paraProperties.get(ParagraphProperties.MIRROR_INDENTS);
        
        // Annotation. 
        AnnotationProperties annotation = (AnnotationProperties) paraProperties.get(ParagraphProperties.ANNOTATION_PROP);
        if (annotation != null) {
            ParagraphProperties pPrEdit = (ParagraphProperties) annotation.get(AnnotationProperties.ORIGINAL);            
            if (pPrEdit != null) {  
                if (isFormatting(annotation)) {
                    AML_annotation aml_edit = makeAnnotation(new HPropFormatting(), annotation);
                    HParaPropContent editContent = new HParaPropContent();
                    // The original paragraph properties are converted with addingPStyle forced to
                    // true, so the earlier paragraph style and its run style are both written into
                    // the formatting block.
                    editContent.pPr = convertParagraphProperties(propertiesPool, pPrEdit, xmlBuilder, true);
                    aml_edit.content = editContent;
                    w_pPr.set_annotation(aml_edit);
                }
            }
        }
        
        return w_pPr;
    }
    
    /**
     * tell if the paragraph has afterAutospacing. 
     * @param properties the paragraph properties. 
     * @return true if the paragraph has afterAutospacing. 
     */    
    private static boolean getAfterAutospacing(ParagraphProperties properties) {
        // A missing SPACING_AFTER_AUTO value counts as false.
        boolean result = false;
        
        Boolean after_autospacing = (Boolean) properties.get(ParagraphProperties.SPACING_AFTER_AUTO);
        result = after_autospacing != null ? after_autospacing.booleanValue() : false;
        
        return result;
    }
    
    /**
     * tell if the paragraph has beforeAutspacing. 
     * @param properties the paragraph properties. 
     * @return true if the paragraph has beforeAutspacing. 
     */    
    private static boolean getBeforeAutospacing(ParagraphProperties properties) {
        // A missing SPACING_BEFORE_AUTO value counts as false.
        boolean result = false;
        
        Boolean before_autospacing = (Boolean) properties.get(ParagraphProperties.SPACING_BEFORE_AUTO);
        result = before_autospacing != null ? before_autospacing.booleanValue() : false;
        
        return result;
    }

    /**
     * Convert table properties.
     */
    public static W_tblPr convertTableProperties(PropertiesPool propertiesPool, TableProperties tableProperties, XmlModelBuilder xmlBuilder, boolean addingTStyle) {
        // Builds a W_tblPr from table properties: style, floating position, overlap, direction,
        // banding, width, alignment, cell spacing, indent, borders, shading, layout, default cell
        // margins and look, then a formatting annotation by recursion on the original table
        // properties.
        W_tblPr tblPr = new W_tblPr();
        
        // Style
        if (addingTStyle) {
            Style nstyle = null;
            
            nstyle = propertiesPool.getStyle(tableProperties.getStyle(true));
            
            if (nstyle != null && xmlBuilder != null) {
                tblPr.set_tblStyle(xmlBuilder.handleStyle(propertiesPool, nstyle));
            }
        }
        
        // Table Positioning Properties. 
        if (tableProperties.get(TableProperties.TABLE_POSITIONING_PROP) != null) {
            // Positioning values are first gathered into a TablePosition, whose fromText slots are
            // filled here as 0 left, 1 top, 2 right and 3 bottom, and are then written out from
            // that object.
            TablePositioningProperties tpr = propertiesPool.getTablePositioningProperties((Integer) tableProperties.get(TableProperties.TABLE_POSITIONING_PROP));
            TablePosition tabpe = new TablePosition();
            
            Integer integer = (Integer) tpr.get(TablePositioningProperties.LEFT_FROM_TEXT);
            if (integer != null) tabpe.setFromText(0, integer.intValue());

            integer = (Integer) tpr.get(TablePositioningProperties.RIGHT_FROM_TEXT);
            if (integer != null) tabpe.setFromText(2, integer.intValue());
            
            integer = (Integer) tpr.get(TablePositioningProperties.TOP_FROM_TEXT);
            if (integer != null) tabpe.setFromText(1, integer.intValue());
            
            integer = (Integer) tpr.get(TablePositioningProperties.BOTTOM_FROM_TEXT);
            if (integer != null) tabpe.setFromText(3, integer.intValue());
            
            integer = (Integer) tpr.get(TablePositioningProperties.VANCHOR_VALUE);
            if (integer != null) tabpe._vAnchor = integer.intValue();
            
            integer = (Integer) tpr.get(TablePositioningProperties.HANCHOR_VALUE);
            if (integer != null) tabpe._hAnchor = integer.intValue();
            
            integer = (Integer) tpr.get(TablePositioningProperties.TBLP_X);
            if (integer != null) {
                // Setting an explicit X resets the X spec to -1, but a TBLP_X_SPEC read afterwards
                // overrides it; when both keys exist, _posXSpec ends up as the stored spec while
                // _posX keeps the stored X. The Y values follow the same order.
                tabpe._posX = integer.intValue() ;
                tabpe._posXSpec = -1;
            }
            
            integer = (Integer) tpr.get(TablePositioningProperties.TBLP_X_SPEC);
            if (integer != null) tabpe._posXSpec = integer.intValue();
            
            integer = (Integer) tpr.get(TablePositioningProperties.TBLP_Y);
            if (integer != null) {
                tabpe._posY = integer.intValue() ;
                tabpe._posYSpec = -1;
            }
            
            integer = (Integer) tpr.get(TablePositioningProperties.TBLP_Y_SPEC);
            if (integer != null) tabpe._posYSpec = integer.intValue();
            
            // All four distances from text are written from their TablePosition slots, including
            // slots that no key filled, which then carry the TablePosition default.
            tblPr.set_tblpPr_topFromText(tabpe.getFromText(1));
            tblPr.set_tblpPr_bottomFromText(tabpe.getFromText(3));
            tblPr.set_tblpPr_leftFromText(tabpe.getFromText(0));
            tblPr.set_tblpPr_rightFromText(tabpe.getFromText(2));
            
            // Horizontal anchor: 0 is written as 1, unknown values as -1.
            int anchor = tabpe._hAnchor;
            switch(anchor) {
            case 0:
                anchor = 1;
                break;
            case 1:
            case 2:
            case 3:
                break;
            default:
                if (Debug.DEBUG) {
                    Debug.ASSERT(false, "invalid tabpe position horizontal anchor : " + tabpe._hAnchor);
                }
                anchor = -1;
            }
            tblPr.set_tblpPr_horzAnchor(anchor);
            
            // Vertical anchor: unknown values are written as -1.
            anchor = tabpe._vAnchor;
            switch(anchor) {
            case 0:
            case 1:
            case 2:
            case 3:
                break; // valid.
            default:
                if (Debug.DEBUG) {
                    Debug.ASSERT(false, "invalid tabpe position vertical anchor : " + tabpe._vAnchor);
                }
                anchor = -1;
            }
            tblPr.set_tblpPr_vertAnchor(anchor);
            
            // isPosXSpecified decides between an absolute X and a named spec. Only specs 0 to 4
            // are written, so any other spec value writes no horizontal position at all.
            if (!tabpe.isPosXSpecified()) {
                int posXSpec = tabpe._posXSpec;
                switch(tabpe._posXSpec) {
                case 0:       
                case 1:       
                case 2:         
                case 3:      
                case 4:
                    tblPr.set_tblpPr_tblpXSpec(posXSpec);
                    break;
                default: 
                    break;
                }
            } else {
                tblPr.set_tblpPr_tblpX(tabpe._posX);
            }
            
            // Vertical specs accept 0 to 5, one more than the horizontal specs; any other value
            // writes no vertical position.
            if (!tabpe.isPosYSpecified()) {
                int posYSpec = tabpe._posYSpec;
                switch(posYSpec) {
                case 0:        
                case 1:        
                case 2:         
                case 3:    
                case 4:     
                case 5:
                    tblPr.set_tblpPr_tblpYSpec(posYSpec);
                    break;
                default: 
                    break;
                }
            } else {
                tblPr.set_tblpPr_tblpY(tabpe._posY);
            }
        }
        
        // Overlap. 
        if (tableProperties.get(TableProperties.OVERLAP) != null) {
            Integer overlap = (Integer) tableProperties.get(TableProperties.OVERLAP);
            // Overlap is written as the stored Integer, with 0 as the fallback for null.
            tblPr.set_tblOverlap(overlap != null ? overlap.intValue() : 0);
        }
        
        // Bi Directional Visual. 
        if (tableProperties.get(TableProperties.BIDI_VISUAL) != null) {
            Boolean bidiVisual = (Boolean) tableProperties.get(TableProperties.BIDI_VISUAL);
            tblPr.set_bidiVisual(bidiVisual != null ? bidiVisual.booleanValue() : false);
        }
        
        // Row Banding Size. 
        if (tableProperties.get(TableProperties.ROW_BAND) != null) {
            Integer rowBand = (Integer) tableProperties.get(TableProperties.ROW_BAND);
            // Row and column band sizes are written as stored, each with 0 as its fallback for
            // null.
            tblPr.set_tblStyleRowBandSize(rowBand != null ? rowBand.intValue() : 0);
        }
        
        // Column Banding Size. 
        if (tableProperties.get(TableProperties.COL_BAND) != null) {
            Integer colBand = (Integer) tableProperties.get(TableProperties.COL_BAND);
            tblPr.set_tblStyleColBandSize(colBand != null ? colBand.intValue() : 0);
        }
        
        // Table Width. 
        if (tableProperties.get(TableProperties.TBLW) != null) {
            // A null width is replaced by a default TableWidth; type and value are then written as
            // separate attributes.
            TableWidth tableW = (TableWidth) tableProperties.get(TableProperties.TBLW);
            tableW = tableW == null ? new TableWidth() : tableW;
            tblPr.set_tblW_type(tableW.getType());
            tblPr.set_tblW_w(tableW.getValue());
        }
        
        // Table Alignment. 
        if (tableProperties.get(TableProperties.ALIGN) != null) {
            Integer align = (Integer) tableProperties.get(TableProperties.ALIGN);
            tblPr.set_jc(align != null ? align.intValue() : 0);
        }
        
        // Default Cell Spacing. 
        if (tableProperties.get(TableProperties.TBL_CELL_CPACING) != null) {
            TableWidth cellSpace = (TableWidth) tableProperties.get(TableProperties.TBL_CELL_CPACING);
            cellSpace = cellSpace == null ? new TableWidth(0) : cellSpace;
            // The cell spacing value is doubled before it is written, so a stored 54 becomes 108;
            // a null value is replaced by TableWidth(0), giving 0.
            tblPr.set_tblCellSpacing_w(cellSpace.getValue() * 2);
            tblPr.set_tblCellSpacing_type(cellSpace.getType());
        }
        
        // Table Indent from the leading margin. 
        if (tableProperties.get(TableProperties.INDENT) != null) {
            TableWidth indent = (TableWidth) tableProperties.get(TableProperties.INDENT);
            // The indent is unwrapped without a null fallback, so the INDENT key must hold a
            // TableWidth.
            tblPr.set_tblInd_w(indent.getValue());
            tblPr.set_tblInd_type(indent.getType());
        }
        
        // Borders. 
        W_tblBorders tableBorders = new W_tblBorders();
        // Border slots are 0 top, 1 left, 2 bottom, 3 right, 4 inside horizontal and 5 inside
        // vertical, converted in the order top, left, right, bottom, inside horizontal, inside
        // vertical. Each side element is created only for a non-null slot.
        TableBorder border = (TableBorder) tableProperties.get(TableProperties.TBL_BORDERS);
        if (border != null) {
            Border b;
            b = border.getBorder(0);
            if (b != null) {
                convertBorder(b, tableBorders.makeTopBorder());
            }
            
            b = border.getBorder(1);
            if (b != null) {
                convertBorder(b, tableBorders.makeLeftBorder());
            }
            
            b = border.getBorder(3);
            if (b != null) {
                convertBorder(b, tableBorders.makeRightBorder());
            }
            
            b = border.getBorder(2);
            if (b != null) {
                convertBorder(b, tableBorders.makeBottomBorder());
            }
            
            b = border.getBorder(4);
            if (b != null) {
                convertBorder(b, tableBorders.makeInsideHBorder());
            }
            
            b = border.getBorder(5);
            if (b != null) {
                convertBorder(b, tableBorders.makeInsideVBorder());
            }
            
            // The borders element is attached whenever a TableBorder exists, even when every slot
            // is null and it has no sides.
            tblPr.set_tblBorders(tableBorders);
        }
        
        // Shading. 
        if (tableProperties.get(TableProperties.SHADE) != null) {
            Shade shade = (Shade) tableProperties.get(TableProperties.SHADE);
            shade = shade == null ? new Shade(0, AutoableColor.AUTO, AutoableColor.AUTO, AutoableColor.AUTO) : shade;
            tblPr.set_shd(convertShade(shade));
        }
        
        // Table Layout.
        Integer ftsLayout = (Integer) tableProperties.get(TableProperties.LAYOUT);
        // Layout is written as the stored Integer and is omitted when missing.
        if (ftsLayout != null) {
            tblPr.set_tblLayout(ftsLayout.intValue());
        }   
        
        // Default Cell Margins. 
        Margins ftsMargins = (Margins) tableProperties.get(TableProperties.MARGINS);
        if (ftsMargins != null) {
            // Default cell margins set the width and the type of each side independently: the
            // Defined flag controls the width and the TypeDefined flag controls the type. The
            // variables isTopDefined and isTopTypeDefined are reused for bottom, left and right in
            // turn, and the side indexes passed to the helpers are 0 top, 1 left, 2 bottom and 3
            // right.
            W_tblCellMar w_ftsMargin = new W_tblCellMar();
           
            boolean isTopDefined;
            boolean isTopTypeDefined;
            
            isTopDefined = ftsMargins.isTopDefined();
            isTopTypeDefined = ftsMargins.isTopTypeDefined();
            
            if (isTopDefined) {
                int margin = getTableMarginSize(tableProperties, 0);
                w_ftsMargin.top.set_w(margin);
            }
            
            if (isTopTypeDefined) {
                int marginType = getTableMarginType(tableProperties, 0);
                w_ftsMargin.top.set_type(marginType);
            }
            
            isTopDefined = ftsMargins.isBottomDefined();
            isTopTypeDefined = ftsMargins.isBottomTypeDefined();
            
            if (isTopDefined) {
                int margin = getTableMarginSize(tableProperties, 2);
                w_ftsMargin.bottom.set_w(margin);
            }
            
            if (isTopTypeDefined) {
                int marginType = getTableMarginType(tableProperties, 2);
                w_ftsMargin.bottom.set_type(marginType);
            }
            
            isTopDefined = ftsMargins.isLeftDefined();
            isTopTypeDefined = ftsMargins.isLeftTypeDefined();
            if (isTopDefined) {
                int margin = getTableMarginSize(tableProperties, 1);
                w_ftsMargin.left.set_w(margin);
            }

            if (isTopTypeDefined) {
                int marginType = getTableMarginType(tableProperties, 1);
                w_ftsMargin.left.set_type(marginType);
            }

            isTopDefined = ftsMargins.isRightDefined();
            isTopTypeDefined = ftsMargins.isRightTypeDefined();
            
            if (isTopDefined) {
                int margin = getTableMarginSize(tableProperties, 3);
                w_ftsMargin.right.set_w(margin);
            }
           
            if (isTopTypeDefined) {
                int marginType = getTableMarginType(tableProperties, 3);
                w_ftsMargin.right.set_type(marginType);
            }
            tblPr.set_tblCellMar(w_ftsMargin);
        }

        // Table Style Conditional Formatting.
        Object obj = tableProperties.get(TableProperties.LOOK);
        // The table look is parsed from a hexadecimal string into a long, so the stored string
        // must be valid hex or Long.parseLong throws a NumberFormatException.
        if (obj != null) tblPr.set_tblLook(Long.parseLong(obj == null ? "000001E0" : (String) obj, 16));
        
        // Annotation. 
        AnnotationProperties annotation = (AnnotationProperties) tableProperties.get(TableProperties.ANNOTATION_PROP);
        if (annotation != null) {
            TableProperties tPrEdit = (TableProperties) annotation.get(AnnotationProperties.ORIGINAL);            
            if (tPrEdit != null) {  
                if (isFormatting(annotation)) {
                    AML_annotation aml_edit = makeAnnotation(new HPropFormatting(), annotation);
                    HTablePropContent editContent = new HTablePropContent();
                    // The original table properties are converted with addingTStyle forced to
                    // true, so the earlier table style is written into the formatting block.
                    editContent.tblPr = convertTableProperties(propertiesPool, tPrEdit, xmlBuilder, true);
                    aml_edit.content = editContent;
                    tblPr.set_annotation(aml_edit);
                }
            }
        }
        
        return tblPr;
    }

    /**
     * Returns the margin type of a side (0 top, 1 left, 2 bottom, 3 right).
     */
    private static int getTableMarginType(TableProperties tableProperties, int type) {
        // Returns margins.types for the side index 0 to 3. Missing margins or any other index give
        // 0.
        Margins margins = (Margins) tableProperties.get(TableProperties.MARGINS);
        
        if (margins != null) {
            if (type == 0) {
                return margins.types[0];
            } else if (type == 2) {
                return margins.types[2];
            } else if (type == 1) {
                return margins.types[1];
            } else if (type == 3) {
                return margins.types[3];
            }
        } 
        return 0;
    }

    /**
     * Returns the margin size of a side (0 top, 1 left, 2 bottom, 3 right).
     */
    private static int getTableMarginSize(TableProperties tableProperties, int type) {
        // Maps the side index to the matching getter, 0 top, 1 left, 2 bottom and 3 right. Missing
        // margins or any other index give 0.
        Margins margins = (Margins) tableProperties.get(TableProperties.MARGINS);
        int result = 0;
        if (margins != null) {
            if (type == 0) {
                result = margins.getTop();
            } else if (type == 2) {
                result = margins.getBottom();
            } else if (type == 1) {
                result = margins.getLeft();
            } else if (type == 3) {
                result = margins.getRight();
            }
        }
        return result;
    }

    /**
     * Convert table grid properties.
     */
    public static W_tblGrid convertTableGridProperties(PropertiesPool propertiesPool, 
            TableProperties tableProperties, XmlModelBuilder xmlBuilder) {
        // Builds the table grid element from the stored column widths, plus a formatting
        // annotation built from the grid of the original table properties.
        W_tblGrid tblGrid = new W_tblGrid();
        
        if (tableProperties.get(TableProperties.GRID) != null) {
            TblGrid grid = (TblGrid) tableProperties.get(TableProperties.GRID);
            grid = grid == null ? null : grid;
            // The grid widths are copied into a new array before they are handed to W_tblGrid, so
            // later changes to that array do not reach the model's TblGrid.
            int[] glist = new int [grid.grids.length];
            System.arraycopy(grid.grids, 0, glist, 0, grid.grids.length);
            tblGrid.setTableGrid(glist);
        }   
        
        // Annotation. 
        AnnotationProperties annotation = (AnnotationProperties) tableProperties.get(TableProperties.ANNOTATION_PROP);
        if (annotation != null) {
            TableProperties gridEdit = (TableProperties) annotation.get(AnnotationProperties.ORIGINAL);            
            if (gridEdit != null) {  
                if (isFormatting(annotation)) {
                    AML_annotation aml_edit = makeAnnotation(new HPropFormatting(), annotation);
                    HTableGridPropContent editContent = new HTableGridPropContent();
                    // The original is converted with this same grid method, so the formatting
                    // block holds only the earlier grid and not the other table properties.
                    editContent.tblGrid = convertTableGridProperties(propertiesPool, gridEdit, xmlBuilder);
                    aml_edit.content = editContent;
                    tblGrid.set_annotation(aml_edit);
                }
            }
        }
    
        
        return tblGrid;
    }

    /**
     * Convert row properties.
     */
    public static W_trPr convertRowProperties(PropertiesPool pool, 
            TableRowProperties rowProperties) {
        // Builds a W_trPr from row properties. Most keys are copied when present, and insertion,
        // deletion and formatting annotations become their own blocks at the end.
        W_trPr w_trPr = new W_trPr();
        
        // XHTML Division Identifier. 
        if (rowProperties.get(TableRowProperties.DIV_ID) != null) {
            Integer divId = (Integer) rowProperties.get(TableRowProperties.DIV_ID);
            w_trPr.set_divId(divId != null ? divId.intValue() : 0);
        }
        
        // Customize Grid Columns Before First Column in Row. 
        if (rowProperties.get(TableRowProperties.GRID_BEFORE) != null) {
            // Grid-before and grid-after counts are written as stored, each with 0 as its
            // fallback.
            Integer gridBefore = (Integer) rowProperties.get(TableRowProperties.GRID_BEFORE);
            w_trPr.set_gridBefore(gridBefore != null ? gridBefore.intValue() : 0);
        }
        
        // 'Customize Grid Columns After' Before First Column in Row. 
        if (rowProperties.get(TableRowProperties.GRID_AFTER) != null) {
            Integer gridAfter = (Integer) rowProperties.get(TableRowProperties.GRID_AFTER);
            w_trPr.set_gridAfter(gridAfter != null ? gridAfter.intValue() : 0);
        }
        
        // Preferred Columns Space Before First Column in Row. 
        if (rowProperties.get(TableRowProperties.W_BEFORE) != null) {
            TableWidth wBefore = (TableWidth) rowProperties.get(TableRowProperties.W_BEFORE);
            // A null width is replaced by a default TableWidth, and its type and value are copied
            // into a new W_wBefore; the width after the row is handled the same way.
            wBefore = wBefore == null ? new TableWidth() : wBefore;
            
            W_wBefore w_wBefore = new W_wBefore();
            w_wBefore.set_type(wBefore.getType());
            w_wBefore.set_w(wBefore.getValue());
            w_trPr.set_wBefore(w_wBefore);
        }
        
        // 'Preferred Columns Space' After First After in Row. 
        if (rowProperties.get(TableRowProperties.W_AFTER) != null) {
            TableWidth wAfter = (TableWidth) rowProperties.get(TableRowProperties.W_AFTER);
            wAfter = wAfter == null ? new TableWidth() : wAfter;
            W_wAfter w_wAfter = new W_wAfter();
            w_wAfter.set_type(wAfter.getType());
            w_wAfter.set_w(wAfter.getValue());
            w_trPr.set_wAfter(w_wAfter);
        }

        // Can't split. 
        if (rowProperties.get(TableRowProperties.CANT_SPLIT) != null) {
            Boolean cantSplit = (Boolean) rowProperties.get(TableRowProperties.CANT_SPLIT);
            w_trPr.set_cantSplit(cantSplit != null ? cantSplit.booleanValue() : false);
        }
        
        // Table Row Heights. 
        Object obj = rowProperties.get(TableRowProperties.HEIGHT);
        if (obj != null) {
            RowHeight rowHeight = (RowHeight) obj;
            
            // RowHeight holds the rule and the height as separate optional values, so either one
            // can be written without the other.
            Integer rule = (Integer) rowHeight.rule;
            if (rule != null) w_trPr.set_trHeight_h_rule(rule);
            
            Integer height = (Integer) rowHeight.height;
            if (height != null) w_trPr.set_trHeight_val(height);
        }
        
        // Conditional Table Row. 
        obj = rowProperties.get(TableRowProperties.CNF_STYLE);
        // The row's conditional table style value is copied as the stored String.
        if (obj != null) w_trPr.set_cnfStyle((String) obj);
        
        // Header. 
        if (rowProperties.get(TableRowProperties.TABLE_HEADER) != null) {
            Boolean header = (Boolean) rowProperties.get(TableRowProperties.TABLE_HEADER);
            w_trPr.set_tblHeader(header != null ? header.booleanValue() : false);
        }

        // Annotation. 
        AnnotationProperties edit;
        // Row insertion and deletion marks are written as HRunInsertion and HRunDeletion blocks
        // with no content. The same ANNOTATION_PROP is tested against each TYPE, so at most one of
        // the two matches.
        edit = (AnnotationProperties) rowProperties.get(TableRowProperties.ANNOTATION_PROP);
        edit = edit == null || !((String) edit.get(AnnotationProperties.TYPE)).equals("Word.Insertion") ? null : edit;
        if (edit != null) {
            AnnotationProperties rIns = edit;
            AML_annotation insBlock = makeAnnotation(new HRunInsertion(), rIns);
            w_trPr.set_annotation_insertion(insBlock);
        }
        
        edit = (AnnotationProperties) rowProperties.get(TableRowProperties.ANNOTATION_PROP);
        edit = edit == null || !((String) edit.get(AnnotationProperties.TYPE)).equals("Word.Deletion") ? null : edit;
        if (edit != null) {
            AnnotationProperties rDel = edit;
            AML_annotation delBlock = makeAnnotation(new HRunDeletion(), rDel);
            w_trPr.set_annotation_deletion(delBlock);
        }
                    
        AnnotationProperties annotation = (AnnotationProperties) rowProperties.get(TableRowProperties.ANNOTATION_PROP);
        if (annotation != null) {
            TableRowProperties rPrEdit = (TableRowProperties) annotation.get(AnnotationProperties.ORIGINAL);            
            if (rPrEdit != null) {  
                if (isFormatting(annotation)) {
                    AML_annotation aml_edit = makeAnnotation(new HPropFormatting(), annotation);
                    HTblRowPropContent editContent = new HTblRowPropContent();
                    // The original row properties are converted by calling this method again, and
                    // the result is set through set_annotationFormatting.
                    editContent.trPr = convertRowProperties(pool, rPrEdit);
                    aml_edit.content = editContent;
                    w_trPr.set_annotationFormatting(aml_edit);
                }
            }
        }
        
        return w_trPr;
    }

    /**
     * convert cell properties
     */
    public static W_tcPr convertCellProperties(PropertiesPool pool, TableCellProperties cellProperties) {
        // Builds a W_tcPr from cell properties: width, span, horizontal and vertical merge,
        // borders, shading, margins, text flow, fit, wrapping, alignment and conditional style,
        // then a formatting annotation built from the original cell properties.
        W_tcPr w_tcPr = new W_tcPr();
        
        // Preferred Table Cell Width. 
        Object obj = cellProperties.get(TableCellProperties.TCW);
        if (obj != null) {
            TableWidth tcw = (TableWidth) obj;
            // Cell width is read through get_value and get_type, and unlike table widths it has no
            // null fallback.
            w_tcPr.set_tcW_w(tcw.get_value());
            w_tcPr.set_tcW_type(tcw.get_type());
        }
        
        // Table Cell Horizontal Span. 
        obj = cellProperties.get(TableCellProperties.GRID_SPAN);
        if (obj != null) {
            // Grid span and horizontal merge are written as the boxed Integers stored under their
            // keys.
            w_tcPr.set_gridSpan((Integer) obj);
        }
        
        // Horizontally Merged Cell. 
        obj = cellProperties.get(TableCellProperties.HMERGE);
        if (obj != null) {
            w_tcPr.set_hmerge((Integer) obj);
        }
        
        // Vertically Merged Cell. 
        TableCellProperties.Vmerge vmerge = 
            (TableCellProperties.Vmerge) cellProperties.get(TableCellProperties.VMERGE);
        if (vmerge != null) {
            // Continue is written as 2 and Restart as 1. None writes nothing, and any other value
            // is reported through Debug.ASSERT under Debug.DEBUG and also writes nothing.
            if (vmerge == TableCellProperties.Vmerge.Continue) {
                w_tcPr.set_vmerge(2);    
            } else if (vmerge == TableCellProperties.Vmerge.Restart) {
                w_tcPr.set_vmerge(1);
            } else if (vmerge == TableCellProperties.Vmerge.None) {
                // nothing occurs
            } else {
                if (Debug.DEBUG) {
                    Debug.ASSERT(false, "Invalid merge value : " + vmerge, true);
                }
            }
        }
        
        // Table Cell Borders. 
        W_tcBorders tcBorders = new W_tcBorders();
        // Cell border slots run 0 to 7: top, left, bottom, right, inside horizontal, inside
        // vertical, then the two diagonals. They are converted in the order top, bottom, left,
        // right, inside horizontal, inside vertical, diagonals.
        TableCellBorder border = (TableCellBorder) cellProperties.get(TableCellProperties.TC_BORDERS);
        if (border != null) {
            Border b;
            b = border.getBorder(0);
            if (b != null) {
                convertBorder(b, tcBorders.makeTopBorder());
            }
            
            b = border.getBorder(2);
            if (b != null) {
                convertBorder(b, tcBorders.makeBottomBorder());
            }
            
            b = border.getBorder(1);
            if (b != null) {
                convertBorder(b, tcBorders.makeLeftBorder());
            }
            
            b = border.getBorder(3);
            if (b != null) {
                convertBorder(b, tcBorders.makeRightBorder());
            }
            
            b = border.getBorder(4);
            if (b != null) {
                convertBorder(b, tcBorders.makeInsideHBorder());
            }
            
            b = border.getBorder(5);
            if (b != null) {
                convertBorder(b, tcBorders.makeInsideVBorder());
            }
            
            // Slot 6 holds the top-left to bottom-right diagonal and slot 7 the top-right to
            // bottom-left one.
            b = border.getBorder(6);
            if (b != null) {
                convertBorder(b, tcBorders.makeTl2brBorder());
            }
            
            b = border.getBorder(7);
            if (b != null) {
                convertBorder(b, tcBorders.makeTr2blBorder());
            }
            // The border element is attached whenever a TableCellBorder exists, even when all
            // eight slots are null.
            w_tcPr.set_cellBorder(tcBorders);
        }
        
        // Table Cell Shading. 
        obj = cellProperties.get(TableCellProperties.SHADE);
        if (obj != null) {
            // Cell shading has no fallback; the stored Shade is converted directly.
            w_tcPr.set_shd(convertShade(((Shade) obj)));
        }
        
        // Table Cell Marigins. 
        Margins margins = (Margins) cellProperties.get(TableCellProperties.MARGINS);
        if (margins != null) {
            // Cell margins follow the same per-side rule as the table's default margins, with the
            // width controlled by the Defined flag and the type by the TypeDefined flag, and side
            // indexes 0 top, 1 left, 2 bottom, 3 right.
            W_tcMar w_marginStyle = new W_tcMar();
           
            boolean isTopDefined;
            boolean isTopTypeDefined;
            
            isTopDefined = margins.isTopDefined();
            isTopTypeDefined = margins.isTopTypeDefined();
            
            if (isTopDefined) {
                int margin = getCellMarginSize(cellProperties, 0);
                w_marginStyle.top.set_w(margin);
            }
            
            if (isTopTypeDefined) {
                int marginType = getCellMarginType(cellProperties, 0);
                w_marginStyle.top.set_type(marginType);
            }
            
            isTopDefined = margins.isBottomDefined();
            isTopTypeDefined = margins.isBottomTypeDefined();
            
            if (isTopDefined) {
                int margin = getCellMarginSize(cellProperties, 2);
                w_marginStyle.bottom.set_w(margin);
            }
            
            if (isTopTypeDefined) {
                int marginType = getCellMarginType(cellProperties, 2);
                w_marginStyle.bottom.set_type(marginType);
            }
            
            isTopDefined = margins.isLeftDefined();
            isTopTypeDefined = margins.isLeftTypeDefined();
            if (isTopDefined) {
                int margin = getCellMarginSize(cellProperties, 1);
                w_marginStyle.left.set_w(margin);
            }

            if (isTopTypeDefined) {
                int marginType = getCellMarginType(cellProperties, 1);
                w_marginStyle.left.set_type(marginType);
            }

            isTopDefined = margins.isRightDefined();
            isTopTypeDefined = margins.isRightTypeDefined();
            
            if (isTopDefined) {
                int margin = getCellMarginSize(cellProperties, 3);
                w_marginStyle.right.set_w(margin);
            }
           
            if (isTopTypeDefined) {
                int marginType = getCellMarginType(cellProperties, 3);
                w_marginStyle.right.set_type(marginType);
            }
            
            w_tcPr.set_tcMar(w_marginStyle);
        }
        
        // Table Cell Text Flow. 
        if (cellProperties.get(TableCellProperties.TEXT_FLOW) != null) {
            Integer textFlow = (Integer) cellProperties.get(TableCellProperties.TEXT_FLOW);
            // A null text flow is replaced by 0, and the value is passed to the W_textFlow
            // constructor instead of set_val.
            textFlow = textFlow == null ? new Integer(0) : textFlow;
            W_textFlow w_textFlow = new W_textFlow(textFlow.intValue());
            w_tcPr.set_textFlow(w_textFlow);
        }
        
        // Table Cell Fit Text. 
        if (cellProperties.get(TableCellProperties.TC_FIT_TEXT) != null) {
            Boolean tcFitText = (Boolean) cellProperties.get(TableCellProperties.TC_FIT_TEXT);
            w_tcPr.set_tcFitText(tcFitText != null ? tcFitText.booleanValue() : false);
        }
        
        // Disiable Wrapping of Text in Cell. 
        if (cellProperties.get(TableCellProperties.NO_WRAP) != null) {
            Boolean noWrap = (Boolean) cellProperties.get(TableCellProperties.NO_WRAP);
            w_tcPr.set_noWrap(noWrap != null ? noWrap.booleanValue() : false);
        }
        
        // Table Cell Vertical Alignment. 
        if (cellProperties.get(TableCellProperties.VALIGN) != null) {
            Integer valign = (Integer) cellProperties.get(TableCellProperties.VALIGN);
            // The cell's vertical alignment is written as stored, with 0 as its fallback.
            w_tcPr.set_vAlign_val(valign != null ? valign.intValue() : 0);
        }
        
        // Conditional Table Style Formatting.
        obj = cellProperties.get(TableCellProperties.CNF_STYLE);
        // The conditional style value is copied as the stored String.
        if (obj != null) w_tcPr.set_cnfStyle((String) obj);
        
        // Annotation. 
        AnnotationProperties annotation = (AnnotationProperties) cellProperties.get(TableCellProperties.ANNOTATION_PROP);
        if (annotation != null) {
            TableCellProperties tdEdit = (TableCellProperties) annotation.get(AnnotationProperties.ORIGINAL);            
            if (tdEdit != null) {  
                if (isFormatting(annotation)) {
                    AML_annotation aml_edit = makeAnnotation(new HPropFormatting(), annotation);
                    HTblCellPropContent editContent = new HTblCellPropContent();
                    // The original cell properties are converted by calling this method again, so
                    // the formatting block holds the earlier cell settings.
                    editContent.tcPr = convertCellProperties(pool, tdEdit);
                    aml_edit.content = editContent;
                    w_tcPr.set_annotation(aml_edit);
                }
            }
        }
        
        return w_tcPr;
    }

    /**
     * Returns the margin type of a side (0 top, 1 left, 2 bottom, 3 right).
     */
    private static int getCellMarginType(TableCellProperties tableProperties, int type) {
        // Same lookup as getTableMarginType, but reading the margins stored on cell properties.
        Margins margins = (Margins) tableProperties.get(TableCellProperties.MARGINS);
        
        if (margins != null) {
            if (type == 0) {
                return margins.types[0];
            } else if (type == 2) {
                return margins.types[2];
            } else if (type == 1) {
                return margins.types[1];
            } else if (type == 3) {
                return margins.types[3];
            }
        } 
        return 0;
    }

    /**
     * Returns the margin size of a side (0 top, 1 left, 2 bottom, 3 right).
     */
    private static int getCellMarginSize(TableCellProperties tableProperties, int type) {
        // Same lookup as getTableMarginSize, but reading the margins stored on cell properties.
        Margins margins = (Margins) tableProperties.get(TableCellProperties.MARGINS);
        int result = 0;
        if (margins != null) {
            if (type == 0) {
                result = margins.getTop();
            } else if (type == 2) {
                result = margins.getBottom();
            } else if (type == 1) {
                result = margins.getLeft();
            } else if (type == 3) {
                result = margins.getRight();
            }
        }
        return result;
    }

    /**
     * Returns the index of a certain string in a string array
     * @param str The string to look for.
     * @return The index of a the string in the array. <b>-1</b> if the string does not 
     * exists in the array.
     */
    private static final int getIndexOfString(String str, String[] strs) {
        
        // Null input, a null array or no match give -1.
        if (str == null || strs == null) {
            return -1;
        }
        
        // A linear search by equals; with duplicate entries the first index is returned.
        for (int i = 0; i < strs.length; i++) {
            if (str.equals(strs[i])) {
                return i;
            }
        }
        
        return -1;
    }
    
    private static void convertBorder(Border border, BorderSide ww_border) {
        if (border != null) {
            if (ww_border != null) {
                // Nothing is copied when either argument is null. The colour, when present, is
                // copied by RGB into a new AutoableColor.
                if (border._color != null) ww_border.set_color(new AutoableColor(border._color.getRGB()));
                ww_border.set_frame(border._frame);
                ww_border.set_shadow(border._shadow);
                ww_border.set_space(border._space);
                // Frame, shadow, space and style are copied as stored, while the size is divided
                // by 8 as a double, so a stored 4 becomes 0.5 and 12 becomes 1.5.
                ww_border.set_sz(((double) border._size) / 8);
                ww_border.set_val(border._style);
            }
        }
    }

    private static W_shd convertShade(Shade shade) {
        // Background, colour and fill are each written only when set: as the AUTO constant when
        // automatic, otherwise as a new AutoableColor with the same RGB.
        W_shd w_shd = new W_shd();
        
        if (shade.getBgColor() != null) {
            if (shade.getBgColor().isAuto()) 
                w_shd.set_bgcolor(AutoableColor.AUTO);
            else 
                w_shd.set_bgcolor(new AutoableColor(shade.getBgColor().getRGB()));
        }
        
        if (shade.getColor() != null) {
            if (shade.getColor().isAuto()) 
                w_shd.set_color(AutoableColor.AUTO);
            else 
                w_shd.set_color(new AutoableColor(shade.getColor().getRGB()));
        }
        
        if (shade.getFill() != null) {
            if (shade.getFill().isAuto()) 
                w_shd.set_fill(AutoableColor.AUTO);
            else 
                w_shd.set_fill(new AutoableColor(shade.getFill().getRGB()));
        }
        
        // The shading style is written in every case, even when all three colours are unset.
        w_shd.set_val(shade.getStyle());
        
        return w_shd;
    }
}
