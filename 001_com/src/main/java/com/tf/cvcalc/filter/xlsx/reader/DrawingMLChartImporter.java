/*
 * Builds a ChartDoc for a sheet from one chart XML part. Element names map to action objects,
 * taken either from the fixed map filled in initTagActions or from the first-letter dispatch in
 * createTagAction, and those actions write into this importer's shared fields such as
 * axisInformation, chartDoc, shape, theme and styleValue. doPostProcessForChartDoc then renumbers
 * extra series and settles axis crossing, while processText routes each parsed text box into a
 * title, axis, label or legend. The applyDefaultStyle methods derive colors from the theme and the
 * style number. chartDoc starts null, so setChartDoc must come before anything that builds into
 * it.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.ChartDataCell;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.DataFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;
import com.tf.cvchart.doc.util.ChartModelUtils;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLSchemeColorGetter;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.format.CellFont;
import com.seltatec.io.DocumentSession;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Each Tag*Action built here receives this importer and works on its fields, so the fields below
 * act as the parse state shared by all handlers of one chart part.
 */
public class DrawingMLChartImporter extends XMLPartImporter {

	/**
	 * One shared instance is handed out for every element that is accepted but has no handler of
	 * its own, so the same object serves many different tag names.
	 */
	TagAction	dummyAction = new TagAction();

	/**
	 * @category Generator
	 */
	protected CVBook				book;
	/**
	 * The sheet's own book supplies the blip store and the default font in
	 * doPostProcessForChartDoc, while the book field supplies the palette, the image store and the
	 * font manager for processText.
	 */
	protected CVSheet				sheet;

	/**
	 * @category Owner
	 */
	protected AxisInformation		axisInformation				= null;
	/**
	 * Stays null until setChartDoc is called; addNewChartGroup, processText, the post-process and
	 * the styling passes all dereference it.
	 */
	protected ChartDoc				chartDoc					= null;

	/**
	 * @category Data
	 */
	protected HashMap<Short, ChartDataCell>	chartDataCategory	= null;
	/**
	 * Cells for categories, values and bubble sizes, each keyed by a short index; the constructor
	 * creates all three maps empty.
	 */
	protected HashMap<Short, ChartDataCell>	chartDataValue		= null;
	protected HashMap<Short, ChartDataCell>	chartDataBubble		= null;

	/**
	 * @category Value
	 */
	private Double	orgDataMin	= null;
	/**
	 * Smallest and largest non-null value met by calcSurfaceChartElementCount; both stay null
	 * until a series with data is seen and keep their values between calls, so a later call only
	 * widens the range.
	 */
	private Double	orgDataMax	= null;
	/**
	 * axisMin, axisMax and majorUnit hold the automatic scale worked out by findAutoSurfaceMajor,
	 * calcAutoAxisMinMax and fitMajorUnitCount, which read and overwrite them in that order.
	 */
	private double	axisMin;
	private double	axisMax;
	private double	majorUnit;

	short			pointIndex	= -1;
	protected int chartWidth;
	protected int chartHeight;
	
	/* Chart properties */
	protected boolean hasLineFormatInformation;
	/**
	 * These flags start false in the constructor and are raised by the matching setters when the
	 * DrawingML handler meets that kind of property.
	 */
	protected boolean hasBlipFillFormatInformation;
	protected boolean hasSolidFillFormatInformation;
	protected boolean hasNoFillInformation;
	protected boolean hasShadowFormatInformation;
	/**
	 * Importers of related parts; doImport runs each of them after this part and ANDs their
	 * results into its own.
	 */
	protected ArrayList<XMLPartImporter> childImporters;
	
	protected boolean hasGradPatternFormatInformation;
	/**
	 * Set together with hasGradPatternFormatInformation by setGradPatternFillFormatContext, so the
	 * flag tells whether this context has been filled in.
	 */
	protected FillFormatContext gradPatternFillFormatContext;
	
	/**
	 * Set together with hasSolidFillFormatInformation by setColorContext.
	 */
	protected MSOColorContext solidFillColorContext;
	
	/**
	 * When null, every default-style method returns without touching the formats it was given.
	 */
	protected IDrawingMLThemeCore theme;
	
	/**
	 * Shape whose client text box processText consumes; processText sets it back to null once the
	 * text has been placed.
	 */
	protected IShape shape;

	protected CVHostControlShape hostControlShape;

	/**
	 * Chart style number that chooses colors, tints and theme fill or line styles in the styling
	 * methods; the branches cover the values 1 to 48, and the constructor starts it at 2 for a
	 * chart that states no style.
	 */
	int styleValue;

	public DrawingMLChartImporter(CVBook book, XMLPartImporter parent, CachedZipFile zip, String fileName,
			CVSheet cvSheet, DocumentSession session) throws PartNotFoundException {
		// Super constructor receives the part name and zip so the parent importer can locate and
		// read this part.
		super(parent, zip, fileName, session);
		this.book = book;
		this.sheet = cvSheet;

		/*
		 * Owner
		 */
		axisInformation = new AxisInformation(this);
		chartDoc = null;

		/*
		 * Data
		 */
		chartDataCategory = new HashMap<Short, ChartDataCell>();
		chartDataValue = new HashMap<Short, ChartDataCell>();
		chartDataBubble = new HashMap<Short, ChartDataCell>();
		this.childImporters = new ArrayList<XMLPartImporter>();
		
		new DrawingMLCTOfficeStyleSheet().themeElements = new DrawingMLCTBaseStyles();
		DrawingMLSchemeColorGetter schemeColorGetter = new DrawingMLSchemeColorGetter();
		
		DrawingMLImportContext.Type holderType = DrawingMLImportContext.Type.ELEMENT_HOLDER;
		DrawingMLImportContext.Type type = DrawingMLImportContext.Type.PICTURE;
		
		// The sheet must be non-null here, because its book backs the blip store that resolves
		// pictures met inside DrawingML fills.
		CVBook sheetBook = this.sheet.getBook();
		CVDrawingMLBlipStore blipStore = new CVDrawingMLBlipStore(this, sheetBook);
		DrawingMLImportContext picContext = new DrawingMLImportContext(type, blipStore);
		// Elements in the DrawingML main namespace are handed to this handler rather than to the
		// chart tag actions; it gets a picture-typed import context and this importer as owner so
		// it can report fills, lines and colors back through the setters.
		this.addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main", new ChartDrawingMLImportHandler(picContext, null, schemeColorGetter, this));
		
		hasLineFormatInformation = false;
		hasBlipFillFormatInformation = false;
		hasSolidFillFormatInformation = false;
		hasNoFillInformation = false;
		hasShadowFormatInformation = false;
		// 2 is the style used until a style element sets another value.
		styleValue = 2;
		highestIdxOfAllSeriesOnAllGraphs = 0;
	}

	public final IShape getShape() {
		return this.shape;
	}

	/**
	 * Must be called before parsing or post-processing, because the constructor leaves chartDoc
	 * null and most builder methods dereference it.
	 */
	public final void setChartDoc(ChartDoc container) {
		chartDoc = container;
	}

	public final void setHostControlShape(CVHostControlShape hc) {
		hostControlShape = hc;
	}

	/**
	 * Accepts "true" in any letter case but "on" and "1" only exactly as written; null and any
	 * other text give false, so "TRUE" is true while "On" is false.
	 */
	protected static boolean convertXMLSchemaBooleanToBoolean(String val) {
		return ((null != val) && (val.equalsIgnoreCase("true") || val.equals("on") || val.equals("1")));
	}

	public final void setColorContext(MSOColorContext solidFillColorContext) {
		// The flag is raised in the same call, so code that tests hasSolidFillFormatInformation
		// always finds a context stored here.
		this.solidFillColorContext = solidFillColorContext;
		hasSolidFillFormatInformation = true;
	}
	
	public final void setGradPatternFillFormatContext(FillFormatContext gradPatternFillFormatContext) {
		this.gradPatternFillFormatContext = gradPatternFillFormatContext;
		hasGradPatternFormatInformation = true;
	}

