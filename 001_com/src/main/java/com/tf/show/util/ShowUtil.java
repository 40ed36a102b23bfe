package com.tf.show.util;

import com.tf.base.TFLog;
import com.tf.common.font.FontManager;
import com.tf.common.i18n.LanguageCode;
import com.tf.common.i18n.TFLocale;
import com.tf.drawing.DrawingModelListener;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectConvertible;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.common.ShowConstant;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TextDocumentUtilities;

import java.awt.Rectangle;
import java.util.Locale;

public class ShowUtil implements ShowConstant {

    public static final String FILE_SEPARATOR = System.getProperty("file.separator");
    
    private static int nonamePicturePostfixIndex = 1;       

    /** Do not make TextUndoableEdit From ShowDefaultTextEditor. */
    static boolean bNotTextUndoableEdit = false;

    private static int unit = -1;
    
    public static Locale getUILocale() {

        return TFLocale.getUILocale();
    }
    
    /**
     * To guarantee that we can get at least US_EN Application Locale.
     * @return   Application's current Locale
     */
    public static Locale getApplicationLocale() {

        Locale applicationLocale = TFLocale.getApplicationLocale();
        // Falls back to US when no locale is set or when LanguageCode has no code for it (-1).
        if (applicationLocale == null || LanguageCode.getLanguageCode(applicationLocale) == -1) {
            applicationLocale = Locale.US;
        }
        
        return applicationLocale;
    }
    
