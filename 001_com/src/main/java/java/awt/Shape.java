/*
 * Shape contract: rectangle containment test, integer and floating bounds, and outline iteration
 * under a transform.
 */
package java.awt;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

public interface Shape {
	boolean contains(double x, double y, double w, double h);

	Rectangle getBounds();

	Rectangle2D getBounds2D();

	PathIterator getPathIterator(AffineTransform at);
}
