/*
 * Root node of a chart's view tree, linking the chart document to its drawing container, home
 * sheet and painter. The constructor installs a formula handler built on the home sheet's book.
 * loadChildren then adds the context subtree, plus a title frame and legend when the document has
 * them, and records their child positions. It also captures the default font index that font
 * scaling later starts from.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.CVChartFormulaHandler;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.util.ChartTypeParser;
import com.tf.cvchart.view.ChartView;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.abs.ChartViewPainter;
import com.tf.cvchart.view.ctrl.util.IChartFontResizable;
import com.tf.drawing.IDrawingContainer;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.format.CellFontMgr;

public final class Chart extends CompositeNode implements IChartFontResizable {

	public IDrawingContainer dgContainer;
	/**
	 * The superclass receives a null parent. The painter is kept here instead and returned by
	 * getRootView.
	 */
	public ChartViewPainter<?> parent;

	public ASheet homeSheet;

	private int indexOfLegend;
	private int indexOfChartTitle;
	private int indexOfContext;
	private byte excelType; // chart type parsed from the document

	private short fontIndex;

	public Chart(Node model, IDrawingContainer dgContainer, ASheet sheet, ChartViewPainter<?> parent) {

		super(model, null);

		this.dgContainer = dgContainer;
		this.parent = parent;
		this.homeSheet = sheet;

		this.painter = new ChartView(this);
		this.indexOfLegend = -1;
		this.indexOfChartTitle = -1;
		this.indexOfContext = -1;

		((ChartDoc) model).setChartFormulaParser(new CVChartFormulaHandler(sheet.getBook()));
	}

	public final boolean isNullChart() {

		// With no groups the chart is null. With exactly one group, it is null when that group's
		// renders hold no series. With several groups, the document's data series count decides.
		return getContext().getGroups().getChildCount() == 0 ? true : getContext().getGroups().getChildCount() == 1 ? ((AxisGroup) getContext().getGroups().getChild(0)).getGroupCount(true) == 0 : ((ChartDoc) this.model).getDataSeriesCount() == 0;
	}

	public final TextFrame getChartTitle() {

		return (TextFrame) this.getChild(this.indexOfChartTitle);
	}

	public final Legend getLegend() {

		return (Legend) this.getChild(this.indexOfLegend);
	}

	public final Context getContext() {

		return (Context) this.getChild(this.indexOfContext);
	}

	@Override
	public final void resetAllIndex() {

		this.indexOfContext = -1;
		this.indexOfChartTitle = -1;
		this.indexOfLegend = -1;
	}

	public final ChartDoc getChartDoc() {

		return (ChartDoc) this.model;
	}

	public final ABook getHomeBook() {

		return this.homeSheet.getBook();
	}

	@Override
	public final void loadChildren() {

		this.removeAll();
		this.excelType = ChartTypeParser.parse(getChartDoc());

		ChartDoc cd = getChartDoc();
		this.indexOfContext = this.addAndLoadChildren(new Context(cd, this));

		// The title frame is added only when the document reports a title given the painter's
		// first series text.
		if (cd.isExistCharTitle(this.parent.getSeriesTextAt(0, true))) {

			TextFrame tf = new TextFrame(cd.getChartTitle(), this);
			tf.m_usage = 6;
			tf.calcTextInfo();
			this.indexOfChartTitle = this.add(tf);
		}

		LegendDoc ld = cd.getLegendDoc();
		if (ld != null) {

			this.indexOfLegend = this.addAndLoadChildren(new Legend(ld, this));
		}

		// Captured at load, so changeFontSizeScale needs loadChildren to have run first.
		this.fontIndex = cd.getChartDefaultText().getDefaultFontIndex();
	}

	@Override
	public final void changeFontSizeScale(CellFontMgr fontMgr, float deltaFontSizeScale) {

		ChartDoc dc = this.getChartDoc();
		boolean isFontAutoScaling = this.getChartDoc().isFontAutoScaling();

		// When auto-scaling is on, the new index is computed from the index captured at load
		// rather than the one currently stored, and written into the default text's font record.
		if (isFontAutoScaling) {

			// resize the defaultText chart
			dc.getDefaultText().getFontxRec().setFontIndex(fontMgr.changeFontSize(this.fontIndex, deltaFontSizeScale));
		}

	}

	public final Double[] getSeriesDataAt(int seriesIndex) {

		return getChartDoc().getSeriesDataAt(seriesIndex);
	}
	
	@Override
	public final RootView getRootView(){
		
		return parent;
	}
}
