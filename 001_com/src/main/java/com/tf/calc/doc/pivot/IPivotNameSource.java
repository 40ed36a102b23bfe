/*
 * A named source: it takes a target name and reports name and file strings.
 */
package com.tf.calc.doc.pivot;

import com.tf.spreadsheet.doc.CVName;

public interface IPivotNameSource {

	public void setName(CVName targetName);

	public String getNameStr();

	public String getFileStr();
}
