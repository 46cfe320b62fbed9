/*
 * Names the property keys that become the file list's columns, in order.
 */
package so.ems.client.facet.property;

public interface PropertyModel {

    String[] getProperties();
}
