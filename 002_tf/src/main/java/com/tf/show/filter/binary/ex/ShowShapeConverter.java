/*
 * Turns show-document shapes into binary drawing records, extending ShapeConverter with anchors,
 * client data, shape flags, property tables and picture storage. Before a shape's properties are
 * written, values from its resolve parent and its style references are merged into a copy of the
 * shape, so inherited formats land in the shape's own property record. createBlip writes blip data
 * to a session temp file as records are built, and each blip store entry made afterwards takes the
 * offset of the most recent blip; getPictureStream reads that file back. createBlipContainer must
 * run before createOPT for duotone pictures. It collects the duotone variants over masters,
 * layouts and slides and assigns the new picture indices that createOPT substitutes.
 */
package com.tf.show.filter.binary.ex;

import com.tf.common.imageutil.TFImageProperties;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.AdjustHandle;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientData;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OptManager;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.IMsoArray;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoArray;
import com.tf.drawing.filter.MsoIntegerArray;
import com.tf.drawing.filter.MsoPointArray;
import com.tf.drawing.filter.ex.ImageConverter;
import com.tf.drawing.filter.ex.RecordWriter;
import com.tf.drawing.filter.ex.ShapeConverter;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.drawing.util.TransformUtil;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.RoundTripFactory;
import com.tf.show.filter.binary.im.TextConverter;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.filter.binary.util.HyperLinkUtil;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.UnitConverter;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This class converts Shape object to record object.
 */
public class ShowShapeConverter extends ShapeConverter {

	/**
	 * Supplies the text converter that builds the client textbox records.
	 */
	private RecordCreator _converter;
	/**
	 * Opened on the first createBlip call, which truncates tempFile; every later blip is appended
	 * through this stream.
	 */
	private OutputStream _pictureStream = null;
	/**
	 * File length just before the latest blip was written, which is that blip's start offset;
	 * createBSE copies it into the entry's foDelay.
	 */
	private long _nPointer = 0;
	/** A set list for duotone images */
	private HashSet<DuotoneImageProps> duotoneImages = new HashSet<DuotoneImageProps>();

	public ShowShapeConverter(RecordCreator converter, DocumentSession ds) {
		super(ds);
		this._converter = converter;
		// Each converter gets its own temp file from the session; createBlip fills it and
		// getPictureStream reads it.
		tempFile = ds.createTempFile();
	}

	/** @return the inputStream of the pictures */
	public RoBinary getPictureStream() {
		// Covers only blips written through createBlip so far; bullet images made by
		// createImageBulletBlip never reach this file.
		return RoBinary.createFileRoBinary(tempFile);
	}

	/**
	 * Create MsoContainer object from Shape.
	 * @param shp a shape to create.
	 * @return a container created.
	 */
	@Override
	public MContainer createShape(IShape shp) {
		// Check adjustHandle first. if shape has an adjust value.
		checkAdjust(shp);
		// Adjust handles are rewritten in converted units before the base conversion builds the
		// container.
		return super.createShape(shp);
	}

	/**
	 * Builds the anchor record: a child anchor for shapes inside groups, a client anchor for
	 * top-level shapes, both holding corners as (x1,y1,x2,y2) in converted units.
	 */
	public MRecord createBounds(IShape shape) {
		MRecord rec = null;
		if (shape.isChild()) {
			MsofbtChildAnchor anc = (MsofbtChildAnchor) FilterUtilities.createRecord(61455);
			Rectangle bound = ShowUtil.getBounds(shape);
			// The rotated bounds are changed on a copy, so the rectangle returned by getBounds
			// keeps its values.
			if(TransformUtil.needBoundsRotation(shape.getRotation())) {
				bound = new Rectangle(bound);
				TransformUtil.rotateBounds(bound);
			}
			anc.x1 = UnitConverter.logToPpt(bound.x);
			anc.y1 = UnitConverter.logToPpt(bound.y);
			// Right and bottom are the converted size added to the converted origin, so logToPpt
			// rounds width and height rather than the far edges.
			anc.x2 = UnitConverter.logToPpt(bound.width) + anc.x1;
			anc.y2 = UnitConverter.logToPpt(bound.height) + anc.y1;
			rec = anc;
		} else {
			MsofbtClientAnchor anc = (MsofbtClientAnchor) FilterUtilities.createRecord(61456);
			RectangularBounds rb = (RectangularBounds) shape.getBounds();
			Rectangle bound = rb.toRectangle();
			// Top-level shapes are converted first and rotated afterwards, the reverse of the
			// child branch.
			int x = UnitConverter.logToPpt(bound.x);
			int y = UnitConverter.logToPpt(bound.y);
			int w = UnitConverter.logToPpt(bound.width);
			int h = UnitConverter.logToPpt(bound.height);
			bound = new Rectangle(x, y, w, h);
			// anchor bound rotation
			if(TransformUtil.needBoundsRotation((int) shape.getRotation())) {
				TransformUtil.rotateBounds(bound);
			}

			anc.x1 = bound.x;
			anc.y1 = bound.y;
			anc.x2 = bound.x + bound.width;
			anc.y2 = bound.y + bound.height;
			
			// A corner past 0xFFFF forces the record length to 16; otherwise the length stays as
			// createRecord set it.
			if (anc.x1 > 0x0000FFFF || anc.y1 > 0x0000FFFF || anc.x2 > 0x0000FFFF || anc.y2 > 0x0000FFFF) {
				anc.setRecordLength(16L);
			}
			rec = anc;
		}
		return rec;
	}

	/**
	 * checkAdjust method checks whether the shape is an AutoShape with adjust
	 * handles. if it is, method collects the data of its adjust handles and 
	 * translates them from logical data to pt. Children of group shapes are
	 * checked recursively.
	 * method is called in createShape to consider adjust values. 
	 * @param shp
	 */
	private void checkAdjust(IShape shp) {
		if (shp instanceof AutoShape) {
			if (shp.isDefined(AutoShape.ADJUST_HANDLE)) {
				Rectangle bound = ShowUtil.getBounds(shp);
					int x = UnitConverter.logToPpt(bound.x);
					int y = UnitConverter.logToPpt(bound.y);
					int w = UnitConverter.logToPpt(bound.width);
					int h = UnitConverter.logToPpt(bound.height);
					Rectangle rect = new Rectangle(x, y, w, h);
					AutoShape as = (AutoShape) shp;
					final AdjustHandle[] adjList = as.getAdjustHandles();
					for (int ai = 0; ai < adjList.length; ai++) {
						// Each handle is read against the logical bounds, its coordinates go
						// through logToPpt, and it is written back against rect, the same bounds
						// converted, so it keeps its place relative to the shape. Example: a
						// handle at logical x equal to bound.x becomes logToPpt(bound.x), the left
						// edge of rect.
						Point2D adjVal = adjList[ai].getHandleLocation(as, bound);
						adjVal.setLocation(UnitConverter.logToPpt((int) adjVal.getX()),
								UnitConverter.logToPpt((int) adjVal.getY()));
						adjList[ai].setHandleLocation(as, adjVal, rect);
					}
			}
		}
		// Children are visited depth first, so groups nested at any depth have their handles
		// converted too.
		if (shp instanceof GroupShape) {
			GroupShape gs = (GroupShape) shp;
			for (int si = 0; si < gs.countChildren(); si++) {
				checkAdjust(gs.getChild(si));
			}
		}
	}
    
