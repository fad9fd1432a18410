/*
 * Pairs an action string with a line string in public fields; create only calls the constructor,
 * so both give the same kind of object.
 */
package cn.com.cyvonex.room.model.sig;

import cn.com.cyvonex.room.proguard.IKeep;

public class LineChangeModel implements IKeep {

  public String action;
  public String line;

  public LineChangeModel(String action, String line) {
    this.action = action;
    this.line = line;
  }

  public static LineChangeModel create(String action, String line) {
    return new LineChangeModel(action, line);
  }
}
