import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.ui.ActivityContainer;
import com.jaltano.sdk.union.ui.BulletinFragment;
import com.jaltano.sdk.union.ui.Host;
import com.jaltano.sdk.union.ui.res.UIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's part, with Robolectric as the host: start the SDK, fetch the config from the
 * config server stand-in, show the bulletin, and print what the container's page shows.
 * Run: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        Host.startConfigServer();
        System.out.println("union.server = " + System.getProperty("union.server"));

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().init(game, "10001");
        int[] answer = {0};
        BulletinFragment.getBulletinUrl(game, (code, data) -> answer[0] = code);
        Host.runUntil(() -> answer[0] != 0);
        System.out.println("getBulletinUrl callback: " + answer[0]);

        BulletinFragment.showBulletin(game);
        Intent asked = shadowOf(game).getNextStartedActivity();
        ActivityContainer container = Robolectric.buildActivity(ActivityContainer.class, asked).setup().get();

        TextView title = container.findViewById(UIManager.getID(container, "bn_tv_container_title"));
        System.out.println("title: " + title.getText());
        System.out.println("bulletin: " + shadowOf(Host.findWebView(container.getWindow().getDecorView()))
                .getLastLoadDataWithBaseURL().data);
    }
}
