package com.tf.show.doc;

import com.tf.common.api.IDocument;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.UnSupportedDataSet;
import com.tf.common.i18n.LanguageCode;
import com.tf.common.i18n.TFLocale;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.TFSystemInfo;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.SplitMenuColors;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.common.image.IImageHandler;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.Sound;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.StyleContext;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.SlideLayoutUtil;
import com.seltatec.io.DocumentSession;

import java.awt.Color;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Presentation document class.
 */
public final class ShowDoc implements IDocument, IDrawingGroupContainer, IMasterTextStyle {
    /** FontList */
    public FontCollection fontCollection;
    
    /** The hash table for drawing IDs */
    private DrawingIDMap drawingIdMap = new ShowDrawingIDMap();
    /** Page Setup info */    
    protected PageSetup pageSet = PageSetup.getDefaultPageSetup();
    /** External object list */
    private IntegerIdentityMap<ExternalObject> externalObjectMap = new IntegerIdentityMap<ExternalObject>(false, true);
    /** Custom show list */
    private IntegerIdentityMap<CustomShow> customShows = new IntegerIdentityMap<CustomShow>(false, false);
    /** Sound list */
    private IntegerIdentityMap<Sound> soundCollection = new IntegerIdentityMap<Sound>(false, true);
    /** Split Menu Color */
    private SplitMenuColors menuColors;
    /** Slide Show Settings */
    private SlideShowSettings slideShowSettings;
    /* image datas - blip */
    private IImageHandler imageDataManager = null;
    /* default style */
    private StyleContext defaultTextStyle = new StyleContext();
    
    private SSDocInfoAtom slideShowInfo = null;
    
    private boolean omitTitlePlace = false;
    
    private long docSettingTime = 0L;
    
    MutableAttributeSet defaultParagraphStyle = null;
    MutableAttributeSet defaultCharacterStyle = null;
    MutableAttributeSet defaultSpecInfoStyle = null;
    private MContainer noteMaster = null;
    private MContainer noteHeaderFooter = null;
    private MContainer handout = null;
    private MContainer handoutSlideViewInfo = null;
    private MContainer slideViewInfo = null;
    protected SlideList<Master> masterList = new SlideList<Master>();    
    protected SlideList<Layout> layoutList = new SlideList<Layout>();
    protected SlideList<Slide> slideList = new SlideList<Slide>();
    private IImageHandler imageBullet;
    ShowHeaderFooter slideHeaderFooter;
    private Hashtable<java.net.URI, IDrawingMLThemeCore> themeList = new Hashtable<java.net.URI, IDrawingMLThemeCore>();
    private URI themeKey = null; 
    
    private UnSupportedDataSet importInfo;
    private Hashtable<IShape.Key, Object> defaultProps;
    
    private TableStyleList tableStyleList;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Builds the copy on a fresh ShowDoc. Default styles, the style context and the font
        // collection are copied, while the page setup object is shared with this document.
        ShowDoc newDoc = new ShowDoc();

        // These getters create the default styles on demand, so a document that never set them
        // still yields copies rather than null.
        newDoc.defaultCharacterStyle = (MutableAttributeSet)getDefaultCharacterStyle().copyAttributes();
        newDoc.defaultParagraphStyle = (MutableAttributeSet)getDefaultParagraphStyle().copyAttributes();
        newDoc.defaultSpecInfoStyle = (MutableAttributeSet)getDefaultSpecInfoStyle().copyAttributes();
        newDoc.defaultTextStyle = (StyleContext)defaultTextStyle.clone();
        newDoc.fontCollection = (FontCollection)fontCollection.clone();
        newDoc.pageSet = getPageSet();
        
        
        Master master;
        Master newMaster;
        // Masters must be added before layouts. The layout loop below looks up each layout's
        // parent with newDoc.findMaster, which only finds masters already added to the copy.
        for (int index = 0; index < this.masterList.slideList.size(); index++) {
            master = this.masterList.getSlide(index);
            newMaster = master.getClone();
            // The cloned master is pointed at the new document before its placeholder styles are
            // resolved. Resolution then reads the copy's default styles, not this document's.
            newMaster.setDocument(newDoc);
            IShapeList shapeList = newMaster.getShapeList();
            for(int j=0; j<shapeList.size(); j++) {
                IShape shape = shapeList.get(j);
                // Only placeholder shapes get resolver styles. Their text inherits from the
                // master, while other shapes keep the styles they were cloned with.
                if(PlaceholderUtil.isPlaceholder(shape)) {
                    TextDocumentUtilities.setResolverStyle(shape, newMaster, newDoc);
                }
            }

            // IDs are renumbered only after the master is in the copy's master list.
            newDoc.addSlide(newMaster);
            newMaster.updateIDs();
        }
        
