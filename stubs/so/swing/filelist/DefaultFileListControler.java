package so.swing.filelist;

/** Stand-in for the host's default file list controller. */
public class DefaultFileListControler implements FileListControler {
}
