/*
 * Translates a DrawingML custom geometry (adjust guides, guide formulas, path list and connection
 * sites) into the Argument, Formula, ShapePath and ArgumentPoint model used by the vml package.
 * The constructor runs the steps in a fixed order: literal adjust values are indexed first, then
 * each guide becomes a Formula, then each path is turned into segments, and finally connection
 * sites and angles are converted. Guide and adjust names are resolved through two name-to-index
 * maps that the generateArgumentFrom overloads read, so a name can be resolved only after the step
 * that registers it has run. Operations with no direct equation type, and all arc geometry, are
 * expanded into chains of helper formulas appended to the shared formulas list and referenced by
 * FormulaIndex.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import com.tf.drawing.Argument;
import com.tf.drawing.Equation;
import com.tf.drawing.Formula;
import com.tf.drawing.ShapePath;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLArgument;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DClose;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.PathSegment;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.VmlPathSegment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Instances are single-use: the constructor fills in every result and exposes it through the
 * public fields.
 */
public final class CustomShapeGenerator {

    /**
     * Literal values of the adjust guides, in guide order; AdjustIndex arguments point into this
     * list.
     */
    public ArrayList<Integer> adjustValues = new ArrayList<Integer>();
    /**
     * Adjust guide name to its position in adjustValues.
     */
    private Hashtable<String, Integer> nameToAdjustValueIndices = new Hashtable<String, Integer>();
    /**
     * Holds guide formulas plus every helper formula generated along the way, so a position here
     * does not match a guide's position in its own list; FormulaIndex arguments point into this
     * list.
     */
    public ArrayList<Formula> formulas = new ArrayList<Formula>();
    /**
     * Guide name to the index of the formula that yields its final value, recorded after that
     * guide's helper formulas were appended.
     */
    private Hashtable<String, Integer> nameToFormulaIndices = new Hashtable<String, Integer>();

    public ShapePath shapePath = null;

    /**
     * Both stay null when the constructor receives null connection collections.
     */
    public ArgumentPoint[] connectionSites = null;
    public int[] connectionAngles = null;

    /**
     * Indexes only VAL guides whose first argument is a literal; other adjust guides are skipped
     * and cannot be resolved by name later. A duplicate name overwrites the map entry, so the
     * earlier value stays in the list but can no longer be reached by name.
     */
    private void initAdjustValues(Collection<DrawingMLGuide> guideLists) {

        for (DrawingMLGuide guide : guideLists) {

            if (guide.formula.type == DrawingMLFormula.Type.VAL) {

                Iterator<DrawingMLArgument> itr = guide.formula.arguments.iterator();
                if (itr.hasNext()) {

                    DrawingMLArgument src1 = itr.next();

                    if (src1 instanceof DrawingMLArgument.DrawingMLValueArgument) {

                        // The index is taken before add, so it equals the position where the new
                        // value lands.
                        nameToAdjustValueIndices.put(guide.name, adjustValues.size());
                        DrawingMLArgument.DrawingMLValueArgument value = (DrawingMLArgument.DrawingMLValueArgument) src1;
                        adjustValues.add((int) value.value);
                    }
                }
            }
        }
    }

