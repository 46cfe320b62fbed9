package so.kernel.client;

import javax.swing.JFrame;

/** Stand-in for the host framework's desktop: the main frame, parent of dialogs. */
public class DesktopMain extends JFrame {

    private static DesktopMain instance;

    public static synchronized DesktopMain sharedInstance() {
        if (instance == null) {
            instance = new DesktopMain();
        }
        return instance;
    }
}
