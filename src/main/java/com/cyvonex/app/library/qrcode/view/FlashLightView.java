/*
 * A tappable row that flips an on/off torch state on each click. On each change it swaps its hint
 * text between the open and close strings, marks the hint TextView selected, and reports the new
 * state to a FlashLightListener.
 */
package com.cyvonex.app.library.qrcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.library.qrcode.R;
import com.cyvonex.app.library.qrcode.callback.FlashLightListener;

public class FlashLightView extends LinearLayout implements View.OnClickListener {
  /**
   * The view's own record of the torch state; it starts false, which matches the "open" hint set
   * in init.
   */
  private boolean isSelected;
  private FlashLightListener mFlashLightListemer;
  private TextView flashlightHintTv;

  public FlashLightView(Context context) {
    this(context, null);
  }

  public FlashLightView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View container = inflater.inflate(R.layout.m_qrcode_layout_flashlight, this);
    flashlightHintTv = (TextView) container.findViewById(R.id.flashlight_hint_tv);
    flashlightHintTv.setText(getContext().getString(R.string.m_qrcode_open_flash_light_hint));

    setOnClickListener(this);
  }

  public void closeFlashLight() {
    // Acts only when the torch is on, so the listener is never told "off" twice.
    if (isSelected) {
      isSelected = false;
      toggleFlashLight(isSelected);
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // The state is flipped before it is applied, and the click is then reported to the Sensors
    // Data auto-track helper.
    isSelected = !isSelected;
    toggleFlashLight(isSelected);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * With no listener set, a click changes only the hint text and selection state.
   */
  public void setFlashLightListemer(FlashLightListener flashLightListemer) {
    this.mFlashLightListemer = flashLightListemer;
  }

  public void toggleFlashLight(boolean on) {
    flashlightHintTv.setText(on ? getContext().getString(R.string.m_qrcode_close_flash_light_hint): getContext().getString(R.string.m_qrcode_open_flash_light_hint));
    // Marking the TextView selected lets its state-dependent styling follow the torch state.
    flashlightHintTv.setSelected(on);

    if (mFlashLightListemer != null) {
      mFlashLightListemer.toggleFlashLight(on);
    }
  }
}
