package so.ems.cshared.model.task;

/**
 * NEW is not yet in the store, STORED only there, STOPPED an upload stopped before its end.
 */
public enum Status {
    NEW, STORED, UPLOADING, DOWNLOADING, DONE, STOPPED
}
