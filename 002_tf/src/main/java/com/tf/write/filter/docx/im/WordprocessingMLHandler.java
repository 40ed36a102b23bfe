/*
 * Routes SAX start, end and text events for WordprocessingML elements to TagAction objects looked
 * up by local name, and holds the parsing state those actions share: stacks of stories,
 * properties, table elements and pictures, plus ID maps for styles, notes, comments, bookmarks and
 * shapes. The constructor takes the document, properties pool and drawing containers from the
 * DocxHandler, builds the action map, and registers three empty run-property entries. VML
 * callbacks renumber each shape inside a picture and place it in a group or a drawing container.
 * sortZOrderAndSetRules orders shapes and remaps connector IDs; close recomputes positions in
 * every story, then bookmarks and annotations.
 */
package com.tf.write.filter.docx.im;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.util.algo.ArrayStack;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.openxml.drawingml.im.chart.IChartShapeInfoLinker;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.drawing.openxml.vml.im.VMLHandler;
import com.tf.drawing.util.DrawingUtil;
import com.tf.write.filter.docx.types.CT_ColorSchemeMapping;
import com.tf.write.filter.docx.types.CT_Language;
import com.tf.write.filter.docx.types.CT_TrackChange;
import com.tf.write.filter.drawing.IVmlModel;
import com.tf.write.filter.drawing.V_group2;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.memory.WriteMemoryManager;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Document;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.list.ListUtils;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.LvlOverride;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableStyleOverride;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.TblGrid;
import com.tf.write.model.util.StyleUtils;
import com.tf.write.util.Converter;
import com.tf.write.util.ElementIterator;
import com.seltatec.io.RoBinary;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
* <code>WordprocessingMLHandler</code> is an handler which manages "w:*"
* elements.
*
*/
public final class WordprocessingMLHandler implements NSHandler, IChartShapeInfoLinker, VMLCallback
{
    /* memebers for image loading */
    int imageDataTitle = 0;
    /* members for section */
    int currentSectElementIndex = 0;

    /**
     * Stack of stories being filled; the top is the story receiving content. startShape reads it
     * to choose a drawing container: no story at all selects container 2, a HdrFtrStory on top
     * selects container 1.
     */
    ArrayStack<Story> stories = new ArrayStack<Story>();

    /**
     * Source of the tag context, document, current stream relationships, package reader and
     * session. close sets it to null, so addBlip, which dereferences it, cannot be used after
     * close.
     */
    DocxHandler mainHandler;
    /**
     * The same stack object the main handler exposes, so both handlers see one shared element
     * context.
     */
    Stack<String> tagContext;

    /**
     * Target document; its stories, bookmark manager and annotation manager are all updated by
     * close.
     */
    Document document;
    /**
     * Holds the blip store and the numbered drawing containers; container 0 supplies new shape IDs
     * and takes body shapes, container 1 takes header/footer shapes.
     */
    IDrawingGroupContainer drawingGroupContainer;
    /**
     * Pool into which every run, paragraph, table and style property object is registered;
     * elements refer to pool entries by index through their attr value.
     */
    PropertiesPool propsPool;
    /**
     * Document-wide properties object taken directly from the pool, so changes made through it are
     * changes to the pool's own docPr.
     */
    DocPr docPr;

    /* indexes of the empty run properties registered in the propertiesPool */
    final int EMPTY_RUNPROPERITES_INDEX;
    /**
     * Pool index of an empty run property with run type 5, assigned once in the constructor.
     */
    final int EMPTY_PARABREAK_RUNPROPERTIES_INDEX;
    /**
     * Pool index of an empty run property with run type 7, assigned once in the constructor.
     */
    final int EMPTY_SECTBREAK_RUNPROPERTIES_INDEX;

    /* members for run */
    ArrayList<String> avStyle = null;

    /* members for styles.xml */
    Style style;
    /**
     * These fields are package-private so the action classes, which are built with a reference to
     * this handler, can read and replace them while the matching elements are parsed.
     */
    Lvl lvl;
    TableStyleOverride tblStyleOverride;
    List list;
    ListDef listDef;
    LvlOverride lvlOverride;
    FntDocProperties fntdocPr;
    EdnDocProperties edndocPr;
    EndNoteProperties endnotePr;
    FootNoteProperties footnotePr;
    ListProperties listPr;

    /* members for run-ruby */
    boolean isRubyText = false;
    /**
     * Ruby state shared between the ruby-related actions; rubyHpsRaise starts at -1 rather than 0.
     */
    int rubyAlign = 0;
    int rubyHpsRaise = -1;
    StringBuilder rubyPrContent;
    String rubyPrlid;

    /* members for field */
    int beginFldRunPrIndex = -1;
    /**
     * Pool indexes of the four hidden field run properties; all four stay -1 until
     * setDefaultFieldRunPr registers them together.
     */
    int separateFldRunPrIndex = -1;
    int instrFldRunPrIndex = -1;
    int endFldRunPrIndex = -1;
    boolean isResultText = false;
    /**
     * Run type chosen for a break; set and read by the action classes.
     */
    int breakRunType;

    /* members for endnote or footnotes.xml-> w:end*, foot */
    HashMap<Integer, FtnEdnStory> endnoteMapping = new HashMap<Integer, FtnEdnStory>();
    /**
     * Footnote stories keyed by their integer id; endnoteMapping above does the same for endnotes.
     */
    HashMap<Integer, FtnEdnStory> footnoteMapping = new HashMap<Integer, FtnEdnStory>();

    /* COLOR SCHEME MAPPING FOR ATTIRBUTE VAL */
    CT_ColorSchemeMapping clrSchemeMapping = new CT_ColorSchemeMapping();

    /* THEME FONT LANGUAGE MAPPING */
    CT_Language themeFontLangMapping = new CT_Language();

    /**
     * Annotation properties pushed by handleNewAnnotation; entries are popped by the actions that
     * close the annotated range.
     */
    ArrayStack<AnnotationProperties> annoPropsStack = new ArrayStack<AnnotationProperties>();
    /* members for section */
    ArrayStack<SectionProperties> sectPrStack = new ArrayStack<SectionProperties>();

    /* members for table */
    ArrayStack<TableProperties> tblPrStack = new ArrayStack<TableProperties>();
    /**
     * Separate stacks for table-level, table-exception, row and cell properties so nested tables
     * keep their own properties on each stack level.
     */
    ArrayStack<TableProperties> tblPrExStack = new ArrayStack<TableProperties>();
    ArrayStack<TableRowProperties> trPrStack = new ArrayStack<TableRowProperties>();
    ArrayStack<TableCellProperties> tcPrStack = new ArrayStack<TableCellProperties>();

    /* members to save paragraph properties */
    ArrayStack<ParagraphProperties> paraPrStack = new ArrayStack<ParagraphProperties>();
    /**
     * Paragraph and run properties of the elements currently open; initializeStacks empties both.
     */
    ArrayStack<RunProperties> runPrStack = new ArrayStack<RunProperties>();

    /**
     * Model elements of the currently open paragraphs, tables, rows and cells, in nesting order.
     */
    ArrayStack<Story.Element> paraElementStack = new ArrayStack<Story.Element>();
    /**
     * Open table elements; makeSpanInfo_old walks such a table's rows and cells.
     */
    ArrayStack<Story.Element> tblElementStack = new ArrayStack<Story.Element>();
    ArrayStack<Story.Element> trElementStack = new ArrayStack<Story.Element>();
    ArrayStack<Story.Element> tcElementStack = new ArrayStack<Story.Element>();
    /**
     * Table grids keyed by an arbitrary object identifying the table.
     */
    HashMap<Object, TblGrid> tblGridMapper = new HashMap<Object, TblGrid>();

    /* original shape id -> newly assigned shape id */
    private long shapeid = 1000;
    /**
     * Maps each shape's ID taken from VMLHandler.ID_KEY to the ID assigned in startShape;
     * sortZOrderAndSetRules uses it to rewrite connector rule IDs. For example an entry 5 -> 1026
     * makes a rule naming shape 5 refer to 1026.
     */
    HashMap<Long, Long> shapeidmap = new HashMap<Long, Long>();

    /* Group Object */
    static final IShape.Key Z_KEY = new IShape.Key("0x000x010x020x03WriteProperty0x000x010x020x03", "Z-INDEX", new Integer(0));
    /**
     * Open pictures; startShape and endShape do nothing while this stack is empty, so shapes
     * outside a picture element are not registered.
     */
    ArrayStack<W_pict> picts = new ArrayStack<W_pict>();
    /**
     * Wrapper for every shape currently open; the top is the shape being parsed, which addImage
     * and the chart size getters rely on.
     */
    ArrayStack<IPictContent> pictcontents = new ArrayStack<IPictContent>();
    /**
     * Open group wrappers; a shape started while the top picture's content is a group is added to
     * the top group instead of a drawing container.
     */
    private ArrayStack<V_group2> groups = new ArrayStack<V_group2>();

    /* members for numPicBullet */
    int numPicBulletId = -1;
    /**
     * Picture-bullet id to a long value; numPicBulletId holds the id of the bullet currently being
     * read, -1 when none.
     */
    HashMap<Integer, Long> picBulletMapper = new HashMap<Integer, Long>();

