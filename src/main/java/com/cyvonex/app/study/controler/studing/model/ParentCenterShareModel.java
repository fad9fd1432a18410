/*
 * Describes one shared parent post with its comments, images, optional video cover and votes. The
 * getParentShowList family of calls returns these in lists, and getParentShowListById returns one.
 * Gson reads each @SerializedName key in place of the field name, so those fields can be renamed
 * freely, but their annotation strings must match the server's JSON keys. VoteDTO is also the
 * reply type of NetService.parentVote.
 */
package com.cyvonex.app.study.controler.studing.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ParentCenterShareModel {
    @SerializedName("image") public String avatar;
    public int audited;//    1
    @SerializedName("partReplyDtos") public ArrayList<Comment> comments;
    /**
     * hits, likes, replyNum and shares are Strings, so numeric JSON values arrive as text and must
     * be parsed before any arithmetic. audited, by contrast, is an int.
     */
    public String hits;//    0
    public String id;//    42
    public ArrayList<VoteDTO> voteDTOList;
    public ArrayList<Resource> imageList;
    public String jumpLink;//: "",
    @SerializedName("thumbs") public String likes;//    0
    public boolean peak;
    @SerializedName("timeStr") public String publishTime;//    2天前
    @SerializedName("operatorName") public String publisherName;
    @SerializedName("operatorType") public String publisherType;// "宝贝",
    public String replyNum;//    0
    public String shares;//    0
    public String studyLengthWithOutStyle;//    8小时
    @SerializedName("tabColor") public String tagColor;
    @SerializedName("tabImage") public String tagImage;
    @SerializedName("tabText") public String tagText;
    public String textContent;
    @SerializedName("themeName") public String theme;//    #思考/故事/算法#
    public String themeId;
    public boolean thumbUp;
    public String title;//    故事 好诗好句给听障儿童
    public String type;//    none
    public String typeName;
    public Resource videoCover;

    public boolean showRank;//是否显示排名
    public int weightType;//是1-2-3类型

    @Keep
    public static class Comment {
        public String content;//    22让他高起来
        public String id;//    31
        /**
         * operatorType here is an int, while the enclosing post's publisherType is a String bound
         * from a JSON key of the same name.
         */
        public int operatorType;//    1
        public String parentId;
        public String relationId;//    3223
        public String showName;
        public String studentId;//    3342
    }

    @Keep
    public static class Resource {
        /**
         * Resource is the shared shape for every entry of imageList and for videoCover.
         */
        public String scale;
        public int type;
        public String url;
    }

    @Keep
    public static class VoteDTO {
        public int checkNum;
        public long distanceEndTime;
        public long distanceStartTime;
        public String id;
        public String jumpLink;
        public int totalNum;
        public int totalPersonNum;
        public String voteName;
        public boolean voted;
        public ArrayList<VoteOptionDTO> voteOptionDTOList;
        public List<String> voteIdList;

        @Keep
        public static class VoteOptionDTO {
            public String id;
            public int voteNum;
            public String voteOptionName;
            public boolean voted;
        }
    }
}
