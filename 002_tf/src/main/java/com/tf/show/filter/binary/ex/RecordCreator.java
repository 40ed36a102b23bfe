/*
 * Builds the record tree of a binary presentation stream from a ShowDoc. createPptContainer is the
 * entry point: it prepares notes clusters and picks the active external objects, then calls
 * createDocument, which fills layoutIdMap with composite-master ids and stamps each notes object
 * with its slide id. Only after that does it build the main masters, composite masters, notes
 * master, handout, slides, slide notes and OLE storages, in that order. Persist references are not
 * kept in a table; every list builder recomputes them from the same counts (masters from 2, then
 * composite masters, notes master, handout, slides, notes, OLE storages), so the child order of
 * the outer container and those counts must stay in step. Shapes and text go through the
 * converters made in the constructor, and the drawing converter is built on the same shape
 * converter.
 */
package com.tf.show.filter.binary.ex;

import com.tf.base.TFLog;
import com.tf.common.dlg.DateAndTimeFormatsForShow;
import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.ExtraColorScheme;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.Rule;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.ex.TFConverter;
import com.tf.drawing.filter.record.MsofbtArcRule;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.util.ColorSchemeUtil;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.show.doc.CustomShow;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.Notes;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.external.ExternalEmbeddedWavAudioObject;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalMIDIAudioObject;
import com.tf.show.doc.external.ExternalOLEObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.external.ExternalWAVAudioObject;
import com.tf.show.doc.media.Sound;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.DefaultDocumentCreator;
import com.tf.show.filter.RoundTripFactory;
import com.tf.show.filter.RoundTripWriter;
import com.tf.show.filter.binary.im.BinaryRecordUtilities;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExHyperlinkFlags;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExObjListAtom;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.NamedShowSlides;
import com.tf.show.filter.binary.record.PointAtom;
import com.tf.show.filter.binary.record.RatioAtom;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.filter.binary.record.SoundCollAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.record.anim.BRBuildList;
import com.tf.show.filter.binary.record.anim.BRHashCodeAtom;
import com.tf.show.filter.binary.record.anim.BRTimeNode;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.SlideLayoutUtil;
import com.tf.show.util.UnitConverter;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Dimension;
import java.io.CharArrayWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Holds per-export state, namely composite layout ids and the active external object ids, so one
 * instance serves one createPptContainer run. Its methods read that state in the order
 * createPptContainer sets it up.
 */
public class RecordCreator {
	
	/** shape converter between drawing converter and document */
	private ShowShapeConverter _shapeConverter;
	
	/** text converter */
	private ShowTextConverter _textConverter;
	
	/** drawing converter */
	private TFConverter _drawingConverter;
	
	/** 
	 * The map that each layout has a persist id.<br>
	 * Linked hash map is for preserving insert order.
	 */
	private LinkedHashMap<Layout, Integer> layoutIdMap = new LinkedHashMap<Layout, Integer>();

	/** the external object id list which is using */
	private ArrayList<Integer> activeExObjIdList = new ArrayList<Integer>(); 
	
	/**
	 * Session handed to the shape and drawing converters and to NotesCreator for every notes
	 * record built here.
	 */
	private DocumentSession documentSession;
	
	/**
	 * Creates a record creator.
	 */
	public RecordCreator(DocumentSession s) {
		// The session must be set before the converters are built, because each converter receives
		// it.
		documentSession = s;
		// The shape converter gets a back reference to this creator, so it can reach the state
		// kept here while converting shapes.
		_shapeConverter = new ShowShapeConverter(this, s);
		_textConverter = new ShowTextConverter();
		// Wraps the same shape converter instance, so shapes converted through the drawing
		// converter and through createDrawing share one converter and one picture stream.
		_drawingConverter = new ShowTFConverter(_shapeConverter, s);
	}
	
	/**
	 * Gets text converter.
	 * @return text converter
	 */
	public ShowTextConverter getTextConverter() {
		// Returns the single text converter, which createSIStyleAtom also uses for the default
		// spec-info run.
		return _textConverter;
	}

	/**
	 * Gets drawing converter.
	 * @return drawing converter
	 */
	public TFConverter getDrawingConverter() {
		// Returns the drawing converter, which createDocument uses for the drawing group and
		// createDrawing uses for each dg container.
		return _drawingConverter;
	}

	/**
	 * Gets converter.
	 * @return converter
	 */
	public ShowShapeConverter getShapeConverter() {
		// Returns the shared shape converter, which is also passed to ExBullet when image bullets
		// are written.
		return _shapeConverter;
	}
	
	/**
	 * Creates PowerPoint Document.
	 * @param ppt PPT document.
	 * @return MContainer PowerPoint Document
	 */
	public MContainer createPptContainer(ShowDoc ppt) {
		// PowerPoint Document
		MContainer powerPointDocument = new MContainer(new MHeader());
		
		// Prepares notes data.
		boolean hasNote = false;
		// The document's own notes master may be null; it is created below only when at least one
		// slide has notes text to export.
		MContainer notesMaster = ppt.getNoteMaster();
		DrawingIDMap drawingIDMap = ppt.getDrawingIDMap();
		// Walks every slide once before anything is written, so that cluster numbers exist before
		// the drawing group is built inside createDocument.
		for (int i = 0; i < ppt.getSlideCount(); i++) {
			Slide slide = ppt.getSlide(i);
			if (slide.getNotesTextForExport() != null) {
				hasNote = true;
				// A notes master created here takes the next free cluster and reserves a shape-id
				// count of 7 in it; for example, with last cluster 4 it uses cluster 5.
				if (notesMaster == null) { // if notes master is null.
					notesMaster = NotesCreator.createDefaultMasterNotes(ppt, documentSession);
					ppt.setNoteMaster(notesMaster);
					drawingIDMap.setShapeIDCount(drawingIDMap
							.getLastClusterNumber()
							+ 1, 7);
				}
				Notes notes = slide.getNotes();
				// notes without an assigned cluster have cluster number -1
				if (notes.clusterNumber == -1) {
					notes.clusterNumber = drawingIDMap.getLastClusterNumber() + 1;
					drawingIDMap.setShapeIDCount(notes.clusterNumber, 3);
				}
			}
		}
		// With no exported notes, any notes master the document carried is dropped, so the
		// notes-master persist, notes list and notes records are all skipped later.
		if (!hasNote) {
			ppt.setNoteMaster(null);
		}

		// prepare active exObject
		IntegerIdentityMap externalObjMap = ppt.getExternalObjectMap();
		// Builds activeExObjIdList only when the document has external objects; otherwise it stays
		// empty and createExObjList returns null.
		if (externalObjMap.size() != 0) {
			HashSet<Integer> usedIdSet = new HashSet<Integer>();
			// Masters, layouts and slides are all scanned, because an OLE object is kept whenever
			// any shape on any of them refers to it.
			for (Master master : ppt.getMasterList()) {
				fillOleReferenceSet(usedIdSet, master);
			}
			for (Layout layout : ppt.getLayoutList()) {
				fillOleReferenceSet(usedIdSet, layout);
			}
			for (Slide slide : ppt.getSlideList()) {
				fillOleReferenceSet(usedIdSet, slide);
			}
			// Hyperlink objects are always kept, and every other kind is kept only when some shape
			// references its id; the list follows the order sortedIDList returns, and that order
			// later fixes the OLE persist numbers.
			for (Integer id : (List<Integer>) externalObjMap.sortedIDList()) {
				ExternalObject exObj = (ExternalObject) externalObjMap.get(id);
				if (exObj instanceof ExternalHyperlinkObject) {
					activeExObjIdList.add(id);
				} else if (usedIdSet.contains(id)) {
					activeExObjIdList.add(id);
				}
			}
		}		
		
		// Document
		Document document = createDocument(ppt);
		// createDocument must run first: it fills layoutIdMap, which the composite-master loop
		// below iterates, and it stamps each notes object with the slide id that createSlideAtom
		// later reads as notesId.
		DFUtil.recordLength(document);
		powerPointDocument.addChild(document);
		
		// Master
		HashMap<Master, MainMaster> masterMap = new HashMap<Master, MainMaster>();
		// Masters are appended in master-list order, matching the persist references 2, 3, … that
		// createMasterList assigns them.
		for (int idx = 0; idx < ppt.getMasterCount(); idx++) {
			Master master = ppt.getMasterList().get(idx);
			MainMaster mainMaster = createMainMaster(ppt, master);
			DFUtil.recordLength(mainMaster);
			powerPointDocument.addChild(mainMaster);
			
			// Keeps each master's finished record so its composite masters can copy children from
			// it.
			masterMap.put(master, mainMaster);
		}
		
		// Composite Master
		for (Layout layout : layoutIdMap.keySet()) {
			// Iterates layoutIdMap in insertion order, the same order createMasterList uses when
			// it gives these composite masters their persist references.
			Master master = ppt.getMaster(layout);
			
			// The composite master number is the layout's 1-based position in its master's layout
			// id list; for example, the third layout id gives 3.
			int idx = ppt.getLayoutIdList(master).indexOf(layout.getSlideId());
			int compositeMasterId = idx + 1;
			
			MainMaster compositeMaster = createCompositeMaster(layout, compositeMasterId, masterMap.get(master));
			DFUtil.recordLength(compositeMaster);
			powerPointDocument.addChild(compositeMaster);
		}

		// Notes Master
		MContainer noteMasterContainer = ppt.getNoteMaster();
		// Appended after the composite masters and before the handout, matching notesMasterPersist
		// computed in createDocument.
		if (noteMasterContainer != null) {
			powerPointDocument.addChild(noteMasterContainer);
		}
		
		// Handout Master
		MContainer handout = ppt.getHandout();
		// The handout container is appended as it stands, except that the shapes under its top
		// group container get their anchors flagged as master shapes.
		if (handout != null) {
			// The container is searched down through record types 1036, 61442 and 61443; any level
			// that is missing stops the anchor pass, but the handout is still added.
			MContainer handoutDrawing =(MContainer)handout.searchRecord(1036);
			if (handoutDrawing != null){
				MContainer dgContainer = (MContainer)handoutDrawing.searchRecord(61442);
				if (dgContainer != null){
					MsofbtDg dg = (MsofbtDg)dgContainer.searchRecord(61448);
					if (dg != null) {
						MContainer spgrContainer = (MContainer)dgContainer.searchRecord(61443);
						if (spgrContainer != null) {
							setShapeAnchor(spgrContainer);
						}
					}
				}
			}
			powerPointDocument.addChild(handout);
		}
		
		// Slides
		for (int i = 0; i < ppt.getSlideCount(); i++) {
			// Slides follow the handout, so their persist references start right after the
			// handout's, as createSlideList computes.
			MContainer slide = createSlide(ppt.getSlide(i));
			// Uses this class's own recordLength so that animation records held inside
			// BinaryTagData are counted in each slide's length.
			recordLength(slide);
			powerPointDocument.addChild(slide);
		}

		// Slide's note
		for (int i = 0; i < ppt.getSlideCount(); i++) {
			// Notes records come after all slides, in slide order, and only for slides with notes
			// text, matching the numbering in createNotesList.
			Slide slide = ppt.getSlide(i);
			if (slide.getNotesTextForExport() != null) {
				MContainer notes = NotesCreator.createSlideNotes(slide, documentSession);
			   	powerPointDocument.addChild(notes);
			}
		}
		
		// OLE objects
		IntegerIdentityMap oleObjMap = ppt.getExternalObjectMap();
		// Only OLE objects add a storage container here, in active-list order, which matches the
		// objStgDataRef values createExObjList gives them.
		for (Integer id : activeExObjIdList) {
			ExternalObject exObj = (ExternalObject) oleObjMap.get(id);
			
			if (exObj instanceof ExternalOLEObject) {
				MContainer oleObjStg = ((ExternalOLEObject) exObj).data;
				powerPointDocument.addChild(oleObjStg);
			}
		}
		
		// Recomputes every length in the finished tree after all children are in place, including
		// records built elsewhere.
		recordLength(powerPointDocument);
		return powerPointDocument;
	}

