package com.tf.show.doc.table.style.factory;

import com.tf.base.TFLog;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.Master;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

/**
 * Makes the table styles that have a template class.
 */
public final class TableStyleFactory {

	/**
	 * The trailing dot lets the simple template name be appended to form the full class name.
	 */
	private static final String TEMPLATE_PACKAGE = "com.tf.show.doc.table.style.template.theme.";

	private TableStyleFactory() {
	}

	/**
	 * Tells whether the style has a template class the loader can load.
	 */
	public static boolean hasTemplate(ClassLoader loader, TableStyleIDList id) {
		// The class is loaded anew on every call.
		return loadTemplate(loader, id) != null;
	}

	/**
	 * Makes the style from its template for the master, whose text styles the table text takes.
	 * Returns null when the style has no template; such styles come from the file.
	 */
	public static DefaultTableStyle createTableStyle(ClassLoader loader, TableStyleIDList id, Master master) {
		Class<?> template = loadTemplate(loader, id);
		if (template == null) {
			return null;
		}
		try {
			// The template needs a public constructor taking IMasterTextStyle. A missing
			// constructor, a failing constructor or a class that is not a DefaultTableStyle is
			// logged and gives null.
			return (DefaultTableStyle) template.getConstructor(IMasterTextStyle.class).newInstance(master);
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.SHOW, "Failed to create table style " + id, e);
			return null;
		}
	}

	private static Class<?> loadTemplate(ClassLoader loader, TableStyleIDList id) {
		// A null style or a style without a template name has no template.
		if (id == null || id.getTemplateName() == null) {
			return null;
		}
		try {
			// With a null loader, the loader of this class is used.
			ClassLoader cl = loader != null ? loader : TableStyleFactory.class.getClassLoader();
			return cl.loadClass(TEMPLATE_PACKAGE + id.getTemplateName());
		} catch (ClassNotFoundException e) {
			// A template class that cannot be found gives null instead of an error, so hasTemplate
			// returns false.
			return null;
		}
	}
}
