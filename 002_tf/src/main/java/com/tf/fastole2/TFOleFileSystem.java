package com.tf.fastole2;

import com.tf.ole2.PoiPropertySet;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.ole.Entry;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import org.apache.poi.util.LittleEndian;

public final class TFOleFileSystem implements IOleFileSystem {

    private static HashMap<DocumentSession, TFOleFileSystem> fileSystemMap = new HashMap<DocumentSession, TFOleFileSystem>();

    private StructuredStorageHeader header;
    private TFStorageEntry rootStorageEntry;

    // 읽어들어갈 파일.
    private File srcFile;

    private DocumentSession documentSession;

    // FAT(File Allocation Table)의 Entry Value List
    // - FAT 에 해당하는 값들이 입력된다. index 값으로 FAT Entry 의 Sector Index가 없어지므로 FATEntryIndexList 를 쓴다
    private Vector<Integer> FATEntryIndexList;

    // mini FAT(File Allocation Table)의 Entry Value List
    // - mini FAT 에 해당하는 값들이 입력된다
    // - index 값으로 mini FAT Entry 의 Sector Index가 없어지므로 miniFATEntryIndexList 를 쓴다.
    private Vector<Integer> miniFATEntryIndexList;

    // mini FAT(File Allocation Table)의 Entry에 매핑이 되는 Blocks의 offset List
    // - mini FAT entry의 offset 이 저장된다.
    // - index 값으로 mini sector 들의 집합의 Sector Index가 없어지므로 miniFATEntryOffsetList 를 쓴다.
    private Vector<Integer> miniFATEntryOffsetList;

    // Root SSDE
    private StructuredStorageDirectoryEntry rootEntry;

    // to access files
    private RandomAccessFile raf = null;

    public TFOleFileSystem(File srcFile, DocumentSession ds) throws IOException {
        this.documentSession = ds;
        this.srcFile = srcFile;

        fileSystemMap.put(ds, this);
    }

    final void openFileSystem() throws IOException {

        try {
            System.currentTimeMillis();
            raf = CompoundBinaryUtil.openRandomAccessFile(srcFile);

            // 0. Initialize. 
            this.FATEntryIndexList = new Vector<Integer>();
            this.miniFATEntryIndexList = new Vector<Integer>();
            this.miniFATEntryOffsetList = new Vector<Integer>();

            // 1. get header info
            final StructuredStorageHeader header = this.getHeader();

            // 2. parse & make Allocation Table
            // (1) make FAT ( File Allocation Table )
            this.parseFileAllocationTable(header);

            // (2) make SSDE ( Structed Storage Directory Entry ) 
            this.parseDirectorySector(header);

            // (3) make Mini FAT ( mini File Allocation Table )
            this.parseMiniFAT(header);

            // 3. so, make root storage entry and build entry tree. 
            this.rootStorageEntry = new TFStorageEntry(this, this.rootEntry, null);
            this.buildEntryTree(this.rootEntry, this.rootStorageEntry);

            // 4. Clean up...
            this.FATEntryIndexList = null;
            this.miniFATEntryIndexList = null;
            this.miniFATEntryOffsetList = null;

            // 5. close file
            CompoundBinaryUtil.closeRandomAccessFile(raf);

        } catch (Throwable t) {
            throw new IOException(t);
        }

    }

    @Override
    public final StorageEntry getRoot() {
        return this.rootStorageEntry;
    }

    final DocumentSession getDocumentSession() {
        return this.documentSession;
    }

