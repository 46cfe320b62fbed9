/*
 * Connects a KFileList to an EMSFldTableModel. Files added in the list become rows of both the
 * field model and the list model, and remove and start act on the EMSFldTableRow that each list
 * row wraps. Row adapts that row to the list by asking the shared PropertyValueModelImpl for each
 * column. setEMSFldModel must be called before add or remove. As a listener it repaints the list
 * on the Swing event thread, because row events can arrive on transfer threads.
 */
package so.ems.client.facet;

import java.beans.*;
import java.io.File;
import java.util.*;

import javax.swing.*;

import so.ems.cshared.model.task.*;
import so.swing.filelist.*;

public class EMSFileListControler extends PropertyChangeSupport implements FileListControler, PropertyChangeListener {

    private final PropertyValueModelImpl valueModel;
    private final EMSFileListModel listModel;
    private final KFileFilter fileFilter;
    private final boolean autoDownload;
    private final boolean autoUpload;
    private EMSFldTableModel fldModel;

    public EMSFileListControler(PropertyValueModelImpl valueModel, EMSFileListModel listModel,
            KFileFilter fileFilter, boolean autoDownload, boolean autoUpload) {
        // Events fired by this controller carry the list model as their source.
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
        // The automatic download runs only when a different model is set, so setting the same
        // model again starts nothing; of its rows, only those still STORED are started.
        for (int i = 0; autoDownload && fldModel != old && i < fldModel.size(); i++) {
            if (fldModel.get(i).getStatus() == Status.STORED) {
                fldModel.get(i).start();
            }
        }
    }

    public FileListTableRow createRow(KFileList list, EMSFldTableRow tableRow) {
        return new Row(valueModel, tableRow);
    }

    /**
     * The filter rejects some files. Their names are collected and shown in one dialog after the
     * accepted files are added.
     */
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
        // The update event fires when at least one file was accepted; e.g. 2 files with 1 refused
        // gives 1 < 2, so it fires.
        if (refused.size() < files.length) {
            firePropertyChange("Facet.UpdateData", false, true);
        }
        if (!refused.isEmpty()) {
            JOptionPane.showMessageDialog(list, VisualFacetEMS.lng("refused") + " " + String.join(", ", refused));
        }
    }

    /**
     * The transfer is asked to stop before the row leaves both models; the stop takes effect after
     * the current buffer.
     */
    @Override
    public void remove(KFileList list, FileListTableRow row) {
        ((Row) row).tableRow().stop();
        fldModel.remove(((Row) row).tableRow());
        listModel.remove(row);
        firePropertyChange("Facet.UpdateData", false, true);
    }

    @Override
    public void start(KFileList list, FileListTableRow row) {
        ((Row) row).tableRow().start();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Every row is repainted, not only the one that changed. invokeLater moves the work to the
        // event thread, since the events may come from transfer threads.
        SwingUtilities.invokeLater(() -> listModel.fireTableRowsUpdated(0, listModel.getRowCount() - 1));
    }

    /**
     * Each list row keeps its EMSFldTableRow, so remove and start can cast back to Row and reach
     * it.
     */
    private record Row(PropertyValueModelImpl valueModel, EMSFldTableRow tableRow) implements FileListTableRow {

        @Override
        public Object getValue(int column) {
            return valueModel.getValue(tableRow, column);
        }
    }
}
