package so.util;

import java.util.HashMap;

/** Stand-in for the host's context. */
public class Context extends HashMap<String, Object> {

    private static final ThreadLocal<Context> THREAD = ThreadLocal.withInitial(Context::new);

    public static Context getThreadContext() {
        return THREAD.get();
    }

    public <T> T get(String key, Class<T> type) {
        return type.cast(get(key));
    }
}
