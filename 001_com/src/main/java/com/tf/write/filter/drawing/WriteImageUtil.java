/*
 * Loads the raw bytes of an image from either a URL or a local path and returns them as one array,
 * never null.
 */
package com.tf.write.filter.drawing;

import com.tf.io.HttpUtils;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.write.filter.Debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public final class WriteImageUtil {

  /**
   * HttpUtils decides between opening a URL connection, sent with a fixed User-Agent header, and
   * reading a file through XFUtil. Malformed URLs and I/O errors are swallowed, printed only in
   * debug mode, and yield an empty array; a null stream also yields an empty array. A read error
   * mid-stream discards the bytes already read, because data is assigned only after the loop
   * finishes.
   */
  public static byte[] getImageData(String uri) {

    byte[] data = new byte[0];

    try {
      InputStream in = null;
      if (HttpUtils.isURL(uri) == true) {
        URL url = new URL(uri);
        URLConnection connection = url.openConnection();

        connection.addRequestProperty("User-Agent", "Docwriter/Online");
        in = connection.getInputStream();
      } else {
        in = XFUtil.getInputStream(new XFile(uri));
      }
      if (in != null) {
        try {
          ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
          byte[] buff = new byte[256];
          int r;
          // The stream is read to its end in 256-byte chunks and is closed afterwards.
          while ((r = in.read(buff)) >= 0) {
            byteOut.write(buff, 0, r);
          }
          data = byteOut.toByteArray();
        } finally {
          in.close();
        }
      }

    } catch (MalformedURLException e) {
      if (Debug.DEBUG) {
        e.printStackTrace();
      }
    } catch (IOException e) {
      if (Debug.DEBUG) {
        e.printStackTrace();
      }
    }
    return data;
  }
}
