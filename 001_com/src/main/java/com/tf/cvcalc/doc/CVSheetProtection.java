/*
 * Protection settings for one sheet: permission bits, a password and protected-range bounds. The
 * enabled state is read and written through the sheet.
 */
package com.tf.cvcalc.doc;

public final class CVSheetProtection {
	
    public boolean enabled = false;

    public short state  = 0;

    public int permissions = 0x4400;

    public String password = null;
    
    public boolean isPassword = false;

    public CVProtectionBounds protectionBounds = null;
    
    private CVSheet sheet;

    public CVSheetProtection(boolean enabled, CVSheet sheet) {
        this.sheet = sheet;
        this.protectionBounds = new CVProtectionBounds(sheet);
    }
    
    public final boolean isEnabled() {
    	return this.enabled || this.sheet.isProtected();
    }

    /**
     * Writes to the sheet, not to the enabled field, then fires a protectionPermission sheet
     * event.
     */
    public final void setEnabled(boolean enabled) {
        this.sheet.setProtected(enabled);
        
        this.sheet.getBook().fireSheetEvent(this.sheet, "protectionPermission", null, null);
    }

    public final void setPassword(String password, boolean encrypt) {
        this.password = password;
        this.isPassword = true;
    }

    /**
     * True only if every bit of permission is set in permissions.
     */
    public final boolean isPermission(int permission) {
        return permission == (this.permissions & permission);
    }
}