	/**
	 * Creates document.
	 * @param ppt PPT document
	 * @return Document document
	 */
	public Document createDocument(ShowDoc ppt) {
		// The Document record collects the document atom, environment, lists and settings; the
		// child order is fixed at the end of this method, not by the creation order.
		Document document = (Document) FilterUtilities.createRecord(1000);
		
		// Paper size is read in logical units and converted for both slide-size fields.
		Dimension sz = ppt.getPageSet().getPaperSize();
	
		DocumentAtom da = (DocumentAtom) FilterUtilities.createRecord(1001);
		da.getHeader().setVerInstance(0x01);
	
		// slideSize holds the converted paper size, which the notes size and the paper-type-7 case
		// below start from.
		da.slideSize = new PointAtom();
		da.slideSize.x = UnitConverter.logToPpt(sz.width);
		da.slideSize.y = UnitConverter.logToPpt(sz.height);
		
		da.noteSize = new PointAtom();
		// always portrait size used.
		int xAlt = da.slideSize.x;
		// xAlt and yAlt hold the slide size with the shorter side first; for example, a 5760 by
		// 4320 slide gives xAlt 4320 and yAlt 5760.
		int yAlt = da.slideSize.y;
		// An equal-sided slide also takes the swap branch, which leaves both values unchanged.
		if (da.slideSize.x >= da.slideSize.y) {
			// exchange the x and y
			xAlt = da.slideSize.y;
			yAlt = da.slideSize.x;
		}
		// Portrait other views keep the short side as x; otherwise the pair is swapped back to
		// landscape, so 4320 by 5760 becomes 5760 by 4320.
		if (ppt.getPageSet().isOtherViewsPortrait()) {
			da.noteSize.x = xAlt;
			da.noteSize.y = yAlt;
		}
		else {
			da.noteSize.x = yAlt;
			da.noteSize.y = xAlt;
		}
		
		// The zoom ratio is always written as 5 over 10.
		da.serverZoom = new RatioAtom();
		da.serverZoom.numer = 5;
		da.serverZoom.denom = 10;
		da.notesMasterPersist = 0;
		da.handoutMasterPersist = 0;
		
		// persist references of the masters start at 2
		int persistRef = 2;
		// Persist references for masters start at 2, and slideId starts as the highest master
		// slide id, so composite layouts get ids above every master's id.
		int slideId = ppt.getMasterList().get(0).getSlideId();
		for(int i = 0; i < ppt.getMasterList().size(); i ++){
			slideId = Math.max(slideId, ppt.getMasterList().get(i).getSlideId());
			persistRef++;
		}
		// Only layouts that SlideLayoutUtil treats as composite masters enter layoutIdMap, each
		// with the next id past the highest master id and one persist reference; for example,
		// masters with ids 2147483648 and 2147483650 give the first composite layout 2147483651.
		for(int i = 0; i < ppt.getMasterList().size(); i ++){
			ArrayList<Integer> ids = ppt.getLayoutIdList(ppt.getMasterList().get(i));
			for(int j = 0; j < ids.size(); j ++){
				Layout layout = ppt.findLayout(ids.get(j));
				if(SlideLayoutUtil.isCompositeMaster(layout)){
					layoutIdMap.put(layout, ++slideId);
					persistRef++;
					
				}
			}
		}
		
		// if notes master persist exists...
		if(ppt.getNoteMaster() != null) {
			// With one master and one composite layout, persistRef is 4 here, so the notes master
			// gets 4 and the handout, if present, gets 5.
			da.notesMasterPersist = persistRef++;
		}
		// if handout master persist exists
		if(ppt.getHandout() != null) {
			// No post-increment is needed, because the handout is the last master-type record that
			// takes a reference in this sequence.
			da.handoutMasterPersist = persistRef;
		}

		da.firstSlideNum = ppt.getPageSet().getSlideNumber();
		da.slideSizeType = (short)ppt.getPageSet().getPaperType();
		// Paper type 7 is written as type 6 with a fixed 8064 by 6048 slide size, turned to match
		// the orientation of the converted size.
		if(da.slideSizeType == 7) {
			da.slideSizeType = 6;
			if(da.slideSize.x > da.slideSize.y) {
				da.slideSize.x = 8064;
				da.slideSize.y = 6048;
			} else {
				da.slideSize.y = 8064;
				da.slideSize.x = 6048;
			}
		}
		da.saveWithFonts = false;
		da.omitTitlePlace = ppt.getOmitTitlePlace();
		da.rightToLeft = false;
		da.showComment = true;
		
		
		// Environment
		MContainer environment = (MContainer) FilterUtilities.createRecord(1010);
		{
			// The environment container gathers the slide-view info, font collection, default
			// character, paragraph and spec-info atoms, and the text master style, added in the
			// order below.
			MContainer pptSlideViewInfoAtom = (MContainer) FilterUtilities.createRecord(4040);
			pptSlideViewInfoAtom.getHeader().setVerInstance(0x2f);
			
			MAtom pptSlideViewAtom = (MAtom) FilterUtilities.createRecord(4050);
			pptSlideViewAtom.data = new int[] { 0, 0, 0, 0 };
			pptSlideViewAtom.setRecordLength(4);
			pptSlideViewAtom.getHeader().setVerInstance(0x30);
			pptSlideViewInfoAtom.addChild(pptSlideViewAtom);
		
			MAtom slideViewInfoAtom = (MAtom) FilterUtilities.createRecord(4004);
			
			// The default character style is written as a CF run into a char buffer; each char is
			// copied into the int array as one data unit, and the record length equals the char
			// count.
			MutableAttributeSet characterStyle = ppt.getDefaultCharacterStyle();
			CharArrayWriter atomWriter = new CharArrayWriter();
			MasterStyle.CFRun.writeCFRun(atomWriter, characterStyle, ppt);
			int[] atomData = new int[atomWriter.size()];
			char[] atomChars = atomWriter.toCharArray();
			for (int i = 0; i < atomWriter.size(); i++) {
				atomData[i] = atomChars[i];
			}
			slideViewInfoAtom.data = atomData;
			slideViewInfoAtom.setRecordLength(atomWriter.size());

			// Both default atoms are built before any child is added, so the add order below alone
			// decides their position.
			MAtom paragraphStyle = createPFStyleAtom(ppt);
			MAtom spcInfoStyle = createSIStyleAtom(ppt);
			
			// The character, paragraph and spec-info default atoms above are added in a fixed
			// sequence after the font collection.
			// A document with no text style of its own (a pptx without defaultTextStyle) writes
			// its master's other-text style, which its new text and tables take in the app.
			IMasterTextStyle otherStyle = ppt.getMasterTextStyle(0) != null ? ppt : ppt.getDefaultMaster();
			// Index 4 selects the other-text style written into the environment.
			MAtom exMasterStyleAtom = MasterStyle.createMasterStyleAtom(otherStyle, 4);
			FontCollection fontCollection = createFontCollection(ppt);
			// Children are added in a fixed sequence: view info, fonts, character, paragraph,
			// spec-info, master style.
			environment.addChild(pptSlideViewInfoAtom);
			environment.addChild(fontCollection);
			environment.addChild(slideViewInfoAtom);
			environment.addChild(paragraphStyle);
			environment.addChild(spcInfoStyle);
			environment.addChild(exMasterStyleAtom);
		}
		
		// Sound Collection
		MContainer colorSoundCollection = createSoundCollection(ppt); 
		
		// Drawing Group
		MContainer drawingGroup = (MContainer) FilterUtilities.createRecord(1035);
		// The drawing group record wraps whatever the drawing converter builds for the whole
		// document, after notes clusters were assigned in createPptContainer.
		drawingGroup.addChild(getDrawingConverter().createDrawingGroup(ppt));
		
		// Master List with text (slide persist)
		SlideListWithText masterSlidePersistList = createMasterList(ppt);

		// ViewInfo
		MContainer viewInfo = (MContainer) FilterUtilities.createRecord(2000);
		// The view-info container gets slide and outline view info, plus the document's stored
		// handout view when one exists.
		ViewInfo vi = new ViewInfo();
		viewInfo.addChild(vi.createSlideViewInfo(ppt));
		viewInfo.addChild(vi.createOutlineViewInfo(ppt));
		if (ppt.getHandoutView() != null) {
			viewInfo.addChild(ppt.getHandoutView());
		}

		// create exBullet container
		MContainer exBulletContainer = null;
		{
			ExBullet exBullet = new ExBullet();
			
			// ImageBulletContainer
			if(ppt.getImageBulletContainer().size() != 0) {
				// An ExBullet container is created only when image bullets exist, or below when
				// master text properties exist; with neither, nothing is added to the view info.
				exBulletContainer = exBullet.createExBulletContainer();
				MContainer imageBulletCollectionContainer = exBullet.createImageBulletCollection(ppt.getImageBulletContainer(), getShapeConverter());
				exBullet.addExBulletContainer(exBulletContainer, imageBulletCollectionContainer);
			}
			
			// MasterTextProps
			MContainer masterTextProps = createMasterText(ppt);
			// createMasterText returns null when no active hyperlink has a tooltip, and then no
			// 5000 container is made for it.
			if(masterTextProps != null) {
				if(exBulletContainer == null) {
					exBulletContainer = (MContainer)FilterUtilities.createRecord(5000);
				}
				exBulletContainer.addChild(masterTextProps);
			}
			if (exBulletContainer != null) {
				viewInfo.addChild(exBulletContainer);
			}
		}

		
		// slide list
		SlideListWithText slideList = createSlideList(ppt);
		// Built here, after createSlideList has run, so both lists use the same layoutIdMap size
		// and notes and handout counts.
		SlideListWithText notesList = createNotesList(ppt);

		// The document atom is the first child; the other records follow in the order of the
		// addChild calls below.
		document.addChild(da);

		// ExternalObjectList
		ExObjList externalMedia = createExObjList(ppt);
		// Null when no external object is active, in which case the list is left out entirely.
		if (externalMedia != null) {
			document.addChild(externalMedia);
		}

		document.addChild(environment);

		if (colorSoundCollection != null) {
			document.addChild(colorSoundCollection);
		}

		document.addChild(drawingGroup);

		document.addChild(masterSlidePersistList);

		document.addChild(viewInfo);

		// headers and footers
		MContainer docInfoContainer = (MContainer) FilterUtilities.createRecord(4057);
		// The headers-footers atom is always written with flag bit 2 set and date format id 0,
		// whatever the document's own settings.
		docInfoContainer.getHeader().setVerInstance(0x3F);
		
		HeadersFootersAtom headersFooters = (HeadersFootersAtom)FilterUtilities.createRecord(4058);
		// Only bit 2 is set here; the other flags keep the values createRecord gave them.
		headersFooters._flags |= 2;
		headersFooters._dateFormatId = 0;
		docInfoContainer.addChild(headersFooters);
		
		document.addChild(docInfoContainer);
		
		// A stored notes header/footer container is copied in as it stands when present.
		MContainer headerFooterContainer = ppt.getNoteHeaderFooter();
		if (headerFooterContainer != null) {
			document.addChild(headerFooterContainer);
		}

		// Both lists may be null: no slides means no slide list, and createNotesList returns null
		// when the document reports no notes.
		if (slideList != null) {
			document.addChild(slideList);
		}
		
		if (notesList != null) {
			document.addChild(notesList);
		}
		
		// add SlideShowSettings
		SlideShowSettings showSettings = ppt.getSlideShowSettings();
		SSDocInfoAtom ssdia = (SSDocInfoAtom) FilterUtilities.createRecord(1025);
		{
			// ShowType
			SlideShowSettings.ShowType showType = (SlideShowSettings.ShowType) showSettings
					.get(SlideShowSettings.Key.SHOW_TYPE);
			// Browse mode sets bit 16, and additionally bit 256 when the scrollbar is hidden;
			// kiosk sets bit 32; any other show type sets neither.
			switch (showType) {
			case BROWSE:
				ssdia.setFlags(16, true);
				boolean showScrollbar = (Boolean) showSettings
						.get(SlideShowSettings.Key.SHOW_TYPE_BROWSE_SHOW_SCROLLBAR);
				if (!showScrollbar) {
					ssdia.setFlags(256, true);
				}
				break;
			case KIOSK:
				ssdia.setFlags(32, true);
				break;
			default:
				break;
			}
			
			// Loop
			boolean loop = (Boolean)showSettings.get(SlideShowSettings.Key.LOOP);
			// Loop and timing flags follow their settings directly, while bits 64 and 2 are set
			// when narration or animation is turned off.
			ssdia.setFlags(128, loop);
			
			// NarratorAndAnimation
			boolean showNarration = (Boolean) showSettings.get(SlideShowSettings.Key.SHOW_NARRATION);
			ssdia.setFlags(64, !showNarration);
			boolean showAnimation = (Boolean) showSettings.get(SlideShowSettings.Key.SHOW_ANIMATION);
			ssdia.setFlags(2, !showAnimation);
			
			// SlideListChoice
			SlideShowSettings.SlideListChoice slideListChoice = (SlideShowSettings.SlideListChoice)showSettings
					.get(SlideShowSettings.Key.SLIDE_LIST_CHOICE);
			// Bits 4 and 8 encode the slide-list choice: both clear for all slides, bit 4 for a
			// range, bit 8 for a custom show.
			switch (slideListChoice) {
			case ALL_SLIDES:
				ssdia.setFlags(4, false);
				ssdia.setFlags(8, false);
				break;
			case SLIDE_RANGE:
				ssdia.setFlags(4, true);
				ssdia.setFlags(8, false);
				break;
			case CUSTOM_SHOW:
				ssdia.setFlags(4, false);
				ssdia.setFlags(8, true);
				break;
			default:
				break;
			}
			
			// With no slides, start and end are both written as 0 regardless of the saved range.
			if (ppt.getSlideCount() == 0) {
				ssdia.startSlide = 0;
				ssdia.endSlide = 0;
			} else {
				// StartSlide
				Integer startSlide = (Integer)showSettings.get(SlideShowSettings.Key.SLIDE_LIST_CHOICE_RANGE_START);
				// A start is kept only when it is positive and below the slide count, and
				// otherwise becomes 1; with 5 slides, start 3 stays 3 but start 5 becomes 1.
				if (startSlide > 0 && ppt.getSlideCount() > startSlide) {
					ssdia.startSlide = startSlide;
				} else {
					ssdia.startSlide = 1;
				}
				
				// EndSlide
				Integer endSlide = (Integer)showSettings.get(SlideShowSettings.Key.SLIDE_LIST_CHOICE_RANGE_END);
				// An end is kept only when it is positive and below the slide count, and otherwise
				// becomes the count; with 5 slides, end 7 becomes 5.
				if (endSlide > 0 && endSlide < ppt.getSlideCount()) {
					ssdia.endSlide = endSlide;
				} else {
					ssdia.endSlide = ppt.getSlideCount();
				}
			}			
			
			Integer customShowId = (Integer)showSettings.get(SlideShowSettings.Key.SLIDE_LIST_CHOICE_CUSTOMSHOW_ID);
			String customShowName = "";
			// The named show is written by name, so an id of 0 or less, or one with no matching
			// custom show, leaves the empty name.
			if (customShowId > 0) {
				CustomShow customShow = ppt.getCustomShow(customShowId);
				if (customShow != null) {
					customShowName = customShow.name;
				}
			}
			ssdia.namedShow = customShowName;
			
			// UseTiming
			boolean useTiming = (Boolean)showSettings.get(SlideShowSettings.Key.USE_TIMING);
			ssdia.setFlags(1, useTiming);
		
			// PenColor
			MSOColor penColor = (MSOColor)showSettings.get(SlideShowSettings.Key.PEN_COLOR);
			// The pen color is written as the raw value of its MSOColor.
			ssdia.penColor = penColor.getValue();
			
			if (ssdia != null) {
				document.addChild(ssdia);
			}
		}		
		
		// add custom shows.
		MContainer namedShows = createNamedShows(ppt);
		
		if(namedShows != null) {
			document.addChild(namedShows);
		}

		// Custom table styles are added through the round-trip writer after the named shows.
		document.addChild(RoundTripFactory.createRoundTripWriter().createRTCustomTableStyles(ppt));

		// add end document
		MAtom endDocument = (MAtom) FilterUtilities.createRecord(1002);
		// The end-document atom closes the Document record and must stay its last child.
		document.addChild(endDocument);

		return document;
	}