	@Override
	protected final TagAction createTagAction(String name) {
		// Returns a new action per call for handled tags, the shared dummyAction for tags that are
		// accepted but ignored, and null for an empty name or any name not listed, so the caller
		// can tell ignored tags from unknown ones.
		if (name == null || name.length() == 0) {
			return null;
		}

		// dispatch by the first letter of the tag name
		char first = name.charAt(0);

		// Characters compare by code, so the buckets split the alphabet as a-b, c-d, e-i, j-m,
		// n-o, p-r, s and t onward; a name starting with an uppercase letter or a digit lands in
		// the first bucket and returns null unless listed there. For example "majorUnit" starts
		// with 'm', fails the 'd' test, passes 'm', fails 'i', and is matched in the j-m bucket.
		if (first <= 'd') {
			if (first <= 'b') {

				// <a>, <b>
				if (name.equals("barChart")) {
					return new TagBarChartAction(this);
				} else if (name.equals("barDir")) {
					return new TagBarDirAction(this);
				} else if (name.equals("applyToEnd")) {
					return dummyAction;
				} else if (name.equals("applyToFront")) {
					return dummyAction;
				} else if (name.equals("applyToSides")) {
					return dummyAction;
				} else if (name.equals("area3DChart")) {
					return new TagArea3DChartAction(this);
				} else if (name.equals("areaChart")) {
					return new TagAreaChartAction(this);
				} else if (name.equals("autoTitleDeleted")) {
					return new TagAutoTitleDeletedAction(this);
				} else if (name.equals("autoUpdate")) {
					return dummyAction;
				} else if (name.equals("backWall")) {
					return dummyAction;
				} else if (name.equals("backward")) {
					return new TagBackwardAction(this);
				} else if (name.equals("bandFmt")) {
					return dummyAction;
				} else if (name.equals("bandFmts")) {
					return dummyAction;
				} else if (name.equals("bar3DChart")) {
					return new TagBar3DChartAction(this);
				} else if (name.equals("baseTimeUnit")) {
					return new TagBaseTimeUnitAction(this);
				} else if (name.equals("bubble3D")) {
					return new TagBubble3DAction(this);
				} else if (name.equals("bubbleChart")) {
					return new TagBubbleChartAction(this);
				} else if (name.equals("bubbleScale")) {
					return new TagBubbleScaleAction(this);
				} else if (name.equals("bubbleSize")) {
					return new TagBubbleSizeAction(this);
				} else if (name.equals("builtInUnit")) {
					return dummyAction;
				}
			} else {

				// <c>, <d>
				if (name.equals("chartObject")) {
					return dummyAction;
				} else if (name.equals("clrMapOvr")) {
					return dummyAction;
				} else if (name.equals("crossesAt")) {
					return new TagCrossesAtAction(this);
				} else if (name.equals("custSplit")) {
					return new TagCustSplitAction(this);
				} else if (name.equals("custUnit")) {
					return dummyAction;
				} else if (name.equals("data")) {
					return dummyAction;
				} else if (name.equals("date1904")) {
					return new TagDate1904Action(this);
				} else if (name.equals("dateAx")) {
					return dummyAction;
				} else if (name.equals("delete")) {
					return new TagDeleteAction(this);
				} else if (name.equals("depthPercent")) {
					return new TagDepthPercentAction(this);
				} else if (name.equals("dispBlanksAs")) {
					return new TagDispBlanksAsAction(this);
				} else if (name.equals("dispEq")) {
					return new TagDispEqAction(this);
				} else if (name.equals("dispRSqr")) {
					return new TagDispRSqrAction(this);
				} else if (name.equals("dispUnits")) {
					return dummyAction;
				} else if (name.equals("dispUnitsLbl")) {
					return dummyAction;
				} else if (name.equals("dLbl")) {
					return new TagDLblAction(this);
				} else if (name.equals("dLblPos")) {
					return new TagDLblPosAction(this);
				} else if (name.equals("dLbls")) {
					return new TagDLblsAction(this);
				} else if (name.equals("doughnutChart")) {
					return new TagDoughnutChartAction(this);
				} else if (name.equals("downBars")) {
					return new TagDownBarsAction(this);
				} else if (name.equals("dPt")) {
					return dummyAction;
				} else if (name.equals("dropLines")) {
					return new TagDropLinesAction(this);
				} else if (name.equals("dTable")) {
					return new TagDTableAction(this);
				}
			}
		} else if (first <= 'm') {
			// Names starting with 'e' to 'm' are tested here; "legendPos" also reaches the j-m
			// bucket but is not listed, so it returns null, being registered in initTagActions
			// instead.
			if (first <= 'i') {

				// <e> ~ <i>
				if (name.equals("errBars")) {
					return new TagErrBarsAction(this);
				} else if (name.equals("errBarType")) {
					return new TagErrBarTypeAction(this);
				} else if (name.equals("errDir")) {
					return new TagErrDirAction(this);
				} else if (name.equals("errValType")) {
					return new TagErrValTypeAction(this);
				} else if (name.equals("evenFooter")) {
					return dummyAction;
				} else if (name.equals("evenHeader")) {
					return dummyAction;
				} else if (name.equals("explosion")) {
					return new TagExplosionAction(this);
				} else if (name.equals("ext")) {
					return dummyAction;
				} else if (name.equals("externalData")) {
					return dummyAction;
				} else if (name.equals("extLst")) {
					return dummyAction;
				} else if (name.equals("firstFooter")) {
					return dummyAction;
				} else if (name.equals("firstHeader")) {
					return dummyAction;
				} else if (name.equals("firstSliceAng")) {
					return new TagFirstSliceAngAction(this);
				} else if (name.equals("floor")) {
					return dummyAction;
				} else if (name.equals("fmtId")) {
					return new TagFmtIdAction(this);
				} else if (name.equals("formatCode")) {
					return new TagFormatCodeAction(this);
				} else if (name.equals("formatting")) {
					return dummyAction;
				} else if (name.equals("forward")) {
					return new TagForwardAction(this);
				} else if (name.equals("gapDepth")) {
					return new TagGapDepthAction(this);
				} else if (name.equals("gapWidth")) {
					return new TagGapWidthAction(this);
				} else if (name.equals("grouping")) {
					return new TagGroupingAction(this);
				} else if (name.equals("h")) {
					return new TagHAction(this);
				} else if (name.equals("hiLowLines")) {
					return new TagHiLowLinesAction(this);
				} else if (name.equals("hMode")) {
					return new TagHModeAction(this);
				} else if (name.equals("holeSize")) {
					return new TagHoleSizeAction(this);
				} else if (name.equals("hPercent")) {
					return new TagHPercentAction(this);
				} else if (name.equals("intercept")) {
					return new TagInterceptAction(this);
				} else if (name.equals("invertIfNegative")) {
					return dummyAction;
				}
			} else {

				// <j> ~ <m>
				if (name.equals("layoutTarget")) {
					return new TagLayoutTargetAction(this);
				} else if (name.equals("leaderLines")) {
					return dummyAction;
				} else if (name.equals("legacyDrawningHF")) {
					return dummyAction;
				} else if (name.equals("line3DChart")) {
					return new TagLine3DChartAction(this);
				} else if (name.equals("lineChart")) {
					return new TagLineChartAction(this);
				} else if (name.equals("logBase")) {
					return new TagLogBaseAction(this);
				} else if (name.equals("lvl")) {
					return dummyAction;
				} else if (name.equals("majorTickMark")) {
					return new TagMajorTickMarkAction(this);
				} else if (name.equals("majorTimeUnit")) {
					return new TagMajorTimeUnitAction(this);
				} else if (name.equals("majorUnit")) {
					return new TagMajorUnitAction(this);
				} else if (name.equals("manualLayout")) {
					return new TagManualLayoutAction(this);
				} else if (name.equals("marker")) {
					return new TagMarkerAction(this);
				} else if (name.equals("max")) {
					return new TagMaxAction(this);
				} else if (name.equals("min")) {
					return new TagMinAction(this);
				} else if (name.equals("minorGridlines")) {
					return new TagMinorGridlinesAction(this);
				} else if (name.equals("minorTickMark")) {
					return new TagMinorTickMarkAction(this);
				} else if (name.equals("minorTimeUnit")) {
					return new TagMinorTimeUnitAction(this);
				} else if (name.equals("minorUnit")) {
					return new TagMinorUnitAction(this);
				} else if (name.equals("minus")) {
					return dummyAction;
				} else if (name.equals("multiLvlStrCache")) {
					return dummyAction;
				} else if (name.equals("multiLvlStrRef")) {
					return dummyAction;
				}
			}
		} else if (first <= 'r') {
			// Names starting with 'n' to 'r'; anything after 'r' other than 's' falls through to
			// the final bucket.
			if (first <= 'o') {

				// <n>, <o>
				if (name.equals("name")) {
					return new TagNameAction(this);
				} else if (name.equals("noEndCap")) {
					return new TagNoEndCapAction(this);
				} else if (name.equals("noMultiLvlLbl")) {
					return dummyAction;
				} else if (name.equals("numLit")) {
					return new TagNumLitAction(this);
				} else if (name.equals("oddFooter")) {
					return dummyAction;
				} else if (name.equals("oddHeader")) {
					return dummyAction;
				} else if (name.equals("ofPieChart")) {
					return new TagOfPieChartAction(this);
				} else if (name.equals("ofPieType")) {
					return new TagOfPieTypeAction(this);
				} else if (name.equals("overlap")) {
					return new TagOverlapAction(this);
				} else if (name.equals("overlay")) {
					return dummyAction;
				}
			} else {

				// <p> ~ <r>
				if (name.equals("period")) {
					return new TagPeriodAction(this);
				} else if (name.equals("perspective")) {
					return new TagPerspectiveAction(this);
				} else if (name.equals("pictureFormat")) {
					return new TagPictureFormatAction(this);
				} else if (name.equals("pictureOptions")) {
					return dummyAction;
				} else if (name.equals("pictureStackUnit")) {
					return dummyAction;
				} else if (name.equals("pie3DChart")) {
					return new TagPie3DChartAction(this);
				} else if (name.equals("pieChart")) {
					return new TagPieChartAction(this);
				} else if (name.equals("pivotFmt")) {
					return dummyAction;
				} else if (name.equals("pivotFmts")) {
					return new TagPivotFmtsAction(this);
				} else if (name.equals("pivotSource")) {
					return new TagPivotSourceAction(this);
				} else if (name.equals("plotVisOnly")) {
					return new TagPlotVisOnlyAction(this);
				} else if (name.equals("plus")) {
					return dummyAction;
				} else if (name.equals("protection")) {
					return dummyAction;
				} else if (name.equals("radarChart")) {
					return new TagRadarChartAction(this);
				} else if (name.equals("radarStyle")) {
					return new TagRadarStyleAction(this);
				} else if (name.equals("rAngAx")) {
					return new TagRAngAxAction(this);
				} else if (name.equals("rich")) {
					return dummyAction;
				} else if (name.equals("rotX")) {
					return new TagRotXAction(this);
				} else if (name.equals("rotY")) {
					return new TagRotYAction(this);
				} else if (name.equals("roundedCorners")) {
					return dummyAction;
				}
			}
		} else if (first == 's') {

			// <s>
			if (name.equals("scatterChart")) {
				return new TagScatterChartAction(this);
			} else if (name.equals("scatterStyle")) {
				return new TagScatterStyleAction(this);
			} else if (name.equals("secondPiePt")) {
				return new TagSecondPiePtAction(this);
			} else if (name.equals("secondPieSize")) {
				return new TagSecondPieSizeAction(this);
			} else if (name.equals("selection")) {
				return dummyAction;
			} else if (name.equals("separator")) {
				return new TagSeparatorAction(this);
			} else if (name.equals("serAx")) {
				return dummyAction;
			} else if (name.equals("serLines")) {
				return new TagSerLinesAction(this);
			} else if (name.equals("shape")) {
				return new TagShapeAction(this);
			} else if (name.equals("showBubbleSize")) {
				return new TagShowBubbleSizeAction(this);
			} else if (name.equals("showCatName")) {
				return new TagShowCatNameAction(this);
			} else if (name.equals("showDLblsOverMax")) {
				return new TagShowDLblsOverMaxAction(this);
			} else if (name.equals("showHorzBorder")) {
				return new TagShowHorzBorderAction(this);
			} else if (name.equals("showKeys")) {
				return new TagShowKeysAction(this);
			} else if (name.equals("showLeaderLines")) {
				return dummyAction;
			} else if (name.equals("showLegendKey")) {
				return new TagShowLegendKeyAction(this);
			} else if (name.equals("showNegBubbles")) {
				return new TagShowNegBubblesAction(this);
			} else if (name.equals("showOutline")) {
				return new TagShowOutlineAction(this);
			} else if (name.equals("showPercent")) {
				return new TagShowPercentAction(this);
			} else if (name.equals("showSerName")) {
				return new TagShowSerNameAction(this);
			} else if (name.equals("showVal")) {
				return new TagShowValAction(this);
			} else if (name.equals("showVertBorder")) {
				return new TagShowVertBorderAction(this);
			} else if (name.equals("sideWall")) {
				return dummyAction;
			} else if (name.equals("size")) {
				return new TagSizeAction(this);
			} else if (name.equals("sizeRepresents")) {
				return new TagSizeRepresentsAction(this);
			} else if (name.equals("smooth")) {
				return new TagSmoothAction(this);
			} else if (name.equals("splitPos")) {
				return new TagSplitPosAction(this);
			} else if (name.equals("splitType")) {
				return new TagSplitTypeAction(this);
			} else if (name.equals("spPr")) {
				return new TagChartSpPrAction(this);
			} else if (name.equals("stockChart")) {
				return new TagStockChartAction(this);
			} else if (name.equals("strLit")) {
				return new TagStrLitAction(this);
			} else if (name.equals("style")) {
				return new TagChartStyleAction(this);
			} else if (name.equals("surface3DChart")) {
				return new TagSurface3DChartAction(this);
			} else if (name.equals("surfaceChart")) {
				return new TagSurfaceChartAction(this);
			} else if (name.equals("symbol")) {
				return new TagSymbolAction(this);
			}
		} else {

			// <t> ~
			if (name.equals("thickness")) {
				return dummyAction;
			} else if (name.equals("tickLblSkip")) {
				return new TagTickLblSkipAction(this);
			} else if (name.equals("tickMarkSkip")) {
				return new TagTickMarkSkipAction(this);
			} else if (name.equals("title")) {
				return new TagTitleAction(this);
			} else if (name.equals("trendline")) {
				return new TagTrendlineAction(this);
			} else if (name.equals("trendlineLbl")) {
				return dummyAction;
			} else if (name.equals("trendlineType")) {
				return new TagTrendlineTypeAction(this);
			} else if (name.equals("txPr")) {
				return new TagTxPrAction(this);
			} else if (name.equals("upBars")) {
				return new TagUpBarsAction(this);
			} else if (name.equals("upDownBars")) {
				return new TagUpDownBarsAction(this);
			} else if (name.equals("userInterface")) {
				return dummyAction;
			} else if (name.equals("userShapes")) {
				return new TagUserShapesAction(this);
			} else if (name.equals("varyColors")) {
				return new TagVaryColorsAction(this);
			} else if (name.equals("view3D")) {
				return new TagView3DAction(this);
			} else if (name.equals("w")) {
				return new TagWAction(this);
			} else if (name.equals("wireframe")) {
				return new TagWireframeAction(this);
			} else if (name.equals("wMode")) {
				return new TagWModeAction(this);
			} else if (name.equals("x")) {
				return new TagXAction(this);
			} else if (name.equals("xMode")) {
				return new TagXModeAction(this);
			} else if (name.equals("xVal")) {
				return dummyAction;
			} else if (name.equals("y")) {
				return new TagYAction(this);
			} else if (name.equals("yMode")) {
				return new TagYModeAction(this);
			} else if (name.equals("yVal")) {
				return dummyAction;
			}
		}

		// Reached for every unlisted name, including a listed name written with different letter
		// case, since equals is case-sensitive.
		return null;
	}

	@Override
	protected final void initTagActions() {
		actions.put("auto", new TagAutoAction(this));
		actions.put("axId", new TagAxIdAction(this));
		actions.put("axPos", new TagAxPosAction(this));
		actions.put("cat", new TagCatAction(this));
		actions.put("catAx", dummyAction);
		actions.put("chart", new TagChartAction(this));
		// The only action here built without a reference to this importer.
		actions.put("chartSpace", new TagChartSpaceAction());
		actions.put("crossAx", dummyAction);
		actions.put("crossBetween", new TagCrossBetweenAction(this));
		actions.put("crosses", new TagCrossesAction(this));
		actions.put("f", new TagFAction(this));

		// Reserved
		actions.put("headerFooter", dummyAction);
		actions.put("idx", new TagIdxAction(this));

		// Reserved
		actions.put("lang", dummyAction);
		actions.put("layout", dummyAction);
		actions.put("lblAlgn", dummyAction);
		actions.put("lblOffset", dummyAction);
		actions.put("legend", new TagLegendAction(this));

		// Reserved
		actions.put("legendEntry", dummyAction);
		actions.put("legendPos", new TagLegendPosAction(this));
		actions.put("majorGridlines", new TagMajorGridlinesAction(this));

		actions.put("numCache", new TagNumCacheAction(this));
		actions.put("numFmt", new TagNumFmtAction(this));
		actions.put("numRef", dummyAction);
		actions.put("order", new TagOrderAction(this));
		actions.put("orientation", new TagOrientationAction(this));

		// Reserved
		actions.put("pageMargins", dummyAction);
		actions.put("pageSetup", dummyAction);
		actions.put("plotArea", new TagPlotAreaAction(this));

		// Reserved
		actions.put("printSettings", dummyAction);
		actions.put("pt", new TagPtAction(this));
		actions.put("ptCount", new TagPtCountAction(this));

		// Reserved
		actions.put("scaling", dummyAction);
		actions.put("ser", new TagSerAction(this));
		actions.put("strCache", new TagStrCacheAction(this));

		// Reserved
		actions.put("strRef", dummyAction);
		actions.put("tickLblPos", new TagTickLblPosAction(this));
		actions.put("tx", new TagTxAction(this));
		actions.put("v", new TagVAction(this));
		actions.put("val", new TagValAction(this));
		actions.put("valAx", new TagValAxAction(this));
	}

	@Override
	public final String getURI() {
		// Chart elements come from this namespace; the DrawingML main namespace is covered by the
		// custom handler added in the constructor.
		return "http://schemas.openxmlformats.org/drawingml/2006/chart";
	}

	public final boolean isPivot() {
		return axisInformation.isPivot;
	}

	/**
	 * Starts from one of three preset sets and then overrides each field whose value
	 * axisInformation marks as present. With isRAngAx or rAngAx false, chart type 4 gets distance
	 * 30, elevation 30 and height 100, and any other type gets distance 15, elevation 15 and
	 * height 94; with both true the walls become 2D, the deltas and theta are 0 and height is 66.
	 * For example, type 4 with only rotX 15 present ends with elevation 15 and distance 30.
	 */
	final _3DRec create3DRec(byte chartType) {
		_3DRec _3D = new _3DRec();

		if (!axisInformation.isRAngAx || !axisInformation.rAngAx) {
			if (chartType == 4) {
				_3D.setDistance((short) 30);
				_3D.setDepth((short) 100);
				_3D.setElevationAngle((short) 30);
				_3D.setRotationAngle((short) 20);
				_3D.setGap((short) 150);
				_3D.setHeight((short) 100);
				_3D.setOptionFlag((short) 22);
			} else {
				_3D.setDistance((short) 15);
				_3D.setDepth((short) 100);
				_3D.setElevationAngle((short) 15);
				_3D.setRotationAngle((short) 20);
				_3D.setGap((short) 150);
				_3D.setHeight((short) 94);
				_3D.setOptionFlag((short) 21);
			}
		} else {
			_3D.set2DWalls(true);
			_3D.setDeltaX(0);
			_3D.setDeltaY(0);
			_3D.setDepth((short) 100);
			_3D.setDistance((short) 15);
			_3D.setElevationAngle((short) 15);
			_3D.setGap((short) 150);
			_3D.setHeight((short) 66);
			_3D.setRotationAngle((short) 20);
			_3D.setTheta(0.0);
			_3D.setOptionFlag((short) 20);
		}

		// perspective
		if (axisInformation.isPerspective == true) {
			_3D.setDistance(axisInformation.perspective);
		}

		// depth percent
		if (axisInformation.isDepthPercent == true) {
			_3D.setDepth(axisInformation.depthPercent);
		}

		// rotX
		if (axisInformation.isRotX == true) {
			_3D.setElevationAngle(axisInformation.rotX);
		}

		// rotY
		if (axisInformation.isRotY == true) {
			_3D.setRotationAngle(axisInformation.rotY);
		}

		// gap3d(gapDepth)
		if (axisInformation.isGap3d == true) {
			_3D.setGap(axisInformation.gap3d);
		}

		// hpercent
		if (axisInformation.isHPercent == true) {
			_3D.setHeight(axisInformation.hPercent);
			// When an explicit height is given with isRAngAx and rAngAx both true, automatic 3D
			// scaling is switched off if it was on, so the given height is the one used.
			if (_3D.isAuto3DScaling() && axisInformation.isRAngAx && axisInformation.rAngAx) {
				_3D.set3DScaling(false);
			}
		}

		return _3D;
	}

