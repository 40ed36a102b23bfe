package com.tf.fastole;

import com.tf.base.Fragile;
import com.tf.ole2.PoiPropertySet;
import com.tf.thinkdroid.common.dex.fastole.IFastOleFileSystem;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.ole.FastOleFileSystemConstant;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.EntryNode;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * <pre>
 * 이 클래스는 실제 OLE 파일을 읽어서 향후 빠른 Access 를 위해
 * Directory Tree 로 만들어 놓고, 이를 통해 OLE 를 읽는다.
 *  
 * FastOleFileSystem 로 파일을 읽어서 OLE 를 생성하는 것은 매우 비효율적이다.
 * 각 Entry 마다 open/close 가 필요하기 때문, 그러나 생성 후에는 file system 자체가
 * Tree 구조로 되어 있으므로, memory mapping 등의 방법으로 속도를 높일 수 있다.
 *   
 * 사용법
 * java.io.File file = new java.io.File(filename);
 * DocumentSession ds = new DocumentSession();
 * FileRoBinary binary = new FileRoBinary(file); 
 * FastOleFileSystem fastOle = new FastOleFileSystem(binary, ds);
 * StorageEntry root = fastOle.getRoot();
 * 
 * 결과적으로 ole 는 "ole/Root Entry" 디렉토리에 위치한다.
 * 여기서 파생되는 모든 entry 는 root 를 통해서 접근 가능하다.
 * FastOle 의 생성자는 file 이 변경될 경우 cache 를 새로 생성하지만,
 * 그렇지 않을 경우에는 기존 ole tree 를 그대로 이용한다.  
 * </pre>
 */

public class FastOleFileSystem implements Fragile, IFastOleFileSystem, FastOleFileSystemConstant, IOleFileSystem
{
    private static final short CACHE_VERSION = 1;

    private FileRoBinary    binary  = null;
    private DocumentSession session = null;
    
    private POIFSFileSystem peer    = null;
    
    /**
     * 새로운 OLE 를 생성한다. 기존 ole 의 정당성이 깨지면 다시 생성한다.
     * @param binary 원본 파일
     * @param session 문서의 정보가 들어가 있음.
     */
    public static FastOleFileSystem create$(FileRoBinary binary, DocumentSession session) throws RuntimeException, IOException 
    {
        return new FastOleFileSystem(binary, session);
    }
    
    public FastOleFileSystem(FileRoBinary binary, DocumentSession session) throws IOException
    {
        this.binary  = binary;
        this.session = session;
        
        ensureValidCache();
    }
    
    @Override
    public PropertySet createPropertySet(InputStream is) 
    {
        PropertySet ps = null;
        
        try {
            ps = new PoiPropertySet(is); 
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return ps;
    }

	public void dispose() 
	{
	    // Only drops the POIFS reference; the cache on disk is left in place.
	    peer = null;
	}
	
	@Override
	public StorageEntry getRoot() 
	{
	    try {
            // The root storage is always cached under the encoded name "Root Entry", and its
            // parent is null.
            File file = getCacheFile("/" + URLEncoder.encode("Root Entry", "utf8"));
            return new FastStorageEntry(file, null);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
	}
	
    protected String getCacheScheme() 
    {
        return "ole";
    }
    
    private boolean checkCacheValidFor(File input) 
    {
        File markerFile = getCacheFile("/__CACHED__");
        if (!markerFile.exists()) return false;
        // check timestamp
        if (markerFile.lastModified() < input.lastModified()) return false; 
        // check cache version
        if (readCacheVer() <= 0) return false;
        // check file size
        int lastSize = readInt(markerFile);
        if (input.length() != lastSize) return false;
        return true;
    }
    
    private short readCacheVer() 
    {
        File cacheVerMarkerFile = getCacheFile("/.cachever");
        if (!cacheVerMarkerFile.exists()) return 0;
        
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(cacheVerMarkerFile));
            short version = in.readShort();
            in.close();
            return version;
        } catch (IOException ignored) {
        }
        
        return 0;
    }
    
    /**
     * read marker file
     */
    private static int readInt(File markerFile) 
    {
        try {
            FileInputStream in = new FileInputStream(markerFile);
            DataInputStream din = new DataInputStream(in);
            int value = din.readInt();
            din.close();
            return value;
            
        } catch (IOException ignored) {
        }
        
        return -1;
    }
    
