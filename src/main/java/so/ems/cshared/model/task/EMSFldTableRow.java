/*
 * One file of a field and its transfer with the file store. A row without a local file is stored
 * and is downloaded into a temporary cache; a row made from a local file is uploaded. start
 * submits transfer to a shared daemon pool. transfer copies in 8192-byte buffers, checks the stop
 * flag between buffers and reports status and progress as events of the owning table model.
 */
package so.ems.cshared.model.task;

import java.beans.PropertyChangeEvent;
import java.io.*;
import java.util.concurrent.*;

import so.store.FileStore;

public class EMSFldTableRow {

    private static final File CACHE = new File(System.getProperty("java.io.tmpdir"), "ems-cache");
    /**
     * Daemon threads, so running transfers do not keep the JVM alive.
     */
    private static final ExecutorService TRANSFERS = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });

    private final EMSFldTableModel table;
    private final String name;
    private final File file;
    private final boolean stored;
    private volatile Status status;
    private volatile int progress;
    private volatile boolean stopped;
    private Future<Boolean> future;

    EMSFldTableRow(EMSFldTableModel table, String name, File file) {
        this.table = table;
        this.name = name;
        // A stored row gets its local copy at CACHE/name.
        this.stored = file == null;
        this.file = stored ? new File(CACHE, name) : file;
        this.status = stored ? Status.STORED : Status.NEW;
    }

    public String getName() {
        return name;
    }

    public Status getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Does nothing for a DONE row or while a transfer runs, and returns the existing future. Any
     * other row whose earlier transfer has ended is started again, which clears an earlier stop.
     */
    public synchronized Future<Boolean> start() {
        if (status != Status.DONE && (future == null || future.isDone())) {
            stopped = false;
            setStatus(stored ? Status.DOWNLOADING : Status.UPLOADING);
            future = TRANSFERS.submit(this::transfer);
        }
        return future;
    }

    /**
     * Only sets a flag. The copy loop stops after its current buffer, and the row ends STOPPED, or
     * STORED for a download.
     */
    public void stop() {
        stopped = true;
    }

    private boolean transfer() {
        CACHE.mkdirs();
        File from = stored ? FileStore.file(name) : file;
        try (InputStream in = new FileInputStream(from);
                OutputStream out = stored ? new FileOutputStream(file) : FileStore.upload(name)) {
            // size is at least 1, so an empty file does not divide by zero. E.g. for 99999 bytes,
            // after the first 8192 the progress is 819200 / 99999 = 8.
            long size = Math.max(1, from.length()), copied = 0;
            byte[] buffer = new byte[8192];
            for (int n; !stopped && (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
                setProgress((int) ((copied += n) * 100 / size));
            }
        } catch (IOException ex) {
            stopped = true;
        }
        if (!stopped) {
            setProgress(100);
        }
        // DONE only when the whole file was copied without a stop or an error.
        setStatus(!stopped ? Status.DONE : stored ? Status.STORED : Status.STOPPED);
        return !stopped;
    }

    private void setStatus(Status status) {
        // Arguments are evaluated left to right, so the event holds the old status before the
        // field is updated. PropertyChangeSupport drops the event when old and new are equal.
        table.firePropertyChange(new PropertyChangeEvent(this, "status", this.status, this.status = status));
    }

    private void setProgress(int progress) {
        // An unchanged percentage fires nothing, for the same reason.
        table.firePropertyChange(new PropertyChangeEvent(this, "progress", this.progress, this.progress = progress));
    }
}
