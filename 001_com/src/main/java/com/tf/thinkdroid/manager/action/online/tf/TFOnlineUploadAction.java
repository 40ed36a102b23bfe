/*
 * Uploads a local file, a local folder tree, or a list of local files and folders to online
 * storage, using the session held in an SmbLogin. doAction flattens each folder with
 * collectUploadFiles into a list where a folder comes before its contents. It creates remote
 * folders through createFolder and records them in folderMap by local path, then sends each file
 * with upload to the remote folder mapped from the file's parent path. upload streams the file in
 * an HTTP PUT, reads back the new file's id and fetches its info to build the remote file object.
 * Errors return as OnlineException codes, which doAction turns into canceled, failed or finished
 * events.
 */
package com.tf.thinkdroid.manager.action.online.tf;

import android.util.Log;

import com.tf.common.net.login.smb.LoginDomain;
import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.action.event.TransferEvent;
import com.tf.thinkdroid.manager.action.online.OnlineException;
import com.tf.thinkdroid.manager.action.online.UploadAction;
import com.tf.thinkdroid.manager.action.online.tf.util.TFOnlineRequestUtil;
import com.tf.thinkdroid.manager.action.online.tf.util.TFOnlineXmlUtil;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.local.LocalFile;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Node;

/** TFOnline과의 Upload Action */
public final class TFOnlineUploadAction extends UploadAction {

	/** 로그인 정보 */
	private SmbLogin login;
	
	/** Folder Map */
	private HashMap<String, TFOnlineFile> folderMap;
	
	/**
	 * upload purges this timer after every request, so it has to be non-null before any file is
	 * sent.
	 */
	public Timer timer;
	TransferEvent event;
	TimerTask task;
	/**
	 * Holds the request in flight so TimeoutTask can abort it from the timer's thread; upload
	 * replaces it for each file.
	 */
	HttpPut putMethod;
	
	/**
	 * Forces an upload to stop: flags the entity to abort and aborts the current PUT. It then
	 * reports failure code 1 with the event field and drops all listeners so no later event
	 * reaches them. Last, it cancels the whole action, so the isCancelled checks in upload and
	 * doAction end further work.
	 */
	final class TimeoutTask extends TimerTask{
		private StreamEntity entity;

		public TimeoutTask(StreamEntity entity){
			this.entity = entity;
		}
		public final void run() {
			Log.i(getClass().getName(), "Force Timeout");
			entity.setAbort(true);
			
			putMethod.abort();
			
			fireUploadFailed(event, 1);
			listeners.clear();
			TFOnlineUploadAction.this.cancel();
		}
	}
	
	/** 생성자 */
	public TFOnlineUploadAction(SmbLogin login) {
		// folderMap starts empty and fills as doAction creates remote folders, keyed by the local
		// folder's path.
		folderMap = new HashMap<String, TFOnlineFile>();
		this.login = login;
	}
	
	/**
	 * 로컬경로에 있는 파일들과 파일 정보를 수집한다.
	 * @param file 로컬 경로의 파일
	 */
	private ArrayList<LocalFile> collectUploadFiles(File file) {
		// Walks depth-first and adds each directory before its children. Because of this order,
		// doAction creates a folder and puts it in folderMap before any file or subfolder inside
		// it is looked up. A plain file, or a folder whose listFiles returns null, yields a
		// one-element list holding just itself, so the result is never empty.
		ArrayList<LocalFile> files = new ArrayList<LocalFile>(); 
		files.add(new LocalFile(file.getPath()));
		File[] listFiles = file.listFiles();
		if (listFiles != null) {
			for (int i = 0, size = listFiles.length; i < size; i ++) {
				if (listFiles[i].isDirectory()) {
					files.addAll(collectUploadFiles(listFiles[i]));
				} else {
					files.add(new LocalFile(listFiles[i].getPath()));
				}
			}
		}
		return files;
	}

