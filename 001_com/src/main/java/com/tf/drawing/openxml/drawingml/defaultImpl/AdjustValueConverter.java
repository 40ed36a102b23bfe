package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.AutoShapeDefaults;
import com.tf.drawing.IShape;

import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Converts the adjust values of a preset shape between the binary drawing format and DrawingML by
 * what each value means for the shape type. A binary value is a coordinate of the shape's 21600 by
 * 21600 space, which is stretched to the width and the height, or an angle in 16.16 fixed-point
 * degrees; a DrawingML guide (ECMA-376 presetShapeDefinitions) is a share in 100000ths of the
 * width, the height or the shorter side, or an angle in 60000ths of a degree, with the names,
 * number and defaults of its preset. Where the binary shape uses one value on both axes and the
 * preset measures it against the shorter side on both (octagon, cube, donut, quad arrow and the
 * like), the two agree on the shorter side only, so such a shape differs on its longer side unless
 * it is square. A guide without a binary counterpart is not read; an unset binary value is taken at
 * its default, a missing guide at the preset's default. Types without rules have no guides.
 */
public final class AdjustValueConverter {

	/**
	 * How a guide is measured: SAME as the same share in both formats; WIDTH or HEIGHT a share of
	 * that side in the binary shape and of the shorter side in DrawingML; ANGLE an angle; TIP the
	 * circular arrow's head, the angle by which its tip lies beyond the arc's end.
	 */
	private static final int SAME = 0, WIDTH = 1, HEIGHT = 2, ANGLE = 3, TIP = 4;

	/**
	 * A guide whose value, in binary units, is a + b * #i + c * #j; with b = 0 it stands for a fixed
	 * part of the binary shape and is not read.
	 */
	private static final class Guide {
		final String name;
		/**
		 * The preset's default, which toVMLValues uses when the map has no guide of this name.
		 */
		final int dml;
		final int kind;
		final double a, b, c;
		final int i, j;

		Guide(String name, int dml, int kind, double a, double b, int i, double c, int j) {
			this.name = name;
			this.dml = dml;
			this.kind = kind;
			this.a = a;
			this.b = b;
			this.i = i;
			this.c = c;
			this.j = j;
		}
	}

	/**
	 * The guides of each shape type, in the preset's defaults; a guide whose value uses another
	 * binary value comes after the guide that gives that value.
	 */
	private static final Map<Integer, Guide[]> RULES = new HashMap<Integer, Guide[]>();

