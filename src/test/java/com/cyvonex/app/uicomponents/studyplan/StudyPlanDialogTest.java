/*
 * Shows StudyPlanDialog on a plain Robolectric Activity in two ways: once loading from StubServer
 * with a signed-in account whose current child is 1001, and once fed a hand-built StudyDataEnter
 * through assignData. setUp starts the server, rewrites the parent-app host, and sets up the app
 * context, identity and account before the host activity is built. It adds the Authorization
 * header before resetting NetClientFactory. The first test polls the title until the server's
 * answer has been applied, then checks texts, the exam list and mDataList. The second checks that
 * a plan with parts missing still fills the dialog.
 */
package com.cyvonex.app.uicomponents.studyplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.app.R;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.appengine.utils.ApplicationHelper;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.context.AppContext;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import stubserver.StubServer;

/**
 * The study plan dialog of the signed-in child shows the board the stand-in serves for it
 * (studyData/board), and its close button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class StudyPlanDialogTest {

    /**
     * Built fresh for each test, after the account is in place, and used only as the dialogs'
     * owner.
     */
    private Activity activity;

    @Before
    public void setUp() {
        StubServer.start();
        APIConfig.sParentAppHost = APIConfig.local(APIConfig.sParentAppHost);
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        ApplicationHelper.setAppContext(app);
        IdentityManager.initWithMode(app, IdentityManager.Mode.RELEASE);
        AccountManager.INSTANCE.init(app, false);
        // Only the current child id is set, with no child list, so the dialog's request depends on
        // currentBabyId alone.
        AccountInfo account = new AccountInfo("5001", "stub-token-5001");
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        NetHelper.getInstance().addCommonHeader("Authorization", "stub-token-5001");
        NetClientFactory.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        NetHelper.getInstance().removeCommonHeader("Authorization");
        NetClientFactory.reset();
        StubServer.stop();
    }

    @Test
    public void showsTheChildsBoardAndCloses() throws Exception {
        StudyPlanDialog dialog = new StudyPlanDialog(activity, R.style.lib_ui_components_dialog);
        dialog.show();
        TextView title = dialog.findViewById(R.id.dialog_plan_title_text_title);
        // the answer comes on a network thread and is posted to the main looper: up to 15 s
        for (int i = 0; i < 300 && !"Winter study plan".contentEquals(title.getText()); i++) {
            // Each round drains the main looper before sleeping, so a posted answer is applied by
            // the next check; if it never arrives, the assertion below fails showing the title
            // actually displayed.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("Winter study plan", title.getText().toString());
        // The end-date and days-left texts are compared whole, including their Chinese suffix and
        // prefix, so any change to those formats fails here.
        assertEquals("2027-01-31 结束", ((TextView) dialog.findViewById(R.id.dialog_plan_title_text_time)).getText().toString());
        assertEquals("剩余48天", ((TextView) dialog.findViewById(R.id.dialog_plan_title_text_day)).getText().toString());
        // the assessments (one unit assessment, one level exam) are listed, newest date first
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_plan_exam_rela_recy).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_plan_exam_rela_empty).getVisibility());
        // Both assessments end up in mDataList; each entry's title is its date string, and the
        // newest, 2026-12-20, comes first.
        assertEquals(2, dialog.mDataList.size());
        assertEquals("2026-12-20", dialog.mDataList.get(0).getTitle());

        // The close button is clicked as a user would; the idle lets any dismissal posted by the
        // click run before the check.
        dialog.findViewById(R.id.dialog_plan_image_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Closing hides the dialog but does not clear what it showed: the title view keeps its
        // text.
        assertTrue(title.getText().length() > 0);
    }

    @Test
    public void aPlanWithNoWordTargetAndNoExamListStillShows() {
        StudyPlanDialog dialog = new StudyPlanDialog(activity, R.style.lib_ui_components_dialog);
        dialog.show();
        // A hand-made plan: vocabulary has a show name but no target, and the assessment has one
        // unit assessment and a levelExamList that is never set.
        StudyDataEnter data = new StudyDataEnter();
        data.vocabulary = new StudyDataEnter.Vocabulary();
        data.vocabulary.setShowName("Words");
        StudyDataEnter.Assessment.UaAssessment ua = new StudyDataEnter.Assessment.UaAssessment();
        ua.setClassTimeShow("2026-12-06");
        data.assessment = new StudyDataEnter.Assessment();
        data.assessment.setUaList(Collections.singletonList(ua));

        // target 0 and no levelExamList: the words ring stays empty and the one assessment is listed
        dialog.assignData(data);

        // The words ring is compared with a zero tolerance, so its progress must be exactly 0 when
        // the target is 0.
        assertEquals(0f, dialog.mProgress.getProgress(), 0f);
        assertEquals(1, dialog.mDataList.size());
        // Dismissed at the end so the dialog's window does not stay attached to the activity.
        dialog.dismiss();
    }
}
