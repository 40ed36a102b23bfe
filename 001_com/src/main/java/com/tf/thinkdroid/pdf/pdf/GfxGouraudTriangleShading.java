/*
 * Parses a triangle-mesh shading dictionary and its bit-packed stream into a list of vertices and
 * three parallel index lists, then answers per-triangle position and color queries. parse checks
 * the dictionary keys and derives linear decode scales. It then reads each vertex's flag,
 * coordinates and color components, and builds triangles either from edge flags (type 4) or from a
 * regular grid with VerticesPerRow columns (type 5). Entry k of triangles[0], triangles[1] and
 * triangles[2] together name the three corners of triangle k, so the three lists must always grow
 * together. When functions are present, a vertex's first color component is used as their input
 * when colors are looked up.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * Gouraud triangle shadings
 */
class GfxGouraudTriangleShading extends GfxShading {
	/** vertices */
    private Vector<GfxGouraudVertex> vertices;
    
    /** triangles, represented as 3 vector of vertex indexes */
    private Vector<Integer>[] triangles;
    
    /** the function(s) */
    private Function[] funcs;
    
    /** the number of functions */
    private int nFuncs;
    
    // CONSTRUCTOR

    private GfxGouraudTriangleShading(int typeA,
        Vector<GfxGouraudVertex> verticesA, Vector<Integer>[] trianglesA,
        Function[] funcsA, int nFuncsA)
    {
        super(typeA);
        
        vertices = verticesA;
        triangles = trianglesA;
        funcs = funcsA;
        nFuncs = nFuncsA;
    }

    /** dummy */
    GfxGouraudTriangleShading() {
    }

    // END CONSTRUCTOR , PUBLIC METHOD
    
