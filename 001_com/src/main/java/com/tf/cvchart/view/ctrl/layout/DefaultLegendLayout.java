/*
 * Places a chart's legend and lays out its entries. doLayout builds the entries for a surface
 * chart whose legend type is 2, then calls calcAutoLegendSize to size each key, each entry and the
 * legend box. adjustLayout reads the legend width and height, which calcAutoLegendSize stores
 * through setBounds. It then picks the legend location from the docked position, the plot area and
 * the chart size. Last, calcPositionLegendEntries places the entries in rows or in a single
 * column. Entry, key and legend sizes all use the same padding and key size, both taken from the
 * largest font ascent among the entries.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.Chart;
import com.tf.cvchart.view.ctrl.DataTable;
import com.tf.cvchart.view.ctrl.GroupOfLegendEntry;
import com.tf.cvchart.view.ctrl.Legend;
import com.tf.cvchart.view.ctrl.LegendEntry;
import com.tf.cvchart.view.ctrl.LegendEntryKey;
import com.tf.cvchart.view.ctrl.PlotArea;
import com.tf.cvchart.view.util.CVChartUtils;
import com.tf.spreadsheet.doc.util.CVUnitConverter;

import java.awt.Rectangle;

/**
 * legend의 layout을 담당하는 클래스.
 */
public class DefaultLegendLayout extends AbstractSubPartyLayout {

    /** {@link DefaultLegendLayout}의 인스턴스를 생성하는 생성자. */
    public DefaultLegendLayout(ChartLayouter layouter) {
        super(layouter);
    }

