/*
 * Factory that builds a TFOleFileSystem and parses it eagerly, so callers get a ready entry tree.
 */
package com.tf.fastole2;

import com.tf.base.Fragile;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.IOleFileSystemFactory;

import java.io.IOException;

public class TFOleFsFactory implements Fragile, IOleFileSystemFactory {

   public static TFOleFsFactory create$() {
      return new TFOleFsFactory();
   }

   public TFOleFsFactory() {
      super();
   }
   @Override
   public IOleFileSystem openFileSystem(RoBinary source, DocumentSession session) throws IOException {

      // The source is cast to FileRoBinary, so any other RoBinary type fails with
      // ClassCastException.
      final TFOleFileSystem fs = new TFOleFileSystem(((FileRoBinary) source).getFile(), session);
      // Any failure during parsing comes back as an IOException wrapping the cause.
      fs.openFileSystem();
      return fs;
   }

}
