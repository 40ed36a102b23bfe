package com.tf.write.model;

import com.tf.base.TFLog;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.constant.ITableValue;
import com.tf.write.constant.IVerticalJc;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.struct.TableCellBorder;
import com.tf.write.model.struct.TableWidth;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DocumentReader {

    protected XmlPullParser parser;
    protected Document doc;

    /**
     * Field state for the field being read, reset by initFieldValues.
     */
    private FieldProperties fieldProp;
    private boolean isResultField = false;

    /**
     * Maps a bookmark ID from run properties to the key passed to getBookMark.
     */
    private HashMap<Integer, Integer> bookMarkMap = new HashMap<>();

    /**
     * Annotation runs waiting for the next paragraph read by read_p.
     */
    private ArrayList<Story.LeafElement> addExtraAmlRunList = new ArrayList<Story.LeafElement>();
    
    private void read_tcPr(TableCellProperties cellProp) throws IOException, XmlPullParserException {

        final int pDepth = parser.getDepth();
        final XML.Tag tag = XML.Tag.w_tcPr;

        while (nextAndCheck$47f3fd0f(pDepth)) {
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
                while (nextAndCheck$47f3fd0f(tcDepth)) {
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
        while (nextAndCheck$47f3fd0f(pDepth)) {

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
                while (nextAndCheck$47f3fd0f(hDepth)) {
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
}
