/*
 * Binds a list of KTV works to rows that show a cover, a status overlay, a creation time, and
 * share and delete buttons. Sharing asks KtvApi for share data and, when the data is complete,
 * logs an analytics click and opens the share sheet. Deleting first confirms in a dialog, then
 * calls the remove API and asks the hosting screen to drop the work. The host is cast to
 * SuperActivity for its loading view and, after a successful delete, to WinterCampActivity, so the
 * adapter works only inside such activities. setData swaps the list and redraws.
 */
package com.cyvonex.app.ktv.entrance.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics2.ParentAppTracker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.activity.SuperActivity;
import com.cyvonex.app.ktv.R;
import com.cyvonex.app.ktv.entrance.controller.WinterCampActivity;
import com.cyvonex.app.ktv.net.bean.KTVWorks;
import com.cyvonex.app.ktv.net.bean.KtvShareBean;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareType;

import app.ktv2.KtvApi;

import dialog.DialogHelper;
import ui.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.nav.RouterManager;

import app.share2.ShareManager;

import account.AccountManager2;

public class KTVWorkAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports zero, so getView is never asked for a row.
     */
    private List<KTVWorks.ListBean> mList;
    private Activity mActivity;
    private String mStudentId;
    private String mLessonId;
    private String mOnlineClassId;
    private LayoutInflater mInflater;
    /**
     * Applied to both the cover and the status text so the text covers exactly the cover area.
     */
    private int mImgWidth;
    private int mImgHeight;

    public KTVWorkAdapter(List<KTVWorks.ListBean> list, Activity activity,
                          String studentId, String lessonId, String onlineClassId,
                          int imgWidth, int imgHeight) {
        mList = list;
        mActivity = activity;
        mStudentId = studentId;
        mLessonId = lessonId;
        mOnlineClassId = onlineClassId;
        mInflater = activity.getLayoutInflater();
        mImgWidth = imgWidth;
        mImgHeight = imgHeight;
    }

    /**
     * Hides the loading view, then shows the network-error text when isNet is true (exceptions) or
     * the server-error text otherwise (business errors or a false result).
     */
    private void deleteFailure(boolean isNet) {
        ((SuperActivity) mActivity).hideLoadingView();
        if (isNet) {
            ToastUtils.show(mActivity, mActivity.getResources().getString(R.string.lib_framework_net_error_toast));
        } else {
            ToastUtils.show(mActivity, mActivity.getResources().getString(R.string.lib_framework_server_error_toast));
        }
    }

    /**
     * Null or empty values are passed on as empty strings, and the data is always shared as a
     * link.
     */
    private void goSharePage(String title, String content, String coverUrl, String url) {
        ShareDataBean data = new ShareDataBean();
        data.setTitle(TextUtils.isEmpty(title) ? "" : title);
        data.setDescription(TextUtils.isEmpty(content) ? "" : content);
        data.setLink(TextUtils.isEmpty(url) ? "" : url);
        data.setThumbnail(TextUtils.isEmpty(coverUrl) ? "" : coverUrl);
        data.setType(ShareType.link);
        data.setHasShareChannel(false);
        ShareManager.getInstance().open(mActivity, false, data);
    }

    private void shareFailure() {
        ((SuperActivity) mActivity).hideLoadingView();
        ToastUtils.show(mActivity, mActivity.getString(R.string.m_ktv_text_share_failure));
    }

    /**
     * Uses only the adapter's online class id and the account's parent id, so the request does not
     * depend on which row was tapped. The loading view shown here is hidden on each outcome.
     */
    private void shareWork() {
        ((SuperActivity) mActivity).showLoading(true);
        KtvApi.shareKtvWork(mOnlineClassId, AccountManager2.getInstance(mActivity).getParentId(), new ParentResultProcessor<KtvShareBean>() {

            @Override
            public void onSuccess(KtvShareBean result) {
                // All four share fields must be non-empty; if any is missing, it is handled like
                // an API failure and shows the share-failure text.
                if (null == result ||
                        TextUtils.isEmpty(result.getDocument()) ||
                        TextUtils.isEmpty(result.getShareUrl()) ||
                        TextUtils.isEmpty(result.getThumbnail()) ||
                        TextUtils.isEmpty(result.getTitle())) {
                    shareFailure();
                } else {
                    ((SuperActivity) mActivity).hideLoadingView();

                    // The analytics properties carry the student, the lesson and the share link; a
                    // JSONException drops the remaining properties, but the event is still sent.
                    JSONObject mPropertis = new JSONObject();
                    try {
                        mPropertis.put("click_id", "parent_app_wintercamp_ktv_share_click");
                        mPropertis.put("studentId", mStudentId);
                        mPropertis.put("app_lesson_id", mLessonId);
                        mPropertis.put("$url", result.getShareUrl());
                    } catch (JSONException e) {
                    }
                    ParentAppTracker.trackSensorEvent(mActivity, "app_click", mPropertis);
                    goSharePage(result.getTitle(), result.getDocument(), result.getThumbnail(), result.getShareUrl());
                }
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                shareFailure();
                return false;
            }

            @Override
            public boolean onException(int code, Throwable t) {
                shareFailure();
                return false;
            }
        });
    }

    /**
     * Receives the work's id from the delete button, not its list index, and passes it both to the
     * remove API and to removeWorkById.
     */
    private void showDeleteChooseDialog(final int position) {
        DialogInterface.OnClickListener okListen = new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((SuperActivity) mActivity).showLoading(true);
                KtvApi.removeKtv(mStudentId, mLessonId, position, new ParentResultProcessor<Boolean>() {

                    @Override
                    public void onSuccess(Boolean result) {
                        // On true, the host removes the row before the loading view is hidden and
                        // the success toast shown; false counts as a server failure.
                        if (result) {
                            ((WinterCampActivity) mActivity).removeWorkById(position);
                            ((SuperActivity) mActivity).hideLoadingView();
                            ToastUtils.show(mActivity, mActivity.getString(R.string.m_ktv_text_delete_success));
                        } else {
                            deleteFailure(false);
                        }
                    }

                    @Override
                    public boolean onBusinessError(int code, ParentBusinessException e) {
                        deleteFailure(false);
                        return false;
                    }

                    @Override
                    public boolean onException(int code, Throwable t) {
                        deleteFailure(true);
                        return false;
                    }
                });
                // Tracking runs right after the request is sent, without waiting for its result.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
        // Cancel only records the click; the dialog closes without a request.
        DialogInterface.OnClickListener ignoreListen = new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        };
        DialogHelper.showDialog(mActivity,
                mActivity.getResources().getString(R.string.m_ktv_text_delete_ensure),
                mActivity.getResources().getString(R.string.m_ktv_delete), okListen,
                mActivity.getResources().getString(R.string.m_ktv_button_cancel), ignoreListen, dismissListener);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Listeners are reattached on every bind, because a recycled row would otherwise act on
        // the work it showed before.
        final KTVWorks.ListBean bean = mList.get(position);
        ViewHolder2 holder;
        // Inflates a row and caches its views in a ViewHolder2 tag only when there is no view to
        // recycle.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.m_ktv_layout_video_work, parent, false);
            holder = new ViewHolder2();
            holder.titleText = (TextView) convertView.findViewById(R.id.mTitleText);
            holder.previewImg = (ImageView) convertView.findViewById(R.id.mPreviewImg);
            holder.playBtn = (ImageView) convertView.findViewById(R.id.mPlayBtn);
            holder.timeText = (TextView) convertView.findViewById(R.id.mTimeText);
            holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.shareLayout);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.deleteLayout);
            holder.remindText = (TextView) convertView.findViewById(R.id.mRemindText);
            holder.divideLine = convertView.findViewById(R.id.mDivideLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        // A null entry returns the row as inflated or recycled, without binding it.
        if (bean == null) {
            return convertView;
        }
        // Only the first row shows the section title; the others hide it so recycled rows drop it.
        if (position == 0) {
            holder.titleText.setText(mActivity.getString(R.string.m_ktv_text_winter_camp_work));
            holder.titleText.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }

        // The cover gets the fixed size, and the same params object goes to the status text so
        // both match.
        ViewGroup.LayoutParams lp = holder.previewImg.getLayoutParams();
        lp.width = mImgWidth;
        lp.height = mImgHeight;
        holder.previewImg.setLayoutParams(lp);
        holder.remindText.setLayoutParams(lp);
        Glide.with(mActivity).load(bean.getCover()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.previewImg);
        // Status 0 or 1 shows the composing text, 3 the failure text and 2 the play button; any
        // other value hides both.
        if (bean.getStatus() == 0 || bean.getStatus() == 1) {
            holder.playBtn.setVisibility(View.GONE);
            holder.remindText.setVisibility(View.VISIBLE);
            holder.remindText.setText(mActivity.getString(R.string.m_ktv_text_composing));
        } else if (bean.getStatus() == 3) {
            holder.playBtn.setVisibility(View.GONE);
            holder.remindText.setVisibility(View.VISIBLE);
            holder.remindText.setText(mActivity.getString(R.string.m_ktv_text_compose_failure));
        } else if (bean.getStatus() == 2) {
            holder.playBtn.setVisibility(View.VISIBLE);
            holder.remindText.setVisibility(View.GONE);
            // Only playable rows get a play listener; on other rows the button is hidden, so an
            // old listener on a recycled view cannot be reached.
            holder.playBtn.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Opens the video route with the work's URL and lesson name; an empty URL
                    // shows a toast instead.
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        RouterManager.getInstance().buildPostcard("/app/video")
                                .withString("url", bean.getUrl())
                                .withString("title", bean.getLessonName())
                                .navigation();
                    } else {
                        ToastUtils.show(mActivity, mActivity.getString(R.string.m_ktv_text_url_empty));
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.playBtn.setVisibility(View.GONE);
            holder.remindText.setVisibility(View.GONE);
        }
        holder.timeText.setText(TextUtils.isEmpty(bean.getCreateTime()) ? "" : bean.getCreateTime());

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                showDeleteChooseDialog(bean.getId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Status 2 shares, 0 or 1 says the work is not finished, and any other value, such
                // as 3, says composing failed.
                if (bean.getStatus() == 2) {
                    shareWork();
                } else if (bean.getStatus() == 0 || bean.getStatus() == 1) {
                    ToastUtils.show(mActivity, mActivity.getString(R.string.m_ktv_text_compose_none_complete_share));
                } else {
                    ToastUtils.show(mActivity, mActivity.getString(R.string.m_ktv_text_compose_failure_share));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The last row hides its divider but keeps the divider's space.
        if (position == mList.size() - 1) {
            holder.divideLine.setVisibility(View.INVISIBLE);
        } else {
            holder.divideLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Stores the caller's list itself, not a copy, so the caller's later changes show at the next
     * redraw.
     */
    public void setData(List<KTVWorks.ListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Holds a row's views so recycled rows skip the lookups; its private constructor means only
     * code inside this adapter can create it.
     */
    public static class ViewHolder2 {
        public TextView titleText;
        public ImageView previewImg;
        public ImageView playBtn;
        public TextView timeText;
        public LinearLayout shareLayout;
        public LinearLayout deleteLayout;
        public TextView remindText;
        public View divideLine;

        private ViewHolder2() {
        }
    }
}