    /** 숫자가 아닌 Bookmark ID에 새로 부여한 ID를 담아두는 map. **/
    HashMap<String, Integer> invalidBookMarkIDMap = new HashMap<String, Integer>();
    /**
     * Counter for bookmark IDs; invalidBookMarkIDMap above stores the number given to each
     * bookmark whose ID is not numeric.
     */
    int currentBookmarkID = 0;

    /**
     * Bookmark IDs kept for handling after the enclosing content is loaded.
     */
    ArrayStack<Integer> postProcBookmarkIds = new ArrayStack<Integer>();

    /* comments.xml의 w:id -> CommentStory */
    HashMap<Integer, CommentStory> commentStoryMapping = new HashMap<Integer, CommentStory>();
    /**
     * Comment IDs kept for the same kind of later handling; commentStoryMapping resolves each w:id
     * to its CommentStory.
     */
    ArrayStack<Integer> postProcCommentIds = new ArrayStack<Integer>();

    /**
     * Header relationship IDs already processed mapped to a value; getHeaderOrFooterMapper picks
     * between this map and the footer map.
     */
    HashMap<String, Integer> processedHeaderId = new HashMap<String, Integer>();
    HashMap<String, Integer> processedFooterId = new HashMap<String, Integer>();


    /* Style link */
    HashMap<ListDef, String> listStyleLinkMap = new HashMap<ListDef, String>();

    /** styleId를 변경해야 할 중복 스타일들의 변경된 styleId를 담아두는 Stack. 주로 default-style과 styleId가 겹치는 케이스에서 사용된다.
     */
    Stack<String> changedStyleIdStack = new Stack<String>();
    /** {@link #changeW_styleIdToDocumentStyleId}에서 확인한 duplicated-style의 styleId를(key값으로) 담아두고
     * 해당 style에 할당된 id값을(value값으로) 가져올 수 있도록 한다.
     */
    HashMap<String, Integer> duplecatedStyles = new HashMap<String, Integer>();

    /* document loading 끝나고 post-processing이 필요한 스타일들.
     * key = style, value = styleId */
    HashMap<Style, String> postProcessingStyles = new HashMap<Style, String>();

    /**
     * Gathers the shared objects from the main handler before building the action map, because the
     * actions are constructed with this handler and may read these fields.
     */
    public WordprocessingMLHandler(DocxHandler mainHandler)
    {
        this.mainHandler = mainHandler;
        this.tagContext = mainHandler.getTagContext();
        this.document = mainHandler.getDocument();
        this.drawingGroupContainer = document.getDrawingGroupContainer();
        this.propsPool = document.getPropertiesPool();

        // Cached so actions can reach document properties without going through the pool each
        // time.
        this.docPr = propsPool.docPr;

        // Must run before any SAX event arrives: start, end and characters all read actionMap,
        // which stays null until this call.
        initAction();

        {
            // keep runproperties to store them to the propertiesPool
            RunProperties empty = new RunProperties();
            empty.setRunType(0);
            // The returned index is kept so that every run needing empty properties can point at
            // this one pool entry.
            EMPTY_RUNPROPERITES_INDEX = propsPool.addRunProperties(empty);

            // keep runproperties to store them to the propertiesPool in case of paragraph break
            empty = new RunProperties();
            empty.setRunType(5);
            EMPTY_PARABREAK_RUNPROPERTIES_INDEX = propsPool.addRunProperties(empty);

            // keep runproperties to store them to the propertiesPool in case of section break
            empty = new RunProperties();
            empty.setRunType(7);
            EMPTY_SECTBREAK_RUNPROPERTIES_INDEX = propsPool.addRunProperties(empty);
        }
    }

    public final void close()
    {
        // Cleared first; every later step works only with the document, so nothing after this
        // point needs the main handler.
        this.mainHandler = null;
        Document doc = this.document;

        // updates elements' position in body
        updateElementPosition(doc.getStory(doc.getMainStory()));

        // updates elements' position in header & footer
        if (Document.getStoryIDs(doc.getHdrFtrStories()) != null)
        {
            // getStoryIDs is called again here after the null check; the loop visits every
            // returned ID.
            int[] ids = Document.getStoryIDs(doc.getHdrFtrStories());
            for (int n = 0; n < ids.length; n++)
            {
                updateElementPosition(doc.getStory(ids[n]));
            }
        }

        // updates elements' position in text box
        if (Document.getStoryIDs(doc.getTextBoxStories()) != null)
        {
            int[] ids = Document.getStoryIDs(doc.getTextBoxStories());
            for (int n = 0; n < ids.length; n++)
            {
                updateElementPosition(doc.getStory(ids[n]));
            }
        }

        // updates elements' position in footnote & endnote
        if (Document.getStoryIDs(doc.getFntEntStories()) != null)
        {
            int[] ids = Document.getStoryIDs(doc.getFntEntStories());
            for(int n = 0; n < ids.length; n++)
            {
                // Note stories are cast to FtnEdnStory so that, after their elements are
                // positioned, the story can update its own positions too; that second step depends
                // on the first.
                final FtnEdnStory story = (FtnEdnStory)doc.getStory(ids[n]);

                updateElementPosition(story);
                story.updatePosition();
            }
        }

        if (Document.getStoryIDs(doc.getCommentStories()) != null)
        {
            final int[] ids = Document.getStoryIDs(doc.getCommentStories());
            for (int n = 0; n < ids.length; n++)
            {
                // Comment stories follow the same two-step order as note stories: element
                // positions first, then story.updatePosition.
                final CommentStory story = (CommentStory) doc.getStory(ids[n]);
                updateElementPosition(story);
                story.updatePosition();
            }
        }

        /* Reflecting bookmarks into the document */
        doc.getBookmarkManager().updatePosition();

        /* Annotation positioning ...*/
        doc.getAnnotationManager().updatePosition(doc);
    }

    /** get the header/footer map according to the rel type.
     *  @param type header/footer
     *  @return the header/footer map */
    public final HashMap<String, Integer> getHeaderOrFooterMapper(String type)
    {
        // Only the exact string "headerReference" selects the header map; null or any other value,
        // such as "footerReference", returns the footer map.
        return type != null && type.equals("headerReference") ? processedHeaderId : processedFooterId;
    }

    /**
     * Returns the live stack, not a copy, so callers that push or pop change what startShape sees.
     */
    public final ArrayStack<Story> getStories()
    {
        return this.stories;
    }

    /**
     * Resets the element and property stacks and the picture/group stacks; stories, tblGridMapper
     * and the bookmark and comment post-processing stacks are left as they are.
     */
    public final void initializeStacks()
    {
        annoPropsStack.clear(); // initializes annoPropsStack
        /* Group Object */
        picts.clear();
        pictcontents.clear();
        groups.clear();
        runPrStack.clear();
        paraPrStack.clear();
        sectPrStack.clear();
        trPrStack.clear();
        trPrStack.clear();
        tblPrStack.clear();
        tblPrExStack.clear();
        paraElementStack.clear();
        tcElementStack.clear();
        trElementStack.clear();
        tblElementStack.clear();
    }

    /************************************ ContentHandler implementation ************************************/

    public final void start(String uri, String localName, Attributes attributes) throws SAXException
    {
        // Lookup uses only the local name, so the uri is ignored and any element whose local name
        // has no entry is silently skipped.
        TagAction action = actionMap.get(localName);

        if (action != null)
            action.start(localName, attributes);
    }

    public final void end(String uri, String localName) throws SAXException
    {
        // The same action object handles both the start and the end of an element, so it can keep
        // state between the two calls.
        TagAction action = actionMap.get(localName);

        if (action != null)
            action.end(localName);
    }

    public final void characters(String value) throws SAXException
    {
        // Character data is sent to the action registered under the synthetic key "seltatec:t".
        // The text goes in as the first argument, and attributes are null.
        TagAction action = actionMap.get("seltatec:t");

        // Text is passed where start normally receives the element name, so the action registered
        // under this key must treat its first argument as content.
        if (action != null)
            action.start(value, null);
    }

    /*************************************** VMLCallback implementation ***************************************/

