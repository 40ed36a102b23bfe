package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.NodeDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.cvchart.doc.util.ItemNameResourceManager;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.ctrl.data.RenderData;
import com.tf.cvchart.view.ctrl.render.BopPopRenderer;
import com.tf.cvchart.view.util.CVChartUtils;
import com.tf.spreadsheet.doc.format.Format;

import java.awt.Rectangle;

/**
 * DataLabel들을 관리하는 클래스
 */
public final class GroupOfDataLabel extends CompositeNode {
    /** 실제 Data Label을 보여주는 형태. */
    public static final byte GROUP_USING_INTERNAL = 0;
    /** 레이더 차트의 카테고리 Label. */
    public static final byte GROUP_USING_RADAR_CATEGORY_LABEL = 1;

    /**
     * 데이터 레이블의 형태.
     *
     */
    public byte type = GROUP_USING_INTERNAL;

    /**
     * Constructor with ChildView.
     * @param aModel ChartDoc에서 이 ViewObject를 생성하게 된 이유가 되는 Object
     * @param aCreatorView 이 Group을 생성한 ViewObject
     */
    public GroupOfDataLabel(Node aModel, AbstractNode aCreatorView) {
        super(aModel, aCreatorView);
    }

    /**
     * @see com.tf.cvchart.view.ctrl.CompositeNode#loadChildren()
     */
    @Override
    public void loadChildren() {
        // 기존의 것을 모두 제거 - 동적 생성
        removeAll();

        int seriesCount, catCount, dataCount;
        ChartFormat parentChartFormat;
        boolean isEnableBopPop;

        switch (type) {
        case GROUP_USING_INTERNAL:
            // The parent must be a ChartFormat. Its parent's parent is taken as the AxisGroup
            // below, so this group only works at that depth in the view tree.
            parentChartFormat = (ChartFormat) this.parent;

            // Surface charts get no data labels from this group. After removeAll() above, the
            // group stays empty for them.
            if (!parentChartFormat.getChartFormatDoc().isSurfaceChart()) {
                AxisGroup axisGroupView = (AxisGroup) parentChartFormat.parent.parent;

                // Doughnut groups are excluded on purpose, so every doughnut ring still gets its
                // labels.
                boolean isPie = axisGroupView.isPieChartGroup()
                        && !axisGroupView.isDoughnutGroup();

                // Data Label을 가져오기 위한 RenderData 를 가져온다.
                RenderData rData = parentChartFormat.renderData;

                // 시리즈가 존재하지 않는 경우 라벨이 필요없으므로 return
                if (rData.getSeriesCount() == 0) {
                    // With no series the group stays empty, because removeAll() already ran.
                    return;
                }

                if (isPie) {
                    // A pie (not a doughnut) labels only its first series. The count is known to
                    // be above zero here, so this is always 1.
                    seriesCount = Math.min(1, rData.getSeriesCount());
                } else {
                    seriesCount = rData.getSeriesCount();
                }

                Double[] yvals;
                DataLabel dataLabelView;

                // Bop/pop charts add one extra "other" slot after the real categories, but only in
                // 2D.
                isEnableBopPop = parentChartFormat.getChartFormatDoc().isBopPopChart()
                        && !parentChartFormat.is3DChart();
                // Render Data Label for each series
                // 먼저 차트 정보부터 얻어온다.
                RootView rootView = this.getRootView();
                ChartDoc chartDoc = rootView.getChartDoc();
                int scount1 = seriesCount;
                for (int iS = 0; iS < scount1; iS++) {
                    // Slot 0 of the render data holds the series values. A null array counts as
                    // zero categories.
                    yvals = rData.get((byte) 0, iS, false);

                    catCount = yvals == null ? 0 : yvals.length;
                    // Example: 5 categories on a 2D bop/pop chart give dataCount 6, and index 5 is
                    // the "other" slot.
                    dataCount = catCount + (isEnableBopPop ? 1 : 0);

                    int seriesIndex = parentChartFormat.getIndexedDataSeriesDoc(iS).getSeriesIndex();

                    for (int iCat = 0; iCat < dataCount; iCat++) {

                        // if data is null, or this position is near "other" data should skip
                        if (yvals != null && iCat <= (yvals.length - 1) && yvals[iCat] == null) {
                            continue;
                        }

                        parentChartFormat.getElementStyle(iS, iCat);

                        // Any index at or past the render data's category count is the "other"
                        // slot. With bop/pop off this is always false.
                        boolean isOtherCategory = isEnableBopPop & (iCat >= parentChartFormat.renderData.getCategoryCount());

                        // customize, if series is entire changed..
                        boolean isDataLabelExist = ChartModelUtils.isSeriesDataLabelExist(chartDoc, seriesIndex, iCat);

                        if (isDataLabelExist) {
                            // Make text of dataLabel with dataLabel info(series name, cat value, value)
                            String text = null;
                            ChartDoc cdoc = rootView.getChartDoc();
                            int iSeriesIndex = getAbsSeriesIndex(iS);
                            TextDoc textDoc = cdoc.getDataLabelTextAt(iSeriesIndex, iCat);

                            // For Data Labels which of text has FormulaText.
                            if (textDoc != null && textDoc.getTextRec() != null) {
                                SeriesTextRec stRec = textDoc.getTextRec();
                                if (stRec != null) {
                                    text = stRec.getText();
                                }
                            } else {

                                // check value in 설정값 for : custom number format
                                // 값을 잡아오기 위해서 get Data Label format string index.
                                // get category labels on XValueAIRec NumberFormat
                                int formatIndex = getFormatIndex(rootView, iS, iCat, false);
                                RenderData rdata = parentChartFormat.renderData;
                                String[] catLabels = rootView.getXLabelStringAt(iSeriesIndex, false);
                                boolean isShowSeriesName = ChartModelUtils.isSeriesDataLabelShowSeriesName(
                                        cdoc, iSeriesIndex, iCat);

                                boolean isShowCatName = ChartModelUtils.isSeriesDataLabelShowCategoryName(
                                        cdoc, iSeriesIndex, iCat);

                                boolean isShowValue = ChartModelUtils.isSeriesDataLabelShowValue(
                                        cdoc, iSeriesIndex, iCat);

                                boolean isShowPercentage = ChartModelUtils.isSeriesDataLabelShowPercent(
                                        cdoc, iSeriesIndex, iCat);

                                boolean isShowBubbleSize = ChartModelUtils
                                        .isSeriesDataLabelShowBubbleSize(cdoc, iSeriesIndex, iCat);

                                // Category names are looked up in this order: this series' X
                                // labels, then those of the format's first series, then "1", "2",
                                // ... as a last resort.
                                if (catLabels == null) {
                                    if (iS > 0) {
                                        // 0번 째 시리즈부터 catLabel을 얻어 본다.
                                        int firstSeriesIndex = parentChartFormat.getIndexedDataSeriesDoc(0)
                                                .getSeriesIndex();
                                        catLabels = rootView.getXLabelStringAt(firstSeriesIndex, false);
                                    }
                                    // 다 뒤져봐도 카테고리 레이블이 없다..
                                    if (catLabels == null) {
                                        catLabels = makeAutoCategoryLabels();
                                    }
                                }
                                String separator = ChartModelUtils.getSeriesDataLabelSeparator(cdoc,
                                        iSeriesIndex, iCat);
                                // Make text by values.
                                if (isShowSeriesName) {
                                    // With the series name off, text starts empty. Each part below
                                    // adds the separator only when text is non-empty, so there is
                                    // never a leading separator.
                                    text = rootView.getSeriesTextAt(iSeriesIndex, true);
                                } else {
                                    text = "";
                                }
                                if (isShowCatName) {
                                    if (!text.equals("")) {
                                        text += separator;
                                    }
                                    if (isOtherCategory) {
                                        // OTHER 범주 명이 첫번째일 경우 처리.
                                        String otherString = ItemNameResourceManager.resource
                                                .getString("BOPPOP_OTHER_NAME");
                                        text += otherString;
                                    } else {
                                        // A category index past the end of the label array reuses
                                        // the first label.
                                        if (iCat > catLabels.length - 1) {
                                            text += catLabels[0];
                                        } else {
                                            text += catLabels[iCat];
                                        }
                                    }
                                }
                                if (isShowValue) {
                                    double v = 0.0;
                                    // The "other" slot has no value of its own, so its value comes
                                    // from BopPopRenderer.calcOtherData.
                                    if (isOtherCategory) {
                                        // 최초 other 인 경우 section category 의 값 모두 합.
                                        v = BopPopRenderer.calcOtherData(parentChartFormat);
                                    } else {
                                        // A missing value is shown as 0.
                                        Double value = rdata.get((byte) 0, iS, iCat, false);

                                        if (value == null) {
                                            v = 0.0;
                                        } else {
                                            v = value.doubleValue();
                                        }
                                    }
                                    if (!text.equals("")) {
                                        text += separator;
                                    }
                                    // When percentage is also on, the raw value is formatted with
                                    // the percent-related format index. It is not multiplied by
                                    // 100 here.
                                    if (isShowPercentage) {
                                        // 글로벌한 PercentFormat속성을 사용하기로 하자.
                                        int formatIdx = getFormatIndex(rootView, iS, iCat, true);
                                        text += getDisplayString(rootView, formatIdx, v, false);
                                    } else {
                                        text += getDisplayString(rootView, formatIndex, v, false);
                                    }
                                }
                                // Only pie-group charts append the percentage as its own part
                                // after the value.
                                if (isShowPercentage
                                        && parentChartFormat.getChartFormatDoc().isPieGroupChart()) {
                                    // percentage도 체크되어 있고, Pie차트인 경우는 %와 라벨이
                                    // 모두 같이 나타나야 한다.
                                    double percentValue = 0.0;
                                    if (isOtherCategory) {
                                        // 최초 other 인 경우 section category 의 값 모두 합.
                                        percentValue = BopPopRenderer.calcOtherData(parentChartFormat);
                                    } else {
                                        Double value = rdata.get((byte) 0, iS, iCat, false);
                                        percentValue = (value == null ? 0.0 : value.doubleValue());
                                    }
                                    // The share is taken of the series' absolute sum, so negative
                                    // points count by magnitude. Example: 25 out of an absolute
                                    // sum of 200 gives 0.125, shown as "13%".
                                    percentValue /= rdata.getAbsSumOfSeriesData(iS);
                                    if (!text.equals("")) {
                                        text += separator;
                                    }
                                    text += getDisplayString(rootView, formatIndex, percentValue, true);
                                }
                                // Slot 2 of the render data holds the bubble sizes.
                                if (isShowBubbleSize && parentChartFormat.getChartFormatDoc().isBubbleChart()) {
                                    Double bsize = rdata.get((byte) 2, iS, iCat, false);
                                    double bubbleSize = (bsize == null ? 0.0 : bsize.doubleValue());

                                    // DATALABELS_BUBBLESIZE
                                    if (!text.equals("")) {
                                        text += separator;
                                    }

                                    // Here the chart-wide percent flag decides the format, not
                                    // this point's isShowPercentage.
                                    if (ChartModelUtils.isEntireDataLabelShowPercentValue(cdoc)) {
                                        // bubble size will be rendered with percent format, too.
                                        // 글로벌한 PercentFormat속성을 사용하기로 하자.
                                        int formatIdx = getFormatIndex(rootView, iS, iCat, true);
                                        text += getDisplayString(rootView, formatIdx, bubbleSize, false);
                                    } else {
                                        text += getDisplayString(rootView, formatIndex, bubbleSize, false);
                                    }
                                }
                            }

                            // Empty or null text means no label view is created, even though a
                            // label exists in the document.
                            if (text == null || text.equals("")) {
                                continue;
                            }

                            int labelSeriesIndex = getAbsSeriesIndex(iS);
                            // New DataLabel
                            TextDoc txtDoc = getLabelTextDoc(iS, iCat, true);

                            // A label the user deleted stays hidden even when it has text.
                            if (txtDoc.getTextOption().isAutoTextDeleted()) {
                                continue;
                            }
                            //Create View for DataLabel
                            dataLabelView = new DataLabel(txtDoc, this);
                            dataLabelView.isShowLegendKey = ChartModelUtils.isSeriesDataLabelShowLegendKey(
                                    chartDoc, labelSeriesIndex, iCat);
                            dataLabelView.text = text;

                            dataLabelView.m_usage = 8;
                            dataLabelView.seriesIndex = iS;
                            dataLabelView.categoryIndex = iCat;
                            // DataLabelView 의 속성에 따라 font, size, absoluteBounds, relativePoint를 잡는다.
                            dataLabelView.calcTextInfo();

                            if (dataLabelView.isShowLegendKey) {

                                ChartFormat chartFormat = (ChartFormat) dataLabelView.parent.parent;
                                int entryIndex;
                                // With varied colours the key follows the category's colour;
                                // otherwise it follows the series colour.
                                if (chartFormat.isVaryColor()) {
                                    // varyColor면 category로 처리.
                                    entryIndex = dataLabelView.categoryIndex;
                                } else {
                                    entryIndex = dataLabelView.seriesIndex;
                                }

                                // 원래 엔트리는 index를 제공하는 sereis 데이터이긴 하지만,
                                // 여기서는 시리즈 자신을 타겟으로 쓸 것이다.
                                SeriesDoc indexedSeries = chartFormat.getIndexedDataSeriesDoc(
                                        dataLabelView.seriesIndex).getDataSeriesDoc();
                                // The model pairs entryIndex with this label's own series, not
                                // with the series found at entryIndex.
                                IndexedDataSeriesDoc model = new IndexedDataSeriesDoc(
                                        dataLabelView.getRootView().getChartDoc(), entryIndex, indexedSeries);
                                dataLabelView.keyView = new LegendEntryKey(model, dataLabelView);

                                dataLabelView.keyView.keyIndex = entryIndex;
                                dataLabelView.keyView.isEntryVaryColor = chartFormat.isVaryColor();
                                dataLabelView.keyView.usage = 2;

                                // bop/pop차트에 대한 범례 키 설정
                                if (chartFormat.getChartFormatDoc().isBopPopChart()
                                        && (dataLabelView.categoryIndex >= chartFormat.renderData.getCategoryCount())) {
                                    // other catetogy일 경우!
                                    dataLabelView.keyView.legendType = 4;
                                } else {
                                    dataLabelView.keyView.legendType = CVChartUtils.getLegendType(
                                            dataLabelView.getRootView(), (ChartFormatDoc) chartFormat.model,
                                            chartFormat.renderData.getSeriesCount(), false);
                                }
                                // This runs after calcTextInfo, so the label ends with an empty
                                // bounds rectangle whenever it has a key.
                                dataLabelView.textBounds = new Rectangle(); // initialize bounds.
                            }
                            this.add(dataLabelView);
                        }
                    }
                }
            }
            break;

        case GROUP_USING_RADAR_CATEGORY_LABEL:
            // 레이더 차트의 경우 각각의 카테고리 Label이 아니면 그릴 수 없다. 따라서 값을 채우기만 하자.
            makeRadarCategoryLabels();

            break;

        default:
            break;
        }
    }

