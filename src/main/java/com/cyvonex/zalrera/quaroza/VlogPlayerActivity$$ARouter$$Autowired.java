/*
 * Fills VlogPlayerActivity.vlogDataList from the launching intent. It looks up the router's
 * SerializationService and uses it to parse the "extra_vlog_data" string extra into a list of
 * RecordsBean. If the service is absent, the field is left unchanged and an error is logged.
 */
package com.cyvonex.zalrera.quaroza;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.zalrera.obvira.bean.VLogItemBean;

import java.util.ArrayList;

public class VlogPlayerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VlogPlayerActivity substitute = (VlogPlayerActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the full generic element type, so the parser can
      // build RecordsBean items.
      substitute.vlogDataList = (ArrayList) serializationService.parseObject(substitute.getIntent().getStringExtra("extra_vlog_data"), new TypeWrapper<ArrayList<VLogItemBean.RecordsBean>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mCacheList' in class 'VlogPlayerActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
