package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.tf.common.drm.DRMException;
import com.tf.common.drm.DRMFile;
import com.tf.common.drm.DRMFileProperties;
import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.types.CT_CoreProperties;
import com.tf.io.CachedZipFile;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.tf.thinkdroid.common.dex.fastole2.TFOleFsFactoryWrapper;
import com.tf.thinkdroid.common.drm.ThinkdroidDRMHandler;
import com.tf.thinkdroid.common.util.FileType;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.GmailAttachment;
import com.tf.thinkdroid.common.util.ProductUtils;
import com.tf.thinkdroid.common.widget.TFProgressDialog;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.xml.sax.SAXException;

/**
 * 파일 속성을 표시한다.
 *
 */
public class FilePropertiesActivity extends Activity {
    public static final String INTENT_ACTION = "com.tf.intent.action.VIEW_PROPERTIES";

    // key - 제목, 파일 형식, 위치, 파일 크기, 수정 날짜, 작성자, 마지막 수정자
    // value - 각각의 값
    public static final String EXTRA_FILENAME = "filename";
    public static final String EXTRA_FILESIZE = "filesize";
    public static final String EXTRA_LASTMODIFIED = "lastmodified";
    public static final String EXTRA_AUTHORS = "authors";
    public static final String EXTRA_ICONID = "iconid";
    public static final String EXTRA_SHARED = "shared";
    public static final String EXTRA_CREATOR = "creator";
    public static final String EXTRA_CREATED = "created";

    public static final String CACHE_DIR_NAME = ".seltatec";
    private static final String TEMP_SESSION_PATH = "tempSession";

    private static String extStorageDir = null;

    HashMap<String, ArrayList<FileProperty>> properties;

    ListView listView;
    private DirectorySizeCalculator dirSizeCaculator;

    private Uri uri;
    private ArrayList<FileProperty> basicProperties;
    private ArrayList<FileProperty> extendedProperties;

    private File tempFile;
    private boolean isGmailData = false;

    private ProgressDialog progressDialog;
    private static final int DIALOG_PROGRESS = 1;
    private TabHost tabHost;

    private static final String TAG_BASIC = "basic";
    private static final String TAG_EXTENDED = "extended";

    private RoBinary srcBinary = null;

    static final int TYPE_OLE_COMPOUND = 0;
    static final int TYPE_OPENXML = 1;
    static final int TYPE_OTHERS = 2;
    static final int TYPE_DRM = 3;

    /*
     * 이 파일이 DRM 파일인지, OLE Compound File인지, OpenXML 파일인지 판단하여
     * 그에 맞게 프로퍼티 정보를 표시해 주기 위해 필요
     */
    int    type;

    /**
     * 외부 저장소 경로를 '/'로 끝나는 형태로 리턴한다.
     *
     * @return 외부 저장소 경로
     */
    public static String getExtDir() {
        // The path is cached once per process; a later change of external storage location is not
        // picked up.
        if (extStorageDir == null) {
            extStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Example: "/sdcard" becomes "/sdcard/", while "/sdcard/" is kept as is.
            extStorageDir = extStorageDir.endsWith("/") ? extStorageDir
                                : (extStorageDir + "/");
        }
        return extStorageDir;
    }

    /**
     * Gets the file ro binary.
     *
     * @param context the context
     * @param uri the uri
     *
     * @return the file ro binary
     */
    public static RoBinary getFileRoBinary(Context context, Uri uri) {
        InputStream is = null;
        RoBinary roBinary = null;

        // A null uri gives a null binary; callers must handle that before disposing or reading it.
        if (uri == null) {
            return null;
        }

        // Only "file" URIs are read in place; any other scheme is copied to a session temp file
        // first, and a URI with no scheme throws here.
        if (uri.getScheme().equals("file")) {
            String path = uri.getPath();

            roBinary = RoBinary.createFileRoBinary(new File(path));
        } else {
            // The session path is the URI string with a fixed suffix, so the same URI always maps
            // to the same temp session location.
            String sessionPath  = uri.toString() + File.separator + TEMP_SESSION_PATH;
            DocumentSession session = new AndroidDocumentSession(context, sessionPath);

            try {
                session.begin();

                is = context.getContentResolver().openInputStream(uri);

                File fileSrc     = session.createTempFile();
                // A length of -1 lets the whole stream be copied.
                roBinary         = RoBinary.copyFrom(is, fileSrc, -1);
            } catch (IOException ex) {
                // IO failure is rethrown unchecked; init's broad catch then treats the file as
                // another type.
                throw new RuntimeException(ex);
            } finally {
                // The session is ended and the stream closed even when the copy fails.
                session.end();
                IoUtil.close(is);
            }
        }

        return roBinary;
    }

