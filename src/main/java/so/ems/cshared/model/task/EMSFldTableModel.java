/*
 * Holds the file rows of one field, starting from the names in its value, and compares them with
 * that value to tell whether the field changed. Rows fire their status and progress events through
 * this object, so listeners added with use see every row's changes. add and remove fire nothing
 * themselves.
 */
package so.ems.cshared.model.task;

import java.beans.*;
import java.io.File;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.*;

import so.ems.convertor.EMSTypeConvertor;
import so.ems.cshared.model.EMSFldModel;

public class EMSFldTableModel extends PropertyChangeSupport implements EMSFldModel {

    /**
     * Copy-on-write, so rows can be read from transfer threads and the event thread while the list
     * changes, without ConcurrentModificationException.
     */
    private final List<EMSFldTableRow> rows = new CopyOnWriteArrayList<>();
    private final Object value;
    private final EMSTypeConvertor convertor;

    public EMSFldTableModel(Object value, EMSTypeConvertor convertor) {
        super(convertor);
        this.value = value;
        this.convertor = convertor;
        // Each name in the value becomes a stored row; e.g. "a.txt;b.txt" gives two STORED rows.
        convertor.toNames(value).forEach(name -> rows.add(new EMSFldTableRow(this, name, null)));
    }

    public int size() {
        return rows.size();
    }

    public EMSFldTableRow get(int index) {
        return rows.get(index);
    }

    public EMSFldTableRow add(File file) {
        EMSFldTableRow row = new EMSFldTableRow(this, file.getName(), file);
        rows.add(row);
        return row;
    }

    public void remove(EMSFldTableRow row) {
        rows.remove(row);
    }

    public void use(PropertyChangeListener controler) {
        addPropertyChangeListener(controler);
    }

    public void unuse(PropertyChangeListener controler) {
        removePropertyChangeListener(controler);
    }

    public EMSFldModel getFldModel() {
        return this;
    }

    @Override
    public boolean isModified() {
        // E.g. value "a.txt" with b.txt added commits "a.txt;b.txt" and counts as modified;
        // removing every row commits null.
        return !Objects.equals(value, getMultimediaInfoForCommit());
    }

    @Override
    public Object getMultimediaInfoForCommit() {
        return convertor.toValue(rows.stream().map(EMSFldTableRow::getName).collect(Collectors.toList()));
    }
}
