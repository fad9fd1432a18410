package helper;

/**
 * Short name of ViewVisibilityUtils: ViewVisibility.show(..) / hide(..).
 */
public class ViewVisibility extends ViewVisibilityUtils {
}
