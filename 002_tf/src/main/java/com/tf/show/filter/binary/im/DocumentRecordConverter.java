/*
 * Builds the ShowDoc model from the binary presentation record tree: page setup, custom shows,
 * external media, OLE and hyperlink objects, fonts and default text styles, sounds, drawing
 * defaults, slide-show settings and headers and footers, and then the per-slide content.
 * initDocument handles the document-wide records. initSlide, initNotes, initMasterStyle and
 * createSlideText each handle one slide or master container, and they read ShowDoc state that
 * initDocument fills, such as the font list, the external objects and the sound collection. The
 * PPTParser given to the constructor is the shared link to the current document, the drawing and
 * text converters, the layout map and the persist directory. The style-run helpers read their
 * atoms sequentially, so the order of the reads must follow the atom layout.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.framework.context.DocumentContext;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordReader;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.util.ColorSchemeUtil;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.drawing.util.TransformUtil;
import com.tf.io.ISeekable;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.common.image.IImageHandler;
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
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalEmbeddedWavAudioObject;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalMIDIAudioObject;
import com.tf.show.doc.external.ExternalOLEObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.MediaType;
import com.tf.show.doc.media.Sound;
import com.tf.show.doc.media.Sounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.DefaultDocumentCreator;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExHyperlinkFlags;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.NamedShowSlides;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.SlideLayoutUtil;
import com.tf.show.util.UnitConverter;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.MSPartialRoBinary;
import com.seltatec.io.RoBinary;
import com.seltatec.io.SeekableByteArrayInputStream;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * document의 내용을 파싱한다.
 */
public class DocumentRecordConverter {

	/**
	 * The parser that owns this converter. Through it the methods reach the ShowDoc being built,
	 * the drawing and text converters, the layout id map, the persist directory and the document
	 * session, and they ask it to parse masters or layouts that are not loaded yet.
	 */
	private PPTParser _parser;                    // parent converter
	
	/**
	 * DocumentRecordConverter Constructor
	 * @param parser PPT parser
	 */
	public DocumentRecordConverter(PPTParser parser) {
		_parser = parser;		
	}

	/**
	 * Shape property key for a Rectangle in the record's own coordinates. When a shape's rotation
	 * needs rotated bounds, rotateBounds rotates this rectangle in place and then stores a new
	 * copy of it under the same key.
	 */
	public static final IShape.Key PPT_BOUNDS = new IShape.Key("TempKey", "PptBounds");

	/**
	 * Shape property key for an Integer character offset inside a shape's text. The slide
	 * header/footer pass looks for a "*" at that offset, swaps it for the footer string and then
	 * removes the property, so each marker is handled once.
	 */
	public static final IShape.Key FOOTER_POSITION = new IShape.Key("TempKey", "FooterPosition");

    /**
     * Converts the ShowDoc from the record.
     * @param doc Document
     * @param pdir PersistDirectory
     */
	protected void initDocument(ShowDoc doc, PersistDirectory pdir) {

		// The document container is the root for every document-level searchRecord call in this
		// method.
		Document document = pdir.getDocument();

		// Storage is set up from the picture binary and the slide count only when the factory is
		// not in memory-only mode. This is done before any image or slide is converted.
		if (!StorageHandlerFactory.isOnlyMemory()) {
			StorageHandlerFactory.setUseStorageWithPictureBinary(pdir.getPictureBinary());
			StorageHandlerFactory.setUseStorage(pdir.getDocument().getSlideCount());
		}

		// Document Atom을 읽어 들임.
		DocumentAtom documentAtom = (DocumentAtom) document.searchRecord(1001);

        // The slide size stays in record units here and is converted with UnitConverter.pptToLog
        // for the Dimension. Orientation comes from the notes size, not the slide size, and equal
        // width and height counts as portrait.
        double width = documentAtom.slideSize.x;
        double height = documentAtom.slideSize.y;
        short type = documentAtom.slideSizeType;
        boolean isPortrait = documentAtom.noteSize.x <= documentAtom.noteSize.y;

        Dimension size = new Dimension(UnitConverter.pptToLog((long) width),
        		                       UnitConverter.pptToLog((long) height));

        // A slide size of 8064 by 6048, in either orientation, forces page type 7 no matter what
        // slideSizeType the atom holds.
        if((width == 8064 && height == 6048) || (width == 6048 && height == 8064)) {
    		type = (short) 7;
    	}

        // The page set gets the type (possibly overridden above), the converted size and the
        // orientation taken from the notes size.
        doc.getPageSet().setPageProperty(type, size, isPortrait);
        doc.getPageSet().setSlideNumber(documentAtom.firstSlideNum);

        doc.setOmitTitlePlace(documentAtom.omitTitlePlace);

        // Custom shows: each child container of record type 1041 gives one CustomShow. Its name
        // comes from a CString child and its slide IDs from a NamedShowSlides child. If either is
        // missing the show is skipped. If either appears more than once, the last one wins.
        Document documentContainer = pdir.getDocument();
        MRecord customShowContainer = documentContainer
                .searchRecord(1040);
        if ((customShowContainer != null)
                && (customShowContainer instanceof MContainer)) {
            MRecord[] customShowRecords = ((MContainer) customShowContainer)
                    .getChildren();
            for (MRecord csRecord : customShowRecords) {
                if ((csRecord != null) && (csRecord instanceof MContainer)
                        && (csRecord.getRecordType()==1041)) {

                    MRecord[] customShowRecords2 = ((MContainer) csRecord)
                            .getChildren();
                    // Both values are reset for each custom-show container, so a name or slide
                    // list from an earlier show cannot carry over to a later one.
                    String name = null;
                    Integer[] refID=null;
                    for (MRecord csRecord2 : customShowRecords2) {
                        if (csRecord2 instanceof CString) {
                            name = ((CString) csRecord2).text;
                        }
                        else if (csRecord2 instanceof NamedShowSlides) {
                            refID = ((NamedShowSlides) csRecord2).slideIDs;
                        }
                    }

                    if((name != null) && (refID != null))
                        doc.addCustomShow(new CustomShow(name, refID));
                }
            }
        }

        // External object list: each child is sent on by its header type. The movie, MIDI and WAV
        // container types go to initExObj, 4044 goes to initExEmbed and 4055 is handled here as a
        // hyperlink. Any other type is ignored.
        Document documentRecord = pdir.getDocument();
        if (documentRecord.searchRecord(1033) != null) {
            MRecord[] objList = ((ExObjList) documentRecord
                    .searchRecord(1033)).getChildren();

            for (MRecord obj : objList) {
                if (obj != null) {
                    switch (obj.getHeader().getType()) {
                    case 4074:
                    case 4102:
                    case 4103:
                    case 4109:
                    case 4110:
                    case 4112:
                        // The container's own type is passed down so that initExObj can choose
                        // which ExternalObject subclass to build.
                        initExObj(doc, (MContainer) obj, obj.getHeader()
                                .getType());
                        break;
                    // Type 4111 takes the same route as the other media types, but initExObj turns
                    // it into an embedded WAV object built from the ExWavAudioEmbeddedAtom and not
                    // from a file path.
                    case 4111:
                        MContainer exObj = (MContainer) obj;
                        initExObj(doc, exObj, obj.getHeader().getType());
                        break;
                    case 4044:
                        initExEmbed(doc, (MContainer) obj, pdir);
                        break;
                    case 4055:
                    	// A hyperlink is registered only when its atom exists. The atom's ObjectID
                    	// is the key under which doc.addExternalObject stores the link.
                    	MContainer exHyperlink = (MContainer) obj;
                    	ExHyperlinkAtom exHyperlinkAtom = (ExHyperlinkAtom) exHyperlink.searchRecord(4051);
                    	if(exHyperlinkAtom != null) {
                    		Integer exObjID = exHyperlinkAtom.ObjectID;
                    		// Four slots are filled by CString children (record type 4026), and
                    		// the header instance is the slot index. Slots with no matching
                    		// CString stay null. An instance outside 0 to 3 raises
                    		// ArrayIndexOutOfBoundsException.
                    		String[] hyperlinkData = new String[]{null,null,null,null};

                        	MRecord[] records = exHyperlink.getChildren();
                    		for (MRecord record : records) {
							if (record != null) {
								switch (record.getRecordType()) {
								case 4026:	
									hyperlinkData[record.getHeader().getInstance()] = 
											((CString) record).text;
									break;
								}
							}
                        	}
                    		// The link is wrapped as an "hlinkClick" CTHyperlink whose custom
                    		// object is the string array, so its parts stay at their record
                    		// instance positions.
                    		CTHyperlink hlinkClick = new CTHyperlink("hlinkClick");
                    		hlinkClick.setCustomObject(hyperlinkData);
                        	doc.addExternalObject(exObjID, new ExternalHyperlinkObject(hlinkClick));
						}
                    	break;
                    default:
                        break;
                    }
                }
            }
        }

        // The font collection container and its font atom are cast without null checks, so both
        // must be present. A clone of the atom becomes the document font list, and every later
        // style read receives doc.getFontList().
        MContainer fontCollectionContainer = (MContainer) document
                .searchRecord(1010);

        FontCollection fontCollectionAtom = (FontCollection) fontCollectionContainer
                .searchRecord(2005);

        doc.setFontList((FontCollection) fontCollectionAtom.clone());

        // The default character style is built from atom 4004 when that atom exists. Otherwise it
        // stays empty, and it is stored on the document in either case.
        MutableAttributeSet baseCharacterStyle = new SimpleAttributeSet();
        MAtom baseCFRunAtom=(MAtom) fontCollectionContainer
        .searchRecord(4004);
        if (baseCFRunAtom != null) {
        	initCFRun(baseCFRunAtom, baseCharacterStyle, doc.getFontList());
        }
        doc.setDefaultCharacterStyle(baseCharacterStyle);

        MutableAttributeSet baseParagraphStyle = new SimpleAttributeSet();
        MAtom basePFRunAtom=(MAtom) fontCollectionContainer
        .searchRecord(4005);
        if (basePFRunAtom != null) {
        	// The paragraph run is moved to offset 2 before parsing. The character run above is
        	// parsed from its current position without that skip.
        	basePFRunAtom.setOffset(2);//except paragraph count
        	initPFRun(basePFRunAtom, baseParagraphStyle);
        }
        doc.setDefaultParagraphStyle(baseParagraphStyle);

        // The special-info default style is stored only when its atom exists. Otherwise the
        // document keeps whatever default it already had.
        SimpleAttributeSet baseSpeicalInfoStyle = new SimpleAttributeSet();
        MAtom baseSIRunAtom=(MAtom) fontCollectionContainer
        .searchRecord(4009);
        if (baseSIRunAtom != null) {
            TextConverter.parseSIRun(baseSIRunAtom, baseSpeicalInfoStyle, 0);
            doc.setDefaultSpecInfoStyle(baseSpeicalInfoStyle);
        }

        // MasterTextPropAtom도 읽어들임
        MAtom MTextPropAtom=(MAtom) fontCollectionContainer
        	.searchRecord(4003);
        // MTextPropAtom is not checked for null. makeMasterStyleText reads its header at once, so
        // the font collection container must hold a 4003 atom. Its styles are then available as
        // master text style 0 on the document.
        makeMasterStyleText(MTextPropAtom, doc, doc.getFontList());
        Style mts=doc.getMasterTextStyle(0);

        // Attributes the default character style lacks are filled from master text style 0. The
        // Boolean flags are copied only when true, so a false master value leaves the attribute
        // undefined. For example, if the master has Bold true and the base has no Bold, the base
        // gets Bold true. The casts need mts to hold these attributes.
        if(baseCharacterStyle.getAttribute(ShowStyleConstants.Bold)==null){
        	if((Boolean)mts.getAttribute(ShowStyleConstants.Bold))
        		ShowStyleConstants.setBold(baseCharacterStyle, true);
        }
        if(baseCharacterStyle.getAttribute(ShowStyleConstants.Italic)==null){
        	if((Boolean)mts.getAttribute(ShowStyleConstants.Italic))
        		ShowStyleConstants.setItalic(baseCharacterStyle, true);
        }
        if(baseCharacterStyle.getAttribute(ShowStyleConstants.Underline)==null){
        	if((Boolean)mts.getAttribute(ShowStyleConstants.Underline))
        		ShowStyleConstants.setUnderline(baseCharacterStyle, true);
        }
        if(baseCharacterStyle.getAttribute(ShowStyleConstants.Shadow)==null){
        	if((Boolean)mts.getAttribute(ShowStyleConstants.Shadow))
        		ShowStyleConstants.setShadow(baseCharacterStyle, true);
        }
        // Font size and alignment are copied whenever the base style lacks them, without any check
        // on the master's value.
        if(baseCharacterStyle.getAttribute(ShowStyleConstants.FontSize)==null){
        	ShowStyleConstants.setFontSize(baseCharacterStyle, (Float)mts.getAttribute(ShowStyleConstants.FontSize));
        }
        if(baseParagraphStyle.getAttribute(ShowStyleConstants.Alignment)==null){
        	ShowStyleConstants.setAlignment(baseParagraphStyle, (Integer)mts.getAttribute(ShowStyleConstants.Alignment));
        }

        // Sound collection: each child container of record type 2022 becomes a Sound. The
        // collection is keyed by the Sound's refID and is stored on the document only when the
        // sound container exists.
        MContainer soundCollectionContainer = (MContainer) document
                .searchRecord(2020);

        if (soundCollectionContainer != null) {
            IntegerIdentityMap soundCollectioins = new IntegerIdentityMap(
                    false, true);

            MRecord[] collectionRecords = soundCollectionContainer
                    .getChildren();

            for (MRecord collectionRecord : collectionRecords) {
                if ((collectionRecord != null)
                        && (collectionRecord.getHeader().getType() == 2022)) {

                    Sound sound = new Sound();

                    MRecord[] characteristicRecords = ((MContainer) collectionRecord)
                            .getChildren();

                    for (MRecord characteristicRecord : characteristicRecords) {
                        if ((characteristicRecord != null)
                                && (characteristicRecord instanceof CString)) {

                            CString cString = (CString) characteristicRecord;

                            // CString instances map to sound fields: 0 is the name, 1 the type, 2
                            // the refID and 3 the built-in sound number. Instances 2 and 3 go
                            // through Integer.valueOf, so text that is not numeric throws
                            // NumberFormatException here, and this is not caught.
                            switch (cString.getHeader().getInstance()) {
                            case 0:
                                sound.name = cString.text;
                                break;
                            case 1:
                                sound.type = cString.text;
                                break;
                            case 2:
                                sound.refID = Integer.valueOf(cString
                                        .text);
                                break;
                            case 3:
                                sound.builtInSound = Integer.valueOf(cString
                                        .text);
                                break;
                            }
                        }
                    }

                    // A sound counts as an imported file when its name is not found in the Sounds
                    // index, or when a built-in sound number was read. For example, a name found
                    // in Sounds with no instance-3 string stays non-imported.
                    if ((Sounds.indexOf(sound.name) == null)
                            || (sound.builtInSound != null)) {
                        sound.isImportFile = true;
                    }

                    MRecord soundDataAtom = ((MContainer) collectionRecord)
                            .searchRecord(2023);

                    // Only sounds that have a 2023 data atom are stored. The file path is the
                    // session's transient directory plus the last path part of the sound name.
                    // When getSoundFileName rejects the name, the warning is logged and the sound
                    // is still stored, but without a path or binary.
                    if (soundDataAtom != null) {
                        try {
                            DocumentSession ds = DocumentContext.getDocumentSessionFrom(doc);
                            RoBinary soundBinary = ((SoundData) soundDataAtom).soundBinary;
                            sound.soundDataFilePath = ds.getTransientDir()+File.separatorChar+getSoundFileName(sound.name);
                            sound.soundBinary = soundBinary;
                        } catch (IOException e) {
                        	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                        }
                        soundCollectioins.put(sound.refID, sound);
                    }
                }
            }
            doc.setSoundCollection(soundCollectioins);
        }

        // These run after the external-object loop. initList looks up hyperlink objects by ID with
        // doc.getExternalObject, so those objects must already be registered.
        initDrawingGroup(doc, document);
        initList(doc, document);
        initSSDocInfo(doc, document);
        initHeadersFooters(doc, document);

        // A notes master is looked up only for a nonzero persist reference. If the lookup throws
        // IOException, null is still passed to setNoteMaster.
        documentAtom = (DocumentAtom)document.searchRecord(1001);
        // notesMaster 처리
        if(documentAtom.notesMasterPersist != 0L) {
            MContainer noteMaster = null;
            try {
                noteMaster = pdir.getNotesMaster((int) documentAtom.notesMasterPersist);
            }
            catch (IOException ex) {
            	TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
            }

            doc.setNoteMaster(noteMaster);
        }

        // Flags unsupported master-style data found under the document's 5000 container in the
        // import info.
        setImportInfo(doc, document);
    }

