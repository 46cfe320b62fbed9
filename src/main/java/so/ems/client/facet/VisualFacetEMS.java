/*
 * Connects a Data value to a KFileList component through an EMSFileListControler and
 * EMSFileListModel, using an EMSFldTableModel from the document-wide EMSVDModel as the source of
 * rows. The constructor wires the controller, the model and the field table together. Events named
 * "EMSFldModel" rebuild the list rows from the new table and move listener registration to it.
 * "UpdateData" events write the field's state back into the Data: commit info when the field is
 * modified, otherwise the original content. uninstallFacet detaches from the field table and
 * installs a default controller and model, but only while the component still holds this facet's
 * controller.
 */
package so.ems.client.facet;

import java.beans.PropertyChangeEvent;

import so.ems.client.facet.property.PropertyModel;
import so.ems.client.model.EMSVDModel;
import so.ems.convertor.EMSTypeConvertor;
import so.ems.cshared.model.EMSFldModel;
import so.ems.cshared.model.task.EMSFldTableModel;
import so.ems.cshared.model.task.EMSFldTableRow;
import so.i18n.IntlObj;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualPage;
import so.kernel.core.Binder;
import so.kernel.core.Data;
import so.kernel.core.Document;
import so.kernel.core.client.facets.AbstractVisualFacet;
import so.swing.filelist.DefaultFileListControler;
import so.swing.filelist.DefaultFileListModel;
import so.swing.filelist.FileListControler;
import so.swing.filelist.FileListTableRow;
import so.swing.filelist.KFileFilter;
import so.swing.filelist.KFileList;
import so.util.Context;

/**
 * An implementation of visual facet with EMSFldModel.
 */
public class VisualFacetEMS extends AbstractVisualFacet<KFileList> {

    private EMSFileListControler controler;
    private final EMSTypeConvertor convertor;

    /**
     * Delegates with a default-column property model, then hides the given buttons here, since the
     * delegated call passes no buttons of its own.
     */
    public VisualFacetEMS(VisualPage visualPage,
            Data data,
            KFileList component,
            EMSTypeConvertor convertor,
            KFileFilter fileFilter,
            boolean autoDownload,
            boolean autoUpload,
            KFileList.Buttons... disabledButtons) {
        this(visualPage, data, component, convertor, fileFilter,
                autoDownload, autoUpload, DefaultPropertyModel.createModelWithDefaultColumns());
        component.setVisibleButtons(false, disabledButtons);
    }

    public VisualFacetEMS(VisualPage visualPage,
            Data data,
            KFileList component,
            EMSTypeConvertor convertor,
            KFileFilter fileFilter,
            boolean autoDownload,
            boolean autoUpload,
            PropertyModel propertyModel,
            KFileList.Buttons... disabledButtons) {
        super(data, component);
        // The check runs after super(data, component), so the superclass is already built, but no
        // model or controller has been created yet when it throws.
        if (convertor == null) {
            throw new NullPointerException("The argument convertor must be not null value.");
        }
        this.convertor = convertor;
        EMSVDModel emsModel = EMSVDModel.getInstance(this.getVisualPage().getVisualDocument());
        // When the page registered in the thread context under "VisualPage.loadDesktop" is this
        // page, the data content is reset to its original content before the field table is
        // requested from the data.
        if (visualPage == Context.getThreadContext().get("VisualPage.loadDesktop", VisualPage.class)) {
            data.tryToSetContent(data.getOriginalContent());
        }
        EMSFldTableModel emsField = emsModel.getFieldTableModel(data, convertor);
        component.setEditable(true);
        EMSFileListModel model = new EMSFileListModel(propertyModel);
        PropertyValueModelImpl propertyValueModel = model.getValueModel();
        controler = new EMSFileListControler(propertyValueModel, model, fileFilter,
                autoDownload, autoUpload);
        // install to emsField EMSFileListControler,
        // the FldTableRow of FldTableModel and the FileListTableRow of
        // emsField.getFileListModel() are paired
        controler.addPropertyChangeListener(this);
        component.setControler(controler);
        component.setModel(model);
        // The listener and the component's model are installed before setEMSFldModel, so an
        // "EMSFldModel" event raised from it reaches updateModel, which reads the model back from
        // the component.
        controler.setEMSFldModel(emsField);
        this.init(VisualFacetEMS.class);
    }

    @Override
    protected void initImpl() {
        super.initImpl();
        this.updateData();
        // The GUI data is initialised only once and only in detail view, that is, when the
        // document's binder has no transaction.
        if (!this.isGuiInit() && this.isDetailViewOperation()) {
            this.dataGUIInit();
        }
    }