    public final void startShape(IShape shape, int zindex)
    {
        // Shapes are handled only inside an open picture; otherwise the callback returns without
        // assigning an ID.
        if (picts.isEmpty() == false)
        {
            // The new ID always comes from container 0, whichever container finally receives the
            // shape, so IDs stay unique across body and header/footer shapes.
            IDrawingContainer container = drawingGroupContainer.getDrawingContainer(0);
            container.increaseLastShapeID();
            shapeid = container.getLastShapeID();

            shape.setShapeID(shapeid);

            // The parser's original ID is recorded for later rule remapping and then removed from
            // the shape so only the new ID remains.
            if (shape.isDefined(VMLHandler.ID_KEY))
            {
                Long origin = (Long)shape.get(VMLHandler.ID_KEY);
                shapeidmap.put(origin, shapeid);
                shape.remove(VMLHandler.ID_KEY);
            }

            IPictContent content = null;
            // Groups and single shapes get different wrappers; both carry the new ID as a string.
            if (shape instanceof GroupShape)
                content = new V_group2(shape, Long.toString(shapeid));
            else
            {
                content = new V_shape2(shape, false);
                ((V_shape2) content).setId(Long.toString(shapeid));
            }

            // Pushed for every shape, nested or not, so endShape can pop exactly one entry per
            // shape.
            pictcontents.push(content);
            // A shape nested in an open group that is the picture's content joins that group; any
            // other shape becomes the picture's content and is placed in a drawing container.
            if (groups.isEmpty() == false && picts.peek().__content instanceof V_group2)
                groups.peek().addContent(content);
            else
            {
                picts.peek().__content = content;

                // Only a non-zero z-index is stored; sortZOrderAndSetRules later orders by this
                // key and then removes it.
                if (zindex != 0)
                    shape.put(Z_KEY, new Integer(zindex));

                // Container 0 from above stays selected for body stories; an empty story stack
                // picks container 2 and a header/footer story picks container 1.
                if (stories.isEmpty())
                    container = drawingGroupContainer.getDrawingContainer(2);
                else
                {
                    if (stories.peek() instanceof HdrFtrStory)
                    {
                        container = drawingGroupContainer.getDrawingContainer(1);
                    }
                }

                // Links both ways: the container lists the shape and the shape knows its
                // container.
                container.getShapeList().add(shape);
                shape.setContainer(container);
            }

            // Pushed after the group itself is placed, so the group's child shapes that follow are
            // added into it.
            if (shape instanceof GroupShape)
                groups.add((V_group2) content);
        }
    }

    public final void endShape(IShape shape)
    {
        // Mirrors startShape: nothing was pushed when no picture was open, so nothing is popped
        // then either.
        if (picts.isEmpty() == false)
        {
            // The emptiness checks keep an unmatched end event from failing on an empty stack.
            if (shape instanceof GroupShape && groups.empty() == false)
                groups.pop();

            if (pictcontents.isEmpty() == false)
                pictcontents.pop();
        }
    }

    /*************************************** IChartShapeInfoLinker implementation ***************************************/

    public final int addBlip(String resourceID) throws Throwable
    {
        // Resolves a relationship ID from the stream being parsed to its binary part, detects the
        // image format from the bytes, and stores the picture, returning its blip-store index.
        final IBlipStore blipStore = drawingGroupContainer.getBlipStore();

        final CT_Relationships rels = mainHandler.getCurrentStreamRelationships();

        final RoBinary rb = mainHandler.getPackageReader().getCache().getRoBinary(rels, resourceID, mainHandler.getSession());
        if (rb == null)
        {
            // A relationship ID with no cached binary aborts with a SAXException instead of
            // returning an index.
            throw new SAXException("resouce not found");
        }

        final int format = TFImageFormatManager.getImageFormatType(rb);

        return blipStore.addImage(new TFPicture(rb, format));
    }

    /*************************************** Methods ***************************************/

    /** Create a bound with given rectangle. */
    public final IClientBounds createBounds(final Rectangle bounds, GroupShape group)
    {
        // Inside a group the rectangle is turned into ratio bounds against the group's coordinate
        // rectangle and wrapped as child bounds; at top level it is kept as plain rectangular
        // bounds.
        IClientBounds cb = null;

        if (group != null)
        {
            RatioBounds rb = DrawingUtil.createRatioBounds(group.getCoordinateSpace().getCooridnateRectangle(), bounds);

            cb = new ChildBounds(rb);
        }
        else
        {
            RectangularBounds rb = new RectangularBounds();

            rb.setBounds(bounds);
            cb = rb;
        }
        return cb;
    }

    // ------------------------------------------------------------------

    /** Sort shapes according to z-index and set connector rules. */
    public final void sortZOrderAndSetRules(ArrayList<Rule.ConnectorRule> bodyRules, ArrayList<Rule.ConnectorRule> hdrFtrRules)
    {
        // Shapes in containers 0 and 1 are sorted in ascending z-index; container 2 is not sorted
        // here.
        int len;

        // process body
        IDrawingContainer container = drawingGroupContainer.getDrawingContainer(0);
        // The shape list must be a ShapeRange for the sort call; the cast fails otherwise.
        ShapeRange shapes = (ShapeRange) container.getShapeList();
        len = shapes.size();
        if (len > 0)
        {
            shapes.sort(ZINDEX_COMP);

            // Z_KEY is only needed for ordering, so it is removed from every shape once the list
            // is sorted.
            for (int i = 0; i < len; i++)
                shapes.get(i).remove(Z_KEY);
        }

        // process header/footer
        container = drawingGroupContainer.getDrawingContainer(1);
        shapes = (ShapeRange) container.getShapeList();
        len = shapes.size();
        if (len > 0)
        {
            shapes.sort(ZINDEX_COMP);

            for (int i = 0; i < len; i++)
                shapes.get(i).remove(Z_KEY);
        }

        // process body rules
        if (bodyRules != null)
        {
            // Each rule is rewritten to the new IDs from shapeidmap before being added to the body
            // solver. Example: rule (connector 3, A 5, B 9) with map {3 -> 1025, 5 -> 1026}
            // becomes (1025, 1026, 9); unmapped IDs stay unchanged.
            container = drawingGroupContainer.getDrawingContainer(0);
            SolverContainer solver = container.getSolverContainer();

            Iterator<Rule.ConnectorRule> it = bodyRules.iterator();
            while (it.hasNext())
            {
                Rule.ConnectorRule rule = it.next();

                if (shapeidmap.containsKey(rule.connectorID))
                    rule.connectorID = shapeidmap.get(rule.connectorID).longValue();
                if (shapeidmap.containsKey(rule.shapeIDA))
                    rule.shapeIDA = shapeidmap.get(rule.shapeIDA).longValue();
                if (shapeidmap.containsKey(rule.shapeIDB))
                    rule.shapeIDB = shapeidmap.get(rule.shapeIDB).longValue();

                solver.addRule(rule);
            }
        }

        // process header/footer rules
        if (hdrFtrRules != null)
        {
            // Header/footer rules go through the same remapping but into container 1's solver.
            container = drawingGroupContainer.getDrawingContainer(1);
            SolverContainer solver = container.getSolverContainer();

            Iterator<Rule.ConnectorRule> it = hdrFtrRules.iterator();
            while (it.hasNext())
            {
                Rule.ConnectorRule rule = it.next();

                if (shapeidmap.containsKey(rule.connectorID))
                    rule.connectorID = shapeidmap.get(rule.connectorID).longValue();
                if (shapeidmap.containsKey(rule.shapeIDA))
                    rule.shapeIDA = shapeidmap.get(rule.shapeIDA).longValue();
                if (shapeidmap.containsKey(rule.shapeIDB))
                    rule.shapeIDB = shapeidmap.get(rule.shapeIDB).longValue();

                solver.addRule(rule);
            }
        }
    }

    /************************************* Private classes and methods *************************************/

    private static final class ZIndexComparator implements Comparator
    {
        /**
         * Orders two shapes by the Integer stored under Z_KEY, ascending, so a lower z-index ends
         * up earlier in the list. Both shapes must be IShape instances.
         */
        public final int compare(Object o1, Object o2)
        {
            IShape thiz = (IShape)o1;
            IShape other = (IShape)o2;

            Integer i1 = (Integer)(thiz.get(Z_KEY));
            Integer i2 = (Integer)(other.get(Z_KEY));

            return i1.compareTo(i2);
        }
    }

    /**
     * A single shared comparator; it keeps no state, so reuse across sorts is fine.
     */
    private static final ZIndexComparator ZINDEX_COMP = new ZIndexComparator();

    /************************************* Action class and mapping *************************************/

    private HashMap<String, TagAction> actionMap;