	protected MsofbtSpgr createGroupBounds(GroupShape shape) {
        // Unlike createBounds, the right and bottom edges here are converted directly from bound.x
        // + bound.width and bound.y + bound.height.
        MsofbtSpgr spgr = (MsofbtSpgr)FilterUtilities.createRecord(61449);
        Rectangle bound = ShowUtil.getBounds(shape);
        spgr.x1 = UnitConverter.logToPpt(bound.x);
        spgr.y1 = UnitConverter.logToPpt(bound.y);
        spgr.x2 = UnitConverter.logToPpt(bound.x + bound.width);
        spgr.y2 = UnitConverter.logToPpt(bound.y + bound.height);
        return spgr;
    }

	/**
	 * Create ClientTextbox record.
	 * @param shp shape to create.
	 * @return created ClientTextbox record;
	 */
	public MRecord createClientTextbox(IShape shp) {
		// Delegates to the text converter owned by the record creator.
		return _converter.getTextConverter().createClientTextbox(shp);
	}

	/**
	 * Create the client data container of the shape: placeholder, OLE reference,
	 * interaction and bullet records.
	 * @param shp
	 * @return the client data container, or null if it has no children
	 */
	public MRecord createClientData(IShape shp) {
		// The cast requires every shape passed here to be a ShowAutoShape. Children are added in a
		// fixed order: placeholder atom, slide-level atom, exObj atom, OLE reference, click and
		// hover interaction containers, then the bullet tag container.
		final ShowAutoShape shape = (ShowAutoShape) shp;
		MContainer container = (MContainer) FilterUtilities.createRecord(61457);
		MAtom exObj = null;
		MAtom exTextAtom = null;
		OEPlaceholderAtom oep = null;
		PlaceholderProperty pp = null;
		if (shape.isDefined(IShape.CLIENT_DATA)) {
			ShowClientData dt = (ShowClientData) shape.getClientData();
			pp = dt.getPlaceholderProperty();
			// The property is cloned, so the idx renumbering below never changes the shape's own
			// placeholder property.
			if(pp != null) pp = (PlaceholderProperty) pp.clone();
		} else if (PlaceholderUtil.isPlaceholder(shape) == false && shape.getResolveParent() != null) {
			// A non-placeholder shape without client data takes a clone of its resolve parent's
			// placeholder property.
			pp = (PlaceholderProperty) ((ShowClientData) shape.getResolveParent().getClientData()).getPlaceholderProperty().clone();
		}
		if (pp != null) {
			Slide slide = ShowUtil.getSlide(shape);
			int type = pp.type;
			boolean isLayoutSlide = false;
			
			// Masters and layouts are treated alike for the placement id and for the type mapping
			// below.
			if (slide.isMaster() || slide.isLayout()) {
				isLayoutSlide = true;
			}
			boolean isHPType = PlaceholderUtil.isHeaderFooterPlaceholderType(type);
			// On layouts, header and footer types get fixed idx values: type 3 becomes 2, type 4
			// stays 4 and type 5 becomes 3.
			if(slide.isLayout() && isHPType) {
				switch(type) {
				case 3:
					pp.idx = 2;
					break;
				case 4:
					pp.idx = 4;
					break;
				case 5:
					pp.idx = 3;
					break;
				}
			}
			// The placeholder atom is written for every placeholder on a master or layout, but on
			// normal slides only for types that are not header or footer.
			if (isLayoutSlide == true || isHPType != true) {
				
				oep = (OEPlaceholderAtom) FilterUtilities.createRecord(3011);
				if (pp != null) {
					int type2 = 0;
					int size = pp.size;
					int orient = pp.orient;
					// Some types map differently by slide kind: type 1 gives 1 on a master or
					// layout and 13 on a slide. Types 9 and 16 both give 19, and an unlisted type
					// leaves 0.
					switch (type) {
					case 1:
						type2 = isLayoutSlide ? 1 : 13;
						break;
					case 2:
						type2 = isLayoutSlide ? 2 : 14;
						break;
					case 3:
						type2 = 7;
						break;
					case 4:
						type2 = 8;
						break;
					case 5:
						type2 = 9;
						break;
					case 6:
						type2 = 10;
						break;
					case 7:
						type2 = isLayoutSlide ? 3 : 15;
						break;
					case 8:
						type2 = isLayoutSlide ? 4 : 16;
						break;
					case 9:
					case 16:
						type2 = 19;
						break;
					case 10:
						type2 = 20;
						break;
					case 11:
						type2 = 21;
						break;
					case 12:
						type2 = 22;
						break;
					case 13:
						type2 = 23;
						break;
					case 14:
						type2 = 24;
						break;
					case 15:
						type2 = 11;
						break;
					}
					oep.placeholderID = type2;
					// Normal slides always get -1 as placement id; masters and layouts keep the
					// idx, renumbered above when it is a header or footer.
					oep.placementID = isLayoutSlide ? pp.idx : -1;
					oep.size = size;
				}
			}

			// Normal slides add one more atom: header and footer types write a single value chosen
			// by type, and the other types refer to the resolve parent by its shape id.
			if (isLayoutSlide != true) {
				CharArrayWriter writer = new CharArrayWriter();
				MAtom atom = null;
				if (isHPType) {
					atom = (MAtom) FilterUtilities.createRecord(1056);
					int val = 0;
					switch (type) {
					case 3:
						val = 7;
						break;
					case 4:
						val = 8;
						break;
					case 5:
						val = 9;
						break;
					}
					// Types 3, 4 and 5 write 7, 8 and 9; any other header or footer type writes 0.
					writer.write(val);
				} else {
					IShape itsParent = shape.getResolveParent();
					// When the parent's placeholder index is -3, or there is no parent, atom stays
					// null and no reference atom is written.
					if (itsParent != null && PlaceholderUtil.getPlaceholderIndex(itsParent) != -3) {
						atom = (MAtom) FilterUtilities.createRecord(1055);
						DFUtil.writeSInt4(writer, (int) itsParent.getShapeID());
					}
					// A parent of placeholder type 16 adds an exObj atom holding the single value
					// 26 with length 1, whether or not a reference atom was made.
					if (PlaceholderUtil.getPlaceholderType(itsParent) == 16) {
						exObj = (MAtom) FilterUtilities.createRecord(3037);
						exObj.data = new int[] { 26 };//exVideo
						exObj.setRecordLength(1);
					}
				}
				if (atom != null) {
					// Each char of the writer becomes one int of the atom's data, and the record
					// length is the char count.
					int[] data = new int[writer.size()];
					char[] chars = writer.toCharArray();
					for (int ci = 0; ci < writer.size(); ci++)
						data[ci] = chars[ci];
					atom.data = data;
					atom.setRecordLength(writer.size());
				}
				exTextAtom = atom;
			}
		}
		if (oep != null) {
			container.addChild(oep);
		}
		if (exTextAtom != null) {
			container.addChild(exTextAtom);
		}
		if (exObj != null) {
			container.addChild(exObj);
		}
		// The OLE reference atom is cloned from the client data rather than shared with it.
		if (shape.hasOleReference()) {
			MRecord rec = (ExObjRefAtom) ((ShowClientData) shape.getClientData()).getOleReference().clone();
			container.addChild(rec);
		}
		if (shape.isDefined(IShape.CLIENT_DATA)) {
			ShowDoc doc = (ShowDoc) shape.getContainer().getDrawingGroupContainer();
			IShape ishp = shape;
			IClientData actButton = ishp.getClientData();
			if (actButton != null && actButton instanceof ShowClientData) {
				ShowClientData cd = (ShowClientData) ishp.getClientData();
				// Only action buttons get interaction records, and the click container is added
				// before the hover one.
				if (cd.isActionButton()) {
					Integer id = cd.getHyperlinkClickID();
					if (id != null) {
						InteractiveInfoAtom iia = null;
						// A stored id of -1 asks for a default interactive atom for the shape
						// instead of one looked up in the document.
						if(id.intValue() == -1) {
							iia = HyperLinkUtil.createDefaultInteractiveInfoAtom(shape);
						} else {
							iia = HyperLinkUtil.createInteractiveAtom(doc,
								((ShowClientData) shp.getClientData()).getHyperlinkClickID());
						}
						if (iia != null) {
							MContainer clc = (MContainer) FilterUtilities.createRecord(4082);
							clc.addChild(iia);
							container.addChild(clc);
						}
					}
					id = cd.getHyperlinkHoverID();
					if (id != null) {
						InteractiveInfoAtom iia1 = null;
						if(id.intValue() == -1) {
							iia1 = HyperLinkUtil.createDefaultInteractiveInfoAtom(shape);
						} else {
							iia1 = HyperLinkUtil.createInteractiveAtom(doc,
								((ShowClientData) shp.getClientData()).getHyperlinkHoverID());
						}
						if (iia1 != null) {
							MContainer clc = (MContainer) FilterUtilities.createRecord(4082);
							// The hover container differs from the click container only in its
							// header instance, 0x1F.
							clc.getHeader().setVerInstance(0x1F);
							clc.addChild(iia1);
							container.addChild(clc);
						}
					}
				}
			}
		}
		if (shape.isDefined(IShape.CLIENT_TEXTBOX)) {
			// Master title and body placeholders never get the bullet tag, even when their text
			// has bullet styles.
			if (PlaceholderUtil.isMasterTitleBodyPlaceholder(shape) != true) {
				ShowClientTextbox txtbox = (ShowClientTextbox) shape.getClientTextbox();
				DefaultStyledDocument doc = txtbox.getDoc();
				// The atom is null when no style sets a bullet attribute, and then no tag
				// container is added.
				MAtom atom = createExBulletInfoAtom(doc);
				if (atom != null) {
					MContainer mContainer = (MContainer) FilterUtilities.createRecord(5000);
					MContainer mContainer2 = (MContainer) FilterUtilities.createRecord(5002);
					CString cstr = (CString) FilterUtilities.createRecord(4026);
					cstr.text = "___PPT9";
					// The length 14 is twice the seven characters of the tag name.
					cstr.setRecordLength(14);
					BinaryTagData btd = (BinaryTagData) FilterUtilities.createRecord(5003);
					btd.addChild(atom);
					mContainer2.addChild(cstr);
					mContainer2.addChild(btd);
					mContainer.addChild(mContainer2);
					container.addChild(mContainer);
				}
			}
		}
		// An empty container is returned as null, so no empty client data record is written.
		return container.getChildCount() == 0 ? null : container;
	}

