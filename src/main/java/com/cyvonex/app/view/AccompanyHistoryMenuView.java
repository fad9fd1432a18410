/*
 * Shows a two-pane history menu: a list of levels and, beside it, the units of whichever level is
 * being browsed. setData stores the levels, indexes each level's unit list by level id, and marks
 * the committed level and unit through selected flags held on the data objects, then hands both
 * lists to their adapters. Tapping a level only changes what is browsed; tapping a different unit
 * commits the new ids, records a tracking event and reports to the listener. Whenever the view
 * becomes visible again, the committed selection is marked afresh, discarding any earlier
 * browsing.
 */
package com.cyvonex.app.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.app.R;
import com.cyvonex.app.adapter.BaseRecyclerAdapter;
import com.cyvonex.app.adapter.accompany.AccompanyLevelAdapter;
import com.cyvonex.app.adapter.accompany.AccompanyUnitAdapter;
import com.cyvonex.app.domain.studyAccompany.AccompanyHistoryMenu;
import com.cyvonex.app.util.RecyclerViewDivider;
import com.cyvonex.statistics.track.EventTracker;

import java.util.HashMap;
import java.util.List;

public class AccompanyHistoryMenuView extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;

    private RelativeLayout loadingLayout;
    private LinearLayout loadErrorLayout;

    private RecyclerView unitRecyclerView;

    /**
     * Committed unit id; it and selectedLevelId change only in setData and when a different unit
     * is tapped, never when a level is merely browsed.
     */
    private long selectedUnitId;
    private long selectedLevelId;
    /**
     * Level currently shown in the unit pane, which can differ from the committed selectedLevelId
     * after a level tap.
     */
    private AccompanyHistoryMenu.LevelData selectedLevel;

    private List<AccompanyHistoryMenu.LevelData> levels;
    private AccompanyLevelAdapter levelAdapter;


    /**
     * Level id to that level's unit list, rebuilt on each setData, with no entry for a null level
     * or a level whose child list is null.
     */
    private HashMap<Long, List<AccompanyHistoryMenu.LevelData.UnitData>> unitsByLevel;
    private AccompanyUnitAdapter unitAdapter;

    private HistoryMenuListener listener;

    /**
     * Sentinel returned by indexOfLevel and indexOfUnit when nothing matches; emptyUnitIndex is
     * also passed as a unit id to clear every unit mark in a level.
     */
    private final int emptyLevelIndex = -1;
    private final int emptyUnitIndex = -1;

    public AccompanyHistoryMenuView(Context context) {
        super(context);
        init(context);
    }

    public AccompanyHistoryMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccompanyHistoryMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        applyContext(context);
        bindViews();
    }

    private void applyContext(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.setOrientation(VERTICAL);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void bindViews() {
        View rootView = inflater.inflate(R.layout.layout_accompany_history_menu, this, true);

        loadingLayout = rootView.findViewById(R.id.rl_loading);
        loadErrorLayout = rootView.findViewById(R.id.load_error_ll);
        TextView reloadButton = rootView.findViewById(R.id.reload_btn);

        // The gray area around the menu acts as a mask; taps are only forwarded, so closing the
        // menu is left to the listener.
        RelativeLayout grayBg = rootView.findViewById(R.id.gray_bg);
        grayBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMaskClick();
                }
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onReloadClick();
                }
            }
        });

        setupRecyclerViews(rootView);
    }

    private void setupRecyclerViews(View rootView) {
        RecyclerView levelRecyclerView = rootView.findViewById(R.id.recyclerView_level);
        levelRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        levelRecyclerView.addItemDecoration(new RecyclerViewDivider(context, 1, getResources().getDimensionPixelOffset(R.dimen.accompany_history_menu_level_divider), getResources().getColor(R.color.accompany_history_menu_level_divider_color)));

        levelAdapter = new AccompanyLevelAdapter(context);
        levelAdapter.setOnItemClickListener(levelClickListener);
        levelRecyclerView.setAdapter(levelAdapter);

        unitRecyclerView = rootView.findViewById(R.id.recyclerView_unit);
        LinearLayoutManager unitLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        unitRecyclerView.setLayoutManager(unitLayoutManager);

        unitAdapter = new AccompanyUnitAdapter(context);
        unitAdapter.setOnItemClickListener(unitClickListener);
        unitRecyclerView.setAdapter(unitAdapter);

    }

    /**
     * The list must be non-null, since setLevels iterates it. The map is built first because
     * markSelectedUnit and the unit refresh both read it; if the level id is absent, selectedLevel
     * keeps its earlier value and the unit adapter is given null.
     */
    public void setData(long selectedLevelId, long selectedUnitId, List<AccompanyHistoryMenu.LevelData> levels) {
        setLevels(levels);
        this.selectedUnitId = selectedUnitId;
        this.selectedLevelId = selectedLevelId;

        int indexOfLevel = indexOfLevel(selectedLevelId);
        if (indexOfLevel > emptyLevelIndex) {
            this.selectedLevel = this.levels.get(indexOfLevel);
        }

        markSelectedLevel(this.selectedLevelId);
        refreshLevels(this.levels);

        markSelectedUnit(this.selectedLevelId, selectedUnitId);
        refreshUnits(this.unitsByLevel.get(selectedLevelId));
    }

    public boolean hasLevels() {
        return this.levels != null && this.levels.size() >= 1;
    }


    public void showContent() {
        loadErrorLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
    }

    public void showLoading() {
        loadErrorLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
    }

    public void showError() {
        loadingLayout.setVisibility(GONE);
        loadErrorLayout.setVisibility(VISIBLE);
    }

    private void setLevels(List<AccompanyHistoryMenu.LevelData> levels) {
        this.levels = levels;
        this.unitsByLevel = new HashMap<>();

        // levels itself is not filtered, so levelClickListener's levels.get(position) indexes the
        // same list handed to the level adapter.
        for (int i = 0; i < levels.size(); i++) {
            AccompanyHistoryMenu.LevelData level = levels.get(i);
            if (level != null) {
                List<AccompanyHistoryMenu.LevelData.UnitData> units = level.getChildrens();
                if (units != null && units.size() >= 0) {
                    unitsByLevel.put(level.getId(), units);
                }
            }
        }
    }

    private void refreshLevels(List<AccompanyHistoryMenu.LevelData> levels) {
        levelAdapter.setData(levels);
    }

    private void refreshUnits(List<AccompanyHistoryMenu.LevelData.UnitData> units) {
        unitAdapter.setData(units);
    }

    /**
     * Sets the flag on the level whose id matches and clears it on all others; an id with no match
     * leaves every level unselected.
     */
    private void markSelectedLevel(long levelId) {
        for (int i = 0; i < this.levels.size(); i++) {
            AccompanyHistoryMenu.LevelData level = this.levels.get(i);
            if (level != null) {
                if (level.getId() == levelId) {
                    level.setSelected(true);
                } else {
                    level.setSelected(false);
                }
            }
        }
    }

    private int indexOfLevel(long levelId) {
        int index = emptyLevelIndex;
        for (int i = 0; i < levels.size(); i++) {
            AccompanyHistoryMenu.LevelData level = levels.get(i);
            if (level != null && level.getId() == levelId) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Only the units of the given level are touched, so marks in other levels stay as they were;
     * passing -1 as unitId clears the whole level.
     */
    private void markSelectedUnit(long levelId, long unitId) {
        List<AccompanyHistoryMenu.LevelData.UnitData> units = unitsByLevel.get(levelId);
        if (units != null) {
            for (int i = 0; i < units.size(); i++) {
                AccompanyHistoryMenu.LevelData.UnitData unit = units.get(i);
                if (unit != null) {
                    if (unit.getId() == unitId) {
                        unit.setSelected(true);
                    } else {
                        unit.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Gives the unit's position within its level's list, or -1 when the level has no map entry or
     * no unit matches.
     */
    private int indexOfUnit(long levelId, long unitId) {
        int index = emptyUnitIndex;
        List<AccompanyHistoryMenu.LevelData.UnitData> units = unitsByLevel.get(levelId);
        if (units != null) {
            for (int i = 0; i < units.size(); i++) {
                AccompanyHistoryMenu.LevelData.UnitData unit = units.get(i);
                if (unit != null && unit.getId() == unitId) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * The framework calls this when this view or an ancestor changes visibility, so changedView
     * need not be this view. On becoming visible it repeats the marking done by setData, so a
     * level browsed but not committed before hiding is reset to the committed one.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE && hasLevels()) {
            int indexOfLevel = indexOfLevel(selectedLevelId);
            if (indexOfLevel > emptyLevelIndex) {
                selectedLevel = levels.get(indexOfLevel);
            }
            markSelectedLevel(selectedLevelId);
            refreshLevels(levels);
            markSelectedUnit(selectedLevelId, selectedUnitId);
            refreshUnits(unitsByLevel.get(selectedLevelId));
        }

    }

    private BaseRecyclerAdapter.OnItemClickListener levelClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            selectedLevel = levels.get(position);
            if (selectedLevel != null) {
                markSelectedLevel(selectedLevel.getId());
                refreshLevels(levels);

                // The committed ids are left alone here, so hiding the menu without picking a unit
                // loses this browse.
                refreshUnits(selectedLevel.getChildrens());
                // Example: committed level 5 with unit 12 at index 3; tapping level 5 scrolls the
                // unit pane to 3, tapping level 7 scrolls to 0.
                if (selectedLevelId == selectedLevel.getId()) {
                    unitRecyclerView.scrollToPosition(indexOfUnit(selectedLevelId, selectedUnitId));
                } else {
                    unitRecyclerView.scrollToPosition(0);
                }
            }
        }
    };

    private BaseRecyclerAdapter.OnItemClickListener unitClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // With no listener set, unit taps do nothing at all.
            if (listener != null) {
                // Clearing the committed level's marks first keeps the old unit from staying
                // marked when the new one lies in another level. Example: committed level 5 unit
                // 12, browsing level 7, tap unit 3: unit 12 is unmarked, unit 3 marked, and the
                // committed ids become 7 and 3.
                markSelectedUnit(selectedLevelId, emptyUnitIndex);

                if (selectedLevel != null) {
                    List<AccompanyHistoryMenu.LevelData.UnitData> units = unitsByLevel.get(selectedLevel.getId());
                    AccompanyHistoryMenu.LevelData.UnitData unit = units.get(position);
                    if (unit != null) {
                        // Tapping the already committed unit just hides the menu without notifying
                        // anyone; the cleared mark comes back through onVisibilityChanged when the
                        // menu is shown again.
                        if (selectedLevelId == selectedLevel.getId() && selectedUnitId == unit.getId()) {
                            setVisibility(GONE);
                        } else {
                            markSelectedUnit(selectedLevel.getId(), unit.getId());
                            refreshUnits(units);

                            // Updated before the event and callback, so both carry the new unit.
                            selectedLevelId = selectedLevel.getId();
                            selectedUnitId = unit.getId();
                            EventTracker.Event event = new EventTracker.Event("parent_app_accompany_history_menu_trigger");
                            event.addParam("unitId", String.valueOf(selectedUnitId));
                            EventTracker.track(context, event);

                            listener.onUnitSelected(selectedLevel.getName(), unit.getName(), unit.getId());
                        }
                    }
                }
            }

        }
    };


    public void setListener(HistoryMenuListener listener) {
        this.listener = listener;
    }

    public interface HistoryMenuListener {
        void onUnitSelected(String levelName, String unitName, long unitId);

        void onMaskClick();

        void onReloadClick();
    }


}
