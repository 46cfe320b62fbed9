package so.store;

import java.io.*;
import java.util.concurrent.locks.LockSupport;

/** Working replacement of the outside file store. */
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
                LockSupport.parkNanos(Long.getLong("ems.store.delay", 0) * 1000000);
                out.write(buffer, offset, length);
            }
        };
    }
}
