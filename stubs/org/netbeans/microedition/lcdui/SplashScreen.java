/*
 * Stand-in for the SplashScreen of NetBeans' MIDP components library, which no registry serves.
 * Written from SimpleRipples' calls alone: the constructor, DISMISS_COMMAND, and painting a
 * plain splash screen, which clears its area.
 */
package org.netbeans.microedition.lcdui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class SplashScreen extends Canvas {

    public static final Command DISMISS_COMMAND = new Command("Dismiss", Command.OK, 0);

    public SplashScreen(Display display) {
    }

    protected void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
