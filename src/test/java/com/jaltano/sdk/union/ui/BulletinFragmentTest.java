/*
 * Tests BulletinFragment's config fetch and bulletin page against the config server started in
 * setUp, and compares the results with the same config files that server reads. They cover what a
 * successful fetch stores, the failure code, when showBulletin opens the page and how its WebView
 * client handles addresses, and both ways that accounts saved under yhUserInfo move into the SDK's
 * own store.
 */
package com.jaltano.sdk.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.ui.webview.JavaInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class BulletinFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Starting the server also sets union.server, so RetryRequest sends the config requests to
        // it in place of the URL's own host.
        Host.startConfigServer();
    }

    private static JSONObject config(String appid) throws Exception {
        // Reads the appid's config file straight from disk, so expected values follow whatever the
        // server sends.
        return new JSONObject(Files.readString(Paths.get("stubs/config-server/configs", appid + ".json")));
    }

    private static void saveChannelAccount(Context context, String name, String password) {
        // commit writes synchronously, so the fetch that follows sees the account.
        context.getSharedPreferences("yhUserInfo", Context.MODE_PRIVATE).edit().putString(name, password).commit();
    }

    @Test
    public void getBulletinUrlKeepsTheConfigAndMovesChannelAccountsOnce() throws Exception {
        Activity game = Host.startGame("10001");
        saveChannelAccount(game, "yh_user", "secret");

        // The first successful fetch is expected to keep bulletin_board, h5_url and replace_lp
        // from the config and to move the channel account into the store that getStoredUserInfo
        // reads.
        assertEquals(64, Host.fetchBulletin(game));
        JSONObject config = config("10001");
        assertEquals(config.getString("bulletin_board"), BulletinFragment.getUrl());
        assertEquals(config.getString("h5_url"), BulletinFragment.getH5Url());
        assertEquals(config.getJSONArray("replace_lp").toString(), SDKManager.getInstance().getReplaceH5Url().toString());
        assertEquals("secret", UserManager.getInstance().getStoredUserInfo(game).getString("yh_user"));

        // An account saved after the first move is not picked up by the second fetch, so the store
        // still holds only yh_user.
        saveChannelAccount(game, "yh_later", "later");
        assertEquals(64, Host.fetchBulletin(game));
        Bundle stored = UserManager.getInstance().getStoredUserInfo(game);
        assertEquals(1, stored.size());
        assertNull(stored.getString("yh_later"));
    }

    @Test
    public void getBulletinUrlFailsForAnUnknownAppOrAConfigWithoutBulletin() throws Exception {
        // An appid with no config file gets a 404 from the server, and the callback receives 65.
        Activity game = Host.startGame("no-such-app");
        assertEquals(65, Host.fetchBulletin(game));

        // 10004's config has no bulletin_board
        SDKManager.getInstance().init(game, "10004");
        assertEquals(65, Host.fetchBulletin(game));
    }

    @Test
    public void showBulletinOpensThePageOnlyWithABulletin() throws Exception {
        Activity game = Host.startGame("10002");
        // For 10002 the fetch succeeds, yet showBulletin starts no activity.
        assertEquals(64, Host.fetchBulletin(game));
        BulletinFragment.showBulletin(game);
        assertNull(shadowOf(game).getNextStartedActivity());

        SDKManager.getInstance().init(game, "10001");
        assertEquals(64, Host.fetchBulletin(game));
        BulletinFragment.showBulletin(game);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // With 10001's config, showBulletin asks for the container with TYPE 40, the bulletin
        // page.
        assertEquals(40, intent.getIntExtra("TYPE", 0));

        ActivityContainer container = Robolectric.buildActivity(ActivityContainer.class, intent).setup().get();
        WebView webView = Host.findWebView(container.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(webView);
        // The bulletin_board value is loaded into the WebView as data rather than as a URL, and a
        // JavaScript interface named "android" is attached.
        assertEquals(config("10001").getString("bulletin_board"), shadow.getLastLoadDataWithBaseURL().data);
        assertTrue(shadow.getJavascriptInterface("android") instanceof JavaInterface);

        // The WebViewClient is driven directly. A page start on the first address starts nothing,
        // the second address is overridden (true) and opened in an outside activity, and a page
        // start with the pay scheme opens an ACTION_VIEW intent for it.
        shadow.getWebViewClient().onPageStarted(webView, "https://union.vendor.example/news", null);
        assertNull(shadowOf(container).getNextStartedActivity());
        String link = "https://news.vendor.example/";
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(container).getNextStartedActivity().getDataString());
        String pay = "weixin://wap/pay?prepayid=42";
        shadow.getWebViewClient().onPageStarted(webView, pay, null);
        Intent payIntent = shadowOf(container).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payIntent.getAction());
        assertEquals(pay, payIntent.getDataString());
    }

    @Test
    public void oldMoveModeMovesOnlyForListedApps() throws Exception {
        Activity game = Host.startGame("10003");
        saveChannelAccount(game, "yh_user", "secret");

        // 10003 is not in the list, so nothing moves and no isMoveYhInfo mark is written.
        UserManager.getInstance().moveYhGameInfo(game, new JSONArray("[\"10001\", \"10002\"]"));
        assertTrue(UserManager.getInstance().getStoredUserInfo(game).isEmpty());
        assertTrue(game.getSharedPreferences("isMoveYhInfo", Context.MODE_PRIVATE).getAll().isEmpty());

        // Once 10003 is listed, the account moves and its name is marked in isMoveYhInfo.
        UserManager.getInstance().moveYhGameInfo(game, new JSONArray("[\"10001\", \"10003\"]"));
        assertEquals("secret", UserManager.getInstance().getStoredUserInfo(game).getString("yh_user"));
        assertTrue(game.getSharedPreferences("isMoveYhInfo", Context.MODE_PRIVATE).contains("yh_user"));
    }
}
