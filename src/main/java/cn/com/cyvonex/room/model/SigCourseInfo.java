/*
 * Groups course display data (type, page, id, slide count, uuid, slide URLs, hosts, container type
 * and version) with small nested payload classes for drawing, clearing, scrolling and page
 * changes. Each of these classes implements IKeep, and apart from the two private container fields
 * with their accessors, their data sits in public fields that callers set directly.
 */
package cn.com.cyvonex.room.model;

import cn.com.cyvonex.room.proguard.IKeep;

import java.util.ArrayList;
import java.util.List;

public class SigCourseInfo implements IKeep {

  public int type;
  public int currentPage;
  public int id;
  public int slideCount;
  public String uuid;

  /**
   * slideUrls is declared as a List while hosts is an ArrayList, so only an ArrayList can be
   * assigned to hosts.
   */
  public List<String> slideUrls;
  public String slideUrl;

  public ArrayList<String> hosts;
  private String containerType;
  private String containerVersion;

  public String getContainerType() {
    return containerType;
  }

  public String getContainerVersion() {
    return containerVersion;
  }

  public void setContainerType(String containerType) {
    this.containerType = containerType;
  }

  public void setContainerVersion(String containerVersion) {
    this.containerVersion = containerVersion;
  }

  /**
   * Concatenation prints unset references as the text null and unset ints as 0; a fresh instance,
   * for example, yields uuid='null', slideUrls=null and currentPage=0.
   */
  @Override public String toString() {
    return "SigCourseInfo{" +
        "type=" + type +
        ", currentPage=" + currentPage +
        ", id=" + id +
        ", slideCount=" + slideCount +
        ", uuid='" + uuid + '\'' +
        ", slideUrls=" + slideUrls +
        ", slideUrl='" + slideUrl + '\'' +
        ", hosts=" + hosts +
        ", containerType='" + containerType + '\'' +
        ", containerVersion='" + containerVersion + '\'' +
        '}';
  }

  /**
   * Has no fields, so an instance carries nothing beyond its type.
   */
  public static class DrawText implements IKeep {

  }

  //画线
  public static class DrawLine implements IKeep {

    public String LINECOLOR;
    public List<String> PATH;
    public String uid;
  }

  public static class Clear implements IKeep {

    public String clear;
  }

  public static class SlideScroll implements IKeep {

    public int scroll;
  }

  public static class SlideChange implements IKeep {

    public int pageindex;
  }
}
