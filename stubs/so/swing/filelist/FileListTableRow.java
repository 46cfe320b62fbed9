package so.swing.filelist;

/** Stand-in for the host framework's file list row: its value in each column. */
public interface FileListTableRow {

    Object getValue(int column);
}
