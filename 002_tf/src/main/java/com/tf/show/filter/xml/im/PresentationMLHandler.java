/*
 * Builds the presentation document model from the SAX events of PresentationML parts: slides,
 * layouts, masters, their shapes, text, tables, connectors and text styles. Each element's local
 * name picks an action from a table filled in the constructor. Those actions call back into the
 * public methods here, which keep the parse state in shared fields such as currentSlide,
 * currentShapeData, currentText and a stack of open group shapes. The presentation part first
 * registers master, layout and slide ids, which pre-creates empty masters and layouts in list
 * order. Later parsePart calls read each slide, layout or master part, and the style methods then
 * point every text document at layout, master or document styles.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.i18n.LanguageCode;
import com.tf.common.i18n.TFLocale;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.RuleChangeListener;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.StyleType;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextShapeAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.chart.IChartShapeInfoLinker;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGroupTransform2DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTShapePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndentLevelType;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.drawing.openxml.vml.im.VMLHandler;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.ShowSystemProperties;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.table.context.TableBorder;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STPresetLineDashVal;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.ShowFontUtilities;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.xml.type.TextFieldType;
import com.tf.show.util.MemoryController;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.ShowMemoryManager;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.UnitConverter;
import com.tf.xcom.filleffect.PatternFillEffect;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The content handler for PresentationML.
 * 
 */
public final class PresentationMLHandler implements NSHandler, IDrawingMLBlipManager, IChartShapeInfoLinker, VMLCallback {

    /**
     * Public static value starting at 10000; getGraphicFrameDrawingId counts with the separate
     * instance field GRAPHICFRAME_DRAWING_MAGIC_NUM, not with this one.
     */
    public static int GRAPHICFRAME_DRAWING_MAGIC_ID = 10000;
    
	/**
	 * VML shapes reported through endShape, created on the first report and kept until
	 * applyVmlShapeToCurrentShape matches one by its id and removes it.
	 */
	private ArrayList<IShape> vmlShapeList;
    
	/**
	 * Text document being filled for the current shape or table cell; non-null means text is being
	 * built (isInMakeText), and clearCurrentText or clearCurrentShapeData end that phase.
	 */
	private DefaultStyledDocument currentText;
	/**
	 * Parse state of the shape created last, replaced by each setCurrentShape call; data of open
	 * groups also stays on groupShapeStack.
	 */
	private ShapeData currentShapeData;
	/**
	 * Shape-properties context stored by setSpprContext, then applied and cleared by
	 * makeShapeProperty.
	 */
	private ShapeContext currentSpprContext;

    private DrawingMLTagHandler<?> lastDrawingHandler;
    private SlideShowSettings slideShowSettings;
    
	/**
	 * Maps an element's local name to the action that handles it; many table and timing names
	 * share one reader instance, so each of those readers sees every element of its group.
	 */
	private HashMap<String, PptxTagAction> tagActionList = new HashMap<String, PptxTagAction>();

	private Slide currentSlide = null;
	/**
	 * Count of slides started so far; startMakeSlideList increments it only for state 0.
	 */
	private int makedSlideIndex = 0;
	/**
	 * Id for the next slide, set by makeSlideList from the numeric slide id string before each
	 * slide part is parsed.
	 */
	private int currentSlideId = -1;
	/**
	 * Last layout id handed out; startMakeSlideList and addLayoutIdList both pre-increment it, so
	 * the first id given is 1.
	 */
	private int layoutIndex = 0;
	/**
	 * Master ids start one above Integer.MIN_VALUE; addSlideMasterIdList pre-increments and
	 * startMakeSlideList post-increments this same counter.
	 */
	private int masterIndex = -2147483647;

    /**
     * Open group shapes, innermost on top; setCurrentShape pushes each new group and endGroupShape
     * pops it, and the top decides where newly created shapes are attached.
     */
    private Stack<ShapeData> groupShapeStack = new Stack<ShapeData>();
	/**
	 * Local name of the element last started; end clears it, so characters reach an action only
	 * between a start tag and the next end tag.
	 */
	private String lastLocalName = null;
	private DocElementReader elementReader = new DocElementReader(this);
	private TableElementReader tableElementReader = new TableElementReader(this);

	/**
	 * Character attributes for the paragraph break before the next paragraph, set at the end of
	 * convertParagraphText and used by the next paragraph's line feed or by clearCurrentAttribue.
	 */
	private SimpleAttributeSet newLineCharAttribute = null;

	/**
	 * Slide id string to its relationship id, filled by addSlideIdList; slideIdList holds the same
	 * ids in document order for makeSlideList.
	 */
	private HashMap<String, String> slideRidList = new HashMap<String, String>();
	private ArrayList<String> slideIdList = new ArrayList<String>();
	/**
	 * Slide part name back to slide id string, used by getCurrentRelationSlideId.
	 */
	private HashMap<URI, String> slideTargetIdList = new HashMap<URI, String>();

	/**
	 * Layout part name to its relationship id and the part name of the master that listed it;
	 * insertion order matches the order layouts were added to the document, which
	 * getLayoutFromRIdList relies on.
	 */
	private LinkedHashMap<URI, PartData> layoutRidList = new LinkedHashMap<URI, PartData>();
	/**
	 * Master part name to relationship id in listing order; positions in this map are used as
	 * indexes into the document's master list.
	 */
	private LinkedHashMap<URI, String> masterRidList = new LinkedHashMap<URI, String>();
	/**
	 * Part names of layouts and masters already parsed, with their target ids;
	 * makeExtraLayoutList, makeExtraMasterList and parseFrontMasters skip any part found here.
	 */
	private HashMap<URI, Integer> loadedLayoutList = new HashMap<URI, Integer>();
	private HashMap<URI, Integer> loadedMasterList = new HashMap<URI, Integer>();
	
	/**
	 * Slide relationship ids of custom shows; the getter hands out this list itself so actions can
	 * fill it.
	 */
	private List<String> customShowSlideRIDs = new ArrayList<String>();

	private PptxHandler pptxHandler;
	
	/**
	 * Registers the action for every handled local name. Names not put here are only logged by
	 * start, and their character data gets a warning and is dropped.
	 */
	public PresentationMLHandler(PptxHandler pptxHandler) {
		this.pptxHandler = pptxHandler;

		tagActionList.put("id", new IdAction(this));
		tagActionList.put("r:id", new RIdAction(this));
		tagActionList.put("bold", new BoldAction(this));
		tagActionList.put("boldItalic", new BoldItalicAction(this));
		tagActionList.put("browse", new BrowseAction(this));
		tagActionList.put("clrMru", new ClrMruAction(this));
		tagActionList.put("defaultTextStyle", new DefaultTextStyleAction(this));
		tagActionList.put("embeddedFont", new EmbeddedFontAction(this));
		tagActionList.put("embeddedFontLst", new EmbeddedFontLstAction(this));
		tagActionList.put("font", new FontAction(this));
		tagActionList.put("handoutMasterId", new HandoutMasterIdAction(this));
		tagActionList.put("handoutMasterIdLst", new HandoutMasterIdLstAction(this));
		tagActionList.put("htmlPubPr", new HtmlPubPrAction(this));
		tagActionList.put("italic", new ItalicAction(this));
		tagActionList.put("kinsoku", new KinsokuAction(this));
		tagActionList.put("kiosk", new KioskAction(this));
		tagActionList.put("modifyVerifier", new ModifyVerifierAction(this));
		tagActionList.put("notesMasterId", new NotesMasterIdAction(this));
		tagActionList.put("notesMasterIdLst", new NotesMasterIdLstAction(this));
		tagActionList.put("notesSz", new NotesSzAction(this));
		tagActionList.put("penClr", new PenClrAction(this));
		tagActionList.put("photoAlbum", new PhotoAlbumAction(this));
		tagActionList.put("present", new PresentAction(this));
		tagActionList.put("presentation", new PresentationAction(this));
		tagActionList.put("presentationPr", new PresentationPrAction(this));
		tagActionList.put("prnPr", new PrnPrAction(this));
		tagActionList.put("regular", new RegularAction(this));
		tagActionList.put("showPr", new ShowPrAction(this));
		tagActionList.put("sldId", new SldIdAction(this));
		tagActionList.put("sldIdLst", new SldIdLstAction(this));
		tagActionList.put("sldLst", new SldLstAction(this));
		tagActionList.put("sldMasterId", new SldMasterIdAction(this));
		tagActionList.put("sldMasterIdLst", new SldMasterIdLstAction(this));
		tagActionList.put("sldSz", new SldSzAction(this));
		tagActionList.put("smartTags", new SmartTagAction(this));
		tagActionList.put("webPr", new WebPrAction(this));
		tagActionList.put("bg", new BgAction(this));
		tagActionList.put("clrMap", new ClrMapAction(this));
		tagActionList.put("cNvPr", new CNvPrAction(this));
		tagActionList.put("cSld", new CSldAction(this));
		tagActionList.put("cxnSp", new CxnSpAction(this));
		tagActionList.put("graphicFrame", new GraphicFrameAction(this));
		tagActionList.put("grpSp", new GrpSpAction(this));
		tagActionList.put("grpSpPr", new GrpSpPrAction(this));
		tagActionList.put("hf", new HfAction(this));
		tagActionList.put("nvPr", new NvPrAction(this));
		tagActionList.put("oleObj", new OleObjAction(this));
		tagActionList.put("ph", new PhAction(this));
		tagActionList.put("pic", new PicAction(this));
		tagActionList.put("sld", new SldAction(this));
		tagActionList.put("sldLayout", new SldLayoutAction(this));
		tagActionList.put("sldLayoutId", new SldLayoutIdAction(this));
		tagActionList.put("sldMaster", new SldMasterAction(this));
		tagActionList.put("sp", new SpAction(this));
		tagActionList.put("timing", new TimingAction(this));
		tagActionList.put("transition", new TransitionAction(this));
		tagActionList.put("txBody", new TxBodyAction(this));
		tagActionList.put("txStyles", new TxStylesAction(this));
		tagActionList.put("overrideClrMapping", new OverrideClrMappingAction(this));
		tagActionList.put("grpFill", new GrpFillAction(this));
		tagActionList.put("tbl", new TblAction(this));
		// Table structure elements all go to the single table reader, whose busy state and element
		// stack later let setLineContext, setBlipFormat, setFillFormat and createShowText route
		// data into table parts.
		tagActionList.put("tblPr", tableElementReader);
		tagActionList.put("tableStyleId", tableElementReader);
		tagActionList.put("tblGrid", tableElementReader);
		tagActionList.put("gridCol", tableElementReader);
		tagActionList.put("tr", tableElementReader);
		tagActionList.put("tc", tableElementReader);
		tagActionList.put("tcPr", tableElementReader);
		tagActionList.put("relIds", new RelIdsAction(this));
		tagActionList.put("sldAll", new SldAllAction(this));
		tagActionList.put("sldRg", new SldRgAction(this));
		tagActionList.put("custShow", new CustShowAction(this));
		tagActionList.put("custShowLst", new CustShowLstAction(this));
		// Animation, timing and build elements all share the one element reader.
		tagActionList.put("anim", elementReader);
		tagActionList.put("animClr", elementReader);
		tagActionList.put("animEffect", elementReader);
		tagActionList.put("animMotion", elementReader);
		tagActionList.put("animRot", elementReader);
		tagActionList.put("animScale", elementReader);
		tagActionList.put("attrName", elementReader);
		tagActionList.put("attrNameLst", elementReader);
		tagActionList.put("audio", elementReader);
		tagActionList.put("bldAsOne", elementReader);
		tagActionList.put("bldDgm", elementReader);
		tagActionList.put("bldGraphic", elementReader);
		tagActionList.put("bldLst", elementReader);
		tagActionList.put("bldOleChart", elementReader);
		tagActionList.put("bldP", elementReader);
		tagActionList.put("bldSub", elementReader);
		tagActionList.put("blinds", elementReader);
		tagActionList.put("boolVal", elementReader);
		tagActionList.put("by", elementReader);
		tagActionList.put("cBhvr", elementReader);
		tagActionList.put("charRg", elementReader);
		tagActionList.put("checker", elementReader);
		tagActionList.put("childTnLst", elementReader);
		tagActionList.put("circle", elementReader);
		tagActionList.put("clrVal", elementReader);
		tagActionList.put("cmd", elementReader);
		tagActionList.put("cMediaNode", elementReader);
		tagActionList.put("comb", elementReader);
		tagActionList.put("cond", elementReader);
		tagActionList.put("cover", elementReader);
		tagActionList.put("cTn", elementReader);
		tagActionList.put("cut", elementReader);
		tagActionList.put("diamond", elementReader);
		tagActionList.put("dissolve", elementReader);
		tagActionList.put("endCondLst", elementReader);
		tagActionList.put("endSnd", elementReader);
		tagActionList.put("endSync", elementReader);
		tagActionList.put("excl", elementReader);
		tagActionList.put("fade", elementReader);
		tagActionList.put("fltVal", elementReader);
		tagActionList.put("from", elementReader);
		tagActionList.put("graphicEl", elementReader);
		tagActionList.put("hsl", elementReader);
		tagActionList.put("inkTgt", elementReader);
		tagActionList.put("intVal", elementReader);
		tagActionList.put("iterate", elementReader);
		tagActionList.put("newsflash", elementReader);
		tagActionList.put("nextCondLst", elementReader);
		tagActionList.put("oleChartEl", elementReader);
		tagActionList.put("par", elementReader);
		tagActionList.put("plus", elementReader);
		tagActionList.put("prevCondLst", elementReader);
		tagActionList.put("pRg", elementReader);
		tagActionList.put("progress", elementReader);
		tagActionList.put("pull", elementReader);
		tagActionList.put("push", elementReader);
		tagActionList.put("random", elementReader);
		tagActionList.put("randomBar", elementReader);
		tagActionList.put("rCtr", elementReader);
		tagActionList.put("rgb", elementReader);
		tagActionList.put("rtn", elementReader);
		tagActionList.put("seq", elementReader);
		tagActionList.put("set", elementReader);
		tagActionList.put("sldTgt", elementReader);
		tagActionList.put("snd", elementReader);
		tagActionList.put("sndAc", elementReader);
		tagActionList.put("sndTgt", elementReader);
		tagActionList.put("split", elementReader);
		tagActionList.put("spTgt", elementReader);
		tagActionList.put("stCondLst", elementReader);
		tagActionList.put("strips", elementReader);
		tagActionList.put("strVal", elementReader);
		tagActionList.put("stSnd", elementReader);
		tagActionList.put("subSp", elementReader);
		tagActionList.put("subTnLst", elementReader);
		tagActionList.put("tav", elementReader);
		tagActionList.put("tavLst", elementReader);
		tagActionList.put("tgtEl", elementReader);
		tagActionList.put("tmAbs", elementReader);
		tagActionList.put("tmPct", elementReader);
		tagActionList.put("tmpl", elementReader);
		tagActionList.put("tmplLst", elementReader);
		tagActionList.put("tn", elementReader);
		tagActionList.put("tnLst", elementReader);
		tagActionList.put("to", elementReader);
		tagActionList.put("txEl", elementReader);
		tagActionList.put("val", elementReader);
		tagActionList.put("video", elementReader);
		tagActionList.put("wedge", elementReader);
		tagActionList.put("wheel", elementReader);
		tagActionList.put("wipe", elementReader);
		tagActionList.put("zoom", elementReader);

		// Media file references each get their own action.
		tagActionList.put("videoFile", new VideoFileAction(this));
		tagActionList.put("audioFile", new AudioFileAction(this));
		tagActionList.put("wavAudioFile", new WavAudioFileAction(this));
	}

