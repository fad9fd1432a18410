package com.cyvonex.libraryeva.lanvatia.model;

/**
 * 评测结果主体（由服务端view字段解析）
 */
public class Result {
    public Info info;
    public double accuracy;
    public double conf;
    public double integrity;
    public String rec;
    /**
     * 录音时长
     */
    public int wavetime;
    public Fluency fluency;
    public Recscore recscore;
    public Rhythm rhythm;

    public class Info {
        public int tipId;
    }

    public static class Fluency {
        public double overall;
        public double pause;
        public double speed;
    }

    public static class Recscore {
        public String matched;
        public int status_code;
    }

    public static class Rhythm {
        public double overall;
        public double sense;
        public double stress;
        public double tone;
    }
}
