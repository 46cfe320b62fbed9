package so.swing.filelist;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** Stand-in for the host framework's file list model: the rows of a file list. */
public class DefaultFileListModel extends AbstractTableModel {

    private final List<FileListTableRow> rows = new ArrayList<>();

    public void add(FileListTableRow row) {
        rows.add(row);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public void remove(FileListTableRow row) {
        int index = rows.indexOf(row);
        rows.remove(index);
        fireTableRowsDeleted(index, index);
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
