/*
 * Computes the far end of each error bar for one series, in data units, and hands the result to a
 * view that draws it. The constructor reads the series' x and y values from the chart format's
 * render data, two levels up the node tree. It then picks the axis and direction from the error
 * bar record's type and fills m_errorData through getErrorValues. Last, it records the value
 * ranges on both axes. getErrorValues turns the record's value source into one endpoint per point:
 * a percentage, a fixed amount, a standard deviation, a standard error or a custom range.
 * getErrorBarRec is looked up again at each use rather than cached.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.ChartDataSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.IndexedTrendErrorDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.view.ErrorBarView;
import com.tf.cvchart.view.ctrl.data.RenderData;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * 
 * 차트 스키마 외적인 오차 막대를 계산 하기 위한 클래스 
 *
 */ 
public final class ErrorBar extends AbstractNode {
    /**
     * Holds the x value of each point. When the series has no x values these are the category
     * positions, so a series with three categories gets 0, 1, 2.
     */
    public double m_xData[];
    public double m_yData[];
    /**
     * Holds one error bar endpoint per point, in the units of the axis the bar runs along. It
     * stays null when x or y data is missing.
     */
    public double m_errorData[];
    /**
     * Holds the range of the error endpoints on the bar's own axis, and the range of all render
     * data on the other axis. They are set at the end of the constructor and stay zero otherwise.
     */
    double m_errorMinOfY, m_errorMaxOfY, m_errorMinOfX, m_errorMaxOfX;

    public Point2D.Float sourcePoints[], errorPoints[];
    
    public ErrorBar(Node modelData, AbstractNode parentNode) {
        super(modelData, parentNode);
        
        // Gives the index of the series this bar belongs to, used for every render data lookup
        // below.
        int index = ((IndexedTrendErrorDoc) model).getSeriesIndex();
        
        // x축 데이터
        RenderData data = ((ChartFormat) parent.parent).renderData;
        // Byte 1 selects x values and byte 0 selects y values in the render data. A null result
        // means the series is plotted against categories.
        Double[] xValues = data.get((byte) 1, index);
        
        if (xValues == null) {
            m_xData = new double[data.getCategoryCountAt(index)];
            for (int i = 0; i < m_xData.length; i++) {
            	m_xData[i] = i;
            }
        } else {
        	m_xData = CVDocChartMathUtils.convertDoubleObjToDouble(xValues);
        }
        
        m_yData = CVDocChartMathUtils.convertDoubleObjToDouble(data.get((byte) 0, index));        
        
        // x, y 데이터가 없으면 오차 값을 계산하지 않는다.
        if ((m_yData != null) && (m_xData != null)) {                                   
	        // 오차 막대 종류(1, 2: x축 / 3, 4: y축, 짝수: 음의 방향)에 따라 기준 데이터를 정한다.
	        switch (getErrorBarRec().getErrorBarType()) {
	            case 1:
	                m_errorData = getErrorValues(m_xData, false);
	                break;
	            
	            case 2:                
	                m_errorData = getErrorValues(m_xData, true);
	                break;
	                
	            case 3:                                
	                m_errorData = getErrorValues(m_yData, false);
	                break;
	                
	            case 4:                                
	                m_errorData = getErrorValues(m_yData, true);
	                break;
	        }
	        
	        // Seeding min with the largest double and max with the most negative lets the first
	        // element replace both. An empty m_errorData leaves them at these seeds.
	        double min = Double.MAX_VALUE;
	        double max = -Double.MAX_VALUE;
	        
	        for (int i = 0; i < m_errorData.length; i++) {
	            if (min > m_errorData[i]) {
	                min = m_errorData[i];
	            }
	            if (max < m_errorData[i]) {
	                max = m_errorData[i];
	            }
	        }
	        
	        RenderData rd = ((ChartFormat) parent.parent).renderData;
	        
	        // The bar's own axis gets the endpoint range, while the other axis keeps the whole
	        // render data range. For y bars with endpoints from 45 to 110, m_errorMinOfY is 45,
	        // m_errorMaxOfY is 110, and the x range covers all x data.
	        switch (getErrorBarRec().getErrorBarType()) {            
		            case 1:
		            case 2:
		                m_errorMinOfY = rd.getMin((byte) 0);
		                m_errorMaxOfY = rd.getMax((byte) 0);
		                m_errorMinOfX = min;
		                m_errorMaxOfX = max;
		                break;
		                
		            case 3:
		            case 4:
		                m_errorMinOfX = rd.getMin((byte) 1);
		                m_errorMaxOfX = rd.getMax((byte) 1);
		                m_errorMinOfY = min;
		                m_errorMaxOfY = max;
		                break;
	            }
        }
        
        // The view is built even when x or y data was missing, in which case the error array stays
        // null and the ranges stay zero.
        painter = new ErrorBarView(this);
    }
        
