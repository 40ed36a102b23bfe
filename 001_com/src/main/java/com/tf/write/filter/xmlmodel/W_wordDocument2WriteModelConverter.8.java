package com.tf.write.filter.xmlmodel;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.W_shd;
import com.tf.write.filter.xmlmodel.w.W_tblBorders;
import com.tf.write.filter.xmlmodel.w.W_tblCellMar;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tcBorders;
import com.tf.write.filter.xmlmodel.w.W_tcMar;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wAfter;
import com.tf.write.filter.xmlmodel.w.W_wBefore;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.RowHeight;
import com.tf.write.model.struct.TableBorder;
import com.tf.write.model.struct.TableCellBorder;
import com.tf.write.model.struct.TableWidth;

/**
 * Converts a W_wordDocument model into the write model. Table, table row and table cell
 * properties are built here.
 */
public final class W_wordDocument2WriteModelConverter implements IFastLoadingImporter {

    /**
     *
     * 테이블 프로퍼티를 만든다.
     *
     */
    private TableProperties createTableProperties(W_wordDocument srcModel, Document tgtModel, W_tblPr w_tblPr, Story.Element element, boolean isAcceptRevision) {
		TableProperties tblProp = new TableProperties();

		// Style Id
		String styleIdValue = w_tblPr.get_tblStyle();
		if(styleIdValue != null) {
			// The style id is resolved with kind 2. It is applied only when the lookup finds a
			// style and that style's type is also 2, so an id naming a style of another kind is
			// ignored.
			int baseStyleIdIndex = changeW_styleIdToWriteModelStyleId(styleIdValue, 2, tgtModel);

			if(baseStyleIdIndex != -1) {
				Style style = tgtModel.getPropertiesPool().getStyle(baseStyleIdIndex);
				if(style != null && style.getType() == 2) {
					tblProp.setStyle(baseStyleIdIndex);
				}
			}
		}

		// Shade
		W_shd shd = w_tblPr.get_shd();
		if(shd != null) {
			tblProp.setShade(createShd(shd));
		}

		// ROW BAND SIZE, COLUMN BAND SIZE
		Integer intValue = w_tblPr.get_tblStyleRowBandSize();
		if(intValue != null) {
			tblProp.setRowBandSize(intValue);
		}
		intValue = w_tblPr.get_tblStyleColBandSize();
		if(intValue != null) {
			tblProp.setColumnBandSize(intValue);
		}

		// TABLE MARGINS
		W_tblCellMar tableCellMargin = w_tblPr.get_tblCellMar();
		if(tableCellMargin != null) {
		    Margins margin = createMargins(tableCellMargin);
			if(margin != null) {
			    tblProp.setMargins(margin);
			}
		}

		// BORDER
		W_tblBorders w_tblBorders = w_tblPr.get_tblBorders();
		if(w_tblBorders != null) {
		    TableBorder tblBorder = new TableBorder();
			// The table border slots are top 0, left 1, bottom 2, right 3, insideH 4 and insideV
			// 5. Bottom is added before left, but each side goes to its own fixed slot, so the
			// call order does not change the result.
			BorderSide borderSide = w_tblBorders.getTopBorder();
			if(borderSide != null) {
			    tblBorder.addBorder(0, createBorder(borderSide));
			}

			borderSide = w_tblBorders.getBottomBorder();
			if(borderSide != null) {
			    tblBorder.addBorder(2, createBorder(borderSide));
			}

			borderSide = w_tblBorders.getLeftBorder();
			if(borderSide != null) {
			    tblBorder.addBorder(1, createBorder(borderSide));
			}

			borderSide = w_tblBorders.getRightBorder();
			if(borderSide != null) {
			    tblBorder.addBorder(3, createBorder(borderSide));
			}

			borderSide = w_tblBorders.getInsideHBorder();
			if(borderSide != null) {
			    tblBorder.addBorder(4, createBorder(borderSide));
			}

			borderSide = w_tblBorders.getInsideVBorder();
			if(borderSide != null) {
			    tblBorder.addBorder(5, createBorder(borderSide));
			}

			tblProp.setBorder(tblBorder);
		}

		// Overlap
		intValue = w_tblPr.get_tblOverlap();
		if(intValue != null) {
		    tblProp.setOverlap (intValue);
		}

		// BDI VISUAL : >>
		Boolean booleanValue = w_tblPr.get_bidiVisual();
		if(booleanValue != null) {
		    tblProp.setBidiVisual(booleanValue);
		}
		// << : BDI VISUAL

		// W WIDTH
		Integer intObj = w_tblPr.get_tblW_type();
		if(intObj != null) {
		    TableWidth tblWidth = new TableWidth();
			switch(intObj.intValue())		{
				case 1:
				case 2:
                    if(Debug.DEBUG) {
				        Debug.ASSERT(w_tblPr.get_tblW_w() != null, "테이블 너비값이 설정되지 않았습니다.", true);
                    }
					// For types 1 and 2 the width must be present. The assertion only runs when
					// Debug.DEBUG is set, so in other builds a missing width fails on intValue()
					// with a NullPointerException.
					tblWidth.set_value(w_tblPr.get_tblW_w().intValue());
					break;
				case 3:
					// Type 3 always stores a width of 0, whatever width the source holds.
					tblWidth.set_value(0);
					break;
				default:
                    if(Debug.DEBUG) {
					    Debug.ASSERT(false, "타입이 잘못 되었습니다." + intObj.intValue(), true);
                    }
					break;
			}
			// The type is stored even when it hit the default branch, where the value stays at
			// whatever TableWidth starts with.
			tblWidth.set_type(intObj.intValue());
			tblProp.setTblW(tblWidth);
		}

		// JC
		intValue = w_tblPr.get_jc();
		if(intValue != null) {
		    tblProp.setAlign(intValue);
		}

		// tblCellSpacing
		intValue = w_tblPr.get_tblCellSpacing_type();
		if(intValue != null) {
		    int tblCellSpacingValue = intValue.intValue();
            Integer i = null;
            // Only type 2 carries a width through; the halving happens before the value reaches
            // the write model.
            switch(tblCellSpacingValue){
            case 2:
            	// the stored spacing is halved
            	i = w_tblPr.get_tblCellSpacing_w();
            	if (i == null) {
            		i = new Integer(0);
            	}
            	// Integer division halves the stored spacing and truncates toward zero, so 15
            	// becomes 7. A missing width is read as 0.
            	i = new Integer(i.intValue() / 2);
            	break;
            default:
            	// For any spacing type other than 2, the width value is dropped and stored as 0,
            	// while the type is still kept.
            	i = Integer.valueOf(0);
            }
			tblProp.setTblCellSpacing(new TableWidth(i.intValue(), tblCellSpacingValue));
		}

		// tblInd
		intValue = w_tblPr.get_tblInd_type();
		if(intValue != null) {
		    int tblIndValue = intValue.intValue();
            Integer i = null;
            switch(tblIndValue){
            case 1:
            case 2:
            	// For indent types 1 and 2 the source width is kept, and a missing one becomes 0.
            	// Any other type stores 0.
            	i = w_tblPr.get_tblInd_w();
            	if (i == null) {
            		i = Integer.valueOf(0);
            	}
            	break;
            default:
                i = Integer.valueOf(0);
                break;
            }
            tblProp.setIndent(new TableWidth(i.intValue(), tblIndValue));
		}

		// TABLE LOOK
		Long tblLook = w_tblPr.get_tblLook();
		if (tblLook != null) {
			StringBuffer tblLookBuffer = new StringBuffer("" + Long.toHexString(tblLook.longValue()).toUpperCase());
			int count = 4 - tblLookBuffer.length();
			// Left-pads the uppercase hex of tblLook to at least four digits, so 0x4A0 becomes
			// "04A0". Values with more than four hex digits are kept whole, because the loop does
			// not run when count is zero or negative.
			for (int i = count; i > 0; i--) {
				tblLookBuffer.insert(0, '0');
			}
			String tblLookValue = tblLookBuffer.toString();

			tblProp.setLook(tblLookValue);
		}

        // TABLE LAYOUT
        Integer tbLayout= w_tblPr.get_tblLayout();
		if (tbLayout != null) {
			tblProp.setLayout(tbLayout);
		}

        // The positioning object is created only when at least one tblpPr value is present. A
        // table with no positioning adds nothing to the properties pool.
        TablePositioningProperties table_positioning_properties = null;
		// w_tblPr has already been dereferenced above, so at this point the check always succeeds.
		if(w_tblPr != null) {
	        // Left from Text
	        Integer intVal = w_tblPr.get_tblpPr_leftFromText();
	        if(intVal != null) {
		        table_positioning_properties = new TablePositioningProperties();
	            table_positioning_properties.setLeftFromText(intVal);
	        }

	        // Right from Text
	        intVal = w_tblPr.get_tblpPr_rightFromText();
	        if(intVal != null) {
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setRightFromText(intVal);
	        }

	        // Top From Text
	        intVal = w_tblPr.get_tblpPr_topFromText();
	        if(intVal != null) {
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setTopFromText(intVal);
	        }

	        // Bottom From Text
	        intVal = w_tblPr.get_tblpPr_bottomFromText();
	        if(intVal != null){
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setBottomFromText(intVal);
	        }

	        // Vert Anchor
	        intVal = w_tblPr.get_tblpPr_vertAnchor();
	        if(intVal != null) {
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setVAnchorValue(intVal);
	        }

	        // Horz Anchor
	        intVal = w_tblPr.get_tblpPr_horzAnchor();
	        if(intVal != null) {
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setHAnchorValue(intVal);
	        }

	        // TblpX
	        intVal = w_tblPr.get_tblpPr_tblpX();
	        if(intVal != null) {
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setTblpX(intVal);
	        }

	        // tblpXSpec
	        intVal = w_tblPr.get_tblpPr_tblpXSpec();
	        if(intVal != null) {
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setTblpXSpec(intVal);
	        }

	        // tblpY
	        intVal = w_tblPr.get_tblpPr_tblpY();
	        if(intVal != null) {
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setTblpY(intVal);
	        }

	        // tblpYSpec
	        intVal = w_tblPr.get_tblpPr_tblpYSpec();
	        if(intVal != null) {
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setTblpYSpec(intVal);
	        }
		}

        if(table_positioning_properties != null) {
            // The table keeps whatever the pool's add call returns, not the local object.
            tblProp.setTablePositioningProperties(tgtModel.getPropertiesPool().addTablePositioningProperties(table_positioning_properties));
        }

        // ANNOTATION
		AML_annotation insertion_annotation = w_tblPr.get_annotation();
		if(insertion_annotation != null){
			AnnotationProperties annotation = createAnnotationProperties(srcModel, insertion_annotation, tblProp, element, tgtModel, null, isAcceptRevision);
		    tblProp.setAnnotationProperties(annotation);
		}

		return tblProp;
	}

