/*
 * Static helpers that talk to an online file service over HTTP for one logged-in session. They
 * check, list, read, create, rename, move, delete, share and upload files. Each request builds its
 * URL from a caller-supplied path or the login domain's base url. It attaches the session's
 * domain, uid, validation key and connection id, either as a query string from getConnectionQuery
 * or, for share and upload, as request headers, then calls checkResponse before reading the body.
 * Network failures are logged and rethrown as OnlineException code 1, other I/O failures as code
 * 0, and selected HTTP statuses as the status itself. Listing methods read the body as UTF-8
 * through readInputStream and turn the XML into TFOnlineFile objects with TFOnlineXmlUtil.
 */
package com.tf.thinkdroid.manager.action.online.tf.util;

import com.tf.common.net.login.smb.LoginDomain;
import com.tf.common.net.login.smb.SmbSessionInfo;
import com.tf.thinkdroid.manager.action.online.OnlineException;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class TFOnlineRequestUtil {

  /**
   * Asking for the status sends the request, so this must run after all request properties and any
   * body are set. A null connection gives code 0. Socket, unknown-host and timeout failures give
   * code 1. An exception carrying the missing-challenge message gives code 2, and any other
   * exception gives code 0.
   */
  private static void checkResponse(HttpURLConnection con) throws OnlineException {
    int responseCode;
    try {
      if (con == null) {
        throw new OnlineException(0);
      }
      responseCode = con.getResponseCode();
    } catch (SocketException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (UnknownHostException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (Exception e) {
      e.printStackTrace();
      String eMessage = e.getMessage();
      // Missing authentication challenge means the session is no longer authorized
      if (eMessage != null && eMessage.equalsIgnoreCase("Received authentication challenge is null")) {
        throw new OnlineException(2);
      }
      throw new OnlineException(0);
    }

    // Only statuses 403, 404, 419 and 500 are thrown, using the status as the code. Every other
    // status returns normally; for a 4xx or 5xx, the caller's later getInputStream throws
    // IOException, which the callers map to code 0.
    if (responseCode >= 300) {
      switch (responseCode) {
      case 403:
      case 404:
      case 419:
      case 500:
        throw new OnlineException(responseCode);
      }
    }
  }

  /**
   * Probes originUrl with the default GET method. It returns true once checkResponse passes and
   * the body stream opens, and otherwise throws, so it never returns false. The stream is opened
   * only to surface error statuses and is closed unread.
   */
  public static boolean checkValidFile(String originUrl, SmbSessionInfo connectionInfo) throws OnlineException {
    if (connectionInfo == null) {
      throw new OnlineException(0);
    }
    String urlString = originUrl + "?" + getConnectionQuery(connectionInfo);
    InputStream is = null;
    try {
      URL url = new URL(urlString);
      HttpURLConnection con = (HttpURLConnection) url.openConnection();
      // 20000 ms gives 20 seconds to connect and 20 seconds per read; every HttpURLConnection
      // request in this class uses the same limits.
      con.setConnectTimeout(20000);
      con.setReadTimeout(20000);

      checkResponse(con);
      is = con.getInputStream();
      return true;
    } catch (SocketException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (UnknownHostException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (IOException e) {
      e.printStackTrace();
      throw new OnlineException(0);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Appends the session parameters in a fixed order: did 3, uid 7, key k and connection c give
   * domain=3&uid=7&vkey=k&connection=c. Values go in as they are, and callers supply the path and
   * the leading ? or &.
   */
  private static String getConnectionQuery(SmbSessionInfo connectionInfo) {
    LoginDomain ld = connectionInfo.getLoginDomain();
    StringBuilder query = new StringBuilder();
    query.append("domain=").append(ld.did);
    query.append("&uid=").append(ld.uid);
    query.append("&vkey=").append(connectionInfo.getValidationKey());
    query.append("&connection=").append(connectionInfo.getConnectionID());
    return query.toString();
  }

  /**
   * Opens a GET stream after checkResponse accepts the status. Ownership of the open stream passes
   * to the caller, who must close it; readInputStream does that for getXml.
   */
  private static InputStream getInputStream(String urlString) throws OnlineException {
    try {
      URL url = new URL(urlString);
      HttpURLConnection con = (HttpURLConnection) url.openConnection();
      con.setDoInput(true);
      con.setConnectTimeout(20000);
      con.setReadTimeout(20000);
      con.setRequestMethod("GET");

      checkResponse(con);
      return con.getInputStream();
    } catch (SocketException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (UnknownHostException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (IOException e) {
      e.printStackTrace();
      throw new OnlineException(0);
    }
  }

  /**
   * Returns the whole body of urlString as text. readInputStream closes the stream from
   * getInputStream, so no finally block is needed here.
   */
  private static String getXml(String urlString) throws OnlineException {
    InputStream is = null;
    String xml = null;
    is = getInputStream(urlString);

    xml = readInputStream(is);
    return xml;
  }

  /**
   * Reads is as UTF-8 until end of stream, so an empty body yields an empty string. Both the
   * reader and is are closed before this returns or throws, so callers must not read is
   * afterwards.
   */
  public static String readInputStream(InputStream is) throws OnlineException {
    StringBuffer sb = new StringBuffer();
    InputStreamReader isr = null;
    try {
      isr = new InputStreamReader(is, "UTF-8");
      int i = -1;
      // The reader decodes multi-byte UTF-8 sequences before each char is returned, so appending
      // one char at a time keeps them intact.
      while ((i = isr.read()) != -1) {
        sb.append((char) i);
      }
    } catch (SocketException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (UnknownHostException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (IOException e) {
      e.printStackTrace();
      throw new OnlineException(0);
    } finally {
      try {
        if (isr != null) {
          isr.close();
        }
        if (is != null) {
          is.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return sb.toString();
  }

  /**
   * Creates a folder by POSTing to url/createfolder with the session query. The folder name
   * travels in a name request header, not in the body. Returns the response body text.
   */
  public static String requestCreateFolder(String url, String folderName, SmbSessionInfo connectionInfo) throws OnlineException {
    if (connectionInfo == null) {
      throw new OnlineException(0);
    }

    // The one-argument URLEncoder.encode uses the platform default charset and turns spaces into
    // +, so My Docs is sent as My+Docs.
    String encodedFolderName = URLEncoder.encode(folderName);
    String urlString = url + "/createfolder?" + getConnectionQuery(connectionInfo);
    InputStream is = null;
    String xml = null;
    try {
      URL urlObj = new URL(urlString);
      HttpURLConnection con = (HttpURLConnection) urlObj.openConnection();
      con.setDoInput(true);
      con.setConnectTimeout(20000);
      con.setReadTimeout(20000);
      con.setRequestMethod("POST");
      con.setRequestProperty("name", encodedFolderName);

      checkResponse(con);
      is = con.getInputStream();
      xml = readInputStream(is);
    } catch (SocketException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (UnknownHostException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (IOException e) {
      e.printStackTrace();
      throw new OnlineException(0);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return xml;
  }

  /**
   * Returns an open stream on url/data for this session; the caller owns it and must close it.
   */
  public static InputStream requestData(String url, SmbSessionInfo connectionInfo) throws OnlineException {
    if (connectionInfo == null) {
      throw new OnlineException(0);
    }
    String urlString = url + "/data?" + getConnectionQuery(connectionInfo);
    return getInputStream(urlString);
  }

  /**
   * Sends an HTTP DELETE to originUrl with the session query. It returns true on success and
   * reports every failure by throwing, never by returning false.
   */
  public static boolean requestDelete(String originUrl, SmbSessionInfo connectionInfo) throws OnlineException {
    if (connectionInfo == null) {
      throw new OnlineException(0);
    }
    String urlString = originUrl + "?" + getConnectionQuery(connectionInfo);
    InputStream is = null;
    try {
      URL urlObj = new URL(urlString);
      HttpURLConnection con = (HttpURLConnection) urlObj.openConnection();
      con.setDoInput(true);
      con.setConnectTimeout(20000);
      con.setReadTimeout(20000);
      con.setRequestMethod("DELETE");

      checkResponse(con);
      is = con.getInputStream();
      return true;
    } catch (SocketException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (UnknownHostException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (IOException e) {
      e.printStackTrace();
      throw new OnlineException(0);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static String requestFileInfo(String fileId, SmbSessionInfo connectionInfo) throws OnlineException {
    if (connectionInfo == null) {
      throw new OnlineException(0);
    }

    LoginDomain ld = connectionInfo.getLoginDomain();
    // fileId is placed straight into the path after the domain's base url and /files/m/. The raw
    // response text is returned for the caller to parse.
    String urlString = ld.url + "/files/m/" + fileId + "?" + getConnectionQuery(connectionInfo);
    return getXml(urlString);
  }

  /**
   * Lists the direct children of onlineFolder by fetching its detaillist XML. Each file or folder
   * element becomes a TFOnlineFile whose parent is onlineFolder.
   */
  public static ArrayList<IFile> requestFileList(TFOnlineFile onlineFolder, SmbSessionInfo connectionInfo) throws OnlineException {
    if (connectionInfo == null) {
      throw new OnlineException(0);
    }

    String onlineFolderPath = onlineFolder.getPath();
    if (connectionInfo == null) {
      throw new OnlineException(0);
    }

    String urlString = onlineFolderPath + "/detaillist?" + getConnectionQuery(connectionInfo);

    String xml = getXml(urlString);
    Node fileListRoot = TFOnlineXmlUtil.getFileListRoot(xml);
    // When TFOnlineXmlUtil finds no list root, code 1 is thrown instead of an empty list being
    // returned.
    if (fileListRoot == null) {
      throw new OnlineException(1);
    }
    NodeList fileNodeList = fileListRoot.getChildNodes();
    ArrayList<IFile> fileList = new ArrayList<IFile>();
    for (int i = 0; i < fileNodeList.getLength(); i++) {
      Node node = fileNodeList.item(i);
      // Only element nodes count, so whitespace text between children is skipped. Elements with
      // other names, or that generateTFOnlineFile turns into null, are dropped.
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        String nodeName = node.getNodeName();
        if (nodeName.equals("file") || nodeName.equals("folder")) {
          TFOnlineFile file = TFOnlineXmlUtil.generateTFOnlineFile(node);
          if (file != null) {
            file.parent = onlineFolder;
            fileList.add(file);
          }
        }
      }
    }
    return fileList;
  }

  /**
   * Follows the same flow as requestFileList but against folderlist. It keeps only folder
   * elements, so any file elements in the response are ignored.
   */
  public static ArrayList<IFile> requestFolderList(TFOnlineFile folder, SmbSessionInfo connectionInfo) throws OnlineException {
    if (connectionInfo == null) {
      throw new OnlineException(0);
    }

    String path = folder.getPath();
    String connectionQuery = getConnectionQuery(connectionInfo);

    String urlString = path + "/folderlist?" + connectionQuery;

    String xml = getXml(urlString);
    Node fileListRoot = TFOnlineXmlUtil.getFileListRoot(xml);
    if (fileListRoot == null) {
      throw new OnlineException(1);
    }
    NodeList fileNodeList = fileListRoot.getChildNodes();
    ArrayList<IFile> folderList = new ArrayList<IFile>();
    for (int i = 0; i < fileNodeList.getLength(); i++) {
      Node node = fileNodeList.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        String nodeName = node.getNodeName();
        if (nodeName.equals("folder")) {
          TFOnlineFile file = TFOnlineXmlUtil.generateTFOnlineFile(node);
          if (file != null) {
            file.parent = folder;
            folderList.add(file);
          }
        }
      }
    }
    return folderList;
  }

  public static boolean requestMove(String src, String desPath, SmbSessionInfo connectionInfo) throws OnlineException {
    if (connectionInfo == null) {
      throw new OnlineException(0);
    }

    LoginDomain ld = connectionInfo.getLoginDomain();
    // The destination goes into the path and src into the source parameter, both inserted as
    // given. The session query follows after an & because the URL already has a query.
    String urlString = ld.url + "/files/" + desPath + "/movefrom?source=" + src + "&" + getConnectionQuery(connectionInfo);
    InputStream is = null;

    try {
      URL url = new URL(urlString);
      HttpURLConnection con = (HttpURLConnection) url.openConnection();
      con.setDoInput(true);
      con.setConnectTimeout(20000);
      con.setReadTimeout(20000);
      con.setRequestMethod("POST");

      checkResponse(con);
      is = con.getInputStream();
      return true;
    } catch (SocketException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (UnknownHostException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (IOException e) {
      e.printStackTrace();
      throw new OnlineException(0);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Renames via POST to originUrl/rename, sending the URL-encoded new name in the name header as
   * requestCreateFolder does. Returns true or throws.
   */
  public static boolean requestRename(String originUrl, String newName, SmbSessionInfo connectionInfo) throws OnlineException {
    if (connectionInfo == null) {
      throw new OnlineException(0);
    }

    String encodedName = URLEncoder.encode(newName);
    String urlString = originUrl + "/rename?" + getConnectionQuery(connectionInfo);
    InputStream is = null;

    try {
      URL url = new URL(urlString);
      HttpURLConnection con = (HttpURLConnection) url.openConnection();
      con.setDoInput(true);
      con.setConnectTimeout(20000);
      con.setReadTimeout(20000);
      con.setRequestMethod("POST");
      con.setRequestProperty("name", encodedName);

      checkResponse(con);
      is = con.getInputStream();
      return true;
    } catch (SocketException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (UnknownHostException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (IOException e) {
      e.printStackTrace();
      throw new OnlineException(0);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * The user id sits inside CDATA, so markup characters need no escaping; cdataReplacement handles
   * the one sequence CDATA cannot hold.
   */
  private static String USER_TEMPLETE  = "<user><uid></uid><userid><![CDATA[%USERID%]]></userid></user>";
  /**
   * %FILEID% is not wrapped in CDATA, so fileId lands in fid as given, while %VIEWER_LIST%
   * receives the concatenated user elements.
   */
  private static String SHARING_XML_TEMPLETE =
                                                   "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                                                       + "<share_file><fid>%FILEID%</fid><coauthor_list></coauthor_list><viewer_list>%VIEWER_LIST%</viewer_list>"
                                                       + "<message><![CDATA[%MESSAGE%]]></message>"
                                                       + "</share_file>";

  // Keeps a value inside its CDATA section and literal as a replaceAll replacement
  private static String cdataReplacement(String value) {
    // Splits any ]]> so it cannot end the section early: a]]>b becomes a]]]]><![CDATA[>b, which a
    // parser reads back as a]]>b. quoteReplacement then escapes $ and backslash, so an id like $1
    // is inserted literally and not read by replaceAll as a group reference.
    return Matcher.quoteReplacement(value.replace("]]>", "]]]]><![CDATA[>"));
  }

  /**
   * Shares fileId with every id in viewerList by POSTing an XML body to urlString, with session
   * values sent as headers rather than as a query. An empty list sends an empty viewer_list, and a
   * null message becomes an empty message.
   */
  public static boolean requestShare(String urlString, String fileId, ArrayList<String> viewerList, String message,
      SmbSessionInfo connectionInfo) throws OnlineException {
    if (connectionInfo == null) {
      throw new OnlineException(0);
    }

    String users = "";
    for (int i = 0; i < viewerList.size(); i++) {
      String id = viewerList.get(i);
      String user = USER_TEMPLETE.replaceAll("%USERID%", cdataReplacement(id));
      users += user;
    }

    LoginDomain ld = connectionInfo.getLoginDomain();

    // users is already XML, so it gets only quoteReplacement escaping and is not wrapped again.
    String xmlBody =
                   SHARING_XML_TEMPLETE.replaceAll("%FILEID%", Matcher.quoteReplacement(fileId))
                       .replaceAll("%VIEWER_LIST%", Matcher.quoteReplacement(users))
                       .replaceAll("%MESSAGE%", message == null ? "" : cdataReplacement(message));

    OutputStream os = null;
    InputStream is = null;
    try {
      URL url = new URL(urlString);
      HttpURLConnection con = (HttpURLConnection) url.openConnection();
      con.setDoOutput(true);
      con.setDoInput(true);
      con.setUseCaches(false);
      con.setConnectTimeout(20000);
      con.setReadTimeout(20000);
      con.setRequestMethod("POST");
      con.setRequestProperty("Content-Type", "text/xml");

      con.setRequestProperty("domain", String.valueOf(ld.did));
      con.setRequestProperty("uid", String.valueOf(ld.uid));
      con.setRequestProperty("vkey", connectionInfo.getValidationKey());
      // The header carries the bare language code, except for Chinese, which adds the country: a
      // zh-TW default locale sends zh_TW, and an en-US locale sends en.
      String contryLang = Locale.getDefault().getLanguage();
      if (contryLang.equals("zh")) {
        contryLang = contryLang + "_" + Locale.getDefault().getCountry();
      }
      con.setRequestProperty("Accept-Language", contryLang);

      // The body must be written before checkResponse, because asking for the status sends the
      // request and the output stream can no longer be written after that.
      os = con.getOutputStream();
      os.write(xmlBody.getBytes("UTF-8"));
      os.flush();

      checkResponse(con);
      is = con.getInputStream();
      String s = readInputStream(is);

      // Any response text containing success, anywhere, counts as success; other text returns
      // false rather than throwing.
      return s.contains("success");
    } catch (SocketException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (UnknownHostException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (IOException e) {
      e.printStackTrace();
      throw new OnlineException(0);
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Uploads entity as a new file by sending an HTTP PUT to originUrl/createfile through the
   * caller's Apache client, with every session value, including the connection id, as a header.
   * The response is returned without a status check, so the caller must inspect its status and
   * consume its entity.
   */
  public static HttpResponse requestUpload(String originUrl, String name, SmbSessionInfo connectionInfo, HttpEntity entity,
      DefaultHttpClient httpClient) throws OnlineException {
    if (connectionInfo == null) {
      throw new OnlineException(0);
    }

    String urlString = originUrl + "/createfile";
    String encodedName = URLEncoder.encode(name);
    LoginDomain ld = connectionInfo.getLoginDomain();

    HttpPut httpPut = new HttpPut(urlString);
    httpPut.setHeader("domain", String.valueOf(ld.did));
    httpPut.setHeader("uid", String.valueOf(ld.uid));
    httpPut.setHeader("vkey", connectionInfo.getValidationKey());

    httpPut.setHeader("connection", connectionInfo.getConnectionID());
    httpPut.setHeader("name", encodedName);
    httpPut.setEntity(entity);

    // Zero retries with resend disabled keep the client from repeating the PUT after an I/O
    // failure, so the body is sent at most once. The handler stays set on the caller's httpClient
    // for later requests.
    DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(0, false);
    httpClient.setHttpRequestRetryHandler(retryHandler);

    try {
      return httpClient.execute(httpPut);
    } catch (SocketException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (ClientProtocolException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      throw new OnlineException(1);
    } catch (IOException e) {
      e.printStackTrace();
      throw new OnlineException(0);
    }
  }
}
