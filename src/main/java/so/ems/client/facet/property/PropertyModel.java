package so.ems.client.facet.property;

/**
 * The properties of a file shown as the list's columns, in order.
 */
public interface PropertyModel {

    String[] getProperties();
}