    /**
     * Returns the file name part of the given sound name.
     *
     * @param name sound name
     * @return file name without any directory part
     * @throws IOException if the name has no usable file name
     */
    private static String getSoundFileName(String name) throws IOException {
        // String.valueOf turns a null name into the text "null". Everything up to and including
        // the last slash or backslash is dropped. For example, "C:\snd\ding.wav" has its last
        // separator at index 6 and gives "ding.wav". A name with no separator gives sep -1 and is
        // kept whole.
        String fileName = String.valueOf(name);
        int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        fileName = fileName.substring(sep + 1);
        // Empty names, "." and ".." are rejected. For example, "clips/" leaves "" and throws, so
        // the caller stores the sound without a file path.
        if (fileName.length() == 0 || fileName.equals(".") || fileName.equals("..")) {
            throw new IOException("Invalid sound name: " + name);
        }
        return fileName;
    }

    /**
     * Registers the embedded OLE object of the container.
     * 
     * @param doc ShowDoc
     * @param exEmbed ExEmbed container
     * @param pdir PersistDirectory
     */
    private static void initExEmbed(ShowDoc doc, MContainer exEmbed, PersistDirectory pdir) {
        // The OLE atom (record type 4035) provides both the storage reference used to fetch the
        // data and the object ID used as the registration key.
        ExOleObjAtom oleObjAtom = (ExOleObjAtom) exEmbed.searchRecord(4035);
        if (oleObjAtom != null) {
            ExOleObjStg oleData = null;
            // If the OLE data cannot be read, the IOException is logged and no object is
            // registered for this container.
            try {
                oleData = pdir.getOleData(oleObjAtom.objStgDataRef);
            } catch (IOException e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
            if (oleData != null) {
                ExternalOLEObject oleObject = new ExternalOLEObject(exEmbed, oleData);
                doc.addExternalObject(Integer.valueOf(oleObjAtom.objID), oleObject);
            }
        }
    }

    /**
     * Registers the external media object of the container.
     * 
     * @param doc ShowDoc
     * @param exObjContainer media container
     * @param containerType record type of the media container
     */
    private void initExObj(ShowDoc doc, MContainer exObjContainer, int containerType) {
        // Child containers are processed by a recursive call that uses the same containerType, and
        // each call registers its own object with its own locals. Within one container the last
        // media atom (4100), CString (4026) or WAV atom (4115) wins. A nested container is also
        // checked against these types after the recursion.
        MRecord[] records = exObjContainer.getChildren();
        Long exObjId = null;
        ExWavAudioEmbeddedAtom wavAtom = null;
        String filePath = null;
        for (MRecord record : records) {
            if (record != null) {
                if (record instanceof MContainer) {
                    initExObj(doc, (MContainer) record, containerType);
                }
                if (record.getHeader().getType() == 4100) {
                    exObjId = ((ExMediaAtom) record).exObjId;
                } else if (record.getHeader().getType() == 4026) {
                    filePath = ((CString) record).text;
                } else if (record.getHeader().getType() == 4115) {
                    wavAtom = (ExWavAudioEmbeddedAtom) record;
                }
            }
        }
        // Nothing is registered without a media atom ID. The path's '/' characters become the
        // platform separator only when the first '/' is past index 0, and a leading separator is
        // then added. For example, with '\' as separator, "media/a.avi" becomes "\media\a.avi".
        if (exObjId != null) {
            if (filePath != null) {
                if (filePath.indexOf("/") > 0) {
                    filePath = filePath.replace("/", File.separator);
                }
                if (!filePath.startsWith(File.separator)) {
                    filePath = File.separator + filePath;
                }
            }
            // A path or a WAV atom is needed. The movie and MIDI types get the path, which can be
            // null when only a WAV atom was found. Type 4111 needs the WAV atom's sound ID and
            // length. Any other type leaves object null, and nothing is stored.
            if (filePath != null || wavAtom != null) {
                ExternalObject object;
                switch (containerType) {
                case 4074:
                case 4102:
                case 4103:
                    object = new ExternalMCIMovieObject(filePath);
                    break;
                case 4109:
                case 4110:
                case 4112:
                    object = new ExternalMIDIAudioObject(filePath);
                    break;
                case 4111:
                    if (wavAtom != null) {
                        object = new ExternalEmbeddedWavAudioObject(wavAtom.soundID, wavAtom.soundLength);
                    } else {
                        object = null;
                    }
                    break;
                default:
                    object = null;
                    break;
                }
                if (object != null) {
                    doc.addExternalObject(Integer.valueOf(exObjId.intValue()), object);
                }
            }
        }
    }
	
    /**
     * Converts NOTES.
     * 
     * @param slide conveted Slide
     * @param pdir PersistDirectory
     * @param slideContainer Slide record container
     */	
	public void initNotes(Slide slide, MContainer slideContainer, PersistDirectory pdir) {
        // The slide atom's notesId selects the notes container. If the lookup throws, the slide is
        // left without notes. The drawing, group and shape containers below are cast without null
        // checks, so a notes container must have that structure.
        SlideAtom sa = (SlideAtom) slideContainer
                .searchRecord(1007);

        MContainer notesContainer = null;
        try {
            notesContainer = pdir.getNotes(sa.notesId);
        } catch (IOException e) {
        	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        if (notesContainer != null) {
            Notes notes = new Notes();

            MContainer drawingContainer = (MContainer) notesContainer
                    .searchRecord(1036);
            MContainer spgrContainer = (MContainer) drawingContainer
                    .searchRecord(61442);
            MContainer spContainer = (MContainer) spgrContainer
                    .searchRecord(61443);

            MRecord[] spRecords = spContainer.getChildren();

            // Every child is cast to MContainer. Only shapes whose 0xF011 container holds a
            // placeholder atom with ID 12 supply text. If several such shapes exist, the last
            // one's text replaces the earlier ones.
            for (int i=0;i<spContainer.getChildCount();i++) {

                MContainer spRecord = (MContainer)spRecords[i];
                MContainer spgrPlaceHolder=(MContainer) spRecord.searchRecord(0xF011);
                if(spgrPlaceHolder!=null){
                	OEPlaceholderAtom opa=(OEPlaceholderAtom) spgrPlaceHolder.searchRecord(3011);
	                if(opa!=null &&opa.placeholderID==12){// notes body
	                    MContainer clientTextBox = (MContainer) spRecord
	                            .searchRecord(61453);
	                        if (clientTextBox != null) {
	                            notes.setText(TextConverter.getText(clientTextBox));
	                    }
	                }
                }
            }

            // The Notes object is attached even when no body placeholder was found, so the slide
            // then carries empty notes.
            slide.notes = notes;
        }
    }

    /**
     * Convert the binary style of the slide master and layout.
     * 
     * @param document Document
     * @param mainMaster MainMaster
     * @param oeDrawingGroupContainer0 OEDrawingGroupContainer
     */	
	protected void initMasterStyle(ShowDoc document, Master slideMaster, MainMaster mainMaster,
			MContainer oeDrawingGroupContainer0) {
		// Each text property atom (4003) of the main master is considered. Instances other than 0,
		// 1, 5, 6, 7 and 8 are skipped by the labelled continue.
		MRecord[] masterRecords = mainMaster.getChildren();
		MASTER: for (int recordIdx = 0; recordIdx < mainMaster.getChildCount(); recordIdx++) {
			MRecord _record = masterRecords[recordIdx];
            if (_record.getRecordType() == 4003) {
                MAtom textAtom = (MAtom) _record;
                int                     textType=textAtom.getHeader().getInstance();
                switch(textType){
                case 0:
                case 1:
                case 5:
                case 6:
                case 7:
                case 8:
                	break;
                default:
                	continue MASTER;
                }
                //TODO : how to process txodd, txeven?

                if ((textType != 0	&&
                    textType != 1	&&
                    textType != 4)	||
                    //To prevent the case of Title page
                    slideMaster.getMasterTextStyle(MasterStyleTextType.getMasterTextStyleByTextType(textType),0)==null) {
                    makeMasterStyleText(textAtom, slideMaster, document
                            .getFontList());

                    // Level data is searched under the 5000 container, in 5002 children whose
                    // first child is a CString (4026) and whose second is a 5003 container. The
                    // first 4013 atom whose instance equals the text type is used, and the
                    // labelled break leaves all three loops at once.
                    MContainer txMasterStyleLevel = (MContainer) mainMaster
                            .searchRecord(5000);

                    MAtom levelTextPropAtom = null;
                    l2: {
                        if (txMasterStyleLevel != null) {

                            MRecord[] txMasterStyleLevels = txMasterStyleLevel
                                    .getChildren();

                            for (int i = 0; i < txMasterStyleLevel.getChildCount(); i++) {
                                if (txMasterStyleLevels[i].getRecordType() == 5002) {
                                    MContainer txMasterStyleLevelContainer = (MContainer) txMasterStyleLevels[i];

                                    MRecord[] txMasterStyleLevelChildren = txMasterStyleLevelContainer
                                    .getChildren();

                                    if (txMasterStyleLevelContainer
                                            .getChildCount() > 1
                                            && txMasterStyleLevelChildren[0]
                                            .getRecordType() == 4026
                                            && txMasterStyleLevelChildren[1]
                                            .getRecordType() == 5003) {

                                        MContainer masterStyleLevel = (MContainer) txMasterStyleLevelChildren[1];
                                        MRecord[] masterStyleLevelRecords = masterStyleLevel
                                                .getChildren();

                                        for (int j = 0; j < masterStyleLevel
                                                .getChildCount(); j++) {
                                            if ((masterStyleLevelRecords[j]
                                                                         .getRecordType() == 4013)
                                                                         && (masterStyleLevelRecords[j]
                                                                                                     .getHeader().getInstance() == textType)) {
                                                levelTextPropAtom = (MAtom) masterStyleLevelRecords[j];
                                                break l2;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Layout per level: a 4-byte mask, then optional fields in a fixed order, then
                    // a 4-byte value that is skipped. The optional fields are an image bullet
                    // index (2 bytes), a bullet character (4 bytes) and a numbering start (2
                    // bytes). Each read moves the cursor, so skipping a field would shift every
                    // value after it.
                    if (levelTextPropAtom != null) {
                        int nRuns = levelTextPropAtom.readSInt2();
                        for (int level = 0; level < nRuns; level++) {
							Style ptRun = slideMaster.getMasterTextStyle(MasterStyleTextType.getMasterTextStyleByTextType(textType), level);

                            int paraAtrMask = levelTextPropAtom
                                    .readSInt4();

                            if (TextConverter.compareAttr(paraAtrMask, 8388608)) {
                                int bulletImageIndex;
                                if ((bulletImageIndex = levelTextPropAtom
                                        .readSInt2()) != 0xffffffff) {

                                    // The image bullet index is used directly as a child position
                                    // in the drawing group container, and that child is cast to
                                    // ImageBulletDataAtom. Image and style both use the index plus
                                    // one, so index 0 is stored as bullet image 1. Without a
                                    // container the index is still consumed, but no image bullet
                                    // is set.
                                    if (oeDrawingGroupContainer0 != null) {
                                        ImageBulletDataAtom imageBulletDataAtom = (ImageBulletDataAtom) oeDrawingGroupContainer0
                                                .getChildren()[bulletImageIndex];

                                        int imageType = DFUtil.getTFImageType(imageBulletDataAtom.winType);
                                        RoBinary imageData = imageBulletDataAtom._blip.getTFImageData();

                                        document.getImageBulletContainer().addImage(bulletImageIndex + 1, imageType, imageData, 1);
                        
                                        ShowStyleConstants.setBulletImagetOn(ptRun, true);
                                        ShowStyleConstants.setBulletImageIndex(ptRun, bulletImageIndex + 1);
                                    }
                                }
                            }

                            if (TextConverter.compareAttr(paraAtrMask, 16777216)) {
                                int bulletChar = levelTextPropAtom
                                        .readSInt4();

                                // Numbering is switched on when the low two bits equal 1 or the
                                // value is 0. For example, 0x00010001 gives 1 and turns numbering
                                // on, while 2 leaves it off. The all-ones value skips the switch,
                                // but the numbering kind is stored for every value that is read.
                                if (bulletChar != 0xffffffff) {
                                    if (((bulletChar & 3) == 1)
                                            || (bulletChar == 0)) {

                                        ShowStyleConstants.setBulletOn(ptRun, true);
                                        ShowStyleConstants.setBulletNumberOn(ptRun, true);
                                    }
                                }
                                ShowStyleConstants.setBulletNumberKind(ptRun, bulletChar);
                            }

                            if (TextConverter.compareAttr(paraAtrMask, 33554432)) {
                                int numberingSchemeStart = levelTextPropAtom
                                        .readSInt2();

                                ShowStyleConstants.setBulletNumberStart(ptRun, numberingSchemeStart);
                            }

                            // The trailing 4-byte field is read only to move the cursor to the
                            // next level's mask.
                            levelTextPropAtom.readSInt4();
                        } // for(int level = 0; level < nRuns; level++) {
                    } // if(levelTextPropAtom != null) {
                }
            }
        }

		// When the master has no OTHER text style, nine levels are copied from a freshly created
		// default master. Each level is added chained to the previous one and then given a copy of
		// the default attributes for that level.
		MasterStyleTextType mstt = MasterStyleTextType.OTHER;
		if (slideMaster.getMasterTextStyle(mstt, 0) == null) {
			Style prevStyle = null;
			Master dummyMaster = DefaultDocumentCreator.createDefaultMaster(null);

			for (int i = 0; i < 9; i++) {
				AttributeSet defaultAttribute = new SimpleAttributeSet(
						dummyMaster.getMasterTextStyle(mstt, i));
				prevStyle = slideMaster.addMasterTextStyle(mstt, i, prevStyle);
				prevStyle.addAttributes(defaultAttribute);
			}
		}
	}

	/**
     * Create the slide from the record.
     * 
     * @param doc
     * @param slide
     * @param pdir
     * @param slideContainer
     */	
    public void initSlide(ShowDoc doc, Slide slide, PersistDirectory pdir, MContainer slideContainer) {
        // The persistent container ID becomes the slide ID before any conversion step runs. It is
        // assigned again after the header and footer pass.
        if (slideContainer instanceof PContainer) {
            slide.setSlideId(((PContainer) slideContainer)._nId);
        }
        
        // For a layout, the master ID stored before this call is kept here and restored after the
        // conversion steps below. Normal slides and masters do not use it.
        int masterId;
        if (slide.isLayout()) {
            masterId = slide.getMasterId();   // 미리 저장해 뒀다.
        } else {
            masterId = -1;
        }

        MAtom slideAtom = (MAtom) slideContainer.searchRecord(1007);
        int uiMasterId = ((SlideAtom) slideAtom).masterId;

        int tm = ((SlideAtom) slideAtom).notesId;

        // Flag bits from the slide atom: 0x2 follows the master background, 0x4 the colour scheme
        // and 0x1 the master schemes. For example, Flags 0x3 gives true, false, true. The link
        // info also records the master ID and the notes ID.
        boolean followMaster = (((SlideAtom) slideAtom).Flags & 0x2) != 0; //background

        boolean followColorScheme = (((SlideAtom) slideAtom).Flags & 0x4) != 0; //color
        
        boolean followMasterScheme = (((SlideAtom) slideAtom).Flags & 0x1) != 0; //schems

        slide.setLinkInfo(new SlideLinkInfo(uiMasterId, tm, followMaster, followColorScheme, followMasterScheme));

        // master & layout
        if (slide.isLayout()==false && !slide.isMaster()) {

            Layout layout = null;
            slide.setMasterId(uiMasterId);

            // get type from Geom & PlaceHolderId
            
            ShowDoc showDoc = _parser.getDocument();
            
            //1. masterIndex와 layoutIndex를 먼저 읽는다.
            MRecord placeHolderAtom0 = slideContainer.searchRecord(1058);
            if(placeHolderAtom0!=null){
            	MAtom placeHolderAtom = (MAtom) placeHolderAtom0;
	            int masterIndex=placeHolderAtom.readSInt4()-1;
	            int masterLayoutIndex=placeHolderAtom.readSInt4()-1;
	
	            ArrayList masterId_list = showDoc.getMasterList();	
	            if(masterIndex>=0&&masterIndex<masterId_list.size()){
	            
	            	ArrayList layoutIds = showDoc.getLayoutIdList((Master)masterId_list.get(masterIndex));
	            	if(masterLayoutIndex>=0&&masterLayoutIndex<layoutIds.size())
	            		layout=showDoc.findLayout((Integer)layoutIds.get(masterLayoutIndex));
	            }
            }
            
            //2. Layout을 찾지 못한 경우
            if(layout==null){
	            // Fallback: when no master matches the slide's master ID, the ID is looked up in
	            // the parser's layout map instead. Otherwise the slide atom's Geom and placeholder
	            // IDs are mapped to a layout type.
	            Master master = showDoc.findMaster(slide.getMasterId());
	            if (master == null)
	                layout = _parser.getLayoutIdMap().get(slide.getMasterId());
	            else {
	                int layoutType = ((SlideAtom) slideAtom).Geom;
	                short[] phId = ((SlideAtom) slideAtom).PlaceHolderId;
	
					SlideLayoutType type;
	                switch (layoutType) {
	                case 0:
	                    type = SlideLayoutType.TITLE;
	                    break;
	                case 1:
	                    // The layout type depends on the placeholder IDs. For example, Geom 8 with
	                    // phId[1] 14 and phId[2] 22 gives TEXT_AND_CLIP_ART, with phId[2] 14 gives
	                    // TWO_OBJECTS, and with any other phId[2] except 24 gives TEXT_AND_OBJECT.
	                    if (phId[1] == 18)
	                        type = SlideLayoutType.VERTICAL_TEXT;
	                    else if (phId[1] == 21)
	                        type = SlideLayoutType.TABLE;
	                    else
	                        type = SlideLayoutType.TITLE_AND_OBJECT;
	                    break;
	                case 7:
	                    type = SlideLayoutType.TITLE_ONLY;
	                    break;
	                case 8:
	                    if (phId[1] == 14) {
	                        if (phId[2] == 22)
	                            type = SlideLayoutType.TEXT_AND_CLIP_ART;
	                        else if (phId[2] == 24)
	                            type = SlideLayoutType.TEXT_AND_MEDIA;
	                        else if (phId[2] != 14)
	                            type = SlideLayoutType.TEXT_AND_OBJECT;
	                        else
	                            type = SlideLayoutType.TWO_OBJECTS;
	                    }
	                    else if (phId[1] == 22) {
	                        if (phId[2] == 18)
	                            type = SlideLayoutType.CLIP_ART_AND_VERTICAL_TEXT;
	                        else
	                            type = SlideLayoutType.CLIP_ART_AND_TEXT;
	                    }
	                    else if (phId[1] == 24) {
	                        type = SlideLayoutType.MEDIA_AND_TEXT;
	                    }
	                    else {
	                        if (phId[2] == 14)
	                            type = SlideLayoutType.OBJECT_AND_TEXT;
	                        else
	                            type = SlideLayoutType.TWO_OBJECTS;
	                    }
	                    break;
	                case 9:
	                    if (phId[1] == 14)
	                        type = SlideLayoutType.TEXT_OVER_OBJECT;
	                    else
	                        type = SlideLayoutType.OBJECT_OVER_TEXT;
	                    break;
	                case 10:
	                    if (phId[1] == 14)
	                        type = SlideLayoutType.TEXT_AND_TWO_OBJECTS;
	                    else
	                        type = SlideLayoutType.OBJECT_AND_TWO_OBJECT;
	                    break;
	                case 11:
	                    if (phId[3] == 14)
	                        type = SlideLayoutType.TWO_OBJECTS_AND_TEXT;
	                    else
	                        type = SlideLayoutType.TWO_OBJECTS_AND_OBJECT;
	                    break;
	                case 13:
	                    type = SlideLayoutType.TWO_OBJECTS_OVER_TEXT;
	                    break;
	                case 14:
	                    type = SlideLayoutType.FOUR_OBJECTS;
	                    break;
	                case 15:
	                    type = SlideLayoutType.OBJECT;
	                    break;
	                case 17:
	                    type = SlideLayoutType.VERTICAL_TITLE_AND_TEXT;
	                    break;
	                case 18:
	                    type = SlideLayoutType.VERTICAL_TITLE_AND_TEXT_OVER_CHART;
	                    break;
	                // Geom values without a case, for example 2 or 12, give a BLANK layout.
	                default:
	                    type = SlideLayoutType.BLANK;
	                    break;
	                }
	
	                // get layout record from Document
	                ArrayList layoutIds = showDoc.getLayoutIdList(master);
	
	                // The loop leaves layout set to the last one it examined even when none
	                // matched, which is why the type is checked again below. An empty layout ID
	                // list leaves layout null.
	                for (Iterator it = layoutIds.iterator(); it.hasNext();) {
	                    layout = showDoc.findLayout((Integer) it.next());
	                    if (layout.layoutType == type) {
	                        break;
	                    }
	                }
	
	                // insert the layout for type if not found
	                if (layout!=null&&layout.layoutType == type) {
	                    // fine
	                } else {
	                    // parse an empty master if it is not loaded yet
	                    if (_parser.isLoadedSlideContainer(master) == false)
	                        _parser.parseEmptyMaster(master);
	
	                    layout = DefaultDocumentCreator.createLayout(type, master);
	
	                    // The new layout goes right after the master's last layout in the document
	                    // layout list, or at index 0 when the master has none. Parser event 3 then
	                    // reports it with the last slide index.
	                    int addIndex = 0;
	                    if (layoutIds.size() > 0) {
	                        Layout last = showDoc.findLayout((Integer) layoutIds.get(layoutIds.size() - 1));
	                        addIndex = showDoc.getLayoutList().indexOf(last) + 1;
	                    }
	
	                    showDoc.insertSlide(layout, addIndex);
	                    _parser.fireParserEvent(3, layout, showDoc.getSlideCount() - 1);
	                }
	            }
            }
            // Layout must be non-null here. The normal slide's master ID is then replaced by the
            // layout's slide ID, so a slide refers to its layout through this field.
            if (_parser.isLoadedSlideContainer(layout) == false)
                _parser.parseEmptyLayout(layout);

            slide.setMasterId(layout.getSlideId());
        }

        if (slide.isLayout()) {
            slide.setMasterId(masterId);
        }

        // The transition and hidden flag come from the 1017 atom. Without that atom the slide
        // keeps its default transition and visibility.
        SSlideInfoAtom slideInfoAtom = (SSlideInfoAtom) slideContainer.searchRecord(1017);

        // initialize the transition
        if (slideInfoAtom != null) {
            slide.setTransition(TransitionRecordParser.parse(slideInfoAtom));
            slide.setVisible(! slideInfoAtom.isHideSlide());
        }

        /*
         * 도형, 배경, 그룹화...
         */
        initDrawingList(doc, slide, pdir, slideContainer);

        // Animation timing comes from the slide's animation records, read with the document sounds
        // and the slide's colour scheme and map. It is built after initDrawingList has filled the
        // shapes. When the reader finds no effects, the timing comes from AnimationInfoAtomReader.
        AnimationRecordReader reader = new AnimationRecordReader(
        		slideContainer, slide, doc.getSoundCollection(),
        		new ColorSchemeAtom(ColorSchemeUtil.makeColorSchemeAtomColors(slide.getColorScheme(), slide.getColorMap())));
        if(reader.hasAnimationEffect())
        	slide.setTiming(reader.getSlideTiming());

        if(!reader.hasAnimationEffect()) {
        	AnimationInfoAtomReader aiaReader = new AnimationInfoAtomReader(slide);
        	slide.setTiming(aiaReader.getSlideTiming());
        }
        
        // Document-level header/footer container: the last 4057 child with instance 3. It is
        // passed to initHeadersFooters and used only when the slide has no footer container of its
        // own.
        Document documentRecord = pdir.getDocument();
        MRecord[] slideContainerRecord = documentRecord.getChildren();
        MContainer footerContainer = null;
        for (int i = 0; i < documentRecord.getChildCount(); i++) {
            if (slideContainerRecord[i].getRecordType() == 4057){ // 4057
            	if(slideContainerRecord[i].getHeader().getInstance() == 3){
            		footerContainer = (MContainer) slideContainerRecord[i];
            	}
            }
        }
        initHeadersFooters(slide, slideContainer, footerContainer);

        if (slideContainer instanceof PContainer) {
            slide.setSlideId(((PContainer) slideContainer)._nId);
        }
        
        // import 정보 채우기
        setImportInfo(doc, slideContainer);

        // For masters, each 5003 child under the 5000 container is examined. Bit 1 of the first
        // 4-byte value of the 12010 atom marks the master as preserved.
        if (slide.isMaster()) {
            Master master = (Master) slide;

            MContainer mainMasterContainer = (MContainer) slideContainer
                    .searchRecord(5000);

            if (mainMasterContainer != null) {

                MRecord[] mainMasterContainers = mainMasterContainer
                        .getChildren();

                for (int i = 0; i < mainMasterContainer.getChildCount(); i++) {
                    if (mainMasterContainers[i].getRecordType() == 5002) {

                        MContainer txMasterStyleContainer = (MContainer) mainMasterContainers[i];

                        MRecord[] txMasterStyleRecords = txMasterStyleContainer
                                .getChildren();

                        for (int j = 0; j < txMasterStyleContainer
                                .getChildCount(); j++) {
                            if (txMasterStyleRecords[j].getRecordType() == 5003) {

                                MContainer txLevelMasterStyleAtom = (MContainer) txMasterStyleRecords[j];
                                
                                MAtom colorScheme2Atom = (MAtom)txLevelMasterStyleAtom.searchRecord(12010);;
                                
                                if (colorScheme2Atom != null) {
                                    //readSInt4(): flag & userDrawn
                                    //readSInt4(): & personal
                                    if((colorScheme2Atom.readSInt4() & 0x0001) == 0x0001)
                                        master.setPreseved(true);
                                }


                                MAtom masterHeaderFooterDataAtom = (MAtom) txLevelMasterStyleAtom
                                        .searchRecord(1060);

                                if (masterHeaderFooterDataAtom != null) {

                                    // Get flag
                                    int flag = masterHeaderFooterDataAtom.data[0];

                                    ShowHeaderFooter hf = new ShowHeaderFooter();

                                    // The date becomes visible only if the master has a date
                                    // placeholder (type 3). It starts out as a user date, and it
                                    // turns into today's date when a field of type 4087 or 4088 is
                                    // found in the placeholder text.
                                    if ((flag & 0x01) == 0x01) {
                                        IShape ph = PlaceholderUtil
                                                .findFirstPlaceholderShape(
                                                        master,
                                                        3);
                                        if (ph != null) {
                                            hf.dateVisible = true;
                                            hf.userDateVisible = true;

                                            ShowClientTextbox textBox = (ShowClientTextbox) ph.getClientTextbox();
                                            DefaultStyledDocument doc1 = textBox.getDoc();
                                            for (int idx = 0; idx < doc1.getLength(); idx++) {
                                                Element e = doc1.getCharacterElement(idx);
                                                AttributeSet attr = e.getAttributes();
                                                if (ShowStyleConstants.isField(attr)) {
                                                    final int ft = ShowStyleConstants.getFieldData(attr).type;
                                                    if (ft == 4087
                                                            || ft == 4088) {
                                                        hf.todayDateVisible = true;
                                                        hf.userDateVisible = false;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if ((flag & 0x02) == 0x02)
                                        hf.footerVisible = true;

                                    if ((flag & 0x08) == 0x08)
                                        hf.slideNumberVisible = true;

                                    master.setSlideHeadersFooters(hf);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Initializes Document footer and header
     */
    protected void initHeadersFooters(ShowDoc doc, Document document) {
        // Instance 3 sets a slide header/footer with today's date visible and reads none of the
        // container's children. Instance 4 stores the container itself as the notes header/footer.
        // Later matches replace earlier ones.
        MRecord[] headerFooterRecords = document
                .getChildren();
        for (int i = 0; i < document.getChildCount(); i++) {
            if (headerFooterRecords[i].getRecordType() == 4057) {
                if (headerFooterRecords[i].getHeader().getInstance() == 3) {
                    ShowHeaderFooter hf = new ShowHeaderFooter();
                    hf.todayDateVisible = true;
                    doc.setSlideHeaderFooter(hf);
                } else if (headerFooterRecords[i].getHeader().getInstance() == 4)
                    doc.setNoteHeaderFooter((MContainer) headerFooterRecords[i]);
            }

        }
    }

    /**
     * Initializes Slide footer and header
     * 
     * @param slide
     * @param slideContainer
     * @param footerContainer document footer container
     */
    protected void initHeadersFooters(Slide slide, MContainer slideContainer, MContainer footerContainer) {
    	// dateType, userDate and footerString stay at their defaults unless a footer container
    	// supplies them. hf becomes non-null below in every path.
    	int dateType = 0;
    	String userDate = null;
    	ShowHeaderFooter hf = null;
    	String footerString = null;

        MRecord[] headerFooterRecords = slideContainer.getChildren();
        
        for (int i = 0; i < slideContainer.getChildCount(); i++) {
            // A slide-only footer (instance 0) is attached to the slide at once. The date format,
            // the user date (CString instance 0) and the footer text (instance 2) are read from
            // its children.
            if (headerFooterRecords[i].getRecordType() == 4057
                    && headerFooterRecords[i].getHeader().getInstance() == 0) { // slide only

                MContainer headerFooterContainer = (MContainer) headerFooterRecords[i];

                hf = new ShowHeaderFooter(headerFooterContainer);
                slide.setSlideHeadersFooters(hf);

                MRecord[] headerFooterContainers = headerFooterContainer.getChildren();

                for (int j = 0; j < headerFooterContainer.getChildCount(); j++) {
                    MRecord record = headerFooterContainers[j];

                    // DateFormatIdentifier
                    if (record instanceof HeadersFootersAtom) {
                        dateType = ((HeadersFootersAtom) record)._dateFormatId;
                    }

                    // UserDate & Footer
                    else if (record instanceof CString) {
                        switch (record.getHeader().getInstance()) {
                        case 0:
                            userDate = ((CString) record).text;
                            break;
                        case 2:
                            footerString = ((CString) record).text;
                            hf.footerString = footerString;
                            break;
                        }
                    }
                }
            }
        }
        
		// no "slide only" footer, try to get from the document 
        if (hf == null) {
			if (footerContainer != null) {
				hf = new ShowHeaderFooter(footerContainer);

				// UserDate & Footer & DateFormatIdentifier
				MRecord[] headerFooterContainers = footerContainer.getChildren();
				for (int idx = 0; idx < footerContainer.getChildCount(); idx++) {
					MRecord record = headerFooterContainers[idx];

					// DateFormatIdentifier
					if (record instanceof HeadersFootersAtom) {
						dateType = ((HeadersFootersAtom) record)._dateFormatId;
						if (dateType > 12)
							dateType = 0;
					} else if (record instanceof CString) {
						switch (record.getHeader().getInstance()) {
						case 0:
							userDate = ((CString) record).text;
							break;
						case 2:
							footerString = ((CString) record).text;
							hf.footerString = footerString;
							break;
						}
					}
				}
			} 
			// no footer in the document 
			else {
				hf = new ShowHeaderFooter();
			}
        }

        // remove becomes false only when the date is hidden but today's date is flagged. In that
        // case the else-branches further down do not clear the date or footer placeholder text.
        boolean remove = true;

        if (!hf.dateVisible && hf.todayDateVisible) {
            remove = false;
            IShape ph = PlaceholderUtil.findFirstPlaceholderShape(
                    slide, 3);
            if (ph != null) {
                ShowClientTextbox textBox = (ShowClientTextbox) ph
                .getClientTextbox();
                DefaultStyledDocument doc1 = textBox.getDoc();
                // Each field element's attributes are set again from a copy. At the first date
                // field (4087 or 4088), a nonzero date format makes it a 4087 field that keeps the
                // original field's dateType, and the loop ends there.
                for (int idx = 0; idx < doc1.getLength(); idx++) {
                    Element e = doc1.getCharacterElement(idx);
                    AttributeSet attr = e.getAttributes();
                    if (ShowStyleConstants.isField(attr)) {
                        SimpleAttributeSet attr1 = new SimpleAttributeSet(
                                attr);
                        final int ft = ShowStyleConstants.getFieldData(
                                attr).type;
                        if (ft == 4088 || ft == 4087) {
                            if (dateType != 0) {
                                ShowStyleConstants
                                .setFieldData(attr1,
                                        new FieldData(
                                                4087,
                                                (ShowStyleConstants
                                                        .getFieldData(attr)).dateType));
                                doc1.setCharacterAttributes1(
                                        e.getStartOffset(),
                                        e.getEndOffset()
                                        - e.getStartOffset(),
                                        attr1, true);
                            }
                            break;
                        }
                        doc1.setCharacterAttributes1(
                                e.getStartOffset(),
                                e.getEndOffset()
                                - e.getStartOffset(),
                                attr1, true);
                    }
                }
            }
        }

        // 5. 생성된/추가되는 placeholder를 참조하는 나머지 정보를 기록한다.
        ShowDoc document = slide.getDocument();

        // 이 slide가 아래의 조건일 경우는 Master, Layout content, Layout placeholder 정보를
        // 설정할 수 없기 때문에 설정할 수 있도록 return
        if (document.getOmitTitlePlace() && !slide.isMaster() && !slide.isLayout()) {
            Layout layout = document.getLayout(slide);
            Master master = document.getMaster(layout);
            Layout titleLayout = document.getTitleLayout(master);
            if (layout == titleLayout)
                return;
        }

        // Normal slides that do not use master objects get no placeholder edits. The flags on hf
        // have already been read from the records.
        boolean isEditable = slide.isMaster() || slide.isLayout() || slide.useMasterObject();

        // 만약 수정할 수 없다면 여기서 처리해야할 것이 없다.
        if(!isEditable)
            return;

        // 1. date
        if (hf.dateVisible) {
            final boolean userDateExist = hf.userDateVisible;
            // Normal slides gain a date placeholder only when the layout's date placeholder has
            // text or a non-empty user date exists. The user date then replaces that placeholder's
            // text.
            if (userDateExist) {
                if (!(slide.isMaster() || slide.isLayout())) { // slide content, if necessary sets the placeholder
                    // if the layout has a date placeholder, then set
                    IShape tmpPlaceholder = PlaceholderUtil.findFirstPlaceholderShape(document.getLayout(slide),
                            3);
                    if (tmpPlaceholder != null) {
                        boolean hasUserDate = userDate != null && userDate.length() > 0;
                        IShape ph = null;
                        if (TextDocumentUtilities.getTextDoc(tmpPlaceholder).getLength() > 0 || hasUserDate) {
                            ph = SlideLayoutUtil.addPlaceholder(slide, 3);
                        }
                        if (ph != null && hasUserDate) {
                            DefaultStyledDocument doc1 = ((ShowClientTextbox) ph.getClientTextbox()).getDoc();
                            TextDocumentUtilities.removeDocumentText(doc1, 0, doc1.getLength());
                            TextDocumentUtilities.insertDocumentText(doc1, 0, userDate);
                        }
                    }

                } else { // master or layout placeholder
                    IShape ph = PlaceholderUtil.findFirstPlaceholderShape(
                            slide, 3);
                    if (ph != null) {
                        ShowClientTextbox textBox = (ShowClientTextbox) ph
                                .getClientTextbox();
                        DefaultStyledDocument doc1 = textBox.getDoc();
                        // On masters and layouts a user date replaces the text. Otherwise a
                        // leading date field is cleared, and an empty placeholder switches the
                        // date off.
                        if (userDate != null && userDate.length() > 0) {
                            TextDocumentUtilities.removeDocumentText(doc1,0, doc1.getLength());

                            TextDocumentUtilities.insertDocumentText(doc1, 0, userDate);
                        }
                        else {
                            Element e = doc1.getCharacterElement(0);
                            if (e != null) {
                                AttributeSet attr = e.getAttributes();
                                if (ShowStyleConstants.isField(attr)) {
                                    final int ft = ShowStyleConstants.getFieldData(
                                            attr).type;
                                    if (ft == 4088 || ft == 4087)
                                        TextDocumentUtilities.removeDocumentText(doc1, 0, doc1.getLength());
                                }
                            }
                            if (doc1.getLength() <= 0) {
                                hf.dateVisible = false;
                            }
                        }
                    }
                }
            } else {
                IShape ph;

                // 1 - 1. master & layout 에는 처음에 바로 OEPlaceholder가 등장할 수 있음
                if (slide.isMaster() || slide.isLayout()) {
                    ph = PlaceholderUtil.findFirstPlaceholderShape(slide,
                            3);
                }

                // 1 - 2. user 에는 Placeholder에서 LayoutPlace 를 찾아와서 layout placeholder 와
                // 동일하게 설정
                else {
                    Layout layout = document.getLayout(slide);
                    IShape layoutPh = PlaceholderUtil.findFirstPlaceholderShape(
                            layout, 3);

                    if (layoutPh != null) {
                        // The slide copies the layout's date placeholder. When that placeholder is
                        // empty, a single "*" with a 4087 field of the current date format is
                        // inserted so that a date field exists for the check below.
                        ph = SlideLayoutUtil.addPlaceholder(slide, 3);

                        // 1-2-1. layout placeholder에 text가 없는 경우
                        if(TextDocumentUtilities.getTextDoc(layoutPh).getLength() <= 0) {
                            DefaultStyledDocument ddoc = TextDocumentUtilities.getTextDoc(ph);
                            // 해당하는 field textbox 에는 *이 삽입되어 있는데 실제 date field에서 일반 text로 바뀔경우
                            // 헤당 text box에 text 값이 들어가야 하기 때문에 해당 text값을 임시로 * 값으로 삽입을 함.
                            SimpleAttributeSet attribute = new SimpleAttributeSet();
                            ShowStyleConstants.setFieldData(attribute, new FieldData(
                                    4087, dateType));
                            TextDocumentUtilities.insertDocumentText(ddoc, 0, "*", attribute);
                        }
                    } else {
                        ph = null;
                    }

                }

                if (ph != null) {
                    DefaultStyledDocument ddoc = TextDocumentUtilities.getTextDoc(ph);
                    boolean hasField = false;
                    l3: {
                        for (int idx = 0; idx < ddoc.getLength(); idx++) {
                            Element ele = ddoc.getCharacterElement(idx);
                            AttributeSet attr = ele.getAttributes();
                            if (ShowStyleConstants.isField(attr)) {
                                int ft = (ShowStyleConstants
                                        .getFieldData(attr)).type;
                                if (ft == 4088
                                        || ft == 4087) {
                                    hasField = true;
                                    break l3;
                                }
                            }
                        }
                    }
                    // If a date field is present, the slide's date fields are marked with the date
                    // format. If not, the date is treated as user text instead.
                    if (hasField) {
                        TextDocumentUtilities.markFieldData(slide, dateType, -1);
                    } else {
                        hf.dateVisible = false;
                        hf.userDateVisible = true;
                    }
                }
            }

        } else if(remove) {

            removeHeaderFooterText(slide, 3);
        }

        // 4. footer for all
        {
            // Footer markers set by earlier parsing: a "*" at the stored offset is removed, and if
            // a footer string exists it is inserted there with the attributes found at that
            // offset. For example, "(c) *" at offset 4 with footer "Team" becomes "(c) Team". The
            // property is removed whether or not a "*" was found.
            for(int idx=0; idx<slide.getShapeList().size(); idx++) {
                IShape shape = slide.getShapeList().get(idx);
                Object pos = shape.getAdditionalProperty(FOOTER_POSITION);
                if(pos != null) {
                    Integer position = (Integer) pos;

                    DefaultStyledDocument ddoc = TextDocumentUtilities.getTextDoc(shape);

                    String field = TextDocumentUtilities.getDocumentText(ddoc, position, 1);
                    if(field != null && field.equals("*")) {
                        TextDocumentUtilities.removeDocumentText(ddoc,position,1);

                        if(footerString != null && footerString.length() > 0) {
                            // substitute the asterisk to a real footer string
                            AttributeSet set = ddoc.getCharacterElement(position).getAttributes();
                            TextDocumentUtilities.insertDocumentText(ddoc, position.intValue(), footerString);
                            ddoc.setCharacterAttributes1(position, footerString.length(), set, false);
                        }
                    }
                    shape.removeAdditionalProperty(FOOTER_POSITION);
                }
            }
        }

        // 5. footer :
        if (hf.footerVisible) {
            IShape ph = null;
            // Normal slides gain a footer placeholder only when the layout's footer placeholder
            // has text or a footer string exists. Otherwise the labelled break leaves the
            // placeholder out.
            l2: if (!(slide.isMaster() || slide.isLayout())) {
                Layout layout = document.getLayout(slide);
                IShape layoutPh = PlaceholderUtil.findFirstPlaceholderShape(layout, 5);
                if (layoutPh != null) {
                    DefaultStyledDocument layoutDoc = TextDocumentUtilities.getTextDoc(layoutPh);
                    boolean hasText = false;
                    if(footerString != null && footerString.length() > 0)
                        hasText = true;

                    if(layoutDoc.getLength() > 0 || hasText) {
                        ph = SlideLayoutUtil.addPlaceholder(slide, 5);
                    }
                    else
                        break l2;

                    if(ph != null && hasText) {
                        DefaultStyledDocument ddoc =
                            ((ShowClientTextbox) ph.getClientTextbox()).getDoc();

                        Slide layoutSlide = ShowUtil.getSlide(layoutPh);
                        if(layoutSlide != null) {
                            String field = layoutSlide.getSlideHeaderFooter().footerString;

                            // If the layout's own footer string differs from this slide's, the
                            // slide text is built from the layout text. The layout footer part is
                            // replaced literally, because Pattern.quote and quoteReplacement
                            // disable regex syntax. For example, "Footer: A" with layout field "A"
                            // and slide footer "B" becomes "Footer: B".
                            if(field != null && field.length() > 0) {
                                if(!field.equals(footerString)) {

                                    layoutDoc = TextDocumentUtilities.getTextDoc(layoutPh);
                                    String str = TextDocumentUtilities.getDocumentText(layoutDoc, 0, layoutDoc.getLength());
                                    if(!str.equals(field)) {
                                        str = str.replaceFirst(Pattern.quote(field), Matcher.quoteReplacement(footerString));
                                    }
                                    else
                                        str = footerString;
                                    TextDocumentUtilities.removeDocumentText(ddoc,0,ddoc.getLength());
                                    TextDocumentUtilities.insertDocumentText(ddoc,0,str);
                                }
                            } else {
                                TextDocumentUtilities.removeDocumentText(ddoc,0,ddoc.getLength());
                                TextDocumentUtilities.insertDocumentText(ddoc,0,footerString);
                            }
                        }
                    }
                }
            } else {
                // On masters and layouts an empty footer placeholder hides the footer. A
                // placeholder with no text box is removed from the shape list.
                ph = PlaceholderUtil.findFirstPlaceholderShape(slide,5);
                if(ph != null) {
                    final ShowClientTextbox textBox = (ShowClientTextbox) ph
                            .getClientTextbox();
                    if(textBox != null) {
                        DefaultStyledDocument doc1 = textBox.getDoc();
                        final String text = TextDocumentUtilities.getDocumentText(doc1,0,doc1.getLength());
                        if(text == null || text.length() <= 0) {
                            hf.footerVisible = false;
                        }
                    }
                    else {
                        slide.getShapeList().remove(ph);
                        hf.footerVisible = false;
                    }
                }
            }
        }

        else if(remove) {
            removeHeaderFooterText(slide, 5);
        }


        // 6. page num
        {
            // slide content -> layout content 의 slide number 값을 설정한다.
            if (hf.slideNumberVisible && !(slide.isMaster() || slide.isLayout())) {
                // if the layout has a SlideNumber, then set
                IShape tmpPlaceholder = PlaceholderUtil.findFirstPlaceholderShape(document.getLayout(slide),
                        4);
                if (tmpPlaceholder != null) {
                   DefaultStyledDocument doc1 = TextDocumentUtilities.getTextDoc(tmpPlaceholder);
                   if(doc1.getLength()>0)
                	   SlideLayoutUtil.addPlaceholder(slide, 4);
                }
            }
        }



        // 7. set flag
        if (slide.isMaster()) {
            // Only masters store hf here. A normal slide stored its own object earlier, and only
            // when it had a slide-only footer container.
            slide.setSlideHeadersFooters(hf);
        }
    }

    /**
     * Clears all text of the first placeholder of the given type. When that placeholder exists,
     * its client text box must be non-null.
     */
    private static void removeHeaderFooterText(Slide slide, int placeholderType) {
        IShape ph = PlaceholderUtil.findFirstPlaceholderShape(slide, placeholderType);
        if(ph != null) {
            final ShowClientTextbox textBox = (ShowClientTextbox) ph.getClientTextbox();
            DefaultStyledDocument doc1 = textBox.getDoc();
            TextDocumentUtilities.removeDocumentText(doc1,0,doc1.getLength());
        }
    }

    /**
     * Parses the document drawing group.
     * 
     * @param doc ShowDoc
     * @param document Document
     */	
	private void initDrawingGroup(ShowDoc doc, Document document) {
		// The drawing group container and its 61440 child are cast without null checks. Dgg
		// records are converted as they are met, and the loop stops at the first OPT record, so a
		// Dgg placed after the OPT is not converted.
		MContainer drawingGroupContainer = (MContainer) document
				.searchRecord(1035);

		MContainer dgContainer = (MContainer) drawingGroupContainer
				.searchRecord(61440);

		MRecord[] dgContainerRecords = dgContainer.getChildren();

		MsofbtOPT dggOPT = null;

		for (int i = 0; i < dgContainer.getChildCount(); i++) {
			if (dgContainerRecords[i] instanceof MsofbtOPT) {
				dggOPT = (MsofbtOPT) dgContainerRecords[i];
				break;
			} else if (dgContainerRecords[i] instanceof MsofbtDgg) {
				_parser.getDrawingConverter().getConverter().convertDgg(
						(MsofbtDgg) dgContainerRecords[i], doc);
			}
		}
		// The OPT properties become the document's default shape properties.
		if(dggOPT != null) {
			ShapeRecordConverter.convertOpt(dggOPT, doc.getDefaultProperties(), _parser.getDocumentSession());
		}
	}

    /**
     * Convert the binary list.
     * 
     * @param doc ShowDoc
     * @param document Document record
     */
    protected void initList(ShowDoc doc, Document document) {
        // The 2000 container must exist. Its 1018 children are split by version and instance:
        // 0x000F becomes the slide view info, 0x001F adds a handout view, and other values are
        // ignored.
        MContainer containerList = (MContainer) document.searchRecord(2000);
        MRecord[] records = containerList.getChildren();
        for (int i = 0; i < containerList.getChildCount(); i++) {
            if (records[i].getRecordType() == 1018) {
                switch(records[i].getHeader().getVerInstance()) {
                case 0x000F: 
                	doc.setSlideViewInfo((MContainer) records[i]);
                    break;
                case 0x001F:
                	doc.addHandoutView((MContainer) records[i]);
                    break;
                default:
                }
            } else if (records[i].getRecordType() == 5000) {
            	MRecord[] listRecords = ((MContainer) records[i]).getChildren();

            	for (int j = 0; j < listRecords.length; j++) {
            		if (listRecords[j] != null) {
            			if (listRecords[j].getRecordType() == 5002) {
            				MRecord[] customShowRecords = ((MContainer) listRecords[j]).getChildren();
            				for (int k = 0; k < customShowRecords.length; k++) {
            					if (customShowRecords[k] != null) {
            						if (customShowRecords[k].getRecordType() == 5003) {
            							MRecord[] customShowSlideRecords = ((MContainer) customShowRecords[k]).getChildren();
            							for (int l = 0; l < customShowSlideRecords.length; l++) {
            								if (customShowSlideRecords[l] != null) {
            									// Each 4068 container may pair a hyperlink atom with
            									// a CString. The tooltip is applied only when both
            									// are present and the ID resolves to a registered
            									// hyperlink object, which requires the external
            									// objects from initDocument.
            									if (customShowSlideRecords[l].getRecordType() == 4068) {
            										MRecord[] programmableEntryRecords = ((MContainer) customShowSlideRecords[l]).getChildren();
            										String tooltip = null;
            										ExternalHyperlinkObject ehlo = null;
	            									for (MRecord record: programmableEntryRecords) {
	            										if (record != null) {
	            											if (record.getRecordType() == 4051) {
	            												Integer rID = ((ExHyperlinkAtom) record).ObjectID;
	            												ExternalObject exObject = doc.getExternalObject(rID);
	            												if (exObject instanceof ExternalHyperlinkObject ) {
	            													ehlo = (ExternalHyperlinkObject) exObject;
	            												}
	                    									} else if (record.getRecordType() == 4026) {
	                    										tooltip = ((CString) record).text;
	            											} else if (record.getRecordType() == 4120) {
	            												long flags = ((ExHyperlinkFlags) record).flags;
	            											}
														}
													}
	            									if (ehlo != null && tooltip != null) {
	            										ehlo.hyperlink.setTooltip(tooltip);
	            									}
												}
                    						}
                						}
                					}
            					}
        					}
    					}
					}
				}
            }
        }
    }

    /**
     * Creates the text documents of the given slide containers.
     */
    public ArrayList<DefaultStyledDocument> createSlideText(int startPersistOffset, 
    		ArrayList slideContainers, ShowDoc doc, PersistDirectory pdir) {
        Document document = pdir.getDocument();
        ArrayList<DefaultStyledDocument> ret = new ArrayList<DefaultStyledDocument>();
        // One text document is made per container, and ret keeps the same positions as
        // slideContainers. Extended bullets are checked when a persist offset other than -1 is
        // given and the document has extended bullet data.
        for (int idx=0; idx<slideContainers.size(); idx++) {
            // slideContainers 의 빈 위치에는 아무것도 들어 있지 않습니다.
            MContainer slideContainer = (MContainer) slideContainers.get(idx);
            DefaultStyledDocument textDoc = null;
            boolean isExBullet=false;
            BinaryTagData extendedProgTag;
            if(startPersistOffset!=-1&&idx!=-1 && (extendedProgTag = document.getExBulletData()) != null) {
            	isExBullet = extendedProgTag.isExBullet(startPersistOffset, idx, 
            			TextConverter.getTextType(slideContainer));
            }
            textDoc = _parser.getTextConverter().createShapeText(slideContainer, null, isExBullet);
            textDoc.setTextType(TextConverter.getTextType(slideContainer));
            if(startPersistOffset!=-1&&idx!=-1) {
            	BinaryTagData binaryTagData = document.getExBulletData();
            	if (binaryTagData != null) {
            		setExBullet(binaryTagData, startPersistOffset, idx, TextConverter.getTextType(slideContainer), textDoc, doc);
            	}
            }
            ret.add(textDoc);
        }
        // The text converter keeps this same list as its slide text, and the caller receives it
        // too.
        _parser.getTextConverter().setSlideText(ret);
        return ret;
    }

    /**
     * Converts the SSDocInfoAtom which has a slide show setting info.
     * 
     * @param doc ShowDoc
     * @param document Document
     */
    private static void initSSDocInfo(ShowDoc doc, Document document) {
        SSDocInfoAtom info = (SSDocInfoAtom) document.searchRecord(1025);
        if(info != null) {
            SlideShowSettings show = doc.getSlideShowSettings();
            SlideShowSettings.ShowType type;
            // Show type: flag 16 means browse mode, where flag 256 hides the scroll bar. Otherwise
            // flag 32 means kiosk, and without either the type is presenter. For example, flags
            // 0x94 (128+16+4) give browse mode with a scroll bar, looping, and a slide range.
            if(info.checkFlags(16)) {
                type = SlideShowSettings.ShowType.BROWSE;
                if(info.checkFlags(256)) {
                    show.setShowScrollBarOnBrowseMode(false);
                } else {
                    show.setShowScrollBarOnBrowseMode(true);
                }
            } else if(info.checkFlags(32)) {
                type = SlideShowSettings.ShowType.KIOSK;
            } else {
                type = SlideShowSettings.ShowType.PRESENTER;
            }
            show.setShowType(type);
            // Flag 128 loops the show. Flags 64 and 2 switch narration and animation off. Flag 4
            // selects the start-to-end slide range, flag 8 a custom show, and otherwise all slides
            // are shown.
            show.setLoop(info.checkFlags(128));
            show.setShowNarration(!info.checkFlags(64));
            show.setShowAnimation(!info.checkFlags(2));
            if(info.checkFlags(4)) {
                show.setSlideListChoice(SlideShowSettings.SlideListChoice.SLIDE_RANGE);
                show.setSlideRangeStartIndex(info.startSlide);
                show.setSlideRangeEndIndex(info.endSlide);
            } else if(info.checkFlags(8)) {
                show.setSlideListChoice(SlideShowSettings.SlideListChoice.CUSTOM_SHOW);
            } else {
                show.setSlideListChoice(SlideShowSettings.SlideListChoice.ALL_SLIDES);
            }
            // The named show is matched by prefix against custom show names, in the order of the
            // ID list. The first match becomes the custom show ID.
            String name = info.namedShow.trim();
            if(name != null && name.length() > 0) {
                for(Iterator itr=doc.getCustomShowIDList().iterator(); itr.hasNext();) {
                    Integer id = (Integer) itr.next();
                    if(doc.getCustomShow(id).name.startsWith(name)) {
                        show.setCustomShowID(id);
                        break;
                    }
                }
            }
            show.setUseTiming(info.checkFlags(1));
            MSOColor penColor = new MSOColor((int)info.penColor);
            show.set(SlideShowSettings.Key.PEN_COLOR,  penColor);
        }
    }

    private void makeMasterStyleText(MAtom textAtom, IMasterTextStyle slideMaster, FontCollection fontList) {

    	Style prevStyle = null;
        // The header instance selects the master text style type. The atom starts with a 2-byte
        // level count, followed by one paragraph run and one character run per level.
        final int textType = textAtom.getHeader().getInstance();
        MasterStyleTextType mstt = MasterStyleTextType.getMasterTextStyleUseBinaryFilter(textType);
        int nRuns = textAtom.readSInt2();
        for (int level = 0; level < nRuns; ++level) {
            try {
                // For instances 5 to 8, each level begins with a 2-byte paragraph count, and the
                // existing TITLE or BODY style of that level serves as prevStyle. For other
                // instances, prevStyle is the style just built for the level before.
                if(textType == 6){
                    int paraCount=textAtom.readSInt2();
                    prevStyle = slideMaster.getMasterTextStyle(MasterStyleTextType.TITLE, level);
                }
                else if(textType==5){
                    int paraCount=textAtom.readSInt2();
                    prevStyle = slideMaster.getMasterTextStyle(MasterStyleTextType.BODY, level);
                }else if(textType==7){
                    int paraCount=textAtom.readSInt2();
                    prevStyle = slideMaster.getMasterTextStyle(MasterStyleTextType.BODY, level);
                }else if(textType==8){
                    int paraCount=textAtom.readSInt2();
                    prevStyle = slideMaster.getMasterTextStyle(MasterStyleTextType.BODY, level);
                }
                
                Style ptRun = slideMaster.addMasterTextStyle(mstt, level, null);
                ShowStyleConstants.setLevel(ptRun, level);

                int instance = textAtom.getHeader().getInstance();
                // The paragraph run must be read before the character run, because both read from
                // the same cursor.
                initPFRun(textAtom, ptRun);

                initCFRun(textAtom, ptRun, fontList);

                if(prevStyle != null)
                    TextDocumentUtilities.copyAttribute(ptRun, prevStyle);

                prevStyle = ptRun;
            }//본문의 각 줄에대해(master,layout에는 9개는 존재)각 정보를 기록함.
            catch(ArrayIndexOutOfBoundsException e) {
            	TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                break;
            }
        }

        // level을 채워 넣는다.
        // 혹시 MasterTextAtom이 없을경우, masterText에 기본 level을 9개 지정
        if(textType != 0 && textType!=6){
        	int initialLevel=nRuns;
            while(initialLevel< 9) {
                Style ptRun = slideMaster.addMasterTextStyle(mstt, initialLevel, prevStyle);

                    // 이전에 정의된 값을 default 로 등록한다.
                    TextDocumentUtilities.copyAttribute(ptRun, prevStyle);
                    ShowStyleConstants.setLeftIndent(ptRun, ShowStyleConstants.getLeftIndent(prevStyle)+720);
                    prevStyle = ptRun;

                ++initialLevel;
    		}
    	}
    }

    private static void initCFRun(MAtom cfRunAtom, MutableAttributeSet frCharacterStyle, FontCollection fontList) {
        int maskBits = cfRunAtom.readSInt4();

        // Character run fields in read order: style bits (2 bytes, when any low mask byte or bit
        // 1024 is set), Latin, Asian, complex-script and symbol font indexes, size, colour (4
        // bytes), and script percent. For example, mask 0x30000 reads the Latin index and then the
        // size.
        if(((maskBits & 0xff) != 0) || TextConverter.compareAttr(maskBits, 1024)) {
			TextConverter.setFontStyleOn(frCharacterStyle, maskBits, cfRunAtom.readSInt2());
        }

        if(TextConverter.compareAttr(maskBits, 65536)) {
            ShowStyleConstants.setFontIndexLatin (frCharacterStyle, cfRunAtom.readSInt2());
        }

        if(TextConverter.compareAttr(maskBits, 2097152)) {
            // The Asian index read here moves the cursor. The stored index is the one
            // fontList.addFont returns for the default font name.
            int oldValue = cfRunAtom.readSInt2();
            
            if (FontManager.getFontInfo(fontList.getFont(oldValue)) != null) {
                FontInfoUtils.checkValid();
                FontInfoUtils fontInfoUtils = FontInfoUtils.fontInfoUtilsImpl;
            }

            ShowStyleConstants.setFontIndexAsia(frCharacterStyle, 
					((false) == false ? fontList.addFont(ShowUtil.getDefaultFontName()) : oldValue));
        }

        if(TextConverter.compareAttr(maskBits, 4194304)) {
            ShowStyleConstants.setFontIndexCs (frCharacterStyle, cfRunAtom.readSInt2());
        }

        if(TextConverter.compareAttr(maskBits, 8388608)) {
            ShowStyleConstants.setFontIndexSymbol (frCharacterStyle, cfRunAtom.readSInt2());
        }

        if(TextConverter.compareAttr(maskBits, 131072)) {
            ShowStyleConstants.setFontSize (frCharacterStyle, cfRunAtom.readSInt2());
        }

        if(TextConverter.compareAttr(maskBits, 262144)) {
            int value = (int) FilterUtilities.textColorToMsoColor(cfRunAtom.readUInt4());
            ShowStyleConstants.setFontColorIndex(frCharacterStyle, new MSOColor(value));
        }

        if(TextConverter.compareAttr(maskBits, 524288)) {
        	ShowStyleConstants.setScriptPercent(frCharacterStyle, cfRunAtom.readSInt2());
        }
    }

    private void initPFRun(MAtom pfRunAtom, MutableAttributeSet frParagraphStyle) {

        // Paragraph run fields in read order: bullet flags, bullet character, font, size and
        // colour (4 bytes), then alignment, line spacing, space above and below, left margin,
        // indent, default tab, tabs, a skipped value, wrap flags and bidi level. Any low four mask
        // bits trigger the bullet-flags read.
        int maskBits = pfRunAtom.readSInt4();

        if( (maskBits & 0x000F) != 0 )
            TextConverter.setBulletOn(frParagraphStyle, maskBits, pfRunAtom.readSInt2());

    	if (TextConverter.compareAttr(maskBits, 128)) {
			ShowStyleConstants.setBulletChar(frParagraphStyle, pfRunAtom.readSInt2());
		}

    	if (TextConverter.compareAttr(maskBits, 16)) {
			ShowStyleConstants.setBulletFontIndex(frParagraphStyle, pfRunAtom.readSInt2());
		}

		if (TextConverter.compareAttr(maskBits, 64)) {
			ShowStyleConstants.setBulletSize(frParagraphStyle, pfRunAtom.readSInt2());
		}

		if (TextConverter.compareAttr(maskBits, 32)) {
			int value = (int) FilterUtilities.textColorToMsoColor(pfRunAtom
					.readUInt4());
			ShowStyleConstants.setBulletColorIndex(frParagraphStyle, new MSOColor(value));
		}

        if(TextConverter.compareAttr(maskBits, 2048)) {
            ShowStyleConstants.setAlignment (frParagraphStyle, pfRunAtom.readSInt2());
        }

        if(TextConverter.compareAttr(maskBits, 4096)) {
        	ShowStyleConstants.setLineSpacing (frParagraphStyle, pfRunAtom.readSInt2());
        }

        if(TextConverter.compareAttr(maskBits, 8192)) {
        	ShowStyleConstants.setSpaceAbove (frParagraphStyle, pfRunAtom.readSInt2());
        }

        if(TextConverter.compareAttr(maskBits, 16384)) {
        	ShowStyleConstants.setSpaceBelow (frParagraphStyle, pfRunAtom.readSInt2());
        }

    	// The indent is stored relative to the left margin, and only when a margin was read. For
    	// example, a converted margin of 36 with a converted indent of 0 gives -36.
    	int leftMargin = Integer.MIN_VALUE;
		if (TextConverter.compareAttr(maskBits, 1024)) {
			leftMargin = UnitConverter.pptToLog(pfRunAtom.readSInt2());
			ShowStyleConstants.setLeftIndent(frParagraphStyle, leftMargin);
		}

		if (TextConverter.compareAttr(maskBits, 256)) {
			// 상대적으로 파싱
			int textIndent = UnitConverter.pptToLog(pfRunAtom.readSInt2());
			if(leftMargin != Integer.MIN_VALUE)
				ShowStyleConstants.setIndent(frParagraphStyle, textIndent - leftMargin);
		}

		if (TextConverter.compareAttr(maskBits, 32768)) {
			ShowStyleConstants.setDefaultTabStop(frParagraphStyle, UnitConverter.pptToLog(pfRunAtom.readSInt2()));
		}

		if (TextConverter.compareAttr(maskBits, 1048576)) {
			// Tab data is a count followed by a position and type pair for each stop. A count of
			// zero or below adds no tab set.
			int tabCount = pfRunAtom.readSInt2();
			if (tabCount > 0) {
				ArrayList<TabStop> tab = new ArrayList<TabStop>();
				for (int i = 0; i < tabCount; ++i) {
					int position = pfRunAtom.readSInt2();
					int type = pfRunAtom.readSInt2();

					tab.add(new TabStop(UnitConverter.pptToLog(position), type));
				}
				ShowStyleConstants.setTabSet(frParagraphStyle, new TabSet(tab));
			}
		}

        if(TextConverter.compareAttr(maskBits, 65536)) {
            pfRunAtom.readSInt2();
        }

		// Bits 131072, 262144 and 524288 share one 2-byte value. Bit 1 turns line break on, bit 2
		// turns Korean word break off, and bit 4 turns hanging punctuation on. For example, 5
		// gives line break on, Korean break allowed, hanging on.
		if (TextConverter.compareAttr(maskBits, 131072)
				|| TextConverter.compareAttr(maskBits, 262144)
				|| TextConverter.compareAttr(maskBits, 524288)) {
			int wrapFlag = pfRunAtom.readSInt2();
			if ((wrapFlag & 1) == 1) {
				ShowStyleConstants.setLineBreak(frParagraphStyle, true);
			} else {
				ShowStyleConstants.setLineBreak(frParagraphStyle, false);
			}
			if ((wrapFlag & 2) == 2) {
				ShowStyleConstants.setAllowKoreanWordBreak(frParagraphStyle, false);
			} else {
				ShowStyleConstants.setAllowKoreanWordBreak(frParagraphStyle, true);
			}
			if ((wrapFlag & 4) == 4) {
				ShowStyleConstants.setHangingPunctuation(frParagraphStyle, true);
			} else {
				ShowStyleConstants.setHangingPunctuation(frParagraphStyle, false);
			}

		}

        if(TextConverter.compareAttr(maskBits, 2097152)) {
            ShowStyleConstants.setBidiLevel(frParagraphStyle, pfRunAtom.readSInt2());
        }
    }

	/**
	 * Convert the drawing list.
	 * 
	 * @param doc ShowDoc
	 * @param slide Slide
	 * @param pdir PersistDirectory
	 * @param slideContainer Source slide record container
	 */
	public void initDrawingList(ShowDoc doc, Slide slide,
			PersistDirectory pdir, MContainer slideContainer) {

		// The 1036 and 61442 containers are cast without null checks. The drawing converter fills
		// the slide's shape list, and then the images referenced by those shapes are loaded.
		MContainer oeDrawingContainer = (MContainer) slideContainer
				.searchRecord(1036);

		MContainer dgContainer = (MContainer) oeDrawingContainer
				.searchRecord(61442);

		_parser.getDrawingConverter().convertDgContainer(dgContainer, slide);
		initShowDrawingList(doc, slide, pdir);
		
		IShapeList shapeList = slide.getShapeList();
		// For each table, a style is built from its style ID and the slide's master, registered in
		// the document's table style list, and applied to the whole table.
		for (int idx = 0; idx < shapeList.size(); idx++) {
			IShape shape = shapeList.get(idx);
			if (shape instanceof ShowTableShape) {
				ShowTableShape table = (ShowTableShape) shape;
				Master master = ShowDocUtil.getMaster(doc, slide);
				TableStyleIDList id = table.getTableProperties().getTableStyleId().getTableStyleID();

				DefaultTableStyle tableStyle = TableStyleFactory.createTableStyle(getClass().getClassLoader(), id, master);
				doc.getTableStyleList().addTableStyle(id, tableStyle);
				TableStyleHandler.applyAllStyle(table);
			}
		}
	}

	/**
	 * Convert drawing shape list of the slide.
	 * 
	 * @param doc ShowDoc
	 * @param slide Slide
	 * @param pdir PersistDirectory
	 */
	public void initShowDrawingList(ShowDoc doc, Slide slide, PersistDirectory pdir) {
		Document document = pdir.getDocument();
		// One picture stream serves every image and is closed at the end. Without a picture binary
		// it is null, and addImage then registers entries with no data.
		RoBinary binary = pdir.getPictureBinary();
		InputStream pictureContent = (binary != null) ? binary.createInputStream() : null;
		IImageHandler blipStore = doc.getBlipStore();

		// The shape count is taken once before the loop.
		int size = slide.getShapeList().size();
		boolean isMaster = slide.isMaster();

		for (int i = 0; i < size; i++) {
			IShape shape = slide.getShapeList().get(i);

			// 하나의 Shape가 여러개의 BlipIndex를 가질 수 있다.
			if (shape instanceof GroupShape) {
				initShowGroupShape((GroupShape) shape, document, pictureContent, blipStore, isMaster);
			} else if (shape instanceof ShowTableShape) {
				// For table cells, only picture, texture and pattern fills carry an image index.
				// Index 0 or below means no image.
				Iterator<TableRow> iterator = ((ShowTableShape) shape).getTableRowList().iterator();
				while (iterator.hasNext()) {
					TableRow row = iterator.next();
					Iterator<TableCell> cellIt = row.getTableCellList().iterator();
					while(cellIt.hasNext()){
						TableCell cell = cellIt.next();
						TableFillContext context = cell.getTableCellProperties().getFillContext();
						if ((context.fillType == TableFillContext.FillType.PictureFill)
								|| (context.fillType == TableFillContext.FillType.TextureFill)
								|| (context.fillType == TableFillContext.FillType.PatternFill)) {
							int blipIndex = context.getBlipIndex();
							if (blipIndex > 0) {
								MsofbtBSE bse = document.getBlipStore(blipIndex);
								if (bse != null) {
									addImage(blipStore, bse, pictureContent, blipIndex);
								}
							}
						}
					}
				}
			} else {
				// Ordinary shapes may reference up to three images, through blip, fill and line
				// formats. Each index above 0 that has a BSE entry is loaded.
				int imageIndex = shape.getBlipFormat().getImageIndex();
				if (imageIndex > 0) {
					MsofbtBSE bse = document.getBlipStore(imageIndex);
					if (bse != null) {
						addImage(blipStore, bse, pictureContent, imageIndex);
					}
				}
				imageIndex = shape.getFillFormat().getImageIndex();
				if (imageIndex > 0) {
					MsofbtBSE bse = document.getBlipStore(imageIndex);
					if (bse != null) {
						addImage(blipStore, bse, pictureContent, imageIndex);
					}
				}

				imageIndex = shape.getLineFormat().getImageIndex();
				if (imageIndex > 0) {
					MsofbtBSE bse = document.getBlipStore(imageIndex);
					if (bse != null) {
						addImage(blipStore, bse, pictureContent, imageIndex);
					}
				} else {
					// When the line format has no image, a nonzero line type is reset to 0.
					if(shape.getLineFormat().getType() != 0)
						shape.getLineFormat().setType(0);
				}
			}

            // set TF type bounds
            RectangularBounds shapeBounds = (RectangularBounds) shape.getBounds();
            // A top-level shape is rotated with no ancestor, so its rotated bounds are stored as
            // RectangularBounds.
            Rectangle tfBounds = shapeBounds.getBounds();
            rotateBounds(shape, tfBounds, null);

            // check ExObj
            if(shape instanceof ShowMediaShape) {
                ShowMediaShape media = (ShowMediaShape) shape;
                int index = media.getExObjIndex();
                ExternalObject object = doc.getExternalObject(index);
                
                if( (object instanceof ExternalMIDIAudioObject) || (object instanceof ExternalEmbeddedWavAudioObject) ) {
                    media.setMediaType(MediaType.Audio);
                }
                else if( object instanceof ExternalMCIMovieObject ) {
                    media.setMediaType(MediaType.Video);
                }
            }

            if(shape.isDefined(IShape.FILL_FORMAT)) {
                FillFormat fillFormat = shape.getFillFormat();
                if (fillFormat.isDefined(FillFormat.GRADIENT_COLORS)) {
                    double opactity = fillFormat.getOpacity();
                    double secondOpacity = fillFormat.getSecondOpacity();
                    // When either opacity differs from 1.0, each gradient stop gets an alpha
                    // interpolated by position, from secondOpacity at the first stop to opacity at
                    // the last. For example, positions 0, 50 and 100 with opacity 0.2 and second
                    // 1.0 give 1.0, 0.6 and 0.2.
                    if(opactity != 1.0 || secondOpacity != 1.0) {
                        GradientColorElement[] gradientColors = fillFormat.getGradientColors();
                        int count = gradientColors.length;
                        for (int k = 0; k < count; k++) {
                            GradientColorElement ele = gradientColors[k];
                            double count2 = gradientColors[count - 1].pos - gradientColors[0].pos;
                            double opacityValue = (ele.pos - gradientColors[0].pos) / count2 * (opactity - secondOpacity) + secondOpacity;
                            DrawingMLMSOColor color = new DrawingMLMSOColor(ele.c) ;
                            color.addColorOperation(ColorOperationGenerator.createAlphaSet((float) opacityValue));
                            gradientColors[k] = new GradientColorElement(color, gradientColors[k].pos);
                        }
                    }
                }
            }
		}

		if (slide.getOwnBackground() != null) {
			IShape shape = slide.getOwnBackground();
			if (shape.isDefined(IShape.FILL_FORMAT)) {
				int imageIndex = shape.getFillFormat().getImageIndex();
				if (imageIndex > 0) {
					MsofbtBSE bse = document.getBlipStore(imageIndex);
					// A background image is loaded when its BSE has data, or when the slide does
					// not use the master background.
					if (bse != null && (bse.size != 0 || !slide.useMasterBackground())) {
						addImage(blipStore, bse, pictureContent, imageIndex);
					}
				}
			}
		}

		IoUtil.close(pictureContent);
	}

    private void rotateBounds(IShape shape, Rectangle bounds, Rectangle ancestorBounds) {
         double rotation = shape.getRotation();
 
         // The input rectangle is copied, so the caller's bounds stay unchanged. When the rotation
         // calls for it, the copy and any PPT_BOUNDS rectangle are rotated.
         Rectangle result = new Rectangle(bounds);
         if (TransformUtil.needBoundsRotation(rotation)) {
             TransformUtil.rotateBounds(result);
             if(shape.isDefined(PPT_BOUNDS)) {
                 Rectangle pptBounds = (Rectangle) shape.get(PPT_BOUNDS);
                 TransformUtil.rotateBounds(pptBounds);
                 shape.put(PPT_BOUNDS, new Rectangle(pptBounds));
             }
             if (ancestorBounds == null) {
                 shape.setBounds(new RectangularBounds(result));
             }
             else {
                 // Child shapes store bounds as a ratio of the ancestor's rectangle, which is the
                 // group's possibly rotated result.
                 shape.setBounds(new ChildBounds(DrawingUtil.createRatioBounds(ancestorBounds, result)));
             }
         }
 
         // Group children are always visited, even when the group itself was not rotated, with the
         // group's result as their ancestor rectangle.
         if (shape instanceof GroupShape) {
             ShapeRange shapes = ((GroupShape) shape).getChildren();
             for (int x = 0; x < shapes.size(); x++) {
                 IShape shape2 = shapes.get(x);
                 rotateBounds(shape2, ShowUtil.getBounds(shape2), result);
             }
         }
    }
    
	/**
	 * Adds the images of the shapes in the group.
	 * 
	 * @param shape GroupShape
	 * @param document Document
	 * @param pictureContent picture stream
	 * @param blipStore BlipStore
	 * @param isMaster Whether it is a master or layout
	 */
	private void initShowGroupShape(GroupShape shape, Document document, 
			InputStream pictureContent, IBlipStore blipStore, final boolean isMaster) {
		// Nested groups are handled by recursion. Leaf shapes load blip, fill and line images the
		// same way as ordinary top-level shapes.
		int size = shape.getShapeList().size();
		for (int i = 0; i < size; i++) {
			IShape shape2 = shape.getShapeList().get(i);
			
			if (shape2 instanceof GroupShape) {
				initShowGroupShape((GroupShape) shape2, document, pictureContent, blipStore, isMaster);
			} else {
				int imageIndex = shape2.getBlipFormat().getImageIndex();
				if (imageIndex > 0) {
					MsofbtBSE bse = document.getBlipStore(imageIndex);
					if (bse != null) {
						addImage(blipStore, bse, pictureContent, imageIndex);
					}
				}
				imageIndex = shape2.getFillFormat().getImageIndex();
				if (imageIndex > 0) {
					MsofbtBSE bse = document.getBlipStore(imageIndex);
					if (bse != null) {
						addImage(blipStore, bse, pictureContent, imageIndex);
					}
				}

				imageIndex = shape2.getLineFormat().getImageIndex();
				if (imageIndex > 0) {
					MsofbtBSE bse = document.getBlipStore(imageIndex);
					if (bse != null) {
						addImage(blipStore, bse, pictureContent, imageIndex);
					}
				}
			}
		}
	}

    /**
     * Adds the image of the BSE to the blip store.
     * 
     * @param blipStore BlipStore
     * @param bse MsofbtBSE
     * @param pictureContent picture stream
     * @param index Blip index
     */
    private void addImage(IBlipStore blipStore, MsofbtBSE bse, InputStream pictureContent, int index) {
    	try {
    		// An empty BSE, a missing stream, or a stream shorter than offset plus size registers
    		// an entry with type -1, no data and a count of 1. For example, offset 500 and size
    		// 1000 against a 1200-byte stream gives 1500 > 1200, so no data is loaded.
    		if(bse.size == 0 || pictureContent == null) {
    			blipStore.addImage(index, -1, null, 1);
    		}
    		else {
    			if(((ISeekable) pictureContent).size() < bse.foDelay + bse.size) {
    				blipStore.addImage(index, -1, null, 1);
    			}
    			else {
    				MsofbtBlip blipData = bse.getBlipData();
    				// Parsed blip records are cached on the BSE, so a BSE shared by several shapes
    				// is read from the stream only once.
    				if(blipData == null) {
    					((ISeekable) pictureContent).seek(bse.foDelay);
    					RoBinary partialRoBinary;
    					final InputStream partialStream;
    					// A byte-array stream is copied into a new array. Any other stream is
    					// wrapped as a partial binary view over the persist directory's picture
    					// data, starting at the current pointer.
    					if(pictureContent instanceof SeekableByteArrayInputStream) {
    						final byte[] bytes = new byte[(int) bse.size];
    						pictureContent.read(bytes);
    						
    						partialRoBinary = RoBinary.createByteArrayBinary(bytes);
    						partialStream = partialRoBinary.createInputStream();
    					}
    					else {
    						final int offset = (int) ((ISeekable) pictureContent).getPointer();
    						RoBinary roBinary = _parser.getPersistDirectory().getPictureBinary();
    						partialRoBinary = new MSPartialRoBinary(roBinary, offset, (int) bse.size);
    						partialStream = partialRoBinary.createInputStream();
    					}
                		RecordReader reader = new RecordReader(partialStream, partialRoBinary, _parser.getDocumentSession());
                		MRecord tmpBlip = reader.getRecord();
    					if(tmpBlip instanceof MsofbtBlip) {
    						blipData = (MsofbtBlip) tmpBlip;
    						bse.setBlipData(blipData);
    					}
    					IoUtil.close(partialStream);
    				}
    				// The entry uses the blip's image type and the BSE's reference count. Any
    				// exception is logged and that image is skipped.
    				if(blipData != null) {
    					final RoBinary imageData = bse.getTFImageData();
    					blipStore.addImage(index, blipData.getTFImageType(), imageData, (int) bse.cRef);
    				}
    			}
    		}
    	} catch (Exception e) {
    		TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
    	}    	
    }

    /**
     * Under the 5000 container, each 5003 child that holds a 12000 record adds unsupported-data
     * code 32 to the import info. Both document and slide containers are checked this way.
     */
    protected void setImportInfo(ShowDoc doc, MContainer container) {
        MContainer mainMasterContainer = (MContainer) container
                .searchRecord(5000);

        if (mainMasterContainer != null) {

            MRecord[] mainMasterContainers = mainMasterContainer
                    .getChildren();

            for (int i = 0; i < mainMasterContainer.getChildCount(); i++) {
                if (mainMasterContainers[i].getRecordType() == 5002) {

                    MContainer txMasterStyleContainer = (MContainer) mainMasterContainers[i];

                    MRecord[] txMasterStyleRecords = txMasterStyleContainer
                            .getChildren();

                    for (int j = 0; j < txMasterStyleContainer
                            .getChildCount(); j++) {
                        // 지원하지 않는 데이터가 있으면 기록한다.
                        if (txMasterStyleRecords[j].getRecordType() == 5003
                                && ((MContainer) txMasterStyleRecords[j]).searchRecord(12000) != null) {
                            doc.getImportInfo().addUnsupportedData(32);
                        }
                    }
                }
            }
        }
    }

    public void setExBullet(BinaryTagData binaryTagData, int startPersistOffset, 
    		int idx, int textType, DefaultStyledDocument textDoc, ShowDoc doc) {
        MContainer oeExInfoContainer = binaryTagData.getOEExInfo();
        if (oeExInfoContainer != null) {
            MRecord[] exInfoRecords = oeExInfoContainer.getChildren();
            for (int j = 0; j < oeExInfoContainer.getChildCount(); j++) {
                if (exInfoRecords[j].getRecordType() == 4015) {
                    OEExInfoAtom atom2 = (OEExInfoAtom) exInfoRecords[j];
                    
                    // The first 4015 atom whose slide ID, text index and instance match, and which
                    // is directly followed by a 4012 atom, supplies the extended bullet
                    // attributes. The method then returns, so later matches are ignored.
                    if(atom2.slideId == startPersistOffset && atom2.textIndex == textType && atom2.getHeader().getInstance() == idx
                            && exInfoRecords[j + 1].getRecordType() == 4012) {
                        TextConverter.parseExBulletAttribute(textDoc, 
                        		(ExBulletInfoAtom) exInfoRecords[j + 1], binaryTagData.getImageBulletCollection(), doc);
                    	return;
                    }
                }
            }
        }
    }
}
