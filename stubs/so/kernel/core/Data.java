package so.kernel.core;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** Stand-in for the host framework's field data: tells its listeners when the content changes. */
public class Data {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final Object originalContent;
    private Object content;

    public Data(Object originalContent) {
        this.originalContent = content = originalContent;
    }

    public Object getContent() {
        return content;
    }

    public Object getOriginalContent() {
        return originalContent;
    }

    public boolean tryToSetContent(Object value) {
        Object old = content;
        content = value;
        changes.firePropertyChange("content", old, value);
        return true;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }
}