	static {
		// one value, the same share in both: a corner, an inset or a thickness on both axes, the
		// triangle's apex, the connectors' middle
		int[][] same = {{2, 16667}, {5, 50000}, {10, 29289}, {11, 25000}, {16, 25000}, {21, 16667},
				{23, 25000}, {57, 18750}, {84, 12500}, {183, 25000}, {184, 50000}, {185, 16667},
				{186, 8333}};
		// Each of these types has one guide, adj, read from #0.
		for (int[] t : same) {
			put(new int[] {t[0]}, g("adj", t[1], SAME, 0, 1, 0));
		}
		put(new int[] {34, 38}, g("adj1", 50000, SAME, 0, 1, 0));
		put(new int[] {7, 8, 9}, g("adj", 25000, WIDTH, 0, 1, 0)); // inset from the side
		put(new int[] {15, 55}, g("adj", 50000, WIDTH, 21600, -1, 0)); // the point's length
		put(new int[] {22}, g("adj", 25000, HEIGHT, 0, 1, 0)); // the ellipse's height
		put(new int[] {85, 86}, g("adj", 8333, HEIGHT, 0, 1, 0)); // the curve's height
		put(new int[] {87, 88}, g("adj1", 8333, HEIGHT, 0, 1, 0), g("adj2", 50000, SAME, 0, 1, 1));
		put(new int[] {65}, g("adj", 16667, SAME, 21600, -1, 0)); // the corner from the far side
		put(new int[] {96}, g("adj", 4653, SAME, -16515, 1, 0)); // the mouth's curve about its middle
		// The arc's two angles are remapped from its circle to its ellipse in toDrawingMLValues.
		put(new int[] {19}, g("adj1", 16200000, ANGLE, 0, 1, 0), g("adj2", 0, ANGLE, 0, 1, 1));
		// the block arc is symmetric about its vertical axis: it ends at #0 and at 180 - #0
		put(new int[] {95}, g("adj1", 10800000, ANGLE, 0, 1, 0), g("adj2", 0, ANGLE, 11796480, -1, 0),
				g("adj3", 25000, SAME, 10800, -1, 1));
		// arrows: the shaft between #n and 21600 - #n, the head from #n to the side
		put(new int[] {13, 14, 93, 94}, g("adj1", 50000, SAME, 21600, -2, 1), g("adj2", 50000, WIDTH, 21600, -1, 0));
		put(new int[] {66, 69}, g("adj1", 50000, SAME, 21600, -2, 1), g("adj2", 50000, WIDTH, 0, 1, 0));
		put(new int[] {68}, g("adj1", 50000, SAME, 21600, -2, 1), g("adj2", 50000, HEIGHT, 0, 1, 0));
		put(new int[] {67}, g("adj1", 50000, SAME, 21600, -2, 1), g("adj2", 50000, HEIGHT, 21600, -1, 0));
		// Here the shaft comes from #0 and the head from #1, the reverse of the arrows above.
		put(new int[] {70}, g("adj1", 50000, SAME, 21600, -2, 0), g("adj2", 50000, HEIGHT, 0, 1, 1));
		put(new int[] {76}, g("adj1", 22500, SAME, 21600, -2, 1), g("adj2", 22500, SAME, 10800, -1, 0),
				g("adj3", 22500, SAME, 0, 1, 2));
		put(new int[] {182}, g("adj1", 25000, SAME, 21600, -2, 1), g("adj2", 25000, SAME, 10800, -1, 0),
				g("adj3", 25000, SAME, 0, 1, 2));
		// #0 the head's side, #1 the shaft's side (their thickness 2 * #1 - #0 - 21600), #2 the head
		put(new int[] {89}, g("adj2", 25000, SAME, 10800, -0.5, 0), g("adj1", 25000, SAME, -21600, 2, 1, -1, 0),
				g("adj3", 25000, SAME, 0, 1, 2));
		put(new int[] {90}, g("adj2", 25000, WIDTH, 10800, -0.5, 0), g("adj1", 25000, SAME, -21600, 2, 1, -1, 0),
				g("adj3", 25000, HEIGHT, 0, 1, 2));
		put(new int[] {102}, g("adj2", 50000, HEIGHT, 21600, -1, 0), g("adj1", 25000, HEIGHT, -21600, 2, 1, -1, 0),
				g("adj3", 25000, WIDTH, 21600, -1, 2));
		put(new int[] {103}, g("adj2", 50000, HEIGHT, 21600, -1, 0), g("adj1", 25000, HEIGHT, -21600, 2, 1, -1, 0),
				g("adj3", 25000, WIDTH, 0, 1, 2));
		put(new int[] {104}, g("adj2", 50000, WIDTH, 21600, -1, 0), g("adj1", 25000, WIDTH, -21600, 2, 1, -1, 0),
				g("adj3", 25000, HEIGHT, 0, 1, 2));
		put(new int[] {105}, g("adj2", 50000, WIDTH, 21600, -1, 0), g("adj1", 25000, WIDTH, -21600, 2, 1, -1, 0),
				g("adj3", 25000, HEIGHT, 21600, -1, 2));
		// the bent arrow's head is 12158 high, not a value of its own; its bend, a quarter ellipse
		// 12427 wide and 12158 - #1 high, is drawn as a quarter circle of their mean
		put(new int[] {91}, g("adj1", 25000, HEIGHT, 12158, -2, 1), g("adj2", 25000, HEIGHT, 6079, 0, 0),
				g("adj3", 25000, WIDTH, 21600, -1, 0), g("adj4", 43750, WIDTH, 12292.5, -0.5, 1));
		// the U-turn arrow has no values: its shaft, head, bend and tip are fixed; the preset takes
		// the shaft, head and bend against the shorter side and caps the head's width at half of it
		put(new int[] {101}, g("adj1", 25000, SAME, 6110, 0, 0), g("adj2", 25000, SAME, 5400, 0, 0),
				g("adj3", 25000, HEIGHT, 5960, 0, 0), g("adj4", 43750, SAME, 8300, 0, 0),
				g("adj5", 75000, SAME, 14260, 0, 0));
		// callouts: #0 the box's side, #1 the head's side, #2 the head's base, #3 the shaft's side
		put(new int[] {77}, g("adj1", 25000, HEIGHT, 21600, -2, 3), g("adj2", 25000, HEIGHT, 10800, -1, 1),
				g("adj3", 25000, WIDTH, 0, 1, 2), g("adj4", 64977, SAME, 21600, -1, 0));
		put(new int[] {78}, g("adj1", 25000, HEIGHT, 21600, -2, 3), g("adj2", 25000, HEIGHT, 10800, -1, 1),
				g("adj3", 25000, WIDTH, 21600, -1, 2), g("adj4", 64977, SAME, 0, 1, 0));
		put(new int[] {79}, g("adj1", 25000, WIDTH, 21600, -2, 3), g("adj2", 25000, WIDTH, 10800, -1, 1),
				g("adj3", 25000, HEIGHT, 0, 1, 2), g("adj4", 64977, SAME, 21600, -1, 0));
		put(new int[] {80}, g("adj1", 25000, WIDTH, 21600, -2, 3), g("adj2", 25000, WIDTH, 10800, -1, 1),
				g("adj3", 25000, HEIGHT, 21600, -1, 2), g("adj4", 64977, SAME, 0, 1, 0));
		put(new int[] {81}, g("adj1", 25000, HEIGHT, 21600, -2, 3), g("adj2", 25000, HEIGHT, 10800, -1, 1),
				g("adj3", 25000, WIDTH, 0, 1, 2), g("adj4", 48123, SAME, 21600, -2, 0));
		put(new int[] {82}, g("adj1", 25000, WIDTH, 21600, -2, 3), g("adj2", 25000, WIDTH, 10800, -1, 1),
				g("adj3", 25000, HEIGHT, 0, 1, 2), g("adj4", 48123, SAME, 21600, -2, 0));
		put(new int[] {83}, g("adj1", 18515, SAME, 21600, -2, 3), g("adj2", 18515, SAME, 10800, -1, 1),
				g("adj3", 18515, SAME, 0, 1, 2), g("adj4", 48123, SAME, 21600, -2, 0));
		put(new int[] {41}, g("adj1", 18750, SAME, 0, 1, 3), g("adj2", -8333, SAME, 0, 1, 2),
				g("adj3", 112500, SAME, 0, 1, 1), g("adj4", -38333, SAME, 0, 1, 0));
		// the circular arrow's ring runs from #2 to the side, its head from #2 - 2700 to 13500, past
		// the side; it is saved in its box enlarged to 27000 (arcBox), where the preset's head ends,
		// its ring 10800 - #2 thick and its head's half width (16200 - #2) / 2 as shares of 27000,
		// which in this table's 21600 are those lengths times 21600 / 27000
		put(new int[] {99}, g("adj1", 12500, SAME, 8640, -0.8, 2), g("adj2", 1142319, TIP, 0, 1, 2),
				g("adj3", 20457681, ANGLE, 0, 1, 1), g("adj4", 10800000, ANGLE, 0, 1, 0),
				g("adj5", 12500, SAME, 6480, -0.4, 2));
	}

