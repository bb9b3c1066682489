package com.lorletra.proptt.embedded;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;


import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout the app ships inflates, and every string resolves. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyStringResolves() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int count = 0;
        for (Field field : R.string.class.getFields()) {
            assertNotNull(field.getName(), context.getString(field.getInt(null)));
            count++;
        }
        assertTrue(count > 0);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Field field : layouts()) {
            if (!new File("src/main/res/layout/" + field.getName() + ".xml").exists()) {
                continue; // a library's layout
            }
            try {
                inflater.inflate(field.getInt(null), new FrameLayout(context), false);
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + field.getName(), e);
            }
        }
    }

    private static Field[] layouts() {
        try {
            return Class.forName("com.lorletra.proptt.embedded.R$layout").getFields();
        } catch (ClassNotFoundException e) {
            return new Field[0]; // no layout yet
        }
    }
}
