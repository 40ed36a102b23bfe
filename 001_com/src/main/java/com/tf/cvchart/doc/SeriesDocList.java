/*
 * Keeps a chart's series together with the trendlines, error bars, data labels and data label
 * texts that point at them by series index, all in parallel lists. Labels and texts are looked up
 * by a (series, category) pair, and adding one for a pair already present replaces it rather than
 * adding a second. removeSeries drops everything attached to one series, then renumbers the items
 * of later series so their stored indices match the series' new positions. Trendlines and error
 * bars are held as SeriesDoc objects.
 */
package com.tf.cvchart.doc;

import java.util.ArrayList;

public final class SeriesDocList {
	ArrayList seriesList = new ArrayList();
	ArrayList trendLineAddition = new ArrayList();
	ArrayList errorBarList = new ArrayList();
	ArrayList trendLineList = new ArrayList();
	ArrayList dataLabelList = new ArrayList();
	ArrayList dataLabelTextList = new ArrayList();

	protected SeriesDocList() {
	}
	
	/**
	 * Replacing in place keeps the old entry's position in the list, so the order of labels stays
	 * stable; only a new (series, category) pair is appended.
	 */
	protected final void addDataLabelDoc(DataLabelDoc dataLabelDoc) {
		DataLabelDoc oldDataLabelDoc = getDataLabelAt(dataLabelDoc.getSeriesIndex(), dataLabelDoc.getCategoryIndex());
		if(oldDataLabelDoc != null) {
			int oldDataLabelDocIndex = dataLabelList.indexOf(oldDataLabelDoc);
			dataLabelList.set(oldDataLabelDocIndex, dataLabelDoc);
		} else {
			dataLabelList.add(dataLabelDoc);
		}
	}
	
	protected final void addDataLabelTextDoc(TextDoc dataLabelTextDoc) {
		// getDataLabelTextAt also falls back to a data label's wrapped text, so the old text found
		// here may live only inside a DataLabelDoc and not in dataLabelTextList.
		DataLabelDoc oldDataLabelDoc = getDataLabelAt(dataLabelTextDoc.getSeriesIndex(), dataLabelTextDoc.getCategoryIndex());
		TextDoc oldDataLabelTextDoc = getDataLabelTextAt(dataLabelTextDoc.getSeriesIndex(), dataLabelTextDoc.getCategoryIndex());
		if(oldDataLabelTextDoc != null) {
			// When the old text is the wrapped text of the old label, the whole label is dropped
			// and the new text is stored on its own, so the pair is not described twice.
			if((oldDataLabelDoc != null) && (oldDataLabelDoc.getWrapTextDoc() == oldDataLabelTextDoc)) {
				dataLabelList.remove(oldDataLabelDoc);
				dataLabelTextList.add(dataLabelTextDoc);
			} else {
				int oldDataLabelTextDocIndex = dataLabelTextList.indexOf(oldDataLabelTextDoc);
				dataLabelTextList.set(oldDataLabelTextDocIndex, dataLabelTextDoc);
			}
		} else {
			dataLabelTextList.add(dataLabelTextDoc);
		}
	}
	
	/**
	 * Order matters: the items of the removed series are taken out before renumbering, so none of
	 * them is shifted onto the previous series, and seriesList is shortened only after the shift.
	 * Example with four series, removing index 1: the items of series 1 are removed, those of
	 * series 2 and 3 are relabelled, and the remaining series are reset to 0, 1 and 2.
	 */
	protected final void removeSeries(SeriesDoc seriesDoc) {
		int seriesIndex = seriesList.indexOf(seriesDoc);
		if(seriesIndex < 0) {
			return;
		}
		// trendLine
		removeArrayList(trendLineList, getTrendLineListAt(seriesIndex));
		
		// errorBar
		removeArrayList(errorBarList, getErrorBarListAt(seriesIndex));
		
		// dataLabelText
		removeArrayList(dataLabelTextList, getPartOfArrayList(dataLabelTextList, seriesIndex, (byte) 3));
		
		// dataLabel
		removeArrayList(dataLabelList, getPartOfArrayList(dataLabelList, seriesIndex, (byte) 2));
		
		// renumbering index
		int size = seriesList.size();
		if(size - seriesIndex != 0){
			shiftSeriesIndex(seriesIndex, -1, size, trendLineList, (byte) 1);
			shiftSeriesIndex(seriesIndex, -1, size, errorBarList, (byte) 1);
			shiftSeriesIndex(seriesIndex, -1, size, dataLabelList, (byte) 2);
			shiftSeriesIndex(seriesIndex, -1, size, dataLabelTextList, (byte) 3);
		}
		
		seriesList.remove(seriesIndex);
		
		// reset SeriesDoc's Index
		int seriesListSize = seriesList.size();
		for(int index = 0; index < seriesListSize; index ++) {
			getSeriesAt(index).resetSeriesIndex(index);
		}
	}
	