    /**
     * Turns each guide into one Formula registered under the guide name. Arguments are resolved
     * while iterating, so a guide can refer only to adjust values and to guides earlier in the
     * collection; a later name is not yet in the map and is resolved as a shape symbol or null.
     */
    private void initGuides(Collection<DrawingMLGuide> guideLists) {

        for (DrawingMLGuide guide : guideLists) {

            Equation equation = null;

            DrawingMLFormula.Type type = guide.formula.type;
            DrawingMLFormula formula = guide.formula;

            {
                // Guide types that have a direct equation type are mapped here, and all their
                // arguments are passed through in order; for example MUL_DIV uses type 2 and
                // ADD_SUB uses type 1.
                DrawingMLFormula.Type tYPE = formula.type;

                if (tYPE == DrawingMLFormula.Type.MUL_DIV) {
                    equation = createEquation(2);
                }

                if (tYPE == DrawingMLFormula.Type.ADD_SUB) {
                    equation = createEquation(1);
                }

                if (tYPE == DrawingMLFormula.Type.IF_ELSE) {
                    equation = createEquation(7);
                }

                if (tYPE == DrawingMLFormula.Type.ABS) {
                    equation = createEquation(4);
                }

                if (tYPE == DrawingMLFormula.Type.COS_ATAN) {
                    equation = createEquation(12);
                }

                if (tYPE == DrawingMLFormula.Type.MAX) {
                    equation = createEquation(6);
                }

                if (tYPE == DrawingMLFormula.Type.MIN) {
                    equation = createEquation(5);
                }

                if (tYPE == DrawingMLFormula.Type.MOD) {
                    equation = createEquation(8);
                }

                if (tYPE == DrawingMLFormula.Type.SIN_ATAN) {
                    equation = createEquation(13);
                }

                if (tYPE == DrawingMLFormula.Type.SQRT) {
                    equation = createEquation(14);
                }

                if (tYPE == DrawingMLFormula.Type.VAL) {
                    equation = createEquation(0);
                }
            }

            if (equation != null) {

                Iterator<DrawingMLArgument> arguments = formula.arguments.iterator();
                ArrayList<Argument> list = new ArrayList<Argument>();

                while (arguments.hasNext()) {
                    list.add(generateArgumentFrom(arguments.next()));
                }

                equation.setParams(list.toArray(new Argument[0]));
            }

            // The remaining types are rebuilt from other equation types through helper formulas.
            if (equation == null) {
                if (type == DrawingMLFormula.Type.ADD_DIV) {

                    Iterator<DrawingMLArgument> arguments = formula.arguments.iterator();
                    // Assumes three arguments; next() throws NoSuchElementException if fewer are
                    // present.
                    Argument x1 = generateArgumentFrom(arguments.next());
                    Argument y1 = generateArgumentFrom(arguments.next());
                    Argument argument3 = generateArgumentFrom(arguments.next());
                    // Computes (x + y - 0) * 1 / z with the ADD_SUB and MUL_DIV types; for x=10,
                    // y=20, z=5 the helper yields 30 and the guide yields 6.
                    Argument.FormulaIndex tmp = addEquation(1, x1, y1, new Argument(0));
                    equation = generateEquation(2, tmp, new Argument(1), argument3);

                } else if (type == DrawingMLFormula.Type.ATAN) {

                    Iterator<DrawingMLArgument> arguments = formula.arguments.iterator();
                    Argument x = generateArgumentFrom(arguments.next());
                    Argument y = generateArgumentFrom(arguments.next());
                    // The type 9 result is multiplied by 60000 and divided by 65536, the inverse
                    // of the 65536/60000 scaling applied to angle inputs elsewhere in this class.
                    Argument.FormulaIndex tmpAtan2 = addEquation(9, x, y);
                    equation = generateEquation(2, tmpAtan2, new Argument(0x00ea60), new Argument(0x10000));

                } else if (type == DrawingMLFormula.Type.PIN) {

                    Iterator<DrawingMLArgument> arguments = formula.arguments.iterator();
                    Argument x = generateArgumentFrom(arguments.next());
                    Argument y = generateArgumentFrom(arguments.next());
                    Argument z = generateArgumentFrom(arguments.next());

                    // Using IF_ELSE type 7, the steps are tmp1 = x - y, tmp2 = y - z, tmp3 = tmp2
                    // > 0 ? z : y, and the result is tmp1 > 0 ? x : tmp3. For x=0, y=120, z=100,
                    // tmp2=20 picks 100 and tmp1=-120 picks tmp3, so the guide yields 100.
                    Argument.FormulaIndex tmp1 = addEquation(1, x, new Argument(0), y);
                    Argument.FormulaIndex tmp2 = addEquation(1, y, new Argument(0), z);
                    Argument.FormulaIndex tmp3 = addEquation(7, tmp2, z, y);

                    equation = generateEquation(7, tmp1, x, tmp3);

                } else if (type == DrawingMLFormula.Type.COS) {

                    // COS, SIN and TAN use types 11, 10 and 17, with the angle argument rescaled
                    // first.
                    equation = generateAngleEquationFrom(11, formula);

                } else if (type == DrawingMLFormula.Type.SIN) {

                    equation = generateAngleEquationFrom(10, formula);

                } else if (type == DrawingMLFormula.Type.TAN) {

                    equation = generateAngleEquationFrom(17, formula);
                }
            }

            Formula newformula = new Formula(equation);

            // The index is read after any helper formulas were added, so it points at this guide's
            // own formula; a repeated name overwrites the earlier entry.
            nameToFormulaIndices.put(guide.name, formulas.size());
            formulas.add(newformula);
        }
    }

