package com.kn128.nbaguessmyteam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as its users do, with Robolectric as its Android host: the manifest's launcher
 * activity, Splash's 5 seconds on the main looper, then the activity that Splash started; prints
 * what the game screen shows. Not a test: the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static Activity splash() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    static Activity launch() throws ClassNotFoundException {
        Activity splash = splash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return start(shadowOf(splash).getNextStartedActivity());
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws ClassNotFoundException {
        Activity game = launch();
        for (int id : new int[] {R.id.category, R.id.name, R.id.asset_points, R.id.asset_level}) {
            System.out.println(((TextView) game.findViewById(id)).getText());
        }
        GridView grid = game.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            System.out.println("[" + ((item_choice) grid.getItemAtPosition(i)).getLogo() + "]");
        }
    }
}
