/*
 * Drives the file facet through a real KFileList against a file store in a temporary folder. It
 * checks downloads, uploads, removal, rebuilding from outside values, enabling rules, and the
 * checks before the final action and before closing. Dialogs are answered by click, which must be
 * called before the blocking call that opens them.
 */
package so.ems.client.facet;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.*;

import org.junit.jupiter.api.*;

import so.ems.client.model.EMSVDModel;
import so.ems.convertor.EMSTypeConvertor;
import so.kernel.client.*;
import so.kernel.core.*;
import so.store.FileStore;
import so.swing.KButton;
import so.swing.filelist.*;
import so.swing.filelist.KFileList.Buttons;

class VisualFacetEMSTest {

    Document doc = new Document();
    VisualDocument vd = new VisualDocument(doc);
    KFileList list = new KFileList();
    KButton save = new KButton("Save");
    Data data = new Data("a.txt");
    VisualFacetEMS facet;

    /**
     * Shared by all tests: a.txt exists in the store, and each upload write pauses 20 ms so
     * uploads last long enough to be seen running.
     */
    @BeforeAll
    static void store() throws Exception {
        System.setProperty("ems.store", Files.createTempDirectory("store").toString());
        System.setProperty("ems.store.delay", "20");
        Files.writeString(FileStore.file("a.txt").toPath(), "stored");
    }

    /**
     * Builds the facet with a txt filter and automatic download on; autoUpload and the hidden
     * buttons vary per test.
     */
    void facet(boolean autoUpload, Buttons... hidden) {
        VisualPage page = new VisualPage(vd);
        page.add(list);
        vd.getFinalActionGroup().add(save);
        facet = new VisualFacetEMS(page, data, list, new EMSTypeConvertor(), new KFileFilter("txt"), true, autoUpload, hidden);
    }

    void add(String name) throws Exception {
        // 99999 bytes take 13 writes of up to 8192 bytes, so the upload lasts about 260 ms.
        list.getControler().add(list, Files.writeString(Files.createTempDirectory("local").resolve(name), "x".repeat(99999)).toFile());
    }

    void await(int row, String status) throws Exception {
        // Polls up to 500 times every 20 ms, 10 s in all, before failing.
        for (int i = 0; i < 500 && !status(row).equals(status); i++) {
            Thread.sleep(20);
        }
        assertEquals(status, status(row));
    }

    String status(int row) {
        return list.getModel().getValueAt(row, 1).toString();
    }

    static void click(String text) {
        // A Swing timer polls every 20 ms for an enabled button with this text in any showing
        // window, clicks it once and stops.
        new Timer(20, e -> Arrays.stream(Window.getWindows()).filter(Window::isShowing).map(window -> find(window, text))
                .filter(button -> button != null && button.isEnabled()).findFirst().ifPresent(button -> {
                    ((Timer) e.getSource()).stop();
                    button.doClick();
                })).start();
    }

    static AbstractButton find(Component component, String text) {
        // Searches the component tree depth-first.
        return component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()) ? (AbstractButton) component
                : Arrays.stream(((Container) component).getComponents()).map(child -> find(child, text)).filter(b -> b != null).findFirst().orElse(null);
    }

    boolean save() {
        return doc.runFinalAction(new Operation("Save"));
    }

    @Test
    void showsAndDownloadsStoredFiles() throws Exception {
        // a.txt is already in the store, so with automatic download its row reaches DONE at 100 %.
        facet(true);
        assertEquals("File", list.getModel().getColumnName(0));
        await(0, "DONE");
        assertEquals("100 %", list.getModel().getValueAt(0, 2));
    }

    @Test
    void addsAcceptedFilesUploadsThemAndRemovesThem() throws Exception {
        facet(true);
        // Answers the refusal message for b.png, which the txt filter rejects, so only b.txt is
        // added.
        click("OK");
        list.getControler().add(list, new File("b.png"));
        add("b.txt");
        assertEquals("a.txt;b.txt", data.getContent());
        // Save stays disabled while b.txt uploads.
        assertFalse(save.isEnabled());
        await(1, "DONE");
        assertTrue(save.isEnabled());
        assertEquals(99999, FileStore.file("b.txt").length());
        list.getControler().remove(list, list.getModel().get(0));
        assertEquals("b.txt", data.getContent());
    }

    @Test
    void rebuildsTheListFromAValueSetOutsideUntilUninstalled() {
        facet(false);
        // Setting the value the rows already commit keeps the same model; a new value rebuilds the
        // list.
        data.tryToSetContent("a.txt");
        assertSame(((EMSFileListControler) list.getControler()).getEMSFldModel(), EMSVDModel.getInstance(doc).getFieldTableModel(data, null));
        data.tryToSetContent("c.txt;d.txt");
        assertEquals("d.txt", list.getModel().getValueAt(1, 0));
        facet.uninstallFacet();
        // After uninstalling, the list gets a default controller and ignores later values.
        assertTrue(list.getControler() instanceof DefaultFileListControler);
        data.tryToSetContent("e.txt");
        assertEquals(0, list.getModel().getRowCount());
    }

    @Test
    void enablesEditingBeforeTheCommitAndTheListAfterItAndHidesButtons() {
        facet(false, Buttons.START);
        facet.setVisibleButtons(false, Buttons.ADD);
        assertFalse(list.getButton(Buttons.START).isVisible() || list.getButton(Buttons.ADD).isVisible());
        // Before a successful save, disabling keeps the list usable but disables Remove; after the
        // save, the whole list is disabled.
        facet.setEnabled(false);
        assertTrue(list.isEnabled());
        assertFalse(list.getButton(Buttons.REMOVE).isEnabled());
        assertTrue(save());
        facet.setEnabled(false);
        assertFalse(list.isEnabled());
    }

    @Test
    void uploadsNewFilesBeforeTheFinalActionOrCancelsIt() throws Exception {
        // Without automatic upload, f.txt stays NEW, so the save asks to upload it. Cancel stops
        // the save; Upload sends the file and lets the save pass.
        facet(false);
        add("f.txt");
        click("Cancel");
        assertFalse(save());
        click("Upload");
        assertTrue(save());
        assertTrue(FileStore.file("f.txt").exists());
    }

    @Test
    void waitsForUploadsBeforeTheFinalActionOrSkipsThem() throws Exception {
        facet(true);
        add("g.txt");
        // g.txt is still uploading at save; Finish waits for it and the row ends DONE. Skip lets
        // the save pass with h.txt STOPPED.
        click("Finish");
        assertTrue(save());
        assertEquals("DONE", status(1));
        add("h.txt");
        click("Skip");
        assertTrue(save());
        assertEquals("STOPPED", status(2));
    }

    @Test
    void keepsOneModelPerDocumentForTheFirstVisualDocumentUntilItCloses() throws Exception {
        // Both visual documents share one model, yet only the first one's Save is blocked while
        // i.txt uploads. Closing waits for the upload after OK, and the closed document then gets
        // a new model.
        facet(true);
        VisualDocument other = new VisualDocument(doc);
        KButton otherSave = new KButton("Save");
        other.getFinalActionGroup().add(otherSave);
        EMSVDModel model = EMSVDModel.getInstance(vd);
        assertSame(model, EMSVDModel.getInstance(other));
        add("i.txt");
        assertFalse(save.isEnabled());
        assertTrue(otherSave.isEnabled());
        click("OK");
        assertTrue(doc.close());
        assertEquals("DONE", status(1));
        assertNotSame(model, EMSVDModel.getInstance(doc));
    }
}