	/**
	 * Create MSOFBT_SP record.
	 * @param shp IShape object to create MSOFBT_SP using.
	 * @return MSOFBT_SP object.
	 */
	@Override
	public MsofbtSp createSp(IShape shp) {
		// Flags are ORed onto those the base class set: 0x20 for shapes with a resolve parent that
		// are not header or footer placeholders, 0x10 for shapes with an OLE reference.
		MsofbtSp sp = super.createSp(shp);
		if (shp.getResolveParent() != null &&
				PlaceholderUtil.isHeaderFooterPlaceholder(shp) == false) {
			sp.grfPersistent |= 0x20;
		}
		if (((ShowAutoShape) shp).hasOleReference()) {
			sp.grfPersistent |= 0x10;//hasOLE
		}
		// 0x800 is always set first, so the subtraction below clears exactly that bit when the
		// shape type is undefined.
		sp.grfPersistent |= 0x800;
		if (shp.isDefined(IShape.SHAPE_TYPE) == false) {
			// no shape type
			sp.grfPersistent -= 0x800;
		}
		if (shp instanceof ShowMediaShape) {
			sp.grfPersistent -= 0x10;
		}
		return sp;
	}

	/**
	 * Create MsofbtOPT record for the shape.
	 * @param shp
	 * @return MsofbtOPT object.
	 */
	public MsofbtOPT createOPT(IShape shp) {
		// Builds the property record in stages. Kind-specific properties come first, then what
		// convertOpt derives from a merged copy of the shape. RGB colour and gradient overrides
		// follow, and last come the picture, fill and empty-record adjustments.
		MsofbtOPT oOpt = (MsofbtOPT) DFUtil.createRecord(61451, getDocumentSession());

		if (shp instanceof ShowMediaShape) {
			// Media shapes get picture index 1 and fixed values for properties 127 and 447.
			OptManager.setPib(oOpt, 1);
			oOpt.setAttrValue(127, 0x01000100L);
			oOpt.setAttrValue(447, 0x010001L);
		} else if (shp instanceof ShowAutoShape) {
			ShowAutoShape autoShp = (ShowAutoShape) shp;
			if(PlaceholderUtil.isPlaceholder(autoShp)) {
				if (PlaceholderUtil.isMasterPlaceholder(autoShp) && PlaceholderUtil.isTextPlaceholder(autoShp)) {
					// Text placeholders on masters write a different value into property 127 than
					// all other placeholders.
					oOpt.setAttrValue(127, 0x00050001L);
				} else {
					oOpt.setAttrValue(127, 0x00040000L);
				} 
				// For slide placeholders that are not header or footer, property 769 holds the
				// grandparent's shape id when the chain has two levels, otherwise the parent's.
				if (PlaceholderUtil.isSlidePlaceholder(autoShp) && PlaceholderUtil.isHeaderFooterPlaceholder(autoShp) == false) {
					IShape itsParent = autoShp.getResolveParent();
					if (itsParent != null) {
						long pid = -1;
						IShape grandPa = itsParent.getResolveParent();
						if (grandPa != null) {
							pid = grandPa.getShapeID();
						} else {
							pid = itsParent.getShapeID();
						}
						oOpt.setAttrValue(769, pid);
					}
				}
				// This is false only for slide header or footer placeholders; every other
				// placeholder copies isNoLineDrawDash into both no-text flags.
				if (PlaceholderUtil.isSlidePlaceholder(autoShp) == false || PlaceholderUtil.isHeaderFooterPlaceholder(autoShp) == false) {
					boolean value = autoShp.isNoLineDrawDash() ? true : false;
					OptManager.setNoFillTextFlag(oOpt, value);
					OptManager.setNoLineTextFlag(oOpt, value);
				}
				if (autoShp.getFillFormat().isFilled() == false) {
					OptManager.setFilledFlag(oOpt, false);
				}
				if (autoShp.getLineFormat().isStroked() == false) {
					OptManager.setLineFlag(oOpt, false);
				}
			} else {
				// Custom and polyline shapes with a coordinate space store their textbox rectangle
				// in property 343 as a complex array.
				if (shp.isDefined(IShape.COORDINATE_SPACE) &&
						(ShapeTypeUtils.isCustomShape(shp.getShapeType()) || ShapeTypeUtils.isPolylineShape(shp.getShapeType()))) {
					// 22 ints: six fixed leading values, then the four rectangle values at four
					// ints each from index 6 (6 + 16 = 22).
					int[] data = new int[22];
					data[0] = 0x01;
					data[2] = 0x04;
					data[4] = 0x10;
					Rectangle spr = shp.getCoordinateSpace().getCooridnateRectangle().getBounds();
					Rectangle shpr = ((com.tf.drawing.DefaultShape) shp).getTextboxRect().getTextBoxBounds(shp, spr);
					
					// the textbox rect is held as (l,t,r,b); write it as (l,t,w,h).
					int[] cr = new int[] { shpr.x, shpr.y, shpr.width - shpr.x, shpr.height - shpr.y };
					int bIndex = 6;
					for (int ci = 0; ci < cr.length; ci++) {
						int val = cr[ci];
						// Each value is split low byte first: 300 becomes 0x2C, 0x01, 0x00, 0x00,
						// and -1 becomes four 0xFF.
						data[bIndex++] = val & 0xFF;
						data[bIndex++] = (val >> 8) & 0xFF;
						data[bIndex++] = (val >> 16) & 0xFF;
						data[bIndex++] = (val >> 24) & 0xFF;
					}
					IMsoArray crt = MsoArray.createMsoArray(343, data);
					oOpt.setComplexValue(343, crt);
					int len = crt.getByteLength();
					// The simple entry for 343 carries the array's byte length and is marked as
					// complex.
					oOpt.setAttrValue(343, len, true, true);
				}
				// Non-picture shapes without their own fill or line format get the matching
				// no-text flag cleared.
				if (ShapeTypeUtils.isPictureShape(shp.getShapeType()) == false) {
					if(shp.isDefined(IShape.FILL_FORMAT) == false) {
						OptManager.setNoFillTextFlag(oOpt, false);
					}
					if(shp.isDefined(IShape.LINE_FORMAT) == false) {
						OptManager.setNoLineTextFlag(oOpt, false);
					}
				}
			}
			if (autoShp.hasOleReference()) {
				// OLE shapes set property 267 to 1, clear bit 0 of property 319 and give
				// properties 773 and 774 the value 6.
				oOpt.setAttrValue(267, 1L);
				OptManager.setFlag(oOpt, 319, 0, false);
				oOpt.setAttrValue(773, 6L);
				oOpt.setAttrValue(774, 6L);
			}
		}
		
		// Inherited values are merged into this copy, so they never become defined on shp; the
		// checks after the colour overrides read shp, so they see only the shape's own settings.
		IShape teShape = shp.copy();
		
		IShape resolveParent = shp.getResolveParent();
		if (resolveParent != null) {
			IShape copyParent = resolveParent;
			// Keys the copy lacks come from the parent, and a format that both define is merged
			// entry by entry; slide header and footer placeholders also merge the grandparent.
			combineShape(teShape, copyParent);
			if (PlaceholderUtil.isSlidePlaceholder(shp) && PlaceholderUtil.isHeaderFooterPlaceholder(shp)) {
				IShape ResolveParent = copyParent.getResolveParent();
				if (ResolveParent != null) {
					combineShape(teShape, ResolveParent);
				}
			}
			
			// The parent's style references are added to the copy and used below to fill formats
			// that are still missing after the merge.
			if(copyParent instanceof ShowAutoShape) {
				for(StyleType type : StyleType.values()) {
					StyleRef sr = ((ShowAutoShape)copyParent).getStyleRef(type);
					if(sr != null) {
						((ShowAutoShape)teShape).addStyleRef(type, sr);
					}
				}
			}
		}
		
		if(teShape instanceof ShowAutoShape) {
			ShowAutoShape autoShape = (ShowAutoShape)teShape;
			
			{
				/** fill format */
				if(autoShape.getStyleRef(StyleType.fillRef) != null && autoShape.isDefined(IShape.FILL_FORMAT) == false) {
					// fillRef is checked before bgRef, so when both are present fillRef supplies
					// the fill and bgRef supplies only the blip format.
					Format astyle = ShowDocUtil.getStyleFormat(autoShape, StyleType.fillRef, false);
					autoShape.put(IShape.FILL_FORMAT, astyle);
				}
				
				/** background format */
				if(autoShape.getStyleRef(StyleType.bgRef) != null) {
					if(autoShape.isDefined(IShape.FILL_FORMAT) == false) {
						Format astyle = ShowDocUtil.getStyleFormat(autoShape, StyleType.bgRef, false);
						autoShape.put(IShape.FILL_FORMAT, astyle);
					}
					
					if(autoShape.isDefined(IShape.BLIP_FORMAT) == false) {
						Format astyle = ShowDocUtil.getStyleFormat(autoShape, StyleType.bgRef, true);
						autoShape.put(IShape.BLIP_FORMAT, astyle);
					}
				}
				
				/** line format */
				if(autoShape.getStyleRef(StyleType.lnRef) != null) {
					// The line style fills the whole line format when none is defined, otherwise
					// only the line keys still missing.
					Format astyle = ShowDocUtil.getStyleFormat(autoShape, StyleType.lnRef, false);
					if(autoShape.isDefined(IShape.LINE_FORMAT) == false) {
						autoShape.put(IShape.LINE_FORMAT, astyle);
					} else {
						LineFormat lf = autoShape.getLineFormat();
						for (IShape.Key key : astyle.getMap().keySet()) {
							
							if(lf.isDefined(key) == false) {
								lf.put(key, astyle.get(key));
							}
						}
						autoShape.setLineFormat(lf);
					}
				}
				
				/** effect format */
				if(autoShape.getStyleRef(StyleType.effectRef) != null) {
					if(autoShape.isDefined(IShape.SHADOW_FORMAT) == false) {
						Format astyle = ShowDocUtil.getStyleFormat(autoShape, StyleType.effectRef, false);
						autoShape.put(IShape.SHADOW_FORMAT, astyle);
					}
				}
			}
		}
		
		// Duotone pictures are pointed at the recoloured copies made by createBlipContainer,
		// matched on original index and both colours. Before that method runs, duotoneImages is
		// empty and no index changes.
		BlipFormat bf = teShape.getBlipFormat();
		if (bf.isDefined(BlipFormat.DUOTONE_COLORS)) {
			MSOColor[] dc = bf.getDuotoneColors();
			int origin = bf.getImageIndex();
			// An image index of 0 or less means the picture lives in the fill format, the same
			// rule createDuotoneProps uses when collecting.
			if (origin <= 0) {
				FillFormat ff = teShape.getFillFormat();
				Iterator<DuotoneImageProps> props = duotoneImages.iterator();
				while (props.hasNext()) {
					DuotoneImageProps prop = props.next();
					if (prop.originalImageIndex == ff.getImageIndex() && prop.foreColor.equals(dc[0].toRGBColor(teShape))
							&& prop.secondColor.equals(dc[1].toRGBColor(teShape))) {
						// Reference the new picture index.
						ff.setImageIndex(prop.newimageIndex);
						teShape.put(IShape.FILL_FORMAT, ff);
					}
				}
			} else {
				Iterator<DuotoneImageProps> props = duotoneImages.iterator();
				while (props.hasNext()) {
					DuotoneImageProps prop = props.next();
					if (prop.originalImageIndex == origin && prop.foreColor.equals(dc[0].toRGBColor(teShape))
							&& prop.secondColor.equals(dc[1].toRGBColor(teShape))) {
						// Reference the new picture index.
						bf.setImageIndex(prop.newimageIndex);
						teShape.put(IShape.BLIP_FORMAT, bf);
					}
				}
			}
		}
		
		// convertOpt writes the merged copy's properties; the steps below then replace line, fill
		// and shadow colours with resolved RGB values.
		convertOpt(teShape, oOpt);

		// change line foreColor, line backColor
		if (teShape.isDefined(IShape.LINE_FORMAT)) {
			LineFormat lf = teShape.getLineFormat();
			if (lf.isDefined(LineFormat.COLOR) 
					&& TextDocumentUtilities.isExportRGBColor(lf.getColor())) {
				// Only colours accepted by isExportRGBColor are overwritten; others keep what
				// convertOpt wrote.
				OptManager.setLineColor(oOpt, FilterUtilities.getRGBColor(lf.getColor(), teShape));
			}
            
			if (lf.isDefined(LineFormat.SECOND_COLOR) 
					&& TextDocumentUtilities.isExportRGBColor(lf.getColor())) {
				OptManager.setLineBackColor(oOpt, FilterUtilities.getRGBColor(lf.getSecondColor(), teShape));
			}
			
		}
		
		// change fill foreColor, fill backColor
		if (teShape.isDefined(IShape.FILL_FORMAT)) {
			FillFormat ff = teShape.getFillFormat();
			if (ff.isDefined(FillFormat.COLOR) 
					&& TextDocumentUtilities.isExportRGBColor(ff.getColor())) {
				OptManager.setFillColor(oOpt, FilterUtilities.getRGBColor(ff.getColor(), teShape));
			}
            
			if (ff.isDefined(FillFormat.SECOND_COLOR) 
					&& TextDocumentUtilities.isExportRGBColor(ff.getColor())) {
				OptManager.setFillBackColor(oOpt, FilterUtilities.getRGBColor(ff.getSecondColor(), teShape));
			}
			
			if(ff.isDefined(FillFormat.GRADIENT_COLORS)) {
				// Each gradient stop becomes a point whose x is the stop colour as RGB and whose y
				// is its position as fixed data.
				GradientColorElement[] elements = convertGradientColorElements(ff.getGradientColors());
				Point[] points = new Point[elements.length];
				double ff_backOpacity = 1.0;
				double ff_foreOpacity = 1.0;
				for (int i = 0; i < elements.length; i++) {
					points[i] = new Point();
					MSOColor c = elements[i].c; 
					points[i].x = FilterUtilities.getRGBColor(c, teShape);
					points[i].y = DrawingUtil.makeFixedData(elements[i].pos);
					
					// Only the first and last stops set an opacity, and only for DrawingML
					// colours; any other stop counts as opaque. Example: a last stop with alpha
					// 128 gives 128 / 255, about 0.502.
					if(c instanceof DrawingMLMSOColor) {
						if(i==0) {
							ff_foreOpacity = ((DrawingMLMSOColor)c).getResultAlpha() / 255.0;
						} else if(i==elements.length-1) {
							ff_backOpacity = ((DrawingMLMSOColor)c).getResultAlpha() / 255.0;
						}
					}
				}
				
				// The points go into property 407. When either end opacity is below 1, the first
				// and last point colours are also written as fill and back colours, together with
				// the two opacities.
				OptManager.setFillShadeColors(oOpt, new MsoPointArray(407, points));
				
				// opacity
				if(ff_backOpacity != 1.0 || ff_foreOpacity != 1.0) {
					// set opacity
					OptManager.setFillColor(oOpt, points[0].x);
					OptManager.setFillBackColor(oOpt, points[elements.length-1].x);
					OptManager.setFillOpacity(oOpt, ff_backOpacity);
					OptManager.setFillBackOpacity(oOpt, ff_foreOpacity);
				}
			}
		}
		
		if(teShape.isDefined(IShape.SHADOW_FORMAT)) {
			ShadowFormat sf = teShape.getShadowFormat();
			if (sf.isDefined(ShadowFormat.COLOR) 
					&& TextDocumentUtilities.isExportRGBColor(sf.getColor())) {
				// Shadow colours follow the same rule as line and fill colours.
				OptManager.setShadowColor(oOpt, FilterUtilities.getRGBColor(sf.getColor(), teShape));
			}
			
			if (sf.isDefined(ShadowFormat.SECOND_COLOR) 
					&& TextDocumentUtilities.isExportRGBColor(sf.getColor())) {
				OptManager.setShadowHighlight(oOpt, FilterUtilities.getRGBColor(sf.getSecondColor(), teShape));
			}
		}
		
		// A shape with a text box carries a text id; one that came without (from a pptx, or made
		// in the editor) gets its shape id.
		if (oOpt.getAttrValue(128) == -1 && PlaceholderUtil.getClientTextbox(shp) != null) {
			oOpt.setAttrValue(128, shp.getShapeID());
		}

		if (ShapeTypeUtils.isPictureShape(shp.getShapeType()) == true) {
			// Picture shapes drop the text id just set and get property 511 only when their own
			// line format is stroked.
			oOpt.removeAttrValue(128);
			
			boolean ln = false;
			if(shp.isDefined(IShape.LINE_FORMAT)) {
				LineFormat lf = shp.getLineFormat();
				if(lf != null && lf.isStroked()) {
                    ln = true;
                }
			}

			if(ln) {
			    oOpt.setAttrValue(511, 0x00080008L);
			}

		}
		// A top-level shape whose fill format leaves FILLED unset gets FILLED's default written as
		// the filled flag.
		if (shp.isDefined(IShape.FILL_FORMAT) && shp.getResolveParent() == null
				&& shp.getFillFormat().isDefined(FillFormat.FILLED) == false) {
		    Object defValue = FillFormat.FILLED.getDefaultValue();
		    if (defValue != null && defValue instanceof Boolean) {
		        OptManager.setFilledFlag(oOpt, (Boolean) defValue);
		    }
		}
		
		// A record still of zero length at this point gets the filled flag set to false.
		if(oOpt.getRecordLength()==0) {
		    OptManager.setFilledFlag(oOpt, false);			
		} 

		return oOpt;
	}