    /**
     * Radar 차트의 category label을 배치한다.
     */
    private void makeRadarCategoryLabels() {
        // The label count follows the render data's category count, not the length of the label
        // array.
        ChartFormat chartFormat = (ChartFormat) this.parent;
        int catCount = chartFormat.renderData.getCategoryCount();

        // Data Label이 나타나기 위한 RenderData 를 가져온다.
        if (chartFormat.renderData.getSeriesCount() == 0) {
            return;
        }
        DataLabel labelView;
        String[] catStrings;
        int iCat;
        TextDoc textDoc;
        AttachedLabelRec attachLabelRec = new AttachedLabelRec();
        attachLabelRec.setShowLabel(true);
        // Radar category names always come from the format's first series.
        int absSeriesIndex = getAbsSeriesIndex(0);
        catStrings = getRootView().getXLabelStringAt(absSeriesIndex, false);
        if (catStrings == null) {
            catStrings = makeAutoCategoryLabels();
        }
        for (iCat = 0; iCat < catCount; iCat++) {
            String text = null;
            // A category past the end of the names reuses the first name.
            if (iCat > catStrings.length - 1) {
                text = catStrings[0];
            } else {
                text = catStrings[iCat];
            }
            textDoc = null;
            AxisDoc axisDoc = (AxisDoc) ((AxisGroup) (((ChartFormat) this.parent)
                    .parent).parent).getAxis((byte) 0).model;
            // A new TextDoc is made for each label only when the axis defines a tick colour or a
            // font. Otherwise the chart's default text is used.
            if (axisDoc.getTickOption() != null) {
                ChartDoc rootModel = getChartDoc();
                textDoc = new TextDoc(rootModel);
                textDoc.getTextOption().setTextAutoColor(false);
                textDoc.getTextOption().setTextColorIndex(
                        axisDoc.getTickOption().getLabelColorIndex());
            }
            if (axisDoc.getFontIndex() != null) {
                // 폰트가 정의 되어 있다면 text 생성함.
                if( textDoc == null ) {
                    ChartDoc rootModel = getChartDoc();
                    textDoc = new TextDoc(rootModel);
                }
                // 폰트만 교체하자
                textDoc.setFontxRec(axisDoc.getFontIndex());
            }
            if (textDoc == null) {
                textDoc = getChartDoc().getDefaultText();
            }

            labelView = new DataLabel(textDoc, this);
            // DataLabel의 text는 String!
            labelView.text = text;

            labelView.m_usage = 12;
            labelView.calcTextInfo();
            this.add(labelView);
        }
    }

