package so.ems.cshared.model.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.store.FileStore;

/**
 * One file of a field. A NEW file is uploaded to the store, a STORED one downloaded into a local
 * cache, in the background with progress.
 */
public class EMSFldTableRow {

    private static final File CACHE = new File(System.getProperty("java.io.tmpdir"), "ems-cache");
    private static final ExecutorService TRANSFERS = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "EMS transfer");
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

    /** A null file is a stored one. */
    EMSFldTableRow(EMSFldTableModel table, String name, File file) {
        this.table = table;
        this.name = name;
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
     * Starts the transfer unless it runs or is done; the future of the running or last one is
     * returned, telling whether the file was moved in full.
     */
    public synchronized Future<Boolean> start() {
        if (status != Status.DONE && (future == null || future.isDone())) {
            stopped = false;
            setStatus(stored ? Status.DOWNLOADING : Status.UPLOADING);
            future = TRANSFERS.submit(this::transfer);
        }
        return future;
    }

    public void stop() {
        stopped = true;
    }

    private boolean transfer() {
        boolean done = false;
        CACHE.mkdirs();
        try (InputStream in = stored ? FileStore.download(name) : new FileInputStream(file);
                OutputStream out = stored ? new FileOutputStream(file) : FileStore.upload(name)) {
            long size = stored ? FileStore.size(name) : file.length();
            byte[] buffer = new byte[8192];
            long copied = 0;
            for (int n; !stopped && (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
                copied += n;
                setProgress((int) (copied * 100 / size));
            }
            done = !stopped;
        } catch (IOException ex) {
            Logger.getLogger(EMSFldTableRow.class.getName()).log(Level.WARNING, name, ex);
        }
        if (done) {
            setProgress(100);
        }
        setStatus(done ? Status.DONE : stored ? Status.STORED : stopped ? Status.STOPPED : Status.NEW);
        return done;
    }

    private void setStatus(Status status) {
        Status old = this.status;
        this.status = status;
        table.fire(this, "status", old, status);
    }

    private void setProgress(int progress) {
        int old = this.progress;
        this.progress = progress;
        table.fire(this, "progress", old, progress);
    }
}
