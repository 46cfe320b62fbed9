package so.kernel.core.client.facets;

import java.beans.*;

import javax.swing.*;

import so.kernel.client.*;
import so.kernel.core.*;

/** Stand-in for the host's visual facet. */
public abstract class AbstractVisualFacet<C extends JComponent> implements PropertyChangeListener {

    protected C component;
    protected Data data;
    private boolean guiInit;

    public AbstractVisualFacet(Data data, C component) {
        this.data = data;
        this.component = component;
    }

    public Data getData() {
        return data;
    }

    public C getComponent() {
        return component;
    }

    public VisualPage getVisualPage() {
        return (VisualPage) SwingUtilities.getAncestorOfClass(VisualPage.class, component);
    }

    protected void init(Class<?> type) {
        data.addPropertyChangeListener(this);
        initImpl();
    }

    protected void initImpl() {
    }

    protected boolean isGuiInit() {
        return guiInit;
    }

    protected void dataGUIInit() {
        guiInit = true;
        updateComponent(data.getContent());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getSource() == data) {
            updateComponent(evt.getNewValue());
        }
    }

    public void uninstallFacet() {
        data.removePropertyChangeListener(this);
    }

    public void setEnabled(boolean enabled) {
        component.setEnabled(enabled);
    }

    protected abstract void updateComponent(Object value);

    protected abstract void updateData();
}
