/*
 * Holds the preview answer as read-only fields: a code, a message and data, which carries the
 * resource list and the vocabulary string. @Keep keeps the field names that the JSON members map
 * to.
 */
package cn.com.cyvonex.vkpreclass.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

/** The class's preview (pre-class) answer: its resources by tag and its vocabulary. */
@Keep
public class PreInfoDataBean {
    private int code;
    private String message;
    /**
     * data and its list are read as parsed, with no check, so callers check them for null.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        /**
         * Each PreResourceBean is one resource; the list keeps the server's order.
         */
        private ArrayList<PreResourceBean> previewResources;
        /** The words to preview, as the server sends them (VKPreMediaPresenter splits them). */
        private String previewVocabularies;

        public ArrayList<PreResourceBean> getPreviewResources() {
            return previewResources;
        }

        public String getPreviewVocabularies() {
            return previewVocabularies;
        }
    }
}
