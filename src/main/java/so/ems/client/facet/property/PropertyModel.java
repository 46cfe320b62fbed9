package so.ems.client.facet.property;

/**
 * The properties of a file shown as the list's columns.
 */
public interface PropertyModel {

    String[] getProperties();
}
