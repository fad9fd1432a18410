/*
 * Lets the learner browse a multi-level exam catalogue for one exam type, pick a startable node
 * and launch an AI speaking exam. The presenter loads the top-level list into an expandable
 * adapter. Each click reports id, parent level, row index, item level, checked state and name, and
 * onItemSelected turns these into the shared selection fields (editionId, testId, labelId,
 * questionId, selectLevel, format). Children that are not yet loaded are fetched on demand through
 * requestExamPart and spliced into the tree in getExamPartDataSuccess. Starting a second-level
 * item first checks the student's energy, and onResume reloads the status of the still-checked
 * node.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.activity;

import eventbus.EventBusUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.zalrera.base.DKBaseThemeActivity;
import com.cyvonex.aichat.zalrera.ketpetchoose.adapter.QuaraTroChooseAdapter;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.QuaraTroChooseBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.QuaraTroChoosePartBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.PartStatusBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.StudentEnergyBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.inter.QuaraTroChooseInter;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.CommonDialogUtils;
import com.cyvonex.zalrera.commonui.dialog.DialogConfig;
import com.cyvonex.zalrera.commonui.dialog.LoadingDialogHelper;
import com.cyvonex.zalrera.commonui.view.CommonTitleView;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import zalrera.aichat.presenter.QuaraTroChoosePresenter;

import app.router3.Router;
import app.track.speaking.SpeakingAiTracker;
import app.ui.ToastHelper;
import app.util3.PrefsHelper;

import network.NetworkUtils;

import app.ui.ToastHelper;


import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/choose")
public class QuaraTroChooseActivity extends DKBaseThemeActivity<QuaraTroChooseInter, QuaraTroChoosePresenter> implements QuaraTroChooseInter {
    public CommonTitleView titleView;
    public RecyclerView recyclerView;
    public TextView hintText;
    public RelativeLayout dataLayout;
    public CommonErrorView errorView;

    public QuaraTroChooseAdapter adapter;
    /**
     * Passed to the adapter when it is created; getDataSuccess appends each loaded list of
     * top-level beans to it.
     */
    public List<Object> items;

    public long examTypeId;
    public long editionId;
    public long testId;
    public long partId;

    public String examType;
    public String examModel;

    public String format;

    /**
     * Id of the currently checked node, or 0 when nothing is checked; onResume reloads the status
     * only for a non-zero value.
     */
    public long questionId;

    /**
     * Level of the last chosen or expanded item: 2 triggers the energy check before starting, and
     * startExam maps 1 or 3 to practice and anything else to mock.
     */
    public int selectLevel;

    /**
     * Adapter row of the current choice, or -1 after it is unchecked.
     */
    public int chosenIndex;

    /**
     * -1 means no label; it is set to the id of a clicked level-3 group under a second-level
     * parent and is sent both to loadExamPart and to the exam route.
     */
    public long labelId = -1;

    public String energyWarnText;

    /**
     * Adapter row whose children are being fetched; getExamPartDataSuccess writes the result into
     * the row at this index.
     */
    public int partIndex;

    /**
     * Created lazily and shared by the catalogue load and the energy check, so dismissLoading
     * closes whichever of them is showing.
     */
    public LoadingDialogHelper loadingDialog;


    @Override
    public QuaraTroChoosePresenter createPresenter() {
        return new QuaraTroChoosePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ket_pet_choose;
    }

    @Override
    public void registerEventBus() {
        EventBusUtils.register(this);
        super.registerEventBus();
    }

    @Override
    public void initData() {
        initTitle();
        items = new ArrayList<>();
        examTypeId = getIntent().getLongExtra("examTypeId", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts the catalogue load; examTypeId was just read from the intent, with 0 when the
        // extra is absent.
        getData();
        hintText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                //点击进入考试
                if (TextUtils.equals("KET", examType)) {
                    SpeakingAiTracker.logKetStartClick(selectLevel);
                } else {
                    SpeakingAiTracker.logPetStartClick(selectLevel);
                }
                // A second-level choice runs as a mock exam, so energy is checked first;
                // getStudentEnergySuccess or getStudentEnergyField later dismisses the dialog, and
                // only the success path may start the exam.
                if (selectLevel == 2) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialogHelper();
                    }
                    loadingDialog.show(QuaraTroChooseActivity.this);
                    presenter.loadStudentEnergy();
                } else {
                    startExam();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void initView() {
        RelativeLayout rela = findViewById(R.id.ket_choose_rela);
        titleView = findViewById(R.id.ket_choose_titleview);
        recyclerView = findViewById(R.id.key_choose_recyclerview);
        hintText = findViewById(R.id.ket_choose_text);
        dataLayout = findViewById(R.id.ket_choose_data);
        errorView = findViewById(R.id.ket_choose_empty);
        rela.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-zero id means a node is still checked, so its status is fetched and patched into
        // the list in getPartStatusSuccess.
        if (questionId != 0) {
            presenter.loadPartStatus(questionId);
        }
    }

    /**
     * Reloads the catalogue and hides both the error and the data views until getDataSuccess or
     * getDataField shows one of them again.
     */
    @SensorsDataInstrumented
    private void onRetryClick(View v) {
        getData();
        errorView.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Turns one adapter click into selection state. Leaf clicks check or uncheck a startable node
     * and enable the start button only while one is checked. Group clicks with isChecked false
     * request the group's children once, when it has none loaded yet. For example, parentType 2
     * with itemType 2 and isChecked true sets selectLevel 2 and questionId to the id, so a later
     * start goes through the energy check.
     */
    private void onItemSelected(long id, int parentType, int index, int itemType, boolean isChecked, String name) {
        if (parentType == 2) {//二级
            editionId = id;
            // Any click under a second-level parent clears the label first; only the itemType 3
            // branch below sets it again.
            labelId = -1;
            if (itemType == 2) {
                if (isChecked) {
                    selectLevel = itemType;
                    questionId = id;
                    chosenIndex = index;
                    hintText.setEnabled(true);
                } else {
                    questionId = 0;
                    chosenIndex = -1;
                    hintText.setEnabled(false);
                }
            } else if (itemType == 3) {
                // The clicked group's id serves both as the label sent with the exam and as the
                // testId for its part request.
                labelId = id;
                if (!isChecked) {
                    Object itemObject = adapter.getData().get(index);
                    if (itemObject instanceof QuaraTroChooseBean.QuaraTroSecondChooseBean) {
                        List<QuaraTroChooseBean.QuaraTroThridChooseBean> partList = ((QuaraTroChooseBean.QuaraTroSecondChooseBean) itemObject).children;
                        // Only a second-level row whose children list is null or empty triggers a
                        // request, so a group that already has children is expanded from memory.
                        if (partList == null || partList.size() == 0) {//已加载过的不再请求
                            partIndex = index;
                            testId = id;
                            selectLevel = itemType;
                            requestExamPart();
                        }
                    }
                }
                // A group row cannot itself be started, so the start button stays disabled after
                // it is clicked.
                hintText.setEnabled(false);
            }

        } else if (parentType == 3) {//三级
            // Under a third-level parent, itemType 3 is a startable node; any other item type is
            // treated as a group whose fourth-level children may need loading.
            if (itemType == 3) {
                if (isChecked) {
                    selectLevel = itemType;
                    questionId = id;
                    chosenIndex = index;
                    hintText.setEnabled(true);
                } else {
                    questionId = 0;
                    chosenIndex = -1;
                    hintText.setEnabled(false);
                }
            } else {
                //已加载过的不再请求
                if (!isChecked) {
                    Object itemObject = adapter.getData().get(index);
                    if (itemObject instanceof QuaraTroChooseBean.QuaraTroThridChooseBean) {
                        List<QuaraTroChooseBean.QuaraTroFourthChooseBean> partList = ((QuaraTroChooseBean.QuaraTroThridChooseBean) itemObject).children;
                        if (partList == null || partList.size() == 0) {
                            partIndex = index;
                            testId = id;
                            selectLevel = itemType;
                            requestExamPart();
                        }
                    }
                }
                hintText.setEnabled(false);
            }

        } else if (parentType == 4) {//四级
            // Fourth-level clicks always record partId and selectLevel, even on uncheck, and keep
            // the clicked name as the exam format while checked.
            partId = id;
            selectLevel = itemType;
            if (isChecked) {
                questionId = id;
                chosenIndex = index;
                format = name;
                hintText.setEnabled(true);
            } else {
                questionId = 0;
                chosenIndex = -1;
                format = "";
                hintText.setEnabled(false);
            }
        }
    }


    /**
     * Rebinds the listener on every successful load, since getDataSuccess may run again after a
     * retry.
     */
    public void bindItemClick() {
        adapter.setOnItemClickListener((id, parentType, index, itemType, isChecked, name) -> onItemSelected(id, parentType, index, itemType, isChecked, name));
    }

    /**
     * Picks the exam mode from the selection level; for example, a fourth-level pick sets
     * selectLevel to its itemType, and a value of 4 falls through to mock.
     */
    public final void startExam() {
        if (selectLevel == 1 || selectLevel == 3) {
            examModel = "practice";
        } else {
            examModel = "mock";
        }
        // format stays unset or empty and labelId stays -1 when no fourth-level node or label was
        // chosen; those values are passed to the exam screen unchanged.
        Router.getRouter().buildPostcard("/app/aiExam").withString("examModel", examModel)
                .withString("examType", examType).withString("chat_from", "chat_from_home").withString("format", format)
                .withLong("labelId", labelId).withLong("questionId", questionId).navigation();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public final void initTitle() {
        // Reads the exam type label from the intent; the title shows it followed by the speaking
        // suffix, and the click handler compares it with KET to choose the tracking event.
        examType = getIntent().getStringExtra("examTypeChoose");
        examTypeId = getIntent().getLongExtra("examTypeId", 0);
        titleView.setTitle(examType + "口语");
    }


    public final void getData() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogHelper();
        }
        loadingDialog.show(this);
        presenter.loadKetChooseData(examTypeId);
    }

    /**
     * Shows the one-time hint toast, guarded by a preference flag that is cleared after the first
     * display.
     */
    @Override
    public void getDataSuccess(List<QuaraTroChooseBean> list) {
        dismissLoading();
        dataLayout.setVisibility(View.VISIBLE);
        if (PrefsHelper.getBoolean(this, "isQuaraTroHintShow", true)) {
            ToastHelper.showTopToast(this, "请选择你想练习的考试和题目");
            PrefsHelper.putBoolean(this, "isQuaraTroHintShow", false);
        }
        items.addAll(list);
        // The adapter is built once around the shared items list; later calls reuse it and only
        // reattach it.
        if (adapter == null) {
            adapter = new QuaraTroChooseAdapter(this, items);
            adapter.setExpandable(true);
        }
        recyclerView.setAdapter(adapter);
        bindItemClick();
    }

    /**
     * Error type 0 is used while the network is available and 2 when it is not, and the error
     * view's right button is wired to retry.
     */
    @Override
    public void getDataField() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            errorView.setCommonType(0);
        } else {
            errorView.setCommonType(2);
        }
        dismissLoading();
        errorView.setVisibility(View.VISIBLE);
        errorView.setRightClickListener(view -> onRetryClick(view)).build();
    }

    @Override
    public void getExamPartDataSuccess(QuaraTroChoosePartBean bean) {
        // This local list shadows the field, and the guard stops when the stored partIndex no
        // longer fits the adapter's rows.
        List<Object> items = adapter.getData();
        if (items == null || items.size() <= partIndex) {
            return;
        }
        // An empty or missing part list leaves the tree unchanged, so the clicked group stays
        // collapsed.
        if (bean.partList == null || bean.partList.isEmpty()) {
            return;
        }
        // When both the editionId and testId of the response match the stored fields, the row at
        // partIndex is expected to be a third-level bean, and the part list is attached to it as
        // its children as is.
        if (editionId == bean.editionId && testId == bean.testId) {
            Object itemObject = items.get(partIndex);
            if (itemObject instanceof QuaraTroChooseBean.QuaraTroThridChooseBean) {
                ((QuaraTroChooseBean.QuaraTroThridChooseBean) itemObject).children = bean.partList;
                adapter.expand(partIndex);
                adapter.notifyItemChanged(partIndex);
            }
        } else {//在外层时，直接更新当前章节的part
            // Otherwise the row is expected to be a second-level bean; each returned part is
            // copied field by field into a new third-level bean before the row is expanded.
            Object itemObject = items.get(partIndex);
            if (itemObject instanceof QuaraTroChooseBean.QuaraTroSecondChooseBean) {
                QuaraTroChooseBean.QuaraTroSecondChooseBean chooseBean = (QuaraTroChooseBean.QuaraTroSecondChooseBean) itemObject;
                chooseBean.children = new ArrayList<>();
                for (int i = 0; i < bean.partList.size(); i++) {
                    QuaraTroChooseBean.QuaraTroThridChooseBean partChooseBean = new QuaraTroChooseBean.QuaraTroThridChooseBean();
                    partChooseBean.id = bean.partList.get(i).id;
                    partChooseBean.name = bean.partList.get(i).name;
                    partChooseBean.examFormat = bean.partList.get(i).examFormat;
                    partChooseBean.kind = bean.partList.get(i).kind;
                    partChooseBean.level = bean.partList.get(i).level;
                    partChooseBean.status = bean.partList.get(i).status;
                    partChooseBean.remark = bean.partList.get(i).remark;
                    chooseBean.children.add(partChooseBean);
                }
                adapter.expand(partIndex);
                adapter.notifyItemChanged(partIndex);
            }
        }
    }

    @Override
    public void getExamPartDataField() {
        ToastHelper.showToast(this, "哟，出了点小问题");
    }

    /**
     * Status 0 leaves the list unchanged; otherwise the first third- or fourth-level row with the
     * same id gets the new status and is redrawn, and the scan stops there.
     */
    @Override
    public void getPartStatusSuccess(PartStatusBean bean) {
        if (bean.status == 0) {
            return;
        }
        if (adapter.getData() != null && adapter.getData().size() != 0) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                Object object = adapter.getData().get(i);
                if (object instanceof QuaraTroChooseBean.QuaraTroFourthChooseBean) {
                    QuaraTroChooseBean.QuaraTroFourthChooseBean chooseBean = (QuaraTroChooseBean.QuaraTroFourthChooseBean) object;
                    if (chooseBean.id == bean.id) {
                        chooseBean.status = bean.status;
                        adapter.notifyItemChanged(i);
                        break;
                    }
                } else if (object instanceof QuaraTroChooseBean.QuaraTroThridChooseBean) {
                    QuaraTroChooseBean.QuaraTroThridChooseBean chooseBean = (QuaraTroChooseBean.QuaraTroThridChooseBean) object;
                    if (chooseBean.id == bean.id) {
                        chooseBean.status = bean.status;
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * When the warning flag is set, the server's text is shown and the exam starts only if the
     * learner chooses to continue; otherwise it starts at once.
     */
    @Override
    public void getStudentEnergySuccess(StudentEnergyBean bean) {
        dismissLoading();
        if (bean.kp_mock_energyWarnFlag) {
            energyWarnText = bean.kp_mock_energyWarnText;
            showEnergyWarnDialog();
        } else {
            startExam();
        }
    }

    @Override
    public void getStudentEnergyField() {
        dismissLoading();
    }

    /**
     * Uses the fields just set by onItemSelected, so editionId, testId, selectLevel and labelId
     * must be assigned before this call.
     */
    public final void requestExamPart() {
        presenter.loadExamPart(editionId, testId, selectLevel, labelId);
    }


    /**
     * Only the cancel button, labelled to continue the mock exam, starts the exam; no listener is
     * set here for the confirm button, which postpones.
     */
    public final void showEnergyWarnDialog() {
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.showDivider = false;
        dialogConfig.message = energyWarnText;
        dialogConfig.confirmText = "晚点再考";
        dialogConfig.cancelText = "继续模考";
        dialogConfig.cancelListener = v -> onStartExamClick(v);
        CommonDialogUtils.showSimpleDialog(this, dialogConfig);

    }

    @SensorsDataInstrumented
    private void onStartExamClick(View view) {
        startExam();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
