package com.seltatec.ole;

/**
 * Class ids of OLE storages, as the bytes are stored in a compound file (the first three fields
 * little-endian), the form WritableStorageEntry.setCLSID takes and StorageEntry.getCLSID gives.
 */
public final class ClassID {

    /** {64818D10-4F9B-11CF-86EA-00AA00B929E8}, a PowerPoint 97-2003 presentation. */
    public static final byte[] CLSID_POWERPOINT = {
        (byte) 0x10, (byte) 0x8D, (byte) 0x81, (byte) 0x64, (byte) 0x9B, (byte) 0x4F, (byte) 0xCF, (byte) 0x11,
        (byte) 0x86, (byte) 0xEA, (byte) 0x00, (byte) 0xAA, (byte) 0x00, (byte) 0xB9, (byte) 0x29, (byte) 0xE8
    };

    /**
     * Never instantiated; the class only holds constants.
     */
    private ClassID() {
    }
}