    private void initAction()
    {
        // Keys are bare local names, so one action serves an element wherever it appears, in
        // styles, settings, numbering or document parts alike.
        actionMap = new HashMap<String, TagAction>();

        /* styles_xml */

        /* CT_Styles */
        actionMap.put("styles", new W_stylesAction(this));

        /* CT_Style */
        actionMap.put("style", new W_styleAction(this));
        actionMap.put("name", new W_nameAction(this));
        actionMap.put("aliases", new W_aliasesAction(this));
        actionMap.put("basedOn", new W_basedOnAction(this));
        actionMap.put("next", new W_nextAction(this));
        actionMap.put("link", new W_linkAction(this));
        actionMap.put("autoRedefine", new W_autoRedefineAction(this));
        actionMap.put("hidden", new W_hiddenAction(this));
        actionMap.put("semiHidden", new W_semiHiddenAction(this));
        actionMap.put("personal", new W_personalAction(this));
        actionMap.put("personalCompose", new W_personalComposeAction(this));
        actionMap.put("personalReply", new W_personalReplyAction(this));
        actionMap.put("rsid", new W_rsidAction(this));

        /* CT_PPr */
        actionMap.put("pPr", new W_pPrAction(this));
        actionMap.put("adjustRightInd", new W_adjustRightIndAction(this));
        actionMap.put("autoSpaceDE", new W_autoSpaceDEAction(this));
        actionMap.put("autoSpaceDN", new W_autoSpaceDNAction(this));
        actionMap.put("bidi", new W_bidiAction(this));
        actionMap.put("contextualSpacing", new W_contextualSpacingAction(this));
        actionMap.put("framePr", new W_framePrAction(this));
        actionMap.put("ind", new W_indAction(this));
        actionMap.put("tabs", new W_tabsAction(this));
        actionMap.put("jc", new W_jcAction(this));
        actionMap.put("keepLines", new W_keepLinesAction(this));
        actionMap.put("keepNext", new W_keepNextAction(this));
        actionMap.put("kinsoku", new W_kinsokuAction(this));
        actionMap.put("mirrorIndents", new W_mirrorIndentsAction(this));

        /* CT_NumPr */
        actionMap.put("numPr", new W_numPrAction(this));
        actionMap.put("ilvl", new W_ilvlAction(this));
        actionMap.put("numId", new W_numIdAction(this));

        actionMap.put("outlineLvl", new W_outlineLvlAction(this));
        actionMap.put("overflowPunct", new W_overflowPunctAction(this));
        actionMap.put("pageBreakBefore", new W_pageBreakBeforeAction(this));
        actionMap.put("pBdr", new W_pBdrAction(this));
        actionMap.put("pStyle", new W_pStyleAction(this));
        actionMap.put("shd", new W_shdAction(this));
        actionMap.put("snapToGrid", new W_snapToGridAction(this));
        actionMap.put("spacing", new W_spacingAction(this));
        actionMap.put("suppressAutoHyphens", new W_suppressAutoHyphensAction(this));
        actionMap.put("suppressLineNumbers", new W_suppressLineNumbersAction(this));
        actionMap.put("suppressOverlap", new W_suppressOverlapAction(this));
        actionMap.put("tab", new W_tabAction(this));
        actionMap.put("textAlignment", new W_textAlignmentAction(this));
        actionMap.put("textDirection", new W_textDirectionAction(this));
        actionMap.put("topLinePunct", new W_topLinePunctAction(this));
        actionMap.put("widowControl", new W_widowControlAction(this));
        actionMap.put("wordWrap", new W_wordWrapAction(this));

        /* CT_ParaRPr */
        actionMap.put("rPr", new W_rPrAction(this));
        actionMap.put("b", new W_bAction(this));
        actionMap.put("bCs", new W_bCsAction(this));
        actionMap.put("bdr", new W_bdrAction(this));
        actionMap.put("caps", new W_capsAction(this));
        actionMap.put("color", new W_colorAction(this));
        actionMap.put("cs", new W_csAction(this));
        actionMap.put("dstrike", new W_dstrikeAction(this));
        actionMap.put("eastAsianLayout", new W_eastAsianLayoutAction(this));
        actionMap.put("effect", new W_effectAction(this));
        actionMap.put("em", new W_emAction(this));
        actionMap.put("emboss", new W_embossAction(this));
        actionMap.put("fitText", new W_fitTextAction(this));
        actionMap.put("highlight", new W_highlightAction(this));
        actionMap.put("i", new W_iAction(this));
        actionMap.put("iCs", new W_iCsAction(this));
        actionMap.put("imprint", new W_imprintAction(this));
        actionMap.put("kern", new W_kernAction(this));
        actionMap.put("lang", new W_langAction(this));
        actionMap.put("noProof", new W_noProofAction(this));
        actionMap.put("outline", new W_outlineAction(this));
        actionMap.put("position", new W_positionAction(this));

        /* CT_Fonts */
        actionMap.put("rFonts", new W_rFontsAction(this));
        actionMap.put("rPrChange", new W_rPrChangeAction(this));

        actionMap.put("rStyle", new W_rStyleAction(this));
        actionMap.put("rtl", new W_rtlAction(this));
        actionMap.put("shadow", new W_shadowAction(this));
        actionMap.put("smallCaps", new W_smallCapsAction(this));
        actionMap.put("specVanish", new W_specVanishAction(this));
        actionMap.put("strike", new W_strikeAction(this));

        /* CT_HpsMeasure */
        actionMap.put("sz", new W_szAction(this));
        actionMap.put("szCs", new W_szCsAction(this));

        actionMap.put("u", new W_uAction(this));
        actionMap.put("vanish", new W_vanishAction(this));
        actionMap.put("vertAlign", new W_vertAlignAction(this));
        actionMap.put("w", new W_wAction(this));
        actionMap.put("webHidden", new W_webHiddenAction(this));

        /* document_xml */

        /* CT_Body */
        actionMap.put("body", new W_bodyAction(this));

        /* CT_P */
        actionMap.put("p", new W_pAction(this));

        /* CT_R */
        actionMap.put("r", new W_rAction(this));
        actionMap.put("br", new W_brAction(this));
        actionMap.put("cr", new W_crAction(this));

        actionMap.put("txbxContent", new W_txbxContent(this));

        actionMap.put("pict", new W_pictAction(this));

        actionMap.put("drawing", new W_drawingAction(this));
        actionMap.put("endnoteRef", new W_endnoteRefAction(this));
        actionMap.put("endnoteReference", new W_endnoteReferenceAction(this));
        actionMap.put("footnoteRef", new W_footnoteRefAction(this));
        actionMap.put("footnoteReference", new W_footnoteReferenceAction(this));
        // This action and W_hpsBaseTextAction are built without a handler reference, so they
        // cannot reach the shared state.
        actionMap.put("noBreakHyphen", new W_noBreakHyphenAction());
        actionMap.put("object", new W_objectAction(this));
        actionMap.put("ptab", new W_ptabAction(this));
        /* CT_Ruby */
        actionMap.put("ruby", new W_rubyAction(this));
        /* CT_RubyPr */
        actionMap.put("rubyPr", new W_rubyPrAction(this));
        actionMap.put("rubyAlign", new W_rubyAlignAction(this));
        actionMap.put("hps", new W_hpsAction(this));
        actionMap.put("hpsRaise", new W_hpsRaiseAction(this));
        actionMap.put("hpsBaseText", new W_hpsBaseTextAction());
        actionMap.put("lid", new W_lidAction(this));
        actionMap.put("rt", new W_rtAction(this));
        actionMap.put("rubyBase", new W_rubyBaseAction(this));

        actionMap.put("sym", new W_symAction(this));
        // Not an element name: characters looks up this key to deliver text content.
        actionMap.put("seltatec:t", new TextAction(this));

        /* CT_Tbl */
        actionMap.put("tbl", new W_tblAction(this));
        actionMap.put("tblGrid", new W_tblGridAction(this));
        actionMap.put("gridCol", new W_gridColAction(this));

        /* CT_TblPr */
        actionMap.put("tblPr", new W_tblPrAction(this));
        actionMap.put("tblPrEx", new W_tblPrExAction(this));
        actionMap.put("bidiVisual", new W_bidiVisualAction(this));

        /* CT_TblBorders */
        actionMap.put("tblBorders", new W_tblBordersAction(this));

        /* CT_Border */
        actionMap.put("top", new DirectionAction(this));
        actionMap.put("left", new DirectionAction(this));
        actionMap.put("bottom", new DirectionAction(this));
        actionMap.put("right", new DirectionAction(this));
        actionMap.put("insideH", new DirectionAction(this));
        actionMap.put("insideV", new DirectionAction(this));
        actionMap.put("tl2br", new DirectionAction(this));
        actionMap.put("tr2bl", new DirectionAction(this));
        actionMap.put("bar", new DirectionAction(this));
        actionMap.put("between", new DirectionAction(this));

        actionMap.put("tblCellMar", new W_tblCellMarAction(this));
        actionMap.put("tblCellSpacing", new W_tblCellSpacingAction(this));
        actionMap.put("tblInd", new W_tblIndAction(this));
        actionMap.put("tblLayout", new W_tblLayoutAction(this));
        actionMap.put("tblLook", new W_tblLookAction(this));
        actionMap.put("tblOverlap", new W_tblOverlapAction(this));
        actionMap.put("tblpPr", new W_tblpPrAction(this));
        actionMap.put("tblPrChange", new W_tblPrChangeAction(this));
        actionMap.put("tblStyle", new W_tblStyleAction(this));
        actionMap.put("tblStyleColBandSize", new W_tblStyleColBandSizeAction(this));
        actionMap.put("tblStyleRowBandSize", new W_tblStyleRowBandSizeAction(this));
        actionMap.put("tblW", new W_tblWAction(this));
        actionMap.put("tr", new W_trAction(this));
        actionMap.put("trPr", new W_trPrAction(this));
        actionMap.put("cnfStyle", new W_cnfStyleAction(this));
        actionMap.put("cantSplit", new W_cantSplitAction(this));
        actionMap.put("gridAfter", new W_gridAfterAction(this));
        actionMap.put("gridBefore", new W_gridBeforeAction(this));
        actionMap.put("tblHeader", new W_tblHeaderAction(this));
        actionMap.put("trHeight", new W_trHeightAction(this));
        actionMap.put("trPrChange", new W_trPrChangeAction(this));
        actionMap.put("wAfter", new W_wAfterAction(this));
        actionMap.put("wBefore", new W_wBeforeAction(this));

        actionMap.put("tc", new W_tcAction(this));
        actionMap.put("tcPr", new W_tcPrAction(this));
        actionMap.put("gridSpan", new W_gridSpanAction(this));

        // Both spellings of the merge elements map to the same action class, so either form in the
        // input is handled.
        actionMap.put("hMerge", new W_hMergeAction(this));
        actionMap.put("hmerge", new W_hMergeAction(this));

        actionMap.put("vMerge", new W_vMergeAction(this));
        actionMap.put("vmerge", new W_vMergeAction(this));
        actionMap.put("noWrap", new W_noWrapAction(this));

        actionMap.put("tcBorders", new W_tcBordersAction(this));
        actionMap.put("tcFitText", new W_tcFitTextAction(this));
        actionMap.put("tcMar", new W_tcMarAction(this));
        actionMap.put("tcW", new W_tcWAction(this));
        actionMap.put("vAlign", new W_vAlignAction(this));
        actionMap.put("tblStylePr", new W_tblStylePrAction(this));

        /* CT_SectPr */
        actionMap.put("sectPr", new W_sectPrAction(this));

        actionMap.put("cols", new W_colsAction(this));
        actionMap.put("col", new W_colAction(this));

        actionMap.put("docGrid", new W_docGridAction(this));
        actionMap.put("headerReference", new W_headerReferenceAction(this));
        actionMap.put("footerReference", new W_footerReferenceAction(this));

        actionMap.put("formProt", new W_formProtAction(this));
        actionMap.put("lnNumType", new W_lnNumTypeAction(this));
        actionMap.put("noEndnote", new W_noEndnoteAction(this));
        actionMap.put("paperSrc", new W_paperSrcAction(this));
        actionMap.put("pgBorders", new W_pgBordersAction(this));
        actionMap.put("pgMar", new W_pgMarAction(this));
        actionMap.put("pgNumType", new W_pgNumTypeAction(this));
        actionMap.put("pgSz", new W_pgSzAction(this));
        actionMap.put("rtlGutter", new W_rtlGutterAction(this));
        actionMap.put("titlePg", new W_titlePgAction(this));
        actionMap.put("type", new W_typeAction(this));

        /* settings_xml */
        actionMap.put("activeWritingStyle", new W_activeWritingStyleAction(this));
        actionMap.put("alignBordersAndEdges", new W_alignBordersAndEdgesAction(this));
        actionMap.put("alwaysMergeEmptyNamespace", new W_alwaysMergeEmptyNamespaceAction(this));
        actionMap.put("alwaysShowPlaceholderText", new W_alwaysShowPlaceholderTextAction(this));
        actionMap.put("attachedTemplate", new W_attachedTemplateAction(this));
        actionMap.put("autoFormatOverride", new W_autoFormatOverrideAction(this));
        actionMap.put("autoHyphenation", new W_autoHyphenationAction(this));
        actionMap.put("bookFoldPrinting", new W_bookFoldPrintingAction(this));
        actionMap.put("bookFoldPrintingSheets", new W_bookFoldPrintingSheetsAction(this));
        actionMap.put("bookFoldRevPrinting", new W_bookFoldRevPrintingAction(this));
        actionMap.put("bordersDoNotSurroundFooter", new W_bordersDoNotSurroundFooterAction(this));
        actionMap.put("bordersDoNotSurroundHeader", new W_bordersDoNotSurroundHeaderAction(this));
        actionMap.put("characterSpacingControl", new W_characterSpacingControlAction(this));
        actionMap.put("clickAndTypeStyle", new W_clickAndTypeStyleAction(this));
        actionMap.put("clrSchemeMapping", new W_clrSchemeMappingAction(this));
        actionMap.put("consecutiveHyphenLimit", new W_consecutiveHyphenLimitAction(this));
        actionMap.put("defaultTableStyle", new W_defaultTableStyleAction(this));
        actionMap.put("defaultTabStop", new W_defaultTabStopAction(this));
        actionMap.put("displayBackgroundShape", new W_displayBackgroundShapeAction(this));
        actionMap.put("displayHorizontalDrawingGridEvery", new W_displayHorizontalDrawingGridEveryAction(this));
        actionMap.put("displayVerticalDrawingGridEvery", new W_displayVerticalDrawingGridEveryAction(this));
        actionMap.put("documentType", new W_documentTypeAction(this));
        actionMap.put("doNotDisplayPageBoundaries", new W_doNotDisplayPageBoundariesAction(this));
        actionMap.put("doNotHyphenateCaps", new W_doNotHyphenateCapsAction(this));
        actionMap.put("doNotShadeFormData", new W_doNotShadeFormDataAction(this));
        actionMap.put("doNotValidateAgainstSchema", new W_doNotValidateAgainstSchemaAction(this));
        actionMap.put("drawingGridHorizontalOrigin", new W_drawingGridHorizontalOriginAction(this));
        actionMap.put("drawingGridHorizontalSpacing", new W_drawingGridHorizontalSpacingAction(this));
        actionMap.put("drawingGridVerticalOrigin", new W_drawingGridVerticalOriginAction(this));
        actionMap.put("drawingGridVerticalSpacing", new W_drawingGridVerticalSpacingAction(this));
        actionMap.put("embedTrueTypeFonts", new W_embedTrueTypeFontsAction(this));
        actionMap.put("endnotePr", new W_endnotePrAction(this));

        actionMap.put("numFmt", new W_numFmtAction(this));
        actionMap.put("numRestart", new W_numRestartAction(this));
        actionMap.put("numStart", new W_numStartAction(this));
        actionMap.put("pos", new W_posAction(this));

        actionMap.put("endnote", new W_endnoteAction(this));
        actionMap.put("evenAndOddHeaders", new W_evenAndOddHeadersAction(this));
        actionMap.put("footnotePr", new W_footnotePrAction(this));
        actionMap.put("footnote", new W_footnoteAction(this));

        actionMap.put("formsDesign", new W_formsDesignAction(this));
        actionMap.put("gutterAtTop", new W_gutterAtTopAction(this));
        actionMap.put("hideGrammaticalErrors", new W_hideGrammaticalErrorsAction(this));
        actionMap.put("hideSpellingErrors", new W_hideSpellingErrorsAction(this));
        actionMap.put("hyphenationZone", new W_hyphenationZoneAction(this));
        actionMap.put("ignoreMixedContent", new W_ignoreMixedContentAction(this));
        actionMap.put("linkStyles", new W_linkStylesAction(this));
        actionMap.put("mirrorMargins", new W_mirrorMarginsAction(this));
        actionMap.put("noLineBreaksAfter", new W_noLineBreaksAfterAction(this));
        actionMap.put("noLineBreaksBefore", new W_noLineBreaksBeforeAction(this));
        actionMap.put("noPunctuationKerning", new W_noPunctuationKerningAction(this));
        actionMap.put("printFormsData", new W_printFormsDataAction(this));
        actionMap.put("printFractionalCharacterWidth", new W_printFractionalCharacterWidthAction(this));
        actionMap.put("printPostScriptOverText", new W_printPostScriptOverTextAction(this));
        actionMap.put("printTwoOnOne", new W_printTwoOnOneAction(this));
        actionMap.put("proofState", new W_proofStateAction(this));
        actionMap.put("removePersonalInformation", new W_removePersonalInformationAction(this));
        actionMap.put("revisionView", new W_revisionViewAction(this));
        actionMap.put("saveFormsData", new W_saveFormsDataAction(this));
        actionMap.put("saveInvalidXml", new W_saveInvalidXmlAction(this));
        actionMap.put("savePreviewPicture", new W_savePreviewPictureAction(this));

        actionMap.put("themeFontLang", new W_themeFontLangAction(this));

        actionMap.put("view", new W_viewAction(this));
        actionMap.put("zoom", new W_zoomAction(this));

        /* numbering_xml */

        /* w:numbering action */
        actionMap.put("numPicBullet", new W_numPicBulletAction(this));
        actionMap.put("abstractNum", new W_abstractNumAction(this));
        actionMap.put("lvl", new W_lvlAction(this));
        actionMap.put("multiLevelType", new W_multiLevelTypeAction(this));
        actionMap.put("nsid", new W_nsidAction(this));
        actionMap.put("tmpl", new W_tmplAction(this));
        actionMap.put("styleLink", new W_styleLinkAction(this));
        actionMap.put("numStyleLink", new W_numStyleLinkAction(this));
        actionMap.put("isLgl", new W_isLglAction(this));
        actionMap.put("legacy", new W_legacyAction(this));
        actionMap.put("lvlJc", new W_lvlJcAction(this));
        actionMap.put("lvlPicBulletId", new W_lvlPictBulletId(this));
        actionMap.put("lvlRestart", new W_lvlRestartAction(this));

        actionMap.put("lvlText", new W_lvlTextAction(this));
        // The key "start" is the numbering start element, unrelated to the start method of this
        // handler.
        actionMap.put("start", new W_startAction(this));
        actionMap.put("suff", new W_suffAction(this));

        actionMap.put("num", new W_numAction(this));
        actionMap.put("abstractNumId", new W_abstractNumIdAction(this));
        actionMap.put("lvlOverride", new W_lvlOverrideAction(this));
        actionMap.put("startOverride", new W_startOverrideAction(this));

        /* fields, hyperlinks, bookmarks and comments */

        actionMap.put("fldChar", new W_fldCharAction(this));
        actionMap.put("fldSimple", new W_fldSimpleAction(this));

        actionMap.put("hyperlink", new W_hyperlinkAction(this));

        actionMap.put("bookmarkStart", new W_bookmarkStartAction(this));
        actionMap.put("bookmarkEnd", new W_bookmarkEndAction(this));

        actionMap.put("commentRangeStart", new W_commentRangeStartAction(this));
        actionMap.put("commentRangeEnd", new W_commentRangeEndAction(this));
        actionMap.put("commentReference", new W_commentReferenceAction(this));
        actionMap.put("comment", new W_commentAction(this));

        /** compatibility settings : compat 아래에 compatSetting 나열 */
        actionMap.put("compat", new W_compatAction(this));

        actionMap.put("wpJustification", new W_wpJustificationAction(this));
        actionMap.put("noTabHangInd", new W_noTabHangIndAction(this));
        actionMap.put("noLeading", new W_noLeadingAction(this));
        actionMap.put("spaceForUL", new W_spaceForULAction(this));
        actionMap.put("noColumnBalance", new W_noColumnBalanceAction(this));
        actionMap.put("balanceSingleByteDoubleByteWidth", new W_balanceSingleByteDoubleByteWidthAction(this));
        actionMap.put("noExtraLineSpacing", new W_noExtraLineSpacingAction(this));
        actionMap.put("doNotLeaveBackslashAlone", new W_doNotLeaveBackslashAloneAction(this));
        actionMap.put("ulTrailSpace", new W_ulTrailSpaceAction(this));
        actionMap.put("doNotExpandShiftReturn", new W_doNotExpandShiftReturnAction(this));
        actionMap.put("spacingInWholePoints", new W_spacingInWholePointsAction(this));
        actionMap.put("lineWrapLikeWord6", new W_lineWrapLikeWord6Action(this));
        actionMap.put("printBodyTextBeforeHeader", new W_printBodyTextBeforeHeaderAction(this));
        actionMap.put("printColBlack", new W_printColBlackAction(this));
        actionMap.put("wpSpaceWidth", new W_wpSpaceWidthAction(this));
        actionMap.put("showBreaksInFrames", new W_showBreaksInFramesAction(this));
        actionMap.put("subFontBySize", new W_subFontBySizeAction(this));
        actionMap.put("suppressBottomSpacing", new W_suppressBottomSpacingAction(this));
        actionMap.put("suppressTopSpacing", new W_suppressTopSpacingAction(this));
        actionMap.put("suppressTopSpacingWP", new W_suppressTopSpacingWPAction(this));
        actionMap.put("suppressSpBfAfterPgBrk", new W_suppressSpBfAfterPgBrkAction(this));
        actionMap.put("swapBordersFacingPages", new W_swapBordersFacingPagesAction(this));
        actionMap.put("convMailMergeEsc", new W_convMailMergeEscAction(this));
        actionMap.put("truncateFontHeightsLikeWP6", new W_truncateFontHeightsLikeWP6Action(this));
        actionMap.put("mwSmallCaps", new W_mwSmallCapsAction(this));
        actionMap.put("usePrinterMetrics", new W_usePrinterMetricsAction(this));
        actionMap.put("wrapTrailSpaces", new W_wrapTrailSpacesAction(this));
        actionMap.put("footnoteLayoutLikeWW8", new W_footnoteLayoutLikeWW8Action(this));
        actionMap.put("shapeLayoutLikeWW8", new W_shapeLayoutLikeWW8Action(this));
        actionMap.put("alignTablesRowByRow", new W_alignTablesRowByRowAction(this));
        actionMap.put("forgetLastTabAlignment", new W_forgetLastTabAlignmentAction(this));
        actionMap.put("adjustLineHeightInTable", new W_adjustLineHeightInTableAction(this));
        actionMap.put("autoSpaceLikeWord95", new W_autoSpaceLikeWord95Action(this));
        actionMap.put("noSpaceRaiseLower", new W_noSpaceRaiseLowerAction(this));
        actionMap.put("doNotUseHTMLParagraphAutoSpacing", new W_doNotUseHTMLParagraphAutoSpacingAction(this));
        actionMap.put("layoutRawTableWidth", new W_layoutRawTableWidthAction(this));
        actionMap.put("layoutTableRowsApart", new W_layoutTableRowsApartAction(this));
        actionMap.put("useWord97LineBreakRules", new W_useWord97LineBreakRulesAction(this));
        actionMap.put("selectFldWithFirstOrLastChar", new W_selectFldWithFirstOrLastCharAction(this));
        actionMap.put("applyBreakingRules", new W_applyBreakingRulesAction(this));
        actionMap.put("doNotWrapTextWithPunct", new W_doNotWrapTextWithPunctAction(this));
        actionMap.put("doNotUseEastAsianBreakRules", new W_doNotUseEastAsianBreakRulesAction(this));
        actionMap.put("useWord2002TableStyleRules", new W_useWord2002TableStyleRulesAction(this));
        actionMap.put("growAutofit", new W_growAutofitAction(this));
        actionMap.put("useFELayout", new W_useFELayoutAction(this));

        /* CT_WebSettings action */
        actionMap.put("optimizeForBrowser", new W_optimizeForBrowserAction(this));
        actionMap.put("relyOnVML", new W_relyOnVMLAction(this));
        actionMap.put("allowPNG", new W_allowPNGAction(this));
        actionMap.put("doNotRelyOnCSS", new W_doNotRelyOnCSSAction(this));
        actionMap.put("doNotSaveAsSingleFile", new W_doNotSaveAsSingleFileAction(this));
        actionMap.put("doNotOrganizeInFolder", new W_doNotOrganizeInFolderAction(this));
        actionMap.put("doNotUseLongFileNames", new W_doNotUseLongFileNamesAction(this));
        actionMap.put("pixelsPerInch", new W_pixelsPerInchAction(this));
        actionMap.put("targetScreenSz", new W_targetScreenSzAction(this));

        /* CT_TrackChange */
        actionMap.put("cellDel", new W_cellDelAction(this));
        actionMap.put("cellIns", new W_cellInsAction(this));
        actionMap.put("del", new W_delAction(this));
        actionMap.put("ins", new W_insAction(this));
        actionMap.put("moveFrom", new W_moveFromAction(this));
        actionMap.put("moveTo", new W_moveToAction(this));
        actionMap.put("numberingChange", new W_numberingChangeAction(this));
        actionMap.put("pPrChange", new W_pPrChangeAction(this));
        // A later put with an existing key replaces the earlier entry, so each of these keys ends
        // up with one action instance.
        actionMap.put("rPrChange", new W_rPrChangeAction(this));
        actionMap.put("sectPrChange", new W_sectPrChangeAction(this));
        actionMap.put("tblPrChange", new W_tblPrChangeAction(this));
        actionMap.put("trPrChange", new W_trPrChangeAction(this));
        actionMap.put("tcPrChange", new W_tcPrChangeAction(this));

        /* settings_xml */
        actionMap.put("trackRevisions", new W_trackRevisionsAction(this));
    }