	/**
	 * Keys missing from itsShp are copied from the parent as is. A format both define is replaced
	 * by the copyFormat result plus the parent's missing entries, so itsShp's existing format
	 * object is not changed. Example: shape line with only a width, parent line with width and
	 * colour, gives a line with the shape's width and the parent's colour.
	 */
	private static void combineShape(IShape itsShp, IShape resolveParent) {
		for (IShape.Key key : resolveParent.getMap().keySet()) {
			if(itsShp.isDefined(key) == false) {
				itsShp.put(key, resolveParent.get(key));
			} else if(key.isFormat() == true) {
				Format itsp = (Format)itsShp.get(key);
				Format copyp = itsp.copyFormat();
				Format parentp = (Format)resolveParent.get(key);
				
				for (IShape.Key fkey : parentp.getMap().keySet()) {
					if(copyp.isDefined(fkey) == false) {
						copyp.put(fkey, parentp.get(fkey));
					}
				}
				itsShp.put(key, copyp);
			}
		}
	}

	/**
	 * create MsofbtExOPT object from IShape.
	 * @param shp IShape object to create MsofbtExOPT.
	 * @return MsofbtExOPT object created.
	 */
	protected MsofbtExOPT createExOPT(IShape shp) {
		// The one flag set here, bit 0x0a of property 0x03BF, marks user-drawn shapes on masters
		// and layouts.
		MsofbtExOPT extOpt = (MsofbtExOPT) DFUtil.createRecord(61730, getDocumentSession());
		Slide slide = ShowUtil.getSlide(shp);
		if ((slide.isMaster() || slide.isLayout()) && shp.isUserDrawn()) {
			OptManager.setFlag(extOpt, 0x03BF, 0x0a, true);
		}

		// No attribute array means nothing was set, and null tells the caller to write no record.
		if (extOpt.getAttrArray() != null) {
			return extOpt;
		}

		return null;
	}

