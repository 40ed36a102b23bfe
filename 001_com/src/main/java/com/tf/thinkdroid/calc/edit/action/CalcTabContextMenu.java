package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.tab.EditorTabWidget;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * El objeto esta clase se usa para conseguir el menu contextual
 * en el cual se va realizando las acciones de una hoja de cálculo.
 */
public final class CalcTabContextMenu extends CalcEditorAction {
	EditorTabWidget widget;
	
	/**
	 * Constructor
	 * 
	 * @param activity   una actividad del editor
	 * @param resourceid el identificador del objeto
	 */
	public CalcTabContextMenu(TFActivity activity, int resourceid) {
		super(activity, resourceid);
	}
	
	@Override
	protected final void doIt(Extras extras) {
		// The tab widget is looked up on first use and reused by later calls.
		if(widget == null){
			CalcEditorActivity activity = getActivity();
			widget = activity.getTabWidget();		
		}
		// This action's own id is passed through to the widget.
		widget.doContextMenu(getActionID());
	}
	
}
