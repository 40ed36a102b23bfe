package com.tf.write.model;
import com.tf.write.constant.IAlign;
import com.tf.write.constant.IAnchor;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.constant.IHeightRule;
import com.tf.write.constant.IJc;
import com.tf.write.constant.ITableValue;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.RowHeight;
import com.tf.write.model.struct.TableBorder;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class load the document information from the Word XML document.
 */
public final class DocumentReader {

	/** The Document */
	protected Document doc = null;

	/** the document stream parser  */
	protected XmlPullParser parser = null;

	
	private void read_tblPr(TableProperties tableProperty) throws IOException, XmlPullParserException {

		// The depth of the start tag bounds the loop to this element's children.
		int depth = parser.getDepth();
		while (nextAndCheck$47f3fd0f(depth)) {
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
				while (nextAndCheck$47f3fd0f(depth1)) {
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
		while (nextAndCheck$47f3fd0f(depth)) {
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
		while (nextAndCheck$47f3fd0f(depth)) {

			String namespace = parser.getNamespace();
			String tagName = parser.getName();

			if (XML.Tag.w_trPr.equals(namespace, tagName)) {
				read_trPr(tablerow);

			} else if (XML.Tag.w_tc.equals(namespace, tagName)) {
				Story.BranchElement cell = tr.story.createBranchElement(XML.Tag.w_tc, tr);
				tr.add(cell);
				TableCellProperties tablecell = new TableCellProperties();

				int depth1 = parser.getDepth();
				while (nextAndCheck$47f3fd0f(depth1)) {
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
		while (nextAndCheck$47f3fd0f(depth)) {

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


}