	/**
	 * Creates external object list
	 * @param doc PPT document
	 * @return ExObjList external object list
	 */
	private ExObjList createExObjList(ShowDoc doc) {
		// An empty active list means no external object was picked in createPptContainer, so no
		// list record is written.
		if (activeExObjIdList.size() == 0) {
			return null;
		}
		
		// OLE storages are written after masters, composite masters, notes master, handout, slides
		// and notes, so the count of all of those is the last persist before them; one master, no
		// composites, no notes and two slides give 4, and the first OLE storage then gets 5.
		int oleRefId = doc.getMasterCount() + 1 + layoutIdMap.size() + doc.getSlideCount();
		if (doc.getNoteMaster() != null) {
			oleRefId++;
		}
		if (doc.getHandout() != null) {
			oleRefId++;
		}
		
		// Each slide with notes text adds one notes record ahead of the OLE storages.
		for (int i = 0; i < doc.getSlideCount(); i++) {
			Slide slide = doc.getSlide(i);
			if (slide.getNotesTextForExport() != null) {
				oleRefId++;
			}
		}
		
		ExObjList exObjList = (ExObjList) FilterUtilities
				.createRecord(1033);
		ExObjListAtom exObjListAtom = (ExObjListAtom) FilterUtilities
				.createRecord(1034);
		// The list atom records the last id of the active list.
		exObjListAtom.ObjectID = activeExObjIdList.get(activeExObjIdList.size() - 1);
		exObjList.addChild(exObjListAtom);

		// Each active id is written in list order; only OLE objects consume a persist reference,
		// matching the order in which createPptContainer appends their storages.
		for (Integer i : activeExObjIdList) {
			ExternalObject exObj = doc.getExternalObject(i);

			if (exObj instanceof ExternalOLEObject) {
				ExternalOLEObject extOLE = (ExternalOLEObject) exObj;
				exObjList.addChild((MRecord) extOLE.exEmbed);

				ExOleObjAtom oleObjAtom = (ExOleObjAtom) extOLE.exEmbed
						.searchRecord(4035);
				// Incremented before use because oleRefId was left at the last persist reference
				// before the first storage.
				oleRefId++;
				oleObjAtom.objStgDataRef = oleRefId;
			} else if (exObj instanceof ExternalMCIMovieObject) {
				ExternalMCIMovieObject exMovie = (ExternalMCIMovieObject) exObj;

				String uri = exMovie.uri;

				MContainer exMCIMovie = (MContainer) FilterUtilities
						.createRecord(4103);
				MContainer exContainer = (MContainer) FilterUtilities
						.createRecord(4101);
				exMCIMovie.addChild(exContainer);

				ExMediaAtom mediaAtom = (ExMediaAtom) FilterUtilities
						.createRecord(4100);
				mediaAtom.exObjId = i;
				CString linkHref = (CString) FilterUtilities
						.createRecord(4026);
				// CString lengths are two bytes per character; for example, a 10-character URI
				// gives a record length of 20.
				linkHref.text = uri;
				linkHref.setRecordLength(uri.length() * 2);

				exContainer.addChild(mediaAtom);
				exContainer.addChild(linkHref);

				exObjList.addChild(exMCIMovie);
			} else if (exObj instanceof ExternalMIDIAudioObject) {
				ExternalMIDIAudioObject externalAudioObj = (ExternalMIDIAudioObject) exObj;

				String uri = externalAudioObj.uri;

				MContainer exMIDIAudio = (MContainer) FilterUtilities
						.createRecord(4109);

				ExMediaAtom mediaAtom = (ExMediaAtom) FilterUtilities
						.createRecord(4100);
				mediaAtom.exObjId = i;
				CString soundURL = (CString) FilterUtilities
						.createRecord(4026);
				soundURL.text = uri;
				soundURL.setRecordLength(uri.length() * 2);

				exMIDIAudio.addChild(mediaAtom);
				exMIDIAudio.addChild(soundURL);

				// Linked WAV audio stays in the active list but adds no record here.
				exObjList.addChild(exMIDIAudio);
			} else if (exObj instanceof ExternalWAVAudioObject) {
				// linked WAV audio is not written
			} else if (exObj instanceof ExternalEmbeddedWavAudioObject) {
				ExternalEmbeddedWavAudioObject externalAudioObj = (ExternalEmbeddedWavAudioObject) exObj;

				MContainer wavAudio = (MContainer) FilterUtilities
						.createRecord(4111);

				ExMediaAtom mediaAtom = (ExMediaAtom) FilterUtilities
						.createRecord(4100);
				mediaAtom.exObjId = i;

				ExWavAudioEmbeddedAtom wavembedded = (ExWavAudioEmbeddedAtom) FilterUtilities
						.createRecord(4115);
				
				// Embedded WAV audio refers to its sound by soundID and length, not by carrying
				// the sound data itself.
				wavembedded.soundID = externalAudioObj.soundID;
				wavembedded.soundLength = externalAudioObj.soundLength;
				wavAudio.addChild(mediaAtom);
				wavAudio.addChild(wavembedded);

				exObjList.addChild(wavAudio);
			} else if (exObj instanceof ExternalHyperlinkObject) {
				ExternalHyperlinkObject extHyperlink = (ExternalHyperlinkObject) exObj;

				// create ExHyperlink
				MContainer hyperlinkContainer = (MContainer) FilterUtilities
						.createRecord(4055);
				ExHyperlinkAtom hyperlinkAtom = (ExHyperlinkAtom) FilterUtilities
						.createRecord(4051);
				// The hyperlink atom carries the external object id, unlike createMasterText,
				// which uses the 1-based position in the active list.
				hyperlinkAtom.ObjectID = new Integer(i);
				hyperlinkContainer.addChild(hyperlinkAtom);
				
				CString[] pathNodes = createHyperlinkPath(doc, extHyperlink.hyperlink);
				// A hyperlink whose path cannot be built is skipped, so its container is never
				// added to the list.
				if (pathNodes == null) {
					continue;
				}
				for (CString pathNode : pathNodes) {
					hyperlinkContainer.addChild(pathNode);
				}
				
				exObjList.addChild(hyperlinkContainer);
			}
		}
		
		DFUtil.recordLength(exObjList);
		return exObjList; 
	}

