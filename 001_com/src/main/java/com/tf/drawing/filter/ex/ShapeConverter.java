/*
 * Turns board-model shapes into trees of binary drawing records. Each record is made by
 * DFUtil.createRecord with the session passed to the constructor. createShape and createGroupShape
 * build the container trees, recursing into nested groups. The option record is filled by
 * convertProperties, which walks the shape's property map and writes each value as a numbered
 * attribute; a value equal to its default is removed instead, unless the record has a master.
 * Pictures go into a blip-store container of BSE records. Subclasses supply the bounds, client
 * data, client textbox and group-bounds records.
 */
package com.tf.drawing.filter.ex;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.AdjustHandle;
import com.tf.drawing.AutoShape;
import com.tf.drawing.AutoShapeDefaults;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Formula;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OptManager;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.ShapePath;
import com.tf.drawing.TFDrawingConstants;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.IMsoArray;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoBytesArray;
import com.tf.drawing.filter.MsoIntegerArray;
import com.tf.drawing.filter.MsoPointArray;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.DrawingMLPathParser;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.MetricUtil;
import com.tf.drawing.util.PathUtils;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.drawing.vml.PathParser;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.util.VmlToBin;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

/**
 * This class converts an IShape of the board model to
 * a byte array encoded in the Mso Art Binary format.
 */
public abstract class ShapeConverter implements TFDrawingConstants {
	/**
	 * Mode constants. getMode here returns PPT, and createBSE passes that value to createBlipInfo,
	 * so a subclass for another host overrides getMode.
	 */
	public static final int DOC = 0;
	public static final int XLS = 1;
	public static final int PPT = 2;
	
    /**
     * Creates and returns the shape container data.
     * @param theShape  a shape
     * @return the container containing the shape data
     */
    public MContainer createShape(IShape theShape) {

        // All child records are built before any is attached, and then added in a fixed order: Sp,
        // OPT, the optional ExOPT, bounds, then the optional client data and textbox. The three
        // optional records are skipped when null; the bounds record is added without a null check.
        MContainer shape = (MContainer) DFUtil.createRecord(61444, session);

        // MsofbtSp
        MsofbtSp rec1 = createSp(theShape);

        // MsofbtOPT
        MsofbtOPT rec2 = createOPT(theShape);
        
        // MsofbtExOPT
        MsofbtExOPT rec3 = createExOPT(theShape);

        // bounds
        MRecord rec4 = createBounds(theShape);
        
        // MsofbtClientData
        MRecord rec5 = createClientData(theShape);
        
        // MsofbtClientTextbox
        MRecord rec6 = createClientTextbox(theShape);

        // Sp always comes first and OPT second, whatever the subclass returns for the later
        // records.
        shape.addChild(rec1);
        shape.addChild(rec2);
        if (rec3 != null) {
        	shape.addChild(rec3);
        }
        shape.addChild(rec4);
        if (rec5 != null) {
        	shape.addChild(rec5);
        }
        if (rec6 != null) {
        	shape.addChild(rec6);
        }

        return shape;
    }

    /**
     * Creates and returns the group shape container data.
     * @param groupShape  a GroupShape
     * @return the container containing the group shape data
     */
    public MContainer createGroupShape(GroupShape groupShape, IDrawingContainer container,
    									boolean topLevel) {

        // The group container holds the group's header container first, then one child per member
        // in shape-list order.
        MContainer groupContainer = (MContainer) DFUtil.createRecord(61443, session);

        // MsofbtSpContainer
        groupContainer.addChild(createGroupHeader(groupShape, container, topLevel));

        // contained shapes
        IShapeList shapeList = groupShape.getShapeList();
        // A nested group recurses with topLevel false, so its header sets the child bit (2) in
        // grfPersistent; leaf shapes take that bit from isChild in createSp instead.
        for (int n = 0; n < shapeList.size(); n++) {
            IShape shape = shapeList.get(n);
            if (shape instanceof GroupShape) {
                groupContainer.addChild(createGroupShape((GroupShape) shape, container, false));    // recursive call
            } else {
                groupContainer.addChild(createShape(shape));
            }
        }

        return groupContainer;
    }

    /**
     * Creates and returns the header container data of a group.
     * @param groupShape  a GroupShape
     * @return the container containing the header data of a group
     */
    protected MContainer createGroupHeader(GroupShape groupShape, IDrawingContainer container,
    										boolean topLevel) {

        // The header uses the same container record type as createShape (61444) and holds the
        // group-bounds record, an Sp record and the bounds record, in that order.
        MContainer headerContainer = (MContainer) DFUtil.createRecord(61444, session);

        // MsofbtSpgr
        headerContainer.addChild(createGroupBounds(groupShape));

        // MsofbtSp
        MsofbtSp rec2 = (MsofbtSp) DFUtil.createRecord(61450, session);
		// The group's own shape ID is written here, because the Sp record is built inline instead
		// of through createSp.
		rec2.spid = groupShape.getShapeID();
		// group, has anchor
		rec2.grfPersistent = 513L;
		// Flip bits match createSp: 0x40 for horizontal and 0x80 for vertical. For example, a
		// nested group flipped both ways gets 513 | 0x40 | 0x80 | 2 = 707.
		if (groupShape.isFlipH()) {
			rec2.grfPersistent |= 0x40L;
		}
		if (groupShape.isFlipV()) {
			rec2.grfPersistent |= 0x80L;
		}
		if (!topLevel) {
			// child of another group
			rec2.grfPersistent |= 2L;
		}
        headerContainer.addChild(rec2);

        // bounds
        MRecord rec3 = createBounds(groupShape);
        headerContainer.addChild(rec3);

        return headerContainer;
    }

    /**
     * Creates and returns the MsofbtSp record which is a sub record of SpContainer.
     * @param shape  a shape
     * @return an MsofbtSp record
     */
    public MsofbtSp createSp(IShape shape) {

        // The record instance carries the shape type, and grfPersistent is built by OR-ing flag
        // bits onto the base value 2560.
        MsofbtSp rec = (MsofbtSp) DFUtil.createRecord(61450, session);
        int shapeType = shape.getShapeType();
        // Because the replacement happens before the connector test below, a PPTX-typed shape is
        // tested as type 100, not as its model type.
        if (ShapeTypeUtils.isPPTXShape(shapeType)) {
        	// PPTX shapes are written with a fixed shape type
        	shapeType = 100;
        }
        // Version 0x02 and the instance set to the (possibly replaced) shape type.
        rec.setRecordVerInstance(0x02, shapeType);
		rec.spid = shape.getShapeID();
		// has anchor, has shape type
		rec.grfPersistent = 2560L;
		if (shape.isFlipH()) {
			rec.grfPersistent |= 0x40L;
		}
		if (shape.isFlipV()) {
			rec.grfPersistent |= 0x80L;
		}
		// Child shapes get bit 2. For example, a horizontally flipped child gives 2560 | 0x40 | 2
		// = 2626.
		if (shape.isChild()) {
			rec.grfPersistent |= 2L;
		}
		if (ShapeTypeUtils.isConnectorShape(shapeType)) {
			rec.grfPersistent |= 0x100L;
		}

		return rec;
    }

