package com.lorletra.proptt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;

import com.lorletra.proptt.uamp.MusicService;

import java.util.function.BooleanSupplier;

import androidx.media.MediaBrowserServiceCompat;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedLooper;

import stubs.server.StandInServer;

import unnamed.ActivityStack;
import unnamed.AppSettings;
import unnamed.AudioRouter;
import unnamed.NotificationHelper2;
import unnamed.ProPttClient;
import unnamed.ProVisionSettings;
import unnamed.PttNotificationManager;
import unnamed.PttRepository;
import unnamed.SettingsState;
import unnamed.SoundPlayer;

/**
 * What a phone gives the app and Robolectric's device does not: a signed package, sounds that
 * play (every data source is a one-second sound), and the music service's binder when the
 * app's media browser binds it.
 */
public final class TestDevice {
    private TestDevice() {
    }

    /** The app's singletons keep the context they were made with: a fresh app clears them. */
    public static void clearSingletons(Class<?>... classes) throws IllegalAccessException {
        for (Class<?> c : classes) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers)
                        && field.getType() == c) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** A fresh app (the singletons of the app's state, settings, client, notices and sounds cleared) on a prepared device. */
    public static Application freshApp() throws ReflectiveOperationException {
        clearSingletons(PttRepository.class, AppSettings.class, AudioRouter.class, ProPttClient.class, PttNotificationManager.class,
                NotificationHelper2.class, SoundPlayer.class, ActivityStack.class, ProVisionSettings.class, SettingsState.class);
        // FileProvider keeps each authority's roots (an earlier test's folders) until its provider is made again
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        prepare(app);
        return app;
    }

    /** The stand-in server (127.0.0.1:8088, stubs/server/seed.json) that the tests point the app at, while it runs. */
    public static StandInServer server;

    /** Runs the stand-in server around a test class (@ClassRule) or each test (@Rule). */
    public static ExternalResource standInServer() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                server = StandInServer.start("127.0.0.1", 8088, 0, 0, "stubs/server/seed.json");
            }

            @Override
            protected void after() {
                server.stop();
                // The sessions still open lose the server now and their screens answer on the main
                // looper: that is dropped here rather than run in the next test's set-up.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                ShadowPausedLooper.resetLoopers();
            }
        };
    }

    /** Runs the main looper until the condition holds; the network answers on other threads. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The microphone gives its 16 kHz frames in real time, as a phone's does; the cell returned holds the last read's time. */
    public static long[] realTimeMicrophone() {
        long[] lastRead = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                lastRead[0] = System.currentTimeMillis();
                return sizeInBytes;
            }
        });
        return lastRead;
    }

    public static void prepare(Application app) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x00})};
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ComponentName music = new ComponentName(app, MusicService.class);
        IBinder binder = Robolectric.buildService(MusicService.class).create().get()
                .onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(music), music, binder);
    }
}