    /** {@link #isRunAnnotationParent}에서 사용하는 tag 이름들을 모아놓은 map.
     * 이 map 내에 포함되어있는 값이면 run-level에 적용된 annotation이 있다고 간주한다.
     **/
    private HashMap<String, Void> annoParentMap;

    /** runPr에 적용된 {@link AnnotationProperties}를 AnnotationManager에 등록해야 하는
     * Story.Element의 parent가 될 수 있는 tag인지 판단하는 메서드.
     * @param tagName 현재 parse하고 있는 tag의 이름
     * @return parent가 될 수 있는 tag이면 {@code true},아니면 {@code false}
     **/
    final boolean isRunAnnotationParent(String tagName)
    {
        // Built lazily on first use and kept for all later calls.
        if(annoParentMap == null)
        {
            annoParentMap = new HashMap<String, Void>();
            // The map is used as a set: every value is null, so membership must be tested with
            // containsKey, never by checking get for null.
            annoParentMap.put("body", null);
            annoParentMap.put("p", null);
            annoParentMap.put("num", null);
            annoParentMap.put("tbl", null);
            annoParentMap.put("tc", null);
            annoParentMap.put("tr", null);
            annoParentMap.put("ins", null);
            annoParentMap.put("del", null);
            annoParentMap.put("moveFrom", null);
            annoParentMap.put("moveTo", null);
            annoParentMap.put("txbxContent", null);
            annoParentMap.put("rt", null);
            annoParentMap.put("rubyBase", null);
            annoParentMap.put("comment", null);
            annoParentMap.put("fldSimple", null);
            annoParentMap.put("deg", null);
            annoParentMap.put("den", null);
            annoParentMap.put("docPartBody", null);
            annoParentMap.put("e", null);
            annoParentMap.put("endnote", null);
            annoParentMap.put("fName", null);
            annoParentMap.put("footnote", null);
            annoParentMap.put("ftr", null);
            annoParentMap.put("hdr", null);
            annoParentMap.put("hyperlink", null);
            annoParentMap.put("lim", null);
            annoParentMap.put("oMath", null);
            annoParentMap.put("sdtContent", null);
            annoParentMap.put("smartTag", null);
            annoParentMap.put("sub", null);
            annoParentMap.put("sup", null);
        }

        // True only for the exact tag names listed; the test is case-sensitive.
        return annoParentMap.containsKey(tagName);
    }

