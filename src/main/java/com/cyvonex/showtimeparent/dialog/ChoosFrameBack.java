/*
 * Bottom dialog that shows a horizontal list of frames for one student and activity, fetched
 * through VideoApiService. bindView reads both ids from the arguments and starts the load. A
 * successful load fills the list or shows the empty view; a failure shows a retry view and sends a
 * tracking event. Tapping an item passes it to the hosting RecordedActivity and marks only that
 * item selected, while the "no magic" button clears the frame and the selection. selectPostion is
 * kept across reloads, so a retry restores the chosen item.
 */
package com.cyvonex.showtimeparent.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.showtimeparent.R;
import com.cyvonex.showtimeparent.activity.RecordedActivity;
import com.cyvonex.showtimeparent.adapter.FrameVideoAdapter;
import com.cyvonex.showtimeparent.base.OnItemClickListener;
import com.cyvonex.showtimeparent.network.api.ShowTimeBusinessException;
import com.cyvonex.showtimeparent.network.api.VideoApiService;
import com.cyvonex.showtimeparent.network.bean.FrameItem;
import com.cyvonex.showtimeparent.network.bean.FrameList;
import com.cyvonex.showtimeparent.network.bean.FrameMineItem;

import java.util.List;

import com.cyvonex.showtimeparent.network.api.ShowTimeResponseProcessor;
import app.rxdownload.util.RecyclerViewHelper;
import netclient.NetworkManager;
import com.cyvonex.showtimeparent.common.SensorsConstant;

public class ChoosFrameBack extends BaseDialogFragment implements View.OnClickListener, OnItemClickListener {
  private RecyclerView mRecyclerView;
  private FrameVideoAdapter mAdapter;
  private View mLoading, mNoNet, mNoFrame;
  private View mSelecMagic;
  private FrameItem framItem;
  private String mActivtyId, mStudentId;
  private int selectPostion = -1;

  /**
   * Makes the window non-modal with no layout limits, so touches outside the dialog reach the
   * activity behind it.
   */
  @Override
  public boolean getFlag() {
    return true;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.dialog_video_record_view;
  }

  @Override
  public void bindView(View view) {
    mRecyclerView = view.findViewById(R.id.rv_fram);
    mLoading = view.findViewById(R.id.rl_loading);
    mNoNet = view.findViewById(R.id.rl_no_net);
    mNoFrame = view.findViewById(R.id.ll_no_frame);
    mSelecMagic = view.findViewById(R.id.iv_no_magic);
    mAdapter = new FrameVideoAdapter(getContext());
    RecyclerViewHelper.setupHorizontalList(getContext(), mRecyclerView, mAdapter);
    mAdapter.setOnItemClickListener(this);
    mNoNet.setOnClickListener(this);
    mSelecMagic.setOnClickListener(this);
    // The arguments bundle must be set, and the key spellings must match exactly what the caller
    // put in it.
    Bundle mBunble = getArguments();
    mActivtyId = mBunble.getString("activity_id");
    mStudentId = mBunble.getString("syudent_id");
    initFrameBack();
  }

  private void initFrameBack() {
    // With either id missing no request is made and the loading, empty and retry views keep their
    // current state.
    if (TextUtils.isEmpty(mActivtyId) || TextUtils.isEmpty(mStudentId)) {
      return;
    }
    VideoApiService videoApiService = NetworkManager.retrofit.create(VideoApiService.class);
    // Shows loading and hides both the empty and retry views, so a retry starts from a clean
    // state.
    mLoading.setVisibility(View.VISIBLE);
    mNoFrame.setVisibility(View.GONE);
    mNoNet.setVisibility(View.GONE);
    videoApiService.getFrameList(mStudentId, mActivtyId, 1, 10, 1).subscribe(new ShowTimeResponseProcessor<FrameList>() {
      @Override
      public void onSuccess(FrameList frameList) {
        // Any null along frameList, its item or its list ends in the empty view.
        framItem = frameList != null ? frameList.getFrameItem() : null;
        List<FrameMineItem> list = framItem != null ? framItem.getList() : null;
        if (list == null || list.isEmpty()) {
          mNoFrame.setVisibility(View.VISIBLE);
        } else {
          // Reapplies the saved selection after a reload; for example, a saved position 3 with
          // only 2 items returned is skipped.
          if (selectPostion != -1 && selectPostion < list.size()) {
            list.get(selectPostion).isSelect = true;
          }
          mAdapter.setData(list);
        }
        mLoading.setVisibility(View.GONE);
      }

      @Override
      public boolean onBusinessError(int errCode, ShowTimeBusinessException e) {
        return false;
      }

      @Override
      public void handleError(int errCode, Throwable e) {
        // Shows the retry view; tapping it calls initFrameBack again through onClick.
        mNoNet.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        countFrame();
      }

      @Override
      public void handleException(Throwable throwable) {
        mNoNet.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        countFrame();
      }

      @Override
      public boolean onException(int errCode, Throwable throwable) {
        return false;
      }
    });
  }

  @Override
  public void onItemClickListener(View view, Object obj, int position) {
    // The host context must be a RecordedActivity, or this cast throws.
    RecordedActivity recordedActivity = (RecordedActivity) getContext();
    recordedActivity.onItemClickListener(view, obj, position);
    // The activity is told first; the selection is then saved and redrawn, and the "no magic"
    // button is deselected.
    selectPostion = position;
    updataStatus(position);
    mSelecMagic.setSelected(false);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    int viewId = v.getId();
    if (viewId == R.id.rl_no_net) {
      initFrameBack();
    } else if (viewId == R.id.iv_no_magic) {
      clearBackGround((RecordedActivity) getActivity());
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Marks "no magic" selected, has the activity drop its frame, then clears every item's selection
   * and the saved position.
   */
  public void clearBackGround(RecordedActivity recordedActivity) {
    mSelecMagic.setSelected(true);
    recordedActivity.clearFrame();
    updataStatus(-1);
    selectPostion = -1;
  }

  /**
   * Sets isSelect true only at the given position, so -1 clears all items; the whole list is
   * redrawn afterwards.
   */
  private void updataStatus(int position) {
    List<FrameMineItem> list = mAdapter.dataList;
    if (list != null && !list.isEmpty()) {
      for (int i = 0; i < list.size(); i++) {
        list.get(i).isSelect = i == position;
      }
    }
    mAdapter.notifyDataSetChanged();
  }

  /**
   * Called only from the error callbacks, so status "0" is sent only when the load fails.
   */
  public void countFrame() {
    SensorsConstant.getInstance().addParams("status", "0").track(getContext(), "parent_showtime_pd_frame");
  }
}
