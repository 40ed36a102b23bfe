/*
 * Represents one drawing container: an ordered shape list, a background shape, a solver container
 * and color scheme created on first use, and a shape-ID counter. New IDs come from
 * increaseLastShapeID, which first raises the counter to the highest ID among listed shapes, so
 * IDs already set on those shapes are not handed out again. create builds a shape bound to this
 * page without listing it, while addShape gives a shape a fresh ID and inserts it.
 * rotateBoundsOfPage rewrites the bounds of each shape and recurses into groups.
 */
package com.tf.write.filter.drawing;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.write.drawing.ColorSchemeAtom;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.WordDrawingConstants;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Hashtable;

public final class Page implements IDrawingContainer {
    protected ShapeRange _objList;
    protected SolverContainer _solver;
    DrawingDoc _doc;
    private IShape _background;
    protected ColorSchemeAtom _colorScheme;
    public long _nLastSpid;

    public Page(final DrawingDoc doc) {
        this._objList = new ShapeRange();
        this._doc = doc;
        // Without an explicit start the counter begins at 1024, so the first generated ID on an
        // empty page is 1025.
        this._nLastSpid = 1024L;
    }

    public Page(final DrawingDoc doc, final int nLastSpid) {
        this._objList = new ShapeRange();
        this._doc = doc;
        this._nLastSpid = nLastSpid;
    }

    public final IDrawingGroupContainer getDrawingGroupContainer() {
        return this._doc;
    }

    public final IShapeList getShapeList() {
        return this._objList;
    }

    public final SolverContainer getSolverContainer() {
        if (this._solver == null) {
            this._solver = new SolverContainer();
        }
        return this._solver;
    }

    public final long increaseLastShapeID() {
        this.updateLastSpid();
        // Example: with the counter at 1026 and a listed shape of ID 1030, this returns 1031 and
        // leaves the counter at 1031.
        return ++this._nLastSpid;
    }

    public final int getLastShapeID() {
        this.updateLastSpid();
        return (int)this._nLastSpid;
    }

    public final void addShape(final int index, final IShape shape) {
        // Any ID the shape already has is replaced before it is inserted.
        shape.setShapeID(this.increaseLastShapeID());
        this._objList.add(index, shape);
    }

    private void updateLastSpid() {
        int n = (int)this._nLastSpid;
        for (int i = 0; i < this._objList.size(); ++i) {
            final IShape shape = this._objList.get(i);
            if (shape.getShapeID() > n) {
                n = (int)shape.getShapeID();
            }
        }
        this._nLastSpid = n;
    }

    public final int IndexOfInLineShape() {
        // Returns the index of the first absolutely positioned shape, or size() when there is
        // none, which is the slot just after the leading non-absolute shapes. Every listed shape
        // must carry an ExtraFormat under EXTRA_ATTRI.
        for (int n = 0; n < this._objList.size(); ++n) {
            if (((ExtraFormat)this._objList.get(n).get(WordDrawingConstants.EXTRA_ATTRI)).isPositionAbsolute()) {
                return n;
            }
        }
        return this._objList.size();
    }

    public final Color getSchemeColor(final int pos) {
        if (this._colorScheme == null) {
            (this._colorScheme = new ColorSchemeAtom()).setDefaultColors();
        }
        return this._colorScheme.getColor(pos);
    }

    public final IShape findShape(final long shapeID) {
        for (int i = 0; i < this._objList.size(); ++i) {
            final IShape shape = this._objList.get(i);
            if (shape != null && shape.getShapeID() == shapeID) {
                return shape;
            }
        }
        return null;
    }

    public final void setBackground(final IShape background) {
        this._background = background;
    }

    public final IShape getBackground() {
        return this._background;
    }

    public final IClientTextbox createClientTextbox(final IShape shape) {
        // Always null; this page creates no client textboxes.
        return null;
    }