	/**
	 * Creates hyperlink path
	 * 
	 * @param doc PPT Document
	 * @param hyperlink TF CTHyperlink
	 * @return CString[] hyperlink path
	 */
	private static CString[] createHyperlinkPath(ShowDoc doc,
			CTHyperlink hyperlink) {
		// The action string chooses the branch: slide jump, show jump, custom show, or otherwise a
		// plain URI taken from the custom object.
		String externalTypeStr = hyperlink.getAction();

		CString internalCStr = (CString) FilterUtilities
				.createRecord(4026);
		CString externalCStr = (CString) FilterUtilities
				.createRecord(4026);

		// For slide jumps and plain links the custom object is read as a URI.
		Object hyperObj = hyperlink.getCustomObject();
		if (externalTypeStr != null) {
			// means jump action over the same document
			if (externalTypeStr.contains("ppaction://hlinksldjump")
					|| externalTypeStr.contains("ppaction://hlinkshowjump")) {
				// A slide jump takes the target slide id from the text after "id=" in the custom
				// object's URI.
				if (externalTypeStr.contains("ppaction://hlinksldjump")) {
					Integer slideNumber;
					String slideId;
					if (hyperObj != null) {
						String linkedSlide = ((URI) hyperObj).toString();

						String idStr = "id=";
						// Everything after the first "id=" is taken as the id, so a URI ending in
						// "id=260" yields "260".
						slideId = linkedSlide.substring(linkedSlide
								.indexOf(idStr)
								+ idStr.length());

						slideNumber = null;
						// The first slide whose id matches supplies the slide number; no match
						// leaves it null.
						for (Slide slide : doc.getSlideList()) {
							if (slide.getSlideId() == Integer.valueOf(slideId)) {
								slideNumber = slide.getSlideNumber();
								break;
							}
						}
					} else {
						slideId = null;
						slideNumber = null;
					}

					// Missing target information falls back to slide number 1 and to the first
					// slide's id.
					if (slideNumber == null) {
						slideNumber = new Integer(1);
					}
					if (slideId == null) {
						slideId = (new Integer(doc.getSlide(0).getSlideId()))
								.toString();
					}

					// The number is raised by one before writing, so slide number 2 gives "Slide
					// 3" and an external text of id, 3 and "Slide 3" joined by commas.
					slideNumber += 1;
					internalCStr.text = "Slide " + slideNumber;

					externalCStr.text = slideId + "," + slideNumber + ","
							+ internalCStr.text;

				} else {
					String internalType;
					// Show jumps are recognized by their action suffix; "lastslideviewed" is
					// tested after "lastslide", which it does not end with, so each suffix maps to
					// one name.
					if (externalTypeStr.endsWith("firstslide")) {
						internalType = "FIRST";
					} else if (externalTypeStr.endsWith("lastslide")) {
						internalType = "LAST";
					} else if (externalTypeStr.endsWith("nextslide")) {
						internalType = "NEXT";
					} else if (externalTypeStr.endsWith("previousslide")) {
						internalType = "PREV";
					} else if (externalTypeStr.endsWith("lastslideviewed")) {
						internalType = "LASTSLIDEVIEWED";
					} else if (externalTypeStr.endsWith("endshow")) {
						internalType = "ENDSHOW";
					} else {
						// An unrecognized show-jump suffix yields no path, and the caller then
						// drops the hyperlink.
						return null;
					}

					internalCStr.text = internalType;

					// Show jumps have no slide, so both numeric fields are written as -1; for
					// example, the next-slide action gives "-1,-1,NEXT".
					externalCStr.text = "-1,-1," + internalType;
				}

				// Internal jumps use header value 0x00 for the first string and 0x30 for the
				// second.
				internalCStr.getHeader().setVerInstance(0x00);
				externalCStr.getHeader().setVerInstance(0x30);
			} else if (externalTypeStr.startsWith("ppaction://customshow")) {
				String idStr = "id=";
				// The custom-show id is the text after "id=" in the action string itself, not in
				// the custom object.
				String customShowId = externalTypeStr.substring(externalTypeStr
						.indexOf(idStr) + idStr.length());

				// Both strings carry the custom show's name; an id with no custom show yields no
				// path.
				try {
					CustomShow customShow = doc.getCustomShow(Integer
							.valueOf(customShowId));
					if (customShow != null) {
						internalCStr.getHeader().setVerInstance(0x00);
						internalCStr.text = customShow.name;

						externalCStr.getHeader().setVerInstance(0x30);
						externalCStr.text = customShow.name;
					} else {
						return null;
					}
				} catch (NumberFormatException nfe) {
					// A non-numeric id is only logged, and execution continues to the length
					// calculation below.
					TFLog.info(TFLog.Category.SHOW, nfe.getMessage());
				}
			} else if (hyperObj != null && hyperObj instanceof URI) {
				// Any other action with a URI custom object is written as an external link: the
				// same text in both strings, the second with header value 0x10.
				String externalStr = ((URI) hyperObj).toString();

				internalCStr.getHeader().setVerInstance(0x00);
				internalCStr.text = externalStr;

				externalCStr.getHeader().setVerInstance(0x10);
				externalCStr.text = externalStr;
			} else {
				return null;
			}
		} else if (hyperObj != null && hyperObj instanceof URI) {
			// With no action at all, a URI custom object is still written as an external link.
			String externalStr = ((URI) hyperObj).toString();

			internalCStr.getHeader().setVerInstance(0x00);
			internalCStr.text = externalStr;

			externalCStr.getHeader().setVerInstance(0x10);
			externalCStr.text = externalStr;
		} else {
			return null;
		}

		CString [] result = null;
		// Every path that reaches this point has a non-null action or custom object, so the pair
		// is returned.
		if (externalTypeStr != null ||
			externalTypeStr == null && hyperObj != null){
			// Lengths are set last, two bytes per character of the text chosen above.
			internalCStr.setRecordLength(internalCStr.text.length() * 2);
			externalCStr.setRecordLength(externalCStr.text.length() * 2);
			result = new CString[] {internalCStr, externalCStr};
		}
		return result;
	}

	/**
	 * Creates a FontCollection record.
	 * @param doc ShowDoc. It may not be the PowerPoint document.
	 * @return FontCollection PowerPoint font-collection.
	 */
	private static FontCollection createFontCollection(ShowDoc doc) {
		// Header changes are made on the clone's children.
		FontCollection fontCollection = (FontCollection)doc.getFontList().clone();
		
		MRecord[] children = fontCollection.getChildren();
		for (int i = 0; i < children.length; i++) {
			MRecord child = children[i];
			if (child != null) {
				MHeader header = child.getHeader();
				int instance = header.getInstance();
				// Instances above 0x7f are reduced modulo 128 and shifted left by four before
				// being passed to setVerInstance; for example, instance 130 gives 2, passed as
				// 0x20.
				if (instance > 0x7f) {
					int newInstance = (instance % 128) << 4;
					header.setVerInstance(newInstance);
				}
			}
		}
		return fontCollection;
	}

	/**
	 * Creates the default paragraph style atom.
	 * @param doc TF Document.
	 * @return PowerPoint PF Style Atom.
	 */
	private static MAtom createPFStyleAtom(ShowDoc doc) {
		MAtom pfStyleAtom = (MAtom) FilterUtilities.createRecord(4005);
		
		MutableAttributeSet paragraphStyle = doc.getDefaultParagraphStyle();
		CharArrayWriter atomWriter = new CharArrayWriter();
		
		// The paragraph atom data starts with a two-byte signed zero ahead of the PF run.
		DFUtil.writeSInt2(atomWriter, 0);
		// Level -1 is passed for the default paragraph style.
		MasterStyle.PFRun.writePFRun(atomWriter, paragraphStyle, -1, doc);
		// As in the other default atoms, each written char becomes one data entry and the length
		// is the char count.
		int[] atomData = new int[atomWriter.size()];
		char[] atomChars = atomWriter.toCharArray();
		for (int i = 0; i < atomWriter.size(); i++) {
			atomData[i] = atomChars[i];
		}
		pfStyleAtom.data = atomData;
		pfStyleAtom.setRecordLength(atomWriter.size());
		return pfStyleAtom;
	}
	
	/**
	 * Creates SI Style Atom for PowerPoint.
	 * @param doc TF Document.
	 * @return PowerPoint SI Style Atom.
	 */
	private MAtom createSIStyleAtom(ShowDoc doc) {
		MAtom masterStyleAtom = (MAtom) FilterUtilities.createRecord(4009);

		CharArrayWriter masterStyleWriter = new CharArrayWriter();
			
		MutableAttributeSet attrSet = doc.getDefaultSpecInfoStyle();
		// Both language ids from the default spec-info style are mapped through
		// DateAndTimeFormatsForShow before writing.
		int language = DateAndTimeFormatsForShow.getAvailableLanguageCode(ShowStyleConstants.getLanguageID(attrSet));
		int altLanguage = DateAndTimeFormatsForShow.getAvailableLanguageCode(ShowStyleConstants.getAltLanguageID(attrSet));
		// An unavailable alternate language, reported as -1, is written as 0; the main language is
		// passed on as returned.
		if (altLanguage == -1) {
			altLanguage = 0;
		}
		// The spec-info run is written through the shared text converter with the value 2.
		_textConverter.createSpecInfoRun(masterStyleWriter, 2, language, altLanguage);
		int[] atomData = new int[masterStyleWriter.size()];
		char[] atomChars = masterStyleWriter.toCharArray();
		for (int i = 0; i < masterStyleWriter.size(); i++) {
			atomData[i] = atomChars[i];
		}
		masterStyleAtom.data = atomData;
		masterStyleAtom.setRecordLength(masterStyleWriter.size());
		return masterStyleAtom;
	}

    /**
     * Creates the SoundCollection record for PowerPoint Document.
     * @param doc TF Document.
     * @return SoundCollection record.
     */
    private static MContainer createSoundCollection(ShowDoc doc) {
    	MContainer soundCollectionContainer = null;

    	IntegerIdentityMap soundCollection = doc.getSoundCollection();
    	// Returns null when the document has no sound collection or it is empty, and the caller
    	// then omits the record.
    	if (soundCollection != null && soundCollection.size() > 0) {
    		soundCollectionContainer = (MContainer)FilterUtilities.createRecord(2020);
   			SoundCollAtom soundCollAtom = (SoundCollAtom)FilterUtilities.createRecord(2021);
	
   			List<Integer> soundIDList = soundCollection.sortedIDList();
   			// The collection atom records the last id in sortedIDList.
   			soundCollAtom.refID = soundIDList.get(soundIDList.size() - 1); 
   			soundCollectionContainer.addChild(soundCollAtom);
   			
    		// Sounds are written in the key-set iteration order, which is not necessarily the
    		// sorted order used for refID.
    		Iterator<Integer> soundIDIterator = soundCollection.keySet().iterator();
    		while (soundIDIterator.hasNext()) {
    			MContainer sound = (MContainer)FilterUtilities.createRecord(2022);
    			
    			Sound tfSound = (Sound)soundCollection.get(soundIDIterator.next());
    			// The name string keeps the header createRecord gives it, while the extension,
    			// reference id and built-in strings below use instances 1, 2 and 3.
    			CString nameCString = (CString)FilterUtilities.createRecord(4026);
    			nameCString.text = tfSound.name;
    			nameCString.setRecordLength(tfSound.name.length() * 2);
    			
    			sound.addChild(nameCString);

   				// The extension string is built with an explicit header carrying instance 1.
   				CString extensionCString = new CString(new MHeader(0, 1, 4026, 0L));
   				extensionCString.text = tfSound.type;
   				extensionCString.setRecordLength(tfSound.type.length() * 2);
   				
   				sound.addChild(extensionCString);

    			// The sound reference id is written as the decimal text of refID.
    			CString soundRefCString = new CString(new MHeader(0, 2, 4026, 0L));
    			soundRefCString.text = tfSound.refID.toString();
    			soundRefCString.setRecordLength(tfSound.refID.toString().length() * 2);
    		   			
    			sound.addChild(soundRefCString);
    			
    			// The built-in sound string with instance 3 is added only when the sound has one.
    			if (tfSound.builtInSound != null) {
    				CString builtinSoundRefCString = new CString(new MHeader(0, 3, 4026, 0L));
    				builtinSoundRefCString.text = tfSound.builtInSound.toString();
    				builtinSoundRefCString.setRecordLength(tfSound.builtInSound.toString().length() * 2);
            	
    				sound.addChild(builtinSoundRefCString);
    			}
    			
    			SoundData soundData = (SoundData)FilterUtilities.createRecord(2023);
    			// A failure while reading the binary or its size is logged, and the SoundData
    			// record is still added to the sound container.
    			try {
    				soundData.soundBinary = tfSound.soundBinary;
    				soundData.setRecordLength(tfSound.soundBinary.getSize());
				} catch (Throwable e) {
					TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
				}
	
				sound.addChild(soundData);

				soundCollectionContainer.addChild(sound);
    		} // while
    	} // if
    	
    	return soundCollectionContainer;
    } // createSoundCollection(ShowDoc)
	

