package so.swing;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** Stand-in for the host framework's option pane: button options close the dialog when clicked. */
public class KOptionPane {

    public static int showOptionDialog(Component parent, Object message, String title, int optionType,
            int messageType, Icon icon, Object[] options, Object initial) {
        JOptionPane pane = new JOptionPane(message, messageType, optionType, icon, options, initial);
        JDialog dialog = pane.createDialog(parent, title);
        for (Object option : options) {
            if (option instanceof AbstractButton) {
                ((AbstractButton) option).addActionListener(e -> pane.setValue(option));
            }
        }
        // A button clicked before the dialog showed closes it as soon as it opens.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                if (pane.getValue() != JOptionPane.UNINITIALIZED_VALUE) {
                    dialog.setVisible(false);
                }
            }
        });
        dialog.setVisible(true);
        dialog.dispose();
        return Arrays.asList(options).indexOf(pane.getValue());
    }
}
