package com.tf.show.doc;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.SlideFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.net.URI;
import java.util.HashMap;

/**
 * A slide of a presentation. Layouts and masters are slides too; a slide refers to its layout
 * and a layout to its master through the master ID.
 */
public class Slide implements IDrawingContainer {

	/** the document holding this slide */
	protected ShowDoc showDoc;
	/** the name of the slide (layouts name themselves lazily) */
	protected String name;
	/** own headers and footers, null to use the parent's */
	protected ShowHeaderFooter _headersFooters;
	/** own background shape */
	protected IShape background;
	/** own color map, null to use the parent's */
	protected ColorMap colorMap;
	/** own theme, null to use the parent's */
	protected URI themeKey;

	/** notes of the slide */
	public Notes notes;
	/** the layout type of a layout */
	public SlideLayoutType layoutType = SlideLayoutType.DEFAULT;

	private ShapeRange shapeList = new ShapeRange();
	private SolverContainer solverContainer = new SolverContainer();
	/**
	 * A new slide follows its master's scheme, background and objects; -1 means no master or notes
	 * yet.
	 */
	private SlideLinkInfo linkInfo = new SlideLinkInfo(-1, -1, true, true, true);
	/**
	 * -1 is unassigned; SlideList gives a new ID to a slide whose ID is 0 or -1.
	 */
	private int slideId = -1;
	private int masterId = -1;
	private boolean visible = true;
	private SlideTiming timing;
	private SlideTransition transition;
	/** shape ID counter used while the slide is not in a document */
	private int lastShapeId = 0;

	public Slide() {
		this(null);
	}

	public Slide(ShowDoc document) {
		this.showDoc = document;
		// Every slide starts with a background shape of its own, so findShape and updateIDs cover
		// it too.
		ShowAutoShape bg = new ShowAutoShape();
		bg.setContainer(this);
		this.background = bg;
	}

	public final ShowDoc getDocument() {
		return showDoc;
	}

	public final void setDocument(ShowDoc document) {
		this.showDoc = document;
	}

	public boolean isMaster() {
		return false;
	}

