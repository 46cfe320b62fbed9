/*
 * What a field needs for committing: whether its value changed, and the value to commit.
 */
package so.ems.cshared.model;

public interface EMSFldModel {

    boolean isModified();

    Object getMultimediaInfoForCommit();
}