    /**
     * 오차막대 값계산
     */
    private double[] getErrorValues(double yData[], boolean error_bar_minus_sign) {
        double result[];
        
        // 백분률차트인지 아닌지 판단한다.
        ChartFormatDoc chartFormatDoc = ((ChartFormat) parent.parent).getChartFormatDoc();        
        // Only the fixed value source uses this flag.
        boolean percentChart = chartFormatDoc.isPercentChart();
        
        // Returns null for value sources other than 1 to 5.
        switch (getErrorBarRec().getValueSource()) {
            case 1:// 백분률 값
            {
                result = new double[yData.length];
                
                double value = getErrorBarRec().getValueNumber();                                
                for (int i = 0; i < yData.length; i++) {
                	if (error_bar_minus_sign) {
                		// Takes a percentage of each point's own value: with a value of 10, a
                		// point of 50 gets 45 below or 55 above.
                		result[i] = yData[i] - (yData[i] * (value / 100D));                                        
                	} else {
                		result[i] = yData[i] + (yData[i] * (value / 100D));                                        
                	}
                }                
            } break;
            
            case 2:// 고정값
            {
                result = new double[yData.length];                
                double value = getErrorBarRec().getValueNumber();
                RenderData data = ((ChartFormat) parent.parent).renderData;
                double monoYData = 0;
                
                for (int i = 0; i < yData.length; i++) {
                    if (percentChart) {
                        // On a percent chart the fixed amount is rescaled to a share of the
                        // category's absolute sum, so a value of 5 with a sum of 200 becomes 2.5.
                        monoYData = (value / data.getAbsSumOfCategoryData(i)) * 100D;
                    } else {
                        monoYData = value;
                    }
                    
                    if (error_bar_minus_sign) {                        
                        result[i] = yData[i] - monoYData;
                    } else {
                        result[i] = monoYData + yData[i];
                    }
                }
            } break;
            
            case 3:// 표준편차
            {
                result = new double[yData.length];

                // ref is the number of standard deviations the bar spans.
                double ref = getErrorBarRec().getValueNumber();                
                double mean = calcAverage(yData);
                double devMean = 0;
				
                for (int i = 0; i < yData.length; i++) {                  
                	devMean += Math.pow((yData[i] - mean), 2);                
                }
				
                // Gives the sample standard deviation (divisor n - 1) times ref. For 2, 4, 6 with
                // ref 1, the mean is 4, the squared deviations sum to 8, and devMean is sqrt(8 /
                // 2) = 2.
                devMean = ref * Math.sqrt(devMean/ (double)(yData.length - 1));
				
                // Each endpoint is the mean plus or minus devMean, whatever the point's own value.
                // In the example above every bar ends at 2 below or 6 above.
                for (int i = 0; i < yData.length; i++) {                                    	
                	if (error_bar_minus_sign) {                                    		
                		result[i] = mean - devMean;                            		
                	} else {
                		result[i] = mean + devMean;                            		
                	}                                
                }
            } break;
            
            case 5:// 표준오차
            {
                result = new double[yData.length];                
				
                double stdDev = 0;

                for (int i = 0; i < yData.length; i++) {
                	stdDev += Math.pow(yData[i], 2);
                }
				
                // This is the sum of squares of the raw values over n(n - 1). For 1, 2, 3:
                // 14 / 6 ≈ 2.333, its root ≈ 1.528, and each bar extends about
                // 1.528 either way.
                stdDev = Math.sqrt(stdDev / (yData.length * (yData.length - 1)) );    	                
                
                double errValue = stdDev;
                
                // Each point moves by the same amount, so bars differ only by where they start.
                for (int i = 0; i < yData.length; i++) {
                	if (error_bar_minus_sign) {                                        
                        result[i] = yData[i] - errValue;                    
                    } else {
                        result[i] = yData[i] + errValue;                        
                    }
                }
                
            } break;
            
            case 4:// 참조영역
            {
                result = new double[yData.length];
                
                // Only the first custom_value_count points take custom amounts.
                short custom_value_count = getErrorBarRec().getCustomNumber();                
            	Double customData[] = null;

                AIRec air = null;
            	IndexedDataSeriesDoc idsd = (IndexedDataSeriesDoc) model;
            	SeriesDoc sd = idsd.getDataSeriesDoc();
                // x bars read the series' category reference and y bars read its value reference.
                switch (getErrorBarRec().getErrorBarType()) {
                    case 1:
                    case 2:
                    {                                                     
                    	air = sd.getSeriesCategoryAIRec();
                    }break;
                    
                    case 3:
                    case 4:
                    {                    
                    	air = sd.getSeriesValueAIRec();
                    }break;
                }
                
                if (air != null) {
                	byte referenceType = air.getReferenceType();	                    	
                	byte refFormula[] = air.getFormula();
                	
                	ChartDoc cd = sd.getRoot();
                	ChartDataSheet cds = cd.getChartDataSheet();
                	// Values typed directly into the formula bar are stored in the chart's own
                	// data sheet.
                	if ((referenceType == AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR) && (cds != null) ) {                            
                		int dataSeriesCount = cd.getDataSeriesCount();
                		
	                	ArrayList errorBarList = cd.getErrorBarList();
	                	
	                	int errorBarIndex = -1;
	                	for (int i = 0; i < errorBarList.size(); i++) {
	                		Object tempSD = errorBarList.get(i);
	                		if (sd.equals(tempSD)) {
	                			// Error bar data sits after the data series in the sheet. With 3
	                			// data series and this series at position 1 of the error bar list,
	                			// the index is 4.
	                			errorBarIndex = dataSeriesCount + i; 
	                			break;
	                		}
	                	}
	                	
	                	// If the series is not in the list, customData stays null and every bar
	                	// gets zero length.
	                	if( errorBarIndex != -1 ) {		                		
		                	
		                    // 수식바에 직접 넣은 에러 바
		                	switch (getErrorBarRec().getErrorBarType()) {
			                    case 1:
			                    case 2:
			                    {                                                     
			                    	customData =  cds.getCategoryValuesAt((short) errorBarIndex);
			                    }break;
			                    
			                    case 3:
			                    case 4:
			                    {                    
			                    	customData = cds.getSeriesDataAt((short) errorBarIndex);
			                    }break;
		                    }	
	                	}
                	} else if (referenceType == AIRec.AI_REFTYPE_LINKWORKSHEET && refFormula != null) {
                        
                	    // 시트의 수식을 받아와서 파싱한 에러 바
                		customData =  cd.getChartFormulaParser().parseFormula(refFormula, false);
                	}                	
                }

                for (int i = 0; i < yData.length; i++) {
		            	// Points past the end of the custom data or past the custom count keep
		            	// their own value, which gives a zero-length bar.
		            	if (customData != null && i < customData.length && i < custom_value_count) {
		            		if (error_bar_minus_sign) {                                        
                                result[i] = yData[i] - customData[i];                            
		            		} else {
		            			result[i] = yData[i] + customData[i];                                    
		            		}
		            	} else {                                    
                            result[i] = yData[i];
		            	}
		        	}        
            } break;
            default:
            {
                result = null;
            }
        }
                
        return result;                
    }
    
    /**
     * Returns the arithmetic mean. An empty array gives 0/0, which is NaN.
     */
    public static double calcAverage(double[] values) {
        double avg = 0D;

        for (int i = 0; i < values.length; i++) {
            avg += values[i];
        }

        return avg / values.length;
    }

    public final boolean isHorizontalBar() {
        // Reads the model of the direct parent node, not the chart format two levels up that the
        // other methods use.
        return ((ChartFormatDoc) parent.model).isHorizontalBarChart();
    }

    public SerAuxErrBarRec getErrorBarRec() {
        // Looked up through the series doc on every call, so each switch in the constructor reads
        // the record as it is at that moment.
        return ((IndexedDataSeriesDoc) model).getDataSeriesDoc().getErrorBarFormat();
    }
    

}
