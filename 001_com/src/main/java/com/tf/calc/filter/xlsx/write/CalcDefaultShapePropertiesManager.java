/*
 * Supplies default area and line format records for chart parts written to xlsx: data labels,
 * titles, up/down bars, series, legend, plot area, 3D area, gridlines and axes. Each getter starts
 * from one of two private base builders and then overrides the automatic flag, color index,
 * pattern or weight. Series colors come from ChartColorMap, keyed by series index, numType and
 * vary. Gridline and axis formats build on the series outline format rather than on the base.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.util.ChartColorMap;

import java.awt.Color;

public final class CalcDefaultShapePropertiesManager {
	// area
	// data label
	protected static AreaFormatRec getDefaultLabelAreaFormat(){
	    // Turns the automatic flag off and sets pattern 0 in place of the base pattern 1; the base
	    // color index and white fore color stay.
	    AreaFormatRec chartDataLabelProp = getDefaultAreaFormat();
		chartDataLabelProp.setAutomaticFormat(false);
		chartDataLabelProp.setPattern((short)0x00);
		
		return chartDataLabelProp;
	}
	// chart title
	protected static AreaFormatRec getDefaultTitleAreaFormat(){
	    AreaFormatRec chartTitleProp = getDefaultAreaFormat();
		chartTitleProp.setAutomaticFormat(false);
		chartTitleProp.setPattern((short)0x00);
		
		return chartTitleProp;

	}
	// chart UpDownBar
	protected static AreaFormatRec getDefaultUpDwonBarAreaFormat(){
	    // Keeps the base fill, color index and pattern, and only turns the automatic flag off.
	    AreaFormatRec upDownBarAreaFormat = getDefaultAreaFormat();

		upDownBarAreaFormat.setAutomaticFormat(false);
		
		return upDownBarAreaFormat;
	}
	// chart Series
	protected static AreaFormatRec getDefaultSeriesAreaFormat(int index, int numType, boolean vary) {
		// The color lookup uses the series index together with numType and vary.
		byte defaultColor = ChartColorMap.getDefaultColor( (byte)0, index, numType, vary);

		// The looked-up color replaces the base index 0x27; setting pattern 1 again repeats the
		// base value.
		AreaFormatRec seriaAreaFormat = getDefaultAreaFormat(); 
		seriaAreaFormat.setForeColorIndex(defaultColor);
		
		seriaAreaFormat.setAutomaticFormat(false);
		seriaAreaFormat.setPattern((short)0x01);

		return seriaAreaFormat;
	}
	
	// line
	// chart Series
	protected static LineFormatRec getDefaultSeriesOutLineFormat(){
		// Black, solid, thin and non-automatic; the gridline and axis builders start from this
		// record.
		LineFormatRec outLine = getDefaultLineFormat();
		outLine.setLineColorIndex((short) 0x00); 					// black
		outLine.setDefaultSolidLine();
		outLine.setLineWeight((short) 0x01); 						// Width thin
		outLine.setLineAuto(false); 


		return outLine;
	}
	// chart UpDownBar
	protected static LineFormatRec getDefaultLineUpDownBarLineFormat(){
		LineFormatRec upDownBarLineFormat = getDefaultLineFormat();
		upDownBarLineFormat.setLineColorIndex((short) 0x00); 		// black
		upDownBarLineFormat.setDefaultSolidLine();
		upDownBarLineFormat.setLineWeight((short) 0x01); 			// Width thin
		upDownBarLineFormat.setLineAuto(false); 

		return upDownBarLineFormat;
	}
	// chart line
	protected static LineFormatRec getDefaultLineChartSeriesLineFormat(int index, int numType, boolean vary){
		// Uses the same color lookup as the series area, so for one index, numType and vary the
		// line color matches the default fill color.
		byte defaultColor = ChartColorMap.getDefaultColor( (byte)0, index, numType, vary);

		LineFormatRec defaultSeriesProp = getDefaultLineFormat();
		defaultSeriesProp.setLineColorIndex(defaultColor);
		defaultSeriesProp.setDefaultSolidLine();
		defaultSeriesProp.setLineWeight((short) 0x01); 				// Width thin
		defaultSeriesProp.setLineAuto(false); 

		return defaultSeriesProp;
	}
	
	// data label
	protected static LineFormatRec getDefaultLabelLineFormat(){
	    // No color index is set, so the value chosen by the LineFormatRec constructor stays;
	    // setLinePattern runs after setDefaultSolidLine, so pattern 5 is the one kept.
	    LineFormatRec defaultLabelLine = getDefaultLineFormat();
		defaultLabelLine.setDefaultSolidLine();
		defaultLabelLine.setLineWeight((short) 0x01); 				// Width thin
		defaultLabelLine.setLineAuto(false); 
		defaultLabelLine.setLinePattern((short) 0x05);
		
		return defaultLabelLine;
		
	}
	
	// chart title
	protected static LineFormatRec getDefaultTitleLineFormat(){
	    // Same settings as the data label line: thin, non-automatic, pattern 5.
	    LineFormatRec defaultTitleLine = getDefaultLineFormat();
		defaultTitleLine.setDefaultSolidLine();
		defaultTitleLine.setLineWeight((short) 0x01); 				// Width thin
		defaultTitleLine.setLineAuto(false); 
		defaultTitleLine.setLinePattern((short) 0x05);
		
		return defaultTitleLine;
		
	}
	
	// Chart Legend
	//area
	protected static AreaFormatRec getDefaultLegendAreaFormat(){
	    // The legend area and the plot area both return the base record unchanged, with automatic
	    // still on.
	    return getDefaultAreaFormat();
	}
	// line
	protected static LineFormatRec getDefaultLegendOutLineFormat(){	
	    // Differs from the series outline only in weight: 0 (hairline) instead of 1 (thin).
	    LineFormatRec legendLineFormat = getDefaultLineFormat();
	    legendLineFormat.setLineColorIndex((short) 0x00); 			// black
	    legendLineFormat.setDefaultSolidLine();
	    legendLineFormat.setLineWeight((short) 0x00); 				// Width Hairline
	    legendLineFormat.setLineAuto(false); 
	    
		return legendLineFormat;
		
	}
	
	// Chart Plot Area
	// area
	protected static AreaFormatRec getDefaultPlotAreaAreaFormat(){
	    return getDefaultAreaFormat();
	}
	
	// 3D Area
	protected static AreaFormatRec get3DAreaAreaFormat(){
	    AreaFormatRec _3DAreaFormat = getDefaultAreaFormat();
		// Color index 0x1f with the automatic flag off; the fore color RGB is still the white set
		// by the base.
		_3DAreaFormat.setForeColorIndex((short) 0x1f);
		_3DAreaFormat.setAutomaticFormat(false);
		_3DAreaFormat.setPattern((short)0x01);
	    return _3DAreaFormat;
	}
	
	// line
	protected static LineFormatRec ge3DAreaLineFormat(){	

		// Same settings as the legend and plot area outlines: black, solid, hairline,
		// non-automatic.
		LineFormatRec _3DAreaLineFormat = getDefaultLineFormat();
		_3DAreaLineFormat.setLineColorIndex((short) 0x00); 			// black
		_3DAreaLineFormat.setDefaultSolidLine();
		_3DAreaLineFormat.setLineWeight((short) 0x00); 				// Width Hairline
		_3DAreaLineFormat.setLineAuto(false); 
	    
		return _3DAreaLineFormat;
	}
	
	// plot area outline
	protected static LineFormatRec getDefaultPlotAreaOutLineFormat(){
	    // Same settings as the legend outline and the 3D area line.
	    LineFormatRec plotAreaOutLineFormat = getDefaultLineFormat();
		plotAreaOutLineFormat.setLineColorIndex((short) 0x00); 		// black
		plotAreaOutLineFormat.setDefaultSolidLine();
		plotAreaOutLineFormat.setLineWeight((short) 0x00); 			// Width	Hairline
		plotAreaOutLineFormat.setLineAuto(false);
		
		return plotAreaOutLineFormat;
	}
	
	
	
	// Axis
	protected static LineFormatRec getDefaultGridLineFormat(){
		// Inherits black from the series outline; pattern 0 and weight 0 then replace the solid
		// thin settings.
		LineFormatRec gridLineFormat = getDefaultSeriesOutLineFormat();
		gridLineFormat.setLinePattern((short)0x00); 	//Ruled lines
		gridLineFormat.setLineWeight((short) 0x00); 	// Width	Hairline 
		gridLineFormat.setLineAuto(false); 
		
		return gridLineFormat;
	}
	
	/**
	 * Same settings as the gridline format, built the same way from the series outline.
	 */
	protected static LineFormatRec getDefaultAxisLineFormat(){
		LineFormatRec gridLineFormat = getDefaultSeriesOutLineFormat();
		gridLineFormat.setLinePattern((short)0x00); 	//Ruled lines    
		gridLineFormat.setLineWeight((short) 0x00); 	// Width	Hairline 
		gridLineFormat.setLineAuto(false); 
		
		return gridLineFormat;
	}
	
	/**
	 * Base area format: automatic on, color index 0x27, white fore color, pattern 1; the getters
	 * that customize it turn the automatic flag off.
	 */
	private static AreaFormatRec getDefaultAreaFormat() {
	    AreaFormatRec defaultAreaFormat = AreaFormatRec.getDefaultAreaFormat();
	    defaultAreaFormat.setAutomaticFormat(true);
	    defaultAreaFormat.setForeColorIndex((short) 0x27);
	    defaultAreaFormat.setForeColor(Color.white.getRGB());
	    defaultAreaFormat.setPattern((short) 0x01);
	    return defaultAreaFormat;
	}
	
	/**
	 * Every line getter in this class changes this record and ends by setting lineAuto to false.
	 */
	private static LineFormatRec getDefaultLineFormat(){
	    return new LineFormatRec(true);    
	}
}