	/**
	 * The new group's axis index is the number of groups before it is added, so the first group
	 * gets 0 and the second 1; its axis area is zeroed and it is appended to chartDoc.
	 */
	final ChartGroupDoc addNewChartGroup() {
		ChartGroupDoc cgd = new ChartGroupDoc(chartDoc);
		cgd.getAxisParent().setAxisIndex((short) chartDoc.getChartGroupList().size());
		cgd.getAxisParent().setX(0);
		cgd.getAxisParent().setY(0);
		cgd.getAxisParent().setXLength(0);
		cgd.getAxisParent().setYLength(0);
		chartDoc.addChartGroup(cgd);

		return cgd;
	}

	/**
	 * The plot area frame starts with no line and no fill; a themed fill replaces the pattern
	 * unless the chart is 3D, or this is a DrawingMLChartImporter2 and the style is 32 or less.
	 */
	final void initPlotAreaFrame(ChartGroupDoc cgd) {
		FrameDoc plotAreaFrame = new FrameDoc(chartDoc);
		applyDefaultStyleNoLineNoFillNoEffectToFrame(plotAreaFrame);

		if (!axisInformation.is3d && !(isAnotherModuleSupported() && (styleValue <= 32))) {
			// makeFillEffectFormatForFloorNWallsNPlotArea2D returns null without a theme or a
			// theme fill style, which leaves the frame with no fill pattern.
			plotAreaFrame.setFramePattern(makeFillEffectFormatForFloorNWallsNPlotArea2D(plotAreaFrame.getFrameAreaFormat()));
		}

		cgd.setPlotAreaFrame(plotAreaFrame);
	}

	/**
	 * This method do the post process of translate the OOXML object model to ms
	 * object model
	 * 
	 * @category Post-Process
	 */
	final void doPostProcessForChartDoc() {
		// Error bars and trend lines are numbered after the data series, error bars first. With 3
		// data series, 2 error bars and 1 trend line, the error bars get index and number 3 and 4,
		// and the trend line gets 5.
		int seriesOffset = chartDoc.getDataSeriesCount();
		int index = seriesOffset;

		// errBars
		for (int i = 0; i < chartDoc.getErrorBarList().size(); i++) {
			SeriesDoc seriesDoc = chartDoc.getErrorBarDoc(i);
			seriesDoc.getSeriesFormat().getDataFormatRec().setSeriesIndex((short) (index));
			seriesDoc.getSeriesFormat().getDataFormatRec().setSeriesNumber((short)(index));
			index++;
		}

		// trendLine
		for (int i = 0; i < chartDoc.getTrendLineList().size(); i++) {
			SeriesDoc seriesDoc = chartDoc.getTrendLineDoc(i);
			seriesDoc.getSeriesFormat().getDataFormatRec().setSeriesIndex((short) (index));
			seriesDoc.getSeriesFormat().getDataFormatRec().setSeriesNumber((short) (index));
			index++;
		}

		// Swap the axes when the category axis is a value axis placed at the left or right
		for (int gIdx = 0; gIdx < chartDoc.getChartGroupList().size(); gIdx++) {
			if (chartDoc.getChartGroupAt(gIdx).getCategoryAxis() != null) {
				if (chartDoc.getChartGroupAt(gIdx).getCategoryAxis().getValueRange() != null) {
					if ((axisInformation.axPosition[gIdx][0] == 'l' || axisInformation.axPosition[gIdx][0] == 'r')
							&& (axisInformation.axPosition[gIdx][1] == 'b' || axisInformation.axPosition[gIdx][1] == 't')) {
						AxisDoc cat = chartDoc.getChartGroupAt(gIdx).getCategoryAxis();
						cat.setAxisType((short) 1);
						chartDoc.getChartGroupAt(gIdx).setCategoryAxis(chartDoc.getChartGroupAt(gIdx).getValueAxis());
						chartDoc.getChartGroupAt(gIdx).setValueAxis(cat);
						chartDoc.getChartGroupAt(gIdx).getCategoryAxis().setAxisType((short) 0);
					}
				}
			}
		}

		// reverse category
		for (int gIdx = 0; gIdx < chartDoc.getChartGroupList().size(); gIdx++) {
			// Reversing an axis toggles its isAxisAtMaximum flag, so a reversed axis that crossed
			// at the minimum now crosses at the maximum, and the reverse holds too. Index 0
			// belongs to the category axis, index 1 to the value axis.
			if (chartDoc.getChartGroupAt(gIdx).getCategoryAxis() != null) {
				if ((chartDoc.getChartGroupAt(gIdx).getCategoryAxis().getCatSerRange() != null
						&& chartDoc.getChartGroupAt(gIdx).getCategoryAxis().getCatSerRange().isReverseCategory())
						|| (chartDoc.getChartGroupAt(gIdx).getCategoryAxis().getValueRange() != null && chartDoc
								.getChartGroupAt(gIdx).getCategoryAxis().getValueRange().isReverseOrder())) {
					axisInformation.isAxisAtMaximum[gIdx][0] = !axisInformation.isAxisAtMaximum[gIdx][0];
				}
			}
			if (chartDoc.getChartGroupAt(gIdx).getValueAxis() != null) {
				if (chartDoc.getChartGroupAt(gIdx).getValueAxis().getValueRange() != null
						&& chartDoc.getChartGroupAt(gIdx).getValueAxis().getValueRange().isReverseOrder()) {
					axisInformation.isAxisAtMaximum[gIdx][1] = !axisInformation.isAxisAtMaximum[gIdx][1];
				}
			}
		}

		// Setting about ax position Crossing point and max min number setting
		// about value axis and category axis
		for (int gIdx = 0; gIdx < chartDoc.getChartGroupList().size(); gIdx++) {
			// Writes the crossing flags from axisInformation into the axis records; a category
			// axis with a CatSerRange takes cross-between and max-cross, while one with only a
			// value range takes crossed-at-maximum and type 0. The value axis is only updated when
			// the group also has a category axis.
			if (chartDoc.getChartGroupAt(gIdx).getCategoryAxis() != null) {
				// Setting about reverseCategory and CrossingPoint
				if (chartDoc.getChartGroupAt(gIdx).getCategoryAxis().getCatSerRange() != null) {
					chartDoc.getChartGroupAt(gIdx).getCategoryAxis().getCatSerRange().setCrossBetween(axisInformation.isAxisCrossBetween[gIdx]);
					chartDoc.getChartGroupAt(gIdx).getCategoryAxis().getCatSerRange().setMaxCross(axisInformation.isAxisAtMaximum[gIdx][0]);
				}
				else if (chartDoc.getChartGroupAt(gIdx).getCategoryAxis().getValueRange() != null) {
					chartDoc.getChartGroupAt(gIdx).getCategoryAxis().getValueRange().setCrossedAtMaximum(axisInformation.isAxisAtMaximum[gIdx][0]);
					chartDoc.getChartGroupAt(gIdx).getCategoryAxis().setAxisType((short) 0);
				}

				// Delete 3-dimensional axis option
				if (chartDoc.getChartGroupAt(gIdx).is3DChartGroup()) {
					if (chartDoc.getChartGroupAt(gIdx).getSeriesAxis() != null) {
						// 3D groups lose their series axis option here.
						chartDoc.getChartGroupAt(gIdx).getSeriesAxis().setAxisOption(null);
					}
				}

				// number max min setting
				if (chartDoc.getChartGroupAt(gIdx).getValueAxis() != null) {
					if (chartDoc.getChartGroupAt(gIdx).getValueAxis().getValueRange() != null) {
						chartDoc.getChartGroupAt(gIdx).getValueAxis().getValueRange().setCrossedAtMaximum(axisInformation.isAxisAtMaximum[gIdx][1]);
					}
				}
			}

		}

		// Setting the cross-between of the category axis
		for (int gIdx = 0; gIdx < chartDoc.getChartGroupList().size(); gIdx++) {
			// Overrides the cross-between set above by the type of the group's chart formats. A
			// group with one format of type 6 or 7 gets cross-between false at crossing point 0; a
			// group whose first format is type 10 gets false at point 1; every other group gets
			// true. The first two branches expect a category axis with a CatSerRange.
			if (chartDoc.getChartGroupAt(gIdx).getChartFormatList().size() == 1
					&& (chartDoc.getChartGroupAt(gIdx).getChartFormatItemAt(0).getType() == 6
							|| chartDoc.getChartGroupAt(gIdx).getChartFormatItemAt(0).getType() == 7)) {
				chartDoc.getChartGroupAt(gIdx).getCategoryAxis().getCatSerRange().setCrossBetween(false);
				chartDoc.getChartGroupAt(gIdx).getCategoryAxis().getCatSerRange().setCrossPoint((short) 0);
			} else if (chartDoc.getChartGroupAt(gIdx).getChartFormatList().size() > 0
					&& chartDoc.getChartGroupAt(gIdx).getChartFormatItemAt(0).getType() == 10) {

				chartDoc.getChartGroupAt(gIdx).getCategoryAxis().getCatSerRange().setCrossBetween(false);
				chartDoc.getChartGroupAt(gIdx).getCategoryAxis().getCatSerRange().setCrossPoint((short) 1);
			}
			// with the bar line
			else {
				if (chartDoc.getChartGroupAt(gIdx).getCategoryAxis() != null) {
					if (chartDoc.getChartGroupAt(gIdx).getCategoryAxis().getCatSerRange() != null) {
						chartDoc.getChartGroupAt(gIdx).getCategoryAxis().getCatSerRange().setCrossBetween(true);
					}
				}
			}
		}

		boolean isBetween = true;
		// With exactly two groups whose category axes both have a CatSerRange, group 1 copies
		// group 0's cross-between so both groups agree.
		if (chartDoc.getChartGroupList().size() == 2) {
			if (chartDoc.getChartGroupAt(0) != null && chartDoc.getChartGroupAt(1) != null) {
				if (chartDoc.getChartGroupAt(0).getCategoryAxis() != null
						&& chartDoc.getChartGroupAt(0).getCategoryAxis().getCatSerRange() != null) {
					if (chartDoc.getChartGroupAt(1).getCategoryAxis() != null
							&& chartDoc.getChartGroupAt(1).getCategoryAxis().getCatSerRange() != null) {
						chartDoc.getChartGroupAt(1).getCategoryAxis().getCatSerRange()
								.setCrossBetween(chartDoc.getChartGroupAt(0).getCategoryAxis().getCatSerRange().isCrossBetween());
					}
				}
			}
		}

		////////////////////////////////////////////////
		// Setting about the category axis option
		////////////////////////////////////////////////
		isBetween = (chartDoc.getChartGroupList().size() >= 2)
				&& ((chartDoc.getChartGroupAt(0).getCategoryAxis() != null) && chartDoc.getChartGroupAt(1).getCategoryAxis() != null) ? true
				: false;
		// Both first groups must have at least one chart format here. When exactly one of the two
		// first formats is a horizontal bar, the groups are not treated as sharing a category
		// axis.
		if (isBetween == true) {
			ChartTypeRec cg = chartDoc.getChartGroupAt(0).getChartFormatItemAt(0).getChartTypeRec();
			ChartTypeRec cg2 = chartDoc.getChartGroupAt(1).getChartFormatItemAt(0).getChartTypeRec();

			if (cg instanceof BarRec && ((BarRec) cg).isHorizontalBar()) {
				if (!(cg2 instanceof BarRec) || !((BarRec) cg2).isHorizontalBar()) {
					isBetween = false;
				}
			} else if (cg2 instanceof BarRec && ((BarRec) cg2).isHorizontalBar()) {
				isBetween = false;
			}
		}

		// A date category axis in group 1 loses its date flag when group 0's category axis is not
		// a date axis.
		if (isBetween == true) {
			AxisDoc asd2 = chartDoc.getChartGroupAt(1).getCategoryAxis();
			if (asd2.getAxisOption() != null) {
				if (asd2.getAxisOption().isDateAxis()) {
					AxisDoc asd1 = chartDoc.getChartGroupAt(0).getCategoryAxis();
					if (asd1.getAxisOption() == null || !asd1.getAxisOption().isDateAxis()) {
						asd2.getAxisOption().setDateAxis(false);
					}
				}
			}
		}

		// Each stored trendline equation index is shifted by the data series count to give the
		// series the label attaches to; with 3 data series, a stored 0 gives 3. The index is
		// narrowed to a byte for the ObjectLinkRec, so values above 127 wrap.
		for (int i = 0; i < axisInformation.trendlineEquation.size(); i++) {
			int currentSeriesIndex = axisInformation.trendlineEquation.get(i);
			currentSeriesIndex += chartDoc.getDataSeriesCount();

			// Setting about the font of trend line
			TextDoc textCfg = new TextDoc(this.chartDoc, new TextRec((short) 16529, (short) 15504));
			applyDefaultStyleFontColorToTextDoc(textCfg);

			FrameDoc frame = FrameDoc.getDefaultFrameDoc(this.chartDoc);
			textCfg.setTextFrame(frame);
			textCfg.setFontxRec(new FontxRec());
			textCfg.setAttachedInfo(new ObjectLinkRec((short) 4, (byte) currentSeriesIndex, (short) -1));

			this.chartDoc.addTextDoc(textCfg);
		}

		// A title without its own font gets a copy of the chart's default font that keeps name,
		// color, italic, underline, strike and family but is size 18 and bold. The copy is added
		// to the book's font manager and the index it returns is stored.
		if (this.chartDoc.getChartTitle() != null) {
			if (this.chartDoc.getChartTitle().getFontxRec() == null) {
				
				/* It is set from the default chart font. */
				int fontIndex = this.chartDoc.getDefaultFontIndex();
				CellFont xf = (CellFont) this.sheet.getBook().getCellFontMgr().get(fontIndex);
				CellFont newFont = null;
				
				newFont = new CellFont(
						xf.getName(), 
						18.0F, 
						xf.getFontColor(),
						true,
						xf.isItalic(),
						xf.getUnderline(),
						xf.isStrike(),
						(byte) 0,
						xf.getFamily());
				
				fontIndex = this.sheet.getBook().getCellFontMgr().add(newFont);
				
				FontxRec fontx = new FontxRec((short) fontIndex);
				this.chartDoc.getChartTitle().setFontxRec(fontx);
			}

			// A missing or empty title takes the first data series' legend text, using a new
			// SeriesTextRec when the title has no text record yet; with no data series, or one
			// without legend text, the title stays empty.
			if (this.chartDoc.getChartTitle().getTextRec() == null || this.chartDoc.getChartTitle().getTextRec().getText() == null
					|| this.chartDoc.getChartTitle().getTextRec().getText().equals("")) {
				if (this.chartDoc.getDataSeriesCount() > 0) {
					if (this.chartDoc.getDataSeriesAt(0).getLegendText() != null
							&& this.chartDoc.getDataSeriesAt(0).getLegendText().getText() != null) {
						if (this.chartDoc.getChartTitle().getTextRec() == null) {
							this.chartDoc.getChartTitle().setText(new SeriesTextRec(this.chartDoc.getDataSeriesAt(0).getLegendText().getText()));
						} else {
							this.chartDoc.getChartTitle().getTextRec().setText(this.chartDoc.getDataSeriesAt(0).getLegendText().getText());
						}
					}
				}
			}
		}
	}

