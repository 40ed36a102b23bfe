/*
 * Imports a DOCX package into a Document by running a SAX parse over each package part and passing
 * every element event to a handler chosen by the element's XML namespace. read() is the entry
 * point. It registers the namespace handlers and finds parts through the package relationships. It
 * then parses settings, theme, styles, numbering and web settings, in that order. Next, a pull
 * parser reads every section's properties, together with the header and footer parts they
 * reference, before the SAX pass over the main document; footnotes, endnotes and comments follow.
 * The parts stack records which part is being parsed, so handlers can get that part's
 * relationships, and tagContext holds the open element names shared with the VML and Office
 * handlers.
 */
package com.tf.write.filter.docx.im;

import com.tf.base.TFLog;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.types.CT_CoreProperties;
import com.tf.common.openxml.types.CT_CustomProperties;
import com.tf.common.openxml.types.CT_CustomProperty;
import com.tf.common.openxml.types.CT_ExtendedProperties;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.util.TFCommonUtil;
import com.tf.common.util.algo.ArrayStack;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.drawingml.im.chart.DrawingMLChartHandler;
import com.tf.drawing.openxml.vml.im.OfficeHandler;
import com.tf.io.CachedZipFile;
import com.tf.write.filter.ImportException;
import com.tf.write.filter.docx.DocxConstants;
import com.tf.write.filter.docx.drawingml.model.WriteDrawingMLBlipManager;
import com.tf.write.filter.docx.types.ST_ChapterSep;
import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.filter.docx.types.ST_DocGrid;
import com.tf.write.filter.docx.types.ST_EdnPos;
import com.tf.write.filter.docx.types.ST_FtnPos;
import com.tf.write.filter.docx.types.ST_HdrFtr;
import com.tf.write.filter.docx.types.ST_NumberFormat;
import com.tf.write.filter.docx.types.ST_OnOff;
import com.tf.write.filter.docx.types.ST_PageOrientation;
import com.tf.write.filter.docx.types.ST_RestartNumber;
import com.tf.write.filter.docx.types.ST_SectionMark;
import com.tf.write.filter.docx.types.ST_SignedTwipsMeasure;
import com.tf.write.filter.docx.types.ST_TextDirection;
import com.tf.write.filter.docx.types.ST_TwipsMeasure;
import com.tf.write.filter.docx.types.ST_VerticalJc;
import com.tf.write.filter.drawing.DrawingDoc;
import com.tf.write.filter.drawing.Page;
import com.tf.write.filter.xmlmodel.dt.DT_boolean;
import com.tf.write.filter.xmlmodel.dt.DT_date;
import com.tf.write.filter.xmlmodel.dt.DT_number;
import com.tf.write.filter.xmlmodel.dt.DT_text;
import com.tf.write.filter.xmlmodel.o.CustomProperty;
import com.tf.write.model.Document;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.CustomProperties;
import com.tf.write.model.properties.DocumentProperties;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;
import com.seltatec.io.DocumentSession;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Acts as the ContentHandler for every SAX parse it starts, so startElement, endElement and
 * characters receive the events of whichever part is being parsed at that moment.
 */
public final class DocxHandler extends DefaultHandler
{
    /**
     * The document reader.
     */
    private DocxReader reader;

    /**
     * The source docx file.
     */
    private CachedZipFile docxFile;

    /**
     * Main document session.
     */
    private DocumentSession session;

    /**
     * The interface for the docx package file.
     */
    private PackageReader pkg;

    /**
     * Stack of the part URIs currently being parsed.
     */
    private Stack<URI> parts;

    /**
     * The document that is being read.
     */
    private Document document;

    /**
     * Map of namespace URIs and their handlers.
     */
    private Map<String, NSHandler> handlersMap;

    /**
     * Root relationships file.
     */
    private CT_Relationships pkgRels;

    /**
     * Document relationships file.
     */
    private CT_Relationships docRels;

    /**
     * Relationships of the settings part, set in read() only when the document declares a settings
     * relationship; otherwise it stays null.
     */
    private CT_Relationships settingsRels;
    
    /**
     * Core properties read from the package, copied into the document by setDocProps.
     */
    private CT_CoreProperties coreProps;

    /**
     * Custom properties read from the package; setDocProps converts them by their declared type.
     */
    private CT_CustomProperties customProps;

    /**
     * Extended properties read from the package, copied into the document by setDocProps.
     */
    private CT_ExtendedProperties extendedProps;

    /**
     * Theme taken from the theme handler after the theme part is parsed; later given to chart and
     * picture handlers.
     */
    private DrawingMLCTOfficeStyleSheet styleSheet;

    /**
     * Namespace of the most recent start tag, used by characters() to choose which handler gets
     * the text.
     */
    private String lastNS;

    /**
     * Drawing container created lazily by getDrawingGroupContainer and then reused.
     */
    private DrawingDoc dggContainer;

    /** Local names of the currently open elements. */
    private Stack<String> tagContext;

    /**
     * Constructor
     * 
     * @param doc
     * @param docxFile
     * @param session
     * @param reader
     */
    public DocxHandler(Document doc, CachedZipFile docxFile, DocumentSession session, DocxReader reader) {
        // handlersMap and pkg are only created in read(), so parse, getHandler and
        // getPackageReader need read() to have started first.
        super();
        this.parts = new Stack<URI>();
        this.document = doc;
        this.docxFile = docxFile;
        this.session = session;
        this.reader = reader;

        this.tagContext = new Stack<String>();
    }

    /**
     * Builds the container once, with three pages at indices 0, 1 and 2; the second and third use
     * the constructor that takes an extra int. Later calls return the same instance, so the
     * document and the handlers share it.
     */
    public final IDrawingGroupContainer getDrawingGroupContainer() {
        if (this.dggContainer == null) {
            this.dggContainer = new DrawingDoc(session);
            Page page = new Page(this.dggContainer);
            this.dggContainer.addPage(0, page);
            page = new Page(this.dggContainer, 2048);
            this.dggContainer.addPage(1, page);
            page = new Page(this.dggContainer, 4608);
            this.dggContainer.addPage(2, page);
        }
        return this.dggContainer;
    }

    public final Stack<String> getTagContext() {
        return this.tagContext;
    }

    public final PackageReader getPackageReader() {
        return pkg;
    }

    public final CT_Relationships getDocumentRelationships() {
        return docRels;
    }
    
    public final CT_Relationships getSettingsRelationships() {
        return this.settingsRels;
    }

    public final DrawingMLCTOfficeStyleSheet getTheme() {
        return this.styleSheet;
    }

    /**
     * Returns the relationships of the part on top of the parts stack, which parse pushes for the
     * length of each parse. While a header part is parsed from within readHeaderOrFooter, the
     * result is the header's relationships, not the main document's. It returns null when no parse
     * is running.
     */
    public final CT_Relationships getCurrentStreamRelationships() {
        if (this.parts.isEmpty()) {
            return null;
        } else {
            URI currentURI = parts.peek();
            return pkg.getRelationships(currentURI.toString());
        }
    }

