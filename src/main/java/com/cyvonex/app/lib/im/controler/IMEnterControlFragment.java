/*
 * Builds the entry button in code and keeps it in sync with two ImManager LiveData streams, the
 * entry link and the unread count. Observers attach in onActivityCreated, which then asks
 * ImManager to fetch both, and detach in onDestroyView. Every input, from the host or an observer,
 * lands in a field and then passes through update, the only place the button changes.
 */
package com.cyvonex.app.lib.im.controler;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.cyvonex.app.R;

import app.im2.ImManager;
import app.nav.RouterManager;

/**
 * The floating "contact the teacher" entry laid over a screen (see app.im.ImEntry). It shows when the
 * current student has a chat link and the host asked for it, with the unread count; a tap opens the
 * link through the router.
 */
public class IMEnterControlFragment extends Fragment {

    private TextView entryView;
    private String entranceType;
    private boolean wanted;
    private String action;
    private int newCount;

    /**
     * observeForever has no lifecycle owner, so these exact instances are kept as fields to be
     * removed later; a new lambda at removal time would not match.
     */
    private final Observer<String> actionObserver = value -> {
        action = value;
        update();
    };

    private final Observer<Integer> countObserver = value -> {
        newCount = value == null ? 0 : value;
        update();
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setClickable(false);
        entryView = new TextView(inflater.getContext());
        entryView.setId(R.id.im_entry_button);
        entryView.setBackgroundResource(R.drawable.im_entry_bg);
        entryView.setTextColor(0xFFFFFFFF);
        entryView.setGravity(Gravity.CENTER);
        // Padding scales 12dp by density, e.g. density 2.0 gives 24px sides, 12px top and bottom,
        // and a 144px bottom margin lifting the button off the lower edge.
        int pad = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        entryView.setPadding(pad, pad / 2, pad, pad / 2);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        lp.setMargins(pad, pad, pad, pad * 6);
        root.addView(entryView, lp);
        // A tap with no link yet does nothing.
        entryView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(action)) {
                RouterManager.getInstance().buildPostcard(action).navigation(v.getContext());
            }
        });
        // Applies state set before the view existed, since update returns early while entryView is
        // null.
        update();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImManager im = ImManager.getInstance(getActivity());
        im.getEntryAction().observeForever(actionObserver);
        im.getNewContactCount().observeForever(countObserver);
        im.fetchEntry();
        im.fetchNewContact();
    }

    /**
     * Removes the forever observers here; left attached, they would keep calling update after the
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        ImManager im = ImManager.getInstance(getActivity());
        im.getEntryAction().removeObserver(actionObserver);
        im.getNewContactCount().removeObserver(countObserver);
        super.onDestroyView();
    }

    /** Shows the entry (when there is a link) for the given entrance type, or hides it. */
    public void showEntry(String entranceType, boolean show) {
        this.entranceType = entranceType;
        this.wanted = show;
        update();
    }

    public void dismissEntry() {
        wanted = false;
        update();
    }

    public String getEntranceType() {
        return entranceType;
    }

    private void update() {
        if (entryView == null) {
            return;
        }
        // Shown only when the host wants it and a link is known; the label adds the count when
        // positive, e.g. 3 appends " (3)".
        boolean visible = wanted && !TextUtils.isEmpty(action);
        entryView.setVisibility(visible ? View.VISIBLE : View.GONE);
        String text = getString(R.string.im_entry_contact_teacher);
        entryView.setText(newCount > 0 ? text + " (" + newCount + ")" : text);
    }
}
