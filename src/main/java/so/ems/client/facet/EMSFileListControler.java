package so.ems.client.facet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import so.ems.cshared.model.task.EMSFldTableModel;
import so.ems.cshared.model.task.EMSFldTableRow;
import so.ems.cshared.model.task.Status;
import so.swing.filelist.FileListControler;
import so.swing.filelist.FileListTableRow;
import so.swing.filelist.KFileFilter;
import so.swing.filelist.KFileList;

/**
 * Pairs the rows of a field table model with the rows of the list, and carries out the list's
 * buttons on the field. Fires "EMSFldModel" when the table model changes and "Facet.UpdateData"
 * when the user changed the field.
 */
public class EMSFileListControler implements FileListControler, PropertyChangeListener {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final PropertyValueModelImpl valueModel;
    private final EMSFileListModel listModel;
    private final KFileFilter fileFilter;
    private final boolean autoDownload;
    private final boolean autoUpload;
    private EMSFldTableModel fldModel;

    public EMSFileListControler(PropertyValueModelImpl valueModel, EMSFileListModel listModel,
            KFileFilter fileFilter, boolean autoDownload, boolean autoUpload) {
        this.valueModel = valueModel;
        this.listModel = listModel;
        this.fileFilter = fileFilter;
        this.autoDownload = autoDownload;
        this.autoUpload = autoUpload;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public EMSFldTableModel getEMSFldModel() {
        return fldModel;
    }

    /** With autoDownload, the stored files of a new table model are downloaded. */
    public void setEMSFldModel(EMSFldTableModel fldModel) {
        EMSFldTableModel old = this.fldModel;
        this.fldModel = fldModel;
        changes.firePropertyChange("EMSFldModel", old, fldModel);
        if (autoDownload && fldModel != null && fldModel != old) {
            for (int i = 0; i < fldModel.size(); i++) {
                if (fldModel.get(i).getStatus() == Status.STORED) {
                    fldModel.get(i).start();
                }
            }
        }
    }

    public FileListTableRow createRow(KFileList list, EMSFldTableRow tableRow) {
        return new Row(tableRow);
    }

    /** Adds the files the filter accepts and tells the user of the others. */
    @Override
    public void add(KFileList list, File... files) {
        List<String> refused = new ArrayList<>();
        for (File file : files) {
            if (fileFilter != null && !fileFilter.accept(file)) {
                refused.add(file.getName());
                continue;
            }
            EMSFldTableRow tableRow = fldModel.add(file);
            listModel.add(createRow(list, tableRow));
            if (autoUpload) {
                tableRow.start();
            }
        }
        if (refused.size() < files.length) {
            changes.firePropertyChange(new PropertyChangeEvent(this, "Facet.UpdateData", null, null));
        }
        if (!refused.isEmpty()) {
            JOptionPane.showMessageDialog(list, VisualFacetEMS.lng("refused") + " " + String.join(", ", refused));
        }
    }

    @Override
    public void remove(KFileList list, FileListTableRow row) {
        EMSFldTableRow tableRow = ((Row) row).tableRow;
        tableRow.stop();
        fldModel.remove(tableRow);
        listModel.remove(row);
        changes.firePropertyChange(new PropertyChangeEvent(this, "Facet.UpdateData", null, null));
    }

    @Override
    public void start(KFileList list, FileListTableRow row) {
        ((Row) row).tableRow.start();
    }

    /** A row's status or progress changed: its list row is shown again. */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        SwingUtilities.invokeLater(() -> {
            for (int i = 0; i < listModel.getRowCount(); i++) {
                if (((Row) listModel.get(i)).tableRow == evt.getSource()) {
                    listModel.fireTableRowsUpdated(i, i);
                }
            }
        });
    }

    private class Row implements FileListTableRow {

        private final EMSFldTableRow tableRow;

        Row(EMSFldTableRow tableRow) {
            this.tableRow = tableRow;
        }

        @Override
        public Object getValue(int column) {
            return valueModel.getValue(tableRow, column);
        }
    }
}
