package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.PDFObserver;

final class JPXStream extends FilterStream {
   static final int[][][] signContext = {{{13, 1}, {13, 1}, {12, 1}, {11, 1}, {11, 1}},
         {{13, 1}, {13, 1}, {12, 1}, {11, 1}, {11, 1}}, {{10, 1}, {10, 1}, {9, 0}, {10, 0}, {10, 0}},
         {{11, 0}, {11, 0}, {12, 0}, {13, 0}, {13, 0}}, {{11, 0}, {11, 0}, {12, 0}, {13, 0}, {13, 0}}};
   static final int[][][][] sigPropContext = {{{{0, 0, 0}, {1, 1, 3}, {2, 2, 6}, {2, 2, 8}, {2, 2, 8}},
         {{5, 3, 1}, {6, 3, 4}, {6, 3, 7}, {6, 3, 8}, {6, 3, 8}},
         {{8, 4, 2}, {8, 4, 5}, {8, 4, 7}, {8, 4, 8}, {8, 4, 8}}},
         {{{3, 5, 1}, {3, 6, 4}, {3, 6, 7}, {3, 6, 8}, {3, 6, 8}},
         {{7, 7, 2}, {7, 7, 5}, {7, 7, 7}, {7, 7, 8}, {7, 7, 8}},
         {{8, 7, 2}, {8, 7, 5}, {8, 7, 7}, {8, 7, 8}, {8, 7, 8}}},
         {{{4, 8, 2}, {4, 8, 5}, {4, 8, 7}, {4, 8, 8}, {4, 8, 8}},
         {{7, 8, 2}, {7, 8, 5}, {7, 8, 7}, {7, 8, 8}, {7, 8, 8}},
         {{8, 8, 2}, {8, 8, 5}, {8, 8, 7}, {8, 8, 8}, {8, 8, 8}}}};
   JPXStream.JPXColorSpec cs;
   int[] bpc;
   JPXStream.JPXChannelDefn channelDefn;
   JPXStream.JPXCompMap compMap;
   JPXStream.JPXImage img;
   JPXStream.JPXPalette palette;
   BufStream bufStr;
   int bitBuf;
   int bitBufLen;
   boolean bitBufSkip;
   int byteCount;
   boolean bIndexed;
   boolean haveCS;
   boolean haveChannelDefn;
   boolean haveCompMap;
   boolean haveImgHdr;
   boolean havePalette;
   int height;
   int width;
   int nComps;
   int curX;
   int curY;
   int curComp;
   int readBufLen;
   int[] stripBuf;

   int dsFactor;
   int dsLevelsToSkip;
   int dsWidth;
   int dsHeight;
   int dsMinScaleFactor;

   JPXStream(PDFStream stream) {
      super(stream);
      this.bufStr = new BufStream(this.str);
      this.nComps = 0;
      this.bpc = null;
      this.height = 0;
      this.width = 0;
      this.cs = new JPXStream.JPXColorSpec();
      this.haveCS = false;
      this.palette = new JPXStream.JPXPalette();
      this.havePalette = false;
      this.compMap = new JPXStream.JPXCompMap();
      this.haveCompMap = false;
      this.channelDefn = new JPXStream.JPXChannelDefn();
      this.haveChannelDefn = false;
      this.img = new JPXStream.JPXImage();
      this.img.tiles = null;
      this.bitBuf = 0;
      this.bitBufLen = 0;
      this.bitBufSkip = false;
      this.byteCount = 0;
      this.dsFactor = 1;
      this.dsMinScaleFactor = 1;
      this.bIndexed = false;
   }

   // Reads bit depth and color mode from the SIZ segment of a raw codestream.
   private void getImageParams2(PDFStream.ImageParams params) {
      while(true) {
         JPXStream.MarkerHdr hdr = this.readMarkerHdr();
         if (hdr == null) {
            return;
         }

         if (hdr.segType == 81) {
            break;
         }

         if (hdr.segLen > 2) {
            for(int i = 0; i < hdr.segLen - 2; ++i) {
               this.bufStr.getChar();
            }
         }
      }

      if (this.readUWord() != Integer.MAX_VALUE && this.readULong() != Integer.MAX_VALUE && this.readULong() != Integer.MAX_VALUE && this.readULong() != Integer.MAX_VALUE && this.readULong() != Integer.MAX_VALUE && this.readULong() != Integer.MAX_VALUE && this.readULong() != Integer.MAX_VALUE && this.readULong() != Integer.MAX_VALUE && this.readULong() != Integer.MAX_VALUE) {
         int compCount = this.readUWord();
         if (compCount != Integer.MAX_VALUE) {
            int precision = this.readUByte();
            if (precision != Integer.MAX_VALUE) {
               params.bits = (precision & 127) + 1;
               if (compCount == 1) {
                  params.csMode = 1;
               } else if (compCount == 3) {
                  params.csMode = 2;
               } else if (compCount == 4) {
                  params.csMode = 3;
               }
            }
         }
      }
   }

   private boolean inverseMultiCompAndDC(JPXStream.JPXTile tile) {
      if (tile.multiComp == 1) {
         if (this.img.nComps < 3 || tile.tileComps[0].hSep != tile.tileComps[1].hSep || tile.tileComps[0].vSep != tile.tileComps[1].vSep || tile.tileComps[1].hSep != tile.tileComps[2].hSep || tile.tileComps[1].vSep != tile.tileComps[2].vSep) {
            return false;
         }

         if (tile.tileComps[0].transform == 0) {
            // irreversible YCbCr -> RGB
            int[] data0 = tile.tileComps[0].data;
            int[] data1 = tile.tileComps[1].data;
            int[] data2 = tile.tileComps[2].data;
            int idx = 0;

            for(int row = 0; row < tile.tileComps[0].dsH; ++row) {
               int dsW = tile.tileComps[0].dsW;
               for(int col = 0; col < dsW; ++col) {
                  int y = data0[idx];
                  int cb = data1[idx];
                  int cr = data2[idx];
                  data0[idx] = (int) (y + 1.402 * cr + 0.5);
                  data1[idx] = (int) (y - 0.34413 * cb - 0.71414 * cr + 0.5);
                  data2[idx] = (int) (cb * 1.772 + y + 0.5);
                  ++idx;
               }
            }
         } else {
            // reversible component transform
            int[] data0 = tile.tileComps[0].data;
            int[] data1 = tile.tileComps[1].data;
            int[] data2 = tile.tileComps[2].data;
            int idx = 0;

            for(int row = 0; row < tile.tileComps[0].dsH; ++row) {
               int dsW = tile.tileComps[0].dsW;
               for(int col = 0; col < dsW; ++col) {
                  int y = data0[idx];
                  int u = data1[idx];
                  int v = data2[idx];
                  int g = y - (v + u >> 2);
                  data1[idx] = g;
                  data0[idx] = v + g;
                  data2[idx] = g + u;
                  ++idx;
               }
            }
         }
      }

      for(int compIdx = 0; compIdx < this.img.nComps; ++compIdx) {
         JPXStream.JPXTileComp comp = tile.tileComps[compIdx];
         if (comp.sgned) {
            int minVal = -(1 << comp.precision - 1);
            int maxVal = (1 << comp.precision - 1) - 1;
            int[] data = comp.data;
            int idx = 0;

            for(int row = 0; row < comp.dsH; ++row) {
               int dsW = comp.dsW;
               for(int col = 0; col < dsW; ++col) {
                  int value = data[idx];
                  if (comp.transform == 0) {
                     value >>= 3;
                  }

                  if (value < minVal) {
                     value = minVal;
                  } else if (value > maxVal) {
                     value = maxVal;
                  }

                  data[idx] = value;
                  ++idx;
               }
            }
         } else {
            int maxVal = (1 << comp.precision) - 1;
            int dcShift = 1 << comp.precision - 1;
            int[] data = comp.data;
            int idx = 0;

            for(int row = 0; row < comp.dsH; ++row) {
               int dsW = comp.dsW;
               for(int col = 0; col < dsW; ++col) {
                  int value = data[idx];
                  if (comp.transform == 0) {
                     value >>= 3;
                  }

                  int shifted = value + dcShift;
                  if (shifted < 0) {
                     shifted = 0;
                  } else if (shifted > maxVal) {
                     shifted = maxVal;
                  }

                  data[idx] = shifted;
                  ++idx;
               }
            }
         }
      }

      return true;
   }

   private static void inverseTransform1D(JPXStream.JPXTileComp comp, int[] buf, int offset, int n) {
      if (n == 1) {
         if (offset == 4) {
            buf[0] >>= 1;
         }
      } else {
         int end = offset + n;
         // symmetric extension on both sides
         buf[end] = buf[end - 2];
         if (n == 2) {
            buf[end + 1] = buf[offset + 1];
            buf[end + 2] = buf[offset];
            buf[end + 3] = buf[offset + 1];
         } else {
            buf[end + 1] = buf[end - 3];
            if (n == 3) {
               buf[end + 2] = buf[offset + 1];
               buf[end + 3] = buf[offset + 2];
            } else {
               buf[end + 2] = buf[end - 4];
               if (n == 4) {
                  buf[end + 3] = buf[offset + 1];
               } else {
                  buf[end + 3] = buf[end - 5];
               }
            }
         }

         buf[offset - 1] = buf[offset + 1];
         buf[offset - 2] = buf[offset + 2];
         buf[offset - 3] = buf[offset + 3];
         if (offset == 4) {
            buf[0] = buf[offset + 4];
         }

         if (comp.transform == 0) {
            // irreversible 9-7 filter, fixed point
            int last = end + 2;
            int i;
            for(i = 0; i < last; ++i) {
               buf[i] = buf[i] * 3330 >> 12;
               ++i;
               buf[i] = buf[i] * 5039 >> 12;
            }

            if (i <= last + 1) {
               buf[i] = buf[i] * 3330 >> 12;
            }

            for(int j = 1; j <= last; j += 2) {
               buf[j] -= (buf[j - 1] + buf[j + 1]) * 1817 >> 12;
            }

            int evenLast = end + 1;
            for(int j = 2; j <= evenLast; j += 2) {
               buf[j] -= (buf[j - 1] + buf[j + 1]) * 3616 >> 12;
            }

            for(int j = 3; j <= end; j += 2) {
               buf[j] -= (buf[j - 1] + buf[j + 1]) * -217 >> 12;
            }

            int innerLast = end - 1;
            for(int j = 4; j <= innerLast; j += 2) {
               buf[j] -= (buf[j - 1] + buf[j + 1]) * -6497 >> 12;
            }
         } else {
            // reversible 5-3 filter
            for(int j = 3; j <= end; j += 2) {
               buf[j] -= buf[j - 1] + buf[j + 1] + 2 >> 2;
            }

            for(int j = 4; j < end; j += 2) {
               buf[j] += buf[j - 1] + buf[j + 1] >> 1;
            }
         }
      }
   }

   private int readBits(int n) {
      while(true) {
         if (this.bitBufLen < n) {
            if (this.byteCount == 0) {
               return Integer.MAX_VALUE;
            }

            int c = this.bufStr.getChar();
            if (c != -1) {
               --this.byteCount;
               if (this.bitBufSkip) {
                  this.bitBuf = this.bitBuf << 7 | c & 127;
                  this.bitBufLen += 7;
               } else {
                  this.bitBuf = this.bitBuf << 8 | c & 255;
                  this.bitBufLen += 8;
               }

               this.bitBufSkip = c == 255;
               continue;
            }

            return Integer.MAX_VALUE;
         }

         int bits = this.bitBuf >>> this.bitBufLen - n & (1 << n) - 1;
         this.bitBufLen -= n;
         return bits;
      }
   }

   private JPXStream.BoxHdr readBoxHdr() {
      JPXStream.BoxHdr hdr = new JPXStream.BoxHdr();
      int len = this.readULong();
      if (len != Integer.MAX_VALUE && (hdr.boxType = this.readULong()) != Integer.MAX_VALUE) {
         if (len == 1) {
            int lenHigh = this.readULong();
            if (lenHigh == Integer.MAX_VALUE) {
               hdr = null;
            } else {
               int lenLow = this.readULong();
               if (lenLow == Integer.MAX_VALUE) {
                  hdr = null;
               } else if (lenHigh != 0) {
                  hdr = null;
               } else {
                  hdr.dataLen = lenLow - 16;
               }
            }
         } else if (len == 0) {
            hdr.dataLen = 0;
         } else {
            hdr.dataLen = len - 8;
         }
      } else {
         hdr = null;
      }

      return hdr;
   }

   private int readByte() {
      int c = this.bufStr.getChar();
      if (c == -1) {
         c = Integer.MAX_VALUE;
      } else if ((c & 128) != 0) {
         c |= -256;
      }

      return c;
   }

