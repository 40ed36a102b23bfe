/*
 * Keeps a registry of custom file system entries in the shared map from
 * FileSystem.getFileProtocolMap, keyed by uri followed by rootPath, and resolves a URL to the
 * entry that serves it. addCustomFileSystemInfo builds an entry with every null string turned into
 * "", stores it and records its realProtocol in the protocol type map, while
 * removeCustomFileSystemInfo deletes one by URL. Each static lookup scans the map under the map's
 * lock and compares the URL with every entry's uri plus rootPath with user info stripped. It
 * returns one field of the best match: an exact match, or else the longest prefix ending at a "/"
 * boundary. Entries stay mutable after they are stored, so values changed through the setters show
 * up in later lookups.
 */
package com.tf.io.custom;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.io.HttpUtils;

import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;

/**
 * One registered custom file system entry; the constructors are private, so in the shown code
 * instances come only from addCustomFileSystemInfo, which also stores them in the shared map.
 */
public class CustomFileSystemInfo implements Fragile {
    /**
     * Read once when the class loads; Boolean.getBoolean yields true only when the system property
     * equals "true" ignoring case, so setting the property later has no effect.
     */
    private static boolean verbose = Boolean.getBoolean("tfo.common.filesystem.info");

    /**
     * First part of the map key; may still carry user info, which the lookups strip before
     * comparing.
     */
    String uri;

    /**
     * Appended to uri without any separator, both for the map key and for matching, so any "/"
     * between them must already be in one of the two strings.
     */
    String rootPath;

    String username;

    String password;

    String realProtocol;

    String rootDisplayName;

    /**
     * Default depends on the overload used: the four- and five-argument adders set false, the
     * six-argument adder and the six-argument constructor set true.
     */
    boolean isShowFileDialog;

    String userAdditionalData;

    private CustomFileSystemInfo(String uri, String rootPath, String username, String password,
            String realProtocol, String rootDisplayName, boolean isShowFileDialog,
            String userAdditionalData) {
        super();
        this.uri = uri;
        this.rootPath = rootPath;
        this.username = username;
        this.password = password;
        this.realProtocol = realProtocol;
        this.rootDisplayName = rootDisplayName;
        this.isShowFileDialog = isShowFileDialog;
        this.userAdditionalData = userAdditionalData;
    }

    /**
     * Fills isShowFileDialog with true and userAdditionalData with "".
     */
    private CustomFileSystemInfo(String uri, String rootPath, String username, String password,
            String realProtocol, String rootDisplayName) {
        this(uri, rootPath, username, password, realProtocol, rootDisplayName, true, "");
    }

