package com.tf.cvcalc.filter;

import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.IHostObj;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.OptManager;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.util.DrawingUtil;
import com.tf.spreadsheet.doc.CVChildBounds;
import com.tf.spreadsheet.doc.IShapeKeys;
import com.tf.spreadsheet.doc.ObjData;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * Converts drawing records into spreadsheet shapes.
 */
public final class CVRecordConverter extends RecordConverter {
	private IDrawingContainer sheet;

	/**
	 * Cache for client textbox from HashMap.
	 */
	private Map txoMap;

	/** Cache for host control from HashMap. */
	private Map hostCtrlMap;

	private Map objMap;

	/**
	 * Queue of OBJ id values, consumed in order as shapes are created.
	 */
	private Queue<Integer> objIDQueue;

	/**
	 * Constructs a new instance
	 */
	public CVRecordConverter(DocumentSession documentSession) {
		super(documentSession);
	}

	/**
	 * This method initialize record converter with required parameter
	 * 
	 */
	public final void init(IDrawingContainer sh, HashMap pTxoMap, HashMap pHostCtrlMap,
			HashMap pObjMap, Queue<Integer> pObjIDQueue) {
		sheet = sh;
		txoMap = pTxoMap;
		hostCtrlMap = pHostCtrlMap;
		objMap = pObjMap;
		objIDQueue = pObjIDQueue;
	}

	/**
	 * These methods return the shorttype value from speficied byte[] array.
	 * 
	 * @param b
	 *            byte[] value
	 * @param offset
	 *            int value
	 * @return int value
	 */
	private static int readShort(byte[] b, int offset) {
		// Little-endian unsigned 16-bit value, e.g. bytes 0x34, 0x12 give 0x1234.
		return (((int) b[offset] & 0x00FF) | ((int) b[offset + 1] & 0x00FF) << 8);
	}

	private static int readInt(byte[] b, int offset) {
		// Little-endian 32-bit value; the top byte may make the result negative.
		return (((int) b[offset] & 0x00FF) | ((int) b[offset + 1] & 0x00FF) << 8
				| ((int) b[offset + 2] & 0x00FF) << 16 | ((int) b[offset + 3] & 0x00FF) << 24);
	}

	/**
	 * Extracts shape bounds from an anchor.
	 * 
	 * @param anchor
	 *            MsofbtAnchor object
	 * @param shape
	 *            IShape object
	 * @return IClientBounds object
	 */
	public final IClientBounds createBounds(MsofbtAnchor anchor, IShape shape) {

		byte[] anch = anchor.m_anchor;

		// A client anchor holds a cell-relative position: nine 16-bit fields at even offsets from
		// 0 to 16.
		if (anchor instanceof MsofbtClientAnchor) {

			// extract location value
			int location = readShort(anch, 0);
			int col1 = readShort(anch, 2);
			int offsetCol1 = readShort(anch, 4);
			int row1 = readShort(anch, 6);
			int offsetRow1 = readShort(anch, 8);
			int col2 = readShort(anch, 10);
			int offsetCol2 = readShort(anch, 12);
			int row2 = readShort(anch, 14);
			int offsetRow2 = readShort(anch, 16);

			CVRCBounds rcBounds = new CVRCBounds(row1, offsetRow1, col1, offsetCol1, row2,
					offsetRow2, col2, offsetCol2);
			CVShapeBounds csBounds = new CVShapeBounds(rcBounds);

			// The location value is stored on the shape; only the cell bounds are returned.
			shape.put(IShapeKeys.KEY_SHAPE_LOCATION, new Integer(location));

			return csBounds;
		}

		// Any other anchor holds four 32-bit coordinates, turned into a width and height, e.g.
		// left 10, right 30 gives width 20.
		int left = readInt(anch, 0);
		int top = readInt(anch, 4);
		int right = readInt(anch, 8);
		int bottom = readInt(anch, 12);

		return (new CVChildBounds(new Rectangle(left, top, right - left, bottom - top)));

	}

	/**
	 * Client data needs no conversion here.
	 * 
	 * @param cd
	 *            MClientData event will call it.
	 * @param shape
	 *            IShape shape will be used at converting process.
	 */
	public final void convertData(MRecord cd, IShape shape) {
	}

	/**
	 * Converting textbox of shape.
	 * 
	 * @param ct
	 *            MTextbox event will cal it.
	 * @param shape
	 *            IShape shape will be used at converting process.
	 */
	public final void convertTextbox(MRecord ct, IShape shape) {
		// The text box is found by the shape's object id; with no entry the shape gets a null text
		// box.
		Integer objId = new Integer(CVBaseFilterUtility.getObjectID(sheet.getDrawingGroupContainer(), shape));

		shape.setClientTextbox((IClientTextbox) txoMap.get(objId));
	}

