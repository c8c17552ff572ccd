/*
 * Inflates each layout file from the module's own res/layout with the app's base theme, into a
 * throwaway FrameLayout parent. R.layout fields are matched against the file names, because R also
 * holds library layouts. Failures are collected rather than stopping the test at the first one.
 * The final count check fails if a file has no matching R field.
 */
package pt.dorririx.zsposmobile;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout of the app (src/main/res/layout; R also holds the libraries' layouts) inflates in the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws IllegalAccessException {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.ZSAppBaseTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> own = new ArrayList<>();
        // The path is relative to the working directory; list() returns null there if the
        // directory is missing, which throws here.
        for (String name : new File("src/main/res/layout").list()) {
            own.add(name.replace(".xml", ""));
        }
        List<String> failed = new ArrayList<>();
        int inflated = 0;
        for (Field field : R.layout.class.getFields()) {
            if (!own.contains(field.getName())) {
                continue;
            }
            inflated++;
            try {
                // The parent only supplies layout parameters; nothing is attached.
                inflater.inflate(field.getInt(null), new FrameLayout(context), false);
            } catch (RuntimeException e) {
                failed.add(field.getName() + ": " + e);
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
        assertTrue(inflated == own.size());
    }
}