	private AdjustValueConverter() {
	}

	private static Guide g(String name, int dml, int kind, double a, double b, int i) {
		// c = 0 and j = i, so only a + b * #i counts; e.g. the arrow's adj1 is 21600 - 2 * #1.
		return new Guide(name, dml, kind, a, b, i, 0, i);
	}

	private static Guide g(String name, int dml, int kind, double a, double b, int i, double c, int j) {
		return new Guide(name, dml, kind, a, b, i, c, j);
	}

	/**
	 * The listed types share one guide array, and a type put twice keeps the later guides.
	 */
	private static void put(int[] types, Guide... guides) {
		for (int type : types) {
			RULES.put(type, guides);
		}
	}

	/** The DrawingML guide's measure of a binary value of the kind. */
	private static double scale(int kind, double w, double h) {
		if (kind == ANGLE) {
			// 16.16 degrees to 60000ths: 90 degrees, 5898240, gives 5400000.
			return 60000 / 65536d;
		}
		double ss = Math.min(w, h);
		// A WIDTH value on a 200 by 100 shape: 5400 is a quarter of the width, 50 units, which is
		// 50000 of the shorter side (100000 / 21600 * 200 / 100 * 5400).
		double side = kind == WIDTH ? w : kind == HEIGHT ? h : ss;
		// A zero or negative shorter side falls back to the plain share, as for a square.
		return ss > 0 ? 100000 / 21600d * side / ss : 100000 / 21600d;
	}

