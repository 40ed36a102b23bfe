/*
 * Builds slide or layout objects and copies one slide's state onto another. createSlide derives a
 * new object from a previous one: it links the new object to it, gives it a scheme-coloured
 * background and a cloned transition, then copies placeholders from its parent. Header/footer
 * placeholders are copied only when the parent marks them visible. copySlideProperties clones or
 * copies link info, solver rules, notes, timing, transition, background and shapes from source to
 * target, so the two share as few objects as possible.
 */
package com.tf.show.util;

import com.tf.base.TFLog;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;
import com.tf.show.doc.Layout;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

import java.util.Collection;
import java.util.Iterator;

/**
 * This class make Slide instance.
 * <p>
 */
public abstract class SlideFactory {

    /**
     * The class is abstract with only a private constructor, so it cannot be instantiated or
     * subclassed elsewhere; all work goes through its static methods.
     */
    private SlideFactory() {

    }

    /**
     * Create a new slide's instance which has background attribute.
     * @param showDoc the show document object.
     * @param prevSlide  previous slide instance or null.
     * @return a slide instance which has background attribute : slide or layout.
     */
    public static Slide createSlide(ShowDoc showDoc, Slide prevSlide) {

        Slide slide = null;
        
        // A null prevSlide skips all construction and the method returns null.
        if (prevSlide != null) {
            // The kind alternates: a layout as previous yields a plain slide, and anything else
            // yields a layout.
            slide = prevSlide.isLayout() ? new Slide() : new Layout();
            slide.setDocument(showDoc);
            
            // The link's master id is the previous slide's id; the notes id stays -1 unless the
            // previous slide has notes text for export.
            int masterId = prevSlide != null ? prevSlide.getSlideId() : -1;
            int notesId = -1;
            if(prevSlide != null && prevSlide.getNotesTextForExport() != null)
                notesId = prevSlide.getNotes()._slideId;

            SlideLinkInfo slideLinkInfo = new SlideLinkInfo(masterId, notesId, true, true, true);
            slide.setLinkInfo(slideLinkInfo); 
            // set background
        	IShape background = new ShowAutoShape();
        	// The fill colour is type 8 with the bg1 colour-scheme index as its value, so the
        	// background follows the scheme entry instead of holding a fixed colour.
        	MSOColor msoColor = new MSOColor(0);
        	msoColor.setType(8);
        	msoColor.setValue(ColorSchemeKey.bg1.getIndex());
        	   
        	FillFormat fillFormat = new FillFormat();
        	fillFormat.setFilled(true);
        	fillFormat.setColor(msoColor);
        	background.setFillFormat(fillFormat);
        	
        	// The background gets its container before it is installed, and its shape ID comes
        	// from the slide's own counter through increaseLastShapeID.
        	background.setContainer(slide);
            slide.setBackground(background);
            background.setShapeID(slide.increaseLastShapeID());
        	
            SlideTransition slideTransition = null;            
            // The transition is cloned so the two slides do not share one object; it stays null if
            // the previous slide has none.
            if(prevSlide != null) {
                SlideTransition prevTransition = prevSlide.getTransition();
                if (prevTransition != null)
                    slideTransition = (SlideTransition) prevTransition.clone();
            }
            slide.setTransition(slideTransition);

            int slideId = prevSlide.getSlideId();
            slide.setMasterId(slideId);

            /* 레이아웃 혹은 슬라이드 헤더 및 풋터의 visibility 값에 따라 PlaceHolder객체를 삽입하는 처리 */
            
            ShowDoc showDocument = slide.getDocument();
            Slide master = showDocument.getParent(slide);
            ShowHeaderFooter slideHeaderFooter = master != null ? master.getSlideHeaderFooter() : null;

            // 슬라이드 헤더 및 풋터의 데이터가 들어있는 마스터로부터
            // date and time 항목과 footer 항목, 그리고 slideNumber 항목 플레이스홀더의
            // visibility 데이터를 읽어온다.
            
            if (master != null) {
                IShapeList shapeList = master.getShapeList();
                // Each placeholder that is not a header/footer placeholder is added. Types 3, 5
                // and 4 are added only when the parent's dateVisible, footerVisible or
                // slideNumberVisible flag is set.
                for (int i = 0; i < shapeList.size(); i++) {
                    IShape ss = shapeList.get(i);
                    boolean append = false;
                    if (PlaceholderUtil.isPlaceholder(ss)) {
                        if (!PlaceholderUtil.isHeaderFooterPlaceholder(ss)) {
                            append = true;
                        } else {                           
                            
                            if(PlaceholderUtil.getPlaceholderType(ss) == 3 && slideHeaderFooter.dateVisible)
                                append = true;
                            else if(PlaceholderUtil.getPlaceholderType(ss) == 5 && slideHeaderFooter.footerVisible)
                                append = true;
                            else if(PlaceholderUtil.getPlaceholderType(ss) == 4 && slideHeaderFooter.slideNumberVisible)
                                append = true;
                            
                        }

                    }

                    if (append) {
                        SlideLayoutUtil.addPlaceholder(slide, ss);
                    }
                }

            }
            
        }

        return slide;
    }

