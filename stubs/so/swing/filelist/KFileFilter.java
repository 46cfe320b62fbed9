package so.swing.filelist;

import java.io.File;

/** Stand-in for the host's file filter: files with one of the extensions, or all if none. */
public class KFileFilter {

    private final String[] extensions;

    public KFileFilter(String... extensions) {
        this.extensions = extensions;
    }

    public boolean accept(File file) {
        for (String extension : extensions) {
            if (file.getName().endsWith("." + extension)) {
                return true;
            }
        }
        return extensions.length == 0;
    }
}