    /**
     * Builds an equation from the formula's first two arguments, converting the second with y *
     * 65536 / 60000 first; for example 60000 becomes 65536. Only the conversion is appended to
     * formulas; the returned equation is wrapped by the caller.
     */
    private Equation generateAngleEquationFrom(int type, DrawingMLFormula formula) {

        Iterator<DrawingMLArgument> arguments = formula.arguments.iterator();
        Argument x = generateArgumentFrom(arguments.next());
        Argument y = generateArgumentFrom(arguments.next());

        Argument.FormulaIndex dividedY = addEquation(2, y, new Argument(0x10000), new Argument(0x00ea60));
        Argument[] params = new Argument[] { x, dividedY };
        Equation equation = createEquation(type);
        equation.setParams(params);
        return equation;
    }

    /**
     * Appends a two-parameter equation and returns a FormulaIndex to it, so later equations can
     * use its result as an argument.
     */
    private Argument.FormulaIndex addEquation(int type, Argument param1, Argument param2) {
        Argument[] params = new Argument[] { param1, param2 };
        Equation equation = createEquation(type);
        equation.setParams(params);

        formulas.add(new Formula(equation));
        Argument.FormulaIndex formulaIndex = new Argument.FormulaIndex();
        formulaIndex.setValue(formulas.size() - 1);
        
        return formulaIndex;
    }

    /**
     * Three-parameter form of the method above; each call grows formulas by exactly one.
     */
    private Argument.FormulaIndex addEquation(int type, Argument param1, Argument param2, Argument param3) {

        Equation equation = generateEquation(type, param1, param2, param3);
        formulas.add(new Formula(equation));

        Argument.FormulaIndex retval = new Argument.FormulaIndex();
        retval.setValue(formulas.size() - 1);

        return retval;
    }

    private static Equation createEquation(int type) {
        Equation equation = Equation.create(type);
        equation.setType(type);

        return equation;
    }

    /**
     * Builds a three-parameter equation without registering it; only addEquation appends to
     * formulas.
     */
    private Equation generateEquation(int type, Argument param1, Argument param2, Argument param3) {

        Argument[] params = new Argument[] { param1, param2, param3 };
        Equation equation = createEquation(type);
        equation.setParams(params);

        return equation;
    }

