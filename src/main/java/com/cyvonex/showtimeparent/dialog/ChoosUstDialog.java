/*
 * Bottom dialog that shows the same frame list for a UstRecordActivity host. It either uses a
 * FrameList passed in the arguments or loads one through FrameListLoader. Success fills the list
 * or shows the empty view; an error shows a retry view and sends a tracking event. Item taps go to
 * the activity's onFrameSelected and mark only that item selected, and the "no magic" button
 * clears both the frame and the selection.
 */
package com.cyvonex.showtimeparent.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.showtimeparent.R;
import com.cyvonex.showtimeparent.activity.UstRecordActivity;
import com.cyvonex.showtimeparent.adapter.FrameVideoAdapter;
import com.cyvonex.showtimeparent.base.OnItemClickListener;
import com.cyvonex.showtimeparent.network.bean.FrameItem;
import com.cyvonex.showtimeparent.network.bean.FrameList;
import com.cyvonex.showtimeparent.network.bean.FrameMineItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.rxdownload.util.RecyclerViewHelper;
import com.cyvonex.showtimeparent.common.SensorsConstant;

public class ChoosUstDialog extends BaseDialogFragment implements View.OnClickListener, OnItemClickListener {
  private RecyclerView mRecyclerView;
  private FrameVideoAdapter mAdapter;
  private View mLoading, mNoNet, mNoFrame;
  private View mSelecMagic;
  private FrameItem framItem;
  private String mActivtyId, mStudentId;
  private int selectPostion = -1;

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
    // The arguments bundle must be set, and the key spellings must match what the caller put in
    // it.
    Bundle mBunble = getArguments();
    mActivtyId = mBunble.getString("activity_id");
    mStudentId = mBunble.getString("syudent_id");
    Object serializable = mBunble.get("frame_data");
    // A preloaded list skips the network. Its items go straight to the adapter, without the empty
    // view or a restored selection, even when the list is null or empty.
    if (serializable != null && serializable instanceof FrameList) {
      FrameItem framItem = ((FrameList) serializable).getFrameItem();
      List<FrameMineItem> list = framItem != null ? framItem.getList() : null;
      mAdapter.setData(list);
    } else {
      initFrameBack();
    }
  }

  private void initFrameBack() {
    // With either id missing no load runs and the views keep their state.
    if (TextUtils.isEmpty(mActivtyId) || TextUtils.isEmpty(mStudentId)) {
      return;
    }
    // Only the retry view is reset here; loading and empty views change only in the callbacks.
    mNoNet.setVisibility(View.GONE);
    FrameListLoader.Companion companion = FrameListLoader.Companion;
    companion.loadFrameList(mActivtyId, mStudentId, new HttpCallBack() {
      @Override
      public void onSuccesse(@NotNull FrameList t) {
        framItem = t != null ? t.getFrameItem() : null;
        List<FrameMineItem> list = framItem != null ? framItem.getList() : null;
        if (list == null || list.isEmpty()) {
          mNoFrame.setVisibility(View.VISIBLE);
        } else {
          // Reapplies the saved selection only when it still fits the new list; for example,
          // position 4 with 3 items is skipped.
          if (selectPostion != -1 && selectPostion < list.size()) {
            list.get(selectPostion).isSelect = true;
          }
          mAdapter.setData(list);
        }
        mLoading.setVisibility(View.GONE);
      }

      @Override
      public void onErro() {
        // Shows the retry view, whose tap reloads through onClick, and records the failure.
        mNoNet.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        countFrame();
      }
    });
  }


  @Override
  public void onItemClickListener(View view, Object obj, int position) {
    // The host context must be a UstRecordActivity, or this cast throws.
    UstRecordActivity recordedActivity = (UstRecordActivity) getContext();
    recordedActivity.onFrameSelected(obj, position);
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
      clearBackGround((UstRecordActivity) getActivity());
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Marks "no magic" selected, has the activity drop its frame, then clears every item's selection
   * and the saved position.
   */
  public void clearBackGround(UstRecordActivity recordedActivity) {
    mSelecMagic.setSelected(true);
    recordedActivity.clearFrame();
    updataStatus(-1);
    selectPostion = -1;
  }

  /**
   * Only the item at position stays selected, and -1 clears all of them before the list is
   * redrawn.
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
   * Called only from onErro, so status "0" is sent only for failed loads.
   */
  public void countFrame() {
    SensorsConstant.getInstance().addParams("status", "0").track(getContext(), "parent_showtime_pd_frame");
  }
}
