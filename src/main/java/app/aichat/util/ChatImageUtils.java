/*
 * Sizes a chat image view from the picture's aspect ratio and the screen width, then requests a
 * new layout.
 */
package app.aichat.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.melderio.cyvonex.engine.utils.DisplayUtils;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatData;
import com.cyvonex.zalrera.aichat.R;

import app.context.AppContext;

public class ChatImageUtils {
    public static void layoutChatImage(View view, ChatBean bean) {
        Resources resources = AppContext.getContext().getResources();
        // Width left for the image once the photo-name width and photo margin dimensions are taken
        // off the screen width.
        int containerWidth = DisplayUtils.getScreenWidth(AppContext.getContext()) - resources.getDimensionPixelOffset(R.dimen.ai_chat_item_photo_name_width) - resources.getDimensionPixelOffset(R.dimen.ai_chat_item_photo_margin);

        int with;
        int height;
        int baseTopMargin = resources.getDimensionPixelOffset(R.dimen.ai_chat_base_top_img_margin);
        ChatData chatData = bean.mChatData;
        // Float division. A zero picHeight with a positive width yields Infinity, which takes the
        // landscape branch with height 0. When the width is zero too the result is NaN, which
        // fails both tests and falls to the square branch.
        float scale = chatData.picWidth * 1.0f / chatData.picHeight;
        // Portrait example: container 1000, margin 10 and a 300x600 picture give width 630 and
        // height 1260.
        if (scale < 1) { //widthPacent = 0.65f
            float mNewWidth = containerWidth * 0.65f - baseTopMargin * 2;
            float mNewHeight = mNewWidth / scale;
            with = (int) mNewWidth;
            height = (int) mNewHeight;
        } else if (scale > 1) {//widthPacent = 0.88f
            float mNewWidth = containerWidth * 0.88f - baseTopMargin * 2;
            float mNewHeight = mNewWidth / scale;
            with = (int) mNewWidth;
            height = (int) mNewHeight;
        } else {//widthPacent = 0.71f
            float mNewWidth = containerWidth * 0.71f - baseTopMargin * 2;
            with = (int) mNewWidth;
            height = with;
        }
        // The cast throws ClassCastException unless the layout params are MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = with;
        params.height = height;
        view.requestLayout();
    }
}
