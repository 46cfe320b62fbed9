/*
 * NEW rows upload and STORED rows download. DONE ends both; a stopped upload gives STOPPED, and a
 * stopped download goes back to STORED.
 */
package so.ems.cshared.model.task;

public enum Status {
    NEW, STORED, UPLOADING, DOWNLOADING, DONE, STOPPED
}
