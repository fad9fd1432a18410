/*
 * Shows the state of a trial class. With no TrialStatusInfo it shows the empty view; otherwise it
 * fills a title bar and swaps one status-specific child view into hasDataView. setData is the
 * single entry point: it switches to the data view, sets the title, and then fillClassStatus picks
 * a branch by getStatus() (1 to 5) and casts getClassStatus() to the bean that branch expects.
 * Each child view type is created on first use and reused on later calls, and hasDataView is
 * emptied before every add, so only one child is shown at a time.
 */
package com.cyvonex.app.homepage.unpayTrial;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.net.bean.trial.ClassStatusInfo;
import com.cyvonex.app.homepage.net.bean.trial.BookNotGoStatus;
import com.cyvonex.app.homepage.net.bean.trial.GoingBean;
import com.cyvonex.app.homepage.net.bean.trial.FinishBean;
import com.cyvonex.app.homepage.net.bean.trial.NoShowBean;
import com.cyvonex.app.homepage.net.bean.trial.TrialStatusInfo;
import com.cyvonex.app.homepage.net.bean.trial.NoBookBean;
import com.cyvonex.app.homepage.utils.ClipboardUtils;

public class UnpayTrialView extends FrameLayout {
    private Context mContext;
    private View noDataView;
    private RelativeLayout hasDataView;
    private LinearLayout classTitleBar;
    private LinearLayout classStatusLl;
    private ImageView classStatusIv;
    private TextView classStatusTv;
    private TextView mainTitle;

    /**
     * Child views for each status, built lazily by the add methods and kept in these fields, so
     * returning to an earlier status refills the same instance instead of creating a new one.
     */
    private Status1NoBookView status1NoBookView;
    private Status2BookNotGoView status2BookNotGoView;
    private Status3GoingView status3GoingView;
    private Status4FinishView status4FinishView;
    private Status5NoShowView status5NoShowView;

    public UnpayTrialView(@NonNull Context context) {
        super(context);
        init();
    }

    public UnpayTrialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    /**
     * Runs from both constructors, so the layout is inflated and the empty state is shown before
     * any setData call.
     */
    private void init() {
        initViews();
        ClipboardUtils.init();
    }