	/**
	 * 기존 OLE 가 유효하지 않다면 새로 만든다. 
	 */
	private void ensureValidCache() 
	{
        if (!checkCacheValidFor(binary.getFile())) {
            buildCache();
        }
	}
	
	private void buildCache()
	{
	    // The 40960 byte buffer is there because POIFS reads the whole stream in one pass.
	    InputStream is = new BufferedInputStream(binary.createInputStream(), 10240 * 4);
        
        try {
            peer = new POIFSFileSystem(is);
            is.close();
        } catch (IOException e1) {
            throw new RuntimeException(e1);
        }
        
        // build cache
        String rootPath = getCacheFilePath("/");
        File rootFile = new File(rootPath);
        // Leftover entries from an earlier cache are removed first, so deleted streams do not
        // survive the rebuild.
        if (rootFile.exists()) IoUtil.rmdirs(rootFile);
        
        buildCache(peer.getRoot(), rootPath);
        // The marker is written only after the whole tree is built. If the build is interrupted,
        // checkCacheValidFor sees no marker and the cache is rebuilt.
        markCompleted(binary.getSize());
        peer = null; // 더 이상 필요 없음...;
	}
	
	private void markCompleted(int length) 
	{
        // create marker
        File marker = getCacheFile("/__CACHED__");
        try {
            FileOutputStream out = new FileOutputStream(marker);
            DataOutputStream dout = new DataOutputStream(out);
            dout.writeInt(length);
            dout.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        
        // create cache version marker
        writeCacheVersion();
	}
	
    private void writeCacheVersion() 
    {
        File versionMarker = getCacheFile("/.cachever");
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(versionMarker));
            out.writeShort(CACHE_VERSION);
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * 현재 Node 에 대한 cache 를 만들고, 구조를 파악한다.
     */
    private void buildCache(EntryNode node, String cacheRoot)
    {
        String name = encode(node.getName());
        
        // Each storage becomes a directory and each stream becomes a file. Names are URL-encoded
        // so that characters such as '/' cannot create extra path levels.
        File entryFile = new File(cacheRoot + "/" + name);
        File parent = entryFile.getParentFile();
        if (!parent.exists() && !parent.mkdirs()) {
            throw new RuntimeException("Can not create directory " + parent);
        }
        
        if (node.isDirectoryEntry()) {
            DirectoryNode dir = (DirectoryNode) node;
            byte[] clsid = dir.getStorageClsid().getBytes();
            entryFile.mkdirs();
            
            // write class id
            File clsidFile = new File(entryFile, ".clsid");
            try {
                DataOutputStream dout = new DataOutputStream(new FileOutputStream(clsidFile));
                dout.write(clsid);
                dout.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            
            // now, recursive call
            Iterator iter = dir.getEntries();
            while (iter.hasNext()) {
                buildCache((EntryNode) iter.next(), entryFile.getAbsolutePath());
            }
        } else {
            DocumentEntry doc = (DocumentEntry) node;
            try {
                DocumentInputStream din = new DocumentInputStream(doc);
                FileOutputStream dout = new FileOutputStream(entryFile);
                IoUtil.copy(din, dout);
                dout.close();
                din.close();
            } catch (IOException e) {
                throw new RuntimeException(e); 
            }
        }
    }

    public File getCacheFile(String relPath) 
    {
        String fullPath = getCacheFilePath(relPath);
        return new File(fullPath);
    }
    
    public String getCacheFilePath(String relPath) 
    {
        // The cache lives under the session's static base directory. This path does not use
        // getCacheScheme, so overriding that method has no effect on it.
        return session.getStaticBaseDir() + "ole" + relPath;
    }
    
    public static String encode(String name) 
    {
        try {
            String encoded = URLEncoder.encode(name, "utf8");
            // "." and ".." would name the storage's own or parent directory.
            return (encoded.equals(".") || encoded.equals("..")) ? encoded.replace(".", "%2E") : encoded;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
    
    public static String decode(String name) {
        try {
            return URLDecoder.decode(name, "utf8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

}
