package com.selsarix.bubbleburst2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app under Robolectric on a 720 x 1280 surface and gives it the taps of
 * the system property taps ("x,y x,y ..."), printing the screen shown and the score after the
 * splash and after each tap. Run it as the README says; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        Host host = new Host().pastSplash();
        show(host, "start");
        String taps = System.getProperty("taps", "").trim();
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
            String[] xy = tap.split(",");
            host.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            show(host, "tap " + tap);
        }
    }

    private static void show(Host host, String after) {
        System.out.printf("%s -> screen %s, score %d%n", after,
                host.app.getActiveView().getClass().getSimpleName(), host.activity.gameScore);
    }
}