    /**
     * 현재 차트의 series index 를 가져온다.
     *
     * @param internalSeriesIndex 차트 내부의 시리즈 인덱스
     * @return 차트 전체에서의 시리즈 인덱스
     */
    private int getAbsSeriesIndex(int internalSeriesIndex) {
        // Maps an index inside this chart format to the series index of the whole chart document.
        ChartFormat parentChartFormat = (ChartFormat) this.parent;
        IndexedDataSeriesDoc seriesDoc = parentChartFormat.getIndexedDataSeriesDoc(internalSeriesIndex);
        return seriesDoc.getSeriesIndex();
    }

    /**
     * 카테고리 레이블이 없을 때 자동 레이블을 생성한다.
     * @return 자동 생성된 레이블
     */
    private String[] makeAutoCategoryLabels() {
        // Makes 1-based names: 3 categories give "1", "2", "3". Zero categories give an empty
        // array.
        String [] labelTexts;
        int catCount = ((ChartFormat) this.parent).renderData.getCategoryCount();
        labelTexts = new String[catCount];
        for (int index = 0; index < catCount; index ++) {
            int number = index + 1;
            labelTexts[index] = String.valueOf(number);
        }
        return labelTexts;
    }

    /**
     * isPercent가 true이면 percent값으로 getDisplayString한다.
     * @param rootView ChartView
     * @param formatString 포맷
     * @param value 값
     * @param isPercent 퍼센트 값 표기
     * @return 표시될 스트링
     */
    private static String getDisplayString(RootView rootView, int formatString, double value, boolean isPercent) {
        int formatIndex = formatString;
        // An index past the end of the format list falls back to format 0.
        if (rootView.getFormatStrMgr().getCount() - 1 < formatIndex) {
            formatIndex = 0;
        }
        String formattedValue;
        if (isPercent) {
            // The value is a ratio: 0.125 gives "13%", and -0.125 gives "-12%" because Math.round
            // rounds halves up.
            formattedValue = new String(String.valueOf(Math.round(value * 100)) + "%");
        } else {
            Format format = (Format) rootView.getFormatStrMgr().get(formatIndex);
            boolean is1904Date = rootView.is1904Date();
            formattedValue = new String(rootView.getFormatHandler().format(format.m_compiledFormat, value,
                    is1904Date));
        }
        return formattedValue;
    }

