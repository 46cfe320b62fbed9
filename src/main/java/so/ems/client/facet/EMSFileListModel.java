/*
 * Table model for the file list. Its columns are the property keys of a PropertyModel, and their
 * headers are translated through VisualFacetEMS.lng.
 */
package so.ems.client.facet;

import so.ems.client.facet.property.PropertyModel;
import so.swing.filelist.DefaultFileListModel;

public class EMSFileListModel extends DefaultFileListModel {

    private final PropertyValueModelImpl valueModel;

    public EMSFileListModel(PropertyModel propertyModel) {
        valueModel = new PropertyValueModelImpl(propertyModel);
    }

    public PropertyValueModelImpl getValueModel() {
        return valueModel;
    }

    @Override
    public int getColumnCount() {
        return valueModel.properties.length;
    }

    @Override
    public String getColumnName(int column) {
        // column must be below the number of property keys, or the array access throws.
        return VisualFacetEMS.lng(valueModel.properties[column]).toString();
    }
}
