/*
 * Provides the per-document client model for EMS fields, obtained through EMSVDModelProvider and
 * created by EMSVDModelProviderImpl. getInstance(VisualDocument) binds a visual document on first
 * use, which registers a CloseDocument rule and runs the shared initialisation. Block and unblock
 * toggle the document's final action group on this model's behalf. The two inner actions supply
 * the Swing side of the start and uploading dialogs: option dialogs, buttons, a progress bar and
 * worker threads.
 */
package so.ems.client.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import so.ems.cshared.model.AbstractEMSVDModel;
import so.ems.cshared.model.EMSVDModelProvider;
import so.ems.cshared.model.task.EMSFldTableRow;
import so.ems.cshared.model.task.Status;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualDocument;
import so.kernel.core.Document;
import so.kernel.core.Operation;
import so.swing.KButton;
import so.swing.KOptionPane;

public final class EMSVDModel extends AbstractEMSVDModel {

    /**
     * Stays null until getInstance(VisualDocument) binds it; init(Document), canFree and the
     * block/unblock methods depend on it.
     */
    private VisualDocument doc;
    private int uploading = 0;

    /**
     * Package-private, so code outside this package obtains instances through getInstance.
     */
    EMSVDModel(Document document) {
        super(document);
    }

    private void init(VisualDocument doc) {
        // The field is set first because the init(Document) override does nothing while it is
        // null.
        this.doc = doc;
        init(doc.getDocument());
    }

    @Override
    protected void init(Document doc) {
        // A call made while no visual document is bound, such as one from the superclass
        // constructor, registers no rule and skips the shared initialisation.
        if (this.doc != null) {
            doc.addRule(new CloseDocument() {}, 290);
            super.init(doc);
        }
    }

    /**
     * True only while bound to a visual document that still has a Document.
     */
    protected boolean canFree() {
        return doc != null && doc.getDocument() != null;
    }

    /**
     * Passes this model as the first argument; unblockVDFinalAction passes the same model to
     * re-enable.
     */
    protected void blockVDFinalAction() {
        doc.getFinalActionGroup().setEnabled(this, false);
    }

    protected void unblockVDFinalAction() {
        doc.getFinalActionGroup().setEnabled(this, true);
    }

    /**
     * The first call binds the given visual document; later calls for the same Document keep that
     * first binding, even if they pass a different VisualDocument.
     */
    public static EMSVDModel getInstance(VisualDocument doc) {
        EMSVDModel model = getInstance(doc.getDocument());
        if (model.doc == null) {
            model.init(doc);
        }
        return model;
    }

    public static EMSVDModel getInstance(Document doc) {
        return (EMSVDModel) EMSVDModelProvider.getInstance().getModel(doc, EMSVDModel.class);
    }

    /**
     * Swing implementations of the hooks AbstractStartFVAction needs: warning option dialogs
     * parented to the desktop main window, a KButton for "OK" and a JButton otherwise, a
     * text-painted progress bar, and plain new threads.
     */
    private class StartFVAction extends AbstractStartFVAction {

        protected JProgressBar progressBar;

        StartFVAction(String actionButton, String messagePattern, Operation finalAction, Status... status) {
            super(actionButton, messagePattern, finalAction, status);
        }

        protected int showDialog(List<EMSFldTableRow> rows, String message, String title, Object[] options) {
            return KOptionPane.showOptionDialog(DesktopMain.sharedInstance(), message, title,
                    JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, null);
        }

        protected Object getUIObject(String type) {
            if ("OK".equals(type)) {
                return new KButton(type);
            }
            return new JButton(type);
        }

        protected Object createProgress(int from, int to) {
            // setProgerss uses this field, so createProgress must run before it or the update
            // fails with a NullPointerException.
            progressBar = new JProgressBar(from, to);
            progressBar.setStringPainted(true);
            return progressBar;
        }

        protected void setProgerss(int value, String text) {
            progressBar.setValue(value);
            progressBar.setString(text);
        }

        protected void setEnabled(Object button, boolean value) {
            ((JButton) button).setEnabled(value);
        }

        protected void doClick(Object button) {
            ((JButton) button).doClick();
        }

        /**
         * Each task gets a freshly started thread, which is returned to the caller.
         */
        protected Thread startTaks(Runnable task) {
            Thread thread = new Thread(task);
            thread.start();
            return thread;
        }