    /**
     * Copy slide's properties and drawing objects to the target slide.
     * @param source  Active Slide
     * @param target  Just added New Slide
     */
    public static void copySlideProperties(Slide source, Slide target) {

        SlideLinkInfo linkInfo = (SlideLinkInfo) source.getLinkInfo().clone();
        target.setLinkInfo(linkInfo);
        // Do not copy other ID(s).
        int slideId = source.getSlideId();
        // Only the slide id is carried over.
        target.setSlideId(slideId);

        // Copies Solver Data.
        SolverContainer solverContainer = source.getSolverContainer();
        SolverContainer newSolverContainer = new SolverContainer();
        // Each rule is copied and given the source rule's ID, so the target's solver rules keep
        // the same IDs as the source.
        Collection rules = solverContainer.rules.values();
        Iterator iterator = rules.iterator();
        while (iterator.hasNext()) {
            Rule rule = (Rule) iterator.next();
            Rule copiedRule = rule.copy();
            copiedRule.setRuleID(rule.getRuleID());
            newSolverContainer.addRule(copiedRule);
        }
        target.setSolverContainer(newSolverContainer);
        target.setVisible(source.isVisible());
        // Notes are copied only when the source has notes text for export; otherwise the target
        // keeps its own notes.
        if(source.getNotesTextForExport() != null)
            target.notes = source.getNotes().copy();
        // copy theme and color map
        target.setThemeKey(source.getOwnThemeKey());
        target.setColorMap(source.getOwnColorMap());
        // Copies other remaining attributes.
        if(target.isLayout())
        {
            target.setName(source.getName());
            target.layoutType = source.layoutType;
        }
        

        SlideTiming slideTiming = source.getTiming();
        if (slideTiming != null) {
            // If cloning fails, a warning is logged and the target's timing is left unchanged.
            try {
                SlideTiming cloned = (SlideTiming) slideTiming.clone();
                target.setTiming(cloned);
            } catch (CloneNotSupportedException ex) {
                TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
            }
        }

        // The transition is copied only when the source defines its own; the clone is taken from
        // getTransition.
        if (source.getOwnTransition() != null) {
            SlideTransition transtion = source.getTransition();
            if (transtion != null) {
                SlideTransition clonedTrans = (SlideTransition) transtion.clone();
                target.setTransition(clonedTrans);
            }
        }
        
        IShape background = source.getOwnBackground().copy();
        // The background's ID is the target's current last shape ID, read without increasing it,
        // unlike createSlide.
        background.setShapeID(target.getLastShapeID());
        background.setContainer(target);
        target.setBackground(background);
        // shape 추가
        IShapeList lst = source.getShapeList();
        // Every shape is copied in list order, re-parented to the target and added to it.
        for(int i = 0; i < lst.size(); i++){
            IShape copy = lst.get(i).copy();
            copy.setContainer(target);
            target.addObject(copy);
        }
    }
}
