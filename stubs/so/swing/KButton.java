package so.swing;

import javax.swing.JButton;

/** Stand-in for the host's button. */
public class KButton extends JButton {

    public KButton(String text) {
        super(text);
    }
}
