// Stand-in for the China Merchants Bank payment SDK's secure-keyboard controller (vendor SDK, not
// served by the registry): the app only keeps a reference to it.
package cmb.pb.util;

public class CMBKeyboardFunc {
}