        protected int showOptionDialog(Object message, String title, Object[] options) {
            return KOptionPane.showOptionDialog(DesktopMain.sharedInstance(), message, title,
                    JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, null);
        }
    }

    private class UploadingFVAction extends AbstractUploadingFVAction {

        protected JProgressBar progressBar;

        UploadingFVAction(String actionButton, String messagePattern, Operation finalAction, Status... status) {
            super(actionButton, messagePattern, finalAction, status);
        }

        /**
         * Asks every row to stop, waits one second, and returns true if any row is still not
         * STOPPED; an empty list returns false, and an interrupted sleep is logged before the
         * check still runs.
         */
        protected boolean skipAction(List<EMSFldTableRow> rows) {
            // Stop all rows
            for (EMSFldTableRow row : rows) {
                row.stop();
            }
            try {
                // Give the rows a second to reach the stopped state
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                Logger.getLogger(EMSVDModel.class.getName()).log(Level.SEVERE, null, ex);
            }
            for (EMSFldTableRow row : rows) {
                if (row.getStatus() != Status.STOPPED) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected Object[] getOptions(List<EMSFldTableRow> rows) {
            // With a final action, a disabled "Finish" button is appended to the inherited
            // options, so [A, B] becomes [A, B, Finish] with Finish at index 2; without one, the
            // dialog offers a single OK button.
            if (finalAction != null) {
                Object[] options = super.getOptions(rows);
                Object[] result = new Object[options.length + 1];
                System.arraycopy(options, 0, result, 0, options.length);
                JButton finish = new JButton("Finish");
                finish.setEnabled(false);
                result[result.length - 1] = finish;
                return result;
            } else {
                return new Object[]{new KButton("OK")};
            }
        }

        /**
         * Every row's task is started before the dialog opens, and the futures go to
         * closableDialog with the index of Finish (last) when there is a final action, or 0 for
         * the only OK button.
         */
        protected int showDialog(List<EMSFldTableRow> rows, String message, String title, Object[] options) {
            List<Future<Boolean>> futures = new ArrayList<Future<Boolean>>();
            for (EMSFldTableRow row : rows) {
                futures.add(row.start());
            }
            if (finalAction != null) {
                return this.closableDialog(futures, message, title, options, options.length - 1, 0, false);
            } else {
                return this.closableDialog(futures, message, title, options, 0, 0, false);
            }
        }

        @Override
        protected boolean processResult(List<EMSFldTableRow> rows, int result) {
            // The last index is recomputed through getOptions, which has the same length as the
            // dialog's options: with three options, a result of 2 (Finish) returns false, and
            // other choices go to super; without a final action the result is always false.
            if (finalAction != null) {
                if (result == this.getOptions(rows).length - 1) {
                    return false;
                }
                return super.processResult(rows, result);
            }
            return false;
        }

        protected Object getUIObject(String type) {
            if ("OK".equals(type)) {
                return new KButton(type);
            }
            return new JButton(type);
        }

        protected Object createProgress(int from, int to) {
            progressBar = new JProgressBar(from, to);
            progressBar.setStringPainted(true);
            return progressBar;
        }

        protected void setProgerss(int value, String text) {
            progressBar.setValue(value);
            progressBar.setString(text);
        }

        protected void setEnabled(Object button, boolean value) {
            ((JButton) button).setEnabled(value);
        }

        protected void doClick(Object button) {
            ((JButton) button).doClick();
        }

        protected Thread startTaks(Runnable task) {
            Thread thread = new Thread(task);
            thread.start();
            return thread;
        }

        protected int showOptionDialog(Object message, String title, Object[] options) {
            return KOptionPane.showOptionDialog(DesktopMain.sharedInstance(), message, title,
                    JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, null);
        }
    }

    /**
     * The shared code creates its actions through these two hooks, which return the Swing-backed
     * inner classes above.
     */
    protected FVAction createStartFVAction(String actionButton, String messagePattern, Operation finalAction, Status... status) {
        return new StartFVAction(actionButton, messagePattern, finalAction, status);
    }

    protected FVAction createUploadingFVAction(String actionButton, String messagePattern, Operation finalAction, Status... status) {
        return new UploadingFVAction(actionButton, messagePattern, finalAction, status);
    }
}