    /**
     * Looks up the handler for a namespace. Two namespaces are created on demand: chart and markup
     * compatibility. Any other unregistered namespace gives null, and the SAX callbacks then
     * ignore the element.
     */
    private final NSHandler getHandler(final String nsURI) {
        NSHandler handler = this.handlersMap.get(nsURI);
        if (handler == null) {
            // The chart handler is built when the first chart-namespace element arrives and is
            // then cached. It takes the relationships of the part being parsed and the theme as
            // they stand at that moment.
            if ("http://schemas.openxmlformats.org/drawingml/2006/chart".equals(nsURI)) {
                handler = this.handlersMap.get("http://schemas.openxmlformats.org/drawingml/2006/chart");

                if (handler == null) {
                    // This recursive call finds the WordprocessingML handler that read()
                    // registered, so the chart handler can hand its output to it.
                    WordprocessingMLHandler wordHandle = (WordprocessingMLHandler) this
                            .getHandler("http://schemas.openxmlformats.org/wordprocessingml/2006/main");

                    handler = new DrawingMLChartHandler(this.docxFile, //
                            wordHandle, this.session);

                    ((DrawingMLChartHandler) handler).setCurrentStreamRels(getCurrentStreamRelationships());
                    ((DrawingMLChartHandler) handler).setCurrentTheme(new DrawingMLTheme(this.styleSheet));
                    // Stored under the chart namespace so later lookups return this same instance.
                    this.handlersMap.put("http://schemas.openxmlformats.org/drawingml/2006/chart", handler);
                }
            } else if ("http://schemas.openxmlformats.org/markup-compatibility/2006".equals(nsURI)) {
                // One CompatibilityHandler per map; while it is swapped in, this lookup finds it
                // in its own map.
                handler = this.handlersMap.get("http://schemas.openxmlformats.org/markup-compatibility/2006");

                if (handler == null) {
                    handler = new CompatibilityHandler();
                    this.handlersMap.put("http://schemas.openxmlformats.org/markup-compatibility/2006", handler);
                }
            }
        }

        return handler;
    }

    /**
     * Replaces any handler already stored for the namespace; read() uses this to swap the theme
     * DrawingML handler for the picture one.
     */
    private final void putHandler(final String nsURI, final NSHandler handler) {
        this.handlersMap.put(nsURI, handler);
    }

    final Document getDocument() {
        return this.document;
    }

    /**
     * Parses the parts in a fixed order, because later parts depend on earlier results. The theme
     * must be read before styleSheet is taken and before the picture handler is built. Section
     * properties, headers and footers are read before the body's SAX pass. Any exception,
     * including the ImportExceptions thrown inside, is caught at the end and turned into a new
     * ImportException: code 5 if the reader reports encryption, otherwise code 2.
     */
    public final void read() throws ImportException {
        try {
            // The shared drawing container is attached to the document before any part is parsed,
            // so handlers can add shapes to it from the first element on.
            document.setDrawingGroupContainer(getDrawingGroupContainer());

            handlersMap = new HashMap<String, NSHandler>(10);

            // Create Word Processing ML handler
            WordprocessingMLHandler wordHandler = new WordprocessingMLHandler(this);
            this.putHandler("http://schemas.openxmlformats.org/wordprocessingml/2006/main", wordHandler);

            // Create VML handler
            WriteVMLHandler vmlHandler = new WriteVMLHandler(wordHandler, tagContext);
            this.putHandler("urn:schemas-microsoft-com:vml", vmlHandler);
            this.putHandler("urn:schemas-microsoft-com:office:word", new WordVMLHandler(vmlHandler, tagContext));
            this.putHandler(
                "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", new WordprocessingDrawingHandler(wordHandler));

            // The first DrawingML handler uses a theme context with no blip manager; it serves
            // both the main and picture namespaces until read() replaces it before the document
            // body.
            DrawingMLImportContext dmlImportContext = new DrawingMLImportContext(
                DrawingMLImportContext.Type.THEME, null);

            DrawingMLImportHandler dmlHandler = new DrawingMLImportHandler(dmlImportContext);

            this.putHandler("http://schemas.openxmlformats.org/drawingml/2006/main", dmlHandler);
            this.putHandler("http://schemas.openxmlformats.org/drawingml/2006/picture", dmlHandler);

            // Office ML handler
            this.putHandler("urn:schemas-microsoft-com:office:office", new OfficeHandler(vmlHandler, tagContext));

            //
            // Start parsing and reading the files
            //

            // Initialize the package.
            pkg = new PackageReader(this.docxFile);

            // Read the package relationship file.
            pkgRels = pkg.getPackageRelationships();
            // A package with no relationships cannot be located; see the catch at the end for the
            // code actually thrown.
            if (pkgRels == null) {
                throw new ImportException(2);
            }

            // Get the document URI.
            CT_Relationship[] rels = pkgRels.getByType(DocxConstants.TYPE_DOCUMENT);
            // Exactly one main-document relationship is required; zero or several both abort the
            // import.
            if (rels == null || rels.length != 1) {
                throw new ImportException(2);
            }
            URI docURI = rels[0].toPartName(pkgRels);

            // Read document relationship file.
            docRels = pkg.getRelationships(docURI.toString());
            if (docRels == null) {
                throw new ImportException(2);
            }

            //
            // Get all other file locations.
            //

            //
            // Settings
            //

            rels = docRels.getByType(DocxConstants.TYPE_SETTINGS);
            // Settings are optional, but when the relationship exists there must be exactly one.
            if (rels != null && rels.length != 1) {
                throw new ImportException(2);
            }

            if (rels != null) {
                // Settings relationships are kept so getSettingsRelationships can serve handlers
                // during later parses.
                URI settingsURI = rels[0].toPartName(docRels);
                this.settingsRels = pkg.getRelationships(settingsURI.toString());
            }
            
            // Optional parts share one pattern: null means the part is absent and is skipped; more
            // than one stream aborts the import; exactly one is parsed with its part URI pushed on
            // the parts stack.
            InputStream[] ins = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_SETTINGS, DocxConstants.CONTENT_SETTINGS);
            if (ins != null) {
                if (ins.length!= 1) {
                    throw new ImportException(2);
                }
                // The encoding is detected on a second stream of the same part, which is then
                // closed, so ins[0] goes to parse without having been read.
                InputStream in = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_SETTINGS, DocxConstants.CONTENT_SETTINGS)[0];
                String encoding = TFCommonUtil.getUTFEncoding(in);
                in.close();
                parse(ins[0], pkg.getRelationshipByType(docRels, DocxConstants.TYPE_SETTINGS)[0].toPartName(docRels), encoding);
            }
            
            //
            // Theme
            //

