/*
 * Applies a solid fill color to each given slide's background, or switches the slides back to the
 * master background when Automatic is picked. commit turns the selection into an MSOColor and
 * builds one FillFormat. For each slide it then either installs a new background shape or reads
 * the master fill. A BackgroundEdit is posted for each slide inside one undo update, and the
 * resulting display color is handed back through the extras.
 */
package com.tf.thinkdroid.show.action;

import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.drawing.util.TypeConverter;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;
import com.tf.thinkdroid.show.undo.edit.BackgroundEdit;

import java.util.List;

public final class FormatSlideBackgroundAction extends FormatSlideAction<Object, Object> { 
    public FormatSlideBackgroundAction(ShowEditorActivity activityContext, int id) {
        super(activityContext, R.id.show_action_format_slide_background);
    }
    
    /**
     * Returns false and changes nothing when the list is null or empty or no color was selected.
     * Otherwise it returns true once a slide has been processed.
     */
    @Override
    protected final boolean commit(List<Slide> slideList, Object selection, Extras extras) {
        boolean isAction = false;
        
        if(slideList != null && !slideList.isEmpty() && selection != null) {
            MSOColor msoColor;

            // Automatic is detected by reference identity with the shared TFAction constant; any
            // other selection must be an Integer color or the cast below throws.
            if(TFAction.SELECTED_AUTOMATIC == selection) { // Automatic
                msoColor = new MSOColor(0);
                msoColor.setType(8);
                msoColor.setValue(0);
                
            } else {
                int colorRef = ((Integer)selection).intValue();
                // Swaps the low and high bytes of the 24-bit value and drops higher bits, e.g.
                // 0x112233 becomes 0x332211.
                int msoColorInt = ((colorRef & 0xff) << 16) | 0 | (colorRef & 0xff00) | ((colorRef & 0xff0000) >> 16);
                
                msoColor = new MSOColor(msoColorInt);
            }
            
            // This single FillFormat serves every slide in the list.
            FillFormat bgFillFormat = new FillFormat(false);
            bgFillFormat.setFilled(true);
            bgFillFormat.setType(0);
            bgFillFormat.setColor(msoColor);
            
            // Depends only on the type and value set on msoColor; the Automatic branch sets
            // exactly type 8 and value 0, so that choice makes every slide use the master
            // background.
            boolean useMasterBackground = msoColor.getType() == 8 && msoColor.getValue() == 0;
            
            // Overwritten by each slide whose fill is filled, so the value reported at the end
            // comes from the last such slide, or stays 0 if there is none.
            int color = 0;
            
            ShowDoc doc = getActivity().getCore().getDocumentController().getAsyncShowDoc().doc;

            ShowUndoSupport undoSupport = null;
            // Undo recording is optional; when present, beginUpdate here and endUpdate after the
            // loop group all per-slide BackgroundEdits into one update.
            if(getActivity() instanceof ShowEditorActivity) {
                undoSupport = ((ShowEditorActivity)getActivity()).getUndoSupport();
                undoSupport.beginUpdate();
            }
            
            for(Slide slide : slideList) {
                // The previous flag and background are captured before any change so the
                // BackgroundEdit can restore them.
                boolean oldUseMasterBg = slide.useMasterBackground();
                IShape oldBg = slide.getBackground();
                
                // The slide's index is looked up in the document so the undo edit can find the
                // slide again.
                int slideIndex = doc.getSlide(slide);
                slide.setUseMasterBackground(useMasterBackground);
                
                if(!slide.useMasterBackground()) {
                    DefaultShape newBg = new DefaultShape();
                    // The new background takes a fresh shape id from the slide's own counter.
                    newBg.setShapeID(slide.increaseLastShapeID());
                    newBg.setContainer(slide);
                    // If the new shape reports a defined fill format, the shared bgFillFormat
                    // object is set directly; otherwise a copy is set.
                    if(newBg.isDefined(IShape.FILL_FORMAT)) {
                        newBg.setFillFormat(bgFillFormat);
                    } else {
                        newBg.setFillFormat((FillFormat)bgFillFormat.copyFormat());
                    }
                    if(bgFillFormat.isFilled()) {
                        color = TypeConverter.convert(bgFillFormat.getColor(), bgFillFormat.getOpacity(), newBg);
                    }
                    slide.setBackground(newBg);
                } else {
                    // On the master path the slide's reported background is only read to compute
                    // the color; nothing is written to it.
                    IShape masterSlide = slide.getBackground();
                    if(masterSlide.isDefined(IShape.FILL_FORMAT)) {
                        FillFormat fillFormat = masterSlide.getFillFormat();
                        if(fillFormat.isFilled()) {
                            color = TypeConverter.convert(fillFormat.getColor(), fillFormat.getOpacity(), masterSlide);
                        }
                    }
                }

                if(undoSupport != null) {
                    // The edit stores the slide index plus the old and new flag and background,
                    // with the new background read after the change.
                    undoSupport.postEdit(new BackgroundEdit((ShowEditorActivity)getActivity(), slideIndex, oldUseMasterBg, oldBg, useMasterBackground, slide.getBackground()));
                }
                
                isAction = true;
            }
            
            // Every loop iteration sets isAction, so it is true here whenever the list was
            // non-empty.
            if(isAction) {
                setExtraNewValue(extras, color);
            }

            if(undoSupport != null) {
                undoSupport.endUpdate();
            }
        }
        
        return isAction;
    }

    // The selected color is used as the data as is.
    @Override
    protected final Object selectionToData(Object selection) {
        return selection;
    }

}
