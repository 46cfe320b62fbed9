package so.swing.filelist;

import java.io.File;
import java.util.Arrays;

/** Stand-in for the host's file filter. */
public class KFileFilter {

    private final String[] extensions;

    public KFileFilter(String... extensions) {
        this.extensions = extensions;
    }

    public boolean accept(File file) {
        return extensions.length == 0 || Arrays.stream(extensions).anyMatch(e -> file.getName().endsWith("." + e));
    }
}