   private boolean readCodestream(PDFObserver observer) {
      boolean haveSot = false;
      boolean haveQcd = false;
      boolean haveCod = false;
      boolean haveSiz = false;

      do {
         JPXStream.MarkerHdr hdr = this.readMarkerHdr();
         if (hdr == null) {
            return false;
         }

         switch(hdr.segType) {
         case 79:
            // SOC
            break;
         case 81: {
            // SIZ
            if (haveSiz) {
               return false;
            }

            if (this.readUWord() == Integer.MAX_VALUE || (this.img.xSize = this.readULong()) == Integer.MAX_VALUE || (this.img.ySize = this.readULong()) == Integer.MAX_VALUE || (this.img.xOffset = this.readULong()) == Integer.MAX_VALUE || (this.img.yOffset = this.readULong()) == Integer.MAX_VALUE || (this.img.xTileSize = this.readULong()) == Integer.MAX_VALUE || (this.img.yTileSize = this.readULong()) == Integer.MAX_VALUE || (this.img.xTileOffset = this.readULong()) == Integer.MAX_VALUE || (this.img.yTileOffset = this.readULong()) == Integer.MAX_VALUE || (this.img.nComps = this.readUWord()) == Integer.MAX_VALUE) {
               return false;
            }

            if (this.haveImgHdr && this.img.nComps != this.nComps) {
               return false;
            }

            if (this.img.nComps == 0 || this.img.xSize <= 0 || this.img.ySize <= 0 || this.img.xOffset < 0 || this.img.yOffset < 0 || this.img.xOffset >= this.img.xSize || this.img.yOffset >= this.img.ySize || this.img.xTileSize <= 0 || this.img.yTileSize <= 0 || this.img.xTileOffset < 0 || this.img.yTileOffset < 0 || this.img.xTileOffset > this.img.xOffset || this.img.yTileOffset > this.img.yOffset || this.img.xTileSize <= this.img.xOffset - this.img.xTileOffset || this.img.yTileSize <= this.img.yOffset - this.img.yTileOffset) {
               return false;
            }

            this.img.nXTiles = (this.img.xSize - this.img.xTileOffset + this.img.xTileSize - 1) / this.img.xTileSize;
            this.img.nYTiles = (this.img.ySize - this.img.yTileOffset + this.img.yTileSize - 1) / this.img.yTileSize;
            if (this.img.nXTiles <= 0 || this.img.nYTiles <= 0 || this.img.nXTiles >= Integer.MAX_VALUE / this.img.nYTiles) {
               return false;
            }
            this.img.tiles = new JPXStream.JPXTile[this.img.nXTiles * this.img.nYTiles];

            for(int tileIdx = 0; tileIdx < this.img.nXTiles * this.img.nYTiles; ++tileIdx) {
               this.img.tiles[tileIdx] = new JPXStream.JPXTile();
               this.img.tiles[tileIdx].init = false;
               this.img.tiles[tileIdx].tileComps = new JPXStream.JPXTileComp[this.img.nComps];

               for(int compIdx = 0; compIdx < this.img.nComps; ++compIdx) {
                  this.img.tiles[tileIdx].tileComps[compIdx] = new JPXStream.JPXTileComp();
               }
            }

            for(int compIdx = 0; compIdx < this.img.nComps; ++compIdx) {
               this.img.tiles[0].tileComps[compIdx].precision = this.readUByte();
               if (this.img.tiles[0].tileComps[compIdx].precision == Integer.MAX_VALUE) {
                  return false;
               }

               this.img.tiles[0].tileComps[compIdx].hSep = this.readUByte();
               if (this.img.tiles[0].tileComps[compIdx].hSep == Integer.MAX_VALUE) {
                  return false;
               }

               this.img.tiles[0].tileComps[compIdx].vSep = this.readUByte();
               if (this.img.tiles[0].tileComps[compIdx].vSep == Integer.MAX_VALUE) {
                  return false;
               }

               if (this.img.tiles[0].tileComps[compIdx].hSep == 0 || this.img.tiles[0].tileComps[compIdx].vSep == 0) {
                  return false;
               }

               this.img.tiles[0].tileComps[compIdx].sgned = (this.img.tiles[0].tileComps[compIdx].precision & 128) != 0;
               this.img.tiles[0].tileComps[compIdx].precision = (this.img.tiles[0].tileComps[compIdx].precision & 127) + 1;

               for(int tileIdx = 1; tileIdx < this.img.nXTiles * this.img.nYTiles; ++tileIdx) {
                  this.img.tiles[tileIdx].tileComps[compIdx].sgned = this.img.tiles[0].tileComps[compIdx].sgned;
                  this.img.tiles[tileIdx].tileComps[compIdx].precision = this.img.tiles[0].tileComps[compIdx].precision;
                  this.img.tiles[tileIdx].tileComps[compIdx].hSep = this.img.tiles[0].tileComps[compIdx].hSep;
                  this.img.tiles[tileIdx].tileComps[compIdx].vSep = this.img.tiles[0].tileComps[compIdx].vSep;
               }
            }

            haveSiz = true;
            break;
         }
         case 82: {
            // COD
            if (!haveSiz) {
               return false;
            }

            if ((this.img.tiles[0].tileComps[0].style = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[0].progOrder = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[0].nLayers = this.readUWord()) == Integer.MAX_VALUE || (this.img.tiles[0].multiComp = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[0].tileComps[0].nDecompLevels = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[0].tileComps[0].codeBlockW = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[0].tileComps[0].codeBlockH = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[0].tileComps[0].codeBlockStyle = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[0].tileComps[0].transform = this.readUByte()) == Integer.MAX_VALUE) {
               return false;
            }

            if (this.img.tiles[0].tileComps[0].nDecompLevels > 32 || this.img.tiles[0].tileComps[0].codeBlockW > 8 || this.img.tiles[0].tileComps[0].codeBlockH > 8) {
               return false;
            }

            this.img.tiles[0].tileComps[0].codeBlockW += 2;
            this.img.tiles[0].tileComps[0].codeBlockH += 2;

            for(int tileIdx = 0; tileIdx < this.img.nXTiles * this.img.nYTiles; ++tileIdx) {
               if (tileIdx != 0) {
                  this.img.tiles[tileIdx].progOrder = this.img.tiles[0].progOrder;
                  this.img.tiles[tileIdx].nLayers = this.img.tiles[0].nLayers;
                  this.img.tiles[tileIdx].multiComp = this.img.tiles[0].multiComp;
               }

               for(int compIdx = 0; compIdx < this.img.nComps; ++compIdx) {
                  if (tileIdx != 0 || compIdx != 0) {
                     this.img.tiles[tileIdx].tileComps[compIdx].style = this.img.tiles[0].tileComps[0].style;
                     this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels = this.img.tiles[0].tileComps[0].nDecompLevels;
                     this.img.tiles[tileIdx].tileComps[compIdx].codeBlockW = this.img.tiles[0].tileComps[0].codeBlockW;
                     this.img.tiles[tileIdx].tileComps[compIdx].codeBlockH = this.img.tiles[0].tileComps[0].codeBlockH;
                     this.img.tiles[tileIdx].tileComps[compIdx].codeBlockStyle = this.img.tiles[0].tileComps[0].codeBlockStyle;
                     this.img.tiles[tileIdx].tileComps[compIdx].transform = this.img.tiles[0].tileComps[0].transform;
                  }

                  this.img.tiles[tileIdx].tileComps[compIdx].resLevels = new JPXStream.JPXResLevel[this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels + 1];

                  for(int resIdx = 0; resIdx <= this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels; ++resIdx) {
                     this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx] = new JPXStream.JPXResLevel();
                     this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx].precincts = null;
                  }
               }
            }

            for(int resIdx = 0; resIdx <= this.img.tiles[0].tileComps[0].nDecompLevels; ++resIdx) {
               if ((this.img.tiles[0].tileComps[0].style & 1) != 0) {
                  int precinctSize = this.readUByte();
                  if (precinctSize == Integer.MAX_VALUE) {
                     return false;
                  }

                  this.img.tiles[0].tileComps[0].resLevels[resIdx].precinctWidth = precinctSize & 15;
                  this.img.tiles[0].tileComps[0].resLevels[resIdx].precinctHeight = precinctSize >> 4 & 15;
               } else {
                  this.img.tiles[0].tileComps[0].resLevels[resIdx].precinctWidth = 15;
                  this.img.tiles[0].tileComps[0].resLevels[resIdx].precinctHeight = 15;
               }
            }

            for(int tileIdx = 0; tileIdx < this.img.nXTiles * this.img.nYTiles; ++tileIdx) {
               for(int compIdx = 0; compIdx < this.img.nComps; ++compIdx) {
                  if (tileIdx != 0 || compIdx != 0) {
                     for(int resIdx = 0; resIdx <= this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels; ++resIdx) {
                        this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx].precinctWidth = this.img.tiles[0].tileComps[0].resLevels[resIdx].precinctWidth;
                        this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx].precinctHeight = this.img.tiles[0].tileComps[0].resLevels[resIdx].precinctHeight;
                     }
                  }
               }
            }

