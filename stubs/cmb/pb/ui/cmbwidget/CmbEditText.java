// Stand-in for the China Merchants Bank payment SDK's secure-keyboard input field (vendor SDK, not
// served by the registry): a plain EditText.
package cmb.pb.ui.cmbwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CmbEditText extends EditText {

    public CmbEditText(Context context) {
        super(context);
    }

    public CmbEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