    public String getPassword() {
        return password;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getUri() {
        return uri;
    }

    public String getUsername() {
        return username;
    }

    public String getRealProtocol() {
        return realProtocol;
    }

    public String getRootDisplayName() {
        return rootDisplayName;
    }

    public boolean isShowFileDialog() {
        return isShowFileDialog;
    }

    /**
     * Returns the userAdditionalData field; it is "" rather than null when the entry came from
     * addCustomFileSystemInfo with a null value.
     */
    public String getUserAdditionalInfo() {
        return userAdditionalData;
    }

    /**
     * Changes the stored entry in place; because lookups return values from the very objects kept
     * in the map, later lookups see the new value.
     */
    public void setShowFileDialog(boolean isShowFileDialog) {
        this.isShowFileDialog = isShowFileDialog;
    }

    /**
     * The map key is not rebuilt, so this only changes what getUserName and
     * getCustomFileSystemInfo report.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // Lists all eight instance fields in declaration order as "name : value", one per line.
        return new StringBuffer("")
                .append("uri : ")
                .append(uri)
                .append('\n')
                .append("rootPath : ")
                .append(rootPath)
                .append('\n')
                .append("username : ")
                .append(username)
                .append('\n')
                .append("password : ")
                .append(password)
                .append('\n')
                .append("realProtocol : ")
                .append(realProtocol)
                .append('\n')
                .append("rootDisplayName : ")
                .append(rootDisplayName)
                .append('\n')
                .append("isShowFileDialog : ")
                .append(isShowFileDialog)
                .append('\n')
                .append("userAdditionalData : ")
                .append(userAdditionalData)
                .append('\n')
                .toString();
    }

    public static CustomFileSystemInfo addCustomFileSystemInfo(String uri, String username,
            String password, String realProtocol) {
        // No rootPath and no display name, so the key is uri alone and isShowFileDialog is false.
        return addCustomFileSystemInfo(uri, "", username, password, realProtocol, "", false, "");
    }

    public static CustomFileSystemInfo addCustomFileSystemInfo(String uri, String rootPath, String username, String password,
            String realProtocol) {
        return addCustomFileSystemInfo(uri, rootPath, username, password, realProtocol, "", false, "");
    }

    public static CustomFileSystemInfo addCustomFileSystemInfo(String uri, String rootPath, String username, String password,
            String realProtocol, String rootDisplayName) {
        // Unlike the two shorter overloads, this one sets isShowFileDialog to true.
        return addCustomFileSystemInfo(uri, rootPath, username, password, realProtocol, rootDisplayName, true, "");
    }

    /**
     * Locks the class, which serializes it with removeCustomFileSystemInfo; the lookups lock the
     * map object instead. A later add with the same uri plus rootPath replaces the earlier entry,
     * because Map.put overwrites, and the new entry is returned.
     */
    public static synchronized CustomFileSystemInfo addCustomFileSystemInfo(String uri,
            String rootPath, String username, String password, String realProtocol,
            String rootDisplayName, boolean isShowFileDialog, String userAdditionalData) {
        // Nulls become "" so the key never contains the text "null" and the getters return ""
        // instead of null.
        uri = uri == null ? "" : uri;
        rootPath = rootPath == null ? "" : rootPath;
        username = username == null ? "" : username;
        password = password == null ? "" : password;
        realProtocol = realProtocol == null ? "" : realProtocol;
        rootDisplayName = rootDisplayName == null ? "" : rootDisplayName;
        userAdditionalData = userAdditionalData == null ? "" : userAdditionalData;

        FileSystem.getFileProtocolMap().get(uri + rootPath);
        CustomFileSystemInfo customFileSystemInfo = new CustomFileSystemInfo(uri, rootPath, username, password, realProtocol, rootDisplayName, isShowFileDialog, userAdditionalData);

        // The key keeps any user info that is embedded in uri. Lookups strip it from stored
        // entries, and removeCustomFileSystemInfo strips it from its argument and stored entries.
        FileSystem.getFileProtocolMap().put(uri + rootPath, customFileSystemInfo);
        // realProtocol is used as both key and value, so adding the same protocol again just
        // overwrites one entry.
        FileSystem.getFileProtocolTypeMap().put(realProtocol, realProtocol);

        if (verbose) {
            TFLog.debug(TFLog.Category.COMMON, customFileSystemInfo.toString());
        }
        return customFileSystemInfo;
    }

    /**
     * A string that HttpUtils does not accept as a URL is ignored without an error. Otherwise user
     * info is cut off first, and only an entry whose uri plus rootPath, with its user info cut off
     * too, equals the remaining string is removed.
     */
    public static synchronized void removeCustomFileSystemInfo(String url) {
        if (!HttpUtils.isURL(url)) {
            return;
        }

        url = HttpUtils.getURLCuttedUserInfo(url);
        // A plain remove hits only when the stored key equals the user-info-free url, that is,
        // when the uri was registered without user info; otherwise the key scan below is needed.
        CustomFileSystemInfo customFileSystemInfo = FileSystem.getFileProtocolMap().remove(url);
        if (customFileSystemInfo == null) {
            customFileSystemInfo = removeByCutKey(url);
        }
        if (verbose) {
            TFLog.debug(TFLog.Category.COMMON, "=== remove CustomFileSystemInfo :");
            TFLog.debug(TFLog.Category.COMMON, customFileSystemInfo.toString());
        }
    }

    /**
     * Scans under the map's lock for the first key whose user-info-free form equals url, removes
     * it and returns its entry, or returns null.
     */
    private static CustomFileSystemInfo removeByCutKey(String url) {
        Map<String, CustomFileSystemInfo> map = FileSystem.getFileProtocolMap();
        synchronized (map) {
            Iterator<String> keys = map.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // Element 0 of the split is the key with user info removed, which is the same
                    // form as url after getURLCuttedUserInfo.
                    if (url.equals(HttpUtils.splitURIAndUserInfo(key)[0])) {
                        CustomFileSystemInfo info = map.get(key);
                        // Removing through the iterator lets the key set change during iteration,
                        // and the immediate return means that when several keys differ only in
                        // user info, only the first one in iteration order is removed.
                        keys.remove();
                        return info;
                    }
                } catch (MalformedURLException e) {
                    // Unlike the lookups, a key that cannot be parsed is skipped here and the scan
                    // goes on.
                    if (verbose) {
                        TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                    }
                }
            }
            return null;
        }
    }

    private static boolean isPathPrefix(String url, String prefix) {
        return url.startsWith(prefix) && (url.length() == prefix.length() || prefix.endsWith("/")
                || url.charAt(prefix.length()) == '/');
    }

    /**
     * Returns the registered uri whose uri plus rootPath, with user info removed, matches url. If
     * url equals that string, or equals it once "/" is appended, the scan stops at once. A prefix
     * match ending at a path boundary is only remembered and the scan goes on, so among several
     * prefix matches the longest one wins. With no match the result is "".
     */
    public static String getUri(String url) {
        Map<String, CustomFileSystemInfo> mapCopy = FileSystem.getFileProtocolMap();
        synchronized (mapCopy) {
            // Stays "" when nothing matches, which also cannot be told apart from an entry whose
            // uri is "".
            String uri = "";
            // Starts at -1 so the first prefix match is taken whatever its length; the strict >
            // keeps the earlier entry when two prefix matches have the same length.
            int matchedLength = -1;
            CustomFileSystemInfo pInfo = null;
            Iterator keys = mapCopy.keySet().iterator();
            while (keys.hasNext()) {
                // The entry is fetched again by key. Its uri plus rootPath is rebuilt below, which
                // equals the key for entries stored by addCustomFileSystemInfo.
                pInfo = FileSystem.getFileProtocolMap().get(keys.next());
                String uriWithRootPath = pInfo.getUri() + pInfo.getRootPath();
                String uriCutUserInfo;
                try {
                    uriCutUserInfo = HttpUtils.splitURIAndUserInfo(uriWithRootPath)[0];
                } catch (MalformedURLException e) {
                    if (verbose) {
                        TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                    }
                    // One stored entry that cannot be parsed ends the whole scan with "", even if
                    // a match was already found.
                    return "";
                }
                if (url.equals(uriCutUserInfo)) {
                    uri = pInfo.getUri();
                    break;
                }

                if ((url + "/").equals(uriCutUserInfo)) {
                    uri = pInfo.getUri();
                    break;
                }

                if (isPathPrefix(url, uriCutUserInfo) && uriCutUserInfo.length() > matchedLength) {
                    matchedLength = uriCutUserInfo.length();
                    uri = pInfo.getUri();
                    continue;
                }

                if (isPathPrefix(url + "/", uriCutUserInfo) && uriCutUserInfo.length() > matchedLength) {
                    matchedLength = uriCutUserInfo.length();
                    uri = pInfo.getUri();
                    continue;
                }
            }

            return uri;
        }
    }

    /**
     * Same scan and match order as getUri, returning the matched entry's rootPath; "" means either
     * no match or a match whose rootPath is empty.
     */
    public static String getRootPath(String url) {
        Map<String, CustomFileSystemInfo> mapCopy = FileSystem.getFileProtocolMap();
        synchronized (mapCopy) {
            String rootPath = "";
            int matchedLength = -1;
            CustomFileSystemInfo pInfo = null;
            Iterator keys = mapCopy.keySet().iterator();
            while (keys.hasNext()) {
                pInfo = FileSystem.getFileProtocolMap().get(keys.next());
                String uriWithRootPath = pInfo.getUri() + pInfo.getRootPath();
                String uriCutUserInfo;
                try {
                    uriCutUserInfo = HttpUtils.splitURIAndUserInfo(uriWithRootPath)[0];
                } catch (MalformedURLException e) {
                    if (verbose) {
                        TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                    }
                    // As in getUri, a stored entry that cannot be parsed makes the result ""
                    // regardless of earlier matches.
                    return "";
                }
                if (url.equals(uriCutUserInfo)) {
                    rootPath = pInfo.getRootPath();
                    break;
                }

                if ((url + "/").equals(uriCutUserInfo)) {
                    rootPath = pInfo.getRootPath();
                    break;
                }

                if (isPathPrefix(url, uriCutUserInfo) && uriCutUserInfo.length() > matchedLength) {
                    matchedLength = uriCutUserInfo.length();
                    rootPath = pInfo.getRootPath();
                    continue;
                }

                if (isPathPrefix(url + "/", uriCutUserInfo) && uriCutUserInfo.length() > matchedLength) {
                    matchedLength = uriCutUserInfo.length();
                    rootPath = pInfo.getRootPath();
                    continue;
                }
            }

            return rootPath;
        }
    }

    /**
     * Same scan as getUri, returning the matched entry's username. Each lookup scans on its own,
     * so separate calls for username and password can land on different entries if the map changes
     * in between; getCustomFileSystemInfo gives every field from one scan.
     */
    public static String getUserName(String url) {
        Map<String, CustomFileSystemInfo> mapCopy = FileSystem.getFileProtocolMap();
        synchronized (mapCopy) {
            String username = "";
            int matchedLength = -1;
            CustomFileSystemInfo pInfo = null;
            Iterator keys = mapCopy.keySet().iterator();
            while (keys.hasNext()) {
                pInfo = FileSystem.getFileProtocolMap().get(keys.next());
                String uriWithRootPath = pInfo.getUri() + pInfo.getRootPath();
                String uriCutUserInfo;
                try {
                    uriCutUserInfo = HttpUtils.splitURIAndUserInfo(uriWithRootPath)[0];
                } catch (MalformedURLException e) {
                    if (verbose) {
                        TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                    }
                    return "";
                }
                if (url.equals(uriCutUserInfo)) {
                    username = pInfo.getUsername();
                    break;
                }

                if ((url + "/").equals(uriCutUserInfo)) {
                    username = pInfo.getUsername();
                    break;
                }

                if (isPathPrefix(url, uriCutUserInfo) && uriCutUserInfo.length() > matchedLength) {
                    matchedLength = uriCutUserInfo.length();
                    username = pInfo.getUsername();
                    continue;
                }

                if (isPathPrefix(url + "/", uriCutUserInfo) && uriCutUserInfo.length() > matchedLength) {
                    matchedLength = uriCutUserInfo.length();
                    username = pInfo.getUsername();
                    continue;
                }
            }

            return username;
        }
    }

    /**
     * Same scan as getUri, returning the matched entry's password, or "" when nothing matches.
     */
    public static String getPassword(String url) {
        Map<String, CustomFileSystemInfo> mapCopy = FileSystem.getFileProtocolMap();
        synchronized (mapCopy) {
            String password = "";
            int matchedLength = -1;
            CustomFileSystemInfo pInfo = null;
            Iterator keys = mapCopy.keySet().iterator();
            while (keys.hasNext()) {
                pInfo = FileSystem.getFileProtocolMap().get(keys.next());
                String uriWithRootPath = pInfo.getUri() + pInfo.getRootPath();
                String uriCutUserInfo;
                try {
                    uriCutUserInfo = HttpUtils.splitURIAndUserInfo(uriWithRootPath)[0];
                } catch (MalformedURLException e) {
                    if (verbose) {
                        TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                    }
                    return "";
                }
                if (url.equals(uriCutUserInfo)) {
                    password = pInfo.getPassword();
                    break;
                }

                if ((url + "/").equals(uriCutUserInfo)) {
                    password = pInfo.getPassword();
                    break;
                }

                if (isPathPrefix(url, uriCutUserInfo) && uriCutUserInfo.length() > matchedLength) {
                    matchedLength = uriCutUserInfo.length();
                    password = pInfo.getPassword();
                    continue;
                }

                if (isPathPrefix(url + "/", uriCutUserInfo) && uriCutUserInfo.length() > matchedLength) {
                    matchedLength = uriCutUserInfo.length();
                    password = pInfo.getPassword();
                    continue;
                }
            }

            return password;
        }
    }

    /**
     * Same scan as getUri, returning the realProtocol of the matched entry, or "" when nothing
     * matches or an entry fails to parse.
     */
    public static String getRealProtocol(String url) {
        Map<String, CustomFileSystemInfo> mapCopy = FileSystem.getFileProtocolMap();
        synchronized (mapCopy) {
            String realProtocol = "";
            int matchedLength = -1;
            CustomFileSystemInfo pInfo = null;
            Iterator keys = mapCopy.keySet().iterator();
            while (keys.hasNext()) {
                pInfo = FileSystem.getFileProtocolMap().get(keys.next());
                String uriWithRootPath = pInfo.getUri() + pInfo.getRootPath();
                String uriCutUserInfo;
                try {
                    uriCutUserInfo = HttpUtils.splitURIAndUserInfo(uriWithRootPath)[0];
                } catch (MalformedURLException e) {
                    if (verbose) {
                        TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                    }
                    return "";
                }
                if (url.equals(uriCutUserInfo)) {
                    realProtocol = pInfo.getRealProtocol();
                    break;
                }

                if ((url + "/").equals(uriCutUserInfo)) {
                    realProtocol = pInfo.getRealProtocol();
                    break;
                }

                if (isPathPrefix(url, uriCutUserInfo) && uriCutUserInfo.length() > matchedLength) {
                    matchedLength = uriCutUserInfo.length();
                    realProtocol = pInfo.getRealProtocol();
                    continue;
                }
                
                if (isPathPrefix(url + "/", uriCutUserInfo) && uriCutUserInfo.length() > matchedLength) {
                    matchedLength = uriCutUserInfo.length();
                    realProtocol = pInfo.getRealProtocol();
                    continue;
                }
            }

            return realProtocol;
        }
    }

    /**
     * Same scan as getUri, returning the matched entry's display name; entries added without one
     * hold "".
     */
    public static String getRootDisplayName(String url) {
        Map<String, CustomFileSystemInfo> mapCopy = FileSystem.getFileProtocolMap();
        synchronized (mapCopy) {
            String rootDisplayName = "";
            int matchedLength = -1;
            CustomFileSystemInfo pInfo = null;
            Iterator keys = mapCopy.keySet().iterator();
            while (keys.hasNext()) {
                pInfo = FileSystem.getFileProtocolMap().get(keys.next());
                String uriWithRootPath = pInfo.getUri() + pInfo.getRootPath();
                String uriCutUserInfo;
                try {
                    uriCutUserInfo = HttpUtils.splitURIAndUserInfo(uriWithRootPath)[0];
                } catch (MalformedURLException e) {
                    if (verbose) {
                        TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                    }
                    return "";
                }
                if (url.equals(uriCutUserInfo)) {
                    rootDisplayName = pInfo.getRootDisplayName();
                    break;
                }

                if ((url + "/").equals(uriCutUserInfo)) {
                    rootDisplayName = pInfo.getRootDisplayName();
                    break;
                }

                if (isPathPrefix(url, uriCutUserInfo) && uriCutUserInfo.length() > matchedLength) {
                    matchedLength = uriCutUserInfo.length();
                    rootDisplayName = pInfo.getRootDisplayName();
                    continue;
                }

                if (isPathPrefix(url + "/", uriCutUserInfo) && uriCutUserInfo.length() > matchedLength) {
                    matchedLength = uriCutUserInfo.length();
                    rootDisplayName = pInfo.getRootDisplayName();
                    continue;
                }
            }

            return rootDisplayName;

        }
    }

    /**
     * Same scan as getUri, returning the matched entry's userAdditionalData via
     * getUserAdditionalInfo.
     */
    public static String getUserAdditionalData(String url) {
        Map<String, CustomFileSystemInfo> mapCopy = FileSystem.getFileProtocolMap();
        synchronized (mapCopy) {
            String userAdditionalData = "";
            int matchedLength = -1;
            CustomFileSystemInfo pInfo = null;
            Iterator keys = mapCopy.keySet().iterator();
            while (keys.hasNext()) {
                pInfo = FileSystem.getFileProtocolMap().get(keys.next());

                String uriWithRootPath = pInfo.getUri() + pInfo.getRootPath();
                String uriCutUserInfo;
                try {
                    uriCutUserInfo = HttpUtils.splitURIAndUserInfo(uriWithRootPath)[0];
                } catch (MalformedURLException e) {
                    if (verbose) {
                        TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                    }
                    return "";
                }

                if (url.equals(uriCutUserInfo)) {
                    userAdditionalData = pInfo.getUserAdditionalInfo();
                    break;
                }

                if ((url + "/").equals(uriCutUserInfo)) {
                    userAdditionalData = pInfo.getUserAdditionalInfo();
                    break;
                }

                if (isPathPrefix(url, uriCutUserInfo) && uriCutUserInfo.length() > matchedLength) {
                    matchedLength = uriCutUserInfo.length();
                    userAdditionalData = pInfo.getUserAdditionalInfo();
                    continue;
                }

                if (isPathPrefix(url + "/", uriCutUserInfo) && uriCutUserInfo.length() > matchedLength) {
                    matchedLength = uriCutUserInfo.length();
                    userAdditionalData = pInfo.getUserAdditionalInfo();
                    continue;
                }

            }

            return userAdditionalData;
        }
    }
    
    /**
     * Returns the matching entry itself. An exact match, with or without a trailing "/" added to
     * url, is returned at once. Otherwise the longest prefix match at a path boundary is returned.
     * The result is null when nothing matches or when any stored entry fails to parse.
     */
    public static CustomFileSystemInfo getCustomFileSystemInfo(String url) {
        Map<String, CustomFileSystemInfo> mapCopy = FileSystem.getFileProtocolMap();
        synchronized (mapCopy) {
            // Stays null when nothing matches, so callers must check for null before using the
            // result.
            CustomFileSystemInfo matchedInfo = null;
            int matchedLength = -1;
            CustomFileSystemInfo pInfo = null;
            Iterator keys = mapCopy.keySet().iterator();
            while (keys.hasNext()) {
                pInfo = FileSystem.getFileProtocolMap().get(keys.next());
                String uriWithRootPath = pInfo.getUri() + pInfo.getRootPath();
                String uriCutUserInfo;
                try {
                    uriCutUserInfo = HttpUtils.splitURIAndUserInfo(uriWithRootPath)[0];
                } catch (MalformedURLException e) {
                    if (verbose) {
                        TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                    }
                    // Returns null rather than the best match found so far, the same way the
                    // string lookups return "".
                    return null;
                }
                if (url.equals(uriCutUserInfo)) {
                    // The stored object itself is returned, so setters called on it change the
                    // entry that every later lookup reads.
                    return pInfo;
                }

                if ((url + "/").equals(uriCutUserInfo)) {
                    return pInfo;
                }

                if (isPathPrefix(url, uriCutUserInfo) && uriCutUserInfo.length() > matchedLength) {
                    matchedLength = uriCutUserInfo.length();
                    matchedInfo = pInfo;
                    continue;
                }

                if (isPathPrefix(url + "/", uriCutUserInfo) && uriCutUserInfo.length() > matchedLength) {
                    matchedLength = uriCutUserInfo.length();
                    matchedInfo = pInfo;
                    continue;
                }
            }

            return matchedInfo;
        }
    }
}
