/*
 * Binds a text chat message to a row view. The content becomes a spannable in which the first
 * occurrence of each of four bracketed tags is covered by an image span: two are animated from raw
 * GIF resources and two are static mipmaps. The owner's avatar is either loaded with Glide or
 * hidden. Each animated span's listener calls contentView.postInvalidate, so the text redraws as
 * frames advance. contentView and avatarView are public fields that must be assigned before
 * binding, and a null contentView makes binding do nothing.
 */
package com.cyvonex.app.chat.sdk.items;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvonex.app.chat.sdk.R;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;
import com.cyvonex.app.chat.sdk.utils.gif.AnimatedGifDrawable;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import message.CharSequenceMessage;

import app.ui.util.CenteredImageSpan;

import chat.gif.AnimatedGifSpan;

public class TextMessageViewHolder extends AbstractMessageViewHolder<CharSequenceMessage> {

    /**
     * Literal tags searched for in the message text; each matched tag's full character range gets
     * its image span.
     */
    public static final String GIF_TAG_HANDSHAKE = "[hand_shake]";
    public static final String GIF_TAG_THINKING = "[thinking]";
    public static final String GIF_TAG_OK = "[ok]";
    public static final String GIF_TAG_FIREWORKS = "[fireworks]";

    public TextView contentView;
    public ImageView avatarView;

    public TextMessageViewHolder(View itemView) {
        super(itemView);
    }


    // Replaces the first occurrence of each known tag with an animated or static image span.
    public final CharSequence buildSpannedContent(CharSequence source) {
        SpannableString spannedString = new SpannableString(source);
        if (source.toString().contains(GIF_TAG_HANDSHAKE)) {
            // Offsets are taken from source but applied to spannedString, which holds the same
            // characters because every copy is made from source or from an earlier copy.
            int start = source.toString().indexOf(GIF_TAG_HANDSHAKE);
            int end = start + GIF_TAG_HANDSHAKE.length();
            // The GIF is decoded from the raw resource on every call, so each bound message gets
            // its own drawable.
            final InputStream hand_shake = contentView.getResources().openRawResource(R.raw.lib_chat_sdk_hand_shake);
            final AnimatedGifDrawable gifDrawable = new AnimatedGifDrawable(hand_shake, new AnimatedGifDrawable.UpdateListener() {
                @Override
                public void update() {
                    // Redraws the TextView whenever the drawable advances a frame; postInvalidate
                    // may be called off the UI thread.
                    contentView.postInvalidate();
                }
            });
            AnimatedGifSpan span = new WeakReference<>(new AnimatedGifSpan(gifDrawable)).get();
            spannedString = new SpannableString(source);
            spannedString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (source.toString().contains(GIF_TAG_THINKING)) {
            int start = source.toString().indexOf(GIF_TAG_THINKING);
            int end = start + GIF_TAG_THINKING.length();
            final InputStream thinking = contentView.getResources().openRawResource(R.raw.lib_chat_sdk_input_loading);
            final AnimatedGifDrawable gifDrawable = new AnimatedGifDrawable(thinking, new AnimatedGifDrawable.UpdateListener() {
                @Override
                public void update() {
                    contentView.postInvalidate();
                }
            });
            AnimatedGifSpan span = new WeakReference<>(new AnimatedGifSpan(gifDrawable)).get();
            // Copying spannedString rather than source keeps the handshake span set above.
            spannedString = new SpannableString(spannedString);
            spannedString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (source.toString().contains(GIF_TAG_OK)) {
            // For example, "hi [ok]" gives start 3 and end 7.
            int start = source.toString().indexOf(GIF_TAG_OK);
            int end = start + GIF_TAG_OK.length();
            final CenteredImageSpan span = new CenteredImageSpan(itemView.getContext(), R.mipmap.lib_chat_sdk_icon_ok);
            spannedString = new SpannableString(spannedString);
            spannedString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (source.toString().contains(GIF_TAG_FIREWORKS)) {
            int start = source.toString().indexOf(GIF_TAG_FIREWORKS);
            int end = start + GIF_TAG_FIREWORKS.length();
            final CenteredImageSpan span = new CenteredImageSpan(itemView.getContext(), R.mipmap.lib_chat_sdk_icon_fireworks);
            spannedString = new SpannableString(spannedString);
            spannedString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannedString;
    }


    @Override
    public void bindMessage(CharSequenceMessage message) {
        bindMessageWithSameOwner(message,false);
    }

    @Override
    public void bindMessageWithSameOwner(CharSequenceMessage message, boolean sameWithLastUser) {
        if (null == contentView) {
            return;
        }

        if (null == message) {
            return;
        }
        // The text is set before the avatar checks, so it still shows when the avatar is hidden or
        // avatarView is absent.
        contentView.setText(buildSpannedContent(message.getContent()));
        // A null or empty avatar URL hides the avatar; INVISIBLE keeps its layout space so rows
        // stay aligned.
        if (TextUtils.isEmpty(message.getOwner().getAvatar())) {
            if (null != avatarView) {
                avatarView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // Hides the repeated avatar on consecutive messages from one owner; with no avatarView the
        // flow falls through to the null check below and returns.
        if(sameWithLastUser){
            if(null != avatarView){
                avatarView.setVisibility(View.INVISIBLE);
                return;
            }
        }
        if (null == avatarView) {
            return;
        }
        avatarView.setVisibility(View.VISIBLE);
        // Glide loads the avatar URL and applies GlideCircleTransform before setting it on
        // avatarView.
        Glide.with(itemView.getContext())
                .load(message.getOwner().getAvatar())
                .transform(new GlideCircleTransform(itemView.getContext()))
                .into(avatarView);
    }
}
