/*
 * Fixed roles, each holding an int type and a name string equal to its constant name; the types
 * skip 5.
 */
package cn.com.cyvonex.room.constant;

public enum Role {
    TEACHER(1, "TEACHER"),
    STUDENT(2, "STUDENT"),
    SUPERVISOR_1(3, "SUPERVISOR_1"),
    ASSIST(4, "ASSIST"),
    SURVEILLANCE(6, "SURVEILLANCE");

    public int type;
    public String name;
    Role(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