            ins = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_THEME, DocxConstants.CONTENT_THEME);
            if (ins != null) {
                if (ins.length!= 1) {
                    throw new ImportException(2);
                }
                InputStream in = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_THEME, DocxConstants.CONTENT_THEME)[0];
                String encoding = TFCommonUtil.getUTFEncoding(in);
                in.close();
                parse(ins[0], pkg.getRelationshipByType(docRels, DocxConstants.TYPE_THEME)[0].toPartName(docRels), encoding);
            }
            
            // Runs after the theme part has been parsed, so the stylesheet reflects its content
            // when the package has a theme.
            DrawingMLImportHandler themeHandler = (DrawingMLImportHandler) this
                    .getHandler("http://schemas.openxmlformats.org/drawingml/2006/main");
            this.styleSheet = themeHandler.getResultTheme();

            //
            // Core properties
            //

            this.coreProps = this.pkg.getCoreProperties();
            this.customProps = this.pkg.getCustomProperties();
            this.extendedProps = this.pkg.getExtendedProperties();

            this.setDocProps();

            //
            // Styles
            //

            ins = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_STYLES, DocxConstants.CONTENT_STYLES);
            if (ins != null) {
                if (ins.length!= 1) {
                    throw new ImportException(2);
                }
                InputStream in = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_STYLES, DocxConstants.CONTENT_STYLES)[0];
                String encoding = TFCommonUtil.getUTFEncoding(in);
                in.close();
                parse(ins[0], pkg.getRelationshipByType(docRels, DocxConstants.TYPE_STYLES)[0].toPartName(docRels), encoding);
            }
            
            //
            // Numbering
            //

            ins = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_NUMBERING, DocxConstants.CONTENT_NUMBERING);
            if (ins != null) {
                if (ins.length!= 1) {
                    throw new ImportException(2);
                }
                InputStream in = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_NUMBERING, DocxConstants.CONTENT_NUMBERING)[0];
                String encoding = TFCommonUtil.getUTFEncoding(in);
                in.close();
                parse(ins[0], pkg.getRelationshipByType(docRels, DocxConstants.TYPE_NUMBERING)[0].toPartName(docRels), encoding);
            }

            //
            // Web settings
            //

            ins = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_WEB_SETTINGS, DocxConstants.CONTENT_WEB_SETTINGS);
            if (ins != null) {
                if (ins.length!= 1) {
                    throw new ImportException(2);
                }
                InputStream in = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_WEB_SETTINGS, DocxConstants.CONTENT_WEB_SETTINGS)[0];
                String encoding = TFCommonUtil.getUTFEncoding(in);
                in.close();
                parse(ins[0], pkg.getRelationshipByType(docRels, DocxConstants.TYPE_WEB_SETTINGS)[0].toPartName(docRels), encoding);
            }

            // Fetched after the early parts so the picture handler below can be wired to the same
            // WordprocessingML and wordprocessingDrawing handlers.
            WordprocessingMLHandler wmlHandler = (WordprocessingMLHandler) getHandler("http://schemas.openxmlformats.org/wordprocessingml/2006/main");
            WordprocessingDrawingHandler wpdHandler = (WordprocessingDrawingHandler) this
                    .getHandler("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");

            // build importcontext
            DrawingMLImportContext drawingMLImportContext = new DrawingMLImportContext(
                DrawingMLImportContext.Type.PICTURE, new WriteDrawingMLBlipManager(wmlHandler, null));

            // Built only now, because its constructor needs the styleSheet taken from the parsed
            // theme.
            DrawingMLImportHandler drawingMLHandler = new WriteDrawingMLImportHandler(drawingMLImportContext,
                    styleSheet);

            // During the document body and footnotes, picture elements report to the
            // wordprocessingDrawing handler as their parent.
            drawingMLHandler.setParentHandler(wpdHandler);

            // These two puts replace the theme handler, so DrawingML elements from here on go to
            // the picture handler.
            this.putHandler("http://schemas.openxmlformats.org/drawingml/2006/main", drawingMLHandler);
            this.putHandler("http://schemas.openxmlformats.org/drawingml/2006/picture", drawingMLHandler);

            //
            // Document content
            //
            // The section properties are read in a first pass before the
            // full parse of the document part.
            ins = pkg.getPartStreamByType(pkgRels, DocxConstants.TYPE_DOCUMENT, null);
            // The main document is found from the package relationships by type only; it must
            // exist and be unique.
            if (ins == null || ins.length != 1) {
                throw new ImportException(2);
            }
            // As with the other parts, a separate stream is used only to detect the encoding.
            InputStream in = pkg.getPartStreamByType(pkgRels, DocxConstants.TYPE_DOCUMENT, null)[0];
            String encoding = TFCommonUtil.getUTFEncoding(in);
            in.close();
            InputStream input = ins[0];
            BufferedInputStream bin = null;
            Document doc = document;
            // The pull parser reads from a buffered stream; an existing BufferedInputStream is
            // reused rather than wrapped again.
            if(input instanceof BufferedInputStream)
            	bin = (BufferedInputStream)input;
            else
            	bin = new BufferedInputStream(input);
            try {
				// First pass over the document part. IO, pull and SAX errors in this pass are
				// printed only, and the body parse below still runs.
				createAllSectPr(wmlHandler, bin,  encoding, doc);
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}finally{
				// Closing bin also ends ins[0], which is why the body parse below asks the package
				// for a fresh stream of the same part.
				if(bin != null){
					try {
						bin.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			
			// Runs after the pre-pass, which pushed and popped header and footer stories on the
			// handler's story stack, and before the body's SAX pass.
			wmlHandler.initializeStacks();
            // Second pass: the full SAX parse of the document part, with the main part's URI on
            // the parts stack.
            parse(pkg.getPartStreamByType(pkgRels, DocxConstants.TYPE_DOCUMENT, null)[0],
                	pkg.getRelationshipByType(pkgRels, DocxConstants.TYPE_DOCUMENT)[0].toPartName(pkgRels), encoding);
            

            //
            // Footnotes
            //

            ins = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_FOOTNOTES, DocxConstants.CONTENT_FOOTNOTES);
            if (ins != null) {
                if (ins.length!= 1) {
                    throw new ImportException(2);
                }
                in = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_FOOTNOTES, DocxConstants.CONTENT_FOOTNOTES)[0];
                encoding = TFCommonUtil.getUTFEncoding(in);
                in.close();
                parse(ins[0], pkg.getRelationshipByType(docRels, DocxConstants.TYPE_FOOTNOTES)[0].toPartName(docRels), encoding);
            }
            // Footnotes are parsed while the picture handler still has wpdHandler as its parent;
            // endnotes and comments are parsed after the default parent is restored.
            drawingMLHandler.setDefaultParentHandler();

            //
            // Endrefs
            //

            ins = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_ENDNOTES, DocxConstants.CONTENT_ENDNOTES);
            if (ins != null) {
                if (ins.length!= 1) {
                    throw new ImportException(2);
                }
                in = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_ENDNOTES, DocxConstants.CONTENT_ENDNOTES)[0];
                encoding = TFCommonUtil.getUTFEncoding(in);
                in.close();
                parse(ins[0], pkg.getRelationshipByType(docRels, DocxConstants.TYPE_ENDNOTES)[0].toPartName(docRels), encoding);
            }

            //
            // Comments
            //

            ins = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_COMMENTS, DocxConstants.CONTENT_COMMENTS);
            if (ins != null) {
                if (ins.length!= 1) {
                    throw new ImportException(2);
                }
                in = pkg.getPartStreamByType(docRels, DocxConstants.TYPE_COMMENTS, DocxConstants.CONTENT_COMMENTS)[0];
                encoding = TFCommonUtil.getUTFEncoding(in);
                in.close();
                parse(ins[0], pkg.getRelationshipByType(docRels, DocxConstants.TYPE_COMMENTS)[0].toPartName(docRels), encoding);
            }

            // The Office handler has gathered rules from the main story and from headers while
            // parsing; they are applied after every part is read.
            OfficeHandler offHandler = (OfficeHandler)getHandler("urn:schemas-microsoft-com:office:office"); 
            
            wmlHandler.sortZOrderAndSetRules(offHandler.getMainStoryRules(), 
            						offHandler.getHdrStoryRules());

            wmlHandler.close();
        } catch (Exception e) {
        	// Only the encryption flag decides the code; the original exception is printed and not
        	// chained.
        	e.printStackTrace();
            if (this.reader.isEncrypted()) {
                throw new ImportException(5);
            } else {
                throw new ImportException(2);
            }
        }
    }

    /**
     * Parses one part with this object as the SAX handler. targetURI stays on the parts stack
     * while parsing, so getCurrentStreamRelationships resolves ids against that part. The stream
     * is decoded with the given encoding instead of the parser's own detection.
     */
    public final void parse(InputStream in, URI targetURI, String encoding) throws SAXException, IOException {

        // A new factory and parser are made for every part, so no parser state carries over
        // between parts.
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try {
            // set whether we ar going to consider namespace or not
            spf.setFeature("http://xml.org/sax/features/namespaces", true);
            // do not resolve external entities where the parser supports it
            try {
                // Some parsers reject these features; the SAXException is swallowed so the parse
                // goes ahead with the parser's defaults.
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // feature not supported by this parser
            }
            SAXParser sp = spf.newSAXParser();
            // Pushed before parsing starts, so handlers that look up relationships during their
            // first callbacks already see this part.
            parts.push(targetURI);
            InputStreamReader reader = new InputStreamReader(in, encoding);
            InputSource source = new InputSource(reader);
            sp.parse(source, this);
            // The pop is only reached when sp.parse returns normally.
            if (!parts.isEmpty()) {
                parts.pop();
            }
            // Closing the reader also closes the stream passed in.
            reader.close();

        } catch (ParserConfigurationException e) {
            // A parser configuration failure is printed and the part is skipped without parsing.
            e.printStackTrace();
        }
    }

    /**
     * Copies package metadata into the document's DocumentProperties and CustomProperties. Null
     * fields are left untouched, and values that fail to parse are dropped rather than aborting
     * the import.
     */
    private final void setDocProps() {
        DocumentProperties docProps = this.document.getPropertiesPool().documentProperties;
        // The trailing 'Z' is matched as a literal character and the format reads in UTC, as that
        // 'Z' marks. kk is the hour 1–24. Example: "2008-03-01T10:15:30Z" gives 10:15:30 UTC on
        // that day.
        SimpleDateFormat datformat = new SimpleDateFormat("yyyy-MM-dd'T'kk':'mm':'ss'Z'");
        datformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (this.coreProps != null) {
            if (coreProps.getTitle() != null) {
                docProps.setTitle(coreProps.getTitle());
            }
            if (coreProps.getSubject() != null) {
                docProps.setSubject(coreProps.getSubject());
            }
            if (coreProps.getCreator() != null) {
                docProps.setAuthor(coreProps.getCreator());
            }
            if (coreProps.getKeywords() != null) {
                docProps.setKeywords(coreProps.getKeywords());
            }
            if (coreProps.getDescription() != null) {
                docProps.setDescription(coreProps.getDescription());
            }
            if (coreProps.getLastModifiedBy() != null) {
                docProps.setLastAuthor(coreProps.getLastModifiedBy());
            }
            // A revision that is not a plain integer, such as "3a", gives NumberFormatException
            // and is stored as 1.
            if (coreProps.getRevision() != null) {
                try {
                    int rev = Integer.parseInt(coreProps.getRevision());
                    docProps.setRevision(rev);
                } catch (NumberFormatException e) {
                    docProps.setRevision(1);
                }
            }
            // Created, modified and printed dates use the UTC pattern above; one that does not
            // match leaves that date unset.
            if (coreProps.getCreated() != null) {
                try {
                    docProps.setCreated(datformat.parse(coreProps.getCreated()));
                } catch (ParseException e) {
                    // Nothing to be done miss any.
                }
            }
            if (coreProps.getModified() != null) {
                try {
                    docProps.setLastSaved(datformat.parse(coreProps.getModified()));
                } catch (ParseException e) {
                    // Nothing to be done miss any.
                }
            }
            if (coreProps.getLastPrinted() != null) {
                try {
                    docProps.setLastPrinted(datformat.parse(coreProps.getLastPrinted()));
                } catch (ParseException e) {
                    // Nothing to be done miss any.
                }
            }
            if (coreProps.getCategory() != null) {
                docProps.setCategory(coreProps.getCategory());
            }
        }

        if (this.extendedProps != null) {
            CT_ExtendedProperties exProps = this.extendedProps;
            // Once the extended part exists, the counts and total time are copied as they are; the
            // text fields below are copied only when present.
            docProps.setTotalTime(exProps.getTotalTime());
            docProps.setPages(exProps.getPages());
            docProps.setWords(exProps.getWords());
            docProps.setCharacters(exProps.getCharacters());
            docProps.setLines(exProps.getLines());
            docProps.setParagraphs(exProps.getParagraphs());
            docProps.setCharactersWithSpaces(exProps.getCharactersWithSpaces());
            if (exProps.getManager() != null) {
                docProps.setManager(exProps.getManager());
            }
            if (exProps.getCompany() != null) {
                docProps.setCompany(exProps.getCompany());
            }
            if (exProps.getHyperlinkBase() != null) {
                docProps.setHyperlinkBase(exProps.getHyperlinkBase());
            }
            if (exProps.getAppVersion() != null) {
                docProps.setVersion(exProps.getAppVersion());
            }
        }

        // Custom properties are only processed when the list exists and has at least one entry.
        if (this.customProps != null
            && this.customProps.getProperties() != null
            && this.customProps.getProperties().size() > 0) {
            ArrayList<CT_CustomProperty> props = this.customProps.getProperties();
            CustomProperties customProps = this.document.getPropertiesPool().customPr;

            for (CT_CustomProperty custProp : props) {
                if (custProp.getType() != null) {
                    CustomProperty newProp = null;
                    // Boolean.parseBoolean gives true only for "true" in any case; "1" or "yes"
                    // give false.
                    if (custProp.getType().equals("boolean")) {
                        boolean val = Boolean.parseBoolean(custProp.getValue());
                        newProp = new DT_boolean(custProp.getName(), val);
                    } else if (custProp.getType().equals("datetime")) {
                        try {
                            Date dt = datformat.parse(custProp.getValue());
                            newProp = new DT_date(custProp.getName(), dt);
                        } catch (ParseException e) {
                            // Miss it.
                        }
                    } else if (custProp.getType().equals("number")) {
                        // For example "2.5" gives 2.5; a value that is not a number is dropped.
                        try {
                            double val = Double.parseDouble(custProp.getValue());
                            newProp = new DT_number(custProp.getName(), val);
                        } catch (NumberFormatException e) {
                            // Miss it.
                        }
                    } else if (custProp.getType().equals("string")) {
                        // Strings are stored as given; types other than the four handled here
                        // leave newProp null and are skipped.
                        newProp = new DT_text(custProp.getName(), custProp.getValue());
                    }

                    if (newProp != null) {
                        // Properties are stored under their own name.
                        customProps.put(newProp.getName(), newProp);
                    }
                }
            }
        }
    }

    /**
     * Pull-parses the document part only to collect its sectPr elements before the SAX pass. Each
     * sectPr becomes a SectionProperties registered in the properties pool and attached to the
     * root element of a body story created here. Header and footer references are parsed at once
     * through readHeaderOrFooter.
     */
    private final void createAllSectPr(WordprocessingMLHandler wmlHandler, 
    		InputStream in, String encoding, Document document) throws XmlPullParserException, 
    																IOException , SAXException{
    	
    	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    	factory.setNamespaceAware(true);
    	// Enables the XmlPull relaxed feature so the pre-pass accepts input a strict parser would
    	// reject.
    	factory.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);

    	
    	XmlPullParser p = factory.newPullParser();
    	p.setInput(in, encoding);
    	
    	PropertiesPool propPool = document.getPropertiesPool();
    	
    	// One body story is created for this pass; every sectPr found below is attached to it.
    	int storyID = document.newStory(XML.Tag.w_body);
    	
	    int depth;
	    int eventType;

        // Moves past START_DOCUMENT; the loop then reads events until the end of the document.
        eventType = next(p);   
        
        final String WML_NAME = "http://schemas.openxmlformats.org/wordprocessingml/2006/main"; 
        while( eventType != XmlPullParser.END_DOCUMENT ) {
        	eventType = next(p);   
        	// The depth is recorded at each event but only used when the event is a sectPr start
        	// tag.
        	depth = p.getDepth();
        	
        	if( eventType == XmlPullParser.START_TAG){
	        	String start = p.getName();
		        // Matched by local name alone, so sectPr elements at any nesting level are
		        // collected, in document order.
		        if("sectPr".equals(start)){
			
		        	SectionProperties secPr = new SectionProperties();
		        	
		        	// Reads direct children until the parser leaves sectPr. If sectPr is at depth
		        	// 3, each child start tag is at depth 4. After closeTag the parser sits on
		        	// that child's end tag, also at depth 4. The next event is either a sibling at
		        	// 4 or sectPr's end tag at 3, and 3 >= 3 ends the loop.
		        	while(true){
		        		
		        		next(p);
		        		if(depth >= p.getDepth())
		        			break;
		        		
		        		String tag = p.getName();
		        		if("headerReference".equals(tag)){
		        			// The r:id attribute names the relationship that points to the header
		        			// part.
		        			String id = p.getAttributeValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		        			String type = p.getAttributeValue(WML_NAME, "type");
		        			// The header type is mapped to its write value, which
		        			// readHeaderOrFooter uses to choose the odd, even or first slot.
		        			ST_HdrFtr stype = ST_HdrFtr.constant(type);
		        			
		        			// The header part is parsed right now, in the middle of this pull
		        			// pass, before the body's SAX parse.
		        			readHeaderOrFooter(wmlHandler, secPr, "headerReference",
		        							   stype.toWriteValue(), id);
		        			closeTag(p);
		        		}else if("footerReference".equals(tag)){
		        			String id = p.getAttributeValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		        			String type = p.getAttributeValue(WML_NAME, "type");
		        			ST_HdrFtr stype = ST_HdrFtr.constant(type);
		        			readHeaderOrFooter(wmlHandler, secPr, "footerReference",
		        					stype.toWriteValue(), id);
		        			closeTag(p);
		        			
		        		}else if("footnotePr".equals(tag)){

	    		    		// Reads the footnote settings children in any order. The loop ends
	    		    		// when the next event's name matches none of the four, normally
	    		    		// footnotePr's own end tag.
	    		    		FootNoteProperties fntPr = new FootNoteProperties();

	    		    		while (true) {
	    		    			next(p);
	    		    			tag = p.getName();
	    		    			if ("pos".equals(tag)) {
	    		    				String posstr = p.getAttributeValue(WML_NAME, "val");
	    		    				ST_FtnPos pos = ST_FtnPos.constant(posstr);
	    		    				fntPr.setPos(pos.toWriteValue());
	    		    				this.closeTag(p);
	    		    			}else if ("numFmt".equals(tag)) {
	    		    				String numfmtstr = p.getAttributeValue(WML_NAME, "val");
	    		    				ST_NumberFormat numfmt = ST_NumberFormat.constant(numfmtstr);
	    		    				fntPr.setNumFmt(numfmt.toWriteValue());
	    		    				this.closeTag(p);
	    		    			} else if ("numStart".equals(tag)) {
	    		    				String numstartstr = p.getAttributeValue(WML_NAME, "val");
	    		    				int numstart = ST_DecimalNumber.toWriteValue(numstartstr);
	    		    				fntPr.setNumStart(numstart);
	    		    				this.closeTag(p);
	    		    			} else if ("numRestart".equals(tag)) {
	    		    				String numrestartstr = p.getAttributeValue(WML_NAME, "val");
	    		    				ST_RestartNumber numrerstart = ST_RestartNumber.constant(numrestartstr);
	    		    				fntPr.setNumReStart(numrerstart.toWriteValue());
	    		    				this.closeTag(p);
	    		    			}
	    		    			else {

	    		    				break;
	    		    			}
	    		    		}

	    		    		// The section stores the pool entry returned by addFntEdnProperties,
	    		    		// not the object itself.
	    		    		secPr.setFootNoteProp(propPool.addFntEdnProperties(fntPr));
	    		    		// The parser is normally already on footnotePr's end tag here, so
	    		    		// closeTag returns without moving.
	    		    		this.closeTag(p);
		        			
		        		}else if("endnotePr".equals(tag)){

	    		    		// Endnote settings are read the same way as footnotes, except that the
	    		    		// position uses the endnote position type.
	    		    		EndNoteProperties ednPr = new EndNoteProperties();

	    		    		while (true) {
	    		    			next(p);
	    		    			tag = p.getName();
	    		    			if ("pos".equals(tag)) {
	    		    				String posstr = p.getAttributeValue(WML_NAME, "val");
	    		    				ST_EdnPos pos = ST_EdnPos.constant(posstr);
	    		    				ednPr.setPos(pos.toWriteValue());
	    		    				this.closeTag(p);
	    		    			}else if ("numFmt".equals(tag)) {
	    		    				String numfmtstr = p.getAttributeValue(WML_NAME, "val");
	    		    				ST_NumberFormat numfmt = ST_NumberFormat.constant(numfmtstr);
	    		    				ednPr.setNumFmt(numfmt.toWriteValue());
	    		    				this.closeTag(p);
	    		    			} else if ("numStart".equals(tag)) {
	    		    				String numstartstr = p.getAttributeValue(WML_NAME, "val");
	    		    				int numstart = ST_DecimalNumber.toWriteValue(numstartstr);
	    		    				ednPr.setNumStart(numstart);
	    		    				this.closeTag(p);
	    		    			} else if ("numRestart".equals(tag)) {
	    		    				String numrestartstr = p.getAttributeValue(WML_NAME, "val");
	    		    				ST_RestartNumber numrerstart = ST_RestartNumber.constant(numrestartstr);
	    		    				ednPr.setNumReStart(numrerstart.toWriteValue());
	    		    				this.closeTag(p);
	    		    			}
	    		    			else {

	    		    				break;
	    		    			}
	    		    		}

	    		    		// Stored through the same pool method used for footnote settings.
	    		    		secPr.setEndNoteProp(propPool.addFntEdnProperties(ednPr));
	    		    		this.closeTag(p);
		        			
		        		}else if("type".equals(tag)){
		        			String val = p.getAttributeValue(WML_NAME,"val");
		        			ST_SectionMark sectionMark = ST_SectionMark.constant(val);
		        			// The section mark type becomes the section's break type.
		        			secPr.setBreakType(sectionMark.toWriteValue());
		        			
		        			this.closeTag(p);
		        			
		        		}else if("pgSz".equals(tag)){
		        			// Each page size attribute is set only when present, so a missing one
		        			// leaves the SectionProperties value unchanged.
		        			String widVal = p.getAttributeValue(WML_NAME,"w");
		        			if(widVal != null)
		        				secPr.setWidth(ST_TwipsMeasure.toWriteValue(widVal));

		        			String heightVal = p.getAttributeValue(WML_NAME, "h");
		        			if(heightVal != null)
		        				secPr.setHeight(ST_TwipsMeasure.toWriteValue(heightVal));
		        			
		        			String orientVal = p.getAttributeValue(WML_NAME, "orient");
		        			if(orientVal != null){
		        				ST_PageOrientation STpageOrent = ST_PageOrientation.constant(orientVal);
		        				secPr.setOrient(STpageOrent.toWriteValue());
		        			}
		        			
		        			this.closeTag(p);
		        			
		        			
		        		}else if("pgMar".equals(tag)){
		        			// Margins use the signed twips type, while page size uses the unsigned
		        			// one.
		        			String topVal = p.getAttributeValue(WML_NAME, "top");
		        			if(topVal != null)
		        				secPr.setTop(ST_SignedTwipsMeasure.toWriteValue(topVal));
		        			
		        			String leftVal = p.getAttributeValue(WML_NAME, "left");
		        			if(leftVal != null)
		        				secPr.setLeft(ST_SignedTwipsMeasure.toWriteValue(leftVal));
		        			
		        			String bottomVal = p.getAttributeValue(WML_NAME, "bottom");
		        			if(bottomVal != null)
		        				secPr.setBottom(ST_SignedTwipsMeasure.toWriteValue(bottomVal));
		        			
		        			String rightVal = p.getAttributeValue(WML_NAME, "right");
		        			if(rightVal != null)
		        				secPr.setRight(ST_SignedTwipsMeasure.toWriteValue(rightVal));
		        			
		        			String headerVal = p.getAttributeValue(WML_NAME, "header");
		        			if(headerVal != null)
		        				secPr.setHeaderMargin(ST_SignedTwipsMeasure.toWriteValue(headerVal));
		        			
		        			String footerVal = p.getAttributeValue(WML_NAME, "footer");
		        			if(footerVal != null)
		        				secPr.setFooteMargin(ST_SignedTwipsMeasure.toWriteValue(footerVal));
		        			
		        			String gutterVal = p.getAttributeValue(WML_NAME, "gutter");
		        			if(gutterVal != null)
		        				secPr.setGutterMargin(ST_SignedTwipsMeasure.toWriteValue(gutterVal));
		        			
		        			this.closeTag(p);
		        			
		        		}else if("paperSrc".equals(tag)){
		        			// Paper source trays are read as plain decimal numbers.
		        			String firstVal = p.getAttributeValue(WML_NAME, "first");
		        			if(firstVal != null)
		        				secPr.setPaperSrcFirst(ST_DecimalNumber.toWriteValue(firstVal));

		        			String otherVal = p.getAttributeValue(WML_NAME, "other");
		        			if(otherVal!= null)
		        				secPr.setPaperSrcOther(ST_DecimalNumber.toWriteValue(otherVal));
		        			
		        			this.closeTag(p);
		        			
		        		}else if("pgNumType".equals(tag)){
		        			
		        			// Page numbering format, start, chapter style and chapter separator
		        			// are each set only when the attribute is present.
		        			String formatVal = p.getAttributeValue(WML_NAME, "fmt");
		        			if(formatVal != null){
		        				ST_NumberFormat stNumFmt = ST_NumberFormat.constant(formatVal);
		        				secPr.setPageNumTypeFormat(stNumFmt.toWriteValue());
		        			}
		        			
		        			String startVal = p.getAttributeValue(WML_NAME, "start");
		        			if(startVal != null)
		        				secPr.setPageNumTypeStart(ST_DecimalNumber.toWriteValue(startVal));
		        			
		        			String chapsStyle = p.getAttributeValue(WML_NAME, "chapStyle");
		        			if(chapsStyle != null)
		        				secPr.setPageNumTypeChapStyle(ST_DecimalNumber.toWriteValue(chapsStyle));
		        			
		        			String chapSep = p.getAttributeValue(WML_NAME, "chapSep");
		        			if(chapSep != null){
		        				ST_ChapterSep stChapSep = ST_ChapterSep.constant(chapSep);
		        				secPr.setPageNumTypeChapSep(stChapSep.toWriteValue());
		        			}
		        			
		        			this.closeTag(p);
		        			
		        		}else if("cols".equals(tag)){
		        			
		        			// Column settings are collected into a Cols object first and attached
		        			// to the section once all col children are read.
		        			Cols cols = new Cols();
		        			
		        			
		        			String equalWidthVal = p.getAttributeValue(WML_NAME, "equalWidth");
		        			if( equalWidthVal !=  null){
		        				ST_OnOff stOnOff = ST_OnOff.constant(equalWidthVal);
		        				cols.setEqualWidth(stOnOff.toWriteValue());
		        			}
		        			
		        			
		        			String sepVal = p.getAttributeValue(WML_NAME, "sep");
		        			if(sepVal != null){
		        				ST_OnOff stOnOff = ST_OnOff.constant(sepVal);
		        				cols.setSep(stOnOff.toWriteValue());
		        			}
		        			
		        			String spaceVal = p.getAttributeValue(WML_NAME, "space");
		        			if(spaceVal != null)
		        				cols.setSpace(ST_TwipsMeasure.toWriteValue(spaceVal));
		        			
		        			String numVal = p.getAttributeValue(WML_NAME, "num");
		        			if(numVal != null){
		        				int num = ST_DecimalNumber.toWriteValue(numVal);
		        				cols.setNum(num);
		        			}
		        			
		        			
		        			// Adds one Col per col child; the first event that is not a col start
		        			// tag, normally the end tag of cols, ends the loop.
		        			while(true){

		        				next(p);
		        				tag = p.getName();
		        				
		        				if("col".equals(tag)){
		        					
		        					Col col = new Col();
		        					
		        					// Column width and space are read as decimal numbers, unlike
		        					// the cols space attribute, which uses the twips type.
		        					String wVal = p.getAttributeValue(WML_NAME, "w");
		        					if(wVal != null)
		        						col.setW(ST_DecimalNumber.toWriteValue(wVal));
		        					
		        					String spVal = p.getAttributeValue(WML_NAME, "space");
		        					if(spVal != null)
		        						col.setSpace(ST_DecimalNumber.toWriteValue(spVal));
		        					
		        					cols.addCol(col);
		        					
		        					this.closeTag(p);
		        					
		        				}else{
		        					break;
		        					
		        				}
		        				
		        			}
		        			
		        			secPr.setCols(cols);
		        			
		        			// Like the footnote case, the parser is normally already on the cols
		        			// end tag here.
		        			this.closeTag(p);
		        			
		        		}else if("vAlign".equals(tag)){
		        			// Vertical alignment, noEndnote, titlePg, bidi and rtlGutter pass the
		        			// attribute to constant() whether or not it is present.
		        			String vAlignVal = p.getAttributeValue(WML_NAME, "val");
		        			ST_VerticalJc stVertiCal = ST_VerticalJc.constant(vAlignVal);
		        			secPr.setVAlign(stVertiCal.toWriteValue());
		        			
		        			this.closeTag(p);
		        		}else if("noEndnote".equals(tag)){
		        			String val = p.getAttributeValue(WML_NAME, "val");
		        			ST_OnOff stOnoff = ST_OnOff.constant(val);
		        			secPr.setNoEndNote(stOnoff.toWriteValue());
		        			
		        			this.closeTag(p);
		        			
		        		}else if("titlePg".equals(tag)){
		        			String val = p.getAttributeValue(WML_NAME, "val");
		        			ST_OnOff stOnoff = ST_OnOff.constant(val);
		        			secPr.setTitlePg(stOnoff.toWriteValue());
		        			
		        			this.closeTag(p);
		        			
		        		}else if("textDirection".equals(tag)){
		        			
		        			// Text direction is only set when the val attribute is present.
		        			String val = p.getAttributeValue(WML_NAME, "val");
		        			if(val != null){
		        				ST_TextDirection stTextDir = ST_TextDirection.constant(val);
		        				secPr.setTextFlow(stTextDir.toWriteValue());
		        			}
		        			
		        			this.closeTag(p);
		        			
		        		}else if("bidi".equals(tag)){
		        			String val = p.getAttributeValue(WML_NAME, "val");
		        			ST_OnOff stOnoff = ST_OnOff.constant(val);
		        			secPr.setBidi(stOnoff.toWriteValue());
		        			
		        			this.closeTag(p);
		        			
		        		}else if("rtlGutter".equals(tag)){
		        			String val = p.getAttributeValue(WML_NAME, "val");
		        			ST_OnOff stOnoff = ST_OnOff.constant(val);
		        			secPr.setRtlGutter(stOnoff.toWriteValue());
		        			
		        			this.closeTag(p);
		        			
		        		}else if("docGrid".equals(tag)){
		        			// The grid type is converted only when present; line pitch and char
		        			// space are each read as decimal numbers when present.
		        			String typeVal = p.getAttributeValue(WML_NAME, "type");
		        			if(typeVal != null){
		        				ST_DocGrid stDocGrid = ST_DocGrid.constant(typeVal);
		        				secPr.setDocGridType(stDocGrid.toWriteValue());		        				
		        			}
		        			
		        			String lineVal = p.getAttributeValue(WML_NAME, "linePitch");
		        			if(lineVal != null)
		        				secPr.setDocGridLine(ST_DecimalNumber.toWriteValue(lineVal));
		        			
		        			String charVal = p.getAttributeValue(WML_NAME, "charSpace");
		        			if(charVal != null)
		        				secPr.setDocGridChar(ST_DecimalNumber.toWriteValue(charVal));
		        			
		        			this.closeTag(p);
		        			
		        		}else{
		        			// Any other child, with all of its content, is skipped so the depth
		        			// check above stays correct.
		        			this.closeTag(p);
		        		}
		        	}
		        	// The story's content root is prepared and closed, and its attr is then set to
		        	// the pool entry for this section.
		        	Story story = document.getStory(storyID);
		        	story.prepareContentRootElement();
		        	story.closeContentRootElement();
		        	
		        	story.getContentRootElement().attr = propPool.addSectionProperties(secPr);
		        }
        	}
        }
      
    	
    	
    	
    }

    /**
     * Creates a header or footer story for one reference, records it in the section and in the
     * WordprocessingML handler, and parses the referenced part into it. The story is pushed on the
     * handler's story stack for the length of the parse so that content lands in it.
     */
    private final void readHeaderOrFooter( WordprocessingMLHandler handler, SectionProperties sectPr, 
    		String tag, int type, String id ) throws SAXException{
    	
    	// Any tag other than headerReference is treated as a footer.
    	XML.Tag tagType = "headerReference".equals(tag)? XML.Tag.w_hdr : XML.Tag.w_ftr;
    	int storyID = this.document.newStory(tagType);
    	HdrFtrStory story = (HdrFtrStory)document.getStory(storyID);
    	// The type is stored on the story as well as used for the slot below.
    	story.type = type;

    	
    	// Type 1 fills the odd slot, 2 the even slot and 4 the first-page slot. For any other
    	// value no slot is set, but the story is still created and parsed.
    	switch(type){
			case 1:
				if("headerReference".equals(tag))
					sectPr.setHeaderOddStoryID(storyID);
				else
					sectPr.setFooterOddStoryID(storyID);
	    		break;
			case 2:
				if("headerReference".equals(tag))
					sectPr.setHeaderEvenStoryID(storyID);
				else
					sectPr.setFooterEvenStoryID(storyID);
				break;
			case 4:
				if("headerReference".equals(tag))
					sectPr.setHeaderFirstStoryID(storyID);
				else
					sectPr.setFooterFirstStoryID(storyID);
				break; 
    	}
    	
    	ArrayStack<Story> storyStack = handler.getStories();
    	// The handler puts parsed content into the story on top of this stack, so the push must
    	// come before parse and the pop after it.
    	storyStack.push(story);

    	HashMap<String, Integer> idMapper = handler.getHeaderOrFooterMapper(tag);
    	// The handler keeps a map from relationship id to story id for each tag; it is filled
    	// before the part is parsed.
    	idMapper.put(id, storyID);
    	
    	try{
    		InputStream in;
    		InputStream ins;
    		// Two streams of the same part are opened: ins only for encoding detection, in for the
    		// actual parse.
    		if("headerReference".equals(tag)){
            	in = pkg.getPartStreamByID(this.docRels, id, DocxConstants.TYPE_HEADER, DocxConstants.CONTENT_HEADER);
            	ins = pkg.getPartStreamByID(this.docRels, id, DocxConstants.TYPE_HEADER, DocxConstants.CONTENT_HEADER);

            }else {
            	in = pkg.getPartStreamByID(this.docRels, id, DocxConstants.TYPE_FOOTER, DocxConstants.CONTENT_FOOTER);
            	ins = pkg.getPartStreamByID(this.docRels, id, DocxConstants.TYPE_FOOTER, DocxConstants.CONTENT_FOOTER);
            }
            String encoding = TFCommonUtil.getUTFEncoding(ins);
            ins.close();
            // parse pushes the header or footer part URI, so relationship lookups during this
            // parse resolve against that part.
            parse(in, pkg.getRelationshipByID(this.docRels, id).toPartName(docRels), encoding);
            
            storyStack.pop();
	    }catch(Exception e){
	    	// Any failure, whether a missing part, bad encoding or a parse error, becomes a
	    	// SAXException with no message or cause.
	    	throw new SAXException();
	    }
    }
    
    /**
     * Skips IGNORABLE_WHITESPACE and whitespace-only text so that callers see only meaningful events.
     */
    private static int next(XmlPullParser parser) throws IOException, XmlPullParserException {
		int eventType =  parser.next();
		// The TEXT check comes first because XmlPull defines isWhitespace only for text-like
		// events and throws for others.
		while (eventType == XmlPullParser.IGNORABLE_WHITESPACE || (eventType == XmlPullParser.TEXT && parser.isWhitespace())) 
			eventType = parser.next();
		
		return eventType;
	}
    
    /**
     * Advances to the end tag that matches the current element, using depth so nested elements
     * with the same name do not stop it early. When called on an end tag, it returns at once.
     */
    private final void closeTag(XmlPullParser parser) throws XmlPullParserException, IOException {
		int depth = parser.getDepth();
		
		while (parser.getEventType() != XmlPullParser.END_TAG || parser.getDepth() != depth) {
			// Stops at the end of the document so truncated input cannot make the loop run
			// forever.
			if (XmlPullParser.END_DOCUMENT == next(parser)) 
				break;
		}
	}
    
    final DocumentSession getSession() {
        return this.session;
    }

    /**
     * Passes each finished story element to the reader, which owns the notification to its
     * listeners.
     */
    public final void fireLoadedElement(Story.Element element) {
        this.reader.fireLoadedElement(element);
    }

    /**
     * lastNS is set before the lookup so that text after this tag goes to the same namespace's
     * handler.
     */
    public final void startElement(String namespaceName, String localName, String qname, Attributes atts) throws SAXException {
        // set current context
        this.lastNS = namespaceName;
        NSHandler h = this.getHandler(namespaceName);

        // Pushed before start() so the handler sees its own element on top of tagContext.
        this.tagContext.push(localName);
        if (h != null) {
            h.start(namespaceName, localName, atts);
        }
    }

    public final void endElement(String namespaceName, String localName, String qname) throws SAXException {
        // The handler's end() runs before the pop, so the element is still on top of tagContext
        // during it.
        NSHandler h = this.getHandler(namespaceName);
        if (h != null) {
            h.end(namespaceName, localName);
        }
        this.tagContext.pop();
    }

    /**
     * Text goes to the handler of the namespace of the most recent start tag, not of the enclosing
     * element. While the handler runs, the pseudo-tag "seltatec:t" sits on top of tagContext.
     */
    public final void characters(char ch[], int start, int length) throws SAXException {
        // A null handler means the namespace is unregistered or hidden, and the text is dropped.
        NSHandler h = this.getHandler(this.lastNS);
        if (h != null) {
            // add on a Stack appends to the top, the same as push, so the pop below removes it
            // again.
            this.tagContext.add("seltatec:t");
            h.characters(new String(ch, start, length));
            this.tagContext.pop();
        }
    }

    /**
     * Handles mc:Choice elements. When the outermost Choice requires wps or wpc, it swaps the
     * whole handler map for its own map, which contains only this handler, until that Choice ends.
     * Elements of all other namespaces then find no handler, so the Choice content is ignored.
     * Fallback elements are not acted on here, so their content reaches the normal handlers.
     */
    final class CompatibilityHandler implements NSHandler {
        /**
         * Before a swap, this map holds just this handler; after a swap it holds the outer map
         * until the swap is undone.
         */
        private Map<String, NSHandler> mcHandler = new HashMap<String, NSHandler>();
        /**
         * Number of Choice elements open, counted whether or not they caused a swap.
         */
        private int depth = 0;
        /**
         * True while the outer map is hidden; it ensures the swap back only happens if a swap was
         * made.
         */
        private boolean swapped = false;

        public CompatibilityHandler() {
            // Registering itself means the mc namespace still resolves to this handler while its
            // map is the active one.
            mcHandler.put("http://schemas.openxmlformats.org/markup-compatibility/2006", this);
        }

        public final void start(String namespaceName, String localName, Attributes atts) throws SAXException {
            if ("Choice".equals(localName)) {
                String requires = atts.getValue("Requires");
                // Only these two Requires values hide content; a Choice with any other value is
                // handled normally.
                if ("wps".equals(requires) || "wpc".equals(requires)) {
                    TFLog.warn(TFLog.Category.WRITE, requires + " : 해당 네임스페이스 핸들러가 없습니다");
                    // Only the outermost Choice swaps, so nested Choices cannot swap the maps back
                    // too early.
                    if (depth == 0) {
                        swapHandlersMap();
                        swapped = true;
                    }
                }
                // Counted for every Choice, so with nesting the depth returns to 0 only at the end
                // of the outermost one.
                depth++;
            }
        }

        public final void end(String namespaceName, String localName) throws SAXException {
            if ("Choice".equals(localName)) {
                depth--;
                // Restores the outer map when the Choice that hid it ends.
                if (depth == 0 && swapped) {
                    swapHandlersMap();
                    swapped = false;
                }
            }
        }

        /**
         * Text inside markup-compatibility elements is ignored.
         */
        public final void characters(String value) throws SAXException {
        }

        /**
         * Swaps the outer class's map with this one. Calling it twice returns both maps to where
         * they started, which start and end depend on.
         */
        private final void swapHandlersMap() {
            Map<String, NSHandler> temp = DocxHandler.this.handlersMap;
            DocxHandler.this.handlersMap = mcHandler;
            mcHandler = temp;
        }
    }
}
