package so.ems.cshared.model.task;

/**
 * The state of a field's file: NEW is not yet in the store, STORED is in the store only, DONE is
 * uploaded or downloaded, STOPPED is an upload stopped before its end.
 */
public enum Status {
    NEW, STORED, UPLOADING, DOWNLOADING, DONE, STOPPED
}