    /**
     * @param rootView RootView
     * @param seriesIndex 현재 index
     * @param catLabelIndex 라벨 index
     * @param isValPercentDlab 값 percent dlab
     * @return 포맷 idx
     */
    private int getFormatIndex(RootView rootView, int seriesIndex, int catLabelIndex, boolean isValPercentDlab) {
        // Format 0 is returned when neither branch finds a format.
        int formatIndex = 0;

        // customize, if series is entire changed..
        TextDoc textDoc = getLabelTextDoc(seriesIndex, catLabelIndex, true);

        // A custom number format on the label's formula is used only for non-percent formatting.
        // Otherwise the series' per-point format from its value formula is used.
        if (textDoc.getAttachedInfo() != null && (textDoc.getAttachedInfo().getLinkObject() == 4)) {
            AIRec label = textDoc.getTextFormula();
            if (label != null) {
                formatIndex = label.isCustomNumberFormat() && !(isValPercentDlab)
                        ? label.getFormatIndex() : rootView.getSeriesFormatStrIndex(((ChartFormat)
                        this.parent).getIndexedDataSeriesDoc(seriesIndex).getDataSeriesDoc().getSeriesValueAIRec()
                        .getFormula(), catLabelIndex);
            }
        } else {
            // Without a linked label, the series value record's own format index applies.
            if (this.model instanceof ChartFormatDoc) {
                ChartDoc root = ((ChartFormatDoc) this.model).getRoot();
                if (root.getDataSeriesAt(getAbsSeriesIndex(seriesIndex)).getSeriesValueAIRec() != null) {
                    formatIndex = root.getDataSeriesAt(getAbsSeriesIndex(seriesIndex)).getSeriesValueAIRec().getFormatIndex();
                }
            }
        }
        return formatIndex;
    }

