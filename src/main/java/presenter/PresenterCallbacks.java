package presenter;

/**
 * Both hooks are empty no-ops, so subclasses override only the ones they need.
 */
public class PresenterCallbacks {
    public void onEnter() {

    }

    public void onExit() {

    }
}