	/**
	 * Create MsofbtExOPT object for background image.
	 * @param shp
	 * @return MSOFBT_EXOPT
	 */
	protected MsofbtExOPT createExOPTForBackground(IShape shp){
		// The background's round-trip data goes into property 937 as a complex value; the record
		// length is the data length plus 6 for the single property entry.
		MsofbtExOPT extOpt = (MsofbtExOPT) DFUtil.createRecord(61730, getDocumentSession());
		int[] rtData = RoundTripFactory.createRoundTripWriter().createRTShape(shp, true);
		extOpt.setComplexValue(937, new MsoIntegerArray(937, rtData));
		extOpt.setAttrValue(937, rtData.length, true, true);
		extOpt.setRecordLength(rtData.length + 6);
		return extOpt;
	}
	
	/**
	 * Created in the constructor; holds the raw blip records appended by createBlip.
	 */
	private File tempFile;
	@Override
	public MsofbtBlip createBlip(int index, RoBinary data) {
		// Each blip is appended to the temp file as instance, type and length, followed by its
		// data bytes. The length is reset to the data array's length, replacing the
		// getBlipDataSize value.
		MsofbtBlip blip = super.createBlip(index, data);
		blip.setRecordLength(blip.getBlipDataSize());
		if (_pictureStream == null) {
			try {
				_pictureStream = new FileOutputStream(tempFile); 
			} catch (FileNotFoundException e) {
			}
		}
		// Read before writing, so this is where the blip begins; the first blip starts at 0
		// because opening the stream emptied the file.
		_nPointer = tempFile.length();
		int ins = blip.getHeader().getVerInstance();
		int typ = blip.getRecordType();
		byte[] dt = blip.getBlipData();
		int rsz = dt.length;
		blip.setRecordLength(rsz);
		RecordWriter.writeSInt2(_pictureStream, ins);
		RecordWriter.writeSInt2(_pictureStream, typ);
		RecordWriter.writeUInt4(_pictureStream, blip.getRecordLength());
		RecordWriter.writeByteArray(_pictureStream, dt);
		return blip;
	}

