package so.ems.client.facet;

import so.ems.client.facet.property.PropertyModel;

/**
 * The columns given; by default the name, status and progress of a file.
 */
public class DefaultPropertyModel implements PropertyModel {

    private final String[] properties;

    public DefaultPropertyModel(String... properties) {
        this.properties = properties;
    }

    public static DefaultPropertyModel createModelWithDefaultColumns() {
        return new DefaultPropertyModel("name", "status", "progress");
    }

    @Override
    public String[] getProperties() {
        return properties;
    }
}