    /** 부속 요소들을 배치한다. */
    public void adjustLayout(Chart chart) {
        // Returns without changes when the chart has no legend, so later steps can assume a legend
        // exists.
        Legend legend = chart.getLegend();
        if(legend == null) {
            return;
        }
        LegendDoc apiDoc = (LegendDoc) legend.model;
        // Only the plot area of group view 0 is used, and its origin includes the plot area's x
        // and y offsets.
        AxisGroup groupView = chart.getContext().getGroupViewAt(0);
        PlotArea plotArea = groupView.getPlotArea();

        // plotArea's bounds
        int paX = plotArea.x + plotArea.getXOffset();
        int paY = plotArea.y + plotArea.getYOffset();
        int paW = plotArea.width;
        int paH = plotArea.height;

        // The margin sets the allowed band for the docked boundary checks and the minimum
        // coordinate for an undocked legend.
        int margin = getPadding(5.0);

        // legend's bounds
        int legendW, legendH;
        legendW = legend.width;
        legendH = legend.height;

        // chart's bounds
        int chartW, chartH;
        // TODO 여기서 legend의 위치 설정과 LegendEntries의 배치 설정을 따로 해야할지, 하나로 합치면 어떨지 검토 필요
        chartW = chart.width;
        chartH = chart.height;

        int legendX = 0, legendY = 0;
        // Docked codes are 0 bottom, 1 top-right, 2 top, 3 right, 4 left and 7 not docked; any
        // other value leaves the legend at (0, 0).
        switch (legend.getLegendDoc().getDockedPosition()) {
            // Centers the legend horizontally over the plot area, e.g. paW 400, legendW 100 and
            // paX 50 give legendX 200. The legend sits above the bottom margin with one spare
            // pixel.
            case 0: // bottom
                // left-x calculation
                legendX = (paW - legendW) / 2 + paX;
                // top-y calculation
                legendY = chartH - calcLegendBottomMargin() - legendH - 1;

                // boundary check
                if(margin <= legendX && legendX + legendW <= chartW - margin) {
                    // ok
                } else {
                    // When the plot-centered box breaks the margin band, it is centered on the
                    // whole chart instead; chartW 500 gives (500 - 100) / 2 = 200.
                    legendX = (chartW - legendW) / 2;
                }
                break;

            // Right-aligns the legend within the chart width, one pixel inside the margin. Its top
            // sits below the chart title when there is one.
            case 1: // top-right corner
                // left-x calculation
                legendX = chartW - calcLegendLeftMargin() - legendW - 1;
                // top-y calculation
                if(isExistChartTitle(chart))
                	legendY = calcChartTitleTopMargin(chart) + chart.getChartTitle().height + calcLegendTopMargin(chart);
                else
                    legendY = calcLegendTopMargin(chart);

                // boundary check
                if(margin <= legendY && legendY + legendH <= chartH - margin) {
                    // ok
                } else {
                    // When the box leaves the vertical margin band, the legend is centered
                    // vertically on the chart.
                    legendY = (chartH - legendH) / 2;
                }
                break;

            // Same horizontal centering and fallback as bottom, with the vertical placement of the
            // top-right case.
            case 2: // top
                // left-x calculation
                legendX = (paW - legendW) / 2 + paX;
                // top-y calculation
                if(isExistChartTitle(chart))
                	legendY = calcChartTitleTopMargin(chart) + chart.getChartTitle().height + calcLegendTopMargin(chart);
                else
                    legendY = calcLegendTopMargin(chart);

                // boundary check
                if(margin <= legendX && legendX + legendW <= chartW - margin) {
                    // ok
                } else {
                    legendX = (chartW - legendW) / 2;
                }
                break;

            // Vertically centered on the plot area, with the same chart-centered fallback as the
            // right position.
            case 4: // left
                // left-x calculation
                legendX = calcLegendLeftMargin();
                // top-y calculation
                legendY = (paH - legendH) / 2 + paY;

                // boundary check
                if(margin <= legendY && legendY + legendH <= chartH - margin) {
                    // ok
                } else {
                    legendY = (chartH - legendH) / 2;
                }
                break;

            // Right-aligned one pixel inside the right margin, and vertically centered on the plot
            // area, e.g. paH 300, legendH 60 and paY 40 give legendY 160.
            case 3: // right
                // left-x calculation
                legendX = chartW - calcLegendRightMargin() - legendW - 1;
                // top-y calculation
                legendY = (paH - legendH) / 2 + paY;

                // boundary check
                if(margin <= legendY && legendY + legendH <= chartH - margin) {
                    // ok
                } else {
                    legendY = (chartH - legendH) / 2;
                }
                break;

            // The stored position is scaled so that 4000 spans the full chart size; getX 2000 on a
            // chart 600 wide gives legendX 300.
            case 7: // not docked
            	// convert pos into pixel coordination.
            	legendX = (int) (apiDoc.getPosition().getX() * chartW / 4000f);
            	legendY = (int) (apiDoc.getPosition().getY() * chartH / 4000f);
                int pos_x = legendX, pos_y =legendY;

        		// Pushes the legend at least one margin away from the top-left edge.
        		legendX = Math.max(pos_x, margin);
        		legendY = Math.max(pos_y, margin);

        		// boundary check
                if (legendX + legendW >= chartW) {
                    legendX -= margin;
                }
                if (legendY + legendH >= chartH) {
                    legendY -= margin;
                }
            	break;
        }
        
        // Only the location changes here; the size comes from calcAutoLegendSize, and
        // calcPositionLegendEntries reads legend.width when it wraps rows.
        legend.setLocation(legendX, legendY);


        // legend entries's positions.
        calcPositionLegendEntries(legend);
    }

