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
import so.swing.filelist.KFileList;
import so.swing.filelist.KFileFilter;

/**
 * Pairs the rows of a field table model with the list's rows and does the list's buttons on them.
 */
public class EMSFileListControler extends PropertyChangeSupport implements FileListControler, PropertyChangeListener {

    private final PropertyValueModelImpl valueModel;
    private final EMSFileListModel listModel;
    private final KFileFilter fileFilter;
    private final boolean autoDownload;
    private final boolean autoUpload;
    private EMSFldTableModel fldModel;

    public EMSFileListControler(PropertyValueModelImpl valueModel, EMSFileListModel listModel,
            KFileFilter fileFilter, boolean autoDownload, boolean autoUpload) {
        super(listModel);
        this.valueModel = valueModel;
        this.listModel = listModel;
        this.fileFilter = fileFilter;
        this.autoDownload = autoDownload;
        this.autoUpload = autoUpload;
    }

    public EMSFldTableModel getEMSFldModel() {
        return fldModel;
    }

    public void setEMSFldModel(EMSFldTableModel fldModel) {
        EMSFldTableModel old = this.fldModel;
        this.fldModel = fldModel;
        firePropertyChange("EMSFldModel", old, fldModel);
        for (int i = 0; autoDownload && fldModel != old && i < fldModel.size(); i++) {
            if (fldModel.get(i).getStatus() == Status.STORED) {
                fldModel.get(i).start();
            }
        }
    }

    public FileListTableRow createRow(KFileList list, EMSFldTableRow tableRow) {
        return new Row(tableRow);
    }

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
            firePropertyChange("Facet.UpdateData", false, true);
        }
        if (!refused.isEmpty()) {
            JOptionPane.showMessageDialog(list, VisualFacetEMS.lng("refused") + " " + String.join(", ", refused));
        }
    }

    @Override
    public void remove(KFileList list, FileListTableRow row) {
        ((Row) row).tableRow.stop();
        fldModel.remove(((Row) row).tableRow);
        listModel.remove(row);
        firePropertyChange("Facet.UpdateData", false, true);
    }

    @Override
    public void start(KFileList list, FileListTableRow row) {
        ((Row) row).tableRow.start();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        SwingUtilities.invokeLater(() -> listModel.fireTableRowsUpdated(0, listModel.getRowCount() - 1));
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
