/*
 * Holds one process-wide boolean, false until set; the field itself is also public.
 */
package app.util4;

public class RuntimeFlag {
  public static boolean enabled;

  public static boolean getEnabled() {
      return enabled;
  }

  public static void setEnabled(boolean enabled) {
      RuntimeFlag.enabled = enabled;
  }
}
