package so.swing.filelist;

/** Stand-in for the host's default file list controller: its buttons do nothing. */
public class DefaultFileListControler implements FileListControler {
}
