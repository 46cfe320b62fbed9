/*
 * Supplies EMSVDModelProvider with a new EMSVDModel for each Document it is asked to create one
 * for.
 */
package so.ems.client.model;

import so.ems.cshared.model.EMSVDModelProvider;
import so.kernel.core.Document;

public class EMSVDModelProviderImpl extends EMSVDModelProvider<EMSVDModel> {

    @Override
    protected EMSVDModel createModel(Document doc) {
        return new EMSVDModel(doc);
    }
}
