package so.ems.client.facet;

import so.ems.client.facet.property.PropertyModel;
import so.swing.filelist.DefaultFileListModel;

/**
 * The list's rows with a column per property, titled from the "EMS" bundle.
 */
public class EMSFileListModel extends DefaultFileListModel {

    private final PropertyModel propertyModel;
    private final PropertyValueModelImpl valueModel;

    public EMSFileListModel(PropertyModel propertyModel) {
        this.propertyModel = propertyModel;
        this.valueModel = new PropertyValueModelImpl(propertyModel);
    }

    public PropertyValueModelImpl getValueModel() {
        return valueModel;
    }

    @Override
    public int getColumnCount() {
        return propertyModel.getProperties().length;
    }

    @Override
    public String getColumnName(int column) {
        return VisualFacetEMS.lng(propertyModel.getProperties()[column]).toString();
    }
}
