/*
 * Rasterizes one glyph into per-pixel coverage counters in a Filler. The glyph's outline is stored
 * in an EdgeSet as a packed stream of alternating horizontal and vertical deltas.
 * transformAndRender decodes the glyph's byte range into scaled int deltas held in a TransEdge,
 * shearing them for a positive slant and rewriting them for quarter- or half-turn transforms. It
 * then walks the path row piece by row piece and accumulates signed coverage, either into a dense
 * array or into per-row sorted lists. Scaling is the fraction scaleNum/scaleDenom: deltas are
 * multiplied by scaleNum, and one pixel spans scaleDenom of those units.
 */
package com.tf.thinkdroid.pdf.java.font;

import java.util.Arrays;

public final class EdgeGlyph {
  private EdgeSet edgeSet;

  /**
   * The glyph's data is the byte range edgeSet.deltaXYs from indexes[index] up to indexes[index +
   * 1]; its path starts at x = xStarts[index], y = 0.
   */
  private int index;

  /**
   * transformAndRender uses its own transform and slant arguments, not this field or italicSlant.
   */
  public int[] transform;

  public int italicSlant;

  /**
   * Divisor for slant: x shifts by slant units per transformScale units of height, and the
   * constructor sets it to 100.
   */
  public int transformScale;

  /**
   * Unscaled y where the shear is zero; it also feeds getBaselineAdjustment for the y placement.
   */
  public int unscaledBaseline;

  public int unscaledXOffset;

  /**
   * The rotation branches of transformAndRender rewrite this, scaledXOffset, scaledWidth and
   * scaledHeight in place, so they change again on every call that rotates.
   */
  public int scaledBaseline;

  public int scaledXOffset;

  public int unscaledWidth;

  /**
   * scaledWidth and scaledHeight bound every counter write: column below scaledWidth, row in 0 to
   * scaledHeight - 1.
   */
  public int scaledWidth;

  public int unscaledHeight;

  public int scaledHeight;

  public Filler filler;

  /**
   * Path coordinates are multiplied by scaleNum, and a pixel is scaleDenom of those units wide and
   * tall.
   */
  public int scaleNum;

  public int scaleDenom;

  /**
   * Unscaled size comes from the EdgeSet's per-glyph Ws and Hs tables, and the scale pair depends
   * only on the EdgeSet resolution and fontSize.
   */
  public EdgeGlyph(final EdgeSet edgeSet, final int index, final int fontSize,
      final int[] transform, final int italicSlant, final int transformScale,
      final int unscaledBaseline, final int unscaledXOffset,
      final Filler filler) {
    this.edgeSet = edgeSet;
    this.index = index;

    this.transform = transform;
    this.italicSlant = italicSlant;
    this.transformScale = 100;

    this.unscaledBaseline = unscaledBaseline;
    this.unscaledXOffset = unscaledXOffset;

    this.filler = filler;

    this.unscaledWidth = this.edgeSet.Ws[this.index];
    this.unscaledHeight = this.edgeSet.Hs[this.index];

    this.scaleNum = EdgeSet.getScaleNum(this.edgeSet.resolution, fontSize);
    this.scaleDenom = EdgeSet.getScaleDenom(this.edgeSet.resolution, fontSize);
  }

  /**
   * Decoded path in scaled units: numberDeltas ints alternating x then y, with a move pair after
   * each closed contour, plus the size and start point that the rotations mirror the path within.
   */
  private static final class TransEdge {
    int[] deltaXYArray;

    int xEdgeStart;

    int yEdgeStart;

    int width;

    int height;

    int numberDeltas;

    TransEdge(final int[] deltaXYArray, final int numberDeltas,
        final int width, final int height, final int x, final int y) {
      this.deltaXYArray = deltaXYArray;
      this.numberDeltas = numberDeltas;
      this.width = width;
      this.height = height;
      this.xEdgeStart = x;
      this.yEdgeStart = y;
    }
  }