    /**
     * Each path becomes its own run of segments: a type 9 marker when stroke is explicitly false
     * and a type 8 marker when fill is "none", then one segment per command, then a type 4 segment
     * ending the path. Segments from all paths go into one parser in this order.
     */
    private DrawingMLPathParser generatePathParser(Iterator<DrawingMLCTPath2D> pathIterator) {

        DrawingMLPathParser parser = new DrawingMLPathParser();

        while (pathIterator.hasNext()) {

            DrawingMLCTPath2D path2d = pathIterator.next();
            Iterator<DrawingMLCTPath2DChoice> pathIterator2 = path2d.getCTPath2DChoices();

            // The current point restarts at (0, 0) for each path and is updated in place by move,
            // line and Bezier commands.
            Argument xArgument = Argument.create(21);
            xArgument.setValue(0);

            Argument yArgument = Argument.create(21);
            yArgument.setValue(0);

            ArgumentPoint currentPoint = new ArgumentPoint(xArgument, yArgument);

            // A null stroke adds no marker; only an explicit false does.
            if (path2d.getStroke() != null && path2d.getStroke() == false) {

                PathSegment segment = new VmlPathSegment();
                segment.setType(9);
                parser.addSegment(segment);
            }

            if ("none".equals(path2d.getFill())) {

                PathSegment segment = new VmlPathSegment();
                segment.setType(8);
                parser.addSegment(segment);
            }

            PathSegment segment = null;
            while (pathIterator2.hasNext()) {

                DrawingMLCTPath2DChoice choice = pathIterator2.next();
                Object path2dChoice = choice.getObject();

                // Move and line commands become types 0 and 1, carrying the target point.
                if (path2dChoice instanceof DrawingMLCTPath2DMoveTo) {

                    segment = generatePositionSegment(
                            0,
                            ((DrawingMLCTPath2DMoveTo) path2dChoice).getPt(),
                            currentPoint);
                } else if (path2dChoice instanceof DrawingMLCTPath2DLineTo) {

                    segment = generatePositionSegment(
                            1,
                            ((DrawingMLCTPath2DLineTo) path2dChoice).getPt(),
                            currentPoint);
                } else if (path2dChoice instanceof DrawingMLCTPath2DArcTo) {

                    // The arc comes as radii plus start and sweep angles from the current point;
                    // the steps below derive a point from the current point and the start offset,
                    // and the start and sweep angles measured around the ellipse, all as formulas.
                    DrawingMLCTPath2DArcTo arcTo = (DrawingMLCTPath2DArcTo) path2dChoice;

                    VmlPathSegment arcSegment = new VmlPathSegment();
                    arcSegment.setType(10);

                    Argument wr = generateArgumentFrom(arcTo.getWR());
                    Argument hr = generateArgumentFrom(arcTo.getHR());
                    Argument stAng = generateArgumentFrom(arcTo.getStAng());
                    Argument swAng = generateArgumentFrom(arcTo.getSwAng());

                    /* Angles are rescaled by 65536 / 60000. */
                    Argument.FormulaIndex startAngle = addEquation(2, stAng, new Argument(0x10000), new Argument(0x00ea60));
                    // endAngle = start + sweep - 0, with both terms already rescaled.
                    Argument.FormulaIndex endAngle = addEquation(1, startAngle,
                            addEquation(2, swAng, new Argument(0x10000), new Argument(0x00ea60)), new Argument(0));

                    // Offset of the start point, built from the ellipse radius at startAngle and
                    // that angle.
                    ArgumentPoint vectorToCenter = generatePlaneCoordFromPolarCoord(generateRadius(startAngle, wr, hr),
                            startAngle);
                    /* CircularAngle is the angle from center of the ellipse to starting point. */
                    Argument cirAng = generateCircularAngleFromVectorOnElipse(vectorToCenter, wr, hr);

                    ArgumentPoint vectorToEnd = generatePlaneCoordFromPolarCoord(generateRadius(endAngle, wr, hr),
                            endAngle);
                    /* tmpCirAng is the angle from center of the ellipse to end point. */
                    Argument tmpCirAng = generateCircularAngleFromVectorOnElipse(vectorToEnd, wr, hr);

                    // Sweep around the centre: d = end - start; if d > 0 it is lowered by
                    // 0x1680000, so it is never positive. A positive swAng then keeps that value,
                    // and any other swAng takes 0x1680000 plus it.
                    Argument.FormulaIndex arcSwAng1 = addEquation(1, new Argument(0), tmpCirAng,
                            cirAng);
                    Argument.FormulaIndex arcSwAng2 = addEquation(1, new Argument(0), arcSwAng1,
                            new Argument(0x1680000));
                    Argument.FormulaIndex arcSwAng = addEquation(7, arcSwAng1, arcSwAng2, arcSwAng1);

                    Argument.FormulaIndex arcSwAng3 = addEquation(1, new Argument(0x1680000), arcSwAng,
                            new Argument(0));

                    Argument.FormulaIndex arcSwAngEquivalent = addEquation(7, swAng, arcSwAng, arcSwAng3);

                    /* Ox and Oy is calculated in new plane coordinate, which has a different origin of coordinates. */
                    Argument origin = new Argument(0);
                    ArgumentPoint currentPointR = new ArgumentPoint(origin, origin);
                    Argument startAngR = cirAng;
                    Argument sweepAngR = arcSwAngEquivalent;

                    // Moves the zero origin by currentPoint minus vectorToCenter, giving the first
                    // two arc parameters.
                    currentPointR = generateMovedPoint(currentPointR, currentPoint, vectorToCenter);
                    generateMovedPoint(vectorToEnd, currentPoint, vectorToCenter);

                    // Arc parameters, in order: that point, the two radii, the start angle and the
                    // adjusted sweep.
                    arcSegment.setParams(new Argument[] { currentPointR.getX(), currentPointR.getY(), wr, hr, startAngR, sweepAngR });
                    segment = arcSegment;

                } else if (path2dChoice instanceof DrawingMLCTPath2DCubicBezierTo) {

                    // Reads three points: two control points and the end point. Fewer points make
                    // next() throw; extra points are ignored.
                    DrawingMLCTPath2DCubicBezierTo bezierTo = (DrawingMLCTPath2DCubicBezierTo) path2dChoice;

                    VmlPathSegment bezierSegment = new VmlPathSegment();
                    bezierSegment.setType(2);

                    Argument[] params = new Argument[6];
                    Iterator<DrawingMLCTAdjPoint2D> ptIt = bezierTo.getPts();

                    DrawingMLCTAdjPoint2D coord = ptIt.next();
                    params[0] = generateArgumentFrom(coord.getX());
                    params[1] = generateArgumentFrom(coord.getY());

                    coord = ptIt.next();
                    params[2] = generateArgumentFrom(coord.getX());
                    params[3] = generateArgumentFrom(coord.getY());

                    coord = ptIt.next();
                    // The end point becomes the new current point, and params 4 and 5 share its
                    // Argument objects.
                    currentPoint.setX(generateArgumentFrom(coord.getX()));
                    currentPoint.setY(generateArgumentFrom(coord.getY()));
                    params[4] = currentPoint.getX();
                    params[5] = currentPoint.getY();

                    bezierSegment.setParams(params);
                    segment = bezierSegment;

                } else if (path2dChoice instanceof DrawingMLCTPath2DQuadBezierTo) {

                    // Quadratic form, type 18: one control point, then an end point that becomes
                    // the current point.
                    DrawingMLCTPath2DQuadBezierTo bezierTo = (DrawingMLCTPath2DQuadBezierTo) path2dChoice;

                    VmlPathSegment bezierSegment = new VmlPathSegment();
                    bezierSegment.setType(18);

                    Argument[] params = new Argument[4];
                    Iterator<DrawingMLCTAdjPoint2D> ptIt = bezierTo.getPts();

                    DrawingMLCTAdjPoint2D coord = ptIt.next();
                    params[0] = generateArgumentFrom(coord.getX());
                    params[1] = generateArgumentFrom(coord.getY());

                    coord = ptIt.next();
                    currentPoint.setX(generateArgumentFrom(coord.getX()));
                    currentPoint.setY(generateArgumentFrom(coord.getY()));
                    params[2] = currentPoint.getX();
                    params[3] = currentPoint.getY();

                    bezierSegment.setParams(params);
                    segment = bezierSegment;

                } else if (path2dChoice instanceof DrawingMLCTPath2DClose) {

                    // Close becomes a type 3 segment without parameters.
                    segment = new VmlPathSegment();
                    segment.setType(3);
                }

                parser.addSegment(segment);
            }

            segment = new VmlPathSegment();
            segment.setType(4);
            parser.addSegment(segment);
        }

        return parser;
    }

