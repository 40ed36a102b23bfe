/*
 * Static helpers the chart view uses to turn linked labels and trend lines into text, pick a
 * legend type, format axis values, and check or rearrange data series before a chart is drawn. The
 * text helpers read series names and values through RootView. getDisplayString builds three shared
 * date formats on its first call, under the class lock, and otherwise takes a format from the
 * view's format manager. checkDataSeriesCount throws when a surface or bubble chart has too few
 * series. buildAutoBubbleRanges rewrites the series list so that each even-indexed series takes
 * the next series' values as its bubble sizes.
 */
package com.tf.cvchart.view.util;

import com.tf.common.manager.MacroManager;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.exception.InsufficientBubbleDataException;
import com.tf.cvchart.doc.exception.InsufficientSurfaceDataException;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.util.ItemNameResourceManager;
import com.tf.cvchart.view.RootView;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.spreadsheet.doc.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatStrMgr;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * 차트에서 사용하는 util 메소드 모음.
 */
public class CVChartUtils
{
	/**
	 * Shared by all views and calls. All three are created together on the first getDisplayString
	 * call, using the format handler of whichever view calls first, and are reused after that.
	 */
	private static Format FORMAT_DAY = null;
	private static Format FORMAT_MONTH = null;
	private static Format FORMAT_YEAR = null;

	/**
	 * ObjectLinkRec, Text, Value 등의 값을 모두 String으로 변환한다.
	 * 
	 * @param textDoc
	 * @param rootView
	 */
	public static String getTextString(TextDoc textDoc, RootView rootView) {
		String resValue;
		// A text record wins over any object link. With neither, the result is an empty string, so
		// callers never receive null.
		if (textDoc.getTextRec() != null) {
            resValue = textDoc.getTextRec().getText();
		} else {
			ObjectLinkRec objectLinkRec = textDoc.getAttachedInfo();
			if (objectLinkRec != null) {
				short linkVariable1 = objectLinkRec.getLinkVariable1();
				short linkVariable2 = objectLinkRec.getLinkVariable2();
				// link object 4: series의 data 값
				if (objectLinkRec.getLinkObject() == 4) {
					Double[] data = rootView.getSeriesDataAt(linkVariable1);
					// The point index must fall inside the series data. For example, with data of
					// length 3, linkVariable2 = 3 yields an empty string instead of an
					// out-of-bounds read.
					if (data != null && (data.length - 1) >= linkVariable2 && data[linkVariable2] != null) {
						resValue = Format.formatGeneral(data[linkVariable2], false);
					} else {
						resValue = "";
					}
				} else {
					// For any other link object, linkVariable2 is ignored and only the series text
					// of linkVariable1 is used.
					resValue = rootView.getSeriesTextAt(linkVariable1, true);
					if (resValue == null) {
                        resValue = "";
					}
				}
			} else {
				resValue = "";
			}
		}

		return resValue;
	}

	/**
	 * Returns the code of the first rule that matches, so more than one chart group gives 0
	 * whatever the format. For example, a single pie group gives 1, a doughnut gives 1 only with
	 * vary color, and a single series with no auto title and vary color gives 1.
	 */
	public static byte getLegendType(RootView rootView, ChartFormatDoc chartFormatDoc, int totalSeriesCount, boolean autoTitle) {

		boolean isVaryColor = chartFormatDoc.getChartFormatOption().isVaryColor();

		boolean isDoughnutChart = chartFormatDoc.isDoughnutChart();
		boolean isOvalPieChart = chartFormatDoc.isPieGroup();
		boolean isSurfaceChart = chartFormatDoc.isSurfaceChart();

		byte legendType;

		ChartDoc chartDoc = rootView.getChartDoc();
		int chartGroupCount = chartDoc.getChartGroupList().size();
		if (chartGroupCount > 1) {          // 가장 앞에 와야됨.
            legendType = (byte) 0;
		} else if (isOvalPieChart) {
            legendType = (byte) 1;
		} else if (isSurfaceChart) {
            legendType = (byte) 2;
		} else if (isDoughnutChart) {
            legendType = isVaryColor ? (byte) 1 : (byte) 0;
		} else if (totalSeriesCount == 1 && !autoTitle && isVaryColor) {
            legendType = (byte) 1;
		} else {
            legendType = (byte) 0;
		}

		return legendType;
	}