    private static MContainer createNamedShows(ShowDoc doc) {
    	MContainer showsContainer = null;
		
    	// Returns null when there are no custom shows; a listed id with no custom show is skipped.
    	if (doc.getCustomShowCount() > 0) {
    		showsContainer = (MContainer)FilterUtilities.createRecord(1040);
    		
    		for(Integer id : doc.getCustomShowIDList()) {
    			CustomShow customShow = doc.getCustomShow(id);
    			if (customShow != null) {
	    			MContainer showContainer = (MContainer)FilterUtilities.createRecord(1041);
	    			
	    			CString nameCString = (CString)FilterUtilities.createRecord(4026);
	    			nameCString.text = customShow.name;
	    			nameCString.setRecordLength(customShow.name.length() * 2);
	    			
	    			// The slide id list is read through an unmodifiable view, so writing the
	    			// record cannot change the custom show.
	    			List<Integer> slideIDList = Collections.unmodifiableList(customShow.slideIds);
	    			
	    			NamedShowSlides slides = (NamedShowSlides)FilterUtilities.createRecord(1042);
	    			// Each slide reference takes four bytes; three slides give a length of 12.
	    			slides.setRecordLength(slideIDList.size() * 4);
	    			
	    			slides.slideIDs = new Integer[slideIDList.size()];
	    			
	    			for (int i = 0; i < slideIDList.size(); i++) {
	    				Slide slide = doc.findSlide(slideIDList.get(i));
	    				if (slide != null) {
	    					// Slide references are the slide number plus 256, the same base
	    					// createSlideList uses for slide ids; slide number 0 gives 256.
	    					slides.slideIDs[i] = slide.getSlideNumber() + 256;
	    				}
	    				else {
	    					// A slide id with no matching slide is written as 0, so the entry
	    					// count and record length still match the id list.
	    					slides.slideIDs[i] = 0;
	    				}
	    			}
	    			
	    			showContainer.addChild(nameCString);
	    			showContainer.addChild(slides);
	    			
	    			showsContainer.addChild(showContainer);
    			} // if
    		} // for
    	} // if 
    	
    	return showsContainer;
    }
	
	/**
	 * Creates PPT master list. 
	 * @param doc PPT Document
	 * @return MContainer List of PPT master
	 */
	private SlideListWithText createMasterList(ShowDoc doc) {
		SlideListWithText masterList = (SlideListWithText) FilterUtilities
				.createRecord(4080);
		// The master list uses instance 0x1f, the slide list 0x0f and the notes list 0x2f.
		masterList.getHeader().setVerInstance(0x1f);
		
		int index = 0;
		// Masters get persist references 2, 3, … in master-list order, matching createDocument and
		// the order of MainMaster records in createPptContainer.
		int persistRef = 2;// Slide persist begin number.
		// Master list
		while (index < doc.getMasterList().size()) {
			Master master = doc.getMasterList().get(index);
			SlidePersistAtom slidePersistAtom = createSlidePersistAtom(
					master, master.getSlideId(), persistRef);
			masterList.addChild(slidePersistAtom);

			++index;
			++persistRef;
		}
		// Composite Master list
		Set<Layout> keySet = layoutIdMap.keySet();
		for (Layout layout : keySet) {
			// Composite masters continue the sequence with the ids created in createDocument; each
			// atom is built from the layout's master, so numberTexts stays 0.
			int slideId = (int)layoutIdMap.get(layout);
			SlidePersistAtom slidePersistAtom = createSlidePersistAtom(
					doc.getMaster(layout),
					slideId,
					persistRef);
			masterList.addChild(slidePersistAtom);

			++persistRef;
		}
		return masterList;
	}
	
	/**
	 * Crates PPT note list.
	 * @param doc PPT Document
	 * @return MContainer List of PPT note.
	 */
	private SlideListWithText createNotesList(ShowDoc doc) {
		SlideListWithText notesList = null;
		// Returns null when the document reports no notes, and the Document record then has no
		// notes list.
		if(!doc.isNotes()) {
			return notesList;
		}
		
		// MasterCount + composite master count + note master + handout master + effective.
		int persistRef = 2 + doc.getMasterCount() + layoutIdMap.size();
		if(doc.getNoteMaster() != null) {
			persistRef++;
		}
		if(doc.getHandout() != null) {
			persistRef++;
		}
		// Note list begin number.
		persistRef += doc.getSlideCount();
		// slideId advances for every slide, with or without notes, so a notes entry carries its
		// slide's id; notes only on the second slide give 257.
		int slideId = 256;
		
		notesList = (SlideListWithText) FilterUtilities.createRecord(4080);
		notesList.getHeader().setVerInstance(0x2f);
		
		for(int idx = 0 ; idx < doc.getSlideCount(); idx++) {
			Slide slide = doc.getSlide(idx);
			if(slide.getNotesTextForExport() != null) {
				SlidePersistAtom slidePersistAtom = createSlidePersistAtom(slide, slideId, persistRef);
				// Notes entries always record zero texts, overriding the placeholder count
				// createSlidePersistAtom computed from the slide.
				slidePersistAtom.numberTexts = 0;
				notesList.addChild(slidePersistAtom);
				
				persistRef++;
			}
			slideId++;
		}
		return notesList;
	}
	
	/**
	 * Creates master text.
	 * @param doc PPT Document
	 * @return MasterText Hyperlink Collection
	 */
	private MContainer createMasterText(ShowDoc doc) {
		MContainer uniqueContainer = null;
		MContainer hyperlinkCollection = null;
		
		// Walks the active list with a 1-based index, and that index, not the external object id,
		// becomes each entry's ObjectID.
		for (int i = 1; i <= activeExObjIdList.size(); i++) {
			ExternalObject obj = doc.getExternalObject(activeExObjIdList.get(i - 1));
			if (obj instanceof ExternalHyperlinkObject) {
				ExternalHyperlinkObject hyperlinkObj = (ExternalHyperlinkObject) obj;
				String tooltip = hyperlinkObj.hyperlink.getTooltip();
				// Only hyperlinks with a tooltip get an entry; with none, the method returns null.
				if (tooltip != null) {
					if (uniqueContainer == null) {
						// The wrapper container and its collection are created once, on the first
						// tooltip found.
						uniqueContainer = (MContainer) FilterUtilities.createRecord(5002);

						// create CString
						CString uniqueIdCString = (CString) FilterUtilities.createRecord(4026);
						uniqueIdCString.text = "___PPT9";
						// Length 14 is the byte size of the seven-character tag at two bytes per
						// character.
						uniqueIdCString.setRecordLength(14);
						
						// create the hyperlink collection container
						hyperlinkCollection = (MContainer) FilterUtilities
								.createRecord(5003);
						uniqueContainer.addChild(uniqueIdCString);
						uniqueContainer.addChild(hyperlinkCollection);
					}
					
					MContainer hyperlinkElementContainer = (MContainer) FilterUtilities.
							createRecord(4068);
					ExHyperlinkAtom exHyperlinkAtom = (ExHyperlinkAtom) FilterUtilities
							.createRecord(4051);
					// For example, a hyperlink third in the active list gets ObjectID 3 even if
					// its own external object id differs.
					exHyperlinkAtom.ObjectID = i;
					CString toolTipCString = (CString) FilterUtilities
							.createRecord(4026);
					toolTipCString.text = tooltip;
					toolTipCString.setRecordLength(tooltip.length() * 2);
					ExHyperlinkFlags hyperlinkFlags =  (ExHyperlinkFlags) FilterUtilities
							.createRecord(4120);
					
					String external = hyperlinkObj.hyperlink.getAction();
					// Custom-show actions get flags 0x4, while every other hyperlink, including
					// one with no action, gets 0x1.
					if (external != null && external.startsWith("ppaction://customshow")) {
						hyperlinkFlags.flags = 0x4;
					} else {
						// default
						hyperlinkFlags.flags = 0x1;
					}

					hyperlinkElementContainer.addChild(exHyperlinkAtom);
					hyperlinkElementContainer.addChild(toolTipCString);
					hyperlinkElementContainer.addChild(hyperlinkFlags);
					
					hyperlinkCollection.addChild(hyperlinkElementContainer);
				}
			}
		}

		return uniqueContainer;
	}

	/**
	 * Creates PPT slide list
	 * @param doc PPT Document
	 * @return MContainer List of PPT slide
	 */
	private SlideListWithText createSlideList(ShowDoc doc) {
		SlideListWithText slideList;
		// Returns null with no slides, and the Document record then has no slide list.
		if (doc.getSlideCount() == 0) {
			slideList = null;
		} else {
			slideList = (SlideListWithText) FilterUtilities
					.createRecord(4080);
			slideList.getHeader().setVerInstance(0x0f);

			// Slides follow masters, composite masters, notes master and handout; two masters and
			// one composite layout with neither notes master nor handout start slides at 5.
			int persistRef = doc.getMasterList().size() + 2
					+ layoutIdMap.size();
			
			if (doc.getNoteMaster() != null) {
				persistRef++;
			}

			if (doc.getHandout() != null) {
				persistRef++;
			}

			// Slide ids are assigned by position from 256, so the first slide gets 256 and the
			// fourth gets 259.
			int slideId = 256;

			for (int i = 0; i < doc.getSlideCount(); i++) {
				Slide slide = doc.getSlide(i);
				SlidePersistAtom slidePersistAtom = createSlidePersistAtom(
						slide, slideId, persistRef);
				
				if (slide.getNotesTextForExport() != null) {
					// Each exported notes object receives its slide's id here, and createSlideAtom
					// later reads it as notesId, so this list must be built before any slide
					// record.
					slide.getNotes()._slideId = slideId;
				}
				
				slideList.addChild(slidePersistAtom);

				int numberTexts = slidePersistAtom.numberTexts;
				persistRef++;
				slideId++;
			}
		}
		
		return slideList;
	}
	
