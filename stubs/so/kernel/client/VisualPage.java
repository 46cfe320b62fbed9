package so.kernel.client;

import java.awt.*;

import javax.swing.*;

/** Stand-in for the host's page. */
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
