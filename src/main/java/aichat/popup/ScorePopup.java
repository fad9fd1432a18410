/*
 * Wraps a PopupWindow that lists exam status entries in a list with rounded corners, and hands
 * each row the presenter as its callback. The window sizes itself to its content. Callers show it
 * with showAt, which places it at the top end corner of the anchor's window.
 */
package aichat.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean;
import com.cyvonex.aichat.zalrera.chatlist.exam.adapter.ScoreAdapter;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.h5media.ui.CornerRecyclerView;

import app.chat.exam.ExamChatPresenter;

import java.util.List;

public class ScorePopup {

    public final PopupWindow popupWindow;

    public ScorePopup(Context context, List<ExamStatusResponseBean> list, ExamChatPresenter callback) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.ai_chat_score_popup_layout, null);
        // The fourth argument makes the window focusable at first, but setFocusable(false) below
        // overrides it, so the popup does not take key focus.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background together with outside touchable lets taps outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);

        CornerRecyclerView recyclerView = popupView.findViewById(R.id.ai_chat_score_list);
        // 12 dp is converted to pixels for the current screen density; for example, 36 px at 3x.
        recyclerView.setRadius(DensityUtils.dp2px(context, 12.0F));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ScoreAdapter(context, list, callback));
    }

    @Nullable
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showAt(View anchor, int x, int y) {
        // With TOP | END gravity, x is measured inward from the end edge (the right edge in
        // left-to-right layouts) and y down from the top. The anchor only supplies the window
        // token.
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.END, x, y);
    }
}
