/*
 * Reads a patch mesh shading from its dictionary and bit-packed stream into a list of patches that
 * the renderer fetches by index. parse checks the bit widths and the Decode array, then reads
 * flag, points and colours patch by patch until the data runs out. It uses setEdges to lay each
 * patch's points into a 4x4 grid and, for type 6, to derive the interior points. A patch with a
 * nonzero flag borrows one edge and two corner colours from the patch read just before it. When
 * the dictionary has functions, the colours hold a single parameter until the end of parse, where
 * the functions turn them into colour components.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * Coons patch (type 6) and tensor-product patch (type 7) mesh shadings. Each patch keeps its 4x4
 * control points and the colours of its four corners; shadings with a function get their
 * parameter values turned into colours while the stream is read.
 */
class GfxPatchMeshShading extends GfxShading {

	/**
	 * One patch: control points x[row][col], y[row][col] and the corner colours color[0..1][0..1].
	 */
	static final class GfxPatch {
		float[][] x = new float[4][4];
		float[][] y = new float[4][4];
		/**
		 * color[i][j] belongs to grid corner [3*i][3*j], so color[0][1] sits at x[0][3] and
		 * color[1][0] at x[3][0].
		 */
		GfxColor[][] color = new GfxColor[2][2];

		GfxPatch() {
			for (int i = 0; i < 2; ++i) {
				for (int j = 0; j < 2; ++j) {
					color[i][j] = new GfxColor();
				}
			}
		}
	}

	/**
	 * Set only by the private constructor or by clone, so it is null on an instance from the
	 * no-argument constructor until clone assigns it.
	 */
	private Vector<GfxPatch> patches;

	GfxPatchMeshShading() {
	}

	private GfxPatchMeshShading(int typeA, Vector<GfxPatch> patchesA) {
		super(typeA);
		patches = patchesA;
	}

	final int getNPatches() {
		return patches.size();
	}

	final GfxPatch getPatch(int i) {
		return patches.elementAt(i);
	}

