/*
 * Run-level elements collected in a vector and written in insertion order inside aml:content.
 * addRunLevelElement appends, and getLastRun looks at the end of the vector.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IRunLevelElementContainer;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Vector;

/**
 * <p>
 * Run-level content of an annotation, exported inside the "aml:content" element.
 * </p>
 */
public final class HRunContent extends AML_content implements IRunLevelElementContainer {

	/**
	 * AML_annotation checks whether this vector is empty to decide whether to write the content.
	 */
	public Vector<IRunLevelElement> runs;

	public HRunContent() {
		this.runs = new Vector<IRunLevelElement>();
	}

	@Override
	public final void exportInnerXML(W_wordDocument doc, SimpleXmlSerializer writer)
															throws InvalidFormatException, IOException {
		int size = this.runs.size();
		for (int i = 0; i < size; i++) {
			IRunLevelElement elem = this.runs.elementAt(i);
			elem.exportXML(doc, writer);
		}
	}

	@Override
	public final void addRunLevelElement(IRunLevelElement re) {
		this.runs.addElement(re);
	}

	/**
	 * Returns null when no run has been added, otherwise the most recently appended one, without
	 * removing it.
	 */
	public final IRunLevelElement getLastRun() {
		return (runs.size() > 0) ? runs.elementAt(runs.size() - 1) : null;
	}

}