    /** Chart의 각 요소들을 실질적으로 배치하는 메소드. */
    public void doLayout(Chart chart) {
    	// Only runs when a legend exists; the surface branch rebuilds entries before anything is
    	// sized.
    	if (chart.getLegend() != null) {
	        // For a surface chart, the axis scale manager of axis 1 is rebuilt and formatted
	        // before the axis labels are computed from it.
	        if (isSurfaceChart(chart)) {
	    		AxisGroup groupView = chart.getContext().getGroupViewAt(0);
	    		Axis axis = groupView.getAxis((byte) 1);
	    		axis.createAxisScaleManager();
	    		axis.axisScaleManager.formatLogicalAxis();
	    		
	        	AxisGroup axes = chart.getContext().getGroupViewAt(0);
	        	// col's count
	        	int colCount = axes.getGroupCount(false) - 1;
	        	colCount = (0 == colCount) ? 1 : colCount;
	        	// row's count
	        	int rowCount = axes.getGroupCount(true) - 1;
	        	// rowCount is guarded like colCount so the division below does not divide by zero.
	        	rowCount = (0 == rowCount) ? 1 : rowCount;
	        	// Fits square cells to the chart. For a 600 by 400 chart with 3 columns and 2
	        	// rows, axisSize is 200, the surface is 600 by 400 and the ratio is 1.5. Because
	        	// that is at most 3, squareLength is 200. An 800 by 200 surface has ratio 4, so
	        	// squareLength becomes (800 + 200) / 4 = 250.
	        	int axisSize = Math.min(chart.width/colCount, chart.height/rowCount);
	        	int surfaceW = axisSize * colCount;
	        	int surfaceH = axisSize * rowCount;
	        	double ratio = (surfaceW >= surfaceH)? (double)surfaceW / surfaceH : (double)surfaceH/surfaceW;
	        	int squareLength = (ratio <= 3d) ? Math.min(surfaceW, surfaceH)/2 : (surfaceW+surfaceH)/2/2;
	        	DefaultGroupsLayout.calcAxisLabels(axis, false, squareLength);

				GroupOfLegendEntry legendEntries = chart.getLegend().getLegendEntries();
	
	            // surface legend
	            if( ((Legend) legendEntries.parent).legendType == 2 ) {
					legendEntries.removeAll();
					
					// Make new legend entries.
					RootView rv = legendEntries.getRootView();
					Chart chartView = rv.getChartController();
					
					rv.getChartHomeSheet().getBook();
		            
		            // 일단, Value Axis로 가정함.
					Axis valueAxis = chartView.getContext().getGroupViewAt(0).getAxis((byte) 1);
					
					double minValue = valueAxis.min;
					double maxValue = valueAxis.max;
					double majorUnitValue = valueAxis.majorUnit;
					short numberFormat = valueAxis.getFormatIndex();
					
					// calculate number of entries to show.
					int numOfEntries = (int)(Math.abs(maxValue - minValue ) / majorUnitValue ) - 1;
					numOfEntries = numOfEntries <= 0 ? 1 : numOfEntries;
					
					SeriesDoc series = ((ChartDoc)chartView.model).getDataSeriesAt(0);
					
					// Not reversed: bands run from the top down, so the band 80 to 100 gets index
					// 4 and the band 0 to 20 gets index 0.
					if( !valueAxis.isReversePlotOrder() ) {
						// entries from the highest range down to the lowest
						for(double upperBound = maxValue; upperBound >= minValue + majorUnitValue; upperBound -= majorUnitValue, numOfEntries -= 1) {
							double minForEntry = upperBound - majorUnitValue;
							// Both band bounds are normalized against the major unit before the
							// text is built, so adjacent bands show matching values.
							minForEntry = CVChartUtils.makeSmallNumberDigitConsistent(minForEntry, majorUnitValue);
							double maxForEntry = CVChartUtils.makeSmallNumberDigitConsistent(upperBound, majorUnitValue);
							
							String sb = legendEntries.createSurfaceEntryText(minForEntry, maxForEntry, numberFormat, 
									valueAxis.isDateAxis(), valueAxis.unitsOfMinor);
							
							// The same index is passed to the entry view and to its
							// IndexedDataSeriesDoc, which wraps data series 0.
							LegendEntry entry = legendEntries.createLegendEntryView(
									numOfEntries,
									new IndexedDataSeriesDoc(legendEntries.getRootView().getChartDoc(), numOfEntries, series), 
									sb);
	
							// Each entry is added to the container before its children are loaded.
							legendEntries.add(entry);
							entry.loadChildren();
						}
					}
					else {
						// entries from the lowest range up to the highest
						for(double upperBound = minValue + majorUnitValue; upperBound <= maxValue; upperBound += majorUnitValue, numOfEntries -= 1) {
							double minForEntry = upperBound -majorUnitValue;
							minForEntry = CVChartUtils.makeSmallNumberDigitConsistent(minForEntry, majorUnitValue);
							double maxForEntry = CVChartUtils.makeSmallNumberDigitConsistent(upperBound, majorUnitValue);
							
							String sb = legendEntries.createSurfaceEntryText(minForEntry, maxForEntry, numberFormat, 
									valueAxis.isDateAxis(), valueAxis.unitsOfMinor);
							
							LegendEntry entry = legendEntries.createLegendEntryView(
									numOfEntries,
									new IndexedDataSeriesDoc(legendEntries.getRootView().getChartDoc(), numOfEntries, series), 
									sb);
	
							legendEntries.add(entry);
							entry.loadChildren();
						}
					}
	            }
	        }
	        // Sizing is skipped when the legend has no entries.
	        if (0 < chart.getLegend().getLegendEntries().getChildCount()) {
	        	calcAutoLegendSize(chart.getLegend(), false);
	        }
    	}
    }

