package so.kernel.client;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** Stand-in for the host's page: a panel of a visual document. */
public class VisualPage extends JPanel {

    private final VisualDocument visualDocument;

    public VisualPage(VisualDocument visualDocument) {
        super(new BorderLayout());
        this.visualDocument = visualDocument;
    }

    public VisualDocument getVisualDocument() {
        return visualDocument;
    }
}
