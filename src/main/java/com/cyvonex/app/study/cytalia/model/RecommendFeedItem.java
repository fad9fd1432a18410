/*
 * One recommendation feed entry that can carry a share card, a video, a class or a post, with a
 * source string alongside. Which payload fields are filled depends on the data.
 */
package com.cyvonex.app.study.cytalia.model;

import androidx.annotation.Keep;

import com.cyvonex.app.study.controler.studing.model.ParentCenterModel;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel;

import java.io.Serializable;

@Keep
public class RecommendFeedItem implements Serializable {

    public String source;
    public ParentCenterShareModel parentShow;
    public VideoItem videoContent;
    public VClassItem classContent;
    public ParentCenterModel post;

}