	@Override
	public MsofbtBSE createBSE(RoBinary data, int typeID, int blipType) {
		MsofbtBSE bse = super.createBSE(data, typeID, blipType);
		// Takes the offset from the most recent createBlip call, so this entry's blip must be
		// written just before it.
		bse.foDelay = _nPointer;
		return bse;
	}
	
	public MsofbtBlip createImageBulletBlip(int index, RoBinary data) {
		// Bullet image blips go only through the base class and are not appended to the temp file.
		return super.createBlip(index, data);
	}

	/**
	 * Using createBlipContainer method of ShapeConverter, checkDuotoneImages collect
	 * duotone images and save them in the Container. 
	 */
	@Override
	public MContainer createBlipContainer(IDrawingGroupContainer dgc) {
		// After the base container is built, duotone variants are collected from masters, layouts
		// and slides, and each gets a blip store entry after the existing ones.
		MContainer blipContainer = super.createBlipContainer(dgc);
		
		ShowDoc workbook = (ShowDoc) dgc;
		
		// Add duotone images.
		checkDuotoneImages(workbook.getMasterList());
		checkDuotoneImages(workbook.getLayoutList());
		checkDuotoneImages(workbook.getSlideList());
		
		int shapeCount = blipContainer.getChildCount();
		// Each variant takes the next index after the current child count: with 5 entries and two
		// variants they get 6 and 7, in the set's iteration order.
		for (DuotoneImageProps prop : duotoneImages) {
			// Create DuotoneImage and add it to blipContainer.
			TFPicture pict = workbook.getBlipStore().getImage(prop.originalImageIndex);
			TFImageProperties tfProps = new TFImageProperties();
			tfProps.setDuotoneEffect(prop.foreColor, prop.secondColor);
			RoBinary image = ImageConverter.createDuotoneImage(pict, tfProps, null);
			if (image != null) {
				MsofbtBSE bse = createBSE(image, pict.type, prop.referenceCount);
				blipContainer.addChild(bse);
			}
			prop.newimageIndex = ++shapeCount;
		}
		// The number of images in the blipContainer has been changed.
		int blipCount = blipContainer.getChildCount();
		// The header instance is the entry count shifted left four bits with the low four bits
		// set, so 7 entries give 0x7F.
		int recordInstance = (blipCount << 4) | 15;
		blipContainer.getHeader().setVerInstance(recordInstance);
		
		return blipContainer;
	}
	
