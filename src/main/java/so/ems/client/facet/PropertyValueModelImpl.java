/*
 * Maps a column index to a property key and reads that property from an EMSFldTableRow.
 */
package so.ems.client.facet;

import so.ems.client.facet.property.PropertyModel;
import so.ems.cshared.model.task.EMSFldTableRow;

public class PropertyValueModelImpl {

    final String[] properties;

    public PropertyValueModelImpl(PropertyModel propertyModel) {
        properties = propertyModel.getProperties();
    }

    public Object getValue(EMSFldTableRow row, int column) {
        // Any key other than name and status shows the progress; e.g. 42 becomes "42 %".
        return switch (properties[column]) {
            case "name" -> row.getName();
            case "status" -> row.getStatus();
            default -> row.getProgress() + " %";
        };
    }
}
