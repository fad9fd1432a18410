/*
 * Loads the message's content string into contentView and, when allowed, a circle-cropped avatar
 * into avatarView, both through Glide. The views are public fields, and binding returns early
 * while they are unset, so whoever builds the holder must assign them before binding.
 */
package com.cyvonex.app.chat.sdk.items;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;

import message.TextMessage;

/**
 * Binds an image message (its content is the image URL) and shows the owner's avatar unless the
 * previous message had the same owner, like {@link TextMessageViewHolder}.
 */
public class ImageMessageViewHolder extends AbstractMessageViewHolder<TextMessage> {

    public ImageView contentView;
    public ImageView avatarView;

    public ImageMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindMessage(TextMessage message) {
        // A plain bind has no previous message to compare with, so the avatar shows whenever one
        // exists.
        bindMessageWithSameOwner(message, false);
    }

    @Override
    public void bindMessageWithSameOwner(TextMessage message, boolean sameWithLastUser) {
        // Nothing is loaded while contentView is unset or the message is null; the avatar is then
        // left as it was.
        if (null == contentView || null == message) {
            return;
        }
        Glide.with(itemView.getContext()).load(message.getContent()).into(contentView);
        if (null == avatarView) {
            return;
        }
        String avatar = message.getOwner() == null ? null : message.getOwner().getAvatar();
        // INVISIBLE rather than GONE keeps the avatar's space, so rows stay aligned. A missing
        // owner or an empty avatar URL hides the avatar the same way as a repeated owner.
        if (TextUtils.isEmpty(avatar) || sameWithLastUser) {
            avatarView.setVisibility(View.INVISIBLE);
            return;
        }
        avatarView.setVisibility(View.VISIBLE);
        // A new transform per bind still hits Glide's caches, because GlideCircleTransform treats
        // all its instances as equal.
        Glide.with(itemView.getContext())
                .load(avatar)
                .transform(new GlideCircleTransform(itemView.getContext()))
                .into(avatarView);
    }
}
