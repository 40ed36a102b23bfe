/*
 * Parses one PDF annotation dictionary into its subtype, normalised rectangle, flags, border style
 * and colour, appearance-stream reference and quad-point boxes, and for widget annotations can
 * build a replacement appearance stream. The constructor does all the parsing.
 * generateFieldAppearance then reads the field and AcroForm dictionaries, resolving inherited keys
 * through fieldLookup, and writes PDF content-stream operators into the shared appearBuf through
 * setColor, drawCircle, drawText and drawListBox, with getNextLine measuring wrapped lines. The
 * finished buffer becomes a MemStream that replaces appearance. appearBuf is created only inside
 * generateFieldAppearance, so the drawing helpers work only when called from there.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public final class Annot {
	/**
	 * Cross-reference table used to create the font dictionary and the new PDFDict and PDFArray
	 * objects for a generated appearance stream.
	 */
	XRef xref;
	/**
	 * Reference this annotation was loaded from; stored as given and not read by the code here.
	 */
	public PDFRef ref;

	String type; // annotation type

	// rectangle
	float xMin;
	float yMin;
	float xMax;
	float yMax;

	// annotation flags
	int flags;

	// border style
	AnnotBorderStyle borderStyle;

	// appearance stream object
	Object appearance;

	// quadPoints
	Vector<PDFRectangle> quadPoints;

	/**
	 * Content-stream text for a generated appearance. It stays null until generateFieldAppearance
	 * handles a /Widget, and every draw helper appends to it.
	 */
	private StringBuffer appearBuf;
	
    /**
     * The dictionary passed to the constructor, kept so callers can read keys not copied into
     * fields.
     */
    public PDFDict annotDict;

	/**
	 * Throws SyntaxException when /Rect is not a four-element array. Every other key is optional
	 * and falls back to a default.
	 */
	Annot(XRef xrefA, PDFDict annot, PDFRef refA) throws SyntaxException {
		Object apObj, asObj, normAP, obj1;
		double t;

		xref = xrefA;
		ref = refA;

		type = null;
		appearBuf = null;
		
		// get annotation type
		obj1 = annot.lookup("/Subtype");
		// type is set only when /Subtype is a name beginning with "/", and otherwise stays null.
		if (obj1 instanceof String && ((String)obj1).startsWith("/"))
		    type = (String)obj1;

		// get rectangle
		obj1 = annot.lookup("/Rect");
		if (obj1 instanceof PDFArray && ((PDFArray)obj1).v.size() == 4) {

			// Rect entries that are not numbers stay 0 because of this reset.
			xMin = yMin = xMax = yMax = 0;

			{
				if (((PDFArray)obj1).get(0) instanceof Number) {
					xMin = ((Number)((PDFArray)obj1).get(0)).floatValue();
				}
			}
			{
				if (((PDFArray)obj1).get(1) instanceof Number) {
					yMin = ((Number)((PDFArray)obj1).get(1)).floatValue();
				}
			}
			{
				if (((PDFArray)obj1).get(2) instanceof Number) {
					xMax = ((Number)((PDFArray)obj1).get(2)).floatValue();
				}
			}
			{
				if (((PDFArray)obj1).get(3) instanceof Number) {
					yMax = ((Number)((PDFArray)obj1).get(3)).floatValue();
				}
			}
			// Swaps corners given in the wrong order. For example, /Rect [100 50 20 80] ends as
			// xMin=20, xMax=100, yMin=50, yMax=80.
			if (xMin > xMax) {
				t = xMin;
				xMin = xMax;
				xMax = (float)t;
			}
			if (yMin > yMax) {
				t = yMin;
				yMin = yMax;
				yMax = (float)t;
			}
		} else {
			throw new SyntaxException("Bad bounding box for annotation");
		}

		// get flags
		obj1 = annot.lookup("/F");
		// Missing or non-integer /F gives flags 0.
		flags = obj1 instanceof Integer ? ((Integer)obj1).intValue() : 0;

		// parse the border style
		int borderType = 1;
		double borderWidth = 1;
		double[] dash = null;
		double r = 0, g = 0, b = 1;
		
		// A /BS dictionary takes precedence. The older /Border array is read only when /BS is
		// absent or not a dictionary.
		if ((obj1 = annot.lookup("/BS")) instanceof PDFDict) {
		    PDFDict bsObject = (PDFDict)obj1;
		    if ((obj1 = bsObject.lookup("/S")) instanceof String) {
		        // The /S name is mapped to type codes 1–5. Any other value leaves the solid
		        // default of 1.
		        if (obj1 == "/S") borderType = 1;      // solid
		        else if (obj1 == "/D") borderType = 2; // dashed
		        else if (obj1 == "/B") borderType = 3; // beveled
		        else if (obj1 == "/I") borderType = 4; // inset
		        else if (obj1 == "/U") borderType = 5; // underlined
		    }
		    if ((obj1 = bsObject.lookup("/W")) instanceof Number) {
		        borderWidth = ((Number)obj1).doubleValue();
		    }
		    if ((obj1 = bsObject.lookup("/D")) instanceof PDFArray) {
		        PDFArray da = (PDFArray)obj1;
	            // The dash array mirrors /D entry for entry, and a non-number entry becomes 1.
	            dash = new double[da.v.size()];
	            for (int i = 0; i < da.v.size(); ++i) {
	                if ((obj1 = da.get(i)) instanceof Number) {
	                    dash[i] = ((Number)obj1).doubleValue();
	                } else {
	                    dash[i] = 1;
	                }
	            }
		    }
		} else {
		    // /Border is read only if it has at least three entries, with entry 2 as the width. A
		    // fourth entry decides between dashed and solid.
		    if ((obj1 = annot.lookup("/Border")) instanceof PDFArray) {
		        PDFArray ba = (PDFArray)obj1;
		        if (ba.v.size() >= 3) {
		            if ((obj1 = ba.get(2)) instanceof Number) {
		                borderWidth = ((Number)obj1).doubleValue();
				}
		            if (ba.v.size() >= 4) {
		                if ((obj1 = ba.get(3)) instanceof PDFArray) {
		                    borderType = 2;
		                    dash = new double[ba.v.size()];
		                    for (int i = 0; i < ba.v.size(); ++i) {
		                        if ((obj1 = ba.get(i)) instanceof Number) {
		                            dash[i] = ((Number)obj1).doubleValue();
		                        } else {
		                            dash[i] = 1;
		                        }
		                    }
		                } else {
		                    // A fourth /Border entry that is not an array gives a solid border of
		                    // width 0. generateFieldAppearance draws borders only when the width
		                    // is above 0, so no border is drawn.
		                    borderType = 1;
		                    borderWidth = 0;
		                }
		            } else {
		                dash = null;
		            }
		        }
		    }
		}
		// get the color
		if ((obj1 = annot.lookup("/C")) instanceof PDFArray &&
		    ((PDFArray)obj1).v.size() == 3) {
		    // /C is used only when it has exactly three entries. Entries that are not numbers keep
		    // the default components.
		    PDFArray ca = (PDFArray)obj1;
		    if ((obj1 = ca.get(0)) instanceof Number) {
		        r = ((Number)obj1).doubleValue();
		}
		    if ((obj1 = ca.get(1)) instanceof Number) {
		        g = ((Number)obj1).doubleValue();
		}
		    if ((obj1 = ca.get(2)) instanceof Number) {
		        b = ((Number)obj1).doubleValue();
		    }
		}

		borderStyle = new AnnotBorderStyle(borderType, borderWidth,
										   dash, r, g, b);

		

		
		// get the appearance stream
		appearance = null;
		// With an /AS state name, the entry for that state is taken from the /N subdictionary of
		// /AP. Without one, /N itself is used. lookupNF does not resolve references, so appearance
		// is set only when the entry is an indirect reference and stays null otherwise.
		if ((apObj = annot.lookup("/AP")) instanceof PDFDict) {
			if ((asObj = annot.lookup("/AS")) instanceof String &&
					((String)asObj).startsWith("/")) {
				if ((normAP = ((PDFDict)apObj).lookup("/N")) instanceof PDFDict) {
					obj1 = ((PDFDict)normAP).lookupNF((String)asObj);
					if (obj1 instanceof PDFRef)
						appearance = obj1;
				}
			} else {
				obj1 = ((PDFDict)apObj).lookupNF("/N");
				if (obj1 instanceof PDFRef)
					appearance = obj1;
			}
		}

		// Each group of 8 numbers is four x,y points. Each group is reduced to its bounding box in
		// hundredths of a unit, truncated to int. For example, points (10,20) (30,20) (10,5)
		// (30,5) give PDFRectangle(1000, 500, 3000, 2000). Without a valid /QuadPoints, quadPoints
		// stays null, and an empty array gives an empty Vector.
		if ((obj1 = annot.lookup("/QuadPoints")) instanceof PDFArray &&
				(((PDFArray)obj1).v.size() % 8) == 0) {
			quadPoints = new Vector<PDFRectangle>();
			PDFArray pdfArray = (PDFArray)obj1;
			int c = 0;
			int size = pdfArray.v.size();
			while (c < size) {
				int xa, ya, xc, yc, xt, yt;
				// The min and max accumulators start at the opposite int extremes so the first
				// point sets both.
				xc = Integer.MIN_VALUE;
				yc = Integer.MIN_VALUE;
				xt = 0;
				yt = 0;
				xa = Integer.MAX_VALUE;
				ya = Integer.MAX_VALUE;
				for(int i = 0 ; i < 4; i++) {
					// A non-number coordinate leaves xt or yt at the previous point's value, or 0
					// for the first point of the group.
					if(pdfArray.get(c++) instanceof Number)
						xt = (int)(((Number)pdfArray.get(c - 1)).doubleValue() * 100);
					if(pdfArray.get(c++) instanceof Number)
						yt = (int)(((Number)pdfArray.get(c - 1)).doubleValue() * 100);
					
					if (xt < xa)
						xa = xt;
					if (xt > xc)
						xc = xt;
					if (yt < ya)
						ya = yt;
					if (yt > yc)
						yc = yt;
				}
					
				// The arguments are min x, min y, max x, max y of the four points.
				PDFRectangle rect = new PDFRectangle(xa,ya,xc,yc);
				quadPoints.addElement(rect);
				
			}

		}
		
	

		this.annotDict = annot;		
	}
	
	/**
	 * Emits a closed circle as four cubic Bézier quarter arcs, counter-clockwise from (cx+r, cy).
	 * 0.55228475 is the usual control-point factor for approximating a quarter circle, so each
	 * control point lies that fraction of r along the tangent. The path ends with f to fill or s
	 * to close and stroke.
	 */
	private void drawCircle(double cx, double cy, double r, boolean fill) {
	    double bezierCircle = 0.55228475;
	    appearBuf.append((cx + r) + " " + cy + " m\n");
	    appearBuf.append((cx + r) + " " + (cy + bezierCircle * r) + " " +
			     (cx + bezierCircle * r) + " " + (cy + r) + " " +
			     cx + " " + (cy + r) + " c\n");
	    appearBuf.append((cx - bezierCircle * r) + " " + (cy + r) + " " +
			     (cx - r) + " " + (cy + bezierCircle * r) + " " +
			     (cx - r) + " " + cy + " c\n");
	    appearBuf.append((cx - r) + " " + (cy - bezierCircle * r) + " " +
			     (cx - bezierCircle * r) + " " + (cy - r) + " " +
			     cx + " " + (cy - r) + " c\n");
	    appearBuf.append((cx + bezierCircle * r) + " " + (cy - r) + " " +
			     (cx + r) + " " + (cy - bezierCircle * r) + " " +
			     (cx + r) + " " + cy + " c\n");
	    appearBuf.append(fill ? "f\n" : "s\n");
	  }

	/**
	 * Draws the options of a list box from topIdx downward, one line each, with selected rows on a
	 * black bar. Font and size come from the DA string, and a size of 0 is computed so the widest
	 * option fits.
	 */
	private void drawListBox(String[] texts, boolean[] selection,
			int nOptions, int topIdx, String da,
			GfxFontDict adtFontDict, int quadding) {
		GfxFont font;
		double fontSize, dyStep, xj, dx, y, drx, dry;
		int tfPos, tmPos;
		int tokPos, tokStart;
		int i, j, c;

		//------ parse the default appearance string
		tfPos = -1;
		tmPos = -1;
		Vector daToks = null;

		if (da != null) {

			daToks = new Vector();
			tokPos = 0;
			while (tokPos < da.length()) {
				while (tokPos < da.length() &&
						Lexer.isSpace(da.charAt(tokPos)))
					++tokPos;
				if (tokPos < da.length()) {
					tokStart = tokPos;
					++tokPos;
					while (tokPos < da.length() &&
							!Lexer.isSpace(da.charAt(tokPos)))
						++tokPos;
					daToks.add(da.substring(tokStart, tokPos));
				}
			}
			for (i = 2; i < daToks.size(); ++i) {
				if (i >= 2 && ((String)daToks.get(i)).equals("Tf")) {
					tfPos = i - 2;
				} else if (i >= 6 && ((String)daToks.get(i)).equals("Tm")) {
					tmPos = i - 6;
				}
			}
		}

		//------ font and font size

		font = null;
		// Font lookup problems are only reported through PDFError. Drawing continues with a null
		// font, and every width is then estimated as 0.5 em per character.
		if (tfPos >= 0) {

			String fontName = (String)daToks.get(tfPos);
			if (fontName.length() > 0 && fontName.charAt(0) == '/') {
				if (adtFontDict != null) {

					if ((font = adtFontDict.lookup(fontName)) == null)
						PDFError.error(-1, "Unknown font in field's DA string");
				} else {
					PDFError.error(-1, "Unknown font in field's DA string");
				}
				
			} else {
				PDFError.error(-1, "Invalid font name in 'Tf' operator in field's DA string");
				
			}
			// The size is the token right after the font name, which is the first operand of Tf.
			fontSize = Double.parseDouble((String)daToks.get(tfPos + 1));
		} else {
			PDFError.error(-1, "Missing 'Tf' operator in field's DA string");

			font = null;
			fontSize = 0;
		}

		//------ draw the text

		double t = borderStyle.width;
		// autosize the font if necessary
		if (fontSize == 0) {
			// find the widest option (per unit of font size)
			fontSize = 0;
			// Finds the widest option in em units. Gfx8BitFont widths are in thousandths of an em,
			// hence the division by 1000.
			for (i = 0; i < nOptions; ++i) {
				if(font != null && !font.isCIDFont()) {
					for (j = 0, xj = 0; j < texts[i].length(); ++j) {
						xj += ((Gfx8BitFont)font).getWidth(texts[i].charAt(j))
							/ 1000.0;
					}					
				}else{
					xj = texts[i].length() * 0.5;
				}
				if (xj > fontSize) {
					fontSize = xj;
				}
			}
			// The size is the smaller of the inner height and the inner width (less 4 units of
			// padding) divided by the widest option, floored. For example, with a 100x20 box,
			// border 1 and widest option 5 em, dry=18 and xj=(100-4-2)/5=18.8, so fontSize=18.
			dry = yMax - yMin - 2 * t;
			xj = (xMax - xMin - 4.0f - 2 * t) / fontSize;
			fontSize = Math.floor(xj < dry ? xj : dry);

			// The computed size is written back into the Tf operand so the emitted DA tokens use
			// it.
			if (tfPos >= 0)
				daToks.set(tfPos + 1, Double.toString(fontSize));
		}
		// Lines are 1.1 times the font size apart. The first baseline sits one step below the top
		// of the box.
		dyStep = 1.1 * fontSize;
		y = yMax - yMin - dyStep;
		for (i = topIdx; i < nOptions; ++i) {

			// draw the selection background
			appearBuf.append("q\n");
			// The selection bar spans the inner width from x=t. It starts 0.2 of the font size
			// below the baseline and is one line pitch tall, so descenders stay on the bar.
			if (selection[i]) {
				appearBuf.append("0 g f\n");
				drx = xMax - xMin;
				
				dry = 1.1 * fontSize;
				
				appearBuf.append((t) + " " + (y - 0.2 * fontSize) + " ");
				appearBuf.append(drx - 2 * t + " " + dry + " re f\n");
			}

			//----- draw the text
			appearBuf.append("BT\n");

			// compute string width
			if(font != null && !font.isCIDFont()) {
				for (j = 0, dx = 0; j < texts[i].length(); ++j) {
					dx += ((Gfx8BitFont)font).getWidth(texts[i].charAt(j))
						/ 1000.0;
				}
			}else{
				dx = texts[i].length()*0.5;
			}
			dx =  dx*fontSize;
			// compute starting position
			switch (quadding) {
			// Quadding 0 and any unknown value align left at border plus 2, 1 centres, and 2
			// aligns right with the same 2-unit margin.
			case 0:
			default:
				drx = t + 2;
				break;
			case 1:
				drx = (xMax - xMin - dx) / 2;
				break;
			case 2:
				drx = xMax - xMin - t - 2 - dx;
				break;
			}
			dry = y;
			// When DA already has a Tm, its translation operands (the 5th and 6th) are replaced.
			// Otherwise a plain translation Tm is appended after the tokens.
			if(tmPos >= 0) {
				daToks.set(tmPos + 4, Double.toString(drx));
				daToks.set(tmPos + 5, Double.toString(dry));
			}
			if(daToks != null) {
				for (j = 0; j < daToks.size();j++) {
					appearBuf.append((String)daToks.get(j));
					appearBuf.append(' ');
				}
			}
			if(tmPos < 0) {
				appearBuf.append("1 0 0 1 "+drx+" "+dry+" Tm\n");
			}

			// selected options are drawn in white
			if(selection[i])
				appearBuf.append("1 g\n");

			// PDF literal-string encoding: parentheses and backslash are backslash-escaped and
			// printable ASCII is copied. Anything else becomes a three-digit octal escape of its
			// low byte, so 'é' (0xE9) becomes \351 and the high byte of wider chars is dropped.
			appearBuf.append('(');
			for (j = 0; j < texts[i].length(); ++j) {
				c = (int)texts[i].charAt(j) ;
				
				if(c == 40 ||c ==  41 || c == 92) {
					appearBuf.append('\\');
					appearBuf.append( texts[i].charAt(j));
				}else {
				if (c >= 0x20 && c < 0x80) {
					appearBuf.append(texts[i].charAt(j) );
				} else {
					String octalStr = Integer.toOctalString(c & 0xff);
					// pad the string to 3 digits
					String padding = "000";
					String result = padding.substring(0, 3 - octalStr.length()) + octalStr;
					
					appearBuf.append('\\');
					appearBuf.append(result);
				}
				}
				
			}
			appearBuf.append(") Tj\n");
			appearBuf.append("ET\n");
			// Moves to the next baseline. Lines are not clipped here, so options past the bottom
			// are still emitted.
			y -= dyStep;
			appearBuf.append("Q\n");

		}

	}

	/**
	 * Emits one text value into appearBuf in one of three layouts. Multiline wraps with
	 * getNextLine, maxLen > 0 puts one character per comb cell, and otherwise a single line is
	 * drawn. txField wraps the output in /Tx marked content, and forceZapfDingbats replaces the DA
	 * font name with /ZaDb.
	 */
	private void drawText(String text, String da, GfxFontDict adtFontDict, boolean multiline,
			int maxLen, int quadding, boolean txField, boolean forceZapfDingbats) {

		GfxFont font;
		double fontSize, dx, dy, xj, t,  drx;
		int tfPos = -1, tmPos = -1;
		int tokPos, tokStart,i,  c;
		boolean markedContent; 
		Vector daToks = null;
 
 
		//------ parse the default appearance string
		if (da != null) {
			daToks = new Vector();
			tokPos = 0;
			while (tokPos < da.length()) {
				while (tokPos < da.length() &&
						Lexer.isSpace(da.charAt(tokPos)))
					++tokPos;
				if (tokPos < da.length()) {
					tokStart = tokPos;
					++tokPos;
					while (tokPos < da.length() &&
							!Lexer.isSpace(da.charAt(tokPos)))
						++tokPos;
					daToks.add(da.substring(tokStart,tokPos));
				}
			}
			for (i = 2; i < daToks.size(); ++i) {
				if (i >= 2 && ((String)daToks.get(i)).equals("Tf")) {
					tfPos = i - 2;
				} else if (i >= 6 && ((String)daToks.get(i)).equals("Tm")) {
					tmPos = i - 6;
				}
			}
		}

		// The font name is replaced only if DA contains a Tf operator.
		if (forceZapfDingbats && tfPos >= 0) {
			if (!((String)daToks.get(tfPos)).equals("/ZaDb"))
				daToks.set(tfPos, "/ZaDb");
		}

		//------ font and font size
		font = null;
		if (tfPos >= 0) {

			String fontName = (String)daToks.get(tfPos);
			if (fontName.startsWith("/")) {
				if (adtFontDict != null) {
					if ((font = adtFontDict.lookup(fontName)) == null)
						PDFError.error(-1, "Unknown font in field's DA string");
				} else {
					PDFError.error(-1, "Unknown font in field's DA string");
					
				}
			} else {
				PDFError.error(-1, "Invalid font name in 'Tf' operator in field's DA string");

				font = null;
			}
			// A size token that does not parse leaves fontSize 0, which triggers autosizing below
			// just as an explicit 0 does.
			fontSize = 0.0;
			String fontSizeStr = (String)daToks.get(tfPos + 1);
			try {
				fontSize = Double.parseDouble(fontSizeStr);
			}
			catch(NumberFormatException ignore) {
			}
			
		} else {
			PDFError.error(-1, "Missing 'Tf' operator in field's DA string");

			font = null;
			fontSize = 0;
		}

		markedContent = txField;
		t = borderStyle.width;
		// mark the variable text content
		if (markedContent)
			appearBuf.append("/Tx BMC\n");

		appearBuf.append("q\n");
		appearBuf.append("BT\n");

		
		
		NextLineParams drawAt;

		// xj is the usable line width: the box width less both borders and 2 units of padding on
		// each side.
		if (multiline) {
			// do a first iteration to find fontSize
			xj = xMax - xMin - 2 * t - 4;
			if (fontSize == 0) {
				// Tries sizes 20 down to 2, charging each wrapped line its font size against the
				// box height. The first size that leaves at least a third of a line spare is kept.
				// If none fits, the loop ends at 1. For example, with height 50 and three lines,
				// 20 fails (50-60<0) while 15 works (50-45=5 ≥ 4.95).
				for (fontSize = 20; fontSize > 1; --fontSize) {
					double maxLineWidth = 0;
					dy = yMax - yMin;
					for (c = 0; c < text.length(); ) {
						drawAt = getNextLine(text, c, font, fontSize, xj);
						if (drawAt.width > maxLineWidth) {
							maxLineWidth = drawAt.width;
						}
						c = drawAt.next;
						dy -= fontSize;
					}
					if (dy >= 0.33 * fontSize) {
						break;
					}
				}

				if (tfPos >= 0) {
					daToks.set(tfPos + 1, Double.toString(fontSize));
				}
			}

			// Text space starts at the top-left corner, and each line then moves down by one font
			// size.
			dy = yMax - yMin;
			if (tmPos >= 0) {
				daToks.set(tmPos + 4, "0");
				daToks.set(tmPos + 5, Double.toString(dy));
			}
			if (daToks != null) {
				for (i = 0; i < daToks.size(); ++i) {
					appearBuf.append((String)daToks.get(i));
					appearBuf.append(' ');
				}
			}
			if (tmPos < 0) {
				appearBuf.append("1 0 0 1 "+0+" "+dy+" Tm\n");
			}
			dx = 0;
			// Td is relative to the previous line start, so the step is the new x minus the
			// previous one, tracked in dx. For centred lines of widths 40 and 20 in a 100-wide
			// box, the first Td is 30 and the second is 10.
			for (c = 0; c < text.length(); ) {
				drawAt = getNextLine(text, c, font, fontSize, xj);
				switch (quadding) {
				case 0:
				default:
					drx = t + 2;
					break;
				case 1:
					drx = (xMax - xMin - drawAt.width) / 2;
					break;
				case 2:
					drx = xMax - xMin - t - 2 - drawAt.width;
					break;
				}
				appearBuf.append((drx - dx) + " " + (-fontSize) + " Td\n");
				dx = drx;

				appearBuf.append('(');
				// Shows only the characters up to end, so spaces at the wrap point are not drawn.
				for (i = c; i < drawAt.end; ++i) {
					int j = text.charAt(i);
					
					if(j == 40 ||j == 41 || j == 92) {
						appearBuf.append('\\');
						appearBuf.append( text.charAt(i) );
					}else {
					if (j >= ' ' && j < '\200') {
						appearBuf.append(text.charAt(i));
					} else {
						String octalStr = Integer.toOctalString(j & 0xff);
						// pad the string to 3 digits
						String padding = "000";
						String result = padding.substring(0, 3 - octalStr.length()) + octalStr;
						appearBuf.append('\\');
						appearBuf.append(result);
					}
				}
				}
				appearBuf.append(") Tj\n");

				// next skips trailing spaces and one line break, so the loop always reaches the
				// end of the text.
				c = drawAt.next;
			}
		} else { // !multiline
			// Comb layout divides the inner width into maxLen equal cells, one character per cell.
			// For example, width 102, border 1 and maxLen 10 give cells 10 units wide.
			if (maxLen > 0) { 
				t = borderStyle.width;
				// width of one comb cell
				double charSpacing = (xMax - xMin - 2 * t)/maxLen ;

				// autosize the font if necessary
				if (fontSize == 0) {

					xj  = (yMax - yMin) - (2 * t);
					// The autosize is the smaller of the cell width and the inner height, floored.
					fontSize = Math.floor(charSpacing < xj ? charSpacing : xj);
					if (tfPos >= 0)
						daToks.set(tfPos + 1, Double.toString(fontSize));
				}


				double separatorWidth ;
				switch (quadding) {
				case 0:
				default: 
					separatorWidth = t + 2.0;
					break;
				case 1: 
					// Centring shifts by half the unused cells and right alignment by all of them.
					// With maxLen 10, 4 characters and 10-unit cells, centring adds 30 to the left
					// offset.
					separatorWidth = t + 2.0 + (0.5 * (maxLen - text.length()) * charSpacing);
					break;
				case 2: 
					separatorWidth = t + 2.0 + ((maxLen - text.length()) * charSpacing);
					break;
				}

				// The baseline sits 0.4 of the font size below the vertical centre, which roughly
				// centres the glyphs.
				xj	= 0.5 * (yMax - yMin) - 0.4 * fontSize;
				if (tmPos >= 0) {
					daToks.set(tmPos + 4, Double.toString(separatorWidth));
					daToks.set(tmPos + 5, Double.toString(xj));
				}
				if (daToks != null) {
					for (i = 0; i < daToks.size(); ++i) {
						appearBuf.append((String)daToks.get(i));
						appearBuf.append(' ');
					}
				}
				if (tmPos < 0) {
					appearBuf.append("1 0 0 1 " + separatorWidth + " " + xj + " Tm\n");
				}

				
				double tjSpacing = charSpacing;
				
				// Every character after the first moves right one cell before being shown in its
				// own Tj.
				String spaceSpec = tjSpacing + " 0 Td\n";
				for (i = 0; i < text.length(); ++i) {
					if (i > 0) {
					
						appearBuf.append(spaceSpec);
					}
					appearBuf.append('(');
					int ch = text.charAt(i);
					if(ch == 40 || ch == 41 || ch == 92) {
						appearBuf.append('\\');
						appearBuf.append(text.charAt(i));
					}else {
					if (ch >= ' ' && ch < '\200') {
						appearBuf.append(text.charAt(i));
					} else {
						String octalStr = Integer.toOctalString(ch & 0xff );
						// pad the string to 3 digits
						String padding = "000";
						String result = padding.substring(0, 3 - octalStr.length()) + octalStr;
						appearBuf.append('\\');
						appearBuf.append( result);
					}
				}
					appearBuf.append(") Tj\n");
				}
			} else {
				// Total text width in em units, with 0.5 em per character when there is no usable
				// 8-bit font.
				dx = 0;
				for (i = 0; i < text.length(); ++i) {
					if(font != null && !font.isCIDFont()) {
						dx += (( (Gfx8BitFont)font).getWidth(text.charAt(i))) / 1000.0;
					}else{
						dx += 0.5;
					}
				}

				// autosize the font if necessary
				if (fontSize == 0) {

					dy  = (yMax - yMin) - (2 * t);

					// The size is the smaller of the fit-to-width size and the inner height,
					// floored. The same rule is used in drawListBox.
					xj = (xMax - xMin - 4.0f - 2 * t)/dx ;
					fontSize = Math.floor(xj < dy  ? xj  : dy );

					if (tfPos >= 0)
						daToks.set(tfPos + 1, Double.toString(fontSize));
				}

				// compute starting position
				dx *=   fontSize ;

				switch (quadding) {
				case 0:
				default: 
					drx = t + 2.0;
					break;
				case 1: 
					drx = (xMax - xMin - dx) / 2.0;
					break;
				case 2: 
					drx = xMax - xMin - t - 2.0 - dx;
					break;
				}
				// Same vertical centring as the comb layout.
				dy = 0.5 * (yMax - yMin) - 0.4 * fontSize;

				if (tmPos >= 0) {
					daToks.set(tmPos + 4, Double.toString(drx));
					daToks.set(tmPos + 5, Double.toString(dy));
				}
				if (daToks != null) {
					for (i = 0; i < daToks.size(); ++i) {
						appearBuf.append((String)daToks.get(i));
						appearBuf.append(' ');
					}
				}
				if (tmPos < 0) {
					appearBuf.append("1 0 0 1 "+drx+" "+dy+" Tm\n");
				}
				// show the text
				appearBuf.append('(');
				for (i = 0; i < text.length(); ++i) {
					c = (int) (text.charAt(i));
					if(c == 40 || c == 41 || c == 92) {
						appearBuf.append('\\');
						appearBuf.append(text.charAt(i));
					}else{
					if (c >= ' ' && c < '\200') {
						appearBuf.append(text.charAt(i));
					} else {
						String octalStr = Integer.toOctalString(c & 0xff );
						// pad the string to 3 digits
						String padding = "000";
						String result = padding.substring(0, 3 - octalStr.length()) + octalStr;
						appearBuf.append('\\');
						appearBuf.append(result);
					}
				}
				}
				appearBuf.append(") Tj\n");
			}
		}

		// Closes BT, q and the optional marked content in the reverse order they were opened.
		appearBuf.append("ET\n");
		appearBuf.append("Q\n");
		if (markedContent) {
			appearBuf.append("EMC\n");
		} 
	}
	
	// looks up a key in the field, following the /Parent chain for inherited values
	private Object fieldLookup(PDFDict field, String key) {
		Object obj2, parentRef;
		// Cycle guards. A /Parent reference already followed, or a dictionary object already
		// visited, ends the search with null instead of looping.
		Set<Object> visitedRefs = new HashSet<Object>();
		Map<PDFDict, Boolean> visitedDicts = new IdentityHashMap<PDFDict, Boolean>();
		PDFDict dict = field;

		// put returns null only the first time a dictionary is seen. The key on the nearest
		// dictionary in the chain wins.
		while (visitedDicts.put(dict, Boolean.TRUE) == null) {
			if ((obj2 = dict.lookup(key)) != null) {
				return obj2;
			}
			parentRef = dict.lookupNF("/Parent");
			// A repeated parent reference means the chain loops, so the key is treated as absent.
			if (parentRef instanceof PDFRef && !visitedRefs.add(parentRef)) {
				return null;
			}
			if (!((obj2 = dict.lookup("/Parent")) instanceof PDFDict)) {
				return null;
			}
			dict = (PDFDict)obj2;
		}
		return null;
	}
	
	/**
	 * Result of getNextLine. end is the exclusive index after the last character to draw, width is
	 * that run's width at the given font size, and next is where the following line starts.
	 */
	private static final class NextLineParams {
		int end ;
		double width ;
		int next ;
		
		NextLineParams(int end, double width, int next){
			this.end = end ;
			this.width = width ;
			this.next = next ;
			
		}
		
	}

	/**
	 * Get a single line of text
	 * text - text line
	 * startIndex - Starting Position
	 * font 
	 * fontSize
	 * maxWidth - Max width for a line
	 *  
	 */
	private static NextLineParams getNextLine(String text, int startIndex, GfxFont font,
	                                         double fontSize, double maxWidth)
	{
		
		// Uses the same width rule as drawText: 8-bit font widths in thousandths of an em times
		// the size, else 0.5 em per character.
		char c1, c2;
		int i, j, k;
		double w;

		// break into multiple lines
		w = 0;
		// Stops at a CR or LF, or just after the first character that pushes the width past
		// maxWidth, so k ends one past the overflowing character.
		for (k = startIndex; k < text.length() && w <= maxWidth; ++k) {
			c1 = text.charAt(k);
			if (c1 == '\n' || c1 == '\r') {
				break;
			}
			if(font != null && !font.isCIDFont()) {
				w += ((Gfx8BitFont)font).getWidth(c1) / 1000.0 * fontSize;
			}else{
				w += 0.5 * fontSize;
			}
		}
		// On overflow, the break moves back to the last space and then drops the run of spaces
		// before it. For "hello world" overflowing at 'w', j becomes 5, giving the line "hello".
		if (w > maxWidth) {
			// back up to last space
			for (j = k; j > startIndex && text.charAt(j - 1) != ' ';
			--j);
			// eat multiple spaces
			for (; j > startIndex && text.charAt(j - 1) == ' '; --j);
			// With no space to break at, the line takes everything up to k and breaks inside the
			// word.
			if (j <= startIndex) {
				j = k;
			}
			// Forces at least one character when nothing fits, for example with a negative
			// maxWidth. Without it, the callers' loops would never advance.
			if (j == startIndex) {
				++j;
			}
		} else {
			j = k;
		}
		// The width is recomputed for exactly the characters kept, so callers can align the line.
		w = 0;
		for (k = startIndex; k < j; ++k) {
			if (font != null && !font.isCIDFont()){
				w += ((Gfx8BitFont)font).getWidth(text.charAt(k)) / 1000.0 * fontSize;
			}
			else {
				w += 0.5 * fontSize;
			}
		}
		
		// eat trailing spaces, CR/LF
		i = j;
		// Skips spaces, then at most one CR and one LF, so "\r\n" counts as a single break.
		for (; i < text.length(); ++i) {
			c2 = text.charAt(i);
			if (c2 != ' ') {
				break;
			}
		}
		if (i < text.length() && text.charAt(i) == '\r') {
			++i;
		}
		if (i < text.length() && text.charAt(i) == '\n') {
			++i;
		}
		
		return new NextLineParams(j,w,i);
	}
    
	/**
	 * Emits a colour operator from a 1-, 3- or 4-component array: g, rg or k to fill, and G, RG or
	 * K to stroke. Sizes 0 and 2 fall to gray using v[0], which is 0 for an empty array. Entries
	 * beyond four are ignored.
	 */
	private void setColor(PDFArray array, boolean fill, int adjust) {
		
		double v[];
		int n, i;

		v = new double[4];
		n = array.v.size();
		if (n > 4)
			n = 4;
		for (i = 0; i < n && i < 4; ++i) {
			Object f = array.get(i);
			if (f instanceof Number) {
				v[i] = ((Number)f).doubleValue();
			} else {
				v[i] = 0;
			}
		}
		// adjust > 0 lightens each component halfway to 1 and adjust < 0 halves it. The sign is
		// flipped for four components because larger CMYK values are darker. For example, RGB
		// (0.2, 0.4, 1) with adjust 1 becomes (0.6, 0.7, 1.0).
		if (n == 4)
			adjust = -adjust;
		if (adjust > 0) {
			for (i = 0; i < n; ++i) {
				v[i] = 0.5 * v[i] + 0.5;
				
			}
		} else if (adjust < 0) {
			for (i = 0; i < n; ++i) {
				v[i] = 0.5 * v[i];
				
			}
		}
		String line = null;
		if (n == 4) {
			line = (v[0] + " " +
					v[1] + " " +
					v[2] + " " +
					v[3] + " " +
					(fill ? "k" : "K") + "\n");
	
		} else if (n == 3) { // DeviceRGB
	
			line = ( v[0] + " " +
					v[1] + " " +
					v[2] + " " +
					(fill ? "rg" : "RG") + "\n");
			
		} else { // DeviceGray
			line = (v[0] + " " + (fill ? "g" : "G") + "\n");
			
		}
		appearBuf.append(line); 

	}
	
	/**
	 * Acts only on /Widget annotations. Builds the stream in a fresh buffer: background, then
	 * border, then a clip, then the variable text for the field type. The result replaces
	 * appearance with an in-memory Form stream sized to the rectangle.
	 */
	final void generateFieldAppearance(PDFDict field, PDFDict annot, PDFDict acroForm) {

		double w, h, t;
		double bx, by;
		Object obj1, obj2, obj3;
		String da = null;
		Object drObj, daObj, mkObj;
		Object fontObj;
		GfxFontDict adtFontDict;
		int ff, q, nOptions, i;
		boolean haveCaption;

		if (type.equals("/Widget")) {
			appearBuf = new StringBuffer();

			// get the appearance characteristics (MK) dictionary
			if ((obj1 = annot.lookup("/MK")) instanceof PDFDict) {
				mkObj = obj1;
			} else {
				mkObj = null;
			}

			// get the field type
			obj1 = fieldLookup(field, "/FT");

			// get the field flags
			obj2 = fieldLookup(field, "/Ff");
			// Missing or non-integer /Ff gives 0, which selects checkbox, single-line text or list
			// box below.
			ff = obj2 instanceof Integer ? ((Integer)obj2).intValue() : 0;

			//----- draw the border

			// draw the background
			if (mkObj != null) {
				// The background fills the whole rectangle with the /BG colour.
				obj2 = ((PDFDict)mkObj).lookup("/BG");
				if (obj2 instanceof PDFArray && ((PDFArray)obj2).v.size() > 0) {
					setColor((PDFArray)obj2, true, 0);
					appearBuf.append("0 0 " + (xMax - xMin) + " " +
					         (yMax - yMin) + " re f\n");
				}
			}

			// draw the border
			if (mkObj != null && borderStyle.width > 0) {
				// The border colour comes from /BC, falling back to /BG. Nothing is stroked if
				// both are missing or empty.
				t = borderStyle.width;
				obj2 = ((PDFDict)mkObj).lookup("/BC");
				if (!(obj2 instanceof PDFArray) || ((PDFArray)obj2).v.size() <= 0) {
					obj2 = ((PDFDict)mkObj).lookup("/BG");
				}
				if (obj2 instanceof PDFArray &&
						((PDFArray)obj2).v.size() > 0) {
					w = xMax - xMin;
					h = yMax - yMin;
					haveCaption = ((PDFDict)mkObj).lookup("/CA") instanceof PDFString;
					// A button with the 0x8000 flag and no /CA caption gets a round border. Every
					// other widget gets a rectangular one.
					if (obj1 == "/Btn" && (ff & 0x8000) != 0 &&
							!haveCaption) {
						// r is half the shorter side. Each stroke is centred r - 0.5*t from the
						// middle so the whole line width stays inside the box.
						double r = w < h ? w : h;
						r *= 0.5;
						switch (borderStyle.type) {
						case 1: // solid
						case 5: // underlined
							
							appearBuf.append(t + " w\n");
							setColor((PDFArray)obj2, false, 0);
							drawCircle(0.5 * w, 0.5 * h, r - 0.5 * t, false);
							break;
						case 2: // dashed
							double[] dashA = borderStyle.dash;
							appearBuf.append("[");
							for (i = 0; i < dashA.length; ++i) {
								appearBuf.append(" " + dashA[i]);
							}
							appearBuf.append("] 0 d\n");
							appearBuf.append(t + " w\n");
							setColor((PDFArray)obj2, false, 0);
							drawCircle(0.5 * w, 0.5 * h, r - 0.5 * t, false);
							break;
						case 3: // beveled
						case 4: // inset
							// Beveled and inset use a half-width outer ring, then an inner ring
							// drawn as two halves in lighter and darker shades. s = (r - 0.75t)/√2
							// puts the split points at 45°. For example, w=h=20 and t=2 give r=10,
							// an outer radius of 9.5 and s≈6.01.
							appearBuf.append(0.5 * t + " w\n");
							setColor((PDFArray)obj2, false, 0);
							drawCircle(0.5 * w, 0.5 * h, r - 0.25 * t, false);
							// upper-left and lower-right halves of the inner circle
							bx = 0.5 * w;
							by = 0.5 * h;
							double s = (r - 0.75 * t) / Math.sqrt(2);
							setColor((PDFArray)obj2, false,
									 (borderStyle.type == 3)
									 ? 1 : -1);
							appearBuf.append((bx + s) + " " + (by + s) + " m\n");
							// 0.44771525 and 1.55228475 are 1 minus and 1 plus the circle factor
							// used in drawCircle, giving quarter arcs from the 45° points.
							appearBuf.append((bx + 0.44771525 * s) + " " + (by + 1.55228475 * s) + " " +
									(bx - 0.44771525 * s) + " " + (by + 1.55228475 * s) + " " +
									(bx - s) + " " + (by + s) + " c\n");
							appearBuf.append((bx - 1.55228475 * s) + " " + (by + 0.44771525 * s) + " " +
									(bx - 1.55228475 * s) + " " + (by - 0.44771525 * s) + " " +
									(bx - s) + " " + (by - s) + " c\n");
							appearBuf.append("S\n");
							setColor((PDFArray)obj2, false,
									 (borderStyle.type == 3)
									 ? -1 : 1);
							appearBuf.append((bx - s) + " " + (by - s) + " m\n");
							appearBuf.append((bx - 0.44771525 * s) + " " + (by - 1.55228475 * s) + " " +
									(bx + 0.44771525 * s) + " " + (by - 1.55228475 * s) + " " +
									(bx + s) + " " + (by - s) + " c\n");
							appearBuf.append((bx + 1.55228475 * s) + " " + (by - 0.44771525 * s) + " " +
									(bx + 1.55228475 * s) + " " + (by + 0.44771525 * s) + " " +
									(bx + s) + " " + (by + s) + " c\n");
							appearBuf.append("S\n");
							break;
						}

					} else {
						switch (borderStyle.type) {
						case 1: // solid
							// The rectangle is inset by half the line width so the stroke lies
							// within the box.
							appearBuf.append(t + " w\n");
							setColor((PDFArray)obj2, false, 0);
							appearBuf.append(0.5 * t + " " + (0.5 * t) + " " + (w - t) + " " + (h - t) + " re s\n");
							break;
						case 2: // dashed
							double[] dashA = borderStyle.dash;
							appearBuf.append("[");
							for (i = 0; i < dashA.length; ++i) {
								appearBuf.append(" " + dashA[i]);
							}
							appearBuf.append("] 0 d\n");
							appearBuf.append(t + " w\n");
							setColor((PDFArray)obj2, false, 0);
							appearBuf.append(0.5 * t + " " + (0.5 * t) + " " + (w - t) + " " + (h - t) + " re s\n");
							break;
						case 3: // beveled
						case 4: // inset
							// Two L-shaped filled polygons. For beveled, the top-left one is
							// lightened and the bottom-right one darkened; for inset, the shading
							// is reversed.
							setColor((PDFArray)obj2, true,
							         (borderStyle.type == 3)
							         ? 1 : -1);
							appearBuf.append("0 0 m\n");
							appearBuf.append("0 " + h + " l\n");
							appearBuf.append(w + " " + h + " l\n");
							appearBuf.append((w - t) + " " + ((h - t)) + " l\n");
							appearBuf.append((t) + " " + ((h - t)) + " l\n");
							appearBuf.append((t) + " " + (t) + " l\n");
							appearBuf.append("f\n");
							setColor((PDFArray)obj2, true,
							         (borderStyle.type == 3)
							         ? -1 : 1);
							appearBuf.append("0 0 m\n");
							appearBuf.append(w + " 0 l\n");
							appearBuf.append(w + " " + h + " l\n");
							appearBuf.append((w - t) + " " + ((h - t)) + " l\n");
							appearBuf.append((w - t) + " " + (t) + " l\n");
							appearBuf.append((t) + " " + (t) + " l\n");
							appearBuf.append("f\n");
							break;
						case 5: // underlined
							appearBuf.append(t + " w\n");
							setColor((PDFArray)obj2, false, 0);
							appearBuf.append("0 0 m ");
							appearBuf.append(w + " 0 l s\n");
							break;
						}
						// Clips later drawing to the area inside the border so text cannot
						// overpaint it.
						appearBuf.append((t) + " " + (t) + " " + (w - 2 * t) + " " + (h - 2 * t) + " re W n\n");
					}
					
				}
			}

			//----- build the font dictionary

			if ((drObj = acroForm.lookup("/DR")) instanceof PDFDict &&
					(fontObj = ((PDFDict)drObj).lookup("/Font")) instanceof PDFDict) {
				// Fonts come from the AcroForm's /DR /Font dictionary. Without one, adtFontDict is
				// null and the text helpers fall back to estimated widths.
				adtFontDict = new GfxFontDict(xref, null, 
				        (PDFDict)fontObj, null, 0, 0);
			} else {
				adtFontDict = null;
			}

			//----- get the default appearance string

            if ((daObj = fieldLookup(field, "/DA")) == null) { // inheritable, falls back to the form's DA
                // /DA is inherited through the field's parents and then falls back to the
                // AcroForm. A non-string value leaves da null, so the helpers report a missing Tf
                // and autosize.
                daObj = acroForm.lookup("/DA");
            }
            if (daObj instanceof PDFString) {
                da = ((PDFString)daObj).str;
            } else {
                da = null;
            }
			
			//----- draw the variable text

			if (obj1 == "/Btn") {

				// get the caption
				String caption = null;
				if (mkObj != null) {
					obj2 = ((PDFDict)mkObj).lookup("/CA");
					if (obj2 instanceof PDFString) {
						caption = ((PDFString)obj2).str;
					} else {
						caption = null;
					}
				} else {
					caption = null;
				}

				// A radio button is drawn only in its on state, when the field's /V name equals
				// this widget's /AS. It then draws the caption centred in ZapfDingbats or, without
				// a caption, a filled /BC dot.
				if ((ff & 0x8000) != 0) { // radio button

					// draw the caption
					if ((obj2 = fieldLookup(field, "/V")) instanceof String &&
							((String)obj2).startsWith("/") &&
							annot.lookup("/AS") == obj2) {
						if (caption != null) {
							drawText(caption, da, adtFontDict, false, 0, 1, false, true);
						}else if (mkObj != null) {
							obj2 = ((PDFDict)mkObj).lookup("/BC");
							if (obj2 instanceof PDFArray && ((PDFArray)obj2).v.size() > 0) {
								
								w = xMax - xMin;
								h = yMax - yMin;
								setColor((PDFArray)obj2, true, 0);
								// The dot radius is 0.2 of the shorter side. A 20x30 widget gives
								// radius 4 at (10, 15).
								drawCircle(0.5 * w, 0.5 * h,
										((w < h) ? w : h) * 0.2,
										true);
							}
						}
					}

				} else if ((ff & 0x10000) != 0) { // pushbutton

					// draw the caption
					if (caption != null) {
						drawText(caption, da, adtFontDict, false, 0, 1, false, false);
					}

				} else { // checkbox

					// The checkbox mark is drawn only when the inherited /V is /Yes, centred and
					// forced to ZapfDingbats.
					if (fieldLookup(field, "/V") == "/Yes") {
						drawText((caption != null) ? caption : "3", da,
								adtFontDict, false, 0, 1, false, true);
					}
				}

			} else if (obj1 == "/Tx") {

				// get the field value
				obj2 = fieldLookup(field, "/V");

				// Only string values are drawn. The 0x1000 flag selects multiline, and the
				// 0x1000000 flag enables the /MaxLen comb layout.
				if (obj2 instanceof PDFString) {

					// get the quadding (i.e., justification)
					obj3 = fieldLookup(field, "/Q");
					q = obj3 instanceof Integer ? ((Integer)obj3).intValue() : 0;

					// comb formatting
					// lookup MaxLen if comb is turned on
					int maxLen = 0;
					if ((ff & 0x1000000) != 0) {
						Object maxLenObj = fieldLookup(field, "/MaxLen");
						if (maxLenObj instanceof Integer) {
							maxLen = ((Integer)maxLenObj).intValue();
						} else {
							maxLen = 0;
						}
					}

					drawText(((PDFString)obj2).str , da, adtFontDict,
							(ff & 0x1000) != 0, maxLen, q, true, false);
							
				}

			} else if (obj1 == "/Ch") {

				// get the quadding
				q = 0;
				obj2 = fieldLookup(field, "/Q");
				if (obj2 instanceof Integer) {
					q = ((Integer)obj2).intValue();
				}

				if ((ff & 0x20000) != 0) { // combo box
					obj2 = fieldLookup(field, "/V");
					if (obj2 instanceof PDFString) {
						drawText(((PDFString)obj2).str,
								da, adtFontDict, false, 0, q, true, false);
					}
				} else { // list box
					// get the options
					obj2 = field.lookup("/Opt");
					// /Opt and /TI are read from the field itself without inheritance. A
					// two-element entry shows its second element, and anything unusable becomes
					// "".
					if (obj2 instanceof PDFArray) {
						nOptions = ((PDFArray)obj2).v.size();
						String[] optionStrings = new String[nOptions];

						for (i = 0; i < nOptions; ++i) {
							optionStrings[i] = null;
							obj3 = ((PDFArray)obj2).get(i);
							if (obj3 instanceof PDFString) {
								
								optionStrings[i] = ((PDFString)obj3).str;
								
							} else if (obj3 instanceof PDFArray &&
									((PDFArray)obj3).v.size() == 2) {
								if ((obj3 = ((PDFArray)obj3).get(1)) instanceof PDFString) {
									
									optionStrings[i] = ((PDFString)obj3).str;
									
								}
							}
							if (optionStrings[i] == null)
								optionStrings[i] = "";
						}

						// mark the selected options
						boolean[] selection = new boolean[nOptions];
						// /V may be one string or an array of strings. Every option with equal
						// text is marked, so duplicate options are all selected.
						obj2 = fieldLookup(field, "/V");
						for (i = 0; i < nOptions; ++i) {
							selection[i] = false;
							if (obj2 instanceof PDFString) {
								if (((PDFString)obj2).str.equals(optionStrings[i])) {
									selection[i] = true;
								}
							} else if (obj2 instanceof PDFArray) {
								for (int j = 0;
										j < ((PDFArray)obj2).v.size();
										++j) {
									if ((obj3 = ((PDFArray)obj2).get(j)) instanceof PDFString &&
											((PDFString)obj3).str.equals(optionStrings[i])) {
										selection[i] = true;
									}
								}
							}
						}

						// get the top index (TI)
						obj2 = field.lookup("/TI");
						drawListBox(optionStrings, selection, nOptions,
								obj2 instanceof Integer ? ((Integer)obj2).intValue() : 0,
								da, adtFontDict, q);
								
					}
				}

			} else if (obj1 == "/Sig") {

				// no need to do anything -- the /AP stream will be used
				// as-is

			} else {
				// Only reported. The stream is still built from the background and border already
				// drawn.
				PDFError.error(-1, "Unknown field type");
			}

			//----- build the appearance stream

			PDFDict newDict = new PDFDict(xref);
			// /Length equals the character count because each character is stored as one byte
			// below.
			newDict.add("/Length", new Integer(appearBuf.length()));
			newDict.add("/Subtype", "/Form");
			// The BBox runs from the origin to the rectangle's width and height, matching the
			// coordinates used by all the drawing above.
			PDFArray bboxArray = new PDFArray(xref);
			bboxArray.add(new Double(0));
			bboxArray.add(new Double(0));
			bboxArray.add(new Double((xMax - xMin)));
			bboxArray.add(new Double((yMax - yMin)));
			newDict.add("/BBox", bboxArray);
			// The AcroForm's /DR dictionary is reused as resources so the font names in DA
			// resolve.
			if (drObj instanceof PDFDict) {
				newDict.add("/Resources", drObj);
			}
			// Keeps only the low 8 bits of each character. The escaping in the text helpers keeps
			// string literals within ASCII.
			byte[] bbox = new byte[appearBuf.length()];
			for(int j=0; j<appearBuf.length(); j++){
				bbox[j] = (byte)appearBuf.charAt(j);
			}
			// appearance now holds a stream object instead of the PDFRef set by the constructor.
			appearance = new MemStream(bbox, 0, appearBuf.length(), newDict);
		}
	}
	
}
