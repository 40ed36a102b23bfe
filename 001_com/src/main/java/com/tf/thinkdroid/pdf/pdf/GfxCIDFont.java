/*
 * Builds and serves a CID-keyed font from a PDF Type 0 font dictionary. The constructor reads the
 * first descendant font dictionary once and fills several things: the font type, the
 * code-to-Unicode map, the encoding CMap, a CID-to-glyph table for type 11 fonts, and the
 * CIDWidths tables of horizontal and vertical metric exceptions. It then sorts each exception
 * table by first CID. getNextChar and getGlyphWidths decode codes to CIDs through that CMap, or by
 * a fixed two-byte rule when it is null, and binary-search the sorted tables for metrics. clone
 * shares the CMap, Unicode map and width tables and copies only the glyph table.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

class GfxCIDFont extends GfxFont {
   /**
    * Encoding CMap; when it is null, decoding falls back to big-endian byte pairs and metrics
    * always use the horizontal writing mode.
    */
   private CMap cMap;
   /**
    * Default metrics plus exception ranges from /DW, /W, /DW2 and /W2; each exception array is
    * kept sorted by first CID so lookups can binary-search it.
    */
   private CIDWidths widths;
   /**
    * CID-to-glyph table from a /CIDToGIDMap stream, one entry per big-endian byte pair; filled
    * only for type 11 fonts that have such a stream, otherwise null.
    */
   private int[] cidToGID;
   /**
    * Count of filled cidToGID entries, equal to half the stream length rounded down.
    */
   private int cidToGIDLen;

   /**
    * Bare instance for clone, which then sets every field of this class itself.
    */
   GfxCIDFont() {
   }

   GfxCIDFont(XRef xref, PDFRef ref, String tag, PDFDict fontDict) throws SyntaxException {
      super(ref, tag);
      // Scratch output for Unicode lookups while ctu is being remapped; holds up to eight code
      // points.
      int[] unicodeBuf = new int[8];
      // Fallback metrics and an empty bounding box, set before the font descriptor is read.
      this.ascent = 950;
      this.descent = -350;
      this.fontBBox[3] = 0.0F;
      this.fontBBox[2] = 0.0F;
      this.fontBBox[1] = 0.0F;
      this.fontBBox[0] = 0.0F;
      this.cMap = null;
      this.widths = new CIDWidths();
      this.cidToGID = null;
      this.cidToGIDLen = 0;
      Object obj = fontDict.lookup("/DescendantFonts");
      if (!(obj instanceof PDFArray)) {
         throw new SyntaxException("Missing DescendantFonts entry in Type 0 font");
      } else {
         // Only the first descendant font is used; any further entries are ignored.
         Object descendant = ((PDFArray)obj).get(0);
         if (!(descendant instanceof PDFDict)) {
            throw new SyntaxException("Bad descendant font in Type 0 font");
         } else {
            PDFDict descDict = (PDFDict)descendant;
            obj = descDict.lookup("/Subtype");
            if (obj == null) {
               throw new SyntaxException("Missing Subtype entry in Type 0 descendant font");
            } else {
               // The subtype picks the font type: CIDFontType0 sets 8 and CIDFontType2 sets 11.
               // Type 11 later enables CIDToGIDMap parsing, and any other subtype is a syntax
               // error.
               if(obj == "/CIDFontType0") {
                  this.type = 8;
               } else if(obj == "/CIDFontType2") {
                  this.type = 11;
               } else {
                  throw new SyntaxException("Unknown Type 0 descendant font type '" + (obj instanceof String?(String)obj:"???") + "'");
               }

               this.readFontDescriptor(xref, descDict);
               this.findExtFontFile();
               obj = descDict.lookup("/CIDSystemInfo");
               if (!(obj instanceof PDFDict)) {
                  throw new SyntaxException("Missing CIDSystemInfo dictionary in Type 0 descendant font");
               } else {
                  Object registry = ((PDFDict)obj).lookup("/Registry");
                  Object ordering = ((PDFDict)obj).lookup("/Ordering");
                  if (!(registry instanceof PDFString) || !(ordering instanceof PDFString)) {
                     throw new SyntaxException("Invalid CIDSystemInfo dictionary in Type 0 descendant font");
                  } else {
                     // Registry and Ordering are joined with a hyphen. Interning lets the
                     // reference comparisons with string literals below match equal text.
                     String collection = (((PDFString)registry).str + "-" + ((PDFString)ordering).str).intern();
                     // An explicit ToUnicode CMap wins. Only when it is absent, and the collection
                     // is neither Adobe-Identity nor Adobe-UCS, is the collection's CID-to-Unicode
                     // table fetched from GlobalParams.
                     CharCodeToUnicode toUnicode = this.readToUnicodeCMap(fontDict, 16, (CharCodeToUnicode)null);
                     this.ctu = toUnicode;
                     if (toUnicode == null && collection != "Adobe-Identity" && collection != "Adobe-UCS") {
                        this.ctu = GlobalParams.obj.getCIDToUnicode(collection, (String)null);
                     }

                     CharCodeToUnicode unicodeToUnicode;
                     // A Unicode-to-Unicode table found by font name is applied on top. For each
                     // code that already maps to Unicode, its first code point is run through the
                     // table, and a non-empty result replaces the whole mapping. If there is no
                     // ctu at all, the table itself becomes ctu.
                     if (this.name != null && (unicodeToUnicode = GlobalParams.obj.getUnicodeToUnicode(this.name)) != null) {
                        if (this.ctu != null) {
                           for(int code = 0; code < this.ctu.getLength(); ++code) {
                              int len;
                              if ((len = this.ctu.mapToUnicode(code, unicodeBuf)) > 0 && (len = unicodeToUnicode.mapToUnicode(unicodeBuf[0], unicodeBuf)) > 0) {
                                 this.ctu.setMapping(code, unicodeBuf, len);
                              }
                           }
                        } else {
                           this.ctu = unicodeToUnicode;
                        }
                     }

                     obj = fontDict.lookup("/Encoding");
                     // The encoding name loses its leading slash, so /Identity-V becomes
                     // Identity-V. A missing entry, or one not starting with a slash, falls back
                     // to Identity-H.
                     String encoding = obj instanceof String && ((String)obj).startsWith("/")?((String)obj).substring(1):"Identity-H";
                     this.cMap = GlobalParams.obj.getCMap(collection, encoding);
                     // Only type 11 fonts read a CIDToGIDMap. /Identity or a missing entry leaves
                     // cidToGID null; any other non-stream value is reported and likewise leaves
                     // it null.
                     if (this.type == 11) {
                        obj = descDict.lookup("/CIDToGIDMap");
                        if (obj instanceof PDFStream) {
                           PDFStream stream = (PDFStream)obj;
                           stream.reset();
                           int mapLen = 0;
                           byte[] mapBuf = new byte[1024];

                           try {
                              int chunk = 1024;
                              int bufSize = 1024;

                              // read the whole stream, doubling the buffer whenever it fills up
                              while(true) {
                                 // Each read asks for exactly the free space at the end of the
                                 // buffer, so the buffer doubles after every full read. For a
                                 // 3000-byte stream: 1024 bytes are read, then 1024 more into a
                                 // 2048 buffer, then 952 of a requested 2048 into a 4096 buffer,
                                 // ending with mapLen 3000.
                                 int read = stream.read(mapBuf, mapLen, chunk);
                                 if (read > 0) {
                                    mapLen += read;
                                 }

                                 // A short read ends the loop; a zero or negative result adds
                                 // nothing to mapLen.
                                 if (read < chunk) {
                                    break;
                                 }

                                 chunk = bufSize;
                                 bufSize += bufSize;
                                 byte[] grown = new byte[bufSize];
                                 System.arraycopy(mapBuf, 0, grown, 0, mapLen);
                                 mapBuf = grown;
                              }
                           } catch (IOException e) {
                              // keep the bytes read so far
                           }

                           // Pairs are big-endian, so bytes 01 2C give glyph 300 for the CID equal
                           // to the pair's index. An odd trailing byte is dropped.
                           this.cidToGID = new int[mapLen / 2];

                           for(int i = 0; i + 1 < mapLen; i += 2) {
                              this.cidToGID[this.cidToGIDLen++] = (mapBuf[i] & 255) << 8 | mapBuf[i + 1] & 255;
                           }

                           stream.close();
                        } else if (obj != "/Identity" && obj != null) {
                           PDFError.error(-1, "Invalid CIDToGIDMap entry in CID font");
                        }
                     }

                     // /DW replaces the default horizontal width of 1000 only when it is an
                     // integer.
                     obj = descDict.lookup("/DW");
                     if (obj instanceof Integer) {
                        this.widths.defWidth = ((Integer)obj).intValue();
                     }

                     // /W mixes two forms. "c_first c_last w" gives one width to a CID range, and
                     // "c [w1 w2 ...]" gives consecutive widths starting at c. A malformed element
                     // is reported and skipped one position at a time, so parsing picks up again
                     // at the next valid form.
                     obj = descDict.lookup("/W");
                     WidthExcep[] grownExceps;
                     if (obj instanceof PDFArray) {
                        PDFArray wArray = (PDFArray)obj;
                        int capacity = 0;
                        int i = 0;

                        while(i + 1 < wArray.v.size()) {
                           Object first = wArray.get(i);
                           Object second = wArray.get(i + 1);
                           // The range form needs a third element. If only two remain, control
                           // falls to the list check and then reports an error.
                           if (first instanceof Integer && second instanceof Integer && i + 2 < wArray.v.size()) {
                              Object width = wArray.get(i + 2);
                              if (width instanceof Number) {
                                 // The array grows in steps of 16 when full, keeping existing
                                 // entries.
                                 if (this.widths.nExceps == capacity) {
                                    capacity += 16;
                                    grownExceps = new WidthExcep[capacity];
                                    if (this.widths.nExceps > 0) {
                                       System.arraycopy(this.widths.exceps, 0, grownExceps, 0, this.widths.nExceps);
                                    }

                                    this.widths.exceps = grownExceps;
                                 }

                                 this.widths.exceps[this.widths.nExceps++] = new WidthExcep(((Integer)first).intValue(), ((Integer)second).intValue(), ((Number)width).intValue());
                              } else {
                                 PDFError.error(-1, "Bad widths array in Type 0 font");
                              }

                              i += 3;
                           } else {
                              if (first instanceof Integer && second instanceof PDFArray) {
                                 PDFArray list = (PDFArray)second;
                                 if (this.widths.nExceps + list.v.size() > capacity) {
                                    // Capacity rounds up to a multiple of 16 so the whole list
                                    // fits at once; 5 existing entries plus a 20-element list
                                    // gives (25 + 15) & -16 = 32.
                                    capacity = this.widths.nExceps + list.v.size() + 15 & -16;
                                    grownExceps = new WidthExcep[capacity];
                                    if (this.widths.nExceps > 0) {
                                       System.arraycopy(this.widths.exceps, 0, grownExceps, 0, this.widths.nExceps);
                                    }

                                    this.widths.exceps = grownExceps;
                                 }

                                 int cid = ((Integer)first).intValue();

                                 // Each number in the list becomes a single-CID range. A
                                 // non-number is reported and does not advance cid, so every later
                                 // width in the list lands one CID lower.
                                 for(int j = 0; j < list.v.size(); ++j) {
                                    Object width = list.get(j);
                                    if (width instanceof Number) {
                                       this.widths.exceps[this.widths.nExceps++] = new WidthExcep(cid, cid, ((Number)width).intValue());
                                       ++cid;
                                    } else {
                                       PDFError.error(-1, "Bad widths array in Type 0 font");
                                    }
                                 }

                                 i += 2;
                              } else {
                                 PDFError.error(-1, "Bad widths array in Type 0 font");
                                 ++i;
                              }
                           }
                        }

                        if (this.widths.nExceps > 0) {
                           // Sorting by first CID is what the binary searches in getGlyphWidths
                           // and getNextChar rely on; overlapping ranges are kept as they are.
                           Arrays.sort(this.widths.exceps, 0, this.widths.nExceps, new CmpWidthExcep());
                        }
                     }

                     // /DW2 is used only with exactly two entries: the first sets the default
                     // vertical origin y, the second the default vertical advance, each only if
                     // numeric.
                     obj = descDict.lookup("/DW2");
                     Object entry;
                     if (obj instanceof PDFArray && ((PDFArray)obj).v.size() == 2) {
                        PDFArray dw2Array = (PDFArray)obj;
                        entry = dw2Array.get(0);
                        if (entry instanceof Number) {
                           this.widths.defVY = ((Number)entry).intValue();
                        }

                        entry = dw2Array.get(1);
                        if (entry instanceof Number) {
                           this.widths.defHeight = ((Number)entry).intValue();
                        }
                     }

                     // /W2 follows the /W forms with three values per CID. "c_first c_last h vx
                     // vy" covers a range, and "c [h vx vy h vx vy ...]" covers consecutive CIDs.
                     obj = descDict.lookup("/W2");
                     if (obj instanceof PDFArray) {
                        PDFArray w2Array = (PDFArray)obj;
                        int capacityV = 0;
                        int i = 0;

                        while(i + 1 < w2Array.v.size()) {
                           Object first = w2Array.get(i);
                           Object second = w2Array.get(i + 1);
                           if (first instanceof Integer && second instanceof Integer && i + 4 < w2Array.v.size()) {
                              Object height = w2Array.get(i + 2);
                              Object vx;
                              Object vy;
                              if (height instanceof Number && (vx = w2Array.get(i + 3)) instanceof Number && (vy = w2Array.get(i + 4)) instanceof Number) {
                                 if (this.widths.nExcepsV == capacityV) {
                                    capacityV += 16;
                                    WidthExcepV[] grownExcepsV = new WidthExcepV[capacityV];
                                    if (this.widths.nExcepsV > 0) {
                                       System.arraycopy(this.widths.excepsV, 0, grownExcepsV, 0, this.widths.nExcepsV);
                                    }

                                    this.widths.excepsV = grownExcepsV;
                                 }

                                 this.widths.excepsV[this.widths.nExcepsV++] = new WidthExcepV(((Integer)first).intValue(), ((Integer)second).intValue(), ((Number)height).intValue(), ((Number)vx).intValue(), ((Number)vy).intValue());
                              } else {
                                 PDFError.error(-1, "Bad widths (W2) array in Type 0 font");
                              }

                              i += 5;
                           } else {
                              if (first instanceof Integer && second instanceof PDFArray) {
                                 PDFArray list = (PDFArray)second;
                                 if (this.widths.nExcepsV + list.v.size() / 3 > capacityV) {
                                    // Room is reserved for one entry per value triple, rounded up
                                    // to a multiple of 16 as in the /W list case.
                                    capacityV = this.widths.nExcepsV + list.v.size() / 3 + 15 & -16;
                                    WidthExcepV[] grownExcepsV = new WidthExcepV[capacityV];
                                    if (this.widths.nExcepsV > 0) {
                                       System.arraycopy(this.widths.excepsV, 0, grownExcepsV, 0, this.widths.nExcepsV);
                                    }

                                    this.widths.excepsV = grownExcepsV;
                                 }

                                 int cid = ((Integer)first).intValue();

                                 for(int j = 0; j < list.v.size(); j += 3) {
                                    Object height = list.get(j);
                                    Object vx;
                                    Object vy;
                                    if (height instanceof Number && (vx = list.get(j + 1)) instanceof Number && (vy = list.get(j + 2)) instanceof Number) {
                                       this.widths.excepsV[this.widths.nExcepsV++] = new WidthExcepV(cid, cid, ((Number)height).intValue(), ((Number)vx).intValue(), ((Number)vy).intValue());
                                       ++cid;
                                    } else {
                                       PDFError.error(-1, "Bad widths (W2) array in Type 0 font");
                                    }
                                 }

                                 i += 2;
                              } else {
                                 PDFError.error(-1, "Bad widths (W2) array in Type 0 font");
                                 ++i;
                              }
                           }
                        }

                        if (this.widths.nExcepsV > 0) {
                           // Sorted for the same binary search, used here in vertical mode.
                           Arrays.sort(this.widths.excepsV, 0, this.widths.nExcepsV, new CmpWidthExcepV());
                        }
                     }

                  }
               }
            }
         }
      }
   }

   @Override
   public Object clone() {
      // The copy shares cMap, ctu and the width tables with this font, so changes to them are seen
      // by both; only cidToGID gets its own array.
      GfxCIDFont font = new GfxCIDFont();
      super.clone(font);
      font.cMap = this.cMap;
      font.ctu = this.ctu;
      font.widths = this.widths;
      font.cidToGID = this.cidToGID != null ? this.cidToGID.clone() : null;
      font.cidToGIDLen = this.cidToGIDLen;
      return font;
   }

   final int[] getCIDToGID() {
      return this.cidToGID;
   }

   final int getCIDToGIDLen() {
      return this.cidToGIDLen;
   }

   @Override
   public final void getGlyphWidths(char[] codes, int start, int count, int fontSize, float[] result) {
      for(int i = start; i < start + count; ++i) {
         int cid;
         int wMode;
         if (this.cMap == null) {
            cid = codes[i] - 31;
            wMode = 0;
         } else {
            cid = codes[i];
            wMode = this.cMap.wMode;
         }

         int width;
         if (wMode == 0) {
            width = this.widths.defWidth;
            // Binary search for the last exception whose first CID is at most cid. With firsts 10,
            // 20, 30 and cid 25, lo moves to 1, mid 2 fails, and entry 1 is used if 25 is within
            // its last. CIDs below the first range keep the default width.
            if (this.widths.nExceps > 0 && cid >= this.widths.exceps[0].first) {
               int hi = this.widths.nExceps;
               int lo = 0;

               while(hi - lo > 1) {
                  int mid = (lo + hi) / 2;
                  if (this.widths.exceps[mid].first <= cid) {
                     lo = mid;
                  } else {
                     hi = mid;
                  }
               }

               if (cid <= this.widths.exceps[lo].last) {
                  width = this.widths.exceps[lo].width;
               }
            }
         } else {
            width = 1000;
         }

         result[i] = (float)width * (float)fontSize / 1000.0F;
      }

   }

   @Override
   final void getNextChar(GfxFontChar fontChar, String s, int pos, int n) {
      int wMode;
      int cid;
      CMap.CIDMapping mapping;
      if (this.cMap == null) {
         // Without a CMap, two bytes form a big-endian code that also serves as its single Unicode
         // value. Fewer than two bytes are consumed whole as code 0.
         if (n >= 2) {
            fontChar.n = 2;
            fontChar.code = (s.charAt(pos) & 255) << 8 | s.charAt(pos + 1) & 255;
         } else {
            fontChar.n = n;
            fontChar.code = 0;
         }

         fontChar.u[0] = fontChar.code;
         fontChar.uLen = 1;
         fontChar.dx = this.widths.defWidth;
         fontChar.originY = 0;
         fontChar.originX = 0;
         fontChar.dy = 0;
         // Metrics on this path look up the code minus 31 in horizontal mode.
         cid = fontChar.code - 31;
         wMode = 0;
      } else {
         // The CMap vector is a tree of arrays indexed by successive byte values, whose Integer
         // leaves are CIDs. If the string ends before a leaf, the rest of s is consumed with CID
         // 0.
         Object node = this.cMap.vector;
         if (node != null) {
            int p = pos;

            // walk the code-space tree byte by byte until a CID leaf is reached
            while(true) {
               if (p >= s.length()) {
                  mapping = new CMap.CIDMapping(s.length() - pos, 0);
                  break;
               }

               int next = p + 1;
               int b = s.charAt(p) & 255;
               node = ((Object[])node)[b];
               if (node instanceof Integer) {
                  mapping = new CMap.CIDMapping(next - pos, (Integer)node);
                  break;
               }

               p = next;
            }
         } else if (s.length() - pos < 2) {
            mapping = new CMap.CIDMapping(s.length() - pos, 0);
         } else {
            mapping = new CMap.CIDMapping(2, (s.charAt(pos) & 255) << 8 | s.charAt(pos + 1) & 255);
         }

         fontChar.code = mapping.cid;
         fontChar.n = mapping.codeLength;
         // Unicode is looked up by the CID, not by the raw bytes.
         if (this.ctu != null) {
            fontChar.uLen = this.ctu.mapToUnicode(mapping.cid, fontChar.u);
         } else {
            fontChar.uLen = 0;
         }

         wMode = this.cMap.wMode;
         cid = fontChar.code;
      }

      int originX;
      int dy;
      int originY;
      int dx;
      // Horizontal mode: advance dx comes from /W or /DW, and the origin stays at zero.
      if (wMode == 0) {
         dx = this.widths.defWidth;
         originX = 0;
         dy = 0;
         originY = 0;
         if (this.widths.nExceps > 0 && cid >= this.widths.exceps[0].first) {
            int hi = this.widths.nExceps;
            int lo = 0;

            while(hi - lo > 1) {
               int mid = (lo + hi) / 2;
               if (this.widths.exceps[mid].first <= cid) {
                  lo = mid;
               } else {
                  hi = mid;
               }
            }

            if (cid <= this.widths.exceps[lo].last) {
               dx = this.widths.exceps[lo].width;
            }
         }
      } else {
         // Vertical mode: advance dy defaults to defHeight, and the origin to half the default
         // width and defVY. A matching /W2 entry replaces all three; the origin x never uses a /W
         // width.
         dy = this.widths.defHeight;
         originX = this.widths.defWidth / 2;
         dx = 0;
         originY = this.widths.defVY;
         if (this.widths.nExcepsV > 0 && cid >= this.widths.excepsV[0].first) {
            int hi = this.widths.nExcepsV;
            int lo = 0;

            while(hi - lo > 1) {
               int mid = (lo + hi) / 2;
               if (this.widths.excepsV[mid].first <= cid) {
                  lo = mid;
               } else {
                  hi = mid;
               }
            }

            if (cid <= this.widths.excepsV[lo].last) {
               dy = this.widths.excepsV[lo].height;
               originX = this.widths.excepsV[lo].vx;
               originY = this.widths.excepsV[lo].vy;
            }
         }
      }

      fontChar.dx = dx;
      fontChar.dy = dy;
      fontChar.originX = originX;
      fontChar.originY = originY;
   }

   @Override
   public final int getWMode() {
      // Without a CMap the font is always horizontal.
      return this.cMap != null?this.cMap.wMode:0;
   }

   @Override
   public final boolean isCIDFont() {
      return true;
   }

   /**
    * Orders vertical exceptions by ascending first CID for the sort that precedes lookups.
    */
   private static final class CmpWidthExcepV implements Comparator {
      CmpWidthExcepV() {
         this((byte) 0);
      }

      private CmpWidthExcepV(byte unused) {
      }

      @Override
      public final int compare(Object o1, Object o2) {
         WidthExcepV excep1 = (WidthExcepV)o1;
         WidthExcepV excep2 = (WidthExcepV)o2;
         return excep1.first - excep2.first;
      }
   }

   /**
    * One /W2 entry: CIDs first through last, inclusive, share vertical advance height and origin
    * vx, vy.
    */
   private static final class WidthExcepV {
      int first;
      int last;
      int height;
      int vx;
      int vy;

      WidthExcepV(int first, int last, int height, int vx, int vy) {
         this.first = first;
         this.last = last;
         this.height = height;
         this.vx = vx;
         this.vy = vy;
      }
   }

   /**
    * Orders horizontal exceptions by ascending first CID for the sort that precedes lookups.
    */
   private static final class CmpWidthExcep implements Comparator {
      CmpWidthExcep() {
         this((byte) 0);
      }

      private CmpWidthExcep(byte unused) {
      }

      @Override
      public final int compare(Object o1, Object o2) {
         WidthExcep excep1 = (WidthExcep)o1;
         WidthExcep excep2 = (WidthExcep)o2;
         return excep1.first - excep2.first;
      }
   }

   /**
    * One /W entry: CIDs first through last, inclusive, share one width.
    */
   private static final class WidthExcep {
      int first;
      int last;
      int width;

      WidthExcep(int first, int last, int width) {
         this.first = first;
         this.last = last;
         this.width = width;
      }
   }

   /**
    * Defaults apply to CIDs outside every exception range and stay when /DW or /DW2 is absent;
    * only the first nExceps and nExcepsV slots of the arrays hold entries.
    */
   private static final class CIDWidths {
      int defWidth = 1000;
      int defHeight = -1000;
      int defVY = 880;
      WidthExcep[] exceps = null;
      int nExceps = 0;
      WidthExcepV[] excepsV = null;
      int nExcepsV = 0;

      CIDWidths() {
      }
   }
}