	/** 폴더를 새로 만든다. */
	private IFile createFolder(TFOnlineFile parent, String destFolderName) {
		// Takes two round trips: the create reply carries the new folder's id in the first child
		// of its list root, and a file-info request for that id gives the full entry. Returns null
		// when either reply has no list root or the create request throws; both folder branches in
		// doAction treat null as a failed upload.
		IFile ret = null;
		Node root = null;
		String resultXml;
		try {
			resultXml = TFOnlineRequestUtil.requestCreateFolder(parent.getPath(), destFolderName, login.loginInfo);
			root = TFOnlineXmlUtil.getFileListRoot(resultXml);
			if (root != null) {
				resultXml = TFOnlineRequestUtil.requestFileInfo(TFOnlineXmlUtil.getFileId(root.getChildNodes().item(0)), login.loginInfo);
				root = TFOnlineXmlUtil.getFileListRoot(resultXml);
				if (root != null) {
					ret = TFOnlineXmlUtil.generateTFOnlineFile(root);
					((TFOnlineFile)ret).parent = parent;
				}
			}
		} catch (OnlineException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Compares case-insensitively and always builds the suffix from the original name. With
	 * existing entries "Docs" and "docs(1)", the first pass matches "Docs" and tries "Docs(1)",
	 * and the second matches "docs(1)" and tries "Docs(2)", which is returned. An empty list
	 * returns the name unchanged.
	 */
	private String getAlternativeFolderName(ArrayList<IFile> files, String folderName){
		int index = 1;
		String name = folderName;
		while(true){
			boolean found = false ; 
			Iterator<IFile>  iter = files.iterator();
			while(iter.hasNext()){
				IFile files2 = iter.next();
				if(files2.getName().equalsIgnoreCase(name)){
					found = true;
					break;
				}
			}
			if(found){
				name = folderName+"("+index+")";
				index++;
			}else{
				return name;
			}
		}
	}

	private void upload(IFile srcFile, TransferEvent event, TFOnlineFile destFile) throws OnlineException{
		File file = (File)srcFile;
		InputStream in = null;
		try {
			// Every read checks the action's cancel flag and throws a RuntimeException, which
			// escapes httpClient.execute and lands in the RuntimeException catch below as code 6.
			NotifyBytesFileInputStream notifyBytesFileInputStream = new NotifyBytesFileInputStream(file, event) {
				protected final int notifyRead(int readByte) {
					if (TFOnlineUploadAction.this.isCancelled()) {
						throw new RuntimeException("cancel");
					}
					return super.notifyRead(readByte);
				}
			};
			in = (InputStream) notifyBytesFileInputStream;
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw new OnlineException(0);
		}
		StreamEntity entity = new StreamEntity(in, srcFile.getSize());
		
		String url =  destFile.getPath()+"/createfile" ;
		// Encoded because the name travels in an HTTP header; URLEncoder turns a space into '+'.
		String uploadFileName = URLEncoder.encode(file.getName());
		
		LoginDomain loginDomain = login.loginInfo.getLoginDomain();
        int resultCode = 0;
        boolean success = true;
        
        BasicHttpParams connectionParameters = new BasicHttpParams();
		// 20000 ms both for connecting and for waiting on data, set on the client and again on the
		// request.
		HttpConnectionParams.setConnectionTimeout(connectionParameters, 20000);
		HttpConnectionParams.setSoTimeout(connectionParameters, 20000);
		DefaultHttpClient httpClient = new DefaultHttpClient(connectionParameters);
        
        putMethod = new HttpPut(url);
        
        HttpParams params = putMethod.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        putMethod.setHeader("domain", String.valueOf(loginDomain.did));
        putMethod.setHeader("uid", String.valueOf(loginDomain.uid));
        putMethod.setHeader("vkey", login.loginInfo.getValidationKey());
        putMethod.setHeader("connection", login.loginInfo.getConnectionID());
        putMethod.setHeader("name", uploadFileName);
        putMethod.setEntity(entity);
        
        HttpResponse httpResponse = null;
        
        // Zero retries, so any I/O failure during the PUT goes straight to the catches below.
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
		try {
			// Socket, protocol and timeout failures map to code 1, other I/O errors to 0, and the
			// cancel from notifyRead to 6; each path shuts the connection manager down first.
			// SocketTimeoutException is not a SocketException, so its own catch is reached.
			httpResponse = httpClient.execute(putMethod);
		} catch (SocketException e) {
			success = false;
			e.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			resultCode = 1;
			throw new OnlineException(resultCode);
		} catch (ClientProtocolException e) {
			success = false;
			e.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			resultCode = 1;
			throw new OnlineException(resultCode);
		} catch (SocketTimeoutException e){
			success = false;
			e.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			resultCode = 1;
			throw new OnlineException(resultCode);
		} catch (IOException e) {
			success = false;
			e.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			resultCode = 0;
			throw new OnlineException(resultCode);
		} catch (RuntimeException e2){
			// the cancel thrown from notifyRead ends up here
			e2.printStackTrace();
			httpClient.getConnectionManager().shutdown();
			resultCode = 6;
			throw new OnlineException(resultCode);
		}finally{
			// stop the timeout timer
			if (task != null) {
				task.cancel();
			}
			// Cancelling the task keeps it from firing after the request has ended, on success or
			// failure; purge then drops cancelled tasks from the timer's queue.
			timer.purge();
		}
		
		// A cancel that arrives after the body was sent still ends as code 6, before the reply is
		// read.
		if(isCancelled()){
			httpClient.getConnectionManager().shutdown();
			throw new OnlineException(6);
		}
		
		String resultString = null;
        // While the reply body is read, an OnlineException keeps its own code and a plain
        // IOException leaves resultCode at 0. The error is only raised after the finally block has
        // shut the client down and closed the stream.
        try {
                in = httpResponse.getEntity( ).getContent();
                resultString = TFOnlineRequestUtil.readInputStream(in);
        }catch(OnlineException e) {
        	success = false;
			resultCode = e.errorCode;
			e.printStackTrace();
		} catch (IOException e) {
			success = false;
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
			if(in != null){
		        try {
					in.close();
				} catch (ConnectException e) {
					// a failed close also fails the upload
					e.printStackTrace();
					success = false;
					resultCode = 1;
				} catch (IOException e) {
					e.printStackTrace();
					success = false;
					resultCode = 0;
				}
			}
		}
		// Cancel is checked before the success flag, so a cancelled upload reports 6 even if
		// reading also failed.
		if (isCancelled()) throw new OnlineException(6);
        if (!success) throw new OnlineException(resultCode);
        
		// The reply's list root holds the created file as its first child; its id is needed for a
		// second request that returns the full entry.
		Node root = TFOnlineXmlUtil.getFileListRoot( resultString );
		if (root == null) throw new OnlineException(0);
		root = root.getChildNodes().item(0);
		if (root == null) throw new OnlineException(0);
		String newFileId = TFOnlineXmlUtil.getFileId(root);
		try {
			resultString = TFOnlineRequestUtil.requestFileInfo(newFileId, login.loginInfo);
		} catch (OnlineException e) {
			e.printStackTrace();
			// resultCode is still 0 on this path, so a failed info request reaches doAction as
			// code 0.
			throw new OnlineException(resultCode);
		}
		root = TFOnlineXmlUtil.getFileListRoot( resultString );
		if (root == null) throw new OnlineException(0);
		TFOnlineFile newFile = TFOnlineXmlUtil.generateTFOnlineFile(root);
		newFile.parent = destFile;
        // The event now points at the remote copy and its progress is the full byte size, for
        // listeners that read it after this call.
        event.currentDestFile=newFile;
        event.progress = srcFile.getSize();
		if (isCancelled()) {
			throw new OnlineException(6);
		}
	}
	
	/**
	 * Handles three cases: srcFile is a directory, srcFile is a single file, or srcFile is null
	 * and srcFiles holds several entries. Only the srcFiles case falls back to destDir when no
	 * mapped parent is found.
	 */
	public void doAction(){
        if (srcFile != null) {
            fireUploadPrepared(new TransferEvent(srcFile, destDir));
            if (srcFile.isDirectory()){
                LocalFile file = (LocalFile)srcFile;
                ArrayList<LocalFile> uploadList = collectUploadFiles(file);
                TransferEvent event = new TransferEvent(srcFile, destDir);
                event.totalFileCount = uploadList.size();
				for (int i =0, size = uploadList.size(); i < size; i++) {
                    LocalFile localFile = uploadList.get(i);
                    if (localFile.exists()) {
	                	event.currentFile = localFile;
	                    event.progress = i;
	                    event.currentFileIndex = i;
						if (localFile.isDirectory()) {
							fireUploadStarted(event);
							// 리스트 요청
							TFOnlineFile parentFolder = (TFOnlineFile)destDir;
							String nonConflictFolderName = localFile.getName();// default
							try {
								// Only the top folder is renamed to avoid a clash in destDir.
								// Nested folders sit inside a freshly created folder, so they keep
								// their names and take their parent from folderMap, which
								// collectUploadFiles' order has already filled.
								if(localFile.getPath().equals(srcFile.getPath())){
									ArrayList<IFile> folderList = TFOnlineRequestUtil.requestFolderList(parentFolder, login.loginInfo);
									nonConflictFolderName = getAlternativeFolderName(folderList, localFile.getName());	
								}else{
									parentFolder = folderMap.get(localFile.getParentFile().getPath());
								}
							} catch (OnlineException e) {
								event.continueTransfer = false;
								e.printStackTrace();
								fireUploadFailed(event, 0);
								return;
							}
							IFile destFolder = createFolder(parentFolder, nonConflictFolderName);
							if (destFolder == null) {
								event.continueTransfer = false;
								fireUploadFailed(event, 0);
								return;
							}
							event.currentDestFile=destFolder;
							folderMap.put(localFile.getPath(), (TFOnlineFile) destFolder);
						} else {
							String parentFolderPath = localFile.getParentFile().getPath();
							// Every file here lies under srcFile, whose folder was mapped first,
							// so this lookup finds its parent.
							TFOnlineFile dstFile = folderMap.get(parentFolderPath);
							try {
								fireUploading(event);
								upload(localFile, event, dstFile);
							}
							catch (OnlineException e) {
								e.printStackTrace();
								event.continueTransfer = false;
								// Code 6 reports a cancel and any other nonzero code stops the
								// loop. Only code 0 skips this file and goes on, firing finished
								// early when currentFileIndex+1 equals the count, which means the
								// zero-based index is the last item.
								if(e.errorCode == 6) {
									fireUploadCanceled(event);
									return ;
								}else if (e.errorCode == 1){
									fireUploadFailed(event, e.errorCode);
									return;
								}
								else if (e.errorCode == 7){
									fireUploadFailed(event, e.errorCode);
									return;
								}
								else if (e.errorCode != 0) {
									fireUploadFailed(event, e.errorCode);
									return;
								}
								else{
									// skip this file and continue with the rest
									event.continueTransfer = true;
									fireUploadFailed(event, e.errorCode);
									if(event.currentFileIndex+1==event.totalFileCount){
										fireUploadFinished(event);
									}
								}
							}
						}
						
						// Checked after every item, so a cancel between files stops the loop.
						if (isCancelled()) {
							fireUploadCanceled(event);
							return;
						}
                    }
                }
                fireUploadFinished(event);
            } else { // 파일 1개 업로드
            	// One-item transfer: the file goes straight into destDir, and any error code other
            	// than 6 reports failure.
            	TransferEvent event = new TransferEvent(srcFile, destDir);
            	event.totalFileCount = 1;
			    event.currentFileIndex = 0;
			    event.currentFile = srcFile;
            	fireUploadStarted(event);
                fireUploading(event);
                try {
					upload(srcFile, event, (TFOnlineFile)destDir);
				} catch (OnlineException e) {
					e.printStackTrace();
					event.continueTransfer = false;
					if(e.errorCode == 6) {
						fireUploadCanceled(event);
						return ;
					}
					else {
						fireUploadFailed(event, e.errorCode);
						return;
					}
				}
                fireUploadFinished(event);
            }
        } else {
            if (srcFiles != null && srcFiles.size() > 0) {
            	// Each srcFiles entry contributes at least itself, so arraylist is non-empty and
            	// get(0) below has an element.
            	TransferEvent event = new TransferEvent(srcFiles.get(0).file, destDir);
            	fireUploadPrepared(event);
                ArrayList<LocalFile> arraylist = new ArrayList<LocalFile>();
                for (int i = 0, size = srcFiles.size(); i < size; i++) {
                	if (srcFiles.get(i).file.isDirectory()) {
                        LocalFile localfile = (LocalFile)srcFiles.get(i).file;
                        arraylist.addAll(collectUploadFiles(localfile));
                    } else {
                        arraylist.add((LocalFile)srcFiles.get(i).file);
                    }
                }
                event.currentFileIndex = 0;
                event.currentFile = arraylist.get(0);
                event.progress = 0;
                event.totalFileCount = arraylist.size();
                fireUploadStarted(event);
                for (int i = 0, size = arraylist.size(); i < size; i++) {
                    LocalFile file = arraylist.get(i);
                    if (file.exists()) {
	                	event.currentFile = file;
	                    event.progress = i;
	                    event.currentFileIndex = i;
                    	if (file.isDirectory()) {
    						// 리스트 요청
    						TFOnlineFile parentFolder = folderMap.get(file.getParentFile().getPath());
    						if (parentFolder == null) {
    							parentFolder = (TFOnlineFile)destDir;
    						}
    						ArrayList<IFile> folderList;
    						String nonConflictFolderName = file.getName();	// default
    						try {
    							// Unlike the single-directory case, every folder here, nested or
    							// not, is renamed against a fresh listing of its remote parent.
    							folderList = TFOnlineRequestUtil.requestFolderList(parentFolder, login.loginInfo);
    							nonConflictFolderName = getAlternativeFolderName(folderList, file.getName());	
    						} catch (OnlineException e) {
    							e.printStackTrace();
	    						fireUploadFailed(event, 0);
    							return;
    						}
    						IFile destFolder = createFolder(parentFolder, nonConflictFolderName);
    						event.currentDestFile=destFolder;
	    					fireUploadFinished(event);
    						if (destFolder == null) {
    							fireUploadFailed(event, 0);
    							return;
    						}
    						folderMap.put(file.getPath(), (TFOnlineFile) destFolder);
                    	} else {
    	                    String parentFolderPath = file.getParentFile().getPath();
    	                    // A top-level plain file has no mapped parent, so it is uploaded
    	                    // directly into destDir.
    	                    TFOnlineFile destFile = folderMap.get(parentFolderPath);
    	                    if (destFile == null) {
    	                        destFile = (TFOnlineFile)destDir;
    	                    }
    	                    try {
								fireUploading(event);
    	                        upload(file, event, destFile);
							} catch (OnlineException e) {
								e.printStackTrace();
								event.continueTransfer = false;
								if(e.errorCode == 6) {
									fireUploadCanceled(event);
									return ;
								}else if (e.errorCode == 1){
									fireUploadFailed(event, e.errorCode);
									return;
								}
								else if (e.errorCode == 7){
									fireUploadFailed(event, e.errorCode);
									return;
								}
								else if (e.errorCode != 0) {
									fireUploadFailed(event, e.errorCode);
									return;
								}
								else{
									// skip this file and continue with the rest
									event.continueTransfer = true;
									fireUploadFailed(event, e.errorCode);
									if(event.currentFileIndex+1==event.totalFileCount){
										fireUploadFinished(event);
									}
								}
							}
                    	}
                    	
                    	if (isCancelled()) {
                    		fireUploadCanceled(event);
    						return;
    					}
                    }
                }
               fireUploadFinished(event);
            }
        }
	}
	
}
