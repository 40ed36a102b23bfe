/*
 * Reads a tiling pattern's settings from the dictionary of a PDF stream and keeps them, with the
 * stream itself, for callers to fetch through the package-private getters. parse2 is the entry
 * point. It checks each dictionary entry, reports a bad or missing one through PDFError and keeps
 * a default in its place, so a pattern is still built from an incomplete dictionary. The private
 * constructor copies the bbox and matrix arrays. clone copies those arrays again but shares the
 * resource dictionary and content stream.
 */
package com.tf.thinkdroid.pdf.pdf;

//------------------------------------------------------------------------
// GfxTilingPattern
//------------------------------------------------------------------------

class GfxTilingPattern extends GfxPattern
{
    private int paintType;
    private int tilingType;
    private float bbox[] = new float[4];
    private float xStep;
    private float yStep;
    private PDFDict resDict;
    private float matrix[] = new float[6];
    private PDFStream contentStream;

    /**
     * clone creates the object with this constructor and then sets every field itself.
     */
    GfxTilingPattern()
    {
    }

    /**
     * bboxA needs at least 4 entries and matrixA at least 6, or the copy loops throw
     * ArrayIndexOutOfBoundsException; any extra entries are ignored.
     */
    private GfxTilingPattern(int paintTypeA,
    		int tilingTypeA,
			float[] bboxA,
            float xStepA,
            float yStepA,
            PDFDict resDictA,
			float[] matrixA,
            PDFStream contentStreamA)
    {
        super(1);
        paintType = paintTypeA;
        tilingType = tilingTypeA;
        for (int i = 0; i < 4; ++i)
            bbox[i] = bboxA[i];
        xStep = xStepA;
        yStep = yStepA;
        resDict = resDictA;
        for (int i = 0; i < 6; ++i)
            matrix[i] = matrixA[i];
        contentStream = contentStreamA;
    }

    /**
     * Returns null without reporting anything when pattern is not a PDFStream; otherwise it always
     * returns a pattern, because every bad entry falls back to a default.
     */
    static GfxTilingPattern parse2(Object pattern) {
        GfxTilingPattern result;
        if (pattern instanceof PDFStream) {
            PDFDict patternDict = ((PDFStream)pattern).getDict();
            int paintType = 1;
            Object typeObj = patternDict.lookup("/PaintType");
            if (typeObj instanceof Integer) {
            	paintType = ((Integer)typeObj).intValue();
            } else {
                PDFError.error(-1, "Invalid or missing PaintType in pattern");
            }
            int tilingType = 1;
            typeObj = patternDict.lookup("/TilingType");
            if (typeObj instanceof Integer) {
                tilingType = ((Integer)typeObj).intValue();
            } else {
                PDFError.error(-1, "Invalid or missing TilingType in pattern");
            }
            float[] bbox = new float[4];
            // The default bounding box is the unit square [0 0 1 1], kept when /BBox is absent or
            // is not a 4-element array.
            bbox[1] = bbox[0] = 0;
            bbox[3] = bbox[2] = 1;
            Object bboxObj = patternDict.lookup("/BBox");
            // Inside a 4-element array, a non-numeric element is skipped silently and keeps its
            // default, so [0 0 /Foo 5] gives bbox [0, 0, 1, 5].
            if (bboxObj instanceof PDFArray && ((PDFArray)bboxObj).v.size() == 4) {
                for (int i = 0; i < 4; i++) {
                    Object arrayObj = ((PDFArray)bboxObj).get(i);
                    if (arrayObj instanceof Number) {
                        bbox[i] = ((Number)arrayObj).floatValue();
                    }
                }
            } else {
                PDFError.error(-1, "Invalid or missing BBox in pattern");
            }
            float xStep = 1.0f;
            Object stepObj = patternDict.lookup("/XStep");
            if (stepObj instanceof Number) {
            	xStep = ((Number)stepObj).floatValue();
            } else {
                PDFError.error(-1, "Invalid or missing XStep in pattern");
            }
            float yStep = 1.0f;
            stepObj = patternDict.lookup("/YStep");
            if (stepObj instanceof Number) {
            	yStep = ((Number)stepObj).floatValue();
            } else {
                PDFError.error(-1, "Invalid or missing YStep in pattern");
            }
            PDFDict resDict = null;
            Object resObj = patternDict.lookup("/Resources");
            if (resObj instanceof PDFDict) {
            	resDict = (PDFDict)resObj;
            } else {
                PDFError.error(-1, "Invalid or missing Resources in pattern");
            }
            // The identity matrix [1 0 0 1 0 0]; unlike the other entries, an absent or malformed
            // /Matrix is not reported.
            float[] matrix = new float[6];
            matrix[0] = 1.0f;
            matrix[3] = 1.0f;
            matrix[1] = matrix[2] = matrix[4] = matrix[5] = 0.0f;
            Object matObj = patternDict.lookup("/Matrix");
            if (matObj instanceof PDFArray && ((PDFArray)matObj).v.size() == 6) {
                for (int i = 0; i < 6; ++i) {
                    Object arrayObj = ((PDFArray)matObj).get(i);
                    if (arrayObj instanceof Number) {
                        matrix[i] = ((Number)arrayObj).floatValue();
                    }
                }
            }

            result = new GfxTilingPattern(paintType, tilingType,
                                                 bbox, xStep, yStep,
                                                 resDict, matrix,
                                                 (PDFStream)pattern);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * The clone's bbox and matrix can change independently of this object, but resDict and
     * contentStream are the same objects in both.
     */
    public Object clone()
    {
        GfxTilingPattern pattern = new GfxTilingPattern();
        super.clone(pattern);
        pattern.paintType = paintType;
        pattern.tilingType = tilingType;
        pattern.bbox = bbox.clone();
        pattern.xStep = xStep;
        pattern.yStep = yStep;
        pattern.resDict = resDict;
        pattern.matrix = matrix.clone();
        pattern.contentStream = contentStream;
        return pattern;
    }

    /**
     * getBBox and getMatrix return the internal arrays, not copies, so writing into them changes
     * this pattern.
     */
    final int getPaintType()	{return paintType;	}
    final float[] getBBox()		{return bbox;		}
    final float getXStep()		{return xStep;		}
    final float getYStep()		{return yStep;		}
    final float[] getMatrix()	{return matrix;		}
    final PDFStream getContentStream()	{return contentStream;	}
    final PDFDict getResDict()	{return resDict;	}
}