	/**
	 * @param values the adjust values of the shape, null where a value is not set
	 * @return the avLst guides by name
	 */
	public static Map<String, Integer> toDrawingMLValues(Integer[] values, int shapeType, double width,
			double height) {
		// The map keeps the table's order, which is the order the guides are written in.
		Map<String, Integer> result = new LinkedHashMap<String, Integer>();
		Guide[] guides = RULES.get(shapeType);
		// A type without rules gets an empty map, so no avLst guides.
		if (guides == null) {
			return result;
		}
		// the arc's ellipse is stretched from the circle of its 21600 space by these
		Rectangle2D pie = pie(value(values, shapeType, 0), value(values, shapeType, 1));
		// A pie from 0 to 90 degrees is 21600 wide, so a 100 wide box gives sx = 100 / 21600.
		double sx = width / pie.getWidth(), sy = height / pie.getHeight();
		for (Guide g : guides) {
			// E.g. the arrow's adj1 is 21600 - 2 * #1; #1 = 5400 gives 10800, which is written as
			// 50000.
			double v = g.a + g.b * value(values, shapeType, g.i) + g.c * value(values, shapeType, g.j);
			// Only the arc's angles are remapped from its circle to its ellipse.
			v = shapeType == 19 ? angle(v, sx, sy) : v;
			double d;
			// With #2 = 5400 the tip angle is atan2(10800, 16200), 33.69 degrees, about 2021404.
			if (g.kind == TIP) {
				// the binary tip lies half the head's width, (16200 - #2) / 2, square to the arc's end
				// from the ring's middle, (10800 + #2) / 2
				d = Math.toDegrees(Math.atan2(16200 - v, 10800 + v)) * 60000;
			} else {
				d = v * scale(g.kind, width, height);
			}
			if (g.kind == ANGLE) {
				// Angles are brought into 0 up to 360 degrees, so -5400000 becomes 16200000.
				d = (d % 21600000 + 21600000) % 21600000;
			}
			result.put(g.name, (int) Math.round(d));
		}
		return result;
	}

	/**
	 * The binary arc (type 19, ArcPath) takes its angles on the circle of its 21600 space, whose
	 * pie, centre included, it stretches to the shape's box; DrawingML's arc takes them as seen
	 * from the centre of the ellipse of its whole box. The angle, in 16.16 degrees, at which the
	 * point at angle v of a circle lies once the circle is stretched by (sx, sy); stretched by
	 * (sy, sx), it gives back the circle's angle of a point seen at angle v.
	 */
	private static double angle(double v, double sx, double sy) {
		// v / 65536 turns 16.16 fixed point into degrees.
		double a = Math.toRadians(v / 65536);
		// The point (cos a, sin a) is stretched by (sx, sy) and its angle taken; 45 degrees with
		// sx = 2 and sy = 1 gives about 26.57 degrees.
		return Math.toDegrees(Math.atan2(sy * Math.sin(a), sx * Math.cos(a))) * 65536;
	}

	/** The bounds of the binary arc's pie on the 43200 wide circle, as ArcPath takes them. */
	private static Rectangle2D pie(double start, double end) {
		// Both angles are put into 0 up to 360 degrees, so the sweep is the clockwise span from
		// start to end.
		double s = (start / 65536 + 360) % 360, e = (end / 65536 + 360) % 360;
		// Arc2D turns counterclockwise on screen and these angles clockwise as y grows down, so
		// both are negated. A PIE's bounds take in the centre; from 0 to 90 degrees they run from
		// 21600 to 43200 on both axes.
		return new Arc2D.Double(0, 0, 43200, 43200, -s, -((e - s + 360) % 360), Arc2D.PIE).getBounds2D();
	}