    /**
	 * Create
	 * 
	 * @param typeA
	 * @param shadingDict
	 * @param str
	 * @return the shading, or null if the dictionary is invalid
	 */
	static GfxGouraudTriangleShading parse(int typeA,
        PDFDict shadingDict, PDFStream str)
    {
        // The fixed capacity of 32 matches the caps applied below to color components and to the
        // Function array.
        Function[] funcsA = new Function[32];
        int nFuncsA = 0;
        int vertFlag, vertsPerRow;
        float[] cMin = new float[32];
        float[] cMax = new float[32];
        float[] cMul = new float[32];
        int i, j;

        // Three parallel index lists, each holding one corner of every triangle.
        Vector[] triangles = new Vector[3];
        Object obj1;
        int bitsPerCoord, bitsPerComp, bitsPerFlag;

        Vector<GfxGouraudVertex> vertices = null;
        
        int xi, ci;
        float xMin, yMin, xMax, yMax, xx, yy;
        int[] c = new int[32];
        int state;
        // get parameters
        obj1 = shadingDict.lookup("/BitsPerCoordinate");
        // Each required key must be an Integer; if one is missing, an error is logged and parse
        // returns null.
        if (!(obj1 instanceof Integer)) {
            PDFError.error(-1,
                "Missing or invalid BitsPerCoordinate in shading dictionary");
            return null;
        }
        bitsPerCoord = ((Integer) obj1).intValue();
        obj1 = shadingDict.lookup("/BitsPerComponent");
        if (!(obj1 instanceof Integer)) {
            PDFError.error(-1,
                "Missing or invalid BitsPerComponent in shading dictionary");
            return null;
        }
        bitsPerComp = ((Integer) obj1).intValue();
        // Only one of these is read, depending on the type: the flag width for free-form meshes
        // (type 4) or the row width for lattice meshes.
        bitsPerFlag = vertsPerRow = 0;
        if (typeA == 4) {
            obj1 = shadingDict.lookup("/BitsPerFlag");
            if (!(obj1 instanceof Integer)) {
                PDFError.error(-1,
                    "Missing or invalid BitsPerFlag in shading dictionary");
                return null;
            }
            bitsPerFlag = ((Integer) obj1).intValue();
        } else {
            obj1 = shadingDict.lookup("/VerticesPerRow");
            if (!(obj1 instanceof Integer)) {
                PDFError.error(-1,
                    "Missing or invalid VerticesPerRow in shading dictionary");
                return null;
            }
            vertsPerRow = ((Integer) obj1).intValue();
        }

        obj1 = shadingDict.lookup("/Decode");
        if ((obj1 instanceof PDFArray) && ((PDFArray) obj1).v.size() >= 6) {
        
        	xMin = ((Number) ((PDFArray) obj1).get(0)).floatValue();
            xMax = ((Number) ((PDFArray) obj1).get(1)).floatValue();
            // Step per raw coordinate unit is the range divided by the largest raw value. With 8
            // bits, xMin 0 and xMax 255, xx is 1, so a raw x of 10 decodes to 10.
            xx = (float) ((xMax - xMin) / (Math.pow(2, bitsPerCoord) - 1));
            
            xi = 2;
            yMin = ((Number) ((PDFArray) obj1).get(xi)).floatValue();
            yMax = ((Number) ((PDFArray) obj1).get(xi + 1)).floatValue();
            yy = (float) ((yMax - yMin) / (Math.pow(2, bitsPerCoord) - 1));
            xi += 2;
            ci = 0;
            // The remaining Decode pairs each give one color component, up to 32, and ci ends as
            // the number of components read per vertex. A ten-entry Decode gives ci = 3.
            while (xi + 1 < ((PDFArray) obj1).v.size() &&
                   ci < 32) {
                cMin[ci] = ((Number) ((PDFArray) obj1).get(xi)).floatValue();
                cMax[ci] = ((Number) ((PDFArray) obj1).get(xi + 1)).floatValue();
                // Same scaling as the coordinates but with an integer shift; with 8 bits per
                // component and range 0..1 the multiplier is 1/255.
                cMul[ci] = (cMax[ci] - cMin[ci]) /
                                     ((1 << bitsPerComp) - 1);
                ++ci;
                xi += 2;
            }
        } else {
            PDFError.error(-1,
                "Missing or invalid Decode array in shading dictionary");
            return null;
        }
        obj1 = shadingDict.lookup("/Function");
        if (obj1 != null) {
            if (obj1 instanceof PDFArray) {
                nFuncsA = ((PDFArray) obj1).v.size();
                // Rejected because funcsA has only 32 slots.
                if (nFuncsA > 32) {
                    PDFError.error(-1,
                        "Invalid Function array in shading dictionary");
                    return null;
                }
                for (i = 0; i < nFuncsA; i++) {
                    if ((funcsA[i] = Function.parse(((PDFArray) obj1).get(i))) == null) {
                        return null;
                    }
                }
            } else {
                // A single non-array Function fills slot 0 only; when Function is absent, nFuncsA
                // stays 0 and vertex colors are used directly.
                nFuncsA = 1;
                if ((funcsA[0] = Function.parse(obj1)) == null) {
                    return null;
                }
            }
        }

        // read vertex data
        vertices = new Vector<GfxGouraudVertex>();
        triangles[0] = new Vector();
        triangles[1] = new Vector();
        triangles[2] = new Vector();
        
        GfxShadingBitBuf buf = new GfxShadingBitBuf(str);
        state = 0;
        while (true) {
        	// flag
        	if (typeA == 4) {
        		// A null result ends the stream; a vertex left incomplete at that point, here or
        		// in the reads below, is dropped rather than added.
        		Long l = buf.getBits(bitsPerFlag);
        		if (l == null) {
        			break;
        		}
        		vertFlag = l.intValue();
        	} else {
        		vertFlag = 0;
        	}
        	// coords
        	Long l = buf.getBits(bitsPerCoord);
        	if (l == null) {
        		break;
        	}
        	long xc = l.longValue();
        	l = buf.getBits(bitsPerCoord);
        	if (l == null) {
        		break;
        	}
        	long yc = l.longValue();
        	// color
        	for (j = 0; j < ci; ++j) {
        		l = buf.getBits(bitsPerComp );
        		if (l == null) {
        			break;
        		}
                c[j] = l.intValue();
        	}
            // The color loop stopped early, meaning the data ended partway through a vertex.
            if (j < ci) {
                break;
            }
        	
           
            // create vertex
            GfxGouraudVertex vertex = new GfxGouraudVertex();
            // Maps the raw integer back into the Decode range as raw times step plus min.
            vertex.x = xc * xx + xMin;
            vertex.y = yc * yy + yMin;
            vertex.color = new GfxColor();
            for (j = 0; j < ci; ++j) {
                vertex.color.c[j] = GfxColor.dblToCol(cMin[j] +
                                    (double) c[j] * cMul[j]);
            }
            
            vertices.add(vertex);
            // Called once per complete vertex, before the next vertex's flag is read.
            buf.flushBits();
            // state counts vertices of the current triangle: 0 and 1 just advance, 2 closes the
            // first triangle of a run, and 3 means later vertices may extend the run by flag.
            if (typeA == 4) {
                if (state == 0 || state == 1) {
                    ++state;
                } else if (state == 2 || vertFlag > 0) {
                	// Vertices n-3, n-2 and n-1 form the first triangle, so vertices 0, 1 and 2
                	// give triangle (0, 1, 2).
                	if (state == 2) {
                		triangles[0].add(new Integer(vertices.size() - 3));
                    	triangles[1].add(new Integer(vertices.size() - 2));
                    	triangles[2].add(new Integer(vertices.size() - 1));
                		++state;
                	} else {
                		// triangles[2] has not grown yet, so its size minus one indexes the
                		// previous triangle (a, b, c). Flag 1 makes (b, c, new): after (0, 1, 2),
                		// vertex 3 gives (1, 2, 3).
                		if (vertFlag == 1) {
                    		triangles[0].add(triangles[1].get(triangles[2].size() - 1));
                    		triangles[1].add(triangles[2].get(triangles[2].size() - 1));
                    		triangles[2].add(new Integer(vertices.size() - 1));
                    	} else {
                    		// Flag 2 keeps the previous first corner: after (0, 1, 2), vertex 3
                    		// gives (0, 2, 3).
                    		triangles[0].add(triangles[0].get(triangles[2].size() - 1));
                    		triangles[1].add(triangles[2].get(triangles[2].size() - 1));
                    		triangles[2].add(new Integer(vertices.size() - 1));
                    	}
                	}
                } else {
                	// flag 0: start a new triangle, two more vertices follow
                	state = 1;
                }
            }
        }
        // Reached on every path through vertex reading, including an early end of data.
        buf.str.close();

        // set up the vertex indexes
        if (typeA == 5) {
            // Integer division ignores any vertices beyond the last full row.
            int vrows = vertices.size() / vertsPerRow;
            for (i = 0; i < vrows - 1; ++i) {
                for (j = 0; j < vertsPerRow - 1; ++j) {
                	
                	// Each grid cell yields two triangles that share the edge between its
                	// top-right and bottom-left vertices. With vertsPerRow 3 and six vertices the
                	// result is (0,1,3), (1,3,4), (1,2,4), (2,4,5).
                	triangles[0].add(new Integer(i * vertsPerRow + j));
                	triangles[1].add(new Integer(i * vertsPerRow + j + 1));
                	triangles[2].add(new Integer((i + 1) * vertsPerRow + j));
                	
                     triangles[0].add(new Integer(i * vertsPerRow + j + 1));
                	triangles[1].add(new Integer((i + 1) * vertsPerRow + j));
                	triangles[2].add(new Integer((i + 1) * vertsPerRow + j + 1));
                }
            }
        }

        GfxGouraudTriangleShading shading = new GfxGouraudTriangleShading(typeA, vertices,
                triangles, funcsA, nFuncsA);
        // The base class init handles the common shading entries; a false result discards the
        // whole mesh.
        if (!shading.init(shadingDict)) {
            shading = null;
        }
        
        return shading;
    }

