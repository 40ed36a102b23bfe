/*
 * Input stream that keeps its own int position over a VirtualStream and reads by absolute offset.
 * This lets it support seek, mark and reset without buffering.
 */
package com.tf.fastole2;

import com.tf.io.ISeekable;

import java.io.IOException;
import java.io.InputStream;

public final class TFSeekableInputStream extends InputStream implements ISeekable {

   private VirtualStream virtualStream;

   private int pointer;

   private long markPos = -1;

   public TFSeekableInputStream(VirtualStream vs) {
      this.virtualStream = vs;
      this.pointer = 0;
   }

   public final int read() throws IOException {
      // The pointer advances only when a byte came back, so a read at the end leaves it at the
      // end.
      final int result = virtualStream.readByteToInt(this.pointer);
      if (result != -1) {
         this.pointer++;
      }

      return result;
   }

   public final int read(byte[] b, int off, int len) throws IOException {
      // The read starts at the current pointer, and the pointer then advances by the count
      // returned.
      final int result = virtualStream.readBytes(this.pointer, b, off, len);
      if (result != -1) {
         this.pointer += result;
      }

      return result;
   }

   /**
    * The pointer moves by n unchecked, and n is always reported as skipped.
    */
   public final long skip(long n) {
      this.pointer += n;
      return n;
   }

   public final int available() throws IOException {
      // Stream size minus pointer; for a 100-byte stream at 30, this is 70.
      return (virtualStream.getVirtualStreamSize() - this.pointer);
   }

   /**
    * Closing also closes the underlying VirtualStream.
    */
   public final void close() throws IOException {
      virtualStream.close();
   }

   public final boolean markSupported() {
      return true;
   }

   public final void mark(int readLimit) {
      // readLimit is ignored, so the mark stays valid however far reading goes.
      this.markPos = this.pointer;
   }

   public final synchronized void reset() throws IOException {
      // Without an earlier mark, markPos is still -1 and reset leaves the pointer where it is.
      if (this.markPos >= 0) {
         this.pointer = (int) this.markPos;
      }
   }

   //The following functions are for ISeekable

   public final long getPointer() throws IOException {
      return this.pointer;
   }

   public final void seek(long pos) throws IOException {
      // The position is narrowed to int, matching the pointer field.
      this.pointer = (int) pos;
   }

   public final int size() {
      return virtualStream.getVirtualStreamSize();
   }

}