	/**
	 * The box of the arc's whole ellipse, on which DrawingML draws it, for the binary arc's box
	 * (toDrawingML), or the binary arc's box for the ellipse's. The shape's rotation and flips turn
	 * the one box's centre about the other's, as the shape draws them. It serves the circular arrow
	 * (type 99) too: its box scaled by 13500 / 10800 about its centre, to where its head reaches.
	 */
	public static Rectangle2D arcBox(IShape shape, Rectangle2D box, boolean toDrawingML) {
		if (shape.getShapeType() == 99) {
			// 1.25 is 13500 / 10800 and 0.8 its inverse; a 100 wide box becomes 125 wide about the
			// same centre.
			double k = toDrawingML ? 1.25 : 0.8, w = box.getWidth() * k, h = box.getHeight() * k;
			return new Rectangle2D.Double(box.getCenterX() - w / 2, box.getCenterY() - h / 2, w, h);
		}
		Rectangle2D pie = pie(shape.getAdjustValue(0), shape.getAdjustValue(1));
		// Toward DrawingML the box holds the pie; the other way it holds the whole 43200 circle.
		double sx = box.getWidth() / (toDrawingML ? pie.getWidth() : 43200);
		double sy = box.getHeight() / (toDrawingML ? pie.getHeight() : 43200);
		// For a quarter pie 21600 wide the ellipse is twice the box, so a 100 wide box gives 200.
		double w = (toDrawingML ? 43200 : pie.getWidth()) * sx, h = (toDrawingML ? 43200 : pie.getHeight()) * sy;
		// The pie's centre lies this far from the circle's, and toward DrawingML the ellipse's
		// centre moves the other way. The quarter pie's centre is 10800 right of it, so a 100 wide
		// box moves the centre 50 left, to its left edge.
		double dx = (pie.getCenterX() - 21600) * (toDrawingML ? -sx : sx);
		double dy = (pie.getCenterY() - 21600) * (toDrawingML ? -sy : sy);
		double r = Math.toRadians(shape.getRotation());
		// The offset is rotated by the shape's rotation, then mirrored by its flips.
		double x = (dx * Math.cos(r) - dy * Math.sin(r)) * (shape.isFlipH() ? -1 : 1);
		double y = (dx * Math.sin(r) + dy * Math.cos(r)) * (shape.isFlipV() ? -1 : 1);
		return new Rectangle2D.Double(box.getCenterX() + x - w / 2, box.getCenterY() + y - h / 2, w, h);
	}

	private static double value(Integer[] values, int shapeType, int i) {
		// A null array, an index past its end or a null entry takes the type's default value.
		return values != null && i < values.length && values[i] != null ? values[i]
				: AutoShapeDefaults.getDefaultAdjustValue(shapeType, i);
	}

	/**
	 * @param values the avLst guides by name
	 * @return the adjust values of the shape; null for a type without rules
	 */
	public static Integer[] toVMLValues(Map<String, Integer> values, Integer shapeType, double width,
			double height) {
		// A null type, or one without rules, gives null rather than an empty array.
		Guide[] guides = shapeType != null ? RULES.get(shapeType) : null;
		if (guides == null) {
			return null;
		}
		int count = 0;
		for (Guide g : guides) {
			// Only read guides count; for the bent arrow (91) they use #1 and #0, so the array
			// holds 2.
			count = g.b != 0 && g.kind != TIP ? Math.max(count, g.i + 1) : count;
		}
		Integer[] result = new Integer[count];
		for (Guide g : guides) {
			// a guide without a binary counterpart, or whose value an earlier guide gave
			if (g.b == 0 || g.kind == TIP || result[g.i] != null) {
				// The first guide for a value wins; the block arc's adj2 and the circular arrow's
				// adj5 are written but never read.
				continue;
			}
			Integer d = values != null ? values.get(g.name) : null;
			// E.g. the arrow's adj1 default of 50000 gives 50000 / (100000 / 21600) = 10800.
			double v = (d != null ? d : g.dml) / scale(g.kind, width, height);
			if (g.c != 0) {
				// result[g.j] must already be set, or unboxing null throws; the table lists the
				// giving guide first, as adj2 before adj1 of type 89.
				v -= g.c * result[g.j];
			}
			// The arc's angle is taken back from the ellipse to its circle.
			v = shapeType == 19 ? angle(v, height, width) : v;
			// Solving v = a + b * #i: 10800 for the arrow's adj1 gives (10800 - 21600) / -2 =
			// 5400.
			result[g.i] = (int) Math.round((v - g.a) / g.b);
		}
		return result;
	}
}
