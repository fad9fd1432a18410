/*
 * Bean for one pre-class task: a string type code, a title, two icon strings and three optional
 * payloads. The payloads are a Document holding courseware entries and editor links, a Video, and
 * an HTML page. Nothing in this class ties type to a payload; any of document, video and html may
 * be null, and code reading them must check. Document, Dbycourseware, Video and HTML are
 * non-static inner classes, so code constructing one directly needs an enclosing instance, as in
 * bean.new Video(). @Keep on each class stops Android shrinking from removing or renaming them.
 */
package cn.com.cyvonex.vkpreclass.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class PreResourceBean {
    /**
     * 课前任务类型 1 体感 2 二次聚焦 3 自建讲理
     */
    private String type;

    /**
     * 课前任务名称
     */
    private String title;

    /**
     * 课前任务icon
     */
    private String icon;
    /**
     * 课前任务 选中icon
     */
    private String iconSelect;

    /**
     *  二次聚焦 课件信息
     */
    private Document document;
    /**
     *  自建讲理 视频信息
     */
    private Video video;
    /**
     *  体感 课件信息
     */
    private HTML html;

    /**
     * 二次聚焦 数据结构
     */
    @Keep
    public class Document {

        /**
         * 教室文档预览使用类型，0是教室，1是复习课课件, 2是自建讲理,3是0,1,2领域外的自由发挥区域，自建讲理和预习课放在此类型,4是自建讲理风格文档，可以直接使用自建讲理解放方案,5是预习课-预备课
         */
        private int previewDocType;

        /**
         *  二次聚焦 资源列表
         */
        private ArrayList<Dbycourseware> dbycoursewareUrl;
        /**
         *  编辑器的链接 列表
         */
        private ArrayList<String> editorPreviewUrl;


        /**
         * An int that starts at 0 if never set, so a missing value reads the same as the first
         * type listed in the field comment.
         */
        public int getPreviewDocType() {
            return previewDocType;
        }

        public void setPreviewDocType(int previewDocType) {
            this.previewDocType = previewDocType;
        }

        /**
         * Returns the stored ArrayList itself, so adding or removing entries through it changes
         * this Document; null until a list is set.
         */
        public ArrayList<Dbycourseware> getDbycoursewareUrl() {
            return dbycoursewareUrl;
        }

        public void setDbycoursewareUrl(ArrayList<Dbycourseware> dbycoursewareUrl) {
            this.dbycoursewareUrl = dbycoursewareUrl;
        }

        /**
         * Also hands out the live list; it holds plain strings, unlike the structured courseware
         * entries.
         */
        public ArrayList<String> getEditorPreviewUrl() {
            return editorPreviewUrl;
        }

        public void setEditorPreviewUrl(ArrayList<String> editorPreviewUrl) {
            this.editorPreviewUrl = editorPreviewUrl;
        }

        /**
         * Lists print through ArrayList.toString, for example [a, b], and an unset list prints as
         * null.
         */
        @Override
        public String toString() {
            return "Document{" +
                    "previewDocType=" + previewDocType +
                    ", dbycoursewareUrl=" + dbycoursewareUrl +
                    ", editorPreviewUrl=" + editorPreviewUrl +
                    '}';
        }
    }

    /**
     * One courseware entry: a name, an ID, a page count and four separate URL lists; nothing here
     * ties the list sizes to slideCount.
     */
    @Keep
    public class Dbycourseware {
        //原始文档名字
        private String originalDocName;
        //文档ID
        private String documentId;
        //幻灯片全部页码
        private String slideCount;

        private ArrayList<String> mainStatic2Urls;

        private ArrayList<String> deputyStatic3Urls;

        private ArrayList<String> mainStatic3Urls;

        private ArrayList<String> deputyStatic2Urls;

        public String getOriginalDocName() {
            return originalDocName;
        }

        public void setOriginalDocName(String originalDocName) {
            this.originalDocName = originalDocName;
        }

        public String getDocumentId() {
            return documentId;
        }

        public void setDocumentId(String documentId) {
            this.documentId = documentId;
        }

        /**
         * Returned as a String, not a number, so callers needing arithmetic must parse it and
         * handle null or non-numeric text themselves.
         */
        public String getSlideCount() {
            return slideCount;
        }

        public void setSlideCount(String slideCount) {
            this.slideCount = slideCount;
        }

        public ArrayList<String> getMainStatic2Urls() {
            return mainStatic2Urls;
        }

        public void setMainStatic2Urls(ArrayList<String> mainStatic2Urls) {
            this.mainStatic2Urls = mainStatic2Urls;
        }

        public ArrayList<String> getDeputyStatic3Urls() {
            return deputyStatic3Urls;
        }

        public void setDeputyStatic3Urls(ArrayList<String> deputyStatic3Urls) {
            this.deputyStatic3Urls = deputyStatic3Urls;
        }

        public ArrayList<String> getMainStatic3Urls() {
            return mainStatic3Urls;
        }

        public void setMainStatic3Urls(ArrayList<String> mainStatic3Urls) {
            this.mainStatic3Urls = mainStatic3Urls;
        }

        public ArrayList<String> getDeputyStatic2Urls() {
            return deputyStatic2Urls;
        }

        public void setDeputyStatic2Urls(ArrayList<String> deputyStatic2Urls) {
            this.deputyStatic2Urls = deputyStatic2Urls;
        }

        /**
         * Prints the lists in the order main3, deputy3, main2, deputy2, which differs from field
         * order; keep that in mind when comparing log lines.
         */
        @Override
        public String toString() {
            return "Dbycourseware{" +
                    "originalDocName='" + originalDocName + '\'' +
                    ", documentId='" + documentId + '\'' +
                    ", slideCount='" + slideCount + '\'' +
                    ", mainStatic3Urls=" + mainStatic3Urls +
                    ", deputyStatic3Urls=" + deputyStatic3Urls +
                    ", mainStatic2Urls=" + mainStatic2Urls +
                    ", deputyStatic2Urls=" + deputyStatic2Urls +
                    '}';
        }
    }

    /**
     * 自建讲理 数据结构
     */
    @Keep
    public class Video {

        private String videoId;

        private String url;
        //预览图地址
        private String previewImageUrl;
        //是否为标准视频
        private boolean  receiveStone;

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPreviewImageUrl() {
            return previewImageUrl;
        }

        public void setPreviewImageUrl(String previewImageUrl) {
            this.previewImageUrl = previewImageUrl;
        }

        /**
         * Returns false when never set, since a boolean field starts false, so absent data reads
         * as a non-standard video per the field comment.
         */
        public boolean isReceiveStone() {
            return receiveStone;
        }

        public void setReceiveStone(boolean receiveStone) {
            this.receiveStone = receiveStone;
        }


        /**
         * String values are quoted in the output; receiveStone prints as true or false without
         * quotes.
         */
        @Override
        public String toString() {
            return "Video{" +
                    "videoId='" + videoId + '\'' +
                    ", url='" + url + '\'' +
                    ", previewImageUrl='" + previewImageUrl + '\'' +
                    ", receiveStone=" + receiveStone +
                    '}';
        }
    }

    /**
     * 体感 数据结构
     */
    @Keep
    public class HTML {
        private String url;

        /**
         * Returns the page address as stored, or null when the HTML block was given no URL.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "HTML{" +
                    "url='" + url + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Document, video and html are concatenated as objects, so a null block shows as "null".
        return "PreResourceBean{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", iconSelect='" + iconSelect + '\'' +
                ", document=" + document +
                ", video=" + video +
                ", html=" + html +
                '}';
    }

    /**
     * type is a String, so compare it with literals such as "2" via equals; comparing with the int
     * 2, or with == on strings, is not the same test.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconSelect() {
        return iconSelect;
    }

    public void setIconSelect(String iconSelect) {
        this.iconSelect = iconSelect;
    }

    /**
     * May be null whenever the task carries no document; the same holds for getVideo and getHtml.
     */
    public Document getDocument() {
        return document;
    }

    /**
     * Replaces the whole Document reference; passing null clears it, and toString then prints
     * document=null.
     */
    public void setDocument(Document document) {
        this.document = document;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public HTML getHtml() {
        return html;
    }

    public void setHtml(HTML html) {
        this.html = html;
    }
}
