package com.tf.thinkdroid.common.dex.spreadsheet;

import com.tf.thinkdroid.common.dex.MultiDexSupport;

public final class FunctionFacadeWrapper extends MultiDexSupport {

	private static IFunction instance;

	/**
	 * Calls the static getInstance of com.tf.spreadsheet.doc.func.FunctionFacade through the dex
	 * loader, once; the facade is kept for later calls. A load failure is rethrown unchecked, with
	 * only the message.
	 */
	public static synchronized IFunction getInstance() {
		if (instance == null) {
			try {
				instance = (IFunction) getMethod("com.tf.spreadsheet.doc.func.FunctionFacade", "getInstance", null).invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e.getMessage());
			}
		}
		return instance;
	}
}
