/*
 * Shows a two-column history menu: a list of levels and, beside it, the units of the picked level,
 * plus loading and load-error states. setMenuData caches the levels and builds a map from level id
 * to that level's unit list. Both adapters are then refilled from these cached objects after their
 * selected flags are rewritten. Clicking a level only browses. Besides setMenuData, the committed
 * level and unit ids change only when a different unit is clicked, which also fires a tracking
 * event and menuSelectFinished. Each time the view becomes visible, the committed selection is
 * redrawn and any browsing is dropped.
 */
package com.cyvonex.app.accompany.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.app.accompany.R;
import com.cyvonex.app.accompany.model.AccompanyHistoryMenu;
import com.cyvonex.app.util.RecyclerViewDivider;

import analytics3.TriggerTracker;

import java.util.HashMap;
import java.util.List;

public class AccompanyHistoryMenuView extends LinearLayout {
    private Context mContext;
    private LayoutInflater inflater;

    private MenuEventListener mMenuEventListener;

    private RelativeLayout mProgressBar;

    //fail ui
    private LinearLayout loadErrorLl;

    /**
     * Sentinel id that, passed to changeSelectedUnitData, clears every unit flag in a level unless
     * some unit really has id -1.
     */
    private final int INVALIDID = -1;

    /**
     * Returned by getLevelPos and getUnitPos when nothing matches, so callers test for a found
     * index with "> INVALIDINDEX".
     */
    private final int INVALIDINDEX = -1;

    private List<AccompanyHistoryMenu.LevelData> levelDataList;

    /**
     * Filled by cacheData; levels that were null or had a null unit list get no entry, so get()
     * returns null for them.
     */
    private HashMap<Long, List<AccompanyHistoryMenu.LevelData.UnitData>> unitDataListHashMap;

    /**
     * The level whose units are currently shown; it can differ from mLastselectedLevelId while the
     * user is only browsing.
     */
    private AccompanyHistoryMenu.LevelData selectedLevelData;

    /**
     * Committed selection, set by setMenuData or by clicking a different unit, and restored
     * whenever the view is shown again.
     */
    private long mLastselectedLevelId;
    private long mLastselectedUnitId;

    //menuLevel
    private AccompanyMenuLevelAdapter menuLevelAdapter;
    private AccompanyMenuUnitAdapter menuUnitAdapter;

    private RecyclerView mUnitRecyclerView;


