package so.ems.cshared.model;

/**
 * The files of one field and the value to store for them in its Data.
 */
public interface EMSFldModel {

    boolean isModified();

    Object getMultimediaInfoForCommit();
}
