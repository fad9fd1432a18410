/*
 * Gson model for the static resource config, where the SerializedName keys map the JSON fields and
 * @Keep preserves names so reflection still finds them. GlideResourceMonitor reads the whitelist
 * as host regexes, the blacklist as file-extension regexes, and the nested section for sampling
 * and tracking.
 */
package com.cyvonex.app.apm.resources;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 静态资源监控的config模型
 */
@Keep
public class GlideConfigModel {

  @SerializedName("domain_whitelist")
  public List<String> domainWhitelist;

  @SerializedName("contenttype_blacklist")
  public List<String> contentTypeBlacklist;

  @SerializedName("glide_config")
  public GlideConfigBean glideConfig;

  @Keep
  public static class GlideConfigBean {
    @SerializedName("success_ratio")
    public int successRatio = 100;

    /**
     * Without SerializedName this maps from the JSON key "isTrack".
     */
    public boolean isTrack;

    public int getSuccessRatio() {
      return successRatio;
    }

    public void setSuccessRatio(int successRatio) {
      this.successRatio = successRatio;
    }

    public boolean isIsTrack() {
      return isTrack;
    }

    public void setIsTrack(boolean track) {
      isTrack = track;
    }
  }

  public List<String> getContentTypeBlacklist() {
    return contentTypeBlacklist;
  }

  public List<String> getDomainWhitelist() {
    return domainWhitelist;
  }

  public GlideConfigBean getGlideConfig() {
    return glideConfig;
  }

  public void setContentTypeBlacklist(List<String> contentTypeBlacklist) {
    this.contentTypeBlacklist = contentTypeBlacklist;
  }

  public void setDomainWhitelist(List<String> domainWhitelist) {
    this.domainWhitelist = domainWhitelist;
  }

  public void setGlideConfig(GlideConfigBean glideConfig) {
    this.glideConfig = glideConfig;
  }
}
