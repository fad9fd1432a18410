/*
 * Describes one resource entry as a flat record: display names in several forms, string and
 * numeric ids, a url, a preview image url, a limit text and a paging flag, plus a nested
 * DetailBean holding video, head image and record data. Every accessor only reads or writes its
 * own field, so an instance has no rules beyond its default values and shares no state with other
 * objects.
 */
package com.cyvonex.app.ktv.net.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class KTVResourceBean {

    /**
     * Numeric fields start at 0 and the boolean at false, so a value that was never set cannot be
     * told apart from an explicit 0 or false.
     */
    private int bizCode;
    /**
     * Stays null until setDetail is called, so code that chains getDetail() into a DetailBean
     * getter must check for null first.
     */
    private DetailBean detail;
    private String bizName;
    private String materialType;
    private String showName;
    private int positionId;
    private int busId;
    private boolean hasMore;
    private String busType;
    private String showNameCH;
    private String showNameEN;
    private int treeId;
    private String url;
    private String previewImageUrl;
    private String limitText;
    private String serialNumber;
    private String materialId;

    public int getBizCode() {
        return bizCode;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public String getBizName() {
        return bizName;
    }

    public String getMaterialType() {
        return materialType;
    }

    public String getShowName() {
        return showName;
    }

    public int getPositionId() {
        return positionId;
    }

    public int getBusId() {
        return busId;
    }

    /**
     * The boolean getter puts the is prefix in front of the full field name, giving isHasMore;
     * callers must use this exact name.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public String getBusType() {
        return busType;
    }

    public String getShowNameCH() {
        return showNameCH;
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

    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public void setBusId(int busId) {
        this.busId = busId;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public void setShowNameCH(String showNameCH) {
        this.showNameCH = showNameCH;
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

    @Keep
    public static class DetailBean {

        private int recordVideoDuration;
        /**
         * Holds boxed Integer values, so an element may be null and unboxing it to int would throw
         * NullPointerException; the list itself is also null until setRecords runs.
         */
        private List<Integer> records;
        private String compositeVideoUrl;
        private String demoVideoUrl;
        private String headImageUrl;
        private String headPositionFileUrl;
        private String recordVideoETag;
        private String recordVideoUrl;

        public int getRecordVideoDuration() {
            return recordVideoDuration;
        }

        public List<Integer> getRecords() {
            return records;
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

        public String getRecordVideoETag() {
            return recordVideoETag;
        }

        public String getRecordVideoUrl() {
            return recordVideoUrl;
        }

        public void setRecordVideoDuration(int recordVideoDuration) {
            this.recordVideoDuration = recordVideoDuration;
        }

        /**
         * Stores the given list reference without copying, so the caller and this bean share one
         * list and a change on either side is seen by both.
         */
        public void setRecords(List<Integer> records) {
            this.records = records;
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

        public void setRecordVideoETag(String recordVideoETag) {
            this.recordVideoETag = recordVideoETag;
        }

        public void setRecordVideoUrl(String recordVideoUrl) {
            this.recordVideoUrl = recordVideoUrl;
        }
    }


}
