package com.cyvonex.zalrera.obvira.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VLogItemBean {
    /**
     * Key for passing this data in an extra; both the sender and the receiver must use this same
     * string.
     */
    public static final String EXTRA_VLOG_DATA = "extra_vlog_data";
    /**
     * records
     * current : 1
     * pages : 1
     */

    public int current;
    public int pages;
    public List<RecordsBean> records;

    /**
     * Kept apart from the outer class so nested field names survive shrinking too.
     */
    @Keep
    public static class RecordsBean {
        /**
         * bilingualSubtitle : 我们有小朋友，超级漂亮！
         * 大胆展示你美丽的身姿，养成好习惯。
         * chineseName : 小朋友的好习惯
         * englishName : Self-care Habit
         * englishSubtitle : We have kids all the self-care.
         * Let&#39;s take care of your-self like a man.
         * outlineId : 27
         * partId : 8
         * picUrl
         * difficultyLevel : c18_advance
         * unlockQuantity : 0/0
         * isUnlock : true
         * type : 0
         * freeLearnBean : free learn bean
         * studyDataBean : study data bean
         * difficultyBean : difficulty bean
         * isRecommend : 是否推荐 （用于个性化推荐）
         * isViewSuccess : 是否 可以上传所浏览的课程到服务器
         * isPostView : 是否 需要上传
         * sectionDataId
         * sectionId
         * videoUrl  点击详情进入课程播放视频的url
         * needPlay   个性化推荐时，是否需要播放视频
         * difficultyLevelName
         * difficultyLevelChineseName
         * hasShowBadToast
         */
        public String bilingualSubtitle;
        public String chineseName;
        public String englishName;
        public String englishSubtitle;
        public long outlineId;
        public long partId;
        public String picUrl;
        public String difficultyLevel;
        /**
         * Kept as a string such as 0/0 rather than two numbers.
         */
        public String unlockQuantity;
        public boolean isUnlock;
        public int type;
        public boolean isRecommend ;
        public boolean needPlay ;
        public String videoUrl;
        public boolean isViewSuccess;
        public boolean isPostView;
        public long sectionDataId;
        public long sectionId;

        /**
         * The header comment does not list these ids or the detail url, so data may leave them at
         * 0 or null.
         */
        public long courseId;
        public long classId;
        public String courseDetailUrl;
        public FreeLearnBean freeLearnBean;
        public StudyDataBean   studyDataBean;
        public DifficultyBean  difficultyBean;
        public String difficultyLevelName;
        public String difficultyLevelChineseName;

        /**
         * Null unless it is set or present in the data.
         */
        public List<TopicChildBean> topicChildBeanList;

        /**
         * A false default lets the first bad toast show; a true value suppresses repeats.
         */
        public boolean hasShowBadToast;

        /**
         * The page (VLogItemBean.current) this record came from; set when a page is merged.
         */
        public int current;

        /**
         * The no-argument constructor leaves every field at its default, so mappers can build
         * instances this way.
         */
        public RecordsBean() {}

        /**
         * Sets only type, leaving the other fields at their defaults, for records built locally
         * rather than parsed.
         */
        public RecordsBean(int type) {
            this.type = type;
        }
    }
}
