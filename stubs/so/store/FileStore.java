package so.store;

import java.io.*;

/**
 * Stand-in for the outside file store: the files are kept in the folder the system property
 * "ems.store" names (default "ems-store"); each block uploaded waits "ems.store.delay" ms.
 */
public final class FileStore {

    public static File file(String name) {
        File dir = new File(System.getProperty("ems.store", "ems-store"));
        dir.mkdirs();
        return new File(dir, name);
    }

    public static OutputStream upload(String name) throws IOException {
        return new FilterOutputStream(new FileOutputStream(file(name))) {
            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                try {
                    Thread.sleep(Long.getLong("ems.store.delay", 0));
                } catch (InterruptedException ex) {
                    throw new IOException(ex);
                }
                out.write(buffer, offset, length);
            }
        };
    }
}
