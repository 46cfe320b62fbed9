package example;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import so.ems.client.facet.VisualFacetEMS;
import so.ems.convertor.EMSTypeConvertor;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualPage;
import so.kernel.core.Data;
import so.kernel.core.Document;
import so.kernel.core.Operation;
import so.swing.KButton;
import so.swing.filelist.KFileFilter;
import so.swing.filelist.KFileList;
import so.store.FileStore;
import so.util.Context;

/**
 * Stand-in for the host framework's start: a document with a "Save" final action, closed with the
 * frame, whose page holds an EMS field on the files in the store.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        File store = FileStore.dir();
        if (store.list().length == 0) {
            Files.writeString(new File(store, "welcome.txt").toPath(), "A file kept in the store.\n".repeat(5000));
        }
        SwingUtilities.invokeLater(() -> {
            DesktopMain frame = DesktopMain.sharedInstance();
            Document document = new Document();
            VisualDocument visualDocument = new VisualDocument(document);
            VisualPage page = new VisualPage(visualDocument);
            KFileList list = new KFileList();
            page.add(list);
            Data data = new Data(String.join(";", store.list()));
            Context.getThreadContext().put("VisualPage.loadDesktop", page);
            new VisualFacetEMS(page, data, list, new EMSTypeConvertor(), new KFileFilter(), true, true);
            KButton save = new KButton("Save");
            save.addActionListener(e -> document.runFinalAction(new Operation("Save")));
            visualDocument.getFinalActionGroup().add(save);
            frame.setTitle("EMS field");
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
