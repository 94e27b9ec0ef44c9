package com.telvemex.kanjicards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telvemex.kanjicards.ui.activities.MainMenuActivity;
import com.telvemex.kanjicards.ui.activities.StartupActivity;
import com.telvemex.kanjicards.ui.customViews.CardProgressBarView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: does the Android launcher's part under Robolectric. Robolectric creates the app's own
 * application from the manifest; StartupActivity is launched, its startup task is let finish, and
 * the main menu that it opens is shown. Run it with: mvn -B -q test -Dtest=StartApp
 * The tests start the app through launch() and follow its screens through follow().
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainMenuActivity mainMenu = launch().get();
        CardProgressBarView expired = mainMenu.findViewById(R.id.StudyProgressBarExpired);
        CardProgressBarView reviewed = mainMenu.findViewById(R.id.StudyProgressBarReviewed);
        System.out.println("Showing: " + mainMenu.getClass().getSimpleName() + " \"" + mainMenu.getTitle()
                + "\", expired cards " + expired.getCurrentProgress() + " / " + expired.getMaximumProgress()
                + ", current-lesson cards " + reviewed.getCurrentProgress() + " / " + reviewed.getMaximumProgress());
    }

    /** Launches StartupActivity as the launcher does and returns the main menu that it opens. */
    public static ActivityController<MainMenuActivity> launch() {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, launcherIntent).setup().get();
        return follow(startup, MainMenuActivity.class);
    }

    /** Starts the screen that the given one asked for last, once its background work is done. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
            idle();
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("no screen was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
        idle();
        return controller;
    }

    /** Runs what the main thread has queued, animations included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs what the main thread has queued and draws a frame, which moves scrolling views on. */
    public static void frame(Activity activity) {
        idle();
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    /** Taps the view that shows the given text, or the list row that holds it, as a user would. */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        frame(activity);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
}
