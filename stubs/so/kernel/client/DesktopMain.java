package so.kernel.client;

import javax.swing.JFrame;

/** Stand-in for the host's desktop. */
public class DesktopMain extends JFrame {

    private static final DesktopMain INSTANCE = new DesktopMain();

    public static DesktopMain sharedInstance() {
        return INSTANCE;
    }
}