    /**
     * 테이블 로우 프로퍼티를 만든다.
     *
     */
    private TableRowProperties createTableRowProperties(W_wordDocument srcModel, W_trPr w_trPr, Story.Element trElement, Document tgtModel, boolean isAcceptRevision) {
    	// This returns null when w_trPr is null, so callers must handle a row that has no
    	// properties.
    	TableRowProperties tableRowProperties = null;
    	if(w_trPr != null) {
    		tableRowProperties = new TableRowProperties();

    		Integer gridBefore = w_trPr.get_gridBefore();
    		if(gridBefore != null) {
    			tableRowProperties.setGridBefore(gridBefore);
    		}
    		Integer gridAfter = w_trPr.get_gridAfter();
    		if(gridAfter != null) {
    			tableRowProperties.setGridAfter(gridAfter);
    		}
    		Integer h_rule = w_trPr.get_trHeight_h_rule();
    		Integer h_val = w_trPr.get_trHeight_val();
    		if(h_rule != null || h_val != null) {
    		    RowHeight trHeight = new RowHeight();
    		    if(h_rule != null) {
    		    	trHeight.rule= h_rule;
    		    }
    		    // A height of zero or less is left unset, but the rule is still recorded. A
    		    // RowHeight is attached whenever either the rule or the value is present.
    		    if(h_val != null && h_val.intValue() > 0) {
    		    	trHeight.height= h_val;
    		    }

    		    tableRowProperties.setHeight(trHeight);
    		}

    		// TABLE_DIV_ID
    		Integer divId = w_trPr.get_divId();
    		if(divId != null) {
    			tableRowProperties.setDivId(divId);
    		}

    		// W_WBEFORE
    		W_wBefore w_before = w_trPr.get_wBefore();
    		if(w_before != null) {
    			Integer type = w_before.get_type();
    			Integer w = w_before.get_w();
    			// Both the type and the width of wBefore must be present. A null in either throws
    			// a NullPointerException on unboxing. The same applies to wAfter below.
    			tableRowProperties.setWBefore(new TableWidth(w.intValue(), type.intValue()));
    		}

    		// W_WAFTER
    		W_wAfter w_after = w_trPr.get_wAfter();
    		if(w_after != null) {
    			Integer type = w_after.get_type();
    			Integer w = w_after.get_w();
    			tableRowProperties.setWAfter(new TableWidth(w.intValue(), type.intValue()));
    		}

            // Cant Split
    		Boolean cantSplit = w_trPr.get_cantSplit();
    		if(cantSplit != null) {
    			tableRowProperties.setCantSplit(cantSplit);
    		}

    		// Table Header
    		Boolean tableHeader = w_trPr.get_tblHeader();
    		if(tableHeader != null) {
    			tableRowProperties.setTblHeader(tableHeader);
    		}

    		// CNF Style
    		String cnfStyle = w_trPr.get_cnfStyle();
    		if(cnfStyle != null) {
    			tableRowProperties.setCnfStyle(cnfStyle);
    		}

            // Jc
			Integer hAlign = w_trPr.get_jc();
			if (hAlign != null) {
                tableRowProperties.setAlign(hAlign);
    		}

            // Cell Spacing
			Integer cellSpacingVal   = w_trPr.get_tblCellSpacing();
			Integer cellSpacingType  = w_trPr.get_tblCellSpacingType();
			if (cellSpacingVal != null || cellSpacingType != null) {
	    		// The condition uses ||, so when only one of value and type is present, unboxing
	    		// the other throws a NullPointerException.
	    		TableWidth cellSpacing = new TableWidth(cellSpacingVal.intValue(), cellSpacingType.intValue());
	            tableRowProperties.setTblCellSpacing(cellSpacing);
			}

    		// ANNOTATION_INSERTION
    		AML_annotation insertion_annotation = w_trPr.get_annotation_insertion();
    		if(insertion_annotation != null) {
                AnnotationProperties annotation = createAnnotationProperties(srcModel, insertion_annotation, tableRowProperties, trElement, tgtModel, null, isAcceptRevision);
            	tableRowProperties.setAnnotationProperties(annotation);
    		}

    		// ANNOTATION_DELETION
    		AML_annotation deletion_annotation = w_trPr.get_annotation_deletion();
    		if(deletion_annotation != null) {
    			// Deletion and formatting annotations get the row's current annotation as their
    			// parent. That parent is read before the new annotation is created, so it is
    			// normally the insertion annotation set above. These annotations are not stored on
    			// the row by this code itself, so their link to the row depends on
    			// createAnnotationProperties, which receives the row properties.
    			AnnotationProperties parentAnnotation = tableRowProperties.getAnnotationProperties(true);
    			AnnotationProperties annotation = createAnnotationProperties(srcModel, deletion_annotation, tableRowProperties, trElement, tgtModel, null, isAcceptRevision);
    			if (parentAnnotation != null) {
    				annotation.setParentProp(parentAnnotation);
    			}
    		}

    		// ANNOTATION_FORMATTING
    		AML_annotation formatting_annotation = w_trPr.get_annotation_formatting();
    		if (formatting_annotation != null) {
    			AnnotationProperties parentAnnotation = tableRowProperties.getAnnotationProperties(true);
    			AnnotationProperties annotation = createAnnotationProperties(srcModel, formatting_annotation, tableRowProperties, trElement, tgtModel, null, isAcceptRevision);
    			if (parentAnnotation != null) {
    				annotation.setParentProp(parentAnnotation);
    			}
    		}


    	}

    	return tableRowProperties;
    }

