/*
 * Models a freehand ink annotation whose strokes are kept in PDF user space, in device space or
 * both, converting lazily between them through the page's default CTM and its inverse. Strokes
 * come either from an /InkList dictionary entry or from drawn device points, which are thinned
 * before they are stored. For display, the device strokes are smoothed into cubic Bezier segments
 * and turned into Android Path render objects. For saving, the user strokes are smoothed the same
 * way into PDF appearance-stream text and also written raw as /InkList. Moving or resizing
 * rebuilds the device strokes from a copy taken on the first setDevRect call that finds a CTM,
 * then drops the user strokes so they are recomputed on demand.
 */
package com.tf.thinkdroid.pdf.cpdf;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.util.Iterator;
import java.util.Vector;

final public class PdfInkAnnot extends PdfDrawingAnnot {
    
    /**
     * Border width captured together with unscaledDevRect; setDevRect compares it with the current
     * width to line up the inner corners.
     */
    protected float unscaledBorderWidth;
    /**
     * Strokes in user space, one float[] per stroke alternating x and y; nulled whenever device
     * points become the current form, and rebuilt from devInkList by getUserInkList.
     */
    protected Vector<float[]> userInkList;
    /**
     * Device strokes as first seen by setDevRect once a CTM exists; every later move or resize is
     * computed from this copy, so each result depends only on the copy and the new rect.
     */
    protected Vector<float[]> unscaledDevInkList;
    /**
     * Strokes in device space, same layout as userInkList; null until getDevInkList maps user
     * points, or filled directly by the drawing constructor.
     */
    protected Vector<float[]> devInkList;
    /**
     * Device rect that matches unscaledDevInkList; the reference for translation and scale in
     * setDevRect.
     */
    protected XYRect unscaledDevRect;

    /**
     * Reads /InkList as an array of strokes, each a flat array of numbers with an even count. Any
     * non-array entry, odd count or non-number throws, so a partly valid list is never kept. For
     * example [[1 2 3 4][5 6]] gives {1,2,3,4} and {5,6} in userInkList, and devInkList is filled
     * later on demand.
     */
    protected PdfInkAnnot(int origAsIntArray,
        PDFDict origDict,
        PDFRef tRef,
        int pageNum,
        int subtype,
        PdfAnnotList al) throws Exception {
        super(origAsIntArray, origDict, tRef, pageNum, subtype, al);
        
        Object obj = origDict.lookup("/InkList");
        if (!(obj instanceof PDFArray)) {
            throw new Exception("Malformed ink list array");
        }
        
        Vector vect = new Vector();
        PDFArray tArray = (PDFArray)obj;
        int size = tArray.v.size();
        for (int i = 0; i < size; i++) {
            obj = tArray.get(i);
            if (!(obj instanceof PDFArray)) {
                throw new Exception("Malformed ink list array");
            }
            PDFArray tArray2 = (PDFArray)obj;
            int size2 = tArray2.v.size();
            if ((size2 % 2) != 0) {
                throw new Exception("Malformed ink list array");
            }
            float[] tFloats = new float[size2];
            for (int j = 0; j < size2; j++) {
                obj = tArray2.get(j);
                if (!(obj instanceof Number)) {
                    throw new Exception("Malformed ink list array");
                }
                Number n = (Number)obj;
                tFloats[j] = n.floatValue();
            }
            vect.addElement(tFloats);
        }
        userInkList = vect;
    }
	