    /**
     * Calculate LegendEntries's and Legend's sizes.
     *
     * @param legend
     * @param isDataTable
     */
    protected final void calcAutoLegendSize(Legend legend, boolean isDataTable) {

        // set legend keys' bounds.
        int keyH = findMaxAscentInLegendEntry(legend);
        // Every key starts as a square whose side is the largest key size across the entry fonts.
        Rectangle keyRect = new Rectangle(keyH, keyH);

        // change square to rectangle if LegendKey is Line
        GroupOfLegendEntry entryContainer = legend.getLegendEntries();
        int childCount = entryContainer.getChildCount();

        boolean isAutoLegendKey = true;
        // Null keys are skipped. When any key has type 1 or 3, every key becomes twice as wide as
        // it is tall.
        for (int i = 0; i < childCount; ++i) {
            LegendEntry entry = (LegendEntry) entryContainer.getChild(i);
            LegendEntryKey key = entry.getEntryKeyView();
            // LegendKeyView swill be null depending on NoKeyView.
            if (key == null) {
                continue;
            }
            if(key.m_keyType == 1
            		|| key.m_keyType == 3) {
            	isAutoLegendKey = false;
            	break;
            }
        }
        if (isAutoLegendKey == false) {
        	keyRect.width = keyH*2;
		}

        entryContainer = legend.getLegendEntries();
        childCount = entryContainer.getChildCount();
        // All non-null keys get the same bounds, so every key in the legend has the same size.
        for (int i = 0; i < childCount; ++i) {
            LegendEntry entry = (LegendEntry) entryContainer.getChild(i);
            LegendEntryKey key = entry.getEntryKeyView();

            if (key != null)
                key.setBounds(keyRect);
        }

        // calc LegendEntry's bounds.
        entryContainer = legend.getLegendEntries();
        // Horizontal padding is half the key size, and one third of the key size is added to each
        // entry height.
        int entryW = getEntryWidthPadding(legend);
        int entryH = findMaxAscentInLegendEntry(legend) / 3;

        childCount = entryContainer.getChildCount();
        Rectangle legendEntryRect = new Rectangle();

        Chart chart = legend.getRootView().getChartController();

        for (int i = 0; i < childCount; ++i) {
            LegendEntry entry = (LegendEntry) entryContainer.getChild(i);
            LegendEntryKey key = entry.getEntryKeyView();
            // Text bounds are narrowed to the maximum legend bounds, then widened by 2 pixels.
            Rectangle rect = getTextBounds(entry, entry.getFontIndex(), entry.entryText);
            // Legend의 width 가 max bounds 넘지않게 조정한다.
            wrapWidth(rect, MaxBounds.getMaxLegendBounds(chart, (Legend) entry.parent.parent));
            rect.width += 2;
            
            legendEntryRect.setBounds(rect);
            int entryTextW = legendEntryRect.width;
            // With a key there are three paddings, otherwise two. A key of 10, padding of 5 and
            // text of 60 give a width of 85; without the key the width is 70.
            int entryPadW = (key == null) ? (entryW * 2) : (entryW * 3);
            int entryKeyW = (key == null) ? 0 : key.width;
            legendEntryRect.width = entryKeyW + entryPadW + entryTextW;
            legendEntryRect.height += entryH;
            entry.setBounds(legendEntryRect);
            // The text rectangle keeps its size here; calcPositionLegendEntries sets its location
            // later.
            entry.entryTextBounds.setBounds(rect);
        }

        // set Legend bounds.
        entryContainer = legend.getLegendEntries();
        legendEntryRect = new Rectangle();
        Rectangle maxRect = null;
        // A legend inside a data table is limited by the data table bounds, and any other legend
        // by the maximum bounds for its parent chart.
        if (isDataTable) {
            Chart tableChart = (Chart) legend.parent.parent.parent;
            maxRect = MaxBounds.getDataTableBounds(tableChart);
        } else {
            // 이때 get되는 chart 는 다음 행의 chart 가 아니라 lengend 의 부모이다.
            chart = (Chart) legend.parent;
            maxRect = MaxBounds.getMaxLegendBounds(chart, legend);
        }
        // In one row, the width is the sum of entry widths and the height is the tallest entry.
        if (isLegendHorizontal(legend)) {
            int totalContainerWidth = getEntryTotalLength(entryContainer, true);
            legendEntryRect.width = totalContainerWidth;
            legendEntryRect.height = getMaxEntryLength(entryContainer, false);
            
            // 최대 너비를 넘으면 여러 줄로 나누어 배치한다.
            if (maxRect.width < legendEntryRect.width) {
                // /entryContainer는 legendEntries를 말한다.
            	int numbeOfEntries = entryContainer.getChildCount();
            	legendEntryRect = new Rectangle();
            	if (numbeOfEntries != 0) {
            		LegendEntry tempEntry = (LegendEntry) entryContainer.getChild(0);
	            	int totalHeight = tempEntry.height;
	            	int currentWidth = 0;
	            	int currentHeight = 0;
	            	int maxWidth = 0;
	            	// entry들의 list
	            	for (int i = 0; i < numbeOfEntries; i++) {
	            		tempEntry = (LegendEntry) entryContainer.getChild(i);
	            		
	            		if (currentHeight < tempEntry.height) {
	            			currentHeight = tempEntry.height;
	            		}
	            		
	            		if (currentWidth < maxRect.width) {
	            			currentWidth += tempEntry.width;
	            		} else {
	            			// The widest row so far is recorded, and currentWidth is reset for the
	            			// next row.
	            			if (maxWidth < currentWidth) {
	            				maxWidth = currentWidth;
	            			}
	            			currentWidth = 0;
	            			totalHeight += currentHeight;
	            			currentHeight = 0;
	            		}
	            	}
	            	
					totalHeight += currentHeight;
	            	maxWidth = (maxWidth < currentWidth) ? currentWidth : maxWidth; 
	            	
				    legendEntryRect.width = maxWidth;
				    legendEntryRect.height = totalHeight;
	            	
	            	// The wrapped size never exceeds the maximum bounds in either direction.
	            	if (maxRect.height < legendEntryRect.height) {
	            		legendEntryRect.height = maxRect.height;
	            	}
	            	if (maxRect.width < legendEntryRect.width) {
	            		legendEntryRect.width = maxRect.width;
	            	}
            	}
            }
        } else {
            // In a column, the width is the widest entry and the height is the sum of entry
            // heights, capped by the maximum height.
            int totalContainerHeight = getEntryTotalLength(entryContainer, false);
            legendEntryRect.width = getMaxEntryLength(entryContainer, true);
            
        	legendEntryRect.height = Math.min(maxRect.height, totalContainerHeight);
        } 

        // The rectangle has a zero origin; adjustLayout sets the real location later.
        legend.setBounds(legendEntryRect);
    }

    
    /**
     * Returns whether the legend is horizontal or not.
     */
    protected static boolean isLegendHorizontal(Legend legend) {
        // A legend inside a data table is always vertical. Bottom and top are horizontal, and an
        // undocked legend is horizontal unless its document marks it vertical.
        byte position = legend.getLegendDoc().getDockedPosition();
        boolean isHorizontal = false;

        if (legend.parent instanceof DataTable) {
            isHorizontal = false;
        } else {
            // bottom, top, or not docked and not vertical
            isHorizontal = ((position == 0 || position == 2) || (position == 7 && !legend
                    .getLegendDoc().isLegendVertical()));
            
            // Legend의 가로폭이 Legend내부 요소들의 최대 가로길이의 2배보다 작다면, 가로 방향으로 표시하지 않는다.
            if (position == 7){
            	// 포인트 단위의 폭을 픽셀로 바꾸어 비교한다.
            	if(CVUnitConverter.twipToPixel(CVUnitConverter.pointToTwip(((LegendDoc) legend.model).getPosition().getWidth()))
            			< getMaxEntryLength(legend.getLegendEntries(), true)*2)
            		isHorizontal = false;
            }
        }

        return isHorizontal;
    }