    /**
	 * Copy
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Object clone() {
    	// Uses the empty constructor, then sets every field explicitly.
    	GfxGouraudTriangleShading shading = new GfxGouraudTriangleShading();
        super.clone(shading);
        
        int i, j, size;
        
        // The list is new but holds the same vertex objects, so vertices are shared with the
        // original.
        shading.vertices = new Vector<GfxGouraudVertex>(this.vertices.capacity());
        size = this.vertices.size();
        for (i = 0; i < size; i++) {
        	shading.vertices.add(this.vertices.get(i));
        }
        
        int vec1Size;
        Vector _vec;
        // Index lists are rebuilt entry by entry, so the copy's triangles can change independently
        // of the original's.
        shading.triangles = new Vector[this.triangles.length];
        for (i = 0; i < this.triangles.length; ++i) {
        	_vec = this.triangles[i];
        	_vec = new Vector(_vec.capacity());
        	vec1Size = this.triangles[i].size();
        	for (j = 0; j < vec1Size; ++j) {
        		_vec.add(new Integer(this.triangles[i].elementAt(j).intValue()));
        	}
        	shading.triangles[i] = _vec;
        }
    	
        // Copies every slot of the array but skips null ones, so unused slots stay null.
        Function[] _funcs = new Function[this.funcs.length];
        shading.funcs = _funcs;
        for (i = this.funcs.length - 1; i >= 0; --i) {
        	if (this.funcs[i] != null) {
        		_funcs[i] = (Function)this.funcs[i].clone();
        	}
        }
        
        shading.nFuncs = this.nFuncs;
        
        return shading;
    }
    
    /**
     * Number of triangles
     */
    final int getNTriangles() {
        // All three lists have equal length, so the first one gives the count.
        return triangles[0].size();
    }

