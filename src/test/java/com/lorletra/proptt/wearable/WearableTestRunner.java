package com.lorletra.proptt.wearable;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Runs a test of the watch app with the watch's own manifest and resources (written by build/prepare.sh) instead of
 * the phone app's.
 */
public class WearableTestRunner extends RobolectricTestRunner {

    public WearableTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        return config();
    }

    /** The watch's manifest, resources (android_resource_apk) and package. */
    static Properties config() {
        Properties properties = new Properties();
        try (InputStream in = WearableTestRunner.class.getClassLoader().getResourceAsStream("com/android/tools/wearable_test_config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }
}
