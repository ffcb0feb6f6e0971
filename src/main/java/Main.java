/*
 * MIDlet entry point that builds one GameCanvas, starts it on its own thread in the constructor,
 * and makes it the current screen in startApp.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {
    private Display display;

    private GameCanvas canvas;

    private Thread thread;

    public Main() {
        this.display = Display.getDisplay(this);
        this.canvas = new GameCanvas(this, this.display);
        this.thread = new Thread(this.canvas);
        this.thread.start();
    }

    protected void startApp() {
        this.display.setCurrent(this.canvas);
    }

    protected void pauseApp() {
    }

    /**
     * Reports destruction to the platform whatever the unconditional flag says.
     */
    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