	/**
	 * SerAuxTrendRec 에 따라 알맞은 추세선 Legend String을 반환한다.
	 * 
	 * @param rec SerAuxTrendRec
	 * @param nthSeries : nth series
	 * @return Legend String
	 */
	public static String getTrendLineLegendText(RootView rootView, SerAuxTrendRec rec, int nthSeries) {

		String startName;
		// The regression type picks the index into trendLineNames. Type 0 uses index 1 when the
		// equation order is 1. Type 4 puts the equation order in place of the PERIOD macro. An
		// unknown type gives an empty name, so the result is just " (series name)".
		int type = rec.getRegressionType();
		switch (type) {
		case 0:
			if (rec.getEquationOrder() == 1) {
				startName = ItemNameResourceManager.trendLineNames[1];
			} else {
				startName = ItemNameResourceManager.trendLineNames[0];
			}
			break;
		case 1:
			startName = ItemNameResourceManager.trendLineNames[2];
			break;
		case 2:
			startName = ItemNameResourceManager.trendLineNames[3];
			break;
		case 3:
			startName = ItemNameResourceManager.trendLineNames[4];
			break;
		case 4:
			startName = ItemNameResourceManager.trendLineNames[5];
            startName = MacroManager.replaceExpandMacro(startName, "PERIOD", 
                    String.valueOf(rec.getEquationOrder()));
			break;
		default:
			startName = "";
			break;
		}

		// 차트에서 사용하고 있는 시리즈 이름이 아닌 데이터 시리즈의 이름을 넣어 준다.
		return startName + " (" + rootView.getSeriesTextAt(nthSeries, true) + ")";
	}
	
	/**
	 * 넘겨받은 값이 1이상일 경우 그것을 그대로 사용하면 되지만,
	 * 0과 1사이에 속할 경우 datum의 자릿수에 맞추어 값을 재구성하여야 한다.
	 * 
	 * @param value - 원본
	 * @param datum
	 */
	public static final double makeSmallNumberDigitConsistent(double value, double datum){
		
		// Values of magnitude 1 or more, and NaN, which no BigDecimal can hold, are returned
		// unchanged.
		if(Math.abs(value) < 1){
			// The datum's decimal exponent sets the rounding scale. For example, datum 0.05 gives
			// log10 ≈ -1.30, floor -2 and scale 2, so 0.123456 becomes 0.12. Datum 0.5 gives scale
			// 1, so the same value becomes 0.1.
			int datumExp = (int)Math.floor(Math.log10(datum));
			BigDecimal newValue = new BigDecimal(value).setScale(-datumExp, RoundingMode.HALF_EVEN);
			value = newValue.doubleValue();
		}
		return value;
	}

	/**
	 * formatting된 display string을 얻는다.
	 * 
     * @param formatIndex - WorkBookFormatStr이 들어있는 arraylist의 index.
     * @param value - formatting값.
     * @param isDate - date인지 아닌지 나타낸다.
     * @param node - 해당 doc의 NodeHandler and Coord.
     * @param dateType - 0(day), 1(month), 2(year) 중 하나.
     * 
     * @return formatting된 display string
     */
	public static String getDisplayString(int formatIndex,
            double value,
            boolean isDate,
            AbstractNode node,
            short dateType) {
	    RootView rootView = node.getRootView();
		FormatStrMgr formatStrMgr = rootView.getFormatStrMgr();
		CVFormatHandler formatHandler = rootView.getFormatHandler();
		// Checking FORMAT_DAY alone is enough, because all three formats are assigned together
		// inside the same lock.
		synchronized (CVChartUtils.class) {
			if (FORMAT_DAY == null) {
				FORMAT_DAY = new Format("yy-mm-dd", formatHandler.parseRawFormatHandleException("yy-mm-dd"));
				FORMAT_MONTH = new Format("yyyy-mm", formatHandler.parseRawFormatHandleException("yyyy-mm"));
				FORMAT_YEAR = new Format("yyyy", formatHandler.parseRawFormatHandleException("yyyy"));
			}
		}
		int formatCount = formatStrMgr.getCount();
		// An index past the end of the manager's list falls back to index 0. For example, with 5
		// formats, index 7 becomes 0.
		if (formatCount - 1 < formatIndex) {
			formatIndex = 0;
		}

		Format convertedFormatStr;
		// Date values ignore formatIndex and use the fixed format chosen by dateType instead.
		if (isDate) {
			switch (dateType) {
			case 0:
				convertedFormatStr = FORMAT_DAY;
				break;
			case 1:
				convertedFormatStr = FORMAT_MONTH;
				break;
			case 2:
				convertedFormatStr = FORMAT_YEAR;
				break;
			default:
				convertedFormatStr = null;
			}
		} else {
			convertedFormatStr = (Format) formatStrMgr.get(formatIndex);
		}

		// The view's 1904 flag decides which date system the serial value is read in. A null
		// result from the handler becomes an empty string below.
		char[] result = formatHandler.format(convertedFormatStr.m_compiledFormat, value, rootView.is1904Date());

		// 오류 회피 코드
		if (result == null) {
			return "";
		}

		return new String(result);

	}

