package so.kernel.core;

/** Stand-in for the host's final action, known by its name. */
public class Operation {

    private final String name;

    public Operation(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
