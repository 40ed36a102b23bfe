/*
 * Opens a Write document off the UI thread and builds the viewer's document model from it. doIt
 * turns the intent's URI into a RoBinary, swapping in a DRM-backed binary when the DRM agent
 * recognises the file. It then detects the file type, picks a text encoding (asking the user
 * through a dialog when the type check yields -1) and starts a LoadingThread. LoadingThread shows
 * the progress dialog, installs default styles and eleven built-in list definitions, and runs the
 * importer either directly or through an intermediate model. It posts root-view creation and load
 * completion to the activity's handler. Import failures become error dialogs or finish the
 * activity, and the finally block dismisses the progress dialog, closes the XML stream, disposes a
 * DRM binary and resets the XMLFilterUtil mode.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.tf.common.drm.DRMException;
import com.tf.common.drm.DRMFile;
import com.tf.common.framework.context.DocumentContext;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.io.XFile;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.drm.ThinkdroidDRMHandler;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.TextEncodingDialog;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.formatting.FastPageLoadAndroidHelper;
import com.tf.thinkdroid.write.viewer.ui.PasswordDialog;
import com.tf.write.constant.IListValue;
import com.tf.write.filter.CheckFileType;
import com.tf.write.filter.FileLoader;
import com.tf.write.filter.IDocPassword;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.IW_wordDocumentContainer;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.IWriteTextImporter;
import com.tf.write.filter.ImportException;
import com.tf.write.filter.xmlmodel.W_wordDocument2WriteModelConverter;
import com.tf.write.filter.xmlmodel.util.XMLFilterUtil;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.DocumentReader;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.style.WriteDefaultLists;
import com.tf.write.model.style.WriteDefaultStyles;
import com.tf.write.model.style.WriteDefaultStylesFactory;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class Open extends WriteAction {

	/**
	 * Password source passed to both importer.readContent calls in LoadingThread; it is built once
	 * per action with the activity's handler.
	 */
	private IDocPassword mPasswordDialog;
	/**
	 * Shared by the loading paths: LoadingThread shows it, the fast-load listener receives it, and
	 * it is dismissed before the password and encryption alerts and again in the finally block.
	 */
	ProgressDialog mProgressDialog;
	
	/**
	 * 
	 * @param activity - 모체 Activity
	 * @param actionId - 이 액션이 수행할 수 있는 액션의 아이디
	 */
	public Open(WriteActivity activity, int actionId) {
		super(activity, actionId);
		
		mPasswordDialog = new PasswordDialog(getActivity(), getActivity().getHandler());
		ProgressDialog pDialog = new ProgressDialog(getActivity());
		pDialog.setCancelable(false);
		// The dialog is not cancelable, so Back is handled here instead: it dismisses the dialog
		// and finishes the whole activity, abandoning the load. Returning true consumes Back;
		// every other key returns false and is left unhandled.
		pDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					dialog.dismiss();
					getActivity().finish();
					return true;
			    }
				return false;
				
			}
		});
		
		mProgressDialog = pDialog;
	}
	
	// Resolves the local path of the document, either from the intent or from the file behind the binary.
	private static String getFilePath(WriteActivity activity, Uri uri, RoBinary roBinary) {
		String filePath = null;
		// For "file" URIs the path comes straight from the launching intent. Otherwise the binary
		// is cast to FileRoBinary and its backing file is turned into a path.
		if (uri.getScheme().equals("file")) {
			filePath = IntentUtils.getFilePath(activity.getContentResolver(), activity.getIntent());
		} else {
			File file = ((FileRoBinary)roBinary).getFile();
			
			Uri fileUri = Uri.fromFile(file);
			// The file is round-tripped through a URI and decoded so percent-escapes become plain
			// characters before XFile canonicalises the path; if canonicalisation throws, the
			// trace is printed and null is returned.
			String decodedUriStr = Uri.decode(fileUri.toString());
			XFile xFile = new XFile(decodedUriStr);
			try {
				filePath = xFile.getCanonicalPath();
			} catch (IOException e) {e.printStackTrace();}
		}
		return filePath;
	}
 
	@Override
	protected void doIt(final Extras extras) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Intent intent = TFAction.getExtraIntent(extras);
				if (intent == null) {
					return;
				}
				// True when either the "newfile" or the "templatefile" extra is set; LoadingThread
				// stores it on the document context.
				final boolean isNewFile = intent.getBooleanExtra("newfile", false)
						 || intent.getBooleanExtra("templatefile", false);
				final WriteActivity activity = getActivity();
				ContentResolver resolver = activity.getContentResolver();
				Uri uri = intent.getData();
				
				// One session per URI string, shared by the binary lookup, the type check and the
				// importer that LoadingThread picks.
				final AndroidDocumentSession session = new AndroidDocumentSession(activity, uri.toString());
				try {
					final RoBinary roBinary = getRoBinary(activity, uri, session);
					final String fileName = IntentUtils.getFileName(resolver, intent);
					
					final int type = CheckFileType.getType(roBinary, session);
					// An unrecognised type whose name ends in "docx" (any case) is raised as
					// ImportException 5, so the catch below reports a failed open instead of
					// offering the file as plain text.
					if (type == -1 && fileName.toLowerCase().endsWith("docx")) {
						throw new ImportException(5);
					}
					
					// Any other unrecognised file goes to the encoding dialog on the UI thread;
					// choosing an encoding starts LoadingThread with type -1 and that encoding,
					// while cancelling finishes the activity.
					if (type == -1) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								TextEncodingDialog.Callback callback = new TextEncodingDialog.Callback() {
									@Override
									public void open(String encoding) {
										new LoadingThread(roBinary, session, fileName, -1, encoding, isNewFile).start();
									}
									@Override
									public void cancel() {
										activity.finish();
									}
								};
								TextEncodingDialog.show(activity, roBinary, callback);
							}
						});
					} else {
						// Recognised types get an encoding from the default locale: Korean gives
						// "EUC-KR", "ru" gives "windows-1251", anything else the platform default
						// charset. For example, a recognised file opened on a Russian-language
						// device loads with "windows-1251"; LoadingThread only applies it when the
						// importer is a text importer.
						String language = Locale.getDefault().getLanguage();
						final String encoding;
						String def = Charset.defaultCharset().name();
						if (language.equals(Locale.KOREAN.getLanguage())) {
							encoding = "EUC-KR";
						} else if (language.equals("ru")) {
							encoding = "windows-1251";
						} else {
							encoding = def;
						}
						// In both branches LoadingThread is started from a runnable on the UI
						// thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								new LoadingThread(
										roBinary, session, fileName, type, encoding, isNewFile)
								.start();
							}
						});

					}
				} catch (OutOfMemoryError e) {
					// The message is passed to showError as a resource name string, not a resolved
					// text.
					final String notEnoughMemMsg = "msg_not_enough_memory";
					activity.showError(notEnoughMemMsg);
				} catch (Exception e) {
					// A DRMException shows its own message; every other exception, including the
					// ImportException thrown above, shows msg_failed_to_open. Both launch the
					// error-dialog activity with request code 4097.
					Intent errorIntent = null;
					if (e instanceof DRMException) {
						errorIntent = IntentUtils.createForErrorDialog(activity.getString(R.string.tfwrite),
								e.getMessage(), e, activity);
					} else {
						String errorMsg = activity.getString(R.string.msg_failed_to_open);
						errorIntent = IntentUtils.createForErrorDialog(activity.getString(R.string.tfwrite),
								errorMsg, e, activity);
					}

					activity.startActivityForResult(errorIntent, 4097);
				}
			}
		}).start();
	}
	
	/**
	 * Gets the binary for the URI. When a DRM handler exists, its agent is installed and the
	 * resolved path is a DRM file, the binary is replaced with one read through a DRMFile. That
	 * path sets three DRM flags on the activity, decreases the file's open count, keeps the
	 * DRMFile in mDrmFile for LoadingThread's clipboard setting and stores the path under
	 * "session.filepath". A DRMException is rethrown unchanged so doIt can show its message.
	 */
	protected final RoBinary getRoBinary(WriteActivity activity,
			Uri uri,
			AndroidDocumentSession session) {
		
		RoBinary roBinary = IntentUtils.getRoBinary(activity.getContentResolver(), uri, session);
		
		String filePath = getFilePath(activity, uri, roBinary);
		
		ThinkdroidDRMHandler handler = ThinkdroidDRMHandler.getInstance();
		if (handler != null && handler.isAgentInstalled(activity) && handler.isDRMFile(filePath)) {
			try {
				DRMFile drmFile = handler.createDRMFile(filePath);
				roBinary = drmFile.createRoBinary(session);
				activity.setDrmFlag("drm_file", true);
				activity.setDrmFlag("drm_edit_permission", drmFile.isEditable());
				activity.setDrmFlag("drm_write_permission", drmFile.isWritable());
				drmFile.decreaseOpenCount();
				mDrmFile = drmFile;
				session.put("session.filepath", filePath);
				System.out.println("session drm file path : " + filePath);
			} catch (DRMException e) {
				throw e;
			}
		}
		
		return roBinary;
	}
	
	/**
	 * 이액션 함수가 수행가능한지 판단하기 위해서 이함수를 호출
	 * @return true: 가능 false: 불가능
	 */
	@Override
	public boolean isEnabled() {
		// The open action is always available.
		return true;
	}
	
	/**
	 * 문서 로딩이 완료되면 로딩이 완료되었다는 것을 설정
	 * @param intent - 정보를 담고 있는 Intent
	 */
	public void loadCompleted(Intent intent) {
		// Only marks the activity as loaded; each load path calls it on the UI thread once the
		// root view exists.
		getActivity().setLoadCompleted(true);
	}
	
	/**
	 * Daemon worker for one open, so it never keeps the process alive; its fields hold the inputs
	 * doIt chose and are read only by run.
	 */
	private final class LoadingThread extends Thread {
		private RoBinary mBinary;
		private DocumentSession mSession;
		private String mFileName;
		private int mType;
		private String mEncoding;
		private boolean mNewFile;
		
		LoadingThread(RoBinary roBinary, DocumentSession session, String fileName, int type, String encoding, boolean isNewFile) {
			super("Write-LoadingThread");
			setDaemon(true);
			
			mBinary = roBinary;
			mSession = session;
			mFileName = fileName;
			mType = type;
			mEncoding = encoding;
			mNewFile = isNewFile;
		}
		
		public final void run() {
			// The progress message and dialog are posted, not awaited, so the import below may
			// start before the dialog appears; nothing is shown if the activity is already
			// finishing.
			final WriteActivity activity = getActivity();
			
			activity.getHandler().post(new Runnable() {
				@Override
				public void run() {	
					String msg = String.format(activity.getString(R.string.msg_loading), mFileName);
					mProgressDialog.setMessage(msg);
					if(!activity.isFinishing()){
						mProgressDialog.show();
						activity.getActionbarManager().hideActionbarItems();
					}
				}
			});
			
			boolean needUpdateDocument = false;
			InputStream is = null;
			try {
				long time = System.currentTimeMillis();
				
				// Taken from the activity's intent, not from the DRM lookup, and stored on the
				// activity only after a successful import.
				String filePath = IntentUtils.getFilePath(activity.getContentResolver(),
						activity.getIntent());
				
				// dermine the filter type.
				final IWriteImporter importer = FileLoader.getImporter(mType, mSession);
				// No importer for this type: run returns without creating a document, and the
				// finally block still dismisses the dialog and resets the mode.
				if (importer == null) {
					// not supported
					return;
				}
				
				// Text importers need an encoding; a null one falls back to the platform default
				// charset.
				if (importer instanceof IWriteTextImporter) {
					if (mEncoding == null){
						mEncoding = Charset.defaultCharset().name();
					}
					((IWriteTextImporter)importer).setTextEncoding(mEncoding);
				}
				
				// create a new document
				AndroidDocument document = new AndroidDocument();
				// The empty document is registered before any content is read, so the root view
				// created early on the UI thread during fast loading works on the same document
				// object the importer fills.
				activity.setDocument(document, mSession);
				DocumentContext currentDocContext = activity.getDocumentContext();
				currentDocContext.setNewFile(mNewFile);
				currentDocContext.setFilterType(mType);
				
				// Clipboard permission comes from the DRMFile that getRoBinary kept; mDrmFile
				// stays null unless a DRM file was opened through this action.
				if(mDrmFile != null){
					currentDocContext.setClipboardEnabled(mDrmFile.isClipboardEnabled());
				}
				
				// styles
				WriteDefaultStyles dsf = WriteDefaultStylesFactory.create();
				dsf.applyStyles(document);
				
				// Builds eleven default ListDefs with ids 0 to 10. Ids 0 to 3 differ only in their
				// level 0 and all add the same sub_lvls array for levels 1 to 8; ids 4 to 10
				// differ in their level 0 and all add sub_list_lvls.
				Lists defaultLists = new Lists();
				PropertiesPool pool = document.getPropertiesPool();
				
				// Levels 1 to 8 repeat three bullet definitions every three levels (two using
				// Courier New through createLvlDetailed), each indented by LIST_LEFT_INDENT at its
				// own level index.
				final Lvl[] sub_lvls = new Lvl[] 
				{
					WriteDefaultLists.createLvlDetailed(1, "04090003", 23, String.valueOf('o'), 0, IListValue.LIST_LEFT_INDENT[1], IListValue.LIST_LEFT_INDENT[1], -400, "Courier New", pool),
					WriteDefaultLists.createLvl(2, "04090005", false, 23, String.valueOf('\uf0a7'), 0, IListValue.LIST_LEFT_INDENT[2], IListValue.LIST_LEFT_INDENT[2], -400, pool),
					WriteDefaultLists.createLvl(3, "04090001", false, 23, String.valueOf('\uf09f'), 0, IListValue.LIST_LEFT_INDENT[3], IListValue.LIST_LEFT_INDENT[3], -400, pool),
					WriteDefaultLists.createLvlDetailed(4, "04090003", 23, String.valueOf('o'), 0, IListValue.LIST_LEFT_INDENT[4], IListValue.LIST_LEFT_INDENT[4], -400, "Courier New", pool),
					WriteDefaultLists.createLvl(5, "04090005", false, 23, String.valueOf('\uf0a7'), 0, IListValue.LIST_LEFT_INDENT[5], IListValue.LIST_LEFT_INDENT[5], -400, pool),
					WriteDefaultLists.createLvl(6, "04090001", false, 23, String.valueOf('\uf09f'), 0, IListValue.LIST_LEFT_INDENT[6], IListValue.LIST_LEFT_INDENT[6], -400, pool),
					WriteDefaultLists.createLvlDetailed(7, "04090003", 23, String.valueOf('o'), 0, IListValue.LIST_LEFT_INDENT[7], IListValue.LIST_LEFT_INDENT[7], -400, "Courier New", pool),
					WriteDefaultLists.createLvl(8, "04090005", false, 23, String.valueOf('\uf0a7'), 0, IListValue.LIST_LEFT_INDENT[8], IListValue.LIST_LEFT_INDENT[8], -400, pool),
				};
				
				ListDef listDef;
				listDef = new ListDef();
				listDef.setListDefId(0);
				listDef.setLsid("30AF605F");
				listDef.setPlt("HybridMultilevel");
				listDef.setTmpl("E24E6BFE");
				listDef.addLvl(WriteDefaultLists.createLvl(0, "04090001", false, 23, String.valueOf('\uf09f'), 0, IListValue.LIST_LEFT_INDENT[0], IListValue.LIST_LEFT_INDENT[0], -400, pool));
				for(int i = 0; i < sub_lvls.length; i++) listDef.addLvl(sub_lvls[i]);
				defaultLists.addListDef(listDef);				
				
				listDef = new ListDef();
				listDef.setListDefId(1);
				listDef.setLsid("227B1203");
				listDef.setPlt("HybridMultilevel");
				listDef.setTmpl("5448C282");
				listDef.addLvl(WriteDefaultLists.createLvlDetailed(0, "04090003", 23, String.valueOf('o'), 0, IListValue.LIST_LEFT_INDENT[0], IListValue.LIST_LEFT_INDENT[0], -400, "Courier New", pool));
				for(int i = 0; i < sub_lvls.length; i++) listDef.addLvl(sub_lvls[i]);
				defaultLists.addListDef(listDef);
				
				listDef = new ListDef();
				listDef.setListDefId(2);
				listDef.setLsid("030743A1");
				listDef.setPlt("HybridMultilevel");
				listDef.setTmpl("7D2A3CB2");
				listDef.addLvl(WriteDefaultLists.createLvl(0, "04090005", false, 23, String.valueOf('\uf0a7'), 0, IListValue.LIST_LEFT_INDENT[0], IListValue.LIST_LEFT_INDENT[0], -400, pool));
				for(int i = 0; i < sub_lvls.length; i++) listDef.addLvl(sub_lvls[i]);
				defaultLists.addListDef(listDef);				
				
				listDef = new ListDef();
				listDef.setListDefId(3);
				listDef.setLsid("37167349");
				listDef.setPlt("HybridMultilevel");
				listDef.setTmpl("EAAC7210");
				listDef.addLvl(WriteDefaultLists.createLvl(0, "04090009", false, 23, String.valueOf('\u25c6'), 0, IListValue.LIST_LEFT_INDENT[0], IListValue.LIST_LEFT_INDENT[0], -400, pool));
				for(int i = 0; i < sub_lvls.length; i++) listDef.addLvl(sub_lvls[i]);
				defaultLists.addListDef(listDef);				
				
				// Levels 1 to 8 whose text names the next level number: level index i uses
				// "%(i+1).", so level 1 is "%2." and level 8 is "%9."; the format argument cycles
				// 3, 2, 0 every three levels.
				final Lvl[] sub_list_lvls = new Lvl[] {					
					WriteDefaultLists.createLvl(1, "04090019", false, 3, "%2.", 0, IListValue.LIST_LEFT_INDENT[1], IListValue.LIST_LEFT_INDENT[1], -400, pool),
					WriteDefaultLists.createLvl(2, "0409001B", false, 2, "%3.", 0, IListValue.LIST_LEFT_INDENT[2], IListValue.LIST_LEFT_INDENT[2], -400, pool),
					WriteDefaultLists.createLvl(3, "0409000F", false, 0, "%4.", 0, IListValue.LIST_LEFT_INDENT[3], IListValue.LIST_LEFT_INDENT[3], -400, pool),
					WriteDefaultLists.createLvl(4, "04090019", false, 3, "%5.", 0, IListValue.LIST_LEFT_INDENT[4], IListValue.LIST_LEFT_INDENT[4], -400, pool),
					WriteDefaultLists.createLvl(5, "0409001B", false, 2, "%6.", 0, IListValue.LIST_LEFT_INDENT[5], IListValue.LIST_LEFT_INDENT[5], -400, pool),
					WriteDefaultLists.createLvl(6, "0409000F", false, 0, "%7.", 0, IListValue.LIST_LEFT_INDENT[6], IListValue.LIST_LEFT_INDENT[6], -400, pool),
					WriteDefaultLists.createLvl(7, "04090019", false, 3, "%8.", 0, IListValue.LIST_LEFT_INDENT[7], IListValue.LIST_LEFT_INDENT[7], -400, pool),
					WriteDefaultLists.createLvl(8, "0409001B", false, 2, "%9.", 0, IListValue.LIST_LEFT_INDENT[8], IListValue.LIST_LEFT_INDENT[8], -400, pool)
				};
				
				listDef = new ListDef();
				listDef.setListDefId(4);
				listDef.setLsid("31FD6233");
				listDef.setPlt("HybridMultilevel");
				listDef.setTmpl("45346984");
				listDef.addLvl(WriteDefaultLists.createLvl(0, "0409000F", false, 0, "%1.", 0, IListValue.LIST_LEFT_INDENT[0], IListValue.LIST_LEFT_INDENT[0], -400, pool));
				for(int i = 0; i < sub_list_lvls.length; i++) listDef.addLvl(sub_list_lvls[i]);
				defaultLists.addListDef(listDef);
				
				listDef = new ListDef();
				listDef.setListDefId(5);
				listDef.setLsid("49A32BFA");
				listDef.setPlt("HybridMultilevel");
				listDef.setTmpl("E39A333A");
				listDef.addLvl(WriteDefaultLists.createLvl(0, "6F36D066", false, 0, "%1)", 0, IListValue.LIST_LEFT_INDENT[0], IListValue.LIST_LEFT_INDENT[0], -400, pool));
				for(int i = 0; i < sub_list_lvls.length; i++) listDef.addLvl(sub_list_lvls[i]);
				defaultLists.addListDef(listDef);
				
				listDef = new ListDef();
				listDef.setListDefId(6);
				listDef.setLsid("1C8965EE");
				listDef.setPlt("HybridMultilevel");
				listDef.setTmpl("0409001F");
				listDef.addLvl(WriteDefaultLists.createLvl(0, "04090019", false, 3, "%1.", 0, IListValue.LIST_LEFT_INDENT[0], IListValue.LIST_LEFT_INDENT[0], -400, pool));
				for(int i = 0; i < sub_list_lvls.length; i++) listDef.addLvl(sub_list_lvls[i]);
				defaultLists.addListDef(listDef);
				
				listDef = new ListDef();
				listDef.setListDefId(7);
				listDef.setLsid("47956CF7");
				listDef.setPlt("HybridMultilevel");
				listDef.setTmpl("04090021");
				listDef.addLvl(WriteDefaultLists.createLvl(0, "4392858C", false, 4, "%1.", 0, IListValue.LIST_LEFT_INDENT[0], IListValue.LIST_LEFT_INDENT[0], -400, pool));
				for(int i = 0; i < sub_list_lvls.length; i++) listDef.addLvl(sub_list_lvls[i]);
				defaultLists.addListDef(listDef);
				
				listDef = new ListDef();
				listDef.setListDefId(8);
				listDef.setLsid("3FFA2CC3");
				listDef.setPlt("HybridMultilevel");
				listDef.setTmpl("04090023");
				listDef.addLvl(WriteDefaultLists.createLvl(0, "3E7ED196", false, 4, "%1)", 0, IListValue.LIST_LEFT_INDENT[0], IListValue.LIST_LEFT_INDENT[0], -400, pool));
				for(int i = 0; i < sub_list_lvls.length; i++) listDef.addLvl(sub_list_lvls[i]);
				defaultLists.addListDef(listDef);
				
				listDef = new ListDef();
				listDef.setListDefId(9);
				listDef.setLsid("1CCC767F");
				listDef.setPlt("HybridMultilevel");
				listDef.setTmpl("86A02B8C");
				listDef.addLvl(WriteDefaultLists.createLvl(0, "04090013", false, 1, "%1.", 0, IListValue.LIST_LEFT_INDENT[0], IListValue.LIST_LEFT_INDENT[0], -400, pool));
				for(int i = 0; i < sub_list_lvls.length; i++) listDef.addLvl(sub_list_lvls[i]);
				defaultLists.addListDef(listDef);
				
				listDef = new ListDef();
				listDef.setListDefId(10);
				listDef.setLsid("6C3E5344");
				listDef.setPlt("HybridMultilevel");
				listDef.setTmpl("2C8EA372");
				listDef.addLvl(WriteDefaultLists.createLvl(0, "0409001B", false, 2, "%1.", 0, IListValue.LIST_LEFT_INDENT[0], IListValue.LIST_LEFT_INDENT[0], -400, pool));
				for(int i = 0; i < sub_list_lvls.length; i++) listDef.addLvl(sub_list_lvls[i]);
				defaultLists.addListDef(listDef);
				
				// Installs the eleven definitions as the pool's built-in lists, replacing whatever
				// the field held.
				document.getPropertiesPool().builtInLists = defaultLists;
				
				// Direct
				long start = System.currentTimeMillis();
				// Two import routes: direct conversion reads straight into the document, while the
				// other route has the importer produce an intermediate form that is converted or
				// read afterwards.
				boolean directLoad = importer.isDirectConversion();
				
				if (directLoad) {
					boolean isFastLoadingImportor = false;
					// For fast-loading importers the root view is created and its fast-load
					// listener registered on the UI thread first. The latch blocks this thread
					// until that runnable counts down, so readContent never starts before the
					// listener is attached and the progress dialog handed to it.
					if (importer instanceof IFastLoadingImporter) {
						isFastLoadingImportor = true;
						
						// initialize the setting of layout.
						final CountDownLatch signal = new CountDownLatch(1);
						final Runnable run = new Runnable() {
							@Override
							public void run() {
								activity.onPreferencesChanged();
								activity.createNewRootView();
								
								IActionbarManager actionBarMgr = activity.getActionbarManager();
								if (actionBarMgr != null && AndroidUtils.isLargeScreen(activity)) {
									actionBarMgr.showActionbarItems();
								}
								
								Open.this.loadCompleted(activity.getIntent());
								FastPageLoadAndroidHelper listener = (FastPageLoadAndroidHelper) activity.getRootView()
										.getIFastDocumentLoadListener();
								((IFastLoadingImporter) importer).addIFastLoadingListener(listener);
								listener.setProgressDialog(mProgressDialog);
								signal.countDown();
							}
						};
						activity.getHandler().post(run);
						try {
							// If the wait is interrupted, the trace is printed and loading
							// continues without the guarantee.
							signal.await();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					// Type 111 sets XMLFilterUtil mode 2 for this read; the finally block sets it
					// back to 0.
					if (mType == 111) {
						XMLFilterUtil.setMode(2);
					}
					
					importer.readContent(mBinary, document, mPasswordDialog);
					// Only fast-loading direct imports skip the final UI post, because their root
					// view was already built before reading; other direct imports get it built at
					// the end.
					needUpdateDocument = isFastLoadingImportor;
				} else {
					// xml
					if (mType == 104) {
						// Mode 1 for type 104, 0 otherwise, set before the importer reads.
						XMLFilterUtil.setMode(1);
					} else {
						XMLFilterUtil.setMode(0);
					}
					
					importer.readContent(mBinary, document, mPasswordDialog);
					
					Log.d("action.open", "XML creation time : " + (System.currentTimeMillis()- start) * 0.001f + "sec");
					// drawing
					
					IDrawingGroupContainer drawingGroup = importer.getDrawingGroupContainer();
					// A drawing group is attached when the importer has one; whether it exists is
					// also passed to DocumentReader.
					if (drawingGroup != null){
						document.setDrawingGroupContainer(drawingGroup);
					}
					
					// Word-document containers repeat the latch handshake, but the listener is
					// registered on the converter, which then builds the model on this thread from
					// the importer's W_wordDocument.
					if (importer instanceof IW_wordDocumentContainer) {
						needUpdateDocument = true;					
						
						W_wordDocument wDocument = ((IW_wordDocumentContainer) importer).getW_wordDocument();
						final W_wordDocument2WriteModelConverter converter = new W_wordDocument2WriteModelConverter();
						
						// initialize the setting of layout.
						final CountDownLatch signal = new CountDownLatch(1);
						final Runnable run = new Runnable() {
							@Override
							public void run() {
								activity.onPreferencesChanged();
								activity.createNewRootView();
								
								IActionbarManager actionBarMgr = activity.getActionbarManager();
								if (actionBarMgr != null && AndroidUtils.isLargeScreen(activity)) {
										actionBarMgr.showActionbarItems();
								}
								
								Open.this.loadCompleted(activity.getIntent());
								FastPageLoadAndroidHelper listener = (FastPageLoadAndroidHelper) activity.getRootView()
										.getIFastDocumentLoadListener();
								converter.addIFastLoadingListener(listener);
								listener.setProgressDialog(mProgressDialog);
								signal.countDown();
							}
						};
						activity.getHandler().post(run);
						try {
							signal.await();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						converter.converter(wDocument, document, true);
					} else {
						is = importer.getXmlSource();
						DocumentReader fileReader = DocumentReader.newReader(document, mSession, is, drawingGroup != null, false);
						fileReader.read();
					}
				}
				
				Log.d("action.open", "import time : " + (System.currentTimeMillis() - start) * 0.001f + "sec");
				// Track revisions is forced to false whenever the imported properties carry any
				// value for it.
				DocPr docProp = document.getPropertiesPool().docPr;
				if (docProp != null) {
					if (docProp.getTrackRevisions() != null) {
						docProp.setTrackRevisions(false);
					}
				}
				
				// Name and path are recorded after the import succeeds and before the view is
				// built.
				activity.setFileName(mFileName);
				activity.setFilePath(filePath);

				// Runs for the routes that did not build the view early. Unlike the latch
				// runnables, it creates the root view before applying preferences, then loads the
				// children, sets the zoom action's UI to the view's zoom factor and refreshes
				// floating controls.
				if (!needUpdateDocument) {
					activity.getHandler().post(new Runnable() {
						@Override
						public void run() {
							activity.createNewRootView();
							activity.onPreferencesChanged();
							activity.getActionbarManager().showActionbarItems();
							Open.this.loadCompleted(activity.getIntent());
							activity.getRootView().loadChildren();
							
							float zoomFactor = Open.this.getActivity().getRootView().getZoomFactor();
							Zoom zoom = (Zoom) activity.getAction(R.id.write_action_zoom);
							zoom.updateUI(zoomFactor, zoomFactor, false);
							
							activity.updateFloatingControls();
						}
					});
				}
			} catch (final ImportException e) {
					// Types 1, 2, 6 and any unlisted type show the failed-to-open error activity;
					// type 3 finishes the activity with no message; types 4 and 5 show an alert,
					// wait for it to close, then finish.
					switch (e.getType()) {
					case 1:
					case 2:
					case 6:
						String errorMsg = activity.getString(R.string.msg_failed_to_open);
						activity.startActivityForResult(IntentUtils.createForErrorDialog(activity.getString(R.string.tfwrite),
								errorMsg, e, activity),
							4097);
						break;
					case 3:
						activity.finish();
						break;
					case 4:
						final String pwdErrorMsg = activity.getString(R.string.password_Incorrect);
						// The alert runs on the UI thread while this thread waits on pwdLock; the
						// dismiss listener's notify releases the wait. The progress dialog is
						// dismissed before the alert is shown.
						final Object pwdLock = new Object();
						activity.getHandler().post(new Runnable() {
							@Override
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										activity);
								alertDialogBuilder.setMessage(pwdErrorMsg);
								AlertDialog errDlg = alertDialogBuilder.create();
								// A null click listener means OK only dismisses the alert, which
								// fires the dismiss listener.
								errDlg.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.ok), (android.content.DialogInterface.OnClickListener)null);
								errDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dia) {
										synchronized(pwdLock){
											pwdLock.notify();
										}
									}
								});
								mProgressDialog.dismiss();
								errDlg.show();
							}
						});
						synchronized (pwdLock) {
							
							try {
								pwdLock.wait();
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						}
						
						// Finishing follows only after the user has closed the alert or the wait
						// was interrupted.
						activity.finish();
						break;
					case 5:
						final String errMsg = activity.getString(R.string.msg_cannot_open_encrypted_document);
						// Same alert-and-wait handshake as case 4, with the encrypted-document
						// message and its own lock object.
						final Object lock = new Object();
						activity.getHandler().post(new Runnable() {
							@Override
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										activity);
								alertDialogBuilder.setMessage(errMsg);
								AlertDialog errDlg = alertDialogBuilder.create();
								errDlg.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.ok), (android.content.DialogInterface.OnClickListener)null);
								errDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dia) {
										synchronized(lock){
											lock.notify();
										}
									}
								});
								mProgressDialog.dismiss();
								errDlg.show();
							}
						});
						synchronized (lock) {
							
							try {
								lock.wait();
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						}
						
						activity.finish();
						break;
					default:
						String errMsg1 = activity.getString(R.string.msg_failed_to_open);
						activity.startActivityForResult(IntentUtils.createForErrorDialog(activity.getString(R.string.tfwrite),
								errMsg1, e, activity),
							4097);
						break;
					}
			} catch (OutOfMemoryError e) {
				// Out-of-memory during loading is handed to the activity instead of the generic
				// error dialog.
				activity.processOutOfMemory();
			} catch (final Throwable t) {
				// Any other failure, including runtime exceptions from the importer or converter,
				// shows msg_failed_to_open.
				String errorMsg = activity.getString(R.string.msg_failed_to_open);
				activity.startActivityForResult(IntentUtils.createForErrorDialog(activity.getString(R.string.tfwrite),
						errorMsg, t, activity),
					4097);
			} finally {
				// Dismissal is posted to the UI thread and skipped when the activity is finishing,
				// since several error paths finish it above.
				activity.getHandler().post(new Runnable() {
					@Override
					public void run() {	
							if(!activity.isFinishing()){
								mProgressDialog.dismiss();
							}
					}
				});
				// Only DRM-backed binaries, flagged by getRoBinary, are disposed here; plain
				// binaries are left as they are.
				if (activity.getDrmFlag("drm_file", false)) {
					mBinary.dispose();
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				
				// The mode is static, so it is reset to 0 on every exit to keep a 104 or 111
				// setting from carrying into the next import.
				XMLFilterUtil.setMode(0);
			}
		}
	}
	
	/**
	 * Set by getRoBinary on the DRM path and read by LoadingThread for the clipboard setting;
	 * nothing in this class clears it.
	 */
	private DRMFile mDrmFile;
}
