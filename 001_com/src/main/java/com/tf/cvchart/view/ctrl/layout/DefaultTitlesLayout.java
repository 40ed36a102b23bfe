/*
 * Sizes and places the chart title and the axis titles of each axis group. calcChartTitle and
 * calcSizeAxisTitles measure each title's text, add padding and cap the result with the limits
 * from MaxBounds. adjustLayout then positions the titles using the width and height those methods
 * stored, so sizing is expected to run first. An auto-positioned title is centred or placed from
 * the axis geometry; any other title goes to calcCustomTextPosition. In 3D groups an axis title is
 * projected from a logical point on the axis and shifted by the cube's viewing angles; in 2D
 * groups it is placed on a side of the plot area.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.Context;
import com.tf.cvchart.view.ctrl.Groups;
import com.tf.cvchart.view.ctrl.TextFrame;
import com.tf.cvchart.view.ctrl.TickLabels;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.spreadsheet.doc.format.CellFont;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * This class is for the title layout of the chart.
 */
public final class DefaultTitlesLayout extends AbstractSubPartyLayout {
	/**
	 * Constructor
	 */
	public DefaultTitlesLayout(ChartLayouter parent) {
		super(parent);
	}

	/**
	 *
	 * @see com.tf.cvchart.view.ctrl.layout.AbstractSubPartyLayout#adjustLayout(com.tf.cvchart.view.ctrl.Chart)
	 */
	public final void adjustLayout(Chart chart) {
		// Chart title
		TextFrame title = chart.getChartTitle();
		if (title != null) {
		    if (isTextAutoPosition(title)) {
	            // Centres the title horizontally; for example, chart width 400 and title width 120
	            // give x = 140. The top offset is getPadding of 12 units plus one pixel.
	            int x = (chart.width - title.width) / 2;
	            int y = getPadding(3.0 * 4, true) + 1;
	            title.setLocation(x, y);
		    } else {
		        calcCustomTextPosition(title);
		    }
		}

		// Axis titles are placed group by group, for axis indices 0, 1 and 2.
		Groups groups = chart.getContext().getGroups();
		int grpCount = groups.getChildCount();

		// Height of the DataTable.
		int dtHeight = chart.getContext().isDataTableExist() ? chart.getContext().getDataTableView().height : 0;

		for (int i = 0; i < grpCount; i++) {
			AxisGroup grp = (AxisGroup) groups.getChild(i);
			boolean is3D = grp.is3DChartExceptPie();

			// Once a group whose first chart group is a 3D perspective chart is reached, dtHeight
			// is zero for that group and every later one, because it is never restored.
			if (grp.getFirstChartGroup().is3DChartPerspective()) {
				dtHeight = 0;
			}

			// axis title
			if (isAxisTitleShowing(grp, (byte) 0)) {
				// The placement passed in is the axis's own axisPlacement; setAxisTitlePosition
				// may remap it for 2D groups.
				setAxisTitlePosition(chart, grp.getAxis((byte) 0),
						grp.getAxisTitle((byte) 0), (grp.getAxis((byte) 0)).axisPlacement,
						dtHeight, is3D);
			}
			if (isAxisTitleShowing(grp, (byte) 1)) {
				setAxisTitlePosition(chart, grp.getAxis((byte) 1),
						grp.getAxisTitle((byte) 1),
						(grp.getAxis((byte) 1)).axisPlacement, dtHeight, is3D);
			}
			if (isAxisTitleShowing(grp, (byte) 2)) {
				setAxisTitlePosition(chart, grp.getAxis((byte) 2),
						grp.getAxisTitle((byte) 2),
						(grp.getAxis((byte) 2)).axisPlacement, dtHeight, is3D);
			}
		}
	}

	/**
	 * Calculates the size of the title.
	 * 
	 * @param view  chart view for getting margins.
	 */
	void calcChartTitle(Chart view) {
		// Does nothing when the chart has no title.
		if (view.getChartTitle() != null) {
			calcSizeTextFrameView(view.getChartTitle(), MaxBounds.getMaxChartTitleBounds(view));
		}
	}

