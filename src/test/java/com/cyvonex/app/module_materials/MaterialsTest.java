/*
 * Runs the materials screens under AppTestRunner against StubServer, signed in as parent 5001 with
 * child 1001 as the current student. Screens open through ARouter; open() takes the started
 * intent, checks its class and builds that activity. Server answers come asynchronously, so the
 * checks poll: idle the main looper, search for a shown TextView by its text, sleep and retry. One
 * test deletes a material with a long press and checks the preview intent, and the other binds the
 * downloader service in-process, waits for the PDF pages and checks the status the server saved.
 */
package com.cyvonex.app.module_materials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.module_materials.category.MaterialActivity;
import com.cyvonex.app.module_materials.preview.PdfPreViewActivity;
import com.cyvonex.app.module_materials.preview.PreViewDispatchActivity;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config6.GuidePrefs;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import stubserver.StubServer;

/**
 * The materials, signed in with child 1001 (Mia): the list opened by its route shows
 * the server's categories and pages; a long press deletes a material on the server; a tap opens the
 * preview route. A homework PDF opened by the preview route renders its pages and its button sends the
 * homework's status.
 */
@RunWith(AppTestRunner.class)
public class MaterialsTest {

    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        GuidePrefs.setAgreeUserProtocol(app, true);
        AccountManager.INSTANCE.init(app, false);
        AccountInfo account = new AccountInfo("5001", "token-5001");
        BabyInfo mia = new BabyInfo("1001");
        List<BabyInfo> babys = new ArrayList<>();
        babys.add(mia);
        account.setBabys(babys);
        // The current baby id and UserPrefs both name 1001, the studentId the homework status must
        // carry at the end.
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        UserPrefs.setCurrentStudentId(app, "1001");
        // The app is initialised only after the account is in place.
        BaseApplication.getApplication().init();
        NetHelper.getInstance().addCommonHeader("Authorization", "token-5001");
        // The clients are reset after the header is added, so that no earlier client is reused.
        NetClientFactory.reset();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * It fails if the route starts nothing or a different class, and otherwise returns the built
     * and resumed activity.
     */
    private <T extends Activity> T open(String route, Class<T> expected) throws InterruptedException {
        ARouter.getInstance().build(route).navigation(app);
        Intent intent = MainLooper.nextStartedActivity(app);
        assertNotNull("nothing opened for " + route, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static View find(View view, String text) {
        // This is a depth-first search that returns the first match. isShown skips views that are
        // not visible on screen, such as ones in a hidden tab.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View waitFor(View root, String text) throws InterruptedException {
        // It runs at most 100 rounds of idling plus 100 ms, roughly ten seconds, and returns null
        // if the text never appears.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View found = find(root, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** The list's row (the recycler's child) that holds the view. */
    private static View row(View view) {
        // It climbs parents until it reaches the RecyclerView's direct child, so the view must be
        // inside one.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void listDeletesOnLongPressAndOpensThePreview() throws InterruptedException {
        MaterialActivity list = open("/user/materials/list", MaterialActivity.class);
        View root = list.getWindow().getDecorView();
        // The category tab's text appears only after the server's categories have loaded. On
        // failure, the message includes the server log.
        assertNotNull("category tab not shown; server log:\n" + StubServer.log(), waitFor(root, "Pictures"));
        View unit1 = waitFor(root, "Unit 1 worksheet");
        assertNotNull("first page not shown", unit1);

        // The long press goes to the whole row, the item view the list binds, not to the title
        // text.
        row(unit1).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no delete dialog", dialog);
        // The button with this text in the delete dialog is clicked.
        find(dialog.getWindow().getDecorView(), "立即删除").performClick();
        // Polls up to 300 rounds (about 30 seconds) until the row's title is no longer shown.
        for (int i = 0; i < 300 && find(root, "Unit 1 worksheet") != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNull("deleted material still listed", find(root, "Unit 1 worksheet"));
        List<?> deleted = StubServer.saved("deletedMaterials");
        // The last delete request saved by the server must name materialFileId 1101, the deleted
        // worksheet.
        assertTrue(deleted.get(deleted.size() - 1).toString().contains("\"materialFileId\":\"1101\""));

        // A plain click on a row opens the preview route with the material's title and url as
        // extras.
        row(find(root, "Unit 2 worksheet")).performClick();
        Intent preview = MainLooper.nextStartedActivity(app);
        assertEquals(PreViewDispatchActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("Unit 2 worksheet", preview.getStringExtra("materialTitle"));
        assertTrue(preview.getStringExtra("materialUrl").endsWith("/static/material/worksheet.pdf"));
    }

    @Test
    public void homeworkPdfShowsItsPagesAndSendsItsStatus() throws InterruptedException {
        // the downloader's service, bound as the system binds it
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // Binding the downloader's service returns the binder of this in-process service, so the
        // downloader talks to it directly.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // This makes StatFs report 1,000,000 total, free and available blocks for the external
        // cache dir.
        ShadowStatFs.registerStats(app.getExternalCacheDir(), 1_000_000, 1_000_000, 1_000_000);
        // The action's title becomes the button found below, and its serialNumber HW-7 must appear
        // in the status sent.
        String action = "{\"title\":\"Submit homework\",\"jumplink\":\"/class/course/confirmed/list\",\"serialNumber\":\"HW-7\"}";
        ARouter.getInstance().build("/app/materials/preview")
                .withString("materialUrl", StubServer.url() + "/static/material/worksheet.pdf")
                .withString("materialTitle", "Homework")
                .withInt("pageType", 1)
                .withString("action", action)
                .navigation(app);
        Intent dispatch = MainLooper.nextStartedActivity(app);
        // The dispatch activity picks the viewer for these extras, and the next check expects the
        // PDF screen.
        Robolectric.buildActivity(PreViewDispatchActivity.class, dispatch).setup();
        Intent pdf = MainLooper.nextStartedActivity(app);
        assertEquals(PdfPreViewActivity.class.getName(), pdf.getComponent().getClassName());
        PdfPreViewActivity activity = Robolectric.buildActivity(PdfPreViewActivity.class, pdf).setup().get();

        RecyclerView pages = activity.findViewById(R.id.pdfRecyclerView);
        // This is up to 200 rounds that advance the looper clock by 20 ms, since callbacks are
        // delayed, until the adapter holds at least two pages.
        for (int i = 0; i < 200 && (pages.getAdapter() == null || pages.getAdapter().getItemCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the downloader posts its callbacks delayed
            Thread.sleep(50);
        }
        // The downloaded worksheet.pdf has two pages.
        assertEquals("pages of the downloaded PDF", 2, pages.getAdapter().getItemCount());

        find(activity.getWindow().getDecorView(), "Submit homework").performClick();
        String sent = "";
        // This polls up to 100 rounds, reading the last examStatus the server saved until it
        // mentions HW-7.
        for (int i = 0; i < 100 && !sent.contains("HW-7"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            List<?> status = StubServer.saved("examStatus");
            sent = status.isEmpty() ? "" : status.get(status.size() - 1).toString();
        }
        // The saved body must carry the serial number, student 1001 and type "2".
        assertTrue(sent, sent.contains("\"serialNumber\":\"HW-7\"") && sent.contains("\"studentId\":\"1001\"")
                && sent.contains("\"type\":\"2\""));
    }
}
