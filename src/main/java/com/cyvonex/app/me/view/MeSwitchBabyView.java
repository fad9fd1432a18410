/*
 * Fills up to four course slots on a baby card from a MineBabyHeader. setCourses stores the baby
 * id and the left-side course list in fields inherited from MeBaseCourseView. fillDatas then walks
 * that list, showing, hiding, labelling and wiring each slot. Slot views come from inherited
 * parallel lists of layouts and texts, which must hold at least as many entries as there are slots
 * to fill.
 */
package com.cyvonex.app.me.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.me.model.VKBtnType;
import com.cyvonex.app.me.net.bean.local.MineBabyHeader;
import com.cyvonex.app.sensor.SensorReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class MeSwitchBabyView extends MeBaseCourseView {

    public MeSwitchBabyView(Context context) {
        super(context);
    }

    public MeSwitchBabyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The empty override stops this view's pressed state from passing down to its child views.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {

    }

    /**
     * header.getBaby() must not be null here. This method only stores data; nothing is drawn until
     * fillDatas runs.
     */
    public void setCourses(MineBabyHeader header) {
        this.cardBabyId = header.getBaby().getId();
        this.mCourseInfos = header.getLeftCourseInfos();
    }

    public void fillDatas() {
        // With no courses the whole view becomes INVISIBLE, which keeps its layout space, unlike
        // GONE.
        if (mCourseInfos == null || mCourseInfos.size() <= 0) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        // At most four slots are filled. Slots beyond the list size are hidden, so they do not
        // keep what an earlier fill drew.
        int btnInfoCount = 4;
        // For example, six courses fill slots 0 to 3. Two courses fill slots 0 and 1, and the loop
        // below hides every slot from 2 on.
        if (mCourseInfos.size() > 4) {
            btnInfoCount = 4;
        } else {
            btnInfoCount = mCourseInfos.size();
        }
        for (int i = btnInfoCount; i < babyCourseLayoutList.size(); i++) {
            babyCourseLayoutList.get(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < btnInfoCount; i++) {
            final MineBabyHeader.CourseInfo courseInfo = mCourseInfos.get(i);
            TextView courseText = babyCourseTextList.get(i);
            TextView countText = babyCourseCountList.get(i);
            TextView confirmedText = babyCourseBeConfirmedList.get(i);
            RelativeLayout courseLayout = babyCourseLayoutList.get(i);
            // A null entry hides its slot rather than leaving whatever it showed before.
            if (courseInfo == null) {
                courseLayout.setVisibility(View.GONE);
            } else {
                courseLayout.setVisibility(VISIBLE);
                courseLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A slot without a link ignores clicks. Otherwise the click records the
                        // click id, the card's baby id and the course index, then routes to the
                        // link.
                        if (!TextUtils.isEmpty(courseInfo.getLink())) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("click_id", "parent_app_me_babyInfo_menu_click");
                                jsonObject.put("student_id", cardBabyId);
                                jsonObject.put("index", courseInfo.getIndex());
                            } catch (JSONException e) {}
                            SensorReporter.track(mContext, "app_click", jsonObject);
                            Router.getInstance().build(courseInfo.getLink()).navigation(getContext());
                        }
                    }
                });
                // Only the show type gets visible text, and a show entry with an empty title is
                // hidden too. The hidden type and any unknown value both hide the slot.
                if (VKBtnType.SHOW.btnType.equals(courseInfo.getShowType())) { //显示
                    if (TextUtils.isEmpty(courseInfo.getTitle())) {
                        courseLayout.setVisibility(View.GONE);
                        continue;
                    }
                    courseLayout.setVisibility(VISIBLE);
                    // These calls come after setOnClickListener, which makes the view clickable.
                    // So a shown slot ends up disabled and not clickable, and the listener above
                    // does not fire for it.
                    courseLayout.setEnabled(false);
                    courseLayout.setClickable(false);
                    courseText.setText(courseInfo.getTitle());
                    countText.setText(courseInfo.getCount());
                    // Shown slots hide the confirmation label.
                    confirmedText.setVisibility(View.GONE);
                } else if (VKBtnType.HIDDEN.btnType.equals(courseInfo.getShowType())) { //隐藏
                    //特殊逻辑:"hidden"
                    courseLayout.setVisibility(View.GONE);
                } else { //其他默认值
                    //特殊逻辑:默认值
                    courseLayout.setVisibility(View.GONE);
                }
            }
        }
    }

}