    private AbsAdapter.OnItemClickListener levelItemOnClickListener = new AbsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Position indexes levelDataList directly, which holds because fillLevel hands the
            // adapter this same list.
            selectedLevelData = levelDataList.get(position);
            if(selectedLevelData != null) {
                changeSelectedLevelData(selectedLevelData.getId());
                fillLevel(levelDataList);
                fillUnit(selectedLevelData.getChildrens());
                // Returning to the committed level scrolls to the committed unit's row; any other
                // level starts at the top.
                if(mLastselectedLevelId == selectedLevelData.getId()){
                    mUnitRecyclerView.scrollToPosition(getUnitPos(mLastselectedLevelId,mLastselectedUnitId));
                }else{
                    mUnitRecyclerView.scrollToPosition(0);
                }
            }
        }
    };


    private AbsAdapter.OnItemClickListener unitItemOnClickListener = new AbsAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if(mMenuEventListener != null) {
                // Clears the unit flags of the committed level first; if the same unit turns out
                // to be clicked, the view hides and onVisibilityChanged later restores the flag.
                changeSelectedUnitData(mLastselectedLevelId, INVALIDID);
                if(selectedLevelData == null)
                    return;
                // Units come from the browsed level, not the committed one, so picking here can
                // move the commitment to a new level.
                List<AccompanyHistoryMenu.LevelData.UnitData> unitDataList = unitDataListHashMap.get(selectedLevelData.getId());
                AccompanyHistoryMenu.LevelData.UnitData unitData = unitDataList.get(position);
                if(unitData == null)
                    return;

                //点击的是同一个单元
                if(mLastselectedLevelId == selectedLevelData.getId()
                        && mLastselectedUnitId == unitData.getId()){
                    //click same
                    setVisibility(View.GONE);
                }else {
                    //change and refresh
                    changeSelectedUnitData(selectedLevelData.getId(), unitData.getId());
                    // Refill so the adapter redraws the flag just set on the new unit.
                    fillUnit(unitDataList);
                    // Commit before tracking, so the event carries the new unit id.
                    mLastselectedLevelId = selectedLevelData.getId();
                    mLastselectedUnitId = unitData.getId();
                    //埋点
                    TriggerTracker.TriggerEvent triggerEvent = new TriggerTracker.TriggerEvent("parent_app_accompany_history_menu_trigger");
                    triggerEvent.addParam("unitId", String.valueOf(mLastselectedUnitId));
                    TriggerTracker.track(mContext, triggerEvent);

                    // The listener gets the names of the browsed level and the clicked unit, plus
                    // that unit's id.
                    mMenuEventListener.menuSelectFinished(selectedLevelData.getName(), unitData.getName(),unitData.getId());
                }
            }
        }
    };

    public AccompanyHistoryMenuView(Context context) {
        super(context);
        init(context);
    }

    public AccompanyHistoryMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccompanyHistoryMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * initBase must run first, because initViews inflates with the inflater it sets.
     */
    private void init(Context context) {
       initBase(context);
       initViews();
    }

    private void initBase(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initRecycleViews(View baseView) {
        //level
        RecyclerView levelRecyclerView = baseView.findViewById(R.id.recyclerView_level);
        levelRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Only the level list gets a divider; the unit list has none.
        levelRecyclerView.addItemDecoration(
                new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL,
                        getResources().getDimensionPixelOffset(R.dimen.m_accompany_accompany_history_menu_level_divider),
                        getResources().getColor(R.color.m_accompany_accompany_history_menu_level_divider_color))
        );
        menuLevelAdapter = new AccompanyMenuLevelAdapter(mContext);
        menuLevelAdapter.addOnItemClickListener(levelItemOnClickListener);
        levelRecyclerView.setAdapter(menuLevelAdapter);

        //unit
        mUnitRecyclerView = baseView.findViewById(R.id.recyclerView_unit);
        LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mUnitRecyclerView.setLayoutManager(linearLayoutManager);
        menuUnitAdapter = new AccompanyMenuUnitAdapter(mContext);
        menuUnitAdapter.addOnItemClickListener(unitItemOnClickListener);
        mUnitRecyclerView.setAdapter(menuUnitAdapter);
    }

    private void initViews() {
        // Inflating with attachToRoot true returns this view itself, so the lookups below search
        // this view's own children.
        View baseView = inflater.inflate(R.layout.m_accompany_layout_accompany_history_menu, this, true);
        mProgressBar = baseView.findViewById(R.id.rl_loading);

        loadErrorLl = baseView.findViewById(R.id.load_error_ll);
        TextView reloadBtn = baseView.findViewById(R.id.reload_btn);
        RelativeLayout rlGray = baseView.findViewById(R.id.gray_bg);
        // Tapping the dimmed background is only forwarded; hiding the menu is left to the
        // listener.
        rlGray.setOnClickListener(v -> {
            if(mMenuEventListener != null)
                mMenuEventListener.clickMenuGrayBg();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        reloadBtn.setOnClickListener(v -> {
            if(mMenuEventListener != null) {
                mMenuEventListener.reloadMenu();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        initRecycleViews(baseView);
    }


    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addMenuSelectListener(MenuEventListener menuSelectListener) {
        mMenuEventListener = menuSelectListener;
    }

    /**
     * Keeps the caller's list itself, not a copy, so selected flags set later are written into the
     * caller's objects.
     */
    private void cacheData(List<AccompanyHistoryMenu.LevelData> menuLevels){
        levelDataList = menuLevels;
        unitDataListHashMap = new HashMap<>();
        for(int i = 0; i < menuLevels.size(); i ++){
            AccompanyHistoryMenu.LevelData levelData = menuLevels.get(i);
            if(levelData == null)
                continue;
            List<AccompanyHistoryMenu.LevelData.UnitData> unitDataList = levelData.getChildrens();
            if(unitDataList == null || unitDataList.size() < 0)
                continue;

            //按照等级分类unit
            unitDataListHashMap.put(levelData.getId(), unitDataList);
        }
    }


    /**
     * Linear scan returning the first matching index. For example, levels [id 10, id 20] with
     * levelId 20 give 1, and levelId 30 gives -1.
     */
    private int getLevelPos(long levelId){
        for(int i = 0; i < levelDataList.size(); i ++){
            AccompanyHistoryMenu.LevelData levelData = levelDataList.get(i);
            if(levelData == null)
                continue;
            if(levelData.getId() == levelId){
                return i;
            }
        }
        return INVALIDINDEX;
    }

    private int getUnitPos(long levelId, long unitId){
        List<AccompanyHistoryMenu.LevelData.UnitData> unitDataList = unitDataListHashMap.get(levelId);
        if(unitDataList == null)
            return INVALIDINDEX;
        for(int i = 0; i < unitDataList.size(); i ++){
            AccompanyHistoryMenu.LevelData.UnitData unitData = unitDataList.get(i);
            if(unitData == null)
                continue;
            if(unitData.getId() == unitId){
                return i;
            }
        }
        return INVALIDINDEX;
    }

    private void fillLevel(List<AccompanyHistoryMenu.LevelData> levelData){
        menuLevelAdapter.setItems(levelData);
    }

    private void fillUnit(List<AccompanyHistoryMenu.LevelData.UnitData> unitDataList){
        menuUnitAdapter.setItems(unitDataList);
    }

    /**
     * Every level with a matching id is marked and all others are cleared, so an unknown id leaves
     * no level selected.
     */
    private void changeSelectedLevelData(long levelId){
        for(int i = 0; i < levelDataList.size(); i ++){
            AccompanyHistoryMenu.LevelData levelData = levelDataList.get(i);
            if(levelData == null)
                continue;
            if(levelData.getId() == levelId){
                //选中
                levelData.setSelected(true);
            }else{
                levelData.setSelected(false);
            }
        }
    }

    /**
     * Does nothing when the level has no map entry, so units of other levels keep their flags.
     */
    private void changeSelectedUnitData(long levelId, long unitId){
        List<AccompanyHistoryMenu.LevelData.UnitData> unitDataList = unitDataListHashMap.get(levelId);
        if(unitDataList == null)
            return ;
        for(int i = 0; i < unitDataList.size(); i ++){
            AccompanyHistoryMenu.LevelData.UnitData unitData = unitDataList.get(i);
            if(unitData == null)
                continue;
            if(unitData.getId() == unitId){
                unitData.setSelected(true);
            }else{
                unitData.setSelected(false);
            }
        }
    }


    /**
     * True once cached data has at least one level; until then, showing the view does not refill
     * the lists.
     */
    public boolean isSuccess() {
        return levelDataList != null && levelDataList.size() >= 1;
    }


    /**
     * For example, with levels [10, 20] and ids 20 and 5, level 20 becomes the shown and marked
     * level, and unit 5 of level 20 is marked and listed. If the level id is not found,
     * selectedLevelData keeps its earlier value and the unit list is filled from a missing map
     * entry.
     */
    public void setMenuData(  long lastselectedLevelId,
                              long lastselectedUnitId,
                              List<AccompanyHistoryMenu.LevelData> menuLevels) {
        // Must run first, since every lookup below reads levelDataList and unitDataListHashMap.
        cacheData(menuLevels);
        mLastselectedUnitId = lastselectedUnitId;
        mLastselectedLevelId = lastselectedLevelId;
        int levelPos = getLevelPos(lastselectedLevelId);
        if(levelPos > INVALIDINDEX){
            selectedLevelData = levelDataList.get(levelPos);
        }
        changeSelectedLevelData(lastselectedLevelId);
        fillLevel(levelDataList);
        changeSelectedUnitData(lastselectedLevelId, lastselectedUnitId);
        fillUnit(unitDataListHashMap.get(lastselectedLevelId));
    }

    /**
     * Hides both the loading and error overlays so the lists underneath can be seen.
     */
    public void showContent() {
        loadErrorLl.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Also called when an ancestor's visibility changes. On becoming visible, this repeats
     * setMenuData's steps with the committed ids, undoing any browsing since the menu was last
     * open.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility == VISIBLE){
            if(isSuccess()){
                int levelPos = getLevelPos(mLastselectedLevelId);
                if(levelPos > INVALIDINDEX){
                    selectedLevelData = levelDataList.get(levelPos);
                }
                changeSelectedLevelData(mLastselectedLevelId);
                fillLevel(levelDataList);
                changeSelectedUnitData(mLastselectedLevelId, mLastselectedUnitId);
                fillUnit(unitDataListHashMap.get(mLastselectedLevelId));
            }
        }
    }

    /**
     * Shows the error overlay with the reload button, which calls reloadMenu on the listener.
     */
    public void showLoadError() {
        mProgressBar.setVisibility(View.GONE);
        loadErrorLl.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the error overlay while showing the loading overlay.
     */
    public void showLoading(){
        loadErrorLl.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }



    /**
     * Callbacks for reloading after an error, tapping the dimmed background and committing a new
     * unit.
     */
    public interface MenuEventListener{
        void reloadMenu();

        void clickMenuGrayBg();

        void menuSelectFinished(String selectedLevelName, String selectedUnitName, long selectedUnitId);
    }
}
