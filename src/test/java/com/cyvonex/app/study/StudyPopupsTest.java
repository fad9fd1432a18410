/*
 * Each test builds an app state by hand, then drives real screens and checks what they show:
 * account 5001 signed in with children 1001 and 1002, and 1002 current. Server calls run on other
 * threads, so every check polls: it idles the main looper, searches the window, then sleeps 100
 * ms, up to a fixed number of rounds. findText and findShown walk the view tree depth first and
 * take only views whose isShown is true. A popup counts as absent when its view is hidden, not
 * only when it is removed. The order of popups is proven by dialog identity
 * (ShadowDialog.getLatestDialog) and by which texts are visible at each step. The second test
 * feeds CouponPopupView directly, with no server and no sign-in.
 */
package com.cyvonex.app.study;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.home.controller.MainActivity;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.popup.firm.FirmDialog;
import com.cyvonex.app.study.popup.itproblem.WordOrderForSitDialog;
import com.cyvonex.app.study.popup.net.model.CouponPopupInfo;
import com.cyvonex.app.study.popup.view.AdsView;
import com.cyvonex.app.study.popup.view.CouponPopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config6.GuidePrefs;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import stubserver.StubServer;

/**
 * The study tab's popups (PopupPresenter over PopupRepository): with Leo as the current child the
 * stand-in sends a notice, coupons, a promotion and the device check, shown one at a time: the
 * notice, once it closes the coupons over the tab, whose button claims them (provideVoucher) and
 * opens the coupons' page, then the promotion, then the device check.
 */
@RunWith(AppTestRunner.class)
public class StudyPopupsTest {

