package com.tf.write.view.formatting;

import com.tf.write.view.RootView;

/**
 * Factory to create a IFormattingProcessor from various possibilities within program.
 */
public final class IFormattingProcessorFactory
{
	/**
	 * These are plain mutable statics, not constants; changing them at run time changes which
	 * branch create takes.
	 */
	public static int FLOW_VIEW = 0;
	public static int PAGE_VIEW = 1;
	public static int PAGE_VIEW_FASTLOADING = 2;
	
	/**
	 * Create a IFormattingProcessor from given type.
	 */
	public static IFormattingProcessor create (RootView view) {
		// The type is fixed here, so the view argument is unused and only the fast-loading page
		// processor is ever created; the other branches cannot run.
		int viewType = PAGE_VIEW_FASTLOADING;
		
		if (viewType == FLOW_VIEW) {
			return new FlowViewFormattingProcessor();
		}
		else if (viewType == PAGE_VIEW){
			return new PageFormattingProcessor();
		}
		else if(viewType == PAGE_VIEW_FASTLOADING){
			return new FastPageFormattingProcessor();
		}
		else {
			return new FlowViewFormattingProcessor();
		}
	}
}
