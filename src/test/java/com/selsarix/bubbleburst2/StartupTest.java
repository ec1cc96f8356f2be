/*
 * Checks the start: the splash comes first with the game texture's layout already built for the
 * 720-px-wide surface, and the menu replaces it later.
 */
package com.selsarix.bubbleburst2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void splashShowsThenMenuFollowsAtTheFiftiethTick() {
        Host host = new Host();

        assertTrue(host.app.getActiveView() instanceof BSSplashView);
        assertNotNull(BSApp.gameTexture.params);
        assertEquals(Host.WIDTH, BSApp.gameTexture.displaySize.x);
        host.frames(60);
        assertTrue(host.app.getActiveView() instanceof BSSplashView);

        host.pastSplash();
        assertTrue(host.app.getActiveView() instanceof BSMainMenuView);
        // 50L boxes to a Long, so the check passes only if the renderer's ticksCount field is a
        // long holding 50 when the menu first shows.
        assertEquals(50L, Host.field(BSApp.glRenderer, "ticksCount"));
    }
}
