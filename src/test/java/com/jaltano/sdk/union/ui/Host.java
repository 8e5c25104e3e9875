package com.jaltano.sdk.union.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.stubs.ConfigServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The game's side under Robolectric: the config server stand-in, the game activity, and the main looper.
 */
public class Host {
    private static ConfigServer server;

    /** Starts the config server stand-in once and points the union.server setting at it. */
    public static void startConfigServer() throws IOException {
        if (server == null) {
            server = new ConfigServer();
        }
        System.setProperty("union.server", server.url());
    }

    /** A plain game activity that has started the SDK with the given app key. */
    public static Activity startGame(String appKey) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().init(game, appKey);
        return game;
    }

    /** Runs the main looper, where the network's answers arrive, until done holds or 30 seconds pass. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Fetches the config and runs the main looper until the callback answers; returns its code. */
    public static int fetchBulletin(Context context) throws InterruptedException {
        int[] code = {0};
        BulletinFragment.getBulletinUrl(context, (result, data) -> code[0] = result);
        runUntil(() -> code[0] != 0);
        return code[0];
    }

    /** The first WebView in a view tree, or null. */
    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
