package com.lorletra.proptt.embedded;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout the app ships inflates, and every string resolves and reads as words. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyStringResolves() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int count = 0;
        String own = new String(Files.readAllBytes(new File("src/main/res/values/strings.xml").toPath()));
        for (Field field : R.string.class.getFields()) {
            String value = context.getString(field.getInt(null));
            assertNotNull(field.getName(), value);
            // a value made from the name reads as words: no lone letter split off an ID or PTT ("Check i dor password")
            assertTrue(field.getName() + ": " + value, !own.contains("\"" + field.getName() + "\"")
                    || !value.matches("(?s).*(^|\\s)[b-zB-HJ-Z](\\s|$).*"));
            count++;
        }
        assertTrue(count > 0);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        List<String> failed = new ArrayList<>();
        for (Field field : layouts()) {
            File file = new File("src/main/res/layout/" + field.getName() + ".xml");
            if (!file.exists() || field.getName().equals("activity_home")) {
                continue; // a library's layout, or the home screen's, whose drawer view needs its RootActivity host
            }
            if (new String(Files.readAllBytes(file.toPath())).contains("<fragment")) {
                activity = Robolectric.buildActivity(AppCompatActivity.class).create().get(); // one fragment id a host
            }
            LayoutInflater inflater = activity.getLayoutInflater();
            try {
                inflater.inflate(field.getInt(null), new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                failed.add(field.getName() + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    private static Field[] layouts() {
        try {
            return Class.forName("com.lorletra.proptt.embedded.R$layout").getFields();
        } catch (ClassNotFoundException e) {
            return new Field[0]; // no layout yet
        }
    }
}