	/**
	 * Returns null with an error when a bit width is missing, Decode has fewer than six entries,
	 * the Function array has more than 32 entries, a function does not parse, or init fails.
	 * Truncated data is not an error: reading stops at the first incomplete patch and the complete
	 * patches are kept.
	 */
	static GfxPatchMeshShading parse(int typeA, PDFDict dict, PDFStream str) {
		Function[] funcs = new Function[32];
		int nFuncs = 0;
		float[] cMin = new float[32];
		float[] cMul = new float[32];

		Object obj1 = dict.lookup("/BitsPerCoordinate");
		if (!(obj1 instanceof Integer)) {
			PDFError.error(-1, "Missing or invalid BitsPerCoordinate in shading dictionary");
			return null;
		}
		int bitsPerCoord = ((Integer) obj1).intValue();
		obj1 = dict.lookup("/BitsPerComponent");
		if (!(obj1 instanceof Integer)) {
			PDFError.error(-1, "Missing or invalid BitsPerComponent in shading dictionary");
			return null;
		}
		int bitsPerComp = ((Integer) obj1).intValue();
		obj1 = dict.lookup("/BitsPerFlag");
		if (!(obj1 instanceof Integer)) {
			PDFError.error(-1, "Missing or invalid BitsPerFlag in shading dictionary");
			return null;
		}
		int bitsPerFlag = ((Integer) obj1).intValue();

		float xMin, yMin, xMul, yMul;
		int nComps = 0;
		obj1 = dict.lookup("/Decode");
		if (obj1 instanceof PDFArray && ((PDFArray) obj1).getLength() >= 6) {
			PDFArray a = (PDFArray) obj1;
			xMin = num(a.get(0));
			float xMax = num(a.get(1));
			// Maps a raw coordinate linearly onto Decode's range: with 8 bits and x from 0 to 510,
			// xMul is 510/255 = 2, so a raw 128 becomes 256.
			xMul = (float) ((xMax - xMin) / (Math.pow(2, bitsPerCoord) - 1));
			yMin = num(a.get(2));
			float yMax = num(a.get(3));
			yMul = (float) ((yMax - yMin) / (Math.pow(2, bitsPerCoord) - 1));
			// Each further Decode pair gives one colour component, up to 32; with a function the
			// single pair bounds the parameter. A pair [0 1] at 8 bits gives cMul 1/255, so raw
			// 255 decodes to 1.
			for (int i = 4; i + 1 < a.getLength() && nComps < 32; i += 2) {
				cMin[nComps] = num(a.get(i));
				float cMax = num(a.get(i + 1));
				cMul[nComps] = (cMax - cMin[nComps]) / ((1 << bitsPerComp) - 1);
				++nComps;
			}
		} else {
			PDFError.error(-1, "Missing or invalid Decode array in shading dictionary");
			return null;
		}

		obj1 = dict.lookup("/Function");
		if (obj1 instanceof PDFArray) {
			nFuncs = ((PDFArray) obj1).getLength();
			if (nFuncs > 32) {
				PDFError.error(-1, "Invalid Function array in shading dictionary");
				return null;
			}
			for (int i = 0; i < nFuncs; ++i) {
				if ((funcs[i] = Function.parse(((PDFArray) obj1).get(i))) == null) {
					return null;
				}
			}
		} else if (obj1 != null) {
			nFuncs = 1;
			if ((funcs[0] = Function.parse(obj1)) == null) {
				return null;
			}
		}

		Vector<GfxPatch> patches = new Vector<GfxPatch>();
		GfxShadingBitBuf buf = new GfxShadingBitBuf(str);
		GfxPatch prev = null;
		int nPts = (typeA == 6) ? 12 : 16;
		float[] xs = new float[16];
		float[] ys = new float[16];
		while (true) {
			Long l = buf.getBits(bitsPerFlag);
			if (l == null) {
				break;
			}
			int flag = l.intValue();
			// a patch after the first may share one edge (flags 1 to 3) with the one before
			int nNewPts = (flag == 0 || prev == null) ? nPts : nPts - 4;
			int nNewColors = (flag == 0 || prev == null) ? 4 : 2;
			if (flag != 0 && prev == null) {
				flag = 0;
			}
			boolean ok = true;
			for (int i = 0; i < nNewPts; ++i) {
				Long lx = buf.getBits(bitsPerCoord);
				// y is read only when x was present; a missing value ends the loop and drops the
				// partial patch.
				Long ly = (lx == null) ? null : buf.getBits(bitsPerCoord);
				if (ly == null) {
					ok = false;
					break;
				}
				xs[i] = xMin + xMul * lx.longValue();
				ys[i] = yMin + yMul * ly.longValue();
			}
			if (!ok) {
				break;
			}
			// With functions each colour is one parameter value; otherwise it is one value per
			// decoded component, each mapped through its own Decode pair.
			int nc = (nFuncs > 0) ? 1 : nComps;
			GfxColor[] cs = new GfxColor[4];
			for (int i = 0; i < nNewColors && ok; ++i) {
				cs[i] = new GfxColor();
				for (int j = 0; j < nc; ++j) {
					Long lc = buf.getBits(bitsPerComp);
					if (lc == null) {
						ok = false;
						break;
					}
					cs[i].c[j] = GfxColor.dblToCol(cMin[j] + cMul[j] * lc.longValue());
				}
			}
			if (!ok) {
				break;
			}
			// Called once per complete patch, before the next flag is read.
			buf.flushBits();

			GfxPatch p = new GfxPatch();
			if (flag == 0) {
				setEdges(p, xs, ys, 0, typeA);
				// Flag-0 colours come in the corner order [0][0], [0][3], [3][3], [3][0], matching
				// the boundary walk in setEdges.
				p.color[0][0].set(cs[0]);
				p.color[0][1].set(cs[1]);
				p.color[1][1].set(cs[2]);
				p.color[1][0].set(cs[3]);
			} else {
				// the shared edge comes first, then the new points in the usual order
				float[] ex = new float[4];
				float[] ey = new float[4];
				GfxColor c0, c1;
				// Flag 1 borrows the previous patch's column 3 from top to bottom, flag 2 its row
				// 3 from right to left, and any other nonzero flag its column 0 from bottom to
				// top; c0 and c1 are the colours at that edge's start and end corners.
				switch (flag) {
				case 1:
					ex[0] = prev.x[0][3]; ey[0] = prev.y[0][3];
					ex[1] = prev.x[1][3]; ey[1] = prev.y[1][3];
					ex[2] = prev.x[2][3]; ey[2] = prev.y[2][3];
					ex[3] = prev.x[3][3]; ey[3] = prev.y[3][3];
					c0 = prev.color[0][1];
					c1 = prev.color[1][1];
					break;
				case 2:
					ex[0] = prev.x[3][3]; ey[0] = prev.y[3][3];
					ex[1] = prev.x[3][2]; ey[1] = prev.y[3][2];
					ex[2] = prev.x[3][1]; ey[2] = prev.y[3][1];
					ex[3] = prev.x[3][0]; ey[3] = prev.y[3][0];
					c0 = prev.color[1][1];
					c1 = prev.color[1][0];
					break;
				default:
					ex[0] = prev.x[3][0]; ey[0] = prev.y[3][0];
					ex[1] = prev.x[2][0]; ey[1] = prev.y[2][0];
					ex[2] = prev.x[1][0]; ey[2] = prev.y[1][0];
					ex[3] = prev.x[0][0]; ey[3] = prev.y[0][0];
					c0 = prev.color[1][0];
					c1 = prev.color[0][0];
					break;
				}
				float[] fx = new float[16];
				float[] fy = new float[16];
				System.arraycopy(ex, 0, fx, 0, 4);
				System.arraycopy(ey, 0, fy, 0, 4);
				System.arraycopy(xs, 0, fx, 4, nNewPts);
				System.arraycopy(ys, 0, fy, 4, nNewPts);
				// The borrowed edge becomes row 0 of the new patch and the new points continue the
				// walk from x[1][3]; the two new colours go to the far corners [3][3] and [3][0].
				setEdges(p, fx, fy, 0, typeA);
				p.color[0][0].set(c0);
				p.color[0][1].set(c1);
				p.color[1][1].set(cs[0]);
				p.color[1][0].set(cs[1]);
			}
			patches.addElement(p);
			prev = p;
		}
		buf.str.close();

		GfxPatchMeshShading shading = new GfxPatchMeshShading(typeA, patches);
		// A false result from init discards all patches read above and the method yields null.
		if (!shading.init(dict)) {
			return null;
		}

		// parameterized shadings: turn each corner's parameter into a colour
		if (nFuncs > 0) {
			double[] in = new double[1];
			double[] out = new double[32];
			for (int k = 0; k < patches.size(); ++k) {
				GfxPatch p = patches.elementAt(k);
				for (int i = 0; i < 2; ++i) {
					for (int j = 0; j < 2; ++j) {
						// c[0] still holds the decoded parameter and is read before any function
						// writes, so the results may overwrite it. One function fills the
						// components in order from its outputs; with several, function f supplies
						// component f from its first output.
						in[0] = GfxColor.colToDbl(p.color[i][j].c[0]);
						for (int f = 0; f < nFuncs; ++f) {
							funcs[f].transform(in, out);
							if (nFuncs == 1) {
								for (int c = 0; c < funcs[f].getOutputSize(); ++c) {
									p.color[i][j].c[c] = GfxColor.dblToCol(out[c]);
								}
							} else {
								p.color[i][j].c[f] = GfxColor.dblToCol(out[0]);
							}
						}
					}
				}
			}
		}
		return shading;
	}