    /**
     * Color at vertex
     * 
     * @param i
     * @param which
     * @return the color
     */
    final GfxColor getTriangleColor(int i, int which) {

    	double[] in = new double[1], out = new double[32];
        int vi = 0;

        // which selects the corner (0, 1 or 2) and i selects the triangle.
        vi = triangles[which].get(i).intValue();
        GfxColor color = vertices.get(vi).color;
        
        // With no functions, the stored vertex color itself is returned rather than a copy, so
        // changes to it affect the mesh.
        if(nFuncs == 0) {
        	
        } else if (nFuncs == 1) {
        	
        	// The first component is the parametric input; one function supplies every output
        	// component, and all 32 slots are converted.
        	in[0] = (GfxColor.colToDbl(color.c[0]));
            funcs[0].transform(in, out);
            
            color = new GfxColor();
            for (int j = 0; j < 32; ++j) {
                color.c[j] = GfxColor.dblToCol(out[j]);
            }
        } else {
        	// Each function yields one component from its first output, so function k fills
        	// component k.
        	in[0] = (GfxColor.colToDbl(color.c[0]));
        	color = new GfxColor();
            for (int k = 0; k < nFuncs; ++k) {
            	funcs[k].transform(in, out);
            	color.c[k] = GfxColor.dblToCol(out[0]);
            }
        }
        
        return color;
    }

    final float getTriangleX(int i, int which) {
        // Same indexing as getTriangleColor, returning the decoded coordinate.
        return vertices.get(triangles[which].get(i).intValue()).x;
    }

    final float getTriangleY(int i, int which) {
        return vertices.get(triangles[which].get(i).intValue()).y;
    }

    // INNER CLASS

    /**
	 * Vertex
	 */
	public static final class GfxGouraudVertex {
        GfxColor color;
        float x, y;
    }
    
    // END INNER CLASS
}