    /**
     * 파일 속성 목록을 표시하는 어댑터.
     */
    private final class PropertiesAdapter extends BaseAdapter {
        /** The property. */
        private ArrayList<FileProperty> property;
        
        /** The inflater. */
        private LayoutInflater inflater;
        
        /** The res id. */
        private int resId;

        /**
         * Instantiates a new properties adapter.
         *
         * @param context the context
         * @param datas the datas
         * @param layoutId the layout id
         */
        public PropertiesAdapter(Context context, ArrayList<FileProperty> datas,
                                 int layoutId) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.property = datas;
            // The layoutId argument is ignored; every row uses the fileprop_item layout.
            resId = R.layout.fileprop_item;
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        public final int getCount() {
            return property.size();
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        public final Object getItem(int position) {
            return property.get(position);
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        public final long getItemId(int position) {
            return position;
        }

        /* (non-Javadoc)
         * @see android.widget.BaseAdapter#getViewTypeCount()
         */
        @Override
        public final int getViewTypeCount() {
            return 2;
        }

        /* (non-Javadoc)
         * @see android.widget.BaseAdapter#getItemViewType(int)
         */
        @Override
        public final int getItemViewType(int position) {
            // Rows whose label text appears inside the location label get view type 1, all others
            // type 0; this must stay consistent with getViewTypeCount returning 2.
            final FileProperty info = property.get(position);
            final String location = getString(R.string.fileprop_location);
            String name;

            // A name id of -1 marks a property whose label comes from nameStr, such as DRM
            // properties that carry their own names.
            if (info.name != -1) {
                name = getString(info.name);
            } else {
                name = info.nameStr;
            }

            if (location != null &&
                  (location.contains(name) || location.equals(name))) {
                return 1;
            } else {
                return 0;
            }
        }

        /* (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(resId, null);

                view.setTag(holder);

                holder.fileprop_key = (TextView)view.findViewById(R.id.fileprop_key);
                holder.fileprop_value = (TextView)view.findViewById(R.id.fileprop_value);

                final ViewHolder vh = holder;
                // Tapping a row toggles the selected state of the value, which starts or stops the
                // marquee for long values.
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (vh.fileprop_value.isSelected()) {
                            vh.fileprop_value.setSelected(false);
                        } else {
                            vh.fileprop_value.setSelected(true);
                        }
                    }
                });
            } else {
                view = convertView;
                holder = (ViewHolder)convertView.getTag();
            }

            FileProperty fileProperty = (FileProperty)getItem(position);

            // 키를 설정한다.
            holder.fileprop_key.setText((fileProperty.name != -1)
                    ?getString(fileProperty.name):fileProperty.nameStr);

            // 값을 설정한다.
            TextView value = holder.fileprop_value;
            Object oo = fileProperty.value;
            // A null value is shown as an empty string rather than "null".
            String val = (oo == null)? "":oo.toString();

            value.setText(val);
            value.setSingleLine();
            value.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // The text colour is reset to its default on every bind because rows are recycled
            // between positions.
            value.setTextColor(value.getTextColors().getDefaultColor());

            return view;
        }
    }

    /**
     * The Class ViewHolder.
     */
    private static final class ViewHolder {
        
        /** The fileprop_key. */
        TextView fileprop_key;
        
        /** The fileprop_value. */
        TextView fileprop_value;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        MultiDexSupport.installDex(this);

        uri = getIntent().getData();
        setActionBarIcon(getIntent());
        isGmailData = GmailAttachment.isGmailUri(uri);

        String fileName = getIntent().getStringExtra(EXTRA_FILENAME);
        if (fileName != null) {
            setTitle(getString(R.string.fileproperties) + " - " + fileName);
        }

        init(savedState);

        initView();

        ActionbarManager.setHomeButtonAction(this, null);
    }

    /**
     * 값이 비어 있지 않을 때만 속성을 추가한다.
     *
     * @param p 속성 목록
     * @param pnameId 속성 이름 리소스 id
     * @param pvalue 속성 값
     */
    @SuppressWarnings("static-access")
    private void addProperty(ArrayList<FileProperty> p, int pnameId, Object pvalue) {
        Object obj = pvalue;

        // Empty values are dropped so the list shows no blank rows for this property.
        if (pvalue == null || obj.equals("")) {
            return;
        }

        // A Long such as a file length is neither Integer nor Date, so it is added unformatted and
        // even 0 is kept.
        if (obj instanceof Integer) {
            int val = ((Integer) obj).intValue();
            // Zero and negative integers are treated as missing, so a size of 0 is not shown.
            if (val <= 0) {
                return;
            }
        } else if (obj instanceof Date) {
            // 1970년 1월 1일 - 이후가 아니면 값이 없는 것으로 간주한다.
            if (((Date)obj).getTime() < 0) {
                return;
            }

            // Dates are stored already formatted, so the adapter only needs toString.
            obj = ManagerUtils.formatDateAndTime(this, (Date)obj);
        }

        p.add(new FileProperty(pnameId, obj));
    }

    /**
     * initialize properties HashMap.
     */
    private void initPropertiesMap() {
        properties = new HashMap<String, ArrayList<FileProperty>>();
        properties.put(TAG_BASIC, new ArrayList<FileProperty>());
        properties.put(TAG_EXTENDED, new ArrayList<FileProperty>());
    }

    /**
     * Inits the list view.
     *
     * @return the list view
     */
    private ListView initListView() {
        ListView v = createListView(properties.get(TAG_BASIC));
        setContentView(v);

        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * overview, detail 모두 설정한다.
     */
    private void initView() {
        // set overview
        setContentListView();

        // The list is shown empty first and filled by the updater thread, so slow property parsing
        // does not block onCreate.
        FilePropertiesListUpdater thread = new FilePropertiesListUpdater(this);
        thread.start();
    }

    /**
     * 초기화 작업을 수행한다.
     */
    private void init(Bundle savedState) {
        initPropertiesMap();

        // DRM 파일 여부
    	String scheme = getIntent().getScheme();
        if ("file".equals(scheme)) {
	        ThinkdroidDRMHandler drmManager = ThinkdroidDRMHandler.getInstance();
	        String path = uri.getPath();
	        if (drmManager != null && drmManager.isDRMFile(path)) {
	            type = this.TYPE_DRM;
	            return;
	        }
        }

        // The binary is opened only to classify the file and is disposed at the end of init, so
        // later readers that use srcBinary work with a disposed object.
            try {
                srcBinary = getFileRoBinary(this, uri);
                type = getFileType();
            } catch (Exception e) {
                // 예외가 발생하면 기타 파일로 간주
                type = this.TYPE_OTHERS;
                e.printStackTrace();
            }

        // close RoBinary
        if(srcBinary != null) {
            srcBinary.dispose();
        }
    }

    /**
     * 파일 타입을 구한다.
     * @return int
     */
    private int getFileType() throws Exception {
        if (uri == null) {
            return this.TYPE_OTHERS;
        }

        // The extension is taken from the whole URI string, so content URIs without a file-like
        // suffix are treated as TYPE_OTHERS.
        String ext = FileUtils.getExtension(uri.toString());
        if (ProductUtils.isSupportedExtension(ext)) {
            String sessionPath = uri.toString() + File.separator + TEMP_SESSION_PATH;
            // FileType.of returns 1 for OLE compound and 2 for OpenXML here; every other result,
            // and every unsupported extension, maps to TYPE_OTHERS.
            switch (FileType.of(srcBinary, sessionPath, this)) {
            case 1: return this.TYPE_OLE_COMPOUND;
            case 2: return this.TYPE_OPENXML;
            }
        }

        return this.TYPE_OTHERS;
    }

    /**
     * 기본 정보 설정 : 제목, 파일 형식, 위치, 파일 크기, 수정 날짜, 작성자, 마지막 수정자
     */
    void initBasicFileProperties() {
        // uri 가 null이 아닌 경우, 파일로 작업
        if (uri != null) {
            // 1. Uri로 파일인 경우(edit App 상태로 들어오는 경우) - toolbar button or Intent.VIEW 상태
            initBasicFilePropertiesFromFile();
        }
        // 2. Uri가 없는 경우(File Browser상태로 들어오는 경우) - 다른 file type. Intent로 넘기는
        // File Browser 의 properties button
        else {
            // Without a uri every value comes from intent extras; the extras bundle must be
            // present or this throws.
            initBasicFilePropertiesFromIntent(); // Use file manager
        }
    }

    /**
     * uri 가 null이 아닌 경우(ex. GMail or other external file manager app,,), Application
     * 내에서 생성하는 파일인 경우(ex. toolbar button quit activity)
     *
     */
    private void initBasicFilePropertiesFromFile() {
        File file = null;

        // For a Gmail attachment the size and date come from the session copy of the data, and
        // that copy is deleted once read.
        if (isGmailData) {
            try {
                file = getTempOpenXmlGMailDataFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            tempFile = file;
        } else {
            String path = uri.getPath();
            file = new File(path);
        }

        String labelStr;
        basicProperties = new ArrayList<FileProperty>();

        // 1. Title
        basicProperties.add(new FileProperty(R.string.fileprop_title, ""));

        // 2. "파일 형식" -- Calc or Show or Write강타 문서
        String ext = FileUtils.getExtension(file);
        labelStr = getAppName(ext);

        basicProperties.add(new FileProperty(R.string.fileprop_filetype, labelStr));

        labelStr = getLocation(file);

        // 3. 위치
        basicProperties.add(new FileProperty(R.string.fileprop_location, labelStr));

        // 4.파일 크기
        if (file.isDirectory()) {
            // [calculating...]을 표시하고, 쓰레드를 구동한다.
            FileProperty p = new FileProperty(R.string.fileprop_filesize, getString(R.string.msg_calculating));
            basicProperties.add(p);

            // 디렉토리 크기 측정 쓰레드 시작
            dirSizeCaculator = new DirectorySizeCalculator(this, file, p);
            dirSizeCaculator.start();
        } else {
            // 파일 크기를 표시한다.
            String size = Formatter.formatFileSize(this, file.length());

            basicProperties.add(new FileProperty(R.string.fileprop_filesize, size));
        }

        // 5.수정날짜
        labelStr = ManagerUtils.formatDateAndTime(this, new Date(file.lastModified()));
        basicProperties.add(new FileProperty(R.string.fileprop_lastmodified, labelStr));

        // 6. 작성자
        basicProperties.add(new FileProperty(R.string.fileprop_author, ""));

        // 7. 최종수정자
        basicProperties.add(new FileProperty(R.string.fileprop_lastmodifiedby, ""));

        // Runs after all values that depend on the temp file have been read.
        removeTempFile();
    }

    /**
     * uri가 없는 경우(File Browser에서 다른 file type properties button 클릭한 상태)
     */
    private void initBasicFilePropertiesFromIntent() {
        String labelStr;
        String fileName;

        Intent i = getIntent();
        Bundle inBundle = i.getExtras();

        basicProperties = new ArrayList<FileProperty>();
        fileName = inBundle.getString(EXTRA_FILENAME);

        // 1. Title
        basicProperties.add(new FileProperty(R.string.fileprop_title, ""));

        // 2. "파일 형식"
        String ext = fileName != null? FileUtils.getExtension(fileName):null;
       labelStr = getAppName(ext);
        basicProperties.add(new FileProperty(R.string.fileprop_filetype, labelStr));

        // 3. 위치
        basicProperties.add(new FileProperty(R.string.fileprop_location, ""));

        // 4.파일 크기
        labelStr = inBundle.getString(EXTRA_FILESIZE);
        if (labelStr == null) {
            labelStr = "";
        }
        basicProperties.add(new FileProperty(R.string.fileprop_filesize, labelStr));

        // 5.수정날짜
        labelStr = inBundle.getString(EXTRA_LASTMODIFIED);
        if (labelStr == null) {
            labelStr = "";
        }
        basicProperties.add(new FileProperty(R.string.fileprop_lastmodified, labelStr));

        // 6. 작성자
        labelStr = inBundle.getString(EXTRA_AUTHORS);
        if (labelStr == null) {
            labelStr = "";
        }
        basicProperties.add(new FileProperty(R.string.fileprop_author, labelStr));

        // 7. 최종수정자
        basicProperties.add(new FileProperty(R.string.fileprop_lastmodifiedby, ""));

    }

    /**
     * View에 List를 표시한다.
     */
    private void setContentListView() {
        listView = initListView();
    }

    /**
     * Temp 파일을 삭제한다.
     */
    private void removeTempFile() {
        if (tempFile != null) {
            if (tempFile.exists()) {
                // Only the Gmail path sets tempFile, so other paths never delete the user's file.
                tempFile.delete();
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Background updaters post to the UI thread after this point; clearing properties makes
        // updateProps skip its copy instead of filling a list no view shows.
        progressDialog = null;
        properties = null;

        // Fields are cleared before this check so that a recreated instance never sees stale
        // dialog or property state, even when the process survives.
        if (!isFinishing()) {
            return;
        }

        if (dirSizeCaculator!=null && dirSizeCaculator.isAlive() ) {
            dirSizeCaculator.interrupt();
        }

        // The process is killed only when the activity is really finishing; a configuration-driven
        // destroy returns earlier and keeps it alive, and the size thread is interrupted first so
        // it stops touching a discarded list.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreateDialog(int)
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_PROGRESS:
                progressDialog = new TFProgressDialog(this);
                progressDialog.setMessage(getString(R.string.msg_loading_asis));
                dialog = progressDialog;
                break;
        }

        return dialog;
    }

    /**
     * initialize views
     */
    ListView createListView(ArrayList<FileProperty> input) {
        ListView listView = new ListView(this);

        // A transparent cache colour keeps the list background from flashing while scrolling.
        listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
        listView.setAdapter(new PropertiesAdapter(this, input, R.layout.fileprop_item));

        return listView;
    }

    /**
     * update listview (UI) - Basic Information, Extension information ...
     */
    private void updateList() {
        if (tabHost == null) {
            notifyListDataSetChanged(listView);
            return;
        }

        View currentView = tabHost.getCurrentView();
        notifyListDataSetChanged((ListView) currentView);
    }

    /**
     * update list view.
     *
     * @param v the new notify list data set changed
     */
    void notifyListDataSetChanged(ListView v) {
        // Nothing is done before a list or adapter exists, so an early update is harmless.
        if (v == null || v.getAdapter() == null) {
            return;
        }

        ((BaseAdapter)v.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Hide progress dialog.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * before list update.
     */
    void beforeListUpdate() {
        runOnUiThread(new Runnable() {
            public void run() {
                // showDialog must run on the UI thread; this is called from the updater thread, so
                // it is posted instead of called directly.
                showDialog(DIALOG_PROGRESS);
            }
        });
    }

    /**
     * end to update the list.
     */
    void endListUpdate() {
        runOnUiThread(new Runnable() {
            public void run() {
                hideProgressDialog();
                // The list is refreshed only after the dialog is hidden, and both run in one UI
                // runnable so they stay in that order relative to the updates posted by
                // updateProps.
                updateList();
            }
        });
    }

    /**
     * update properties data.
     */
    void updateProps() {
        runOnUiThread(new Runnable() {
            public void run() {
                // The copy runs on the UI thread because the adapter reads the same lists;
                // appending from the worker thread would change the adapter data without a notify
                // on the UI thread.
                if (basicProperties !=null && properties != null) {
                    ArrayList<FileProperty> list = properties.get(TAG_BASIC);
                    for (FileProperty info : basicProperties) {
                        list.add(info);
                    }
                }

                if (extendedProperties !=null && properties != null) {
                    ArrayList<FileProperty> list = properties.get(TAG_EXTENDED);
                    for (FileProperty info : extendedProperties) {
                        list.add(info);
                    }
                }
            }
        });
    }

    /**
     * Gmail 첨부 파일로 받은 임시 파일을 구한다.
     *
     * @return 임시 파일
     * @throws IOException
     */
    private File getTempOpenXmlGMailDataFile() throws IOException {
        // This relies on the Gmail source being a file-backed binary; any other binary type throws
        // ClassCastException. An attachment that could not be read has none.
        if (srcBinary == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ((FileRoBinary)srcBinary).getFile();
    }

    /**
     * 확장자에 해당하는 앱 이름을 구한다. 지원하지 않는 확장자이면 빈 문자열을 리턴한다.
     */
    private String getAppName(String ext) {
        String appName = "";
        // Unsupported or null extensions give an empty file type label.
        if(ProductUtils.isSupportedExtension(ext)) {
            Resources resource = getResources();
            if (ProductUtils.isWriteExtension(ext)) {
                appName = resource.getString(R.string.app_tfwrite);
            } else if (ProductUtils.isCalcExtension(ext)) {
                appName = resource.getString(R.string.app_tfcalc);
            } else if (ProductUtils.isShowExtension(ext)) {
                appName = resource.getString(R.string.app_tfshow);
            }
        }

        return appName;
    }

    /**
     * 파일이 있는 경로를 구해서 리턴한다. 단 Gmail attachment의 경우에는 attachment로 표시한다.
     *
     * @param file 파일
     * @return String
     */
    private String getLocation(File file) {
        String labelStr = "";
        if (isGmailData) {
            // incoming intent로 Gmail을 통해 들어온 경우(Gmail Attachment, external Application에서 Drag
            // 했을 경우), 다운로드 후 작업을 진행하면서 첨부파일의 경로는 byte로 표시되어 알 수 없음. 따라서
            // 위치: Attachment 로 표시
            labelStr = getString(R.string.fileprop_value_attachment);
        } else {
            // A file with no parent, such as a bare name, shows an empty location.
            File parent = file != null ? file.getParentFile() : null;
            if (parent != null) {
                labelStr = parent.getPath();
            }
        }

        return labelStr;
    }

    /**
     * extended properties that OPENXML File has.
     */
    void initOpenxmlFileProperties() {
        String sessionPath = getIntent().getData().toString() + File.separator + TEMP_SESSION_PATH;
        DocumentSession session = new AndroidDocumentSession(this, sessionPath);
        CachedZipFile cachedZipFile = createZipFile(session);

        if (cachedZipFile == null) {
            // zipFile 생성에 실패하면 basic properties만 설정한다.
            initBasicFilePropertiesFromFile();
            return;

        }

        session.begin();

        PackageReader reader = null;
        // Any parse failure returns with basicProperties unchanged, so only what was set before is
        // shown.
        try {
            reader = new PackageReader(cachedZipFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (SAXException e) {
            e.printStackTrace();
            return;
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } catch (IllegalStateException e){
            e.printStackTrace();
            return;
        }

        CT_CoreProperties coreProp = reader.getCoreProperties();

        String labelStr;
        basicProperties = new ArrayList<FileProperty>();

        // 1. Title
        String value = coreProp.getTitle();
        value = (value == null) ? "" : value;
        basicProperties.add(new FileProperty(R.string.fileprop_title, value));

        // 2. "파일 형식" -- Calc or Show or Write강타 문서
        String fname = cachedZipFile.getName();
        String ext = FileUtils.getExtension(fname);
        labelStr = getAppName(ext);

        basicProperties.add(new FileProperty(R.string.fileprop_filetype, labelStr));

        labelStr = getLocation(new File(fname));
        // 3. 위치
        // 임시 파일에서 path를 가져오기 때문에 gmail data인 경우 첨부파일의 경로를 byte로 가져옴
        // 그러나 사용자가 인식하기에는 attachement로 명시하는 것이 좋을 것임
        basicProperties.add(new FileProperty(R.string.fileprop_location, labelStr));

        if (isGmailData) {
            // 4.파일 크기 - Gmail을 통한 데이터의 경우 임시 파일의 크기를 설정한다.
            addProperty(basicProperties, R.string.fileprop_filesize, tempFile.length());
        } else {
        	String scheme = uri.getScheme();
            // 4.파일 크기
            if (scheme.equals("file")) {
                File file = new File(uri.getPath());
                // 파일 크기를 표시한다.
                String size = Formatter.formatFileSize(this, file.length());

                basicProperties.add(new FileProperty(R.string.fileprop_filesize, size));
            }
        }

        // 5.수정날짜
        String lastModified = coreProp.getModified();
        if (lastModified == null) {
            value = "";
        } else {
            String str;
            // 2006-07-12T16:29:12Z 형식의 문자열
            try {
            	
	            // Core modified dates use the UTC form, e.g. "2006-07-12T16:29:12Z"; the formatter
	            // is pinned to UTC so the shown time is converted to local time correctly.
	            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	            df.setTimeZone(TimeZone.getTimeZone("UTC"));
	            Date date = df.parse(lastModified);
	            long dateMillis = date.getTime();
	            str = ManagerUtils.formatDateAndTime(this, new Date(dateMillis));
            } catch (ParseException e) {
            	// If the text does not match, the file system date is used instead of leaving the
            	// row blank.
            	File file = new File(uri.getPath());
            	str = ManagerUtils.formatDateAndTime(this, new Date(file.lastModified()));
            	e.printStackTrace();
            }
            value = str;
        }
        basicProperties.add(new FileProperty(R.string.fileprop_lastmodified, value));

        // 6. 작성자
        String creator = coreProp.getCreator();
        if (creator == null) {
            value = "";
        } else {
            value = creator;
        }
        basicProperties.add(new FileProperty(R.string.fileprop_author, value));

        // 7. 최종수정자
        String lastModifiedBy = coreProp.getLastModifiedBy();
        if (lastModifiedBy == null) {
            value = "";
        } else {
            value = lastModifiedBy;
        }
        basicProperties.add(new FileProperty(R.string.fileprop_lastmodifiedby, value));

        // The temp file is removed before the session ends.
        removeTempFile();
        session.end();
    }

    /**
     * ole compound properties that OLE Compound File has.
     */
    @SuppressWarnings("unchecked")
    void initOleCompoundFileProperties() {
        DocumentSession session;
        IOleFileSystem fs;
        StorageEntry root;
        try {
            String sessionPath = getIntent().getData().toString() + File.separator + TEMP_SESSION_PATH;
            session = new AndroidDocumentSession(this, sessionPath);
            session.begin();

            // create OleFileSystem
            OleFileSystemFactory.setShared(TFOleFsFactoryWrapper.create$());
            fs = OleFileSystemFactory.getShared().openFileSystem(srcBinary, session);

            root = fs.getRoot();
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (final IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch (final IOException e) {
            e.printStackTrace();
            // Only an IO failure falls back to plain file properties; the other failures leave the
            // list as it was.
            initBasicFileProperties(); // Use empty value
            return;
        }

        basicProperties = new ArrayList<FileProperty>();
        String labelStr;

        File file = new File(uri.getPath());
        // 1. Title
        FileProperty property = new FileProperty(R.string.fileprop_title, "");
        basicProperties.add(property);

        // 2. "파일 형식"
        String ext = FileUtils.getExtension(file);
        labelStr = getAppName(ext);

        basicProperties.add(new FileProperty(R.string.fileprop_filetype, labelStr));

        labelStr = getLocation(file);
        // 3. 위치
        // 임시 파일에서 path를 가져오기 때문에 gmail data인 경우 첨부파일의 경로를 byte로 가져옴
        // 그러나 사용자가 인식하기에는 attachement로 명시하는 것이 좋을 것임
        basicProperties.add(new FileProperty(R.string.fileprop_location, labelStr));

        // SummaryInformation 스트림 설정
        PropertySet propSet = root.getPropertySet(fs, "\5SummaryInformation");

        // 4. 파일 크기
        String scheme = uri.getScheme();
        if (scheme.equals("file")) {
            File f = new File(uri.getPath());
            String size = Formatter.formatFileSize(this, f.length());

            basicProperties.add(new FileProperty(R.string.fileprop_filesize, size));
        }
        else {
            basicProperties.add(new FileProperty(R.string.fileprop_filesize, ""));
        }

        // 5.파일 수정 날짜
        long lastmodifiedDate = file.lastModified();
        String str = ManagerUtils.formatDateAndTime(this, new Date(lastmodifiedDate));
        basicProperties.add(new FileProperty(R.string.fileprop_lastmodified, str));

        // 6. 작성자
        FileProperty propAuthor =new FileProperty(R.string.fileprop_author, "");
        basicProperties.add(propAuthor);

        // 7. 최종수정자
        FileProperty propLastModifiedby = new FileProperty(R.string.fileprop_lastmodifiedby, "");
        basicProperties.add(propLastModifiedby);

        if (propSet != null) {
            Set<Integer> summaryInformationKeys = FilePropertyKeys.getSummaryInformationKeys();

            // These checks rely on the key set of FilePropertyKeys; keys not in it are never
            // copied even if the stream has them.
            if (summaryInformationKeys.contains(0x0002)) {
                // title
                int indexNo = basicProperties.indexOf(property);
                if (indexNo != -1) {
                    basicProperties.set(indexNo, new FileProperty(R.string.fileprop_title,
                            propSet.getProperty(0x0002)));
                }
            }

            if (summaryInformationKeys.contains(0x0004)) {
                // author
                int indexNo = basicProperties.indexOf(propAuthor);
                if (indexNo != -1) {
                    basicProperties.set(indexNo, new FileProperty(R.string.fileprop_author,
                            propSet.getProperty(0x0004)));
                }
            }

            if (summaryInformationKeys.contains(0x0008)) {
                // lastModifiedBy
                int indexNo = basicProperties.indexOf(propLastModifiedby);
                if (indexNo != -1) {
                    basicProperties.set(indexNo, new FileProperty(R.string.fileprop_lastmodifiedby,
                            propSet.getProperty(0x0008)));
                }
            }
        } // end of if (propSet != null)

        // DocumentSummaryInformation 스트림 설정
        propSet = root.getPropertySet(fs, "\5DocumentSummaryInformation");
        if (propSet != null) {
            // The list is passed through and returned unchanged by fillDocumentSummarys.
            basicProperties = fillDocumentSummarys(basicProperties, propSet);
        }

        session.end();
    }

    /**
     * DocumentSummaryInformation 속성을 목록에 반영한다. 현재는 목록을 그대로 돌려준다.
     *
     * @param basicFileProperties2 속성 목록
     * @param propSet DocumentSummaryInformation 속성
     * @return 속성 목록
     */
    private ArrayList<FileProperty> fillDocumentSummarys(ArrayList<FileProperty> basicFileProperties2,
            PropertySet propSet) {
        return basicFileProperties2;
    }

    /**
     * intent로 들어온 icon을 액션바에 설정한다.
     *
     * @param i the new action bar icon
     */
    private void setActionBarIcon(Intent i) {
        if (i != null) {
            int iconId = i.getIntExtra(EXTRA_ICONID, -1);

            // Icon ids of 0 or the -1 default are ignored.
            if (iconId > 0) {
                try {
                    View v = findViewById(android.R.id.home);
                    if (v != null) {
                        ((ImageView)v).setImageResource(iconId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 원본 바이너리로 CachedZipFile을 생성한다. 실패하면 null을 리턴한다.
     *
     * @param session the session
     * @return the cached zip file
     */
    private CachedZipFile createZipFile(DocumentSession session) {
        CachedZipFile cachedZipFile = null;
        try {
            // Returns null on IO failure so the caller can fall back to basic properties.
            cachedZipFile = CachedZipFile.create(srcBinary, session);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cachedZipFile;
    }

    /**
     * for DRM files
     *
     * @throws DRMException
     */
    public void initDRMFileProperties() throws DRMException{
        // init RE info.
        ThinkdroidDRMHandler drmManager = ThinkdroidDRMHandler.getInstance();
        String path = uri.getPath();

        // The DRM session uses the bare URI string as its path, unlike the other sessions, which
        // add a suffix.
        DocumentSession session = new AndroidDocumentSession(this, uri.toString());
        session.begin();
        DRMFile drmFile = drmManager.createDRMFile(path);
        System.out.println("FilePropertiesActivity.initDRMFileProperties() -- createDRMFile(" + path + ")");

        // DRM Properties
        DRMFileProperties drmProps = null;
        if(drmFile != null) {
            drmProps = drmFile.getProperties();
        }
        // The session ends once the DRM properties are read; file size and date come straight from
        // the file system.
        session.end();

        File file = new File(path);
        Resources resource = getResources();
        String labelStr;


        basicProperties = new ArrayList<FileProperty>();

        // 1. Title
        basicProperties.add(new FileProperty(R.string.fileprop_filename, file.getName()));

        // 2.수정날짜
        labelStr = ManagerUtils.formatDateAndTime(this, new Date(file.lastModified()));
        basicProperties.add(new FileProperty(R.string.fileprop_lastmodified, labelStr));


        // 3.파일 크기
        labelStr  = Formatter.formatFileSize(this, file.length());
        basicProperties.add(new FileProperty(R.string.fileprop_filesize, labelStr));

        // set basic property
        if (drmProps != null) {
            List<String> proNames = drmProps.propertyNames;
            List<String> proValues = drmProps.propertyValues;
            // Names and values are paired by index, so the values list must be at least as long as
            // the names list.
            int proCount = proNames.size();
            for(int i=0 ; i<proCount ; i++) {
                // These rows use the nameStr constructor, so the adapter shows the DRM name text
                // directly.
                basicProperties.add(new FileProperty(proNames.get(i), proValues.get(i)));
            }
        }
    }
}