    public static int[] getSlideSize(int paperType) {        

        int[] size = new int[2];
        
        // An out-of-range paperType is logged, and the method returns {0, 0}.
        try {
            size[0] = PAPER_SIZE[paperType][0];
            size[1] = PAPER_SIZE[paperType][1];
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);;
        }
        return size;
    }
    
    /**
     * Gets original shape's rectangular bound.
     * 원본 쉐이프 바운드를 구한다.
     */
    public static final Rectangle getBounds(IShape shape) {

        Rectangle returningValue = null;
        IClientBounds bounds = shape.getBounds();
        
        // Returns null when the shape's bounds cannot be turned into a rectangle.
        if(bounds instanceof RectConvertible) {
            RectConvertible converter = (RectConvertible)bounds;
            returningValue = converter.toRectangle(shape);
        }
        
        return returningValue;
    }
    
    /**
     * Returns the slide's instance that the shape belong to.
     * 쉐이프가 포함된 슬라이드를 반환함.
     * @param shape  a shape
     * @return the slide's instance that the shape is belong to
     */
    public static final Slide getSlide(IShape shape) {

        Slide slide = null;
        IShape topLevelShape = DrawingUtil.getTopLevelShape(shape);
        // Assumes the container of the top-level shape is a Slide.
        slide = (Slide)topLevelShape.getContainer();
        
        return slide;
    }
    
    /**
     * Make a new shape and new style for the pasted text.
     * <p>
     * <li>Do not copy User-Drawn Attribute
     * <li>Copy Property of Placeholder Shape
     * <li>If Shape Does not exist in Layout, Pasting to Master
     * 
     */
    public static final IShape generateCopiedShape(IShape srcShape, Slide destSlide, 
            DrawingModelListener modelListener, boolean basicPaste) {
        // Only the copy loses USER_DRAWN; the source shape keeps it.
        IShape copiedShape = srcShape.copy();
        copiedShape.remove(IShape.USER_DRAWN);
        if(PlaceholderUtil.isPlaceholder(copiedShape)) {

            // Shapes of type 75, tables, media and groups skip the text re-styling and the
            // unfilled/unstroked defaults. A table copy also drops its own line and fill format.
            boolean isSpecialShape = ((copiedShape.getShapeType() == 75) 
                    || (copiedShape instanceof ShowTableShape) 
                    || (copiedShape instanceof ShowMediaShape) 
                    || (copiedShape instanceof GroupShape));
            ShowDoc showDoc= (ShowDoc) destSlide.getDrawingGroupContainer();
            ShowClientData clientData;
            int phType = PlaceholderUtil.getPlaceholderType(copiedShape);
            
            IShape layoutOrMasterPHShape = null; 
            
            if (destSlide.isMaster()) {
                // 마스터에 붙이는 경우는 마스터에서 똑같은 타입의 플에이스홀더만 찾는다.
                // In case of paste to master, we should find a placeholder of the same type in Master.
                layoutOrMasterPHShape = PlaceholderUtil.findPlaceholderShape((Master) destSlide, phType);
            } else {
                // 레이아웃에 붙이는 경우는 레이아웃에서 원본 ID를 가진 플레이스 홀더를 찾는다.
                // 없는 경우의 마스터에 붙이게 된다.
                // In case of paste to layout, we should find a placeholder whose ID is the same as source Layout.
                // We paste to Master if there is no ID in Layout. 
                layoutOrMasterPHShape = PlaceholderUtil.findPlaceholderShape(destSlide, copiedShape);
            }
            
            // 커스텀 Layout인지 검사하기 위한 변수
            // Possible to know if it's custom Layout
            String container = 
                (String) copiedShape.getAdditionalProperty(ShowAutoShape.PLACEHOLDER_CONTAINER);            
            // For example, "class com.tf.show.doc.Layout" becomes "Layout". This is compared with
            // the PLACEHOLDER_CONTAINER name stored on the copy.
            String clsName = destSlide.getClass().toString();
            clsName = clsName.substring(clsName.lastIndexOf(".") + 1); // 패키지명 제거
            boolean customLayout = (container != null && container.equals(clsName));
            // The container name is used only to decide customLayout, so it is dropped before the
            // copy is placed.
            copiedShape.removeAdditionalProperty(ShowAutoShape.PLACEHOLDER_CONTAINER);

            // 검색할 스타일 타입
            // Style Type to find
            MasterStyleTextType txtType = MasterStyleTextType.getMasterTextStyleType(phType);
            // This branch runs only when the destination has no matching placeholder and the copy
            // came from the same kind of container.
            if (layoutOrMasterPHShape == null && customLayout) {
                // 커스텀 레이아웃이거나.. 마스터에 존재하지 않는다면 부모 슬라이드의 Placeholder를 탐색한다. 
                // 커스텀 레이아웃은 레이아웃 탐색을 하지 않아야 함.
                // In the case that Layout is custom, or doesn't exist in Master, search a placeholder form parent Slide
                // Don't search a custom layout.
                Slide parent = showDoc.getParent(destSlide);
                if (parent != null) {
                    // A layout parent is searched by the copy's placeholder. Any other parent is
                    // cast to Master and searched by placeholder type.
                    if (parent.isLayout()) {
                    	IShape parentPHShape = PlaceholderUtil.findPlaceholderShape(parent, copiedShape);
                    	if(parentPHShape != null) {
                    	    copiedShape.setResolveParent(parentPHShape);
                    	    TextDocumentUtilities.setResolverStyle(copiedShape, TextDocumentUtilities.getTextDoc(parentPHShape));
                    	}
                    } else {
                    	// 레이아웃의 부모는 마스터이므로 레이아웃을 탐색하지 않고 마스터부터 바로 붙인다. 
                    	// Paste to Master because Master is parent of Layout that doesn't find Placeholder.
                    	IShape masterPHShape = PlaceholderUtil.findPlaceholderShape((Master) parent, phType);
                        if(masterPHShape != null) {
                        	copiedShape.setResolveParent(masterPHShape);
                        }
                        // The resolver is set from the master even when no master placeholder of
                        // this type was found.
                        TextDocumentUtilities.setResolver(TextDocumentUtilities.getTextDoc(copiedShape), (Master) parent, showDoc, phType);
                        TextDocumentUtilities.setResolverStyle(copiedShape, TextDocumentUtilities.getTextDoc(copiedShape));
                    }
                }
                
                // 레이아웃에 붙일 경우는 Body Placeholder만 레이아웃에 추가해 놓고, 나머지는 슬라이드에만 붙인다.
                // We add Body Placeholder to Layout and others to Slide in case of paste to Slide.
                if (destSlide.isLayout()) {
                    int type = PlaceholderUtil.getPlaceholderRole(phType);
                    if (type != 1) {
                        // Every slide that uses this layout has its first placeholder of the same
                        // type pointed at the copy. The copy's placeholder index is written into a
                        // cloned client data, not into the object returned by getClientData.
                        // Placeholders whose role is 1 are skipped.
                        for(Integer slideId : showDoc.getSlideIdList((Layout) destSlide)) {
                            Slide eachSlide = showDoc.findSlide(slideId);
                            IShapeList placeholders = PlaceholderUtil.findPlaceholderShapes(eachSlide, phType);
                            if (placeholders.size() > 0) {
                                IShape phShape = placeholders.get(0);
                                // The listener is registered only around the client data and
                                // resolve parent changes, so it observes just those edits on each
                                // slide placeholder.
                                phShape.addModelListener(modelListener);
                                clientData = (ShowClientData) phShape.getClientData().clone();
                                clientData.setPlaceholderIndex(PlaceholderUtil.getPlaceholderIndex(copiedShape));
                                phShape.setClientData(clientData);
                                phShape.setResolveParent(copiedShape);
                                phShape.removeModelListener(modelListener);
                                TextDocumentUtilities.setResolverStyle(phShape, TextDocumentUtilities.getTextDoc(copiedShape));
                            }
                        }
                    }

                    // Pastes to a layout return here, before the index renumbering and the format
                    // defaults below.
                    return copiedShape;
                } else if (destSlide.isMaster()) {
                    TextDocumentUtilities.setResolverStyle(copiedShape, (Master) destSlide, destSlide.getDocument());
                    // Every layout placeholder of this type under the master is pointed at the
                    // copy and gets its resolver rebuilt from the master.
                    for(Integer layoutId : showDoc.getLayoutIdList((Master) destSlide)) {
                        Layout eachLayout = showDoc.findLayout(layoutId);
                        IShapeList placeholders = PlaceholderUtil.findPlaceholderShapes(eachLayout, phType);
                        
                        for (int i=0; i<placeholders.size(); i++) {
                            IShape phShape = placeholders.get(i);
                            phShape.addModelListener(modelListener);
                            phShape.setResolveParent(copiedShape);
                            phShape.removeModelListener(modelListener);
                            
                            DefaultStyledDocument textDoc = TextDocumentUtilities.getTextDoc(phShape);
                            TextDocumentUtilities.setResolver(textDoc, (Master) destSlide, showDoc, phType);
                            TextDocumentUtilities.setResolverStyle(phShape, textDoc);
                        }

                        for(Integer slideId : showDoc.getSlideIdList(eachLayout)) {
                            Slide eachSlide = showDoc.findSlide(slideId);
                            IShapeList placeholders2 = PlaceholderUtil.findPlaceholderShapes(eachSlide, phType);                            
                            
                            for (int i=0; i<placeholders2.size(); i++) {
                                IShape phShape = placeholders2.get(i);
                                IShape resolveParent = phShape.getResolveParent();
                                
                                // A slide placeholder whose resolve parent is not in the layout's
                                // own shape list resolves past the layout, so that resolve parent
                                // is re-pointed at the copy instead.
                                if (resolveParent != null && !((ShapeRange) eachLayout.getShapeList()).contains(resolveParent)) {
                                    resolveParent.addModelListener(modelListener);
                                    resolveParent.setResolveParent(copiedShape);
                                    resolveParent.removeModelListener(modelListener);
                                    
                                    DefaultStyledDocument textDoc = TextDocumentUtilities.getTextDoc(resolveParent);
                                    TextDocumentUtilities.setResolver(textDoc, (Master) destSlide, showDoc, phType);
                                    TextDocumentUtilities.setResolverStyle(phShape, textDoc);
                                }
                            }
                        }
                    }

                    return copiedShape;
                }

                // When pasting to a slide, keep the placeholder if the parent has a matching one.
                IShape layoutShape = 
                    PlaceholderUtil.findPlaceholderShape(parent, copiedShape);
                // When the parent slide has a matching placeholder, the copy is returned still
                // linked. Special shapes lose only their placeholder property.
                if (layoutShape != null) {
                    if(isSpecialShape) {
                        clientData = (ShowClientData) copiedShape.getClientData();
						clientData.setPlaceholderProperty(null);
                    }
                        
                    return copiedShape;
                }
            }
    
            // Layout에 붙이는 경우 마스터에서 갖고 옴
            // 슬라이드에 붙이는 경우는 레이아웃에서 갖고 옴
            // If we paste to Layout, we should get from Master.
            // In the case that we paste to Slide, we acquire from Layout.
            if (destSlide.isLayout() 
                    && (PlaceholderUtil.isObjectPlaceholder(copiedShape) 
                         || PlaceholderUtil.getPlaceholderType(copiedShape) == 2)) {
            	// 인덱스를 새로 만들어준다.
                // Create a new index.
                int index = Math.max(PlaceholderUtil.getPlaceholderIndex(copiedShape) + 1, 13);
                IShapeList phList = destSlide.getShapeList();
                for (int i=0; i<phList.size(); i++) {
                    index = Math.max(index, PlaceholderUtil.getPlaceholderIndex(phList.get(i)) + 1);
                }
                PlaceholderUtil.setPlaceholderIndex(copiedShape, index);
                
                Master master;
                // Both names refer to the same master of the destination layout.
                Master resolveMaster = master = showDoc.getMaster((Layout) destSlide);

                IShape originalShape = PlaceholderUtil.findPlaceholderShape(master, phType);
                if(originalShape != null) {
                    copiedShape.setResolveParent(originalShape);
                }

                DefaultStyledDocument textDoc = TextDocumentUtilities.getTextDoc(copiedShape);
                TextDocumentUtilities.setResolver(textDoc, resolveMaster, showDoc, phType);
                TextDocumentUtilities.setResolverStyle(copiedShape, TextDocumentUtilities.getTextDoc(copiedShape));
            } else {
                // With no parent slide, no properties are resolved, but the format defaults and
                // the unlinking below still apply.
                Slide currentParent = showDoc.getParent(destSlide);
                if (currentParent != null) {
                	IShape originalShape;
                	
                	if (currentParent.isMaster()) {
                		// 현재 부모가 Master인 경우 마스터에서 갖고 옴
                		// These codes is for getting from Master without searching Layout.
                		originalShape = PlaceholderUtil.findPlaceholderShape((Master) currentParent, phType);
                	} else {
                		originalShape = PlaceholderUtil.findPlaceholderShape(currentParent, copiedShape);
                	}

                    // Bakes the inherited properties into the copy, because its resolve parent and
                    // placeholder property are removed further down and it will no longer inherit
                    // them.
                    generateResolvedShape(copiedShape, originalShape);
                                        
                    if(isSpecialShape) {
                    	copiedShape.remove(IShape.CLIENT_TEXTBOX);
                    	
                    	if (copiedShape instanceof ShowTableShape) {
                    		copiedShape.remove(IShape.LINE_FORMAT);
                    		copiedShape.remove(IShape.FILL_FORMAT);
                    	}
                    } else  {
                        DefaultStyledDocument resolveDoc = TextDocumentUtilities.getTextDoc(copiedShape);
                        if (resolveDoc != null) {
                        	// 새로운 버전의 Resolve를 적용함.
                            // Apply a new version of Resolve.
                            resolveDoc.getContainer();
                            
                			// parentDoc stays null unless the parent is a layout with a matching
                			// placeholder. In that case only the master styles are applied below.
                			DefaultStyledDocument parentDoc = null;
                			// 부모가 레이아웃인 경우에만 부모의 Resolve로 설정함. 
                			// Apply Resolver of Parent only if Parent is a Layout.
                			if(currentParent.isLayout() && originalShape != null) {
                				parentDoc = TextDocumentUtilities.getTextDoc(originalShape);
                			}
                			
                			IMasterTextStyle currentMaster = ShowDocUtil.getMaster(showDoc, currentParent);
                            Element paragraphElement = resolveDoc.getDefaultRootElement();
                            int paragraphCount = paragraphElement.getElementCount();
                            
                            // For each paragraph, the parent layout's style for that level is
                            // applied first, then the master's. Paragraph attributes use true and
                            // character attributes use false, in the same order.
                            for (int i=0; i<paragraphCount; i++) {
                            	Element paragraph = paragraphElement.getElement(i);
                                MutableAttributeSet paragraphAttrs = (MutableAttributeSet) paragraph.getAttributes();

                                // Look up the styles for the paragraph's level.
                                int level = ShowStyleConstants.getLevel(paragraphAttrs);
                                
                                Style parentParaStyle = null;
                            	if(parentDoc != null) {
                                	parentParaStyle = parentDoc.getMasterTextStyle(txtType, level);
                                	TextDocumentUtilities.copyAttribute(
                                			resolveDoc, paragraphAttrs, parentParaStyle, true);
                            	}
								
                                Style currentParaStyle = currentMaster.getMasterTextStyle(txtType, level);
                                TextDocumentUtilities.copyAttribute(
                                		resolveDoc, paragraphAttrs, currentParaStyle, true);
                                
                                int characterCount = paragraph.getElementCount();
                                
                                for (int j=0; j<characterCount; j++) {
                                    Element character = paragraph.getElement(j);
                                    MutableAttributeSet characterAttrs = (MutableAttributeSet) character.getAttributes();
                                	
                                	if(parentParaStyle != null) {
                                		TextDocumentUtilities.copyAttribute(
                                				resolveDoc, characterAttrs, parentParaStyle, false);
                                	}
                                	TextDocumentUtilities.copyAttribute(
                                			resolveDoc, characterAttrs, currentParaStyle, false);
                                }
                            } // end paragraph

                            // This runs after every paragraph and character carries the copied
                            // attributes.
                            TextDocumentUtilities.setResolverStyle(copiedShape, showDoc);
                        }
                    }
                }
                
                // Fill and line are set only when the copy has none, so an existing format is left
                // as it is.
                if (!isSpecialShape) {
                    // FillFormat의 경우에는 설정이 안되어 있으면 그려지면 안되기 때문에 기본값 설정을 다르게 한다.
                    // If changed value is not set in FillFromat, it should not be drawn.
                    // That's why default value is different from others.

                    if (!copiedShape.isDefined(IShape.FILL_FORMAT)) {
                    	FillFormat fillFormat = new FillFormat();
                    	fillFormat.setFilled(false);
                    	copiedShape.setFillFormat(fillFormat);
                    }
                    
                    // LineFormat의 경우에는 설정이 안되어 있으면 그려지면 안되기 때문에 기본값 설정을 다르게 한다.
                    // If changed value is not set in LineFromat, it should not be drawn.
                    // That's why default value is different from others.
                    if (!copiedShape.isDefined(IShape.LINE_FORMAT)) {
                    	LineFormat lineFormat = new LineFormat();
                    	lineFormat.setStroked(false);
                    	copiedShape.setLineFormat(lineFormat);
                    }
                }
                
                // 임시로 적용한 것을 초기화 한다.
                copiedShape.remove(Format.RESOLVE_PARENT);
            	clientData = (ShowClientData) copiedShape.getClientData();
				clientData.setPlaceholderProperty(null);
            }
        }

        return copiedShape;
    }

    /**
     * Puts ancestor's properties on the specific shape
     * @param destShape The property copied shape.
     * @param ancestor The property original shape.s
     */
    private static void generateResolvedShape(IShape destShape, IShape ancestor) {

        // Walks up the resolve chain until it reaches null, so the chain must end. Nearer
        // ancestors win, because a key is filled only while the destination still lacks it.
        while(ancestor != null) {
            for (IShape.Key key : ancestor.getMap().keySet()) {
                // Client data and client textbox are never copied whole from an ancestor. Any
                // other key missing on the destination takes the ancestor's value.
                if(key != IShape.CLIENT_DATA && key != IShape.CLIENT_TEXTBOX && destShape.isDefined(key) == false) {
                    Object value = ancestor.get(key);
                    if (key.isFormat() && value != null) {
                        value = ((Format) value).copyFormat();
                    }
                    destShape.put(key, value);
                } else if (key.isFormat()) {
                    Format destFormat = (Format) destShape.get(key);
                    Format ancestorFormat = (Format) ancestor.get(key);

                    for(IShape.Key formatKey : ancestorFormat.getMap().keySet()) {
                        if(destFormat.isDefined(formatKey) == false) {
                            destFormat.put(formatKey, ancestorFormat.get(formatKey));
                        }
                    }
                    destShape.put(key, destFormat);
                }
            }
            
            ancestor = ancestor.getResolveParent();
        } // end of while
    }
    
    public static boolean isTextUndoableEditFlag() {

        return bNotTextUndoableEdit;
    }
    
    /**
     * Creates the initial text document.
     * @param isParagraph true if you want to create a docuemnt of the parent having it's paragraph and character, else false.
     * @return the initial text document
     */
    public static DefaultStyledDocument createTextDoc(ShowDoc showDoc, boolean isParagraph) {

        DefaultStyledDocument textDocument = new DefaultStyledDocument();

        // Without isParagraph, the document is returned with no text type, default styles or
        // resolver.
        if (isParagraph) {
            textDocument.setTextType(4);
            textDocument.setParagraphAttributes1(0, 1, showDoc.getDefaultParagraphStyle(), false);
            textDocument.setCharacterAttributes1(0, 1, showDoc.getDefaultCharacterStyle(), false);
            textDocument.setResolverStyle(MasterStyleTextType.DEFAULT, showDoc, showDoc);
        }

        return textDocument;
    }
    
    /**
     * Gets a default font name.
     * @return a default font name
     */
    public static String getDefaultFontName() {

        getApplicationLocale();

        // Validation comes before fontManagerImpl is read.
        FontManager.checkValid();
        return FontManager.fontManagerImpl.getDefaultFontNameForShow();
    }
   
    public static float OUTLINEBASICRATIO = 3.5f;
}
