package so.ems.client.facet;

import so.ems.client.facet.property.PropertyModel;
import so.ems.cshared.model.task.EMSFldTableRow;

/**
 * The value of a row in a column of the property model.
 */
public class PropertyValueModelImpl {

    private final PropertyModel propertyModel;

    public PropertyValueModelImpl(PropertyModel propertyModel) {
        this.propertyModel = propertyModel;
    }

    public Object getValue(EMSFldTableRow row, int column) {
        switch (propertyModel.getProperties()[column]) {
            case "name":
                return row.getName();
            case "status":
                return row.getStatus();
            case "progress":
                return row.getProgress() + " %";
            default:
                return null;
        }
    }
}