    /** used for horizontal checking process */
    private static int getMaxEntryLength(GroupOfLegendEntry entriesContainer, boolean useWidth) {
        // Returns 0 for an empty container.
        int sz = entriesContainer.getChildCount();

        int maxLen = 0;
        for (int i = 0; i < sz; ++i) {
            int iW = (useWidth) ? ((LegendEntry) entriesContainer.getChild(i)).width : ((LegendEntry) entriesContainer
                    .getChild(i)).height;

            maxLen = (iW > maxLen) ? iW : maxLen;
        }

        return maxLen;
    }

    /**
     * Sums the widths or heights of all entries; an empty container gives 0.
     */
    private static int getEntryTotalLength(GroupOfLegendEntry entriesContainer, boolean useWidth) {
        int sz = entriesContainer.getChildCount();

        int totalLen = 0;
        for (int i = 0; i < sz; ++i) {
            int iW = (useWidth) ? ((LegendEntry) entriesContainer.getChild(i)).width : ((LegendEntry) entriesContainer
                    .getChild(i)).height;

            totalLen += iW;
        }

        return totalLen;
    }

    /** The width between legend text and icon. */
    private int getEntryWidthPadding(Legend legend) {
        // Half the largest key size; for example, a key size of 10 gives 5.
        int padding = findMaxAscentInLegendEntry(legend);
        padding /= 2;
        return padding;
    }

