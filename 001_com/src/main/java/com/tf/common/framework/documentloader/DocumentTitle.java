/*
 * Builds display titles for documents: a file's last path segment when a URL is given, otherwise a
 * localized type prefix followed by a running number. The numbers come from three counters, one
 * for each document type (1 calc, 2 write, 3 show), and each counter goes up after every untitled
 * request. All callers share one lazily created instance from getDocumentTitle, so they also share
 * the counters.
 */
package com.tf.common.framework.documentloader;

import com.tf.common.util.TFResourceManager;

import java.io.File;

/**
 * This class is to get the document title.
 */
public final class DocumentTitle {
  /**
   * Created on the first call to getDocumentTitle and returned by every later call.
   */
  private static DocumentTitle documentTitle = null;

  /** default count of new document */
  private final int default_count = 1;

  /**
   * Next number to hand out for untitled documents of this type; starts at default_count (1).
   */
  private int write = default_count;
  private int calc = default_count;
  private int show = default_count;

  private DocumentTitle() {
    super();
  }

  /**
   * @return DocumentTitle instance.
   */
  public static DocumentTitle getDocumentTitle() {
    if (documentTitle == null) {
      documentTitle = new DocumentTitle();
    }

    return documentTitle;
  }

  /**
   * @param title_type int (1: calc, 2: write, 3: show)
   * @param url String
   * @return String
   */
  public final String getTitleString(int title_type, String url) {
    StringBuilder titleString = new StringBuilder();

    // A null url means the document has no file yet. For example, the first call with type 2
    // appends the write prefix and "1", then write becomes 2; a type outside 1–3 matches no case
    // and yields "".
    if (url == null) {
      switch (title_type) {
        case 2:
          if (write == 0) {
            write++;
          } else {
            titleString.append(getTitle(title_type));
            titleString.append(write++);
          }
          break;
        case 1:
          if (calc == 0) {
            calc++;
          } else {
            titleString.append(getTitle(title_type));
            titleString.append(calc++);
          }
          break;
        case 3:
          if (show == 0) {
            show++;
          } else {
            titleString.append(getTitle(title_type));
            titleString.append(show++);
          }
          break;
      }
    } else {
      // Converts the platform separator to '/' so one lastIndexOf search works, e.g.
      // "C:\docs\a.doc" gives "a.doc"; with no separator, index is -1 and the whole url is kept.
      url = url.replace(File.separatorChar, '/');
      int index = url.lastIndexOf("/");
      titleString.append(url.substring(index + 1));
    }

    return titleString.toString();
  }

  /**
   * @param document_type int (1: calc, 2: write, 3: show)
   * @return String
   */
  private static String getTitle(int document_type) {
    // Stays null for any type other than 1, 2 or 3.
    String str = null;
    switch (document_type) {
      case 2:
        str = TFResourceManager.getCommonUIResource().getString("DOCUMENT_TITLE_WRITE");
        break;
      case 1:
        str = TFResourceManager.getCommonUIResource().getString("DOCUMENT_TITLE_CALC");
        break;
      case 3:
        str = TFResourceManager.getCommonUIResource().getString("DOCUMENT_TITLE_SHOW");
        break;
    }
    return str;
  }
}