  /**
   * Decodes bytes ptr0 up to ptr1 into ints multiplied by scaleNum. A path delta is a signed byte;
   * when that byte is 0, the next two bytes form a signed big-endian 16-bit value, so bytes 0, 1,
   * 44 give 300. The output can hold ptr1 - ptr0 values because each value takes at least one
   * byte.
   */
  private static TransEdge makeMultipliedDeltaXYs(final byte[] deltaXYs,
      final int ptr0, final int ptr1, final int width, final int height,
      final int xEdgeStart, final int scaleNum) {
    int ptr = ptr0;
    int xEdge = xEdgeStart;
    int deltaX, deltaY;
    int[] newDeltas = new int[ptr1 - ptr0];
    int kk = 0;
    int totalDy = 0;

    while (ptr < ptr1) {
      deltaX = deltaXYs[ptr++];
      if (deltaX == 0) {
        // The high byte keeps its sign through the byte-to-int widening and the low byte is
        // masked, so the two bytes read as one signed 16-bit value.
        deltaX = (deltaXYs[ptr++] << 8) | (deltaXYs[ptr++] & 0xFF);
      }
      newDeltas[kk++] = deltaX * scaleNum;

      deltaY = deltaXYs[ptr++];
      if (deltaY == 0) {
        deltaY = (deltaXYs[ptr++] << 8) | (deltaXYs[ptr++] & 0xFF);
      }
      newDeltas[kk++] = deltaY * scaleNum;

      // Move deltas are never added to xEdge or totalDy, so both return to their start values
      // exactly when one contour's own deltas sum to zero, for every contour and not only the
      // first.
      xEdge += deltaX;
      totalDy += deltaY;

      // a closed contour is followed by a move to the next contour start
      if ((xEdge == xEdgeStart) && (totalDy == 0) && (ptr < ptr1)) {
        // A move delta may itself be zero, so moves use -128 instead of 0 as the escape to a
        // 16-bit value.
        deltaX = deltaXYs[ptr++];
        if (deltaX == -128) {
          deltaX = (deltaXYs[ptr++] << 8) | (deltaXYs[ptr++] & 0xFF);
        }
        newDeltas[kk++] = deltaX * scaleNum;

        deltaY = deltaXYs[ptr++];
        if (deltaY == -128) {
          deltaY = (deltaXYs[ptr++] << 8) | (deltaXYs[ptr++] & 0xFF);
        }
        newDeltas[kk++] = deltaY * scaleNum;
      }
    }

    // yEdgeStart is 0 here; transformAndRender overwrites both start fields before rendering.
    return new TransEdge(newDeltas, kk, width * scaleNum,
        height * scaleNum, xEdgeStart * scaleNum, 0);
  }

  /**
   * Returns the same array when it already fits; otherwise it copies into at least double the
   * length, so one-pair growth in the slant loop stays amortized linear.
   */
  private static int[] ensureCapacity(final int[] array, final int needed) {
    if (needed <= array.length) {
      return array;
    }
    return Arrays.copyOf(array, Math.max(needed, array.length * 2));
  }

  /**
   * Returns the amount that lifts scaleNum * baseline up to the next multiple of scaleDenom,
   * always in 0 to scaleDenom - 1. Java's % keeps the dividend's sign, hence the two cases. With
   * scaleNum 3 and scaleDenom 4, baseline 5 gives 15 % 4 = 3 and returns 1 (15 to 16), while
   * baseline -5 gives -3 and returns 3 (-15 to -12).
   */
  public int getBaselineAdjustment(final int baseline) {
    final int rem = (scaleNum * baseline) % scaleDenom;

    return (rem > 0) ? scaleDenom - rem : -rem;
  }

