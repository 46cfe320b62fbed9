package so.ems.client.facet;

import so.ems.client.facet.property.PropertyModel;
import so.ems.cshared.model.task.EMSFldTableRow;

public class PropertyValueModelImpl {

    final String[] properties;

    public PropertyValueModelImpl(PropertyModel propertyModel) {
        properties = propertyModel.getProperties();
    }

    public Object getValue(EMSFldTableRow row, int column) {
        String property = properties[column];
        return property.equals("name") ? row.getName() : property.equals("status") ? row.getStatus() : row.getProgress() + " %";
    }
}
