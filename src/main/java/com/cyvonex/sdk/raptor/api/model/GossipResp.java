/*
 * A poll result with public fields. type says which of event, help or projectDemo is filled, and
 * the others can be left null. The help bean's upper-case names are kept as they are so that they
 * match the response's keys.
 */
package com.cyvonex.sdk.raptor.api.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One poll of the class's events for a watching parent (/class/{classId}/user/{parentId}/events/
 * surveillance): its type (-1 nothing, 1 a line switch with its message, 2 help states of teacher
 * and student with their issues, 3 a project demo's pictures) and the room's vendor.
 */
@Keep
public class GossipResp {
    public int type;
    public int vendor;
    public EventBean event;
    public HelpBean help;
    public ProjectDemoBean projectDemo;

    public int getType() {
        return type;
    }

    @Keep
    public static class EventBean {
        public String msg;
    }

    @Keep
    public static class HelpBean {
        /**
         * HelpView reads STUDENT_STATUS "StudentHavingProblem" as an open request and any other
         * non-empty value as a closed one.
         */
        public String TEACHER_STATUS;
        public String STUDENT_STATUS;
        public List<TEACHERBean> TEACHER;
        public List<STUDENTBean> STUDENT;

        /** An issue the teacher raised. */
        @Keep
        public static class TEACHERBean {
            public int id;
            public String cnIssue;
            public String enIssue;
        }

        /** An issue the student's side raised. */
        @Keep
        public static class STUDENTBean {
            public int id;
            public String cnIssue;
            public String enIssue;
        }
    }

    @Keep
    public static class ProjectDemoBean {
        /**
         * The demo's picture addresses, in the order they were sent.
         */
        public List<String> urls;
    }
}
