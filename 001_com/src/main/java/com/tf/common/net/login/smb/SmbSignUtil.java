/*
 * Sends form POSTs to login endpoints and maps their failures onto TicketException codes. signin
 * posts a user id and password to a per-user signin URL on the configured login host and parses
 * the XML reply into a SmbLoginDataStructure. domainSignin posts a signed token to a domain's
 * /login URL, parses a connection id from the XML reply and builds an SmbSessionInfo. domainLogout
 * reads the domain, validation key and connection id back from such a session and posts them to
 * /logout. In every request path, socket errors and timeouts become code 5, and an HTTP 401
 * becomes the integer in the "state" response header, or -1.
 */
package com.tf.common.net.login.smb;

import com.tf.base.Debug;
import com.tf.common.net.login.TicketException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class SmbSignUtil {
    /**
     * Overwritten by every getSigninEndpoint call and read only as that method's return value.
     */
    private static String SERVER_USER_LOGIN_AUTH_PATH;

    /**
     * Uses the tf.login.host system property and falls back to the built-in name only when the
     * property is unset; an empty value is used as it is.
     */
    static String getLoginHost() {
        String host = System.getProperty("tf.login.host");
        if (host == null)
            host = "login.service.example";
        return host;
    }

    private static String getSigninEndpoint(String userId) {
        String encUserId;
        try {
            // Encoding makes the id one path segment: for example "a b/c" becomes "a+b%2Fc". UTF-8
            // is a required charset, so the raw-id fallback is not expected to run.
            encUserId = URLEncoder.encode(userId, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            encUserId = userId;
        }
        // the endpoint contains the user id, so it is rebuilt for every call
        StringBuilder buff = new StringBuilder();
        buff.append("https://");
        buff.append(getLoginHost());
        buff.append("/api/");
        buff.append(encUserId);
        buff.append("/signin");
        SERVER_USER_LOGIN_AUTH_PATH = buff.toString();
        return SERVER_USER_LOGIN_AUTH_PATH;
    }

    /**
     * Wraps failures as TicketException with a fixed code. Parser and I/O failures get code 10,
     * and runtime failures get code 5; a TicketException is thrown as it is. The returned session
     * uses clientId as both client id and host.
     */
    public static SmbSessionInfo domainSignin(String clientId, String signedToken, LoginDomain domain)
            throws TicketException {
        String host;
        String connectionID;
        // The TicketException clause must stay ahead of the IOException and RuntimeException
        // clauses. getConnectionID throws it without declaring it separately, so it is a subtype
        // of one of those broader types and would otherwise be rewrapped.
        try {
            host = clientId;
            connectionID = getConnectionID(signedToken, domain);
        } catch (SAXException e) {
            TicketException te = new TicketException(e.getMessage(), 10);
            te.initCause(e);
            throw te;
        } catch (TicketException e) {
            // the login-failure and network codes of getConnectionID pass through unchanged
            throw e;
        } catch (IOException e) {
            TicketException te = new TicketException(e.getMessage(), 10);
            te.initCause(e);
            throw te;
        } catch (ParserConfigurationException e) {
            TicketException te = new TicketException(e.getMessage(), 10);
            te.initCause(e);
            throw te;
        } catch (RuntimeException e) {
            // A runtime failure, such as a NullPointerException from a null domain, gets code 5,
            // the same code the network errors use.
            TicketException te = new TicketException(e.getMessage(), 5);
            te.initCause(e);
            throw te;
        }

        return new SmbSessionInfo(clientId, host, signedToken, domain, connectionID);
    }

    static boolean domainLogout(SmbSessionInfo info) throws IOException {
        String domain = String.valueOf(info.getLoginDomain().did);
        String uid = String.valueOf(info.getLoginDomain().uid);
        String vkey = info.getValidationKey();
        String connection = info.getConnectionID();
        // The body has the form domain=3&uid=7&vkey=K&connection=C, where did and uid are turned
        // into text with String.valueOf.
        URL url = new URL(info.getLoginDomain().url + "/logout");
        String postData = "domain=" + domain;
        postData += "&uid=" + uid;
        postData += "&vkey=" + vkey;
        postData += "&connection=" + connection;
        // send request
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");
        OutputStream os = conn.getOutputStream();
        // Writing only buffers the body; the getInputStream call below sends the request and reads
        // the status.
        os.write(postData.getBytes());

        boolean result = false;
        // wait response
        try {
            // The response body is discarded. Success only means getInputStream did not throw, and
            // HttpURLConnection throws for statuses of 400 and above. So the method either returns
            // true or throws.
            conn.getInputStream().close();
            result = true;
        } catch (IOException e) {
            throw e;
        }

        return result;
    }

    private static String getConnectionID(String vkey, LoginDomain domainInfo)
            throws SAXException, IOException, ParserConfigurationException {
        // Same form shape as logout without the connection field; the signed token is sent as
        // vkey.
        String url = domainInfo.url + "/login";
        String postData = "domain=" + domainInfo.did;
        postData += "&uid=" + domainInfo.uid;
        postData += "&vkey=" + vkey;

        // send request
        URL httpUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
        conn.setDoOutput(true);
        conn.setDoInput(true);
        // Connect and read each time out after 20 seconds; a timeout surfaces as
        // SocketTimeoutException and becomes code 5.
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        conn.setRequestMethod("POST");
        OutputStream os = conn.getOutputStream();
        os.write(postData.getBytes());

        // wait response
        InputStream is = null;
        String response;
        try {
            is = conn.getInputStream();
            // read
            InputStreamReader in = new InputStreamReader(is, "UTF-8");
            StringBuffer sb = new StringBuffer();
            int ch;
            while ((ch = in.read()) != -1) {
                sb.append((char) ch);
            }
            response = sb.toString();
        } catch (SocketException e) {
            e.printStackTrace();
            TicketException te = new TicketException("Ticket Exception - NetworkError", 5);
            te.initCause(e);
            throw te;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            TicketException te = new TicketException("Ticket Exception - NetworkError", 5);
            te.initCause(e);
            throw te;
        } catch (IOException e) {
            e.printStackTrace();
            // Any other error status, such as 404 or 500, is rethrown as the raw IOException,
            // which domainSignin wraps with code 10.
            if (conn.getResponseCode() != 401) {
                throw e;
            }

            // Trace: a state header of "3" gives code 3 and the message "Ticket Exception - login
            // fail. (3)"; a missing, empty or non-numeric header gives -1.
            int errorTptye = -1;
            String eType = conn.getHeaderField("state");
            if (eType != null) {
                if (!eType.equals("")) {
                    try {
                        errorTptye = Integer.parseInt(eType);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }

            TicketException te = new TicketException("Ticket Exception - login fail. (" + errorTptye + ")", errorTptye);
            te.initCause(e);
            throw te;
        } finally {
            // Runs whether reading succeeded or threw, so the response stream is closed on every
            // path that opened it.
            if (is != null) {
                is.close();
            }
        }

        // parsing
        return SmbDomainLoginDataXMLParser.getDomainLoginDataStructure(response).connectionID;
    }

    public static SmbLoginDataStructure signin(String userId, String password) throws TicketException {
        InputStream is = null;
        OutputStream os = null;
        SmbLoginDataStructure dataStruct = null;

        try {
            String url = getSigninEndpoint(userId);
            // Both the id and the password are URL-encoded for the form body; the id is also
            // placed, encoded, in the endpoint path.
            String postData = "userid=" + URLEncoder.encode(userId, "UTF-8");
            postData += "&userpw=" + (password == null ? null : URLEncoder.encode(password, "UTF-8"));

            /*################################################################
                          send Request
            ################################################################*/
            URL httpUrl = new URL(url);
            // The connection is declared before the inner try so the 401 handler can read its
            // status code and state header.
            HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
            try {
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.setRequestMethod("POST");
                os = conn.getOutputStream();
                os.write(postData.getBytes());

                /*################################################################
                                     get  InputStream
                ################################################################*/
                is = conn.getInputStream();

            } catch (SocketException e) {
                TicketException te = new TicketException("Ticket Exception - NetworkError", 5);
                te.initCause(e);
                throw te;
            } catch (SocketTimeoutException e) {
                TicketException te = new TicketException("Ticket Exception - NetworkError", 5);
                te.initCause(e);
                throw te;
            } catch (IOException e) {
                // Same 401 mapping as getConnectionID. Any other error status is rethrown and
                // wrapped by the outer IOException clause with code -1.
                if (conn.getResponseCode() != 401) {
                    throw e;
                }

                int errorTptye = -1;
                String eType = conn.getHeaderField("state");
                if (eType != null) {
                    if (!eType.equals("")) {
                        try {
                            errorTptye = Integer.parseInt(eType);
                        } catch (Exception exception) {
                            // a malformed state header keeps -1
                        }
                    }
                }

                TicketException te = new TicketException("Ticket Exception - login fail. (" + errorTptye + ")", errorTptye);
                te.initCause(e);
                throw te;
            }

            /*################################################################
                     get SessionInfo from xml
            ################################################################*/
            InputStreamReader in = new InputStreamReader(is, "UTF-8");
            StringBuilder sb = new StringBuilder();
            int ch;
            while ((ch = in.read()) != -1) {
                sb.append((char) ch);
            }

            // parsing
            dataStruct = SmbLoginDataXMLParser.getLoginDataStructure(sb.toString());

        } catch (TicketException e) {
            // Keeps the TicketException thrown by the inner handlers from being rewrapped with
            // code -1 by the IOException clause below.
            throw e;
        } catch (IOException e) {
            // I/O, SAX and parser-configuration failures all get code -1, the same code a 401
            // without a usable state header gets; only the message and cause tell them apart.
            if (Debug.isDebug())
                e.printStackTrace();
            TicketException te = new TicketException("Ticket Exception - IOException", -1);
            te.initCause(e);
            throw te;
        } catch (SAXException e) {
            if (Debug.isDebug())
                e.printStackTrace();
            TicketException te = new TicketException("Ticket Exception - SAXExecption", -1);
            te.initCause(e);
            throw te;
        } catch (ParserConfigurationException e) {
            if (Debug.isDebug())
                e.printStackTrace();
            TicketException te = new TicketException("Ticket Exception - ParserConfigurationException", -1);
            te.initCause(e);
            throw te;
        } finally {
            // Each stream is closed in its own try, so a failing close neither skips the other
            // stream nor replaces an exception already in flight.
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
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return dataStruct;
    }

}
