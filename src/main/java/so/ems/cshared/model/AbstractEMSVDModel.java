package so.ems.cshared.model;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import so.ems.convertor.EMSTypeConvertor;
import so.ems.cshared.model.task.EMSFldTableModel;
import so.ems.cshared.model.task.EMSFldTableRow;
import so.ems.cshared.model.task.Status;
import so.kernel.core.Data;
import so.kernel.core.Document;
import so.kernel.core.Operation;

/**
 * The EMS fields of one document, one table model per Data, and the rules on its final action.
 */
public abstract class AbstractEMSVDModel {

    private final Document document;
    private final Map<Data, EMSFldTableModel> fields = new ConcurrentHashMap<>();
    private boolean blocked;

    protected AbstractEMSVDModel(Document document) {
        this.document = document;
        init(document);
    }

    protected void init(Document doc) {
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
        if (model == null || !Objects.equals(value, model.getMultimediaInfoForCommit())) {
            model = new EMSFldTableModel(value, convertor);
            model.addPropertyChangeListener(evt -> uploadsChanged());
            fields.put(data, model);
        }
        return model;
    }

    private synchronized void uploadsChanged() {
        if (blocked != (blocked = !rows(Status.UPLOADING).isEmpty())) {
            if (blocked) {
                blockVDFinalAction();
            } else {
                unblockVDFinalAction();
            }
        }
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

    /** Before the document closes, waits for its uploads, then frees this model. */
    protected abstract class CloseDocument implements Document.Rule {

        @Override
        public boolean allows(Operation action) {
            boolean close = action != null || createUploadingFVAction("OK", "{0} file(s) uploading. Wait for them.",
                    null, Status.UPLOADING).execute();
            if (action == null && close && canFree()) {
                EMSVDModelProvider.getInstance().free(document);
            }
            return close;
        }
    }

    /** Asks what to do with the rows in the given states before a final action, or the close. */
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

        public boolean execute() {
            List<EMSFldTableRow> rows = rows(status);
            String message = MessageFormat.format(messagePattern, rows.size(), finalAction);
            return rows.isEmpty() || !processResult(rows, showDialog(rows, message, "EMS", getOptions(rows)));
        }

        protected Object[] getOptions(List<EMSFldTableRow> rows) {
            return new Object[]{getUIObject(actionButton), getUIObject("Cancel")};
        }

        /** Whether the chosen option cancels the action. */
        protected abstract boolean processResult(List<EMSFldTableRow> rows, int result);

        /** The option at finishIndex is enabled once all futures are done, and clicked then if close. */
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

    /** Uploads the rows; the action goes on once all are uploaded. */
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
            rows.forEach(row -> futures.add(row.start()));
            closableDialog(futures, "Uploading...", "EMS", new Object[]{getUIObject("OK")}, 0, 0, true);
            return rows.stream().anyMatch(row -> row.getStatus() != Status.DONE);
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
