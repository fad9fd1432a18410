/*
 * Adds nothing to dialog.DialogHelper; its constructor is protected.
 */
package ui;

/**
 * The common dialogs under this package's name; the forms are those of {@link dialog.DialogHelper}.
 */
public class DialogHelper extends dialog.DialogHelper {

    protected DialogHelper() {
    }
}
