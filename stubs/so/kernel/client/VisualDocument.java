package so.kernel.client;

import java.awt.*;
import java.util.*;

import javax.swing.*;

import so.kernel.core.*;

/** Stand-in for the host's visual document. */
public class VisualDocument {

    public static class FinalActionGroup extends JPanel {

        private final Set<Object> blockers = new HashSet<>();

        public synchronized void setEnabled(Object key, boolean enabled) {
            if (enabled) {
                blockers.remove(key);
            } else {
                blockers.add(key);
            }
            for (Component button : getComponents()) {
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

    public Document getBinder() {
        return document;
    }

    public FinalActionGroup getFinalActionGroup() {
        return finalActionGroup;
    }
}
