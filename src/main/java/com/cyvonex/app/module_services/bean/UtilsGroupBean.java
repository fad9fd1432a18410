/*
 * Models one named group of tool icons. Each icon carries its image, label, link, optional bubble
 * copy and optional hanging decoration image.
 */
package com.cyvonex.app.module_services.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 服务页面班务工具JavaBean
 */
@Keep
public class UtilsGroupBean {

  public String groupName;        // 分组名
  public String groupRemark;      // 分组统一说明，允许为空
  public String capacity;
  public int count;               // 记录数
  public List<Icons> icons;


  @Keep
  public static class Icons {
    public String capacity;     // 模块唯一标识（用来确定哪个icon的提示被关闭）
    public String imageUrl;     // 图标图片
    public String name;         // 文字
    public String jumpLink;     // 页面跳转链接

    public String bubbleCopy;   // 气泡内的文案，不为空时展示tips气泡
    /**
     * Starts false; UtilsAdapter asks its callback to show a tip only for icons whose bubble copy
     * is non-blank and whose flag is still false.
     */
    public boolean isBubbleShowed = false;  // 是否显示过气泡

    public HandingDecor handingDecor;       // 挂饰数据
  }

  /**
   * 挂饰数据：不为空时，在工具条目的挂饰区域加载图片
   */
  @Keep
  public static class HandingDecor {
    public String imageUrl;          // 挂饰图片
  }

}
