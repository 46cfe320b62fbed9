package so.swing.filelist;

import java.util.*;

import javax.swing.table.*;

/** Stand-in for the host's file list model. */
public class DefaultFileListModel extends AbstractTableModel {

    private final List<FileListTableRow> rows = new ArrayList<>();

    public void add(FileListTableRow row) {
        rows.add(row);
        fireTableDataChanged();
    }

    public void remove(FileListTableRow row) {
        rows.remove(row);
        fireTableDataChanged();
    }

    public void clear() {
        rows.clear();
        fireTableDataChanged();
    }

    public FileListTableRow get(int index) {
        return rows.get(index);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return rows.get(row).getValue(column);
    }
}
