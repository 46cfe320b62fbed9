package so.kernel.core.client.facets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import so.kernel.client.VisualPage;
import so.kernel.core.Data;

/**
 * Stand-in for the host framework's visual facet: joins a Data to a component. Once installed by
 * init, a content change of the Data shows in the component through updateComponent.
 */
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