	/**
	 * Creates a slide persist atom.
	 * @param slide Slide
	 * @param slideReference Slide id
	 * @param psrReference PersistReference
	 * @return SlidePersistAtom slide persist atom
	 */
	private static SlidePersistAtom createSlidePersistAtom(Slide slide, int slideReference,
			int psrReference) {
		
		SlidePersistAtom sp = (SlidePersistAtom) FilterUtilities
				.createRecord(1011);
		// The persist reference is stored as given; callers are responsible for numbering that
		// matches the record order.
		sp.psrReference = psrReference;

		// Initial flag values for the text placeholder count.
		sp.flags = 0;
		sp.numberTexts = 0;

		// There is no text placeholder in the case of master or composite
		// master.
		if (slide != null && !slide.isMaster() && !slide.isLayout()) {
			// counts text placeholders other than header/footer placeholders
			int ph = 0;
			// Only top-level shapes are checked; text placeholders are counted and header/footer
			// placeholders are excluded, so a title, a body and a footer give 2.
			IShapeList shapes = slide.getShapeList();
			for(int i = 0; i < shapes.size(); i++) {
				IShape child = shapes.get(i);
				if (PlaceholderUtil.isTextPlaceholder(child) && !PlaceholderUtil.isHeaderFooterPlaceholder(child)) {
					ph++;
				}
			}
			sp.numberTexts = ph;
		}

		sp.slideId = slideReference;
		sp.reserved = 0;

		return sp;
	}
	
	
	/**
	 * Creates a MainMaster record.
	 * @param doc PPT document
	 * return MainMaster main master
	 */
	public MainMaster createMainMaster(ShowDoc doc, Master master) {
		// The main master's children follow a fixed order, and createCompositeMaster copies this
		// order and replaces certain record types, so a change here changes every composite
		// master.
		MainMaster mainMaster = (MainMaster) FilterUtilities.createRecord(1016);
		
		// createSlideAtom sees a master here and writes Geom 1, master id 0 and the master
		// placeholder list.
		SlideAtom slideAtom = createSlideAtom(master);
		mainMaster.addChild(slideAtom);

		List<ExtraColorScheme> extraColorSchemeList = master.getExtraClrSchemeLst();
		
		Iterator<ExtraColorScheme> iterator = extraColorSchemeList.iterator();
		// With no extra color schemes, a single scheme from the master's own colors is written;
		// otherwise one scheme per extra entry, all with header value 0x60.
		if (!iterator.hasNext()) { 
			// create a color scheme with the default color map
			ColorSchemeAtom colorSchemeAtom = createColorSchemeAtom(master.getColorScheme(), master.getColorMap());
			colorSchemeAtom.getHeader().setVerInstance(0x60);
			mainMaster.addChild(colorSchemeAtom);
		} else { 
			while (iterator.hasNext()) {
				ExtraColorScheme extraColorScheme = iterator.next();
				// falls back to the master's color map
				ColorMap cm = extraColorScheme.colorMap;
				ColorMap colorMap = master.getColorMap();
				if (cm != null) {
					colorMap = cm;
				}
				ColorSchemeAtom colorSchemeAtom = createColorSchemeAtom(extraColorScheme.colorScheme, colorMap);
				colorSchemeAtom.getHeader().setVerInstance(0x60);
				mainMaster.addChild(colorSchemeAtom);
			}
		}

		// Style indexes 0, 1, 7 and 8 come from the master itself and index 2 from the document.
		mainMaster.addChild(MasterStyle.createMasterStyleAtom(master, 0));
		mainMaster.addChild(MasterStyle.createMasterStyleAtom(master, 1));
		mainMaster.addChild(MasterStyle.createMasterStyleAtom(doc, 2));
					
		// Creates Default Layout for master text properties.
		Layout layout = DefaultDocumentCreator.createLayout(SlideLayoutType.TITLE, master);
		// Indexes 5 and 6 take their text documents from placeholder types 8 and 7 of a freshly
		// made title layout for this master, not from any layout in the document.
		mainMaster.addChild(MasterStyle.createMasterStyleAtom(TextDocumentUtilities.getTextDoc(PlaceholderUtil.findFirstPlaceholderShape(layout, 8)), 5));
		mainMaster.addChild(MasterStyle.createMasterStyleAtom(TextDocumentUtilities.getTextDoc(PlaceholderUtil.findFirstPlaceholderShape(layout, 7)), 6));
		mainMaster.addChild(MasterStyle.createMasterStyleAtom(master, 7));
		mainMaster.addChild(MasterStyle.createMasterStyleAtom(master, 8));
		

		// Round-trip text styles and the drawing are placed before the active color scheme, which
		// createCompositeMaster relies on when it meets these record types in order.
		mainMaster.addChild(RoundTripFactory.createRoundTripWriter().createRTOArtTextStyles(master));
		mainMaster.addChild(createDrawing(master));
		
		// The active scheme uses header value 0x10, which createCompositeMaster detects as
		// instance 1 and replaces with the layout's scheme.
		ColorSchemeAtom activeColorSchemeAtom = createColorSchemeAtom(master.getColorScheme(),  master.getColorMap());
		activeColorSchemeAtom.getHeader().setVerInstance(0x10);
		mainMaster.addChild(activeColorSchemeAtom);

		// ExBullet
		MContainer externalBulletList = createExBulletList(master);
		{
			// Preserved masters get an extra tagged container, created together with the bullet
			// container when none exists yet.
			if(master.isPreserved()) {
				if(externalBulletList == null) {
					externalBulletList = (MContainer)FilterUtilities.createRecord(5000);
				}
				
				MContainer uniqueContainer = (MContainer)FilterUtilities.createRecord(5002);
				CString uniqueIdCString = (CString)FilterUtilities.createRecord(4026);
				uniqueIdCString.text = "___PPT10";
				// Length 16 is the byte size of the eight-character tag at two bytes per
				// character.
				uniqueIdCString.setRecordLength(16);
				BinaryTagData extHeaderFooterBinaryTag = (BinaryTagData)FilterUtilities.createRecord(5003);
				MAtom miscellaneousAtom = (MAtom)FilterUtilities.createRecord(12010);
				miscellaneousAtom.setRecordLength(4);
				miscellaneousAtom.data = new int[4];
				// Only the first of the four data entries is set, to 1; the rest stay 0.
				miscellaneousAtom.data[0] = 1;
				extHeaderFooterBinaryTag.addChild(miscellaneousAtom);
				uniqueContainer.addChild(uniqueIdCString);
				uniqueContainer.addChild(extHeaderFooterBinaryTag);
				externalBulletList.addChild(uniqueContainer);
				
			}
		}
		{
			// This block always runs, so every main master ends up with a bullet container holding
			// at least the header/footer tag, and the null check below always passes.
			if(externalBulletList == null) {
				externalBulletList = (MContainer)FilterUtilities.createRecord(5000);
			}

			// header/footer visibility flags
			MContainer uniqueContainer = (MContainer)FilterUtilities.createRecord(5002);
			CString uniqueIdCString = (CString)FilterUtilities.createRecord(4026);
			uniqueIdCString.text = "___PPT12";
			uniqueIdCString.setRecordLength(16);
			BinaryTagData extHeaderFooterBinaryTag = (BinaryTagData)FilterUtilities.createRecord(5003);
			MAtom miscellaneousAtom = (MAtom)FilterUtilities.createRecord(1060);
			miscellaneousAtom.setRecordLength(1);
			miscellaneousAtom.data = new int[1];
			
			// The visibility value is a bit sum: date 1, footer 2, slide number 8; date plus slide
			// number gives 9.
			int value = 0;
			ShowHeaderFooter headerFooter = master.getSlideHeaderFooter();
			if(headerFooter.dateVisible) {
				value += 0x01;
			}
			if(headerFooter.footerVisible) {
				value += 0x02;
			}
			if(headerFooter.slideNumberVisible) {
				value += 0x08;
			}
			
			miscellaneousAtom.data[0] = value;
			extHeaderFooterBinaryTag.addChild(miscellaneousAtom);
			uniqueContainer.addChild(uniqueIdCString);
			uniqueContainer.addChild(extHeaderFooterBinaryTag);
			externalBulletList.addChild(uniqueContainer);
		}
		
		if(externalBulletList != null) {
			mainMaster.addChild(externalBulletList);
		}
		
		RoundTripWriter rtWriter = RoundTripFactory.createRoundTripWriter();
		// Theme and color mapping come from the round-trip writer and are added after the bullet
		// container.
		mainMaster.addChild(rtWriter.createRTThemeAtom(master));
		mainMaster.addChild(rtWriter.createRTColorMapping(master));

		ArrayList<Integer> layoutIdList = doc.getLayoutIdList(master);
		// Non-composite layouts are listed in reverse order, each with its 1-based position; with
		// three such layouts the numbers 3, 2, 1 are written.
		for(int i = layoutIdList.size() - 1; i >= 0; i --) {
			Layout src = doc.findLayout(layoutIdList.get(i));
			// Composite layouts are skipped here because each has its own composite master record.
			if(!layoutIdMap.containsKey(src)) {
				mainMaster.addChild(rtWriter.createRTContentMasterInfo(src, i + 1));
			}
		}
		
		// The master id atom holds the 1-based position of the master in the document's master
		// list; the second master gives 2.
		int mainMasterID = doc.getMasterList().indexOf(master) + 1;
		
		CharArrayWriter atomWriter = new CharArrayWriter();
		// The id is written as a four-byte signed int into a char buffer, one data entry per char.
		DFUtil.writeSInt4(atomWriter, mainMasterID);
		MAtom masterIdAtom = (MAtom)FilterUtilities.createRecord(1052);
		int[] atomData = new int[atomWriter.size()];
		char[] atomChars = atomWriter.toCharArray();
		for (int i = 0; i < atomWriter.size(); i++) {
			atomData[i] = atomChars[i];
		}
		masterIdAtom.data = atomData;
		masterIdAtom.setRecordLength(atomWriter.size());
		
		mainMaster.addChild(masterIdAtom);
		
		String name = master.getName();
		CString masterName = (CString) FilterUtilities.createRecord(4026);
		// The master name string uses header value 0x20, and its length is two bytes per
		// character.
		masterName.getHeader().setVerInstance(0x20);// MasterName
		masterName.text = name;
		masterName.setRecordLength(name.length() * 2);
		mainMaster.addChild(masterName);

		return mainMaster;
	}

