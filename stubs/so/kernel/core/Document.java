package so.kernel.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host framework's document: its rules run in priority order before its final
 * action and before it closes, and any rule can stop either. The final action commits it.
 */
public class Document extends Binder {

    /** A rule; the action is the final action about to run, or null when the document closes. */
    public interface Rule {
        boolean allows(Operation action);
    }

    private final List<Map.Entry<Integer, Rule>> rules = new ArrayList<>();
    private boolean commited;

    public void addRule(Rule rule, int priority) {
        rules.add(Map.entry(priority, rule));
        rules.sort(Map.Entry.comparingByKey());
    }

    public boolean isDocumentCommited() {
        return commited;
    }

    private boolean allows(Operation action) {
        for (Map.Entry<Integer, Rule> rule : rules) {
            if (!rule.getValue().allows(action)) {
                return false;
            }
        }
        return true;
    }

    public boolean runFinalAction(Operation action) {
        if (!allows(action)) {
            return false;
        }
        commited = true;
        return true;
    }

    public boolean close() {
        return allows(null);
    }
}