	/**
	 * Calculates the bounds of the axis titles.
	 * 
	 * @param chart  chart view for getting margins.
	 */
	void calcSizeAxisTitles(Chart chart) {
		Groups groups = chart.getContext().getGroups();
		int grpCount = groups.getChildCount();

		for (int i = 0; i < grpCount; i++) {
			AxisGroup grp = (AxisGroup) groups.getChild(i);

			// Update the axis placement.
			grp.getGroupOfAxis().calcAxesPlacementDirection();

			// Each axis title's limit depends on its axis direction, as computed in
			// MaxBounds.getMaxAxisTitleBounds.
			if (isAxisTitleShowing(grp, (byte) 0)) {
				calcSizeTextFrameView(grp.getAxisTitle((byte) 0),
						MaxBounds.getMaxAxisTitleBounds(chart, grp.getAxis((byte) 0)));
			}
			if (isAxisTitleShowing(grp, (byte) 1)) {
				calcSizeTextFrameView(grp.getAxisTitle((byte) 1),
						MaxBounds.getMaxAxisTitleBounds(chart, grp.getAxis((byte) 1)));
			}
			if (isAxisTitleShowing(grp, (byte) 2)) {
				calcSizeTextFrameView(grp.getAxisTitle((byte) 2),
						MaxBounds.getMaxAxisTitleBounds(chart, grp.getAxis((byte) 2)));
			}
		}
	}

	/**
	 * Returns true only when the group has both an axis and an axis title at this index.
	 */
	private static boolean isAxisTitleShowing(AxisGroup grp, byte axisIndex) {
		boolean showTitle = true;
		if (grp.getAxis(axisIndex) == null || grp.getAxisTitle(axisIndex) == null) {
			showTitle = false;
		} else if (grp.getAxisTitle(axisIndex) == null) {
			showTitle = false;
		}
		return showTitle;
	}

	/**
	 * Get the best size of text frame view
	 */
	private void calcSizeTextFrameView(TextFrame tfView, Rectangle maxBounds) {
		// Bounds are the measured text plus padding on both sides, plus the font ascent for
		// superscript fonts, then passed to wrapWidth with the limit before being stored on the
		// frame.
		RootView rootView = tfView.getRootView();
		Rectangle cvBnds = getTextBounds(tfView, tfView.getFontIndex(), tfView.getText());

		int padding = getPadding(3.0);
		// The padding is counted once per side; for example, text of 80x14 with padding 4 becomes
		// 88x22.
		int wPadding = padding * 2;
		int hPadding = padding * 2;

		cvBnds.width = cvBnds.width + wPadding;

		float hAscent = 0;
		cvBnds.height = cvBnds.height + hPadding;
		ChartGraphics chartGraphics = rootView.getChartGraphics();
		CellFont cFont = (CellFont) rootView.getCellFontMgr().get(tfView.getFontIndex());
        // A superscript font gets extra height equal to its ascent, so the raised text fits inside
        // the frame.
        if(cFont.isSuper()) {
            hAscent = chartGraphics.getFontMetrics(tfView.getFontIndex()).getAscent();;
        }
		cvBnds.height = (int) (cvBnds.height + hAscent);
		wrapWidth(cvBnds, maxBounds);
		tfView.setBounds(cvBnds);
	}

