package example;

import java.awt.*;
import java.awt.event.*;
import java.nio.file.Files;

import javax.swing.*;

import so.ems.client.facet.*;
import so.ems.convertor.*;
import so.kernel.client.*;
import so.kernel.core.*;
import so.store.*;
import so.swing.*;
import so.swing.filelist.*;
import so.util.*;

/** Stand-in for the host's start. */
public class Main {

    public static void main(String[] args) throws Exception {
        Files.writeString(FileStore.file("welcome.txt").toPath(), "Stored.\n".repeat(9999));
        SwingUtilities.invokeLater(() -> {
            DesktopMain frame = DesktopMain.sharedInstance();
            Document document = new Document();
            VisualDocument visualDocument = new VisualDocument(document);
            VisualPage page = new VisualPage(visualDocument);
            KFileList list = new KFileList();
            page.add(list);
            Context.getThreadContext().put("VisualPage.loadDesktop", page);
            new VisualFacetEMS(page, new Data("welcome.txt"), list, new EMSTypeConvertor(), new KFileFilter(), true, true);
            KButton save = new KButton("Save");
            save.addActionListener(e -> document.runFinalAction(new Operation("Save")));
            visualDocument.getFinalActionGroup().add(save);
            frame.add(page);
            frame.add(visualDocument.getFinalActionGroup(), BorderLayout.SOUTH);
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    if (document.close()) {
                        frame.dispose();
                    }
                }
            });
            frame.pack();
            frame.setVisible(true);
        });
    }
}