	/**
	 * Builds from drawn device points, one Vector of XYPoint per stroke. A point is kept only when
	 * it lies more than 3 units from the last kept point on x or y. A stroke that keeps only its
	 * first point gets it repeated so it still has two. The result goes into devInkList only, and
	 * userInkList is derived later.
	 */
	protected PdfInkAnnot(int attrName,
	                      String attrId,
	                      Vector inkList,
	                      int pageNum,
	                      int type,
	                      String id,
	                      int color,
	                      float borderWidth,
	                      PdfAnnotList link) {
	    super(attrName, attrId, inkList, pageNum, type, id, color, borderWidth, link);
	    
	    Vector tInkList = new Vector();
	    Iterator iter = inkList.iterator();
	    while (iter.hasNext()) {
	        Vector vect = (Vector)iter.next();
	        int len = vect.size();
	        // Room for every point, or for two when the stroke is shorter, because the one-point
	        // case below adds a copy.
	        float[] floatArray = new float[Math.max(len, 2) * 2];
	        XYPoint prevPoint = (XYPoint)vect.elementAt(0);
	        floatArray[0] = prevPoint.x;
	        floatArray[1] = prevPoint.y;
	        int floatIndex = 2;
	        for (int i = 1; i < len; i++) {
	            XYPoint currentPoint = (XYPoint)vect.elementAt(i);
	            // Example (0,0),(2,1),(5,0),(6,2): (2,1) moves at most 2 and is dropped; (5,0)
	            // moves 5 on x and is kept; (6,2) is within 3 of (5,0) and is dropped, giving
	            // {0,0,5,0}.
	            int diffX = Math.abs(currentPoint.x - prevPoint.x);
	            int diffY = Math.abs(currentPoint.y - prevPoint.y);
	            if ((diffX > 3.0f) || (diffY > 3.0f)) {
	                floatArray[floatIndex++] = currentPoint.x;
	                floatArray[floatIndex++] = currentPoint.y;
	                prevPoint = currentPoint;
	            }
	        }
	        
	        // No later point moved far enough, e.g. (0,0),(1,1): the stroke becomes {0,0,0,0}, a
	        // zero-length segment.
	        if (floatIndex == 2) {
	            floatArray[floatIndex++] = prevPoint.x;
	            floatArray[floatIndex++] = prevPoint.y;
	        }
	        
	        // Trims unused slots so the array length equals the stored coordinates, which later
	        // code treats as the point count.
	        if (floatIndex < floatArray.length) {
    	        float[] filteredArray = new float[floatIndex];
    	        System.arraycopy(floatArray, 0, filteredArray, 0, floatIndex);
    	        floatArray = filteredArray;
	        }
	        
	        tInkList.addElement(floatArray);
	    }
	    devInkList = tInkList;
	}
	
	/**
	 * Pairs consecutive floats into PointF objects, so a 2n-float array yields n points.
	 */
	private PointF[] convertPoints(float[] floats) {
        CpdfRender render = annotList.getPdfRender();
        float x;
        float y;

        int p = 0;
        int size = floats.length / 2;
        PointF[] array = new PointF[size];
        for (int i = 0; i < size; i++) {
            x = floats[p++];
            y = floats[p++];
            PointF pt = new PointF(x, y);
            array[i] = pt;
        }
        return array;
    }
	
	// Turns each ink path into cubic Bezier segments through the midpoints of its points
	private static Vector<float[]> createBezierFromInkList(Vector<float[]> inkList) {
        // For a stroke of n points the result holds 3n+1 points (6n+2 floats): the start, three
        // per following input point and three for the closing segment, which fills the allocation
        // exactly. Each segment runs from the previous end to the midpoint of the next two input
        // points, with its controls halfway from each end toward the input point between them.
        Vector<float[]> bezierPaths = new Vector<float[]>();
        Iterator iter = inkList.iterator();
        float[] prevPoint;
        float[] currentPoint;
        float[] bezierPoints;
        int bezierIndex;
        int i;
        while (iter.hasNext()) {
            float[] points = (float[])iter.next();

            int len = points.length;
            bezierPoints = new float[((len / 2 * 3) + 1) * 2];
            float origX = points[0];
            float origY = points[1];
            float minX = 0;
            float minY = 0;
            bezierPoints[0] = origX;
            bezierPoints[1] = origY;
            bezierIndex = 2;
            prevPoint = new float[2];
            i = 2;
            currentPoint = new float[2];
            prevPoint[0] = origX; 
            prevPoint[1] = origY;
            while (i < len) {
                currentPoint[0] = points[i++];
                currentPoint[1] = points[i++];
                // Example (0,0),(4,0),(8,4): the first pass emits (0,0),(1,0),(2,0), the second
                // (3,0),(5,1),(6,2), and the closing step (7,3),(7,3),(8,4), 20 floats in all with
                // the start (0,0).
                minX = (currentPoint[0] + prevPoint[0]) / 2;
                minY = (currentPoint[1] + prevPoint[1]) / 2;
                bezierPoints[bezierIndex++] = (origX + prevPoint[0]) / 2;
                bezierPoints[bezierIndex++] = (origY + prevPoint[1]) / 2;
                bezierPoints[bezierIndex++] = (prevPoint[0] + minX) / 2;
                bezierPoints[bezierIndex++] = (prevPoint[1] + minY) / 2;
                bezierPoints[bezierIndex++] = minX;
                bezierPoints[bezierIndex++] = minY;
                prevPoint[0] = currentPoint[0];
                prevPoint[1] = currentPoint[1];
                origX = minX;
                origY = minY;
            }
            // Closing segment ends exactly on the last input point; when the loop has run,
            // minX,minY equal origX,origY, so both controls coincide.
            bezierPoints[bezierIndex++] = (origX + prevPoint[0]) / 2;
            bezierPoints[bezierIndex++] = (origY + prevPoint[1]) / 2;
            bezierPoints[bezierIndex++] = (minX + prevPoint[0])/2;
            bezierPoints[bezierIndex++] = (minY + prevPoint[1])/2;
            bezierPoints[bezierIndex++] = prevPoint[0];
            bezierPoints[bezierIndex++] = prevPoint[1];
            bezierPaths.addElement(bezierPoints);
        }
        return bezierPaths;
    }
	