    /**
     * 데이터 레이블에 적용할 TextDoc을 찾는다.
     *
     * @param aSeriesIndex 내부 시리즈 인덱스
     * @param aCategoryIndex 카테고리 인덱스
     * @param isDataLabel 데이터 레이블 여부
     * @return 적용할 TextDoc
     */
    private TextDoc getLabelTextDoc(int aSeriesIndex, int aCategoryIndex, boolean isDataLabel) {
        ChartDoc rootDoc = getChartDoc();
        // The document lookups below need the absolute series index.
        int iSeriesSrcIndex = ((ChartFormat) this.parent).getIndexedDataSeriesDoc(aSeriesIndex).getSeriesIndex();
        // ITEM, attached to a data point
        TextDoc textDoc = rootDoc.getDataLabelTextAt(iSeriesSrcIndex, aCategoryIndex);
        // SERIES, attached to an entire series
        if( textDoc == null ) {
            // Lookup order: this point, then the whole series, then the group's label default,
            // then the group's value default, then the chart default. The first non-null one wins.
            textDoc = rootDoc.getDataLabelTextAt(iSeriesSrcIndex);
        }
        // seriesDoc nor series are default one..
        if( textDoc == null && ((ChartGroupDoc) this.parent.parent.parent.model)
                .getLabelDefaultText() != null )
        {
            // GROUP, attached to a group
            textDoc = ((ChartGroupDoc) this.parent.parent.parent.model)
                    .getLabelDefaultText().getTextDoc();
        }
        if( textDoc == null && ((ChartGroupDoc) this.parent.parent.parent.model)
                .getValueDefaultText() != null )
        {
            // GROUP, attached to a group
            textDoc = ((ChartGroupDoc) this.parent.parent.parent.model)
                    .getValueDefaultText().getTextDoc();
        }
        if( textDoc == null) {
            // CHART, attached to a CHART
            textDoc = rootDoc.getChartDefaultText().getTextDoc();
        }

        return textDoc;
    }

