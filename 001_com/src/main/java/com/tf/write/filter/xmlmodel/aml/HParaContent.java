/*
 * Annotation content made of paragraph-level elements, kept in one vector and exported in order
 * inside aml:content. While a border group is open (_pBdrGroup non-null), added elements go to
 * that group instead of the vector. In debug builds, export first checks that field characters
 * across all paragraphs pair up.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.IAddpBdrGroup;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_instrText;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.filter.xmlmodel.wx.WX_pBdrGroup;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class HParaContent extends AML_content implements IAddpBdrGroup {

	private Vector<IParaLevelElement> _paras;

	public HParaContent() {
		this._paras = new Vector<IParaLevelElement>();
	}

	@Override
	public final void exportInnerXML(W_wordDocument doc, SimpleXmlSerializer writer)
															throws InvalidFormatException, IOException {

		if (Debug.DEBUG) {
			// checks that field begin/separate/end characters are balanced
			int paren_count = 0;

			for (int index = 0; index < this._paras.size(); index++) {

				IParaLevelElement e = this._paras.elementAt(index);

				if (e instanceof W_p) {
					Enumeration paraChildren = ((W_p) e).runElements();

					while (paraChildren.hasMoreElements()) {
						IRunLevelElement o = (IRunLevelElement) paraChildren.nextElement();
						if (o instanceof W_r) {
							W_r run = (W_r) o;
							if (run.getContent() instanceof W_fldChar) {
								W_fldChar fld_char = (W_fldChar) run.getContent();
								// Trace: runs with types 0, 1, 2 move the counter from 0 to 1,
								// keep it at 1, then bring it back to 0. A second 0 before a 2
								// fails the assertion.
								if (fld_char.get_fldCharType().intValue() == 0) {
									Debug.ASSERT(paren_count == 0);
									paren_count = 1;
								} else if (fld_char.get_fldCharType().intValue() == 2) {
									Debug.ASSERT(paren_count == 1);
									paren_count = 0;
								} else if (fld_char.get_fldCharType().intValue() == 1) {
									Debug.ASSERT(paren_count == 1);
								}
							}
						} else if (o instanceof W_instrText) {
							Debug.ASSERT(paren_count == 1);
						}
					}
				}
			}
			Debug.ASSERT(paren_count == 0);
		}
		int size = this._paras.size();
		for (int index = 0; index < size; index++) {
			IParaLevelElement elem = this._paras.elementAt(index);
			elem.exportXML(doc, writer);
		}
	}

	@Override
	public final void addParaLevelElement(IParaLevelElement se) {

		if (Debug.DEBUG) {
			Debug.ASSERT(!(se instanceof WX_pBdrGroup), "HPBdrGroup instances cannot be inserted into the HParagraphVector directly, though they implement IParaElt. Use method beginBdrGroup in order to insert a new HPBdrGroup instance...", true);
		}

		// While _pBdrGroup is set, every element lands in the group, and the vector receives
		// nothing until the field is cleared.
		if (this.isBdrGroupBegun()) {
			this._pBdrGroup.addParaLevelElement(se);
		} else {
			this._paras.addElement(se);
		}
	}

	public final boolean isBdrGroupBegun() {
		return (this._pBdrGroup != null);
	}

	public WX_pBdrGroup _pBdrGroup = null;

	/**
	 * Returns the live vector, not a copy. AML_annotation reads whether it is empty to decide
	 * whether to export this content.
	 */
	@Override
	public final Vector<IParaLevelElement> getParaLevelElement() {
		return _paras;
	}

}