	/**
	 * Lazily maps user points to device points through the page's default CTM. If the page has no
	 * CTM yet, an empty list is returned without being cached, and userInkList is kept.
	 */
	private Vector<float[]> getDevInkList() {
        if (devInkList == null) {
            // Assigned before the CTM check, which is why the else branch resets it to null;
            // setDevRect relies on that null to detect a missing CTM.
            devInkList = new Vector(userInkList.size());
		 	CpdfRender render = annotList.getPdfRender();
			if (render.hasCTM(pageNum)) {
			    if (!userInkList.isEmpty()) {
        			Iterator iter = userInkList.iterator();
        			while (iter.hasNext()) {
        				float[] floats = (float[])iter.next();
        				int len = floats.length;
        				float[] tFloats = new float[len];
        				for (int i = 0; i < len; i += 2) {
        				    CpdfRender renderRef = annotList.getPdfRender();
        				    float x = floats[i];
        				    float y = floats[i + 1];
        				    float[] ctm = renderRef.pageCache.getDefCTM(pageNum);
        				    // With ctm = {a,b,c,d,e,f}, each point maps as x' = a*x + c*y + e and
        				    // y' = b*x + d*y + f.
        				    PointF point = new PointF(
                                ctm[0] * x + ctm[2] * y + ctm[4],
                                ctm[1] * x + ctm[3] * y + ctm[5]);
        					tFloats[i] = point.x;
        					tFloats[i + 1] = point.y;
        				}
        				devInkList.addElement(tFloats);
        			}
        		}
        		// User points are dropped once device points exist; getUserInkList rebuilds them
        		// with the inverse CTM.
        		userInkList = null;
			} else {
			    devInkList = null;
			    return new Vector<float[]>();
			}
		 }
		 return devInkList;
	}
	
	/**
	 * Inverse of getDevInkList, same formula with the inverse CTM, but devInkList is kept, so both
	 * lists are held afterwards. It needs devInkList set whenever userInkList is null, which holds
	 * because every place that nulls userInkList has set devInkList first.
	 */
	private Vector<float[]> getUserInkList() {
        if (userInkList == null) {
            userInkList = new Vector(devInkList.size());
            if (!devInkList.isEmpty()) {
                Iterator iter = devInkList.iterator();
                while (iter.hasNext()) {
                    float[] floats = (float[])iter.next();
                    int len = floats.length;
                    float[] tFloats = new float[len];
                    for (int i = 0; i < len; i += 2) {
                        CpdfRender renderRef = annotList.getPdfRender();
                        float x = floats[i];
                        float y = floats[i + 1];
                        float[] inverseCtm = renderRef.getInverseCTM(pageNum);
                        PointF point = new PointF(
                            inverseCtm[0] * x + inverseCtm[2] * y + inverseCtm[4],
                            inverseCtm[1] * x + inverseCtm[3] * y + inverseCtm[5]);
                        tFloats[i] = point.x;
                        tFloats[i + 1] = point.y;
                    }
                    userInkList.addElement(tFloats);
                }
            }
        }
        return userInkList;
   }

