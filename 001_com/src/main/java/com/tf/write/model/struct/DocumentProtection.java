/*
 * Carries a document's protection settings as plain fields with getters and setters: an
 * edit-restriction code, enforcement and formatting flags, and a numeric unprotect password. The
 * EDIT_* codes run from 0 to 4 in the same order as EDIT_STR, so EDIT_STR[code] gives each code's
 * name; for example, EDIT_STR[EDIT_COMMENTS] is "comments".
 */
package com.tf.write.model.struct;

public final class DocumentProtection {
	
	public static int EDIT_NONE = 0;
	public static int EDIT_READ_ONLY = 1;
	public static int EDIT_COMMENTS = 2;
	public static int EDIT_TRACKED_CHANGES = 3;
	public static int EDIT_FORMS = 4;

	public static String[] EDIT_STR = {"none", "read_only", "comments", "tracked_changes", "forms"};
	
	/** edit */
	private int edit;
	/** enforcement */
	private boolean enforcement;
	/** formatting */
	private boolean formatting;
	/** unprotect password */
	private long unprotectPassword;
	
	//////////////////////////////////////////////////////////////
	//                      getter / setter                     //
	//////////////////////////////////////////////////////////////
/// CLOVER:OFF
	public final int getEdit() {
		return edit;
	}
	public final void setEdit(int edit) {
		this.edit = edit;
	}
	public final boolean isEnforcement() {
		return enforcement;
	}
	public final void setEnforcement(boolean enforcement) {
		this.enforcement = enforcement;
	}
	public final boolean isFormatting() {
		return formatting;
	}
	public final void setFormatting(boolean formatting) {
		this.formatting = formatting;
	}
	public final long getUnprotectPassword() {
		return unprotectPassword;
	}
	public final void setUnprotectPassword(long unprotectPassword) {
		this.unprotectPassword = unprotectPassword;
	}
/// CLOVER:ON
}