    /**
     * 테이블 셀 프로퍼티를 만든다.
     *
     */
    private TableCellProperties createTableCellProperties(W_wordDocument srcModel, W_tcPr w_tcPr, Story.Element tcElement, Document tgtModel, boolean isAcceptRevision) {
    	// This returns null when w_tcPr is null, so callers must handle a cell that has no
    	// properties.
    	TableCellProperties tableCellProperties = null;
    	if(w_tcPr != null) {
    		tableCellProperties = new TableCellProperties();

    		Integer gridSpan = w_tcPr.get_gridSpan();
    		// A span of 1 is the same as having no span, so it is not stored and the property
    		// stays at its default.
    		if(gridSpan != null && gridSpan.intValue() != 1) {
    			tableCellProperties.setGridSpan(gridSpan);
    		}

    		Integer gridCol = w_tcPr.get_gridCol();
    		// As with gridSpan, a gridCol of 1 is not stored.
    		if(gridCol != null && gridCol.intValue() != 1) {
                tableCellProperties.setGridCol(gridCol);
    		}

    		Integer vmerge = w_tcPr.get_vmerge();
    		if(vmerge != null) {
               	// Only 1 (Restart) and 2 (Continue) are mapped. Any other value leaves vmerge
               	// unset.
               	if (vmerge.intValue() == 1) {
        			tableCellProperties.setVmerge(TableCellProperties.Vmerge.Restart);
        		} else if (vmerge.intValue() == 2) {
        			tableCellProperties.setVmerge(TableCellProperties.Vmerge.Continue);
        		}
    		}

    		Integer hmerge = w_tcPr.get_hmerge();
    		if(hmerge != null) {
               	if (hmerge.intValue() == 1) {
        			// hmerge reuses the Vmerge enum for its Restart and Continue states. Any value
        			// other than 1 or 2 leaves it unset.
        			tableCellProperties.setHmerge(TableCellProperties.Vmerge.Restart);
        		} else if (hmerge.intValue() == 2) {
        			tableCellProperties.setHmerge(TableCellProperties.Vmerge.Continue);
        		}
    		}

    		W_shd shd = w_tcPr.get_shd();
    		if(shd != null) {
    			tableCellProperties.setShade(createShd(shd));
    		}

    		W_tcMar tableCellMargin = w_tcPr.get_tcMar();
    		if(tableCellMargin != null) {
    		    Margins margin = createMargins(tableCellMargin);
    			if(margin != null) {
    			    tableCellProperties.setMargins(margin);
    			}
    		}

			Integer vAlign = w_tcPr.get_vAlign_val();
			if (vAlign != null) {
				tableCellProperties.setValign(vAlign);
    		}

            // CNF Style
    		String cnfStyle = w_tcPr.get_cnfStyle();
    		if(cnfStyle != null) {
    			tableCellProperties.setCnfStyle(cnfStyle);
    		}

    		Integer tcW_w    = w_tcPr.get_tcW_w();
    		Integer tcW_type = w_tcPr.get_tcW_type();
            // A cell width is stored only when a width value is present. A type given without a
            // width is ignored, and a width without a type keeps TableWidth's starting type.
            if(tcW_w != null) {
            	 TableWidth tcW = new TableWidth();
                tcW.set_value(tcW_w);
                if(tcW_type != null) {
                   tcW.set_type(tcW_type);
                }
            	tableCellProperties.setTcW(tcW);
    		}


            // BORDER
            W_tcBorders w_Borders = w_tcPr.get_cellBorder();
            if(w_Borders != null) {
                // Cell borders use the same slots 0 to 5 as table borders, plus 6 for the top-left
                // to bottom-right diagonal and 7 for the top-right to bottom-left diagonal.
                TableCellBorder cellBorder = new TableCellBorder();
            	BorderSide borderSide = w_Borders.getTopBorder();
            	if(borderSide != null) {
            	    cellBorder.addBorder(0, createBorder(borderSide));
            	}
            	
            	borderSide = w_Borders.getLeftBorder();
            	if(borderSide != null) {
            	    cellBorder.addBorder(1, createBorder(borderSide));
            	}
            	
            	borderSide = w_Borders.getBottomBorder();
            	if(borderSide != null) {
            	    cellBorder.addBorder(2, createBorder(borderSide));
            	}
            	
            	borderSide = w_Borders.getRightBorder();
            	if(borderSide != null) {
            	    cellBorder.addBorder(3, createBorder(borderSide));
            	}
            	
            	borderSide = w_Borders.getInsideHBorder();
            	if(borderSide != null) {
            	    cellBorder.addBorder(4, createBorder(borderSide));
            	}
            	
            	borderSide = w_Borders.getInsideVBorder();
            	if(borderSide != null) {
            	    cellBorder.addBorder(5, createBorder(borderSide));
            	}
            	
            	borderSide = w_Borders.getTl2brBorder();
            	if(borderSide != null) {
            	    cellBorder.addBorder(6, createBorder(borderSide));
            	}
            	
            	borderSide = w_Borders.getTr2blBorder();
            	if(borderSide != null) {
            	    cellBorder.addBorder(7, createBorder(borderSide));
            	}
            	
	            tableCellProperties.setBorder(cellBorder);
            	
            }

            // Wrap
            Boolean noWrap = w_tcPr.get_noWrap();
			if (noWrap != null) {
    			tableCellProperties.setNoWrap(noWrap);
    		}

            // TC_FIT_TEXT
            Boolean tcFitText = w_tcPr.get_tcFitText();
			if (tcFitText != null) {
            	tableCellProperties.setTCFitText(tcFitText);
    		}

    		// ANNOTATION
    		AML_annotation annotation = w_tcPr.get_annotation();
    		if(annotation != null) {
                AnnotationProperties annotationProperties = createAnnotationProperties(srcModel, annotation, tableCellProperties, tcElement, tgtModel, null, isAcceptRevision);
                tableCellProperties.setAnnotationProperties(annotationProperties);
    		}

    	}
    	return tableCellProperties;
    }

}
