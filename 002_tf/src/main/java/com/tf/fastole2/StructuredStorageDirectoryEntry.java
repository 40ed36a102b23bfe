/*
 * Decodes one 128-byte compound-file directory record from little-endian fields: name, object
 * type, colour flag, the left-sibling, right-sibling and child indices, class id, starting sector
 * and stream size. The children list starts empty and is filled when the directory tree is built
 * from the sibling and child indices.
 */
package com.tf.fastole2;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.util.LittleEndian;

public final class StructuredStorageDirectoryEntry {

    private final int offset;
    String name;
    int size;
    byte type;

    private byte colorFlag;

    int previousChildIndex;
    int nextChildIndex;
    int childIndex;

    ClassID clsId;
    int startSectorIndex;

    List<StructuredStorageDirectoryEntry> children;

    public StructuredStorageDirectoryEntry(byte[] entryBytes, int offset) {
        this.offset = offset;
        children = new ArrayList<StructuredStorageDirectoryEntry>();

        // Any parse error is only printed, so fields not yet reached keep their Java defaults and
        // name may stay null.
        try {
            parseSSDE(entryBytes);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void parseSSDE(byte[] sseBytes) {
        // The length at byte 64 counts bytes including the terminating null character; for example
        // 10 gives 10/2-1 = 4 characters.
        int len = LittleEndian.getShort(sseBytes, 64) / 2 - 1;
        if (len <= 0) {
            name = "";
        } else {
            char[] nameChars = new char[len];
            int idx = 0;
            for (int i = 0; i < len; i++) {
                // Each character is one little-endian UTF-16 code unit, read from the start of the
                // record.
                short s = LittleEndian.getShort(sseBytes, idx);
                nameChars[i] = (char) s;
                idx += 2;
            }
            name = new String(nameChars, 0, len);
        }

        int idx = 66;
        // Type is byte 66 and the colour flag is byte 67.
        type = sseBytes[idx++];
        colorFlag = sseBytes[idx++];

        // These indices point into the directory's flat entry list, which builds the red-black
        // sibling tree.
        previousChildIndex = LittleEndian.getInt(sseBytes, 68);
        nextChildIndex = LittleEndian.getInt(sseBytes, 72);
        childIndex = LittleEndian.getInt(sseBytes, 76);

        // The class id occupies the 16 bytes starting at offset 80.
        clsId = new ClassID(sseBytes, 80);
        startSectorIndex = LittleEndian.getInt(sseBytes, 116);
        size = LittleEndian.getInt(sseBytes, 120);
    }

}