    /**
     * Replaces both coordinates of currentPoint in place and reuses those same Argument objects as
     * the segment's parameters.
     */
    private PathSegment generatePositionSegment(int pathType, DrawingMLCTAdjPoint2D toPoint,
                                                ArgumentPoint currentPoint) {
        currentPoint.setX(generateArgumentFrom(toPoint.getX()));
        currentPoint.setY(generateArgumentFrom(toPoint.getY()));

        VmlPathSegment segment = new VmlPathSegment();
        segment.setType(pathType);
        segment.setParams(new Argument[] { currentPoint.getX(), currentPoint.getY() });

        return segment;
    }

    /**
     * Polar radius of an ellipse at an angle: r = rx*ry / sqrt(rx² + (ry² - rx²)·c²), where c is
     * the type 11 (COS) equation of 1 and the angle. Nine formulas are appended and the index of
     * the last is returned. For rx=ry=100 the square root gives 100, and the result is 100*100/100
     * = 100.
     */
    private Argument generateRadius(Argument angle, Argument rx, Argument ry) {

        Argument.FormulaIndex rx2 = addEquation(2, rx, rx, new Argument(1));
        Argument.FormulaIndex ry2 = addEquation(2, ry, ry, new Argument(1));

        Argument.FormulaIndex tmp1 = addEquation(11, new Argument(1), angle);
        Argument.FormulaIndex tmp2 = addEquation(2, tmp1, tmp1, new Argument(1));
        Argument.FormulaIndex tmp3 = addEquation(1, new Argument(0), ry2, rx2);
        Argument.FormulaIndex tmp4 = addEquation(2, tmp3, tmp2, new Argument(1));
        Argument.FormulaIndex tmp5 = addEquation(1, tmp4, rx2, new Argument(0));

        // The square root has one parameter, so it is built directly instead of through
        // addEquation.
        Equation sqrt = createEquation(14);
        sqrt.setParams(new Argument[] { tmp5 });
        formulas.add(new Formula(sqrt));

        Argument.FormulaIndex r = new Argument.FormulaIndex();
        r.setValue(formulas.size() - 1);

        return addEquation(2, rx, ry, r);
    }

