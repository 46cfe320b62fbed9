package so.swing.filelist;

/** Stand-in for the host's file list row. */
public interface FileListTableRow {

    Object getValue(int column);
}
