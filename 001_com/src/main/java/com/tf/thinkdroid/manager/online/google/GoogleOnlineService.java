/*
 * Builds a Google-backed online service by filling in the factory hooks of OnlineService.
 * createLogin makes one DocsService and one SpreadsheetService and a GoogleLogin over them.
 * createDownloadAction passes the same two instances to GoogleDownloadAction. createLoginAction
 * and createDownloadAction read fields that only createLogin assigns, so createLogin must run
 * first or they receive null. Static maps key Google document types to file extensions, export
 * URLs and open URLs.
 */
package com.tf.thinkdroid.manager.online.google;

import com.tf.common.net.login.AbstractLogin;
import com.tf.gdata.client.docs.DocsService;
import com.tf.gdata.client.spreadsheet.SpreadsheetService;
import com.tf.thinkdroid.manager.action.online.DownloadAction;
import com.tf.thinkdroid.manager.action.online.LoginAction;
import com.tf.thinkdroid.manager.action.online.UploadAction;
import com.tf.thinkdroid.manager.action.online.google.GoogleDownloadAction;
import com.tf.thinkdroid.manager.action.online.google.GoogleLogin;
import com.tf.thinkdroid.manager.action.online.google.GoogleLoginAction;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.online.OnlineService;

import java.util.HashMap;

public final class GoogleOnlineService extends OnlineService {
    private GoogleLogin login;
    
    /**
     * Assigned only in createLogin; the same instance goes to both the login and the download
     * action, so state set through one is seen by the other.
     */
    private DocsService docsService;
    private SpreadsheetService spreadsheetService;
    
    // map from doc type such as "document" to ext such as "doc"
    public static HashMap<String, String> docTypeToExtMap = new HashMap<String, String>();
    
    // map from doc type such as "document" to corresponding export url such as http://docs.google.com/feeds/download/documents/Export
    public static HashMap<String, String> exportUrlMap = new HashMap<String, String>();
    
    /**
     * Shared, mutable static; any code that reassigns it changes the feed URL for every instance.
     */
    public static String docListFeedUrl = "https://docs.google.com/feeds/documents/private/full";
    
    /**
     * Keyed by the same type names as the other maps; "pdf" appears only in docTypeToExtMap, so
     * looking it up here or in exportUrlMap returns null.
     */
    public static HashMap<String, String> openUrlMap = new HashMap<String, String>();

    static {
        docTypeToExtMap.put("document", "doc");
        docTypeToExtMap.put("presentation", "ppt");
        docTypeToExtMap.put("spreadsheet", "xls");
        docTypeToExtMap.put("pdf", "pdf");
        
        exportUrlMap.put("document", "https://docs.google.com/feeds/download/documents/Export");
        exportUrlMap.put("presentation", "https://docs.google.com/feeds/download/presentations/Export");
        exportUrlMap.put("spreadsheet", "https://spreadsheets.google.com/feeds/download/spreadsheets/Export");
        
        openUrlMap.put("document", "http://docs.google.com/Doc?docid");
        openUrlMap.put("presentation", "http://docs.google.com/present/edit?id");
        openUrlMap.put("spreadsheet", "http://spreadsheets.google.com/ccc?key");
    }
    
    @Override
    protected final IFile getIFile(String path) {
        return null;
    }

    @Override
    protected final AbstractLogin createLogin() {
        // Both services get the same application name string.
        docsService = new DocsService("GDocsDownloader");
        spreadsheetService = new SpreadsheetService("GDocsDownloader");
        login = new GoogleLogin(docsService, spreadsheetService);
        return login;
    }

    @Override
    protected final LoginAction createLoginAction() {
        // Passes the field login, which is the object createLogin assigned and returned.
        return new GoogleLoginAction(login);
    }

    @Override
    protected final DownloadAction createDownloadAction() {
        // Reads the fields set by createLogin; called earlier, both arguments are null.
        return new GoogleDownloadAction(docsService, spreadsheetService);
    }

    @Override
    protected final UploadAction createUploadAction() {
        return null;
    }
    
}