	public boolean isLayout() {
		return false;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public final int getSlideId() {
		return slideId;
	}

	public final void setSlideId(int slideId) {
		this.slideId = slideId;
	}

	/**
	 * Returns the ID of the parent: the layout of a slide or the master of a layout.
	 */
	public final int getMasterId() {
		return masterId;
	}

	public final void setMasterId(int masterId) {
		this.masterId = masterId;
	}

	public final SlideLinkInfo getLinkInfo() {
		return linkInfo;
	}

	public final void setLinkInfo(SlideLinkInfo linkInfo) {
		// Must not be null, since the useMaster methods read it without a check.
		this.linkInfo = linkInfo;
	}

	public final boolean useMasterBackground() {
		return linkInfo.useMasterBackground();
	}

	public final boolean useMasterObject() {
		return linkInfo.useMasterObject();
	}

	public final void setUseMasterBackground(boolean b) {
		linkInfo.setUseMasterBackground(b);
	}

	public final void setUseMasterObject(boolean b) {
		linkInfo.setUseMasterObject(b);
	}

	public final void setUseMasterScheme(boolean b) {
		linkInfo.setUseMasterScheme(b);
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Returns the zero-based position of the slide in the document's slide list.
	 */
	public final int getSlideNumber() {
		// -1 when the slide is not in a document.
		return showDoc != null ? showDoc.getSlide(this) : -1;
	}

	/**
	 * Returns the slide size of the document's page setup.
	 */
	public final Dimension getSize() {
		// Outside a document, the default page setup gives the size.
		PageSetup pageSetup = showDoc != null ? showDoc.getPageSet() : PageSetup.getDefaultPageSetup();
		return pageSetup.getPaperSize();
	}

	// notes

	/**
	 * Returns the notes of the slide, creating empty notes on first use.
	 */
	public final Notes getNotes() {
		if (notes == null) {
			notes = new Notes();
		}
		return notes;
	}

	public final String getNotesText() {
		return notes != null ? notes.getText() : "";
	}

	/**
	 * Returns the notes text to save, or null when the slide has no notes.
	 */
	public final String getNotesTextForExport() {
		return notes != null ? notes.getTextForExport() : null;
	}

	// headers and footers

	public ShowHeaderFooter getSlideHeaderFooter() {
		if (_headersFooters != null) {
			return _headersFooters;
		}
		// The lookup climbs from slide to layout to master. It stops at the master, which has no
		// parent.
		Slide parent = getParentSlide();
		return parent != null ? parent.getSlideHeaderFooter() : null;
	}

	public final void setSlideHeadersFooters(ShowHeaderFooter headersFooters) {
		this._headersFooters = headersFooters;
	}

	// theme, colors and background

	public final URI getOwnThemeKey() {
		return themeKey;
	}

	/**
	 * Returns the own theme or, when the slide has none, the theme of its parent.
	 */
	public URI getThemeKey() {
		if (themeKey != null) {
			return themeKey;
		}
		Slide parent = getParentSlide();
		return parent != null ? parent.getThemeKey() : null;
	}

	public final void setThemeKey(URI key) {
		this.themeKey = key;
	}

	public final ColorMap getOwnColorMap() {
		return colorMap;
	}

	/**
	 * Returns the own color map or, when the slide has none, the color map of its parent.
	 */
	public ColorMap getColorMap() {
		if (colorMap != null) {
			return colorMap;
		}
		Slide parent = getParentSlide();
		return parent != null ? parent.getColorMap() : null;
	}

	public final void setColorMap(ColorMap colorMap) {
		this.colorMap = colorMap;
	}

	/**
	 * Returns the color scheme of the slide: the scheme of its theme with every key mapped
	 * through the slide's color map, so bg1 gives the theme color bg1 is mapped to (lt1 by
	 * default).
	 */
	public final ColorScheme getColorScheme() {
		ColorScheme result = new ColorScheme();
		IDrawingMLThemeCore theme = showDoc != null ? showDoc.getTheme(getThemeKey()) : null;
		if (theme == null || theme.getColorScheme() == null) {
			return result;
		}
		ColorScheme themeScheme = theme.getColorScheme();
		ColorMap map = getColorMap();
		for (ColorSchemeKey key : ColorSchemeKey.values()) {
			// Without a color map, each key reads its own theme entry.
			ColorSchemeKey mapped = map != null ? map.getColorIndex(key) : key;
			MSOColor color = themeScheme.getMSOColor(mapped);
			// Keys the theme lacks stay unset in the result.
			if (color != null) {
				result.set(key, color);
			}
		}
		return result;
	}

	@Override
	public final Color getSchemeColor(int schemeIndex) {
		// The scheme is rebuilt on every call, so a changed theme or color map shows at once.
		MSOColor color = getColorScheme().getMSOColor(schemeIndex);
		if (color == null || color.getType() == 8) {
			// a scheme entry never refers to the scheme again
			return Color.WHITE;
		}
		return color.toRGBColor(this, 255);
	}

	public final IShape getOwnBackground() {
		return background;
	}

	/**
	 * Returns the background shown on the slide: the parent's when the slide follows its
	 * master's background, otherwise its own.
	 */
	@Override
	public IShape getBackground() {
		// With no parent, a slide that follows its master falls back to its own background.
		if (useMasterBackground()) {
			Slide parent = getParentSlide();
			if (parent != null) {
				return parent.getBackground();
			}
		}
		return background;
	}

	@Override
	public final void setBackground(IShape background) {
		this.background = background;
	}

	// timing and transition

	public final SlideTiming getTiming() {
		return timing;
	}

	public final void setTiming(SlideTiming timing) {
		this.timing = timing;
	}

	public final SlideTransition getOwnTransition() {
		return transition;
	}

	/**
	 * Returns the own transition or, when the slide has none, the transition of its parent.
	 */
	public final SlideTransition getTransition() {
		if (transition != null) {
			return transition;
		}
		Slide parent = getParentSlide();
		return parent != null ? parent.getTransition() : null;
	}

	public final void setTransition(SlideTransition transition) {
		this.transition = transition;
	}

	// shapes

	@Override
	public final IShapeList getShapeList() {
		return shapeList;
	}

	public final ShapeRange getList() {
		return shapeList;
	}

	public final void addObject(IShape shape) {
		shapeList.add(shape);
	}

	/**
	 * Counts the shapes of the slide, the children of groups included.
	 */
	public final int getCountOfAll() {
		return countShapes(shapeList);
	}

	private static int countShapes(IShapeList list) {
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			IShape shape = list.get(i);
			count++;
			if (shape instanceof GroupShape) {
				count += countShapes(((GroupShape) shape).getChildren());
			}
		}
		return count;
	}

	@Override
	public final IShape findShape(long id) {
		// The background is not in the shape list, so it is checked first.
		if (background != null && background.getShapeID() == id) {
			return background;
		}
		return shapeList.findShape(id);
	}

	@Override
	public final SolverContainer getSolverContainer() {
		return solverContainer;
	}

	public final void setSolverContainer(SolverContainer solverContainer) {
		this.solverContainer = solverContainer;
	}

	@Override
	public final IDrawingGroupContainer getDrawingGroupContainer() {
		return showDoc;
	}

	@Override
	public final long increaseLastShapeID() {
		if (showDoc == null) {
			// Off a document, IDs start at 1 and are unique within this slide only.
			return ++lastShapeId;
		}
		return showDoc.getDrawingIDMap().increaseLastShapeID(this);
	}

	@Override
	public final int getLastShapeID() {
		if (showDoc == null) {
			return lastShapeId;
		}
		return showDoc.getDrawingIDMap().getLastShapeID(this);
	}

	/**
	 * Registers the shape IDs of the slide in the document's drawing ID map: each shape keeps its
	 * ID when its cluster can be given to this slide, otherwise it gets a new ID.
	 */
	public final void updateIDs() {
		if (showDoc == null) {
			return;
		}
		DrawingIDMap idMap = showDoc.getDrawingIDMap();
		if (background != null) {
			// The background is outside the shape list, so it is registered on its own, ahead of
			// the other shapes.
			updateID(idMap, background);
		}
		updateIDs(idMap, shapeList);
	}

	private void updateIDs(DrawingIDMap idMap, IShapeList list) {
		for (int i = 0; i < list.size(); i++) {
			IShape shape = list.get(i);
			updateID(idMap, shape);
			if (shape instanceof GroupShape) {
				// Group children are registered after their group, depth first.
				updateIDs(idMap, ((GroupShape) shape).getChildren());
			}
		}
	}

	private void updateID(DrawingIDMap idMap, IShape shape) {
		int id = (int) shape.getShapeID();
		int cluster = DrawingIDMap.resolve(id);
		// Only a cluster of this slide, or a free one next in line, is put: put gives any other
		// a new cluster of this slide each time, with no count, and the IDs from there repeat.
		IDrawingContainer owner = cluster > 0 ? idMap.get(cluster) : null;
		// An ID whose cluster resolves to 0 or less never keeps its ID.
		boolean free = owner == null && cluster > 0 && cluster <= idMap.getLastClusterNumber() + 1;
		if ((owner == this || free) && idMap.put(cluster, this) == cluster) {
			// The count must cover this ID: 2051 % 1024 = 3 gives a count of 4. The count only
			// ever grows.
			int count = (id % 1024) + 1;
			if (count > idMap.getShapeIDCount(cluster)) {
				idMap.setShapeIDCount(cluster, count);
			}
		} else {
			shape.setShapeID(idMap.increaseLastShapeID(this));
		}
	}

	/**
	 * Creates a shape of the type in this slide; the shape is not added to the shape list.
	 *
	 * @param type shape type
	 * @param isNewID whether the shape gets a new ID
	 * @param needDefaultFormat whether the document's default formats are copied into the shape
	 */
	@Override
	public IShape create(int type, boolean isNewID, boolean needDefaultFormat) {
		ShowAutoShape shape = new ShowAutoShape();
		// Without a new ID, the caller is left to set one.
		if (isNewID) {
			shape.setShapeID(increaseLastShapeID());
		}
		if (needDefaultFormat && showDoc != null) {
			// copied, so that changing the shape leaves the document's defaults alone
			HashMap<IShape.Key, Object> formats = new HashMap<IShape.Key, Object>();
			Format.copyMap(showDoc.getDefaultProperties(), formats);
			shape.putAll(formats);
		}
		shape.setShapeType(type);
		shape.setContainer(this);
		return shape;
	}

	@Override
	public IClientTextbox createClientTextbox(IShape shape) {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		doc.setShapeObject(shape);
		// new text takes what it leaves out (such as the size) from the master's style of its
		// text type, as text read from a file does
		doc.setResolverStyle(MasterStyleTextType.getMasterTextStyleUseBinaryFilter(doc.getTextType()),
				ShowDocUtil.getMaster(showDoc, this), showDoc);
		return new ShowClientTextbox(doc);
	}

	/**
	 * Returns a copy of the slide with its shapes, in the same document.
	 */
	public Slide getClone() {
		Slide clone = new Slide(showDoc);
		clone.setMasterId(getMasterId());
		SlideFactory.copySlideProperties(this, clone);
		return clone;
	}

	/**
	 * Releases the shapes of the slide.
	 */
	public void dispose() {
		// The slide's clusters are released from the document's map before its shapes go. The
		// background is kept.
		if (showDoc != null && showDoc.getDrawingIDMap() != null) {
			showDoc.getDrawingIDMap().remove(this);
		}
		shapeList.clear();
		timing = null;
		transition = null;
		notes = null;
	}

	private Slide getParentSlide() {
		// A master has no parent, and a document without masters gives none; this ends every
		// inherited lookup.
		if (showDoc == null || isMaster() || showDoc.getMasterCount() == 0) {
			return null;
		}
		return showDoc.getParent(this);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[id=" + slideId + ", master=" + masterId + "]";
	}
}
