package so.kernel.core;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the host's document: its rules run in priority order before its final action (which
 * commits it) and before it closes (action null); a rule can stop either.
 */
public class Document extends Binder {

    public interface Rule {
        boolean allows(Operation action);
    }

    private final Map<Integer, Rule> rules = new TreeMap<>();
    private boolean commited;

    public void addRule(Rule rule, int priority) {
        rules.put(priority, rule);
    }

    public boolean isDocumentCommited() {
        return commited;
    }

    public boolean runFinalAction(Operation action) {
        boolean allowed = rules.values().stream().allMatch(rule -> rule.allows(action));
        commited |= allowed;
        return allowed;
    }

    public boolean close() {
        return rules.values().stream().allMatch(rule -> rule.allows(null));
    }
}
