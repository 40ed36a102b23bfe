/*
 * Service-provider contract that adds an agent-installed check and an agent launch to the shared
 * DRM contract.
 */
package com.tf.thinkdroid.common.drm;

import android.app.Activity;
import android.content.Context;

import com.tf.common.drm.IDRMHandlerSpi;

public interface IThinkdroidDRMHandlerSpi extends IDRMHandlerSpi
{
	public boolean isAgentInstalled(Context context);
	public void runAgent(Activity parent, int requestCode);
}
