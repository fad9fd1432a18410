/*
 * PresenterCallbacks subclass that keeps both hooks as the inherited no-ops.
 */
package presenter;

public class DefaultCallbacks extends PresenterCallbacks {

}
