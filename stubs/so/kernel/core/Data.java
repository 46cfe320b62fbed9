package so.kernel.core;

import java.beans.*;

/** Stand-in for the host's field data. */
public class Data extends PropertyChangeSupport {

    private final Object originalContent;
    private Object content;

    public Data(Object originalContent) {
        super(Data.class);
        this.originalContent = content = originalContent;
    }

    public Object getContent() {
        return content;
    }

    public Object getOriginalContent() {
        return originalContent;
    }

    public boolean tryToSetContent(Object value) {
        firePropertyChange(new PropertyChangeEvent(this, "content", content, content = value));
        return true;
    }
}
