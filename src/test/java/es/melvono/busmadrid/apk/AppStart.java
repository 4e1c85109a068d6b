package es.melvono.busmadrid.apk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.melvono.busmadrid.apk.activity.MainActivity;

/**
 * The app's start (mvn -B test -Pstart): MainActivity under Robolectric with the replacement
 * server, printing the texts of the screen's visible views. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Services.useReplacementServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition holds at once, so this only runs what is already queued on the main looper
        // and does not wait for replies.
        Services.waitFor(() -> true);
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * An invisible or gone view is skipped with its whole subtree. Each level indents two more
     * spaces, and empty texts print nothing.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
