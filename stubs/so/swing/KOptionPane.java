package so.swing;

import java.awt.*;
import java.util.Arrays;

import javax.swing.*;

/** Stand-in for the host's option pane. */
public class KOptionPane {

    public static int showOptionDialog(Component parent, Object message, String title, int optionType,
            int messageType, Icon icon, Object[] options, Object initial) {
        Object[] chosen = {null};
        JDialog dialog = new JOptionPane(message, messageType, optionType, icon, options, initial)
                .createDialog(parent, title);
        for (Object option : options) {
            ((AbstractButton) option).addActionListener(e -> chosen[0] = option);
        }
        Timer timer = new Timer(20, e -> {
            if (chosen[0] != null) {
                dialog.dispose();
            }
        });
        timer.start();
        dialog.setVisible(true);
        timer.stop();
        return Arrays.asList(options).indexOf(chosen[0]);
    }
}
