/*
 * Tracks which string keys appear in a run compared with the previous saved run, keeping all state
 * in static fields shared by every caller. init loads the previous run's keys from a fixed file
 * into preTable once, and put records this run's keys in currentTable without duplicates.
 * addedElements and removedElements compare the two tables, and dump prints both lists. initAll
 * makes the current keys the new baseline and writes them to the file.
 */
package com.tf.write.filter.rtf.util;

import com.tf.write.filter.JDebug;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class KeyMgr {

    private static final String PATH = "C:\\key.dat";

    /**
     * Set before the read is attempted, so a missing, empty or failing file is not read again on
     * later calls.
     */
    private static boolean loaded = false;

    private static Vector preTable = new Vector();

    private static Vector currentTable = new Vector();

    public static void init() {
        if (loaded)
            return;

        try {
            loaded = true;
            DataInputStream dis = new DataInputStream(new FileInputStream(PATH));

            // Only the first line is read, because save writes every key on a single line.
            String x = dis.readLine();

            if (x == null || x.length() == 0) {
                dis.close();
                return;
            }

            // StringTokenizer skips empty tokens, so the leading ';' that save writes yields no
            // empty key; ";a;b" gives a and b.
            StringTokenizer st = new StringTokenizer(x, ";");

            while (st.hasMoreTokens()) {
                preTable.add(st.nextToken());
            }

            dis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached after a caught exception but not after the early return for an empty line.
        System.err.println(":::::::::::::::::::::::::::::::::::::::::::::: Key Table Loaded ::::::::::::::::::::::::::::::::::::::::::::::");
    }

    public static void put(String key) {
        init();

        // Contains compares with equals and scans the whole Vector, so putting a key twice keeps
        // one entry.
        if (!currentTable.contains(key)) {
            currentTable.add(key);
        }
    }

    /**
     * Does not call init, so before any put or init it sees an empty preTable; with pre [a,b] and
     * current [b,c] it returns [a], and addedElements returns [c].
     */
    public static Vector removedElements() {
        Enumeration enumm = preTable.elements();
        Vector ret = new Vector();

        while (enumm.hasMoreElements()) {
            String key = (String) enumm.nextElement();

            if (!currentTable.contains(key)) {
                ret.add(key);
            }
        }

        return ret;
    }

    public static Vector addedElements() {
        Enumeration enumm = currentTable.elements();
        Vector ret = new Vector();

        while (enumm.hasMoreElements()) {
            String key = (String) enumm.nextElement();

            if (!preTable.contains(key)) {
                ret.add(key);
            }
        }

        return ret;
    }

    /**
     * Current keys are copied into preTable before currentTable is cleared, and save then writes
     * that new baseline.
     */
    public static void initAll() {
        preTable.clear();
        preTable.addAll(currentTable);
        currentTable.clear();
        save();
    }

    public static void save() {
        Enumeration enumm = preTable.elements();
        StringBuffer sb = new StringBuffer();
        while (enumm.hasMoreElements()) {
            // Every key is prefixed with ';', so [a,b] becomes ";a;b"; an empty table writes an
            // empty file, which init reads as no keys.
            sb.append(";" + (String) enumm.nextElement());
        }
        try {

            FileOutputStream fos = new FileOutputStream(PATH);
            // Uses the platform default charset, the same one the read side relies on.
            fos.write(sb.toString().getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void dump() {
        JDebug.scrap_print("::::::::::::::::::::::::::::::::::::::::::: added keywords :::::::::::::::::::::::::::::::::::::::::::\n");
        Enumeration enumm = addedElements().elements();

        while (enumm.hasMoreElements()) {
            JDebug.scrap_print((String) enumm.nextElement() + "\n");
        }

        JDebug.scrap_print("\n\n::::::::::::::::::::::::::::::::::::::::::: removed keywords :::::::::::::::::::::::::::::::::::::::::::\n");

        enumm = removedElements().elements();

        while (enumm.hasMoreElements()) {
            JDebug.scrap_print((String) enumm.nextElement() + "\n");
        }

    }
}