    /**
     * Moves listener and use registration from the old table to the new one, then rebuilds the
     * list from scratch with one row per table row in the same order, so list index i pairs with
     * table row i; a null new table leaves the list empty.
     */
    private void updateModel(EMSFldTableModel oldModel, EMSFldTableModel newModel) {
        if (oldModel != null) {
            oldModel.removePropertyChangeListener(this);
            oldModel.unuse(controler);
        }
        EMSFileListModel model = (EMSFileListModel) component.getModel();
        model.clear();
        if (newModel != null) {
            newModel.addPropertyChangeListener(this);
            newModel.use(controler);
            for (int i = 0; i < newModel.size(); i++) {
                EMSFldTableRow tableRow = newModel.get(i);
                FileListTableRow row = controler.createRow(component, tableRow);
                model.add(row);
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // "Facet.UpdateData" and "EMSFldModel" are handled here and return without reaching super;
        // every other event goes to super first, and "UpdateData" also refreshes the data after
        // that.
        if ("Facet.UpdateData".equals(evt.getPropertyName())) {
            this.updateData();
            return;
        }

        if ("EMSFldModel".equals(evt.getPropertyName())) {
            updateModel((EMSFldTableModel) evt.getOldValue(), (EMSFldTableModel) evt.getNewValue());
            return;
        }
        super.propertyChange(evt);

        if ("UpdateData".equals(evt.getPropertyName())) {
            this.updateData();
        }
    }

    @Override
    public void uninstallFacet() {
        FileListControler flc = component.getControler();
        // The reset happens only if the component still holds this facet's controller, so a
        // component already given another controller is left alone; the lock is the same monitor
        // used by updateComponent and updateData.
        synchronized (this) {
            if (flc == controler) {
                controler.getEMSFldModel().unuse(controler);
                controler.getEMSFldModel().removePropertyChangeListener(this);
                component.setControler(new DefaultFileListControler());
                component.setModel(new DefaultFileListModel());
            }
        }

        super.uninstallFacet();
    }

    /**
     * Builds a field table for the given value and installs it on the controller; it does nothing
     * without a component or while the controller has no table, and throws if the component's
     * controller is not this facet's.
     */
    protected synchronized void updateComponent(Object value) {
        if (component == null) {
            return;
        }

        EMSFileListControler controler = (EMSFileListControler) component.getControler();
        if (controler != this.controler) {
            throw new IllegalStateException("Different controllers");
        }

        EMSFldTableModel fldTableModel = controler.getEMSFldModel();
        if (fldTableModel == null) {
            return;
        }
        EMSVDModel emsModel = EMSVDModel.getInstance(this.getVisualPage().getVisualDocument());
        EMSFldTableModel emsField = emsModel.getFieldTableModel(data, value, convertor);
        controler.setEMSFldModel(emsField);
    }

    protected synchronized void updateData() {
        component.stopEditiong();
        EMSFldModel emsField = ((EMSFileListControler) component.getControler()).getEMSFldModel().getFldModel();
        // For an unmodified field, the content returns to the original, except when the content is
        // null and the original is not: content null with original "x" stays null, while content
        // "y" with original "x" becomes "x".
        if (emsField.isModified()) {
            getData().tryToSetContent(emsField.getMultimediaInfoForCommit());
        } else {
            Object originalContent = getData().getOriginalContent();
            if (getData().getContent() == null && originalContent != null) {
                return;
            }
            getData().tryToSetContent(getData().getOriginalContent());
        }
    }

    public String typeVerification(Object value) {
        return null;
    }

    /**
     * A page without a visual document counts as not in detail view.
     */
    private boolean isDetailViewOperation() {
        VisualDocument visualDocument = this.getVisualPage().getVisualDocument();
        return ((visualDocument != null) && (visualDocument.getBinder().getTransaction() == null));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only a Document binder changes anything: once it is committed the superclass enabling
        // applies, before that only the editable flag is toggled; a missing component, data or
        // document, or another binder type, leaves the state unchanged.
        if (component == null || data == null) {
            return;
        }

        VisualDocument visualDocument = this.getVisualPage().getVisualDocument();
        if (visualDocument == null) {
            return;
        }

        Binder binder = visualDocument.getBinder();
        if (binder instanceof Document) {
            Document doc = (Document) binder;
            if (doc.isDocumentCommited()) {
                super.setEnabled(enabled);
                return;
            }
            component.setEditable(enabled);
        }
    }

    public void setVisibleButtons(boolean visible, KFileList.Buttons... buttons) {
        this.getComponent().setVisibleButtons(visible, buttons);
    }

    /**
     * Builds an IntlObj for the given key under "EMS".
     */
    static IntlObj lng(String key) {
        return new IntlObj("EMS", key);
    }
}