	public final PptxHandler getPptxHandler() {
		return pptxHandler;
	}

	public final DocElementReader getElementReader() {
		return elementReader;
	}

	public final TableElementReader getTableElementReader() {
		return tableElementReader;
	}

	final ShowDoc getShowDocument() {
		return pptxHandler.getShowDoc();
	}
	
	// ////////////////////////////////////////////////////////////////////////
	//
	// implements methods of NSHandler
	//
	// ////////////////////////////////////////////////////////////////////////
	
	public final void start(String uri, String localName, Attributes attr)
			throws SAXException {
		// Remembered before dispatch so characters can route text to this element's action.
		lastLocalName = localName;
		PptxTagAction action = tagActionList.get(localName);
		if (action != null) {
			action.start(localName, attr);
		} else {
			TFLog.info(TFLog.Category.SHOW, " tag [" + localName + "] is not exist mapped action !!! ");
		}
	}

	public final void end(String uri, String localName) throws SAXException {
		TagAction action = tagActionList.get(localName);
		if (action != null) {
			action.end(localName);
		}
		// Clearing here means text after a closing child tag, still inside its parent, reaches no
		// action until the next start tag.
		lastLocalName = null;
	}

	public final void characters(String string) throws SAXException {
		if (lastLocalName != null) {
			PptxTagAction action = tagActionList.get(lastLocalName);
			if (action != null) {
				action.characters(string);
			} else {
				TFLog.warn(TFLog.Category.SHOW, " no mapped action !!! " + lastLocalName);
			}
		}
	}

	/**
	 * Drops the owner, the actions and the readers; afterwards start only logs every tag and the
	 * reader getters return null.
	 */
	public final void close() {
		pptxHandler = null;
		tagActionList.clear();
		elementReader = null;
		tableElementReader = null;
	}

	// ////////////////////////////////////////////////////////////////////////
	//
	// Doc parser
	//
	// ////////////////////////////////////////////////////////////////////////

	public final void startMakeSlideList(int state) {
	    // Creates the model object for the part about to be parsed: state 0 a slide with the id
	    // set by makeSlideList, 1 a layout with the next layout id, 2 a master with masterIndex
	    // before its increment. Any other state leaves currentSlide unchanged.
	    if(ShowSystemProperties.DEBUG_XML)
		   TFLog.info(TFLog.Category.SHOW, " startMakeSlideList state is ( 0:slide 1:layout 2:master ) "+state);
		switch (state) {
		case 0:
			currentSlide = new Slide(pptxHandler.getShowDoc());
			currentSlide.setSlideId(currentSlideId);
			++makedSlideIndex;
			break;
		case 1:
			currentSlide = new Layout(pptxHandler.getShowDoc());
			// Pre-increment: the first layout made this way gets 1 unless addLayoutIdList has
			// already advanced the counter.
			currentSlide.setSlideId(++layoutIndex); // id is start frame 1.
			break;
		case 2:
			currentSlide = new Master(pptxHandler.getShowDoc());
			// Post-increment, unlike addSlideMasterIdList, so the id is the counter's value before
			// the step.
			currentSlide.setSlideId(masterIndex++);
			break;
		}
	}

	/**
	 * Ends the current part; methods that read currentSlide need a new startMakeSlideList before
	 * they run again.
	 */
	public final void endMakeSlideList() {
		currentSlide = null;
	}

	public final Slide getCurrentSlide() {
		return currentSlide;
	}
	
	public final void setCurrentSlide(Slide currentSlide) {
		this.currentSlide = currentSlide;
	}

	/**
	 * Returns how many slides were started, not a zero-based index.
	 */
	public final int getSlideIndex() {
		return makedSlideIndex;
	}

	/**
	 * @param which   (top, left, bottom, right, inIV, insideH)
	 * @param lineProperties
	 */
	public final void setLineContext(String which,
			DrawingMLCTLineProperties lineProperties) {
		// check status
		if (tableElementReader.areYouBusy()) {
			// Only table cell properties take borders; outside a table, or with another element on
			// top of the table stack, the call does nothing. A solid fill gives the border width,
			// dash, a single compound line and colour, black when no colour choice exists; any
			// other or missing fill creates the border of that side with a null line context.
			TableElement element = tableElementReader.peekElement();
			if (element instanceof TableCellProperties) {
				// fill type check..
				DrawingMLEGLineFillProperties lineFillProperties = lineProperties
						.getEGLineFillProperties();
				if (lineFillProperties != null
						&& (lineFillProperties.getObject() instanceof DrawingMLCTSolidColorFillProperties)) {

					// table border context.
					TableLineContext tableLineContext = new TableLineContext();

					// width
					DrawingMLSTLineWidth w = lineProperties.getW();
					// Width goes through UnitConverter.convert(value, 3, 4); without w the context
					// keeps its own default width.
					if (w != null) {
						tableLineContext.setLineWidth(UnitConverter.convert(w
								.value.value.intValue(), 3, 4));
					}

					// dash
					DrawingMLEGLineDashProperties cd = lineProperties
							.getEGLineDashProperties();
					// The dash choice is cast to the preset form, so a custom dash element here
					// ends in ClassCastException.
					if (cd != null) {
						tableLineContext
								.setLineDashVal(STPresetLineDashVal
										.getValue(((DrawingMLCTPresetLineDashProperties) cd
												.getObject()).getVal()));
					}

					// cap | congpound
					tableLineContext.compoundLine = STCompoundLine.SingleLine;

					// TODO: join , end , start

					// color
					DrawingMLEGColorChoice colorChoice = ((DrawingMLCTSolidColorFillProperties) lineFillProperties
							.getObject()).getEGColorChoice();
					// Theme and scheme colours are resolved through DrawingMLThemeUtil to a
					// concrete MSOColor.
					if (colorChoice != null) {
						MSOColor msoColor = DrawingMLThemeUtil
								.convertEGColorChoice(colorChoice).getResultMSOColor();
						tableLineContext.lineColor = msoColor;
					} else {
						tableLineContext.lineColor = com.tf.drawing.MSOColor.BLACK;
					}

					// border setting.
					TableBorder.TableBorderType whichTableBorderType = TableBorder.TableBorderType
							.getBorderType(which);
					// Only the one side named by which is set, e.g. "top" goes through
					// getBorderType to that single border type.
					TableBorder.createCellBorder((TableCellProperties) element,
							tableLineContext,
							new TableBorder.TableBorderType[] { whichTableBorderType });
				}
				// default : simple line.
				else {

					// Non-solid or missing fill: the named side still gets a border, with no line
					// context.
					TableBorder.TableBorderType whichTableBorderType = TableBorder.TableBorderType
							.getBorderType(which);
					TableBorder.createCellBorder(
							(TableCellProperties) element, null,
							new TableBorder.TableBorderType[] { whichTableBorderType });
				}
			}
		}
	}

    /**
     * set the blip to table cell or background.
     * 
     * @param blipFormat
     */
    public final void setBlipFormat(BlipFormat blipFormat) {
        // While a table is read, the blip becomes the fill of the cell properties or table
        // properties on top of the reader's stack, and any other table element ignores it. Outside
        // a table it sets the background of the current slide, layout or master, so currentSlide
        // must be set.
        if (tableElementReader.areYouBusy()) {
            TableElement element = tableElementReader.peekElement();
            if (element instanceof TableCellProperties) {
                TableFillContext tableFillContext = TableFillContext.blipFormatToFillContext(blipFormat);
                ((TableCellProperties) element).setFillContext(tableFillContext);
            } else if (element instanceof TableProperties) {
                TableFillContext tableFillContext = TableFillContext
                        .blipFormatToFillContext(blipFormat);
                ((TableProperties) element).setFillContext(tableFillContext);
            }
        }
        // in slide, layout , master
        else {
        	currentSlide.getBackground().setBlipFormat(blipFormat);
        }
    }

