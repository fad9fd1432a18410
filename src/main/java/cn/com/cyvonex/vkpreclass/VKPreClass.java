/*
 * Static entry point; init only passes the given Context on to HostUtils.init.
 */
package cn.com.cyvonex.vkpreclass;

import android.content.Context;

import androidx.annotation.Keep;

import cn.com.cyvonex.vkpreclass.utils.vkhostutil.HostUtils;

@Keep
public class VKPreClass {

  public static void init(Context context){
    HostUtils.init(context);
  }
}
