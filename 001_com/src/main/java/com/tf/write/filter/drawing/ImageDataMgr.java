/*
 * Stores document pictures in a hashtable keyed by blip index and serves them as the blip store.
 * Every add path ends in addPictureBoard. It skips pictures that have no binary data. When the
 * same bytes are already stored under another index, it maps the new index to that existing
 * picture instance. As a result several indexes can share one TFPicture, and size() counts
 * indexes, not distinct images.
 */
package com.tf.write.filter.drawing;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.TFCommonUtil;
import com.tf.write.model.IWriteBlipStore;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class ImageDataMgr
    implements IWriteBlipStore
{
    private DocumentSession documentSession;
    private Hashtable<Integer, TFPicture> m_bag;

    public ImageDataMgr(final DocumentSession documentSession) {
        this.m_bag = null;
        this.documentSession = documentSession;
        this.m_bag = new Hashtable<Integer, TFPicture>();
    }

    @Override
    public final int addImage(final TFPicture obj) {
        // The next index is one above the largest key, so an empty store hands out 1 and keys {1,
        // 2, 4} give 5; the index is returned even when addPictureBoard stores nothing.
        final int n = this.getLastImageIndex() + 1;
        this.addPictureBoard(obj, n);
        return n;
    }

    @Override
	public final void addImage(final TFPicture tfPicture, final int blipIndex) {
        this.addPictureBoard(tfPicture, blipIndex);
    }

    @Override
    public final void addImage(final int id, final int type, RoBinary binary, final int refCount) {
        if (binary != null) {
            try {
                // For types 10 and 2, data whose first byte is 120 is passed through
                // TFCommonUtil.extractToZip before it is wrapped; refCount is not stored. Any
                // failure is logged and the image is left out.
                if ((type == 10 || type == 2)
                        && binary.get(0) == 120) {
                    binary = TFCommonUtil.extractToZip(binary);
                }
                this.addPictureBoard(new TFPicture(binary, type), id);
            } catch (Throwable t) {
                TFLog.warn(TFLog.Category.WRITE, t.getMessage(), t);
            }
        }
    }

    /**
     * Pictures without binary data are skipped. A picture whose content equals an
     * already stored one shares that stored instance.
     */
    public void addPictureBoard(TFPicture tfPicture, int blipIndex) {
    	if (tfPicture == null || tfPicture.binary == null) {
    		return;
    	}
        final Integer contains = this.contains(tfPicture);
        if (contains != null) {
            this.m_bag.put(blipIndex, this.m_bag.get(contains));
        }
        else {
            this.m_bag.put(blipIndex, tfPicture);
        }
    }

    private Integer contains(final TFPicture tfPicture) {
        for (final Integer i : this.m_bag.keySet()) {
            final TFPicture tfPicture2 = this.m_bag.get(i);
            // equalsWeakly serves as a cheap pre-filter. Only pairs it accepts are compared byte
            // by byte through 40 KB buffered streams, and the first matching key is returned.
            if (tfPicture.binary.equalsWeakly(tfPicture2.binary)) {
                final BufferedInputStream bufferedInputStream = new BufferedInputStream(tfPicture.binary.createInputStream(), 40960);
                final BufferedInputStream bufferedInputStream2 = new BufferedInputStream(tfPicture2.binary.createInputStream(), 40960);
                boolean contentEquals = IoUtil.contentEquals(bufferedInputStream, bufferedInputStream2);
                try {
					bufferedInputStream.close();
	                bufferedInputStream2.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
                if (contentEquals) {
                    return i;
                }
            }
        }
        return null;
    }

    @Override
    public final TFPicture getImage(final int id) {
        return this.m_bag.get(id);
    }

    @Override
    public final int size() {
        return this.m_bag.size();
    }

    public final int getLastImageIndex() {
        // Because the search starts from 0, an empty store, or one holding only negative keys,
        // reports 0.
        int n = 0;
        final Enumeration<Integer> keys = this.m_bag.keys();
        while (keys.hasMoreElements()) {
            final int intValue = keys.nextElement();
            if (n < intValue) {
                n = intValue;
            }
        }
        return n;
    }

    @Override
    public final String toString() {
        final StringBuffer sb = new StringBuffer();
        final Enumeration<Integer> keys = this.m_bag.keys();
        while (keys.hasMoreElements()) {
            final Object nextElement = keys.nextElement();
            final Object value = this.m_bag.get(nextElement);
            sb.append(nextElement + " = " + value + "\n");
        }
        return sb.toString();
    }

    @Override
	public final int getReferenceCount(final int id) {
        // Shared instances are not counted; every index reports 1.
        return 1;
    }
}
