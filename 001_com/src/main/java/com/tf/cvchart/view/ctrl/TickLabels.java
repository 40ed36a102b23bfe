/*
 * Builds the tick label texts for one chart axis and works out where each label, major tick and
 * minor tick sits on screen. makeLabels picks a label kind from the axis type and its value-range
 * or date settings, fills labelTexts, gives every text a rectangle of the same size and sets the
 * text alignment. calcLabelPosition must run after makeLabels, because it reads labelTexts and
 * labelRects. It maps each label through the group's coordinate system, then shifts the rectangles
 * for 3D or 2D layout and fills majorPoints and minorPoints. The parent is always cast to Axis,
 * and the node three levels up is always cast to AxisGroup.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.view.TickLabelsView;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.cvchart.view.ctrl.util.CVChartMathUtils;
import com.tf.cvchart.view.ctrl.util.ChartAxisUtils;
import com.tf.cvchart.view.ctrl.util.IChartFontResizable;
import com.tf.cvchart.view.util.CVChartUtils;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Abstraction of the tick labels of axis.
 * 
 */
public final class TickLabels 
		extends AbstractNode 
		implements IChartFontResizable {
	
	/**
	 * The type of tick labels:
	 * 0 = value, 1 = category, 3 = date, 4 = series, 5 = log scale value.
	 */
	private byte tickLabelType;
	
	/** The texts painted in the tick label positions */
	public ArrayList<String> labelTexts = new ArrayList<String>();
	
	/** The real position of label text. */
	private ArrayList<Point2D> labelPoints = new ArrayList<Point2D>();
	
	/** The real position of major tick points. */
	public ArrayList<Point2D> majorPoints = new ArrayList<Point2D>();
	
	/** The real position of minor tick points. */
	public ArrayList<Point2D> minorPoints = new ArrayList<Point2D>();
	
	/** The rectangle tick label in the position of rendering. */
	public Rectangle[] labelRects = null;
	
	/** The initial font index to use in the auto scaling action */
	private short initialFontIndex = this.getFontIndex();
	
	/** Whether the label text color is automatic. */
	public boolean autoColor;
	
	/** The padding value */
	public int axisPadding;
	
	/** The <code>ChartTextPaintInfo</code> to use for painting. */
	public ChartTextPaintInfo textPaintInfo;
	
	/** The <code>AttributedChartText</code> to use for painting. */
	protected AttributedChartText atText;
	
	/**
	 * Constructs <code>TickLabels</code>.
	 * 
	 * @param model the model,<code>AxisDoc</code>
	 * @param parent the parent,<code>Axis</code>.
	 */
	public TickLabels(Node model, AbstractNode parent) {
		super(model, parent);

		// The view that paints these labels reads its data back from this node.
		this.painter = new TickLabelsView(this);

		// Auto color is on only when a TickRec exists and sets its text-auto-color flag. Without a
		// TickRec it stays false.
		if (getAxisDoc().getTickOption() != null && getAxisDoc().getTickOption().isTextAutoColor()) {
			autoColor = true;
		} else {
			autoColor = false;
		}
	}

	/**
	 * Makes the texts of the tick labels and sets up their text attributes.
	 */
	public final void makeLabels() {
		// Axis type 0 yields value, log, date or category labels depending on its records. Type 1
		// yields value or log labels, and type 2 yields series labels. Any other type keeps the
		// previous tickLabelType.
		switch (((Axis) this.parent).getAxisType()) {
		case 0:
			AxcExtRec axcExt = getAxisDoc().getAxisOption();
			ValueRangeRec valueRange = getAxisDoc().getValueRange();
			// The case of ValueRangeRec.
			if (valueRange != null) {
				if (valueRange.isLogScaleUsed()) {
					this.tickLabelType = 5;
				} else {
					this.tickLabelType = 0;
				}
			}
			// The case of AxcExtRec
			else if (axcExt != null && axcExt.isDateAxis() && !getAxisDoc().isSurfaceChart()) {
				this.tickLabelType = 3;
			}
			// The case of normal category.
			else {
				this.tickLabelType = 1;
			}
			break;
		case 1:
			if (getAxisDoc().getValueRange().isLogScaleUsed()) {
				this.tickLabelType = 5;
			} else {
				this.tickLabelType = 0;
			}
			break;
		case 2:
			this.tickLabelType = 4;
			break;
		default:
			break;
		}
		
		// make default text paint info and object 
		if (this.textPaintInfo==null)	 this.textPaintInfo = this.getRootView().getChartTextPaintInfo();
		if (this.atText==null)    	 this.atText= new AttributedChartText("");
		this.atText.m_fontIndex = this.getFontIndex();
		this.atText.m_colorIndex = this.getFontColorIndex();
	
		// make and save the text of tick labels.
		if(!((Axis) this.parent).isShowing(false) || this.getTickLabelPos()==0) {
			return;
		}
		
		this.labelTexts.clear();
		switch (this.tickLabelType) {
		case 0:
			makeLabelTextValueAxis();
			break;
		case 3:
			makeLabelTextDateAxis();
			break;
		case 4:
			makeLabelTextSeriesAxis();
			break;
		case 5:
			makeLabelTextLogScaleValueAxis();
			break;
		case 1:
			// The category texts are taken from the series having the most values.
			Axis axis = (Axis)parent;
			Chart chartController = getRootView().getChartController();
			AxisGroup agv = (getGroupView());
			GroupOfChartFormat cvr = agv.getGroupOfRender();
			int totalSize = cvr.getChildCount();
			IndexedDataSeriesDoc max = null;
			IndexedDataSeriesDoc cds = null;
			int maxCategoryCount;
			int cateValue= 0;
			for (int i = 0 ; i < totalSize ; i++){
				ChartFormat cr = ((ChartFormat)cvr.getChild(i));
				int size = cr.seriesList.size();
				for (int j = 0 ; j < size; j ++){
					if (max == null){
						max = cr.seriesList.get(j);
						continue;
					}
					maxCategoryCount = max.getDataSeriesDoc().getSeriesRec().getValueCount();
					cds = cr.seriesList.get(j);
					cateValue = cds.getDataSeriesDoc().getSeriesRec().getValueCount();
					if (maxCategoryCount < cateValue){
						max = cds;
					}
				}
			}
			
			short formatIndex = axis.getFormatIndex();
			ChartDoc chartDoc = chartController.getChartDoc();
			chartController.parent.getFormatStrMgr();
			String[] categoryStrings = chartDoc.getCategoryStringAt(max, formatIndex, chartController.getHomeBook().getOptions().is1904Date(), chartController.getHomeBook()); 
			
			// Labels take every frequency-th category. Example: 10 category strings, frequency 3
			// and axis.max 10 give indices 0, 3, 6 and 9. With axis-between-categories, maxValue
			// is 9, so only 0, 3 and 6 are used.
			int frequency = axis.labelFrequency;
			double maxValue;
			
			if(axis.isAxisBetweenCategories()){
				maxValue = (axis.max - 1);
			}else{
				maxValue = axis.max;
			}
			
			if (categoryStrings != null){
				for (int i = 0 ; i < categoryStrings.length && i < maxValue ; i += frequency){
					// A null category becomes an empty string, so every label keeps its slot and
					// index.
					labelTexts.add(new String(categoryStrings[i] == null ? "" : categoryStrings[i])); //$NON-NLS-1$
				}
			}
			
			break;
		default:
			break;
		}

		// Rectangles are sized here, after the texts are final and before any alignment. Their x
		// and y stay 0 until calcLabelPosition.
		this.createLabelTextRects();
		
		// In 3D, a direction-1 axis gets hAlign 3 when the drawing cube puts its labels on the
		// left, otherwise hAlign 1, and always vAlign 2. Other directions get hAlign 2 and vAlign
		// 1.
		if(getGroupView().is3DChartExceptPie()) {
			boolean mirror		= this.getDrawingCube().isLeftTickLabelOnVerticalAxis();
			if( this.getAxis().getAxisDirection()==1 ){
				if(mirror) {
					this.atText.m_hAlign = 3;
				} else {
					this.atText.m_hAlign = 1;
				}
				this.atText.m_vAlign = 2;				
			}
			else {
				this.atText.m_hAlign = 2;
				this.atText.m_vAlign = 1;
			}
			ChartGraphics<?> g = this.getRootView().getChartGraphics();
			// The zoom ratio is copied so the text is measured and drawn at the current zoom.
			this.atText.m_zoomRatio = g.getZoomRatio();	
		}
		else{
			Axis axis = (Axis) this.parent;
			
			byte axisDir = axis.getAxisDirection();
			AxisGroup axisGroupView = getGroupView();
			Axis oppositeVerticalAxis; 
			if(axisDir == 0){
				oppositeVerticalAxis = axisGroupView.getGroupOfAxis().getAxisByDirection((byte) 1);
			}else{
				oppositeVerticalAxis = axisGroupView.getGroupOfAxis().getAxisByDirection((byte) 0);
			}
			// Tells whether the labels sit on the far side of the perpendicular axis. This flag
			// and axisPlacement choose the alignment codes below.
			boolean opposite = CVChartMathUtils.getLabelSurfacePosition(axis, oppositeVerticalAxis);
			
			this.atText.m_vAlign = 2;
			// Placements 0 and 2 give the same result: hAlign 3 when the flag is true, otherwise
			// hAlign 1, both with vAlign 2. Placement 4 is fixed at 1 and 2. Every other placement
			// gets hAlign 2 and vAlign 1.
			if (axis.axisPlacement == 0){
				if(opposite){
					this.atText.m_hAlign = 3;
				}else{
					this.atText.m_hAlign = 1;
				}
			} else if (axis.axisPlacement == 2) {
				if (!opposite) {
					this.atText.m_hAlign = 1;
				} else {
					this.atText.m_hAlign = 3;
				}
			} else if (axis.axisPlacement == 4) {
				this.atText.m_hAlign = 1;
				this.atText.m_vAlign = 2;
			} else {
				this.atText.m_vAlign = 1;
				this.atText.m_hAlign = 2;
			}
			ChartGraphics<?> g = this.getRootView().getChartGraphics();
			this.atText.m_zoomRatio = g.getZoomRatio();	
		}
	}

	/**
	 * 
	 * Calculates the position of labels. 
	 * This makes the point having the value corresponding to the point of axis and the tick label overlap and adjusts it.
	 * 
	 */
	public final void calcLabelPosition() {
		// A hidden axis returns before any list is cleared, so earlier label, major and minor
		// points remain unchanged.
		if(!((Axis) this.parent).isShowing(false)) {
			return;
		}
		
		this.labelPoints.clear();
		this.majorPoints.clear();
		this.minorPoints.clear();
		
		// With label position 0, no label points are computed, but the major and minor tick points
		// below are still filled.
		if (this.getTickLabelPos() != 0) {
			switch (this.tickLabelType) {
			// Value labels sit at min + i * majorUnit. Example: min 0 and majorUnit 20 place
			// labels at 0, 20, 40 and so on. A type-0 axis places values on the first logical
			// coordinate. Any other axis places them on the third, with the other coordinates
			// fixed at 1.0 in 2D.
			case 0: {
				CoordinatesSystem cs = getGroupView().coordinatesSystem;
				double majorUnit = ((Axis) this.parent).majorUnit;
				double minimum = ((Axis) this.parent).min;

				boolean categoryAxisMode = ((Axis) this.parent).getAxisType() == 0;
				int size = this.labelTexts.size();
				
				Axis axis0 = this.getGroupView().getAxis((byte) 0); 	// other axis direction
				Axis axis2 = this.getGroupView().getAxis((byte) 2);
				
				double axis0LocalVal = 0.0;
				double axis2LocalVal = 0.0;
				// In 3D, the other two coordinates are pinned to the min or max of axes 0 and 2,
				// according to the drawing cube's vertical-position flags.
				if(is3DChart()) {
					boolean boolVal[] = cs.m_drawingCube.getAxisVerticalPos();
					axis0LocalVal = getAxisValue(axis0, boolVal[0]);
					axis2LocalVal = getAxisValue(axis2, boolVal[1]);	
				}
				
				for (int i = 0 ; i < size ; i++) {
					PlotPoint lp;
					if (categoryAxisMode) {
						
						if(is3DChart()) {
							// On a category-mode axis in 3D, the axis-2 coordinate is recomputed
							// for each label from the cube's horizontal tick position.
							axis2LocalVal = getAxisValue(axis2, cs.m_drawingCube.getTickHorizontalPos());
							lp = cs.getLogicalPosition(minimum + i*majorUnit, axis2LocalVal, 0.0, false, false);
						}
						else {
							lp = cs.getLogicalPosition(minimum + i*majorUnit, 1.0, 0.0, false, false);
						}
					
					} else {
						
						if(is3DChart()) {
					        lp = cs.getLogicalPosition(axis0LocalVal, axis2LocalVal, minimum + i*majorUnit, false, false);					
						}
						else {
							lp = cs.getLogicalPosition(1.0, 1.0, minimum + i*majorUnit, false, false);
						}
						
					}
					
					Point2D p = cs.convertPhysicalPoint(lp);
					this.labelPoints.add(p);
				}
				break;
			}
			case 3: {
				Axis axis = (Axis) this.parent;
				// Date labels step through calendar units. This call passes true for isRealPoint,
				// while the date tick points pass false.
				this.calcDatePoints(this.labelPoints, (int) axis.majorUnit, axis.unitsOfMajor, true);
				break;
			}
			case 4: {
				CoordinatesSystem cs = getGroupView().coordinatesSystem;
				double minimum = ((Axis) this.parent).min;
				int freq = ((Axis) this.parent).labelFrequency;
				int size = this.labelTexts.size();
				
				Axis axis0_ = this.getGroupView().getAxis((byte) 0); 		// category axis
				Axis axis1_ = this.getGroupView().getAxis((byte) 1);	    // value axis
				// Series labels sit at min + i * freq on the second coordinate. The first
				// coordinate comes from axis 0 at the cube's series tick position, and the third
				// is pinned to the value axis min, or its max when reversed.
				double maax0LocalVal = getAxisValue(axis0_, cs.m_drawingCube.getTickSeriesPos());
				double maax1LocalVal = 0.0;
				if( axis1_.isReversePlotOrder() )	maax1LocalVal = axis1_.max;
				else								maax1LocalVal = axis1_.min;	
				// A log axis stores exponents, so the pinned value is raised back to a real value.
				// Example: a min of 1 becomes 10.
				if( axis1_.isLogScaleUsed() )		maax1LocalVal = Math.pow(10, maax1LocalVal);
				
				for (int i = 0 ; i < size ; i ++) {
					// The last flag is false only for surface charts.
					Point2D p = cs.convertPhysicalPoint(cs.getLogicalPosition(maax0LocalVal, minimum + i*freq, maax1LocalVal, false, !((Axis) parent).isSurfaceChart()));
					this.labelPoints.add(p);
				}
				break;
			}
			// Category labels step by labelFrequency rather than majorUnit, and pass true as the
			// fourth flag. In 2D the value axis min is passed as it is, without the power-of-ten
			// conversion used in 3D.
			case 1: {
				CoordinatesSystem cs = getGroupView().coordinatesSystem;
				double minimum = ((Axis) this.parent).min;
				int freq = ((Axis) this.parent).labelFrequency;
				int size = this.labelTexts.size();
				
				for (int i = 0 ; i < size ; i ++) {
					PlotPoint lp;
					if (is3DChart()) {
						double axis2LocalVal = getAxisValue(this.getGroupView().getAxis((byte) 2), cs.m_drawingCube.getTickHorizontalPos());
						Axis axis1_ = this.getGroupView().getAxis((byte) 1);	    // value axis
						double maax1LocalVal;
						if( axis1_.isReversePlotOrder() )	maax1LocalVal = axis1_.max;
						else								maax1LocalVal = axis1_.min;
						lp = cs.getLogicalPosition(minimum + i * freq, axis2LocalVal, axis1_.isLogScaleUsed() ? Math.pow(10, maax1LocalVal) : maax1LocalVal, true, false);
					} else {
						lp = cs.getLogicalPosition(minimum + i * freq, 1.0, this.getGroupView().getAxis((byte) 1).min, true, false);
					}
					Point2D p = cs.convertPhysicalPoint(lp);
					this.labelPoints.add(p);
				}
				break;
			}
			case 5: {
				CoordinatesSystem coordinatesSystem = getGroupView().coordinatesSystem;
				int size = this.labelTexts.size();
				// Log bounds and the major unit are truncated to whole exponents. Example: min 0
				// and majorUnit 1 give values 1, 10, 100 and so on.
				int minVal = (int) ((Axis) this.parent).min;
				int majorVal = (int) ((Axis) this.parent).majorUnit;
				
				boolean radarChart = ((Axis) this.parent).isRadarChart();
				
				Axis axis0_ = this.getGroupView().getAxis((byte) 0); 	// other axis direction
				Axis axis2_ = this.getGroupView().getAxis((byte) 2);
						
				double axis0LocalVal = 0.0;
				double axis2LocalVal = 0.0;
				if(is3DChart()) {
					boolean boolVal[] = coordinatesSystem.m_drawingCube.getAxisVerticalPos();
					axis0LocalVal = getAxisValue(axis0_, boolVal[0]);
					axis2LocalVal = getAxisValue(axis2_, boolVal[1]);	
				}
				
				for (int i = 0 ; i < size ; i++) {
					double axisValue = Math.pow(10, minVal + i*majorVal);
					
					PlotPoint ldp;
					if(is3DChart()) {
						ldp = coordinatesSystem.getLogicalPosition(axis0LocalVal, axis2LocalVal, axisValue, false, false);	
					}
					else {
						if(((Axis) this.parent).getAxisType() == 0) {
							// Radar charts pass false as the fourth flag. Every other chart passes
							// true.
							ldp = coordinatesSystem.getLogicalPosition(axisValue, 1.0, 0.0, !radarChart, false);
						}
						else {
							ldp = coordinatesSystem.getLogicalPosition(1.0, 1.0, axisValue, !radarChart, false);
						}	
					}
					Point2D p = coordinatesSystem.convertPhysicalPoint(ldp);
					labelPoints.add(p);
				}
				break;
			}
			default:
				break;
			}

			// In 3D, each label moves left or right by a fraction of its width, chosen from the
			// axis direction and the cube matrix's MINOR code. Directions 0 and 2 also move down
			// by an angle-based amount, and direction 1 moves up by half the label height.
			if(is3DChart()) {
				if(!isEmpty()) {
					byte direction 		= ((Axis) parent).getAxisDirection();
					
					double interval = 5.;
					int s = this.labelTexts.size();
					for(int i = 0; i < s; i++) {
						Point2D tickPoint = labelPoints.get(i);
						Rectangle labelRect = labelRects[i];
						double tickLabelDiffX;
						switch(direction){
						case 0:
						{
							// Direction 0 uses -0.4 when MINOR matches none of the listed codes.
							tickLabelDiffX = -0.4f;
							DrawingCube axisDrawingCube = this.getDrawingCube();
							switch(axisDrawingCube.m_matrix.MINOR){
								case 11:
								case 15:
									tickLabelDiffX = -1.0;
									break;
								case 12:
								case 16:
									tickLabelDiffX = 0.25;
									break;	
								case 13:
								case 14:
								case 17:
									tickLabelDiffX = 0.75;
									break;						
								default:
									break;
							}
							
							break;
						}
						case 1:
						{
							tickLabelDiffX = 0.2;
							DrawingCube axisDrawingCube = this.getDrawingCube();
							switch(axisDrawingCube.m_matrix.MINOR){
							case 10:
							case 12:
							case 14:
							case 16:
								tickLabelDiffX = - 1.2;
								break;
							default:
								break;
							}
							break;
						}
						case 2:
						{
							tickLabelDiffX = -0.01f;
							DrawingCube axisDrawingCube = this.getDrawingCube();
							switch(axisDrawingCube.m_matrix.MINOR){
							case 10:
							case 14:
								tickLabelDiffX = 0.15f;
								break;	
							case 11:
							case 15:
								tickLabelDiffX = -0.15f;
								break;
							case 12:	
							case 16:
								tickLabelDiffX = -0.5f;
								break;
							case 13:
							case 17:
								tickLabelDiffX = -1.0f;
								break;							
							default:
								break;
							}
							break;
						}
						default:
							tickLabelDiffX = 0.0;
							break;
						}
						// Because every rectangle shares the widest text width, the x shift is the
						// same for every label. Example: width 40 with factor -1.0 moves the label
						// 40 pixels left.
						double tempX = tickPoint.getX() + labelRect.width * tickLabelDiffX;
					
						double tempY = tickPoint.getY();
						double tickLabelDiffY;
						switch(direction){
							case 0:
							{
								DrawingCube axisDrawingCube = this.getDrawingCube();
								double theta    = axisDrawingCube.m_matrix.m_fTheta;
								switch(axisDrawingCube.m_matrix.MINOR){
									case 10:
									case 11:
										// The offset grows with the difference between theta and a
										// right angle. Example: theta at pi/3 gives about 0.524,
										// which the interval of 5 turns into about 2.6 pixels.
										tickLabelDiffY = (Math.PI/2.) - theta;
										break;						
									case 12:
									case 13:
										tickLabelDiffY = theta - (Math.PI/2.);
										break;
									case 14:	
									case 15:
										tickLabelDiffY = (3./2.*Math.PI) - theta;	
										break;
									case 16:
									case 17:
										tickLabelDiffY =  theta - (3./2.*Math.PI);
										break;							
									default:
										tickLabelDiffY = 0.0;
										break;
								}	
								tickLabelDiffY *= interval;
								break;
							}
							case 1:
							{
								tickLabelDiffY	= -this.labelRects[i].height/2;
								break;
							}
							case 2:
							{
								DrawingCube axisDrawingCube = this.getDrawingCube();
								double theta    = axisDrawingCube.m_matrix.m_fTheta;
								switch(axisDrawingCube.m_matrix.MINOR){
									case 10:
									case 11:
										tickLabelDiffY = theta - (Math.PI/2.);
										break;						
									case 12:
									case 13:
										tickLabelDiffY = (Math.PI/2.) - theta;
										break;
									case 14:
									case 15:
										tickLabelDiffY = theta - (3./2.*Math.PI);	
										break;
									case 16:
									case 17:
										tickLabelDiffY =  (3./2.*Math.PI) - theta;
										break;							
									default:
										tickLabelDiffY = 0.0;
										break;
								}	
								tickLabelDiffY *= interval;
								break;
							}
							default:
								tickLabelDiffY = 0.0;
								break;
						}
						// The values are cast to int before setLocation rounds them, so they are
						// truncated. Example: 12.7 becomes 12.
						this.setLocation(i, (int) tempX, (int) (tempY + tickLabelDiffY));
					}
				}
			}
			else {
				if(!isEmpty()) {
					// reverts the margin values to be used in the 2D coordinates system to their origin sign.
					AxisGroup axisGroup = getGroupView();
					Axis yAxis = (Axis) this.parent;
					byte axisDirection = yAxis.getAxisDirection();
					Axis oppositeVerticalAxis;
					if (axisDirection == 0) {
						oppositeVerticalAxis = axisGroup.getGroupOfAxis().getAxisByDirection((byte) 1);
					} else {
						oppositeVerticalAxis = axisGroup.getGroupOfAxis().getAxisByDirection((byte) 0);
					}
					
					Axis axisH = axisGroup.getGroupOfAxis().getAxisByDirection((byte) 0);
					Axis axisV;
					
					// Surface charts take their vertical axis from axis 2 instead of the
					// direction-1 axis.
					if (yAxis.isSurfaceChart()) {
						axisV = axisGroup.getGroupOfAxis().getAxis((byte) 2);
					} else {
						axisV = axisGroup.getGroupOfAxis().getAxisByDirection((byte) 1);
					}
					int axisHThickness = axisH.width;
					int axisVThickness = axisV.height;
					
					int x = yAxis.x;
					int y = yAxis.y;
					
					int size = this.labelPoints.size();
					int padding = this.axisPadding;
					byte currentAxisPlacement = ((Axis) this.parent).axisPlacement;
					byte labelPosition = this.getTickLabelPos();
					
					// Each placement replaces one coordinate, x for placements 0, 2 and 4 and y
					// for placements 1 and 3. The new value is built from the padding, the label
					// size, the axis x or y, and the horizontal axis width or vertical axis
					// height. The other coordinate stays centred on the tick point.
					boolean labelSurfacePosition = CVChartMathUtils.getLabelSurfacePosition(yAxis, oppositeVerticalAxis);
					for (int i = 0 ; i < size ; i ++) {
						Point2D p = labelPoints.get(i); 
						// Every label uses labelRects[0] for its size, which relies on
						// createLabelTextRects giving all rectangles the same size.
						double xPos = p.getX() - labelRects[0].width / 2;
						double yPos = p.getY() - labelRects[0].height / 2;
						
						switch (currentAxisPlacement) {
						case 0:
							if (labelSurfacePosition) {
								if (labelPosition == 3) {
									xPos = - labelRects[0].width - padding;
								} else {
									xPos = -x - labelRects[0].width - padding;
								}
							} else {
								// Example: a horizontal axis width of 300, axis x of 50 and
								// padding of 4 give xPos = 300 - 50 + 4 = 254.
								xPos = axisHThickness - x + padding;
							}
							break;
						case 1:
							if (labelSurfacePosition) {
								if (labelPosition == 3) {
									yPos = padding;
								} else {
									yPos = axisVThickness - y + padding;
								}
							} else {
								yPos = -y - labelRects[0].height - padding;
							}
							break;
						case 2:
							if (!labelSurfacePosition) {
								if (labelPosition != 3) {
									xPos = axisHThickness - x + padding;
								} else {
									xPos = padding;
								}
							} else {
								xPos = -x - labelRects[0].width - padding;
							}
							break;
						case 3:
							if (!labelSurfacePosition) {
								if (labelPosition == 3) {
									yPos = -labelRects[0].height - padding;
								} else {
									yPos = -y - labelRects[0].height - padding;
								}
							} else {
								yPos = axisVThickness - y + padding;
							}
							break;
						case 4: 
							xPos = padding;
							break;
						default:
							break;
						}
						
						this.setLocation(i, (int) xPos, (int) yPos);    
						
					}
					// The axis label bounds span the first to the last rectangle plus padding.
					// Example for placement 1: first x 10, last x 210 and width 30 give a width of
					// 230.
					if (labelRects != null && labelRects.length != 0) {
						int xLocation = 0, yLocation = 0, width = 0, height = 0;
						Rectangle firstLabelRect = this.labelRects[0];
						Rectangle lastLabelRect = this.labelRects[this.labelRects.length - 1];
						
						// All of tick labels are required to have same rectangle.
						switch (currentAxisPlacement) {
						case 0:
						case 2:
							if(!labelSurfacePosition){
								// The padding is subtracted from x only when the labels are not on
								// the opposite side, but it is always added to the width.
								xLocation = firstLabelRect.x - this.axisPadding;
							}else{
								xLocation = firstLabelRect.x;
							}
							yLocation = Math.min(firstLabelRect.y, lastLabelRect.y);
							width = firstLabelRect.width + this.axisPadding;
							height = Math.abs(firstLabelRect.y - lastLabelRect.y) + lastLabelRect.height;
							break;
						case 1:
						case 3:
							xLocation = Math.min(firstLabelRect.x, lastLabelRect.x);
							if(labelSurfacePosition){
								yLocation = firstLabelRect.y - this.axisPadding;
							}else{
								yLocation = firstLabelRect.y;
							}
							// The horizontal span adds the last label's width to the distance
							// between the first and last labels.
							width = Math.abs(lastLabelRect.x - firstLabelRect.x) + lastLabelRect.width;
							height = firstLabelRect.height + this.axisPadding;
							break;
						default:
							break;
						}
						
						this.setBounds(xLocation, yLocation, width, height);
					}
				}
			}
		}
		// Tick points are filled whenever the tick type is not 0, even when the label position
		// hides the labels.
		if (this.getTickMajorType() != 0)  {
			this.calcMajorMinorPoints(true);
		}
	
		
		if (this.getTickMinorType() != 0)  {
			this.calcMajorMinorPoints(false);
		}
	}
	
	/**
	 * True for 3D charts other than pie. Every 3D-only placement step in this class uses this
	 * check.
	 */
	public final boolean is3DChart() {
		return getGroupView().is3DChartExceptPie();
	}
	
	public final _3DRec get3DRec() {
		return getGroupView().getFirstChartGroup().get3DOption();
	}
		
	/**
	 * Every rectangle gets the widest text's width and a single line height. Example: texts with
	 * widths 6, 12 and 18 all get width 18. An empty label list gives an empty array.
	 */
	private void createLabelTextRects() {
		ChartGraphics<?> g = this.getRootView().getChartGraphics();
		
		int labelSize = this.labelTexts.size();
		this.labelRects = new Rectangle[labelSize];
		
		int maxWidth = 0;
		if (this.labelTexts.size() == 0 ) {
			maxWidth = 0;
		} else {
			short fontIndex = this.getFontIndex();
			for (int i = 0 ; i < this.labelTexts.size() ; i ++) {
				int labelSize_ = g.getDisplayStringWidth(fontIndex, this.labelTexts.get(i));
				maxWidth = maxWidth < labelSize_ ? labelSize_ : maxWidth; 
			}			
		}
		
		// The height is measured once for the axis font, not for each text.
		int height =  (int)Math.round( g.getStringHeight(null, this.getFontIndex(), true, false));
		for (int i = 0 ; i < labelSize ; i ++) {
			this.labelRects[i] = new Rectangle();
			
			this.labelRects[i].width = maxWidth;
			this.labelRects[i].height = height; 
		}
	}
	
	/**
	 * Returns 0 before the labels are made or when there are none.
	 */
	public final int getLabelHeight() {
		if (this.labelRects == null || this.labelRects.length == 0) {
			return 0;
		} else {
			return this.labelRects[0].height;
		}
	}
	
	/**
	 * Has three branches: log axes step through whole exponents, date axes step through calendar
	 * units, and all other axes step linearly from min to max inclusive.
	 */
	private void calcMajorMinorPoints(boolean major) {
		ArrayList<Point2D> points;
		
		if (((Axis) this.parent).isLogScaleUsed()) {
			if (major) {
				points = this.majorPoints;
			} else {
				points = minorPoints;
			}
	
			CoordinatesSystem coordinatesSystem = getGroupView().coordinatesSystem;
			int minimum = (int) ((Axis) this.parent).min;
			int maximum = (int) ((Axis) this.parent).max;
			
			int unit = (int) (major ? ((Axis) this.parent).majorUnit : ((Axis) this.parent).minorUnit);
			
			if (major) {
				for (int i = minimum; i <= maximum; i += unit) {
					// Major log ticks land on each power of ten. Example: min 0, max 3 and unit 1
					// give 1, 10, 100 and 1000.
					double value = Math.pow(10, i);
					Point2D p = coordinatesSystem.convertPhysicalPoint(is3DChart() ?
							calcMajorMinorPoints3D(value) 
							: coordinatesSystem.getLogicalPosition(1.0, 1.0, value, false, false));
					
					points.add(p);
				}
			} else { 
				double value = 0.0;
				for (int i = minimum; i <= maximum; i += unit) {
					// Minor log ticks take j^unit * 10^i for j from 1 to 9; the value is shared
					// across decades, so once it reaches ten to the axis max no further minor
					// ticks are added.
					for (int j = 1; j < 10 && value < Math.pow(10, ((Axis) this.parent).max); j ++) {
						// Example: with unit 1 and axis max 2, the exponent 0 gives 1 to 9, the
						// exponent 1 gives 10 to 90, and the exponent 2 adds only 100. After that
						// the check fails, because value is already past 100.
						value = Math.pow(j, unit) * Math.pow(10, i);
						Point2D p = coordinatesSystem.convertPhysicalPoint(is3DChart() ?
								calcMajorMinorPoints3D(value) 
								: coordinatesSystem.getLogicalPosition(1.0, 1.0, value, false, false));
						
						points.add(p);
					}
				}
			}
		} else if(((Axis)this.parent).isDateAxis()){
			// Date ticks are located with isRealPoint false, unlike date labels.
			points = (major ? this.majorPoints : this.minorPoints);
			Axis axis = (Axis) this.parent;
			this.calcDatePoints(points, 
					(major ? (int)axis.majorUnit : (int)axis.minorUnit), 
					(major ? axis.unitsOfMajor : axis.unitsOfMinor), 
					false);
		}else{
			points = (major ? this.majorPoints : this.minorPoints);
			
			CoordinatesSystem cs = getGroupView().coordinatesSystem;
			double unit = (major ? ((Axis) this.parent).majorUnit : ((Axis) this.parent).minorUnit);
			double minimum = ((Axis) this.parent).min;
			double maximum = ((Axis) this.parent).max;
			boolean categoryAxisMode = ((Axis) this.parent).getAxisType() == 0 ? true : false;
			boolean seriesAxisMode = ((Axis) this.parent).getAxisType() == 2 ? true : false;
			
			// A category axis without a value range steps by the tick frequency.
			if(categoryAxisMode && !((Axis) this.parent).isValueRanged()) {
				// The minor step is half the tick frequency. Example: a frequency of 1 puts minor
				// ticks every 0.5.
				double tempUnit = ((Axis) this.parent).tickFrequency;
				if(! major ) tempUnit /= 2.; 
				unit = tempUnit;
			}
			
			// The step is added repeatedly to a double, and max itself is included when it is
			// reached.
			for (double i = minimum; i <= maximum; i += unit) {
				Point2D p = cs.convertPhysicalPoint(
						is3DChart() ? calcMajorMinorPoints3D(i) 
						        : categoryAxisMode ? 
										cs.getLogicalPosition(i, 1.0, 0.0, false, false) : 
										seriesAxisMode ?
												cs.getLogicalPosition(1.0, i, 0.0, false, false) :
												cs.getLogicalPosition(1.0, 1.0, i, false, false));
				
				points.add(p);
			}
			
		}
	}

	/**
	 * Walks from the axis min to its max, adding one point for each step. A Calendar tracks the
	 * current date so that month and year steps turn into the right increment in the axis base
	 * unit.
	 */
	private void calcDatePoints(ArrayList<Point2D> points, int majorUnit, short majorOfUnits, boolean isRealPoint) {
		Axis axis = (Axis) this.parent;
		boolean is1904Date = this.is1904Date();
		CoordinatesSystem coordinatesSystem = getGroupView().coordinatesSystem;
		
		double minimum = axis.min;
		double maximum = axis.max;
		try{
			// If conversion fails, the exception is logged and the walk stops. Points added before
			// the failure stay in the list.
			Calendar calendar = SerialNumberConverter.getCalendarFromSerialNum(is1904Date, minimum);
			
			while (minimum <= maximum) {
				Point2D p = coordinatesSystem.convertPhysicalPoint(coordinatesSystem.getLogicalPosition(minimum, 1.0, 0.0, isRealPoint, false));
				points.add(p);
				
				double serialNum = SerialNumberConverter.getSerialNumFromCalendar(is1904Date, calendar);
				// units: 0 = day, 1 = month, 2 = year
				switch(majorOfUnits){
				case 0:
					minimum += majorUnit;
					break;
				case 1:
					calendar.add(Calendar.MONTH, majorUnit);
					double newSerialNum = SerialNumberConverter.getSerialNumFromCalendar(is1904Date, calendar);
					switch(axis.unitsOfBase){
					case 0:
						// A month step on a day-based axis advances by the actual day count.
						// Example: stepping one month from January 1 adds 31.
						minimum += newSerialNum - serialNum;
						break;
					case 1:
						minimum += majorUnit;
						break;
					}
					break;
				case 2:
					
					calendar.add(Calendar.YEAR, majorUnit);
					newSerialNum = SerialNumberConverter.getSerialNumFromCalendar(is1904Date, calendar);
					
					int year = SerialNumberConverter.getYear(is1904Date, serialNum);
					int newYear = SerialNumberConverter.getYear(is1904Date, newSerialNum);
					int month = SerialNumberConverter.getMonth(is1904Date, serialNum);
					int newMonth = SerialNumberConverter.getMonth(is1904Date, newSerialNum);
					switch(axis.unitsOfBase){
					case 0:
						minimum += newSerialNum - serialNum;
						break;
					case 1:
						// A year step on a month-based axis advances by the month difference.
						// Example: one year gives (1 * 12) + 0 = 12.
						minimum += (newYear - year) * 12 + (newMonth - month);
						break;
					case 2:
						minimum += majorUnit;
						break;
					}
					break;
				}
			}
			
		}catch(SerialNumberConversionException e){
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}
	
	/**
	 * Returns max when exactly one of "reversed" and bOrigin is true, otherwise min. Example: a
	 * non-reversed axis with bOrigin true returns max. A missing axis gives 9999 or -9999,
	 * depending on bOrigin.
	 */
	private static double getAxisValue(Axis axis, boolean bOrigin) {
		if(axis == null) return bOrigin ? 9999. : -9999.;
		
		double val = 0.0;
		if( axis.isReversePlotOrder() ^ bOrigin ) val = axis.max;
		else										val = axis.min;
		
		return val;
	}
	
	/**
	 * Puts a tick value on the parent's own 3D coordinate and pins the other two coordinates the
	 * same way calcLabelPosition does. Returns null for axis types other than 0, 1 and 2.
	 */
	private PlotPoint calcMajorMinorPoints3D(double value) {
		CoordinatesSystem cs = getGroupView().coordinatesSystem;
		
		Axis axis0 = this.getGroupView().getAxis((byte) 0);
		Axis axis1 = this.getGroupView().getAxis((byte) 1);
		Axis axis2 = this.getGroupView().getAxis((byte) 2);
		
		double axis0LocalVal_ = 0.0;
		double axis1LocalVal_ = 0.0;
		double axis2LocalVal_ = 0.0;
		
		switch (((Axis) this.parent).getAxisType()) {
		case 0 :
			
			axis2LocalVal_ = getAxisValue(axis2, cs.m_drawingCube.getTickHorizontalPos());
			
			axis1LocalVal_ = 0.0;
			if( axis1.isReversePlotOrder() )	axis1LocalVal_ = axis1.max;
			else								axis1LocalVal_ = axis1.min;	
			if( axis1.isLogScaleUsed() )		axis1LocalVal_  = Math.pow(10, axis1LocalVal_);
			return cs.getLogicalPosition(value, axis2LocalVal_, axis1LocalVal_, false, false);
			
		case 1 :
			boolean boolVal[] = cs.m_drawingCube.getAxisVerticalPos();
			axis0LocalVal_ = getAxisValue(axis0, boolVal[0]);
			axis2LocalVal_ = getAxisValue(axis2, boolVal[1]);
	    	 
			return cs.getLogicalPosition(axis0LocalVal_, axis2LocalVal_, value, false, false);
		
		case 2 :
			
			axis0LocalVal_ = getAxisValue(axis0, cs.m_drawingCube.getTickSeriesPos());
  	      
  	      axis1LocalVal_ = 0.0;
  	      if( axis1.isReversePlotOrder() )	axis1LocalVal_ = axis1.max;
  	      else								axis1LocalVal_ = axis1.min;
  	      if( axis1.isLogScaleUsed() )		axis1LocalVal_ = Math.pow(10, axis1LocalVal_);
		
  	      return cs.getLogicalPosition(axis0LocalVal_, value, axis1LocalVal_, false, false);
		}
		
		return null;
	}
	
	/**
	 * Makes one label for every freq-th series of the first chart format. When a series has no
	 * text, the label is "S" followed by its series number plus one. Example: series number 0
	 * gives "S1".
	 */
	private void makeLabelTextSeriesAxis() {
		int size = this.getRootView().getChartDoc().getDataSeriesCount();
		if (size == 0) return;
		int freq = ((Axis) this.parent).labelFrequency;
		
		for (int i = 0 ; i < size ; i += freq) {
			ChartFormat cr = (ChartFormat) getGroupView().getGroupOfRender().getChild(0);
			ArrayList<String> list = this.labelTexts;
			IndexedDataSeriesDoc ds = cr.getIndexedDataSeriesDoc(i);
			int orderNum = ds.getSeriesIndex();
			String str = this.getRootView().getSeriesTextAt(orderNum, false);
			
			int lastNum = ds.getDataSeriesDoc().getSeriesNumber();
			list.add( str == null ? "S" + (lastNum + 1) : str );
		}
	}
	
	private void makeLabelTextDateAxis() {
		Axis axis = (Axis) this.parent;
		int majorUnit = (int) axis.majorUnit;
		boolean is1904Date = this.is1904Date();
		
		try{
			
			double min = axis.min;
			// Like the category labels, the last slot is dropped when the axis sits between
			// categories, and also when a data table exists.
			double max = axis.isAxisBetweenCategories() || this.isDataTableExist() ? axis.max - 1 
																					: axis.max;
			
			// The axis min and max are offsets in the base unit, so they are converted to serial
			// numbers before building calendars.
			double baseMin = ChartAxisUtils.getSerialNumberFromOffsetNumber(min, axis.unitsOfBase, is1904Date); 
			double baseMax = ChartAxisUtils.getSerialNumberFromOffsetNumber(max, axis.unitsOfBase, is1904Date);
			
			Calendar baseMinCal = SerialNumberConverter.getCalendarFromSerialNum(is1904Date, baseMin);
			Calendar baseMaxCal = SerialNumberConverter.getCalendarFromSerialNum(is1904Date, baseMax);
			
			short formatIndex = axis.getFormatIndex();
			
			// The comparison is inclusive, so a label falls exactly on the max date when the steps
			// reach it.
			while(baseMinCal.getTimeInMillis() <= baseMaxCal.getTimeInMillis()){
				double serialNum = SerialNumberConverter.getSerialNumFromCalendar(is1904Date, baseMinCal);
				
				// Format index 0 passes true as the third argument, and any other index passes
				// false.
				String str = CVChartUtils.getDisplayString(formatIndex, serialNum, formatIndex == 0 ? true : false, this, ((Axis) this.parent).unitsOfMajor);
				labelTexts.add(str);
				
				// units: 0 = day, 1 = month, 2 = year
				switch(axis.unitsOfMajor){
				case 0:
					baseMinCal.add(Calendar.DAY_OF_MONTH, majorUnit);
					break;
				case 1:
					baseMinCal.add(Calendar.MONTH, majorUnit);
					break;
				case 2:
					baseMinCal.add(Calendar.YEAR, majorUnit);
					break;
				}
			}
			
		}catch(SerialNumberConversionException e){
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}
	
	/**
	 * Labels run from min to max inclusive in majorUnit steps. Example: min 0, max 1 and majorUnit
	 * 0.25 give five labels. Percent charts format with index 0 and append "%". Other charts first
	 * adjust small numbers against majorUnit.
	 */
	private void makeLabelTextValueAxis() {
		short formatIndex_ = ((Axis) this.parent).getFormatIndex();
		double majorUnit = ((Axis) this.parent).majorUnit;
		double min = ((Axis) this.parent).min;
		double max = ((Axis) this.parent).max;
		
		boolean isPercentChart = this.getGroupView().isPercentChart();
		
		double value = min;
		while (value <= max) {
			
			String str =  isPercentChart ? CVChartUtils.getDisplayString(0, value, false, this, ((Axis) this.parent).unitsOfMajor) + "%" //$NON-NLS-1$
					: CVChartUtils.getDisplayString(formatIndex_, CVChartUtils.makeSmallNumberDigitConsistent(value, majorUnit), false, this, ((Axis) this.parent).unitsOfMajor);
			
			this.labelTexts.add(str);
			
			value += majorUnit;
		} 
	}
	
	private void makeLabelTextLogScaleValueAxis() {
		
		Axis axis = (Axis) this.parent;
		short formatIndex_ = axis.getFormatIndex();
		
		boolean isPercentChart = this.getGroupView().isPercentChart();
		
		// The bounds are exponents truncated to int. Example: min -1, max 2 and unit 1 produce
		// labels for 0.1, 1, 10 and 100.
		int minimum = (int) axis.min;
		int maximum = (int) axis.max;
		int unit = (int) ((Axis) this.parent).majorUnit;
		
		for (int i = minimum ; i <= maximum ; i = i + unit) {
			double value = Math.pow(10, i);
			
			String str = isPercentChart ? CVChartUtils.getDisplayString(0, value, false, this, ((Axis) this.parent).unitsOfMajor) + "%" //$NON-NLS-1$
			                       : CVChartUtils.getDisplayString(formatIndex_, value, false, this, ((Axis) this.parent).unitsOfMajor);
			this.labelTexts.add(str);
		}
	}
	
	private boolean is1904Date() {
		return getRootView().is1904Date();
	}
	
	// Called after createLabelTextRects().
	public final int getLongestWidth() {
		int size = this.labelTexts.size();
		int max = 0;
		for (int i = 0 ; i < size ; i ++) {
			if(this.labelRects[i].width > max) {
				max = this.labelRects[i].width;
			}
		}
		return max;
	}
	
	private boolean isEmpty() {
		return this.labelRects == null || this.labelRects.length == 0 ? true : false;
	}
	
	public final DrawingCube getDrawingCube() {
		return getGroupView().coordinatesSystem.m_drawingCube;
	}
	
	/**
	 * Indices past the end of the rectangle array are ignored.
	 */
	private void setLocation(int labelIndex, float x, float y) {
		if (labelIndex > this.labelRects.length - 1) return;
		this.labelRects[labelIndex].x = Math.round(x);
		this.labelRects[labelIndex].y = Math.round(y);
	}
	
	/**
	 * Uses the axis font record, then the default text font record, then 0 when neither exists.
	 */
	public final short getFontIndex() {
		FontxRec fontRec = ((AxisDoc) this.model).getFontIndex();
		if (fontRec == null) {
			fontRec = this.getRootView().getDefaultTextDoc().getFontxRec();
		}
		
		return fontRec == null ? (short) 0 : fontRec.getFontIndex();
	}
	
	/**
	 * Uses the TickRec label color when present, otherwise the default text color.
	 */
	public final short getFontColorIndex() {
		TickRec tickRec = ((AxisDoc) this.model).getTickOption();
		return tickRec != null ? tickRec.getLabelColorIndex() 
				: getRootView().getDefaultTextDoc().getTextOption().getTextColorIndex();
	}
	
	public final AxisDoc getAxisDoc(){
		return (AxisDoc)this.model;
	}
	
	public final Axis getAxis() {
		return (Axis)this.parent;
	}
	
	/**
	 * The AxisGroup is always the node three levels above this one.
	 */
	private AxisGroup getGroupView() {
		return (AxisGroup) this.parent.parent.parent;
	}
	
	/**
	 * Defaults to 3 when there is no TickRec. makeLabels and calcLabelPosition treat 3 as a shown
	 * position.
	 */
	public final byte getTickLabelPos() {
		TickRec tickRec = this.getAxisDoc().getTickOption();
		return this.getAxisDoc().getTickOption() == null ? (byte)3 : tickRec.getLabelPosition();
	}
	
	public final byte getTickMajorType() {
		TickRec tickRec = this.getAxisDoc().getTickOption();
		byte majorTickType;
		
		// Without a TickRec, the default depends on the axis direction.
		
		if (this.getAxisDoc().getTickOption() == null) {
			// Directions 0, 1 and 2 default to major type 1, and any other direction defaults to
			// 0.
			switch (this.getAxis().getAxisDirection()) {
			case 0:
			case 1:
			case 2:
				majorTickType = 1;
				break;
			default:
				majorTickType = 0;
				break;
			}
		} else {
			majorTickType = tickRec.getMajorTickType();
		}
		return majorTickType;
	}
	
	public final byte getTickMinorType() {
		TickRec tickRec = this.getAxisDoc().getTickOption();
		// Defaults to 0, which means no minor ticks are computed when there is no TickRec.
		return this.getAxisDoc().getTickOption() == null ? (byte) 0 : tickRec.getMinorTickType();
	}
	
	
	/**
	 * True only for a direction-0 axis in a chart with a data table, when the axis is neither a
	 * date axis nor value-ranged. In 3D the drawing cube must also report the data table as
	 * attached.
	 */
	public boolean isAddedWithDataTable(){
		Axis axis = this.getAxis();
		if(isDataTableExist() && axis.getAxisDirection() == 0){
			
			if(getGroupView().getFirstChartGroup().is3DChart()){
				return getGroupView().coordinatesSystem.m_drawingCube.isDataTableSticked() && !axis.isDateAxis() && !axis.isValueRanged();
			}else{
				return !axis.isDateAxis() && !axis.isValueRanged();
			}
		}else{
			return false;
		}
	}
	
	public final boolean isShowingLabel() {
		// A direction-0 category axis that is not a date axis and has a data table hides its
		// labels when there is no 3D record. It also hides them for a non-perspective view with
		// positive elevation and a rotation in [0, 45), [135, 225) or at least 315. Example:
		// rotation 200 hides them, and rotation 90 shows them.
		if (isDataTableExist() && !getAxis().isDateAxis()
				&&  getAxis().getAxisType() == 0 && getAxis().getAxisDirection() == 0) {

			boolean showing = true;
			
			// The 3D record comes from the chart group document two levels above the axis.
			_3DRec threeDRec = ((ChartGroupDoc) (((AbstractNode) getAxis()).parent).parent.model).get3DOption();

			if (threeDRec == null) {
				// share the tick labels on the DataTable
				showing = false;
			} else {
				double rotation = threeDRec.getRotationAngle();
				if (!threeDRec.isPerspective()
						&& (threeDRec.getElevationAngle() > 0)
						&& (rotation < 45 || (135 <= rotation && rotation < 225) 
						|| (315 <= rotation ))) {
					// share the tick labels on the DataTable
					showing = false;
				}
			}

			return showing;
		}else if(getAxisDoc().getTickOption() == null || getAxisDoc().getTickOption().getLabelPosition() != 0){
			return true;
		}else{
			return false;
		}
	}
	
	private boolean isDataTableExist(){
		// The data-table flag is read from the Context two levels above the axis group.
		return ((Context) getGroupView().parent.parent).isDataTableExist();
	}
	
	public final String toString() {
		// Lists the label texts separated by ", ", which is handy for tracing.
		StringBuffer sb = new StringBuffer("TickLabelsView : ");
		for(int i = 0; i < labelTexts.size(); i++) {
			sb.append(labelTexts.get(i));
			if(i != labelTexts.size() - 1) sb.append(", ");
		}
		
		
		return sb.toString();
	}
	
	/**
	 * This will be called by auto scaling action.
	 * @param mgr <code>CellFontMgr</code> object.
	 * @param change scaling factor.
	 */
	public final void changeFontSizeScale(CellFontMgr mgr, float change){
		FontxRec fontRec = ((AxisDoc) this.model).getFontIndex();
		// When the axis has no font record, the default font's auto-scaling flag is checked, but
		// nothing is changed because only the axis's own record is updated.
		if(fontRec == null ? 
				getRootView().getDefaultTextDoc().getFontxRec().isFontAutoScaling() : 
					fontRec.isFontAutoScaling()){
				
				fontRec = ((AxisDoc) this.model).getFontIndex();
				if( fontRec != null ){
					// set the new font size
					fontRec.setFontIndex(mgr.changeFontSize(this.initialFontIndex, change));
				}
			}
	}
	
	/**
	 * Returns null until makeLabels has run once.
	 */
	public final AttributedChartText getAttributedChartText(){
		return this.atText;
	}
}
