package ui.dialog;

/**
 * The three callbacks of a two-button dialog under this package's name; see
 * {@link app.ui2.ChooseDialogListeners}.
 */
public abstract class DialogClickCallbacks extends app.ui2.ChooseDialogListeners {
}