        Slide slide;
        Layout newLayout;
        Slide newSlide;
        for (int index = 0; index < this.layoutList.slideList.size(); index++) {
            slide = this.layoutList.getSlide(index);
            newSlide = slide.getClone();
            
            newLayout = (Layout) newSlide;
            newLayout.setDocument(newDoc);
            // The parent is looked up by the original layout's master ID in the copy. This works
            // because masters keep their IDs through getClone. If no master matches, null is
            // passed as the parent.
            Master parent = newDoc.findMaster(slide.getMasterId());
            SlideLayoutUtil.setResolveParent(newLayout, parent);
            
            newDoc.addSlide(newLayout);
            
            newSlide.updateIDs();
        }
        
        // Themes are cloned one by one, so the copy can edit its themes without touching this
        // document's themes. The theme key is shared as is.
        newDoc.themeKey = themeKey;
        Collection<URI> themeKeys = themeList.keySet();
        for(URI key : themeKeys) {
            IDrawingMLThemeCore theme = themeList.get(key);
            IDrawingMLThemeCore newTheme = theme.clone();
            newDoc.themeList.put(key, newTheme);
        }
        
        return newDoc;
    }
    
    /**
     * Return the slide count
     * @return the slide count
     */
    public final int getSlideCount() {
        return this.slideList.slideList.size();
    }
    
    /**
     * Return the layout count 
     * @return the layout count
     */
    public final int getLayoutCount(){
        return this.layoutList.slideList.size();
    }
    
    /**
     * Return the master count
     * @return the master count
     */
    public final int getMasterCount() {
        return this.masterList.slideList.size();
    }

    /**
     * Return user document slides
     * @return the slide list
     */
    public final ArrayList<Slide> getSlideList() {
        return this.slideList == null ? null : this.slideList.slideList;
    }
    
    /**
     * Return the layout list
     * @return the layout list
     */
    public final ArrayList<Layout> getLayoutList(){
        return this.layoutList == null ? null : this.layoutList.slideList;
    }
    
    /**
     * Return master slides 
     * @return the master list
     */
    public final ArrayList<Master> getMasterList() {
        return this.masterList.slideList;
    }

    /**
     * Return default master 
     * @return default master
     */
    public final Master getDefaultMaster() {
        return this.masterList.getSlide(0);
    }

    /**
     * @return default layout
     */
    public final Layout getDefaultLayout() {
        // Throws if the document has no master, because getDefaultMaster reads index 0.
        return getDefaultLayout(getDefaultMaster());
    }

    /**
     * @return default layout
     */
    public final Layout getDefaultLayout(Master master) {
        // With two or more layouts, the second layout of the master is the default and the first
        // is kept as the title layout (see getTitleLayout). With exactly one layout, that layout
        // is used. With none, null is returned.
        ArrayList<Integer> list = getLayoutIdList(master);
        if (list.size() > 1) {
            return findLayout((list.get(1)).intValue());
        }
        if (list.size() == 1) {
            return findLayout((list.get(0)).intValue());
        }
        
        return null;
    }
    
    /**
     * Returns the first layout belonging to the master.
     * @param master master whose layouts are searched
     * @return the title layout, or null if the master has no layout
     */
    public final Layout getTitleLayout(Master master) {
        ArrayList<Integer> list = getLayoutIdList(master);
        if (list.size() > 0) {
            return findLayout((list.get(0)).intValue());
        }
        
        return null;
    }
    
    /**
     * @param layout Layout to find master
     * @return master
     */
    public final Master getMaster(Layout layout) {
        int masterId = layout.getMasterId();
        Master master = this.masterList.getSlideByID(masterId);
        
        // A layout whose master ID matches no master is resolved to the first master instead of
        // null.
        master = (master == null) ? getDefaultMaster() : master;
        return master;
    }
    
    /**
     * @param slide Slide to find layout
     * @return layout
     */
    public final Layout getLayout(Slide slide) {
        // A slide's master ID holds the ID of its layout, so the layout list is searched with it.
        // Layouts in turn store their master's ID.
        int layoutId = slide.getMasterId();
        Layout layout = this.layoutList.getSlideByID(layoutId);
        
        // An unknown or stale layout ID falls back to the default layout of the first master,
        // which may itself be null.
        layout = (layout == null) ? getDefaultLayout() : layout;
        return layout;
    }
    
    /**
     * @param slide slide to find the parent
     * @return parent slide, or null for a master
     */
    public final Slide getParent(Slide slide) {
        // Layouts are checked before masters. Any slide that is neither a layout nor a master
        // resolves through getLayout.
        if (slide.isLayout()) {
            return getMaster((Layout)slide);
        }
        else if (slide.isMaster()) {
            return null;
        }

        return getLayout(slide);
    }
    
    /**
     * @param slide slide to find the location
     * @return index 
     */
    public final int getSlide(Slide slide) {
        // Returns -1 for null. Otherwise the index comes from the list that matches the slide's
        // kind, so masters, layouts and slides each have their own index space.
        if (slide == null) {
            return -1;
        }
        if (slide.isMaster()) {
            return this.masterList.getSlide(slide);
        }
        if (slide.isLayout()) {
            return this.layoutList.getSlide(slide);
        }
        else {
            return this.slideList.getSlide(slide);
        }
    }
    
    /**
     * @param layout layout to find all child slide IDs.
     * @return slide id list belonged to layout
     */
    public final ArrayList<Integer> getSlideIdList(Layout layout) {
        ArrayList<Integer> list = new ArrayList<Integer>();

        ArrayList<Slide> slideList = getSlideList();
        if (slideList != null) {
            for (Slide slide : slideList) {
                // Matches on the slide's master ID, which holds its layout's ID. The result keeps
                // slide list order and is empty, never null, when nothing matches.
                if (slide.getMasterId() == layout.getSlideId()) {
                    list.add(Integer.valueOf(slide.getSlideId()));
                }
            }
            
        }
        
        return list;
    }

    /**
     * @param master Master to find all child layout IDs.
     * @return layout id list belonged to master
     */
    public final ArrayList<Integer> getLayoutIdList(Master master) {
        ArrayList<Integer> list = new ArrayList<Integer>();

        ArrayList<Layout> layoutList = getLayoutList();
        if (layoutList != null) {
            for (Layout layout : layoutList) {
                // Result keeps layout list order. getDefaultLayout and getTitleLayout depend on
                // that order to tell the title layout from the default one.
                if (layout.getMasterId() == master.getSlideId()) {
                    list.add(Integer.valueOf(layout.getSlideId()));
                }
            }
            
        }
        
        return list;
    }

    /*
     * Gets the slide at the specified index.
     * @param index
     * @return a slide
     */
    public final Slide getSlide(int index) {
    	
    	// A negative index gives null. Indexes past the end are passed on to the slide list
    	// unchanged.
    	return index >= 0 ? this.slideList.getSlide(index) : null;
    }

    /**
     * Find Slide by ID.
     * Return the first matched slide with the slide id specified. 
     * Return null, if there is no matching slide with the slide id.
     * @return the matched slide
     */
    public final Slide findSlide(int slideID) {
        return findSlide(this.slideList, slideID);
    }    
    /**
     * Find Layout by ID.
     * Return the first matched layout with the layoutID specified. 
     * Return null, if there is no matching layout with the layoutId.
     * @return the matched layout
     */
    public final Layout findLayout(int layoutID) {
    	return (Layout) findSlide(this.layoutList, layoutID);
    }    
    /**
     * Find Master by ID.
     * Return the first matched master with the masterID specified. 
     * Return null, if there is no matching master with the masterID.
     * @return the matched master
     */
    public final Master findMaster(int masterID) {
        return (Master) findSlide(this.masterList, masterID);
    }    
    /**
     * Find Slide by ID.
     * @param slideList
     * @param slideID
     * @return matched slide
     */
    private static Slide findSlide(SlideList<?> slideList, int slideID) {
        Slide slide;
        // Linear scan that returns the first slide with the ID. When IDs repeat, later slides with
        // the same ID are never found.
        for (int i = 0; i < slideList.slideList.size(); i++) {
            slide = slideList.getSlide(i);
            if (slide.getSlideId() == slideID) {
                return slide;
            }
        }
        
        return null;
    }
    
    /**
     * When omit title placeholder is setted, this is true. 
     * @param omitTitlePlace
     */
    public final void setOmitTitlePlace(boolean omitTitlePlace) {
        this.omitTitlePlace = omitTitlePlace;
    }

    /**
     * When omit title placeholder is setted, this is true. 
     * @return whether the title placeholder is omitted
     */
    public final boolean getOmitTitlePlace() {
        return this.omitTitlePlace;
    }

    /**
     * Obtains bullet image
     * @param index Index of bullet image to retrieve
     * @return Image bullet specified by index
     */
    public final TFPicture getImageBullet(int index) {
        return this.getImageBulletContainer().getImage(index);
    }

    /**
     * Returns image handler to manage bullet images
     * @return ImageDataManager Image data manager to manage the image bullets
     */
    public final IImageHandler getImageBulletContainer() {
        if (imageBullet == null) {
            // Bullet images are stored under the session's transient directory, or under a null
            // directory when the document has no session.
            DocumentSession ds = DocumentContext.getDocumentSessionFrom(this);

            imageBullet = StorageHandlerFactory.createImageDataManager(ds != null ? ds.getTransientDir() : null);
        }

        return imageBullet;
    }

    /**
     * @return the fontList
     */
    public final FontCollection getFontList() {
        return fontCollection;
    }

    /**
     * @param fontList the fontList to set
     */
    public final void setFontList(FontCollection fontList) {
        this.fontCollection = fontList;
    }

    /**
     * Return font index
     * @param fontName
     * @return font index
     */
    public final int getFontIndex(String fontName) {
        return fontCollection.getFontIndex(fontName);
    }

    /**
     * Adds font name if this doesn't contains specified font name and returns its index, 
     * Otherwise, returns index of font named fontName
     * @param fontName Font name to add
     * @return Index of font name
     */
    public final int addFontName(String fontName) {
        return this.fontCollection.addFont(fontName);
    }

    /**
     * @param ss the SlideHeaderFooter to set
     */
    public final void setSlideHeaderFooter(ShowHeaderFooter ss) {
        this.slideHeaderFooter = ss;
    }

    /**
     * @return the noteHeaderFooter
     */
    public final MContainer getNoteHeaderFooter() {
        return noteHeaderFooter;
    }

    /**
     * @param noteHeaderFooter the noteHeaderFooter to set
     */
    public final void setNoteHeaderFooter(MContainer noteHeaderFooter) {
        this.noteHeaderFooter = noteHeaderFooter;
    }

    /**
     * Returns whether any slide has notes text.
     * @return true if a slide has notes text
     */
    public final boolean isNotes() {
        // Stops at the first slide whose export notes text is non-null. An empty document returns
        // false.
        for (int i = 0, size = this.getSlideCount(); i < size; i++) {
            Slide slide = this.getSlide(i);
            if (slide.getNotesTextForExport() != null) {
                return true;
            }
        }
        
        return false;
    }
    
    
    /**
     * Gets the SlideShowSettings.
     */
    public final SlideShowSettings getSlideShowSettings() {
        // Created on first use, so callers never get null unless null was set explicitly.
        if (slideShowSettings == null) {
            slideShowSettings = new SlideShowSettings();
        }
        return slideShowSettings;
    }
    
    public final void setSlideShowSettings(SlideShowSettings slideShowSettings) {
        this.slideShowSettings = slideShowSettings;
    }
    
    /**
     * @param id
     * @return custom show
     */
    public final CustomShow getCustomShow(int id) {
        return customShows.get(id);
    }
    
    /**
     * Get the custom show count
     */
    public final int getCustomShowCount() {
        return customShows.size();
    }

    /**
     * Get custom show ID list
     */
    public final List<Integer> getCustomShowIDList() {
        return customShows.sortedIDList();
    }

    /**
     * Adds Custom show.
     * @param key
     * @param customShow
     */
    public final CustomShow addCustomShow(int key, CustomShow customShow) {
        // Stores under the caller's key. The return value is whatever the map's put returns for
        // that key.
        return customShows.put(Integer.valueOf(key), customShow);
    }
    
    public final Integer addCustomShow(CustomShow customShow) {
        // The map assigns the key and returns it.
        return customShows.put(customShow);
    }

    /**
     * Returns page setup of document, creating the default one when absent.
     */
    public final PageSetup getPageSet() {
        // Restores the default page setup if pageSet was set to null. The clone shares this object
        // with the original.
        if(pageSet == null) {
            pageSet = PageSetup.getDefaultPageSetup();
        }
        return pageSet;
    }
    
    @Override
    public final IShape findShape(final long key) {
    	// Shape lookup by key always returns null here.
    	return null;
    }

    /**
     * @return image data manager
     */
    @Override
    public final IImageHandler getBlipStore() {
        // Lazily created like the bullet store, but blips are stored under the session directory
        // rather than the transient one.
        if (imageDataManager == null) {
            DocumentSession ds = DocumentContext.getDocumentSessionFrom(this);
            
            imageDataManager = StorageHandlerFactory.createImageDataManager(ds != null ? ds.getSessionDir() : null);
        }
        return imageDataManager;
    }
    
    /**
     * @return document style list
     */
    public final TableStyleList getTableStyleList() {
    	if(tableStyleList == null) {
    		this.tableStyleList = new TableStyleList();
    	}
        return this.tableStyleList;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final Hashtable<IShape.Key, Object> getDefaultProperties() {
        // Built once and cached, so every caller shares the same FillFormat, LineFormat and
        // ShadowFormat objects. Changing one changes the defaults for the whole document.
        if (defaultProps == null) {
            Hashtable<IShape.Key, Object> prop = new Hashtable<IShape.Key, Object>();
            
            // fill format
            FillFormat fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            // On Android the fill and line use fixed RGB values. Elsewhere they refer to scheme
            // colors, so they follow the theme. The second fill color and the shadow always use
            // scheme colors.
            if (TFSystemInfo.isAndroidSystem()) {
                fillFormat.setColor(new MSOColor(new Color(0x89B1E1)));
            } else {
                MSOColor color = new MSOColor(0);
                color.setType(8);
                color.setValue(ColorSchemeKey.accent1.getIndex());
                fillFormat.setColor(color);
            }
            MSOColor color = new MSOColor(0);
            color.setType(8);
            color.setValue(ColorSchemeKey.bg1.getIndex());
            fillFormat.setSecondColor(color);
            
            prop.put(IShape.FILL_FORMAT, fillFormat);

            // line format
            LineFormat lineFormat = new LineFormat();
            lineFormat.setStroked(true);
            if (TFSystemInfo.isAndroidSystem()) {
                lineFormat.setColor(new MSOColor(new Color(0x3A70B1)));
            } else {
                MSOColor lColor = new MSOColor(0);
                lColor.setType(8);
                lColor.setValue(ColorSchemeKey.tx1.getIndex());
                lineFormat.setColor(lColor);
            }
            
            prop.put(IShape.LINE_FORMAT, lineFormat);

            // shadow format
            ShadowFormat shadowFormat = new ShadowFormat();
            MSOColor sColor = new MSOColor(0);
            sColor.setType(8);
            sColor.setValue(ColorSchemeKey.dk2.getIndex());
            shadowFormat.setColor(sColor);
            
            prop.put(IShape.SHADOW_FORMAT, shadowFormat);

            defaultProps = prop;
        }

        return defaultProps;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final IDrawingContainer getDrawingContainer(int index) {

        return this.getSlide(index);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final SplitMenuColors getSplitMenuColors() {
        return menuColors;
    }
    
    /**
     * @param defaultCharacterStyle the defaultCharacterStyle to set
     */
    public final void setDefaultCharacterStyle(MutableAttributeSet defaultCharacterStyle) {
        this.defaultCharacterStyle = defaultCharacterStyle;
    }
    /**
     * @return the defaultCharacterStyle
     */
    public final MutableAttributeSet getDefaultCharacterStyle() {
        // Default run properties are created on first use: plain 18 pt text in the scheme's tx1
        // color.
        if(defaultCharacterStyle == null) {
            defaultCharacterStyle = new SimpleAttributeSet();

            
            ShowStyleConstants.setBold(defaultCharacterStyle, false);
            ShowStyleConstants.setItalic(defaultCharacterStyle, false);
            ShowStyleConstants.setUnderline(defaultCharacterStyle, false);            
            ShowStyleConstants.setShadow(defaultCharacterStyle, false);
            ShowStyleConstants.setFontSize(defaultCharacterStyle, 18.0F);
            MSOColor color = new MSOColor(0);
            color.setType(8);
            color.setValue(ColorSchemeKey.tx1.getIndex());
            ShowStyleConstants.setFontColorIndex(defaultCharacterStyle, color);    
        }
        return defaultCharacterStyle;
    }
    /**
     * @param defaultParagraphStyle the defaultParagraphStyle to set
     */
    public final void setDefaultParagraphStyle(MutableAttributeSet defaultParagraphStyle) {
        this.defaultParagraphStyle = defaultParagraphStyle;
    }
    /**
     * @return the defaultParagraphStyle
     */
    public final MutableAttributeSet getDefaultParagraphStyle() {
        
        // Default paragraph properties are created on first use, with alignment 0 and bullets off.
        if(defaultParagraphStyle == null) {
            defaultParagraphStyle = new SimpleAttributeSet();
            
            ShowStyleConstants.setAlignment(defaultParagraphStyle, 0);
            ShowStyleConstants.setBulletOn(defaultParagraphStyle, false);
    
        }
        return defaultParagraphStyle;
    }
    /**
     * @param defaultSpecInfoStyle the defaultSpecInfoStyle to set
     */
    public final void setDefaultSpecInfoStyle(MutableAttributeSet defaultSpecInfoStyle) {
        this.defaultSpecInfoStyle = defaultSpecInfoStyle;
    }
    /**
     * @return the defaultSpecInfoStyle
     */
    public final MutableAttributeSet getDefaultSpecInfoStyle() {
        // The language ID follows the application locale when the style is first built. CJK
        // locales also get an alternate language ID, while other locales get 0.
        if(defaultSpecInfoStyle == null) {
            
            this.defaultSpecInfoStyle = new SimpleAttributeSet();

            final Locale appLocale = ShowUtil.getApplicationLocale();
            if (TFLocale.isCJK(appLocale)) {
                ShowStyleConstants.setLanguageID(this.defaultSpecInfoStyle, LanguageCode.getLanguageCode(appLocale));
                ShowStyleConstants.setAltLanguageID(this.defaultSpecInfoStyle, 1033);
            } else {
                ShowStyleConstants.setLanguageID(this.defaultSpecInfoStyle, LanguageCode.getLanguageCode(appLocale));
                ShowStyleConstants.setAltLanguageID(this.defaultSpecInfoStyle, 0);
            }
        }
        
        return this.defaultSpecInfoStyle;
    }
    
    /**
     * @param notemaster Note master
     */
    public final void setNoteMaster(MContainer notemaster) {
        this.noteMaster = notemaster;
    }
    
    /**
     * @return Note master
     */
    public final MContainer getNoteMaster() {
       return this.noteMaster;
    }
    
    public final void removeSlide(Slide slide) {
        if (slide.isMaster()) {
            this.masterList.removeSlide((Master)slide);
        } else if (slide.isLayout()) {
            this.layoutList.removeSlide((Layout)slide);
        }
        else {
            this.slideList.removeSlide(slide);
        }
    }
    
    public final void moveSlide(Slide slide, int fromIdx) {
    	if(slide.isMaster()) {
    		this.masterList.moveSlide((Master)slide, fromIdx);
    	} else if (slide.isLayout()) {
            this.layoutList.moveSlide((Layout)slide, fromIdx);
        }
    	else {
    		this.slideList.moveSlide(slide, fromIdx);
    	}
    }
    
    public final void addSlide(Slide slide) {
        if (slide.isMaster()) {
            this.masterList.addSlide((Master)slide);
        } else if (slide.isLayout()) {
            this.layoutList.addSlide((Layout)slide);
        }
        else {
            this.slideList.addSlide(slide);
        }
    }

    public final void insertSlide(Slide slide, int before) {
        if (slide.isMaster()) {
            this.masterList.insertSlide((Master)slide, before);
        } else if (slide.isLayout()) {
            this.layoutList.insertSlide((Layout)slide, before);
        }
        else {
            this.slideList.insertSlide(slide, before);
        }
    }

    /**
     * @return the externalObjectMap
     */
    public final IntegerIdentityMap<ExternalObject> getExternalObjectMap() {
        return externalObjectMap;
    }

    public final ExternalObject getExternalObject(Integer externalIdx) {
        return this.externalObjectMap.get(externalIdx);
    }
    
    public final Integer addExternalObject(ExternalObject externalObject) {
        return this.externalObjectMap.put(externalObject);
    }
    
    public final void addExternalObject(Integer externalIdx, ExternalObject externalObject) {
        this.externalObjectMap.put(externalIdx, externalObject);
    }
    
    /**
     * @return Sound resource.
     */
    public final IntegerIdentityMap<Sound> getSoundCollection() {
        return soundCollection;
    }

    /**
     * @param soundCollection the sound collection to set
     */
    public final void setSoundCollection(IntegerIdentityMap<Sound> soundCollection) {
        this.soundCollection = soundCollection;
    }
    
    public final void addHandout(MContainer handout) {
        this.handout = handout;
    }
    
    public final MContainer getHandout() {
        return this.handout;
    }
    
    public final void addHandoutView(MContainer slideviewInfo) {
        this.handoutSlideViewInfo = slideviewInfo;
    }
    
    public final MContainer getHandoutView() {
        return this.handoutSlideViewInfo;
    }
  
    /**
     * @param slideViewInfo the slide view info to set
     */
    public final void setSlideViewInfo(MContainer slideViewInfo) {
        this.slideViewInfo = slideViewInfo;
    }
    
    /**
     * @return the slide view info
     */
    public final MContainer getSlideViewInfo() {
        return slideViewInfo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingIDMap getDrawingIDMap() {
        return drawingIdMap;
    }
    
    /** Document properties */
    private ShowDocumentProperties docProps;

    public final ShowDocumentProperties getDocumentProperties() {
        return docProps;
    }
    
    public final void setDocumentProperties(ShowDocumentProperties props) {
        docProps = props;
    }

    public final void setTimeAsCurrentTime() {
        docSettingTime = System.currentTimeMillis();
    }
    
    public final long getEditingTime() {
        // Zero means setTimeAsCurrentTime was never called, so no editing time is reported.
        if (docSettingTime == 0) {
            return 0;
        }
        
        // Wall-clock milliseconds since the last setTimeAsCurrentTime. It can move backwards if
        // the system clock is changed.
        return System.currentTimeMillis() - docSettingTime;
    }

    public final Style getMasterTextStyle(int level) {
        return getMasterTextStyle(MasterStyleTextType.DEFAULT, level);
    }
    
    @Override
    public final Style addMasterTextStyle(MasterStyleTextType type, int level, Style s){
        // The type argument is ignored. Every type is stored under the DEFAULT level name, so
        // different types at the same level overwrite each other.
        String key = MasterStyleTextType.DEFAULT.getLevelName(level);
        
        return this.defaultTextStyle.addStyle(key, s);
    }
    
    @Override
    public final Style getMasterTextStyle(MasterStyleTextType type, int level) {
        // Reads by the DEFAULT level name whatever the type, matching addMasterTextStyle.
        String key = MasterStyleTextType.DEFAULT.getLevelName(level);
        return defaultTextStyle.getStyle(key);
    }

    public final void addTheme(URI key, IDrawingMLThemeCore theme) {
        themeList.put(key, theme);
    }
    
    public final IDrawingMLThemeCore getTheme(URI key) {
        return themeList.get(key);
    }
    
    public final Collection<IDrawingMLThemeCore> getThemeList() {
        return themeList.values();
    }
    
    public final int getThemeCount() {
        return themeList.size();
    }
    
    public final URI getThemeKey() {
        return this.themeKey;
    }
    
    public final void setThemeKey(URI key) {
        this.themeKey = key;
    }
    
    public final UnSupportedDataSet getImportInfo() {
        
        if (importInfo == null) {
            importInfo = new UnSupportedDataSet();
        }
        return importInfo;
    }
    
    /* Document type */
    @Override
    public final int getType() {
        // Fixed document type code reported for presentation documents.
        return 3;
    }
    
    /**
     * Releases the slides, images, styles and maps held by this document.
     */
    public final void dispose() {
        // After dispose, the slide lists are null. getSlideList and getLayoutList return null, and
        // most other accessors throw.
        slideList.dispose();
        slideList = null;
        
        layoutList.dispose();
        layoutList = null;
        
        masterList.dispose();
        masterList = null;
        
        if (imageDataManager != null) {
            imageDataManager.dispose();
            imageDataManager = null;
        }
        
        if (this.tableStyleList != null) {
            TableStyleList styleList = this.tableStyleList;
            // Each inner table style collection is cleared before the maps themselves are dropped.
            if (styleList.presetList.size() > 0) {
                for (TableStyleIDList id : styleList.presetList.keySet()) {
                    styleList.presetList.get(id).clear();
                }
                styleList.presetList.clear();
            }
            styleList.presetList = null;
            if (styleList.temporaryList.size() > 0) {
                for (String name : styleList.temporaryList.keySet()) {
                    styleList.temporaryList.get(name).clear();
                }
                styleList.temporaryList.clear();
            }
            styleList.temporaryList = null;
            this.tableStyleList = null;
        }
        
        if (this.imageBullet != null) {
            this.imageBullet.dispose();
            this.imageBullet = null;
        }
        
        if (slideViewInfo != null) {
        	slideViewInfo.removeAll();
        	slideViewInfo = null;
        }
        
        // The drawing ID map and style context are released unconditionally, so a second dispose
        // call throws.
        drawingIdMap.clear();
        drawingIdMap = null;
        
        defaultTextStyle.dispose();
        defaultTextStyle = null;
        
    }
}
