/*
 * Holds one polling snapshot of a class as a plain mutable bean: top-level class fields plus three
 * nested beans, EventBean, HelpBean (which holds a list of TeacherBean) and ProjectDemoBean. Every
 * getter returns its field as stored, and every setter overwrites it with no validation, copying
 * or cross-field checks. Fields never set keep Java defaults: 0.0 for the doubles, false for the
 * booleans, and null for strings, nested beans and the list. Callers must null-check a nested bean
 * before reading from it.
 */
package cn.com.cyvonex.room.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PollingInfo {

  /**
   * The numeric fields here are doubles, so a whole number reads back as, for example, 2.0; cast
   * or round it before comparing with an int or using it as a switch key.
   */
  private double classBookType;

  private String classFinishType;

  private String classId;

  private String classStatus;

  /**
   * Null until setEvent is called; read getEvent() into a local and null-check it before calling
   * isEventSwitch or getType on it.
   */
  private EventBean event;

  private HelpBean help;

  private double lineCode;

  private ProjectDemoBean projectDemo;

  private String studentChangedTag;

  private double time;

  private double vendor;

  public double getClassBookType() {
    return classBookType;
  }

  public String getClassFinishType() {
    return classFinishType;
  }

  public String getClassId() {
    return classId;
  }

  public String getClassStatus() {
    return classStatus;
  }

  public EventBean getEvent() {
    return event;
  }

  public HelpBean getHelp() {
    return help;
  }

  public double getLineCode() {
    return lineCode;
  }

  public ProjectDemoBean getProjectDemo() {
    return projectDemo;
  }

  public String getStudentChangedTag() {
    return studentChangedTag;
  }

  public double getTime() {
    return time;
  }

  public double getVendor() {
    return vendor;
  }

  public void setClassBookType(double classBookType) {
    this.classBookType = classBookType;
  }

  public void setClassFinishType(String classFinishType) {
    this.classFinishType = classFinishType;
  }

  public void setClassId(String classId) {
    this.classId = classId;
  }

  public void setClassStatus(String classStatus) {
    this.classStatus = classStatus;
  }

  public void setEvent(EventBean event) {
    this.event = event;
  }

  public void setHelp(HelpBean help) {
    this.help = help;
  }

  public void setLineCode(double lineCode) {
    this.lineCode = lineCode;
  }

  public void setProjectDemo(ProjectDemoBean projectDemo) {
    this.projectDemo = projectDemo;
  }

  public void setStudentChangedTag(String studentChangedTag) {
    this.studentChangedTag = studentChangedTag;
  }

  public void setTime(double time) {
    this.time = time;
  }

  public void setVendor(double vendor) {
    this.vendor = vendor;
  }

  /**
   * Wraps a single status number, which like the other doubles is 0.0 when never set.
   */
  @Keep
  public static class ProjectDemoBean {
    private double status;

    public double getStatus() {
      return status;
    }

    public void setStatus(double status) {
      this.status = status;
    }
  }

  /**
   * Groups help timings, a teacher flag, a status string and the teacher list; each field is set
   * on its own, so changing one never updates another.
   */
  @Keep
  public static class HelpBean {
    private double forecastSingleTime;
    private double forecastSolveTime;
    private double sHelpTime;
    private double studentPeriod;
    private boolean IS_TEACHER;
    /**
     * Kept by reference: getTEACHER hands back the same list that was passed to setTEACHER, so
     * changes made through either side show on both, and it stays null until set.
     */
    private List<TeacherBean> TEACHER;
    private String TEACHER_STATUS;
    private double tHelpTime;
    private double teacherPeriod;

    public double getForecastSingleTime() {
      return forecastSingleTime;
    }

    public double getForecastSolveTime() {
      return forecastSolveTime;
    }

    public double getSHelpTime() {
      return sHelpTime;
    }

    public double getStudentPeriod() {
      return studentPeriod;
    }

    public List<TeacherBean> getTEACHER() {
      return TEACHER;
    }

    public String getTEACHER_STATUS() {
      return TEACHER_STATUS;
    }

    public double getTHelpTime() {
      return tHelpTime;
    }

    public double getTeacherPeriod() {
      return teacherPeriod;
    }

    public boolean isIS_TEACHER() {
      return IS_TEACHER;
    }

    public void setForecastSingleTime(double forecastSingleTime) {
      this.forecastSingleTime = forecastSingleTime;
    }

    public void setForecastSolveTime(double forecastSolveTime) {
      this.forecastSolveTime = forecastSolveTime;
    }

    public void setIS_TEACHER(boolean IS_TEACHER) {
      this.IS_TEACHER = IS_TEACHER;
    }

    public void setSHelpTime(double sHelpTime) {
      this.sHelpTime = sHelpTime;
    }

    public void setStudentPeriod(double studentPeriod) {
      this.studentPeriod = studentPeriod;
    }

    public void setTEACHER(List<TeacherBean> TEACHER) {
      this.TEACHER = TEACHER;
    }

    public void setTEACHER_STATUS(String TEACHER_STATUS) {
      this.TEACHER_STATUS = TEACHER_STATUS;
    }

    public void setTHelpTime(double tHelpTime) {
      this.tHelpTime = tHelpTime;
    }

    public void setTeacherPeriod(double teacherPeriod) {
      this.teacherPeriod = teacherPeriod;
    }

    /**
     * One entry of the TEACHER list: two text fields, a numeric id and a proposal string, each
     * null or 0.0 until set.
     */
    @Keep
    public static class TeacherBean {
      private String cnIssue;
      private String enIssue;
      /**
       * As a double, an id of 7 reads back as 7.0; convert it with (int) or (long) before using it
       * as a key.
       */
      private double id;
      private String proposal;

      public String getCnIssue() {
        return cnIssue;
      }

      public String getEnIssue() {
        return enIssue;
      }

      public double getId() {
        return id;
      }

      public String getProposal() {
        return proposal;
      }

      public void setCnIssue(String cnIssue) {
        this.cnIssue = cnIssue;
      }

      public void setEnIssue(String enIssue) {
        this.enIssue = enIssue;
      }

      public void setId(double id) {
        this.id = id;
      }

      public void setProposal(String proposal) {
        this.proposal = proposal;
      }
    }
  }

  /**
   * Carries an event inside the snapshot; eventSwitch defaults to false, so an EventBean never
   * given setEventSwitch reports the switch as off.
   */
  public static class EventBean {
    private boolean eventSwitch;
    private String msg;
    private String newType;
    private String type;

    public String getMsg() {
      return msg;
    }

    public String getNewType() {
      return newType;
    }

    public String getType() {
      return type;
    }

    public boolean isEventSwitch() {
      return eventSwitch;
    }

    public void setEventSwitch(boolean eventSwitch) {
      this.eventSwitch = eventSwitch;
    }

    public void setMsg(String msg) {
      this.msg = msg;
    }

    public void setNewType(String newType) {
      this.newType = newType;
    }

    public void setType(String type) {
      this.type = type;
    }
  }
}
