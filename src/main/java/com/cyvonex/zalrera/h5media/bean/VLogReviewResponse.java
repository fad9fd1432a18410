/*
 * Holds one review unit: its texts, subtitles, media URLs and rich text, the roles that can be
 * picked and the list of sentence items. Each item mixes data from the response, such as
 * subtitles, timestamps, score and word cards, with UI state kept on the same object, such as
 * translation visibility and recording progress. RoleListDTO, VLogReviewItem and WordCardListDTO
 * implement Serializable like the outer class, since serializing the response writes the objects
 * held in its lists.
 */
package com.cyvonex.zalrera.h5media.bean;

import java.io.Serializable;
import java.util.List;

public class VLogReviewResponse implements Serializable {

    public String chiniseTxt;
    public String partOfSpeech;
    public String phoneticSymbols;
    public String radioUrl;
    public String itemKind;
    /**
     * sequence, id and videoMode are boxed Integers, so they may be null, and unboxing them to int
     * without a check throws NullPointerException.
     */
    public Integer sequence;
    public String englishTxt;
    public String subjectRequirements;
    public String answer;
    public Integer id;
    public String stem;
    public String stemAlignLeft;
    public String englishSubtitle;
    public String bilingualSubtitle;
    public String picUrl;
    public String videoUrl;
    public Integer videoMode;
    public List<RoleListDTO> roleList;
    public List<VLogReviewItem> itemList;
    public String richTxtUrl;
    public String richTxt;

    public static class RoleListDTO implements Serializable {
        public String roleHeadPicUrl;
        public int id;
        /**
         * VlogRoleListAdapter reads this flag to draw the role at full size with its background;
         * nothing there sets it.
         */
        public boolean isSelect;
        public int isCanDub;
        public int roleCode;
    }

    public static class VLogReviewItem implements Serializable {

        public String itemVedioUrl;
        public String itemPicUrl;
        public String itemRadioUrl;
        public String recordUrl;
        public String description;
        /**
         * A boxed Integer like those above, so it may be null.
         */
        public Integer answerNumber;
        public String chineseSubtitle;
        public String englishSubtitle;
        public long id;
        /**
         * item单个句子的语音评测的score
         */
        public float score;
        /**
         * 字幕开始的时间戳，accurate
         */
        public String captionTimeStampStartTime;
        /**
         * 字幕结束的时间戳，accurate
         */
        public String captionTimeStampEndTime;
        /**
         * 字幕开始的时间戳
         */
        public String timeStampStartTime;
        /**
         * 字幕结束的时间戳
         */
        public String timeStampEndTime;
        public boolean itemType;
        /**
         * 排序
         */
        public long sequence;

        // ui 相关
        public boolean showTranslate = false;
        /**
         * Like every UI flag here, showSubtitle starts false; the explicit false on its neighbours
         * changes nothing.
         */
        public boolean showSubtitle;
        public boolean showFollowTranslate = false;

        /**
         * 是否第一次播放完成
         */
        public boolean isFirstPlayOver;
        /**
         * 是否正在录音
         */
        public boolean isRecording;
        public boolean isRecordFinish;
        public boolean isShowNext;
        public boolean isShowAgain;
        public boolean correctFlag;

        public List<WordCardListDTO> wordCardList;
        public SpeechDetailsBean speechDetailsBean;

        public long roleId;
        public long longStartPos;
        public long longEndPos;
        public long longEndTime;

        /**
         * 重读特性
         */
        public boolean isRepeatReading;

        public static class WordCardListDTO implements Serializable {

            public String chinieseTxt;
            public String englishTxt;
            public String partOfSpeech;
            public String phoneticSymbols;
            public String radioUrl;
        }
    }
}
