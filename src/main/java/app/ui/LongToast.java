/*
 * Shows a text toast built as a view dialog that dismisses itself after a caller-given number of
 * milliseconds, and can reposition the text by a Gravity value.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonex.zalrera.commonui.R;
import com.cyvonex.zalrera.commonui.util.BaseViewDialog;

public class LongToast extends BaseViewDialog<LongToast.LongToastData> {

    public static class LongToastData {
        public String text;
        public int durationMs;
        public int gravity;
    }

    public static void show(Context context, String text, int durationMs) {
        showWithGravity(context, text, durationMs, Gravity.CENTER);
    }

    public static void showWithGravity(Context context, String text, int durationMs, int gravity) {
        LongToast dialog = new LongToast();
        LongToastData data = new LongToastData();
        data.text = text;
        data.durationMs = durationMs;
        data.gravity = gravity;
        dialog.show(context, data, null);
    }

    /**
     * Bound to the main looper, so the timed dismissal runs on the UI thread whatever thread
     * bindView is called on.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int getLayoutId() {
        return R.layout.common_ui_long_toast_view;
    }

    @Override
    public void bindView(Context context, LongToastData data, OnDismissListener listener) {
        // Clearing the listener and clickability keeps the content view from handling clicks.
        contentView.setOnClickListener(null);
        contentView.setClickable(false);
        TextView tv = contentView.findViewById(R.id.ai_chat_free_toast);
        // 0 is Gravity.NO_GRAVITY, so passing it keeps the layout's own gravity. The value is
        // applied only when the text view uses LinearLayout layout params.
        if (data.gravity > 0) {
            ViewGroup.LayoutParams lp = tv.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) lp).gravity = data.gravity;
            }
            tv.requestLayout();
        }
        tv.setText(data.text);
        // The dismiss listener given to bindView is passed on to dismissView when the delay ends.
        handler.postDelayed(() -> {
            dismissView(listener);
        }, data.durationMs);
    }
}
