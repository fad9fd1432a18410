/*
 * Defines a Dialog whose layout is filled in by a DialogController when the dialog is created. Two
 * builders collect settings into AlertParams and copy them into the controller. Builder describes
 * a text dialog with a title, content and up to two buttons; CustomViewBuilder supplies a whole
 * view instead. The settings must be copied before onCreate runs, and create() does this before
 * the dialog can be shown.
 */
package cn.com.cyvonex.engine.suits.vkloginui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import cn.com.cyvonex.engine.suits.vkloginui.R;

public class CustomDialog extends Dialog {

    /**
     * Created in each constructor so it already exists when onCreate calls installContent.
     */
    public final DialogController mController;

    public CustomDialog(@NonNull Context context) {
        // The one-argument form always uses the module's vklogin_dialog style.
        super(context, R.style.vklogin_dialog);
        mController = new DialogController(context, this);
    }

    public CustomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mController = new DialogController(context, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog calls onCreate the first time it is shown, so the controller lays out the content
        // only once, after the platform's own setup.
        mController.installContent();
    }

    public static class Builder {

        /**
         * Holds the collected values until create(); each create() call applies the same params to
         * a new dialog.
         */
        private final DialogController.AlertParams P;
        private       Context                      mContext;
        private final int                          mTheme;


        public Builder(Context context,  @StyleRes int themeResId) {
            this.mContext = context;
            this.mTheme = themeResId;
            this.P = new DialogController.AlertParams();
        }

        public Builder setTitle(String title) {
            P.mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            P.mContent = content;
            return this;
        }

        public Builder setPositive(String positive, @Nullable final DialogInterface.OnClickListener listener) {
            P.mPositive = positive;
            P.mPositiveListener = listener;
            return this;
        }

        public Builder setNegative(String negative, @Nullable final DialogInterface.OnClickListener listener) {
            P.mNegative = negative;
            P.mNegativeListener = listener;
            return this;
        }

        public Builder setOnDismissListener(@Nullable final DialogInterface.OnDismissListener listener) {
            P.mDismissListener = listener;
            return this;
        }


        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(mContext, mTheme);
            P.apply(dialog.mController);
            // A null listener simply leaves the dialog without a dismiss callback.
            dialog.setOnDismissListener(P.mDismissListener);
            return dialog;
        }
    }



    public static class CustomViewBuilder {

        private final DialogController.AlertParams P;
        private       Context                      mContext;
        private final int                          mTheme;


        public CustomViewBuilder(Context context, @StyleRes  int themeResId) {
            this.mContext = context;
            this.mTheme = themeResId;
            this.P = new DialogController.AlertParams();
        }

        /**
         * Unlike the other setters, this returns nothing, so it cannot be chained.
         */
        public void setView(View view){
            P.mDialogView = view;
        }

        public CustomViewBuilder setOnDismissListener(@Nullable final DialogInterface.OnDismissListener listener) {
            P.mDismissListener = listener;
            return this;
        }


        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(mContext, mTheme);
            // With a view set, apply passes it to the controller, and installContent then shows
            // that view and skips the built-in title and button layout.
            P.apply(dialog.mController);
            dialog.setOnDismissListener(P.mDismissListener);
            return dialog;
        }
    }
}
