package so.kernel.core;

import java.util.*;

/** Stand-in for the host's document. */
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
