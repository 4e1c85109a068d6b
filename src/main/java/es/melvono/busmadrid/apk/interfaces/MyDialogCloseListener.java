/*
 * Single callback telling a listener that a dialog has closed.
 */
package es.melvono.busmadrid.apk.interfaces;

public interface MyDialogCloseListener {
    void handleDialogClose();
}
