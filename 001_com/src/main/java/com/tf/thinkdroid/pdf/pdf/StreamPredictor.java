/*
 * Undoes PDF stream predictors one row at a time. With a value of 10 or more, each row starts with
 * a PNG tag byte choosing None, Sub, Up, Average or Paeth; with 2, the raw row is copied and the
 * TIFF horizontal difference is then undone. predLine holds one decoded row after pixBytes leading
 * zero bytes, and each row is decoded in place, so its old contents serve as the row above.
 * getChar and lookChar hand out bytes from predLine and call getNextLine once predIdx has passed
 * the end of the row.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Arrays;

final class StreamPredictor {

    private PDFStream stream;
    int predictor;
    private int width;
    private int nComps;
    int nBits;
    private int nVals;
    private int pixBytes;
    private int rowBytes;
    /**
     * Stays false when a dimension is not positive or a size would overflow int; predLine is then
     * never allocated.
     */
    boolean ok;
    /**
     * Current decoded row; the first pixBytes entries are never written and stay zero, acting as
     * the left neighbour of the first pixel.
     */
    int[] predLine;
    /**
     * Index of the next byte to return; rowBytes means the row is used up.
     */
    private int predIdx;

    StreamPredictor(PDFStream stream, int predictor, int width, int nComps, int nBits) {
        this.stream = stream;
        this.predictor = predictor;
        this.width = width;
        this.nComps = nComps;
        this.nBits = nBits;
        this.ok = false;
        this.nVals = this.width * this.nComps;
        if (this.width > 0 && this.nComps > 0 && this.nBits > 0) {
            // Each test bounds a product before computing it, so nVals * nBits and the byte counts
            // below cannot wrap to negative.
            if ((this.nComps >= Integer.MAX_VALUE / this.nBits)
                    || (this.width >= Integer.MAX_VALUE / this.nComps / this.nBits)
                    || (this.nVals * this.nBits + 7 < 0))
                return;
            // Bytes per pixel, rounded up; for example nComps 3 and nBits 8 give 3, and width 100
            // then gives rowBytes 300 + 3 = 303.
            this.pixBytes = (this.nComps * this.nBits + 7 >> 3);
            this.rowBytes = (this.nVals * this.nBits + 7 >> 3) + this.pixBytes;
            if (this.rowBytes <= 0)
                return;
            this.predLine = new int[this.rowBytes];
            // Starting at the end forces the first getChar or lookChar to decode a row.
            this.predIdx = this.rowBytes;
            this.ok = true;
        }
    }

    private boolean getNextLine() {
        int n2 = 0x0;
        // Shift register of bytes from the row above; index pixBytes is the upper-left byte for
        // Paeth, and indexes below nComps hold running sums in the TIFF path, hence the size.
        int[] up = new int[Math.max(0x40, Math.max(this.pixBytes, this.nComps)) + 0x1];
        int n1;
        if (this.predictor >= 10) {
            n1 = this.stream.getRawChar();
            if (n1 == -1)
                return false;
            // The tag byte plus 10 picks the case below; for example tag 2 gives 12, the Up
            // predictor.
            n1 += 10;
        } else {
            n1 = this.predictor;
        }
        Arrays.fill(up, 0x0);
        // Decoding starts after the zero padding, so x - pixBytes always falls inside the array.
        int x = this.pixBytes;
        while (x < this.rowBytes) {
            for (int i = this.pixBytes; i > 0; i--) {
                up[i] = up[(i - 1)];
            }
            // Saves the byte above before it is overwritten; after pixBytes more shifts it sits at
            // up[pixBytes] as the upper-left byte.
            up[0] = this.predLine[x];
            n2 = this.stream.getRawChar();
            if (n2 == -1) {
                // end of data: an empty row fails, a partial row is still decoded
                if (x <= this.pixBytes)
                    return false;
                break;
            }
            switch (n1) {
                case 12:
                    this.predLine[x] = (n2 + this.predLine[x] & 0xFF);
                    break;
                case 14:
                    int a = this.predLine[(x - this.pixBytes)];
                    int b = this.predLine[x];
                    // For the first pixel this is zero, because up was cleared before the loop.
                    int c = up[this.pixBytes];
                    int p = a + b - c;
                    int pa = p - a;
                    if (pa < 0)
                        pa = -pa;
                    int pb = p - b;
                    if (pb < 0)
                        pb = -pb;
                    int pc = p - c;
                    if (pc < 0)
                        pc = -pc;
                    // The predictor nearest to a + b - c wins, with ties going to a, then b; for
                    // example a 10, b 20, c 15 give p 15, distances 5, 5, 0, so c is used.
                    if ((pa <= pb) && (pa <= pc)) {
                        this.predLine[x] = (n2 + a & 0xFF);
                    } else if (pb <= pc) {
                        this.predLine[x] = (n2 + b & 0xFF);
                    } else {
                        this.predLine[x] = (n2 + c & 0xFF);
                    }
                    break;
                case 11:
                    this.predLine[x] = (n2 + this.predLine[(x - this.pixBytes)] & 0xFF);
                    break;
                case 13:
                    // Average of left and above, rounded down; for example 10 and 21 give 15
                    // before n2 is added.
                    this.predLine[x] = (n2 + (this.predLine[(x - this.pixBytes)] + this.predLine[x] >>> 1) & 0xFF);
                    break;
                default:
                    // Used for tag 0, for tags beyond 4 and for any predictor below 10, so the
                    // byte is stored unchanged.
                    this.predLine[x] = n2;
            }
            x++;
        }
        int i;
        if (this.predictor == 2) {
            if (this.nBits == 1) {
                // Starts from the zero padding byte, so the first pixel has a zero left neighbour.
                n2 = this.predLine[(this.pixBytes - 1)];
                for (i = this.pixBytes; i < this.rowBytes; i++) {
                    // each bit is XORed with the decoded bit nComps places before it
                    for (int b = 7; b >= 0; b--)
                        n2 = n2 << 1 | ((this.predLine[i] >> b ^ n2 >>> (this.nComps - 1)) & 1);
                    this.predLine[i] = n2 & 0xFF;
                }
            } else if (this.nBits == 8) {
                for (i = this.pixBytes; i < this.rowBytes; i++) {
                    // With 8 bits per value, pixBytes equals nComps, so i - nComps never goes
                    // below zero.
                    this.predLine[i] = (this.predLine[i] + this.predLine[(i - this.nComps)] & 0xFF);
                }
            } else {
                // Unpacks nBits-wide samples, keeps a running sum per component in up[k], and
                // repacks them; writes trail reads, so the row can be rewritten in place.
                Arrays.fill(up, 0x0);
                int mask = (1 << this.nBits) - 1;
                n2 = 0;
                i = this.pixBytes;
                int result = 0;
                int bits = 0;
                int output = 0;
                int outBits = this.pixBytes;
                for (int j = 0; j < this.width; j++)
                    for (int k = 0; k < this.nComps; k++) {
                        if (n2 < this.nBits) {
                            result = result << 8 | this.predLine[(i++)] & 0xFF;
                            n2 += 8;
                        }
                        // For example nBits 4, nComps 1 and bytes 0x12 0x31 give samples 1, 2, 3,
                        // 1, sums 1, 3, 6, 7 and output bytes 0x13 0x67.
                        up[k] = (up[k] + (result >> n2 - this.nBits) & mask & 0xFF);
                        n2 -= this.nBits;
                        bits = bits << this.nBits | up[k];
                        output += this.nBits;
                        if (output >= 8) {
                            this.predLine[(outBits++)] = (bits >> output - 8 & 0xFF);
                            output -= 8;
                        }
                    }
                if (output > 0) {
                    // The last partial byte keeps the repacked bits at its high end and takes its
                    // low bits from the low bits of result.
                    this.predLine[outBits] = ((bits << 8 - output) + ((1 << 8 - output) - 1 & result) & 0xFF);
                }
            }
        }
        // Skips the padding so callers only ever see row data.
        this.predIdx = this.pixBytes;
        return true;
    }

    final int getChar() {
        if (this.predIdx >= this.rowBytes)
            if (!getNextLine()) {
                return -1;
            }
        return this.predLine[(this.predIdx++)];
    }

    final int lookChar() {
        if (this.predIdx >= this.rowBytes)
            if (!getNextLine()) {
                return -1;
            }
        // Same as getChar but leaves predIdx alone, so the next getChar returns this byte again.
        return this.predLine[this.predIdx];
    }

}
