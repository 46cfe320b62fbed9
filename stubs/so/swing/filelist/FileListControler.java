package so.swing.filelist;

import java.io.File;

/** Stand-in for the host's file list controller. */
public interface FileListControler {

    default void add(KFileList list, File... files) {
    }

    default void remove(KFileList list, FileListTableRow row) {
    }

    default void start(KFileList list, FileListTableRow row) {
    }
}