    /** AnnotationProperties에 id, author, date값을 적용한 후 annoPropsStack에 넣는다.
     **/
    final void handleNewAnnotation(AnnotationProperties ap, Attributes attrs) throws SAXException
    {
        // The numeric ID from the attributes is stored as a string; author and date are set only
        // when present.
        ap.setID(String.valueOf(CT_TrackChange.getId(attrs)));

        if(CT_TrackChange.isAuthorDefined(attrs)) ap.setAuthor(CT_TrackChange.getAuthor(attrs));
        // The date is written in the pattern yyyy-MM-dd'T'HH:mm:ss'Z'.
        if(CT_TrackChange.isDateDefined(attrs)) ap.setCreateDate(CT_TrackChange.getDate(attrs).format("yyyy-MM-dd'T'HH:mm:ss'Z'"));

        // The caller is responsible for popping this entry when the annotated range ends.
        annoPropsStack.push(ap);
    }

    /** picture shape에 TFPicture 객체를 추가한 후 image index를 지정해준다.
     * @param pic 추가할 TFPicture
     **/
    public final void addImage(TFPicture pic)
    {
        // Requires an open shape whose wrapper is an IVmlModel; an empty pictcontents stack or
        // another wrapper type fails here.
        IShape shape = ((IVmlModel)pictcontents.peek()).getShape();

        //add the picture into the blipstore of DrawingGroup, and get the index
        int imageIndex = drawingGroupContainer.getBlipStore().addImage(pic);

        //set the imageIndex of picture into blipFormat
        BlipFormat blipFormat = new BlipFormat();
        // The shape refers to its picture by blip-store index rather than holding the image data.
        blipFormat.setImageIndex(imageIndex);

        shape.setBlipFormat(blipFormat);
        shape.setShapeType(75);
    }

