package so.swing.filelist;

import java.awt.*;
import java.util.*;

import javax.swing.*;

/** Stand-in for the host's file list. */
public class KFileList extends JPanel {

    public enum Buttons {
        ADD, REMOVE, START
    }

    private final JTable table = new JTable();
    private final Map<Buttons, JButton> buttons = new EnumMap<>(Buttons.class);
    private FileListControler controler = new DefaultFileListControler();
    private boolean editable;

    public KFileList() {
        super(new BorderLayout());
        setModel(new DefaultFileListModel());
        JPanel bar = new JPanel();
        for (Buttons type : Buttons.values()) {
            buttons.put(type, (JButton) bar.add(new JButton(type.name())));
            buttons.get(type).addActionListener(e -> press(type));
        }
        add(new JScrollPane(table));
        add(bar, BorderLayout.SOUTH);
        setEditable(false);
    }

    private void press(Buttons type) {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        int row = table.getSelectedRow();
        if (type == Buttons.ADD && chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            controler.add(this, chooser.getSelectedFiles());
        } else if (type == Buttons.REMOVE && row >= 0) {
            controler.remove(this, getModel().get(row));
        } else if (type == Buttons.START && row >= 0) {
            controler.start(this, getModel().get(row));
        }
    }

    public JButton getButton(Buttons type) {
        return buttons.get(type);
    }

    public void setVisibleButtons(boolean visible, Buttons... types) {
        for (Buttons type : types) {
            buttons.get(type).setVisible(visible);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        setEnabled(isEnabled());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        table.setEnabled(enabled);
        buttons.forEach((type, button) -> button.setEnabled(enabled && (editable || type == Buttons.START)));
    }

    public FileListControler getControler() {
        return controler;
    }

    public void setControler(FileListControler controler) {
        this.controler = controler;
    }

    public DefaultFileListModel getModel() {
        return (DefaultFileListModel) table.getModel();
    }

    public void setModel(DefaultFileListModel model) {
        table.setModel(model);
    }

    public void stopEditiong() {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }
}