    @Override
    public final PropertySet createPropertySet(InputStream stream) {
        PoiPropertySet result = null;
        try {
            result = new PoiPropertySet(stream);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public final void dispose() {
        fileSystemMap.remove(documentSession);
        if (rootStorageEntry != null) {
            rootStorageEntry.close();
        }
    }

    /**
     * Read ole header.
     */
    private StructuredStorageHeader getHeader() {

        if (this.header == null) {
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(this.srcFile);
                this.header = new StructuredStorageHeader(fin);
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                IoUtil.close(fin);
            }
        }

        return this.header;
    }

    /**
     * FAT 정보를 파싱한다.
     * 
     * @param header
     */
    private void parseFileAllocationTable(StructuredStorageHeader header) {

        // 1) FAT(File Allocation Table)의 Block(Sector) count
        final int FATBlockCount = header.fatChainSectorCount;

        // 2) FAT sector indice 
        final int[] fat_sector_indice = header.fatSectorIndice;

        // 3) DIF Block count
        final int difBlockCount = header.difChainSectorCount;

        // 4) DIF sector index
        int difChainFirstSectorIndex = header.difChainFirstSectorIndex;

        // 5) 처리 로직
        if (FATBlockCount <= 0) {
            throw new RuntimeException("Illegal block count; minimum count is 1, got " + FATBlockCount + " instead");
        }

        final Vector<Integer> FATSectorMap = new Vector<Integer>();

        //header 나머지에 들어있는 indice들
        int _block_count = 0;
        int limit = Math.min(FATBlockCount, fat_sector_indice.length);
        while (_block_count < limit) {
            FATSectorMap.add(fat_sector_indice[_block_count++]);
        }

        if (_block_count < FATBlockCount) {

            if (difChainFirstSectorIndex < 0) {
                throw new RuntimeException("BAT count exceeds limit, yet XBAT index indicates " + "no valid entries");
            }

            int sectorSize = header.sectorSize;
            // 따라가면서 읽어들이자.
            for (int j = 0; j < difBlockCount; j++) {

                // a DIF sector is read as (sectorSize / 4 - 1) FAT sector indices followed by the next DIF sector index
                int entries_per_xbat_block = sectorSize / 4 - 1;
                // j 번째가 header.xbat_count - 1 번째일 때 remain.
                int remain = FATBlockCount - _block_count;
                // xbat 블럭을 빠져나갈 condition.
                limit = Math.min(remain, entries_per_xbat_block);

                byte[] xbat_block_bytes = new byte[sectorSize];

                // 해당 block 의 offset
                final int offset = calculateOffset(difChainFirstSectorIndex);

                CompoundBinaryUtil.readBytes(this.raf, offset, xbat_block_bytes, 0, sectorSize);

                int index = 0;
                // 이 블럭 안에서 visit.
                for (int k = 0; k < limit; k++) {
                    int FATEntryValue = LittleEndian.getInt(xbat_block_bytes, index);
                    FATSectorMap.add(FATEntryValue);
                    _block_count++;
                    index += 4;
                }

                // xbat 라인의 마지막 부분은 next 를 가리킬 수도 있으므로, 체크
                difChainFirstSectorIndex = LittleEndian.getInt(xbat_block_bytes, sectorSize - 4);
                // 더 이상 따라 갈 곳이 없다는 의미의 값... 여기서 따라가기 중단.
                if (difChainFirstSectorIndex == -2) {
                    break;
                }

            }

        }

        if (_block_count != FATBlockCount) {
            throw new RuntimeException("Could not find all blocks");
        }

        // BAT Map을 Entry Index List로 변환
        this.setEntryIndexList(FATSectorMap, this.FATEntryIndexList);

    }

    /**
     * DirectorySectorEntry 를 이용하여 PropertyTable을 구성
     * 
     * @param header
     * @throws IOException
     */
    private void parseDirectorySector(StructuredStorageHeader header) throws IOException {

        // Directory 가 위치할 Property Table은 FAT에서 구해야 한다.
        // - fat chain에서 directoryChainFirstSectorIndex index 에서 end of chain 까지 찾는다.
        final Vector<Integer> directoryIndexList = getSectorIndexList(header.directoryChainFirstSectorIndex, this.FATEntryIndexList);

        final int sectorSize = header.sectorSize;

        List<StructuredStorageDirectoryEntry> enties = new ArrayList<StructuredStorageDirectoryEntry>();

        Iterator<Integer> iter = directoryIndexList.iterator();
        while (iter.hasNext()) {

            final Integer sectorIndex = iter.next();

            // 오프셋을 구한다.
            int offset = this.calculateOffset(sectorIndex);

            // 한 sector 에 있는 ssd의 개수를 구한다.
            final int entriesCountPerSector = sectorSize / 128;

            for (int i = 0; i < entriesCountPerSector; i++) {
                byte[] sseBytes = new byte[128];
                CompoundBinaryUtil.readBytes(this.raf, offset, sseBytes, 0, 128);

                StructuredStorageDirectoryEntry e = new StructuredStorageDirectoryEntry(sseBytes, offset);
                switch (e.type) {
                case 1: // storage
                case 2: // stream
                    enties.add(e);
                    break;
                case 5: // root
                    this.rootEntry = e;
                    enties.add(e);
                    break;
                default:
                    enties.add(null);
                    break;
                }
                offset += 128;
            }

        }

        this.buildDirectoryTree(enties, this.rootEntry);

    }

    /**
     * Build the cfb directory tree.
     *  
     * @param sseVector
     * @param e
     */

    private void buildDirectoryTree(List<StructuredStorageDirectoryEntry> sseVector, StructuredStorageDirectoryEntry e) {
        final Set<Integer> visited = new HashSet<Integer>();
        visited.add(sseVector.indexOf(e));
        this.buildDirectoryTree(sseVector, e, visited);
    }

    private void buildDirectoryTree(List<StructuredStorageDirectoryEntry> sseVector, StructuredStorageDirectoryEntry e, Set<Integer> visited) {
        int child = e.childIndex;

        if (child != -1) {
            Stack<StructuredStorageDirectoryEntry> stack = new Stack<StructuredStorageDirectoryEntry>();
            stack.push(getDirectoryEntry(sseVector, child, visited));

            while (!stack.empty()) {

                final StructuredStorageDirectoryEntry item = stack.pop();

                e.children.add(item);

                if (item.type == 1) {
                    this.buildDirectoryTree(sseVector, item, visited);
                }

                child = item.previousChildIndex;

                // left child
                if (child != -1) {
                    stack.push(getDirectoryEntry(sseVector, child, visited));
                }

                child = item.nextChildIndex;
                // right child
                if (child != -1) {
                    stack.push(getDirectoryEntry(sseVector, child, visited));
                }
            }
        }
    }

    private static StructuredStorageDirectoryEntry getDirectoryEntry(List<StructuredStorageDirectoryEntry> sseVector, int index, Set<Integer> visited) {
        if (index < 0 || index >= sseVector.size() || sseVector.get(index) == null) {
            throw new RuntimeException("Invalid directory entry index " + index);
        }
        if (!visited.add(index)) {
            throw new RuntimeException("Directory entry " + index + " is referenced more than once");
        }
        return sseVector.get(index);
    }

    private void parseMiniFAT(StructuredStorageHeader header) throws IOException {

        // Root Entry Storage 의 mini FAT entry
        Vector<Integer> miniBlockIndexList = getSectorIndexList(this.rootEntry.startSectorIndex, this.FATEntryIndexList);

        final int sectorSize = header.sectorSize;

        // 한 섹터 안에 소섹터가 몇개 있나?
        final int entryCountPerSector = sectorSize / header.miniSectorSize;

        Iterator<Integer> iter = miniBlockIndexList.iterator();
        while (iter.hasNext()) {
            final int offset = this.calculateOffset(iter.next());

            int entryOffset = offset;
            for (int k = 0; k < entryCountPerSector; k++) {
                this.miniFATEntryOffsetList.add(entryOffset);
                entryOffset += header.miniSectorSize;
            }

        }

        // mini FAT 를 설정
        Vector<Integer> miniFatBlockIndexList = getSectorIndexList(header.miniFatChainFirstSectorIndex, this.FATEntryIndexList);

        // BAT Map을 Entry Index List로 변환
        this.setEntryIndexList(miniFatBlockIndexList, this.miniFATEntryIndexList);

    }

    /**
     * 섹터 오프셋을 구한다.
     * 
     * @param sectorIndex
     * @return
     */
    private int calculateOffset(int sectorIndex) {
        return (header.sectorSize * sectorIndex) + header.sectorSize;
    }

    private static Vector<Integer> getSectorIndexList(int startSectorIndex, Vector<Integer> FATEntryIndexList) {

        // Chain 길이를 넘어서지 못하도록...
        final int limit = FATEntryIndexList.size();

        int nextIndex = startSectorIndex;

        final Vector<Integer> list = new Vector<Integer>();

        int aa = 0;
        // -2 marks the end of a chain
        while (aa < limit && nextIndex != -2) {
            if (list.contains(nextIndex)) {
                throw new RuntimeException("cann't insert a duplicate sector index");
            }
            list.add(nextIndex);
            nextIndex = FATEntryIndexList.get(nextIndex);
            aa++;
        }

        return list;
    }

    private void setEntryIndexList(Vector<Integer> sectorIndex, Vector<Integer> entryIndexList) {
        final int sectorSize = this.header.sectorSize;
        final int sectorItems = sectorSize / 4;
        byte[] bytes;

        final Iterator<Integer> iter = sectorIndex.iterator();
        while (iter.hasNext()) {
            bytes = new byte[sectorSize];
            final int offset = this.calculateOffset(iter.next());
            CompoundBinaryUtil.readBytes(this.raf, offset, bytes, 0, sectorSize);

            int index = 0;
            for (int k = 0; k < sectorItems; k++) {
                entryIndexList.add((int) LittleEndian.getUInt(bytes, index));
                index += 4;
            }
        }
    }

    private void buildEntryTree(StructuredStorageDirectoryEntry sse, TFStorageEntry parentEntry) {

        Iterator<StructuredStorageDirectoryEntry> it = sse.children.iterator();
        while (it.hasNext()) {

            TFEntry tFEntry = null;

            final StructuredStorageDirectoryEntry e = it.next();
            if (e.type == 1) {
                TFStorageEntry storageEntry = new TFStorageEntry(this, e, parentEntry);
                buildEntryTree(e, storageEntry);
                tFEntry = storageEntry;
            } else {
                int offset = -1;

                Vector<Integer> offsetList = new Vector<Integer>();
                int nextIndex = e.startSectorIndex;

                if (e.size < header.miniFatStreamMaximumSize) {
                    offset = header.miniSectorSize;
                    int count = (e.size / offset) + ((e.size % offset) == 0 ? 0 : 1);
                    for (int k = 0; k < count; k++) {

                        if (nextIndex == -2) {
                            break;
                        }
                        offsetList.add(this.miniFATEntryOffsetList.get(nextIndex));
                        nextIndex = this.miniFATEntryIndexList.get(nextIndex);
                    }
                } else {
                    offset = header.sectorSize;
                    int count = (e.size / offset) + ((e.size % offset) == 0 ? 0 : 1);

                    for (int k = 0; k < count; k++) {

                        if (nextIndex == -2) {
                            break;
                        }

                        offsetList.add(calculateOffset(nextIndex));
                        nextIndex = this.FATEntryIndexList.get(nextIndex);
                    }
                }

                VirtualStream vs = new VirtualStream(this.srcFile, offset, offsetList, 1, e.name, e.size);
                tFEntry = new TFStreamEntry(this, e, parentEntry, vs);

            }
            parentEntry.addChildEntry((Entry) tFEntry);
        }

    }

}
