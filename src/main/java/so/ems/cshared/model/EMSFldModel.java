package so.ems.cshared.model;

/**
 * The files of one field.
 */
public interface EMSFldModel {

    /** Whether the files differ from the value the field was read from. */
    boolean isModified();

    /** The value to store in the field's Data. */
    Object getMultimediaInfoForCommit();
}
