package so.swing.filelist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Stand-in for the host framework's file list: a table of file rows with buttons that call the
 * controller. Adding and removing need the list to be editable.
 */
public class KFileList extends JPanel {

    public enum Buttons {
        ADD, REMOVE, START
    }

    private final JTable table = new JTable();
    private final Map<Buttons, JButton> buttons = new EnumMap<>(Buttons.class);
    private FileListControler controler = new DefaultFileListControler();
    private DefaultFileListModel model;
    private boolean editable;

    public KFileList() {
        super(new BorderLayout());
        setModel(new DefaultFileListModel());
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (Buttons type : Buttons.values()) {
            JButton button = new JButton(type.name().charAt(0) + type.name().substring(1).toLowerCase());
            button.addActionListener(e -> press(type));
            buttons.put(type, button);
            bar.add(button);
        }
        add(new JScrollPane(table));
        add(bar, BorderLayout.SOUTH);
        updateButtons();
    }

    private void press(Buttons type) {
        int selected = table.getSelectedRow();
        if (type == Buttons.ADD) {
            JFileChooser chooser = new JFileChooser();
            chooser.setMultiSelectionEnabled(true);
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                controler.add(this, chooser.getSelectedFiles());
            }
        } else if (selected >= 0 && type == Buttons.REMOVE) {
            controler.remove(this, model.get(selected));
        } else if (selected >= 0) {
            controler.start(this, model.get(selected));
        }
    }

    public JButton getButton(Buttons type) {
        return buttons.get(type);
    }

    public JTable getTable() {
        return table;
    }

    public void setVisibleButtons(boolean visible, Buttons... types) {
        for (Buttons type : types) {
            buttons.get(type).setVisible(visible);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        updateButtons();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        table.setEnabled(enabled);
        updateButtons();
    }

    private void updateButtons() {
        for (Map.Entry<Buttons, JButton> button : buttons.entrySet()) {
            button.getValue().setEnabled(isEnabled() && (editable || button.getKey() == Buttons.START));
        }
    }

    public FileListControler getControler() {
        return controler;
    }

    public void setControler(FileListControler controler) {
        this.controler = controler;
    }

    public DefaultFileListModel getModel() {
        return model;
    }

    public void setModel(DefaultFileListModel model) {
        this.model = model;
        table.setModel(model);
    }

    public void stopEditiong() {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }
}
