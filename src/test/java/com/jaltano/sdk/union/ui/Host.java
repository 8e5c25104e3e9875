package com.jaltano.sdk.union.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.stubs.ConfigServer;

import org.robolectric.Robolectric;

import java.io.IOException;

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

    /** Fetches the config and runs the main looper until the callback answers; returns its code. */
    public static int fetchBulletin(Context context) throws InterruptedException {
        int[] code = {0};
        BulletinFragment.getBulletinUrl(context, (result, data) -> code[0] = result);
        long end = System.currentTimeMillis() + 30000;
        while (code[0] == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return code[0];
    }
}
