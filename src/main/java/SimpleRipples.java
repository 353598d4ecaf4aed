/*
 * Animates expanding circles on a MIDP canvas: the MIDlet holds all ripple state (six diameters,
 * six centre pairs and a shared seed), and its Graphic canvas reads and updates that state on
 * every paint. Starting the app calls startMIDlet, which goes through switchDisplayable; with no
 * alert, that installs a fresh Graphic and ignores the second argument. Each paint pauses briefly,
 * draws, grows every ripple and moves any ripple past its limit to a new seed-derived centre. It
 * then calls switchDisplayable again, so the next Graphic becomes current and paints the next
 * frame.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import org.netbeans.microedition.lcdui.SplashScreen;

public class SimpleRipples extends MIDlet implements CommandListener {
    
    /**
     * Set by pauseApp so that the next startApp resumes instead of starting over.
     */
    private boolean midletPaused = false;
    private SplashScreen splashScreen;
    private SplashScreen splashScreen1;
    private Command okCommand;
    private Display display;
    
    
    /**
     * Diameter in pixels of ripple one; every ripple starts at 0 and grows by 5 on each paint.
     */
    private int size1 = 0;
    /**
     * Seed for centre placement: paint adds 32 each frame, plus 32 more before each coordinate it
     * derives, and feeds it to sin, cos and tan.
     */
    private int random = 0;
    /**
     * Centre x (a) and y (b) of ripple one; all six pairs start at (21, 34) until their ripple
     * first resets.
     */
    private int position1a = 21;
    private int position1b = 34;
    private int size2 = 0;
    private int position2a = 21;
    private int position2b = 34;
    
    private int size3 = 0;
    private int position3a = 21;
    private int position3b = 34;
    
    private int size4 = 0;
    private int position4a = 21;
    private int position4b = 34;
    
    private int size5 = 0;
    private int position5a = 21;
    private int position5b = 34;
    
    private int size6 = 0;
    private int position6a = 21;
    private int position6b = 34;
    
    private void initialize() {
    }
    
    public void startMIDlet() {
        switchDisplayable(null, getSplashScreen());
    }
    
    public void resumeMIDlet() {
    }
    
    /**
     * Only a non-null alert makes use of nextDisplayable; a null alert, which every call here
     * passes, puts a new Graphic canvas on screen instead.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(new Graphic(this));
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }
    
    /**
     * Only okCommand on the first splash screen does anything; it goes through switchDisplayable
     * with no alert, so it also shows a new Graphic.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (displayable == splashScreen) {
            if (command == SplashScreen.DISMISS_COMMAND) {
            } else if (command == okCommand) {
                switchDisplayable(null, getSplashScreen1());
            }
        } else if (displayable == splashScreen1) {
            if (command == SplashScreen.DISMISS_COMMAND) {
            }
        }
    }
    
    /**
     * Builds the first splash screen once, with the Run command and this MIDlet as listener, and
     * returns the same instance afterwards.
     */
    public SplashScreen getSplashScreen() {
        if (splashScreen == null) {
            splashScreen = new SplashScreen(getDisplay());
            splashScreen.setTitle("");
            splashScreen.addCommand(getOkCommand());
            splashScreen.setCommandListener(this);
        }
        return splashScreen;
    }
    
    public SplashScreen getSplashScreen1() {
        if (splashScreen1 == null) {
            splashScreen1 = new SplashScreen(getDisplay());
            splashScreen1.setTitle("splashScreen1");
            splashScreen1.setCommandListener(this);
        }
        return splashScreen1;
    }
    
    /**
     * Created once, so commandAction can match it by identity.
     */
    public Command getOkCommand() {
        if (okCommand == null) {
            okCommand = new Command("Run", Command.OK, 0);
        }
        return okCommand;
    }
    
    /**
     * Canvas that renders one frame per paint and then asks for the next; it keeps no ripple state
     * of its own and reads and writes the MIDlet's fields directly.
     */
    public static class Graphic extends Canvas {
        
        private final SimpleRipples ripples;
        
        public Graphic(SimpleRipples ripples) {
            this.ripples = ripples;
        }
        
        
        
        public void paint(Graphics g) {
            try {
            // The sleep runs on the paint thread before drawing, so this delay adds to every
            // frame's time.
            Thread.sleep(10); //CHANGE THIS TO MAKE ANIMATION FASTER OR SLOWER
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // The seed also moves once per frame, so ripples that reset on different frames get
            // different centres.
            ripples.random += 32;
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(0, 0, 0);
            
            //Draws each ripple as a circle centred on its position.
            g.drawArc(ripples.position1a - ripples.size1/2, 
                    ripples.position1b - ripples.size1/2, 
                    ripples.size1, 
                    ripples.size1, 
                    0, 360);
            g.drawArc(ripples.position2a - ripples.size2/2, 
                    ripples.position2b - ripples.size2/2, 
                    ripples.size2, 
                    ripples.size2, 
                    0, 360);
            g.drawArc(ripples.position3a - ripples.size3/2, 
                    ripples.position3b - ripples.size3/2, 
                    ripples.size3, 
                    ripples.size3, 
                    0, 360);
            g.drawArc(ripples.position4a - ripples.size4/2, 
                    ripples.position4b - ripples.size4/2, 
                    ripples.size4, 
                    ripples.size4, 
                    0, 360);
             g.drawArc(ripples.position5a - ripples.size5/2, 
                    ripples.position5b - ripples.size5/2, 
                    ripples.size5, 
                    ripples.size5, 
                    0, 360);
             g.drawArc(ripples.position6a - ripples.size6/2, 
                    ripples.position6b - ripples.size6/2, 
                    ripples.size6, 
                    ripples.size6, 
                    0, 360);
            //Increases size every cycle
            ripples.size1 += 5;
            ripples.size2 += 5;
            ripples.size3 += 5;
            ripples.size4 += 5;
            ripples.size5 += 5;
            ripples.size6 += 5;
            
            //Spawns/regenerates the ripples once it has gone beyond the screen.
            if (ripples.size1 > this.getWidth()) {
                // Once the diameter passes the screen width, the ripple restarts at 1 with a new
                // centre; at a width of 240 the size is 5n after n paints, so 5n > 240 first holds
                // on the 49th paint.
                ripples.size1 = 1;
                ripples.random += 32;
                // Mapping (sin + 1) / 2 turns -1..1 into 0..1, so the centre lands between 0 and
                // the width; for example, sin = 0 on a 240-pixel screen gives 120.
                ripples.position1a =
                        (int) (((Math.sin(ripples.random + 43.32) + 1) / 2) * 
                        this.getWidth());
                ripples.random += 32;
                ripples.position1b =
                        (int) (((Math.sin(ripples.random + 1.32) + 1) / 2) *
                        this.getHeight());
            }
            // Each ripple has its own limit as a multiple of the width (0.8 to 1.8), so the
            // ripples reset on different frames; at width 240 this one resets when its size passes
            // 288, on the 58th paint.
            if (ripples.size2 > this.getWidth() * 1.2) {
                ripples.size2 = 1;
                ripples.random += 32;
                ripples.position2a =
                        (int) (((Math.cos(Math.tan(ripples.random)) + 1) / 2) * 
                        this.getWidth());
                ripples.random += 32;
                ripples.position2b =
                        (int) (((Math.cos(Math.tan(ripples.random)) + 1) / 2) * 
                        this.getHeight());
            }
            if (ripples.size3 > this.getWidth() * 1.4) {
                ripples.size3 = 1;
                ripples.random += 32;
                ripples.position3a =
                        (int) (((Math.sin(Math.tan(ripples.random)) + 1) / 2) * 
                        this.getWidth());
                ripples.random += 32;
                ripples.position3b =
                        (int) (((Math.cos(ripples.random) + 1) / 2) *
                        this.getHeight());
            }
            
            if (ripples.size4 > this.getWidth() * 1.6) {
                ripples.size4 = 1;
                ripples.random += 32;
                ripples.position4a =
                        (int) (((Math.sin(ripples.random) + 1) / 2) * 
                        this.getWidth());
                ripples.random += 32;
                ripples.position4b =
                        (int) (((Math.cos(Math.tan(ripples.random)) + 1) / 2) * 
                        this.getHeight());
            }
            
            if (ripples.size5 > this.getWidth() * 1.8) {
                ripples.size5 = 1;
                ripples.random += 32;
                ripples.position5a =
                        (int) (((Math.sin(ripples.random) + 1) / 2) * 
                        this.getWidth());
                ripples.random += 32;
                ripples.position5b =
                        (int) (((Math.sin(Math.tan(ripples.random)) + 1) / 2) *
                        this.getHeight());
            }
            
            // The smallest limit: at width 240 the sixth ripple passes 192 and resets on its 39th
            // paint, before it has spread as wide as the screen.
            if (ripples.size6 > this.getWidth() * .8) {
                ripples.size6 = 1;
                ripples.random += 32;
                ripples.position6a =
                        (int) (((Math.sin(ripples.random) + 1) / 2) * 
                        this.getWidth());
                ripples.random += 32;
                ripples.position6b =
                        (int) (((Math.sin(ripples.random) + 1) / 2) * 
                        this.getHeight());
            }
            // Setting a new Graphic current shows it and leads to its paint, which keeps the
            // animation going frame after frame; the splash screen argument has no effect because
            // the alert is null.
            ripples.switchDisplayable(null, ripples.getSplashScreen());
        }
    }
    
    public Display getDisplay() {
        return Display.getDisplay(this);
    }
    
    public void exitMIDlet() {
        // With a null alert this still installs a new Graphic just before the app is destroyed and
        // the platform is told it has finished.
        switchDisplayable (null, null);
        destroyApp(true);
        notifyDestroyed();
    }
    
    /**
     * The first start builds the animation through startMIDlet; after a pause, resumeMIDlet leaves
     * the current screen as it was.
     */
    public void startApp() {
        if (midletPaused) {
            resumeMIDlet();
        }  else {
            initialize();
            startMIDlet();
        }
        midletPaused = false;
    }
    
    public void pauseApp() {
        midletPaused = true;
    }
    
    public void destroyApp(boolean unconditional) {
    }
}
