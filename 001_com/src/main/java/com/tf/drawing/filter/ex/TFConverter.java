package com.tf.drawing.filter.ex;

import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;

/**
 * Turns the drawing layer of a document into the Escher containers of the binary formats: the
 * drawing group (Dgg, blip store, default properties, split menu colours) and, per drawing, the
 * Dg container with its shape list. The reading counterpart is
 * {@link com.tf.drawing.filter.DFConverter}. The shapes themselves are written by the
 * {@link ShapeConverter} of the format.
 */
public class TFConverter {

	protected ShapeConverter _converter;

	public TFConverter(ShapeConverter converter) {
		this._converter = converter;
	}

	public ShapeConverter getConverter() {
		return _converter;
	}

	/**
	 * @return the drawing group container (type 61440): Dgg, the blip store when there are
	 *         pictures, the default properties and the split menu colours
	 */
	public MContainer createDrawingGroup(IDrawingGroupContainer drg) {
		MContainer ret = (MContainer) DFUtil.createRecord(61440, _converter.getDocumentSession());
		ret.addChild(createDgg(drg));
		if (drg.getBlipStore() != null && drg.getBlipStore().size() > 0) {
			ret.addChild(_converter.createBlipContainer(drg));
		}
		ret.addChild(createDefaultOPT(drg));
		ret.addChild(createSplitMenuColors(drg));
		// RecordWriter writes container headers as they stand, so the length is set only after all
		// children are added.
		DFUtil.recordLength(ret);
		return ret;
	}

	/**
	 * @return the Dgg record: the largest shape id, one id cluster entry (drawing, ids used) per
	 *         cluster, and the numbers of shapes and drawings saved
	 */
	protected MsofbtDgg createDgg(IDrawingGroupContainer drg) {
		MsofbtDgg dgg = (MsofbtDgg) DFUtil.createRecord(61446, _converter.getDocumentSession());
		DrawingIDMap idMap = drg.getDrawingIDMap();
		// A negative cluster number counts as no clusters and leaves an empty table.
		int last = Math.max(idMap.getLastClusterNumber(), 0);
		dgg.fidcl = new MsofbtDgg.FIDCL[last];
		for (int i = 1; i <= last; i++) {
			MsofbtDgg.FIDCL fidcl = new MsofbtDgg.FIDCL();
			// A cluster that has no entry in the map gets drawing 0.
			fidcl.dgid = idMap.get(i) != null ? idMap.getDrawingContainerIndex(i) : 0;
			fidcl.cspidCur = idMap.getShapeIDCount(i);
			dgg.fidcl[i - 1] = fidcl;
		}
		// This is the first id of the last cluster plus the ids used in it, or 0 when there are no
		// clusters.
		dgg.spidMax = last > 0 ? DrawingIDMap.getInitialShapeID(last) + idMap.getShapeIDCount(last) : 0;
		// The count is one more than the number of entries written.
		dgg.cidcl = last + 1;
		dgg.cspSaved = idMap.getSavedShapeCount();
		dgg.cdgSaved = idMap.getDrawingContainerNumber();
		// 16 bytes of counts plus 8 per entry, so 3 clusters give 40.
		dgg.setRecordLength(16 + 8 * last);
		return dgg;
	}

	/**
	 * @return the default shape properties of the drawing group; none are written by default
	 */
	public MsofbtOPT createDefaultOPT(IDrawingGroupContainer drg) {
		MsofbtOPT opt = (MsofbtOPT) DFUtil.createRecord(61451, _converter.getDocumentSession());
		// Version 3 marks a property table, and the instance is the number of properties, here 0.
		opt.setRecordVerInstance(3, 0);
		opt.setRecordLength(0);
		// An empty int array gives setChildren nothing to parse, and RecordWriter writes no body
		// for it.
		opt.data = new int[0];
		opt.setChildren();
		return opt;
	}

	/**
	 * @return the split menu colours record with the standard colours (fill, line, shadow, 3D)
	 */
	protected MsofbtSplitMenuColors createSplitMenuColors(IDrawingGroupContainer drg) {
		MsofbtSplitMenuColors colors = (MsofbtSplitMenuColors) DFUtil.createRecord(61726,
				_converter.getDocumentSession());
		colors.fillColor = 0x0800000DL;
		colors.lineColor = 0x0800000CL;
		colors.shadowColor = 0x08000017L;
		colors._3dColor = 0x100000F7L;
		return colors;
	}

	/**
	 * @return the drawing container (type 61442): the Dg record and the shape list
	 */
	public MContainer createDgContainer(IDrawingContainer cont) {
		MContainer ret = (MContainer) DFUtil.createRecord(61442, _converter.getDocumentSession());
		ret.addChild(createDg(cont));
		ret.addChild(createShapeList(cont));
		return ret;
	}

	/**
	 * @return the Dg record: the drawing id as instance, the number of shape ids of the drawing
	 *         and its last shape id
	 */
	protected MsofbtDg createDg(IDrawingContainer cont) {
		MsofbtDg dg = (MsofbtDg) DFUtil.createRecord(61448, _converter.getDocumentSession());
		DrawingIDMap idMap = cont.getDrawingGroupContainer().getDrawingIDMap();
		// A drawing the map does not know (negative index) gets instance 0.
		dg.setRecordVerInstance(0, Math.max(idMap.getDrawingContainerIndex(cont), 0));
		long count = 0;
		for (int cluster : idMap.getClusterNumbers(cont)) {
			// Cluster numbers below 1 add nothing to the count.
			if (cluster > 0) {
				count += idMap.getShapeIDCount(cluster);
			}
		}
		dg.csp = count;
		dg.spidCur = cont.getLastShapeID();
		return dg;
	}

	/**
	 * @return the group container of the drawing (type 61443): the drawing's own group header,
	 *         then each shape or group shape of the shape list
	 */
	protected MContainer createShapeList(IDrawingContainer cont) {
		MContainer ret = (MContainer) DFUtil.createRecord(61443, _converter.getDocumentSession());
		ret.addChild(createSpContainer(cont));
		IShapeList shapeList = cont.getShapeList();
		for (int i = 0; i < shapeList.size(); i++) {
			IShape shape = shapeList.get(i);
			if (shape instanceof GroupShape) {
				ret.addChild(_converter.createGroupShape((GroupShape) shape, cont, true));
			} else {
				ret.addChild(_converter.createShape(shape));
			}
		}
		return ret;
	}

	/**
	 * @return the shape container that heads a drawing's group (type 61444): an empty group
	 *         rectangle and the shape record flagged as group and patriarch
	 */
	protected MContainer createSpContainer(IDrawingContainer cont) {
		MContainer ret = (MContainer) DFUtil.createRecord(61444, _converter.getDocumentSession());
		MsofbtSpgr spgr = (MsofbtSpgr) DFUtil.createRecord(61449, _converter.getDocumentSession());
		// The group record comes before the shape record in this container.
		ret.addChild(spgr);
		MsofbtSp sp = (MsofbtSp) DFUtil.createRecord(61450, _converter.getDocumentSession());
		DrawingIDMap idMap = cont.getDrawingGroupContainer().getDrawingIDMap();
		int[] clusters = idMap.getClusterNumbers(cont);
		// the patriarch takes the first id of the drawing's first cluster
		sp.spid = Math.max(DrawingIDMap.getInitialShapeID(clusters[0]), 0);
		// group, patriarch
		sp.grfPersistent = 5L;
		ret.addChild(sp);
		return ret;
	}
}