    /**
     * x and y use the COS and SIN guide types with r as the first argument; the result holds two
     * new formula indices.
     */
    private ArgumentPoint generatePlaneCoordFromPolarCoord(Argument r, Argument angle) {
        Argument.FormulaIndex x = addEquation(11, r, angle);
        Argument.FormulaIndex y = addEquation(10, r, angle);
        return new ArgumentPoint(x, y);
    }

    /* This function returns the angle of Point about the ellipse. */
    private Argument generateCircularAngleFromVectorOnElipse(ArgumentPoint point, Argument axisX, Argument axisY) {
        // x is multiplied by axisX, and y by axisY and then divided by -1 to negate it, before
        // type 9 is applied to the pair.
        Argument.FormulaIndex newX = addEquation(2, axisX, point.getX(), new Argument(1));
        Argument.FormulaIndex newY = addEquation(2, axisY, point.getY(), new Argument(-1));
        Argument.FormulaIndex angle = addEquation(9, newX, newY);

        return angle;
    }

    /**
     * Returns a + b - c for each coordinate, with a=euqationRef, b=beTransferedRef and
     * c=targetRef; the passed points are only read.
     */
    private ArgumentPoint generateMovedPoint(ArgumentPoint euqationRef, ArgumentPoint beTransferedRef,
                                             ArgumentPoint targetRef) {
        Argument.FormulaIndex x = addEquation(1, euqationRef.getX(), beTransferedRef.getX(),
                targetRef.getX());
        Argument.FormulaIndex y = addEquation(1, euqationRef.getY(), beTransferedRef.getY(),
                targetRef.getY());
        return new ArgumentPoint(x, y);
    }

    /**
     * Converts each point's x and y through generateArgumentFrom; null input gives null and an
     * empty collection gives an empty array. Names that resolve to nothing produce null
     * coordinates.
     */
    private ArgumentPoint[] generateConnectLocation(Collection<DrawingMLArgumentPoint> connectlst) {

        ArgumentPoint[] retval = null;

        if (connectlst != null) {

            ArrayList<ArgumentPoint> list = new ArrayList<ArgumentPoint>();

            Collection<DrawingMLArgumentPoint> connectionSites = connectlst;

            for (DrawingMLArgumentPoint point : connectionSites) {

                ArgumentPoint site = new ArgumentPoint(generateArgumentFrom(point.x), generateArgumentFrom(point.y));
                list.add(site);
            }

            retval = list.toArray(new ArgumentPoint[list.size()]);
        }

        return retval;
    }

    /**
     * Only literal angles are kept; any other argument, such as a guide reference, is stored as 0.
     * Null input gives null.
     */
    private static int[] generateConnectAngles(Collection<DrawingMLArgument> connectangles) {

        int[] retval = null;

        if (connectangles != null) {

            ArrayList<Integer> list = new ArrayList<Integer>();

            for (DrawingMLArgument angle : connectangles) {

                if (angle instanceof DrawingMLArgument.DrawingMLValueArgument) {

                    DrawingMLArgument.DrawingMLValueArgument value = (DrawingMLArgument.DrawingMLValueArgument) angle;

                    list.add((int) value.value);
                } else {

                    list.add(0);
                }
            }

            retval = new int[list.size()];

            for (int i = 0; i < list.size(); i++) {

                retval[i] = list.get(i);
            }
        }

        return retval;
    }

