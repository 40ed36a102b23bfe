/*
 * Fills a FilePropertiesActivity's property list on a background thread, choosing a loader from
 * the activity's type: 0 OLE compound, 1 OpenXML, 2 basic, 3 DRM.
 */
package com.tf.thinkdroid.common.activity;

import com.tf.common.drm.DRMException;

final class FilePropertiesListUpdater extends Thread {
	
	private final FilePropertiesActivity filePropertiesActivity;
	
	FilePropertiesListUpdater (FilePropertiesActivity filePropertiesActivity) {
		this.filePropertiesActivity = filePropertiesActivity;
	}
	
	@Override
	public final void run() {
		// beforeListUpdate and endListUpdate bracket every run; an unmatched type loads nothing
		// but still reaches updateProps.
		this.filePropertiesActivity.beforeListUpdate();
		if(this.filePropertiesActivity.type == 0) {
			this.filePropertiesActivity.initOleCompoundFileProperties();
		}
		else if(this.filePropertiesActivity.type == 1) {
			this.filePropertiesActivity.initOpenxmlFileProperties();
		}
		else if(this.filePropertiesActivity.type == 2) {
			this.filePropertiesActivity.initBasicFileProperties();
		}
		else if (this.filePropertiesActivity.type == 3) {
		    try {
                this.filePropertiesActivity.initDRMFileProperties();
            } catch (DRMException e) {
                // A DRM failure is printed and the run goes on to updateProps and endListUpdate.
                e.printStackTrace();
            }
		}			
		this.filePropertiesActivity.updateProps();
		this.filePropertiesActivity.endListUpdate();
	}
}