	/**
	 * Collects each slide's own background and the shapes in its shape list that have duotone
	 * colours.
	 */
	private void checkDuotoneImages(ArrayList<? extends Slide> slides) {
		for (Slide slide : slides) {
			IShape bg = slide.getOwnBackground();
			if (bg != null && bg.getBlipFormat().isDefined(BlipFormat.DUOTONE_COLORS)) {
				createDuotoneProps(bg);
			}

			IShapeList list = slide.getShapeList();
			for (int j = 0; j < list.size(); j++) {
				IShape shape = list.get(j);
				if (shape.isDefined(IShape.BLIP_FORMAT) && shape.getBlipFormat().isDefined(BlipFormat.DUOTONE_COLORS)) {
					createDuotoneProps(shape);
				}
			}
		}
	}
	
	private void createDuotoneProps(IShape shape) {
		// The picture index comes from the blip format, or from the fill format when that is 0 or
		// less.
		int originalIndex = shape.getBlipFormat().getImageIndex();
		if (originalIndex <= 0) {
			originalIndex = shape.getFillFormat().getImageIndex();
		}
		MSOColor[] colors = shape.getBlipFormat().getDuotoneColors();
		Color foreColor = colors[0].toRGBColor(shape);
		Color secondColor = colors[1].toRGBColor(shape);
		
		// Matching is done by hand because DuotoneImageProps keeps Object's equality, so the
		// HashSet would not merge equal variants; a repeat only raises referenceCount.
		Iterator<DuotoneImageProps> props = duotoneImages.iterator();
		while (props.hasNext()) {
			DuotoneImageProps prop = props.next();
			if (prop.originalImageIndex == originalIndex && prop.foreColor.equals(foreColor) && prop.secondColor.equals(secondColor)) {
				prop.referenceCount++;
				return;
			}
		}
		
		DuotoneImageProps prop = new DuotoneImageProps();
		prop.originalImageIndex = originalIndex;
		prop.foreColor = foreColor;
		prop.secondColor = secondColor;
		prop.referenceCount++;
		duotoneImages.add(prop);
	}

	/**
	 * Counts the shapes of the document, including the background shapes,
	 * the notes shapes and the shapes of the notes master and handout.
	 */
	protected int getShapeCount(IDrawingGroupContainer dgc) {
		// Each master and slide adds getCountOfAll plus one background shape, a slide with notes
		// text adds 3, and the notes master and handout add the csp of their drawing record.
		// Example: a master with 8 shapes, and slides with 4 and 5 shapes where the first has
		// notes, give 9 + 8 + 6 = 23.
		int shapeCount = 0;
		ShowDoc workbook = (ShowDoc) dgc;
		
		for (int i = 0; i < workbook.getMasterCount(); i++) {
			Master mst = workbook.getMasterList().get(i);
			shapeCount += mst.getCountOfAll();
			shapeCount++; // Add the imaginary BackGround shape.
		}
		
		for (int i = 0; i < workbook.getSlideCount(); i++) {
			Slide slide = workbook.getSlide(i);
			shapeCount += slide.getCountOfAll();
			shapeCount++; // Add the imaginary BackGround shape.
			if (slide.getNotesTextForExport() != null) {
				// Add shapes in the notesSlide.
				shapeCount += 3;
			}
		}
		
		if (workbook.getNoteMaster() != null) {
			// The nested searchRecord casts require the notes master, and below the handout, to
			// already hold these records.
			MContainer shapePropContainer = (MContainer) workbook.getNoteMaster().searchRecord(1036);
			MContainer spgrContainer = (MContainer) shapePropContainer.searchRecord(61442);
			MsofbtDg dg = (MsofbtDg) spgrContainer.searchRecord(61448);
			shapeCount += dg.csp;
		}

		if (workbook.getHandout() != null) {
			MContainer shapePropContainer = (MContainer) workbook.getHandout().searchRecord(1036);
			MContainer spgrContainer = (MContainer) shapePropContainer.searchRecord(61442);
			MsofbtDg dg = (MsofbtDg) spgrContainer.searchRecord(61448);
			shapeCount += dg.csp;
		}
		
		return shapeCount;
	}

