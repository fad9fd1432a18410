package app.ui;

/**
 * The short toast under this package's name; the methods are those of {@link ui.ToastUtils}.
 */
public class ToastUtils extends ui.ToastUtils {
}
