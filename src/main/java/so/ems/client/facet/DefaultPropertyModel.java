/*
 * Supplies the fixed column keys name, status and progress, which PropertyValueModelImpl reads and
 * EMSFileListModel turns into headers.
 */
package so.ems.client.facet;

import so.ems.client.facet.property.PropertyModel;

public class DefaultPropertyModel implements PropertyModel {

    public static DefaultPropertyModel createModelWithDefaultColumns() {
        return new DefaultPropertyModel();
    }

    @Override
    public String[] getProperties() {
        return new String[]{"name", "status", "progress"};
    }
}
