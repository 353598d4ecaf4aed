/*
 * Starts the SimpleRipples MIDlet once in headless MicroEmulator and keeps it and its Display in
 * static fields that every test shares. The tests run in name order. Checks that paint or switch
 * screens run on the emulator's event thread through onEventThread, and private MIDlet state is
 * read by reflection through field. job6Exit must stay last because it ends the MIDlet all other
 * tests use.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.netbeans.microedition.lcdui.SplashScreen;

/** Runs each job in MicroEmulator, headless; the exit job comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SimpleRipplesTest {

    private static SimpleRipples midlet;
    private static Display display;

    @BeforeClass
    public static void startInEmulator() throws Exception {
        // The cast on the next line only succeeds if the emulator loads SimpleRipples with the
        // same class loader as this test, which the system application class loader option is
        // there to give.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "SimpleRipples"});
        midlet = (SimpleRipples) MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(midlet);
    }

    /** Runs the check on the emulator's event thread, between frames, and rethrows its failure. */
    private static void onEventThread(final Runnable check) throws Exception {
        // One-element array, because the anonymous Runnable can only write to final locals; the
        // test thread reads it once the latch opens.
        final Throwable[] failure = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);
        display.callSerially(new Runnable() {
            public void run() {
                try {
                    check.run();
                } catch (Throwable t) {
                    failure[0] = t;
                }
                // Counted down after the catch, so the latch opens whether the check passed or
                // threw.
                done.countDown();
            }
        });
        // If the event thread has not run the check within 10 seconds, the test fails here rather
        // than hanging.
        assertTrue("event thread did not run the check", done.await(10, TimeUnit.SECONDS));
        // Failed asserts are Errors and are rethrown as they are, keeping their message; other
        // throwables are wrapped.
        if (failure[0] instanceof Error) throw (Error) failure[0];
        if (failure[0] != null) throw new AssertionError(failure[0]);
    }

    private static Object field(String name) {
        try {
            Field f = SimpleRipples.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(midlet);
        } catch (Exception e) {
            // A renamed or missing field becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /** setCurrent(Displayable) is queued on the event thread, so the canvas shows a little later. */
    private static void assertRippleCanvasComes(Displayable before) throws Exception {
        // Polls up to 50 times at 100 ms, so about 5 seconds. Passing null, as job1Start does,
        // accepts any Graphic canvas.
        for (int i = 0; i < 50 && !(display.getCurrent() instanceof SimpleRipples.Graphic
                && display.getCurrent() != before); i++) Thread.sleep(100);
        assertNotSame(before, display.getCurrent());
        assertTrue(display.getCurrent() instanceof SimpleRipples.Graphic);
    }

    @Test
    public void job1Start() throws Exception {
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        assertRippleCanvasComes(null);
    }

    @Test
    public void job2RippleAnimation() throws Exception {
        assertRippleCanvasComes(display.getCurrent());
        // Ripple i+1 must respawn once its pre-paint size plus 5 exceeds width times this
        // multiple. With w = 240, ripple 6 has a limit of 192, so a size of 190 gives 195 > 192
        // and must reset to 1.
        final double[] multiples = {1.0, 1.2, 1.4, 1.6, 1.8, 0.8};
        final int[] respawns = new int[6];
        onEventThread(new Runnable() {
            public void run() {
                for (int frame = 0; frame < 80; frame++) {
                    // A fresh canvas is built every frame, but the sizes and positions are MIDlet
                    // fields, so the ripple state carries over from one paint to the next.
                    SimpleRipples.Graphic graphic = new SimpleRipples.Graphic(midlet);
                    int w = graphic.getWidth(), h = graphic.getHeight();
                    int[] sizes = new int[6];
                    // The sizes are captured before paint, so each can be compared with its value
                    // after exactly one paint.
                    for (int i = 0; i < 6; i++) sizes[i] = (Integer) field("size" + (i + 1));
                    Image image = Image.createImage(w, h);
                    graphic.paint(image.getGraphics());
                    for (int i = 0; i < 6; i++) {
                        int size = (Integer) field("size" + (i + 1));
                        if (sizes[i] + 5 > w * multiples[i]) {
                            assertEquals("ripple " + (i + 1) + " respawns", 1, size);
                            int x = (Integer) field("position" + (i + 1) + "a");
                            int y = (Integer) field("position" + (i + 1) + "b");
                            // A respawned ripple's centre must lie inside the canvas, with both
                            // edges allowed.
                            assertTrue(x >= 0 && x <= w && y >= 0 && y <= h);
                            respawns[i]++;
                        } else {
                            assertEquals("ripple " + (i + 1) + " grows", sizes[i] + 5, size);
                        }
                    }
                    int[] rgb = new int[w * h];
                    image.getRGB(rgb, 0, w, 0, 0, w, h);
                    int white = 0, black = 0;
                    for (int p : rgb) {
                        if ((p & 0xFFFFFF) == 0xFFFFFF) white++;
                        if ((p & 0xFFFFFF) == 0) black++;
                    }
                    // The low 24 bits ignore alpha. Every pixel must be pure white or pure black,
                    // so no other colour may be painted.
                    assertEquals(w * h, white + black);
                    assertTrue("circles are drawn", black > 0);
                }
            }
        });
        // Each of the six ripples must have respawned at least once during the 80 frames.
        for (int i = 0; i < 6; i++) assertTrue("ripple " + (i + 1) + " respawns", respawns[i] > 0);
    }

    @Test
    public void job3PauseAndResume() throws Exception {
        // The lifecycle calls come from the test thread, and the flag is checked right after each
        // one.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertEquals(Boolean.TRUE, field("midletPaused"));
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertEquals(Boolean.FALSE, field("midletPaused"));
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        assertRippleCanvasComes(display.getCurrent());
    }

    @Test
    public void job4RunCommand() throws Exception {
        onEventThread(new Runnable() {
            public void run() {
                midlet.commandAction(SplashScreen.DISMISS_COMMAND, midlet.getSplashScreen());
                // OK on a displayable other than the splash screen is expected to leave
                // splashScreen1 null after the dismiss above.
                midlet.commandAction(midlet.getOkCommand(), new Form("other"));
                assertNull(field("splashScreen1"));

                // OK on the splash screen must leave a splashScreen1 whose title is its own field
                // name.
                midlet.commandAction(midlet.getOkCommand(), midlet.getSplashScreen());
                assertEquals("splashScreen1", ((SplashScreen) field("splashScreen1")).getTitle());
            }
        });
        assertRippleCanvasComes(display.getCurrent());
    }

    @Test
    public void job5Alert() throws Exception {
        onEventThread(new Runnable() {
            public void run() {
                Alert alert = new Alert("alert");
                midlet.switchDisplayable(alert, midlet.getSplashScreen());
                // Run on the event thread, the alert must already be current when
                // switchDisplayable returns.
                assertSame(alert, display.getCurrent());
            }
        });
    }

    @Test
    public void job6Exit() throws Exception {
        midlet.exitMIDlet();
        // Waits up to about 5 seconds for the bridge to stop reporting this MIDlet as current.
        for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() == midlet; i++) Thread.sleep(100);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
