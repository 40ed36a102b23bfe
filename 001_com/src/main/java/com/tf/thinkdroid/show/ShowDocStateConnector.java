package com.tf.thinkdroid.show;

import com.tf.thinkdroid.common.widget.IPopupContainer;
import com.tf.thinkdroid.common.widget.contextmenu.IStateConnector;
import com.tf.thinkdroid.show.doc.DocumentController;
import com.tf.thinkdroid.show.event.DocumentChangeEvent;
import com.tf.thinkdroid.show.event.DocumentChangeListener;

/**
 * <code>ShowDocStateConnector</code> connects the state of the document
 * with a popup.
 * 
 *
 */
public final class ShowDocStateConnector implements IStateConnector, DocumentChangeListener {

    protected IPopupContainer mPopup;
    protected boolean mIsConnect;
    protected DocumentController mDocumentController;

    /**
     * Constructor
     * 
     * @param dc
     *            document controller
     */
    public ShowDocStateConnector(DocumentController dc) {
        super();
        this.mDocumentController = dc;
        this.mIsConnect = false;
    }

    /**
     * It connects state of document with state of popup. It registers this
     * connector as a document change listener.
     * 
     * @param popupContainer
     *            popup
     */
    public final void connect(final Object popupContainer) {
        try {
            // Objects that are not popup containers are ignored and leave the connector
            // unconnected.
            if (popupContainer != null && popupContainer instanceof IPopupContainer) {
                this.mPopup = (IPopupContainer) popupContainer;
                this.mDocumentController.addDocumentChangeListener(this);
                this.mIsConnect = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * It disconnects state of document with state of popup. It removes this
     * connector from the document change listeners.
     */
    public final void disconnect() {
        // The guard makes extra calls harmless and skips removing a listener that was never added.
        if (this.mIsConnect) {
            this.mPopup = null;
            this.mDocumentController.removeDocumentChangeListener(this);
            this.mIsConnect = false;
        }
    }

    public final void documentChanged(final DocumentChangeEvent event) {
        // dismiss the popup on document change type 6
        if (this.mPopup != null && event.getType() == 6) {
            this.mPopup.onPopupDismiss();
        }
    }
}