    /**
     * Pre-order search: the node itself is tested before its children, and the first match wins.
     * contentEquals compares the text as a CharSequence, so styled text still matches by its
     * characters. isShown requires the view and all its ancestors to be visible, so text inside a
     * hidden popup is not found.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // Children are searched in index order. A non-ViewGroup that did not match ends its branch
        // with null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Gives the server about 10 s (100 rounds × 100 ms). The looper is idled before each search,
     * so results already posted to the main thread are applied first. Returns null on timeout
     * instead of throwing, so each caller asserts with its own message.
     */
    private static View waitForText(View root, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            View found = findText(root, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * AccountManager2 is a process-wide singleton that keeps the context of the application it was
     * first asked with; Robolectric makes a new application for each test.
     */
    private static void forgetAccountManager2() {
        // Setting the static field to null makes the next AccountManager2.getInstance build a new
        // instance for this test's application. A renamed or missing field fails the test as an
        // AssertionError.
        try {
            java.lang.reflect.Field instance = account.AccountManager2.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void leosPopupsShowAndCouponsAreClaimed() throws InterruptedException {
        // The sign-in order here is the same as StudyTabPagesTest.signIn: reset AccountManager2,
        // agree to the protocol, init, set the account, set prefs, init the app, add the header,
        // reset the client factory.
        Context app = RuntimeEnvironment.getApplication();
        forgetAccountManager2();
        GuidePrefs.setAgreeUserProtocol(app, true);
        AccountManager.INSTANCE.init(app, false);
        // Account 5001 has two children. 1002 is made current both in the account and in
        // UserPrefs, so both sources name the same child.
        AccountInfo account = new AccountInfo("5001", "token-5001");
        List<BabyInfo> babys = new ArrayList<>();
        babys.add(new BabyInfo("1001"));
        babys.add(new BabyInfo("1002"));
        account.setBabys(babys);
        account.setCurrentBabyId("1002");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        UserPrefs.setCurrentStudentId(app, "1002");
        BaseApplication.getApplication().init();
        // The header carries the same token the account was built with.
        NetHelper.getInstance().addCommonHeader("Authorization", "token-5001");
        // Called last, after the header has been added.
        NetClientFactory.reset();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // one at a time, in the server's order: the notice first, the coupons once it closes
        Dialog notice = null;
        // Waits up to about 10 s. Checking the type rather than non-null matters, because
        // getLatestDialog can still return a dialog from before the home screen's popups.
        for (int i = 0; i < 100 && !(notice instanceof FirmDialog); i++) {
            ShadowLooper.idleMainLooper();
            notice = ShadowDialog.getLatestDialog();
            Thread.sleep(100);
        }
        // The server log in the message shows which requests were made when the notice never came.
        assertTrue("notice not shown; server log:\n" + StubServer.log(), notice instanceof FirmDialog);
        assertNotNull(findText(notice.getWindow().getDecorView(), "Parents' meeting"));
        // findText only finds shown views, so this proves the coupon popup stays hidden while the
        // notice is open.
        assertNull("the coupons show under the notice", findText(root, "Claim now"));
        // Closing the notice is what lets the next popup in the queue, the coupons, appear.
        notice.findViewById(R.id.dialog_button_close).performClick();
        View claim = waitForText(root, "Claim now");
        assertNotNull("coupons not shown after the notice", claim);
        assertNotNull(findText(root, "Coupons for Leo"));
        // Same object check: no newer dialog has opened since the notice. So the device check has
        // not jumped ahead of the coupons.
        assertTrue("the device check shows over the coupons", ShadowDialog.getLatestDialog() == notice);

        // Drains activities started before the claim, so the next start read below belongs to the
        // claim.
        while (org.robolectric.Shadows.shadowOf(home.getApplication()).getNextStartedActivity() != null) {
            // what the start opened before
        }
        claim.performClick();
        // Stops as soon as the server has saved a voucher record and the button is gone, or after
        // about 5 s. The asserts below say which of the two failed.
        for (int i = 0; i < 50 && (StubServer.saved("vouchers").isEmpty() || findText(root, "Claim now") != null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // the stand-in's records come from the server's class loader: compare their text
        String kept = String.valueOf((Object) StubServer.saved("vouchers"));
        // The records are compared as text, so the check needs no access to their class. It
        // requires both coupon ids and student 1002.
        assertTrue("coupons not claimed: " + kept, kept.contains("C-201") && kept.contains("C-202") && kept.contains("1002"));
        // once claimed, the popup goes
        assertTrue("the popup is still shown", findText(root, "Claim now") == null);
        // and the coupons' page opens (its route's nested web address arrives whole)
        android.content.Intent opened = null;
        // The page opens asynchronously after the claim, so starts are polled for up to about 5 s.
        for (int i = 0; i < 50 && opened == null; i++) {
            ShadowLooper.idleMainLooper();
            opened = org.robolectric.Shadows.shadowOf(home.getApplication()).getNextStartedActivity();
            Thread.sleep(100);
        }
        assertNotNull("the coupons' page did not open", opened);
        // Only the class name's suffix is checked, so the check holds whatever package the web
        // activity sits in.
        assertTrue(String.valueOf(opened.getComponent()), opened.getComponent().getClassName().endsWith("CommonWebActivity"));
        // The nested address must keep its own query (studentId=1002) when it is carried inside
        // the route's extras.
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("/h5/coupons?studentId=1002"));

        // then the promotion, and once it closes the device check
        AdsView ads = null;
        // Advancing the looper clock by 100 ms lets frame callbacks run, which is when the closed
        // coupon view leaves the layout.
        for (int i = 0; i < 50 && ads == null; i++) {
            // a closed popup view is gone at the next layout, which a frame brings
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            ads = findShown(root, AdsView.class);
            Thread.sleep(100);
        }
        assertNotNull("the promotion did not follow the coupons", ads);
        // The latest dialog is still the notice, so the device check dialog has not opened over
        // the promotion.
        assertTrue("the device check shows over the promotion", ShadowDialog.getLatestDialog() == notice);
        // Dismissing the promotion is what lets the device check through.
        ads.findViewById(R.id.cancelButton).performClick();
        Dialog check = null;
        // Polls for the dialog type, as with the notice, since the latest dialog stays the notice
        // until the check opens.
        for (int i = 0; i < 50 && !(check instanceof WordOrderForSitDialog); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            check = ShadowDialog.getLatestDialog();
            Thread.sleep(100);
        }
        assertTrue("device check not shown after the promotion: " + check, check instanceof WordOrderForSitDialog);
        assertNotNull(findText(check.getWindow().getDecorView(), "Check Leo's device"));
    }

    @Test
    public void couponsGivenAgainReplaceTheOnesShown() {
        // No sign-in or server: the popup view is tested on its own in a plain activity.
        android.app.Activity activity = Robolectric.setupActivity(android.app.Activity.class);
        CouponPopupView popup = new CouponPopupView(activity);
        activity.setContentView(popup);
        // setData is called twice on one view. Only the second set of coupons may remain visible.
        popup.setData(coupons("Old coupon"));
        popup.setData(coupons("New coupon"));
        // Made visible after the data is set, because findText skips views that are not shown.
        popup.setVisibility(View.VISIBLE);
        assertNull("the old coupon still shows", findText(popup, "Old coupon"));
        assertNotNull(findText(popup, "New coupon"));
    }

    /**
     * Builds a popup payload holding one coupon with only its name set. The list is copied into an
     * ArrayList, which, unlike singletonList, can be modified.
     */
    private static CouponPopupInfo coupons(String name) {
        CouponPopupInfo info = new CouponPopupInfo();
        CouponPopupInfo.CouponInfo coupon = new CouponPopupInfo.CouponInfo();
        coupon.name = name;
        info.couponInfoList = new ArrayList<>(java.util.Collections.singletonList(coupon));
        return info;
    }

    /**
     * The same depth-first walk as findText, but it matches by class. For example, a hidden
     * AdsView is skipped, and the search continues to later siblings.
     */
    private static <T extends View> T findShown(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findShown(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
