package so.util;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the host framework's context: values kept per thread. */
public class Context {

    private static final ThreadLocal<Context> THREAD = ThreadLocal.withInitial(Context::new);
    private final Map<String, Object> values = new HashMap<>();

    public static Context getThreadContext() {
        return THREAD.get();
    }

    public <T> T get(String key, Class<T> type) {
        return type.cast(values.get(key));
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