	/**
	 * Create ExBulletList with Slide master. 
	 * 
	 * @return the ExBullet container, or null if there is nothing to write
	 */
	private static MContainer createExBulletList(Slide master) {
		MContainer bulletList = null;
		// Returns null for an ordinary slide; only masters and layouts produce bullet properties.
		if (master.isMaster() || master.isLayout()) {
			ShowDoc doc = master.getDocument();
			
			// docMaster supplies every level unless a layout placeholder overrides the first two
			// below.
			Master docMaster = ShowDocUtil.getMaster(doc, master);
			
			// level 1
			IMasterTextStyle textProperty = docMaster;
			// On a layout, the title level uses the text of its first type-1 placeholder when
			// there is one, and otherwise falls back to the master.
			if (master.isLayout()){
				IShape placeholder = PlaceholderUtil.findFirstPlaceholderShape(master, 1);
				if (placeholder != null){
					textProperty = TextDocumentUtilities.getTextDoc(placeholder);
				}
			}
			// Each createExMasterStyleAtom call may return null, and only non-null atoms are
			// added.
			MAtom titleMasterProperty = MasterStyle.createExMasterStyleAtom(textProperty, 0);
			
			// level 2 - 9
			textProperty = docMaster;
			// The body level likewise uses the layout's first type-2 placeholder when present.
			if (master.isLayout()){
				IShape placeholder = PlaceholderUtil.findFirstPlaceholderShape(master, 2);
				if (placeholder != null){
					textProperty = TextDocumentUtilities.getTextDoc(placeholder);
				}
			}
			MAtom bodyMasterProperty = MasterStyle.createExMasterStyleAtom(textProperty, 1);
			// The remaining levels always come from the master, even for a layout.
			MAtom halfBodyMasterProperty = MasterStyle.createExMasterStyleAtom(docMaster, 2);
			MAtom quarterBodyMasterProperty = MasterStyle.createExMasterStyleAtom(docMaster, 5);
			MAtom centerTitleMasterProperty = MasterStyle.createExMasterStyleAtom(docMaster, 6);
			MAtom centerBodyMasterProperty = MasterStyle.createExMasterStyleAtom(docMaster, 7);
			MAtom notesBodyMasterProperty = MasterStyle.createExMasterStyleAtom(docMaster, 8);
			// The container is created lazily by the first non-null atom, so no atom at all yields
			// null.
			ExBullet exBullet = new ExBullet();
			{
				if (titleMasterProperty != null) {
					bulletList = exBullet.createExBulletContainer();
					exBullet.addExBulletContainer(bulletList, titleMasterProperty);
				}
				if (bodyMasterProperty != null) {
					if(bulletList == null) {
						bulletList = exBullet.createExBulletContainer();
					}
					exBullet.addExBulletContainer(bulletList, bodyMasterProperty);
				}
				if (halfBodyMasterProperty != null) {
					if(bulletList == null) {
						bulletList = exBullet.createExBulletContainer();
					}
					exBullet.addExBulletContainer(bulletList, halfBodyMasterProperty);
				}
				if (quarterBodyMasterProperty != null) {
					if(bulletList == null) {
						bulletList = exBullet.createExBulletContainer();
					}
					exBullet.addExBulletContainer(bulletList, quarterBodyMasterProperty);
				}
				if (centerTitleMasterProperty != null) {
					if(bulletList == null) {
						bulletList = exBullet.createExBulletContainer();
					}
					exBullet.addExBulletContainer(bulletList, centerTitleMasterProperty);
				}
				if (centerBodyMasterProperty != null) {
					if(bulletList == null) {
						bulletList = exBullet.createExBulletContainer();
					}
					exBullet.addExBulletContainer(bulletList, centerBodyMasterProperty);
				}
				if (notesBodyMasterProperty != null) {
					if(bulletList == null) {
						bulletList = exBullet.createExBulletContainer();
					}
					exBullet.addExBulletContainer(bulletList, notesBodyMasterProperty);
				}
			}
		}
		return bulletList;
	}

	/**
	 * Creates a composite master record for a layout.
	 * @param layout layout
	 * @param contentMasterNumber content master number of the layout
	 * @param slideMaster main master record of the layout's master
	 * @return MainMaster composite master
	 */
	private MainMaster createCompositeMaster(Layout layout, int contentMasterNumber,
			MainMaster slideMaster) {
		// Rebuilds the main master's children in order, replacing the master-specific ones with
		// the layout's own data.
		MainMaster compositeMaster = (MainMaster) FilterUtilities.createRecord(1016);
		
		// Children are read from the finished main master, so createMainMaster must have run for
		// this layout's master first.
		MRecord[] children = slideMaster.getChildren();
		for(int i = 0; i < children.length; i ++) {
			MRecord child = children[i];
			if (child != null) {
				int recordType = child.getRecordType();
				// Copying stops at the first master-id record, so the main master's id atom and
				// its name are left out and replaced by the layout's own below.
				if(recordType == 1054 || recordType == 1052) {
					// Ignore Slide Master Number
					break;
				}
				
				// The drawing is rebuilt from the layout, and record type 1039 is replaced with
				// the layout's color mapping.
				if (child.getRecordType() == 1036) {
					compositeMaster.addChild(createDrawing(layout));
				} else if (child.getRecordType() == 1039) {
					compositeMaster.addChild(RoundTripFactory.createRoundTripWriter().createRTColorMapping(layout));
				} else if (child.getRecordType() == 2032) {
					int cinst = child.getHeader().getInstance();
					// Only the instance-1 color scheme, the active one, is replaced with the
					// layout's scheme and followed by the layout's bullet list; other schemes of
					// this type are dropped.
					if(cinst == 1)
					{
						ColorSchemeAtom activeColorSchemeAtom = createColorSchemeAtom(layout.getColorScheme(), layout.getColorMap());
						activeColorSchemeAtom.getHeader().setVerInstance(0x10);
						compositeMaster.addChild(activeColorSchemeAtom);
						MContainer externalBulletList = createExBulletList(layout);
						if(externalBulletList != null){
							compositeMaster.addChild(externalBulletList);
						}
					}
				} else if (child instanceof MAtom) {
					// Any other child is copied only when it is an MAtom, as a clone so the main
					// master's records are not shared; a container not matched above, such as the
					// master's bullet container, is left out.
					compositeMaster.addChild((MRecord)((MAtom)child).clone());
				}
			}
		}

		// The layout's content master info carries the number computed in createPptContainer.
		compositeMaster.addChild(RoundTripFactory.createRoundTripWriter().createRTContentMasterInfo(layout, contentMasterNumber));

		ShowDoc doc = layout.getDocument();
		Master master = doc.getMaster(layout);
		// The base id is the 1-based position of the layout's master; a layout under the first
		// master writes 1.
		int mainMasterID = doc.getMasterList().indexOf(master) + 1;
		CharArrayWriter atomWriter = new CharArrayWriter();
		DFUtil.writeSInt4(atomWriter, mainMasterID);
		// master
		MAtom masterIdAtom = (MAtom)FilterUtilities.createRecord(1053);
		int[] atomData = new int[atomWriter.size()];
		char[] atomChars = atomWriter.toCharArray();
		for (int i = 0; i < atomWriter.size(); i++) {
			atomData[i] = atomChars[i];
		}
		masterIdAtom.data = atomData;
		masterIdAtom.setRecordLength(atomWriter.size());
		
		compositeMaster.addChild(masterIdAtom);
		
		// The layout name is written with the same header value 0x20 as a master name.
		String name = layout.getName();
		CString masterName = (CString) FilterUtilities.createRecord(4026);
		masterName.getHeader().setVerInstance(0x20);// MasterName
		masterName.text = name;
		masterName.setRecordLength(name.length() * 2);
		compositeMaster.addChild(masterName);

		return compositeMaster;
	}	
	
	/**
	 * Creates SlideAtom 
	 * @param slide Slide 
	 * @return SlideAtom Slide Atom
	 */
	private SlideAtom createSlideAtom(Slide slide) {
		SlideAtom slideAtom = (SlideAtom) FilterUtilities.createRecord(1007);
		
		// Masters and layouts write Geom 1; ordinary slides write 16.
		if(slide.isMaster() || slide.isLayout()) {
			slideAtom.Geom = 1;
		} else {
			slideAtom.Geom = 16;
		}

		short[] slidePlaceholderTypes;
		slidePlaceholderTypes = new short[8];
		for (int i = 0; i < slidePlaceholderTypes.length; i++) {
			slidePlaceholderTypes[i] = 0;
		}
		// Masters and layouts list placeholder types 1, 2, 7, 9 and 8 in the first five of the
		// eight slots, while slides leave all eight at 0.
		if (slide.isMaster() || slide.isLayout()) {
			slidePlaceholderTypes[0] = 1;
			slidePlaceholderTypes[1] = 2;
			slidePlaceholderTypes[2] = 7;
			slidePlaceholderTypes[3] = 9;
			slidePlaceholderTypes[4] = 8;
		}

		slideAtom.PlaceHolderId = slidePlaceholderTypes;
		
		
		int mainMasterId = 0;
		// An ordinary slide points to the composite master id of its layout when that layout is in
		// layoutIdMap, and to the layout's master id otherwise; masters and layouts write 0.
		if (!slide.isMaster() && !slide.isLayout()) {
			Layout layout = slide.getDocument().getLayout(slide);
			int compositeMasterId = 0;
			if (layoutIdMap.containsKey(layout)) {
				compositeMasterId = layoutIdMap.get(layout);
			}
			
			// Composite ids are never 0, since they start above the highest master slide id, so 0
			// can mark the non-composite case.
			mainMasterId = compositeMasterId != 0 ? compositeMasterId : layout.getMasterId();
		}		
		
		slideAtom.masterId = mainMasterId;
		SlideLinkInfo linkInfo = slide.getLinkInfo();    
		// Bits: 2 for using the master color scheme, 4 for the master background, 1 for master
		// objects; all three give 7.
		int fSide = 0;
		if (linkInfo.useMasterScheme()) {
			fSide |= 2;
		}
		if (linkInfo.useMasterBackground()) {
			fSide |= 4;
		}
		if (linkInfo.useMasterObject()) {
			fSide |= 1;
		}
		slideAtom.Flags = fSide;
		
		// notesId reads the slide id that createSlideList stored on the notes object, and is 0
		// when the slide has no exported notes.
		if (slide.getNotesTextForExport() != null) {
			slideAtom.notesId = slide.getNotes()._slideId;
 		}else{
 			slideAtom.notesId = 0;
		}

		return slideAtom;
	}

	/**
	 * Creates ColorSchemeAtom
	 * @param colorScheme ColorScheme 
	 * @param colorMap Placeholder and drawing color map
	 * @return ColorSchemeAtom 
	 */
	private static ColorSchemeAtom createColorSchemeAtom(ColorScheme colorScheme, ColorMap colorMap) {
		// Merges the scheme and color map into one atom's colors; callers set its header value
		// afterwards.
		return new ColorSchemeAtom(ColorSchemeUtil.makeColorSchemeAtomColors(colorScheme, colorMap));
	}