    /**
     * Inflates with this FrameLayout as parent, so the layout's root views become its children;
     * the status widgets are looked up inside classTitleBar and classStatusLl, so those ids must
     * sit under those containers in the layout.
     */
    private void initViews() {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.m_homepage_layout_unpay_trial, this);
        noDataView = findViewById(R.id.noDataView);
        hasDataView = (RelativeLayout) findViewById(R.id.hasDataView);
        classTitleBar = (LinearLayout) findViewById(R.id.classTitleBar);
        mainTitle = (TextView)classTitleBar.findViewById(R.id.mainTitle);
        classStatusLl = (LinearLayout)classTitleBar.findViewById(R.id.classStatusLl);
        classStatusIv = (ImageView)classStatusLl.findViewById(R.id.classStatusIv);
        classStatusTv = (TextView)classStatusLl.findViewById(R.id.classStatusTv);
        // Starts in the empty state until setData receives data.
        setContent(false);
    }

    /**
     * Null data shows the empty view. Otherwise the data view is shown first, and fillClassStatus
     * can still switch back to empty for status -1, a null class status or an unknown status, with
     * the title already set.
     */
    public void setData(TrialStatusInfo trialStatusInfo) {
        if(trialStatusInfo==null){
            setContent(false);
            return;
        }
        setContent(true);
        fillTitle(trialStatusInfo);
        fillClassStatus(trialStatusInfo);
    }

    /**
     * Keeps the two views exclusive: exactly one of noDataView and hasDataView is visible after
     * each call.
     */
    private void setContent(boolean isHasData) {
        noDataView.setVisibility(isHasData ? GONE : VISIBLE);
        hasDataView.setVisibility(isHasData ? VISIBLE : GONE);
    }

    private void fillTitle(TrialStatusInfo trialStatusInfo) {
        if (trialStatusInfo == null) {
            return;
        }
        mainTitle.setText(trialStatusInfo.getTitle());
        // Shows the bar again because an earlier status 5 call may have hidden it.
        classTitleBar.setVisibility(VISIBLE);
    }

    private void fillClassStatus(TrialStatusInfo trialStatusInfo) {
        if (trialStatusInfo == null||trialStatusInfo.getStatus()==-1||trialStatusInfo.getClassStatus()==null) {
            setContent(false);
            return;
        }
        // Each cast requires getClassStatus() to be the subtype that matches the status; for
        // example, status 3 must carry a GoingBean, and any other type throws ClassCastException.
        // Status 1 keeps the title bar but hides its status chip, and status 5 hides the whole
        // bar.
        if(trialStatusInfo.getStatus()==1){
            hideTitleClassStatus();
            addNoBookClassStatus((NoBookBean)(trialStatusInfo.getClassStatus()));
        }else if(trialStatusInfo.getStatus()==2){
            fillTitleClassStatus(trialStatusInfo.getClassStatus());
            addBookNotGoClassStatus((BookNotGoStatus)(trialStatusInfo.getClassStatus()));
        }else if(trialStatusInfo.getStatus()==3){
            fillTitleClassStatus(trialStatusInfo.getClassStatus());
            addGoingClassStatus((GoingBean)(trialStatusInfo.getClassStatus()));
        }else if(trialStatusInfo.getStatus()==4){
            fillTitleClassStatus(trialStatusInfo.getClassStatus());
            addTalreNoStatus((FinishBean)(trialStatusInfo.getClassStatus()));
        }else if(trialStatusInfo.getStatus()==5){
            hideTitleBar();
            addNoShowClassStatus((NoShowBean)(trialStatusInfo.getClassStatus()));
        }else{
            setContent(false);
        }
    }

    /**
     * Copies text, text color, icon and background from the ClassStatusInfo onto the title chip,
     * and makes the chip visible again after a status 1 call may have hidden it.
     */
    private void fillTitleClassStatus(ClassStatusInfo data) {
        if (data == null) {
            return;
        }
        classStatusTv.setText(data.getStatusText());
        classStatusTv.setTextColor(data.getStatusTextColor());
        classStatusIv.setImageResource(data.getStatusIconRes());
        classStatusLl.setBackgroundResource(data.getStatusBackgroundRes());
        classStatusLl.setVisibility(VISIBLE);
    }

    private void hideTitleBar(){
        classTitleBar.setVisibility(GONE);
    }

    private void hideTitleClassStatus(){
        classStatusLl.setVisibility(GONE);
    }
    private void addNoBookClassStatus(NoBookBean data) {
        // Removes whichever status child was shown before; for example, a switch from status 2 to
        // 1 takes the Status2BookNotGoView out, while its instance stays in its field for reuse.
        // Each add method sets full width and wrapped height once, when it creates the view.
        hasDataView.removeAllViews();
        if(status1NoBookView ==null){
            status1NoBookView =new Status1NoBookView(mContext);
            status1NoBookView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        }
        status1NoBookView.setData(data);
        hasDataView.addView(status1NoBookView);
    }
    private void addBookNotGoClassStatus(BookNotGoStatus data) {
        hasDataView.removeAllViews();
        if(status2BookNotGoView ==null){
            status2BookNotGoView =new Status2BookNotGoView(mContext);
            status2BookNotGoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        }
        status2BookNotGoView.setData(data);
        hasDataView.addView(status2BookNotGoView);
    }
    private void addGoingClassStatus(GoingBean data) {
        hasDataView.removeAllViews();
        if(status3GoingView ==null){
            status3GoingView =new Status3GoingView(mContext);
            status3GoingView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        }
        status3GoingView.setData(data);
        hasDataView.addView(status3GoingView);
    }
    private void addTalreNoStatus(FinishBean data) {
        hasDataView.removeAllViews();
        if(status4FinishView ==null){
            status4FinishView =new Status4FinishView(mContext);
            status4FinishView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        }
        status4FinishView.setData(data);
        hasDataView.addView(status4FinishView);
    }
    private void addNoShowClassStatus(NoShowBean data) {
        hasDataView.removeAllViews();
        if(status5NoShowView ==null){
            status5NoShowView =new Status5NoShowView(mContext);
            status5NoShowView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        }
        status5NoShowView.setData(data);
        hasDataView.addView(status5NoShowView);
    }


}