	/**
	 * Struct for duotone images.
	 */
	private class DuotoneImageProps {
		/**
		 * First duotone colour resolved to RGB; part of the match key with originalImageIndex and
		 * secondColor.
		 */
		Color foreColor;
		/**
		 * Blip store index assigned by createBlipContainer; 0 until then.
		 */
		int newimageIndex;
		/**
		 * Picture index of the source image that is recoloured.
		 */
		int originalImageIndex;
		/**
		 * Number of shapes that share this variant, counted by createDuotoneProps.
		 */
		int referenceCount = 0;
		Color secondColor;
	}

	/**
	 * createExBulletInfoAtom method creates ExBulletAtom(atom id:4012) from 
	 * DefaultStyledDocument: it makes the ExStyle list to export and, for each
	 * style, writes its bullet attributes, including the bullet image index or
	 * the bullet number kind and start if they are set.
	 *  
	 * @param document
	 * @return the exBulletInfoAtom
	 */
	public MAtom createExBulletInfoAtom(DefaultStyledDocument document) {
		// Per exported style: a writeSInt4 mask, then either the bullet image index minus one with
		// writeSInt2, or the number kind (writeSInt4) and start (writeSInt2), then two zero
		// writeSInt4 values. A null style writes three zero writeSInt4 values.
		MAtom exBulletInfoAtom = null;
		int exStyleCount = document.makeExStyleListForExport();
		CharArrayWriter writer = new CharArrayWriter();

		int totalMask = 0;
		for (int i = 0; i < exStyleCount; i++) {
			AttributeSet set = document.getExStyleForExport(i);
			if (set != null) {
				int mask = TextConverter.getExBulletAttr(set);
				totalMask |= mask;
				DFUtil.writeSInt4(writer, mask);
				if (set.isDefined(ShowStyleConstants.BulletImageOn) && 
						ShowStyleConstants.isBulletImageOn(set)) {
					DFUtil.writeSInt2(writer, ShowStyleConstants.getBulletImageIndex(set) - 1);
				} else if (set.isDefined(ShowStyleConstants.BulletNumberOn) && 
						ShowStyleConstants.isBulletNumberOn(set)) {
					DFUtil.writeSInt4(writer, ShowStyleConstants.getBulletNumberKind(set));
					DFUtil.writeSInt2(writer, ShowStyleConstants.getBulletNumberStart(set));
				}
				DFUtil.writeSInt4(writer, 0);
				DFUtil.writeSInt4(writer, 0);
			} else {
				DFUtil.writeSInt4(writer, 0);
				DFUtil.writeSInt4(writer, 0);
				DFUtil.writeSInt4(writer, 0);
			}
		}

		// The atom exists only when some style set a bullet attribute; if every mask is 0 the
		// result is null even though bytes were written.
		if (writer.size() != 0 && totalMask != 0) {
			exBulletInfoAtom = (MAtom) FilterUtilities.createRecord(4012);
			exBulletInfoAtom.setRecordLength(writer.size());

			exBulletInfoAtom.data = new int[writer.size()];
			char[] chars = writer.toCharArray();
			for (int i = 0; i < writer.size(); i++) {
				exBulletInfoAtom.data[i] = chars[i];
			}
		}

		return exBulletInfoAtom;
	}

	public MsofbtOPT createDefaultOPT(IDrawingGroupContainer dgc) {
		MsofbtOPT opt = (MsofbtOPT) DFUtil.createRecord(61451, getDocumentSession());
		// Six entries, each a writeSInt2 id and a writeSInt4 value, make up the 36 set here.
		opt.setRecordLength(36L);
		CharArrayWriter writer = new CharArrayWriter();

		writeSInt2(writer, 385);
		writeSInt4(writer, 0x08000004);

		writeSInt2(writer, 387);
		writeSInt4(writer, 0x08000000);

		writeSInt2(writer, 447);
		writeSInt4(writer, 0x00100010);

		writeSInt2(writer, 448);
		writeSInt4(writer, 0x08000001);

		writeSInt2(writer, 511);
		writeSInt4(writer, 0x00080008);

		writeSInt2(writer, 513);
		writeSInt4(writer, 0x08000002);

		// 36 / 6 gives 6 entries, so the instance is (6 << 4) + 3 = 0x63.
		int tableSize = writer.size() / 6;
		int ins = (tableSize << 4) + 0x0003;
		opt.getHeader().setVerInstance(ins);

		opt.data = new int[writer.size()];
		char[] chars = writer.toCharArray();
		for (int i = 0; i < writer.size(); i++) {
			opt.data[i] = chars[i];
		}

		opt.setChildren();

		return opt;
	}
	
	@Override
	public MContainer createGroupShape(GroupShape groupShp, 
            IDrawingContainer parentShape, boolean isLocalInImageObject) {
		// A top-level group is attached to the given parent before the base class builds its
		// records.
		if (groupShp.isChild() == false) {
			groupShp.setContainer(parentShape);
		}
        MContainer result = super.createGroupShape(groupShp, parentShape, isLocalInImageObject);

		// The rotation is written as a separate property record with one entry, instance 0x13 and
		// length 6, holding the fixed-point rotation in property 4. It is added to the first child
		// of the result.
		if (groupShp.isDefined(IShape.ROTATION)) {
			// insert the rotation value in the group's shape container
			MContainer groupSpContainer = (MContainer) result.getChildren()[0];
			MsofbtOPT rotationOpt = (MsofbtOPT) DFUtil.createRecord(61451, getDocumentSession());
			rotationOpt.setAttrValue(4, DrawingUtil.makeFixedData(groupShp.getRotation()));
			rotationOpt.getHeader().setVerInstance(0x13);
			rotationOpt.setRecordLength(6L);
			groupSpContainer.addChild(rotationOpt);
		}
		
		return result;
	}

	public MContainer createTableRecord(ShowTableShape table) {
		// Tables are written by TableRecordWriter, which gets this converter and the session.
		return new TableRecordWriter(this, table, getDocumentSession()).toBinaryRecord();
	}
}
