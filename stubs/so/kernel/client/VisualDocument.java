package so.kernel.client;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;

import so.kernel.core.Binder;
import so.kernel.core.Document;

/** Stand-in for the host framework's visual document: a document with its final buttons. */
public class VisualDocument {

    /** The final buttons: enabled only while no key blocks them. */
    public static class FinalActionGroup extends JPanel {

        private final Set<Object> blockers = new HashSet<>();

        public synchronized void setEnabled(Object key, boolean enabled) {
            if (enabled) {
                blockers.remove(key);
            } else {
                blockers.add(key);
            }
            for (java.awt.Component button : getComponents()) {
                button.setEnabled(blockers.isEmpty());
            }
        }
    }

    private final Document document;
    private final FinalActionGroup finalActionGroup = new FinalActionGroup();

    public VisualDocument(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }

    public Binder getBinder() {
        return document;
    }

    public FinalActionGroup getFinalActionGroup() {
        return finalActionGroup;
    }
}
