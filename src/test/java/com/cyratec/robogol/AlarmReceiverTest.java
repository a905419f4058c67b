/*
 * Checks under Robolectric what the alarm receiver starts. It should start the expansion-file
 * download service when the main expansion file for the installed version is absent, and nothing
 * when that file exists. It should return quietly for a package the package manager does not know.
 * The download service should stop itself when started here.
 */
package com.cyratec.robogol;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void mountStorage() {
        // Gives the shadowed environment an external directory before each test, so
        // storage-dependent code sees storage present.
        ShadowEnvironment.addExternalDir("sdcard");
    }

    /**
     * Idling the main looper makes the broadcast reach onReceive before the check; the result is
     * null if no service was started.
     */
    private Intent alarm() {
        app.sendBroadcast(new Intent().setClassName(app, AlarmReceiver.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void startsServiceWithoutExpansionFile() {
        assertEquals(OBBDownloaderService.class.getName(), alarm().getComponent().getClassName());
    }

    @Test
    public void startsNothingWithExpansionFile() throws Exception {
        String pkg = app.getPackageName();
        int version = app.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        // Creates main.<versionCode>.<package>.obb in the OBB directory; createNewFile returns
        // false if the file already exists, which would fail the test here.
        assertTrue(new File(app.getObbDir(), "main." + version + "." + pkg + ".obb").createNewFile());
        assertNull(alarm());
    }

    @Test
    public void unknownPackageReturnsNormally() {
        Context unknown = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "no.such.pkg";
            }
        };
        new AlarmReceiver().onReceive(unknown, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void serviceStopsOnRefusedLicence() {
        OBBDownloaderService s = Robolectric.buildService(OBBDownloaderService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(s).isStoppedBySelf());
    }
}
