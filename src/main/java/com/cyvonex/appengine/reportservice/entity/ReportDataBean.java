/*
 * Models one report as a tree of plain value holders. The top level carries a user id, an online
 * class id, one DeviceBean and a list of VideoDataBean entries. DeviceBean nests CPU, memory,
 * disk, user and thread sub-beans plus an fps list. Every class is a mutable holder whose paired
 * getters and setters store and return values as given, with no validation, no defaults beyond
 * Java's, and no cross-field checks. Each class carries @Keep, so code shrinking leaves the
 * classes and their member names intact for any access by name.
 */
package com.cyvonex.appengine.reportservice.entity;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ReportDataBean {

    /**
     * userId and onlineClassId are free-form strings, and nothing here checks them against the ids
     * held in the device's UserBean.
     */
    private String userId;
    private DeviceBean device;
    private String onlineClassId;
    /**
     * Holds the list reference exactly as passed to the setter, so a caller that keeps adding to
     * its own list also changes this report; the field is null until set.
     */
    private List<VideoDataBean> networkReportDTOList;

    public String getUserId() {
        return userId;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public String getOnlineClassId() {
        return onlineClassId;
    }

    public List<VideoDataBean> getNetworkReportDTOList() {
        return networkReportDTOList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public void setOnlineClassId(String onlineClassId) {
        this.onlineClassId = onlineClassId;
    }

    public void setNetworkReportDTOList(List<VideoDataBean> networkReportDTOList) {
        this.networkReportDTOList = networkReportDTOList;
    }


    /**
     * Groups device readings. The object fields stay null and processorCount stays 0 until their
     * setters run, so readers must handle unset parts.
     */
    @Keep
    public static class DeviceBean {

        private String model;
        private CpuBean cpu;
        private MemoryBean memory;
        private DiskBean disk;
        private int processorCount;
        private UserBean userData;
        /**
         * Declared as ArrayList rather than List, so setFps accepts only an ArrayList; its entries
         * are boxed Integers and may be null.
         */
        private ArrayList<Integer> fps;
        private ThreadBean thread;
        private String osversion;

        public String getModel() {
            return model;
        }

        public CpuBean getCpu() {
            return cpu;
        }

        public MemoryBean getMemory() {
            return memory;
        }

        public DiskBean getDisk() {
            return disk;
        }

        public UserBean getUserData() {
            return userData;
        }

        /**
         * Returns the stored list itself, so edits made through it change this bean.
         */
        public ArrayList<Integer> getFps() {
            return fps;
        }

        public ThreadBean getThread() {
            return thread;
        }

        public String getOsversion() {
            return osversion;
        }

        public int getProcessorCount() {
            return processorCount;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setCpu(CpuBean cpu) {
            this.cpu = cpu;
        }

        public void setMemory(MemoryBean memory) {
            this.memory = memory;
        }

        public void setDisk(DiskBean disk) {
            this.disk = disk;
        }

        public void setUserData(UserBean userData) {
            this.userData = userData;
        }

        public void setFps(ArrayList<Integer> fps) {
            this.fps = fps;
        }

        public void setThread(ThreadBean thread) {
            this.thread = thread;
        }

        public void setOsversion(String osversion) {
            this.osversion = osversion;
        }

        public void setProcessorCount(int processorCount) {
            this.processorCount = processorCount;
        }


        /**
         * Holds a single usage reading as a double; no range is enforced, so the value is kept
         * exactly as set.
         */
        @Keep
        public static class CpuBean {

            private double usage;

            public double getUsage() {
                return usage;
            }

            public void setUsage(double usage) {
                this.usage = usage;
            }

        }
        /**
         * Holds six long counters with no unit or consistency rule in this code; for example, used
         * plus free is never checked against total.
         */
        @Keep
        public static class MemoryBean {

            private long total;
            private long used;
            private long free;
            /**
             * The Java-prefixed fields start with a capital letter, so their setters assign them
             * unqualified; the lower-case parameter names are distinct identifiers and do not
             * shadow the fields.
             */
            private long JavaTotal;
            private long JavaFree;
            private long JavaMax;

            public long getTotal() {
                return total;
            }

            public long getUsed() {
                return used;
            }

            public long getFree() {
                return free;
            }

            public long getJavaTotal() {
                return JavaTotal;
            }

            public long getJavaFree() {
                return JavaFree;
            }

            public long getJavaMax() {
                return JavaMax;
            }

            public void setTotal(long total) {
                this.total = total;
            }

            public void setUsed(long used) {
                this.used = used;
            }

            public void setFree(long free) {
                this.free = free;
            }

            public void setJavaTotal(long javaTotal) {
                JavaTotal = javaTotal;
            }

            public void setJavaFree(long javaFree) {
                JavaFree = javaFree;
            }

            public void setJavaMax(long javaMax) {
                JavaMax = javaMax;
            }
        }
        /**
         * Holds pairs of total and free counts for two storage areas, named _sd and _inner; no
         * rule keeps free at or below total.
         */
        @Keep
        public static class DiskBean {

            private long total_sd;
            private long free_sd;
            private long total_inner;
            private long free_inner;

            public long getTotal_sd() {
                return total_sd;
            }

            public long getFree_sd() {
                return free_sd;
            }


            public long getTotal_inner() {
                return total_inner;
            }

            public long getFree_inner() {
                return free_inner;
            }



            public void setTotal_sd(long total_sd) {
                this.total_sd = total_sd;
            }

            public void setFree_sd(long free_sd) {
                this.free_sd = free_sd;
            }


            public void setTotal_inner(long total_inner) {
                this.total_inner = total_inner;
            }

            public void setFree_inner(long free_inner) {
                this.free_inner = free_inner;
            }


        }
        @Keep
        public static class UserBean {

            private String student_id;
            private String class_id;
            private String room_id;

            public String getStudent_id() {
                return student_id;
            }

            public String getClass_id() {
                return class_id;
            }

            public String getRoom_id() {
                return room_id;
            }

            public void setStudent_id(String student_id) {
                this.student_id = student_id;
            }

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }
        }
        /**
         * Holds one int count, which reads 0 until set.
         */
        @Keep
        public static class ThreadBean {

            private int count;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }

    }
}
