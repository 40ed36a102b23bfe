/*
 * Reads a zipped OpenXML presentation into a ShowDoc, and can also pull a single theme, layout or
 * master out of such a package for another document. readTo resolves the package relationships and
 * requires exactly one main document part. It then loads the core, extended and custom properties
 * and an optional thumbnail, copies the properties into a ShowDocumentProperties, and hands the
 * main document stream to a lazily created DefaultPptxHandler. Nested parts are resolved through
 * the relationships of the part URI on top of the parts stack, so that stack must hold the part
 * being parsed whenever getPartName or parsePart runs. Listeners receive numbered parser events,
 * each carrying the best known slide count.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.types.CT_CoreProperties;
import com.tf.common.openxml.types.CT_CustomProperties;
import com.tf.common.openxml.types.CT_ExtendedProperties;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.CT_Types;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.common.util.DateUtil;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.io.CachedZipFile;
import com.tf.show.ShowSystemProperties;
import com.tf.show.common.image.IImageHandler;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocumentProperties;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.filter.RoundTripReader;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.event.ShowParserEvent;
import com.tf.show.filter.event.ShowParserListener;
import com.tf.show.util.BinaryRecordFactory;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class PptxHandler implements RoundTripReader {

    /**
     * Package being read; readTo sets it to null when it finishes, so each handler reads its
     * package through readTo only once.
     */
    private CachedZipFile zipFile;

    private PackageReader packageReader;
    private CT_Relationships packageRelationships;
    private CT_Relationships presentationRelationships;
    private CT_CoreProperties coreProps;
    private CT_ExtendedProperties appProps;
    private CT_CustomProperties customProps;
    private InputStream thumbnail;
    private ShowDoc showDoc;
    private ShowDocumentProperties docProps;
    /**
     * Element names of the XML being parsed, peeked by getParentTag; readTo and each round-trip
     * method replace it with a new empty stack.
     */
    private Stack<String> tagContext;
    private DefaultPptxHandler defaultPptxHandler;
    /**
     * Part URIs currently being parsed; the top entry decides whose relationships
     * getCurrentStreamRelationships returns, and the round-trip theme read pushes and pops it
     * explicitly.
     */
    private Stack<URI> parts = new Stack<URI>();
    /**
     * Shared listener list; notification holds its monitor, so other code that synchronizes on the
     * same list cannot change it mid-loop.
     */
    private List<ShowParserListener> parserListeners;

    public PptxHandler(CachedZipFile zipFile) {
        super();
        this.zipFile = zipFile;
    }

    ShowDoc getShowDoc() {
        return showDoc;
    }

    protected CachedZipFile getZipFile() {
        return this.zipFile;
    }

    /**
     * Looks up relationships for the part on top of the parts stack; returns null when the stack
     * is empty, and needs packageReader to have been created first.
     */
    CT_Relationships getCurrentStreamRelationships() {

        CT_Relationships streamRelations = null;
        if (!parts.isEmpty()) {
            URI streamPath = parts.peek();
            streamRelations = packageReader.getRelationships(streamPath.toString());
        }
        return streamRelations;
    }

    /**
     * Parses the whole package into the given document. Any exception inside the try, including
     * the 1002 codes thrown there, ends up rethrown as a ShowFilterException with code 1006. An
     * OutOfMemoryError is swallowed, leaving the partly built document in place.
     */
    public void readTo(ShowDoc document) throws ShowFilterException {

        this.showDoc = document;
        // Font list and header/footer are set before anything is read, so they exist even when
        // parsing fails.
        initShowDocument();
        boolean isOk = false;

        try {
            tagContext = new Stack<String>();
            packageReader = new PackageReader(zipFile);

            // Event 5 goes out before any part is read; defaultPptxHandler and appProps are still
            // null on a first call, so its maxSlideCount is 0.
            fireParserEvent(5);

            // get content type
            CT_Types contentType = packageReader.getContentTypes();

            // There are three classes of relationships: Package-level,
            // presentation-level and slide-level.
            packageRelationships = packageReader.getPackageRelationships();
            // Without package-level relationships nothing can be located; the catch below rewraps
            // this as code 1006.
            if (packageRelationships == null) {
                throw new ShowFilterException(1002);
            }

            // get document part name
            CT_Relationship[] relationships = packageRelationships.getByType(PptxConstants.TYPE_DOCUMENT);
            // Exactly one main document relationship is accepted; zero or several are rejected.
            if (relationships == null || relationships.length != 1) {
                throw new ShowFilterException(1002);
            }
            final String docFileName = relationships[0].toPartName(packageRelationships).toString();

            // Presentation-level relationships are required up front, so a document part without
            // them is refused before any property is read.
            presentationRelationships = packageReader.getRelationships(docFileName);
            if (presentationRelationships == null) {
                throw new ShowFilterException(1002);
            }

            // get property
            coreProps = packageReader.getCoreProperties();
            appProps = packageReader.getExtendedProperties();
            customProps = packageReader.getCustomProperties();

            InputStream[] thumbnails = null;
            // Only the first thumbnail relationship supplies the part name for the content-type
            // lookup, and the stream is kept only when exactly one comes back.
            relationships = packageReader.getRelationshipByType(packageRelationships, PptxConstants.TYPE_THUMBNAIL);
            if (relationships != null) {
                String partName = relationships[0].toPartName(packageRelationships).toString();
                ST_ContentType contentResult = contentType.getContentType(partName);
                thumbnails = packageReader.getPartStreamByType(packageRelationships, PptxConstants.TYPE_THUMBNAIL,
                        contentResult);
            }
            if (thumbnails != null && thumbnails.length == 1) {
                thumbnail = thumbnails[0];
            }

            // setProperties dereferences coreProps and appProps directly, so a package lacking
            // either part ends in the catch below.
            setProperties();

            // get document stream
            final ST_ContentType contentResult = contentType.getContentType(docFileName);
            final InputStream[] docs = packageReader.getPartStreamByType(packageRelationships,
                    PptxConstants.TYPE_DOCUMENT, contentResult);
            // The main document must yield exactly one stream; anything else fails with 1006.
            if (docs == null || docs.length != 1) {
                throw new ShowFilterException(1006);
            }

            // start parse
            relationships = packageReader.getRelationshipByType(packageRelationships, PptxConstants.TYPE_DOCUMENT);
            // The part URI travels with the stream so the parse knows which part it is reading.
            final URI partName = relationships[0].toPartName(packageRelationships);
            getDefaultPptxHandler().parse(docs[0], partName);
            isOk = true;
        } catch (final Exception exception) {
            final String message = exception.getMessage();
            TFLog.warn(TFLog.Category.SHOW, message, exception);
            final ShowFilterException sfe = new ShowFilterException(1006, exception);
            throw sfe;
        } catch (final OutOfMemoryError error) {
            // already create blank document
        }
        // Reached after success and after an OutOfMemoryError, so the flag is recorded in both
        // cases.
        showDoc.getImportInfo().addUnsupportedData(2048);
        // Event 4 is sent only when the full parse succeeded.
        if (isOk)
            fireParserEvent(4);
        zipFile = null;
    }

    /**
     * Installs an empty font collection, whose header comes from record type 2005, and a fresh
     * header/footer on the target document.
     */
    private void initShowDocument() {

        MHeader header = BinaryRecordFactory.createHeader(2005);
        FontCollection fontList = new FontCollection(header);
        showDoc.setFontList(fontList);
        // header and footer
        showDoc.setSlideHeaderFooter(new ShowHeaderFooter());
    }

    /**
     * One DefaultPptxHandler per PptxHandler, created on first use and given this handler so it
     * can call back into the methods here.
     */
    DefaultPptxHandler getDefaultPptxHandler() {
        if (defaultPptxHandler == null) {
            defaultPptxHandler = new DefaultPptxHandler(this);
        }
        return defaultPptxHandler;
    }

    /**
     * Resolves a relationship ID against the current part's relationships. It returns null when
     * the ID is unknown or the target cannot be turned into a part name; the parts stack must not
     * be empty.
     */
    URI getPartName(String rID, URI type, ST_ContentType docName) {

        URI docPartName = null;
        CT_Relationships streamRelations = getCurrentStreamRelationships();
        CT_Relationship partRel = streamRelations.getByID(rID);
        if (partRel == null) {
            docPartName = null;
        } else {
            try {
                docPartName = partRel.toPartName(streamRelations);
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                docPartName = null;
            }
        }
        return docPartName;
    }

    /**
     * Resolves by relationship type instead of ID; a URI is returned only when the current part
     * has exactly one relationship of that type, and zero or several give null.
     */
    URI getPartName(URI type, ST_ContentType docName) {

        URI docPartName = null;
        CT_Relationships streamRelations = getCurrentStreamRelationships();
        CT_Relationship[] relationships = streamRelations.getByType(type);

        if (relationships != null && relationships.length == 1) {
            try {
                docPartName = relationships[0].toPartName(streamRelations);
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                docPartName = null;
            }
        }
        return docPartName;
    }

    /**
     * Parses the part behind a relationship ID only when that relationship's type equals the
     * requested one; a mismatch is skipped silently. Any failure is logged and swallowed, so one
     * broken child part does not stop the parent's parse.
     */
    void parsePart(String rID, URI type, ST_ContentType docName) {

        CT_Relationships streamRelations = getCurrentStreamRelationships();
        CT_Relationship partRel = streamRelations.getByID(rID);
        if (partRel != null) {
            try {
                if (partRel.getType().equals(type)) {
                    InputStream partStream = getPackageReader().getPartStreamByID(streamRelations, rID, type, docName);
                    URI partName = partRel.toPartName(streamRelations);
                    if (ShowSystemProperties.DEBUG_XML) {
                        TFLog.info(TFLog.Category.SHOW, " start parse :: partName is " + partName);
                    }
                    getDefaultPptxHandler().parse(partStream, partName);
                }
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
    }

    /**
     * Parses the first part of the given type related to the current part, doing nothing when the
     * current part has no relationships. The part name comes from the first relationship of that
     * type and is paired with the first returned stream. An empty stream array raises 1006, which
     * is caught and logged right here like every other failure.
     */
    void parsePart(URI type, ST_ContentType docName) {

        CT_Relationships streamRelations = getCurrentStreamRelationships();
        if (streamRelations != null) {
            try {
                InputStream[] partStreams = getPackageReader().getPartStreamByType(streamRelations, type, docName);
                if (partStreams != null) {
                    if (partStreams.length > 0) {
                        CT_Relationship[] relationships = streamRelations.getByType(type);
                        URI partName = relationships[0].toPartName(streamRelations);
                        if (ShowSystemProperties.DEBUG_XML) {
                            TFLog.info(TFLog.Category.SHOW, " start parse :: partName is " + partName);
                        }
                        getDefaultPptxHandler().parse(partStreams[0], partName);
                    } else {
                        throw new ShowFilterException(1006);
                    }
                }
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
    }

    Stack<String> getTagContext() {
        return tagContext;
    }

    PackageReader getPackageReader() {
        return packageReader;
    }

    CT_Relationships getPackageRelationships() {
        return packageRelationships;
    }

    CT_Relationships getDocumentRelationships() {
        return presentationRelationships;
    }

    CT_CoreProperties getCoreProperties() {
        return coreProps;
    }

    CT_CustomProperties getCustomProperties() {
        return customProps;
    }

    CT_ExtendedProperties getExtendedProperties() {
        return appProps;
    }

    InputStream getThumbnail() {
        return thumbnail;
    }

    public ShowDocumentProperties getDocumentProperties() {
        return docProps;
    }

    /**
     * Copies core and extended properties into a new ShowDocumentProperties. Date strings are
     * converted from GMT to local time by DateUtil, and a date that fails to parse is logged and
     * left unset. The revision must be a plain integer: "3" becomes 3, while "3a" is logged and
     * skipped.
     */
    private void setProperties() {

        docProps = new ShowDocumentProperties();
        docProps.setCategory(getCoreProperties().getCategory());
        docProps.setContentStatus(getCoreProperties().getContentStatus());
        docProps.setContentType(getCoreProperties().getContentType());
        if (getCoreProperties().getCreated() != null) {
            try {
                docProps.setCreated(DateUtil.convertGMT2Locale(getCoreProperties().getCreated()));
            } catch (ParseException e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        docProps.setCreator(getCoreProperties().getCreator());
        docProps.setDescription(getCoreProperties().getDescription());
        docProps.setIdentifier(getCoreProperties().getIdentifier());
        docProps.setKeywords(getCoreProperties().getKeywords());
        docProps.setLanguage(getCoreProperties().getLanguage());
        docProps.setLastModifiedBy(getCoreProperties().getLastModifiedBy());
        if (getCoreProperties().getLastPrinted() != null) {
            try {
                docProps.setLastPrinted(DateUtil.convertGMT2Locale(getCoreProperties().getLastPrinted()));
            } catch (ParseException e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        if (getCoreProperties().getModified() != null) {
            try {
                docProps.setModified(DateUtil.convertGMT2Locale(getCoreProperties().getModified()));
            } catch (ParseException e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        if (getCoreProperties().getRevision() != null) {
            try {
                docProps.setRevision(Integer.parseInt(getCoreProperties().getRevision()));
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        docProps.setSubject(getCoreProperties().getSubject());
        docProps.setTitle(getCoreProperties().getTitle());
        docProps.setVersion(getCoreProperties().getVersion());

        // Extended Properties
        docProps.setApplication(getExtendedProperties().getApplication());
        docProps.setCharacters(getExtendedProperties().getCharacters());
        docProps.setCharactersWithSpaces(getExtendedProperties().getCharactersWithSpaces());
        docProps.setCompany(getExtendedProperties().getCompany());
        docProps.setDocSecurity(getExtendedProperties().getDocSecurity());
        docProps.setHiddenSlides(getExtendedProperties().getHiddenSlides());
        docProps.setHyperlinkBase(getExtendedProperties().getHyperlinkBase());
        docProps.setLines(getExtendedProperties().getLines());
        docProps.setManager(getExtendedProperties().getManager());
        docProps.setMMClips(getExtendedProperties().getMmClips());
        docProps.setNotes(getExtendedProperties().getNotes());
        docProps.setPages(getExtendedProperties().getPages());
        docProps.setParagraphs(getExtendedProperties().getParagraphs());
        docProps.setPresentationFormat(getExtendedProperties().getPresentationFormat());
        docProps.setSlides(getExtendedProperties().getSlides());
        docProps.setTemplate(getExtendedProperties().getTemplate());
        // Total time is widened into a BigInteger for the properties object.
        docProps.setTotalTime(BigInteger.valueOf(getExtendedProperties().getTotalTime()));
        docProps.setWords(getExtendedProperties().getWords());
    }

    /**
     * Returns the theme the document already holds under the current part name for this type. When
     * none is stored, it parses the part and looks again, and returns null if the parse stored
     * nothing.
     */
    IDrawingMLThemeCore makeTheme(URI type, ST_ContentType docName) {

        DefaultPptxHandler pxHandler = getDefaultPptxHandler();
        PresentationMLHandler handler = pxHandler.getPresentationMLHandler();
        URI partName = handler.getCurrentPartNameURI(type);

        ShowDoc docu = handler.getShowDocument();
        IDrawingMLThemeCore theme = docu.getTheme(partName);
        if (null == theme) {
            parsePart(type, docName);
            // The type is compared by reference, so only the TYPE_THEME constant itself qualifies;
            // event 6 is sent when the document holds exactly one theme after the parse.
            if (type == PptxConstants.TYPE_THEME && docu.getThemeCount() == 1) {
                fireParserEvent(6);
            }
            theme = docu.getTheme(partName);
        }
        return theme;
    }

    /**
     * Sets readed listeners.
     * 
     * @param parserListeners
     *            an event listener list.
     */
    public void setParserListeners(List<ShowParserListener> parserListeners) {
        this.parserListeners = parserListeners;
    }

    /**
     * Sends a parser event
     * 
     * @param eventType
     *            event type
     */
    protected void fireParserEvent(int eventType) {

        // Document-level event; the slide count is computed fresh at every send.
        ShowParserEvent event = new ShowParserEvent(eventType, getShowDoc());
        event.maxSlideCount = getMaxSlideCount();
        fireParserEvent(event);
    }

    /**
     * Slide-level event carrying the slide and its index.
     */
    protected void fireParserEvent(int eventType, Slide slide, int slideIndex) {

        ShowParserEvent event = new ShowParserEvent(eventType, slide, slideIndex);
        event.maxSlideCount = getMaxSlideCount();
        fireParserEvent(event);
    }

    /**
     * Return the total slide count.
     * 
     * @return the slide count, or 0 if unknown
     */
    protected int getMaxSlideCount() {

        int maxCount = 0;
        // In PPTX, presentation.xml should have priorities.
        if (defaultPptxHandler != null) {
            PresentationMLHandler handler = defaultPptxHandler.getPresentationMLHandler();
            if (handler != null) {
                maxCount = handler.getSlideIdCount();
            }
        }
        // If the presentation.xml does not have slide count,
        // find it in docProps/app.xml
        if (maxCount <= 0) {
            if (appProps != null) {
                maxCount = appProps.getSlides();
            }
        }

        return maxCount;
    }

    /**
     * Event type 3 goes to slideLoaded and every other type to parsePPT. Nothing is sent when no
     * listener list was set.
     */
    private void fireParserEvent(ShowParserEvent event) {
        if (parserListeners != null) {
            synchronized (parserListeners) {
                int count = parserListeners.size();
                // Notify the event to the listeners.
                for (int i = 0; i < count; i++) {
                    ShowParserListener listener = parserListeners.get(i);
                    switch(event.eventType) {
                    case 3:
                        listener.slideLoaded(event);
                        break;
                    default:
                        listener.parsePPT(event);
                    }
                }
            }
        }
    }
    
	/**
	 * Exposed so the parsing code can push a part before reading its children and pop it
	 * afterwards.
	 */
	public Stack<URI> getParts() {
		return parts;
	}
    
    /**
     * Peeks without removing; an empty stack throws EmptyStackException.
     */
    public String getParentTag() {
    	return tagContext.peek();
    }
    
    /**
     * Drops every reference so the handler cannot be reused. tagContext is created only by readTo
     * or a round-trip method, so one of them must have run before this is called.
     */
    public void close() {
        
        zipFile = null;
        packageReader = null;
        packageRelationships = null;
        presentationRelationships = null;
        coreProps = null;
        appProps = null;
        customProps = null;
        thumbnail = null;
        showDoc = null;
        docProps = null;
        
        tagContext.clear();
        tagContext = null;
        
        parts.clear();
        parts = null;
        
        if(defaultPptxHandler != null) {
            defaultPptxHandler.close();
        }
        defaultPptxHandler = null;
    }
    
    /////////////  interface RoundTripReader methods
    
    public IDrawingMLThemeCore parseRTTheme(ShowDoc docu, int startIndex, boolean isOverride) {
        
        // Replaces the handler's document, so getShowDoc returns this temporary document from here
        // on.
        showDoc = new ShowDoc();
        // set document context
        DocumentContext.addContext(showDoc, DocumentContext.getDocumentSessionFrom(docu).getSubDocumentSession("theme"));
        
        final URI theme;
        final ST_ContentType contentType;
        if(isOverride) {
            theme = PptxConstants.TYPE_THEMEOVERRIDE;
            contentType = PptxConstants.CONTENT_THEMEOVERRIDE;
        } else {
            theme = PptxConstants.TYPE_THEME;
            contentType = PptxConstants.CONTENT_THEME;
        }
        
        try {
            // initailize
            tagContext = new Stack<String>();
            packageReader = new PackageReader(zipFile);
            packageRelationships = packageReader.getPackageRelationships();
            
            // get relationship
            CT_Relationship[] relationships = packageReader.getRelationshipByType(packageRelationships, PptxConstants.TYPE_DOCUMENT);
            final URI docPartName = relationships[0].toPartName(packageRelationships);
            // Pushing the main document part makes parsePart resolve the theme relationship
            // against that part's relationships.
            getParts().push(docPartName);
            CT_Relationships currRelations = getCurrentStreamRelationships();
            
            // theme parse
            URI thePartName = null;
            relationships = currRelations.getByType(theme);
            thePartName = relationships[0].toPartName(currRelations);
            parsePart(theme, contentType);
            getParts().pop();
            
            // The theme is stored under the part name found just above, so the lookup uses the
            // same URI.
            IDrawingMLThemeCore resultTheme = showDoc.getTheme(thePartName);
            
            // copy the theme images into the target document and re-index them
            IBlipStore imageContainer = showDoc.getBlipStore();
            // Copies at most three images from blip indices 1 to 3, stopping at the first gap. For
            // example, with startIndex 10 and images at 1 and 2, they are added at 11 and 12 and
            // the theme's references 1 and 2 are renumbered to 11 and 12.
            for (int j = 1; j <= 3; j++) {
                TFPicture image = imageContainer.getImage(j);
                if (image != null) {
                    IImageHandler imageBulletContainer = docu.getBlipStore();
                    // The index is incremented before each add, so the first image lands one past
                    // startIndex; the caller's own variable is unchanged.
                    startIndex++;
                    imageBulletContainer.addImage(startIndex, image.type, image.binary, 1);
                    resultTheme.convertImageIndex(j, startIndex);
                } else {
                    break;
                }
            }
            return resultTheme;
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        } finally {
            DocumentContext.getContext(showDoc).setDocumentSession(null);
            DocumentContext.removeContext(showDoc);
        }
        return null;
    }
    
    /**
     * Parses the package's single package-level slide layout for an existing master into a
     * temporary document under a "layout" sub-session, and returns the first layout produced. Any
     * failure, including a package without exactly one layout, is logged and gives null.
     */
    public Layout parseRTLayout(Master master) {
        
        showDoc = new ShowDoc();
        // set document context
        DocumentContext.addContext(showDoc,
                DocumentContext.getDocumentSessionFrom(master.getDocument()).getSubDocumentSession("layout"));
        
        try {
            // initailize
            tagContext = new Stack<String>();
            packageReader = new PackageReader(zipFile);
            packageRelationships = packageReader.getPackageRelationships();
            
            // find a targeted document name
            InputStream[] layouts = packageReader.getPartStreamByType(packageRelationships, PptxConstants.TYPE_SLIDELAYOUT, null);
            if (layouts == null || layouts.length != 1) {
                throw new ShowFilterException(1002);
            }
            
            // get relationship
            CT_Relationship[] relationships = packageReader.getRelationshipByType(packageRelationships, PptxConstants.TYPE_SLIDELAYOUT);
            URI layoutPartName = relationships[0].toPartName(packageRelationships);
            
            // prepare new slide to add in ShowDoc
            showDoc.addSlide(master);
            // The temporary document shares the master's font list, so font references resolve the
            // same way as in the target document.
            showDoc.setFontList(master.getDocument().getFontList());
            
            PresentationMLHandler handler = getDefaultPptxHandler().getPresentationMLHandler();
            // Starts a one-slide list and links its current slide to the given master's ID before
            // the layout is parsed into it.
            handler.startMakeSlideList(1);
            handler.getCurrentSlide().setMasterId(master.getSlideId());
            showDoc.addSlide(handler.getCurrentSlide());
            
            // start parse
            getDefaultPptxHandler().parse(layouts[0], layoutPartName);
            
            return showDoc.getLayoutList().get(0);
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        } finally {
            DocumentContext.getContext(showDoc).setDocumentSession(null);
            DocumentContext.removeContext(showDoc);
        }
        return null;
    }
    
    /**
     * Parses the package's single slide master into the given Master object through a temporary
     * document under a "master" sub-session. It then copies the temporary document's bullet images
     * into the master's own document under the same keys. Failures are only logged.
     */
    public void parseRTMasterStyle(Master master) {
        
        showDoc = new ShowDoc();
        // set document context
        DocumentContext.addContext(showDoc,
                DocumentContext.getDocumentSessionFrom(master.getDocument()).getSubDocumentSession("master"));
        try {
            // initailize
            tagContext = new Stack<String>();
            packageReader = new PackageReader(zipFile);
            packageRelationships = packageReader.getPackageRelationships();
            
            // find a targeted document name
            InputStream[] masters = packageReader.getPartStreamByType(packageRelationships, PptxConstants.TYPE_SLIDEMASTER, null);
            if (masters == null || masters.length != 1) {
                throw new ShowFilterException(1002);
            }
            
            // get relationship
            CT_Relationship[] relationships = packageReader.getRelationshipByType(packageRelationships, PptxConstants.TYPE_SLIDEMASTER);
            URI masterPartName = relationships[0].toPartName(packageRelationships);
            
            // set master slide to current;
            getDefaultPptxHandler().getPresentationMLHandler().setCurrentSlide(master);
            
            // prepare new slide to add in ShowDoc
            int tempMasterId = master.getSlideId();
            showDoc.addSlide(master);
            showDoc.setFontList(master.getDocument().getFontList());
            
            // start parse
            getDefaultPptxHandler().parse(masters[0], masterPartName);
            
            // Parsing may overwrite the master's slide ID, so the value saved before the parse is
            // put back.
            master.setSlideId(tempMasterId);
            
            // when parse Master, need to change imageID
            IImageHandler imageBulletContainer = showDoc.getImageBulletContainer();
            Iterator ite = imageBulletContainer.getImageKeySet();
            while (ite.hasNext()) {
                // Keys arrive as strings and are parsed to integers; a non-numeric key throws and
                // ends the copy in the catch below.
                Integer key = Integer.valueOf((String) ite.next());
                TFPicture image = imageBulletContainer.getImage(key);
                if (image != null) {
                    master.getDocument().getImageBulletContainer()
                            .addImage(key.intValue(), image.type, image.binary, 1);
                }
            }
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        } finally {
            DocumentContext.getContext(showDoc).setDocumentSession(null);
            DocumentContext.removeContext(showDoc);
        }
        return;
    }
}