	/**
	 * Places the points of a patch (12 boundary points for type 6, 16 for type 7) in the order
	 * of the PDF specification into the 4x4 grid. For type 6 the four inner points are made from
	 * the boundary, as a Coons patch defines them.
	 */
	private static void setEdges(GfxPatch p, float[] xs, float[] ys, int off, int typeA) {
		// The 12 boundary points walk along row 0, down column 3, back along row 3 and up column
		// 0, ending at x[1][0] beside the start.
		int[][] order = {
			{0, 0}, {0, 1}, {0, 2}, {0, 3}, {1, 3}, {2, 3}, {3, 3}, {3, 2}, {3, 1}, {3, 0}, {2, 0}, {1, 0}
		};
		for (int i = 0; i < 12; ++i) {
			p.x[order[i][0]][order[i][1]] = xs[off + i];
			p.y[order[i][0]][order[i][1]] = ys[off + i];
		}
		if (typeA == 7) {
			int[][] inner = {{1, 1}, {1, 2}, {2, 2}, {2, 1}};
			for (int i = 0; i < 4; ++i) {
				p.x[inner[i][0]][inner[i][1]] = xs[off + 12 + i];
				p.y[inner[i][0]][inner[i][1]] = ys[off + 12 + i];
			}
		} else {
			float[][] x = p.x;
			float[][] y = p.y;
			// Each inner point is a weighted sum of boundary points whose weights total 9. With a
			// flat grid where x[r][c] = c: (0 + 6*(1+0) - 2*(3+0) + 3*(1+3) - 3)/9 = 9/9 = 1,
			// matching column 1.
			x[1][1] = (-4 * x[0][0] + 6 * (x[0][1] + x[1][0]) - 2 * (x[0][3] + x[3][0]) + 3 * (x[3][1] + x[1][3]) - x[3][3]) / 9;
			y[1][1] = (-4 * y[0][0] + 6 * (y[0][1] + y[1][0]) - 2 * (y[0][3] + y[3][0]) + 3 * (y[3][1] + y[1][3]) - y[3][3]) / 9;
			x[1][2] = (-4 * x[0][3] + 6 * (x[0][2] + x[1][3]) - 2 * (x[0][0] + x[3][3]) + 3 * (x[3][2] + x[1][0]) - x[3][0]) / 9;
			y[1][2] = (-4 * y[0][3] + 6 * (y[0][2] + y[1][3]) - 2 * (y[0][0] + y[3][3]) + 3 * (y[3][2] + y[1][0]) - y[3][0]) / 9;
			x[2][1] = (-4 * x[3][0] + 6 * (x[3][1] + x[2][0]) - 2 * (x[3][3] + x[0][0]) + 3 * (x[0][1] + x[2][3]) - x[0][3]) / 9;
			y[2][1] = (-4 * y[3][0] + 6 * (y[3][1] + y[2][0]) - 2 * (y[3][3] + y[0][0]) + 3 * (y[0][1] + y[2][3]) - y[0][3]) / 9;
			x[2][2] = (-4 * x[3][3] + 6 * (x[3][2] + x[2][3]) - 2 * (x[3][0] + x[0][3]) + 3 * (x[0][2] + x[2][0]) - x[0][0]) / 9;
			y[2][2] = (-4 * y[3][3] + 6 * (y[3][2] + y[2][3]) - 2 * (y[3][0] + y[0][3]) + 3 * (y[0][2] + y[2][0]) - y[0][0]) / 9;
		}
	}

	/**
	 * Non-numeric entries count as 0, so a malformed Decode number does not stop parsing.
	 */
	private static float num(Object o) {
		return (o instanceof Number) ? ((Number) o).floatValue() : 0;
	}

	@Override
	public Object clone() {
		GfxPatchMeshShading shading = new GfxPatchMeshShading();
		super.clone(shading);
		// The new Vector is a separate list, but both shadings share the same GfxPatch objects.
		shading.patches = new Vector<GfxPatch>(patches);
		return shading;
	}
}