	/**
	 * @category Creator
	 */
	final DataFormatDoc makeDataPointFormat(SeriesDoc series) {
		// Each part of the series format that exists is cloned into the new point format. The
		// point index comes from axisInformation.currentDataIdx and the series index and number
		// from the series, and the format is appended to the series. Callers needing another point
		// index overwrite it afterwards, as the vary branch of applyDefaultStyleToDataPoints_Fills
		// does.
		DataFormatDoc dataFormatDoc = new DataFormatDoc(chartDoc);

		if (series.getSeriesFormat().getAttachedLabelOption() != null) {
			AttachedLabelRec attachedLabelOption = (AttachedLabelRec) series.getSeriesFormat().getAttachedLabelOption().clone();
			dataFormatDoc.setAttacheLabelOption(attachedLabelOption);
		}

		if (series.getSeriesFormat().getDataAreaFormat() != null) {
			AreaFormatRec dataAreaFormat = (AreaFormatRec) series.getSeriesFormat().getDataAreaFormat().clone();
			dataFormatDoc.setDataAreaFormat(dataAreaFormat);
		}

		if (series.getSeriesFormat().getDataFillFormat() != null) {
			FillEffectFormat dataFillFormat = (FillEffectFormat) series.getSeriesFormat().getDataFillFormat().clone();
			dataFormatDoc.setDataFillFormat(dataFillFormat);
		}

		if (series.getSeriesFormat().getDataLineFormat() != null) {
			LineFormatRec dataLineFormat = (LineFormatRec) series.getSeriesFormat().getDataLineFormat().clone();
			dataFormatDoc.setDataLineFormat(dataLineFormat);
		}

		if (series.getSeriesFormat().getDataMarkerFormat() != null) {
			MarkerFormatRec dataMarkerFormat = (MarkerFormatRec) series.getSeriesFormat().getDataMarkerFormat().clone();
			dataFormatDoc.setDataMarkerFormat(dataMarkerFormat);
		}

		if (series.getSeriesFormat().getDataPieFormat() != null) {
			PieFormatRec dataPieFormat = (PieFormatRec) series.getSeriesFormat().getDataPieFormat().clone();
			dataFormatDoc.setDataPieFormat(dataPieFormat);
		}

		DataFormatRec dataFormatRec = dataFormatDoc.getDataFormatRec();
		dataFormatRec.setPointIndex(axisInformation.currentDataIdx);
		dataFormatRec.setSeriesIndex(series.getSeriesFormat().getDataFormatRec().getSeriesIndex());
		dataFormatRec.setSeriesNumber(series.getSeriesFormat().getDataFormatRec().getSeriesNumber());

		// add this new point format
		series.addElementFormat(dataFormatDoc);

		return dataFormatDoc;
	}

	public final void setHasBlipFormatInformation(boolean hasBlipFormatInformation) {
		this.hasBlipFillFormatInformation = true;
	}
	
	public final void setHasLineFormatInformation(boolean hasLineFormatInformation) {
		this.hasLineFormatInformation = true;
	}

	public final void setHasNoFillInformation(boolean hasNoFillInformation) {
		this.hasNoFillInformation = true;
	}
	
	public final void setHasShadowFormatInformation(boolean hasShadowFormatInformation) {
		this.hasShadowFormatInformation = true;
	}

	public final CVSheet getSheet() {
		return sheet;
	}
	
	/**
	 * @category Font
	 * @param seriesList
	 * @param idxOfDefaultTextNumInPalette
	 */
	private static void setSeriesDefaultFontColor(ArrayList<?> seriesList, short idxOfDefaultTextNumInPalette) {
		// Every entry in the list is cast to SeriesDoc. Only legend exception texts that have no
		// FontxRec of their own are switched to the given color index, so texts with an explicit
		// font keep theirs.
		int seriesNum = seriesList.size();

		for (int i = 0; i < seriesNum; i++) {
			SeriesDoc series = (SeriesDoc) seriesList.get(i);

			int lExpCount = series.getLegendExceptionCount();
			for (int j = 0; j < lExpCount; j++) {
				LegendExceptionDoc lExp = (LegendExceptionDoc) series.getLegendExceptionList().get(j);

				TextDoc NXLegend = lExp.getLegendXnText();
				if (NXLegend != null && NXLegend.getFontxRec() == null) {

					NXLegend.getTextOption().setTextAutoColor(false);
					NXLegend.getTextOption().setTextColorIndex(idxOfDefaultTextNumInPalette);
				}
			}
		}
	}

	/**
	 * @category Font
	 * @param fontIndex
	 * @param axisDoc
	 * @param axisTitle
	 */
	private static void setAxisDefaultFontColorIndex(short fontIndex, AxisDoc axisDoc, TextDoc axisTitle) {
		/* axis */
		if (axisDoc != null && axisDoc.getFontIndex() == null && axisDoc.getTickOption() != null) {
			// The axis is recolored only when it has no font index of its own and already holds a
			// tick option; no tick option is created here.
			axisDoc.getTickOption().setColorIndex(fontIndex);
			axisDoc.getTickOption().setTextAutoColor(false);
		}

		/* title of axis */
		if (axisTitle != null && axisTitle.getFontxRec() == null) {
			// A title with its own FontxRec keeps its color.
			axisTitle.getTextOption().setTextColorIndex(fontIndex);
			axisTitle.getTextOption().setTextAutoColor(false);
		}
	}

