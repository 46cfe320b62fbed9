package so.ems.cshared.model.task;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import so.ems.convertor.EMSTypeConvertor;
import so.ems.cshared.model.EMSFldModel;

/**
 * The rows of one field, built from the value the field was read from. Listeners hear each row's
 * "status" and "progress", with the row as the source.
 */
public class EMSFldTableModel implements EMSFldModel {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final List<EMSFldTableRow> rows = new CopyOnWriteArrayList<>();
    private final Object value;
    private final EMSTypeConvertor convertor;

    public EMSFldTableModel(Object value, EMSTypeConvertor convertor) {
        this.value = value;
        this.convertor = convertor;
        for (String name : convertor.toNames(value)) {
            rows.add(new EMSFldTableRow(this, name, null));
        }
    }

    public int size() {
        return rows.size();
    }

    public EMSFldTableRow get(int index) {
        return rows.get(index);
    }

    /** Adds a local file as a NEW row. */
    public EMSFldTableRow add(File file) {
        EMSFldTableRow row = new EMSFldTableRow(this, file.getName(), file);
        rows.add(row);
        return row;
    }

    public void remove(EMSFldTableRow row) {
        rows.remove(row);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    /** A controller that uses this model hears its rows' changes. */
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
        return !Objects.equals(value, getMultimediaInfoForCommit());
    }

    @Override
    public Object getMultimediaInfoForCommit() {
        List<String> names = new ArrayList<>();
        for (EMSFldTableRow row : rows) {
            names.add(row.getName());
        }
        return convertor.toValue(names);
    }

    void fire(EMSFldTableRow row, String property, Object oldValue, Object newValue) {
        changes.firePropertyChange(new PropertyChangeEvent(row, property, oldValue, newValue));
    }
}