	/**
	 * set the group fill to table cell or background.
	 * 
	 * @param groupFill
	 */
	public final void setFillFormat(FillFormat groupFill) {
		// Same routing as setBlipFormat for a fill format inside tables.
		if (tableElementReader.areYouBusy()) {
			TableElement element = tableElementReader.peekElement();
			if (element instanceof TableCellProperties) {
				TableFillContext tableFillContext = TableFillContext
						.fillFormatToFillContext(groupFill);
				((TableCellProperties) element).setFillContext(tableFillContext);
			} else if (element instanceof TableProperties) {
				TableFillContext tableFillContext = TableFillContext
						.fillFormatToFillContext(groupFill);
				((TableProperties) element).setFillContext(tableFillContext);
			}
		}
		// in slide, layout , master
		else {
			// Outside tables a fill whose parent tag is grpSpPr is the group's own fill: it is
			// kept on the innermost open group's ShapeData for children that inherit it, and
			// dropped when no group is open. Any other fill becomes the background fill.
			if (pptxHandler.getParentTag().equals("grpSpPr")) {
				if (getCurrentGroupShapeData() != null) {
					getCurrentGroupShapeData().groupFill = groupFill;
				}
			} else {
	        	currentSlide.getBackground().setFillFormat(groupFill);
			}

		}
	}