	/**
	 * Takes device points as XYPoint vectors and grows the tight box by borderWidth times 300/72
	 * on each side, truncated to int. Example: x from 10 to 50 with borderWidth 1.5 gives an
	 * allowance of 6 (6.25 truncated), so x = 4 and width = 52.
	 */
	protected XYRect calcBoundingRect(Vector inkList, float borderWidth) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        Iterator iter = inkList.iterator();
        while (iter.hasNext()) {
            Vector point = (Vector)iter.next();
            Iterator iter2 = point.iterator();
            while (iter2.hasNext()) {
                XYPoint innerPoint = (XYPoint)iter2.next();
                minX = Math.min(minX, innerPoint.x);
                minY = Math.min(minY, innerPoint.y);
                maxX = Math.max(maxX, innerPoint.x);
                maxY = Math.max(maxY, innerPoint.y);
            }
        }
        int allowance = (int)(borderWidth * (300.0f / 72.0f));
        minX -= allowance;
        minY -= allowance;
        maxX += allowance;
        maxY += allowance;
        int maxWidth = maxX - minX;
        int maxHeight = maxY - minY;
        return new XYRect(minX, minY, maxWidth, maxHeight);
    }
    
    /**
     * Builds content-stream text in user space: optional RG stroke colour, w line width, /R0 gs
     * when opacity is not 100, then per stroke an m to its first point, a c per six following
     * numbers and S to stroke, all to four decimals.
     */
    protected String createAppearanceStream() {
        float[] origFloats;
        StringBuffer buf = new StringBuffer();
        if (color.isValid()) {
            buf.append(color.toString());
            buf.append(" RG\n");
        }
        buf.append(borderWidth);
        buf.append(" w\n");
        if (opacity != 100) {
            buf.append("/R0 gs\n");
        }
        // getUserInkList may first derive user points from device points through the inverse CTM.
        Vector decodeArr = createBezierFromInkList(getUserInkList());
        int numOfPoints;
        Iterator iter = decodeArr.iterator();
        while (iter.hasNext()) {
            origFloats = (float[])iter.next();
            numOfPoints = origFloats.length;
            int floatIndex = 0;
            buf.append(fltToFloatString(origFloats[floatIndex++], 4));
            buf.append(' ');
            buf.append(fltToFloatString(origFloats[floatIndex++], 4));
            buf.append(" m\n");
            // Bezier output is 2 + 6k floats, so each pass consumes exactly one curve's two
            // controls and end point.
            for (int i = floatIndex; i < numOfPoints;) {
                buf.append(fltToFloatString(origFloats[i++], 4));
                buf.append(' ');
                buf.append(fltToFloatString(origFloats[i++], 4));
                buf.append(' ');
                buf.append(fltToFloatString(origFloats[i++], 4));
                buf.append(' ');
                buf.append(fltToFloatString(origFloats[i++], 4));
                buf.append(' ');
                buf.append(fltToFloatString(origFloats[i++], 4));
                buf.append(' ');
                buf.append(fltToFloatString(origFloats[i++], 4));
                buf.append(" c\n");
            }
            buf.append("S\n");
        }
        return buf.toString();
    }

    /**
     * Fixed value whatever type is passed, as with getType below.
     */
    protected int getSubtype(int type) {
        return 15;
    }

    protected String getSubtypeName() {
        return "Ink";
    }

    protected int getType(int attrName) {
        return 18;
    }

    public boolean isSupported() {
        return true;
    }

    /**
     * Builds one stroked PathObj per usable stroke from the device points, with line width
     * borderWidth times 300/72; a width of 1.5 gives 6.25.
     */
    public Vector<RenderObj> createRenderObjs(XYRect destRect, int width, boolean isPrinting) {
        
        Vector<RenderObj> renderObjs = new Vector<RenderObj>();
        float lineWidth = borderWidth * (300.0f / 72.0f);
        
        // Empty when the page has no CTM yet, so nothing is drawn.
        Vector decodedData = createBezierFromInkList(getDevInkList());
    	int size = decodedData.size();

		for (int i = 0; i < size; i++) {
			float[] floats = (float[])decodedData.elementAt(i);
            int len = floats.length;
            // Accepts only the 2 + 6k layout with k of at least 1 that createBezierFromInkList
            // produces, so the cubicTo loop always finds three points per step.
            if ((len < 8) || (((len % 6) != 2))) {
                continue;
            }
            
            PointF[] points = convertPoints(floats);
            
            // The first point is a fake. It specifies the point that the curve 
            // passes through, so we use it as a moveto point:
            len = points.length;
            
            Path path = new Path();
            path.moveTo(points[0].x, points[0].y);
            for (int j = 1; j < len; j += 3) {
                path.cubicTo(points[j].x, points[j].y, points[j + 1].x,
                    points[j + 1].y, points[j + 2].x, points[j + 2].y);
            }
            
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            XYRect clipCurveRect = createClipBox(bounds.left, bounds.top,
                bounds.right, bounds.bottom, 0f);
            
            PathObj curve = new PathObj(clipCurveRect, this.color.intValue(), lineWidth, path,
                    10, len, null, null, null);
            if (opacity != 100) {
                // Opacity is a percentage, so 50 becomes 0.5.
                curve.setFillOpacity(opacity/100.0);
                curve.setBlendMode(0);
            }
            renderObjs.addElement(curve);
            
            DebugPathObj.addClipBox(renderObjs, clipCurveRect);
		}
		
		DebugPathObj.addObjectRect();

        return renderObjs;
    }

    /**
     * Appends ink entries after the inherited ones. /BS with /W is written to three decimals only
     * when the width is not 1. /InkList is written from user points as one bracketed array per
     * stroke, e.g. [[1 2 3 4][5 6]] up to number formatting, and is left out when there are no
     * strokes.
     */
    protected void writeDictEntries(DataOutputStream output) throws Exception {
        super.writeDictEntries(output);
        
        if (borderWidth != 1.0f) {
            output.writeBytes("/BS<<");

            output.writeBytes("/W ");
            output.writeBytes(fltToNumberString(borderWidth, 3));
            
            output.writeBytes(">>");
        }
        
        Vector<float[]> inkList = getUserInkList();
        if (!inkList.isEmpty()) {
            int size;
            output.writeBytes("/InkList[");
            Iterator iter = inkList.iterator();
            while (iter.hasNext()) {
                float[] floats = (float[])iter.next();
                output.writeBytes("[");
                size = floats.length;
                for (int i = 0; i < size; i += 2) {
                    if (i != 0) {
                        output.write(' ');
                    }
                    output.writeBytes(fltToFloatString(floats[i], 3)); 
                    output.write(' ');
                    output.writeBytes(fltToFloatString(floats[i + 1], 3));
                }
                output.writeBytes("]");
            }
            output.writeBytes("]");
        }
    }

    /**
     * Moves or resizes the annotation and remaps the device strokes to match. Points are always
     * rebuilt from unscaledDevInkList against unscaledDevRect, so only the relation between that
     * reference rect and the new one matters.
     */
    public void setDevRect(XYRect devRect)
    {
        devRect = makeScalarRect(devRect);

        // The unscaled copy is taken once, on the first call with device points, and never
        // refreshed afterwards.
        if (unscaledDevInkList == null) {
            // Keep an unscaled copy of the ink list...
            Vector inkList = getDevInkList();
            // getDevInkList leaves devInkList null exactly when the page has no CTM.
            if (devInkList == null) {
                // No CTM yet: keep the user points and the first rect for a later call.
                if (unscaledDevRect == null) {
                    unscaledDevRect = new XYRect(getDevRect());
                    unscaledBorderWidth = borderWidth;
                }
                super.setDevRect(devRect);
                return;
            }
            // Copies each stroke into a new Vector, since devInkList itself is cleared and
            // refilled below.
            unscaledDevInkList = new Vector(inkList.size());
            Iterator iter = inkList.iterator();
            while (iter.hasNext()) {
                float[] floats = (float[])iter.next();
                int len = floats.length;
                float[] tFloats = new float[len];
                for (int i = 0; i < len; i += 2) {
                    float x1 = floats[i];
                    float y1 = floats[i + 1];
                    tFloats[i] = x1;
                    tFloats[i + 1] = y1;
                }
                unscaledDevInkList.addElement(tFloats);
            }
        } 
        Vector inkList = unscaledDevInkList;
        
        if (!inkList.isEmpty()) {
        	// Runs only when there are strokes; an empty list leaves devInkList as it is.
        	devInkList.removeAllElements();
            if (unscaledDevRect == null) {
                // getDevRect still returns the old rect here, because super.setDevRect runs only
                // at the end, so the reference matches the copied points.
                unscaledDevRect = new XYRect(getDevRect());
                unscaledBorderWidth = borderWidth;
            }
            
            XYRect previousDevRect = unscaledDevRect;
            
            // Allowance covers both sides, hence the factor 2; offsets compare inner corners
            // (origin plus half allowance), so a border-width change does not shift the strokes.
            // Example: old x 100, width 200; new x 150, width 312.5; border 1.5 both times:
            // allowance 12.5, newLeftDiff 50.
            float allowance = borderWidth * (300.0f / 72.0f) * 2;
            float unscaledAllowance = unscaledBorderWidth * (300.0f / 72.0f) * 2;
            float newLeftDiff = (devRect.x + (allowance / 2)) - (previousDevRect.x + (unscaledAllowance / 2));
            float newTopDiff = (devRect.y + (allowance / 2)) - (previousDevRect.y + (unscaledAllowance / 2));
            
            // Same size: a pure translation by the inner-corner offsets.
            if ((devRect.width == previousDevRect.width) && (devRect.height == previousDevRect.height)) {
                
                // Height and width are the same: only translate.
    			Iterator iter = inkList.iterator();
                while (iter.hasNext()) {
                    float[] floats = (float[])iter.next();
                    int len = floats.length;
                    float[] tFloats = new float[len];
                    for (int i = 0; i < len; i += 2) {
                        float x = floats[i];
                        float y = floats[i + 1];
                        tFloats[i] = x + newLeftDiff;
                        tFloats[i + 1] = y + newTopDiff;
                    }
                    devInkList.addElement(tFloats);
                }
            } else {
                
                // Be sure 0.0 never sneaks into denominator...
                float diffWidth = previousDevRect.width - unscaledAllowance;
                float diffHeight = previousDevRect.height - unscaledAllowance;
                float prevEffWidth = (diffWidth != 0) ? diffWidth : 1;
                float prevEffHeight = (diffHeight != 0) ? diffHeight : 1;
                
                float currEffWidth = devRect.width - allowance;
                float currEffHeight = devRect.height - allowance;
                
                // Continuing the example: inner widths 187.5 and 300 give scaleX 1.6.
                float scaleX = currEffWidth / prevEffWidth;
                float scaleY = currEffHeight / prevEffHeight;
                
                float prevTopLeftX = previousDevRect.x + (unscaledAllowance / 2);
                float prevTopLeftY = previousDevRect.y + (unscaledAllowance / 2);
                Iterator iter = inkList.iterator();
                while (iter.hasNext()) {
                    float[] floats = (float[])iter.next();
                    int len = floats.length;
                    float[] tFloats = new float[len];
                    for (int i = 0; i < len; i += 2) {
                        // Scales about the old inner corner, then shifts onto the new one: x
                        // 106.25 maps to 156.25 and x 293.75 to 456.25, the new inner edges.
                        float x = (floats[i] - prevTopLeftX) * scaleX + prevTopLeftX + newLeftDiff;
                        float y = (floats[i + 1] - prevTopLeftY) * scaleY + prevTopLeftY + newTopDiff;
                        tFloats[i] = x;
                        tFloats[i + 1] = y;
                    }
                    devInkList.addElement(tFloats);
                }
            }
        }

        // Device points changed, so user points are dropped and recomputed by getUserInkList when
        // next needed.
        userInkList = null;
        
		// Stores the new rect only after the points are remapped.
		super.setDevRect(devRect);
    }
    
    
}