    public final int getChartShapeHeight()
    {
        // Reads the size of the shape currently on top of pictcontents; its bounds must be
        // RectangularBounds, which createBounds produces only for shapes outside a group.
        IShape shape = ((IVmlModel) pictcontents.peek()).getShape();
        return ((RectangularBounds) shape.getBounds()).getHeight();
    }

    public final int getChartShapeWidth()
    {
        IShape shape = ((IVmlModel) pictcontents.peek()).getShape();
        return ((RectangularBounds) shape.getBounds()).getWidth();
    }

    /**
     * returns an AutoableColor value which does not have the alpha value.
     * @param c a color which may have the alpha value.
     * @return an opaque AutoableColor
     */
    static AutoableColor createOpaqueColorValue(AutoableColor c)
    {
        // AUTO is compared by identity and returned as is; any other color gets full alpha, e.g.
        // RGB 0x00336699 becomes 0xff336699.
        return (c == AutoableColor.AUTO) ? AutoableColor.AUTO : new AutoableColor(0xff000000 | c.getRGB());
    }

    static int getIndentCharValue(int charValue)
    {
        // Doubles the value using integer arithmetic, multiplying before dividing so 1 gives 2 and
        // 150 gives 300.
        return charValue * 200 / 100;
    }

    final void addRun(final Story.Element parent, final Story.LeafElement e, final String str)
    {
        try
        {
            // The text is appended at the end of the story, and the run records the range it
            // occupies. Example: story length 10 and str "abc" give tempP0 10 and tempP1 13.
            int prevLen = ((Story.Element)e).story.getLength();

            ((Story.Element)e).story.addString(str);
            e.tempP0 = prevLen;
            e.tempP1 = prevLen + str.length();

            // The element is added to its parent only after the text is in the story, so a failed
            // insert leaves the parent unchanged.
            parent.add(e);

            // Runs whose pooled properties carry annotation properties are also registered with
            // the annotation manager; a missing properties entry is skipped.
            RunProperties rp = propsPool.getRunProperties(((Story.Element)e).attr);

            if (rp != null && (rp.getAnnotationProperties()) != null)
                document.getAnnotationManager().addOnlyElement(e, false);
        }
        catch (BadLocationException e1)
        {
            // A failed insert is printed and swallowed, so parsing continues without this run.
            e1.printStackTrace();
        }
    }

    /**
     * Update position for each element in the storyModel
     * @param story
     */
    private static void updateElementPosition(Story story)
    {
        // Visits every element under the story root until the iterator returns null.
        ElementIterator it = new ElementIterator(story.rootElement);

        while (true)
        {
            Story.Element element = it.next();

            if (element == null)
            {
                break;
            }

            // Only leaf elements update their positions; branch elements get a memory check
            // instead, which stops the walk with OutOfMemoryError when memory runs low.
            if (element instanceof Story.LeafElement)
            {
                ((Story.LeafElement) element).updatePosition();
            }
            else if (WriteMemoryManager.getInstance().isEnoughMemory() == false)
            {
                throw new OutOfMemoryError("Out of memory on updateElementPostion - PlainTextReader");
            }
        }
    }

    /**FiledPr을 가지고 있는 공간을 생성하여 각 필드별 기본값을 저장*/
    final void setDefaultFieldRunPr()
    {
        // Guarded by the first index, so the four hidden field run properties are registered at
        // most once; all four indexes are set together.
        if (beginFldRunPrIndex == -1)
        {
            RunProperties rp = new RunProperties();
            FieldProperties fdPr = new FieldProperties();
            fdPr.setVisible(false);
            fdPr.setType("start");
            rp.setFieldProperties(fdPr);
            beginFldRunPrIndex = propsPool.addRunProperties(rp);

            rp = new RunProperties();
            fdPr = new FieldProperties();
            fdPr.setVisible(false);
            fdPr.setType("separate");
            rp.setFieldProperties(fdPr);
            separateFldRunPrIndex = propsPool.addRunProperties(rp);

            rp = new RunProperties();
            fdPr = new FieldProperties();
            fdPr.setVisible(false);
            fdPr.setType("instruction");
            rp.setFieldProperties(fdPr);
            instrFldRunPrIndex = propsPool.addRunProperties(rp);

            rp = new RunProperties();
            fdPr = new FieldProperties();
            fdPr.setVisible(false);
            fdPr.setType("end");
            rp.setFieldProperties(fdPr);
            endFldRunPrIndex = propsPool.addRunProperties(rp);
        }
    }

    static long parseShapeID(String id)
    {
        long sid = -1;

        if (id != null)
        {
            // Takes the digits after the first "s" followed by digits, falling back to the first
            // "i" followed by digits. Example: "_x0000_s1026" gives 1026, "_x0000_i1025" gives
            // 1025; null or no match gives -1.
            final Pattern patt = Pattern.compile("s\\d+");
            final Matcher mat = patt.matcher(id);

            if (mat.find())
                sid = Long.parseLong(id.substring(mat.start() + 1, mat.end()));
            else
            {
                final Pattern patt1 = Pattern.compile("i\\d+");
                final Matcher mat1 = patt1.matcher(id);

                if (mat1.find())
                    sid = Long.parseLong(id.substring(mat1.start() + 1, mat1.end()));
            }
        }

        return sid;
    }

    /**
     * Builds a sorted list of distinct cumulative cell edges over all rows, treating sums within
     * epsilon of a stored value as the same edge.
     */
    final ArrayList<Integer> makeSpanInfo_old(final Story.Element table)
    {
        final ArrayList<Integer> gridInfo = new ArrayList<Integer>();
        // Epsilon is half the converted value, cast to int.
        final int epsilon = (int)(Converter.convert(5, 1.0F, 0) / 2.f);

        final int rowSize = table.getElementCount();

        for (int rowIdx = 0; rowIdx < rowSize; ++rowIdx)
        {
            int sumGridGrid = 0;
            int gridIdx = 0;
            final Story.Element row = table.getElement(rowIdx);

            // skips the last cell of the row
            final int colSize = row.getElementCount() - 1;
            for (int cellIdx = 0; cellIdx < colSize; ++cellIdx)
            {
                final Story.Element cell = row.getElement(cellIdx);
                final TableCellProperties tcPr = propsPool.getTableCellProperties(cell.attr);

                // Only cells with a grid-column value add to the running sum; a cell without one
                // repeats the previous edge, which then matches an existing entry.
                if (tcPr != null && tcPr.containsKey(TableCellProperties.GRID_COL))
                    sumGridGrid += tcPr.getGridCol(true);

                // gridIdx resets per row, not per cell, so each cell continues searching where the
                // previous one stopped. Example with epsilon 10: [100,300] and row sums 150, 305
                // give 150 inserted before 300, then 305 matching 300, ending [100,150,300].
                for (; gridIdx < gridInfo.size(); ++gridIdx)
                {
                    final int curInfo = gridInfo.get(gridIdx).intValue();

                    if (sumGridGrid >= curInfo - epsilon && sumGridGrid <= curInfo + epsilon)
                    {
                        // do nothing
                        break;
                    }
                    else if (sumGridGrid < curInfo)
                    {
                        gridInfo.add(gridIdx, Integer.valueOf(sumGridGrid));
                        break;
                    }
                }

                // Reaching the end without a match or insert, including on an empty list, appends
                // the sum as the largest edge.
                if (gridIdx == gridInfo.size())
                    gridInfo.add(new Integer(sumGridGrid));

            } // end for cellIdx
        } // end for rowIdx

        return gridInfo;
    }

