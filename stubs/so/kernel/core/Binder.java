package so.kernel.core;

/** Stand-in for the host's binder: it never has an open transaction. */
public class Binder {

    public Object getTransaction() {
        return null;
    }
}