  /**
   * Places the glyph's path relative to leftX and baseY, then fills filler. Only slant > 0 shears.
   * A transform acts only for the quarter- and half-turn sign patterns tested below; any other
   * value leaves the decoded path as it is.
   */
  public void transformAndRender(final int leftX, final int baseY,
      final int[] transform, final int slant) {
    TransEdge te;
    int ptr = edgeSet.indexes[index];
    final int ptrEnd = edgeSet.indexes[index + 1];
    final int xStart = edgeSet.xStarts[index];

    // Plain case: the decoded path is only moved so that leftX, baseY becomes the origin, with the
    // y start offset by the baseline adjustment.
    if (transform == null && slant == 0) {
      te = makeMultipliedDeltaXYs(edgeSet.deltaXYs, ptr, ptrEnd,
          unscaledWidth, unscaledHeight, xStart, this.scaleNum);
      final int baselineAdjustment = this.getBaselineAdjustment(this.unscaledBaseline);

      te.xEdgeStart = (xStart - leftX) * this.scaleNum;
      te.yEdgeStart = baselineAdjustment + (-baseY) * this.scaleNum;
    } else {
      // Shears x by (unscaledBaseline - y) * slant / transformScale. The output must stay a chain
      // of alternating horizontal and vertical deltas, so each sheared vertical edge becomes a
      // staircase of vertical pieces and one-unit x steps. xsum and ysum track the unsheared
      // point, lastXEdge and currentXEdge track sheared x, and emittedY is the y reached by the
      // deltas written so far.
      if (slant > 0) {
        final byte[] deltaXYs = edgeSet.deltaXYs;
        final int newWidth = this.unscaledWidth;
        final int newHeight = this.unscaledHeight;
        final int scaleNum = this.scaleNum;
        int[] newDeltaXYs = new int[2500];
        int newDeltaLength = 0;

        // Sheared x of the glyph start (xStart, 0).
        int lastXEdge = xStart
            + (this.unscaledBaseline - 0) * slant / this.transformScale;
        final int newStartXEdge = lastXEdge * scaleNum;
        int contourStartX = xStart;
        int ysum = 0;
        int xsum = xStart;
        // y up to which vertical deltas have been emitted
        int emittedY = 0;
        int contourStartY = 0;

        while (ptr < ptrEnd) {
          int deltaX = deltaXYs[ptr++];
          if (deltaX == 0) {
            deltaX = (deltaXYs[ptr++] << 8) | (deltaXYs[ptr++] & 0xFF);
          }

          xsum += deltaX;
          // Sheared x after the horizontal step, still at the old y; xEdgeStep is the horizontal
          // delta to write.
          int currentXEdge = xsum
              + (this.unscaledBaseline - ysum) * slant / this.transformScale;
          final int xEdgeStep = currentXEdge - lastXEdge;

          int deltaY = deltaXYs[ptr++];
          if (deltaY == 0) {
            deltaY = (deltaXYs[ptr++] << 8) | (deltaXYs[ptr++] & 0xFF);
          }
          ysum += deltaY;
          // Sheared x at the end of the vertical edge; the staircase must walk from currentXEdge
          // to this value.
          final int targetXEdge = xsum
              + (this.unscaledBaseline - ysum) * slant / this.transformScale;

          int ii;
          boolean done;
          newDeltaXYs = ensureCapacity(newDeltaXYs, newDeltaLength + 1);
          // Fills the x slot of this pair. A nonzero sheared step is written as is. Otherwise the
          // edge may merge with the previous y delta when that delta runs the same way, or a
          // one-unit x step is spent toward the target.
          if (xEdgeStep != 0) {
            ii = newDeltaLength + 1;
            newDeltaXYs[newDeltaLength] = xEdgeStep * scaleNum;
            done = false;
          } else if (newDeltaLength > 0
              && newDeltaXYs[newDeltaLength - 1] * (ysum - emittedY) > 0) {
            if (targetXEdge == currentXEdge) {
              // continues the previous vertical run: extend it
              newDeltaXYs[newDeltaLength - 1] += (ysum - emittedY) * scaleNum;
              done = true;
              emittedY = ysum;
              ii = newDeltaLength;
            } else {
              if (targetXEdge > currentXEdge) {
                newDeltaXYs[newDeltaLength] = scaleNum * 1;
                currentXEdge++;
              } else {
                newDeltaXYs[newDeltaLength] = scaleNum * -1;
                currentXEdge--;
              }
              ii = newDeltaLength + 1;
              done = false;
            }
          } else {
            // With no usable step, the sign of deltaX picks the direction of the forced unit step,
            // and currentXEdge moves with it so the staircase starts from the written position.
            if (deltaX > 0) {
              newDeltaXYs[newDeltaLength] = scaleNum * 1;
              currentXEdge++;
            } else {
              newDeltaXYs[newDeltaLength] = scaleNum * -1;
              currentXEdge--;
            }
            ii = newDeltaLength + 1;
            done = false;
          }

          // split the slanted vertical run into unit x steps
          while (!done) {
            // Each pass writes a y piece and then an x step, so two slots are reserved.
            newDeltaXYs = ensureCapacity(newDeltaXYs, ii + 2);
            if (targetXEdge != currentXEdge) {
              // Splits the remaining height into |target - current| + 1 pieces, one before each
              // unit x step plus a last one. With current 10, target 13 and height 8, the pieces
              // are 8/4 = 2, 6/3 = 2 and 4/2 = 2, each followed by +1 in x, and the last 2 is
              // written once x reaches 13.
              int dashes = targetXEdge - currentXEdge;
              if (dashes < 0) {
                dashes = -dashes;
              }
              dashes += 1;
              final int dash = (ysum - emittedY) / dashes;
              if (dash != 0) {
                newDeltaXYs[ii++] = dash * scaleNum;
                emittedY += dash;
                final int dx;
                if (targetXEdge - currentXEdge > 0) {
                  dx = 1;
                } else {
                  dx = -1;
                }
                newDeltaXYs[ii++] = dx * scaleNum;
                currentXEdge += dx;
                continue;
              }
              // The remaining height is too short for the remaining x steps. At a contour's
              // closing point, the leftover x distance is added to the x slot just written.
              // Elsewhere, currentXEdge stays short of the target, becomes lastXEdge, and the next
              // horizontal step takes up the difference.
              if ((xsum == contourStartX) && (ysum == contourStartY)) {
                newDeltaXYs[ii - 1] += (targetXEdge - currentXEdge) * scaleNum;
              }
              newDeltaXYs[ii++] = (ysum - emittedY) * scaleNum;
              done = true;
              emittedY = ysum;
              continue;
            }
            // x has reached the target, so the rest of the height is written as one final piece.
            newDeltaXYs[ii] = (ysum - emittedY) * scaleNum;
            currentXEdge = targetXEdge;
            ii++;
            done = true;
            emittedY = ysum;
          }

          // The contour has closed in unsheared coordinates, and the following move pair uses -128
          // as its escape. The move is written in sheared terms, from where the written path
          // stands to the sheared start of the next contour, and every tracker restarts there.
          if ((xsum == contourStartX) && (ysum == contourStartY) && (ptr < ptrEnd)) {
            int moveX = deltaXYs[ptr++];
            if (moveX == -128) {
              moveX = (deltaXYs[ptr++] << 8) | (deltaXYs[ptr++] & 0xFF);
            }
            int moveY = deltaXYs[ptr++];
            if (moveY == -128) {
              moveY = (deltaXYs[ptr++] << 8) | (deltaXYs[ptr++] & 0xFF);
            }
            xsum = moveX + xsum;
            contourStartY = moveY + ysum;

            lastXEdge = (this.unscaledBaseline - contourStartY) * slant
                / this.transformScale + xsum;

            newDeltaXYs = ensureCapacity(newDeltaXYs, ii + 2);
            newDeltaXYs[ii] = (lastXEdge - currentXEdge) * scaleNum;
            newDeltaXYs[ii + 1] = (contourStartY - emittedY) * scaleNum;

            ysum = contourStartY;
            contourStartX = xsum;
            newDeltaLength = ii + 2;
            emittedY = contourStartY;
          } else {
            // The next pair's horizontal step is measured from where the staircase actually ended.
            lastXEdge = currentXEdge;
            newDeltaLength = ii;
          }
        }

        // Width and height keep their unsheared values.
        te = new TransEdge(newDeltaXYs, newDeltaLength, newWidth * scaleNum,
            scaleNum * newHeight, newStartXEdge, 0);
      } else {
        // Slant of zero or less with a transform: the path is only decoded and scaled.
        te = makeMultipliedDeltaXYs(edgeSet.deltaXYs, ptr, ptrEnd,
            this.unscaledWidth, this.unscaledHeight, xStart, this.scaleNum);
      }
      // Unscaled start point used for placement. The rotation branches replace it with their
      // rotated start, divided back by scaleNum.
      int xMin = xStart;
      int yMin = 0;

      if (transform != null) {
        // Quarter turns. The output must still begin with an x delta, so each contour's old first
        // horizontal delta is applied up front and written last as the closing vertical delta,
        // while the old vertical deltas become horizontal ones.
        if (transform[0] == 0 && transform[3] == 0) {
          // Maps (x, y) to (height - y, x): the new x delta is minus the old y delta, and the new
          // y delta is the old x delta.
          if (transform[1] > 0 && transform[2] < 0) {
            int tempScaledWidth = this.scaledWidth;
            this.scaledWidth = this.scaledHeight;
            this.scaledHeight = tempScaledWidth;
            int temp = this.scaledBaseline;
            this.scaledBaseline = this.scaledXOffset;
            this.scaledXOffset = temp - this.scaledWidth;

            final TransEdge source = te;
            final int[] deltaXYArray = source.deltaXYArray;
            final int ndx = source.numberDeltas;
            int xLoc = source.xEdgeStart;
            int yLoc = source.yEdgeStart;
            final int[] newDeltaArray = new int[ndx];
            // The new start is the end of the old first horizontal edge, rotated.
            int newXStart = source.height - yLoc;
            int newYStart = xLoc + deltaXYArray[0];
            te = new TransEdge(newDeltaArray, ndx, source.height,
                source.width, newXStart, newYStart);

            int i0 = 0;
            int lastX = deltaXYArray[0];
            int xLoc2 = xLoc + lastX;
            int yLoc2 = yLoc;
            int j0 = 0 + 1;

            while (j0 < ndx) {
              int di = deltaXYArray[j0++];
              yLoc2 += di;
              newDeltaArray[i0++] = -di;

              // Back at the contour's old start: the held-back first x is written as the final y.
              // The move becomes the difference of the two rotated contour starts, and the next
              // contour's first x is held back in turn.
              if (xLoc2 == xLoc && yLoc2 == yLoc) {
                newDeltaArray[i0++] = lastX;
                if (j0 < ndx) {
                  final int moveX = deltaXYArray[j0++];
                  final int moveY = deltaXYArray[j0++];
                  xLoc = moveX + xLoc2;
                  yLoc = moveY + yLoc2;
                  int nextXStart = source.height - yLoc;
                  int nextYStart = deltaXYArray[j0] + xLoc;
                  newDeltaArray[i0++] = nextXStart - newXStart;
                  newDeltaArray[i0++] = nextYStart - newYStart;
                  lastX = deltaXYArray[j0];
                  xLoc2 = xLoc + lastX;
                  yLoc2 = yLoc;
                  newXStart = nextXStart;
                  j0++;
                  newYStart = nextYStart;
                }
                continue;
              }
              int dx = deltaXYArray[j0++];
              xLoc2 += dx;
              newDeltaArray[i0++] = dx;
            }
            // Converts the rotated start back to unscaled units, because the shared placement
            // below multiplies by scaleNum again.
            xMin = te.xEdgeStart / this.scaleNum;
            yMin = te.yEdgeStart / this.scaleNum;
          } else if (transform[1] < 0 && transform[2] > 0) {
            int tempScaledWidth = this.scaledWidth;
            this.scaledWidth = this.scaledHeight;
            this.scaledHeight = tempScaledWidth;
            int temp = this.scaledBaseline;
            this.scaledBaseline = this.scaledHeight;
            this.scaledXOffset = -temp;

            final TransEdge source = te;
            final int[] deltaXYArray = source.deltaXYArray;
            final int ndx = source.numberDeltas;
            int xLoc = source.xEdgeStart;
            int yLoc = source.yEdgeStart;
            final int[] newDeltaArray = new int[ndx];
            int newYStart = source.width - (deltaXYArray[0] + xLoc);
            te = new TransEdge(newDeltaArray, ndx, source.height,
                source.width, yLoc, newYStart);

            int i0 = 0;
            int lastX = deltaXYArray[0];
            int xLoc2 = xLoc + lastX;
            int lastYLoc = yLoc;
            int j0 = 0 + 1;
            int contourStartY = yLoc;

            while (j0 < ndx) {
              int di = deltaXYArray[j0++];
              yLoc += di;
              newDeltaArray[i0++] = di;

              // contourStartY holds the current contour's old start y, because yLoc itself walks
              // the path.
              if (xLoc2 == xLoc && yLoc == contourStartY) {
                newDeltaArray[i0++] = -lastX;
                if (j0 < ndx) {
                  final int moveX = deltaXYArray[j0++];
                  final int moveY = deltaXYArray[j0++];
                  xLoc = moveX + xLoc2;
                  yLoc = moveY + yLoc;
                  int nextYStart = source.width - (deltaXYArray[j0] + xLoc);
                  newDeltaArray[i0++] = yLoc - lastYLoc;
                  newDeltaArray[i0++] = nextYStart - newYStart;
                  lastX = deltaXYArray[j0];
                  xLoc2 = xLoc + lastX;
                  contourStartY = yLoc;
                  lastYLoc = yLoc;
                  j0++;
                  newYStart = nextYStart;
                }
                continue;
              }
              int dx = deltaXYArray[j0++];
              xLoc2 += dx;
              newDeltaArray[i0++] = -dx;
            }
            xMin = te.xEdgeStart / this.scaleNum;
            yMin = te.yEdgeStart / this.scaleNum;
          }
        } else if (transform[0] < 0 && transform[3] < 0) {
          this.scaledBaseline = this.scaledHeight - this.scaledBaseline;
          this.scaledXOffset = -(this.scaledXOffset + this.scaledWidth);

          final TransEdge source = te;
          final int[] deltaXYArray = source.deltaXYArray;
          final int ndx = source.numberDeltas;
          int xLoc = source.xEdgeStart;
          int yLoc = source.yEdgeStart;
          final int[] newDeltaArray = new int[ndx];
          int newXStart = source.width - xLoc;
          int newYStart = source.height - yLoc;
          te = new TransEdge(newDeltaArray, ndx, source.width,
              source.height, newXStart, newYStart);

          int lastXLoc = xLoc;
          int lastYLoc = yLoc;
          int j0 = 0;
          int i0 = 0;
          while (j0 < ndx) {
            int dx = deltaXYArray[j0++];
            xLoc += dx;
            newDeltaArray[i0++] = -dx;
            int dy = deltaXYArray[j0++];
            yLoc += dy;
            newDeltaArray[i0++] = -dy;
            // lastXLoc and lastYLoc hold the current contour's start, so a match means the contour
            // has closed.
            if (xLoc == lastXLoc && yLoc == lastYLoc && j0 < ndx) {
              final int moveX = deltaXYArray[j0++];
              final int moveY = deltaXYArray[j0++];
              xLoc = moveX + xLoc;
              yLoc = moveY + yLoc;

              int nextXStart = source.width - xLoc;
              int nextYStart = source.height - yLoc;

              newDeltaArray[i0++] = nextXStart - newXStart;
              newDeltaArray[i0++] = nextYStart - newYStart;

              newYStart = nextYStart;
              lastXLoc = xLoc;
              newXStart = nextXStart;
              lastYLoc = yLoc;
            }
          }
          xMin = te.xEdgeStart / this.scaleNum;
          yMin = te.yEdgeStart / this.scaleNum;
        }
      }

      final int leftOffset = getBaselineAdjustment(unscaledBaseline);

      // The slant term adds back the shear of the start point; for the slant-only path this equals
      // newStartXEdge minus leftX * scaleNum.
      te.xEdgeStart = (xMin - leftX + this.unscaledBaseline * slant
          / this.transformScale) * this.scaleNum;
      te.yEdgeStart = (yMin - baseY) * this.scaleNum + leftOffset;
    }

    // Dense mode: after the first scaledWidth * scaledHeight entries are cleared, coverage goes
    // straight into filler.counters at column + row * scaledWidth. counter gathers coverage for
    // the pixel at xPixCount, counterRow until sideEdge asks for a flush.
    if (filler.renderedToArray) {
      int stepperSize = this.scaleDenom;
      int[] deltaXYArray = te.deltaXYArray;
      int counterLen = this.scaledWidth * this.scaledHeight;
      filler.fill(filler.counters, 0, 0, counterLen);
      int ii = 0;
      int numberDeltas = te.numberDeltas;
      // pixelSizeLess is stepperSize * 65536 minus the edge's x offset inside its pixel, so one
      // value carries both the full-pixel term and the fractional position.
      int overcomingStepperSize = stepperSize << 16;
      int currentX = te.xEdgeStart;
      int contourStartY = te.yEdgeStart;
      // Negative x is clamped to column 0.
      int xPixCount = currentX >= 0 ? currentX / stepperSize : 0;
      int currentYPix;
      if (contourStartY >= 0) {
        currentYPix = contourStartY / stepperSize;
      } else {
        // Floor division for negative y: with stepperSize 4, y = -1 and y = -4 both give row -1,
        // and y = -5 gives -2.
        currentYPix = (contourStartY - stepperSize + 1) / stepperSize;
      }
      // Row r covers y from r * stepperSize up to (r + 1) * stepperSize; plusPixMax and
      // minusPixMax are these bounds for currentYPix.
      int plusPixMax = currentYPix * stepperSize;
      // sideMostX and contourStartY mark the current contour's start point, which detects the
      // contour closing.
      int sideMostX = currentX;
      int minusPixMax = plusPixMax + stepperSize;
      int counter = 0;
      int counterRow = currentYPix;
      int currentY = contourStartY;
      boolean sideEdge = false;

      while (true) {
        // Stops when fewer than two deltas remain; the normal exit is at the closing point of the
        // last contour.
        if (ii + 2 > numberDeltas || ii + 2 > deltaXYArray.length) {
          return;
        }
        final int deltaX = deltaXYArray[ii++];
        int deltaY = deltaXYArray[ii++];
        // Horizontal steps add no coverage. They only move currentX, and a change of pixel column
        // marks the pending counter for flushing.
        currentX = deltaX + currentX;
        int currentXPix;
        int pixelSizeLess;
        if (currentX >= 0) {
          currentXPix = currentX / stepperSize;
          pixelSizeLess = overcomingStepperSize - currentX % stepperSize;
          if (currentXPix != xPixCount) {
            sideEdge = true;
          }
        } else if (xPixCount != 0) {
          sideEdge = true;
          currentXPix = 0;
          pixelSizeLess = overcomingStepperSize;
        } else {
          currentXPix = 0;
          pixelSizeLess = overcomingStepperSize;
        }
        int edgeYDist;
        int rowPix;
        // Rising edge: the first piece runs to the next row boundary or to the end of the edge.
        // With stepperSize 4, a delta of 7 from y 6 is cut into 2 in row 1, 4 in row 2 and 1 in
        // row 3.
        if (deltaY > 0) {
          edgeYDist = minusPixMax - currentY;
          if (edgeYDist > deltaY) {
            edgeYDist = deltaY;
          }
          rowPix = currentYPix;
        } else {
          edgeYDist = plusPixMax - currentY;
          if (edgeYDist == 0)
            edgeYDist = -stepperSize;
          if (edgeYDist < deltaY)
            edgeYDist = deltaY;
          currentY += edgeYDist;
          if (currentY < plusPixMax) {
            rowPix = currentYPix - 1;
            sideEdge = true;
            minusPixMax = plusPixMax;
            plusPixMax -= stepperSize;
          } else {
            rowPix = currentYPix;
          }
        }
        // One pass per row piece of the current vertical edge: rowPix is the row of the piece
        // about to be counted, and counterRow is the row of the counter being built.
        while (true) {
          // flush the coverage gathered for the previous pixel
          if (sideEdge) {
            // Rows and columns outside the area are dropped; xPixCount is never negative because
            // of the clamp above.
            if (counterRow >= 0 && counterRow < this.scaledHeight
                && xPixCount < this.scaledWidth)
              filler.counters[xPixCount + counterRow * this.scaledWidth] += counter;
            xPixCount = currentXPix;
            sideEdge = false;
            counter = 0;
          }
          // Upward pieces subtract and downward pieces add. Each product can reach stepperSize
          // squared times 65536, which fits in an int only while stepperSize is at most 181.
          counter -= pixelSizeLess * edgeYDist;
          boolean segmentDone;
          if (deltaY > 0) {
            currentY += edgeYDist;
            if (currentY >= minusPixMax) {
              currentYPix = rowPix + 1;
              plusPixMax = minusPixMax;
              minusPixMax += stepperSize;
              sideEdge = true;
              deltaY -= edgeYDist;
              if (deltaY > 0) {
                if (deltaY < stepperSize) {
                  edgeYDist = deltaY;
                } else {
                  edgeYDist = stepperSize;
                }
                segmentDone = false;
              } else {
                segmentDone = true;
              }
            } else {
              currentYPix = rowPix;
              segmentDone = true;
            }
          } else {
            deltaY -= edgeYDist;
            if (deltaY < 0) {
              if (deltaY > -stepperSize) {
                edgeYDist = deltaY;
              } else
                edgeYDist = -stepperSize;
              currentY += edgeYDist;
              if (currentY < plusPixMax) {
                currentYPix = rowPix - 1;
                minusPixMax = plusPixMax;
                plusPixMax -= stepperSize;
                sideEdge = true;
              } else {
                currentYPix = rowPix;
              }
              segmentDone = false;
            } else {
              currentYPix = rowPix;
              segmentDone = true;
            }
          }

          // End of this vertical edge. Returning to the contour's start ends the contour: after
          // the last delta the pending counter is flushed and rendering stops; otherwise the next
          // pair is a move to the next contour's start.
          if (segmentDone) {
            if (currentY == contourStartY && currentX == sideMostX) {
              if (ii == numberDeltas) {
                if (counter != 0 && rowPix >= 0
                    && rowPix < this.scaledHeight
                    && xPixCount < this.scaledWidth)
                  filler.counters[this.scaledWidth * rowPix + xPixCount] += counter;
                return;
              }
              // move to the start of the next contour
              final int deltaX2 = deltaXYArray[ii++];
              final int deltaY2 = deltaXYArray[ii++];
              currentX += deltaX2;
              contourStartY = deltaY2 + currentY;
              if (contourStartY >= 0) {
                currentYPix = contourStartY / stepperSize;
              } else
                currentYPix = (contourStartY - stepperSize + 1) / stepperSize;
              plusPixMax = currentYPix * stepperSize;
              sideMostX = currentX;
              minusPixMax = plusPixMax + stepperSize;
              // The pending counter still belongs to the old row, and sideEdge makes the next pass
              // flush it before counting at the new start.
              counterRow = rowPix;
              currentY = contourStartY;
              sideEdge = true;
              break;
            }
            counterRow = rowPix;
            break;
          }
          // The next piece lies in another row, and the counter built so far is flushed at the top
          // of the next pass.
          counterRow = rowPix;
          rowPix = currentYPix;
        }
      }
    } else {
      // Sparse mode: each row keeps a singly linked list of column and counter nodes, sorted by
      // column. links[row] for rows below scaledHeight is the head, nodes are taken from index
      // scaledHeight upward in the same links, counters and xLocs arrays, and a link of 0 ends a
      // list. The path walk matches dense mode; only the flush differs.
      int stepper = this.scaleDenom;
      int[] deltaXYArray = te.deltaXYArray;
      filler.renderHeight = this.scaledHeight;
      filler.fill(filler.links, 0);
      filler.fill(filler.counters, 0);
      filler.fill(filler.xLocs, (short) 0);
      int iiNumFirst = te.numberDeltas;
      int overcomingStepper = stepper << 16;
      int currentX = te.xEdgeStart;
      int contourStartY = te.yEdgeStart;
      // list nodes are allocated after the per-row head slots
      int newBase = this.scaledHeight;
      int xPixCount = currentX >= 0 ? currentX / stepper : 0;
      int currentYPix;
      if (contourStartY >= 0) {
        currentYPix = contourStartY / stepper;
      } else {
        currentYPix = (contourStartY - stepper + 1) / stepper;
      }
      int plusPixMax = currentYPix * stepper;
      int sideMostX = currentX;
      int ii = 0;
      int minusPixMax = plusPixMax + stepper;
      int counter = 0;
      int counterRow = currentYPix;
      boolean sideEdge = false;
      int currentY = contourStartY;

      while (true) {
        if (ii + 2 > iiNumFirst || ii + 2 > deltaXYArray.length) {
          return;
        }
        final int deltaX = deltaXYArray[ii++];
        int deltaY = deltaXYArray[ii++];
        currentX = deltaX + currentX;
        int currentXPix;
        int pixelSizeLess;
        if (currentX >= 0) {
          currentXPix = currentX / stepper;
          pixelSizeLess = overcomingStepper - currentX % stepper;
          if (currentXPix != xPixCount) {
            sideEdge = true;
          }
        } else if (xPixCount != 0) {
          sideEdge = true;
          currentXPix = 0;
          pixelSizeLess = overcomingStepper;
        } else {
          currentXPix = 0;
          pixelSizeLess = overcomingStepper;
        }
        int edgeYDist;
        int rowPix;
        if (deltaY > 0) {
          edgeYDist = minusPixMax - currentY;
          if (edgeYDist > deltaY) {
            edgeYDist = deltaY;
          }
          rowPix = currentYPix;
        } else {
          edgeYDist = plusPixMax - currentY;
          if (edgeYDist == 0)
            edgeYDist = -stepper;
          if (edgeYDist < deltaY)
            edgeYDist = deltaY;
          currentY += edgeYDist;
          if (currentY < plusPixMax) {
            rowPix = currentYPix - 1;
            sideEdge = true;
            minusPixMax = plusPixMax;
            plusPixMax -= stepper;
          } else {
            rowPix = currentYPix;
          }
        }
        while (true) {
          if (sideEdge) {
            // Only a nonzero counter creates or updates a node.
            if (counter != 0) {
              if (counterRow >= 0 && counterRow < this.scaledHeight
                  && xPixCount < this.scaledWidth) {
                int xpixScan = filler.links[counterRow];
                if (xpixScan != 0) {
                  // find the slot for this x in the row's sorted list
                  int backScan = counterRow;
                  short oldXLoc;
                  // Stops at the first node whose column is at least xPixCount, with backScan as
                  // its predecessor (the head slot at first). Reaching the end leaves xpixScan at
                  // 0, so a new node is linked in at the tail.
                  while (true) {
                    oldXLoc = filler.xLocs[xpixScan];
                    if (oldXLoc >= xPixCount) {
                      break;
                    }
                    int next = filler.links[xpixScan];
                    if (next == 0) {
                      backScan = xpixScan;
                      xpixScan = next;
                      break;
                    }
                    backScan = xpixScan;
                    xpixScan = next;
                  }
                  // A node already holding this column takes the sum. Otherwise a new node is
                  // spliced in between backScan and xpixScan, keeping one node per column in
                  // ascending order.
                  if (oldXLoc == xPixCount) {
                    filler.counters[xpixScan] += counter;
                  } else {
                    if (newBase >= filler.links.length) {
                      filler.growArrays();
                    }
                    filler.links[newBase] = xpixScan;
                    filler.links[backScan] = newBase;
                    filler.counters[newBase] = counter;
                    // The column is stored as a short, so the ordering holds only for columns up
                    // to 32767.
                    filler.xLocs[newBase] = (short) xPixCount;
                    newBase++;
                  }
                } else {
                  // Empty row: the new node becomes its head.
                  if (newBase >= filler.links.length) {
                    filler.growArrays();
                  }
                  filler.links[counterRow] = newBase;
                  filler.counters[newBase] = counter;
                  filler.xLocs[newBase] = (short) xPixCount;
                  newBase++;
                }
              }
              counter = 0;
            }
            xPixCount = currentXPix;
            sideEdge = false;
          }
          counter -= pixelSizeLess * edgeYDist;
          boolean segmentDone;
          if (deltaY > 0) {
            currentY += edgeYDist;
            if (currentY >= minusPixMax) {
              currentYPix = rowPix + 1;
              plusPixMax = minusPixMax;
              minusPixMax += stepper;
              sideEdge = true;
              deltaY -= edgeYDist;
              if (deltaY > 0) {
                if (deltaY < stepper) {
                  edgeYDist = deltaY;
                } else {
                  edgeYDist = stepper;
                }
                segmentDone = false;
              } else {
                segmentDone = true;
              }
            } else {
              currentYPix = rowPix;
              segmentDone = true;
            }
          } else {
            deltaY -= edgeYDist;
            if (deltaY < 0) {
              if (deltaY > -stepper) {
                edgeYDist = deltaY;
              } else
                edgeYDist = -stepper;
              currentY += edgeYDist;
              if (currentY < plusPixMax) {
                currentYPix = rowPix - 1;
                minusPixMax = plusPixMax;
                plusPixMax -= stepper;
                sideEdge = true;
              } else {
                currentYPix = rowPix;
              }
              segmentDone = false;
            } else {
              currentYPix = rowPix;
              segmentDone = true;
            }
          }

          if (segmentDone) {
            if (currentY == contourStartY && currentX == sideMostX) {
              if (ii == iiNumFirst) {
                // The last contour has closed: its final counter is merged into row rowPix with
                // the same sorted insert.
                if (counter != 0 && rowPix >= 0
                    && rowPix < this.scaledHeight
                    && xPixCount < this.scaledWidth) {
                  // This final flush checks for space before using newBase, like the flush
                  // inside the loop.
                  if (newBase >= filler.links.length) {
                    filler.growArrays();
                  }
                  int xpixScan = filler.links[rowPix];
                  if (xpixScan == 0) {
                    filler.links[rowPix] = newBase;
                    filler.counters[newBase] = counter;
                    filler.xLocs[newBase] = (short) xPixCount;
                  } else {
                    int backScan = rowPix;
                    short oldXLoc;
                    while (true) {
                      oldXLoc = filler.xLocs[xpixScan];
                      if (oldXLoc >= xPixCount) {
                        break;
                      }
                      int next = filler.links[xpixScan];
                      if (next == 0) {
                        backScan = xpixScan;
                        xpixScan = next;
                        break;
                      }
                      backScan = xpixScan;
                      xpixScan = next;
                    }
                    if (oldXLoc == xPixCount) {
                      filler.counters[xpixScan] += counter;
                    } else {
                      filler.links[newBase] = xpixScan;
                      filler.links[backScan] = newBase;
                      filler.counters[newBase] = counter;
                      filler.xLocs[newBase] = (short) xPixCount;
                    }
                  }
                }
                return;
              }
              // move to the start of the next contour
              final int deltaX2 = deltaXYArray[ii++];
              final int deltaY2 = deltaXYArray[ii++];
              currentX += deltaX2;
              contourStartY = deltaY2 + currentY;
              if (contourStartY >= 0) {
                currentYPix = contourStartY / stepper;
              } else
                currentYPix = (contourStartY - stepper + 1) / stepper;
              plusPixMax = currentYPix * stepper;
              sideMostX = currentX;
              minusPixMax = plusPixMax + stepper;
              counterRow = rowPix;
              currentY = contourStartY;
              sideEdge = true;
              break;
            }
            counterRow = rowPix;
            break;
          }
          counterRow = rowPix;
          rowPix = currentYPix;
        }
      }
    }
  }

}
