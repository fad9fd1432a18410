/*
 * Appends timestamped lines to a TextView log and, when the view sits directly in a ScrollView,
 * scrolls it toward the bottom.
 */
package cn.com.cyvonex.media.utils;

import android.os.Handler;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.TextView;

public class PrintUtils {
    public final TextView mTextView;
    public StringBuilder mStringBuilder = new StringBuilder();

    public PrintUtils(TextView textView) {
        this.mTextView = textView;
    }

    public void print(String str) {
        // The runnable is run directly rather than posted, so the text update happens on the
        // calling thread.
        new MyRunnable(str).run();
    }

    private class MyRunnable implements Runnable {
        public final String mStr;

        public MyRunnable(String str) {
            this.mStr = str;
        }

        @Override
        public void run() {
            // Once the buffer passes 10000 characters it is emptied entirely before the next
            // append, which keeps the view's text bounded.
            if (mStringBuilder.length() > 10000) {
                mStringBuilder.delete(0, mStringBuilder.length());
            }
            mStringBuilder.append(System.currentTimeMillis()).append(":").append("\t").append(mStr).append("\n");
            mTextView.setText(mStringBuilder.toString());
            ViewParent parent = mTextView.getParent();
            if (parent instanceof ScrollView) {
                Handler handler = mTextView.getHandler();
                if (null != handler) {
                    // Posted to run later on the view's thread; getHeight is read at that point,
                    // not when the text is set.
                    handler.post(() -> ((ScrollView) parent).scrollTo(0, mTextView.getHeight()));
                }
            }
        }
    }
}
