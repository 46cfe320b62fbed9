package so.ems.cshared.model;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import so.ems.convertor.EMSTypeConvertor;
import so.ems.cshared.model.task.EMSFldTableModel;
import so.ems.cshared.model.task.EMSFldTableRow;
import so.ems.cshared.model.task.Status;
import so.kernel.core.Data;
import so.kernel.core.Document;
import so.kernel.core.Operation;

/**
 * The EMS fields of one document: one table model per Data. Its rule asks before the document's
 * final action what to do with files that are not uploaded, and the final action is blocked
 * while uploads run.
 */
public abstract class AbstractEMSVDModel {

    private static final String TITLE = "EMS";

    private final Document document;
    private final Map<Data, EMSFldTableModel> fields = new ConcurrentHashMap<>();
    private int uploading;

    protected AbstractEMSVDModel(Document document) {
        this.document = document;
        init(document);
    }

    /** Adds the rule that guards the document's final action. */
    protected void init(Document doc) {
        doc.addRule(action -> action == null
                || createStartFVAction("Upload", "{0} file(s) are not uploaded. Upload them before {1}?",
                        action, Status.NEW, Status.STOPPED).execute()
                && createUploadingFVAction("Skip", "{0} file(s) are uploading. Wait for them before {1}, or skip them?",
                        action, Status.UPLOADING).execute(), 300);
    }

    public EMSFldTableModel getFieldTableModel(Data data, EMSTypeConvertor convertor) {
        return getFieldTableModel(data, data.getContent(), convertor);
    }

    /** A value other than the one the field's model holds gives a new model. */
    public synchronized EMSFldTableModel getFieldTableModel(Data data, Object value, EMSTypeConvertor convertor) {
        EMSFldTableModel model = fields.get(data);
        if (model == null || !Objects.equals(value, model.getMultimediaInfoForCommit())) {
            model = new EMSFldTableModel(value, convertor);
            model.addPropertyChangeListener(evt -> {
                if ("status".equals(evt.getPropertyName())) {
                    countUploading();
                }
            });
            fields.put(data, model);
        }
        return model;
    }

    private synchronized void countUploading() {
        int count = rows(Status.UPLOADING).size();
        if (count > 0 && uploading == 0) {
            blockVDFinalAction();
        } else if (count == 0 && uploading > 0) {
            unblockVDFinalAction();
        }
        uploading = count;
    }

    private List<EMSFldTableRow> rows(Status... status) {
        List<EMSFldTableRow> rows = new ArrayList<>();
        for (EMSFldTableModel model : fields.values()) {
            for (int i = 0; i < model.size(); i++) {
                if (Arrays.asList(status).contains(model.get(i).getStatus())) {
                    rows.add(model.get(i));
                }
            }
        }
        return rows;
    }

    protected abstract boolean canFree();

    protected abstract void blockVDFinalAction();

    protected abstract void unblockVDFinalAction();

    protected abstract FVAction createStartFVAction(String actionButton, String messagePattern,
            Operation finalAction, Status... status);

    protected abstract FVAction createUploadingFVAction(String actionButton, String messagePattern,
            Operation finalAction, Status... status);

    /**
     * Before the document closes, waits for the running uploads, then frees this model.
     */
    protected abstract class CloseDocument implements Document.Rule {

        @Override
        public boolean allows(Operation action) {
            if (action != null) {
                return true;
            }
            boolean close = createUploadingFVAction("OK", "{0} file(s) are uploading. Wait for them to end.",
                    null, Status.UPLOADING).execute();
            if (close && canFree()) {
                EMSVDModelProvider.getInstance().free(document);
            }
            return close;
        }
    }

    /**
     * A question about the rows in the given states, asked before a final action (or, with none,
     * before the document closes).
     */
    protected abstract class FVAction {

        protected final String actionButton;
        protected final String messagePattern;
        protected final Operation finalAction;
        protected final Status[] status;

        protected FVAction(String actionButton, String messagePattern, Operation finalAction, Status... status) {
            this.actionButton = actionButton;
            this.messagePattern = messagePattern;
            this.finalAction = finalAction;
            this.status = status;
        }

        /** Whether the action may go on. */
        public boolean execute() {
            List<EMSFldTableRow> rows = rows(status);
            if (rows.isEmpty()) {
                return true;
            }
            String message = MessageFormat.format(messagePattern, rows.size(), finalAction);
            return !processResult(rows, showDialog(rows, message, TITLE, getOptions(rows)));
        }

        protected Object[] getOptions(List<EMSFldTableRow> rows) {
            return new Object[]{getUIObject(actionButton), getUIObject("Cancel")};
        }

        /** Whether the chosen option cancels the action. */
        protected abstract boolean processResult(List<EMSFldTableRow> rows, int result);

        /**
         * Shows the dialog with a progress of the futures done. The option at finishIndex is
         * enabled when all are done, and clicked then if close is set.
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
                        return;
                    } catch (ExecutionException ex) {
                        // the row has its status
                    }
                    setProgerss(from + i + 1, (from + i + 1) + " / " + futures.size());
                }
                setEnabled(options[finishIndex], true);
                if (close) {
                    doClick(options[finishIndex]);
                }
            });
            int result = showOptionDialog(new Object[]{message, progress}, title, options);
            monitor.interrupt();
            return result;
        }

        protected abstract int showDialog(List<EMSFldTableRow> rows, String message, String title, Object[] options);

        protected abstract Object getUIObject(String type);

        protected abstract Object createProgress(int from, int to);

        protected abstract void setProgerss(int value, String test);

        protected abstract void setEnabled(Object button, boolean value);

        protected abstract void doClick(Object button);

        protected abstract Thread startTaks(Runnable task);

        protected abstract int showOptionDialog(Object message, String title, Object[] options);
    }

    /** Offers to upload the rows; the action goes on when all are uploaded. */
    protected abstract class AbstractStartFVAction extends FVAction {

        protected AbstractStartFVAction(String actionButton, String messagePattern, Operation finalAction,
                Status... status) {
            super(actionButton, messagePattern, finalAction, status);
        }

        @Override
        protected boolean processResult(List<EMSFldTableRow> rows, int result) {
            if (result != 0) {
                return true;
            }
            List<Future<Boolean>> futures = new ArrayList<>();
            for (EMSFldTableRow row : rows) {
                futures.add(row.start());
            }
            closableDialog(futures, "Uploading...", TITLE, new Object[]{getUIObject("OK")}, 0, 0, true);
            try {
                for (Future<Boolean> future : futures) {
                    if (!future.isDone() || !future.get()) {
                        return true;
                    }
                }
            } catch (InterruptedException | ExecutionException ex) {
                return true;
            }
            return false;
        }
    }

    /** Waits for the running uploads; the first option skips them. */
    protected abstract class AbstractUploadingFVAction extends FVAction {

        protected AbstractUploadingFVAction(String actionButton, String messagePattern, Operation finalAction,
                Status... status) {
            super(actionButton, messagePattern, finalAction, status);
        }

        @Override
        protected boolean processResult(List<EMSFldTableRow> rows, int result) {
            return result != 0 || skipAction(rows);
        }

        /** Stops the rows; whether any did not stop. */
        protected abstract boolean skipAction(List<EMSFldTableRow> rows);
    }
}
