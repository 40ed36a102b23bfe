/*
 * Read-only binary over one VirtualStream. It serves single bytes, byte ranges, the size and
 * seekable input streams, and can copy a range into a session temp file.
 */
package com.tf.fastole2;

import com.tf.base.Fragile;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.ILazyCopiable;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TFRoBinary extends RoBinary implements Fragile, ILazyCopiable {

   /**
    * Static, so every instance shares it; each constructor resets it to false, so
    * setCopyFlagForSave affects isCopy only if called after the last construction.
    */
   private static boolean isCopy = false;

   public static void setCopyFlagForSave(boolean flag) {
      isCopy = flag;
   }

   private VirtualStream virtualStream;
   private DocumentSession documentSession;

   public TFRoBinary(VirtualStream vs, DocumentSession ds) {

      this.virtualStream = vs;
      this.documentSession = ds;
      TFRoBinary.isCopy = false;
   }

   @Override
   public void dispose() {
      // Closes the wrapped stream, so input streams made from this binary should not be used
      // afterwards.
      this.virtualStream.close();
   }

   @Override
   public InputStream createInputStream() {
      TFSeekableInputStream result = null;
      try {

         // Any failure is only printed and null is returned.
         result = new TFSeekableInputStream(this.virtualStream.spawn(4));

      } catch (Throwable e) {
         e.printStackTrace();
      }
      return result;
   }

   public byte get(int offset) {

      return virtualStream.readByte(offset);
   }

   public byte[] getBytes() {
      return this.copyToBytes();
   }

   @Override
   public int getSize() {
      return virtualStream.getVirtualStreamSize();
   }

   @Override
   public byte[] copyToBytes(int offset, int length) {
      byte[] bytes = null;

      // Zero or negative length gives null rather than an empty array.
      if (length > 0) {
         bytes = new byte[length];
         virtualStream.readBytes(offset, bytes, 0, length);
      }

      return bytes;
   }

   public void writeTo(OutputStream out) throws IOException {
      virtualStream.writeTo(out);

   }

   public boolean isCopy() {
      return isCopy;
   }

   /**
    * Copies length bytes from startPoint into a new session temp file and returns a file-backed
    * binary over it. Any failure prints and returns null; both streams are closed in every case.
    */
   public RoBinary copyPartialBinary(int startPoint, int length) {
      FileOutputStream out = null;
      InputStream in = null;

      try {
         File tempFile = this.documentSession.createTempFile();
         in = this.createInputStream();
         out = new FileOutputStream(tempFile);

         // Seeking needs the TFSeekableInputStream from createInputStream; if that returned null,
         // the resulting exception is caught and null is returned.
         TFSeekableInputStream sin = (TFSeekableInputStream) in;
         sin.seek(startPoint);

         IoUtil.copyPartial(in, out, length);

         return RoBinary.createFileRoBinary(tempFile);
      } catch (Throwable t) {
         t.printStackTrace();
      } finally {
         IoUtil.close(in);
         IoUtil.close(out);
      }
      return null;
   }

}
