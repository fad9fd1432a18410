/*
 * Shows a centered dialog that cannot be cancelled, with a message and two buttons, offered when
 * the app needs the user to open its settings screen. The constructor inflates the layout and
 * wires the buttons straight away. The public listener fields are read only when a button is
 * clicked, so they can be assigned after construction. With no custom listener set, the left
 * button may finish the host activity and the right button opens settings through
 * PermissionHelper. Either button dismisses the dialog after running its action.
 */
package permissionui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvonex.study.utils.module_study_utils.R;

import app.common2.TrackedClickListener;

/**
 * 显示跳转权限设置界面的时候弹出的Dialog
 */
public class PermissionDialog extends Dialog {

    public int dialogType;

    public Activity hostActivity;

    public String message;

    public View.OnClickListener leftClickListener, rightClickListener;

    /**
     * When true and no left listener is set, tapping the left button finishes the host activity as
     * well as dismissing the dialog.
     */
    public boolean finishHostOnLeft;

    public PermissionDialog(Activity activity, String message, boolean finishHostOnLeft) {
        super(activity, R.style.BaseCommonDialogTheme);
        this.hostActivity = activity;
        this.message = message;
        this.finishHostOnLeft = finishHostOnLeft;

        initView();
    }

    public void initView() {
        View view = View.inflate(getContext(), R.layout.permission_dialog, null);
        TextView messageView = view.findViewById(R.id.permission_content);
        TextView leftButton = view.findViewById(R.id.dialog_left_btn);
        TextView rightButton = view.findViewById(R.id.dialog_right_btn);

        // A null or empty message keeps whatever text the layout already defines.
        if(!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }


        leftButton.setOnClickListener(new TrackedClickListener() {
            @Override
            public void click(View view) {
                if(leftClickListener != null) {
                    leftClickListener.onClick(view);
                } else {
                    if (finishHostOnLeft) {
                        hostActivity.finish();
                    }
                }
                dismiss();
            }
        });

        rightButton.setOnClickListener(new TrackedClickListener() {
            @Override
            public void click(View view) {
                if(rightClickListener != null) {
                    rightClickListener.onClick(view);
                } else {
                    PermissionHelper.openAppSettings(hostActivity);
                }
                dismiss();
            }
        });

        setContentView(view);
        // Back presses and outside taps cannot close the dialog, so one of the two buttons is the
        // only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        // Without a window, the size and gravity settings are skipped; the content view has
        // already been set by this point.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // A fixed width and height from dimension resources replace the theme's window size.
        params.width = getContext().getResources().getDimensionPixelOffset(R.dimen.utils_dialog_width);
        params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.utils_dialog_height);
        window.setAttributes(params);
    }

    @Override
    public void show() {
        try {
            // Showing is skipped when the host activity is null or finishing. Any exception from
            // super.show is printed rather than thrown.
            if (hostActivity != null && !hostActivity.isFinishing()) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
