/*
 * Declares a cell 3D element whose bevel, light rig and preset material children are named by tag
 * constants. It adds only a constructor.
 */
package com.tf.show.doc.table;

public class TableCell3D extends TableElement {
	@ElementInfo("com.tf.show.doc.table.CTBevel")
	private static final String	Bevel			= "bevel";
	@ElementInfo("com.tf.show.doc.table.CTLightRig")
	private static final String	LightRig		= "lightRig";
	@ElementInfo("com.tf.show.doc.table.type.STPresetMaterialType")
	private static final String	PresetMaterial	= "prstMaterial";

	public TableCell3D(String name) {
		super(name);
	}
}
