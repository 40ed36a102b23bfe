package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IRunLevelElementContainer;

import java.io.IOException;
import java.util.Vector;

/**
 * Exported as a w:p paragraph holding the paragraph properties followed by its runs.
 */
public final class Caption implements IRunLevelElementContainer,
		IParaLevelElement {
	public Vector<IRunLevelElement> _runs = new Vector<IRunLevelElement>();
	public W_pPr _pPr = null;

	// guards against exporting the same instance twice in debug mode
	private boolean __exported = false;

	private boolean startFragment;

	/**
	 * add a run level element
	 * 
	 * @param aRunLevelElement
	 */
	public final void addRunLevelElement(IRunLevelElement aRunLevelElement) {
		// _runs starts out empty and may be reassigned before runs are added or
		// exported.
		_runs.addElement(aRunLevelElement);
	}

	/**
	 * Caption will be exported as <w:p>.....</w:p> format
	 */
	public final void exportXML(W_wordDocument document,
			SimpleXmlSerializer serializer) throws InvalidFormatException,
			IOException {
		this.exportXML(document, serializer, null);
	}

	public final void exportXML(W_wordDocument document,
			SimpleXmlSerializer serializer, W_sectPr _sectPr)
			throws IOException, InvalidFormatException {
		// In debug mode a second export of the same instance fails the assertion.
		if (Debug.DEBUG) {
			Debug.ASSERT(!__exported, "이미 사용된 instance입니다." + this, true);
			__exported = true;
		}

		if (startFragment) {
			serializer.writeProcessingInstruction("StartFragment");
		}

		serializer.writeStartElement("w:p");
		if (_pPr != null) {
			_pPr.exportXML(document, serializer, _sectPr);
		} else if (_sectPr != null) {
			_pPr = new W_pPr();
			_pPr.exportXML(document, serializer, _sectPr);
		}
		for (int i = 0; i < this._runs.size(); i++) {
			IRunLevelElement elt = this._runs.elementAt(i);
			elt.exportXML(document, serializer);
		}

		serializer.writeEndElement();
	}

	/**
	 * Always sets the flag to true, whatever b is.
	 */
	public final void setStartFragment(boolean b) {
		startFragment = true;
	}
}
