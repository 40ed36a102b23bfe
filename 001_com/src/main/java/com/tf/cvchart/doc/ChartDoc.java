/*
 * Holds the in-memory model of one chart: its chart groups and their formats, series sorted into
 * data series, trend lines and error bars, data labels with their texts, and the title, data
 * table, default texts and sheet-level records. Category, value, bubble-size and series-name
 * lookups resolve each series' AIRec in one of two ways. They read from the chart's own data sheet
 * when the reference is formula-bar input, or they parse a worksheet formula through the shared
 * formula handler. The parser field must be set before any lookup reaches a formula, and a
 * non-null chartDataSheet is what enables the formula-bar branch. clone and copy rebuild the tree
 * by cloning each child with the target document passed in, while parser and drawingContainer are
 * shared by reference.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AxesUsedRec;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.ShtPropsRec;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.cvchart.doc.util.ItemNameResourceManager;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatStrMgr;

import java.util.ArrayList;

public class ChartDoc extends Node {
	/**
	 * Chart groups kept in insertion order; the lookups by format index scan it front to back, so
	 * the first group that holds a format wins.
	 */
	private ArrayList listOfCharGroup = new ArrayList( 2 );
	private TextDoc chartTitle;
	private DataTableDoc dataTable;
	/**
	 * A single container that keeps data series, trend lines, error bars, data labels, label texts
	 * and trend-line texts in separate lists.
	 */
	private SeriesDocList listOfSeries = new SeriesDocList();
	/**
	 * Its presence switches formula-bar references away from formula parsing; when it is null,
	 * isFormulaBarInput always reports false.
	 */
	public ChartDataSheet chartDataSheet;
	private ChartPrefaceDoc preface = new ChartPrefaceDoc(this);
	private ShtPropsRec shtPropsRec = new ShtPropsRec();
	private DefaultTextDoc defaultText = new DefaultTextDoc(this);
	private DefaultTextDoc plotAreaText;
	private AxesUsedRec axesUsedRec = new AxesUsedRec();
	/**
	 * Shared by reference with clones and copies; the parsing lookups dereference it without a
	 * null check.
	 */
	public CVChartFormulaHandler parser;
	private MSODrawingContainer drawingContainer;
	
	/**
	 * The default text gets its own fresh font record and is tagged with default text type 2 on
	 * its identifier.
	 */
	public ChartDoc() {
		FontxRec fontRec = new FontxRec();
		defaultText.getTextDoc().setFontxRec(fontRec);
		defaultText.getTextIdentifier().setDefaultTextType((short) 2);
	}

	public final void addChartGroup(ChartGroupDoc chartGroupDoc){
		listOfCharGroup.add(chartGroupDoc);
	}
	
	/**
	 * Returns 0 when no group holds a chart format with this index.
	 */
	public final byte getGroupType(short index){
		ChartFormatDoc fmtDoc = getChartFormatDoc(index);
		if(fmtDoc != null){
			return fmtDoc.getType();
		}else{
			return (byte)0;
		}
	}

	/**
	 * Asks each group in turn and returns the first non-null format, so null means no group has
	 * the index.
	 */
	public final ChartFormatDoc getChartFormatDoc(short index)
	{
		ChartFormatDoc fmtDoc = null;
		for (int i = 0; i < listOfCharGroup.size(); i++)
		{
			fmtDoc = getChartGroupAt(i).getChartFormat(index);
			if(fmtDoc != null){
				return fmtDoc;
			}
		}
		return null;
	}
	
	/**
	 * Same search as getChartFormatDoc, but returns the group that owns the matching format.
	 */
	public final ChartGroupDoc getChartGroupDoc(short index)
	{
		for (int i = 0; i < listOfCharGroup.size(); i++)
		{
			ChartGroupDoc dc = getChartGroupAt(i);
			if(dc.hasChartFormat(index)){
				return dc;
			}
		}
		return null;
	}

	public final ChartPrefaceDoc getChartPreface() {
		return preface;
	}

	public final void setChartPreface(ChartPrefaceDoc preface) {
		this.preface = preface;
	}

	public final ShtPropsRec getSheetProperty() {
		return shtPropsRec;
	}
	
	public final DefaultTextDoc getChartDefaultText() {
		return defaultText;
	}

	public final void setChartDefaultText(DefaultTextDoc defaultText) {
		this.defaultText = defaultText;
	}
	
	/**
	 * Delegates to the default text holder, so it fails if setChartDefaultText was given null.
	 */
	public final TextDoc getDefaultText() {
		return defaultText.getTextDoc();
	}
	
	public final DefaultTextDoc getPlotAreaDefaultText() {
		return plotAreaText;
	}

	public final void setPlotAreaDefaultText(DefaultTextDoc plotAreaText) {
		this.plotAreaText = plotAreaText;
	}
	
	public final AxesUsedRec getAxesUsed() {
		return axesUsedRec;
	}

	/**
	 * Returns the live list, so changes made by callers affect this document directly.
	 */
	public final ArrayList getChartGroupList(){
		return listOfCharGroup;
	}
	
	public final ChartGroupDoc getChartGroupAt(int index){
		return (ChartGroupDoc)listOfCharGroup.get(index);
	}
	
	public final TextDoc getChartTitle() {
		return chartTitle;
	}

	public final void setChartTitle(TextDoc chartTitle) {
		this.chartTitle = chartTitle;
	}

	public final DataTableDoc getDataTable() {
		return dataTable;
	}

	public final void setDataTable(DataTableDoc dataTable) {
		this.dataTable = dataTable;
	}
	
	public final ChartDataSheet getChartDataSheet() {
		return chartDataSheet;
	}

	public final void setChartDataSheet(ChartDataSheet chartDataSheet) {
		this.chartDataSheet = chartDataSheet;
	}
		
	public final CVChartFormulaHandler getChartFormulaParser() {
	    return parser;
	}
	
	public final void setChartFormulaParser(CVChartFormulaHandler parser) {
        this.parser = parser;
    }  

	/**
	 * Error bar is tested before trend line, so a series reporting both lands in the error bar
	 * list; only seriesList counts toward getDataSeriesCount and data-series indexes.
	 */
	public final void addDataSeries(SeriesDoc seriesDoc)
	{
		if(seriesDoc.isErrorBar()){
			listOfSeries.errorBarList.add(seriesDoc);
		}else if(seriesDoc.isTrendline()){
			listOfSeries.trendLineList.add(seriesDoc);
		}else{
			listOfSeries.seriesList.add(seriesDoc);
		}
	}
	
	public final ArrayList getDataSeriesList(){
		return listOfSeries.seriesList;
	}
	
	public final SeriesDoc getDataSeriesAt(int index)
	{
		return listOfSeries.getSeriesAt(index);
	}
	
	/**
	 * Swaps only the data series list object; the trend line, error bar and label lists are left
	 * as they are.
	 */
	public final void setDataSeriesList(ArrayList list){
		listOfSeries.seriesList = list; 
	}
	
	public final void removeDataSeries(SeriesDoc seriesDoc)
	{
		listOfSeries.removeSeries(seriesDoc);
	}
	
	public final ArrayList getTrendLineList()
	{
		return listOfSeries.trendLineList;		
	}
	
	public final SeriesDoc getTrendLineDoc(int index)
	{
		return (SeriesDoc)listOfSeries.trendLineList.get(index);
	}
	
	public final ArrayList getTrendLineListAt(int index)
    {
        return listOfSeries.getTrendLineListAt(index);
    }
	
	public final void clearTrendLineList()
	{
		listOfSeries.trendLineList.clear();
	}
	
	public final ArrayList getErrorBarList()
	{
		return listOfSeries.errorBarList;
	}
	
	public final SeriesDoc getErrorBarDoc(int index)
	{
		return (SeriesDoc)listOfSeries.errorBarList.get(index);
	}
	
	public final ArrayList getErrorBarListAt(int index)
    {
        return listOfSeries.getErrorBarListAt(index);
    }
	
	public final void clearErrorBarList()
	{
		listOfSeries.errorBarList.clear();
	}
	
	public final void addDataLabel(DataLabelDoc item){
    	listOfSeries.addDataLabelDoc(item);
    }
	
	public final ArrayList getDataLabelList()
	{
		return listOfSeries.dataLabelList;
	}
	
	public final DataLabelDoc getDataLabelAt(int index){		
		return listOfSeries.getDataLabelAt(index);
	}
	
	public final DataLabelDoc getDataLabelAt(int index1, int index2){		
        return listOfSeries.getDataLabelAt(index1, index2);
    }
	
	public final void removeDataLabel(DataLabelDoc dlDoc)
	{
		listOfSeries.dataLabelList.remove(dlDoc);
	}

	/**
	 * Clears the label texts as well as the labels, so the two lists stay in step.
	 */
	public final void clearDataLabelList(){
		listOfSeries.dataLabelTextList.clear();
		listOfSeries.dataLabelList.clear();
	}
	
	public final void addDataLabelTextDoc(TextDoc item)
	{
		listOfSeries.addDataLabelTextDoc(item);
	}
	
	public final ArrayList getDataLabelTextList()
	{
		return listOfSeries.dataLabelTextList;
	}
	
	public final TextDoc getDataLabelTextByOrder(int order){
		return listOfSeries.getDataLabelTextByOrder(order);
	}
	
	public final TextDoc getDataLabelTextAt(int order){
		return listOfSeries.getDataLabelTextAt(order);
	}
	
	public final TextDoc getDataLabelTextAt(int index,int orderIdx){
        return listOfSeries.getDataLabelTextAt(index,orderIdx);
    }
    
	public final void removeDataLabelTextItem(TextDoc textDoc)
	{
		listOfSeries.dataLabelTextList.remove(textDoc);
	}
	
	public final int getDataSeriesCount() {
		return listOfSeries.seriesList.size();
	}
	
	public final int getAllCountsOfSeries(){
		return listOfSeries.getAllCountsOfSeries();
	}
	
	/**
	 * Texts added here go into the trend-line text list that getTextDoc and getTextDocByOrder
	 * read.
	 */
	public final void addTextDoc(TextDoc textDoc)
	{
		listOfSeries.trendLineAddition.add(textDoc);
	}
	
	/**
	 * Matches the first link variable of the attached info against order rather than using list
	 * position; returns null when nothing matches, unlike getTextDocByOrder, which indexes by
	 * position.
	 */
	public final TextDoc getTextDoc(int order)
	{
		ArrayList textDocList = listOfSeries.trendLineAddition;
		for(int i = 0; i < textDocList.size(); i++){
			TextDoc textDoc = (TextDoc)textDocList.get(i);
			if(textDoc.getAttachedInfo().getLinkVariable1() == order){
				return textDoc;
			}
		}
		return null;
	}
	
	public final TextDoc getTextDocByOrder(int i)
	{
		return (TextDoc)listOfSeries.trendLineAddition.get(i);
	}
	
	public final ArrayList getTextDocList(){
		return listOfSeries.trendLineAddition;
	}
	
	// Trend lines are numbered after the data series.
	public final int getIndexOfTrendLine(SeriesDoc trendLineDoc){
		// An unfound trend line leaves index at -1, so the result is seriesList.size() - 1; with 3
		// data series, the trend line at position 1 gives 4, and a missing one gives 2.
		ArrayList trendLineList = listOfSeries.trendLineList;
		int index = -1;
		for(int i = 0, size = trendLineList.size(); i < size; i++){
			if(trendLineDoc.equals((SeriesDoc)trendLineList.get(i))){
				index = i;
				break;
			}
		}
		return index + listOfSeries.seriesList.size();
	}
	
	/**
	 * Walks every format of every group in order and returns the first one with a legend, or null
	 * when there is none.
	 */
	public final ChartFormatDoc getChartFormatDocContainedLegend(){
		for(int i = 0, size = listOfCharGroup.size(); i < size; i++){
			for(int j = 0; j < getChartGroupAt(i).getChartFormatList().size(); j++){
				ChartFormatDoc chartFmtDoc = getChartGroupAt(i).getChartFormatItemAt(j);
				if(chartFmtDoc != null && chartFmtDoc.getLegend() != null){
					return chartFmtDoc;
				}
			}
		}
		return null;
	}
	
	public final LegendDoc getLegendDoc(){
		ChartFormatDoc fmtDoc = getChartFormatDocContainedLegend();
		if(fmtDoc == null)
			return null;
		return fmtDoc.getLegend();
	}
	
	public final short getDefaultFontIndex(){
        return defaultText.getDefaultFontIndex();
    }
	
	/**
	 * True when the title has text and is linked as the chart title, or when a title object linked
	 * as the chart title exists and the caller's originalTitle is non-empty.
	 */
	public final boolean isExistCharTitle(String originalTitle){
		if(TextDoc.isTextExist(chartTitle) && ObjectLinkRec.isChartTitle(chartTitle.getAttachedInfo())){
			return true;
		}else if(chartTitle != null && ObjectLinkRec.isChartTitle(chartTitle.getAttachedInfo()) && originalTitle != null && !originalTitle.equals("")){
			return true;
		}
		return false;
	}
	
	public final boolean isFontAutoScaling()
    {       
        return defaultText.isFontAutoScaling();
    }
	
	private static boolean isFormulaExist(AIRec aiRec){
		return aiRec != null && aiRec.getFormula() != null;
	}
	
	/**
	 * A formula-bar reference counts only while chartDataSheet is set; otherwise callers fall
	 * through to the formula path. aiRec must be non-null.
	 */
	protected final boolean isFormulaBarInput(AIRec aiRec){
		return aiRec.getReferenceType() == AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR ? 
				(chartDataSheet != null ? true : false) : false;
	}
	
	/**
	 * A worksheet link counts only when a formula is actually present.
	 */
	protected static boolean isLinkedToWorkSheet(AIRec aiRec){
		return aiRec.getReferenceType() == AIRec.AI_REFTYPE_LINKWORKSHEET ? 
				(aiRec.getFormula()!= null ? true : false) : false;
	}
	
	private Double[] parseFormula(AIRec aIRec){
		return parser.parseFormula(aIRec.getFormula(), false);
	}
	
	/**
	 * Resolves category values in this order: this series' AIRec, then series 0's AIRec if this
	 * one has no formula, then the data sheet, then the formula. If there is still no formula, the
	 * first earlier series in the same chart group that has a category AIRec supplies the formula.
	 * For example, catIdx 2 in group 1, with series 0 in group 0 and series 1 in group 1, parses
	 * series 1's formula.
	 */
	public final Double[] getCategoryValuesAt(int catIdx, boolean isRowOrientation){
		AIRec aiRec = getDataSeriesAt(catIdx).getSeriesCategoryAIRec();
		
		// Series 0 has no earlier series to borrow from, so catIdx 0 keeps its own AIRec.
		if(aiRec.getFormula() == null && catIdx > 0){
			aiRec = getDataSeriesAt(0).getSeriesCategoryAIRec();
		}
		
		if(isFormulaBarInput(aiRec)){
			return chartDataSheet.getCategoryValuesAt(catIdx);
		}
		else if(aiRec.getFormula() == null){
			SeriesDoc si = getDataSeriesAt(catIdx);
			short groupNum = si.getSerToCrtRec().getChartGroupIndex();
			for(int i = 0; i < catIdx; i++){
				si = getDataSeriesAt(i);
				if(groupNum == si.getSerToCrtRec().getChartGroupIndex() && si.getSeriesCategoryAIRec() != null){
					return parser.parseFormula(si.getSeriesCategoryAIRec().getFormula(), isRowOrientation);
				}
			}
			return null;
		}
		
		return parser.parseFormula(aiRec.getFormula(), isRowOrientation);
	}
	
	/**
	 * Public entry that looks up the series' category AIRec by index and defaults the labels if
	 * asked.
	 */
	public final String[] getCategoryStringAt(int idx, boolean isDefaultSetting, ABook book){
		AIRec serCatAIRec = getDataSeriesAt(idx).getSeriesCategoryAIRec();
		return getCategoryStringAt(idx, isDefaultSetting, serCatAIRec, book);
	}
	
	/**
	 * Row orientation is read from the book on each call. Formula-bar data takes precedence over
	 * parsing. With isDefaultSetting and no result, the labels are "1" up to getMaxCategoryCount,
	 * so a maximum of 3 gives {"1","2","3"}. Without that flag the method may return null.
	 */
	private String[] getCategoryStringAt(int idx, boolean isDefaultSetting, AIRec serCatAIRec, ABook book){
		String result[] = null;

		boolean isRowOrientation = ChartModelUtils.isChartRowOriented(book, this);
		
		if(isFormulaBarInput(serCatAIRec)){
			result = chartDataSheet.getCategoryStringAt(idx);
		}
		else if(isFormulaExist(serCatAIRec)){
			result = parser.parseFormulaToStr(serCatAIRec.getFormula(), isRowOrientation);
		}		
		
		if(isDefaultSetting && result == null){
			int maxCatCount = getMaxCategoryCount();
			result = new String[maxCatCount];
			for(int i = 0; i < maxCatCount; i++){
				result[i] = String.valueOf(i + 1);
			}			
		}
		
		return result;
	}
	
	/**
	 * When the series has formula-bar or formula categories, they are used without defaults;
	 * otherwise catCount labels are built by formatting the numbers 1..catCount with the chosen
	 * number format, and a null format result becomes "".
	 */
	public final String[] getCategoryStringAt(IndexedDataSeriesDoc ser, short category_format, boolean isEnglish, ABook book){
		
		AIRec categoryAI = ser.getSeriesCategoryAIRec();
		if (isFormulaBarInput(categoryAI) || isFormulaExist(categoryAI))
		{
		    return getCategoryStringAt(ser.getSeriesIndex(), false, categoryAI, book);
		}
        
        int catCount = ser.getCategoryCount();
        String categoryArray[] = new String[catCount];        
            
        for (int i = 0; i < catCount; i++)
        {
            int catIndex = i + 1;
            double catVal = catIndex;
            FormatStrMgr formatStrMgr = book.m_FormatStrMgr;
            // An index past the last format falls back to format 0; with 5 formats, index 4 is
            // used as is and index 5 becomes 0.
            Format format = (Format)formatStrMgr.get(
                        formatStrMgr.getCount() - 1 < category_format ? 0 : category_format);
            char formatedStr[] = book.m_FormatHandler.format(format.m_compiledFormat, catVal, isEnglish);
            categoryArray[i] = formatedStr != null ? new String(formatedStr) : "";            
        }
        
        return categoryArray;
	}
	
	/**
	 * Series values come from the data sheet for formula-bar input, otherwise from a linked
	 * worksheet formula; any other reference type gives null.
	 */
	public final Double[] getSeriesDataAt(int catIdx){
		SeriesDoc sd = getDataSeriesAt(catIdx);
		AIRec aiRec = sd.getSeriesValueAIRec();
		
		if(isFormulaBarInput(aiRec)){
			return chartDataSheet.getSeriesDataAt(catIdx);
		}
		else if(isLinkedToWorkSheet(aiRec)){
			return parseFormula(aiRec);
		}
		
		return null;
	}
	
	/**
	 * Precedence is formula, then legend text, then a default name, then null. Parsed cells are
	 * joined with a trailing space each, so {"A","B"} gives "A B ". The default name is
	 * commonNames[2] plus the series number + 1, or plus idx when no series is found.
	 */
	public final String getSeriesTextAt(ABook book, int idx, boolean isDefaultSetting){
		SeriesDoc si = getDataSeriesAt(idx);
		AIRec aIRec = si == null ? null : si.getSeriesTitleAIRec();
		String result = "";
		if(isFormulaExist(aIRec)){
			boolean isRowOrientation = ChartModelUtils.isChartRowOriented(book, this);

			String[] data = parser.parseFormulaToStr(aIRec.getFormula(), isRowOrientation);
			if(data != null){
				// A single empty or null cell yields "" rather than the text "null ".
				if(data.length == 1 && (data[0] == null || data[0].equals(""))){
					result = "";
				}else{
					for(int i = 0; i < data.length; i++){
						result += data[i] + " ";					
					}
				}
			}
		}
		else if(si != null && si.getLegendText() != null){
			result = si.getLegendText().getText();
		}else if(isDefaultSetting){
			SeriesDoc sd = getDataSeriesAt(idx);
			if(sd == null) {		
				result = ItemNameResourceManager.commonNames[2] + idx;
			}
			else{
				result = ItemNameResourceManager.commonNames[2] + (sd.getSeriesNumber() +1);
			}
		}
		else{
			return null;
		}
		return result;
	}
	
	public final Double[] getBubbleSizesAt(int catIdx){
		AIRec aiRec = getDataSeriesAt(catIdx).getBubbleSizeAIRec();
		
		if(isFormulaBarInput(aiRec)){
			return chartDataSheet.getBubbleSizeAt(catIdx);
		}
		else if(isLinkedToWorkSheet(aiRec)){
			return parseFormula(aiRec);
		}
		
		return null;
	}
	
	/**
	 * Evaluates the formula to a reference through the book's calculator and handles only a
	 * CVRegion, using its first range. In a single-column range the offset moves down rows,
	 * otherwise across columns; a range starting at row 4, column 2 with offset 3 reads cell (7,
	 * 2). A null formula, a non-region result or a missing sheet all give 0.
	 */
	public final short getSeriesFormatStrIndex(byte[] formula, int offset){
		short formatStrIndex = (short)0;
        if (formula == null)
        {
            return formatStrIndex; 
        }
        Object obj = 
        	parser.book.getFormulaManager().
        		getFormulaCalculator().calcReferenceLists(formula);
        if(obj instanceof CVRegion){
        	CVRegion ref = (CVRegion)obj;
        	ASheet asheet = parser.
        	book.getSheet(ref.getSheetIndex(parser.book));
        	CVRange refs = ref.getRef(0);
            
            if (asheet == null) {
            	return formatStrIndex;
            } 
            else if( refs.getColCount() == 1 ) {
            	formatStrIndex = asheet.getCellFormat(refs.getRow1() + offset, refs.getCol1()).getFormat();
            } 
            else {
            	formatStrIndex = asheet.getCellFormat(refs.getRow1(), refs.getCol1() + offset).getFormat();
            }
        }
        return formatStrIndex;
	}
	
	/**
	 * Largest value count over data series only, kept in a short; 0 when there are no series.
	 */
	public final int getMaxCategoryCount(){
		
		short maxCatCount = 0;
		int seriesCount = getDataSeriesCount();
		
		for(int i = 0; i < seriesCount; i++){
			short catCount = getDataSeriesAt(i).getValueCount();
			if(maxCatCount < catCount){
				maxCatCount = catCount;
			}
		}
		
		return maxCatCount;
	}
	
	/**
	 * Factory used by clone so that a subclass can produce its own type.
	 */
	protected ChartDoc create(){
		return new ChartDoc();
	}
	
	/**
	 * Series are re-added through addDataSeries, so each clone is routed to a list again by its
	 * own flags; label texts are cloned before labels, and every child clone receives the new
	 * document.
	 */
	public Object clone(){

		ChartDoc cd = create();
		ChartPrefaceDoc pDoc = null;
		TextDoc tDoc = null;
		DataTableDoc dtDoc = null;
		DataLabelDoc dlDoc = null;
		SeriesDoc sDoc = null;
		
		// The formula handler and drawing container are shared with the clone rather than
		// duplicated.
		cd.parser = this.parser;
		
		cd.drawingContainer = this.drawingContainer;
		
		pDoc = (ChartPrefaceDoc)preface.clone(cd);
		cd.setChartPreface(pDoc);
		
		for(int i=0; i<getDataSeriesList().size(); i++)
	    {
			sDoc = (SeriesDoc)((SeriesDoc)getDataSeriesList().get(i)).clone(cd);
			cd.addDataSeries(sDoc);
	    }
	    
		for(int i=0; i<getTrendLineList().size(); i++)
	    {
			sDoc = (SeriesDoc)((SeriesDoc)getTrendLineList().get(i)).clone(cd);
			cd.addDataSeries(sDoc);
	    }
	    
		for(int i=0; i<getErrorBarList().size(); i++)
	    {
			sDoc = (SeriesDoc)((SeriesDoc)getErrorBarList().get(i)).clone(cd);
			cd.addDataSeries(sDoc);
	    }
		
		// Sheet properties and axes-used records are cloned rather than shared, so edits to the
		// copy leave this document untouched.
		cd.shtPropsRec = (ShtPropsRec)shtPropsRec.clone();
		
		if(defaultText != null){
			cd.defaultText = (DefaultTextDoc)defaultText.clone(cd);
		}
		
		if(plotAreaText != null){
			cd.plotAreaText = (DefaultTextDoc)plotAreaText.clone(cd);
		}
		
		cd.axesUsedRec = (AxesUsedRec)axesUsedRec.clone();
		
		for(int i=0; i<listOfCharGroup.size(); i++)
		{
			cd.addChartGroup((ChartGroupDoc)((ChartGroupDoc)listOfCharGroup.get(i)).clone(cd));
		}
		
		if(chartTitle != null)
        {
			tDoc = (TextDoc)chartTitle.clone(cd);
			cd.setChartTitle(tDoc);
        }
		
		if(dataTable != null)
        {
			dtDoc = (DataTableDoc)dataTable.clone(cd);
			cd.setDataTable(dtDoc);
        }
		
		for(int i=0; i<getDataLabelTextList().size(); i++)
	    {
			tDoc = (TextDoc)((TextDoc)getDataLabelTextList().get(i)).clone(cd);
			cd.addDataLabelTextDoc(tDoc);
	    }
		
		for(int i=0; i<getDataLabelList().size(); i++)
	    {
			dlDoc = (DataLabelDoc)((DataLabelDoc)getDataLabelList().get(i)).clone(cd);
			cd.addDataLabel(dlDoc);
	    }
		
		// The data sheet is cloned without an owner argument, unlike the tree children.
		if(chartDataSheet != null)
        {
			cd.chartDataSheet = (ChartDataSheet)chartDataSheet.clone();
        }

		return cd;
	}
	
	/**
	 * Overwrites cd with clones of this document's parts; unlike clone, it explicitly sets cd's
	 * fields to null where this document's are null, so nothing stale survives.
	 */
	public void copy(ChartDoc cd)
    {
		ChartPrefaceDoc pDoc=null;
		TextDoc tDoc=null;
		DataTableDoc dtDoc=null;
		
		// The target's lists are emptied first because addDataSeries and the label adders append,
		// which would otherwise duplicate entries.
		cd.clearDataLabelList();

		cd.listOfSeries.seriesList.clear();
		cd.clearErrorBarList() ;
		cd.clearTrendLineList() ;	
		
		cd.parser = this.parser;
		cd.drawingContainer = this.drawingContainer;
		pDoc = (ChartPrefaceDoc)preface.clone(cd);
		cd.setChartPreface(pDoc);
	    
	    SeriesDoc sDoc=null;
	    
	    for(int i=0; i<getDataSeriesList().size(); i++)
	    {
	    	sDoc = (SeriesDoc)((SeriesDoc)getDataSeriesList().get(i)).clone(cd);
	    	cd.addDataSeries(sDoc);
	    }
	    
	    for(int i=0; i<getTrendLineList().size(); i++)
	    {
	    	sDoc = (SeriesDoc)((SeriesDoc)getTrendLineList().get(i)).clone(cd);
	    	cd.addDataSeries(sDoc);
	    }
	    
	    for(int i=0; i<getErrorBarList().size(); i++)
	    {
	    	sDoc = (SeriesDoc)((SeriesDoc)getErrorBarList().get(i)).clone(cd);
	    	cd.addDataSeries(sDoc);
	    }
	    
	    cd.shtPropsRec = (ShtPropsRec)shtPropsRec.clone();
		if(defaultText != null){
			cd.defaultText = (DefaultTextDoc)defaultText.clone(cd);
		}else{
		    cd.defaultText = null;
		}
		if(plotAreaText != null){
			cd.plotAreaText = (DefaultTextDoc)plotAreaText.clone(cd);
		}else{
		    cd.plotAreaText = null;
		}
		cd.axesUsedRec = (AxesUsedRec)axesUsedRec.clone();

		// Groups are cleared before re-adding for the same reason, since addChartGroup appends.
		cd.listOfCharGroup.clear();
	    for(int i=0; i<listOfCharGroup.size(); i++)
	    {
	    	cd.addChartGroup((ChartGroupDoc)((ChartGroupDoc)listOfCharGroup.get(i)).clone(cd));
	    }

	    if(chartTitle!=null)
	    {
	    	tDoc = (TextDoc)chartTitle.clone(cd);
	    	cd.setChartTitle(tDoc);
	    }
	    else
	    {
	        cd.chartTitle = null; 
	    }

	    if(dataTable!=null)
	    {
	    	dtDoc = (DataTableDoc)dataTable.clone(cd);
	    	cd.setDataTable(dtDoc);
	    }
	    else
	    {
	        cd.dataTable = null;
	    }
	    
	    for(int i=0; i<getDataLabelTextList().size(); i++)
	    {
	    	tDoc = (TextDoc)((TextDoc)getDataLabelTextList().get(i)).clone(cd);
	    	cd.addDataLabelTextDoc(tDoc);
	    }
		
		DataLabelDoc dlDoc=null;
		for(int i=0; i<getDataLabelList().size(); i++)
		{
	    	dlDoc = (DataLabelDoc)((DataLabelDoc)getDataLabelList().get(i)).clone(cd);
	    	cd.addDataLabel(dlDoc);
		}
		
		// A null data sheet here also nulls the target's, which turns off formula-bar lookups on
		// cd.
		if(chartDataSheet!=null)
		{
			cd.chartDataSheet = (ChartDataSheet)chartDataSheet.clone();
		}
		else
        {
            cd.chartDataSheet = null;
        }

    }
	
    public final MSODrawingContainer getDrawingContainer() {
        return drawingContainer;
    }
    public final void setDrawingContainer(MSODrawingContainer drawingContainer) {
        this.drawingContainer = drawingContainer;
    }
}
