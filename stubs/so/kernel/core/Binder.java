package so.kernel.core;

/** Stand-in for the host's binder. */
public class Binder {

    public Object getTransaction() {
        return null;
    }
}
