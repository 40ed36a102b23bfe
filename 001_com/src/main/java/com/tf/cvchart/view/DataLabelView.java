/*
 * Paints a data label's text through the inherited text painting and then, if the label shows a
 * legend key, the key view on top of it. On Android only, it first stores a number-format index on
 * the label's attributed text. That index comes from the label's own custom format, the series
 * value formula or the series value record, and is 0 when none of these applies.
 */
package com.tf.cvchart.view;

import com.tf.common.util.TFSystemInfo;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.DataLabel;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;

/** 
 * Data Point상에 표시되는 Label의 view.
 * Android에서는 그리기 전에 숫자 서식 index를 정한다.
 * legend key가 보이면 key view도 함께 그린다.
 *  */
public final class DataLabelView extends TextFrameView{
	
	/**
	 * DataLabel controller view
	 * @param controller
	 */
	public DataLabelView(AbstractNode controller) {
		super(controller);
	}

	public final void paintContent(ChartGraphics<?> g) {
		DataLabel dataLabelNode = (DataLabel) controller;
				
		if (TFSystemInfo.isAndroidSystem()) {
			AttributedChartText attrChartText = dataLabelNode.attrChartText;
			TextDoc dataLabelModel = (TextDoc) dataLabelNode.model;
			
			int seriesIndex = dataLabelNode.seriesIndex;
			int categoryIndex = dataLabelNode.categoryIndex;
			
			short formatStrIndex = 0;
			// Link object 4 with a text formula uses that formula: its own custom format index, or
			// else the index the root view finds for the series value formula at this category.
			if (dataLabelModel.getAttachedInfo() != null && dataLabelModel.getAttachedInfo().getLinkObject() == 4) {
				AIRec aiRec = dataLabelModel.getTextFormula();
				
				if (aiRec != null) {
					if (aiRec.isCustomNumberFormat()) {
						formatStrIndex = aiRec.getFormatIndex();
					} else {
						byte[] seriesFormula = ((ChartFormat)dataLabelNode.parent.parent).getIndexedDataSeriesDoc(seriesIndex).getDataSeriesDoc().getSeriesValueAIRec().getFormula();
						formatStrIndex = dataLabelNode.getRootView().getSeriesFormatStrIndex(seriesFormula, categoryIndex);
					}
				}
			} else {
				// Otherwise the series value record's index is used, but only when the parent's
				// model is a ChartFormatDoc; for any other parent the index stays 0.
				if (dataLabelNode.parent.model instanceof ChartFormatDoc) {
					ChartDoc chartDoc = ((ChartFormatDoc)dataLabelNode.parent.model).getRoot();
					if (chartDoc.getDataSeriesAt(seriesIndex).getSeriesValueAIRec() != null) {
						formatStrIndex = chartDoc.getDataSeriesAt(seriesIndex).getSeriesValueAIRec().getFormatIndex();
					} else {
						formatStrIndex = 0;	//non
					}
				}
			}
			
			attrChartText.m_formatStrIndex = formatStrIndex;
		}
		
		super.paintContent(g);

		if (dataLabelNode.isShowLegendKey) {
			dataLabelNode.keyView.paint(g);
		}
	}
}
