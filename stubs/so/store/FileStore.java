package so.store;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * Stand-in for the outside file store the transfers talk to. It keeps the files in the folder the
 * system property "ems.store" names (default "ems-store"); "ems.store.delay" makes each block
 * moved wait that many milliseconds, as over a network.
 */
public final class FileStore {

    private FileStore() {
    }

    public static File dir() {
        File dir = new File(System.getProperty("ems.store", "ems-store"));
        dir.mkdirs();
        return dir;
    }

    public static long size(String name) {
        return new File(dir(), name).length();
    }

    public static InputStream download(String name) throws IOException {
        return new FilterInputStream(new FileInputStream(new File(dir(), name))) {
            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                pause();
                return super.read(buffer, offset, length);
            }
        };
    }

    public static OutputStream upload(String name) throws IOException {
        return new FilterOutputStream(new FileOutputStream(new File(dir(), name))) {
            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                pause();
                out.write(buffer, offset, length);
            }
        };
    }

    private static void pause() throws IOException {
        try {
            Thread.sleep(Long.getLong("ems.store.delay", 0));
        } catch (InterruptedException ex) {
            throw new InterruptedIOException();
        }
    }
}
