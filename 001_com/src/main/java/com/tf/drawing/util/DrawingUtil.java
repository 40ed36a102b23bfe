package com.tf.drawing.util;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawingUtil
{

	/**
	 * The last used shape id.
	 */
	private static int _id = 0;
	/**
	 * State = FIRST
	 */
	static int SM_FIRST = 0;
	/**
	 * State = LAST
	 */
	static int SM_LAST = 1;
	/**
	 * State = MIDDLE
	 */
	static int SM_MIDDLE = 2;
	
	
	/**
	 * switch for the shape sorter.
	 */
	public static boolean sorter = false;
	
	/**
	 * Key of the temporarily attached rule.
	 */
	private static final IShape.Key ATTACHED_RULE = new IShape.Key("TempRule", "AttachedRule");
	
	
	/**
	 * Returns the drawing mapping format of the specified <code>awt.Color</code> object.
	 * 
	 * @param color
	 * @return
	 */
	public static int getColorIndexInt(Color color)
	{
		// Packs the color as 0x00BBGGRR, with red in the low byte and blue in the third; alpha is
		// dropped. Pure red (255,0,0) gives 0x000000FF.
		return ((color.getBlue()<<16) & 0x00ff0000) | ((color.getGreen()<<8) & 0x0000ff00) | (color.getRed() & 0x000000ff);
	}

	/**
	 * Widen or narrow the specified <code>Rectangle2D</code>.
	 * 
	 * @param rect
	 * @param gap
	 * @return
	 */
	public static final Rectangle2D spanRectangle2D(Rectangle2D rect, double gap)
	{
		// The rectangle is changed in place and the same object is returned, so callers holding it
		// see the new frame.
		if (rect == null)
			throw new NullPointerException("Can't span null rectangle");

		double newX = rect.getX() - gap;
		double newY = rect.getY() - gap;
		// The gap is applied on both sides, so width and height grow by twice the gap; a negative
		// gap shrinks the rectangle.
		double newWidth = rect.getWidth() + gap * 2;
		double newHeight = rect.getHeight() + gap * 2;

		rect.setFrame(newX, newY, newWidth, newHeight);
		return rect;
	}

	// ////////////////////////////////////////////////////////////////////////
	// fixed point related
	// ////////////////////////////////////////////////////////////////////////
	/**
	 * Converts a 16.16 fixed-point value to a float.
	 * 
	 * @param b
	 * @return
	 */
	public static final float makeFloatData(int b)
	{
		// Divides by 2^16, so 0x00018000 (98304) gives 1.5.
		return b / 65536.0f;
	}

	/**
	 * Makes cast from double data to the fixed type.
	 * 
	 * @param num
	 * @return
	 */
	public static final int makeFixedData(double num)
	{
		// idiomatic: (16:16 Fixed-Point)

		double absNum = Math.abs(num);

		// The magnitude is encoded first and the sign applied afterwards with two's complement, so
		// -1.5 gives the negation of 0x00018000. Integer parts above 32767 lose their high bits in
		// the shift.
		int integerPart = (int) absNum;
		// The fraction is floored to 1/65536 steps; 0.75 becomes 0xC000.
		int fractionPart = (int) Math.floor(Math.abs(absNum - integerPart) * 65536.0);

		int fixed = 0x00000000| (integerPart << 16) | fractionPart;

		return num < 0 ? ~fixed + 1 /* 2's complementary */ : fixed;
	}


	
	/**
	 * Returns the angle in degrees of the specified point on the arc of the specified rectangle.
	 */
	public static final double getArc2DAngle(Point2D arcPoint, Rectangle2D arcRectangle) {
		
		// The point is mapped onto a unit square centred at the origin, so the angle does not
		// depend on the arc rectangle's size or aspect ratio.
		Rectangle2D unitCircle = new Rectangle2D.Double(-0.5, -0.5, 1, 1);
		double xRatio = (arcPoint.getX() - arcRectangle.getX()) / (arcRectangle.getWidth());
		double yRatio = (arcPoint.getY() - arcRectangle.getY()) / (arcRectangle.getHeight());
		arcPoint = new Point2D.Double(	unitCircle.getX() + (xRatio) * unitCircle.getWidth(),
										unitCircle.getY() + (yRatio) * unitCircle.getHeight());
		
		// Arctangent y,x in radians
		final double atan2 = Math.atan2(-arcPoint.getY(), arcPoint.getX());
		
		// Change angles to degrees
		return Math.toDegrees(atan2);
	}

	
	
	
	/**
	 * Returns the bounds of <code>shape</code> relative to <code>frame</code>.
	 * 
	 * @param frame
	 * @param shape
	 * @return
	 */
	public static final RatioBounds createRatioBounds(Rectangle2D frame, Rectangle2D shape){
		// A zero-width or zero-height frame gives infinite or NaN ratios; safe() turns those into
		// 0.
		double left = (shape.getX() - frame.getX()) / frame.getWidth();
		double top = (shape.getY() - frame.getY()) / frame.getHeight();
		double right = (shape.getX() + shape.getWidth() - frame.getX()) / frame.getWidth();
		double bottom = (shape.getY() + shape.getHeight() - frame.getY()) / frame.getHeight();
				
		return new RatioBounds(safe(left), safe(top), safe(right), safe(bottom));
	}
	/**
	 * 0 if the value is not valid.
	 */
	private static final double safe(double d){
		return Double.isInfinite(d) || Double.isNaN(d) ? 0: d;
	}
	/**
	 * Returns the top-level shape of the specified shape.
	 * @param shape
	 * @return
	 */
	public static final IShape getTopLevelShape(IShape shape){
		IShape parent = shape;
		
		// Walks up through containers while the shape is a child; a child whose container is not a
		// shape cannot be resolved, so it throws.
		while((parent != null) && parent.isChild()){
			IDrawingContainer container = parent.getContainer();
			if(container instanceof IShape){
				parent = (IShape)container;
			}else{
				throw new IllegalStateException("If shape is grouped, its parent(or container) must be IShape instance(exactly groupshape).");
			}
		}
		return parent;
	}
	/**
	 * Gives new IDs to the specified shape and its children.
	 * 
	 * @param container the container.
	 * @param shape the shape which needs new IDs.
	 * @return a map which contains the previous and new IDs
	 */
	public static final Map<Long, Long> giveNewID(IDrawingContainer container, IShape shape) {
		Map<Long, Long> map = new HashMap<Long, Long>();
		giveNewID(container, shape, map);		
		return map;
	}

	
	/**
	 * @param container
	 * @param shape
	 * @param map
	 */
	private static final void giveNewID(IDrawingContainer container, IShape shape, Map<Long, Long> map) {
		
		long oldID = shape.getShapeID();
		// The container's counter is increased before it is read, so every new ID is unique within
		// that container, including across recursive calls.
		container.increaseLastShapeID();
		shape.setShapeID(container.getLastShapeID());
		long newID = shape.getShapeID();
		// Old-to-new IDs are recorded so that changeShapeID can rewrite connector rules
		// afterwards. If an old ID appears twice, the later mapping wins.
		map.put(new Long(oldID), new Long(newID));
		
		// groupshape
		if(shape instanceof GroupShape){
			GroupShape gs = (GroupShape) shape;
			for(int i = 0; i < gs.countChildren(); i++){
				// Children are renumbered through the group as their container, so the group's own
				// ID counter is used for them.
				giveNewID(gs, gs.getChild(i), map);
			}
		}
	}
	
	/**
	 * Returns the linear(one-dimensional) list of the shapes in the specified list.
	 * 
	 * @param shapeList the list which contains shapes.
	 * @return the linear list of shapes contained in the input list.
	 */
	public static final ShapeRange treeToLinearList(IShapeList shapeList) {
		return treeToLinearList(shapeList, false);
	}
	
	
	/**
	 * Returns the linear(one-dimensional) list of the shapes in the specified list.
	 * @param shapeList the list which contains shapes.
	 * @param descendantsOnly check this value if you don't want the group shape itself but only its existent children.
	 * @return the linear list of shapes contained in the input list.
	 */
	public static final ShapeRange treeToLinearList(IShapeList shapeList, boolean descendantsOnly) {
		// A null list gives null rather than an empty range.
		if (shapeList == null) {
			return null;
		}

		ShapeRange duFlatList = new ShapeRange();
		treeToLinearList(shapeList, duFlatList, descendantsOnly);		
		
		return duFlatList;
	}
	
	
	
	
	
	/**
	 * @param descendantsOnly
	 * @param shapeList
	 * @param list
	 */
	private static final void treeToLinearList(IShapeList shapeList, IShapeList list, boolean descendantsOnly) {
		for (int i = 0; i < shapeList.size(); ++i) {
			IShape shape = shapeList.get(i);
			
			// Traversal is depth-first pre-order: a group comes before its children, unless
			// descendantsOnly leaves groups out altogether.
			if (shape instanceof GroupShape) {
				if(!descendantsOnly){
					list.add(shape);
				}
				
				GroupShape gs = (GroupShape) shape;
				treeToLinearList(gs.getChildren(), list, descendantsOnly);
				
			} else{
				list.add(shape);
			}
			
		}
	}
	
	
	/**
	 * Returns the {@link Rule.ConnectorRule}s which are connected to the specified shape.
	 * 
	 * @param connector one of the shape connected to the result rule (not necessarily all).
	 * @return array of connect rules which have the shape ID.
	 */
	public static final Rule.ConnectorRule[] findRuleByShape(IShape connector)
	{
		Rule[] allRules = connector.getContainer().getSolverContainer().getRules();
		List<Rule> matchedRule = new ArrayList<Rule>();
		for (int i = 0; i < allRules.length; i++)
		{
			if (allRules[i] instanceof Rule.ConnectorRule){
				Rule.ConnectorRule connectRule = (Rule.ConnectorRule) allRules[i];
				// Only the two endpoint shape IDs are compared; rules where the shape is only the
				// connector itself are not matched.
				if(connectRule.shapeIDA == connector.getShapeID() || connectRule.shapeIDB == connector.getShapeID()){
					matchedRule.add(connectRule);
				}
			}				
		}

		return matchedRule.toArray(new Rule.ConnectorRule[matchedRule.size()]);
	}
	
	
	
	/**
	 * Returns the level of the specified child shape in the GroupShape tree.
	 * 
	 * @param shape should not be NULL(-1 will be returned if it is NULL).
	 * 
	 * @return the level of depth in the GroupShape tree.
	 */
	public static final int getDepth(IShape shape){
		
		if(shape == null){
			return -1;
		}
		
		int level = 0;
		IShape parent = shape;
		
		// Assumes every child's container is an IShape; otherwise the cast throws
		// ClassCastException.
		while(parent.isChild()){
			level++;
			parent = (IShape)parent.getContainer();
		}
		
		return level;
	}
	
	
	
	/**
	 * Changes the shape ID of the specified rules.
	 * 
	 * @param rules the rules which would contain changed shape ID.
	 * @param map the IDs of changed shapes.
	 */
	public static final void changeShapeID(Rule[] rules, Map<Long, Long> map){
		
		for(int i = 0; i < rules.length; i++){
			if (rules[i] instanceof Rule.ConnectorRule) {
				Rule.ConnectorRule connectRule = (Rule.ConnectorRule) rules[i];
				
				Long connectorID = new Long(connectRule.connectorID);
				// Only IDs present in the map are rewritten; rules pointing at shapes outside the
				// map keep their IDs.
				if(map.containsKey(connectorID)){
					Long newID = map.get(connectorID);
					connectRule.connectorID = newID.longValue();
				}
				
				Long shapeAID = new Long(connectRule.shapeIDA);
				if(map.containsKey(shapeAID)){
					// An endpoint whose connection site is -1 keeps its shape ID even when that ID
					// was remapped.
					if(connectRule.connectionSiteIDA != -1){
						Long newID = map.get(shapeAID);
						connectRule.shapeIDA = newID.longValue();
					}
				} 
				Long shapeBID = new Long(connectRule.shapeIDB);
				if(map.containsKey(shapeBID)){
					if(connectRule.connectionSiteIDB != -1){
						Long newID = map.get(shapeBID);
						connectRule.shapeIDB = newID.longValue();
					}
				} 
			}				
		}

	}
	
	
	
	/**
	 * Sets the bounds of the rectangle from a "x,y,width,height" string.
	 */
	private static final void parseRectangle(Rectangle rectangle, String str){
		String[] rect = str.split(",");

		// Fewer than four fields leaves the rectangle unchanged. Extra fields are ignored.
		if(rect.length > 3){
			int x = 0;
			int y = 0;
			int width = 0;
			int height = 0;
			
			try{
				x = Integer.parseInt(rect[0]);
				y = Integer.parseInt(rect[1]);
				width = Integer.parseInt(rect[2]);
				height = Integer.parseInt(rect[3]);
				// Bounds are set only after all four numbers parse, so a bad field leaves the
				// rectangle untouched.
				rectangle.setBounds(x, y, width, height);
			} catch (NumberFormatException e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Creates a scribble shape from the stored string and adds it to the container.
	 */
	public static final IShape insertScribble(
			IDrawingContainer dc, String str, IClientBounds bounds, float f24){
		IShape shape = null;
		// Line 0 is skipped, line 1 holds the overall bounds and each later line describes one
		// stroke; with fewer than three lines nothing is created and null is returned.
		String[] shapes = str.split("\n");
		if (shapes.length > 2) {
			Rectangle bound = new Rectangle();
			
			// set current bound
			parseRectangle(bound, shapes[1]);
			
			ShapeRange groupShapeList = new ShapeRange();
			
			// read shape strings from stored data
			for (int i = 2, len = shapes.length; i < len; ++i) {
				// create essential autoshape
				AutoShape autoShape =(AutoShape)dc.create(0, true, true);
				String[] infos = shapes[i].split(" ");
				// Fields are bounds, path, fill color, line color and line width, in that order.
				if(infos.length > 4){
					// bounds
					String sbounds = infos[0];
					Rectangle rect = new Rectangle();
					parseRectangle(rect, sbounds);
					
					// calculate shape's ratio bounds
					float left = rect.x;
					float top = rect.y;
					
					float bLeft = bound.x;
					float bTop = bound.y;
					float bWidth = bound.width;
					float bHeight = bound.height;
					
					// Each stroke's bounds become ratios of the overall bounds; zero-size overall
					// bounds give 0 ratios through the checks below.
					float rLeft = (left - bLeft) / bWidth;
					float rTop = (top - bTop) / bHeight;
					float rRight = (left + rect.width - bLeft) / bWidth;
					float rBottom = (top + rect.height - bTop) / bHeight;
					
					if(Float.isInfinite(rLeft) | Float.isNaN(rLeft)){
						rLeft = 0;
					}
					if(Float.isInfinite(rTop) | Float.isNaN(rTop)){
						rTop = 0;
					}
					if(Float.isInfinite(rRight) | Float.isNaN(rRight)){
						rRight = 0;
					}
					if(Float.isInfinite(rBottom) | Float.isNaN(rBottom)){
						rBottom = 0;
					}
					
					RatioBounds ratio = new RatioBounds(rLeft, rTop, rRight, rBottom);
								
					// set bounds to shape 
					IClientBounds ib = new ChildBounds(ratio);
					autoShape.setBounds(ib);
					
					// path
					String spath = infos[1];
					VmlPath path = new VmlPath(spath);														
				
					// fill
					Integer fcolor = null;
					try{
						// A non-numeric fill color leaves the shape unfilled.
						fcolor = Integer.valueOf(infos[2]);
					} catch(NumberFormatException e){}
				
					FillFormat fillFormat = new FillFormat();
					boolean filled = (fcolor != null); 
					fillFormat.setFilled(filled);
				
					if (filled){										
						int fc = fcolor.intValue();
						fillFormat.setType(0);
						// Swaps the red and blue bytes of the stored value; 0x00112233 becomes
						// 0x00332211.
						fillFormat.setColor(new MSOColor(
								((fc & 0x000000ff) << 16) | 
								(0x00000000) | 
								(fc & 0x0000ff00) |
								((fc & 0x00ff0000) >> 16)));
						// The top byte is alpha, scaled to 0..1. An unsigned shift keeps negative
						// values from sign-extending.
						fillFormat.setOpacity((fc >>> 24) /(float) 0xff);
					}
						
					// line
					Integer lineColor = null;
						
					try{
						lineColor = Integer.valueOf(infos[3]);
					} catch(NumberFormatException e){}
				
					LineFormat lineFormat = new LineFormat();
					
					boolean lined = (lineColor != null);
					lineFormat.setStroked(lined);
						
					if (lined){												
						int lc = lineColor.intValue();
						lineFormat.setType(0);
						lineFormat.setColor(new MSOColor(
								((lc & 0x000000ff) << 16) | 
								(0x00000000) | 
								(lc & 0x0000ff00) |
								((lc & 0x00ff0000) >> 16)));
				
						lineFormat.setOpacity((lc >>> 24)/(float) 0xff);
					}
					
					// line-width
					try{
					// The stored width is scaled by f24; if it does not parse, the default width
					// stays.
					lineFormat.setWidth( Float.parseFloat(infos[4])*f24);
					}catch(NumberFormatException e){}
					
					// create autoshape						
					autoShape.setPath(path);
					autoShape.setFillFormat(fillFormat);
					autoShape.setLineFormat(lineFormat);
				}					
				
				groupShapeList.add(autoShape);
			}
			
			// insert that autoshape to drawingcontainer
			int groupCount = groupShapeList.size();
			if (groupCount > 0) {
				// Several strokes are wrapped in a new group that takes its ID from the container;
				// a single stroke is inserted directly.
				if (groupCount > 1) {
					GroupShape groupShape = new GroupShape();
					shape = groupShape;
					groupShape.setShapeID(dc.increaseLastShapeID());
					groupShape.setContainer(dc);
					
					groupShape.setChildren(groupShapeList);
				} else {
					shape = groupShapeList.get(0);
				}
			}	
			
			if(shape != null){
				dc.getShapeList().add(shape);
				
				// set shape's bound using current's bound
				IClientBounds ib = new RectangularBounds(bound);
				shape.setBounds(ib);				
			}											
		}		
		
		return shape;
	}
	
}