	/**
	 * 차트 종류에 필요한 data series 개수가 부족하면 exception을 던진다.
	 * 
	 * @param doc
	 * @throws InsufficientBubbleDataException
	 * @throws InsufficientSurfaceDataException
	 */
	public static void checkDataSeriesCount(ChartDoc doc) 
            throws InsufficientBubbleDataException, InsufficientSurfaceDataException {
	    // Only the first format item of the first chart group decides the chart type.
	    ChartFormatDoc chartFormatDoc = doc.getChartGroupAt(0).getChartFormatItemAt(0);
	    int seriesCount = doc.getDataSeriesCount();
	    if (chartFormatDoc.isSurfaceChart()) {
	        if (seriesCount < 2) {
	            throw new InsufficientSurfaceDataException();
	        }
	    } else if(chartFormatDoc.isBubbleChart()) {
	        // A bubble chart needs at least one series. A lone series also fails when its bubble
	        // size reference type equals AI_REFTYPE_DIRECTLY_FORMULABAR.
	        if (seriesCount <= 0) {
	            throw new InsufficientBubbleDataException();
	        } else if (seriesCount == 1) {
	            SeriesDoc seriesDoc =  doc.getDataSeriesAt(0);
	            AIRec bubbleAIRec = seriesDoc.getBubbleSizeAIRec();
	            if (bubbleAIRec.getReferenceType() == AIRec.AI_REFTYPE_DIRECTLY_FORMULABAR) {
	                throw new InsufficientBubbleDataException();
	            }
	        }
	    }
	}
	
	/**
     * bubble range와 series간의 연결을 설정한다.
     * series가 2개 이상이면 짝수번째 series에 다음 series의 value range를 bubble range로 연결하고,
     * 연결된 series는 제거한다.
     *
     * @param doc - ChartDoc
     * @throws InsufficientBubbleDataException 
     */
	public static void buildAutoBubbleRanges(ChartDoc doc) 
            throws InsufficientBubbleDataException {
	    // With fewer than two series, only series 0 is handled. If it is absent, or if it has
	    // neither a bubble nor a category formula, InsufficientBubbleDataException is thrown. A
	    // bubble range that already has a formula is kept as is.
	    int seriesCount = doc.getDataSeriesList().size();
        if (seriesCount < 2) {
            SeriesDoc series = doc.getDataSeriesAt(0);
            if (series != null) {
                AIRec bubbleRange = series.getBubbleSizeAIRec();
                if (bubbleRange.getFormula() == null) {
                    AIRec cateValueRange = series.getSeriesCategoryAIRec();
                    // series가 1개이면 category range를 복사하여 bubble size range로 사용한다.
                    if (cateValueRange.getFormula() != null) {
                        AIRec bubbleSizeRange = (AIRec) cateValueRange.clone();
                        // The bubble count is set to the value count so that there is one size per
                        // point. The clone gets the bubble link ID so it acts as a size range
                        // rather than a category range.
                        series.getSeriesRec().setBubbleCount(series.getSeriesRec().getValueCount());
                        bubbleSizeRange.setID(AIRec.AI_LINKID_BUBBLE);
                        series.setBubbleSizeAIRec(bubbleSizeRange);
                    } else {
                        throw new InsufficientBubbleDataException();
                    }
                }
            } else {
                throw new InsufficientBubbleDataException();
            }
        } else {
            // Partners are only collected during the loop and removed afterwards, so index i keeps
            // pointing into the original list while pairing. For example, with series A B C D E, A
            // takes B's values, C takes D's values, and E has no partner. B and D are removed, and
            // A, C and E are numbered 0, 1 and 2.
            ArrayList removeList = new ArrayList();
            short seriesNum = 0;
            for (int i = 0; i < seriesCount; ++i) {
                SeriesDoc series = doc.getDataSeriesAt(i);
                SeriesDoc bubbleSeries = null;
                if (i % 2 == 0) {
                    if (i + 1 <= seriesCount - 1) {
                        bubbleSeries = doc.getDataSeriesAt(i + 1);
                        AIRec valueRange = bubbleSeries.getSeriesValueAIRec();
                        valueRange.setID(AIRec.AI_LINKID_BUBBLE);
                        valueRange.setReferenceType(valueRange.getReferenceType());
                        series.setBubbleSizeAIRec(valueRange);
                        // The partner's value type and count are copied to the owning series'
                        // bubble fields, so the size data is described like the values it came
                        // from.
                        series.getSeriesRec().setBubbleType(bubbleSeries.getSeriesRec().getValueType());
                        series.getSeriesRec().setBubbleCount((bubbleSeries.getSeriesRec().getValueCount()));

                        removeList.add(bubbleSeries);
                    }
                    // Only even-indexed series are numbered, consecutively from 0, because they
                    // are the ones that stay in the list.
                    series.getSeriesFormat().getDataFormatRec().setSeriesNumber(seriesNum++);
                }
            }
            int removeCount = removeList.size();
            for (int i = 0; i < removeCount; i++) {
                doc.removeDataSeries((SeriesDoc) removeList.get(i));
            }
        }
	}
}