    /**
     * Guide names win over adjust names, and names in neither map fall back to the shape symbols
     * w, h, l/t, r/b and hc/vc, matched case-insensitively. Any other symbol, or an argument of
     * another kind including null, returns null.
     */
    public final Argument generateArgumentFrom(DrawingMLArgument arg) {
        Argument value = null;

        if (arg instanceof DrawingMLArgument.DrawingMLRefArgument) {

            DrawingMLArgument.DrawingMLRefArgument refArg = (DrawingMLArgument.DrawingMLRefArgument) arg;
            String symbol = refArg.symbol;

            Integer formulaRef = nameToFormulaIndices.get(symbol);
            Integer adjustRef = nameToAdjustValueIndices.get(symbol);

            if (formulaRef != null) {

                Argument.FormulaIndex index = new Argument.FormulaIndex();
                index.setValue(formulaRef);

                value = index;

            } else if (adjustRef != null) {

                Argument.AdjustIndex index = new Argument.AdjustIndex();
                index.setValue(adjustRef);

                value = index;

            } else {

                // l and t map to the same TopLeft argument, r and b to BottomRight, and hc and vc
                // to Center.
                if (symbol.equalsIgnoreCase("w")) {
                    value = new Argument.Width();
                } else if (symbol.equalsIgnoreCase("h")) {
                    value = new Argument.Height();
                } else if (symbol.equalsIgnoreCase("l") || symbol.equalsIgnoreCase("t")) {
                    value = new Argument.TopLeft();
                } else if (symbol.equalsIgnoreCase("r") || symbol.equalsIgnoreCase("b")) {
                    value = new Argument.BottomRight();
                } else if (symbol.equalsIgnoreCase("hc") || symbol.equalsIgnoreCase("vc")) {
                    value = new Argument.Center();
                }
            }

        } else if (arg instanceof DrawingMLArgument.DrawingMLValueArgument) {

            DrawingMLArgument.DrawingMLValueArgument valArg = (DrawingMLArgument.DrawingMLValueArgument) arg;
            value = new Argument();
            value.setValue((int) valArg.value);
        }

        return value;
    }

    /**
     * A literal coordinate is used first; otherwise the guide name is looked up in the formula
     * map, then in the adjust map, and null is returned when neither holds it.
     */
    private Argument generateArgumentFrom(DrawingMLSTAdjCoordinate arg) {

        Argument value = null;

        if (arg.coordinate != null) {

            // The long value is cast to int, so values outside int range wrap.
            value = new Argument((int) arg.coordinate.value.longValue());

        } else if (arg.geomGuideName != null) {

            if (nameToFormulaIndices.containsKey(arg.geomGuideName)) {
                Argument.FormulaIndex index = new Argument.FormulaIndex();
                index.setValue(nameToFormulaIndices.get(arg.geomGuideName));
                value = index;
            } else if (nameToAdjustValueIndices.containsKey(arg.geomGuideName)) {
                Argument.AdjustIndex index = new Argument.AdjustIndex();
                index.setValue(nameToAdjustValueIndices.get(arg.geomGuideName));

                value = index;
            } else {
                value = null;
            }
        }

        return value;
    }

    /**
     * Same resolution order as the coordinate form; a literal angle is passed through unscaled,
     * and arc code rescales it afterwards through helper formulas.
     */
    private Argument generateArgumentFrom(DrawingMLSTAdjAngle angle) {

        Argument value = null;

        if (angle.angle != null) {

            value = new Argument(angle.angle.value.intValue());

        } else if (angle.geomGuideName != null) {

            if (nameToFormulaIndices.containsKey(angle.geomGuideName)) {

                Argument.FormulaIndex index = new Argument.FormulaIndex();
                index.setValue(nameToFormulaIndices.get(angle.geomGuideName));

                value = index;

            } else if (nameToAdjustValueIndices.containsKey(angle.geomGuideName)) {

                Argument.AdjustIndex index = new Argument.AdjustIndex();
                index.setValue(nameToAdjustValueIndices.get(angle.geomGuideName));

                value = index;

            } else {
                value = null;
            }
        }

        return value;
    }

    /**
     * The order is required: guides need adjust names indexed, and paths and connection sites need
     * both maps filled before their arguments are resolved.
     */
    public CustomShapeGenerator(Collection<DrawingMLGuide> adjGuides, Collection<DrawingMLGuide> gdList,
            Iterator<DrawingMLCTPath2D> pathIer, Collection<DrawingMLArgumentPoint> connectpoints,
            Collection<DrawingMLArgument> connectAngles) {

        super();
        initAdjustValues(adjGuides);
        initGuides(gdList);
        // Path helper formulas are appended after all guide formulas, so guide indices already
        // stored in arguments stay valid.
        shapePath = new VmlPath(generatePathParser(pathIer));
        connectionSites = generateConnectLocation(connectpoints);
        connectionAngles = generateConnectAngles(connectAngles);
    }
}