	/**
	 * This method insert and set the texts as string and with each attribution.
	 * 
	 * @category Text
	 */
	final void processText() {
		// get a textbox object in OOXML object model
		CVTextObject hoxTBox = (CVTextObject) shape.getClientTextbox();

		// Routes the client text box of shape by the enclosing element: chartSpace sets the
		// chart-wide default color, title fills a chart or axis title, an axis element sets that
		// axis font, dLbls and dLbl fill data label text, and legend, dTable and legendEntry fill
		// legend text. Without a text box the method returns and shape stays set; every other path
		// clears shape.
		TextDoc textDoc = null;

		if (null != hoxTBox) {

			String parent = getParent();
			String ancestors = getAncestor();

			// font index of the first attribute run
			short fontIndex = (hoxTBox.getStruns() != null && hoxTBox.getStruns().length > 0)
					? hoxTBox.getStruns()[0].m_sFontIndex : chartDoc.getDefaultFontIndex();

			// The font comes from the text box's first run, or from the chart default when there
			// are no runs. Its color value, narrowed to short, becomes the color index used for
			// every target below.
			CellFont font = (CellFont) book.getCellFontMgr().get(fontIndex);
			short textColor = (short) font.getFontColor();

			////////////////////////////////////////////////////////
			// chartSpace
			////////////////////////////////////////////////////////
			if (parent.equals("chartSpace")) {
				// Besides the default text, every text already present that has no FontxRec of its
				// own gets this color: title, plot area text, axis ticks and titles, label and
				// value defaults, legend, data table, legend entries and data labels.
				setTextDocumentFont(hoxTBox, chartDoc.getDefaultText(), fontIndex, textColor);

				if (chartDoc.getChartTitle() != null) {
					if (chartDoc.getChartTitle().getFontxRec() == null) {
						chartDoc.getChartTitle().getTextOption().setTextAutoColor(false);
						chartDoc.getChartTitle().getTextOption().setTextColorIndex(textColor);
					}
				}

				if (chartDoc.getPlotAreaDefaultText() != null && chartDoc.getPlotAreaDefaultText().getTextDoc() != null) {
					if (chartDoc.getPlotAreaDefaultText().getTextDoc().getFontxRec() == null) {
						chartDoc.getPlotAreaDefaultText().getTextDoc().getTextOption().setTextAutoColor(false);
						chartDoc.getPlotAreaDefaultText().getTextDoc().getTextOption().setTextColorIndex(textColor);
					}
				}

				/* axis */
				for (int i = 0; i < chartDoc.getChartGroupList().size(); i++) {

					ChartGroupDoc axGroup = chartDoc.getChartGroupAt(i);

					setAxisDefaultFontColorIndex(textColor, axGroup.getCategoryAxis(), axGroup.getCategoryAxisTitle());
					setAxisDefaultFontColorIndex(textColor, axGroup.getValueAxis(), axGroup.getValueAxisTitle());
					setAxisDefaultFontColorIndex(textColor, axGroup.getSeriesAxis(), axGroup.getSeriesAxisTitle());

					for (int j = 0; j < axGroup.getChartFormatList().size(); j++) {
						ChartFormatDoc chartFormatDoc = axGroup.getChartFormatItemAt(j);
						if (chartFormatDoc.getLabelDefaultText() != null && chartFormatDoc.getLabelDefaultText().getTextDoc() != null) {
							if (chartFormatDoc.getLabelDefaultText().getTextDoc().getFontxRec() == null) {
								chartFormatDoc.getLabelDefaultText().getTextDoc().getTextOption().setTextAutoColor(false);
								chartFormatDoc.getLabelDefaultText().getTextDoc().getTextOption().setTextColorIndex(textColor);
							}
						}

						if (chartFormatDoc.getValueDefaultText() != null && chartFormatDoc.getValueDefaultText().getTextDoc() != null) {
							if (chartFormatDoc.getValueDefaultText().getTextDoc().getFontxRec() == null) {
								chartFormatDoc.getValueDefaultText().getTextDoc().getTextOption().setTextAutoColor(false);
								chartFormatDoc.getValueDefaultText().getTextDoc().getTextOption().setTextColorIndex(textColor);
							}
						}
					}
				}

				/* legend */
				LegendDoc legend = chartDoc.getLegendDoc();
				if (legend != null && legend.getFontxRec() == null) {
					if (legend.getText() != null) {
						legend.getText().getTextOption().setTextColorIndex(textColor);
						legend.getText().getTextOption().setTextAutoColor(false);
					}
				}

				/* dTable */
				if (chartDoc.getDataTable() != null) {
					LegendDoc dtLegend = chartDoc.getDataTable().getDataTableLegend();
					if (dtLegend != null && dtLegend.getFontxRec() == null) {
						if (dtLegend.getText() != null) {
							dtLegend.getText().getTextOption().setTextColorIndex(textColor);
							dtLegend.getText().getTextOption().setTextAutoColor(false);
						}
					}
				}

				/* series text */
				setSeriesDefaultFontColor(chartDoc.getDataSeriesList(), textColor);
				setSeriesDefaultFontColor(chartDoc.getTrendLineList(), textColor);

				for (int i = 0; i < chartDoc.getDataLabelTextList().size(); i++) {
					TextDoc t = (TextDoc) chartDoc.getDataLabelTextList().get(i);
					if (t != null && t.getFontxRec() == null) {
						t.getTextOption().setTextColorIndex(textColor);
						t.getTextOption().setTextAutoColor(false);
					}
				}
				
				
			////////////////////////////////////////////////////////
			// title
			////////////////////////////////////////////////////////
			} else if (parent.equals("title")) {

				////////////////////////////
				/* chart Document title */
				////////////////////////////
				if (ancestors.equals("chart")) {

					// get a title object
					textDoc = chartDoc.getChartTitle();

					// If a title object doesn't exist, create a new one.
					if (textDoc == null) {
						textDoc = new TextDoc(chartDoc);
						textDoc.setAttachedInfo(new ObjectLinkRec((short) 1, (short) 0, (short) 0));
						chartDoc.setChartTitle(textDoc);
					}

				////////////////////////////
				/* category axis title */
				////////////////////////////
				} else if (ancestors.equals("catAx") || ancestors.equals("dateAx")) {

					// Axis titles belong to the group given by
					// axisInformation.currentChartGroupIndex, and a missing title is created and
					// attached to that group.
					textDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxisTitle();

					if (textDoc == null) {
						textDoc = new TextDoc(chartDoc);
						textDoc.setAttachedInfo(new ObjectLinkRec((short) 3, (short) 0, (short) 0));
						chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setCategoryAxisTitle(textDoc);
					}

				////////////////////////////
				/* value axis title */
				////////////////////////////
				} else if (ancestors.equals("valAx")) {

					textDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxisTitle();

					if (textDoc == null) {
						textDoc = new TextDoc(chartDoc);
						textDoc.setAttachedInfo(new ObjectLinkRec((short) 2, (short) 0, (short) 0));
						chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setValueAxisTitle(textDoc);
					}

				////////////////////////////
				/* series axis title */
				////////////////////////////
				} else if (ancestors.equals("serAx")) {

					textDoc = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxisTitle();

					if (textDoc == null) {
						textDoc = new TextDoc(chartDoc);
						textDoc.setAttachedInfo(new ObjectLinkRec((short) 7, (short) 0, (short) 0));
						chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).setSeriesAxisTitle(textDoc);
					}

				////////////////////////////
				/* no ancestor */
				////////////////////////////
				} else {
					// A title under an unrecognised element is dropped without changing the chart.
					shape = null;
					return;
				}

				// Text from successive text boxes is appended to what the title already holds, so
				// "Sales" followed by " 2024" gives "Sales 2024".
				textDoc.getTextOption().setOptionFlag((short) 0);

				// append the text to the title
				SeriesTextRec textRec = textDoc.getTextRec();

				if (textRec == null) {
					textRec = new SeriesTextRec();
					textDoc.setText(textRec);
				}

				if (textRec.getText() != null) {
					textRec.setText(textRec.getText() + hoxTBox.getText());
				} else {
					textRec.setText(hoxTBox.getText());
				}

				setTextDocumentFont(hoxTBox, textDoc, fontIndex, textColor);

			////////////////////////////////////////////////////////
			// axis
			////////////////////////////////////////////////////////
			} else if (parent.equals("catAx") || parent.equals("valAx")
					|| parent.equals("serAx") || parent.equals("dateAx")) {

				AxisDoc axis = null;
				FontxRec fontxRec = new FontxRec();

				// An axis text box without runs carries no font, so nothing is applied.
				if (hoxTBox.getStruns() == null || hoxTBox.getStruns().length == 0) {
					shape = null;
					return;
				}

				fontxRec.setFontIndex(fontIndex);

				////////////////////////////
				/* category axis */
				////////////////////////////
				if (parent.equals("catAx") || parent.equals("dateAx")) {
					axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getCategoryAxis();

				////////////////////////////
				/* value axis */
				////////////////////////////
				} else if (parent.equals("valAx")) {
					axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getValueAxis();

				////////////////////////////
				/* series axis */
				////////////////////////////
				} else if (parent.equals("serAx")) {
					axis = chartDoc.getChartGroupAt(axisInformation.currentChartGroupIndex).getSeriesAxis();

				////////////////////////////
				/* no parent */
				////////////////////////////
				} else {
					shape = null;
					return;
				}

				axis.setFontIndex(fontxRec);

				if (axis.getTickOption() == null) {
					// A missing tick option is created so the tick color can be set on the next
					// lines.
					axis.setTickOption(new TickRec((byte) 2, (byte) 0, (byte) 3));
				}

				axis.getTickOption().setTextAutoColor(false);
				axis.getTickOption().setColorIndex(textColor);

			////////////////////////////////////////////////////////
			// dLbls, dLbl
			////////////////////////////////////////////////////////
			} else if (getParent().equals("dLbls") || getParent().equals("dLbl")) {

				// Data labels attach to the last data series read so far. dLbls applies to the
				// whole series with point index -1, while dLbl uses
				// axisInformation.currentDataIdx. An existing label text is reused, otherwise a
				// new one is created and registered.
				int series_index = chartDoc.getDataSeriesCount() - 1;
				short pointIndex = getParent().equals("dLbls") ? -1 : axisInformation.currentDataIdx;

				textDoc = chartDoc.getDataLabelTextAt(series_index, pointIndex);

				if (textDoc == null) {
					textDoc = makeDataLabelTextDoc((short) 4, (short) series_index, pointIndex);
				}

				setTextDocumentFont(hoxTBox, textDoc, fontIndex, textColor);
				
			////////////////////////////////////////////////////////
			// legend
			////////////////////////////////////////////////////////
			} else if (parent.equals("legend")) {

				// The legend itself must already exist; only its text is created when missing.
				LegendDoc legend = chartDoc.getLegendDoc();

				if (legend.getText() == null) {
					legend.setText(new TextDoc(chartDoc, new TextRec(), new PosRec((short) 5,
							(short) 2), new AIRec(AIRec.AI_LINKID_SERIESTITLE)));
				}

				setTextDocumentFont(hoxTBox, legend.getText(), fontIndex, textColor);

			////////////////////////////////////////////////////////
			// dTable
			////////////////////////////////////////////////////////
			} else if (parent.equals("dTable")) {

				// The data table must already exist here.
				LegendDoc legend = chartDoc.getDataTable().getDataTableLegend();

				if (legend.getText() == null) {

					legend.setText(new TextDoc(chartDoc, new TextRec(), new PosRec((short) 5,
							(short) 2), new AIRec(AIRec.AI_LINKID_SERIESTITLE)));
				}

				setTextDocumentFont(hoxTBox, legend.getText(), fontIndex, textColor);

			////////////////////////////////////////////////////////
			// legendEntry
			////////////////////////////////////////////////////////
			} else if (parent.equals("legendEntry")) {

				SeriesDoc series = null;

				if (axisInformation.currentChartType == 10) {
					series = chartDoc.getDataSeriesAt(0);
				} else {
					if (axisInformation.currentIdx < chartDoc.getDataSeriesCount()) {
						series = chartDoc.getDataSeriesAt(axisInformation.currentIdx);
					} else {
						series = ((SeriesDoc) chartDoc.getTrendLineList().get(axisInformation.currentIdx - chartDoc.getDataSeriesCount()));
					}
				}

				// Each legend entry adds a new exception flagged as formatted, with its own framed
				// text linked to currentIdx, and the text box text appended as in titles.
				LegendExceptionDoc legendException = ChartModelUtils.createLegendException(chartDoc, -1);
				legendException.getLegendXnRecord().setLegendEntryFormatted(true);

				TextDoc legendXnText = new TextDoc(chartDoc);
				FrameDoc tf = new FrameDoc(chartDoc);
				AreaFormatRec afr = new AreaFormatRec();
				legendXnText.setTextFrame(tf);
				tf.setFrameAreaFormat(afr);
				setAreaFormatDefaultParameter(afr);
				PosRec positionRec = new PosRec((short) 2, (short) 2);
				legendXnText.setPosition(positionRec);

				legendXnText.getTextOption().setOptionFlag((short) 0);
				legendXnText.setAttachedInfo(new ObjectLinkRec((short) 4, axisInformation.currentIdx, (short) -1));

				legendException.setLegendXnText(legendXnText);

				SeriesTextRec textRec = legendXnText.getTextRec();

				if (textRec == null) {
					textRec = new SeriesTextRec();
					legendXnText.setText(textRec);
				}

				if (textRec.getText() != null) {
					textRec.setText(textRec.getText() + hoxTBox.getText());
				} else {
					textRec.setText(hoxTBox.getText());
				}

				setTextDocumentFont(hoxTBox, legendXnText, fontIndex, textColor);

				series.addLegendException(legendException);
			}

			// Clearing shape marks the text box as consumed for every handled or unhandled parent.
			shape = null;
			return;
		}
	}

	/**
	 * Runs only when the text box has runs; a missing FontxRec is created, and the given font and
	 * color replace any automatic color.
	 */
	private static void setTextDocumentFont(CVTextObject hoxTBox, TextDoc textDoc, short fontIndex, short textColor) {
		if (hoxTBox.getStruns() != null && hoxTBox.getStruns().length > 0) {
			// set font
			FontxRec font = textDoc.getFontxRec();

			if (null == font) {
				font = new FontxRec();
				textDoc.setFontxRec(font);
			}

			font.setFontIndex(fontIndex);

			textDoc.getTextOption().setTextAutoColor(false);
			textDoc.getTextOption().setTextColorIndex(textColor);
		}
	}

	/**
	 * @category Text
	 * @category Creator
	 */
	final TextDoc makeDataLabelTextDoc(short linkId, short seriesIndex, short pointIdx) {

		// create the TextDoc
		TextDoc va = new TextDoc(chartDoc);

		// The new text gets the style font color, a frame with no line and no fill, a position and
		// a link to series data, and is registered in chartDoc, where processText finds it again
		// through getDataLabelTextAt.
		applyDefaultStyleFontColorToTextDoc(va);

		// set the frame to the TextDoc
		va.setTextFrame(new FrameDoc(chartDoc));
		applyDefaultStyleNoLineNoFillNoEffectToFrame(va.getTextFrame());

		// set the PosRec to the TextDoc
		PosRec positionRec = new PosRec((short) 2, (short) 2);
		va.setPosition(positionRec);

		// set the ObjectLinkRec to the TextDoc, always linked as series data
		va.setAttachedInfo(new ObjectLinkRec((short) 4, seriesIndex, pointIdx));

		chartDoc.addDataLabelTextDoc(va);

		return va;
	}

	/**
	 * Initialize the AreaFormat with the default parameters
	 * 
	 * @category Creator
	 */
	static void setAreaFormatDefaultParameter(AreaFormatRec areaFormatRec) {
		// Fixed values for a non-automatic area: both colors -1 with index 39, pattern 1 and no
		// inversion for negatives.
		areaFormatRec.setAutomaticFormat(false);
		areaFormatRec.setBackColor(-1);
		areaFormatRec.setBackColorIndex((short) 39);
		areaFormatRec.setForeColor(-1);
		areaFormatRec.setForeColorIndex((short) 39);
		areaFormatRec.setInvertNegative(false);
		areaFormatRec.setPattern((short) 1);
	}
	
	public final void setTheme(IDrawingMLThemeCore theme) {
		this.theme = theme;
	}
	
	/** Gives a frame no line and no fill (the frames of the plot area and of text). */
	static void applyDefaultStyleNoLineNoFillNoEffectToFrame(FrameDoc frame) {
		// A null frame is ignored; missing line or area records are created first so both can then
		// be set to an invisible line and pattern 0.
		if (frame == null) {
			return;
		}
		if (frame.getFrameLineFormat() == null) {
			frame.setFrameLineFormat(new LineFormatRec());
		}
		frame.getFrameLineFormat().setLineAuto(false);
		frame.getFrameLineFormat().setVisible(false);
		if (frame.getFrameAreaFormat() == null) {
			frame.setFrameAreaFormat(new AreaFormatRec());
		}
		frame.getFrameAreaFormat().setAutomaticFormat(false);
		frame.getFrameAreaFormat().setPattern((short) 0);
	}

	final void applyDefaultStyleToAxisLine(AxisDoc axis) {

		// Without a theme the axis is left as it is; otherwise the tick color is set first and
		// then the axis, major and minor lines are styled in turn.
		if (axis == null) {
			return;
		}
			
		if (theme == null) return;

		applyDefaultStyleFontColorToAxisDoc(axis);
		applyDefaultStyleToAxisLine(axis.getAxisLine());
		applyDefaultStyleToAxisLine(axis.getMajorLine());
		applyDefaultStyleToAxisLine(axis.getMinorLine());
	}

	private void applyDefaultStyleFontColorToAxisDoc(AxisDoc axis) {
		// Only styles 41 to 48 recolor the ticks, and only when the axis already has a tick
		// option.
		if (41 <= styleValue && styleValue <= 48) {
			if (axis.getTickOption() != null) {
				axis.getTickOption().setColorIndex((short) 39);
				axis.getTickOption().setTextAutoColor(false);
			}
		}
	}

	private void applyDefaultStyleToAxisLine(AxisLineDoc line) {
		GroupColorOperation gco;
		Color color;
		
		// Lines of type 0 or 1 use the dk1 color tinted 0.75; type 2 uses dk1 tinted 0.5 for
		// styles up to 40 and 0.9 above; all other types return unchanged.
		if (line.getType() == 0 || line.getType() == 1) {
			int val = styleValue; 
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
			gco = ColorOperationGenerator.createTint(0.75f);

		} else if (line.getType() == 2) {
			int val = styleValue; 
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
			
			if (val <= 40)
				gco = ColorOperationGenerator.createTint(0.5f);
			else
				gco = ColorOperationGenerator.createTint(0.9f);
			
		} else {
			return;
		}
		
		// Types 1 and 2 keep their dash pattern, so only type 0 lines take the pattern from the
		// theme.
		boolean applyDashPattern = line.getType() != 1 && line.getType() != 2;
		applyDefaultStyleToLineFormatRec(line.getLineFormat(), theme.getLineStyle(1), color, gco, applyDashPattern);
	}

	/**
	 * Without an axis or a theme nothing changes. A missing 3D line is created with type 3; axis
	 * type 1 gets the floor line style, while type 0 gets a hidden, non-automatic line.
	 */
	final void applyDefaultStyleToFloorAndWalls(AxisDoc axis) {
		if (axis == null) {
			return;
		}
			
		if (theme == null) return;
		
		applyDefaultStyleFontColorToAxisDoc(axis);

		AxisLineDoc _3DLine = axis.get3DLine();

		if (_3DLine == null) {
			axis.set3DLine(new AxisLineDoc((short) 3));
			_3DLine = axis.get3DLine();
		}

		if (axis.getAxisType() == 1) {
			applyDefaultLineStyleToFloorNChartAreaNDataTable(_3DLine.getLineFormat(), false);
		} else if (axis.getAxisType() == 0) {
			_3DLine.getLineFormat().setVisible(false);
			_3DLine.getLineFormat().setLineAuto(false);
		}

		if (axis.get3DAreaFormat() == null) {
			axis.set3DAreaFormat(new AreaFormatRec());
		}

		// Styles up to 32 leave the floor and walls unfilled; higher styles get the theme fill,
		// which is null when the theme has no fill style 1.
		if (styleValue <= 32) {
			axis.get3DAreaFormat().setAutomaticFormat(false);
			axis.get3DAreaFormat().setPattern((short) 0);
		} else {
			axis.set3DFillFormat(makeFillEffectFormatForFloorNWallsNPlotArea2D(axis.get3DAreaFormat()));
		}
	}

	/**
	 * Styles up to 40 use dk1 tinted 0.75 with the theme line style. Above 40 the color is lt1;
	 * when visible is false the line only takes that color's palette entry and is hidden, so with
	 * style 42 and visible false the line ends invisible.
	 */
	final void applyDefaultLineStyleToFloorNChartAreaNDataTable(LineFormatRec line, boolean visible) {
		if (theme == null) return;
		
		Color color;
		GroupColorOperation gco;
		
		if (styleValue <= 40) {
			int val = styleValue;
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
			gco = ColorOperationGenerator.createTint(0.75f);
			
		} else {
			
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
			if (!visible) {
				byte index = book.getPalette().getIndex(color);
				line.setLineColorIndex((short) index);
				line.setLineColor(book.getPalette().getRGB(index));
				line.setVisible(false);
				line.setLineAuto(false);
				return;
			} 
			gco = null;
		}
		
		applyDefaultStyleToLineFormatRec(line, theme.getLineStyle(1), color, gco, true);
	}

	/**
	 * Does nothing when the theme gives no line style context. Otherwise the context is applied to
	 * a fresh LineFormat, whose color, dash style, compound style, width and stroke are copied
	 * onto the record; the color combines the given color and operation with the context's own
	 * color operations.
	 */
	private void applyDefaultStyleToLineFormatRec(LineFormatRec line, LineFormatContext lineFormatContext, Color color, GroupColorOperation gco, boolean checkPattern) {
		if(lineFormatContext != null) {
			
			LineFormat lineFormat = new LineFormat(false); 
			lineFormatContext.applyProperties(lineFormat);
			
			line.setLineAuto(false);
			if (color != null) {
				DrawingMLMSOColor c = makeDrawingMLMSOColor(color, gco, lineFormatContext.color);
				Color lineColor = c.toRGBColor(null);
				// Only colors that the book palette can index are stored, so the RGB saved is the
				// palette entry's, not the computed color.
				byte index = book.getPalette().getIndex(lineColor);
				line.setLineColorIndex((short) index);
				line.setLineColor(book.getPalette().getRGB(index));
			}

			if (checkPattern) {
				int style = lineFormat.getDashStyle();
			
				// map the dash style to the line pattern
				if (style == 0) {
					line.setLinePattern((short) 0);
				} else if (style == 1 || style == 6 || style == 7) {
					line.setLinePattern((short) 1);
				} else if (style == 2 || style == 5) {
					line.setLinePattern((short) 2);
				} else if (style == 3 || style == 9 || style == 8) {
					line.setLinePattern((short) 3);
				} else if (style == 4 || style == 10) {
					line.setLinePattern((short) 4);
				}
				
				int imgIdx = lineFormat.getImageIndex();
				if (imgIdx > 0) {
					line.setLinePattern(XlsxReadUtil.getFillEffectPatternIndex(book.m_ImageDataMgr.getImage(imgIdx)));
				}
			}
			
			int cmpStyle = lineFormat.getCompoundStyle();
			if (cmpStyle == 1) {
				line.setLineWeight((short) 1);
			} else if (cmpStyle == 2) {
				line.setLineWeight((short) 1);
			} else if (cmpStyle == 3) {
				line.setLineWeight((short) 1);
			} else if (cmpStyle == 4) {
				line.setLineWeight((short) 2);
			} else if (cmpStyle == 0) {
				line.setLineWeight((short) 0);
			}
			// The width mapping runs after the compound style, so it decides the final weight: 3.0
			// or more gives 2, 2.0 or more gives 1, 1.0 or more gives 0, and anything thinner,
			// such as 0.75, gives -1.
			if (lineFormat.getWidth() >= 3.0) {
				line.setLineWeight((short) 2);
			} else if (lineFormat.getWidth() >= 2.0) {
				line.setLineWeight((short) 1);
			} else if (lineFormat.getWidth() >= 1.0) {
				line.setLineWeight((short) 0);
			} else {
				line.setLineWeight((short) -1);
			}
			
			if (lineFormat.isStroked() == false) {
				line.setVisible(false);
			}
			
		}
				
	}
	
	private FillEffectFormat makeFillEffectFormatForFloorNWallsNPlotArea2D(AreaFormatRec areaFormat) {
		// Uses theme fill style 1 and returns null without a theme or that style. Styles up to 32
		// use lt1 with no operation; 33 and 34 use dk1 tinted 0.2; 35 to 40 use the matching
		// accent tinted 0.2; above 40 use dk1 tinted 0.95. A non-null result also sets the area
		// pattern to 1.
		if (theme == null) return null;
		
		FillFormatContext ffc = theme.getFillStyle(1);
		
		if (ffc == null) {
			return null;
		}

		Color color = null;
		GroupColorOperation gco = null;

		if (styleValue <= 32) {
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
		}
		else if (styleValue <= 40) {
			if (styleValue <= 34) {
				color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
			} else {
				color = getAccentColor(color, styleValue);
			}
			gco = ColorOperationGenerator.createTint(0.2f);
		} else {
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
			gco = ColorOperationGenerator.createTint(0.95f);
		} 

		if (color != null) {
			areaFormat.setPattern((short) 1);
			return makeFillEffectFormatNsetAreaFormatColor(ffc, color, gco, areaFormat);
		}

		return null;
	}

	final FillEffectFormat makeFillEffectFormatNsetAreaFormatColor(FillFormatContext ffc, Color color, GroupColorOperation gco, AreaFormatRec areaFormat) {
		
		// Writes into the given context: its fill color is replaced by the composed color, and
		// each gradient stop is rebuilt from its scheme color against that new fill color, keeping
		// its position.
		DrawingMLMSOColor msoc = ffc.fillColor;
		ffc.fillColor = makeDrawingMLMSOColor(color, gco, msoc);
		
		if (ffc.gradClrs != null) {
			for (int i = 0; i < ffc.gradClrs.length; i++) {
				
				GradientColorElement gce = ffc.gradClrs[i];
				DrawingMLMSOColor typeSchemeColor = (DrawingMLMSOColor)(gce.c);
				DrawingMLMSOColor color2 = typeSchemeColor.generateMSOColor(ffc.fillColor);
				ffc.gradClrs[i] = new GradientColorElement(color2, gce.pos);
			}
		}
		
		// The fill is resolved into a FillFormat on a shape contained by the sheet, and the area
		// format takes the fill's first and second colors as fore and back colors with their
		// palette indexes.
		FillFormat lineFormat = new FillFormat(false);
		ffc.applyProperties(lineFormat);
		
		FillEffectFormat fillEffectFormat = new FillEffectFormat();
		fillEffectFormat.setShape(new DefaultShape());
		fillEffectFormat.getShape().setContainer(sheet);
		fillEffectFormat.getShape().setFillFormat(lineFormat);
		
		areaFormat.setAutomaticFormat(false);
		
		Color foreColor = lineFormat.getColor().toRGBColor(null);
		areaFormat.setForeColor(foreColor.getRGB());
		areaFormat.setForeColorIndex((short)book.getPalette().getIndex(foreColor));
		
		Color backColor = lineFormat.getSecondColor().toRGBColor(null);
		areaFormat.setBackColor(backColor.getRGB());
		areaFormat.setBackColorIndex((short)book.getPalette().getIndex(backColor));
			
		return fillEffectFormat;
	}
	
	/**
	 * Styles up to 40 use dk1, with a 0.25 shade from 35 to 40; higher styles use lt1. The color
	 * is applied through theme line style 1.
	 */
	final void applyDefaultStyleToOtherLines(LineFormatRec line) {
		if (theme == null) return;
		
		Color color;
		GroupColorOperation gco = null;
		
		if (styleValue <= 32) {
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
			
		} else if (styleValue <= 40) {
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
			if (styleValue >= 35) {
				gco = ColorOperationGenerator.createShade(0.25f);
			}
			
		} else {
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
		}
		
		applyDefaultStyleToLineFormatRec(line, theme.getLineStyle(1), color, gco, true);
	}

	/**
	 * The bar line uses dk1 for styles up to 16 and for 33 or 34, and the style's accent shaded
	 * 0.25 for 35 to 40; other styles hide the line. The fill uses theme fill style 1 for styles
	 * up to 16 or 33 to 40, and fill style 3 otherwise.
	 */
	final void applyDefaultStyleToUpDownBars(DropBarDoc dropBar, boolean isUp) {
		
		if (theme == null) return;

		Color color = null;
		GroupColorOperation gco = null;
		GroupColorOperation gco2 = null;
		
		FillFormatContext ffc = null;
		
		// line of the drop bar
		if (styleValue <= 16) {
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
			
		} else if (styleValue == 33 || styleValue == 34) {
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
			
		} else if (35 <= styleValue && styleValue <= 40) {
			color = getAccentColor(color, styleValue);
			gco = ColorOperationGenerator.createShade(0.25f);
			
		} else {
			dropBar.getDropBarLineFormat().setVisible(false);
			dropBar.getDropBarLineFormat().setLineAuto(false);
		}
		
		if (color != null) {
			applyDefaultStyleToLineFormatRec(dropBar.getDropBarLineFormat(), theme.getLineStyle(1), color, gco, true);
		}
		
		// fill of the drop bar
		if ( (styleValue <= 16) || (33 <= styleValue && styleValue <= 40) ) {
			ffc = theme.getFillStyle(1);
		} else {
			ffc = theme.getFillStyle(3);
		}
			
		if (ffc != null) {

			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
			
			// The fill color depends on style and direction. Style 5 gives accent3 tinted 0.25 for
			// up bars and shaded 0.25 for down bars. Style 42 gives lt1 for up bars and plain dk1
			// for down bars, since no branch adds an operation for that case.
			if (styleValue == 1 || styleValue == 9 || styleValue == 17 || styleValue == 25 || styleValue == 41) {
				if (isUp) {
					gco2 = ColorOperationGenerator.createTint(0.25f);
				} else {
					gco2 = ColorOperationGenerator.createTint(0.85f);
				}
				
			} else if (styleValue == 2 || styleValue == 10 || styleValue == 18 || styleValue == 26) {
				if (isUp) {
					gco2 = ColorOperationGenerator.createTint(0.05f);
				} else {
					gco2 = ColorOperationGenerator.createTint(0.95f);
				}
			
			} else if ( (3 <= styleValue && styleValue <= 8) || (11 <= styleValue && styleValue <= 16) 
					|| (19 <= styleValue && styleValue <= 24) || (27 <= styleValue && styleValue <= 32) || (43 <= styleValue && styleValue <= 48)) {
				
				color = getAccentColor(color, styleValue);
				
				if (isUp) {
					gco2 = ColorOperationGenerator.createTint(0.25f);
				} else {
					gco2 = ColorOperationGenerator.createShade(0.25f);
				}
				
			} else if ( (33 <= styleValue && styleValue <= 40) || styleValue == 42) {
				if (isUp) {
					color = theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
				} else {
					if (styleValue == 33) {
						gco2 = ColorOperationGenerator.createTint(0.85f);
					} else if (styleValue == 34) {
						gco2 = ColorOperationGenerator.createTint(0.95f);
					} else if (35 <= styleValue && styleValue <= 40) {
						color = getAccentColor(color, styleValue);
						gco2 = ColorOperationGenerator.createShade(0.25f);
					}
				}
			}
			
			dropBar.setDropBarFillEffectFormat(makeFillEffectFormatNsetAreaFormatColor(ffc, color, gco2, dropBar.getDropBarAreaFormat()));
		}
		
	}
	
	/**
	 * Styles in the same position of each block of eight share an accent: 3, 11, 19, 27, 35 and 43
	 * give accent1, through to 8, 16, 24, 32, 40 and 48 giving accent6. So style 21 gives accent3,
	 * and any value not listed returns the given color unchanged.
	 */
	private Color getAccentColor(Color color, int val) {
		
		switch (val) {
		case 3:
		case 11:
		case 19:
		case 27:
		case 35:
		case 43:
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent1);
			break;
			
		case 4:
		case 12:
		case 20:
		case 28:
		case 36:
		case 44:
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent2);
			break;

		case 5:
		case 13:
		case 21:
		case 29:
		case 37:
		case 45:
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent3);
			break;

		case 6:
		case 14:
		case 22:
		case 30:
		case 38:
		case 46:
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent4);
			break;

		case 7:
		case 15:
		case 23:
		case 31:
		case 39:
		case 47:
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent5);
			break;

		case 8:
		case 16:
		case 24:
		case 32:
		case 40:
		case 48:
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent6);
			break;

		default:
			break;
		}
		
		return color;
	}
	
	final void applyDefaultStyleToDataPoints_Fills2D() {
		applyDefaultStyleToDataPoints_Fills(false);
	}
	
	final void applyDefaultStyleToDataPoints_Fills3D() {
		applyDefaultStyleToDataPoints_Fills(true);
	}
		
	/**
	 * Upper bound, plus 1, for spreading colors across series; each styling pass resets it to 0
	 * when it ends, and the fill pass also resets it when there is no theme.
	 */
	int highestIdxOfAllSeriesOnAllGraphs = 0;
	
	/**
	 * Without a theme only the counter is reset. Each data series then gets either one series-wide
	 * style that its points inherit, when colors do not vary and the chart type is not 10, or a
	 * separate style per point, indexed from 1, so the colors spread across the points.
	 */
	private void applyDefaultStyleToDataPoints_Fills(boolean is3d) {
		if (theme == null) {
			highestIdxOfAllSeriesOnAllGraphs = 0;
			return;
		}

		int countSeries = chartDoc.getDataSeriesCount();
		if (countSeries > 1) {
			TreeMap<Short, SeriesDoc> map = new TreeMap<Short, SeriesDoc>();
			
			// With more than one series, the list is rebuilt in order of series number. Two series
			// with the same number keep only the last one. countSeries is then refreshed to the
			// new size.
			for (SeriesDoc sd : (ArrayList<SeriesDoc>) chartDoc.getDataSeriesList()) {
				map.put((short) sd.getSeriesNumber(), sd);
			}
			chartDoc.setDataSeriesList(new ArrayList<SeriesDoc>(map.values()));
			countSeries = chartDoc.getDataSeriesCount();
		}

		for (int idxOfSeries = 0; idxOfSeries < countSeries; idxOfSeries++) {
			SeriesDoc series = chartDoc.getDataSeriesAt(idxOfSeries);

			// The chart format is found through the series' chart group index, and its vary-color
			// option decides which branch applies.
			ChartFormatDoc chartFormatDoc = chartDoc.getChartFormatDoc(series.getSerToCrtRec().getChartGroupIndex());
			if (chartFormatDoc.getChartFormatOption().isVaryColor() == false && axisInformation.currentChartType != 10) {
				// apply to the series
				applyDefaultStyleToDataFormatDoc(
						series.getSeriesFormat(), 
						series.getSeriesFormat().getDataFormatRec().getSeriesIndex() + 1,
						highestIdxOfAllSeriesOnAllGraphs + 1,
						is3d);

				// apply to the points
				for (DataFormatDoc dfd : (ArrayList<DataFormatDoc>) series.getDataFormatList()) {
					// At this point the series line format exists, because
					// applyDefaultStyleToDataFormatDoc creates one when it is missing. A point
					// without its own line, or with a default line, takes a clone of it; a point
					// without its own fill takes clones of the series fill and area.
					if (dfd.getDataLineFormat() == null || (dfd.getDataLineFormat() != null && dfd.getDataLineFormat().isLineDefault())) {
						dfd.setDataLineFormat((LineFormatRec) series.getSeriesFormat().getDataLineFormat().clone());
					}
					
					if( ((dfd.getDataAreaFormat() == null) || (dfd.getDataAreaFormat() != null && dfd.getDataAreaFormat().equals(new AreaFormatRec()))) && dfd.getDataFillFormat() == null) {
						if(series.getSeriesFormat().getDataFillFormat() != null) {
							dfd.setDataFillFormat((FillEffectFormat) series.getSeriesFormat().getDataFillFormat().clone());
							dfd.setDataAreaFormat((AreaFormatRec) series.getSeriesFormat().getDataAreaFormat().clone());
						}
					}
				}
			} else {
				// vary
				int sizeOfDataPoints = 0;
				// Type 10 charts count their points from the automatic value scale; other types
				// use the series' value count.
				if (axisInformation.currentChartType == 10) {
					sizeOfDataPoints = calcSurfaceChartElementCount();
				} else {
					sizeOfDataPoints = series.getValueCount();
				}
				
				for (short idxPoint = 0; idxPoint < sizeOfDataPoints; idxPoint++) {
					DataFormatDoc dfd = series.getElementFormatItemAt(idxPoint);

					if (dfd == null) {
						// The new point format takes axisInformation.currentDataIdx from
						// makeDataPointFormat, so its index is overwritten with the loop position.
						dfd = makeDataPointFormat(series);
						dfd.getDataFormatRec().setPointIndex(idxPoint);
					}

					// unfilled surface chart: apply the line style per point
					if (axisInformation.currentChartType == 10 && ((SurfaceRec) chartFormatDoc.getChartTypeRec()).isSurfaceFilled() == false) {
						int idx = idxPoint + 1;
						if(theme == null) continue;
						LineFormatRec line = dfd.getDataLineFormat();
						if (line == null || (line != null && line.isLineDefault())) {
							if (line == null) {
								dfd.setDataLineFormat(new LineFormatRec());
								line = dfd.getDataLineFormat();
							}
							// An unfilled surface, where the chart format's type record is cast to
							// SurfaceRec, is styled with lines only. Styles 18, 26 and 42 use
							// theme line style 3, the others line style 1.
							LineFormatContext lfc = ((styleValue == 18 || styleValue == 26 || styleValue == 42) ? theme.getLineStyle(3) : theme.getLineStyle(1));
							
							ColorInfo colorInfo = makeColorInfo(idx, sizeOfDataPoints);
							applyDefaultStyleToLineFormatRec(line, lfc, colorInfo.color, colorInfo.colorOperation, true);
						}
						
						applyDefaultEffectStyle(dfd);
					} else {
						applyDefaultStyleToDataFormatDoc(dfd, idxPoint + 1, sizeOfDataPoints, is3d);
					}
				}

				// For type 15 charts, the series format is styled again after the points, with
				// index highestIdxOfAllSeriesOnAllGraphs plus 3 and limit plus 2.
				if (axisInformation.currentChartType == 15) {
					applyDefaultStyleToDataFormatDoc(series.getSeriesFormat()
							, highestIdxOfAllSeriesOnAllGraphs + 3
							, highestIdxOfAllSeriesOnAllGraphs + 2
							, is3d);
				}
			}

		}

		highestIdxOfAllSeriesOnAllGraphs = 0;
	}

	private int calcSurfaceChartElementCount() {
		// Returns 8 when no series has data, and also returns 8 at once when a series whose values
		// are all null is met. Otherwise the result is the number of major units in the automatic
		// axis. Data from 0 to 100 gives a major unit of 20 on an axis from 0 to 100, so 5.
		int count = 8;
		
		for (int i = 0; i < chartDoc.getDataSeriesCount(); i++) {
			Double data[] = chartDoc.getSeriesDataAt(i);

			if (data != null) {
				// 1. trim null
				ArrayList<Double> nonNullData = new ArrayList<Double>(data.length);
				for (int j = 0; j < data.length; j++) {
					if (data[j] != null) {
						nonNullData.add(data[j]);
					}
				}

				int len = nonNullData.size();
				if (len == 0) {
					return count;
				}

				// 2. rebuild the Double[]
				if (data.length != len) {
					// toArray into the original, larger array would null-terminate inside it and
					// leave stale tail elements behind, so a new array of the exact size is used.
					// Arrays.sort needs the array without nulls.
					data = nonNullData.toArray(new Double[len]);
				}

				// 3. sort
				Arrays.sort(data);

				// The first series with data sets the range; later series and later calls only
				// widen it.
				if (orgDataMin == null && orgDataMax == null) {
					orgDataMin = data[0];
					orgDataMax = data[data.length - 1];
				} else {
					orgDataMin = Math.min(orgDataMin.doubleValue(), data[0].doubleValue());
					orgDataMax = Math.max(orgDataMax.doubleValue(), data[data.length - 1].doubleValue());
				}
			}
		}

		if (orgDataMin == null || orgDataMax == null) {
			count = 8;
		} else {
			findAutoSurfaceMajor();
			calcAutoAxisMinMax(orgDataMin.doubleValue(), orgDataMax.doubleValue());
			fitMajorUnitCount();

			count = (int) (Math.ceil((axisMax - axisMin) / majorUnit));
		}

		return count;
	}


	private void findAutoSurfaceMajor() {
		// Picks the first 1, 2 or 5 step, times a power of ten, that reaches about a sixth of the
		// data. For 100 to 110 the span of 10 is within a sixth of 110, so lowMajor is 10 / 6,
		// about 1.67; the power is 1, 1 is too small and 2 fits, so the major unit is 2. With both
		// values 0 the step starts from 0.2.
		double max = orgDataMax.doubleValue();
		double min = orgDataMin.doubleValue();

		double span = Math.abs(max - min);

		double lowMajor;

		if (!(span > Math.abs(max * 0.1666666716337204d)) && min != max) {
			lowMajor = span / 6.0;
		} else if (max == 0d && min == 0d) {
			lowMajor = 0.2;
		}
		// plus, max / 6
		else if (min > 0) {
			lowMajor = max / 6.0d;
		}
		// minus, -min / 6
		else if (max < 0) {
			lowMajor = (-min) / 6.0;
		} else {
			lowMajor = span / 6.0;
		}

		// pick one of the 1-2-5 steps
		int index = (int) Math.floor(CVDocChartMathUtils.log10(lowMajor));
		double value = Math.pow(10, index);

		this.majorUnit = 1.0d * value;
		// When lowMajor is already a power of ten the loop never runs and that power is the unit.
		while (this.majorUnit < lowMajor) {
			if (1.0d * value >= lowMajor) {
				this.majorUnit = 1.0d * value;
				break;
			}
			
			if (2.0d * value >= lowMajor) {
				this.majorUnit = 2.0d * value;
				break;
			}
			
			if (5.0d * value >= lowMajor) {
				this.majorUnit = 5.0d * value;
				break;
			}
			
			index = index + 1;
			value = Math.pow(10, index);
		}
	}

	private void calcAutoAxisMinMax(double orgDataMin, double orgDataMax) {
		// The parameters shadow the fields of the same names. Equal values are widened first: both
		// 0 makes the top 1, a negative value makes the top 0, and a positive one makes the bottom
		// 0.
		if (orgDataMin == orgDataMax) {
			if (orgDataMin == 0d) {
				orgDataMax = 1;
			} else if (orgDataMin < 0) {
				orgDataMax = 0;
			} else if (orgDataMin > 0) {
				orgDataMin = 0;
			}
		}

		double span = Math.abs(orgDataMax - orgDataMin);

		// A span within a sixth of the maximum keeps the axis near the data, otherwise it starts
		// at 0 or below. For 100 to 110 the span 10 is within 18.3, so the minimum is 95; 110 lies
		// within a sixth of 95, so the maximum stays 110, and snapping to a unit of 2 gives 94 and
		// 110.
		if (span <= Math.abs(0.1666666716337204d * orgDataMax)) {
			this.axisMin = orgDataMin - 0.5d * span;
		} else {
			this.axisMin = Math.min(orgDataMin, 0);
		}

		if (Math.abs(this.axisMin - orgDataMax) <= Math.abs(this.axisMin * 0.1666666716337204d)) {
			this.axisMax = orgDataMax;
		} else {
			this.axisMax = Math.max(orgDataMax, 0);
		}

		// snap to multiples of the major unit
		this.axisMin = findMultipleNumber(this.axisMin, majorUnit, true);
		this.axisMax = findMultipleNumber(this.axisMax, majorUnit, false);
	}

	private static double findMultipleNumber(double val, double unit, boolean floor) {
		// Rounds down or up to a multiple of unit; 95 with unit 2 rounded down gives 94, and 100
		// with unit 20 rounded up gives 100.
		double val2 = val / unit;
		val2 = (floor) ? Math.floor(val2) : Math.ceil(val2);
		val2 *= unit;
		return val2;
	}

	/**
	 * Aims at 8 major units. Above 8 the unit grows until there are 8 or fewer; below 8 it shrinks
	 * until there are at least 8, then grows once if that overshoots. For 0 to 100 with unit 20
	 * there are 5 units, so the unit shrinks to 10, giving 10 units, then grows back to 20 and
	 * ends with 5.
	 */
	private void fitMajorUnitCount() {
		// Adjust the major unit by the 1-2-5 policy until the axis has about 8 major units.

		// number of major units on the axis
		double h2 = (axisMax - axisMin) / majorUnit;

		if (h2 > 8d) {
			while (h2 > 8d) {
				boolean roundStatus = true;
				adjustMajorUnit(roundStatus);
				calcAutoAxisMinMax(orgDataMin, orgDataMax);

				h2 = (axisMax - axisMin) / majorUnit;
			}
		} else {
			while (h2 < 8d) {
				boolean roundStatus = false;
				adjustMajorUnit(roundStatus);
				calcAutoAxisMinMax(orgDataMin, orgDataMax);

				h2 = (axisMax - axisMin) / majorUnit;
			}

			// but we don't want too many tick count
			h2 = (axisMax - axisMin) / majorUnit;
			if (h2 > 8d) {
				boolean roundStatus = true;
				adjustMajorUnit(roundStatus);
				calcAutoAxisMinMax(orgDataMin, orgDataMax);
			}
		}
	}

	private void adjustMajorUnit(boolean round) {
		// step the major unit up or down by the 1-2-5 policy
		int index = (int) Math.floor(CVDocChartMathUtils.log10(majorUnit) + 5e-9d);
		
		// The leading digit of the unit selects the step. Growing goes 1 to 2 to 5 to the next
		// power of ten, shrinking goes 1 to 5 of the next lower power, 5 to 2 and 2 to 1, and any
		// other leading digit leaves the unit as it is. The small offset added before the floor
		// keeps an exact power such as 100 from falling to the index below through rounding in
		// log10.
		double value = Math.pow(10, index);
		int i = (int) Math.floor(majorUnit / value);
		if (round) {
			if (i == 1) {
				majorUnit = 2 * value;
			} else if (i == 2) {
				majorUnit = 5 * value;
			} else if (i == 5) {
				index += 1;
				majorUnit = Math.pow(10, index);
			}
		} else {
			if (i == 1) {
				index -= 1;
				majorUnit = 5 * Math.pow(10, index);
			} else if (i == 5) {
				majorUnit = 2 * value;
			} else if (i == 2) {
				majorUnit = 1 * value;
			}
		}
	}

	/**
	 * Only a missing or default line is styled. Styles 9 to 16 use lt1, style 33 uses dk1 and 35
	 * to 40 their accent, all shaded 0.5; style 34 uses the pattern colors with a 0.5 shade. Any
	 * other style, such as 1 to 8 or 41 to 48, gets a hidden, non-automatic line.
	 */
	private void applyDefaultStyleToDataFormatDoc(DataFormatDoc df, int idx, int idxLimit, boolean is3d) {
		if (theme == null) return;
		
		LineFormatRec line = df.getDataLineFormat();

		if (line == null || (line != null && line.isLineDefault())) {
			Color color = null;
			GroupColorOperation gco = new GroupColorOperation();

			if ( (9 <= styleValue && styleValue <= 16) ) {
				color = theme.getColorScheme().getRGBColor(ColorSchemeKey.lt1);
				
			} else if (styleValue == 33 || (35 <= styleValue && styleValue <= 40)) {
				switch (styleValue) {
				case 33:
					color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
					break;
				case 35:
					color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent1);
					break;
				case 36:
					color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent2);
					break;
				case 37:
					color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent3);
					break;
				case 38:
					color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent4);
					break;
				case 39:
					color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent5);
					break;
				case 40:
					color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent6);
					break;
				}							
				gco.add(ColorOperationGenerator.createShade(0.5f));
			} else if (styleValue == 34) {
				color = makePatternColor(3, gco, idx, idxLimit);
			}
			
			if (line == null) {
				df.setDataLineFormat(new LineFormatRec());
				line = df.getDataLineFormat();
			}
						
			if (color != null) {
				applyDefaultStyleToLineFormatRec(line, theme.getLineStyle(1), color, gco, true);
			} else {
				line.setVisible(false);
				line.setLineAuto(false);
			}
		}
		
		// A fill is only added when there is no fill yet and the area is missing or equal to a
		// fresh AreaFormatRec. 3D charts use fill style 3 for styles 18, 26 and 42 and fill style
		// 1 otherwise; 2D charts use fill style 1 up to 16 and from 33 to 40, and fill style 3
		// otherwise.
		if ( ((df.getDataAreaFormat() == null) || (df.getDataAreaFormat() != null && df.getDataAreaFormat().equals(new AreaFormatRec()))) 
				&& (df.getDataFillFormat() == null) ) {
			
			FillFormatContext ffc = null;
			
			if (is3d) {
				if (styleValue == 18 || styleValue == 26 || styleValue == 42) {
					ffc = theme.getFillStyle(3);
				} else {
					ffc = theme.getFillStyle(1);
				}
			} else {
				if ( (styleValue <= 16) || (33 <= styleValue && styleValue <= 40) ) {
					ffc = theme.getFillStyle(1);
				} else {
					ffc = theme.getFillStyle(3);
				}
			}
				
			if (ffc != null) {
				ColorInfo info = makeColorInfo(idx, idxLimit);					
						
				if (df.getDataAreaFormat() == null) {					
					df.setDataAreaFormat(new AreaFormatRec());
				}
				
				df.setDataFillFormat(makeFillEffectFormatNsetAreaFormatColor(ffc, info.color, info.colorOperation, df.getDataAreaFormat()));
			}
			
		}

		// The shadow effect is applied whether or not the line or fill changed.
		applyDefaultEffectStyle(df);
	}

	/**
	 * For each data series, a missing or default line gets the series color from makeColorInfo
	 * when there is a theme, and a weight of 1 for styles up to 8 or 2 above, even without a
	 * theme. Markers whose type is not 0 and whose colors are not automatic then have every -1
	 * field filled in: colors, shape and size.
	 */
	final void applyDefaultStyleToDataPoints_Lines_Markers() {
		for (int idxOfSeries = 0; idxOfSeries < chartDoc.getDataSeriesCount(); idxOfSeries++) {
			SeriesDoc series = chartDoc.getDataSeriesAt(idxOfSeries);
			DataFormatDoc dfd = series.getSeriesFormat();
			
			ColorInfo info = null;
			LineFormatRec line = dfd.getDataLineFormat();

			if (line == null || (line != null && line.isLineDefault())) {
				if (line == null) {
					dfd.setDataLineFormat(new LineFormatRec());
					line = dfd.getDataLineFormat();
				}
						
				if (theme != null) {		
					int idx = dfd.getDataFormatRec().getSeriesIndex() + 1; // colors follow the series order
					info = makeColorInfo(idx, highestIdxOfAllSeriesOnAllGraphs + 1);
					
					applyDefaultStyleToLineFormatRec(line, theme.getLineStyle(1), info.color, info.colorOperation, true);
				}
						
				if (styleValue <= 8) {
					line.setLineWeight((short) 1);
				} else {
					line.setLineWeight((short) 2);
				}
			}
			
			MarkerFormatRec mfr = dfd.getDataMarkerFormat();

			if (0 != mfr.getMarkerType()	// none
					&& !mfr.isMarkerAutoColor()) { // automatic

				// The -1 values are those that getDefaultMarkerFormatRec puts into a new marker
				// for chart type 2 in 2D and for types 5 and 9. The fore color follows the line
				// color when this pass computed it, otherwise the theme color, otherwise the fixed
				// value 0xFF000000 with index 0.
				if (mfr.getForeColor() == -1 && mfr.getForeColorIndex() == -1) {

					if (info != null) {
						mfr.setForeColorIndex(line.getLineColorIndex());					
						mfr.setForeColor(line.getLineColor());
					} else {
						if (theme != null) {
							
							int idx = dfd.getDataFormatRec().getSeriesIndex() + 1; // colors follow the series order
							info = makeColorInfo(idx, highestIdxOfAllSeriesOnAllGraphs + 1);
							
							byte iFore = makeMarkerColorIndex(info);
							mfr.setForeColorIndex((short) iFore);
							mfr.setForeColor(book.getPalette().getRGB(iFore));
						} else {							
							mfr.setForeColor(0xFF000000);
							mfr.setForeColorIndex((short) 0);
						}
					}
				}
				
				if (mfr.getBackColor() == -1 && mfr.getBackColorIndex() == -1) {
					if (theme != null) {
						int idx = dfd.getDataFormatRec().getSeriesIndex() + 1; // colors follow the series order
						info = makeColorInfo(idx, highestIdxOfAllSeriesOnAllGraphs + 1);
						
						byte iBack = makeMarkerColorIndex(info);
						mfr.setBackColorIndex((short) iBack);
						mfr.setBackColor(book.getPalette().getRGB(iBack));
					} else {
						mfr.setBackColor(0xFF000000);
						mfr.setBackColorIndex((short) 0);
					}
				}
				
				// The shape cycles over nine types by series index, so series 10 gives 10 % 9 = 1
				// and marker type 1; types 9, 5 and 4 then hide the back color.
				if (mfr.getMarkerType() == -1) {
					int idxMaker = dfd.getDataFormatRec().getSeriesIndex() % 9;
					
					switch (idxMaker) {
					case 0:
						mfr.setMarkerType((short) 2);
						break;
					case 1:
						mfr.setMarkerType((short) 1);
						break;
					case 2:
						mfr.setMarkerType((short) 3);
						break;
					case 3:
						mfr.setMarkerType((short) 4);
						break;
					case 4:
						mfr.setMarkerType((short) 5);
						break;
					case 5:
						mfr.setMarkerType((short) 8);
						break;
					case 6:
						mfr.setMarkerType((short) 9);
						break;
					case 7:
						mfr.setMarkerType((short) 6);
						break;
					case 8:
						mfr.setMarkerType((short) 7);
						break;
					}

					if (mfr.getMarkerType() == 9
							|| mfr.getMarkerType() == 5 
							|| mfr.getMarkerType() == 4) {
						mfr.setNotShowBackColor(true);
					}
				}
				
				// An unset size becomes 140 for styles up to 8, 260 for 25 to 32 and 180 for all
				// others.
				if (mfr.getMarkerSize() == -1) {
					if (styleValue <= 8) {
						mfr.setMarkerSize(140);
					} else if (25 <= styleValue && styleValue <= 32) {
						mfr.setMarkerSize(260);
					} else {
						mfr.setMarkerSize(180);
					}
				}
			} else {
				// Markers of type 0, or with automatic colors, get fixed colors and size 100; type
				// 0 hides both colors, and an automatic marker is switched to type 0.
				mfr.setForeColor(0xFF000000);
				mfr.setForeColorIndex((short) 0);
				mfr.setBackColor(0xFF000000);
				mfr.setBackColorIndex((short) 0);		
				mfr.setMarkerSize(100); // default size
				if (mfr.getMarkerType() == 0) { // none
					mfr.setNotShowForeColor(true);
					mfr.setNotShowBackColor(true);
				} else if(mfr.isMarkerAutoColor()){ // automatic
					mfr.setMarkerType((short) 0);
				}
			}

			applyDefaultEffectStyle(dfd);
		}

		highestIdxOfAllSeriesOnAllGraphs = 0;
	}

	private byte makeMarkerColorIndex(ColorInfo info) {
		// Theme line style 1 must exist, since its color operations are added to the marker color
		// before the palette index is looked up.
		DrawingMLMSOColor c = makeDrawingMLMSOColor(info.color, info.colorOperation, theme.getLineStyle(1).color);
		Color lineColor = c.toRGBColor(null);
		return book.getPalette().getIndex(lineColor);
	}

	private void applyDefaultEffectStyle(DataFormatDoc dfd) {
		// Styles 9 to 32 and from 41 up turn the shadow on, creating the series option when it is
		// missing; styles 1 to 8 and 33 to 40 leave the format unchanged.
		if( (9 <= styleValue && styleValue <= 32) || 41 <= styleValue) {
			if(dfd.getDataSeriesOption() == null) {
				dfd.setDataSeriesOption(new SerFmtRec());
			}
			dfd.getDataSeriesOption().setShadowExist(true);
		}
	}

	/**
	 * The base color takes the given operation, then the operations of originColor are added. The
	 * result is resolved to RGB and wrapped again, so the returned color carries no pending
	 * operations.
	 */
	private static DrawingMLMSOColor makeDrawingMLMSOColor(Color color, GroupColorOperation gco, DrawingMLMSOColor originColor) {
		DrawingMLMSOColor c = new DrawingMLMSOColor(color);
		if (gco != null) {
			c.setColorOperation(gco);
		}
		if (originColor != null) {
			c.addColorOperation(originColor.getColorOperation());
		}
		return new DrawingMLMSOColor(c.toRGBColor(null));
	}
	
	/**
	 * Styles 1, 9, 17, 25 and 33 use dk1 tints by index; 2, 10, 18, 26, 34 and 42 cycle through
	 * the accents; 41 uses the darker dk1 tints; the remaining blocks use one accent each. Values
	 * outside 1 to 48 give a null color. For the single-accent styles the operation is replaced by
	 * the fade. For example style 5, index 2, limit 4 gives accent3 with delta -70 + 140 × 2 / 5 =
	 * -14, a 0.86 shade.
	 */
	private ColorInfo makeColorInfo(int idx, int idxLimit) {
		
		Color color = null;
		GroupColorOperation gco = new GroupColorOperation();
		
		switch (styleValue) {
		case 1:
		case 9:
		case 17:
		case 25:
		case 33:
			color = makePatternColor(1, gco, idx, idxLimit);
			break;

		case 2:
		case 10:
		case 18:
		case 26:
		case 34:
		case 42:
			color = makePatternColor(2, gco, idx, idxLimit);
			break;

		case 3:
		case 11:
		case 19:
		case 27:
		case 35:
		case 43:
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent1);
			break;

		case 4:
		case 12:
		case 20:
		case 28:
		case 36:
		case 44:
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent2);
			break;

		case 5:
		case 13:
		case 21:
		case 29:
		case 37:
		case 45:
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent3);
			break;

		case 6:
		case 14:
		case 22:
		case 30:
		case 38:
		case 46:
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent4);
			break;

		case 7:
		case 15:
		case 23:
		case 31:
		case 39:
		case 47:
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent5);
			break;

		case 8:
		case 16:
		case 24:
		case 32:
		case 40:
		case 48:
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent6);
			break;

		case 41:
			color = makePatternColor(4, gco, idx, idxLimit);
			break;
		}
		
		if ( (3 <= styleValue && styleValue <= 8) || (11 <= styleValue && styleValue <= 16) 
				|| (19 <= styleValue && styleValue <= 24) || (27 <= styleValue && styleValue <= 32) 
				|| (35 <= styleValue && styleValue <= 40) || (43 <= styleValue && styleValue <= 48) ) {
			gco = makeFadePattern(idx, idxLimit);
		}
		
		return new ColorInfo(color, gco);
	}
	
	private Color makePatternColor(int expectedImageIndex, GroupColorOperation gco, int idx, int idxLimit) {
		
		Color color = null;
		
		// Pattern 1 and pattern 4 use dk1 with a tint chosen by index modulo 6. Patterns 2 and 3
		// pick an accent instead: remainder 0 gives accent6, 1 gives accent1 and so on up to
		// accent5, and pattern 3 adds a 0.5 shade first.
		if ( (expectedImageIndex == 1) || (expectedImageIndex == 4)	) {
			color = theme.getColorScheme().getRGBColor(ColorSchemeKey.dk1);
			
		} else if (expectedImageIndex == 3) {
			gco.add(ColorOperationGenerator.createShade(0.5f));
		}
		
		switch (idx % 6) {
		case 0:
			if ( (expectedImageIndex == 1) || (expectedImageIndex == 4)	) {
				gco.add(ColorOperationGenerator.createTint(0.3f));
				
			} else {
				color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent6);
			}
			break;

		case 1:
			if (expectedImageIndex == 1) {
				gco.add(ColorOperationGenerator.createTint(0.885f));
				
			} else if (expectedImageIndex == 4) {
				gco.add(ColorOperationGenerator.createTint(0.05f));
				
			} else {
				color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent1);
			}
			break;

		case 2:
			if ( (expectedImageIndex == 1) || (expectedImageIndex == 4)	) {
				gco.add(ColorOperationGenerator.createTint(0.55f));
				
			} else {
				color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent2);
			}
			break;

		case 3:
			if ( (expectedImageIndex == 1) || (expectedImageIndex == 4)	) {
				gco.add(ColorOperationGenerator.createTint(0.78f));
				
			} else {
				color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent3);
			}
			break;

		case 4:
			if (expectedImageIndex == 1) {
				gco.add(ColorOperationGenerator.createTint(0.925f));
			} else if (expectedImageIndex == 4) {
				gco.add(ColorOperationGenerator.createTint(0.15f));
			} else {
				color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent4);
			}
			break;

		case 5:
			if ( (expectedImageIndex == 1) || (expectedImageIndex == 4)	) {
				gco.add(ColorOperationGenerator.createTint(0.7f));
				
			} else {
				color = theme.getColorScheme().getRGBColor(ColorSchemeKey.accent5);
			}
			break;
		}
		
		// ptIdx is the block of six holding idx, counted from 1, so 1 to 6 give 1 and 7 to 12 give
		// 2, with 0 also giving 1. ptIdxLimit is idxLimit divided by 6, rounded down, plus 1.
		// Index 8 with limit 10 gives blocks 2 and 2, a delta of about 23.3 and a tint of about
		// 0.77.
		int ptIdx = 1, ptIdxLimit = 1;
		do {
			if (idx <= (ptIdx * 6)) break;
			ptIdx = ptIdx + 1;
		} while (true);
			
		do {
			if (idxLimit < (ptIdxLimit * 6)) break;
			ptIdxLimit = ptIdxLimit + 1;
		} while (true);

		GroupColorOperation fadePattern = makeFadePattern(ptIdx, ptIdxLimit);
		if (fadePattern != null) {
			gco.add(fadePattern);
		}
		
		return color;
	}
	
	private static GroupColorOperation makeFadePattern(int idx, int idxLimit) {	
		
		GroupColorOperation gco = null;
		
		// Spreads indexes from dark to light: delta = -70 + 140 × idx / (idxLimit + 1). A negative
		// delta gives a shade of (100 - |delta|) / 100, a positive one a tint of (100 - delta) /
		// 100, and exactly 0 gives null. Index 1 of limit 1 is 0, so a single series is not faded,
		// while index 1 of limit 3 gives -35, a 0.65 shade.
		float delta = -70f + 140f * (idx / ((float) idxLimit + 1f));
		if (delta < 0) {
			gco = ColorOperationGenerator.createShade((100f - Math.abs(delta)) / 100f);
		} else if (delta > 0) {
			gco = ColorOperationGenerator.createTint((100f - delta) / 100f);	
		}
		
		return gco;
	}
	
	final void applyDefaultStyleFontColorToChartFormatDoc(ChartFormatDoc cfd) {
		// Only styles 41 to 48 change label and value default texts, and only those that already
		// exist.
		if (41 <= styleValue && styleValue <= 48) {
			if (cfd.getLabelDefaultText() != null && cfd.getLabelDefaultText().getTextDoc() != null) {
				applyDefaultStyleFontColorToTextDoc(cfd.getLabelDefaultText().getTextDoc());
			}
			
			if (cfd.getValueDefaultText() != null && cfd.getValueDefaultText().getTextDoc() != null) {
				applyDefaultStyleFontColorToTextDoc(cfd.getValueDefaultText().getTextDoc());
			}
		}
	}
	
	final void applyDefaultStyleFontColorToTextDoc(TextDoc t) {
		// Styles 41 to 48 give the text fixed color index 39 with automatic color off; all other
		// styles leave it unchanged.
		if (41 <= styleValue && styleValue <= 48) {
			t.getTextOption().setTextAutoColor(false);
			t.getTextOption().setTextColorIndex((short) 39);
		}
	}
	
	final MarkerFormatRec getDefaultMarkerFormatRec() {
		// For chart type 2 in 2D and for types 5 and 9, the marker starts with -1 in every field,
		// which applyDefaultStyleToDataPoints_Lines_Markers later fills in from the style; every
		// other type gets the default marker.
		if ((axisInformation.currentChartType == 2 && !axisInformation.is3d) ||
				axisInformation.currentChartType == 5 ||
				axisInformation.currentChartType == 9) {
			return new MarkerFormatRec(-1, -1, (short)-1, (short)-1, (short)-1, -1, false, false, false);
		}
		return new MarkerFormatRec();
	}

	final boolean isAnotherModuleSupported() {
		// True for a DrawingMLChartImporter2 or any subclass of it; initPlotAreaFrame reads this
		// to skip the plot area fill for styles up to 32.
		return (this instanceof DrawingMLChartImporter2);
	}
	
	final boolean haveNoXLSX() {
		return !book.isXlsx;
	}
	
	@Override
	public final boolean doImport() {
		// The chart is added to the sheet's chart formulas only when this part parsed
		// successfully. Every child importer still runs afterwards, because &= does not stop at
		// the first false, and the result is false if any step failed.
		boolean result = super.doImport();
		
		if (result == true) {
			sheet.addChartFormula(chartDoc);
		}
		
		for (int i = 0; i < childImporters.size(); i++) {
			result &= childImporters.get(i).doImport();
			
			// Shapes from a chart drawing child have their scheme colors converted to RGB right
			// after that child imports.
			if (childImporters.get(i) instanceof DrawingMLChartDrawingImporter) {
				DrawingMLChartDrawingImporter im = (DrawingMLChartDrawingImporter)childImporters.get(i);
				XlsxReadUtil.convertShapesSchemeColorToRGB(im.getDrawingContainer().getShapeList());
			}
		}
		
		return result;
	}
	
	public final void setChartWidth(int chartWidth) {
		this.chartWidth = chartWidth;
	}
	
	public final void setChartHeight(int chartHeight) {
		this.chartHeight = chartHeight;
	}

}