	/**
	 * Looks the id up in the relationships of the part being parsed and, only for image
	 * relationships, loads the binary, detects its format and adds it to the blip store, returning
	 * the store's index. Unknown ids, other relationship types, missing binaries, format type -1
	 * and any thrown error all give 0.
	 */
	public final int getImageIndexFromRelationId(String relationId) {
		CT_Relationships ctRelationships = pptxHandler.getCurrentStreamRelationships();
		CT_Relationship ctRel = ctRelationships.getByID(relationId);
		
		if(ctRel != null) {
			try  {
				if(ctRel.getType().equals(PptxConstants.TYPE_IMAGE)) {
					DocumentSession session = DocumentContext.getDocumentSessionFrom(pptxHandler.getShowDoc());
					RoBinary roBinary = pptxHandler.getPackageReader().getCache().getRoBinary(ctRelationships, relationId, session);
					if(roBinary != null) {
						int imageFormatType = TFImageFormatManager.getImageFormatType(roBinary);
						if(imageFormatType == -1) {
							return 0;
						}
						TFPicture image = new TFPicture(roBinary, imageFormatType);
						return pptxHandler.getShowDoc().getBlipStore().addImage(image);
					}
				}
			} catch (Throwable e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
		}
		
        return 0;
	}

	/**
	 * Returns null for every index.
	 */
	public final String getRelationIdFromImageIndex(int imageIndex) {
		return null;
	}

	/**
	 * Renders the pattern type through PatternFillEffect, with null for both colour arguments, and
	 * returns the index the blip store gives the resulting picture.
	 */
	public final int getImageIndexFromPatternIndex(int filledShapePatternType) {
		PatternFillEffect patternEffect = new PatternFillEffect(filledShapePatternType, null, null);
		TFPicture patternShape = patternEffect.getPicture();		

        return pptxHandler.getShowDoc().getBlipStore().addImage(patternShape);
	}

	/**
	 * Returns 0 for every image index.
	 */
	public final int getPatternIndexFromImageIndex(int imageIndex) {
		return 0;
	}

	/**
	 * The current slide, cast to IDrawingContainer, creates the shape; setCurrentShape then makes
	 * it current and attaches it to the open group or the slide.
	 */
	public final DefaultShape createShape(int shapeType) {
		IDrawingContainer container = (IDrawingContainer) currentSlide;
		DefaultShape shape = (DefaultShape) container.create(shapeType, false, false);
		setCurrentShape(shape);
		return shape;
	}
	
	
    /**
     * Media shapes are built directly with the given id and then attached like any other shape.
     */
    public final DefaultShape createMediaShape(long shapeID) {
        ShowMediaShape shape = new ShowMediaShape();
        shape.setShapeID(shapeID);
        setCurrentShape(shape);
        return shape;
    }
    
    /**
     * The new group becomes the current shape and the top of groupShapeStack, so shapes created
     * until endGroupShape go into it.
     */
    public final DefaultShape createGroupShape() {
        GroupShape shape = new GroupShape();
        setCurrentShape(shape);
        return shape;
    }
    
    /**
     * Replaces currentShapeData, attaches the shape to the innermost open group or else to
     * currentSlide, and only then pushes a group, so a nested group is added to its parent and not
     * to itself.
     */
    private void setCurrentShape(IShape shape) {
        currentShapeData = new ShapeData(shape);
        IDrawingContainer container = getCurrentContainer();
        shape.setContainer(container);
        if (container instanceof GroupShape) {
            ((GroupShape) container).addChild(shape);
        } else if (container instanceof Slide) {
            ((Slide) container).addObject(shape);
        }
        if (shape instanceof GroupShape) {
            groupShapeStack.push(currentShapeData);
        }
    }
    
    /**
     * Innermost open group, or the current slide when no group is open.
     */
    public final IDrawingContainer getCurrentContainer() {
        IDrawingContainer container = (GroupShape) getCurrentGroupShape();
        if (container == null) {
            container = currentSlide;
        }
        return container;
    }
	
    /**
     * Inside an open group the transform sets the group's bounds, rotation and flips, and its
     * child offset and extent become groupChildBounds for endGroupShape. With no group open, and
     * only while a graphicFrame is being handled, the transform goes to the current shape;
     * otherwise it is ignored. Rotation and flips are set only when present.
     */
    public final void setGroupBounds(DrawingMLCTGroupTransform2DTagHandler handler) {
        IShape currentGroupShape = getCurrentGroupShape();
        ShapeContext shapeContext = handler.getResultShapeContext();
        if (currentGroupShape != null) {
            IClientBounds bounds = shapeContext.bounds;
            double x = shapeContext.coordSpace.getLeft();
            double y = shapeContext.coordSpace.getTop();
            double width = shapeContext.coordSpace.getWidth();
            double height = shapeContext.coordSpace.getHeight();
            // Child coordinate space, e.g. offset (0,0) with extent (1000,500); children's bounds
            // are later turned into ratios of this rectangle.
            Rectangle2D.Double childBounds = new Rectangle2D.Double(x, y, width, height);
            getCurrentGroupShapeData().groupChildBounds = childBounds;
            currentGroupShape.setBounds(bounds);
            Double rot = shapeContext.drawingMLRotation;
            if (rot != null) {
                currentGroupShape.setRotation(rot);
            }
            if (shapeContext.flipH != null) {
                currentGroupShape.setFlipH(shapeContext.flipH);
            }
            if (shapeContext.flipV != null) {
                currentGroupShape.setFlipV(shapeContext.flipV);
            }
        } else {
            if (pptxHandler.getDefaultPptxHandler().isGraphicFrameTagHanding()) {
                IShape currentShape = getCurrentShape();
                if (currentShape != null) {
                    currentShape.setBounds(shapeContext.bounds);
                    Double rot = shapeContext.drawingMLRotation;
                    if (rot != null) {
                        currentShape.setRotation(rot);
                    }
                    if (shapeContext.flipH != null) {
                        currentShape.setFlipH(shapeContext.flipH);
                    }
                    if (shapeContext.flipV != null) {
                        currentShape.setFlipV(shapeContext.flipV);
                    }
                }
            }
        }
    }
    
    /**
     * Converts each child's bounds into ratio bounds against the group's child coordinate space
     * through DrawingUtil.createRatioBounds, then pops the group. Needs a group on the stack and
     * groupChildBounds already set by setGroupBounds.
     */
    public final void endGroupShape() {
        GroupShape currentGroupShape = (GroupShape) getCurrentGroupShape();
        Rectangle2D.Double groupChildBounds = getCurrentGroupShapeData().groupChildBounds;
        for (int i = 0; i < currentGroupShape.getChildren().size(); i++) {
            IShape shape = currentGroupShape.getChild(i);
            Rectangle2D bounds2D = null;
            // Only FloatRectangularBounds supply a rectangle; any other bounds type passes null to
            // createRatioBounds.
            if (shape.getBounds() instanceof FloatRectangularBounds) {
                bounds2D = ((FloatRectangularBounds) shape.getBounds()).getBounds2D();
            }
            ChildBounds createRatioBounds = new ChildBounds(DrawingUtil.createRatioBounds(
                    groupChildBounds, bounds2D));
            shape.setBounds(createRatioBounds);
        }
        // Popping last makes the enclosing group, if any, the container again for later siblings.
        groupShapeStack.pop();
    }
    
    /**
     * Null when no group is open.
     */
    public final ShapeData getCurrentGroupShapeData() {
        if (groupShapeStack.isEmpty()) {
            return null;
        } else {
            return groupShapeStack.peek();
        }
    }
    
    public final IShape getCurrentGroupShape() {
        if (groupShapeStack.isEmpty()) {
            return null;
        } else {
            return groupShapeStack.peek().shape;
        }
    }
    
    public final ShapeData getCurrentShapeData() {
        return currentShapeData;
    }
    
	/**
	 * Ends text building without touching the shape, so isInMakeText becomes false.
	 */
	public final void clearCurrentText() {
		currentText = null;
	}

	/**
	 * Ends both text and shape; getCurrentShape returns null afterwards.
	 */
	public final void clearCurrentShapeData() {
        currentText = null;
        currentShapeData = null;
	}

	/**
	 * Applies pending end-of-paragraph attributes to one position at the end of currentText, then
	 * forgets them; currentText must be set whenever attributes are pending.
	 */
	public final void clearCurrentAttribue() {
		if (newLineCharAttribute != null) {
			currentText.setCharacterAttributes1(currentText.getLength(), 1,
					newLineCharAttribute, false);
			newLineCharAttribute = null;
		}
	}
	
	public final IShape getCurrentShape() {
		return (currentShapeData != null) ? currentShapeData.shape : null;
	}
	
	public final DrawingMLTagHandler<?> getLastDrawinghHandler() {
		return lastDrawingHandler;
	}
	
	public final void setLastDrawingHandler(DrawingMLTagHandler<?> lastHandler) {
		lastDrawingHandler = lastHandler;
	}
	
	/**
	 * Starts a text document for the current shape, first dropping pending break attributes. In a
	 * table a new document of text type 4 resolves to the OTHER styles of the master owning the
	 * shape's container; when the reader's top element is a cell it is wrapped in a TextBody named
	 * after the last started element and set on the cell. Outside tables a document is made only
	 * if none is in progress and is attached through a client textbox.
	 */
	public final DefaultStyledDocument createShowText(boolean forBodyPlaceholder) {
		newLineCharAttribute = null;
		if (tableElementReader.areYouBusy()) {
			currentText = new DefaultStyledDocument();
			currentText.setTextType(4);
			IDrawingContainer container = getCurrentShape().getContainer();
			Master masterTextStyle = ShowDocUtil.getMaster(pptxHandler.getShowDoc(),
					container);
			currentText.setResolverStyle(MasterStyleTextType.OTHER, masterTextStyle, pptxHandler
					.getShowDoc());
			currentText.setShapeObject(getCurrentShape());
			
			// client textbox
			TableElement element = tableElementReader.peekElement();
			if (element instanceof TableCell) {
				TableCell cell = ((TableCell) element);
				TextBody textBody = new TextBody(lastLocalName);
				textBody.setDefaultStyledDocument(currentText);
				cell.setTextBody(textBody);
			}
		} else {
			// With a document already in progress the existing one is returned, not replaced.
			if(!isInMakeText()) {
			     currentText = ShowUtil.createTextDoc(pptxHandler.getShowDoc(),
                 forBodyPlaceholder);
			     currentText.setShapeObject(getCurrentShape()); 
	             ShowClientTextbox clientTextbox = new ShowClientTextbox(currentText);
	             getCurrentShape().setClientTextbox(clientTextbox);
			}
		}
		return currentText;
	}

	/**
	 * Run at the end of a layout part: each layout placeholder resolves to the master placeholder
	 * of the same type and takes that shape's type unless the master shape's type is 1. Needs
	 * currentSlide to be a Layout whose master the document can find, and clears currentSlide when
	 * done.
	 */
	public final void makeLayout() {

		// text placeholder..
		Layout layout = (Layout) currentSlide;
		Master master = pptxHandler.getShowDoc().getMaster(layout);
		IShapeList shapeList = layout.getShapeList();
		for (int i = 0; i < shapeList.size(); i++) {
			IShape shape = shapeList.get(i);

			if (PlaceholderUtil.isPlaceholder(shape)) {
				IShape parentShape = PlaceholderUtil.findPlaceholderShape(master,
						PlaceholderUtil.getPlaceholderType(shape));
				if (parentShape != null) {
					shape.setResolveParent(parentShape);
					if(parentShape.getShapeType() != 1) {
						shape.setShapeType(parentShape.getShapeType());
					}
				}
			}
		}

		currentSlide = null;
	}

	/**
	 * Same as currentSlide.isMaster(); the double negation changes nothing.
	 */
	private boolean isMasterParse() {
		return !(!currentSlide.isMaster());
	}

	/**
	 * True for ordinary slides, neither master nor layout; needs currentSlide set.
	 */
	public final boolean isSlideParse() {
		return (!currentSlide.isMaster() && !currentSlide.isLayout());
	}
	
    public final boolean isLayoutParse() {
        return !(!currentSlide.isLayout());
    }

	/**
	 * Routes a text list style by its element: defaultTextStyle builds document-wide defaults,
	 * titleStyle, bodyStyle and otherStyle build the current master's styles, and lstStyle builds
	 * per-placeholder styles on masters or layouts. On slides, and for the master styles outside a
	 * master, nothing happens.
	 */
	public final void makeMasterTextStyles(String localName,
			DrawingMLCTTextListStyle textListStyle) {
		if (localName.equals("defaultTextStyle")) {
			
			ShowDoc showDoc = pptxHandler.getShowDoc();
			
			// Document styles get no parents, because the same object is passed as both target and
			// resolve parent.
			makeMasterLevelStyle(showDoc, showDoc, MasterStyleTextType.DEFAULT, textListStyle, true);
			
			// Default Character style set.
			Style defaultStyle = showDoc.getMasterTextStyle(0);			
			
			SimpleAttributeSet defaultCharacterStyle = new SimpleAttributeSet();
			
            // Bold is always copied, even when false; italic, underline and shadow are set only
            // when true, and size, colour and alignment only when defined on level 0.
            ShowStyleConstants.setBold(defaultCharacterStyle, ShowStyleConstants.isBold(defaultStyle));
            boolean italic = ShowStyleConstants.isItalic(defaultStyle);
            if (italic) {
                ShowStyleConstants.setItalic(defaultCharacterStyle, italic);
            }
            boolean underline = ShowStyleConstants.isUnderline(defaultStyle);
            if (underline) {
                ShowStyleConstants.setUnderline(defaultCharacterStyle, underline);
            }
            boolean shadow = ShowStyleConstants.isShadow(defaultStyle); 
            if(shadow) {
                ShowStyleConstants.setShadow(defaultCharacterStyle, shadow);
            }
            
            if (defaultStyle.isDefined(ShowStyleConstants.FontSize)) {
                ShowStyleConstants.setFontSize(defaultCharacterStyle, 
                        ShowStyleConstants.getFontSize(defaultStyle));
            }
            
            if (defaultStyle.isDefined(ShowStyleConstants.FontColorIndex)) {
                ShowStyleConstants.setFontColorIndex(defaultCharacterStyle, 
                        ShowStyleConstants.getFontColorIndex(defaultStyle));
            }
            
            // Default Paragraph style set.
            SimpleAttributeSet defaultParagraphStyle = new SimpleAttributeSet();
            if (defaultStyle.isDefined(ShowStyleConstants.Alignment)) {
                ShowStyleConstants.setAlignment(defaultParagraphStyle, 
                        ShowStyleConstants.getAlignment(defaultStyle));
            }
			
			pptxHandler.getShowDoc().setDefaultCharacterStyle(defaultCharacterStyle);
			pptxHandler.getShowDoc().setDefaultParagraphStyle(defaultParagraphStyle);
			
			DrawingMLCTTextParagraphProperties tp = textListStyle.defPPr;
			
			if (tp != null) {
				DrawingMLCTTextCharacterProperties tcp = tp.defRPr;
				if (tcp != null) {
					String lang = tcp.lang;
					if (lang != null) {
						// Only a two-part tag is used: "en-US" becomes Locale("en","US"), while
						// "en" or "zh-Hant-TW" split into 1 or 3 parts and are skipped.
						String[] langSplit = lang.split("-");
						if (langSplit.length == 2) {
							Locale locale = new Locale(langSplit[0], langSplit[1]);
							int langID = LanguageCode.getLanguageCode(locale); 
							SimpleAttributeSet defSpecInfoStyle = new SimpleAttributeSet();
							// CJK locales get a fixed alternative language code; all others get 0.
							if (TFLocale.isCJK(locale)) {
								ShowStyleConstants.setLanguageID(defSpecInfoStyle, langID);
								ShowStyleConstants.setAltLanguageID(defSpecInfoStyle, 1033);
							} else {
								ShowStyleConstants.setLanguageID(defSpecInfoStyle, langID);
								ShowStyleConstants.setAltLanguageID(defSpecInfoStyle, 0);
							}
							pptxHandler.getShowDoc().setDefaultSpecInfoStyle(defSpecInfoStyle);
						}
					}
				}
			}
			
		} else if (localName.equals("titleStyle")) {
			// The title style has a single level and no parent.
			if (isMasterParse()) {
				Master master = (Master) currentSlide;
				Style masterTextStyle = master.addMasterTextStyle(
						MasterStyleTextType.TITLE, 0, null);
				makeMasterTextStyle(masterTextStyle, 0, textListStyle
						.lvl1pPr, true);
			}
		} else if (localName.equals("bodyStyle")) {
			if (isMasterParse()) {
				Master master = (Master) currentSlide;
				// Body and other styles get all nine levels, with no parents since the master is
				// both target and resolve parent.
				makeMasterLevelStyle(master, master, MasterStyleTextType.BODY, textListStyle, true);
			}
		} else if (localName.equals("otherStyle")) {
			if (isMasterParse()) {
				Master master = (Master) currentSlide;
				makeMasterLevelStyle(master, master, MasterStyleTextType.OTHER, textListStyle, true);
				
				// date and time
				for (int i = 0; i < 9; ++i) {
					Style dateTimeStyle = master.getMasterTextStyle(
							MasterStyleTextType.DATEANDTIME, i);
					
					if (i == 0 && dateTimeStyle == null) {
						dateTimeStyle = master.addMasterTextStyle(
								MasterStyleTextType.DATEANDTIME, 0, null);
					}
					Style masterStyle = master.getMasterTextStyle(
							MasterStyleTextType.OTHER, i);
					
					if (dateTimeStyle != null && masterStyle != null) {
						dateTimeStyle.setResolveParent(masterStyle);
					}
				}
				
				// footer
				for (int i = 0; i < 9; ++i) {
					Style dateTimeStyle = master.getMasterTextStyle(
						MasterStyleTextType.FOOTER, i);
			
					if (i == 0 && dateTimeStyle == null) {
						dateTimeStyle = master.addMasterTextStyle(
								MasterStyleTextType.FOOTER, 0, null);
					}
					Style masterStyle = master.getMasterTextStyle(
						MasterStyleTextType.OTHER, i);
					if (dateTimeStyle != null && masterStyle != null) {
						dateTimeStyle.setResolveParent(masterStyle);
					}
				}
				
				// slide number
				for (int i = 0; i < 9; ++i) {
					Style dateTimeStyle = master.getMasterTextStyle(MasterStyleTextType.SLIDENUMBER, i);
					
					if (i == 0 && dateTimeStyle == null) {
						dateTimeStyle = master.addMasterTextStyle(MasterStyleTextType.SLIDENUMBER, 0, null);
					}
					Style masterStyle = master.getMasterTextStyle(MasterStyleTextType.OTHER, i);
					
					if (dateTimeStyle != null && masterStyle != null) {
						dateTimeStyle.setResolveParent(masterStyle);
					}
				}
			}
		} else if (localName.equals("lstStyle")) {
			
			if (isMasterParse()) {
				// On a master only header and footer placeholders get their own level-0 style,
				// typed by the placeholder and parented to the document's DEFAULT level 0.
				int placeHolderType = PlaceholderUtil.getPlaceholderType(getCurrentShape());
				if (PlaceholderUtil.isHeaderFooterPlaceholderType(placeHolderType)) {
					Master master = (Master) currentSlide;
					
					Style defaultStyle = pptxHandler.getShowDoc().getMasterTextStyle(
							MasterStyleTextType.DEFAULT, 0);
					Style masterStyle = master.addMasterTextStyle(
							MasterStyleTextType.getMasterTextStyleType(placeHolderType),
							0, defaultStyle);
					makeMasterTextStyle(masterStyle, 0, textListStyle.lvl1pPr, true);
				}
			} else if (isLayoutParse()) {
				// On a layout the nine levels are written into the shape's own text document with
				// the master's styles of the placeholder type as parents; copyEverything is false
				// here, unlike the master cases. Needs currentText set.
				DefaultStyledDocument currentDoc = currentText;
				int placeHolderType = PlaceholderUtil.getPlaceholderType(getCurrentShape());
				makeMasterLevelStyle(currentDoc, (IMasterTextStyle)pptxHandler.getShowDoc().getMaster((Layout)currentSlide), 
						MasterStyleTextType.getMasterTextStyleType(placeHolderType), 
						textListStyle, false);
			}
		}
	}
	
	/**
	 * Fills one level's style from paragraph properties and their default run properties; a null
	 * paraProp leaves the style untouched, without even setting its level.
	 */
	private void makeMasterTextStyle(Style style, int level, 
			DrawingMLCTTextParagraphProperties paraProp, boolean copyEverything) {
	
		if (paraProp != null) {			
			ShowStyleConstants.setLevel(style, level);

			FontCollection fontList = pptxHandler.getShowDoc().getFontList();
			PptxUtilities.convertParagraphTextStyle(style, paraProp, fontList, pptxHandler, copyEverything);
			
			// Run property
			PptxUtilities.convertRunTextStyle(style, paraProp.defRPr, fontList, copyEverything);
		}
	}

	/**
	 * Merges bodyPr into the current shape's text format. Placeholders leave unspecified autofit,
	 * wrap and anchor undefined so they can inherit; other shapes get explicit defaults of no fit,
	 * wrap mode 0 and anchor 0. The format is stored on the shape only when it is not empty.
	 */
	public final void convertTextBodyProperty(
			DrawingMLCTTextBodyProperties textBodyProperties) {

		boolean isPlaceholder = PlaceholderUtil.isPlaceholder(getCurrentShape());
		
		TextFormat textFormat = null;
		if (getCurrentShape().isDefined(IShape.TEXT_FORMAT)) {
			textFormat = getCurrentShape().getTextFormat();
		} else {
			textFormat = new TextFormat();
		}
		
		if(textBodyProperties._EG_TextAutofit != null) {
			// Only DrawingMLCTTextShapeAutofit turns fitting on; any other autofit choice turns it
			// off.
			boolean fit = textBodyProperties._EG_TextAutofit.object instanceof DrawingMLCTTextShapeAutofit;	 
			textFormat.setFitTextToShape(fit);		
		} else if (!isPlaceholder) {
		    textFormat.setFitTextToShape(false);
		}				

		DrawingMLSTTextVerticalType vertType = textBodyProperties.vert;
		if (vertType != null){
			textFormat.setFlowType(vertType.getPPT2003Value());
		}

		String wrap = textBodyProperties.wrap;
		if (wrap != null) {
			// "square" and any unknown value give 0, "none" gives 2.
			textFormat.setWrapMode(wrap.equals("square") ? 0
					: (wrap.equals("none") ? 2 : 0));
		} else if (!isPlaceholder) {
            textFormat.setWrapMode(0);
        }

		String anchor = textBodyProperties.anchor;
		int anchorType = 0;
		if (anchor != null) {
			// Anchor t, ctr and b map to 0, 1 and 2, or to 3, 4 and 5 when anchorCtr is true;
			// other anchor values keep 0. For example anchor "b" with anchorCtr true gives 5.
			if (textBodyProperties.anchorCtr != null) {
				if (textBodyProperties.anchorCtr) {
					if (anchor.equals("t"))
						anchorType = 3;
					else if (anchor.equals("ctr"))
						anchorType = 4;
					else if (anchor.equals("b"))
						anchorType = 5;
				} else {
					if (anchor.equals("t"))
						anchorType = 0;
					else if (anchor.equals("ctr"))
						anchorType = 1;
					else if (anchor.equals("b"))
						anchorType = 2;
				}
			} else {
				if (anchor.equals("t"))
					anchorType = 0;
				else if (anchor.equals("ctr"))
					anchorType = 1;
				else if (anchor.equals("b"))
					anchorType = 2;
			}
			textFormat.setAnchorType(anchorType);
		} else if (!isPlaceholder && textBodyProperties.anchorCtr == null) {
            // Neither anchor nor anchorCtr on a non-placeholder gives 0; anchorCtr alone without
            // anchor changes nothing.
            textFormat.setAnchorType(0);
        }

		// Starts from the format's current margins so only insets present in bodyPr are replaced,
		// each through UnitConverter.convert(value, 3, 2).
		Insets margin = textFormat.getMargin();
		int top = margin.top;
		int left = margin.left;
		int bottom = margin.bottom;
		int right = margin.right;
		if (textBodyProperties.tIns != null) {
			top = UnitConverter.convert(textBodyProperties.tIns.value.intValue(),
					3, 2);
		}
		if (textBodyProperties.lIns != null) {
			left = UnitConverter.convert(textBodyProperties.lIns.value.intValue(),
					3, 2);
		}
		if (textBodyProperties.bIns != null) {
			bottom = UnitConverter.convert(textBodyProperties.bIns.value.intValue(),
					3, 2);
		}
		if (textBodyProperties.rIns != null) {
			right = UnitConverter.convert(textBodyProperties.rIns.value.intValue(),
					3, 2);
		}
		textFormat.setMargin(new Insets(top, left, bottom, right));

		if (textBodyProperties.rot != null) {
			// 270 0 <-
			// ^ | ^
			// | v |
			// 180 90
			int rotate = (int) (textBodyProperties.rot.getValueInDegree());
			// Rounds to the nearest quarter turn and counts quarters the other way: 90 gives
			// (90+45)/90=1 and 4-1=3; 270 gives 1; 0 gives 4, and 4%4=0; 330 gives 375/90=4, so
			// also 0.
			rotate += 45;
			rotate /= 90;
			rotate = 4 - rotate;
			textFormat.setFontRotation(rotate % 4);
		}
			
		// Keeps an empty format off the shape.
		if (!textFormat.isEmpty()) {
			getCurrentShape().setTextFormat(textFormat);
		}

	}
	
	/**
	 * Runs font character-type and symbol conversion over the finished text; an absent or empty
	 * document is left alone.
	 */
	public final void convertTextCharType() {
		
		if (currentText != null && currentText.getLength() > 0) {
			TextDocumentUtilities.convertFontCharType(currentText);
			TextDocumentUtilities.convertSymbolChar(currentText);
		}
	}
	
	/**
	 * Appends one paragraph to currentText. A line feed separates it from earlier text and carries
	 * the previous paragraph's end attributes, then paragraph attributes are set at the end, and
	 * fields, runs and line breaks follow in order with their own character attributes. Finally
	 * the attributes for the next break come from endParaRPr or, failing that, from the last
	 * character. Needs currentText set.
	 */
	public final void convertParagraphText(
			DrawingMLCTTextParagraph textParagraph) {

		DrawingMLCTTextParagraphProperties paraProp = textParagraph.pPr;

		DefaultStyledDocument showText = currentText;
		
		if(paraProp != null) {
			DrawingMLSTTextIndentLevelType levelType = paraProp.lvl;
			if(levelType != null) {
				// Title placeholders are forced to level 0 by changing lvl in the parsed model
				// itself.
				boolean isTitlePlaceholder = PlaceholderUtil.isTitlePlaceholder(getCurrentShape());
				// set level to zero if shape is title placeholder.
				if(isTitlePlaceholder) {
					levelType.value = 0;
				} 
			}
		}		
			
		String insertText = null;
		SimpleAttributeSet paragraphSet = new SimpleAttributeSet();
        if (paraProp != null) {
			PptxUtilities.convertParagraphTextStyle(paragraphSet, paraProp, pptxHandler
					.getShowDoc().getFontList(), pptxHandler, false);
		}
        
		int insertionPoint = showText.getLength();
		
        // Every paragraph gets a line feed first except a first one with no pending break
        // attributes; e.g. the first paragraph of an empty document inserts nothing, the second
        // inserts "\n" at its start.
        if (insertionPoint > 0 || newLineCharAttribute != null) {
			insertText = "\n";
            
			TextDocumentUtilities.insertDocumentText(showText, insertionPoint, insertText, newLineCharAttribute);
			
			if (newLineCharAttribute != null) {
				showText.setCharacterAttributes1(insertionPoint, insertText.length(),
						newLineCharAttribute, false);
			}
		}
        
        // The last argument is false only while the document is still empty.
        if (showText.getLength() == 0) {
            showText.setParagraphAttributes1(showText.getLength(), 1, paragraphSet, false);
        } else {
            showText.setParagraphAttributes1(showText.getLength(), 1, paragraphSet, true);
        }
		
		ArrayList<DrawingMLEGTextRun> egTextRun = textParagraph._EG_TextRuns;
		
		for (DrawingMLEGTextRun textRun : egTextRun) {
			Object textInstance = textRun.object;
			
			// A field gets FieldData by type: slide number and datetimeFigureOut use fixed codes,
			// other types the index from TextFieldType. A type TextFieldType cannot parse is
			// logged and the field falls back to its stored t text. The type must be present, as
			// equals is called on it.
			if (textInstance instanceof DrawingMLCTTextField) {
				SimpleAttributeSet textFieldAttr = new SimpleAttributeSet();
				DrawingMLCTTextField textField = (DrawingMLCTTextField) textInstance;
				
				FieldData fieldData = null;
				String type = textField.type;
				if (type.equals(TextFieldType.SLIDE_NUMBER.value())) {					
					fieldData = new FieldData(4056, -1);
				} else if (type.equals(TextFieldType.DATETIME_FIGURE_OUT.value())) {					
					fieldData = new FieldData(4088, 0);
				} else {
					int index = -1;
					try {
						index = TextFieldType.fromValue(type).IntValue();
						if (index >= 0) {
							fieldData = new FieldData(4087, index);
						}
					} catch (Throwable e) {
                        TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                    }
				}
				
				if (fieldData != null) {
					ShowStyleConstants.setFieldData(textFieldAttr, fieldData);
				}
			
				DrawingMLCTTextCharacterProperties charProps = textField.rPr; 
				
				PptxUtilities.convertRunTextStyle(textFieldAttr, charProps, pptxHandler
						.getShowDoc().getFontList(), false);
				
				// Field language ids are copied except for header/footer placeholders on slides.
				if (!isSlideParse() || !PlaceholderUtil.isHeaderFooterPlaceholder(getCurrentShape())) {
				    if (charProps != null) {
	                    String lang = charProps.lang;
	                    if (lang != null) {
	                        String[] langSplit = lang.split("-");
	                        if (langSplit.length == 2) {                            
	                            ShowStyleConstants.setLanguageID(textFieldAttr, 
	                                    LanguageCode.getLanguageCode(new Locale(langSplit[0], langSplit[1])));
	                        }
	                    }
	                    
	                    String altLang = charProps.altLang;
	                    if (altLang != null) {
	                        String[] altLangSplit = altLang.split("-");
	                        if (altLangSplit.length == 2) {                            
	                            ShowStyleConstants.setAltLanguageID(textFieldAttr, 
	                                    LanguageCode.getLanguageCode(new Locale(altLangSplit[0], altLangSplit[1])));
	                        }
	                    }
	                }
				}
				
				insertionPoint = showText.getLength();
				// Fields with data show text computed by TextDocumentUtilities from the document
				// and attributes, not the stored t value.
				if (fieldData != null) {
					insertText = TextDocumentUtilities.getFieldText(showText, textFieldAttr);
				} else {
					insertText = textField.t;
				}
				
				TextDocumentUtilities.insertDocumentText2(showText, insertionPoint, insertText);
				showText.setCharacterAttributes1(insertionPoint, insertText.length(),
						textFieldAttr, false);
				
			} else if (textInstance instanceof DrawingMLCTRegularTextRun) {
				DrawingMLCTRegularTextRun textRoot = (DrawingMLCTRegularTextRun) textInstance;
				SimpleAttributeSet regularTextRunAttr = new SimpleAttributeSet();
					
				DrawingMLCTTextCharacterProperties charProps = textRoot.rPr;
				PptxUtilities.convertRunTextStyle(regularTextRunAttr, charProps, pptxHandler.getShowDoc()
						.getFontList(), false);
				
				insertionPoint = showText.getLength();
				insertText = textRoot.t;
				int insertTextLength = insertText.length();
				TextDocumentUtilities.insertDocumentText(showText, insertionPoint, insertText);
                
                // Finds the first non-whitespace character: for "  x" the loop reads indexes 0, 1
                // and 2 and stops on x, and an all-whitespace run ends on its last character. A
                // CJK character there marks the run with font char type 1.
                if (0 < insertTextLength) {
                    char firstChar = insertText.charAt(0);
                    for (int i = 0; Character.isWhitespace(firstChar) && i < insertTextLength; i ++) {
                        firstChar = insertText.charAt(i);
                    }
    				
                    if (ShowFontUtilities.isCharCJK(firstChar)) {
                        ShowStyleConstants.setFontCharType(regularTextRunAttr, 1);
                    }
                }
				
				if (charProps != null) {
					DrawingMLCTHyperlink linkType = charProps.hlinkClick;
					// A click hyperlink is registered through HyperlinkElementReader and the run
					// keeps the returned index.
					if(linkType != null) {
						int linkIndex = HyperlinkElementReader.readHyperlinkElement(this,
								HyperlinkElementReader.createHyperlinkElement(this, linkType, "hlinkClick"));
                    	ShowStyleConstants.setHyperlinkIndex(regularTextRunAttr, linkIndex);
					}
				}
				
				showText.setCharacterAttributes1(insertionPoint, insertText.length(),
						regularTextRunAttr, false);
				
			} else if (textInstance instanceof DrawingMLCTTextLineBreak) {
				DrawingMLCTTextLineBreak lineBreak = (DrawingMLCTTextLineBreak) textInstance;
				
				SimpleAttributeSet lineBreakAttr = new SimpleAttributeSet();
				PptxUtilities.convertRunTextStyle(lineBreakAttr, lineBreak.rPr, pptxHandler
						.getShowDoc().getFontList(), false);
				insertionPoint = showText.getLength();
				// A line break is stored as character 0x0B rather than the line feed used between
				// paragraphs.
				insertText = String.valueOf((char) 0x0B);
				
				TextDocumentUtilities.insertDocumentText(showText, insertionPoint, insertText);
				
				showText.setCharacterAttributes1(insertionPoint, insertText.length(),
						lineBreakAttr, false);
			}
		}
		
		// endParaRPr wins; otherwise the last character's attributes are reused, minus field data
		// and language ids when that character is a field, so the break does not become part of a
		// field.
		if (textParagraph.endParaRPr != null) {
			newLineCharAttribute = new SimpleAttributeSet();
			
			PptxUtilities.convertRunTextStyle(newLineCharAttribute, textParagraph.endParaRPr,
					pptxHandler.getShowDoc().getFontList(), false);
		} else {
			if (showText.getLength() > 0) {
				newLineCharAttribute = new SimpleAttributeSet(showText.getCharacterElement(
						showText.getLength() - 1).getAttributes());
				
				if (ShowStyleConstants.isField(newLineCharAttribute)) {
					newLineCharAttribute.removeAttribute(ShowStyleConstants.FieldData);
					newLineCharAttribute.removeAttribute(ShowStyleConstants.LanguageID);
					newLineCharAttribute.removeAttribute(ShowStyleConstants.AltLanguageID);
				}
			}
		}
	}

	/**
	 * True between createShowText and clearCurrentText or clearCurrentShapeData.
	 */
	public final boolean isInMakeText() {
		return (currentText != null);
	}

	public final void setSpprContext(ShapeContext context) {
		currentSpprContext = context;
	}

    /**
     * Applies the stored spPr context to the current shape, cast to ShowAutoShape, then settles
     * defaults. Slide placeholders that are not text placeholders lose their client textbox.
     * Non-placeholders with no fill and no fillRef get an explicit unfilled fill, and with no
     * lnRef an unstroked line. Placeholders whose stroked line came without a colour drop the
     * STROKED flag. Group fill inheritance runs last, even without a context, and the context is
     * cleared.
     */
    public final void makeShapeProperty() {
        ShowAutoShape shape = (ShowAutoShape) getCurrentShape();
        if (currentSpprContext != null) {
            currentSpprContext.applyProperties(shape);
            DrawingMLCTShapePropertiesTagHandler.turnTrapezoidTextUpright(shape, false);
            if (PlaceholderUtil.isSlidePlaceholder(shape) && !PlaceholderUtil.isTextPlaceholder(shape)) {
                shape.remove(IShape.CLIENT_TEXTBOX);
            }
            if (!PlaceholderUtil.isPlaceholder(shape)) {
                if (!shape.isDefined(IShape.FILL_FORMAT) && shape.getStyleRef(StyleType.fillRef) == null) {
                    FillFormat fillFormat = new FillFormat();
                    fillFormat.setFilled(false);
                    shape.setFillFormat(fillFormat);
                }
                if (shape.getStyleRef(StyleType.lnRef) == null) {
                    // A line format holding one property is treated like an absent one and
                    // replaced by an unstroked line.
                    if (!shape.isDefined(IShape.LINE_FORMAT) || shape.getLineFormat().getMap().size() == 1) {
                        LineFormat lineFormat = new LineFormat();
                        lineFormat.setStroked(false);
                        shape.setLineFormat(lineFormat);
                    }
                }
            } else {
                LineFormat lineFormat = shape.getLineFormat();
                if (lineFormat.isStroked()) {
                    LineFormatContext lineFormatContext2 = currentSpprContext.lineFormatContext;
                    if (lineFormatContext2 != null && lineFormatContext2.color == null) {
                    	lineFormat.remove(LineFormat.STROKED);
                    	shape.remove(IShape.LINE_FORMAT);
                    	shape.setLineFormat(lineFormat);
                    }
                }
            }
        }
        
        if (currentShapeData != null && currentShapeData.useParentFillProperties) {
            ShapeData currentGroupShapeData = getCurrentGroupShapeData();
            setPropertiesFromParent(currentGroupShapeData, shape);
        }
        currentSpprContext = null;
    }

    /**
     * Walks down groupShapeStack while groups also inherit, until a group with its own fill is
     * found, then copies that group's fill and blip to the shape. With stack [outer, inner] and
     * inner inheriting, outer at index 0 supplies them; an inheriting group at index 0 ends the
     * walk with nothing copied.
     */
    private void setPropertiesFromParent(ShapeData currentGroupShapeData, IShape shape) {
        if (currentGroupShapeData.useParentFillProperties) {
            // indexOf counts from the bottom, like get(), so the element just below is the
            // enclosing group.
            int search = groupShapeStack.indexOf(currentGroupShapeData);
            if (search > 0) {
                ShapeData parentShapeData = groupShapeStack.get(search - 1);
                setPropertiesFromParent(parentShapeData, shape);
            }
        } else {
            FillFormat groupFill = currentGroupShapeData.groupFill;
            // Only parts that are set are copied; a group without fill or blip leaves the shape
            // unchanged.
            if (groupFill != null) {
                shape.setFillFormat(groupFill);
            }
            BlipFormat groupBlip = currentGroupShapeData.groupBlip;
            if (groupBlip != null) {
                shape.setBlipFormat(groupBlip);
            }
        }
    }
	
	/**
	 * Registers the theme under the part name on top of the owner's part stack, the part being
	 * parsed.
	 */
	public final void setTheme(IDrawingMLThemeCore theme) {
		URI partName = pptxHandler.getParts().peek();
		pptxHandler.getShowDoc().addTheme(partName, theme);
	}

	/**
	 * stCxn fills the start site and any other name fills the end; both need currentShapeData.
	 */
	public final void makeConnectionData(
			String localName, DrawingMLCTConnection connection) {
		if (localName.equals("stCxn")) {
			currentShapeData.startId = connection.id.value;
			currentShapeData.startIdx = connection.idx; 
		} else {
			currentShapeData.endId = connection.id.value;
			currentShapeData.endIdx = connection.idx;
		}
	}
	
	/**
	 * Turns the current connector's stored ends into a connector rule in the slide's solver
	 * container: the rule gets the advanced rule id, is stored under it, and each registered
	 * listener is told about it with null as the old rule.
	 */
	public final void makeConnection() {
		ShapeData shapeData = currentShapeData;
		Slide slide = currentSlide;
		SolverContainer container = slide.getSolverContainer();
		Rule.ConnectorRule connectorRule = new Rule.ConnectorRule(0);
		connectorRule.connectorID = shapeData.shape.getShapeID();
		int startID = shapeData.startId;
		int endID = shapeData.endId;
		connectorRule.shapeIDA = startID;
		connectorRule.connectionSiteIDA = shapeData.startIdx;
		connectorRule.shapeIDB = endID;
		connectorRule.connectionSiteIDB = shapeData.endIdx;
		// The counter is advanced before lastRuleID is read, so the rule receives the advanced
		// value.
		container.increaseLastRuleID();
		((Rule) connectorRule).setRuleID(container.lastRuleID);
    	container.rules.put(new Integer(((Rule) connectorRule).getRuleID()), connectorRule);
		if (container.listeners != null) {
			for (int i = 0; i < container.listeners.size(); i++) {
				((RuleChangeListener) container.listeners.get(i)).ruleChanged(null, connectorRule);
			}
		}
	}
	
	public final boolean isTableMaking() {

		return tableElementReader.areYouBusy();
	}
	
	/**
	 * check start label of tcPr or tblPr tag. 
	 */
	public final boolean isStartMakeTableColor() {
		// True while either a tcPr or a tblPr element is being handled.
		boolean handling = pptxHandler.getDefaultPptxHandler().isTagHanding("tcPr");
		
		handling = handling ? true : pptxHandler.getDefaultPptxHandler()
				.isTagHanding("tblPr");
		return handling;
	}

	/**
	 * Replaces the current graphicFrame shape with the table: the frame leaves the slide's shape
	 * list, the table takes its id and bounds, is added to the slide, and keeps the frame's
	 * placeholder property in its own client data, created when missing.
	 */
	public final void insertTableToSlide(ShowTableShape table) {
		IShape parentShape = getCurrentShape();
		IClientBounds bounds = parentShape.getBounds();
		PlaceholderProperty placeholderProperty = PlaceholderUtil.getPlaceholderProperty(parentShape);
		
		Slide slide = currentSlide;
		long shapeID = parentShape.getShapeID();
		slide.getShapeList().remove(parentShape);
		table.setShapeID(shapeID);
		slide.addObject(table);
		table.setContainer(slide);
		table.setBounds(bounds);
		
		if (placeholderProperty != null) {
			ShowClientData clientData = (ShowClientData)table.getOwnClientData();
			if (clientData == null) {
				clientData = new ShowClientData();
				table.setClientData(clientData);
			}
			clientData.setPlaceholderProperty(placeholderProperty);
		}
	}
	
	/**
	 * Called per sldMasterId in order: records the master part name and pre-creates an empty
	 * Master with the next id, so the document's master list follows masterRidList's order.
	 */
	public final void addSlideMasterIdList(String rId) {
		URI masterPartUri = pptxHandler.getPartName(rId,
                PptxConstants.TYPE_SLIDEMASTER,
                PptxConstants.CONTENT_SLIDEMASTER);
		
		masterRidList.put(masterPartUri, rId);

		Master master = new Master(pptxHandler.getShowDoc());
		master.setSlideId(++masterIndex);
		pptxHandler.getShowDoc().addSlide(master);
	}
	
	/**
	 * Records the layout part name with the part on top of the stack, the master being parsed, and
	 * pre-creates an empty Layout with the next id, keeping document layout order equal to
	 * layoutRidList order.
	 */
	public final void addLayoutIdList(String rId) {
		URI layoutPartUri = pptxHandler.getPartName(rId,
                PptxConstants.TYPE_SLIDELAYOUT,
                PptxConstants.CONTENT_SLIDELAYOUT);
		
		URI currentPartUri = pptxHandler.getParts().peek();
		layoutRidList.put(layoutPartUri, new PartData(rId, currentPartUri));
		
		Layout layout = new Layout(pptxHandler.getShowDoc());
		layout.setSlideId(++layoutIndex); // id is start frame 1.
		pptxHandler.getShowDoc().addSlide(layout);
	}
	
	/**
	 * Parses, in listing order, every master not yet recorded through addLoadedMasterTargetId.
	 */
	public final void makeExtraMasterList() {
		URI type = PptxConstants.TYPE_SLIDEMASTER;
		ST_ContentType contentType = PptxConstants.CONTENT_SLIDEMASTER;
		
		Iterator<URI> it = masterRidList.keySet().iterator();
		
		while (it.hasNext()) {
			URI keyType = it.next();
			if (!loadedMasterList.containsKey(keyType)) {
				String rId = masterRidList.get(keyType);
				pptxHandler.parsePart(rId, type, contentType);
			}
		}
	}

	/**
	 * Parses every layout not yet recorded as loaded, with its master's part name pushed on the
	 * owner's part stack for the duration; the pop only happens when the stack is not empty
	 * afterwards.
	 */
	public final void makeExtraLayoutList() {
		URI type = PptxConstants.TYPE_SLIDELAYOUT;
		ST_ContentType contentType = PptxConstants.CONTENT_SLIDELAYOUT;
		
		Iterator<URI> it = layoutRidList.keySet().iterator();
		
		while (it.hasNext()) {
			URI masterTarget = it.next();
			if (!loadedLayoutList.containsKey(masterTarget)) {
				PartData keyType = layoutRidList.get(masterTarget);
				String rId = keyType.rId;
				URI masterUri = keyType.masterPartName;
				pptxHandler.getParts().push(masterUri);
				pptxHandler.parsePart(rId, type, contentType);
				if (!pptxHandler.getParts().isEmpty()) {
					pptxHandler.getParts().pop();
				}
			}
		}
	}
	
	/**
	 * Records one sldId: its id in order, id to relationship id, and the slide part name back to
	 * the id.
	 */
	public final void addSlideIdList(String id, String rId) {
		slideIdList.add(id);
		slideRidList.put(id, rId);
		URI target = pptxHandler.getPartName(rId,
                PptxConstants.TYPE_SLIDE,
                PptxConstants.CONTENT_SLIDE);
		
		slideTargetIdList.put(target, id);
	}

	public final int getSlideIdCount() {
		return slideIdList.size();
	}
	
	/**
	 * Parses every slide in sldIdLst order. Storage is sized to the slide count unless only memory
	 * storage is used, and a controller with an empty release step is registered. Before each
	 * slide the memory manager, if present, must report enough parsing memory; otherwise, or on
	 * OutOfMemoryError, parsing stops and false is returned. Each id string must be numeric, as
	 * Integer.valueOf throws otherwise.
	 */
	public final boolean makeSlideList() {
		ShowMemoryManager memoryManager = ShowMemoryManager.getInstance();
		MemoryController controller = new MemoryController() {

			public final void releaseMemory() {
			}
		};
		if(!StorageHandlerFactory.isOnlyMemory()) {
			StorageHandlerFactory.setUseStorage(slideIdList.size());
		}
		
		if (memoryManager != null) {
		    memoryManager.addMemoryController(controller);
		}
		try {
			for (int index = 0; index < slideIdList.size(); index++) {
				if(memoryManager!=null && !memoryManager.isEnoughParsingMemory()) {
					return false;
				}
				String sldRID = slideIdList.get(index);
				// Set before parsePart because startMakeSlideList reads it when the slide part
				// begins.
				currentSlideId = Integer.valueOf(sldRID);
				String rId = slideRidList.get(sldRID);
				pptxHandler.parsePart(rId, PptxConstants.TYPE_SLIDE,
                        PptxConstants.CONTENT_SLIDE);
			}
		} catch (OutOfMemoryError e) {
		    //memory insufficiency error
		    e.printStackTrace();
		    return false;
		}
		return true;
	}
	
	/**
	 * Parses, in listing order, the unloaded masters listed before partType, stopping when
	 * partType is reached; if partType is not listed, every unloaded master is parsed.
	 */
	public final void parseFrontMasters(URI partType) {
		
		URI type = PptxConstants.TYPE_SLIDEMASTER;
		ST_ContentType contentType = PptxConstants.CONTENT_SLIDEMASTER;
		
		Iterator<URI> it = masterRidList.keySet().iterator();
		
		while (it.hasNext()) {
			URI keyType = it.next();
			if (!partType.equals(keyType) && !loadedMasterList.containsKey(keyType)) {
				String rId = masterRidList.get(keyType);
				// The bottom element of the part stack is pushed, so each master is parsed with
				// the first part on top.
				URI masterUri = pptxHandler.getParts().firstElement();
				pptxHandler.getParts().push(masterUri);
				pptxHandler.parsePart(rId, type, contentType);
				if (!pptxHandler.getParts().isEmpty()) {
					pptxHandler.getParts().pop();
				}
			} else if (partType.equals(keyType)) {
				break;
			}
		}
	}
	
	/**
	 * Finds the position of the part name in masterRidList and returns the document master at the
	 * same position, relying on addSlideMasterIdList having added masters in that order; e.g. the
	 * second listed URI gives index 1. An empty map gives null.
	 */
	public final Master getMasterFromRIdList(URI targetMasterUri) {
		
		Master master = null;
		
		int index = -1;
		Iterator<URI> it = masterRidList.keySet().iterator();
		while( it.hasNext() ) {
			index++;
			URI masterUri = it.next();
			if(targetMasterUri.equals(masterUri)) {
				break;
			}
		}
			
		if(index != -1) {
			master = pptxHandler.getShowDoc().getMasterList().get(index);
		}
		return master;
	}
	
	/**
	 * Same position lookup, against layoutRidList and the document's layout list.
	 */
	public final Layout getLayoutFromRIdList(URI targetLayoutUri) {
		
		Layout layout = null;
		
		int index = -1;
		Iterator<URI> it = layoutRidList.keySet().iterator();
		while( it.hasNext() ) {
			index++;
			URI layoutUri = it.next();
			if(targetLayoutUri.equals(layoutUri)) {
				break;
			}
		}
			
		if(index != -1) {
			layout = pptxHandler.getShowDoc().getLayoutList().get(index);
		}
		return layout;
	}
	
	/**
	 * Marks a master part as parsed; makeExtraMasterList and parseFrontMasters skip marked parts.
	 */
	public final void addLoadedMasterTargetId(URI partName, Integer targetId) {

		loadedMasterList.put(partName, targetId);
	}
	
	public final Integer getLoadedMasterTargetId(URI partName) {

		return loadedMasterList.get(partName);
	}
	
	/**
	 * Marks a layout part as parsed; makeExtraLayoutList skips marked parts.
	 */
	public final void addLoadedLayoutTargetId(URI partName, Integer targetId) {
		
		loadedLayoutList.put(partName, targetId);
	}
	
	public final Integer getLoadedLayoutTargetId(URI partName) {

		return loadedLayoutList.get(partName);
	}

	/**
	 * Resolves a relationship of the current part to a slide part name and returns the id recorded
	 * for it, or null when the name does not resolve or is not a listed slide.
	 */
	public final String getCurrentRelationSlideId(String rId) {
		URI currentPartName = pptxHandler.getPartName(rId, PptxConstants.TYPE_SLIDE,
                PptxConstants.CONTENT_SLIDE);
        
		if (currentPartName != null) {
			return slideTargetIdList.get(currentPartName);
		}
		return null;
	}
	
	public final List<String> getCurrentCustomShowSlideRIDs() {
		return customShowSlideRIDs;
	}
	
    public final SlideShowSettings getCurrentSlideShowSettings() {
		return slideShowSettings;
	}
    
    public final void setCurrentSlideShowSettings(SlideShowSettings slideShowSettings) {
    	this.slideShowSettings = slideShowSettings;
    }
	
	/**
	 * After a master is parsed, each shape's text resolves to the master's styles of its
	 * placeholder type, or to the document's DEFAULT styles when it is no placeholder; shapes
	 * without text are skipped.
	 */
	public final void setMasterTextStyle() {
		Master master = (Master) currentSlide;
		IShapeList shapeList = master.getShapeList();
		
		for (int i = 0; i < shapeList.size(); ++i) {
			IShape shape = shapeList.get(i);
			IMasterTextStyle masterTextStyle = null;
			MasterStyleTextType masterTextStyleType = null;
			if (PlaceholderUtil.isPlaceholder(shape)) {
				masterTextStyle = master;
				masterTextStyleType = MasterStyleTextType.getMasterTextStyleType(
						PlaceholderUtil.getPlaceholderType(shape)
						);
			} else {
				masterTextStyle = pptxHandler.getShowDoc();
				masterTextStyleType = MasterStyleTextType.DEFAULT;
			}
			
			DefaultStyledDocument text = TextDocumentUtilities.getTextDoc(shape);
			
			if (text != null) {
				text.setResolverStyle(masterTextStyleType, masterTextStyle, pptxHandler.getShowDoc());
			}
		}
	}
	
	/**
	 * Table cell text resolves to the OTHER styles of the master owning the current slide; needs
	 * currentText.
	 */
	public final void setMasterTextStyleForTable() {
		Master master = ShowDocUtil.getMaster(pptxHandler.getShowDoc(), currentSlide);
        currentText.setResolverStyle(MasterStyleTextType.OTHER, master,
        		pptxHandler.getShowDoc());
	}
	
	/**
	 * First sets the resolver chain of the current shape's text to the master for placeholders or
	 * the document otherwise, with type 0 for non-placeholders; then makes the text its own
	 * resolver for that type, so level styles written by lstStyle are found first.
	 */
	public final void setLayoutTextStyle() {
		DefaultStyledDocument text = currentText;
		IShape shape = getCurrentShape();
		IMasterTextStyle masterTextStyle = null;
		int placeholderType = 0;
		if (PlaceholderUtil.isPlaceholder(shape)) {
			placeholderType = PlaceholderUtil.getPlaceholderType(shape);
			masterTextStyle = ShowDocUtil.getMaster(pptxHandler.getShowDoc(), currentSlide);
		} else {
			masterTextStyle = pptxHandler.getShowDoc();
		}
		
		TextDocumentUtilities.setResolver(text, masterTextStyle, pptxHandler.getShowDoc(), placeholderType);
		
		text.setResolverStyle(MasterStyleTextType.getMasterTextStyleType(
					placeholderType), text, pptxHandler.getShowDoc());
	}
	
	/**
	 * Visits every shape of the slide with groups flattened and points each text at its resolver:
	 * a placeholder at the text of the matching layout shape, any other shape at the document with
	 * DEFAULT styles. Text changes only when a resolver is available.
	 */
	public final void setSlideTextStyle() {
		
		Slide slide = currentSlide;
		IShapeList shapeList = DrawingUtil.treeToLinearList(slide.getShapeList());
		IMasterTextStyle nextResolver = null;
		for (int i = 0; i < shapeList.size(); ++i) {
			IShape shape = shapeList.get(i);
			DefaultStyledDocument text = TextDocumentUtilities.getTextDoc(shape);
			MasterStyleTextType masterTextStyleType = null;
			
			if (PlaceholderUtil.isPlaceholder(shape)) {
				masterTextStyleType = MasterStyleTextType.getMasterTextStyleType(PlaceholderUtil
                        .getPlaceholderType(shape));
				Layout layout = pptxHandler.getShowDoc().getLayout(slide);
				
				IShape parentSahpe = PlaceholderUtil.findPlaceholderShape(layout, shape);
				
				if (parentSahpe != null) {
					nextResolver = TextDocumentUtilities.getTextDoc(parentSahpe);
				}
			} else {
				masterTextStyleType = MasterStyleTextType.DEFAULT;
				nextResolver = pptxHandler.getShowDoc();
			}
			
			if(text != null && nextResolver != null) {
				text.setResolverStyle(masterTextStyleType, nextResolver, pptxHandler.getShowDoc());			
			}
		}
	}
	
	/**
	 * Returns the part name of the first relationship of the given type from the current part, or
	 * null when getByType finds none.
	 */
	public final URI getCurrentPartNameURI(URI uri) {
		URI partNameURI = null; 

		CT_Relationships currentRelationships = pptxHandler.getCurrentStreamRelationships();
		
		CT_Relationship[] reTypes = currentRelationships.getByType(uri);
		if(reTypes != null) {
			partNameURI = reTypes[0].toPartName(currentRelationships);
		}
		return partNameURI;
	}
	
	/**
	 * Creates the nine level styles of one type and fills each from its lvlNpPr. When target and
	 * resolveParent differ, level n takes the parent's level n as parent; when they are the same
	 * or that parent is missing, level n starts as a copy of the finished level n-1, so a size set
	 * only on level 1 carries to levels 2 to 9. TITLE stops after level 1.
	 */
	private void makeMasterLevelStyle(IMasterTextStyle masterTextStyle, IMasterTextStyle resolveParent, MasterStyleTextType type, DrawingMLCTTextListStyle textListStyle, boolean copyEverything) {
		
		Style lv1 = masterTextStyle.addMasterTextStyle(type, 0, 
				(masterTextStyle == resolveParent ? null : resolveParent.getMasterTextStyle(type, 0)));
		makeMasterTextStyle(lv1, 0, textListStyle.lvl1pPr, copyEverything);
		if(MasterStyleTextType.TITLE.equals(type)) return;
		
		// a level without a parent style starts from a copy of the previous level
		SimpleAttributeSet copyStyle = new SimpleAttributeSet(lv1);
		
		Style parent2 = (masterTextStyle == resolveParent ? null : resolveParent.getMasterTextStyle(type, 1));
		Style lv2 = masterTextStyle.addMasterTextStyle(type, 1, parent2);
		DrawingMLCTTextParagraphProperties lvl2 = textListStyle.lvl2pPr;
		if(parent2 == null) {
			TextDocumentUtilities.copyAttribute(lv2, copyStyle);
		}
		
		makeMasterTextStyle(lv2, 1, lvl2, copyEverything);
		
		copyStyle = new SimpleAttributeSet(lv2);
		
		Style parent3 = (masterTextStyle == resolveParent ? null : resolveParent.getMasterTextStyle(type, 2));
		DrawingMLCTTextParagraphProperties lvl3 = textListStyle.lvl3pPr;
		Style lv3 = masterTextStyle.addMasterTextStyle(type, 2, parent3);
		if(parent3 == null) {
			TextDocumentUtilities.copyAttribute(lv3, copyStyle);
		}
		
		makeMasterTextStyle(lv3, 2, lvl3, copyEverything);
		
		copyStyle = new SimpleAttributeSet(lv3);
		
		Style parent4 = (masterTextStyle == resolveParent ? null : resolveParent.getMasterTextStyle(type, 3));
		DrawingMLCTTextParagraphProperties lvl4 = textListStyle.lvl4pPr;
		Style lv4 = masterTextStyle.addMasterTextStyle(type, 3, parent4);
		if(parent4 == null) {
			TextDocumentUtilities.copyAttribute(lv4, copyStyle);
		}
		
		makeMasterTextStyle(lv4, 3, lvl4, copyEverything);
		
		copyStyle = new SimpleAttributeSet(lv4);
		
		Style parent5 = (masterTextStyle == resolveParent ? null : resolveParent.getMasterTextStyle(type, 4));
		DrawingMLCTTextParagraphProperties lvl5 = textListStyle.lvl5pPr;
		Style lv5 = masterTextStyle.addMasterTextStyle(type, 4, parent5);
		if(parent5 == null) {
			TextDocumentUtilities.copyAttribute(lv5, copyStyle);
		}
		
		makeMasterTextStyle(lv5, 4, lvl5, copyEverything);
		
		copyStyle = new SimpleAttributeSet(lv5);
		
		Style parent6 = (masterTextStyle == resolveParent ? null : resolveParent.getMasterTextStyle(type, 5));
		DrawingMLCTTextParagraphProperties lvl6 = textListStyle.lvl6pPr;
		Style lv6 = masterTextStyle.addMasterTextStyle(type, 5, parent6);
		if(parent6 == null) {
			TextDocumentUtilities.copyAttribute(lv6, copyStyle);
		}
		
		makeMasterTextStyle(lv6, 5, lvl6, copyEverything);
		
		copyStyle = new SimpleAttributeSet(lv6);
		
		Style parent7 = (masterTextStyle == resolveParent ? null : resolveParent.getMasterTextStyle(type, 6));
		DrawingMLCTTextParagraphProperties lvl7 = textListStyle.lvl7pPr;
		Style lv7 = masterTextStyle.addMasterTextStyle(type, 6, parent7);
		if(parent7 == null) {
			TextDocumentUtilities.copyAttribute(lv7, copyStyle);
		}
		
		makeMasterTextStyle(lv7, 6, lvl7, copyEverything);
		
		copyStyle = new SimpleAttributeSet(lv7);
		
		Style parent8 = (masterTextStyle == resolveParent ? null : resolveParent.getMasterTextStyle(type, 7));
		DrawingMLCTTextParagraphProperties lvl8 = textListStyle.lvl8pPr;
		Style lv8 = masterTextStyle.addMasterTextStyle(type, 7, parent8);
		if(parent8 == null) {
			TextDocumentUtilities.copyAttribute(lv8, copyStyle);
		}
		
		makeMasterTextStyle(lv8, 7, lvl8, copyEverything);
		
		copyStyle = new SimpleAttributeSet(lv8);
		
		Style parent9 = (masterTextStyle == resolveParent ? null : resolveParent.getMasterTextStyle(type, 8));
		DrawingMLCTTextParagraphProperties lvl9 = textListStyle.lvl9pPr;
		Style lv9 = masterTextStyle.addMasterTextStyle(type, 8, parent9);
		
		if (parent9 == null) {
		    TextDocumentUtilities.copyAttribute(lv9, copyStyle);
		}
		makeMasterTextStyle(lv9, 8, lvl9, copyEverything);
	}

    /**
     * Returns null whatever the arguments.
     */
    public final IClientBounds createBounds(Rectangle currentBounds, GroupShape currentShape) {
        return null;
    }

	/**
	 * Nothing is done when a VML shape starts.
	 */
	public final void startShape(IShape shape, int idx) {
	}

	/**
	 * Loads the relationship's binary from the package cache and adds it as a picture to the blip
	 * store, returning its index. Unlike getImageIndexFromRelationId the relationship type and
	 * format are not checked, and a missing binary throws SAXException.
	 */
	public final int addBlip(String relationId) throws Throwable {

		CT_Relationships currentRelationships = pptxHandler.getCurrentStreamRelationships();
		 
		DocumentSession session =  DocumentContext.getDocumentSessionFrom(pptxHandler.getShowDoc());
		RoBinary roBinary = pptxHandler.getPackageReader().getCache().getRoBinary(currentRelationships, relationId, 
				session);
		
		if(roBinary != null) {
			int imageFormatType = TFImageFormatManager.getImageFormatType(roBinary);
			TFPicture image = new TFPicture(roBinary, imageFormatType);
			return pptxHandler.getShowDoc().getBlipStore().addImage(image);
		}
		throw new SAXException("resouce not found");
	}

	/**
	 * Called by the VMLHandler when a VML shape is finished.
	 */
	public final void endShape(IShape shape) {
		
		// save...
		if(vmlShapeList == null) {
			// Created on first use.
			vmlShapeList = new ArrayList<IShape>();
		}
		vmlShapeList.add(shape);
	}
	
	/**
	 * Finds the stored VML shape whose ID_KEY or SPID_KEY equals spid and copies its blip, shape
	 * type, line and fill to the current shape. A line without a STROKED flag is made unstroked
	 * and a fill without FILLED unfilled. The match is removed so it is applied once.
	 */
	public final void applyVmlShapeToCurrentShape(long spid) {
		if(vmlShapeList != null) {	
			for (IShape shape : vmlShapeList) {
				if((shape.isDefined(VMLHandler.ID_KEY) && shape.get(VMLHandler.ID_KEY).equals(spid)) 
						|| (shape.isDefined(VMLHandler.SPID_KEY) && shape.get(VMLHandler.SPID_KEY).equals(spid))) {

					getCurrentShape().setBlipFormat(shape.getBlipFormat());
					getCurrentShape().setShapeType(shape.getShapeType());
					if (shape.isDefined(IShape.LINE_FORMAT)) {
						LineFormat lineFormat = shape.getLineFormat();
						if (!lineFormat.isDefined(LineFormat.STROKED)) {
							lineFormat.setStroked(false);
						}
						getCurrentShape().setLineFormat(lineFormat);
					}

					// fill format
					if (shape.isDefined(IShape.FILL_FORMAT)) {
						FillFormat fillFormat = shape.getFillFormat();
						if (!fillFormat.isDefined(FillFormat.FILLED)) {
							fillFormat.setFilled(false);
						}
						getCurrentShape().setFillFormat(fillFormat);
					}

					// remove shape.
					vmlShapeList.remove(shape);
					// Breaking right after the removal keeps the for-each loop from going on over
					// a changed list, which would throw ConcurrentModificationException.
					break;
				}
			}
		}
	}
	
	/**
	 * Stores the picture, then gives the current shape a blip format with the new index and shape
	 * type 75.
	 */
	public final void addImage(TFPicture image) {
		int addImage = pptxHandler.getShowDoc().getBlipStore().addImage(image);
		
		BlipFormat blipFormat = new BlipFormat();
		blipFormat.setImageIndex(addImage);
		
		getCurrentShape().setBlipFormat(blipFormat);
		getCurrentShape().setShapeType(75);
	}

	/**
	 * Height of the current shape when its bounds are RectangularBounds, else 0.
	 */
	@Override
    public final int getChartShapeHeight() {
        int height = 0;
        
        IClientBounds bounds = getCurrentShape().getBounds();
        if (bounds instanceof RectangularBounds) {
            height = ((RectangularBounds)bounds).getHeight();
        }
        
        return height;
    }

    /**
     * Width of the current shape when its bounds are RectangularBounds, else 0.
     */
    @Override
    public final int getChartShapeWidth() {
        int width = 0;
        
        IClientBounds bounds = getCurrentShape().getBounds();
        if (bounds instanceof RectangularBounds) {
            width = ((RectangularBounds)bounds).getWidth();
        }        
        
        return width;
    }

    /**
     * Per-instance counter starting at 10000.
     */
    private int GRAPHICFRAME_DRAWING_MAGIC_NUM = 10000;

    /**
     * Pre-increments, so the first id a handler returns is 10001, then 10002 and so on.
     */
    public final int getGraphicFrameDrawingId() {       
        GRAPHICFRAME_DRAWING_MAGIC_NUM++;        
        return GRAPHICFRAME_DRAWING_MAGIC_NUM;
    }

    /**
     * Parse state kept per shape: connector endpoints from makeConnectionData, the inheritance
     * flag, and for groups their own fill, blip and child coordinate space.
     */
    final class ShapeData {
        IShape shape;
        int shapeId;
        /**
         * Shape ids and connection site indexes of a connector's two ends, read by makeConnection.
         */
        int startId;
        int endId;
        int startIdx;
        int endIdx;
        
        /**
         * This shape is grouped with other shapes, and both shapes use the same
         * fill properties like "fillRef" tag or "Group Fill" tag
         */
        boolean useParentFillProperties = false;
        
        /**
         * Group's own fill and blip, copied to inheriting children by setPropertiesFromParent.
         */
        FillFormat groupFill;
        BlipFormat groupBlip;
        /**
         * Child offset and extent set by setGroupBounds; endGroupShape scales children against it.
         */
        Rectangle2D.Double groupChildBounds;
        
        public ShapeData(IShape shape) {
            super();
            this.shape = shape;
        }
    }
	
	/**
	 * 
	 *  internal use data 
	 * 
	 */
	private final class PartData {
		/**
		 * Relationship id of a layout and the part name of the master that listed it, pushed back
		 * on the part stack when the layout is parsed later.
		 */
		public String rId;
		public URI masterPartName;
		
		PartData(String rId, URI masterUri) {
			this.rId = rId; 
			this.masterPartName = masterUri;
		}
	}

}