	/**
	 * ArrayList.remove(Object) removes the first equal element, so each entry of removedList takes
	 * out one element of the target.
	 */
	private static void removeArrayList(ArrayList targetArrayList, ArrayList removedList) {
		for(int index = 0; index < removedList.size(); index ++){
			targetArrayList.remove(removedList.get(index));
		}
	}
	/**
	 * All groups are collected before any index is rewritten, so an item given a new index is
	 * never matched again under that index during the same call. For shift -1, types 2 and 3 get
	 * seriesIndex - 1, while type 1 gets seriesIndex + intervalShift + 1, which is one more than
	 * that value.
	 */
	private void shiftSeriesIndex(int startIndex, int intervalShift, int endIndex, ArrayList targetList, byte targetType) {
		ArrayList[] preShiftedList = new ArrayList[endIndex - startIndex];
		
		for(int seriesIndex = startIndex; seriesIndex < endIndex; seriesIndex ++) {
			ArrayList tempTargetList = getPartOfArrayList(targetList, seriesIndex, targetType);
			if(tempTargetList.size() > 0){
				preShiftedList[seriesIndex - startIndex] = tempTargetList;
			}
		}
		for(int seriesIndex = startIndex; seriesIndex < endIndex; seriesIndex ++) {
			ArrayList tempTargetList = preShiftedList[seriesIndex - startIndex];
			for(int targetIndex = 0; tempTargetList != null && targetIndex < tempTargetList.size(); targetIndex ++) {
				switch(targetType) {
				case 1:
					((SeriesDoc)tempTargetList.get(targetIndex)).setSeriesIndexInErrBarAndTrendline((short)(seriesIndex + intervalShift + 1));
					break;
				case 2:
					((DataLabelDoc)tempTargetList.get(targetIndex)).getWrapTextDoc().getAttachedInfo().setLinkVariable1((short)(seriesIndex + intervalShift));
					break;
				case 3:
					((TextDoc)tempTargetList.get(targetIndex)).getAttachedInfo().setLinkVariable1((short)(seriesIndex + intervalShift));
				}
			}
		}
	}
	
	protected final ArrayList getTrendLineListAt(int seriesIndex) {
		return getPartOfArrayList(trendLineList, seriesIndex, (byte) 1);
	}
	
	protected final ArrayList getErrorBarListAt(int seriesIndex) {
		return getPartOfArrayList(errorBarList, seriesIndex, (byte) 1);
	}
	
	// targetLinkObject: 1 = trendline / error bar, 2 = data label, 3 = data label text
	private ArrayList getPartOfArrayList(ArrayList wholeArrayList, int seriesIndex, byte targetLinkObject) {
		ArrayList partOfArrayList = new ArrayList();
		
		for(int index = 0; index < wholeArrayList.size(); index ++) {
			switch(targetLinkObject) {
			case 1:
				SeriesDoc seriesDoc = (SeriesDoc)wholeArrayList.get(index);
				if(seriesDoc.isBelongingTheSeries(seriesIndex)) {
					partOfArrayList.add(seriesDoc);
				}
				break;
			case 2:
				DataLabelDoc dataLabelDoc = (DataLabelDoc)wholeArrayList.get(index);
				TextDoc textDoc = dataLabelDoc.getWrapTextDoc();
				if((textDoc != null) && textDoc.isBelongingTheSeries(seriesIndex)) {
					partOfArrayList.add(dataLabelDoc);
				}
				break;
			case 3:
				TextDoc seriesTextDoc = (TextDoc)wholeArrayList.get(index);
				if(seriesTextDoc.isBelongingTheSeries(seriesIndex)) {
					partOfArrayList.add(seriesTextDoc);
				}
				break;
			}
		}
		
		return partOfArrayList;
	}
	
	/**
	 * Linear search that returns the first match, or null when no label has this pair.
	 */
	protected final DataLabelDoc getDataLabelAt(int seriesIndex, int categoryIndex) {
		int dataLabelListSize = dataLabelList.size();
		for(int index = 0; index < dataLabelListSize; index ++) {
			DataLabelDoc dataLabelDoc = getDataLabelAt(index);
			if(dataLabelDoc.isBelongingTheSeriesAndCategory(seriesIndex, categoryIndex)) {
				return dataLabelDoc;
			}
		}

		return null;
	}
	
	protected final TextDoc getDataLabelTextAt(int seriesIndex) {
		return getDataLabelTextAt(seriesIndex, -1);
	}
	
	/**
	 * Category -1 stands for the whole series, and any lower value is treated as -1. The separate
	 * text list is searched first, and only then the wrapped text of a matching data label.
	 */
	protected final TextDoc getDataLabelTextAt(int seriesIndex, int categoryIndex) {// category번호는
																					// -1(전체), 0
																					// ~
		
		if(categoryIndex < -1) {
			categoryIndex = -1;
		}
		int dataLabelTextsiz = dataLabelTextList.size();
		
		for(int index = 0; index < dataLabelTextsiz; index ++) {
			TextDoc dataLabelText = getDataLabelTextByOrder(index);
			
			if(dataLabelText.isBelongingTheSeriesAndCategory(seriesIndex, categoryIndex)) {
				return dataLabelText;
			}
		}
		{
			TextDoc dataLabelText = null;
			DataLabelDoc dataLabelDoc = getDataLabelAt(seriesIndex, categoryIndex);
			if(dataLabelDoc != null) {
				dataLabelText = dataLabelDoc.getWrapTextDoc();
			}
			return dataLabelText;
		}
	}
	
	/**
	 * Returns null only when the list is empty; an out-of-range index on a non-empty list makes
	 * ArrayList.get throw.
	 */
	protected final SeriesDoc getSeriesAt(int seriesIndex) {
		if(seriesList.size() == 0)
			return null;
		return (SeriesDoc) seriesList.get(seriesIndex);
	}
	
	protected final DataLabelDoc getDataLabelAt(int dataLabelIndex) {
		return (DataLabelDoc) dataLabelList.get(dataLabelIndex);
	}
	
	protected final TextDoc getDataLabelTextByOrder(int order) {
		return (TextDoc)dataLabelTextList.get(order);
	}
	
	/**
	 * Error bars and trendlines are SeriesDoc objects, so they are counted together with the
	 * series.
	 */
	protected final int getAllCountsOfSeries() {
		return seriesList.size() + errorBarList.size() + trendLineList.size();
	}
}