    public final IShape create(final int shapeType, final boolean isNewID, final boolean needDefaultFormat) {
        final AutoShape autoShape = new AutoShape();
        // When isNewID is false no ID is assigned here; addShape assigns one when the shape is
        // listed.
        if (isNewID) {
            autoShape.setShapeID(this.increaseLastShapeID());
        }
        if (needDefaultFormat) {
            // Default look: a solid fill in RGB(137, 177, 225) with scheme color bg1 as the second
            // color, a stroked line in RGB(58, 112, 177) and a shadow in scheme color dk2. The
            // formats are gathered in a Hashtable, copied into a HashMap by Format.copyMap and
            // then put on the shape.
            final HashMap<IShape.Key, Object> hashMap = new HashMap<IShape.Key, Object>();
            final Hashtable<IShape.Key, Object> hashtable = new Hashtable<IShape.Key, Object>();
            final FillFormat fillFormat = new FillFormat();
            fillFormat.setFilled(true);
            final MSOColor color = new MSOColor(new Color(137, 177, 225));
            fillFormat.setFilled(true);
            fillFormat.setType(0);
            fillFormat.setColor(color);
            final MSOColor color2 = new MSOColor(0);
            color2.setType(8);
            color2.setValue(ColorSchemeKey.bg1.getIndex());
            fillFormat.setSecondColor(color2);
            hashtable.put(IShape.FILL_FORMAT, fillFormat);
            final LineFormat lineFormat = new LineFormat();
            lineFormat.setStroked(true);
            lineFormat.setColor(new MSOColor(new Color(58, 112, 177)));
            hashtable.put(IShape.LINE_FORMAT, lineFormat);
            final ShadowFormat shadowFormat = new ShadowFormat();
            final MSOColor color3 = new MSOColor(0);
            color3.setType(8);
            color3.setValue(ColorSchemeKey.dk2.getIndex());
            shadowFormat.setColor(color3);
            hashtable.put(IShape.SHADOW_FORMAT, shadowFormat);
            Format.copyMap(hashtable, hashMap);
            autoShape.putAll(hashMap);
        }
        autoShape.setShapeType(shapeType);
        autoShape.setContainer(this);
        return autoShape;
    }

    public final void rotateBoundsOfPage() {
        for (int i = 0; i < this._objList.size(); ++i) {
            final IShape shape = this._objList.get(i);
            // Top-level shapes pass a null parent, so they end up with RectangularBounds; their
            // current bounds must already be RectangularBounds for the cast.
            this.rotateBounds(shape, ((RectangularBounds)shape.getBounds()).toRectangle(), null);
            // Shapes that are not absolutely positioned keep their rotated size but are moved to
            // the origin.
            if (!((ExtraFormat)shape.get(WordDrawingConstants.EXTRA_ATTRI)).isPositionAbsolute()) {
                final RectangularBounds rectangularBounds = (RectangularBounds)shape.getBounds();
                rectangularBounds.setX(0);
                rectangularBounds.setY(0);
            }
        }
    }

    private void rotateBounds(final IShape shape, final Rectangle rectangle, final Rectangle rectangle2) {
        final double rotation = shape.getRotation();
        // Works on a copy so the caller's rectangle is left untouched; the rotated copy then
        // becomes the parent frame for the children.
        final Rectangle rectangle3 = new Rectangle(rectangle);
        if (TransformUtil.needBoundsRotation(rotation)) {
            TransformUtil.rotateBounds(rectangle3);
        }
        if (shape instanceof GroupShape) {
            final ShapeRange children = ((GroupShape)shape).getChildren();
            for (int i = 0; i < children.size(); ++i) {
                final IShape shape2 = children.get(i);
                // The ChildBounds of each child is resolved against the group's rotated rectangle,
                // and the child is stored back with bounds relative to that same rectangle.
                this.rotateBounds(shape2, ((ChildBounds)shape2.getBounds()).toRectangle(rectangle3), rectangle3);
            }
        }
        // A null parent marks a top-level shape, which is stored with absolute bounds; children
        // get ratio bounds relative to the parent rectangle through DrawingUtil.createRatioBounds.
        if (rectangle2 == null) {
            shape.setBounds(new RectangularBounds(rectangle3));
        }
        else {
            shape.setBounds(new ChildBounds(DrawingUtil.createRatioBounds(rectangle2, rectangle3)));
        }
    }
}
