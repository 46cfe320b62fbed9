/*
 * Keeps one EMSFldTableModel per Data of a document and guards the document's final action against
 * files still to be sent. Every field model it creates reports row changes to uploadsChanged. That
 * method blocks the final action while any row of any field uploads and unblocks it when none
 * does. A document rule added at construction runs two FVAction checks in turn: one offers to
 * upload NEW or STOPPED rows, the other handles rows still uploading. Subclasses supply the
 * dialogs and Swing hooks through the abstract methods, and FVAction decides from the dialog
 * result whether the action goes on.
 */
package so.ems.cshared.model;

import java.text.MessageFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.*;

import so.ems.convertor.EMSTypeConvertor;
import so.ems.cshared.model.task.*;
import so.kernel.core.*;

public abstract class AbstractEMSVDModel {

    private final Document document;
    private final Map<Data, EMSFldTableModel> fields = new ConcurrentHashMap<>();
    /**
     * True while the final action is blocked because some row is uploading.
     */
    private boolean blocked;

    protected AbstractEMSVDModel(Document document) {
        this.document = document;
        // init is called from the constructor, so an overriding init runs before the subclass's
        // own fields are set.
        init(document);
    }

    protected void init(Document doc) {
        // Closing (a null action) always passes this rule. Otherwise the upload check must pass
        // before the uploading check runs at all.
        doc.addRule(action -> action == null
                || createStartFVAction("Upload", "{0} file(s) not uploaded. Upload them before {1}?",
                        action, Status.NEW, Status.STOPPED).execute()
                && createUploadingFVAction("Skip", "{0} file(s) uploading. Wait before {1}, or skip them?",
                        action, Status.UPLOADING).execute(), 300);
    }

    public EMSFldTableModel getFieldTableModel(Data data, EMSTypeConvertor convertor) {
        return getFieldTableModel(data, data.getContent(), convertor);
    }

    public synchronized EMSFldTableModel getFieldTableModel(Data data, Object value, EMSTypeConvertor convertor) {
        EMSFldTableModel model = fields.get(data);
        // A cached model is reused only while it would commit the same value. E.g. rows a.txt and
        // b.txt match "a.txt;b.txt", while "c.txt" replaces the model and its rows with a fresh
        // one.
        if (model == null || !Objects.equals(value, model.getMultimediaInfoForCommit())) {
            model = new EMSFldTableModel(value, convertor);
            model.addPropertyChangeListener(evt -> uploadsChanged());
            fields.put(data, model);
        }
        return model;
    }

    private synchronized void uploadsChanged() {
        // The old value is read before the assignment, so the comparison is true only when the
        // blocked state flips. E.g. the first row to start uploading turns false into true and
        // blocks once; further uploads block nothing again.
        if (blocked != (blocked = !rows(Status.UPLOADING).isEmpty())) {
            if (blocked) {
                blockVDFinalAction();
            } else {
                unblockVDFinalAction();
            }
        }
    }

    private List<EMSFldTableRow> rows(Status... status) {
        // Collects matching rows across all field models of this document, not only the model that
        // fired.
        return fields.values().stream().flatMap(model -> IntStream.range(0, model.size()).mapToObj(model::get))
                .filter(row -> Arrays.asList(status).contains(row.getStatus())).collect(Collectors.toList());
    }

    protected abstract boolean canFree();

    protected abstract void blockVDFinalAction();

    protected abstract void unblockVDFinalAction();

    /**
     * finalAction is the action being guarded; it fills {1} of the message.
     */
    protected abstract FVAction createStartFVAction(String actionButton, String messagePattern,
            Operation finalAction, Status... status);

    protected abstract FVAction createUploadingFVAction(String actionButton, String messagePattern,
            Operation finalAction, Status... status);

    protected abstract class CloseDocument implements Document.Rule {

        @Override
        public boolean allows(Operation action) {
            // A close request (null) is held until uploads end or the dialog allows it; any other
            // action passes unchecked. Only an allowed close, with canFree agreeing, drops the
            // document's model from the provider, so the next request creates a new one.
            boolean close = action != null || createUploadingFVAction("OK", "{0} file(s) uploading. Wait for them.",
                    null, Status.UPLOADING).execute();
            if (action == null && close && canFree()) {
                EMSVDModelProvider.getInstance().free(document);
            }
            return close;
        }
    }

    protected abstract class FVAction {

        private final String actionButton;
        private final String messagePattern;
        protected final Operation finalAction;
        private final Status[] status;

