/*
 * Callback that reports the outcome of a share, together with the channel it used.
 */
package com.cyvonex.app.share.iinterface;

import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareResult;

/**
 * 分享结果回传
 */

public interface ShareResultCallback {

  void onResult(ShareChannel shareChannel, ShareResult result);

}