	/**
	 * Set axis title position based on axis placement.
	 * 
	 * @param v  chart view for getting margins.
	 * @param axis  axis.
	 * @param title  axis title.
	 * @param placement  one of axis placement.
	 * @param tableHeight  the data table height.
	 */
	private void setAxisTitlePosition(Chart v, Axis axis, TextFrame title, byte placement, int tableHeight, boolean is3D) {
		// The title's parent must be an AxisGroup, or this cast fails.
		AxisGroup grp = (AxisGroup) title.parent;

		if (isTextAutoPosition(title)) {
		    // In 3D, a logical point is built at the middle of this axis and at one end of each
		    // other axis. It is converted to a physical point and then shifted by the cube's
		    // viewing angles.
		    if (is3D) {
    
                Context cntx = (Context) grp.parent.parent;
                CoordinatesSystem cdcs = grp.coordinatesSystem;
                DrawingCube dc = cdcs.m_drawingCube;
    
                // Title position
                double logicX = 0.0;
				double logicY = 0.0;
				double logicZ = 0.0;
				// The midpoint of this axis, for example min 0 and range 10 give 5.
				double collateTickSerPos = axis.min + (axis.getAxisRange() / 2.0);
				int labelSize = 0;
				int labelHeight = 0;
    
				boolean showingLabel = axis.getTickLabelsView().isShowingLabel();
				int margin = getPadding(5.0 * 3.0);
				if (showingLabel) {
					labelHeight = axis.getTickLabelsView().getLabelHeight();
					TickLabels tls = axis.getTickLabelsView();
					// Only the first label's width is used; it stays zero when labels are hidden
					// or none exist.
					if (tls.labelRects != null && tls.labelRects.length != 0) {
						labelSize = tls.labelRects[0].width;
					}
				}
    
				PlotPoint logicPt = null;
				// Axis type 0 puts the midpoint in the first coordinate. The index 2 axis sits at
				// the end chosen by the cube's horizontal tick position. The index 1 axis sits at
				// its start, which is max when its plot order is reversed.
				if (axis.getAxisType() == 0) {
					Axis valueAxis = grp.getAxis((byte) 2);
					Axis scaleAxis = grp.getAxis((byte) 1);
					boolean valueTickPos = cdcs.m_drawingCube.getTickHorizontalPos();
					double tickValuePos = getAxisValue(valueAxis, valueTickPos);
					double axisVal = scaleAxis.isReversePlotOrder() ? scaleAxis.max : scaleAxis.min;
    
					logicPt = cdcs.getLogicalPosition(collateTickSerPos, tickValuePos,
							scaleAxis.isLogScaleUsed() ? Math.pow(10, axisVal) : axisVal, false, false);
    
				} else if (axis.getAxisType() == 1) {
					Axis catAxis = grp.getAxis((byte) 0);
					Axis valueAxis = grp.getAxis((byte) 2);
					boolean[] tickValuePos = cdcs.m_drawingCube.getAxisVerticalPos();
					double tickCatPos = getAxisValue(catAxis, tickValuePos[0]);
					double tickValPos = getAxisValue(valueAxis, tickValuePos[1]);
					logicPt = cdcs.getLogicalPosition(tickCatPos, tickValPos, collateTickSerPos,
							false, false);
    
				} else {
					Axis catAxis = grp.getAxis((byte) 0);
					Axis scaleAxis = grp.getAxis((byte) 1);
					
					boolean catTickSerPos = cdcs.m_drawingCube.getTickSeriesPos();
					double tickCatPos = getAxisValue(catAxis, catTickSerPos);
					double tickSerPos = scaleAxis.isReversePlotOrder() ? scaleAxis.max : scaleAxis.min;
    
					if (scaleAxis.isLogScaleUsed()) {
						tickSerPos = Math.pow(10, tickSerPos);
					}
					logicPt = cdcs.getLogicalPosition(tickCatPos, collateTickSerPos, tickSerPos,
							false, false);
				}
    
				Point2D phyPt = cdcs.convertPhysicalPoint(logicPt);
				double titleX = phyPt.getX();
				double titleY = phyPt.getY();
    
				int title_height = title.height;
				int title_width = title.width;

				// Shift the title according to the viewing angles of the cube.
				switch (axis.axisPlacement) {
				// Placements 0 and 2 use m_fPhi (radians). MINOR values 10, 12, 14 and 16 give
				// negative shift factors, 11, 13, 15 and 17 give positive ones, and other values
				// leave them zero.
				case 0:
				case 2:
					// shift factor for the label width.
					logicZ = 0.0;
                    switch (dc.m_matrix.MINOR) {
                        case 10:
                        case 12:
                        case 14:
                        case 16:
                            logicZ = -Math.abs(Math.cos(dc.m_matrix.m_fPhi));
                            break;
                        case 11:
                        case 13:
                        case 15:
                        case 17:
                            logicZ = Math.abs(Math.cos(dc.m_matrix.m_fPhi));
                            break;
                        default:
                            break;
                    }
                    // shift factor for the label height.
                    logicY = Math.abs(Math.sin(dc.m_matrix.m_fPhi));
                    // shift factor for the title width.
                    logicX = 0.0;
                    switch (dc.m_matrix.MINOR) {
                        case 10:
                        case 12:
                        case 14:
                        case 16:
                            logicX = -1.0 + Math.abs(Math.sin(dc.m_matrix.m_fPhi) * 0.33);
                            break;
                        case 11:
                        case 13:
                        case 15:
                        case 17:
                            logicX = Math.abs(0.33 * Math.sin(dc.m_matrix.m_fPhi));
                            break;
                        default:
                            break;
                    }
                    // Worked case, phi 0 with MINOR 11: the title rises by half its height, the
                    // label height adds nothing because sin is 0, and x moves right by labelSize.
                    titleY = titleY + title_height * -Math.abs(Math.cos(dc.m_matrix.m_fPhi) * 0.5)
                    		+ labelHeight * logicY;
                    titleX = titleX + (title_width + margin) * logicX + logicZ * labelSize;
					break;
				// Placements 1 and 3 use m_fTheta, with MINOR values grouped as 10/11/14/15 versus
				// 12/13/16/17.
				case 1:
				case 3:
					// shift factor for the label width.
    	            logicY = 0.0;
	                switch (dc.m_matrix.MINOR) {
	                    case 10:
	                    case 11:
	                    case 14:
	                    case 15:
	                        logicY = -Math.abs(Math.sin(dc.m_matrix.m_fTheta));
	                        break;
	                    case 12:
	                    case 13:
	                    case 16:
	                    case 17:
	                        logicY = Math.abs(Math.sin(dc.m_matrix.m_fTheta));
	                        break;
	                    default:
	                        break;
	                }

	    			// shift factor for the title width.
    				logicZ = 0.0;
    				switch (dc.m_matrix.MINOR) {
    				case 10:
    				case 11:
    				case 14:
    				case 15:
    					logicZ = -0.5 - Math.abs(Math.sin(dc.m_matrix.m_fTheta));
    					break;
    				case 12:
    				case 13:
    				case 16:
    				case 17:
    					logicZ = -0.5 + Math.abs(Math.sin(dc.m_matrix.m_fTheta));
    					break;
    				default:
    					// Unlike the other switches, an unmatched MINOR value here gives a nonzero
    					// factor of 0.5.
    					logicZ = 0.5;
    					break;
    				}

                    titleX = titleX + logicZ * (title_width + margin) + logicY * labelSize;
					// With a data table attached to the cube, an axis that is neither a date axis
					// nor value-ranged moves its title below the table. Otherwise the title moves
					// below the labels plus a margin.
					if (cntx.isDataTableExist() && dc.isDataTableSticked() && !axis.isDateAxis()
							&& !axis.isValueRanged()) {
						titleY += cntx.getDataTableView().height;
					} else {
						titleY = titleY + labelHeight * Math.abs(Math.cos(dc.m_matrix.m_fTheta)) + margin;
					}
					break;
				case 4:
					// shift factor for the label width.
					logicZ = Math.abs(Math.cos(dc.m_matrix.m_fTheta));
					switch (dc.m_matrix.MINOR) {
                        case 12:
                        case 13:
                        case 16:
                        case 17:
                            logicZ = -logicZ;
                            break;
                        default:
                            break;
                    }
                    // shift factor for the label height.
                    logicX = Math.abs(Math.sin(dc.m_matrix.m_fTheta));
                    // shift factor for the title width.
                    double angleY = 0.0;
                    switch (dc.m_matrix.MINOR) {
                        case 10:
                        case 11:
                        case 14:
                        case 15:
                            angleY = 0.0;
						break;
					case 12:
					case 13:
					case 16:
					case 17:
						// For example, theta 0 gives angleY -1, moving the title left by its full
						// width plus the margin.
						angleY = -0.5 - Math.abs(Math.cos(dc.m_matrix.m_fTheta)) * 0.5;
						break;
					default:
						break;
					}

					titleY = titleY + title_height * -Math.abs(0.33 * Math.cos(dc.m_matrix.m_fTheta))
							+ labelHeight * logicX;
    				titleX = titleX + (title_width + margin) * angleY + logicZ * labelSize;
					break;
				default:
					break;
				}

				// Add check bounds.
				int cx = title.parent.getXOffset();
				int cy = title.parent.getYOffset();
				AbstractNode controller = grp.getRootView().getChartController();
				int ctrlWidth = controller.width;
				int ctrlHeight = controller.height;

				if (cx + titleX + title_width >= ctrlWidth - getPadding(5.0)) {
					titleX -= Math.abs(cx + titleX + title_width - (ctrlWidth - getPadding(5.0)));
				}
				// Triggers when the bottom reaches the controller height, then lifts the title so
				// its bottom sits padding above it.
				if (cy + titleY + title_height >= ctrlHeight) {
					titleY -= Math.abs(title_height + (cy + titleY) - (ctrlHeight - getPadding(5.0)));
				}

				// Shift edge.
				titleX = (cx + titleX <= 0. ? titleX + (Math.abs(cx + titleX) + getPadding(5.0)) : titleX);
				titleY = (cy + titleY <= 0. ? titleY + (Math.abs(cy + titleY) + getPadding(5.0)) : titleY);

				// The int casts truncate the fractional positions toward zero.
				title.setLocation((int) titleX, (int) titleY);
		    } else {
				// Define plot area bounds
				AbstractNode pBnds = grp.getPlotArea();
				int px = pBnds.x;
				int py = pBnds.y;
				int pw = pBnds.width;
				int ph = pBnds.height;

				// Get the plot area center point.
				int pwCenter = pw / 2;
				int phCenter = ph / 2;
				int centerX = pwCenter + px;
				int centerY = phCenter + py;

				int tw = title.width;
				int th = title.height;

				// Calculate the x, y.
				int xPos = centerX - (tw / 2);
				int yPos = centerY - (th / 2);

                // Surface charts with a type 1 axis at this placement use placement 0. A secondary
                // group (axis index 1) whose primary group already has an axis at the same
                // placement swaps 0 with 2 and 1 with 3; placement 4 is unchanged.
                if (grp.isSurfaceChart()
                		&& grp.getGroupOfAxis().getAxisByPlacement(placement).getAxisType() == 1) {
                    placement = 0;
                } else if (grp.getAxisIndex() == 1
                		&& ((Groups) grp.parent).getGroupViewAt(0).getGroupOfAxis()
                				.getAxisByPlacement(placement) != null) {
                	// The secondary axis group takes the opposite side.
                	switch (placement) {
                		case 0: placement = 2; break;
                		case 2: placement = 0; break;
	                    case 3: placement = 1; break;
	                    case 1: placement = 3; break;
	                    default: break;
                	}
                }

				// Locations are relative to the group: 3 is above it (negative y), 1 is below it
				// including the data table height, 0 is left of it, and 2 and 4 are right of it.
				int ch = grp.height;
				int cw = grp.width;
				switch (placement) {
				case 3:
					title.setLocation(xPos, -getPadding(0.) - th);
					break;
				case 1:
					title.setLocation(xPos, ch + getPadding(0.) + tableHeight);
					break;
				case 0:
					if (grp.isSurfaceChart()) {
						// Surface charts put the title left of the plot area, vertically centred
						// on the plot area's bottom edge.
						title.setLocation(px + (-getPadding(0.) - (tw)), py + (ph - (th / 2)));
					} else {
						title.setLocation(-getPadding(0.) - tw, yPos);
					}
					break;
				case 2:
					title.setLocation(cw + getPadding(0.), yPos);
					break;
				case 4:
					title.setLocation(cw + getPadding(0.), yPos);
					break;
				default:
					break;
				}
		    }
		} else {
		    calcCustomTextPosition(title);
		}
	}

	/**
	 * Get the value of tick position on min or max of the axis.
	 * 
	 * @param axis  axis.
	 * @param atMax  true if get the axis maximun value, otherwise get the axis min value.
	 * @return  the value of tick position on min or max of the axis.
	 */
	private static double getAxisValue(Axis axis, boolean atMax) {
		// A missing axis gives a fixed 9999 or -9999 instead of an axis bound.
		if (axis == null) {
			return atMax ? 9999 : -9999;
		} else {
			// Reversed plot order flips the end chosen; for example, atMax true on a reversed axis
			// returns min.
			return axis.isReversePlotOrder() ^ atMax ? axis.max : axis.min;
		}
	}
}