        protected FVAction(String actionButton, String messagePattern, Operation finalAction, Status... status) {
            this.actionButton = actionButton;
            this.messagePattern = messagePattern;
            this.finalAction = finalAction;
            this.status = status;
        }

        /**
         * True means the action may proceed: either no row has the given status, or processResult
         * said not to stop. {0} gets the row count, e.g. 2 rows give "2 file(s) not uploaded...".
         */
        public boolean execute() {
            List<EMSFldTableRow> rows = rows(status);
            return rows.isEmpty() || !processResult(rows, showDialog(rows,
                    MessageFormat.format(messagePattern, rows.size(), finalAction), "EMS", getOptions(rows)));
        }

        /**
         * The action button comes first, so a result of 0 means it was chosen.
         */
        protected Object[] getOptions(List<EMSFldTableRow> rows) {
            return new Object[]{getUIObject(actionButton), getUIObject("Cancel")};
        }

        /**
         * Returns true to stop the final action.
         */
        protected abstract boolean processResult(List<EMSFldTableRow> rows, int result);

        /**
         * Shows the message and a progress bar while a monitor thread waits on each future in
         * order. The finish button stays disabled until every future has ended. It is then enabled
         * and, if close is set, clicked so the dialog shuts itself. E.g. with from 0 and 3
         * futures, after the second ends the progress is 2 with text "2 / 3".
         */
        protected int closableDialog(List<Future<Boolean>> futures, String message, String title,
                Object[] options, int finishIndex, int from, boolean close) {
            Object progress = createProgress(from, futures.size());
            setEnabled(options[finishIndex], false);
            Thread monitor = startTaks(() -> {
                for (int i = 0; i < futures.size(); i++) {
                    try {
                        futures.get(i).get();
                    } catch (InterruptedException ex) {
                        // The dialog was closed before all transfers ended, so waiting stops.
                        return;
                    } catch (Exception ex) {
                        // the row tells its status
                    }
                    setProgerss(from + i + 1, from + i + 1 + " / " + futures.size());
                }
                setEnabled(options[finishIndex], true);
                if (close) {
                    doClick(options[finishIndex]);
                }
            });
            // Blocks until the dialog closes, then interrupts the monitor in case it is still
            // waiting.
            int result = showOptionDialog(new Object[]{message, progress}, title, options);
            monitor.interrupt();
            return result;
        }

        protected abstract int showDialog(List<EMSFldTableRow> rows, String message, String title, Object[] options);

        protected abstract Object getUIObject(String type);

        protected abstract Object createProgress(int from, int to);

        protected abstract void setProgerss(int value, String text);

        protected abstract void setEnabled(Object button, boolean value);

        protected abstract void doClick(Object button);

        protected abstract Thread startTaks(Runnable task);

        protected abstract int showOptionDialog(Object message, String title, Object[] options);
    }

    protected abstract class AbstractStartFVAction extends FVAction {

        protected AbstractStartFVAction(String actionButton, String messagePattern, Operation finalAction,
                Status... status) {
            super(actionButton, messagePattern, finalAction, status);
        }

        @Override
        protected boolean processResult(List<EMSFldTableRow> rows, int result) {
            // Any answer other than the action button, including closing the dialog, stops the
            // action.
            if (result != 0) {
                return true;
            }
            // Starts each row and waits in a dialog that closes itself when all transfers end. The
            // action stops if any row did not reach DONE, e.g. one upload that failed and ended
            // STOPPED.
            closableDialog(rows.stream().map(EMSFldTableRow::start).collect(Collectors.toList()), "Uploading...",
                    "EMS", new Object[]{getUIObject("OK")}, 0, 0, true);
            return rows.stream().anyMatch(row -> row.getStatus() != Status.DONE);
        }
    }

    protected abstract class AbstractUploadingFVAction extends FVAction {

        protected AbstractUploadingFVAction(String actionButton, String messagePattern, Operation finalAction,
                Status... status) {
            super(actionButton, messagePattern, finalAction, status);
        }

        @Override
        protected boolean processResult(List<EMSFldTableRow> rows, int result) {
            // Choosing the action button (0) hands the rows to skipAction; any other answer stops
            // the action.
            return result != 0 || skipAction(rows);
        }

        /**
         * Returns true to stop the final action, false to let it proceed.
         */
        protected abstract boolean skipAction(List<EMSFldTableRow> rows);
    }
}