	/**
	 * Creates slide.
	 * @param slide TF Slide.
	 * @return MContainer PowerPoint slide.
	 */
	public MContainer createSlide(Slide slide) {
		// Records are added in a fixed order: slide atom, optional slide info, drawing, active
		// color scheme, animation, optional theme records, base id atom.
		MContainer pptSlide = (MContainer) FilterUtilities.createRecord(1006);
		// slide atom
		pptSlide.addChild(createSlideAtom(slide));

		// slide info atom
		SSlideInfoAtom slideInfoAtom = TransitionRecordCreator.create(
				slide.getTransition(), slide.isVisible());
		
		{
			// A slide info atom that holds only defaults, with no transition, default speed,
			// mouse-click mode, no timing and not hidden, is not written.
			boolean noneData = !slideInfoAtom.isTransition() && slideInfoAtom.isDefaultSpeed()
					&& slideInfoAtom.isMouseClickMode() && !slideInfoAtom.isTimeMode()
					&& !slideInfoAtom.isHideSlide();
			
			if (noneData) {
				slideInfoAtom = null;
			}
		}
		
		if (slideInfoAtom != null) {
			pptSlide.addChild(slideInfoAtom);
		}

		// drawingContainer
		MContainer slideDrawingContainer = createDrawing(slide);
		// The drawing container holds the slide's background shape and any connector or arc rules.
		pptSlide.addChild(slideDrawingContainer);

		// color scheme atom
		ColorSchemeAtom pptSlideActiveColorSchemeAtom = createColorSchemeAtom(
				slide.getColorScheme(), slide.getColorMap());
		// The slide's active scheme uses header value 0x10, as the masters' do.
		pptSlideActiveColorSchemeAtom.getHeader().setVerInstance(0x10);
		pptSlide.addChild(pptSlideActiveColorSchemeAtom);

		// add animation record
		AnimationRecordWriter animationRecordWriter = new AnimationRecordWriter(slide);
		// The animation record is always added, whatever the slide holds.
		pptSlide.addChild(animationRecordWriter.createAnimationRecord());
		
		// create theme
		if (slide.getOwnThemeKey() != null) {
			// Theme override and color mapping are written only for slides that carry their own
			// theme key.
			RoundTripWriter rtWriter = RoundTripFactory.createRoundTripWriter(); 
			// Slide RTTheme
			MRecord slideThemeAtom = rtWriter.createRTThemeOverrideAtom(slide);
			pptSlide.addChild(slideThemeAtom);
			// Slide ColorMapping
			MRecord colorMapAtom = rtWriter.createRTColorMapping(slide);
			pptSlide.addChild(colorMapAtom);
		}

		// Base layout/master Id for composite property
		MAtom baseId = null;
		ShowDoc doc = slide.getDocument();
		// The base id atom type depends on whether the slide's layout became a composite master.
		Layout layout = doc.getLayout(slide);
		
		CharArrayWriter atomWriter = new CharArrayWriter();
		// A composite layout writes record 1053 with only the master's 1-based position, since the
		// layout is identified through the composite master id in the slide atom.
		if(layoutIdMap.containsKey(layout)) {
			baseId = (MAtom) FilterUtilities.createRecord(1053);
			
			// Layout
			Master selected = doc.getMaster(layout);
			
			DFUtil.writeSInt4(atomWriter, doc.getMasterList().indexOf(selected) + 1);
		} else {
			// Other layouts write record 1058 with the master position and the layout's 1-based
			// position; the second master's third layout gives 2 then 3.
			baseId = (MAtom) FilterUtilities.createRecord(1058);
			
			Master selected = doc.getMaster(layout);
			
			DFUtil.writeSInt4(atomWriter, doc.getMasterList().indexOf(selected) + 1);
			
			DFUtil.writeSInt4(atomWriter, doc.getLayoutIdList(selected).indexOf(layout.getSlideId()) + 1);
		}
		
		// Each written char becomes one data entry, and the record length is the char count.
		int[] atomData = new int[atomWriter.size()];
		char[] atomChars = atomWriter.toCharArray();
		for (int i = 0; i < atomWriter.size(); i++) {
			atomData[i] = atomChars[i];
		}
		baseId.data = atomData;
		baseId.setRecordLength(atomWriter.size());
		pptSlide.addChild(baseId);
		
		return pptSlide;
	}

	/**
	 * Creates drawing for an Office Art Drawing Container.
	 * @param slide TF Slide.
	 * @return MContainer PowerPoint drawing container
	 */
	private MContainer createDrawing(Slide slide) {
		// The drawing container wraps the dg container, which receives the background shape
		// container and, when needed, a rule container.
		MContainer pptDrawingContainer = (MContainer) FilterUtilities.createRecord(1036);

		// Office Art Sp container of the background shape
		MContainer spgrShapeContainer = (MContainer) FilterUtilities.createRecord(61444);
		
		IShape background;
		// A layout that shows the master background writes a copy of the inherited background,
		// attached to the layout and given the layout's own background shape id, so the shape ids
		// stay those of the layout.
		if (slide.isLayout() && slide.useMasterBackground()) {
			background = slide.getBackground().copy();
			background.setContainer(slide);
			background.setShapeID(slide.getOwnBackground().getShapeID());
		} else {
			background = slide.getOwnBackground();
		}
		
		// Group Shape Record
		{
			MsofbtSp sContainer = (MsofbtSp) FilterUtilities.createRecord(61450);
			// The cast applies to 1 only, so the value passed is 0x12.
			sContainer.getHeader().setVerInstance((short) 1 << 4 | 0x02);
			// The background shape record takes the background's shape id and a fixed persistent
			// flag value of 3072.
			sContainer.spid = background.getShapeID();
			sContainer.grfPersistent = 3072L;
			spgrShapeContainer.addChild(sContainer);

			// OPT record of the background shape.
			MsofbtOPT opt = _shapeConverter.createOPT(background);
			// The OPT record's children are set before it is added to the shape container.
			opt.setChildren();
			spgrShapeContainer.addChild(opt);
		}

		// The background shape container is added after the dg container's own contents.
		MContainer dgSpgrContainer = getDrawingConverter().createDgContainer(slide);
		{
			dgSpgrContainer.addChild(spgrShapeContainer);
		}
		
		// RuleRecord
		Rule[] rules = slide.getSolverContainer().getRules();
		
		// Shapes of type 19 are collected from the top-level shape list only, first counted and
		// then stored by id.
		int arcShapeCount = 0;
		for (int i = 0; i < slide.getShapeList().size(); i++) {
			IShape cbase = slide.getShapeList().get(i);
			if(cbase.getShapeType() == 19) {
				arcShapeCount++;
			}
		}
		int[] arcShapeIDArray;
		if (arcShapeCount == 0) {
			arcShapeIDArray = null;
		} else {
			arcShapeIDArray = new int[arcShapeCount];
			int pos = 0;
			for (int i = 0; i < slide.getShapeList().size(); i++) {
				IShape cbase = slide.getShapeList().get(i);
				if(cbase.getShapeType() == 19) {
					arcShapeIDArray[pos] = (int) cbase.getShapeID();
					pos++;
				}
			}
		}
		
		MContainer ruleRecord = null;
		// The rule container is written only when there are solver rules or arc shapes.
		if((rules != null && rules.length != 0) || arcShapeIDArray != null){
			ruleRecord = (MContainer) FilterUtilities.createRecord(61445);
			
			int ruleID = 0;
			if(rules != null && rules.length != 0) {
				for (int i = 0; i < rules.length; i++) {
					// Only connector rules are written; any other rule type in the solver is
					// skipped.
					if (rules[i] instanceof Rule.ConnectorRule) {
						Rule.ConnectorRule connectorRule = (Rule.ConnectorRule)rules[i];
		
						MsofbtConnectorRule rule = (MsofbtConnectorRule) FilterUtilities
								.createRecord(61458);
																
						rule.ruid = connectorRule.getRuleID();
						rule.spidA = (int)connectorRule.shapeIDA;
						rule.spidB = (int)connectorRule.shapeIDB;
						rule.spidC = (int)connectorRule.connectorID;
						rule.cptiA = connectorRule.connectionSiteIDA;
						rule.cptiB = connectorRule.connectionSiteIDB;
						ruleRecord.addChild(rule);
						ruleID = rule.ruid;
					}
				}
			}
			// Arc rule ids continue from the last connector rule id plus 2, or start at 2 with
			// none; a last connector rule id of 3 gives arcs 5, 6 and so on.
			ruleID += 2;
			if(arcShapeIDArray != null) {
				for (int i = 0; i < arcShapeIDArray.length; i++) {
					MsofbtArcRule arc = (MsofbtArcRule)FilterUtilities.
							createRecord(61460);
					arc.ruid = ruleID++;
					arc.spid = arcShapeIDArray[i];
					ruleRecord.addChild(arc);
				}
			}
		}
		
		if(ruleRecord != null) {
			dgSpgrContainer.addChild(ruleRecord);
		}
		pptDrawingContainer.addChild(dgSpgrContainer);
		return pptDrawingContainer;
	}

	/**
	 * Set Client Anchor and Child Anchor the information that represent this shape is a master shape. 
	 * @param spgrContainer
	 */
	private void setShapeAnchor(MContainer spgrContainer) {
		// Used on the handout's shape tree so that every anchored shape under it is marked as a
		// master shape.
		MRecord[] children = spgrContainer.getChildren();
		
		// Index 0 is skipped, and group containers at 61443 are handled recursively so nested
		// shapes are reached.
		for(int j = 1; j < spgrContainer.getChildCount(); j ++) {
			if(children[j].getRecordType() == 61443) {
				setShapeAnchor((MContainer)children[j]);
			} else if(children[j].getRecordType() == 61444) {
				MContainer spgr = (MContainer)children[j];
				MsofbtClientAnchor clientAnchor = (MsofbtClientAnchor)spgr.searchRecord(61456);
				MsofbtChildAnchor childAnchor = (MsofbtChildAnchor)spgr.searchRecord(61455);
				// A shape may have a client anchor, a child anchor, both or neither; each present
				// one is flagged.
				if(clientAnchor != null) {
					clientAnchor.masterShape = true;
				}
				if(childAnchor != null) {
					childAnchor.masterShape = true;
				}
			}
		}
	}
	
	/**
	 * Get picture stream.
	 * @return RoBinary picture stream
	 */
	public RoBinary getPictureStream() {
		// Returns the picture stream gathered by the shared shape converter, so it holds pictures
		// only after the record tree has been built.
		return _shapeConverter.getPictureStream();
	}

	/**
	 * Records Length using MContainer recordSize caching.
	 * @param node MRecord 
	 * @return long recordLength
	 */
	private static long recordLength(MRecord node) {
		// Computes lengths bottom-up: a container's length is the sum of its children's full sizes
		// including their 8-byte headers, and an atom uses the length already set on it.
		long length = 0;
		// For example, a container holding atoms of lengths 4 and 10 gets 12 + 18 = 30 and returns
		// 38.
		if (node instanceof MContainer) {
		    MContainer container = (MContainer) node;
		    MRecord[] children =  container.getChildren();
		    int count = container.getChildCount();
	        for (int i = 0; i < count; i++) {
	            length +=  recordLength(children[i]);
	        }
	    } else {
	    	// An atom's length must already be set before this runs, since its stored length is
	    	// taken as it is.
	    	length = node.getRecordLength();
	    } 
		
		
		// Animation records held by BinaryTagData are added to its length separately.
		if (node instanceof BinaryTagData) {
			BinaryTagData btd = (BinaryTagData)node;
			// Extra animation lengths are added in a chain: timing root only when the hash code
			// atom exists, build list only when the timing root exists too.
			if (btd.hasAnimation()) {
				BRHashCodeAtom hashCodeAtom = (BRHashCodeAtom) btd.hashCode;
				BRTimeNode timingRoot = (BRTimeNode) btd.timingRoot;
				BRBuildList buildList = (BRBuildList) btd.buildList;
					
				if (hashCodeAtom != null) {
					length += BinaryRecordUtilities.calculateLength(hashCodeAtom);
					if (timingRoot != null) {
						length += BinaryRecordUtilities.calculateLength(timingRoot);
						if (buildList != null) {
							length += BinaryRecordUtilities.calculateLength(buildList);
						}
					}
				}
			}
		}
		
		// The stored length excludes the node's own header, while the returned value adds its 8
		// bytes so a parent can sum children directly.
		node.setRecordLength(length);
		length += 8;
		return length;
	}
	
	/**
	 * Collects the OLE reference indexes of every shape on the slide, including shapes inside
	 * groups, since the shape tree is flattened first.
	 */
	private static void fillOleReferenceSet(HashSet<Integer> set, Slide slide) {
		ShapeRange sr = DrawingUtil.treeToLinearList(slide.getShapeList());
		for (int i = 0; i < sr.size(); i++) {
			IShape shape = sr.get(i);
			ShowClientData scd = (ShowClientData) shape.getClientData();
			if (scd != null && scd.hasOleReference()) {
				// Shapes without ShowClientData or without an OLE reference add nothing; the set
				// ignores duplicate indexes.
				set.add(scd.getOleReference().index);
			}
		}
	}

	/**
	 * Returns the list field itself, not a copy, so callers see later additions and any change
	 * they make affects this creator.
	 */
	public ArrayList<Integer> getActiveExObjIdList() {
		return activeExObjIdList;
	}
	
}