    /**
     * Creates and returns the MsofbtOPT record which is a sub record of SpContainer.
     * @param shape  a shape
     * @return an MsofbtOPT record
     */
    public MsofbtOPT createOPT(IShape shape) {

        // The record is created empty and filled entirely by convertOpt, which subclasses may
        // override.
        MsofbtOPT rec = (MsofbtOPT) DFUtil.createRecord(61451, session);
        convertOpt(shape, rec);

        return rec;
    }

    /**
     * Creates and returns the MsofbtExOPT record which is a sub record of SpContainer.
     * @param shape  a shape
     * @return an MsofbtExOPT record, or null if there is none
     */
	protected MsofbtExOPT createExOPT(IShape shape) {
		// The base class returns null, so createShape leaves the ExOPT record out unless a
		// subclass overrides this.
		return null;
	}
	
    /**
     * Fills the OPT record in three steps, and the order matters: first the generic property
     * conversion, then the fixed 771 values, which overwrite whatever the map produced, then, for
     * PPTX shapes, the resolved path, which replaces properties 325 and 326 written earlier.
     */
    protected void convertOpt(IShape shape, MsofbtOPT opt) {
    	
    	convertProperties(shape, opt);
    	
    	// fixed values of property 771 for some shape types
    	int shapeType = shape.getShapeType();
    	// Types 32 to 40 get a fixed property 771. For example, type 35 falls into the second
    	// group and writes 1, and type 39 writes 2. Other types keep whatever convertProperties
    	// left.
    	switch (shapeType) {
			case 32:
				opt.setAttrValue(771, 0L);
				break;
			case 33:
			case 34:
			case 35:
			case 36:
				opt.setAttrValue(771, 1L);
				break;
			case 37:
			case 38:
			case 39:
			case 40:
				opt.setAttrValue(771, 2L);
				break;
		}
    	
    	// PPTX shapes always export their resolved path here, because convertProperties skips the
    	// path key for shape types that are neither polyline nor custom.
    	if (ShapeTypeUtils.isPPTXShape(shapeType)) {
    		if (shape instanceof AutoShape) {
				AutoShape as = (AutoShape) shape;
				ShapePath shapePath = PathUtils.createResolvedPath(as);
				convertPath(shapePath, opt);
    		}
    	}
    }
    /**
     * Converts the properties of a shape into the given OPT record.
     * @param theShape  the shape
     * @param rec  the output record
     */
	public static final void convertProperties(IShape theShape, MsofbtOPT rec) {
	    
		// Each map entry is dispatched on its key. Most scalar values follow one rule: if the
		// value equals its default and OptManager.hasMaster(rec) is false, the attribute is
		// removed; otherwise it is set. Entries are processed in the map's iteration order, so
		// when two keys write the same property ID, the later one wins.
		Map<IShape.Key, Object> shapeMap = theShape.getMap();
		Object value = null;
		
		for (IShape.Key key : shapeMap.keySet()) {
			if (key.equals(IShape.ROTATION)) {
				// The Double angle is converted with makeFixedData. For example, a rotation of 0.0
				// on a record without a master removes property 4 instead of writing zero.
				long rotation = DrawingUtil.makeFixedData((Double)shapeMap.get(key));

				if (rotation == 0 && !OptManager.hasMaster(rec)) {
					rec.removeAttrValue(4);
				} else {
					rec.setAttrValue(4, rotation);
				}
			} else if (key.equals(IShape.LOCK_ASPECT_RATIO)) {
				// Lock aspect ratio is bit 7 of flag property 127.
				OptManager.setFlag(rec, 127, 7, (boolean)(Boolean)shapeMap.get(key));
			} else if (key.equals(IShape.LOCK_AGAINST_GROUPING)) {
				OptManager.setLockAgainstGroupingFlag(rec, (Boolean)shapeMap.get(key));
			} else if (key.equals(IShape.COORDINATE_SPACE)) {
				CoordinateSpace space = (CoordinateSpace) shapeMap.get(key);	    			    
				
				// Each edge is rounded to int before the default test. Left and top default to 0;
				// right and bottom default to 21600. A left of 0.4 therefore rounds to 0 and is
				// dropped.
				int value2 = (int) Math.round(space.getLeft());

				if (value2 == 0 && !OptManager.hasMaster(rec)) {
					rec.removeAttrValue(320);
				} else {
					rec.setAttrValue(320, value2);
				}
				value2 = (int) Math.round(space.getTop());
				if (value2 == 0 && !OptManager.hasMaster(rec)) {
					rec.removeAttrValue(321);
				} else {
					rec.setAttrValue(321, value2);
				}

				value2 = (int) Math.round(space.getRight());

				// A right edge of 21600.3 rounds to 21600 and is removed when there is no master.
				if (value2 == 21600 && !OptManager.hasMaster(rec)) {
					rec.removeAttrValue(322);
				} else {
					rec.setAttrValue(322, value2);
				}

				value2 = (int) Math.round(space.getBottom());

				if (value2 == 21600 && !OptManager.hasMaster(rec)) {
					rec.removeAttrValue(323);
				} else {
					rec.setAttrValue(323, value2);
				}
	    	        
			} else if (key.equals(IShape.BEHINDE_DOCUMENT)) {
				// Behind-document and hidden are bits 5 and 1 of the same flag property 959.
				OptManager.setFlag(rec, 959, 5, (boolean)(Boolean)shapeMap.get(key));
			} else if (key.equals(IShape.HIDDEN)) {
				OptManager.setFlag(rec, 959, 1, (boolean)(Boolean)shapeMap.get(key));	    			    
			} else if (key.equals(IShape.WRAP_DISTANCE)) {
				Insets insets = (Insets) shapeMap.get(key);
	    	        
				// Left and right wrap distances compare against OptManager's defaults, while top
				// and bottom compare against 0. Insets values are written as-is, with no unit
				// conversion.
				int value2 = insets.left;
				if (value2 == OptManager.DEFAULT_WRAP_DISTANCE_LEFT && !OptManager.hasMaster(rec)) {
					rec.removeAttrValue(900);
				} else {
					rec.setAttrValue(900, value2);
				}
				value2 = insets.top;
				if (value2 == 0 && !OptManager.hasMaster(rec)) {
					rec.removeAttrValue(901);
				} else {
					rec.setAttrValue(901, value2);
				}
				value2 = insets.right;
				if (value2 == OptManager.DEFAULT_WRAP_DISTANCE_RIGHT && !OptManager.hasMaster(rec)) {
					rec.removeAttrValue(902);
				} else {
					rec.setAttrValue(902, value2);
				}
				value2 = insets.bottom;
				if (value2 == 0 && !OptManager.hasMaster(rec)) {
					rec.removeAttrValue(903);
				} else {
					rec.setAttrValue(903, value2);
				}    	    
			} else if (key.equals(IShape.WRAP_POLYGON_VERTICES)) {
				// A polygon is written as a complex value plus a simple attribute holding its byte
				// length. The two true arguments mark the attribute as tied to that complex data.
				MsoPointArray pa = new MsoPointArray(899, (Point[])shapeMap.get(key));
	    	        
				if (pa == null || pa.isEmpty()) {
					rec.removeComplexValue(899);
					rec.removeAttrValue(899);
				} else {
					rec.setComplexValue(899, pa);
					rec.setAttrValue(899, pa.getByteLength(), true, true);
				}
			} else if (key.equals(IShape.FILL_FORMAT)) {
				FillFormat fillFormat = (FillFormat) shapeMap.get(key);
				// Fill sub-properties are read from the fill format's own map, so only keys
				// present in that map are written.
				Map<IShape.Key, Object> fillMap = fillFormat.getMap();
				
				for (IShape.Key key2 : fillMap.keySet()) {
					value = fillMap.get(key2);

					if (key2.equals(FillFormat.COLOR)) {
						OptManager.setFillColor(rec, ((MSOColor) value).getData());
					} else if (key2.equals(FillFormat.FILLED)) {
						// The filled flag is set only if the format says filled and the shape also
						// reports isFillOK.
						OptManager.setFilledFlag(rec, (Boolean) value && theShape.isFillOK());
					} else if (key2.equals(FillFormat.FOCUS_BOUNDS)) {
						RatioBounds bounds = (RatioBounds) value;
		    	            
						// The four focus edges map to properties 397 to 400, each dropped at 0
						// when there is no master.
						long value2 = DrawingUtil.makeFixedData(bounds.getLeft());

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(397);
						} else {
							rec.setAttrValue(397, value2);
						}
						value2 = DrawingUtil.makeFixedData(bounds.getTop());

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(398);
						} else {
							rec.setAttrValue(398, value2);
						}
						value2 = DrawingUtil.makeFixedData(bounds.getRight());

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(399);
						} else {
							rec.setAttrValue(399, value2);
						}
						value2 = DrawingUtil.makeFixedData(bounds.getBottom());

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(400);
						} else {
							rec.setAttrValue(400, value2);
						}
					} else if (key2.equals(FillFormat.GRADIENT_ANGLE)) {
						long value2 = DrawingUtil.makeFixedData((Double) value);

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(395);
						} else {
							rec.setAttrValue(395, value2);
						}
					} else if (key2.equals(FillFormat.GRADIENT_COLOR_TYPE)) {
						int value2 = ((Integer) value).intValue();

						// The gradient color type is dropped only when it equals 1073741827 and
						// there is no master.
						if (value2 == 1073741827 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(412);
						} else {
							rec.setAttrValue(412, value2);
						}
					} else if (key2.equals(FillFormat.GRADIENT_COLORS)) {
						// The stops are first padded to end at position 1. Each stop becomes a
						// Point whose x is the color data and whose y is the fixed-point position,
						// stored as complex property 407.
						GradientColorElement[] gces = (GradientColorElement[]) value;

						gces = convertGradientColorElements(gces);
						Point points[] = new Point[gces.length];
						for (int i = 0; i < gces.length; i++) {
							points[i] = new Point();
							points[i].x = gces[i].c.getData();
							points[i].y = DrawingUtil.makeFixedData(gces[i].pos);
						}
						MsoPointArray pa = new MsoPointArray(407, points);
						
						OptManager.setFillShadeColors(rec, pa);
					} else if (key2.equals(FillFormat.GRADIENT_FOCUS)) {
						// The focus is truncated, not rounded, so 49.9 is written as 49.
						int value2 = (int) ((Double) value).doubleValue();

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(396);
						} else {
							rec.setAttrValue(396, value2);
						}
					} else if (key2.equals(FillFormat.IMAGE_INDEX)) {
						int value2 = ((Integer) value).intValue();
						// A negative image index is stored as 0.
						rec.setAttrValue(390, value2 < 0 ? 0 : value2, false, true);
					} else if (key2.equals(FillFormat.OPACITY)) {
						OptManager.setFillOpacity(rec, (Double) value);
					} else if (key2.equals(FillFormat.SECOND_COLOR)) {
						OptManager.setFillBackColor(rec, ((MSOColor) value).getData());
					} else if (key2.equals(FillFormat.SECOND_OPACITY)) {
						OptManager.setFillBackOpacity(rec, (Double) value);
					} else if (key2.equals(FillFormat.TYPE)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(384);
						} else {
							rec.setAttrValue(384, value2);
						}
					}
				}
				// set the filled flag for the fill types 1 to 8
				int i = (int)rec.getAttrValue(384L);
				i = (i == -1)? 0 : i; // unset fill type counts as 0
				// For example, fill type 4 sets bit 2 of property 447, while type 0 or 9 leaves
				// that bit unchanged rather than clearing it.
				switch (i) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					OptManager.setFlag(rec, 447, 2, true);
					break;
				}	    	        
			} else if (key.equals(IShape.LINE_FORMAT)) {
				// Line sub-properties use property IDs 449 to 471, with the same default-removal
				// rule as the fill properties.
				LineFormat lineFormat = (LineFormat) shapeMap.get(key);
				Map<IShape.Key, Object> lineMap = lineFormat.getMap();
				
				for (IShape.Key key2 : lineMap.keySet()) {
					value = lineMap.get(key2);

					if (key2.equals(LineFormat.COLOR)) {
						OptManager.setLineColor(rec, ((MSOColor) value).getData());
					} else if (key2.equals(LineFormat.COMPOUND_STYLE)) {
						int value2 = (Integer) value;
	    	            
						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(461);
						} else {
							rec.setAttrValue(461, value2);
						}
					} else if (key2.equals(LineFormat.DASH_STYLE)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(462);
						} else {
							rec.setAttrValue(462, value2);
						}
					} else if (key2.equals(LineFormat.END_ARROW_HEAD)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(465);
						} else {
							rec.setAttrValue(465, value2);
						}
					} else if (key2.equals(LineFormat.END_ARROW_LENGTH)) {
						int value2 = ((Integer) value).intValue();

						// Arrow lengths and widths default to 1, and the cap and join styles
						// default to 2, not 0.
						if (value2 == 1 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(469);
						} else {
							rec.setAttrValue(469, value2);
						}
					} else if (key2.equals(LineFormat.END_ARROW_WIDTH)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 1 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(468);
						} else {
							rec.setAttrValue(468, value2);
						}
					} else if (key2.equals(LineFormat.END_CAP_STYLE)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 2 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(471);
						} else {
							rec.setAttrValue(471, value2);
						}
					} else if (key2.equals(LineFormat.IMAGE_INDEX)) {
						int value2 = ((Integer) value).intValue();
						// As with the fill image, a negative line image index is stored as 0.
						rec.setAttrValue(453, value2 < 0 ? 0 : value2, false, true);
					} else if (key2.equals(LineFormat.JOIN_STYLE)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 2 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(470);
						} else {
							rec.setAttrValue(470, value2);
						}
					} else if (key2.equals(LineFormat.MITER_LIMIT)) {
						long value2 = DrawingUtil.makeFixedData((Double) value);

						// The miter limit is dropped only when its fixed form equals 8 << 16.
						if (value2 == 8 << 16 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(460);
						} else {
							rec.setAttrValue(460, value2);
						}
					} else if (key2.equals(LineFormat.OPACITY)) {
	    	            long value2 = DrawingUtil.makeFixedData((Double) value);

	    	            // Line opacity is dropped when its fixed value equals 0x10000.
	    	            if (value2 == 0x10000 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(449);
						} else {
							rec.setAttrValue(449, value2);
						}
					} else if (key2.equals(LineFormat.SECOND_COLOR)) {
						OptManager.setLineBackColor(rec, ((MSOColor) value).getData());

					} else if (key2.equals(LineFormat.START_ARROW_HEAD)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(464);
						} else {
							rec.setAttrValue(464, value2);
						}
					} else if (key2.equals(LineFormat.START_ARROW_LENGTH)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 1 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(467);
						} else {
							rec.setAttrValue(467, value2);
						}
					} else if (key2.equals(LineFormat.START_ARROW_WIDTH)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 1 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(466);
						} else {
							rec.setAttrValue(466, value2);
						}
					} else if (key2.equals(LineFormat.STROKED)) {
						OptManager.setLineFlag(rec, (Boolean) value);
					} else if (key2.equals(LineFormat.TYPE)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(452);
						} else {
							rec.setAttrValue(452, value2);
						}
					} else if (key2.equals(LineFormat.WIDTH)) {
						// The width in points is converted to EMU through a float and dropped when
						// the result is 9525.
						long value2 = MetricUtil.pointToEmu((float) ((Double) value).doubleValue());

						if (value2 == 9525 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(459);
						} else {
							rec.setAttrValue(459, value2);
						}
					}
				}	    	        
			} else if (key.equals(IShape.SHADOW_FORMAT)) {
				// Shadow sub-properties map to properties 512 to 529, plus the shadow flag in 575.
				ShadowFormat shadowFormat = (ShadowFormat) shapeMap.get(key);
				Map<IShape.Key, Object> shadowMap = shadowFormat.getMap();
				
				for (IShape.Key key2 : shadowMap.keySet()) {
					value = shadowMap.get(key2);
	    	        
					if (key2.equals(ShadowFormat.COLOR)) {
						OptManager.setShadowColor(rec, ((MSOColor) value).getData());
					} else if (key2.equals(ShadowFormat.OFFSET_X)) {
						int value2 = ((Integer) value).intValue();
		    	        	
						// Both primary offsets default to 25400 and are written as raw ints; the
						// secondary offsets default to 0.
						if (value2 == 25400 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(517);
						} else {
							rec.setAttrValue(517, value2);
						}
					} else if (key2.equals(ShadowFormat.OFFSET_Y)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 25400 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(518);
						} else {
							rec.setAttrValue(518, value2);
						}
					} else if (key2.equals(ShadowFormat.OPACITY)) {
						long value2 = DrawingUtil.makeFixedData((Double)value);
	    	        	
						// 0x100 << 8 is 0x10000, the same default used for line opacity and Y-to-Y
						// scale.
						if (value2 == 0x100 << 8 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(516);
						} else {
							rec.setAttrValue(516, value2);
						}
					} else if (key2.equals(ShadowFormat.ORIGIN_X)) {
						int value2 = DrawingUtil.makeFixedData((Double) value);

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(528);
						} else {
							rec.setAttrValue(528, value2);
						}
					} else if (key2.equals(ShadowFormat.ORIGIN_Y)) {
						int value2 = DrawingUtil.makeFixedData((Double) value);

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(529);
						} else {
							rec.setAttrValue(529, value2);
						}
					} else if (key2.equals(ShadowFormat.PERSPECTIVE_X)) {
						long value2 = DrawingUtil.makeFixedData((Double) value);

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(525);
						} else {
							rec.setAttrValue(525, value2);
						}
					} else if (key2.equals(ShadowFormat.PERSPECTIVE_Y)) {
						long value2 = DrawingUtil.makeFixedData((Double) value);

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(526);
						} else {
							rec.setAttrValue(526, value2);
						}
					} else if (key2.equals(ShadowFormat.SCALE_X_TO_X)) {
						long value2 = DrawingUtil.makeFixedData((Double) value);

						// Scale X-to-X and Y-to-Y default to 0x10000, while the cross terms X-to-Y
						// and Y-to-X default to 0.
						if (value2 == 0x1 << 16 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(521);
						} else {
							rec.setAttrValue(521, value2);
						}
					} else if (key2.equals(ShadowFormat.SCALE_X_TO_Y)) {
						long value2 = DrawingUtil.makeFixedData((Double) value);

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(523);
						} else {
							rec.setAttrValue(523, value2);
						}
					} else if (key2.equals(ShadowFormat.SCALE_Y_TO_X)) {
						long value2 = DrawingUtil.makeFixedData((Double) value);

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(522);
						} else {
							rec.setAttrValue(522, value2);
						}
					} else if (key2.equals(ShadowFormat.SCALE_Y_TO_Y)) {
						long value2 = DrawingUtil.makeFixedData((Double) value);

						if (value2 == 0x10000 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(524);
						} else {
							rec.setAttrValue(524, value2);
						}
					} else if (key2.equals(ShadowFormat.SECOND_COLOR)) {
						OptManager.setShadowHighlight(rec, ((MSOColor) value).getData());
					} else if (key2.equals(ShadowFormat.SECOND_OFFSET_X)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(519);
						} else {
							rec.setAttrValue(519, value2);
						}
					} else if (key2.equals(ShadowFormat.SECOND_OFFSET_Y)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(520);
						} else {
							rec.setAttrValue(520, value2);
						}
					} else if (key2.equals(ShadowFormat.SHADOW)) {
						// The shadow on/off state is bit 1 of property 575.
						OptManager.setFlag(rec, 575, 1, (Boolean) value);
					} else if (key2.equals(ShadowFormat.TYPE)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(512);
						} else {
							rec.setAttrValue(512, value2);
						}
					}
				}	            	    	        
			} else if (key.equals(IShape.BLIP_FORMAT)) {
				BlipFormat blipFormat = (BlipFormat) shapeMap.get(key);
				Map<IShape.Key, Object> blipMap = blipFormat.getMap();
				
				for (IShape.Key key2 : blipMap.keySet()) {
					value = blipMap.get(key2);
	    	        
					// Left and top are written as given, while right and bottom are stored as 1
					// minus the value. For example, a right edge of 0.9 writes the fixed form of
					// 0.1 to 259, and a right edge of 1.0 writes 0, which is then dropped.
					if (key2.equals(BlipFormat.CROP_BOUNDS)) {
						RatioBounds bounds = (RatioBounds) value;
	    	            
						long value2 = DrawingUtil.makeFixedData(bounds.getLeft());

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(258);
						} else {
							rec.setAttrValue(258, value2);
						}
						value2 = DrawingUtil.makeFixedData(bounds.getTop());

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(256);
						} else {
							rec.setAttrValue(256, value2);
						}
						value2 = DrawingUtil.makeFixedData(1-bounds.getRight());

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(259);
						} else {
							rec.setAttrValue(259, value2);
						}
						value2 = DrawingUtil.makeFixedData(1-bounds.getBottom());

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(257);
						} else {
							rec.setAttrValue(257, value2);
						}
					} else if (key2.equals(BlipFormat.IMAGE_INDEX)) {
						int value2 = ((Integer) value).intValue();
						
						// The picture index goes through OptManager.setPib rather than a direct
						// attribute write.
						OptManager.setPib(rec, value2);
					} else if (key2.equals(BlipFormat.TRANSPARENT_COLOR)) {
						// The color is packed by DFUtil.readSInt4 from red, green, blue and a zero
						// fourth byte.
						int value2 = DFUtil.readSInt4(((Color) value).getRed(), ((Color) value).getGreen(), ((Color) value).getBlue(), 0);

						if (value2 == 0xFFFFFFFF && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(263);
						} else {
							rec.setAttrValue(263, value2);
						}
					} else if (key2.equals(BlipFormat.CONTRAST)) {
						long value2 = DrawingUtil.makeFixedData((Double) value);
	    	            
						if (value2 == 0x10000 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(264);
						} else {
							rec.setAttrValue(264, value2);
						}
					} else if (key2.equals(BlipFormat.BRIGHTNESS)) {
						long value2 = DrawingUtil.makeFixedData((Double) value);

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(265);
						} else {
							rec.setAttrValue(265, value2);
						}
					} else if (key2.equals(BlipFormat.GRAYSCALE)) {
						// Grayscale and bilevel are bits 2 and 1 of property 319.
						OptManager.setFlag(rec, 319, 2, (Boolean) value);
					} else if (key2.equals(BlipFormat.BILEVEL)) {
						OptManager.setFlag(rec, 319, 1, (Boolean) value);	    	            	    	            
					}
				}	            
			} else if (key.equals(IShape.TEXT_FORMAT)) {
				TextFormat textFormat = (TextFormat) shapeMap.get(key);
				Map<IShape.Key, Object> textMap = textFormat.getMap();
				
				for (IShape.Key key2 : textMap.keySet()) {
					value = textMap.get(key2);
	    	        
					if (key2.equals(TextFormat.ANCHOR_TYPE)) {
						// Anchor, direction, flow and wrap mode all default to 0.
						int value2 = ((Integer) value).intValue();

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(135);
						} else {
							rec.setAttrValue(135, value2);
						}
					} else if (key2.equals(TextFormat.DIRECTION)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(139);
						} else {
							rec.setAttrValue(139, value2);
						}
					} else if (key2.equals(TextFormat.FIT_TEXT_TO_SHAPE)) {
						OptManager.setFlag(rec, 191, 1, (Boolean) value);
					} else if (key2.equals(TextFormat.FLOW_TYPE)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(136);
						} else {
							rec.setAttrValue(136, value2);
						}
					} else if (key2.equals(TextFormat.ID)) {
						// The text ID, next linked shape ID and font rotation are written
						// unconditionally, with no default check.
						rec.setAttrValue(128, ((Integer) value).intValue());
					} else if (key2.equals(TextFormat.MARGIN)) {
						Insets insets = (Insets) value;
	    	            
						// Margins are held in twips and converted to EMU before being compared
						// with OptManager's default text margins.
						int left = MetricUtil.twipToEmu(insets.left);
						int top = MetricUtil.twipToEmu(insets.top);
						int right = MetricUtil.twipToEmu(insets.right);
						int bottom = MetricUtil.twipToEmu(insets.bottom);

						if (left == OptManager.DEFAULT_TEXT_LEFT && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(129);
						} else {
							rec.setAttrValue(129, left);
						}
						if (top == OptManager.DEFAULT_TEXT_TOP && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(130);
						} else {
							rec.setAttrValue(130, top);
						}
						if (right == OptManager.DEFAULT_TEXT_RIGHT && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(131);
						} else {
							rec.setAttrValue(131, right);
						}
						if (bottom == OptManager.DEFAULT_TEXT_BOTTOM && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(132);
						} else {
							rec.setAttrValue(132, bottom);
						}
					} else if (key2.equals(TextFormat.NEXT_LINKED_SHAPE_ID)) {
						rec.setAttrValue(138, ((Integer) value).intValue());
					} else if (key2.equals(TextFormat.FONT_ROTATION)) {
						rec.setAttrValue(137, ((Integer) value).intValue());
					} else if (key2.equals(TextFormat.AUTO_TEXT_MARGIN)) {
						OptManager.setFlag(rec, 191, 3, (Boolean) value);
					} else if (key2.equals(TextFormat.WRAP_MODE)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 0 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(133);
						} else {
							rec.setAttrValue(133, value2);
						}
					}
				}	            
			} else if (key.equals(IShape.GEOTEXT_FORMAT)) {
				// GeoText sub-properties use properties 192 to 197 and the flag bits of property
				// 255.
				GeoTextFormat geoTextFormat = (GeoTextFormat) shapeMap.get(key);
				Map<IShape.Key, Object> geoTextMap = geoTextFormat.getMap();
				
				for (IShape.Key key2 : geoTextMap.keySet()) {
					value = geoTextMap.get(key2);
	    	        
					if (key2.equals(GeoTextFormat.ALIGN)) {
						int value2 = ((Integer) value).intValue();

						if (value2 == 1 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(194);
						} else {
							rec.setAttrValue(194, value2);
						}
					} else if (key2.equals(GeoTextFormat.BOLD)) {
						OptManager.setFlag(rec, 255, 5, (Boolean) value);
					} else if (key2.equals(GeoTextFormat.FONT)) {
						// A null or empty font name removes the property. Otherwise the byte
						// length is two per char plus two, so "Arial" gives 12.
						String value2 = ((String) value);

						if (value2 == null || !(value2.length() > 0)) {
							rec.removeComplexValue(197);
							rec.removeAttrValue(197);
						} else {
							rec.setComplexValue(197, value2);
							rec.setAttrValue(197, value2.length()*2+2, true, true);
						}
					} else if (key2.equals(GeoTextFormat.ITALIC)) {
						OptManager.setFlag(rec, 255, 4, (Boolean) value);
					} else if (key2.equals(GeoTextFormat.KERN)) {
						OptManager.setFlag(rec, 255, 12, (Boolean) value);
					} else if (key2.equals(GeoTextFormat.SAME_HEIGHT)) {
						OptManager.setFlag(rec, 255, 7, (Boolean) value);
					} else if (key2.equals(GeoTextFormat.SIZE)) {
						long value2 = DrawingUtil.makeFixedData((Double) value);

						// The size is dropped when its fixed value equals 0x24 << 16, which is 36
						// << 16.
						if (value2 == 0x24 << 16 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(195);
						} else {
							rec.setAttrValue(195, value2);
						}
					} else if (key2.equals(GeoTextFormat.SPACING)) {
						long value2 = DrawingUtil.makeFixedData((Double) value);

						if (value2 == 0x10000 && !OptManager.hasMaster(rec)) {
							rec.removeAttrValue(196);
						} else {
							rec.setAttrValue(196, value2);
						}
					} else if (key2.equals(GeoTextFormat.STRING)) {
						String value2 = ((String) value);

						if (value2 == null || !(value2.length() > 0)) {
							rec.removeComplexValue(192);
							rec.removeAttrValue(192);
						} else {
							rec.setComplexValue(192, value2);
							rec.setAttrValue(192, value2.length()*2+2, true, true);
						}
					} else if (key2.equals(GeoTextFormat.VERTICAL)) {
						OptManager.setFlag(rec, 255, 13, (Boolean) value);
					}
				}	 
				// Whenever a GeoText format is present, bit 0 of property 575 is cleared after its
				// sub-keys are written.
				OptManager.setFlag(rec, 575, 0, false);
			} else if (key.equals(AutoShape.PATH)) {
				// The path is exported only when the shape type is missing, polyline or custom. A
				// VML path parsed by DrawingMLPathParser is exported in resolved form; any other
				// path is exported from the raw map value.
				boolean userPathConverted = false;
				Integer shapeTypeInteger = (Integer) shapeMap.get(IShape.SHAPE_TYPE);
				if (shapeTypeInteger == null || ShapeTypeUtils.isPolylineShape(shapeTypeInteger) || ShapeTypeUtils.isCustomShape(shapeTypeInteger)) {
					if (theShape instanceof AutoShape) {
						AutoShape as = (AutoShape) theShape;
						ShapePath shapePath = as.getPath();
						if( shapePath != null && shapePath instanceof VmlPath ) {
							PathParser parser = ((VmlPath) shapePath).getParser();
							if( parser != null && parser instanceof DrawingMLPathParser) {
								userPathConverted = true;
								convertPath(PathUtils.createResolvedPath(as), rec);
							}
						}
					}
					if(!userPathConverted) {
						convertPath((ShapePath) shapeMap.get(key), rec);
					}
				}
			} else if (key.equals(AutoShape.ADJUST_HANDLE)) {
				// Adjust handles are only written for custom shapes. A null or empty array skips
				// the key, leaving any existing 341 entry untouched.
				Integer shapeTypeInteger = (Integer) shapeMap.get(IShape.SHAPE_TYPE);
				if (ShapeTypeUtils.isCustomShape(shapeTypeInteger)) {
					AdjustHandle[] ahs = (AdjustHandle[]) shapeMap.get(key);
					if (ahs == null || ahs.length <= 0) {
						continue;
					}
					MsoBytesArray mba = (MsoBytesArray) VmlToBin.createBinAdjustHandles(ahs);
			        if (mba == null || mba.isEmpty()) {
			            rec.removeComplexValue(341);
			            rec.removeAttrValue(341);
			        } else {
			            rec.setComplexValue(341, mba);
			            rec.setAttrValue(341, mba.getByteLength(), true, true);
			        }
				}
			} else if (key.equals(AutoShape.FORMULAS)) {
				// Formulas follow the same rule as adjust handles and are stored in property 342.
				Integer shapeTypeInteger = (Integer) shapeMap.get(IShape.SHAPE_TYPE);
				if (ShapeTypeUtils.isCustomShape(shapeTypeInteger)) {
					Formula[] fs = (Formula[]) shapeMap.get(key);
					if (fs == null || fs.length <= 0) {
						continue;
					}
					MsoBytesArray mba = (MsoBytesArray) VmlToBin.createBinFormulas(fs);
			        if (mba == null || mba.isEmpty()) {
			            rec.removeComplexValue(342);
			            rec.removeAttrValue(342);
			        } else {
			            rec.setComplexValue(342, mba);
			            rec.setAttrValue(342, mba.getByteLength(), true, true);
			        }
				}
			} else if (key.equals(IShape.PRESERVED_PROPERTIES)) {
				// Preserved entries are copied by ID: Integer values become simple attributes, and
				// IMsoArray values become complex data with their byte length. Values of any other
				// type are ignored.
				Map set = (Map) shapeMap.get(IShape.PRESERVED_PROPERTIES);
				
				if(set != null) {
					Iterator keys = set.keySet().iterator();
					
					while(keys.hasNext()) {
						Integer id = (Integer) keys.next();
						Object o = set.get(id);
						
						if(o instanceof Integer) {
							rec.setAttrValue(id.intValue(), ((Integer)o).intValue());
						} else	if(o instanceof IMsoArray) {
							IMsoArray array = (IMsoArray)o;
							rec.setComplexValue(id, array);
							rec.setAttrValue(id.intValue(),array.getByteLength(),true,true);
						}
					}
				}
			} else {
				// Any other key is checked against IShape.ADJUST_VALUES. The matching index
				// selects the property, so ADJUST_VALUES[2] writes property 329. Keys that match
				// nothing are skipped.
				int adjust = -1;
				for (int i = 0; i < IShape.ADJUST_VALUES.length; i++) {
		            if(!IShape.ADJUST_VALUES[i].equals(key)) {
		            	continue;
		            }
					adjust = i;
					break;
				}

				if (adjust >= 0) {
					// A map without a shape type is treated as type 0 for the PPTX and default
					// checks.
					Integer shapeTypeInteger = (shapeMap.containsKey(IShape.SHAPE_TYPE))? (Integer) shapeMap.get(IShape.SHAPE_TYPE) : 0;
					// PPTX adjust values are skipped here, because those shapes export their
					// resolved path instead.
					if (ShapeTypeUtils.isPPTXShape(shapeTypeInteger)) {
						continue;
					}
					Integer adjustValue = (Integer) shapeMap.get(key);
		            // A value equal to AutoShapeDefaults' default for that shape type and index is
		            // not written at all, and an existing attribute is not removed.
		            if(AutoShapeDefaults.isDefaultAdjustValue(shapeTypeInteger, adjust, adjustValue)){
		            	continue;
		            }
		            // adjust values start at property 327
			        rec.setAttrValue(adjust + 327, (int) adjustValue);
				}
			}
		}
	}
	
	/**
	 * Embeds pictures that have no store index (image index -1) directly in the record. A
	 * TFPicture additional property becomes a blip record stored as complex data, for the blip
	 * (260), fill (390) or line (453) image. The attribute length is the blip record length plus
	 * 8. The method is static, so it takes the session from the OPT record.
	 */
	public static final void convertAdditionalProperties(IShape theShape, MsofbtOPT opt) {
		
		BlipFormat blipFormat = theShape.getBlipFormat();
		FillFormat fillFormat = theShape.getFillFormat();
		LineFormat lineFormat = theShape.getLineFormat();
		
		// A format with a real store index keeps that index and gets no embedded picture.
		if (blipFormat != null && blipFormat.getImageIndex() == -1) {
			Object value = blipFormat.getAdditionalProperty(BlipFormat.IMAGE_INDEX);
			
			if (value != null) {
				if (value instanceof TFPicture) {
					TFPicture picture = (TFPicture) value;
					MsofbtBlip blip = createBlipRecord(picture.type, picture.binary, opt.getDocumentSession());
					if (blip == null) {
					    opt.removeComplexValue(260);
		                opt.removeAttrValue(260);
					} else {
					    opt.setComplexValue(260, blip);
		                opt.setAttrValue(260, blip.getRecordLength() + 8L, true, true);
					}
				}
			}
		}
		if (fillFormat != null && fillFormat.getImageIndex() == -1) {
			Object value = fillFormat.getAdditionalProperty(FillFormat.IMAGE_INDEX);
			
			if (value != null) {
				if (value instanceof TFPicture) {
					TFPicture picture = (TFPicture) value;
					MsofbtBlip blip = createBlipRecord(picture.type, picture.binary, opt.getDocumentSession());
		            if (blip == null) {
		                opt.removeComplexValue(390);
		                opt.removeAttrValue(390);
		            } else {
		                opt.setComplexValue(390, blip);
		                opt.setAttrValue(390, 8L + blip.getRecordLength(), true, true);
		           }
				}
			}
		}	        
		if (lineFormat != null && lineFormat.getImageIndex() == -1) {
			Object value = lineFormat.getAdditionalProperty(LineFormat.IMAGE_INDEX);
			
			if (value != null) {
				if (value instanceof TFPicture) {
					TFPicture picture = (TFPicture) value;
					MsofbtBlip blip = createBlipRecord(picture.type, picture.binary, opt.getDocumentSession());
                    if (blip == null) {
                    	opt.removeComplexValue(453);
                    	opt.removeAttrValue(453);
                    } else {
                    	opt.setComplexValue(453, blip);
                    	opt.setAttrValue(453, 8L + blip.getRecordLength(), true, true);
                    }
				}
			}
		}	        
	}
	
	/**
	 * Requires at least one element. When the last stop is not at 1, every stop is copied with a
	 * cloned color and a duplicate of the last color is appended at 1. For example, stops at 0 and
	 * 0.6 become stops at 0, 0.6 and 1. If the last stop is already at 1, the same array is
	 * returned.
	 */
	protected static GradientColorElement[] convertGradientColorElements(GradientColorElement[] gces) {
		// make sure the last element ends at position 1
		if (gces[gces.length-1].pos != 1) {
			GradientColorElement[] gces2 = new GradientColorElement[gces.length+1];
			for (int i = 0; i < gces.length; i++) {
				gces2[i] = new GradientColorElement(gces[i].c.clone(), gces[i].pos);
			}
			GradientColorElement last = gces[gces.length-1];
			gces2[gces.length] = new GradientColorElement(last.c.clone(), 1);
			gces = gces2;
		}
		
		return gces;
	}
	
	/**
	 * Convert the shape path to byte array.
	 */
	private static void convertPath(ShapePath path, MsofbtOPT opt) {
		// Only a VmlPath with a parser is exported. VmlToBin returns the points first (property
		// 325) and the segment integers second (property 326). An empty part removes its property.
		if (path != null && path instanceof VmlPath) {
			PathParser parser = ((VmlPath) path).getParser(); 
			if (parser != null) {
				IMsoArray[] arrays = VmlToBin.createBinPath(parser.getAllSegment());
				
		        MsoPointArray mpa = (MsoPointArray) arrays[0];
		        if (mpa == null || mpa.isEmpty()) {
		            opt.removeComplexValue(325);
		            opt.removeAttrValue(325);
		        } else {
		            opt.setComplexValue(325, mpa);
		            opt.setAttrValue(325, mpa.getByteLength(), true, true);
		        }
				MsoIntegerArray mia = (MsoIntegerArray) arrays[1];
		        if (mia == null || mia.isEmpty()) {
		            opt.removeComplexValue(326);
		            opt.removeAttrValue(326);
		        } else {
		            opt.setComplexValue(326, mia);
		            opt.setAttrValue(326, mia.getByteLength(), true, true);
		        }
	        }
		}
	}
	/**
     * Returns the mode is Text/Sheet/Presentation.
     *
     * @return  this Object's mode.
     */
    public int getMode() {
        // Reports PPT, and createBSE passes this value to createBlipInfo.
        return PPT;
    }
    
    /**
     * Creates and returns the blip store container.
     * @param container  the drawing group container holding the blip store
     * @return the blip store container
     */
    public MContainer createBlipContainer(IDrawingGroupContainer container) {
    	
        // Blip-store indices are 1-based, so the loop reads images 1 through size. A missing image
        // gets an empty BSE record whose length is set to 0x24.
        MContainer blipContainer = (MContainer) DFUtil.createRecord(61441, session);
        
        IBlipStore blipStore = container.getBlipStore();
        
        int imageSize = blipStore.size();
        
        for (int i = 1; i < imageSize + 1; i++) {
        	TFPicture picture = blipStore.getImage(i);
        	
        	MsofbtBSE rec = null;
        	
        	if (picture != null) {
        		int type = picture.type;
        		rec = createBSE(picture.binary, type, blipStore.getReferenceCount(i));
        	} else {
        		// Create a dummy record for a missing image.
        		rec = (MsofbtBSE) DFUtil.createRecord(61447, session);
        		rec.setRecordLength(0x24);

        		imageSize ++;
        	}
        	
        	blipContainer.addChild(rec);
        }
        
        // Version 0x0F with the instance set to the number of BSE records added.
        blipContainer.setRecordVerInstance(0x0F, blipContainer.getChildCount());

        return blipContainer;
    }

    /**
     * Maps the picture type to a blip record type; several picture types share one record type.
     * The mapping is the same as in createBlipRecord, but this method uses the converter's
     * session.
     */
    public MsofbtBlip createBlip(int type, RoBinary binary) {
    	int recordType = 0;
    	
    	switch(type) {
		case 0:
		case 3:
		case 4:
		case 9:
			recordType = 61470;
			break;
		case 1:
			recordType = 61469;
			break;
		case 2:
			recordType = 61467;
			break;
		case 6:
			recordType = 61471;
			break;
		case 7:
			recordType = 61466;
			break;
		case 8:
		case 10:
			recordType = 61468;
			break;
    	}
    	
		MsofbtBlip rec = (MsofbtBlip) DFUtil.createRecord(recordType, session);
		rec.exportBlipData(type, binary);
		
        return rec;
    }

    /**
     * Static twin of createBlip with the same type mapping, for static callers that only hold a
     * session taken from a record.
     */
    protected static final MsofbtBlip createBlipRecord(int type, RoBinary binary,
    											DocumentSession documentSession) {
    	int recordType = 0;
    	
    	switch(type) {
		case 0:
		case 3:
		case 4:
		case 9:
			recordType = 61470;
			break;
		case 1:
			recordType = 61469;
			break;
		case 2:
			recordType = 61467;
			break;
		case 6:
			recordType = 61471;
			break;
		case 7:
			recordType = 61466;
			break;
		case 8:
		case 10:
			recordType = 61468;
			break;
    	}
    	
		MsofbtBlip rec = (MsofbtBlip) DFUtil.createRecord(recordType, documentSession);
		rec.exportBlipData(type, binary);

        return rec;
    }

    /**
     * Creates and returns the MsofbtBSE record which is a sub record of MsofbtBSECONTAINER.
     * @param p_imageData  the image data
     * @param p_type  the type of image
     * @param refCount  the reference count of the image
     * @return a MsofbtBSE record
     */
    public MsofbtBSE createBSE(RoBinary p_imageData, int p_type, int refCount) {

        // The blip is built from the same image data and type, then wrapped together with the host
        // mode and the store's reference count.
        MsofbtBSE rec = (MsofbtBSE) DFUtil.createRecord(61447, session);
        rec.createBlipInfo(p_type, createBlip(p_type, p_imageData), getMode(), refCount);

        return rec;
    }
    
    /**
     * Writes a SInt2 value.
     */
	public void writeSInt2(Writer out, int sInt2) {
		// Writes the low byte first, so 0x1234 is written as 0x34 then 0x12. Exceptions are logged
		// and swallowed, so a failed write can leave only the first byte written.
		int data = (sInt2 & 0xFF);

		try {
		    out.write(data);
		    data = (sInt2 >> 8) & 0xFF;
		    out.write(data);
		} catch (Exception e) {
		    TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
	}

    /**
     * Writes a SInt4 value.
     */
	public void writeSInt4(Writer out, int sInt4) {
		// Little-endian, so 0x01020304 is written as 04, 03, 02, 01.
		int data = (sInt4 & 0xFF);

		try {
	    	out.write(data);
	    	data = (sInt4 >> 8) & 0xFF;
	    	out.write(data);
	    	data = (sInt4 >> 16) & 0xFF;
	    	out.write(data);
	    	data = (sInt4 >> 24) & 0xFF;
	    	out.write(data);
		} catch (Exception e) {
		    TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
	}

    /**
     * Writes a UInt4 value.
     */
	public void writeUInt4(Writer out, long uInt4) {
		// Only the low 32 bits of the long are written, low byte first.
		int data = (int) (uInt4 & 0xFF);

		try {
	    	out.write(data);
	    	data = (int) (uInt4 >> 8) & 0xFF;
	    	out.write(data);
	    	data = (int) (uInt4 >> 16) & 0xFF;
	    	out.write(data);
	    	data = (int) (uInt4 >> 24) & 0xFF;
	    	out.write(data);
		} catch (Exception e) {
		    TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
	}


    /**
     * The session is used by every instance method that creates records.
     */
    public ShapeConverter(DocumentSession session) {
        this.session = session;
    }
    
    public final DocumentSession getDocumentSession() {
    	return this.session;
    }
    
    /**
     * createShape skips a null client-textbox or client-data record, so subclasses may return null
     * for either.
     */
    protected abstract MRecord createClientTextbox(IShape shape);

    protected abstract MRecord createClientData(IShape shape);

    /**
     * The bounds record is appended without a null check in both createShape and
     * createGroupHeader.
     */
    protected abstract MRecord createBounds(IShape shape);

    protected abstract int getShapeCount(IDrawingGroupContainer container);

    /**
     * The result becomes the first child of every group header.
     */
    protected abstract MsofbtSpgr createGroupBounds(GroupShape groupShape);

	/**
	 * Set by the constructor and passed to DFUtil.createRecord by each instance record builder;
	 * the static helpers use the OPT record's session instead.
	 */
	protected DocumentSession session;
}
