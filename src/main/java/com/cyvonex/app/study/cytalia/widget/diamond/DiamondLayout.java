/*
 * Shows a five-column grid of study entries and decorates them with bubbles. setData replaces the
 * entries. For fresh server data, loadTips then asks for tips on the entries' capacities and keeps
 * the heaviest tip per identification. The adapter binds each cell from items and tips: it shows
 * the server's own bubble text first, and otherwise a "new" bubble for a tip not yet opened. open
 * records the tip as opened in preferences, redraws and follows the entry's jump link.
 */
package com.cyvonex.app.study.cytalia.widget.diamond;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.cytalia.model.DiamondItem;
import com.cyvonex.app.study.cytalia.model.DiamondTipItem;
import com.cyvonex.app.study.cytalia.net.Resposity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.AccountManager2;
import app.nav.RouterManager;
import app.nornemex.CytaLiaPrefs;

/**
 * The study centre's grid of entry icons ("diamonds"): icon, title and, where the server marks
 * one, a bubble. A tip bubble from getDiamondPositionTip stays until its icon is opened; the
 * opened ones are kept in CytaLiaPrefs' diamond tips as "userId_identification".
 */
public class DiamondLayout extends LinearLayout {
    /**
     * Five columns, so 7 entries lay out as a row of 5 and a row of 2.
     */
    private static final int SPAN = 5;

    /**
     * The adapter reads this list directly, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<DiamondItem> items = new ArrayList<>();
    /**
     * Keyed by identification, it holds at most one tip per entry and survives setData calls until
     * the next successful tip answer.
     */
    private final Map<String, DiamondTipItem> tips = new HashMap<>();
    private final Resposity resposity = new Resposity();
    private DiamondAdapter adapter;
    /**
     * Only stored and returned by getFrom; nothing in this view reads it.
     */
    private int from;

    public DiamondLayout(Context context) {
        this(context, null);
    }

    public DiamondLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiamondLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Inflated with attachToRoot true, so the grid becomes a child of this layout; nested
        // scrolling is off so the grid moves with its scrolling parent.
        LayoutInflater.from(context).inflate(R.layout.m_study_layout_diamond, this, true);
        RecyclerView recyclerView = findViewById(R.id.diamond_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, SPAN));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new DiamondAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Where the grid is shown: DiamondActivity.FROM_ALL (1, the page of all entries) or FROM_PART
     * (2, the study centre's header).
     */
    public void setFrom(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }

    /**
     * Shows the entries; with fromNet (fresh from the server, not the cache) their tip bubbles are
     * asked for too.
     */
    public void setData(List<DiamondItem> diamonds, boolean fromNet) {
        items.clear();
        if (diamonds != null) {
            items.addAll(diamonds);
        }
        // A null or empty list hides the whole grid.
        setVisibility(items.isEmpty() ? GONE : VISIBLE);
        adapter.notifyDataSetChanged();
        // Cached data keeps whatever tips the last answer left, so their bubbles still show
        // without a request.
        if (fromNet && !items.isEmpty()) {
            loadTips();
        }
    }

    private void loadTips() {
        // Joins the non-empty capacities with commas: capacities "a", "" and "b" give "a,b"; if
        // none are set, an empty string is sent.
        StringBuilder capacities = new StringBuilder();
        for (DiamondItem item : items) {
            if (!TextUtils.isEmpty(item.capacity)) {
                if (capacities.length() > 0) {
                    capacities.append(',');
                }
                capacities.append(item.capacity);
            }
        }
        resposity.loadDiamondTipsList(AccountManager2.getInstance(getContext()).getUserId(), capacities.toString(),
                new ParentResultProcessor<List<DiamondTipItem>>() {
                    @Override
                    public void onSuccess(List<DiamondTipItem> list) {
                        // Old tips are dropped only on success; a failure keeps the previous map
                        // and changes nothing in the view.
                        tips.clear();
                        if (list != null) {
                            for (DiamondTipItem tip : list) {
                                // The heaviest tip of an entry wins.
                                DiamondTipItem old = tips.get(tip.identification);
                                // Tips without an identification are skipped, and on equal weight
                                // the first one stays: weights 3 then 5 keep the 5, while 5 then 5
                                // keep the first.
                                if (tip.identification != null && (old == null || tip.getWeight() > old.getWeight())) {
                                    tips.put(tip.identification, tip);
                                }
                            }
                        }
                        refreshDiamondTip();
                    }

                    @Override
                    public boolean onBusinessError(int code, ParentBusinessException e) {
                        return false;
                    }

                    @Override
                    public boolean onException(int code, Throwable e) {
                        return false;
                    }
                });
    }

    /**
     * Redraws the bubbles, leaving out the tips of entries already opened.
     */
    public void refreshDiamondTip() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the opened keys, stored as a JSON string array; a missing value parses to null and
     * becomes an empty list.
     */
    private List<String> openedTips() {
        List<String> list = null;
        try {
            list = new Gson().fromJson(CytaLiaPrefs.getDiamondTips(getContext()), new TypeToken<ArrayList<String>>() {
            }.getType());
        } catch (Exception ignored) {
            // an unreadable value counts as nothing opened
        }
        return list != null ? list : new ArrayList<>();
    }

    private String tipKey(DiamondItem item) {
        // The user id prefix keeps each account's opened tips apart: user 42 opening "book" stores
        // "42_book".
        return AccountManager2.getInstance(getContext()).getUserId() + "_" + item.identification;
    }

    private void open(DiamondItem item) {
        // Only entries with a current tip are recorded, each key at most once; the stored list is
        // never trimmed here.
        if (tips.containsKey(item.identification)) {
            List<String> opened = openedTips();
            if (!opened.contains(tipKey(item))) {
                opened.add(tipKey(item));
                CytaLiaPrefs.setDiamondTips(getContext(), new Gson().toJson(opened));
            }
            refreshDiamondTip();
        }
        // Navigation happens whether or not a tip was recorded; an entry without a jump link only
        // clears its bubble.
        if (!TextUtils.isEmpty(item.jumpLink)) {
            RouterManager.getInstance().buildPostcard(item.jumpLink).navigation(getContext());
        }
    }

    private class DiamondAdapter extends RecyclerView.Adapter<DiamondHolder> {
        @NonNull
        @Override
        public DiamondHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DiamondHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.m_study_layout_diamond_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DiamondHolder holder, int position) {
            DiamondItem item = items.get(position);
            holder.title.setText(item.title);
            Glide.with(holder.icon).load(item.iconUrl).placeholder(R.drawable.m_study_icon_default)
                    .error(R.drawable.m_study_icon_default).into(holder.icon);
            String bubble = item.iconBubbleText;
            DiamondTipItem tip = tips.get(item.identification);
            // The server's bubble text wins. The "new" bubble appears only when there is no server
            // text, a tip exists and this user has not opened it. openedTips rereads preferences
            // on every bind.
            if (TextUtils.isEmpty(bubble) && tip != null && !openedTips().contains(tipKey(item))) {
                bubble = getContext().getString(R.string.m_study_diamond_tip_new);
            }
            holder.bubble.setText(bubble);
            holder.bubble.setVisibility(TextUtils.isEmpty(bubble) ? GONE : VISIBLE);
            // Set again on each bind, so the click opens the entry now bound to this recycled
            // holder.
            holder.itemView.setOnClickListener(v -> open(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class DiamondHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView bubble;

        DiamondHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.diamond_icon);
            title = itemView.findViewById(R.id.diamond_title);
            bubble = itemView.findViewById(R.id.diamond_bubble);
        }
    }
}
