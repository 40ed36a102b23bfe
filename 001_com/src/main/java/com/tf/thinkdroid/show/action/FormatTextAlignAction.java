/*
 * Sets the paragraph alignment of text in the selected shapes through a dialog or a popup list.
 * getData finds the alignment shared by all text-capable shapes, and dataToSelection turns it into
 * a single-bit dialog flag. selectionToData turns a chosen flag back into an alignment value for
 * commit, which applies it to every target with ShowTextEditUtils inside one undo update.
 * showContent fills the action bar's sub-container with four items whose ids are alignment values
 * 0 to 3.
 */
package com.tf.thinkdroid.show.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;

import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.AlignDialog;
import com.tf.thinkdroid.common.widget.popup.ContentView;
import com.tf.thinkdroid.common.widget.popup.KPopupContentViewCreator;
import com.tf.thinkdroid.common.widget.popup.KPopupTouchItem;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.text.action.ShowTextEditUtils;
import com.tf.thinkdroid.show.undo.ShowTextCompoundEdit;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.util.ArrayList;
import java.util.List;

public class FormatTextAlignAction extends FormatShapeAction {
    public FormatTextAlignAction(ShowEditorActivity activityContext, int id) {
        super(activityContext, id);
    }
    
    
    @Override
    protected final int getDialogTitleId() {
        return R.string.align;
    }
    
    @Override
    protected final Object dataToSelection(Object target) {
        return dataToSelection((Integer)target);
    }
    // Maps an alignment data value to the dialog's selection flag
    protected static Integer dataToSelection(Integer dataValue) {
        // Null counts as 0; data 0, 1, 2 and 3 give flags 1, 2, 4 and 8, while 4 and any unlisted
        // value give 1.
        int selection = 1;
        switch(dataValue != null ? dataValue : 0) {
            case 0:
                selection = 1;
                break;
            case 1:
                selection = 2;
                break;
            case 2:
                selection = 4;
                break;
            case 3:
                selection = 8;
                break;
            case 4:
                selection = 1;
                break;
        }
        
        return selection;
    }

    @Override
    protected final Object getData(List targetList) {
        Object dataValue = null;
        if(targetList != null && !targetList.isEmpty()) {
            Integer prevValue = null;
            
            // 전부 상이한 속성값을 가질 경우에는 아무것도 선택되지 않도록 함. 
            for(Object target : targetList) {
                IShape shape = (IShape)target;
                // Shapes that cannot hold text, or whose first attribute set is null, are skipped;
                // if none remain the result is null.
                if(ShapeTypeUtils.canHaveText(shape)) {
                    // Only the first run's attribute set of each shape is compared.
                    AttributeSet runAttr = ShowTextUtils.getFirstAttributeSet(shape, 0, true);
                    
                    if(runAttr != null) {
                        int currentValue = ShowStyleConstants.getAlignment(runAttr);
                        
                        if(prevValue == null) {
                            prevValue = currentValue;
                        } else if(!prevValue.equals(currentValue)) {
                            prevValue = null;
                            return prevValue;
                        }
                    }
                }
            }
            dataValue = prevValue;
        }
        return dataValue;
    }

    @Override
    protected final Object selectionToData(Object dataValue) {
        Integer value = null;
        
        if(dataValue != null) {
            int selection = ((Integer)dataValue).intValue();

            // Bits are tested in the order 2, 4, 8, so a combined flag such as 6 yields 1, and
            // flag 1 or no known bit yields 0; data value 4 therefore comes back as 0.
            if((selection & 2) != 0) {
                value = 1;
            } else if((selection & 4) != 0) {
                value = 2;
            } else if((selection & 8) != 0) {
                value = 3;
            } else {
                value = 0;
            }
        }
        
        return value;
    }
    
    @Override
    protected final AlertDialog createDialogInstance(Context context, Object dataVal) {
        return AlignDialog.create(context, 1, ((Integer)dataVal).intValue());
    }
    
    @Override
    protected final Object getSelection(AlertDialog alertDialog) {
        return ((AlignDialog)alertDialog).getAlign();
    }

    @Override
    protected final boolean commit(List targetList, Object selection, Extras extras) {
        // A null selection or an empty target list returns false without touching undo.
        Integer alignValue = (Integer)selection;
        boolean sucessed = false;
        
        if(targetList != null && !targetList.isEmpty() && alignValue != null) {
            
            // Get undo manager
            ShowUndoSupport undoSupport = null;
            if(getActivity() instanceof ShowEditorActivity) {
                undoSupport = ((ShowEditorActivity)getActivity()).getUndoSupport();
            }
            
            if (undoSupport != null) {
                undoSupport.beginUpdate();
                
                // A compound edit for the first target only is ended and posted right after
                // beginUpdate, before the attributes change.
                ShowTextCompoundEdit edit = new ShowTextCompoundEdit(getActivity().getCore(), (IShape)targetList.get(0));
                edit.end();
                undoSupport.postEdit(edit);
            }
            
            SimpleAttributeSet attr = new SimpleAttributeSet();
            ShowStyleConstants.setAlignment(attr, alignValue.intValue());
            
            // The result of setTextAttributes across all targets is returned as the success flag.
            sucessed = ShowTextEditUtils.setTextAttributes(getActivity(), targetList, attr, true);
            
            if (undoSupport != null) {
                undoSupport.endUpdate();
            }
        }
        
        return sucessed;
    }

    protected void showContent(Context context, Integer dataValue) {
    	KPopupContentViewCreator viewcreator = new KPopupContentViewCreator(context);
    	ContentView view = new ContentView(context);
        view.setId(Integer.MAX_VALUE);
        
        Resources res = getActivity().getResources();
        String alignList[] ={
        		res.getString(R.string.align_left),
        		res.getString(R.string.align_center),
        		res.getString(R.string.align_right),
        		res.getString(R.string.align_justified)
        };
        
        TextAlignListItem item;
        
        // Item ids 0 to 3 follow the label order, so the center item sends flag 2 through
        // dataToSelection, which selectionToData turns back into alignment 1.
        for(int i=0; i<alignList.length ; i++){
        	item = new TextAlignListItem(context);
        	item.getActionItem().setText(alignList[i]);
        	item.setId(i);
        	item.setGravity(Gravity.CENTER);
        	view.addView(item);
    	}
        
        ArrayList<View> formatContentList = viewcreator.createFormatListViews(view);
        
        getActionbarManager().getSubContainer().addContents(formatContentList);
        
        
    }

    @Override
    protected void showContent(Context context, Object dataValue) {
        // Subclasses override the Integer overload, and this one always dispatches to it.
        showContent(context, (Integer)dataValue);
    }

    /**     
     * Popup item for one alignment choice; its id is the alignment data value.
     */    
    private final class TextAlignListItem extends KPopupTouchItem{
    	public TextAlignListItem(Context context) {
			super(context);
		}
    	
    	@Override
		public final void action() {
			super.action();	
			// Reports the flag for this item's id, e.g. id 3 (justified) gives 8.
			onDecision(dataToSelection(getId()));
		}
    }
}
