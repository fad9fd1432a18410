/*
 * Sets DefaultItemAnimator's options in its constructor and overrides one reuse decision, which
 * RecyclerView consults on updates.
 */
package com.cyvonex.app.chat.sdk.items;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator of the chat list: new messages fade in, and a rebound message is not
 * cross-faded, so a message that only changes its content does not blink.
 */
public class ChatItemDefaultAnimatior extends DefaultItemAnimator {

    public ChatItemDefaultAnimatior() {
        // With change animations off, a changed item is rebound in place rather than animated
        // between an old and a new copy.
        setSupportsChangeAnimations(false);
        // Durations are in milliseconds; removals run shorter than additions.
        setAddDuration(200);
        setRemoveDuration(150);
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        // Always reuses the existing holder for an update, so no second holder is created for the
        // old content.
        return true;
    }
}