    /**
     * Returns 0 when there are no entries, which makes the key size and both paddings zero.
     */
    private static int findMaxAscentInLegendEntry(Legend legend) {
        //
        // Get the maximum legend key size over the entries' fonts.
        //

        GroupOfLegendEntry entriesContainer = legend.getLegendEntries();
        int sz = entriesContainer.getChildCount();
        ChartGraphics g = legend.getRootView().getChartGraphics();
        int maxAscent = 0;

        for (int i = 0; i < sz; ++i) {
            short fontIndex = ((LegendEntry) entriesContainer.getChild(i)).getFontIndex();
            int ascent = getLegendKeySize(g, fontIndex);
            if (maxAscent < ascent)
                maxAscent = ascent;
        }

        return maxAscent;
    }

    protected static int getLegendKeySize(ChartGraphics<?> g, short fontIndex) {
        // ratio of the key size to the font ascent.
        final float fKeyWidthMagicVal = 0.63f;
        // Scales the font ascent by 0.63 and the zoom ratio, then rounds; ascent 16 at zoom 1
        // gives 10.
        return Math.round(g.getFontMetrics(fontIndex).getAscent() * fKeyWidthMagicVal * g.getZoomRatio());

    }

    /**
     * Set legend entry's locations and bounds.
     * 
     * @param legend
     */
    protected final void calcPositionLegendEntries(Legend legend) {
        // Entry and text locations are relative to the legend, but the key's x leaves out
        // currentX, so key positions are relative to their entry.
        GroupOfLegendEntry entriesContainer = legend.getLegendEntries();
        int sz = entriesContainer.getChildCount();

        int legendEntryW = getEntryWidthPadding(legend);

        final boolean IS_HORIZONTAL = isLegendHorizontal(legend);
        int maxEntryW = 0, maxEntryH = 0, currentX = 0, currentY = 0;
        for (int i = 0; i < sz; ++i) {
            LegendEntry entry = (LegendEntry) entriesContainer.getChild(i);
            LegendEntryKey key = entry.getEntryKeyView();
            Rectangle entryTextBounds = entry.entryTextBounds;
            entry.setLocation(currentX, currentY);
            if (key != null)
            	key.setLocation(legendEntryW, (entry.height - key.height) / 2);
            // The text starts after the padding and, if there is a key, the key plus another
            // padding. With padding 5 and a key 10 wide, the text starts at currentX + 20 and is
            // centered vertically in the entry.
            entryTextBounds.setLocation(currentX + legendEntryW
                    + ((key == null) ? 0 : (key.width + legendEntryW)), currentY
                    + (entry.height - entryTextBounds.height ) / 2);

            if (maxEntryW < entry.width)
                maxEntryW = entry.width;

            if (maxEntryH < entry.height)
                maxEntryH = entry.height;

            // A vertical legend or the last entry only moves down by the entry height, so currentX
            // stays 0 in a column.
            if (IS_HORIZONTAL == false || i >= sz - 1) {
                currentY += entry.height;
            } else {
                // wrap to the next row when the next entry doesn't fit.
                LegendEntry nextEntry = (LegendEntry) entriesContainer.getChild(i + 1);
                currentX += entry.width;
                // The next entry wraps when it would pass the legend width. The row then advances
                // by its tallest entry, and that height resets for the new row.
                if (currentX + nextEntry.width > legend.width) {
                    currentX = 0;
                    currentY += maxEntryH;
                    maxEntryH = 0;
                }
            }
        }
    }
}
