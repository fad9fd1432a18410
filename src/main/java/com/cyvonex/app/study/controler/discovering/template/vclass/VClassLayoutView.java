/*
 * Renders one class card: a title that may begin with a colored tag chip, a description, a round
 * teacher avatar, the teacher's name and an enrollment count. onCreateContentView inflates the
 * card and caches its child views, and onBindContent must run after it, because it writes into
 * those cached views. A bind hides the view for null data. Otherwise it fills each child, wires a
 * click that routes to the detail link and records tracking, and attaches an analytics label built
 * from the section title and the class title.
 */
package com.cyvonex.app.study.controler.discovering.template.vclass;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.discovering.template.TypeWithTitleLayout;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;

import transition.Transitions;

import app.tracking3.ParentTracking;

import app.tag.TagTextSpan;
import tag.VClassInfo;

import app.nav.RouterManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VClassLayoutView extends TypeWithTitleLayout<VClassInfo> {
    private View vclassView;
    private TextView titleView;
    private TextView descView;
    private ImageView teacherAvatarView;
    private TextView teacherNameView;
    private TextView joinNumView;

    public VClassLayoutView(@NonNull Context context) {
        super(context);
    }

    public VClassLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, FrameLayout wrapperView) {
        // attachToRoot is false, so the inflated card is returned here rather than added to
        // wrapperView.
        vclassView = inflater.inflate(R.layout.m_study_layout_item_vclass, wrapperView, false);
        titleView = vclassView.findViewById(R.id.txt_title);
        descView = vclassView.findViewById(R.id.txt_desc);
        teacherAvatarView = vclassView.findViewById(R.id.img_avatar);
        teacherNameView = vclassView.findViewById(R.id.txt_teacherName);
        joinNumView = vclassView.findViewById(R.id.txt_student_num);
        return vclassView;
    }

    @Override
    public void onDetailBtnClicked(View view) {
        ParentTracking.trackVClassLandingClick(view.getContext());
    }


    @Override
    public void onBindContent(final VClassInfo info) {
        // Null data hides the section, and any later non-null bind makes it visible again.
        if (info == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        StringBuilder sb = new StringBuilder();
        // A null title becomes empty here, so the later concatenation does not write the text
        // "null".
        if (info.title == null) {
            info.title = "";
        }
        if (!TextUtils.isEmpty(info.tag)) {
            // Tags longer than 7 characters are cut and written back into info, so the bound
            // object itself changes. For example, "ABCDEFGHIJ" becomes "ABCDEFG...", which is 10
            // characters, and the span below covers that length.
            if (info.tag.length() > 7) {
                info.tag = info.tag.substring(0, 7) + "...";
            }
            sb.append(info.tag);
        }

        // Without a tag the builder stays empty, and the else branch below shows the plain title.
        if (!TextUtils.isEmpty(info.tag)) {
            sb.append(" ");
            sb.append(info.title);
        }

        if (sb.length() > 0) {
            SpannableString spannableString = new SpannableString(sb.toString());
            if (!TextUtils.isEmpty(info.tag)) {
                int tagColor;
                try {
                    // Any exception from a missing or malformed tagColor falls back to a fixed
                    // light gray.
                    tagColor = Color.parseColor(info.tagColor);
                } catch (Exception e) {
                    tagColor = Color.parseColor("#F2F2F2");
                }
                // The span runs from 0 to the length of the possibly truncated tag, which is
                // exactly the tag prefix of the builder, so the title after the space stays
                // unstyled.
                spannableString.setSpan(new TagTextSpan(getContext(), tagColor, info.tag), 0, info.tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(spannableString);
        } else {
            titleView.setText(info.title);
        }

        descView.setText(info.desc == null ? "" : info.desc);

        Glide.with(getContext()).load(info.avatarUrl == null ? "" : info.avatarUrl).c()
                .n0(R.drawable.m_study_icon_circle_default)
                .o(R.drawable.m_study_icon_circle_default)
                .u1(Transitions.withDuration(100))
                .A0(new GlideCircleTransform(getContext()))
                .into(teacherAvatarView);

        teacherNameView.setText(info.teacherName == null ? "" : info.teacherName);

        // A count of zero or below hides the enrollment line instead of showing 0.
        if (info.joinNum <= 0) {
            joinNumView.setVisibility(GONE);
        } else {
            joinNumView.setVisibility(VISIBLE);
            joinNumView.setText(info.joinNum + "人已报名");
        }

        vclassView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An empty detail link skips navigation, but the click tracking still fires.
                if (!TextUtils.isEmpty(info.detailUrl)) {
                    RouterManager.getInstance().buildPostcard(info.detailUrl).navigation(v.getContext());
                }
                ParentTracking.trackVClassResourceClick(v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        JSONObject elementProperties = new JSONObject();
        try {
            // mData comes from the base class, and a null title on either side is concatenated as
            // "null". A JSONException is ignored, and the properties are attached even when they
            // are empty.
            elementProperties.putOpt("$element_content", mData.title + "-" + info.title);
        } catch (JSONException e) {
        }
        SensorsDataAPI.sharedInstance().setViewProperties(vclassView, elementProperties);
    }
}