            this.setDsFactor(this.img.tiles[0].tileComps[0].nDecompLevels);
            haveCod = true;
            break;
         }
         case 83: {
            // COC
            if (!haveCod) {
               return false;
            }

            int compIdx = 0;
            if (this.img.nComps > 256) {
               compIdx = this.readUWord();
               if (compIdx == Integer.MAX_VALUE) {
                  return false;
               }
            }

            if (this.img.nComps <= 256) {
               compIdx = this.readUByte();
               if (compIdx == Integer.MAX_VALUE) {
                  return false;
               }
            }

            if (compIdx >= this.img.nComps) {
               return false;
            }

            int style = this.readUByte();
            if (style == Integer.MAX_VALUE || (this.img.tiles[0].tileComps[compIdx].nDecompLevels = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[0].tileComps[compIdx].codeBlockW = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[0].tileComps[compIdx].codeBlockH = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[0].tileComps[compIdx].codeBlockStyle = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[0].tileComps[compIdx].transform = this.readUByte()) == Integer.MAX_VALUE) {
               return false;
            }

            if (this.img.tiles[0].tileComps[compIdx].nDecompLevels > 32 || this.img.tiles[0].tileComps[compIdx].codeBlockW > 8 || this.img.tiles[0].tileComps[compIdx].codeBlockH > 8) {
               return false;
            }

            this.img.tiles[0].tileComps[compIdx].style = style & 1 | this.img.tiles[0].tileComps[compIdx].style & ~1;
            this.img.tiles[0].tileComps[compIdx].codeBlockW += 2;
            this.img.tiles[0].tileComps[compIdx].codeBlockH += 2;

            for(int tileIdx = 0; tileIdx < this.img.nXTiles * this.img.nYTiles; ++tileIdx) {
               if (tileIdx != 0) {
                  this.img.tiles[tileIdx].tileComps[compIdx].style = this.img.tiles[0].tileComps[compIdx].style;
                  this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels = this.img.tiles[0].tileComps[compIdx].nDecompLevels;
                  this.img.tiles[tileIdx].tileComps[compIdx].codeBlockW = this.img.tiles[0].tileComps[compIdx].codeBlockW;
                  this.img.tiles[tileIdx].tileComps[compIdx].codeBlockH = this.img.tiles[0].tileComps[compIdx].codeBlockH;
                  this.img.tiles[tileIdx].tileComps[compIdx].codeBlockStyle = this.img.tiles[0].tileComps[compIdx].codeBlockStyle;
                  this.img.tiles[tileIdx].tileComps[compIdx].transform = this.img.tiles[0].tileComps[compIdx].transform;
               }

               this.img.tiles[tileIdx].tileComps[compIdx].resLevels = reallocResLevelArray(this.img.tiles[tileIdx].tileComps[compIdx].resLevels, this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels + 1);

               for(int resIdx = 0; resIdx <= this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels; ++resIdx) {
                  this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx] = new JPXStream.JPXResLevel();
                  this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx].precincts = null;
               }
            }

            for(int resIdx = 0; resIdx <= this.img.tiles[0].tileComps[compIdx].nDecompLevels; ++resIdx) {
               if ((this.img.tiles[0].tileComps[compIdx].style & 1) != 0) {
                  int precinctSize = this.readUByte();
                  if (precinctSize == Integer.MAX_VALUE) {
                     return false;
                  }

                  this.img.tiles[0].tileComps[compIdx].resLevels[resIdx].precinctWidth = precinctSize & 15;
                  this.img.tiles[0].tileComps[compIdx].resLevels[resIdx].precinctHeight = precinctSize >> 4 & 15;
               } else {
                  this.img.tiles[0].tileComps[compIdx].resLevels[resIdx].precinctWidth = 15;
                  this.img.tiles[0].tileComps[compIdx].resLevels[resIdx].precinctHeight = 15;
               }
            }

            for(int tileIdx = 1; tileIdx < this.img.nXTiles * this.img.nYTiles; ++tileIdx) {
               for(int resIdx = 0; resIdx <= this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels; ++resIdx) {
                  this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx].precinctWidth = this.img.tiles[0].tileComps[compIdx].resLevels[resIdx].precinctWidth;
                  this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx].precinctHeight = this.img.tiles[0].tileComps[compIdx].resLevels[resIdx].precinctHeight;
               }
            }

            this.setDsFactor(this.img.tiles[0].tileComps[0].nDecompLevels);
            break;
         }
         case 85:
            for(int i = 0; i < hdr.segLen - 2; ++i) {
               if (this.bufStr.getChar() == -1) {
                  return false;
               }
            }
            break;
         case 87:
            for(int i = 0; i < hdr.segLen - 2; ++i) {
               if (this.bufStr.getChar() == -1) {
                  return false;
               }
            }
            break;
         case 92: {
            // QCD
            if (!haveSiz) {
               return false;
            }

            if ((this.img.tiles[0].tileComps[0].quantStyle = this.readUByte()) == Integer.MAX_VALUE) {
               return false;
            }

            if ((this.img.tiles[0].tileComps[0].quantStyle & 31) == 0) {
               if (hdr.segLen <= 3) {
                  return false;
               }

               this.img.tiles[0].tileComps[0].nQuantSteps = hdr.segLen - 3;
               this.img.tiles[0].tileComps[0].quantSteps = reallocIntArray(this.img.tiles[0].tileComps[0].quantSteps, this.img.tiles[0].tileComps[0].nQuantSteps);

               for(int i = 0; i < this.img.tiles[0].tileComps[0].nQuantSteps; ++i) {
                  if ((this.img.tiles[0].tileComps[0].quantSteps[i] = this.readUByte()) == Integer.MAX_VALUE) {
                     return false;
                  }
               }
            } else if ((this.img.tiles[0].tileComps[0].quantStyle & 31) == 1) {
               this.img.tiles[0].tileComps[0].nQuantSteps = 1;
               this.img.tiles[0].tileComps[0].quantSteps = reallocIntArray(this.img.tiles[0].tileComps[0].quantSteps, this.img.tiles[0].tileComps[0].nQuantSteps);
               if ((this.img.tiles[0].tileComps[0].quantSteps[0] = this.readUWord()) == Integer.MAX_VALUE) {
                  return false;
               }
            } else {
               if ((this.img.tiles[0].tileComps[0].quantStyle & 31) != 2) {
                  return false;
               }

               if (hdr.segLen < 5) {
                  return false;
               }

               this.img.tiles[0].tileComps[0].nQuantSteps = (hdr.segLen - 3) / 2;
               this.img.tiles[0].tileComps[0].quantSteps = reallocIntArray(this.img.tiles[0].tileComps[0].quantSteps, this.img.tiles[0].tileComps[0].nQuantSteps);

               for(int i = 0; i < this.img.tiles[0].tileComps[0].nQuantSteps; ++i) {
                  if ((this.img.tiles[0].tileComps[0].quantSteps[i] = this.readUWord()) == Integer.MAX_VALUE) {
                     return false;
                  }
               }
            }

            for(int tileIdx = 0; tileIdx < this.img.nXTiles * this.img.nYTiles; ++tileIdx) {
               for(int compIdx = 0; compIdx < this.img.nComps; ++compIdx) {
                  if (tileIdx != 0 || compIdx != 0) {
                     this.img.tiles[tileIdx].tileComps[compIdx].quantStyle = this.img.tiles[0].tileComps[0].quantStyle;
                     this.img.tiles[tileIdx].tileComps[compIdx].nQuantSteps = this.img.tiles[0].tileComps[0].nQuantSteps;
                     this.img.tiles[tileIdx].tileComps[compIdx].quantSteps = reallocIntArray(this.img.tiles[tileIdx].tileComps[compIdx].quantSteps, this.img.tiles[0].tileComps[0].nQuantSteps);

                     for(int i = 0; i < this.img.tiles[0].tileComps[0].nQuantSteps; ++i) {
                        this.img.tiles[tileIdx].tileComps[compIdx].quantSteps[i] = this.img.tiles[0].tileComps[0].quantSteps[i];
                     }
                  }
               }
            }

            haveQcd = true;
            break;
         }
         case 93: {
            // QCC
            if (!haveQcd) {
               return false;
            }

            int compIdx = 0;
            if (this.img.nComps > 256) {
               compIdx = this.readUWord();
               if (compIdx == Integer.MAX_VALUE) {
                  return false;
               }
            }

            if (this.img.nComps <= 256) {
               compIdx = this.readUByte();
               if (compIdx == Integer.MAX_VALUE) {
                  return false;
               }
            }

            if (compIdx >= this.img.nComps) {
               return false;
            }

            if ((this.img.tiles[0].tileComps[compIdx].quantStyle = this.readUByte()) == Integer.MAX_VALUE) {
               return false;
            }

            if ((this.img.tiles[0].tileComps[compIdx].quantStyle & 31) == 0) {
               if (hdr.segLen <= (this.img.nComps > 256 ? 5 : 4)) {
                  return false;
               }

               this.img.tiles[0].tileComps[compIdx].nQuantSteps = hdr.segLen - (this.img.nComps > 256 ? 5 : 4);
               this.img.tiles[0].tileComps[compIdx].quantSteps = reallocIntArray(this.img.tiles[0].tileComps[compIdx].quantSteps, this.img.tiles[0].tileComps[compIdx].nQuantSteps);

               for(int i = 0; i < this.img.tiles[0].tileComps[compIdx].nQuantSteps; ++i) {
                  if ((this.img.tiles[0].tileComps[compIdx].quantSteps[i] = this.readUByte()) == Integer.MAX_VALUE) {
                     return false;
                  }
               }
            } else if ((this.img.tiles[0].tileComps[compIdx].quantStyle & 31) == 1) {
               this.img.tiles[0].tileComps[compIdx].nQuantSteps = 1;
               this.img.tiles[0].tileComps[compIdx].quantSteps = reallocIntArray(this.img.tiles[0].tileComps[compIdx].quantSteps, this.img.tiles[0].tileComps[compIdx].nQuantSteps);
               if ((this.img.tiles[0].tileComps[compIdx].quantSteps[0] = this.readUWord()) == Integer.MAX_VALUE) {
                  return false;
               }
            } else {
               if ((this.img.tiles[0].tileComps[compIdx].quantStyle & 31) != 2) {
                  return false;
               }

               if (hdr.segLen < (this.img.nComps > 256 ? 5 : 4) + 2) {
                  return false;
               }

               this.img.tiles[0].tileComps[compIdx].nQuantSteps = (hdr.segLen - (this.img.nComps > 256 ? 5 : 4)) / 2;
               this.img.tiles[0].tileComps[compIdx].quantSteps = reallocIntArray(this.img.tiles[0].tileComps[compIdx].quantSteps, this.img.tiles[0].tileComps[compIdx].nQuantSteps);

               for(int i = 0; i < this.img.tiles[0].tileComps[compIdx].nQuantSteps; ++i) {
                  if ((this.img.tiles[0].tileComps[compIdx].quantSteps[i] = this.readUWord()) == Integer.MAX_VALUE) {
                     return false;
                  }
               }
            }

            for(int tileIdx = 1; tileIdx < this.img.nXTiles * this.img.nYTiles; ++tileIdx) {
               this.img.tiles[tileIdx].tileComps[compIdx].quantStyle = this.img.tiles[0].tileComps[compIdx].quantStyle;
               this.img.tiles[tileIdx].tileComps[compIdx].nQuantSteps = this.img.tiles[0].tileComps[compIdx].nQuantSteps;
               this.img.tiles[tileIdx].tileComps[compIdx].quantSteps = reallocIntArray(this.img.tiles[tileIdx].tileComps[compIdx].quantSteps, this.img.tiles[0].tileComps[compIdx].nQuantSteps);

               for(int i = 0; i < this.img.tiles[0].tileComps[compIdx].nQuantSteps; ++i) {
                  this.img.tiles[tileIdx].tileComps[compIdx].quantSteps[i] = this.img.tiles[0].tileComps[compIdx].quantSteps[i];
               }
            }
            break;
         }
         case 94:
            for(int i = 0; i < hdr.segLen - 2; ++i) {
               if (this.bufStr.getChar() == -1) {
                  return false;
               }
            }
            break;
         case 95:
            for(int i = 0; i < hdr.segLen - 2; ++i) {
               if (this.bufStr.getChar() == -1) {
                  return false;
               }
            }
            break;
         case 96:
            for(int i = 0; i < hdr.segLen - 2; ++i) {
               if (this.bufStr.getChar() == -1) {
                  return false;
               }
            }
            break;
         case 99:
            for(int i = 0; i < hdr.segLen - 2; ++i) {
               if (this.bufStr.getChar() == -1) {
                  return false;
               }
            }
            break;
         case 100:
            for(int i = 0; i < hdr.segLen - 2; ++i) {
               if (this.bufStr.getChar() == -1) {
                  return false;
               }
            }
            break;
         case 144:
            // SOT: main header finished
            haveSot = true;
            break;
         default:
            for(int i = 0; i < hdr.segLen - 2 && this.bufStr.getChar() != -1; ++i) {
            }
            break;
         }
      } while(!haveSot);

      if (!haveSiz) {
         return false;
      }

      if (!haveCod) {
         return false;
      }

      if (!haveQcd) {
         return false;
      }

      do {
         if (!this.readTilePart(observer)) {
            return false;
         }

         JPXStream.MarkerHdr hdr = this.readMarkerHdr();
         if (hdr == null) {
            return false;
         }

         if (hdr.segType != 144) {
            return hdr.segType == 217;
         }
      } while(observer == null || !observer.pdfCancelled());

      return false;
   }

   private JPXStream.MarkerHdr readMarkerHdr() {
      JPXStream.MarkerHdr hdr = new JPXStream.MarkerHdr();

      while(true) {
         int c = this.bufStr.getChar();
         if (c == -1) {
            return null;
         }

         if (c == 255) {
            int type;
            do {
               type = this.bufStr.getChar();
               if (type == -1) {
                  return null;
               }
            } while(type == 255);

            if (type != 0) {
               hdr.segType = type;
               // markers without a length field
               if (type >= 48 && type <= 63 || type == 79 || type == 146 || type == 147 || type == 217) {
                  hdr.segLen = 0;
                  break;
               }

               hdr.segLen = this.readUWord();
               if (hdr.segLen == Integer.MAX_VALUE || hdr.segLen == 0) {
                  return null;
               }
               break;
            }
         }
      }

      return hdr;
   }

   private boolean readTilePart(PDFObserver observer) {
      int tileIdx = this.readUWord();
      if (tileIdx == Integer.MAX_VALUE) {
         return false;
      }

      int tilePartLen = this.readULong();
      if (tilePartLen == Integer.MAX_VALUE) {
         return false;
      }

      int tilePartIdx = this.readUByte();
      if (tilePartIdx == Integer.MAX_VALUE || this.readUByte() == Integer.MAX_VALUE) {
         return false;
      }

      if (tileIdx >= this.img.nXTiles * this.img.nYTiles || tilePartIdx > 0 && !this.img.tiles[tileIdx].init) {
         return false;
      }

      boolean tilePartToEOC = tilePartLen == 0;
      tilePartLen -= 12;
      boolean haveSod = false;

      do {
         JPXStream.MarkerHdr hdr = this.readMarkerHdr();
         if (hdr == null) {
            return false;
         }

         tilePartLen -= hdr.segLen + 2;
         switch(hdr.segType) {
         case 82: {
            // COD
            if ((this.img.tiles[tileIdx].tileComps[0].style = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[tileIdx].progOrder = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[tileIdx].nLayers = this.readUWord()) == Integer.MAX_VALUE || (this.img.tiles[tileIdx].multiComp = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[tileIdx].tileComps[0].nDecompLevels = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[tileIdx].tileComps[0].codeBlockW = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[tileIdx].tileComps[0].codeBlockH = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[tileIdx].tileComps[0].codeBlockStyle = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[tileIdx].tileComps[0].transform = this.readUByte()) == Integer.MAX_VALUE) {
               return false;
            }

            if (this.img.tiles[tileIdx].tileComps[0].nDecompLevels > 32 || this.img.tiles[tileIdx].tileComps[0].codeBlockW > 8 || this.img.tiles[tileIdx].tileComps[0].codeBlockH > 8) {
               return false;
            }

            this.img.tiles[tileIdx].tileComps[0].codeBlockW += 2;
            this.img.tiles[tileIdx].tileComps[0].codeBlockH += 2;

            for(int compIdx = 0; compIdx < this.img.nComps; ++compIdx) {
               if (compIdx != 0) {
                  this.img.tiles[tileIdx].tileComps[compIdx].style = this.img.tiles[tileIdx].tileComps[0].style;
                  this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels = this.img.tiles[tileIdx].tileComps[0].nDecompLevels;
                  this.img.tiles[tileIdx].tileComps[compIdx].codeBlockW = this.img.tiles[tileIdx].tileComps[0].codeBlockW;
                  this.img.tiles[tileIdx].tileComps[compIdx].codeBlockH = this.img.tiles[tileIdx].tileComps[0].codeBlockH;
                  this.img.tiles[tileIdx].tileComps[compIdx].codeBlockStyle = this.img.tiles[tileIdx].tileComps[0].codeBlockStyle;
                  this.img.tiles[tileIdx].tileComps[compIdx].transform = this.img.tiles[tileIdx].tileComps[0].transform;
               }

               this.img.tiles[tileIdx].tileComps[compIdx].resLevels = reallocResLevelArray(this.img.tiles[tileIdx].tileComps[compIdx].resLevels, this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels + 1);

               for(int resIdx = 0; resIdx <= this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels; ++resIdx) {
                  this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx] = new JPXStream.JPXResLevel();
                  this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx].precincts = null;
               }
            }

            for(int resIdx = 0; resIdx <= this.img.tiles[tileIdx].tileComps[0].nDecompLevels; ++resIdx) {
               if ((this.img.tiles[tileIdx].tileComps[0].style & 1) != 0) {
                  int precinctSize = this.readUByte();
                  if (precinctSize == Integer.MAX_VALUE) {
                     return false;
                  }

                  this.img.tiles[tileIdx].tileComps[0].resLevels[resIdx].precinctWidth = precinctSize & 15;
                  this.img.tiles[tileIdx].tileComps[0].resLevels[resIdx].precinctHeight = precinctSize >> 4 & 15;
               } else {
                  this.img.tiles[tileIdx].tileComps[0].resLevels[resIdx].precinctWidth = 15;
                  this.img.tiles[tileIdx].tileComps[0].resLevels[resIdx].precinctHeight = 15;
               }
            }

            for(int compIdx = 1; compIdx < this.img.nComps; ++compIdx) {
               for(int resIdx = 0; resIdx <= this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels; ++resIdx) {
                  this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx].precinctWidth = this.img.tiles[tileIdx].tileComps[0].resLevels[resIdx].precinctWidth;
                  this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx].precinctHeight = this.img.tiles[tileIdx].tileComps[0].resLevels[resIdx].precinctHeight;
               }
            }
            continue;
         }
         case 83: {
            // COC
            int compIdx = 0;
            if (this.img.nComps > 256) {
               compIdx = this.readUWord();
               if (compIdx == Integer.MAX_VALUE) {
                  return false;
               }
            }

            if (this.img.nComps <= 256) {
               compIdx = this.readUByte();
               if (compIdx == Integer.MAX_VALUE) {
                  return false;
               }
            }

            if (compIdx >= this.img.nComps) {
               return false;
            }

            int style = this.readUByte();
            if (style == Integer.MAX_VALUE || (this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[tileIdx].tileComps[compIdx].codeBlockW = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[tileIdx].tileComps[compIdx].codeBlockH = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[tileIdx].tileComps[compIdx].codeBlockStyle = this.readUByte()) == Integer.MAX_VALUE || (this.img.tiles[tileIdx].tileComps[compIdx].transform = this.readUByte()) == Integer.MAX_VALUE) {
               return false;
            }

            if (this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels > 32 || this.img.tiles[tileIdx].tileComps[compIdx].codeBlockW > 8 || this.img.tiles[tileIdx].tileComps[compIdx].codeBlockH > 8) {
               return false;
            }

            this.img.tiles[tileIdx].tileComps[compIdx].style = style & 1 | this.img.tiles[tileIdx].tileComps[compIdx].style & ~1;
            this.img.tiles[tileIdx].tileComps[compIdx].codeBlockW += 2;
            this.img.tiles[tileIdx].tileComps[compIdx].codeBlockH += 2;
            this.img.tiles[tileIdx].tileComps[compIdx].resLevels = reallocResLevelArray(this.img.tiles[tileIdx].tileComps[compIdx].resLevels, this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels + 1);

            for(int resIdx = 0; resIdx <= this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels; ++resIdx) {
               this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx] = new JPXStream.JPXResLevel();
               this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx].precincts = null;
            }

            for(int resIdx = 0; resIdx <= this.img.tiles[tileIdx].tileComps[compIdx].nDecompLevels; ++resIdx) {
               if ((this.img.tiles[tileIdx].tileComps[compIdx].style & 1) != 0) {
                  int precinctSize = this.readUByte();
                  if (precinctSize == Integer.MAX_VALUE) {
                     return false;
                  }

                  this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx].precinctWidth = precinctSize & 15;
                  this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx].precinctHeight = precinctSize >> 4 & 15;
               } else {
                  this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx].precinctWidth = 15;
                  this.img.tiles[tileIdx].tileComps[compIdx].resLevels[resIdx].precinctHeight = 15;
               }
            }
            continue;
         }
         case 88:
            break;
         case 92: {
            // QCD
            if ((this.img.tiles[tileIdx].tileComps[0].quantStyle = this.readUByte()) == Integer.MAX_VALUE) {
               return false;
            }

            if ((this.img.tiles[tileIdx].tileComps[0].quantStyle & 31) == 0) {
               if (hdr.segLen <= 3) {
                  return false;
               }

               this.img.tiles[tileIdx].tileComps[0].nQuantSteps = hdr.segLen - 3;
               this.img.tiles[tileIdx].tileComps[0].quantSteps = reallocIntArray(this.img.tiles[tileIdx].tileComps[0].quantSteps, this.img.tiles[tileIdx].tileComps[0].nQuantSteps);

               for(int i = 0; i < this.img.tiles[tileIdx].tileComps[0].nQuantSteps; ++i) {
                  if ((this.img.tiles[tileIdx].tileComps[0].quantSteps[i] = this.readUByte()) == Integer.MAX_VALUE) {
                     return false;
                  }
               }
            } else if ((this.img.tiles[tileIdx].tileComps[0].quantStyle & 31) == 1) {
               this.img.tiles[tileIdx].tileComps[0].nQuantSteps = 1;
               this.img.tiles[tileIdx].tileComps[0].quantSteps = reallocIntArray(this.img.tiles[tileIdx].tileComps[0].quantSteps, this.img.tiles[tileIdx].tileComps[0].nQuantSteps);
               if ((this.img.tiles[tileIdx].tileComps[0].quantSteps[0] = this.readUWord()) == Integer.MAX_VALUE) {
                  return false;
               }
            } else {
               if ((this.img.tiles[tileIdx].tileComps[0].quantStyle & 31) != 2) {
                  return false;
               }

               if (hdr.segLen < 5) {
                  return false;
               }

               this.img.tiles[tileIdx].tileComps[0].nQuantSteps = (hdr.segLen - 3) / 2;
               this.img.tiles[tileIdx].tileComps[0].quantSteps = reallocIntArray(this.img.tiles[tileIdx].tileComps[0].quantSteps, this.img.tiles[tileIdx].tileComps[0].nQuantSteps);

               for(int i = 0; i < this.img.tiles[tileIdx].tileComps[0].nQuantSteps; ++i) {
                  if ((this.img.tiles[tileIdx].tileComps[0].quantSteps[i] = this.readUWord()) == Integer.MAX_VALUE) {
                     return false;
                  }
               }
            }

            for(int compIdx = 1; compIdx < this.img.nComps; ++compIdx) {
               this.img.tiles[tileIdx].tileComps[compIdx].quantStyle = this.img.tiles[tileIdx].tileComps[0].quantStyle;
               this.img.tiles[tileIdx].tileComps[compIdx].nQuantSteps = this.img.tiles[tileIdx].tileComps[0].nQuantSteps;
               this.img.tiles[tileIdx].tileComps[compIdx].quantSteps = reallocIntArray(this.img.tiles[tileIdx].tileComps[compIdx].quantSteps, this.img.tiles[tileIdx].tileComps[0].nQuantSteps);

               for(int i = 0; i < this.img.tiles[tileIdx].tileComps[0].nQuantSteps; ++i) {
                  this.img.tiles[tileIdx].tileComps[compIdx].quantSteps[i] = this.img.tiles[tileIdx].tileComps[0].quantSteps[i];
               }
            }
            continue;
         }
         case 93: {
            // QCC
            int compIdx = 0;
            if (this.img.nComps > 256) {
               compIdx = this.readUWord();
               if (compIdx == Integer.MAX_VALUE) {
                  return false;
               }
            }

            if (this.img.nComps <= 256) {
               compIdx = this.readUByte();
               if (compIdx == Integer.MAX_VALUE) {
                  return false;
               }
            }

            if (compIdx >= this.img.nComps) {
               return false;
            }

            if ((this.img.tiles[tileIdx].tileComps[compIdx].quantStyle = this.readUByte()) == Integer.MAX_VALUE) {
               return false;
            }

            if ((this.img.tiles[tileIdx].tileComps[compIdx].quantStyle & 31) == 0) {
               if (hdr.segLen <= (this.img.nComps > 256 ? 5 : 4)) {
                  return false;
               }

               this.img.tiles[tileIdx].tileComps[compIdx].nQuantSteps = hdr.segLen - (this.img.nComps > 256 ? 5 : 4);
               this.img.tiles[tileIdx].tileComps[compIdx].quantSteps = reallocIntArray(this.img.tiles[tileIdx].tileComps[compIdx].quantSteps, this.img.tiles[tileIdx].tileComps[compIdx].nQuantSteps);

               for(int i = 0; i < this.img.tiles[tileIdx].tileComps[compIdx].nQuantSteps; ++i) {
                  if ((this.img.tiles[tileIdx].tileComps[compIdx].quantSteps[i] = this.readUByte()) == Integer.MAX_VALUE) {
                     return false;
                  }
               }
            } else if ((this.img.tiles[tileIdx].tileComps[compIdx].quantStyle & 31) == 1) {
               this.img.tiles[tileIdx].tileComps[compIdx].nQuantSteps = 1;
               this.img.tiles[tileIdx].tileComps[compIdx].quantSteps = reallocIntArray(this.img.tiles[tileIdx].tileComps[compIdx].quantSteps, this.img.tiles[tileIdx].tileComps[compIdx].nQuantSteps);
               if ((this.img.tiles[tileIdx].tileComps[compIdx].quantSteps[0] = this.readUWord()) == Integer.MAX_VALUE) {
                  return false;
               }
            } else {
               if ((this.img.tiles[tileIdx].tileComps[compIdx].quantStyle & 31) != 2) {
                  return false;
               }

               if (hdr.segLen < (this.img.nComps > 256 ? 5 : 4) + 2) {
                  return false;
               }

               this.img.tiles[tileIdx].tileComps[compIdx].nQuantSteps = (hdr.segLen - (this.img.nComps > 256 ? 5 : 4)) / 2;
               this.img.tiles[tileIdx].tileComps[compIdx].quantSteps = reallocIntArray(this.img.tiles[tileIdx].tileComps[compIdx].quantSteps, this.img.tiles[tileIdx].tileComps[compIdx].nQuantSteps);

               for(int i = 0; i < this.img.tiles[tileIdx].tileComps[compIdx].nQuantSteps; ++i) {
                  if ((this.img.tiles[tileIdx].tileComps[compIdx].quantSteps[i] = this.readUWord()) == Integer.MAX_VALUE) {
                     return false;
                  }
               }
            }
            continue;
         }
         case 94:
            for(int i = 0; i < hdr.segLen - 2; ++i) {
               if (this.bufStr.getChar() == -1) {
                  return false;
               }
            }
            continue;
         case 95:
            for(int i = 0; i < hdr.segLen - 2; ++i) {
               if (this.bufStr.getChar() == -1) {
                  return false;
               }
            }
            continue;
         case 97:
            for(int i = 0; i < hdr.segLen - 2; ++i) {
               if (this.bufStr.getChar() == -1) {
                  return false;
               }
            }
            continue;
         case 100:
            for(int i = 0; i < hdr.segLen - 2; ++i) {
               if (this.bufStr.getChar() == -1) {
                  return false;
               }
            }
            continue;
         case 147:
            // SOD: start of tile data
            haveSod = true;
            continue;
         default:
            for(int i = 0; i < hdr.segLen - 2 && this.bufStr.getChar() != -1; ++i) {
            }
            continue;
         }

         for(int i = 0; i < hdr.segLen - 2; ++i) {
            if (this.bufStr.getChar() == -1) {
               return false;
            }
         }
      } while(!haveSod);

      if (tilePartIdx == 0) {
         // every decomposition level needs its quantization step sizes
         for(int compIdx = 0; compIdx < this.img.nComps; ++compIdx) {
            JPXStream.JPXTileComp qComp = this.img.tiles[tileIdx].tileComps[compIdx];
            int qStyle = qComp.quantStyle & 31;
            if (qComp.quantSteps == null || qComp.nQuantSteps < (qStyle == 1 ? 1 : 3 * qComp.nDecompLevels + 1)) {
               return false;
            }
         }

         // first tile-part: set up the tile geometry and code-block structures
         JPXStream.JPXTile tile = this.img.tiles[tileIdx];
         tile.init = true;
         int tileRow = tileIdx / this.img.nXTiles;
         int tileCol = tileIdx % this.img.nXTiles;
         if ((tile.x0 = this.img.xTileOffset + tileCol * this.img.xTileSize) < this.img.xOffset) {
            tile.x0 = this.img.xOffset;
         }

         if ((tile.y0 = this.img.yTileOffset + tileRow * this.img.yTileSize) < this.img.yOffset) {
            tile.y0 = this.img.yOffset;
         }

         if ((tile.x1 = this.img.xTileOffset + (tileCol + 1) * this.img.xTileSize) > this.img.xSize) {
            tile.x1 = this.img.xSize;
         }

         if ((tile.y1 = this.img.yTileOffset + (tileRow + 1) * this.img.yTileSize) > this.img.ySize) {
            tile.y1 = this.img.ySize;
         }

         tile.comp = tile.res = tile.precinct = tile.layer = 0;
         tile.maxNDecompLevels = 0;

         for(int compIdx = 0; compIdx < this.img.nComps; ++compIdx) {
            JPXStream.JPXTileComp comp = tile.tileComps[compIdx];
            if (comp.nDecompLevels > tile.maxNDecompLevels) {
               tile.maxNDecompLevels = comp.nDecompLevels;
            }

            comp.x0 = (tile.x0 + comp.hSep - 1) / comp.hSep;
            comp.y0 = (tile.y0 + comp.vSep - 1) / comp.vSep;
            comp.x1 = (tile.x1 + comp.hSep - 1) / comp.hSep;
            comp.y1 = (tile.y1 + comp.vSep - 1) / comp.vSep;
            comp.w = comp.x1 - comp.x0;
            comp.cbW = 1 << comp.codeBlockW;
            comp.cbH = 1 << comp.codeBlockH;
            comp.buf = new int[8 + (comp.x1 - comp.x0 > comp.y1 - comp.y0 ? comp.x1 - comp.x0 : comp.y1 - comp.y0)];

            for(int resIdx = 0; resIdx <= comp.nDecompLevels; ++resIdx) {
               JPXStream.JPXResLevel resLevel = comp.resLevels[resIdx];
               int levels;
               if (resIdx == 0) {
                  levels = comp.nDecompLevels;
               } else {
                  levels = comp.nDecompLevels - resIdx + 1;
               }

               resLevel.x0 = comp.x0 + (1 << levels) - 1 >> levels;
               resLevel.y0 = comp.y0 + (1 << levels) - 1 >> levels;
               resLevel.x1 = comp.x1 + (1 << levels) - 1 >> levels;
               resLevel.y1 = comp.y1 + (1 << levels) - 1 >> levels;
               if (resIdx == 0) {
                  resLevel.bx0[0] = resLevel.x0;
                  resLevel.by0[0] = resLevel.y0;
                  resLevel.bx1[0] = resLevel.x1;
                  resLevel.by1[0] = resLevel.y1;
               } else {
                  resLevel.bx0[0] = comp.x0 - (1 << levels - 1) + (1 << levels) - 1 >> levels;
                  resLevel.by0[0] = resLevel.y0;
                  resLevel.bx1[0] = comp.x1 - (1 << levels - 1) + (1 << levels) - 1 >> levels;
                  resLevel.by1[0] = resLevel.y1;
                  resLevel.bx0[1] = resLevel.x0;
                  resLevel.by0[1] = comp.y0 - (1 << levels - 1) + (1 << levels) - 1 >> levels;
                  resLevel.bx1[1] = resLevel.x1;
                  resLevel.by1[1] = comp.y1 - (1 << levels - 1) + (1 << levels) - 1 >> levels;
                  resLevel.bx0[2] = comp.x0 - (1 << levels - 1) + (1 << levels) - 1 >> levels;
                  resLevel.by0[2] = comp.y0 - (1 << levels - 1) + (1 << levels) - 1 >> levels;
                  resLevel.bx1[2] = comp.x1 - (1 << levels - 1) + (1 << levels) - 1 >> levels;
                  resLevel.by1[2] = comp.y1 - (1 << levels - 1) + (1 << levels) - 1 >> levels;
               }

               resLevel.precincts = new JPXStream.JPXPrecinct[1];

               for(int precIdx = 0; precIdx <= 0; ++precIdx) {
                  resLevel.precincts[precIdx] = new JPXStream.JPXPrecinct();
                  JPXStream.JPXPrecinct precinct = resLevel.precincts[precIdx];
                  precinct.x0 = resLevel.x0;
                  precinct.y0 = resLevel.y0;
                  precinct.x1 = resLevel.x1;
                  precinct.y1 = resLevel.y1;
                  int nSubbands = resIdx == 0 ? 1 : 3;
                  precinct.subbands = new JPXStream.JPXSubband[nSubbands];

                  for(int sbIdx = 0; sbIdx < nSubbands; ++sbIdx) {
                     precinct.subbands[sbIdx] = new JPXStream.JPXSubband();
                     JPXStream.JPXSubband subband = precinct.subbands[sbIdx];
                     subband.x0 = resLevel.bx0[sbIdx];
                     subband.y0 = resLevel.by0[sbIdx];
                     subband.x1 = resLevel.bx1[sbIdx];
                     subband.y1 = resLevel.by1[sbIdx];
                     subband.nXCBs = (subband.x1 + (1 << comp.codeBlockW) - 1 >> comp.codeBlockW) - (subband.x0 >> comp.codeBlockW);
                     subband.nYCBs = (subband.y1 + (1 << comp.codeBlockH) - 1 >> comp.codeBlockH) - (subband.y0 >> comp.codeBlockH);
                     int maxCBs = subband.nXCBs > subband.nYCBs ? subband.nXCBs : subband.nYCBs;
                     subband.maxTTLevel = 0;

                     for(int n = maxCBs - 1; n > 0; n >>= 1) {
                        subband.maxTTLevel += 1;
                     }

                     int nNodes = 0;

                     for(int level = subband.maxTTLevel; level >= 0; --level) {
                        nNodes += (subband.nXCBs + (1 << level) - 1 >> level) * (subband.nYCBs + (1 << level) - 1 >> level);
                     }

                     subband.inclusion = new JPXStream.JPXTagTreeNode[nNodes];
                     subband.zeroBitPlane = new JPXStream.JPXTagTreeNode[nNodes];

                     for(int node = 0; node < nNodes; ++node) {
                        subband.inclusion[node] = new JPXStream.JPXTagTreeNode();
                        subband.inclusion[node].finished = false;
                        subband.inclusion[node].val = 0;
                        subband.zeroBitPlane[node] = new JPXStream.JPXTagTreeNode();
                        subband.zeroBitPlane[node].finished = false;
                        subband.zeroBitPlane[node].val = 0;
                     }

                     subband.cbs = new JPXStream.JPXCodeBlock[subband.nXCBs * subband.nYCBs];
                     int cbX0 = subband.x0 >> comp.codeBlockW;
                     int cbY0 = subband.y0 >> comp.codeBlockH;
                     JPXStream.JPXCodeBlock[] cbs = subband.cbs;
                     int cbIdx = 0;

                     for(int cbY = 0; cbY < subband.nYCBs; ++cbY) {
                        for(int cbX = 0; cbX < subband.nXCBs; ++cbIdx) {
                           JPXStream.JPXCodeBlock block = new JPXStream.JPXCodeBlock();
                           cbs[cbIdx] = block;
                           block.x0 = cbX0 + cbX << comp.codeBlockW;
                           block.x1 = block.x0 + comp.cbW;
                           if (subband.x0 > block.x0) {
                              block.x0 = subband.x0;
                           }

                           if (subband.x1 < block.x1) {
                              block.x1 = subband.x1;
                           }

                           block.y0 = cbY0 + cbY << comp.codeBlockH;
                           block.y1 = block.y0 + comp.cbH;
                           if (subband.y0 > block.y0) {
                              block.y0 = subband.y0;
                           }

                           if (subband.y1 < block.y1) {
                              block.y1 = subband.y1;
                           }

                           block.seen = false;
                           block.lBlock = 3;
                           block.nextPass = 2;
                           block.nZeroBitPlanes = 0;
                           block.nCodingPasses = new int[tile.nLayers];
                           block.dataLenSize = new int[tile.nLayers];

                           for(int layer = 0; layer < tile.nLayers; ++layer) {
                              block.dataLenSize[layer] = 1;
                           }

                           block.dataLen = new int[tile.nLayers][1];
                           block.dataOffset = new int[tile.nLayers];
                           ++cbX;
                        }
                     }
                  }
               }
            }
         }

         tile = this.img.tiles[tileIdx];

         for(int compIdx = 0; compIdx < this.img.nComps; ++compIdx) {
            JPXStream.JPXTileComp comp = tile.tileComps[compIdx];
            comp.dsW = (comp.w + this.dsFactor - 1) / this.dsFactor;
            comp.dsH = (comp.y1 - comp.y0 + this.dsFactor - 1) / this.dsFactor;

            for(int resIdx = 0; resIdx <= comp.nDecompLevels; ++resIdx) {
               JPXStream.JPXResLevel resLevel = comp.resLevels[resIdx];

               for(int precIdx = 0; precIdx <= 0; ++precIdx) {
                  JPXStream.JPXPrecinct precinct = resLevel.precincts[precIdx];
                  int nSubbands = resIdx == 0 ? 1 : 3;

                  for(int sbIdx = 0; sbIdx < nSubbands; ++sbIdx) {
                     JPXStream.JPXSubband subband = precinct.subbands[sbIdx];
                     // position of the subband inside the component data
                     int bandOffset = resIdx == 0 ? 0 : (sbIdx == 0 ? resLevel.bx1[1] - resLevel.bx0[1] : (sbIdx == 1 ? (resLevel.by1[0] - resLevel.by0[0]) * comp.dsW : (resLevel.by1[0] - resLevel.by0[0]) * comp.dsW + resLevel.bx1[1] - resLevel.bx0[1]));
                     JPXStream.JPXCodeBlock[] cbs = subband.cbs;
                     int cbIdx = 0;

                     for(int cbY = 0; cbY < subband.nYCBs; ++cbY) {
                        for(int cbX = 0; cbX < subband.nXCBs; ++cbIdx) {
                           JPXStream.JPXCodeBlock block = cbs[cbIdx];
                           block.coeffsOffset = (block.y0 - subband.y0) * comp.dsW + bandOffset + (block.x0 - subband.x0);
                           ++cbX;
                        }
                     }
                  }
               }
            }
         }
      }

      return this.readTilePartData(tileIdx, tilePartLen, tilePartToEOC, observer);
   }

   private boolean readTilePartData(int tileIdx, int tilePartLen, boolean tilePartToEOC, PDFObserver observer) {
      JPXStream.JPXTile tile = this.img.tiles[tileIdx];

      while(tilePartToEOC || tilePartLen != 0) {
         JPXStream.JPXTileComp comp = tile.tileComps[tile.comp];
         JPXStream.JPXPrecinct precinct = comp.resLevels[tile.res].precincts[tile.precinct];
         this.bitBufLen = 0;
         this.bitBufSkip = false;
         this.byteCount = tilePartLen;
         // skip an SOP marker
         if ((comp.style & 2) != 0 && this.byteCount >= 6 && this.bufStr.lookChar(0) == 255 && this.bufStr.lookChar(1) == 145) {
            for(int i = 0; i < 6; ++i) {
               this.bufStr.getChar();
            }

            this.byteCount -= 6;
            this.bitBufLen = 0;
            this.bitBufSkip = false;
         }

         int bit = this.readBits(1);
         if (bit == Integer.MAX_VALUE) {
            return false;
         }

         if (bit == 0) {
            // empty packet
            for(int sbIdx = 0; sbIdx < (tile.res == 0 ? 1 : 3); ++sbIdx) {
               JPXStream.JPXSubband subband = precinct.subbands[sbIdx];

               for(int cbY = 0; cbY < subband.nYCBs; ++cbY) {
                  for(int cbX = 0; cbX < subband.nXCBs; ++cbX) {
                     subband.cbs[subband.nXCBs * cbY + cbX].included = 0;
                  }
               }
            }
         } else {
            for(int sbIdx = 0; sbIdx < (tile.res == 0 ? 1 : 3); ++sbIdx) {
               JPXStream.JPXSubband subband = precinct.subbands[sbIdx];

               for(int cbY = 0; cbY < subband.nYCBs; ++cbY) {
                  for(int cbX = 0; cbX < subband.nXCBs; ++cbX) {
                     JPXStream.JPXCodeBlock block = subband.cbs[subband.nXCBs * cbY + cbX];
                     if (block.x0 < block.x1 && block.y0 < block.y1) {
                        if (!block.seen) {
                           // inclusion tag tree
                           int nodeOffset = 0;
                           int level = subband.maxTTLevel;
                           int value = 0;
                           for(; level >= 0; --level) {
                              int levelW = subband.nXCBs + (1 << level) - 1 >> level;
                              int levelH = subband.nYCBs + (1 << level) - 1 >> level;
                              int node = (cbY >> level) * levelW + nodeOffset + (cbX >> level);
                              if (!subband.inclusion[node].finished && subband.inclusion[node].val == 0) {
                                 subband.inclusion[node].val = value;
                              } else {
                                 value = subband.inclusion[node].val;
                              }

                              while(!subband.inclusion[node].finished && value <= tile.layer) {
                                 int treeBit = this.readBits(1);
                                 if (treeBit == Integer.MAX_VALUE) {
                                    return false;
                                 }

                                 if (treeBit == 1) {
                                    subband.inclusion[node].finished = true;
                                    continue;
                                 }

                                 ++value;
                              }

                              subband.inclusion[node].val = value;
                              if (value > tile.layer) {
                                 break;
                              }

                              nodeOffset += levelW * levelH;
                           }

                           block.included = level < 0 ? 1 : 0;
                        } else if ((block.included = this.readBits(1)) == Integer.MAX_VALUE) {
                           return false;
                        }

                        if (block.included != 0) {
                           if (!block.seen) {
                              // zero bit-plane tag tree
                              int nodeOffset = 0;
                              int level = subband.maxTTLevel;
                              int value = 0;
                              for(; level >= 0; --level) {
                                 int levelW = subband.nXCBs + (1 << level) - 1 >> level;
                                 int levelH = subband.nYCBs + (1 << level) - 1 >> level;
                                 int node = (cbY >> level) * levelW + nodeOffset + (cbX >> level);
                                 if (!subband.zeroBitPlane[node].finished && subband.zeroBitPlane[node].val == 0) {
                                    subband.zeroBitPlane[node].val = value;
                                 } else {
                                    value = subband.zeroBitPlane[node].val;
                                 }

                                 while(!subband.zeroBitPlane[node].finished) {
                                    int treeBit = this.readBits(1);
                                    if (treeBit == Integer.MAX_VALUE) {
                                       return false;
                                    }

                                    if (treeBit == 1) {
                                       subband.zeroBitPlane[node].finished = true;
                                       continue;
                                    }

                                    ++value;
                                 }

                                 subband.zeroBitPlane[node].val = value;
                                 nodeOffset += levelW * levelH;
                              }

                              block.nZeroBitPlanes = value;
                           }

                           // number of coding passes
                           int passBits = this.readBits(1);
                           if (passBits == Integer.MAX_VALUE) {
                              return false;
                           }

                           if (passBits == 0) {
                              block.nCodingPasses[tile.layer] = 1;
                           } else {
                              passBits = this.readBits(1);
                              if (passBits == Integer.MAX_VALUE) {
                                 return false;
                              }

                              if (passBits == 0) {
                                 block.nCodingPasses[tile.layer] = 2;
                              } else {
                                 passBits = this.readBits(2);
                                 if (passBits == Integer.MAX_VALUE) {
                                    return false;
                                 }

                                 if (passBits < 3) {
                                    block.nCodingPasses[tile.layer] = 3 + passBits;
                                 } else {
                                    passBits = this.readBits(5);
                                    if (passBits == Integer.MAX_VALUE) {
                                       return false;
                                    }

                                    if (passBits < 31) {
                                       block.nCodingPasses[tile.layer] = 6 + passBits;
                                    } else {
                                       passBits = this.readBits(7);
                                       if (passBits == Integer.MAX_VALUE) {
                                          return false;
                                       }

                                       block.nCodingPasses[tile.layer] = 37 + passBits;
                                    }
                                 }
                              }
                           }

                           // length indicator increment
                           while(true) {
                              int incBit = this.readBits(1);
                              if (incBit == Integer.MAX_VALUE) {
                                 return false;
                              }

                              if (incBit == 0) {
                                 break;
                              }

                              ++block.lBlock;
                           }

                           if ((comp.codeBlockStyle & 4) != 0) {
                              if (block.nCodingPasses[tile.layer] > block.dataLenSize[tile.layer]) {
                                 int[] newLens = new int[block.nCodingPasses[tile.layer]];
                                 System.arraycopy(block.dataLen[tile.layer], 0, newLens, 0, block.dataLenSize[tile.layer]);
                                 block.dataLen[tile.layer] = newLens;
                                 block.dataLenSize[tile.layer] = block.nCodingPasses[tile.layer];
                              }

                              for(int pass = 0; pass < block.nCodingPasses[tile.layer]; ++pass) {
                                 if ((block.dataLen[tile.layer][pass] = this.readBits(block.lBlock)) == Integer.MAX_VALUE) {
                                    return false;
                                 }
                              }
                           } else {
                              int lenBits = block.lBlock;
                              for(int n = block.nCodingPasses[tile.layer] >> 1; n != 0; n >>= 1) {
                                 ++lenBits;
                              }

                              if ((block.dataLen[tile.layer][0] = this.readBits(lenBits)) == Integer.MAX_VALUE) {
                                 return false;
                              }
                           }
                        }
                     } else {
                        block.included = 0;
                     }
                  }
               }
            }
         }

         // skip an EPH marker
         if ((comp.style & 4) != 0) {
            int skip = this.bitBufSkip ? 1 : 0;
            if (this.byteCount >= skip + 2 && this.bufStr.lookChar(skip) == 255 && this.bufStr.lookChar(skip + 1) == 146) {
               for(int i = 0; i < skip + 2; ++i) {
                  this.bufStr.getChar();
               }

               this.byteCount -= skip + 2;
               this.bitBufLen = 0;
               this.bitBufSkip = false;
            }
         }

         if (this.bitBufSkip) {
            this.bufStr.getChar();
            --this.byteCount;
         }

         tilePartLen = this.byteCount;

         // record where each included code-block's data starts
         for(int sbIdx = 0; sbIdx < (tile.res == 0 ? 1 : 3); ++sbIdx) {
            JPXStream.JPXSubband subband = precinct.subbands[sbIdx];

            for(int cbY = 0; cbY < subband.nYCBs; ++cbY) {
               for(int cbX = 0; cbX < subband.nXCBs; ++cbX) {
                  JPXStream.JPXCodeBlock block = subband.cbs[subband.nXCBs * cbY + cbX];
                  if (block.included != 0) {
                     block.dataOffset[tile.layer] = this.bufStr.getPos();
                     if ((comp.codeBlockStyle & 4) != 0) {
                        for(int pass = 0; pass < block.nCodingPasses[tile.layer]; ++pass) {
                           tilePartLen -= block.dataLen[tile.layer][pass];
                           this.bufStr.skipChars(block.dataLen[tile.layer][pass]);
                        }
                     } else {
                        tilePartLen -= block.dataLen[tile.layer][0];
                        this.bufStr.skipChars(block.dataLen[tile.layer][0]);
                     }

                     block.seen = true;
                  }
               }
            }
         }

         // advance to the next packet in progression order
         switch(tile.progOrder) {
         case 0:
            if (++tile.comp == this.img.nComps) {
               tile.comp = 0;
               if (++tile.res == tile.maxNDecompLevels + 1) {
                  tile.res = 0;
                  if (++tile.layer == tile.nLayers) {
                     tile.layer = 0;
                  }
               }
            }
            break;
         case 1:
            if (++tile.comp == this.img.nComps) {
               tile.comp = 0;
               if (++tile.layer == tile.nLayers) {
                  tile.layer = 0;
                  if (++tile.res == tile.maxNDecompLevels + 1) {
                     tile.res = 0;
                  }
               }
            }
            break;
         case 2:
            if (++tile.layer == tile.nLayers) {
               tile.layer = 0;
               if (++tile.comp == this.img.nComps) {
                  tile.comp = 0;
                  if (++tile.res == tile.maxNDecompLevels + 1) {
                     tile.res = 0;
                  }
               }
            }
            break;
         case 3:
            if (++tile.layer == tile.nLayers) {
               tile.layer = 0;
               if (++tile.res == tile.maxNDecompLevels + 1) {
                  tile.res = 0;
                  if (++tile.comp == this.img.nComps) {
                     tile.comp = 0;
                  }
               }
            }
            break;
         case 4:
            if (++tile.layer == tile.nLayers) {
               tile.layer = 0;
               if (++tile.res == tile.maxNDecompLevels + 1) {
                  tile.res = 0;
                  if (++tile.comp == this.img.nComps) {
                     tile.comp = 0;
                  }
               }
            }
            break;
         default:
            break;
         }

         if (observer != null && observer.pdfCancelled()) {
            return false;
         }
      }

      return true;
   }

   private int readUByte() {
      int c = this.bufStr.getChar();
      return c == -1 ? Integer.MAX_VALUE : c;
   }

   private int readULong() {
      int c0 = this.bufStr.getChar();
      if (c0 == -1) {
         return Integer.MAX_VALUE;
      } else {
         int c1 = this.bufStr.getChar();
         if (c1 == -1) {
            return Integer.MAX_VALUE;
         } else {
            int c2 = this.bufStr.getChar();
            if (c2 == -1) {
               return Integer.MAX_VALUE;
            } else {
               int c3 = this.bufStr.getChar();
               return c3 == -1 ? Integer.MAX_VALUE : c0 << 24 | c1 << 16 | c2 << 8 | c3;
            }
         }
      }
   }

   private int readUWord() {
      int c0 = this.bufStr.getChar();
      if (c0 == -1) {
         return Integer.MAX_VALUE;
      } else {
         int c1 = this.bufStr.getChar();
         return c1 == -1 ? Integer.MAX_VALUE : (c0 << 8 | c1) & '\uffff';
      }
   }

   private static int[] reallocIntArray(int[] array, int size) {
      int[] result;
      if (array != null && size <= array.length) {
         result = array;
      } else {
         result = new int[size];
         if (array != null) {
            System.arraycopy(array, 0, result, 0, array.length);
         }
      }

      return result;
   }

   private static JPXStream.JPXResLevel[] reallocResLevelArray(JPXStream.JPXResLevel[] levels, int size) {
      int oldSize = levels == null ? 0 : levels.length;
      JPXStream.JPXResLevel[] result;
      if (size > oldSize) {
         result = new JPXStream.JPXResLevel[size];
         if (levels != null) {
            System.arraycopy(levels, 0, result, 0, oldSize);
         }

         for(int i = oldSize; i < size; ++i) {
            result[i] = new JPXStream.JPXResLevel();
         }
      } else {
         result = levels;
      }

      return result;
   }

   // Picks a downsampling factor that keeps the decoded tile within memory limits.
   private void setDsFactor(int maxLevels) {
      int factor = this.dsFactor;
      if (!this.bIndexed) {
         factor = 1;
         boolean done = false;
         while(!done) {
            int tileW = Math.min(this.width, this.img.xTileSize);
            int tileH = Math.min(this.height, this.img.yTileSize);
            int size = (tileW + factor - 1) / factor * ((tileH + factor - 1) / factor) * this.nComps * 4;
            int ratio = size / 4 / this.bufStr.length;
            if (size <= 12000000 && (size <= 4000000 || ratio <= 200)) {
               done = true;
               continue;
            }

            factor *= 2;
         }
      }

      this.dsMinScaleFactor = factor;
      if (factor > this.dsFactor) {
         this.dsFactor = factor;
      }

      this.dsLevelsToSkip = 0;

      int scale;
      for(scale = 1; scale < this.dsFactor && this.dsLevelsToSkip < maxLevels; scale <<= 1) {
         ++this.dsLevelsToSkip;
      }

      this.dsFactor = scale;
      this.dsWidth = (this.width + this.dsFactor - 1) / this.dsFactor;
      this.dsHeight = (this.height + this.dsFactor - 1) / this.dsFactor;
   }

   @Override
   final void close() {
      super.close();
      this.bpc = null;
      this.havePalette = false;
      this.haveCompMap = false;
      this.haveChannelDefn = false;
      this.img.tiles = null;
      this.stripBuf = null;
      if (this.bufStr != null) {
         this.bufStr.close();
      }
   }

   @Override
   final int getChar() {
      return 127;
   }

   @Override
   final PDFStream.ImageParams getImageParams() {
      PDFStream.ImageParams params = new PDFStream.ImageParams();
      params.bits = 8;
      this.bufStr.reset();
      if (this.bufStr.lookChar() != 255) {
         boolean haveCsMode = false;
         boolean haveIhdr = false;
         int csPrec = 0;

         while(true) {
            JPXStream.BoxHdr hdr = this.readBoxHdr();
            if (hdr == null) {
               break;
            }

            // 'jp2h' is a superbox: its children are read in turn
            if (hdr.boxType != 1785737832) {
               if (hdr.boxType == 1768449138) {
                  // 'ihdr'
                  if (this.readULong() != Integer.MAX_VALUE && this.readULong() != Integer.MAX_VALUE && (this.nComps = this.readUWord()) != Integer.MAX_VALUE) {
                     int bpcByte = this.readUByte();
                     if (bpcByte != Integer.MAX_VALUE && this.readUByte() != Integer.MAX_VALUE && this.readUByte() != Integer.MAX_VALUE && this.readUByte() != Integer.MAX_VALUE) {
                        if (bpcByte != 255) {
                           params.bits = bpcByte + 1;
                        }

                        haveIhdr = true;
                     }
                  }
                  continue;
               }

               if (hdr.boxType == 1668246642) {
                  // 'colr'
                  int meth = this.readByte();
                  if (meth != Integer.MAX_VALUE) {
                     int prec = this.readByte();
                     if (prec != Integer.MAX_VALUE && this.readByte() != Integer.MAX_VALUE) {
                        if (meth == 1) {
                           int enumCs = this.readULong();
                           if (enumCs != Integer.MAX_VALUE) {
                              int mode = 0;
                              if (enumCs == 0) {
                                 mode = 1;
                              } else if (enumCs == 17) {
                                 mode = 1;
                              } else if (enumCs == 12) {
                                 mode = 3;
                              } else if (enumCs == 16) {
                                 mode = 2;
                              } else if (enumCs == 20) {
                                 mode = 2;
                              } else if (enumCs == 21) {
                                 mode = 2;
                              }

                              if (mode != 0 && (!haveCsMode || prec > csPrec)) {
                                 params.csMode = mode;
                                 haveCsMode = true;
                                 csPrec = prec;
                              }

                              for(int i = 0; i < hdr.dataLen - 7; ++i) {
                                 this.bufStr.getChar();
                              }
                           }
                           continue;
                        }

                        for(int i = 0; i < hdr.dataLen - 3; ++i) {
                           this.bufStr.getChar();
                        }
                     }
                  }
                  continue;
               }

               if (hdr.boxType == 1785737827) {
                  // 'jp2c'
                  if (haveIhdr && haveCsMode) {
                     break;
                  }

                  this.getImageParams2(params);
                  break;
               }

               for(int i = 0; i < hdr.dataLen; ++i) {
                  this.bufStr.getChar();
               }
            }
         }
      } else {
         this.getImageParams2(params);
      }

      params.bits = 8;
      this.bufStr.close();
      return params;
   }

   final int getMinScaleFactor() {
      return this.dsMinScaleFactor;
   }

   @Override
   final int lookChar() {
      return 127;
   }

   final boolean readLine(int[] line, PDFObserver observer) {
      if (this.stripBuf == null) {
         this.stripBuf = new int[this.dsWidth * ((this.img.yTileSize + this.dsFactor - 1) / this.dsFactor)];
      }

      if (this.curY >= this.img.ySize) {
         return false;
      }

      if ((this.curY - this.img.yTileOffset) % this.img.yTileSize == 0) {
         // decode the next row of tiles into the strip buffer
         int tileIdx = (this.curY - this.img.yTileOffset) / this.img.yTileSize * this.img.nXTiles;
         int stripX = 0;

         for(int tx = 0; tx < this.img.nXTiles; ++tx) {
            JPXStream.JPXTile tile = this.img.tiles[tileIdx];
            if (tile.init) {
               int compIdx = 0;
               while(true) {
                  if (compIdx >= this.img.nComps) {
                     if (this.inverseMultiCompAndDC(tile) && observer != null && observer.pdfCancelled()) {
                     }
                     break;
                  }

                  JPXStream.JPXTileComp comp = tile.tileComps[compIdx];
                  comp.data = new int[comp.dsW * comp.dsH];

                  for(int resIdx = 0; resIdx <= comp.nDecompLevels - this.dsLevelsToSkip; ++resIdx) {
                     JPXStream.JPXPrecinct precinct = comp.resLevels[resIdx].precincts[0];

                     for(int layer = 0; layer < tile.nLayers; ++layer) {
                        for(int sbIdx = 0; sbIdx < (resIdx == 0 ? 1 : 3); ++sbIdx) {
                           JPXStream.JPXSubband subband = precinct.subbands[sbIdx];

                           for(int cbY = 0; cbY < subband.nYCBs; ++cbY) {
                              for(int cbX = 0; cbX < subband.nXCBs; ++cbX) {
                                 JPXStream.JPXCodeBlock block = subband.cbs[subband.nXCBs * cbY + cbX];
                                 if (layer == 0) {
                                    block.touched = new char[1 << comp.codeBlockW + comp.codeBlockH];
                                    block.coeffs = comp.data;
                                 }

                                 if (block.dataOffset[layer] != 0) {
                                    this.bufStr.setPos(block.dataOffset[layer]);
                                    if (block.arithDecoder != null) {
                                       block.arithDecoder.restart(block.dataLen[layer][0]);
                                    } else {
                                       block.arithDecoder = new JArithmeticDecoder();
                                       block.arithDecoder.setStream(this.bufStr, block.dataLen[layer][0]);
                                       block.arithDecoder.start();
                                       block.stats = new JArithmeticDecoderStats(19);
                                       block.stats.setEntry(0, 4, 0);
                                       block.stats.setEntry(17, 3, 0);
                                       block.stats.setEntry(18, 46, 0);
                                    }

                                    for(int pass = 0; pass < block.nCodingPasses[layer]; ++pass) {
                                       if ((comp.codeBlockStyle & 4) != 0 && pass > 0) {
                                          block.arithDecoder.setStream(this.bufStr, block.dataLen[layer][pass]);
                                          block.arithDecoder.start();
                                       }

                                       switch(block.nextPass) {
                                       case 0: {
                                          // significance propagation pass
                                          int rowStep = comp.dsW * 4;
                                          int touchedRowStep = 4 << comp.codeBlockW;
                                          int y = block.y0;
                                          int coeffsOffset = block.coeffsOffset;
                                          int[] coeffs = block.coeffs;
                                          char[] touched = block.touched;
                                          int touchedOffset = 0;
                                          while(y < block.y1) {
                                             int x = block.x0;
                                             int touchedCol = touchedOffset;
                                             int coeffCol = coeffsOffset;
                                             while(x < block.x1) {
                                                int dy = 0;
                                                int touchedIdx = touchedCol;
                                                int coeffIdx = coeffCol;
                                                while(dy < 4 && y + dy < block.y1) {
                                                   if (coeffs[coeffIdx] == 0) {
                                                      int horizSign;
                                                      int horiz;
                                                      int diag;
                                                      if (x > block.x0) {
                                                         if (coeffs[coeffIdx - 1] != 0) {
                                                            horiz = 1;
                                                            if (coeffs[coeffIdx - 1] < 0) {
                                                               horizSign = -1;
                                                            } else {
                                                               horizSign = 1;
                                                            }
                                                            horizSign += 2;
                                                         } else {
                                                            horizSign = 2;
                                                            horiz = 0;
                                                         }

                                                         if (y + dy > block.y0) {
                                                            diag = coeffs[coeffIdx - comp.dsW - 1] != 0 ? 1 : 0;
                                                         } else {
                                                            diag = 0;
                                                         }

                                                         if (y + dy < block.y1 - 1 && ((comp.codeBlockStyle & 8) == 0 || dy < 3)) {
                                                            diag += coeffs[comp.dsW + coeffIdx - 1] != 0 ? 1 : 0;
                                                         }
                                                      } else {
                                                         horizSign = 2;
                                                         diag = 0;
                                                         horiz = 0;
                                                      }

                                                      if (x < block.x1 - 1) {
                                                         if (coeffs[coeffIdx + 1] != 0) {
                                                            ++horiz;
                                                            horizSign += coeffs[coeffIdx + 1] < 0 ? -1 : 1;
                                                         }

                                                         if (y + dy > block.y0) {
                                                            diag += coeffs[coeffIdx - comp.dsW + 1] != 0 ? 1 : 0;
                                                         }

                                                         if (y + dy < block.y1 - 1 && ((comp.codeBlockStyle & 8) == 0 || dy < 3)) {
                                                            diag += coeffs[comp.dsW + coeffIdx + 1] != 0 ? 1 : 0;
                                                         }
                                                      }

                                                      int vert;
                                                      int vertSign;
                                                      if (y + dy > block.y0 && coeffs[coeffIdx - comp.dsW] != 0) {
                                                         vert = 1;
                                                         if (coeffs[coeffIdx - comp.dsW] < 0) {
                                                            vertSign = -1;
                                                         } else {
                                                            vertSign = 1;
                                                         }
                                                         vertSign += 2;
                                                      } else {
                                                         vert = 0;
                                                         vertSign = 2;
                                                      }

                                                      if (y + dy < block.y1 - 1 && ((comp.codeBlockStyle & 8) == 0 || dy < 3) && coeffs[comp.dsW + coeffIdx] != 0) {
                                                         ++vert;
                                                         vertSign += coeffs[comp.dsW + coeffIdx] < 0 ? -1 : 1;
                                                      }

                                                      int cx = sigPropContext[horiz][vert][diag][resIdx == 0 ? 1 : sbIdx];
                                                      if (cx != 0) {
                                                         if (block.arithDecoder.decodeBit(cx, block.stats) != 0) {
                                                            int signCx = signContext[horizSign][vertSign][0];
                                                            if ((signContext[horizSign][vertSign][1] ^ block.arithDecoder.decodeBit(signCx, block.stats)) != 0) {
                                                               coeffs[coeffIdx] = -1;
                                                            } else {
                                                               coeffs[coeffIdx] = 1;
                                                            }
                                                         }

                                                         touched[touchedIdx] = '\u0001';
                                                      }
                                                   }

                                                   ++dy;
                                                   coeffIdx += comp.dsW;
                                                   touchedIdx += comp.cbW;
                                                }

                                                ++x;
                                                ++coeffCol;
                                                ++touchedCol;
                                             }

                                             y += 4;
                                             coeffsOffset += rowStep;
                                             touchedOffset += touchedRowStep;
                                          }

                                          ++block.nextPass;
                                          break;
                                       }
                                       case 1: {
                                          // magnitude refinement pass
                                          int rowStep = comp.dsW * 4;
                                          int touchedRowStep = 4 << comp.codeBlockW;
                                          int y = block.y0;
                                          int coeffsOffset = block.coeffsOffset;
                                          int[] coeffs = block.coeffs;
                                          char[] touched = block.touched;
                                          int touchedOffset = 0;
                                          while(y < block.y1) {
                                             int x = block.x0;
                                             int touchedCol = touchedOffset;
                                             int coeffCol = coeffsOffset;
                                             while(x < block.x1) {
                                                int dy = 0;
                                                int touchedIdx = touchedCol;
                                                int coeffIdx = coeffCol;
                                                while(dy < 4 && y + dy < block.y1) {
                                                   if (coeffs[coeffIdx] != 0 && touched[touchedIdx] == '\0') {
                                                      int cx;
                                                      if (coeffs[coeffIdx] != 1 && coeffs[coeffIdx] != -1) {
                                                         cx = 16;
                                                      } else {
                                                         int neighbors = 0;
                                                         if (x > block.x0) {
                                                            neighbors = coeffs[coeffIdx - 1] != 0 ? 1 : 0;
                                                            if (y + dy > block.y0) {
                                                               neighbors += coeffs[coeffIdx - comp.dsW - 1] != 0 ? 1 : 0;
                                                            }

                                                            if (y + dy < block.y1 - 1 && ((comp.codeBlockStyle & 8) == 0 || dy < 3)) {
                                                               neighbors += coeffs[comp.dsW + coeffIdx - 1] != 0 ? 1 : 0;
                                                            }
                                                         }

                                                         if (x < block.x1 - 1) {
                                                            neighbors += coeffs[coeffIdx + 1] != 0 ? 1 : 0;
                                                            if (y + dy > block.y0) {
                                                               neighbors += coeffs[coeffIdx - comp.dsW + 1] != 0 ? 1 : 0;
                                                            }

                                                            if (y + dy < block.y1 - 1 && ((comp.codeBlockStyle & 8) == 0 || dy < 3)) {
                                                               neighbors += coeffs[comp.dsW + coeffIdx + 1] != 0 ? 1 : 0;
                                                            }
                                                         }

                                                         if (y + dy > block.y0) {
                                                            neighbors += coeffs[coeffIdx - comp.dsW] != 0 ? 1 : 0;
                                                         }

                                                         if (y + dy < block.y1 - 1 && ((comp.codeBlockStyle & 8) == 0 || dy < 3)) {
                                                            neighbors += coeffs[comp.dsW + coeffIdx] != 0 ? 1 : 0;
                                                         }

                                                         cx = neighbors != 0 ? 15 : 14;
                                                      }

                                                      int refBit = block.arithDecoder.decodeBit(cx, block.stats);
                                                      if (coeffs[coeffIdx] < 0) {
                                                         coeffs[coeffIdx] = (coeffs[coeffIdx] << 1) - refBit;
                                                      } else {
                                                         coeffs[coeffIdx] = refBit + (coeffs[coeffIdx] << 1);
                                                      }

                                                      touched[touchedIdx] = '\u0001';
                                                   }

                                                   ++dy;
                                                   coeffIdx += comp.dsW;
                                                   touchedIdx += comp.cbW;
                                                }

                                                ++x;
                                                ++coeffCol;
                                                ++touchedCol;
                                             }

                                             y += 4;
                                             coeffsOffset += rowStep;
                                             touchedOffset += touchedRowStep;
                                          }

                                          ++block.nextPass;
                                          break;
                                       }
                                       case 2: {
                                          // cleanup pass
                                          int rowStep = comp.dsW * 4;
                                          int touchedRowStep = 4 << comp.codeBlockW;
                                          int y = block.y0;
                                          int coeffsOffset = block.coeffsOffset;
                                          int[] coeffs = block.coeffs;
                                          char[] touched = block.touched;
                                          int touchedOffset = 0;
                                          while(y < block.y1) {
                                             int x = block.x0;
                                             int touchedCol = touchedOffset;
                                             int coeffCol = coeffsOffset;
                                             while(x < block.x1) {
                                                int dy = 0;
                                                runLength: {
                                                   if (y + 3 < block.y1 && touched[touchedCol] == '\0'
                                                         && touched[comp.cbW + touchedCol] == '\0'
                                                         && touched[comp.cbW * 2 + touchedCol] == '\0'
                                                         && touched[comp.cbW * 3 + touchedCol] == '\0'
                                                         && (x == block.x0 || y == block.y0 || coeffs[coeffCol - comp.dsW - 1] == 0)
                                                         && (y == block.y0 || coeffs[coeffCol - comp.dsW] == 0)
                                                         && (x == block.x1 - 1 || y == block.y0 || coeffs[coeffCol - comp.dsW + 1] == 0)
                                                         && (x == block.x0 || coeffs[coeffCol - 1] == 0 && coeffs[comp.dsW + coeffCol - 1] == 0
                                                               && coeffs[comp.dsW * 2 + coeffCol - 1] == 0 && coeffs[comp.dsW * 3 + coeffCol - 1] == 0)
                                                         && (x == block.x1 - 1 || coeffs[coeffCol + 1] == 0 && coeffs[comp.dsW + coeffCol + 1] == 0
                                                               && coeffs[comp.dsW * 2 + coeffCol + 1] == 0 && coeffs[comp.dsW * 3 + coeffCol + 1] == 0)) {
                                                      if ((comp.codeBlockStyle & 8) == 0) {
                                                         if (x != block.x0 && y + 4 != block.y1 && coeffs[comp.dsW * 4 + coeffCol - 1] != 0) {
                                                            break runLength;
                                                         }

                                                         if (y + 4 != block.y1 && coeffs[comp.dsW * 4 + coeffCol] != 0 || x != block.x1 - 1 && y + 4 != block.y1 && coeffs[comp.dsW * 4 + coeffCol + 1] != 0) {
                                                            break runLength;
                                                         }
                                                      }

                                                      if (block.arithDecoder.decodeBit(17, block.stats) != 0) {
                                                         dy = block.arithDecoder.decodeBit(18, block.stats) << 1 | block.arithDecoder.decodeBit(18, block.stats);
                                                         int runIdx = comp.dsW * dy + coeffCol;
                                                         int signCx = signContext[2][2][0];
                                                         int signXor = signContext[2][2][1];
                                                         if ((block.arithDecoder.decodeBit(signCx, block.stats) ^ signXor) != 0) {
                                                            coeffs[runIdx] = -1;
                                                         } else {
                                                            coeffs[runIdx] = 1;
                                                         }

                                                         ++dy;
                                                      } else {
                                                         dy = 4;
                                                      }
                                                   }
                                                }

                                                int coeffIdx = comp.dsW * dy + coeffCol;
                                                int touchedIdx = (dy << comp.codeBlockW) + touchedCol;
                                                while(dy < 4 && y + dy < block.y1) {
                                                   if (touched[touchedIdx] == '\0') {
                                                      int horizSign;
                                                      int horiz;
                                                      int diag;
                                                      if (x > block.x0) {
                                                         if (coeffs[coeffIdx - 1] != 0) {
                                                            horiz = 1;
                                                            if (coeffs[coeffIdx - 1] < 0) {
                                                               horizSign = -1;
                                                            } else {
                                                               horizSign = 1;
                                                            }
                                                            horizSign += 2;
                                                         } else {
                                                            horizSign = 2;
                                                            horiz = 0;
                                                         }

                                                         if (y + dy > block.y0) {
                                                            diag = coeffs[coeffIdx - comp.dsW - 1] != 0 ? 1 : 0;
                                                         } else {
                                                            diag = 0;
                                                         }

                                                         if (y + dy < block.y1 - 1 && ((comp.codeBlockStyle & 8) == 0 || dy < 3)) {
                                                            diag += coeffs[comp.dsW + coeffIdx - 1] != 0 ? 1 : 0;
                                                         }
                                                      } else {
                                                         horizSign = 2;
                                                         diag = 0;
                                                         horiz = 0;
                                                      }

                                                      if (x < block.x1 - 1) {
                                                         if (coeffs[coeffIdx + 1] != 0) {
                                                            ++horiz;
                                                            horizSign += coeffs[coeffIdx + 1] < 0 ? -1 : 1;
                                                         }

                                                         if (y + dy > block.y0) {
                                                            diag += coeffs[coeffIdx - comp.dsW + 1] != 0 ? 1 : 0;
                                                         }

                                                         if (y + dy < block.y1 - 1 && ((comp.codeBlockStyle & 8) == 0 || dy < 3)) {
                                                            diag += coeffs[comp.dsW + coeffIdx + 1] != 0 ? 1 : 0;
                                                         }
                                                      }

                                                      int vert;
                                                      int vertSign;
                                                      if (y + dy > block.y0 && coeffs[coeffIdx - comp.dsW] != 0) {
                                                         vert = 1;
                                                         if (coeffs[coeffIdx - comp.dsW] < 0) {
                                                            vertSign = -1;
                                                         } else {
                                                            vertSign = 1;
                                                         }
                                                         vertSign += 2;
                                                      } else {
                                                         vert = 0;
                                                         vertSign = 2;
                                                      }

                                                      if (y + dy < block.y1 - 1 && ((comp.codeBlockStyle & 8) == 0 || dy < 3) && coeffs[comp.dsW + coeffIdx] != 0) {
                                                         ++vert;
                                                         vertSign += coeffs[comp.dsW + coeffIdx] < 0 ? -1 : 1;
                                                      }

                                                      int cx = sigPropContext[horiz][vert][diag][resIdx == 0 ? 1 : sbIdx];
                                                      if (block.arithDecoder.decodeBit(cx, block.stats) != 0) {
                                                         int signCx = signContext[horizSign][vertSign][0];
                                                         if ((signContext[horizSign][vertSign][1] ^ block.arithDecoder.decodeBit(signCx, block.stats)) != 0) {
                                                            coeffs[coeffIdx] = -1;
                                                         } else {
                                                            coeffs[coeffIdx] = 1;
                                                         }
                                                      }
                                                   } else {
                                                      touched[touchedIdx] = '\0';
                                                   }

                                                   ++dy;
                                                   coeffIdx += comp.dsW;
                                                   touchedIdx += comp.cbW;
                                                }

                                                ++x;
                                                ++coeffCol;
                                                ++touchedCol;
                                             }

                                             y += 4;
                                             coeffsOffset += rowStep;
                                             touchedOffset += touchedRowStep;
                                          }

                                          ++block.len;
                                          // segmentation symbol
                                          if ((comp.codeBlockStyle & 32) != 0) {
                                             block.arithDecoder.decodeBit(18, block.stats);
                                             block.arithDecoder.decodeBit(18, block.stats);
                                             block.arithDecoder.decodeBit(18, block.stats);
                                             block.arithDecoder.decodeBit(18, block.stats);
                                          }

                                          block.nextPass = 0;
                                          break;
                                       }
                                       default:
                                          break;
                                       }

                                       if ((comp.codeBlockStyle & 2) != 0) {
                                          block.stats.reset();
                                          block.stats.setEntry(0, 4, 0);
                                          block.stats.setEntry(17, 3, 0);
                                          block.stats.setEntry(18, 46, 0);
                                       }

                                       if ((comp.codeBlockStyle & 4) != 0) {
                                          block.arithDecoder.cleanup();
                                       }
                                    }

                                    block.arithDecoder.cleanup();
                                 }
                              }
                           }
                        }
                     }
                  }

                  // dequantize the LL subband
                  JPXStream.JPXSubband llSubband = comp.resLevels[0].precincts[0].subbands[0];
                  int qStyle = comp.quantStyle & 31;
                  int guardBits = comp.quantStyle >> 5 & 7;
                  int shift;
                  double mu;
                  if (qStyle == 0) {
                     shift = guardBits + (comp.quantSteps[0] >> 3 & 31) - 1;
                     mu = 0.0;
                  } else {
                     shift = guardBits - 1 + comp.precision;
                     mu = ((comp.quantSteps[0] & 2047) + 2048) / 2048.0;
                  }

                  if (comp.transform == 0) {
                     shift += 3;
                  }

                  JPXStream.JPXCodeBlock[] cbs = llSubband.cbs;
                  int cbIdx = 0;

                  for(int cbY = 0; cbY < llSubband.nYCBs; ++cbY) {
                     for(int cbX = 0; cbX < llSubband.nXCBs; ++cbX) {
                        int y = cbs[cbIdx].y0;
                        int coeffsOffset = cbs[cbIdx].coeffsOffset;
                        int[] coeffs = cbs[cbIdx].coeffs;
                        char[] touched = cbs[cbIdx].touched;
                        int touchedOffset = 0;
                        while(y < cbs[cbIdx].y1) {
                           int x = cbs[cbIdx].x0;
                           int coeffIdx = coeffsOffset;
                           int touchedIdx = touchedOffset;
                           while(x < cbs[cbIdx].x1) {
                              int val = coeffs[coeffIdx];
                              if (val != 0) {
                                 int bits = shift - (cbs[cbIdx].nZeroBitPlanes + cbs[cbIdx].len + touched[touchedIdx]);
                                 if (bits > 0) {
                                    if (val < 0) {
                                       val = (val << bits) - (1 << bits - 1);
                                    } else {
                                       val = (val << bits) + (1 << bits - 1);
                                    }
                                 } else {
                                    val >>= -bits;
                                 }

                                 if (qStyle == 0) {
                                    if (comp.transform == 0) {
                                       val &= ~7;
                                    }
                                 } else {
                                    val = (int) (val * mu);
                                 }
                              }

                              coeffs[coeffIdx] = val;
                              ++x;
                              ++coeffIdx;
                              ++touchedIdx;
                           }

                           ++y;
                           coeffsOffset += comp.dsW;
                           touchedOffset += comp.cbW;
                        }

                        ++cbIdx;
                     }
                  }

                  for(int level = 1; level <= comp.nDecompLevels - this.dsLevelsToSkip; ++level) {
                     JPXStream.JPXResLevel resLevel = comp.resLevels[level];
                     int levelQStyle = comp.quantStyle & 31;
                     int levelGuardBits = comp.quantStyle >> 5 & 7;
                     JPXStream.JPXPrecinct bandPrecinct = resLevel.precincts[0];

                     // dequantize the detail subbands
                     for(int sb = 0; sb < 3; ++sb) {
                        int levelShift;
                        double levelMu;
                        if (levelQStyle == 0) {
                           levelShift = (comp.quantSteps[level * 3 - 2 + sb] >> 3 & 31) + levelGuardBits - 1;
                           levelMu = 0.0;
                        } else {
                           levelShift = comp.precision + levelGuardBits;
                           if (sb == 2) {
                              ++levelShift;
                           }

                           levelMu = ((comp.quantSteps[levelQStyle == 1 ? 0 : level * 3 - 2 + sb] & 2047) + 2048) / 2048.0;
                        }

                        if (comp.transform == 0) {
                           levelShift += 3;
                        }

                        JPXStream.JPXSubband band = bandPrecinct.subbands[sb];
                        JPXStream.JPXCodeBlock[] bandCbs = band.cbs;
                        int bandCbIdx = 0;

                        for(int cbY = 0; cbY < band.nYCBs; ++cbY) {
                           for(int cbX = 0; cbX < band.nXCBs; ++cbX) {
                              JPXStream.JPXCodeBlock block = bandCbs[bandCbIdx];
                              int[] coeffs = block.coeffs;
                              char[] touched = block.touched;
                              int y = block.y0;
                              int coeffsOffset = block.coeffsOffset;
                              int touchedOffset = 0;
                              while(y < block.y1) {
                                 int x = block.x0;
                                 int touchedIdx = touchedOffset;
                                 int coeffIdx = coeffsOffset;
                                 while(x < block.x1) {
                                    int val = coeffs[coeffIdx];
                                    if (val != 0) {
                                       int bits = levelShift - (block.nZeroBitPlanes + block.len + touched[touchedIdx]);
                                       int newVal;
                                       if (bits > 0) {
                                          if (val < 0) {
                                             newVal = (val << bits) - (1 << bits - 1);
                                          } else {
                                             newVal = (val << bits) + (1 << bits - 1);
                                          }
                                       } else {
                                          newVal = val >> -bits;
                                       }

                                       if (levelQStyle == 0) {
                                          if (comp.transform == 0) {
                                             newVal &= ~7;
                                          }
                                       } else {
                                          newVal = (int) (newVal * levelMu);
                                       }

                                       coeffs[coeffIdx] = newVal;
                                    }

                                    ++x;
                                    ++coeffIdx;
                                    ++touchedIdx;
                                 }

                                 ++y;
                                 coeffsOffset += comp.dsW;
                                 touchedOffset += comp.cbW;
                              }

                              block.touched = null;
                              ++bandCbIdx;
                           }
                        }
                     }

                     // inverse 2D wavelet transform: rows, then columns
                     JPXStream.JPXPrecinct transformPrecinct = resLevel.precincts[0];
                     int lowW = transformPrecinct.subbands[1].x1 - transformPrecinct.subbands[1].x0;
                     int totalW = transformPrecinct.subbands[0].x1 + lowW - transformPrecinct.subbands[0].x0;
                     int lowH = transformPrecinct.subbands[0].y1 - transformPrecinct.subbands[0].y0;
                     int totalH = transformPrecinct.subbands[1].y1 + lowH - transformPrecinct.subbands[1].y0;
                     int hOffset;
                     if (level == comp.nDecompLevels) {
                        hOffset = (comp.x0 & 1) + 3;
                     } else {
                        hOffset = (comp.resLevels[level + 1].x0 & 1) + 3;
                     }

                     int[] buf = comp.buf;
                     int row = 0;
                     int[] data = comp.data;
                     int rowOffset = 0;
                     while(row < totalH) {
                        if (transformPrecinct.subbands[0].x0 == transformPrecinct.subbands[1].x0) {
                           int k = 0;
                           int bufIdx = hOffset;
                           while(k < lowW) {
                              buf[bufIdx] = data[rowOffset + k];
                              ++k;
                              bufIdx += 2;
                           }

                           int highIdx = hOffset + 1;
                           int k2 = lowW;
                           while(k2 < totalW) {
                              buf[highIdx] = data[rowOffset + k2];
                              ++k2;
                              highIdx += 2;
                           }
                        } else {
                           int k = 0;
                           int bufIdx = hOffset + 1;
                           while(k < lowW) {
                              buf[bufIdx] = data[rowOffset + k];
                              ++k;
                              bufIdx += 2;
                           }

                           int k2 = lowW;
                           int highIdx = hOffset;
                           while(k2 < totalW) {
                              buf[highIdx] = data[rowOffset + k2];
                              ++k2;
                              highIdx += 2;
                           }
                        }

                        inverseTransform1D(comp, comp.buf, hOffset, totalW);
                        int k = 0;
                        int bufIdx = hOffset;
                        while(k < totalW) {
                           data[rowOffset + k] = buf[bufIdx];
                           ++k;
                           ++bufIdx;
                        }

                        ++row;
                        rowOffset += comp.dsW;
                     }

                     int vOffset;
                     if (level == comp.nDecompLevels) {
                        vOffset = (comp.y0 & 1) + 3;
                     } else {
                        vOffset = (comp.resLevels[level + 1].y0 & 1) + 3;
                     }

                     int col = 0;
                     int[] colData = comp.data;
                     int colOffset = 0;
                     while(col < totalW) {
                        if (transformPrecinct.subbands[1].y0 == transformPrecinct.subbands[0].y0) {
                           int k = 0;
                           int bufIdx = vOffset;
                           int dataIdx = colOffset;
                           while(k < lowH) {
                              buf[bufIdx] = colData[dataIdx];
                              ++k;
                              bufIdx += 2;
                              dataIdx += comp.dsW;
                           }

                           int highDataIdx = comp.dsW * lowH + colOffset;
                           int highIdx = vOffset + 1;
                           int k2 = lowH;
                           while(k2 < totalH) {
                              buf[highIdx] = colData[highDataIdx];
                              ++k2;
                              highIdx += 2;
                              highDataIdx += comp.dsW;
                           }
                        } else {
                           int bufIdx = vOffset + 1;
                           int k = 0;
                           int dataIdx = colOffset;
                           while(k < lowH) {
                              buf[bufIdx] = colData[dataIdx];
                              ++k;
                              bufIdx += 2;
                              dataIdx += comp.dsW;
                           }

                           int highDataIdx = comp.dsW * lowH + colOffset;
                           int k2 = lowH;
                           int highIdx = vOffset;
                           while(k2 < totalH) {
                              buf[highIdx] = colData[highDataIdx];
                              ++k2;
                              highIdx += 2;
                              highDataIdx += comp.dsW;
                           }
                        }

                        inverseTransform1D(comp, comp.buf, vOffset, totalH);
                        int k = 0;
                        int bufIdx = vOffset;
                        int dataIdx = colOffset;
                        while(k < totalH) {
                           colData[dataIdx] = buf[bufIdx];
                           ++k;
                           ++bufIdx;
                           dataIdx += comp.dsW;
                        }

                        ++col;
                        ++colOffset;
                     }
                  }

                  if (observer != null && observer.pdfCancelled()) {
                     return false;
                  }

                  ++compIdx;
               }
            }

            // copy the tile into the strip buffer as ARGB pixels
            if (this.img.nComps == 1) {
               int[] data = tile.tileComps[0].data;
               int dsW = tile.tileComps[0].dsW;
               int dsH = tile.tileComps[0].dsH;
               int srcIdx = 0;

               for(int row = 0; row < dsH; ++row) {
                  int dstIdx = this.dsWidth * row + stripX;
                  int col = 0;
                  while(col < dsW) {
                     this.stripBuf[dstIdx] = data[srcIdx];
                     ++dstIdx;
                     ++col;
                     ++srcIdx;
                  }
               }

               stripX += dsW;
            } else if (this.img.nComps == 3) {
               int[] data0 = tile.tileComps[0].data;
               int[] data1 = tile.tileComps[1].data;
               int[] data2 = tile.tileComps[2].data;
               if (tile.tileComps[0].hSep == 1 && tile.tileComps[1].hSep == 1 && tile.tileComps[2].hSep == 1 && tile.tileComps[0].vSep == 1 && tile.tileComps[1].vSep == 1 && tile.tileComps[2].vSep == 1) {
                  int dsW = tile.tileComps[0].dsW;
                  int dsH = tile.tileComps[0].dsH;
                  int srcIdx = 0;

                  for(int row = 0; row < dsH; ++row) {
                     int dstIdx = this.dsWidth * row + stripX;
                     int col = 0;
                     while(col < dsW) {
                        int r = data0[srcIdx];
                        int g = data1[srcIdx];
                        int b = data2[srcIdx];
                        this.stripBuf[dstIdx] = r << 16 | 0xff000000 | g << 8 | b;
                        ++srcIdx;
                        ++col;
                        ++dstIdx;
                     }
                  }

                  stripX += dsW;
               } else {
                  int hSep0 = tile.tileComps[0].hSep;
                  int hSep1 = tile.tileComps[1].hSep;
                  int hSep2 = tile.tileComps[2].hSep;
                  int vSep0 = tile.tileComps[0].vSep;
                  int vSep1 = tile.tileComps[1].vSep;
                  int vSep2 = tile.tileComps[2].vSep;
                  int maxW = Math.max(tile.tileComps[0].dsW, Math.max(tile.tileComps[1].dsW, tile.tileComps[2].dsW));
                  int maxH = Math.max(tile.tileComps[0].dsH, Math.max(tile.tileComps[1].dsH, tile.tileComps[2].dsH));
                  int rowOffset1 = 0;
                  int rowOffset0 = 0;
                  int rowOffset2 = 0;

                  for(int row = 0; row < maxH; ++row) {
                     int dstIdx = this.dsWidth * row + stripX;
                     int col = 0;
                     while(col < maxW) {
                        int r = data0[col / hSep0 + rowOffset0];
                        int g = data1[col / hSep1 + rowOffset1];
                        int b = data2[col / hSep2 + rowOffset2];
                        this.stripBuf[dstIdx] = r << 16 | 0xff000000 | g << 8 | b;
                        ++col;
                        ++dstIdx;
                     }

                     if ((row + 1) % vSep0 == 0) {
                        rowOffset0 += (maxW + hSep0 - 1) / hSep0;
                     }

                     if ((row + 1) % vSep1 == 0) {
                        rowOffset1 += (maxW + hSep1 - 1) / hSep1;
                     }

                     if ((row + 1) % vSep2 == 0) {
                        rowOffset2 += (maxW + hSep2 - 1) / hSep2;
                     }
                  }

                  stripX += maxW;
               }
            } else if (this.img.nComps == 4) {
               int[] data0 = tile.tileComps[0].data;
               int[] data1 = tile.tileComps[1].data;
               int[] data2 = tile.tileComps[2].data;
               int[] data3 = tile.tileComps[3].data;
               if (tile.tileComps[0].hSep == 1 && tile.tileComps[1].hSep == 1 && tile.tileComps[2].hSep == 1 && tile.tileComps[3].hSep == 1 && tile.tileComps[0].vSep == 1 && tile.tileComps[1].vSep == 1 && tile.tileComps[2].vSep == 1 && tile.tileComps[3].vSep == 1) {
                  int dsW = tile.tileComps[0].dsW;
                  int dsH = tile.tileComps[0].dsH;
                  int srcIdx = 0;

                  for(int row = 0; row < dsH; ++row) {
                     int dstIdx = this.dsWidth * row + stripX;
                     int col = 0;
                     while(col < dsW) {
                        int c = data0[srcIdx];
                        int m = data1[srcIdx];
                        int y = data2[srcIdx];
                        int k = data3[srcIdx];
                        int r = 255 - c - k;
                        int pixel;
                        if (r > 0) {
                           pixel = (r << 16) - 16777216;
                        } else {
                           pixel = -16777216;
                        }

                        int g = 255 - m - k;
                        if (g > 0) {
                           pixel += g << 8;
                        }

                        int b = 255 - y - k;
                        if (b > 0) {
                           pixel += b;
                        }

                        this.stripBuf[dstIdx] = pixel;
                        ++srcIdx;
                        ++col;
                        ++dstIdx;
                     }
                  }

                  stripX += dsW;
               } else {
                  int hSep0 = tile.tileComps[0].hSep;
                  int hSep1 = tile.tileComps[1].hSep;
                  int hSep2 = tile.tileComps[2].hSep;
                  int hSep3 = tile.tileComps[3].hSep;
                  int vSep0 = tile.tileComps[0].vSep;
                  int vSep1 = tile.tileComps[1].vSep;
                  int vSep2 = tile.tileComps[2].vSep;
                  int vSep3 = tile.tileComps[3].vSep;
                  int maxW = Math.max(tile.tileComps[0].dsW, Math.max(tile.tileComps[1].dsW, Math.max(tile.tileComps[2].dsW, tile.tileComps[3].dsW)));
                  int maxH = Math.max(tile.tileComps[0].dsH, Math.max(tile.tileComps[1].dsH, Math.max(tile.tileComps[2].dsH, tile.tileComps[3].dsH)));
                  int rowOffset0 = 0;
                  int rowOffset3 = 0;
                  int rowOffset2 = 0;
                  int rowOffset1 = 0;

                  for(int row = 0; row < maxH; ++row) {
                     int dstIdx = this.dsWidth * row + stripX;
                     int col = 0;
                     while(col < maxW) {
                        int c = data0[col / hSep0 + rowOffset0];
                        int m = data1[col / hSep1 + rowOffset1];
                        int y = data2[col / hSep2 + rowOffset2];
                        int k = data3[col / hSep3 + rowOffset3];
                        int r = 255 - c - k;
                        int pixel;
                        if (r > 0) {
                           pixel = (r << 16) - 16777216;
                        } else {
                           pixel = -16777216;
                        }

                        int g = 255 - m - k;
                        if (g > 0) {
                           pixel += g << 8;
                        }

                        int b = 255 - y - k;
                        if (b > 0) {
                           pixel += b;
                        }

                        this.stripBuf[dstIdx] = pixel;
                        ++col;
                        ++dstIdx;
                     }

                     if ((row + 1) % vSep0 == 0) {
                        rowOffset0 += (maxW + hSep0 - 1) / hSep0;
                     }

                     if ((row + 1) % vSep1 == 0) {
                        rowOffset1 += (maxW + hSep1 - 1) / hSep1;
                     }

                     if ((row + 1) % vSep2 == 0) {
                        rowOffset2 += (maxW + hSep2 - 1) / hSep2;
                     }

                     if ((row + 1) % vSep3 == 0) {
                        rowOffset3 += (maxW + hSep3 - 1) / hSep3;
                     }
                  }

                  stripX += maxW;
               }
            }

            for(int compIdx = 0; compIdx < this.img.nComps; ++compIdx) {
               tile.tileComps[compIdx].data = null;
               tile.tileComps[compIdx] = null;
            }

            ++tileIdx;
         }
      }

      int offset = (this.curY - this.img.yTileOffset) % this.img.yTileSize / this.dsFactor * this.dsWidth;
      System.arraycopy(this.stripBuf, offset, line, 0, this.dsWidth);
      this.curY += this.dsFactor;
      return true;
   }

   final int reset(int dsFactor, boolean bIndexed, PDFObserver observer) {
      this.dsFactor = dsFactor;
      this.bIndexed = bIndexed;
      this.bufStr.reset();
      this.haveImgHdr = false;
      boolean ok;
      parse: {
         if (this.bufStr.lookChar() != 255) {
            while(true) {
               JPXStream.BoxHdr hdr = this.readBoxHdr();
               if (hdr == null) {
                  break;
               }

               switch(hdr.boxType) {
               case 1651532643:
                  // 'bpcc'
                  if (!this.haveImgHdr) {
                     ok = false;
                     break parse;
                  }

                  if (hdr.dataLen != this.nComps) {
                     ok = false;
                     break parse;
                  }

                  for(int i = 0; i < this.nComps; ++i) {
                     if ((this.bpc[i] = this.readUByte()) == Integer.MAX_VALUE) {
                        ok = false;
                        break parse;
                     }
                  }
                  continue;
               case 1667523942:
                  // 'cdef'
                  if ((this.channelDefn.nChannels = this.readUWord()) == Integer.MAX_VALUE) {
                     ok = false;
                     break parse;
                  }

                  this.channelDefn.idx = new int[this.channelDefn.nChannels];
                  this.channelDefn.type = new int[this.channelDefn.nChannels];
                  this.channelDefn.assoc = new int[this.channelDefn.nChannels];

                  for(int i = 0; i < this.channelDefn.nChannels; ++i) {
                     if ((this.channelDefn.idx[i] = this.readUWord()) == Integer.MAX_VALUE || (this.channelDefn.type[i] = this.readUWord()) == Integer.MAX_VALUE || (this.channelDefn.assoc[i] = this.readUWord()) == Integer.MAX_VALUE) {
                        ok = false;
                        break parse;
                     }
                  }

                  this.haveChannelDefn = true;
                  continue;
               case 1668112752:
                  // 'cmap'
                  this.compMap.nChannels = hdr.dataLen / 4;
                  this.compMap.comp = new int[this.compMap.nChannels];
                  this.compMap.type = new int[this.compMap.nChannels];
                  this.compMap.pComp = new int[this.compMap.nChannels];

                  for(int i = 0; i < this.compMap.nChannels; ++i) {
                     if ((this.compMap.comp[i] = this.readUWord()) == Integer.MAX_VALUE || (this.compMap.type[i] = this.readUByte()) == Integer.MAX_VALUE || (this.compMap.pComp[i] = this.readUByte()) == Integer.MAX_VALUE) {
                        ok = false;
                        break parse;
                     }
                  }

                  this.haveCompMap = true;
                  continue;
               case 1668246642: {
                  // 'colr'
                  int dataLen = hdr.dataLen;
                  JPXStream.JPXColorSpec spec = new JPXStream.JPXColorSpec();
                  boolean specOk;
                  colr: {
                     if ((spec.meth = this.readUByte()) != Integer.MAX_VALUE && (spec.prec = this.readByte()) != Integer.MAX_VALUE && this.readUByte() != Integer.MAX_VALUE) {
                        boolean supported;
                        switch(spec.meth) {
                        case 1: {
                           int enumCs = this.readULong();
                           if (enumCs == Integer.MAX_VALUE) {
                              specOk = false;
                              break colr;
                           }

                           spec.enumerated.type = enumCs;
                           switch(spec.enumerated.type) {
                           case 0:
                              supported = true;
                              break;
                           case 1:
                              supported = true;
                              break;
                           case 3:
                              supported = true;
                              break;
                           case 4:
                              supported = true;
                              break;
                           case 9:
                              supported = true;
                              break;
                           case 11:
                              supported = true;
                              break;
                           case 12:
                              supported = true;
                              break;
                           case 13:
                              supported = true;
                              break;
                           case 14:
                              // CIELab
                              if (dataLen == 35) {
                                 if ((spec.enumerated.cieLab.rl = this.readULong()) == Integer.MAX_VALUE || (spec.enumerated.cieLab.ol = this.readULong()) == Integer.MAX_VALUE || (spec.enumerated.cieLab.ra = this.readULong()) == Integer.MAX_VALUE || (spec.enumerated.cieLab.oa = this.readULong()) == Integer.MAX_VALUE || (spec.enumerated.cieLab.rb = this.readULong()) == Integer.MAX_VALUE || (spec.enumerated.cieLab.ob = this.readULong()) == Integer.MAX_VALUE || (spec.enumerated.cieLab.il = this.readULong()) == Integer.MAX_VALUE) {
                                    specOk = false;
                                    break colr;
                                 }
                              } else {
                                 if (dataLen != 7) {
                                    specOk = false;
                                    break colr;
                                 }

                                 spec.enumerated.cieLab.rl = 100;
                                 spec.enumerated.cieLab.ol = 0;
                                 spec.enumerated.cieLab.ra = 255;
                                 spec.enumerated.cieLab.oa = 128;
                                 spec.enumerated.cieLab.rb = 255;
                                 spec.enumerated.cieLab.ob = 96;
                                 spec.enumerated.cieLab.il = 4470064;
                              }

                              supported = true;
                              break;
                           case 16:
                              supported = true;
                              break;
                           case 17:
                              supported = true;
                              break;
                           case 18:
                              supported = true;
                              break;
                           case 19:
                              specOk = false;
                              break colr;
                           case 20:
                              supported = true;
                              break;
                           case 21:
                              supported = true;
                              break;
                           case 22:
                              supported = true;
                              break;
                           case 23:
                              supported = true;
                              break;
                           case 24:
                              supported = true;
                              break;
                           default:
                              specOk = false;
                              break colr;
                           }
                           break;
                        }
                        case 2:
                        case 3:
                        case 4:
                           for(int i = 0; i < dataLen - 3; ++i) {
                              if (this.bufStr.getChar() == -1) {
                                 specOk = false;
                                 break colr;
                              }
                           }

                           supported = false;
                           break;
                        default:
                           supported = false;
                           break;
                        }

                        if (supported && (!this.haveCS || spec.prec > this.cs.prec)) {
                           this.cs = spec;
                           this.haveCS = true;
                        }

                        specOk = true;
                     } else {
                        specOk = false;
                     }
                  }

                  if (!specOk) {
                     ok = false;
                     break parse;
                  }
                  continue;
               }
               case 1768449138:
                  // 'ihdr'
                  if ((this.height = this.readULong()) != Integer.MAX_VALUE && (this.width = this.readULong()) != Integer.MAX_VALUE && (this.nComps = this.readUWord()) != Integer.MAX_VALUE) {
                     int bpcByte = this.readUByte();
                     if (bpcByte != Integer.MAX_VALUE) {
                        int compression = this.readUByte();
                        if (compression != Integer.MAX_VALUE && this.readUByte() != Integer.MAX_VALUE && this.readUByte() != Integer.MAX_VALUE) {
                           if (compression != 7) {
                              ok = false;
                              break parse;
                           }

                           this.bpc = new int[this.nComps];

                           for(int i = 0; i < this.nComps; ++i) {
                              this.bpc[i] = bpcByte;
                           }

                           this.haveImgHdr = true;
                           continue;
                        }
                     }
                  }

                  ok = false;
                  break parse;
               case 1785737827: {
                  // 'jp2c'
                  int[] savedBpc = this.bpc;
                  boolean savedHaveCS = this.haveCS;
                  int boxDataLen = hdr.dataLen;
                  if (!this.readCodestream(observer)) {
                     ok = false;
                     break parse;
                  }
                  continue;
               }
               case 1785737832:
                  // 'jp2h'
                  continue;
               case 1885564018:
                  // 'pclr'
                  if ((this.palette.nEntries = this.readUWord()) != Integer.MAX_VALUE && (this.palette.nComps = this.readUByte()) != Integer.MAX_VALUE) {
                     this.palette.bpc = new int[this.palette.nComps];
                     this.palette.c = new int[this.palette.nEntries * this.palette.nComps];

                     for(int i = 0; i < this.palette.nComps; ++i) {
                        if ((this.palette.bpc[i] = this.readUByte()) == Integer.MAX_VALUE) {
                           ok = false;
                           break parse;
                        }

                        ++this.palette.bpc[i];
                     }

                     for(int entry = 0; entry < this.palette.nEntries; ++entry) {
                        for(int compIdx = 0; compIdx < this.palette.nComps; ++compIdx) {
                           int[] c = this.palette.c;
                           int cIdx = this.palette.nComps * entry + compIdx;
                           int nBytes = (this.palette.bpc[compIdx] & 127) + 7 >> 3;
                           boolean sgned = (this.palette.bpc[compIdx] & 128) != 0;
                           int value = 0;
                           int byteIdx = 0;
                           while(true) {
                              if (byteIdx >= nBytes) {
                                 if (sgned && (1 << nBytes * 8 - 1 & value) != 0) {
                                    value = -1 << nBytes * 8 | value;
                                 }
                                 break;
                              }

                              int ch = this.bufStr.getChar();
                              if (ch == -1) {
                                 value = Integer.MAX_VALUE;
                                 break;
                              }

                              value = (value << 8) + ch;
                              ++byteIdx;
                           }

                           c[cIdx] = value;
                           if (value == Integer.MAX_VALUE) {
                              ok = false;
                              break parse;
                           }
                        }
                     }

                     this.havePalette = true;
                     continue;
                  }

                  ok = false;
                  break parse;
               default:
                  for(int i = 0; i < hdr.dataLen; ++i) {
                     if (this.bufStr.getChar() == -1) {
                        ok = false;
                        break parse;
                     }
                  }
                  continue;
               }
            }
         } else {
            this.readCodestream(observer);
            if (this.img.tiles == null) {
               ok = false;
               break parse;
            }

            this.nComps = this.img.nComps;
            this.bpc = new int[this.nComps];

            for(int i = 0; i < this.nComps; ++i) {
               this.bpc[i] = this.img.tiles[0].tileComps[i].precision;
            }

            this.width = this.img.xSize - this.img.xOffset;
            this.height = this.img.ySize - this.img.yOffset;
         }

         ok = true;
      }

      if (ok) {
         this.curY = this.img.yOffset;
      } else {
         this.curY = this.img.ySize;
      }

      this.curX = this.img.xOffset;
      this.curComp = 0;
      this.readBufLen = 0;
      return this.dsFactor;
   }

   @Override
   final void reset() {
      this.reset(1, false, (PDFObserver)null);
   }

   private static final class JPXTileComp {
      int codeBlockH;
      int codeBlockStyle;
      int codeBlockW;
      int dsH;
      int dsW;
      int hSep;
      int nDecompLevels;
      int nQuantSteps;
      int precision;
      int[] quantSteps;
      int quantStyle;
      boolean sgned;
      int style;
      int transform;
      int vSep;
      int x0;
      int x1;
      int y0;
      int y1;
      int w;
      int cbW;
      int cbH;
      int[] buf;
      int[] data;
      JPXStream.JPXResLevel[] resLevels;
   }

   private static final class JPXTile {
      boolean init;
      int x0;
      int y0;
      int x1;
      int y1;
      int nLayers;
      int progOrder;
      int multiComp;
      int comp;
      int res;
      int precinct;
      int layer;
      int maxNDecompLevels;
      JPXStream.JPXTileComp[] tileComps;
   }

   private static final class JPXPrecinct {
      int x0;
      int y0;
      int x1;
      int y1;
      JPXStream.JPXSubband[] subbands;
   }

   private static final class JPXSubband {
      int x0;
      int y0;
      int x1;
      int y1;
      int nXCBs;
      int nYCBs;
      int maxTTLevel;
      JPXStream.JPXTagTreeNode[] inclusion;
      JPXStream.JPXTagTreeNode[] zeroBitPlane;
      JPXStream.JPXCodeBlock[] cbs;
   }

   private static final class JPXResLevel {
      int x0;
      int y0;
      int x1;
      int y1;
      int[] bx0;
      int[] by0;
      int[] bx1;
      int[] by1;
      int precinctWidth;
      int precinctHeight;
      JPXStream.JPXPrecinct[] precincts;

      JPXResLevel() {
         this.bx0 = new int[3];
         this.by0 = new int[3];
         this.bx1 = new int[3];
         this.by1 = new int[3];
      }
   }

   private static final class JPXTagTreeNode {
      boolean finished;
      int val;
   }

   private static final class JPXCodeBlock {
      int x0;
      int y0;
      int x1;
      int y1;
      int[] coeffs;
      int coeffsOffset;
      char[] touched;
      int[] nCodingPasses;
      int[] dataLenSize;
      int[][] dataLen;
      int[] dataOffset;
      boolean seen;
      int lBlock;
      JArithmeticDecoder arithDecoder;
      JArithmeticDecoderStats stats;
      int nextPass;
      int nZeroBitPlanes;
      int included;
      int len;
   }

   private static final class BoxHdr {
      int boxType;
      int dataLen;

      BoxHdr() {
         this.boxType = 0;
         this.dataLen = 0;
      }
   }

   private static final class MarkerHdr {
      int segType;
      int segLen;

      MarkerHdr() {
         this.segType = 0;
         this.segLen = 0;
      }
   }

   private static final class JPXChannelDefn {
      int nChannels;
      int[] idx;
      int[] type;
      int[] assoc;
   }

   private static final class JPXCompMap {
      int nChannels;
      int[] comp;
      int[] type;
      int[] pComp;
   }

   private static final class JPXPalette {
      int nEntries;
      int nComps;
      int[] bpc;
      int[] c;
   }

   private static final class JPXColorSpec {
      int meth;
      int prec;
      JPXStream.JPXColorSpecEnumerated enumerated = new JPXStream.JPXColorSpecEnumerated();
   }

   private static final class JPXColorSpecEnumerated {
      int type;
      JPXStream.JPXColorSpecCIELab cieLab = new JPXStream.JPXColorSpecCIELab();
   }

   private static final class JPXColorSpecCIELab {
      int rl;
      int ol;
      int ra;
      int oa;
      int rb;
      int ob;
      int il;
   }

   private static final class JPXImage {
      int xSize;
      int ySize;
      int xOffset;
      int yOffset;
      int xTileSize;
      int yTileSize;
      int xTileOffset;
      int yTileOffset;
      int nXTiles;
      int nYTiles;
      int nComps;
      JPXStream.JPXTile[] tiles;
   }
}
