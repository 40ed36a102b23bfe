/*
 * Changes the chart type of the selected chart shape in two stages. A first run without a chosen
 * type fills the action bar's sub-container with a chart chooser, and a later run with a
 * "chart_type_chooser" byte retypes the chart. Switching into a bubble type builds bubble ranges
 * automatically. Switching out of one turns each series' bubble-size reference into a new series
 * placed right after its source and renumbers the later series. The change sits between
 * beginUpdate and endUpdate, with undo data saved first and redo data saved after formatting, and
 * is then posted and announced with a "shapeProperties" event.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.view.View;

import com.tf.base.TFLog;
import com.tf.calc.doc.Sheet;
import com.tf.chart.view.ctrl.StandardTypeFormatter;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.exception.InsufficientBubbleDataException;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.cvchart.doc.util.ChartType;
import com.tf.cvchart.view.util.CVChartUtils;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.ChartDocEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.widget.ChartChooser;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.ArrayList;

public final class ChangeChartType extends CalcEditorAction {

	public ChangeChartType(TFActivity activity, int pos){
		super(activity, R.id.calc_act_chart_type);
	}
	
	/**
	 * Only the first format item of the first chart group decides whether the chart currently
	 * counts as a bubble chart.
	 */
	private static boolean isBubbleChart(ChartDoc chartDoc) {
		return chartDoc.getChartGroupAt(0).getChartFormatItemAt(0).isBubbleChart();
	}
	
	@Override
	protected final void doIt(Extras extras) {
		CalcEditorActivity activity = getActivity();
		// Missing extras or a missing key both give null, which selects the chooser stage.
		Object type = extras!=null? extras.get("chart_type_chooser") : null;
		
		if(type == null){
			getActionbarManager().getSubContainer().addContents(ChartChooser.createViewList(activity, getActionID()));
		}else{
			EditorBookView bookView = activity.getBookView();
			Sheet sheet = bookView.getCurrentSheet();
			// The selected shape must be a chart host shape whose host object is a ChartDoc, or
			// these casts throw.
			CVHostControlShape chartShape = (CVHostControlShape)bookView.getSelectedShape();
			
			ChartDoc chartDoc = (ChartDoc)chartShape.getHostObj();
			
			byte chartType = (Byte)type;

			// Every exit below, including both early returns, calls endUpdate to match this
			// beginUpdate.
			bookView.beginUpdate();
			ChartDocEdit chartEdit = new ChartDocEdit(activity, sheet, chartDoc);
			// The undo snapshot is taken before any series is touched, so undo restores the
			// original series and type.
			chartEdit.saveUndoData();
			
			// Series are rebuilt only when crossing between bubble and non-bubble types; any other
			// change goes straight to formatting.
			if(!isBubbleChart(chartDoc) && ChartType.isBubbleChart(chartType)) {
				
				try {
					CVChartUtils.buildAutoBubbleRanges(chartDoc);
				} catch (InsufficientBubbleDataException e) {
					// When bubble ranges cannot be built, nothing is posted, so no undo step is
					// recorded.
					TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
					bookView.endUpdate();
					return;
				}
			} else if(isBubbleChart(chartDoc) && !ChartType.isBubbleChart(chartType)) {
				int size = chartDoc.getDataSeriesCount();
	 
				// The new list keeps each original series followed by its clone, if any, so three
				// series where only series 0 has a bubble-size formula become [s0, clone0, s1,
				// s2].
				ArrayList dataSeriesList = new ArrayList();
					
				for(int i = 0; i < size; i++) {
					SeriesDoc series = chartDoc.getDataSeriesAt(i);
					dataSeriesList.add(series);
	
					AIRec air = series.getBubbleSizeAIRec();
					if(air.getFormula() != null){
	 
						SeriesDoc cloned = new SeriesDoc(chartDoc);
 
						cloned.setSeriesFormat(ChartModelUtils.createDataFormatDoc(chartDoc, (short)(i + 1),(short) -1));
	 
						// The copied bubble-size reference is retagged as series values, so the
						// former bubble sizes become the new series' values, with the bubble count
						// as its value count.
						AIRec cloneAIRec =(AIRec) series.getBubbleSizeAIRec().clone();
						cloneAIRec.setID(AIRec.AI_LINKID_SERIESVALUES);
						cloned.setSeriesValueAIRec(cloneAIRec);
	 
						cloned.getSeriesRec().setValueCount(series.getSeriesRec().getBubbleCount());
						cloned.getSeriesRec().setCategoryCount(series.getSeriesRec().getCategoryCount());
						cloned.setSeriesCategoryAIRec((AIRec) series.getSeriesCategoryAIRec().clone());
						
						// The source series loses its bubble-size formula and count, so its sizes
						// survive only in the clone.
						series.getBubbleSizeAIRec().setFormula(null);
						series.getSeriesRec().setBubbleCount((short)0);
						// 에디터의 시리즈 정보 업데이트. 1부터 시작한다.
						cloned.getSeriesFormat().getDataFormatRec().setSeriesNumber((short)(series.getSeriesNumber() + 1));
						
						dataSeriesList.add(cloned);
						
						// 다른 시리즈들의 추세선 인덱스를 수정한다.
						if(i + 1 <= size - 1) {
							ArrayList listTrend = chartDoc.getTrendLineListAt(i + 1);
							int listSize = listTrend.size(); 
							
							for(int j = 0; j < listSize; j++) {
								SeriesDoc series2 = (SeriesDoc)listTrend.get(j);
						        series2.getSeriesErrBarTrendIndex().setSeriesIndex((short)(i + 1 + 1 + 1));
							}
	 
							// 에러바 리스트도 시리즈 인덱스 수정한다.
							listTrend = chartDoc.getErrorBarListAt(i + 1);
							listSize = listTrend.size(); 
							for(int j = 0; j < listSize; j++) {
								SeriesDoc series2 = (SeriesDoc)listTrend.get(j);
						        series2.getSeriesErrBarTrendIndex().setSeriesIndex((short)(i + 1 + 1 + 1));
		 					}
							
							// 이후 시리즈들의 시리즈번호도 수정해준다.
							for(int j = i + 1; j < size; j++) {
								SeriesDoc series2 = chartDoc.getDataSeriesAt(j);
								series2.getSeriesFormat().getDataFormatRec().setSeriesNumber((short)(series2.getSeriesNumber() + 1));
							}
						}
					}
				}
	
				// The document's list is replaced only after the loop, so getDataSeriesAt above
				// still reads the original order.
				chartDoc.setDataSeriesList(dataSeriesList);
			}
			
			try {
				// If formatting throws, the update is closed and nothing is posted.
				StandardTypeFormatter.formatChartByStandardType(chartDoc, chartType, -1, false, true, false);
			} catch (Exception e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
				bookView.endUpdate();
				return;
			}
			chartEdit.saveRedoData();
			bookView.postEdit(chartEdit);
			bookView.endUpdate();
		    fireEvent(sheet, 
		    	"shapeProperties", 
		    	null, 
		    	chartDoc);
		    
		    EditorActionUtils.refreshUndoRedo(getActivity().getActiveUndoManager(), this.getActionbarManager());
		}
	}
	
	@Override 
	public final void onClick(View v){
		// The extras carry no "chart_type_chooser" key, so doIt takes the chooser branch.
		Extras extras = new Extras();
		extras.put("thinkdroid.action.closepopup", false);
		super.action(extras);
	}
	
}
