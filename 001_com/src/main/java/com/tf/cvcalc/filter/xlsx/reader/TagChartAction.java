/*
 * Builds the chart-level records of a chart document when a "chart" element directly under
 * "chartSpace" opens, and runs the importer's post-processing when that element closes. All state
 * lives on the shared DrawingMLChartImporter. start reads its chartWidth, chartHeight, styleValue
 * and theme. It then writes the preface, frame, default texts, a new chart group and sheet
 * properties into its chartDoc. Both start and end apply the same parent test, so a "chart"
 * element under any other parent leaves chartDoc untouched.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartPrefaceDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FrameRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import java.awt.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A <code>TagAction</code> for the "chart" element.
 * 
 * 
 */
final class TagChartAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagChartAction(final DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#start(java.lang.String,
	 *      org.xml.sax.Attributes)
	 */
	@Override
	public final void start(final String namespaceURI, final Attributes attributes) throws SAXException {
		// Only the chart element whose parent is chartSpace is handled; for any other parent start
		// returns without building anything.
		if (drawingMLChartImporter.getParent().equals("chartSpace")) {
			ChartPrefaceDoc chartPrefaceDoc = new ChartPrefaceDoc(drawingMLChartImporter.chartDoc);
			// Height and width are scaled by 0.75 and truncated, e.g. a chartHeight of 401 gives
			// (int) 300.75 = 300.
			chartPrefaceDoc.getChartRec().setHeight((int) (drawingMLChartImporter.chartHeight * 0.75));
			chartPrefaceDoc.getChartRec().setWidth((int) (drawingMLChartImporter.chartWidth * 0.75));

			FrameDoc frameDoc = new FrameDoc(drawingMLChartImporter.chartDoc, new FrameRec(), new LineFormatRec(), new AreaFormatRec());
			frameDoc.getFrameOption().setOptionFlag((short) 2);
			// When the other module is supported and the style is 32 or less, the frame border is
			// hidden; otherwise the importer's default line style for floor, chart area and data
			// table is applied to it.
			if (drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.styleValue <= 32) {

				frameDoc.getFrameLineFormat().setVisible(false);
			} else {
				drawingMLChartImporter.applyDefaultLineStyleToFloorNChartAreaNDataTable(frameDoc.getFrameLineFormat(), false);
			}
			// Same test as for the border: such charts get a non-automatic area with pattern 0.
			// Others take fill style 1 from the theme when a theme exists. With no theme, or no
			// such fill style, the area format stays as created.
			if (drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.styleValue <= 32) {
				frameDoc.getFrameAreaFormat().setAutomaticFormat(false);
				frameDoc.getFrameAreaFormat().setPattern((short) 0);

			} else if (drawingMLChartImporter.theme != null) {
				FillFormatContext fc = drawingMLChartImporter.theme.getFillStyle(1);

				if (fc != null) {
					Color lc = null;
					// The fill color comes from the theme color scheme: lt1 for styles up to 40
					// and dk1 above, e.g. style 41 gets dk1.
					if (drawingMLChartImporter.styleValue <= 32) {
						lc = drawingMLChartImporter.theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
					} else if (drawingMLChartImporter.styleValue <= 40) {
						lc = drawingMLChartImporter.theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
					} else {
						lc = drawingMLChartImporter.theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
					}

					// The helper sets the color on the frame's area format, and its result becomes
					// the frame pattern.
					frameDoc.setFramePattern(drawingMLChartImporter.makeFillEffectFormatNsetAreaFormatColor(fc, lc, null,
							frameDoc.getFrameAreaFormat()));
				}
			}
			// The frame and a font scale of 1 in both directions are set on the preface before the
			// preface is stored in chartDoc.
			chartPrefaceDoc.setChartFrame(frameDoc);
			chartPrefaceDoc.getFontScale().setHorizontalGrowth(1);
			chartPrefaceDoc.getFontScale().setVerticalGrowth(1);
			drawingMLChartImporter.chartDoc.setChartPreface(chartPrefaceDoc);

			// The chart default text gets type 0x02 and the plot-area default text created below
			// gets 0x03; both receive the style font color.
			drawingMLChartImporter.chartDoc.getChartDefaultText().getTextIdentifier().setDefaultTextType((short) 0x02);
			drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(drawingMLChartImporter.chartDoc.getChartDefaultText().getTextDoc());

			drawingMLChartImporter.addNewChartGroup();

			drawingMLChartImporter.chartDoc.setPlotAreaDefaultText((new DefaultTextDoc(drawingMLChartImporter.chartDoc)));

			drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(drawingMLChartImporter.chartDoc.getPlotAreaDefaultText().getTextDoc());

			drawingMLChartImporter.chartDoc.getPlotAreaDefaultText().getTextIdentifier().setDefaultTextType((short) 0x03);

			// Sheet properties are reset to fixed values: plot area neither always auto nor
			// manual, chart type not changed manually, resizable, plus fixed option flags and
			// empty-cell type.
			drawingMLChartImporter.chartDoc.getSheetProperty().setAlwaysPlotAreaAuto(false);
			drawingMLChartImporter.chartDoc.getSheetProperty().setChartTypeChangedManually(false);
			drawingMLChartImporter.chartDoc.getSheetProperty().setNotResizable(false);
			drawingMLChartImporter.chartDoc.getSheetProperty().setPlotAreaManual(false);
			drawingMLChartImporter.chartDoc.getSheetProperty().setOptionFlag((short) 0x0006);
			drawingMLChartImporter.chartDoc.getSheetProperty().setEmptyCellType((byte) 0x01);
		}
	}

	/**
	 * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#end(java.lang.String)
	 */
	@Override
	public final void end(final String namespaceURI) throws SAXException {
		// Post-processing uses the same chartSpace parent test as start, so it only follows a
		// start that built the chart records.
		if (drawingMLChartImporter.getParent().equals("chartSpace")) {
			drawingMLChartImporter.doPostProcessForChartDoc();
		}
	}

}
