/*
 * Holds one mutable switch for PPT screen sharing, which is false until set.
 */
package flags;

public class FeatureFlags {

    public boolean enablePptScreenShare;
}
