/*
 * Presents a cache directory as an OLE storage. Child files and subdirectories become stream and
 * storage entries, built anew on each lookup, and the hidden .clsid file supplies the class id.
 * Names are encoded on the way in and decoded on the way out through FastOleFileSystem, matching
 * how the cache was written.
 */
package com.tf.fastole;

import com.seltatec.ole.Entry;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

final class FastStorageEntry extends AbstractFastEntry implements StorageEntry
{

    public FastStorageEntry(File directory, FastStorageEntry parent)
    {
        super(directory, parent);
    }

    @Override
    public final byte[] getCLSID()
    {
        // If the file is missing or unreadable, the trace is printed and the 16 zero bytes are
        // reordered and returned.
        File clsidFile = new File(getEntryFile(), ".clsid");
        byte[] clsid = new byte[16];
        try {
            FileInputStream in = new FileInputStream(clsidFile);
            in.read(clsid);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return readClassId(clsid);
    }

    /**
     * endian 을 바꾼다.
     * byte ordering 을 고려해서 class id 를 읽어 들인다.
     */
    private static byte[] readClassId(byte[] value) {
        // With stored bytes 00 01 02 … 0F, the result starts 03 02 01 00 05 04 07 06 and ends with
        // 08 … 0F unchanged. value must hold at least 16 bytes.
        byte[] result = new byte[16];

        // 제일 앞에 4 byte 를 뒤집는다.
        result[0] = value[3];
        result[1] = value[2];
        result[2] = value[1];
        result[3] = value[0];
        
        // 다음 2 byte 쌍 두 개를 각각 뒤집는다.
        result[4] = value[5];
        result[5] = value[4];
        result[6] = value[7];
        result[7] = value[6];
        
        // 나머지는 그대로
        for (int i = 8; i < 16; i++) {
            result[i] = value[i];
        }

        return result;
    }

    private Entry getEntryEncoded(String encodedName)
    {
        File file = new File(entryFile, encodedName);
        // A name with no file gives null; each call builds a new entry object with this storage as
        // its parent.
        if (!file.exists()) return null;
        
        return (file.isDirectory() ? new FastStorageEntry(file, this) : new FastStreamEntry(file, this)); 
    }

    @Override
    public final Entry getEntry(String name)
    {
        // Encoding here must match the cache builder, including the escaping of "." and "..", or
        // an existing entry would not be found.
        String encodedName = FastOleFileSystem.encode(name); 
        return getEntryEncoded(encodedName);
    }

    @Override
    public final String[] getEntryNames()
    {
        String[] names = getEntryNamesEncoded();
        int length = names.length;
        
        String[] decoded = new String[length];
        for (int i = 0; i < length; i++) {
            decoded[i] = FastOleFileSystem.decode(names[i]);
        }
        
        return decoded;
    }

    /**
     * get entry name list in the file system
     */
    private String[] getEntryNamesEncoded() 
    {
        return entryFile.list(new FilenameFilter() {
            @Override
            public final boolean accept(File parent, String fileName)
            {
                // Names starting with a dot, such as the .clsid file, are left out of the listing.
                return !fileName.startsWith(".");   // hidden
            }
        });
    }

    @Override
    public final PropertySet getPropertySet(IOleFileSystem filesystem, String name)
    {
        StreamEntry ent = (StreamEntry) this.getEntry(name);
        if (ent == null) return null;

        // The stream is closed after the property set is parsed, and a failure on close is
        // rethrown unchecked.
        InputStream in = ent.createInputStream();
        PropertySet ps = filesystem.createPropertySet(in);
        
        try {
            in.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        
        return ps;
    }

    public final boolean isStream()
    {
        return false;
    }
    
    @Override
    public final String toString() 
    {
        // Recurses through the toString of every child, so a storage prints its encoded name and
        // class id, followed by its whole subtree in brackets.
        StringBuilder builder = new StringBuilder(getNameEncoded());
        builder.append(':');
        builder.append(Arrays.toString(getCLSID()));
        
        builder.append('[');
        for (String name : getEntryNamesEncoded()) {
            builder.append(getEntryEncoded(name)).append(' ');
        }
        
        return builder.append(']').toString();
    }
}