    static void processParaLevelAnnotationProperties(final Story.Element e, final Document doc, final PropertiesPool pool)
    {
        // Expects the paragraph to have pooled paragraph properties; it is registered with the
        // annotation manager only when those carry annotation properties.
        final ParagraphProperties paraPr = pool.getParagraphProperties(e.attr);
        final AnnotationProperties annoPr = paraPr.getAnnotationProperties(false);

        if (annoPr != null)
        {
            doc.getAnnotationManager().addOnlyElement(e, false);
        }
    }

    static void processParaLevelListProperties(final Story.Element e, final Document doc)
    {
        // Only an ilfo above 0 counts as a list; 0 or less leaves the paragraph out of the list
        // number manager.
        final ListProperties listPr = ParagraphPropertiesResolver.getListPr(e);

        if (listPr != null && listPr.getIlfo(true).intValue() > 0)
        {
            doc.getListNumberManager().addList(e, listPr);
        }
    }

    /** styleId에 해당하는 numPr.numId를 가진 numbering.level들을 복제하여 넣는다.
     * @param pool 대상과 원본 level을 가져올 propertiesPool */
    final void fillListStyleLink(PropertiesPool pool)
    {
        // For each ListDef linked to a list style, follows the style's paragraph properties to
        // their ilfo and that ListDef's levels, and fills the target's levels from them.
        final Set<ListDef> keys = listStyleLinkMap.keySet();
        final Iterator<ListDef> it1 = keys.iterator();

        while(it1.hasNext())
        {
            ListDef listDef = it1.next();

            String styleId = listStyleLinkMap.get(listDef);

            // The style found for the stored styleId must be a ListStyle; the cast fails
            // otherwise.
            ListStyle listStyle = (ListStyle) StyleUtils.getStyleFromStyleId(pool, styleId);
            int paraPropIndex = listStyle.getParagraphProperties(true);

            // A list style without paragraph properties gives -1 and its ListDef is left
            // unchanged.
            if(paraPropIndex != -1)
            {
                ParagraphProperties paraPr = pool.getParagraphProperties(paraPropIndex);

                int ilfo = paraPr.getListPr(true).getIlfo(true).intValue();
                ListDef srcListDef = ListUtils.getListDef(pool, ilfo);
                ArrayList<Lvl> srcLvlList = srcListDef.getLvl(true);

                int size = srcLvlList.size();
                ArrayList<Lvl> lvlList = listDef.getLvl(true);
                // A ListDef with no levels receives every source level; otherwise only the indexes
                // where it has a null level are filled from the source.
                if(lvlList == null)
                {
                    for(int i = 0; i < size ; i++)
                    {
                        listDef.addLvl(srcLvlList.get(i));
                    }
                }
                else
                {
                    for(int i = 0; i < size; i++)
                    {
                        if(lvlList.get(i) == null)
                        {
                            Lvl srcLvl = srcLvlList.get(i);
                            listDef.addLvl(srcLvl);
                        }
                    }
                }
            }
        }
    }

    /** styleId별로 style ID를 mapping해놓은 hashMap. 키값이 styleId이고 value로 style ID를 가진다. */
    private HashMap<String, Integer> paraStylesIDMap = new HashMap<String, Integer>();
    /**
     * One map per style type, so the same styleId string may map to different IDs for paragraph,
     * character, table and list styles.
     */
    private HashMap<String, Integer> tableStyleIDMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> charStylesIDMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> listStylesIDMap = new HashMap<String, Integer>();

    /** styleId에 해당하는 style ID를 style type별 mapper에서 찾고,
     * 없으면 요청에 따라 PropertiesPool에서 새로운 ID를 부여하는 메소드.
     * @param documentForSsId 새로운 ID를 부여받을 문서객체. propertiesPool을 가져오기 위해 필요하다.
     * @param type 스타일 타입정보 (0:paragraph, 1:character, 2:table, 3:list)
     * @param styleId 새로 부여받을 style의 styleId값
     * @param addWhenNotExist mapper에 없을 때 새로운 ID를 부여할지 여부
     * @return style ID값, 없으면 -1
     **/
    private int getStyleMappingID(Document documentForSsId, int type, String styleId, boolean addWhenNotExist)
    {
        // type picks the map (0 paragraph, 1 character, 2 table, 3 list); any other type returns
        // -1 at once.
        HashMap<String, Integer> map;

        switch(type)
        {
            case 0:
                map = paraStylesIDMap;
                break;
            case 1:
                map = charStylesIDMap;
                break;
            case 2:
                map = tableStyleIDMap;
                break;
            case 3:
                map = listStylesIDMap;
                break;
            default:
                return -1;
        }
        int ret = -1;

        // A known styleId always returns its stored ID. Otherwise, with addWhenNotExist, the
        // pool's next style ID is stored and returned, e.g. "Heading1" gets a new ID on the first
        // call and the same ID on every later call.
        if (map.containsKey(styleId))
        {
            ret = map.get(styleId).intValue();
        }
        else if (addWhenNotExist == true)
        {
            // PropertiesPool에서 새로운 id를 받아 mapper에 등록해놓는다
            ret = documentForSsId.getPropertiesPool().newStyleID();
            map.put(styleId, ret);
        }

        return ret;
    }

    /** 가져온 wordStyleId문자열로 PropertiesPool에 이미 등록된 style인지 검색해서 맞는 아이디를 리턴하는 메서드.
     * @param wordStyleId PropertiesPool에서 검색할 style 이름
     * @param styleId 문서의 styleId
     * @param type 스타일 타입정보
     * @param document 새로운 ID를 부여받을 문서객체. propertiesPool을 가져오기 위해 필요하다.
     * @param pool 새로운 ID를 부여받을 문서객체의 propertiesPool
     * @return style ID값
     **/
    final int changeW_styleIdToDocumentStyleId(String wordStyleId, String styleId, int type, Document document, PropertiesPool pool)
    {
        int ret = -1;

        // First checks whether the pool already has a style under wordStyleId for this type.
        ret = pool.getStyleID(wordStyleId, type);

        // Not in the pool: a new per-type ID is created for styleId and recorded so the
        // four-argument overload can find it later.
        if(ret == -1)
        {
            /* propertiesPool에 없으면 ID를 생성해야 하는 상황임.
             * 바로 ID를 생성하고 duplicated styles로 등록. */
            ret = getStyleMappingID(document, type, styleId, true);
            duplecatedStyles.put(styleId, ret);
        }
        else
        {
            // A styleId that already names a different pool style is logged and a renamed ID with
            // "_tfo_" appended is pushed; ret itself is not changed here.
            final int sid = pool.getPPIdFromStyleId(styleId);

            if(sid != -1 && sid != ret)
            {
                TFLog.warn(TFLog.Category.WRITE, "Write default-style과에 styleId가 겹치는 style이 발견되었습니다");

                final String newStyleId = styleId + "_tfo_";
                TFLog.warn(TFLog.Category.WRITE, "styleId 변환 : " + styleId + " -> " + newStyleId);
                changedStyleIdStack.push(newStyleId);
            }

            // Expects the pool to return a style for ret; if its type differs from the one
            // requested, a separate per-type ID is used instead.
            final Style ovappedStyle = pool.getStyle(ret);
            /* PropertiesPool에서 가져온 id로 다시 Style객체를 가져와서 style type이 같은지 한 번 더 검사함 */
            if(ovappedStyle.getType() != type)
            {
                ret = getStyleMappingID(document, type, styleId, true);
            }

            /* duplecatedStyle로 등록함 */
            duplecatedStyles.put(styleId, ret);
        }

        return ret;
    }

    /** 중복된 스타일의 ID를 최종확인해서 리턴하는 메서드.
     * @param styleId 최종 확인을 거쳐야할 문서에 등록된 style의 styleId값
     * @param type 스타일 타입정보
     * @param document 새로운 ID를 부여받을 문서객체. propertiesPool을 가져오기 위해 필요하다.
     * @param pool 새로운 ID를 부여받을 문서객체의 propertiesPool
     * @return 최종 style ID값
     **/
    final int changeW_styleIdToDocumentStyleId(String styleId, int type, Document document, PropertiesPool pool)
    {
        int ret = -1;

        // A styleId recorded by the five-argument overload returns its recorded ID directly.
        if(duplecatedStyles.containsKey(styleId))
        {
            ret = duplecatedStyles.get(styleId).intValue();
        }
        else
        {
            TFLog.warn(TFLog.Category.WRITE,  "문서에 존재하지 않는 style(styleId=\"" + styleId + "\")을 참조하는 서식이 나타났습니다. Write default-style을 지정합니다");

            /* default-style id를 찾는다. */
            ret = pool.getPPIdFromStyleId(styleId);

            if(ret == -1)
            {
                /* default-style도 없다면 mapper에서 찾음. */
                ret = getStyleMappingID(document, type, styleId, false);
            }
        }

        return ret;
    }
}
