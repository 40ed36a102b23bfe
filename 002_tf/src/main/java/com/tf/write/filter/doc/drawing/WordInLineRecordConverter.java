/*
 * Converts drawing records for an inline Word picture into shape properties, taking the shape's
 * size from the picture's PICF rather than from an anchor record. convertAnchor sets the bounds,
 * fills in position defaults and gives the shape an unstroked line. convertExOpt rebuilds the
 * position format from extended option properties, while data, textbox and child-bounds conversion
 * do nothing.
 */
package com.tf.write.filter.doc.drawing;

import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.filter.Fopte;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.doc.structure.PICF;
import com.seltatec.io.DocumentSession;

public final class WordInLineRecordConverter
	extends RecordConverter
    implements WordDrawingConstants 
{
    /**
     * Source of the goal sizes and scale factors used by createBounds.
     */
    private PICF _picf = null;
    
    public WordInLineRecordConverter(PICF pic, DocumentSession docSession) {
    	super(docSession);
        
        _picf = pic;
    }
    
    /**
     * Sizes the shape from the PICF and makes sure it has its own position format. It then clears
     * X or Y when that axis has position value 1 and no relative setting defined; the vertical
     * case is tested only when the horizontal one does not apply.
     */
    public final void convertAnchor(MsofbtAnchor anchor, IShape shape) {
        RectangularBounds tmp = (RectangularBounds)createBounds(anchor, shape);
        
        PositionFormat poitionFormat  = (PositionFormat)shape.get(MSO_POSITION);
        
        // A constant position format is swapped for a new one with both relatives set to 3, which
        // is stored on the shape only if it is not empty.
        if(poitionFormat.isConstant()) {
            poitionFormat = new PositionFormat();
            poitionFormat.setPosHorzRelative(3);
            poitionFormat.setPosVertRelative(3);
            
            if(!poitionFormat.isEmpty()) {
                shape.put(MSO_POSITION, poitionFormat);
            }
        }

        if(poitionFormat.getPosHorz() == 1 && !poitionFormat.isDefined(PositionFormat.POSITION_HORIZONTAL_RELATIVE)) {
            poitionFormat.remove(PositionFormat.POSITION_HORIZONTAL);
            tmp.setX(0);
        }else if(poitionFormat.getPosVert() == 1 && !poitionFormat.isDefined(PositionFormat.POSITION_VERTICAL_RELATIVE)) {
            poitionFormat.remove(PositionFormat.POSITION_VERTICAL);
            tmp.setY(0);
        }
        
        shape.setBounds(tmp);
        
        // Every shape converted here gets a new line format with stroking off, replacing any line
        // format it had.
        LineFormat lineFmt = new LineFormat();
        lineFmt.setStroked(false);
        shape.setLineFormat(lineFmt);
    }
    
    /**
     * Width and height are the goal sizes scaled by mx and my in thousandths, multiplied first and
     * then integer-divided; a goal width of 1440 with mx 500 gives 720. The anchor and shape
     * arguments are not used.
     */
    public final IClientBounds createBounds(MsofbtAnchor anchor, IShape shape) {
        RectangularBounds tmp = new RectangularBounds();
        tmp.setWidth(_picf._dxaGoal * _picf._mx / 1000);
        tmp.setHeight(_picf._dyaGoal * _picf._my / 1000);
        return tmp;
    }
    
    public final void convertData(MRecord data, IShape shape) {
        // Do Nothing
    }
    
    public final void convertTextbox(MRecord record, IShape shape) {
        // Do Nothing
    }    
    
	/**
	 * Builds a new position format from properties 911 to 914 and 959 found in the record and
	 * stores it on the shape, replacing any earlier one; a null record leaves the shape unchanged.
	 * Each value is read through WordOptManager, which applies its defaults, and passing the
	 * record there shows that MsofbtExOPT is an MsofbtOPT.
	 */
	public final void convertExOpt(MsofbtExOPT record, IShape shape) {
		if(record != null) {
            PositionFormat poitionFormat = new PositionFormat();
            Fopte[] fopte = record.getAttrArray();            
            for (int i = 0; i < fopte.length; i++) {                
                
                int pid = fopte[i].PID;
                switch(pid) {
                    case 911:
                    {
                        poitionFormat.setPosHorz(WordOptManager.getPositionHorz(record));
                    }
                    break;
                    case 912:
                    {
                        poitionFormat.setPosHorzRelative(WordOptManager.getPositionHorzRelative(record));
                    }
                    break;            
                    case 913:
                    {
                        poitionFormat.setPosVert(WordOptManager.getPositionVert(record));
                    }
                    break;            
                    case 914:
                    {    
                        poitionFormat.setPosVertRelative(WordOptManager.getPositionVertRelative(record));
                    }
                    break;
                    case 959:
                    {
                        setFlag(poitionFormat, PositionFormat.ALLOW_OVERLAP, WordOptManager.isAllowOverlap(record));
                        setFlag(poitionFormat, PositionFormat.ALLOW_IN_CELL, WordOptManager.isAllowInCell(record));
                    }
                    break;
                    
                }
            }
            shape.put(MSO_POSITION, poitionFormat);
		}
	}
    
    final public void convertChildBounds(IShape shape, IClientBounds parentBounds) {
        // Do Nothing.
    }
}