    /**
     * @return the rootDoc
     */
    private ChartDoc getChartDoc() {
        NodeDoc doc = (NodeDoc) this.model;
        return doc.getRoot();
    }

    /**
     * 그룹 내의 요소들 중에서 가장 넓은 넓이가 어느것인지 구한다...
     * @return 가장 넓은 넓이
     */
    public int getLongestWidth() {
        // loop for each label in the group to get the longest width
        int iMax = 0;
        // Returns 0 for an empty group. Every child must be a DataLabel.
        int longestWidth = 0;
        iMax = this.getChildCount();

        for (int i = 0; i < iMax; i++) {
            DataLabel dataLabel = (DataLabel) this.getChild(i);
            longestWidth = ((dataLabel.width > longestWidth) ? dataLabel.width : longestWidth);
        }

        return longestWidth;
    }

    /**
     * 그룹 내의 요소들 중에서 가장 높은 높이가 어느 것인지 구한다...
     * @return 가장 높은 높이
     */
    public int getLongestHeight() {
        // loop for each label in the group to get the longest height
        int iMax = 0;
        // Returns 0 for an empty group. Every child must be a DataLabel.
        int longestHeight = 0;
        iMax = this.getChildCount();

        for (int i = 0; i < iMax; i++) {
            DataLabel dataLabel = (DataLabel) this.getChild(i);
            longestHeight = ((dataLabel.height > longestHeight) ? dataLabel.height : longestHeight);
        }

        return longestHeight;
    }
}
