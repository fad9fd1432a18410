/*
 * Runs the whole upgrade flow under AppTestRunner with BaseApplication initialised. It signs in
 * with an SMS code through AccountRepository, presses version check on AboutCyvonexActivity,
 * builds the UpgradeTipsActivity this starts, and presses its positive button. FileDownloader's
 * service is created by Robolectric and registered for bindService, so the download runs in the
 * test's own process. waitFor moves the main looper on in 20 ms steps for up to 10 s. It serves
 * both await, which turns LiveData answers into values, and the install wait, which drains started
 * activities until an ACTION_VIEW intent appears.
 */
package com.cyvonex.app.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.cyvonex.app.R;
import com.cyvonex.app.about.AboutCyvonexActivity;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.app.upgrade.views.UpgradeTipsActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.file.FileHashUtils;
import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResult;

/**
 * The about page's version check finds 2.0.0 at the stand-in (the version line says so); its tip
 * downloads the package with progress and, the app being allowed to install, hands the checked file to the installer.
 */
@RunWith(AppTestRunner.class)
public class UpgradeTipTest {

    @Test
    public void versionCheckOffersTipThatDownloadsAndInstalls() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The application's own init runs first, before the download service, the account
        // repository or any activity is used.
        BaseApplication.getApplication().init();
        // FileDownloader's download service, bound as the library's manifest entry makes it on a device
        FileDownloadService.SeparateProcessService service =
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        // A bindService call for this component now gets the binder of the service built just
        // above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        AccountRepository repository = AccountRepository.Companion.get(app);
        // The code request and the login are each awaited to success in turn, so the login request
        // is made only after the code request has been answered.
        assertTrue(await(repository.getVerifyCodeWithSms("13800000000", "86")).isSuccess());
        assertTrue(await(repository.loginWithverifyCode("13800000000", "123456", AccountConfig.INSTANCE.getChannelId(), "86")).isSuccess());

        AboutCyvonexActivity about = Robolectric.buildActivity(AboutCyvonexActivity.class).setup().get();
        // Set by hand because the activity was built directly; code that reads the resumed
        // activity then finds the about page.
        BaseActivityLifecycle.resumedActivity = about;
        about.findViewById(R.id.rl_version_check).performClick();
        // The version-check click only queues the tip's start request; its Intent is taken here
        // and used below to build the tip activity.
        Intent tipIntent = MainLooper.nextStartedActivity(app);
        assertNotNull("no upgrade tip", tipIntent);
        assertEquals(UpgradeTipsActivity.class.getName(), tipIntent.getComponent().getClassName());
        // the version line tells of the version the check found
        assertEquals("有新版本 V2.0.0", ((TextView) about.findViewById(R.id.version_tip)).getText().toString());

        UpgradeTipsActivity tip = Robolectric.buildActivity(UpgradeTipsActivity.class, tipIntent).setup().get();
        assertEquals("2.0.0", ((TextView) tip.findViewById(R.id.lib_upgrade_tip_title)).getText().toString());
        // Installs are allowed before the click, so the finished download goes to the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        tip.findViewById(R.id.lib_upgrade_tip_positive).performClick();

        AtomicReference<Intent> install = new AtomicReference<>();
        // Each round takes one started activity and keeps it only if its action is ACTION_VIEW;
        // other started intents are dropped.
        assertTrue("nothing installed", waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install.set(next);
            }
            return install.get() != null;
        }));
        ProgressBar progress = tip.findViewById(R.id.lib_upgrade_tip_progress);
        // Progress equal to its maximum shows that the whole package was counted in.
        assertEquals(295, progress.getMax());
        assertEquals(295, progress.getProgress());
        // The installer is handed the Android package archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        File apk = new File(install.get().getData().getPath());
        // The file the intent points to is hashed and compared with the expected MD5 in lower
        // case, which checks that the whole package arrived unaltered.
        assertEquals("9955ee7c7eaa11fccf57936d23e14982", FileHashUtils.getFileMd5ByPath(apk.getPath()).toLowerCase());
    }

    /**
     * Stops when the condition holds or 10 s of wall time pass, and returns the condition's value
     * on a last call; an interrupt ends the loop early with the same last check.
     */
    private static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // FileDownloader posts its callbacks delayed
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        return condition.getAsBoolean();
    }

    private static <T> NetResult<T> await(LiveData<NetResult<T>> liveData) {
        AtomicReference<NetResult<T>> result = new AtomicReference<>();
        // observeForever needs no lifecycle owner; the reference holds the most recent answer
        // delivered.
        liveData.observeForever(result::set);
        assertTrue("no answer", waitFor(() -> result.get() != null));
        return result.get();
    }
}
