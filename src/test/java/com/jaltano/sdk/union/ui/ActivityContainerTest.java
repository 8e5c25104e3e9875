/*
 * Drives ActivityContainer the way a game does. Each test starts a game activity with app key
 * 10001 and user player1, calls invokeAction with a page type, then builds the container from the
 * intent the game activity started. Helpers destroy earlier containers before each new invoke and
 * after each test, and they read the current page from the main frame. The tests check which
 * fragment each type or flag yields, the title bar, back and touch handling, the bind-phone
 * buttons and the bind-phone reminder timing.
 */
package com.jaltano.sdk.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.account.UserInfo;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.TimeUtil;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.floatbutton.ResetPassActivity;
import com.jaltano.sdk.union.ui.res.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityContainerTest {
    /**
     * One day in seconds, 86400, in the same unit as TimeUtil.unixTime, so reminder records can be
     * written relative to now.
     */
    private static final long DAY = 24 * 60 * 60;
    private final List<ActivityController<ActivityContainer>> opened = new ArrayList<>();
    /**
     * Every code the login callback receives, in order; the back test reads it to see which pages
     * report to login.
     */
    private final List<Integer> loginCodes = new ArrayList<>();
    private final ICallback loginCallback = (code, data) -> loginCodes.add(code);
    private Activity game;

    @Before
    public void setUp() {
        // player1 is the key under which the bind-phone reminder record is kept in the
        // showBindPhone preferences.
        game = Host.startGame("10001");
        UserManager.getInstance().setUserInfo(new UserInfo("player1"));
    }

    @After
    public void tearDown() {
        // The logo flag is static, so it is reset here; otherwise false would carry over into
        // later tests.
        SDKManager.setShowBnInfo(true);
        closeOpened();
    }

    /** Opens the container that the last invokeAction asked for. */
    private ActivityContainer openStarted(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // activity; the assert rejects anything other than ActivityContainer.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ActivityContainer.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the page fragment is
        // already in place when the test reads it.
        ActivityController<ActivityContainer> controller = Robolectric.buildActivity(ActivityContainer.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroys the containers opened so far, as the app has done with a finished one. */
    private void closeOpened() {
        for (ActivityController<ActivityContainer> controller : opened) {
            // Each controller goes through pause, stop and destroy in that order, as a finished
            // activity would.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    private ActivityContainer invoke(int type, Bundle params, ICallback callback) {
        // Closing earlier containers first leaves only the newest one alive while the test works
        // on it.
        closeOpened();
        ActivityContainer.invokeAction(game, type, params, callback);
        return openStarted(game);
    }

    private static Object page(ActivityContainer container) {
        // Gives null when the frame holds no fragment, which makes the instanceof checks below
        // fail.
        return container.getSupportFragmentManager().findFragmentById(UIManager.getID(container, "bn_container_layout_main_frame"));
    }

    private static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(UIManager.getID(activity, name));
    }

    private void haveBulletin() throws Exception {
        // The bulletin page, type 40, needs a fetched config; 64 is the code a successful fetch
        // yields in these tests.
        Host.startConfigServer();
        assertEquals(64, Host.fetchBulletin(game));
    }

    @Test
    public void invokeActionOpensEachPageAndKeepsCallbacks() {
        ICallback signUpPrompt = (code, data) -> { };
        ICallback quit = (code, data) -> { };

        // Type 33 opens the login page and stores its callback both in the container and in
        // LoginFragment's static field.
        assertTrue(page(invoke(33, null, loginCallback)) instanceof LoginFragment);
        assertSame(loginCallback, ActivityContainer.getLoginCallback());
        assertSame(loginCallback, LoginFragment.callback);
        assertTrue(page(invoke(35, null, quit)) instanceof QuitFragment);
        assertSame(quit, QuitFragment.callback);
        // A null callback still opens the page; type 38 maps to BindPhoneFragment.
        assertTrue(page(invoke(38, null, null)) instanceof BindPhoneFragment);
        assertTrue(page(invoke(39, null, signUpPrompt)) instanceof SignUpPromptFragment);
        assertSame(signUpPrompt, ActivityContainer.getSignUpPromptCallback());
        assertTrue(page(invoke(41, null, null)) instanceof ProtocolFragment);
        // Opening other pages, with their own callback or with none, leaves the stored login
        // callback unchanged.
        assertSame(loginCallback, ActivityContainer.getLoginCallback());

        Bundle realName = new Bundle();
        realName.putString("name", "张三");
        // Type 49 hands its params Bundle to RealNameFragment, so the name reads back from the
        // package-visible field.
        Object realNamePage = page(invoke(49, realName, null));
        assertEquals("张三", ((RealNameFragment) realNamePage).realNameInfo.getString("name"));

        ActivityContainer container = invoke(33, null, loginCallback);
        // Flags and page classes pair by index: 17 gives SignUp, 18 ForgetPwd, 22 AutoLogin and 25
        // TelSignUp.
        int[] flags = {17, 18, 22, 25};
        Class<?>[] pages = {SignUpFragment.class, ForgetPwdFragment.class, AutoLoginFragment.class, TelSignUpFragment.class};
        for (int i = 0; i < flags.length; i++) {
            container.onFragmentChange(flags[i], null);
            // The page switch is committed rather than applied at once; running pending
            // transactions lets the next line see the new page.
            container.getSupportFragmentManager().executePendingTransactions();
            assertEquals(pages[i], page(container).getClass());
        }
    }

    @Test
    public void titleBarShowsCloseAndTitleOnlyOnBulletin() throws Exception {
        haveBulletin();
        ActivityContainer bulletin = invoke(40, null, null);
        assertTrue(page(bulletin) instanceof BulletinFragment);
        assertEquals(View.VISIBLE, view(bulletin, "bn_btn_container_close").getVisibility());
        assertEquals("公告", ((TextView) view(bulletin, "bn_tv_container_title")).getText().toString());
        assertEquals(View.GONE, view(bulletin, "bn_iv_container_logo").getVisibility());
        view(bulletin, "bn_btn_container_close").performClick();
        assertTrue(bulletin.isFinishing());

        ActivityContainer login = invoke(33, null, loginCallback);
        assertEquals(View.VISIBLE, view(login, "bn_iv_container_logo").getVisibility());
        assertEquals(View.GONE, view(login, "bn_btn_container_close").getVisibility());

        // With the logo flag off, the protocol page is expected to hide the logo and keep its
        // title bar 40 dp high, converted with the rounding that dip2px uses.
        SDKManager.setShowBnInfo(false);
        ActivityContainer noLogo = invoke(41, null, null);
        assertEquals(View.GONE, view(noLogo, "bn_iv_container_logo").getVisibility());
        assertEquals(UIManager.dip2px(noLogo, 40), view(noLogo, "bn_view_container_layout").getLayoutParams().height);
    }

    @Test
    public void backIsIgnoredClosesOrCancelsLoginByPage() throws Exception {
        haveBulletin();
        ActivityContainer container = invoke(33, null, loginCallback);
        // Flag 22 switches to the auto-login page, where back is ignored, as it is on types 49 and
        // 38.
        container.onFragmentChange(22, null);
        container.getSupportFragmentManager().executePendingTransactions();
        container.onBackPressed();
        assertFalse(container.isFinishing());
        for (int ignored : new int[]{49, 38}) {
            container = invoke(ignored, new Bundle(), null);
            container.onBackPressed();
            assertFalse(container.isFinishing());
        }

        // The protocol, quit and bulletin pages close on back without reporting anything to the
        // login callback.
        for (int closes : new int[]{41, 35, 40}) {
            container = invoke(closes, null, null);
            container.onBackPressed();
            assertTrue(container.isFinishing());
        }
        assertTrue(loginCodes.isEmpty());

        // Back on the login page closes it and reports code 2 to the login callback.
        container = invoke(33, null, loginCallback);
        container.onBackPressed();
        assertTrue(container.isFinishing());
        assertEquals(List.of(2), loginCodes);

        // Type 39 was given a null callback, yet onBackPress still reports 2, to the login
        // callback stored by the earlier type 33 invoke.
        container = invoke(39, null, null);
        container.onBackPress();
        assertTrue(container.isFinishing());
        assertEquals(List.of(2, 2), loginCodes);
    }

    @Test
    public void touchOutsideTheWindowIsConsumed() {
        ActivityContainer container = invoke(41, null, null);
        // obtain takes down time, event time, action, x, y and meta state; a down at (-5, -5) is
        // consumed, and one at (5, 5) is not.
        assertTrue(container.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -5, -5, 0)));
        assertFalse(container.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
    }

    @Test
    public void bindPhoneButtonsCloseShowBulletinAndActOnTheirOwn() throws Exception {
        // Both bind-phone buttons go on to open the bulletin page with TYPE 40, so a config with a
        // bulletin is fetched first.
        haveBulletin();
        ActivityContainer back = invoke(38, null, null);
        view(back, "bn_bind_phone_btn_back").performClick();
        assertTrue(back.isFinishing());
        assertEquals(40, shadowOf(back).getNextStartedActivity().getIntExtra("TYPE", 0));
        String record = back.getSharedPreferences("showBindPhone", Context.MODE_PRIVATE).getString("player1", "");
        assertTrue(record.matches("\\d+,\\d+"));

        ActivityContainer ok = invoke(38, null, null);
        view(ok, "bn_bind_phone_btn_ok").performClick();
        assertTrue(ok.isFinishing());
        // The ok button starts two activities in order, ResetPassActivity with type "绑定手机" and
        // then the bulletin page, and getNextStartedActivity pops them in that order.
        Intent bind = shadowOf(ok).getNextStartedActivity();
        assertEquals(ResetPassActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("绑定手机", bind.getStringExtra("type"));
        assertEquals(40, shadowOf(ok).getNextStartedActivity().getIntExtra("TYPE", 0));
    }

    private void record(long start, long last) {
        // commit writes synchronously, so the next rule check reads this record; the value is
        // "start,last" in Unix seconds.
        game.getSharedPreferences("showBindPhone", Context.MODE_PRIVATE).edit()
                .putString("player1", start + "," + last).commit();
    }

    @Test
    public void bindPhoneReminderRule() {
        long now = TimeUtil.unixTime();
        // With no record for player1, the reminder shows.
        assertTrue(BindPhoneFragment.isShowBindPhone(game));

        // Worked cases: start and last both six days ago hide the reminder, and both eight days
        // ago show it; with start eight days ago, last one day ago hides it and last two days ago
        // shows it.
        record(now - 6 * DAY, now - 6 * DAY);
        assertFalse(BindPhoneFragment.isShowBindPhone(game));
        record(now - 8 * DAY, now - 8 * DAY);
        assertTrue(BindPhoneFragment.isShowBindPhone(game));
        record(now - 8 * DAY, now - DAY);
        assertFalse(BindPhoneFragment.isShowBindPhone(game));
        record(now - 8 * DAY, now - 2 * DAY);
        assertTrue(BindPhoneFragment.isShowBindPhone(game));

        // saveBindPhone keeps the start part of the record and updates it so that the reminder is
        // hidden right afterwards.
        BindPhoneFragment.saveBindPhone(game);
        String saved = game.getSharedPreferences("showBindPhone", Context.MODE_PRIVATE).getString("player1", "");
        assertTrue(saved.startsWith((now - 8 * DAY) + ","));
        assertFalse(BindPhoneFragment.isShowBindPhone(game));

        // delBindPhone removes player1's record, after which the reminder shows as it does with no
        // record.
        BindPhoneFragment.delBindPhone(game);
        assertNull(game.getSharedPreferences("showBindPhone", Context.MODE_PRIVATE).getString("player1", null));
        assertTrue(BindPhoneFragment.isShowBindPhone(game));
    }
}