	/**
	 * Converting data from extra OPT at this overrided method.
	 * 
	 * @param ceo
	 *            MsofbtExOPT event will call it.
	 * @param shape
	 *            IShape shape will be used at converting process.
	 */
	public final void convertExOpt(MsofbtExOPT ceo, IShape shape) {
	}

	/**
	 * Create a new shape instance.
	 * 
	 * @param cs
	 *            MContainer object that contains MsofbtSp record. Therefore
	 *            cs.searchRecord(Record.SpFBT) is available
	 * @return shape An IShape object that has data.
	 */
	public final IShape createShapeInstance(MContainer cs) {
		// 61450 is searched as the shape record of the container.
		MsofbtSp sp = (MsofbtSp) cs.searchRecord(61450);
            
		if (!sp.isShape()) { // null that this kind of shape type must not be
								// created.
			return null;
		}
                // Each created shape takes the next id from the queue, so shapes must be created
                // in the same order as the ids were queued.
                Integer objId = objIDQueue.poll();
		IShape shape = null;
		int shapeType = sp.getShapeType();

		// Throws if the queue was empty, since poll returned null.
		Integer tId = new Integer(objId);

		ObjData od = (ObjData) objMap.get(tId);
		CVHostControlShape hostCtrl = (CVHostControlShape) hostCtrlMap.get(tId);
		// A host control registered under the id is reused as the shape instead of creating a new
		// one, and an embedded chart learns its shape id.
		if(hostCtrl != null) {
			shape = hostCtrl;
			IHostObj hostObj = hostCtrl.getHostObj();
			if(hostObj instanceof CVCalcChartDoc) { 
				((CVCalcChartDoc)hostObj).setShapeId(sp.getSPID());
			}
		} else {
			shape = sheet.create(shapeType, false, false);
		}
		shape.put(IShapeKeys.KEY_OBJ_ID,tId);
		// Null is stored when no object data exists for the id.
		shape.put(IShapeKeys.KEY_OBJ_DATA, od); // put ObjData if exist

		// put flags
	    if(sp.isOleShape()) {
	        shape.put(IShapeKeys.KEY_OLE_BOOL, new Boolean(true));
	    } else {
	        shape.put(IShapeKeys.KEY_OLE_BOOL, new Boolean(false));
	    }

		return shape;
	}

	/**
	 * Creates a new GroupShape.
	 * @param cs
	 *            MContainer object that contains MsofbtSpgr record. Therefore
	 *            cs.searchRecord(Record.SpFBT) is available
	 * @return shape An GroupShape object that has data.
	 */
	public final GroupShape createGroupShapeInstance(MContainer cs) {

		MContainer dgc = (MContainer) cs.getChildren()[0];
		MsofbtSp sp = (MsofbtSp) dgc.searchRecord(61450);

		long spid = sp.getSPID();

		GroupShape gs = new GroupShape();
		gs.setShapeID(spid);

        // Groups also take an id from the queue, so they count in the same ordering as plain
        // shapes.
        Integer tObjId = new Integer(objIDQueue.poll());
        gs.put(IShapeKeys.KEY_OBJ_ID, tObjId);
        gs.put(IShapeKeys.KEY_OBJ_DATA, objMap.get(tObjId));

		return gs;
	}

	public final void convertOpt(MsofbtOPT msofbtOPT, IShape shape) {
		int shapeType = shape.getShapeType();

		// picture frame
		if (shapeType == 75) {
			// check if it is locked
			int lockFlag = OptManager.getLockAspectRatioFlag(msofbtOPT);
			// Only a flag of -1 locks the aspect ratio; other values leave the current setting.
			if (lockFlag == -1) {
				shape.setLockAspectRatio(true);
			}

		}

		// Runs after the lock check so the base conversion handles the remaining options.
		super.convertOpt(msofbtOPT, shape);
	}

	public final void convertAnchor(MsofbtAnchor msofbtAnchor, IShape shape) {
		shape.setBounds(createBounds(msofbtAnchor, shape));
	}

	/**
     * A client can do with a child shape here
     * @param chidShape the concrete child shape object
     * @param coordBounds context required coordinate bounds by caller
     */
    public final void convertChildBounds(IShape chidShape, IClientBounds coordBounds){
         // Both bounds must be CVChildBounds; the child gets bounds as a ratio of the coordinate
         // space.
         Rectangle client = ((CVChildBounds)coordBounds).toRectangle();
         Rectangle parent = ((CVChildBounds)chidShape.getBounds()).toRectangle();
         chidShape.setBounds(new ChildBounds(DrawingUtil.createRatioBounds(client, parent)));
    }
	
}
