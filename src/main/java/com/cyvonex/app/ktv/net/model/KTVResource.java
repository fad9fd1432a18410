/*
 * Models one resource entry as a flat set of fields: display names in several forms, string and
 * numeric ids, a url, a preview image url, a limit text and a paging flag, with a nested
 * DetailBean carrying video, head image and record data. Each getter and setter touches only its
 * own field, so an instance holds nothing beyond the values it was given and its defaults.
 */
package com.cyvonex.app.ktv.net.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class KTVResource {

    /**
     * Null until setDetail runs; any caller that goes straight from getDetail() to a DetailBean
     * getter must check for null first.
     */
    private DetailBean detail;
    private String showName;
    private String bizName;
    /**
     * Int fields default to 0 and hasMore to false, so an unset value reads the same as an
     * explicit 0 or false.
     */
    private int positionId;
    private int busId;
    private String busType;
    private String showNameCH;
    private boolean hasMore;
    private String materialType;
    private String showNameEN;
    private int treeId;
    private String url;
    private String previewImageUrl;
    private String limitText;
    private String serialNumber;
    private String materialId;
    private int bizCode;

    public DetailBean getDetail() {
        return detail;
    }

    public String getShowName() {
        return showName;
    }

    public String getBizName() {
        return bizName;
    }

    public int getPositionId() {
        return positionId;
    }

    public int getBusId() {
        return busId;
    }

    public String getBusType() {
        return busType;
    }

    public String getShowNameCH() {
        return showNameCH;
    }

    /**
     * The getter keeps the is prefix before the full field name, so it is isHasMore; callers must
     * use exactly that name.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public String getMaterialType() {
        return materialType;
    }

    public String getShowNameEN() {
        return showNameEN;
    }

    public int getTreeId() {
        return treeId;
    }

    public String getUrl() {
        return url;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public String getLimitText() {
        return limitText;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getMaterialId() {
        return materialId;
    }

    public int getBizCode() {
        return bizCode;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public void setBusId(int busId) {
        this.busId = busId;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public void setShowNameCH(String showNameCH) {
        this.showNameCH = showNameCH;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public void setShowNameEN(String showNameEN) {
        this.showNameEN = showNameEN;
    }

    public void setTreeId(int treeId) {
        this.treeId = treeId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    public void setLimitText(String limitText) {
        this.limitText = limitText;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }

    @Keep
    public static class DetailBean {

        private int recordVideoDuration;
        private String recordVideoETag;
        private String recordVideoUrl;
        private String compositeVideoUrl;
        private String demoVideoUrl;
        private String headImageUrl;
        private String headPositionFileUrl;
        /**
         * Elements are boxed Integer, so any of them may be null and unboxing one to int throws
         * NullPointerException; the list itself is null until setRecords is called.
         */
        private List<Integer> records;

        public int getRecordVideoDuration() {
            return recordVideoDuration;
        }

        public String getRecordVideoETag() {
            return recordVideoETag;
        }

        public String getRecordVideoUrl() {
            return recordVideoUrl;
        }

        public String getCompositeVideoUrl() {
            return compositeVideoUrl;
        }

        public String getDemoVideoUrl() {
            return demoVideoUrl;
        }

        public String getHeadImageUrl() {
            return headImageUrl;
        }

        public String getHeadPositionFileUrl() {
            return headPositionFileUrl;
        }

        public List<Integer> getRecords() {
            return records;
        }

        public void setRecordVideoDuration(int recordVideoDuration) {
            this.recordVideoDuration = recordVideoDuration;
        }

        public void setRecordVideoETag(String recordVideoETag) {
            this.recordVideoETag = recordVideoETag;
        }

        public void setRecordVideoUrl(String recordVideoUrl) {
            this.recordVideoUrl = recordVideoUrl;
        }

        public void setCompositeVideoUrl(String compositeVideoUrl) {
            this.compositeVideoUrl = compositeVideoUrl;
        }

        public void setDemoVideoUrl(String demoVideoUrl) {
            this.demoVideoUrl = demoVideoUrl;
        }

        public void setHeadImageUrl(String headImageUrl) {
            this.headImageUrl = headImageUrl;
        }

        public void setHeadPositionFileUrl(String headPositionFileUrl) {
            this.headPositionFileUrl = headPositionFileUrl;
        }

        /**
         * Keeps the passed list reference as is, so the caller and this object share one list and
         * changes made through either are visible to both.
         */
        public void setRecords(List<Integer> records) {
            this.records = records;
        }
    }


}
