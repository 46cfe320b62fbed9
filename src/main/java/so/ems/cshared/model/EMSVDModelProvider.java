/*
 * Process-wide registry holding one model per Document. The provider found through ServiceLoader
 * creates each model on its first request, and free drops it.
 */
package so.ems.cshared.model;

import java.util.*;

import so.kernel.core.Document;

public abstract class EMSVDModelProvider<M extends AbstractEMSVDModel> {

    private static EMSVDModelProvider<?> instance;
    private final Map<Document, M> models = new HashMap<>();

    public static synchronized EMSVDModelProvider<?> getInstance() {
        if (instance == null) {
            // The first registered provider is used; with none, orElseThrow throws
            // NoSuchElementException.
            instance = ServiceLoader.load(EMSVDModelProvider.class).findFirst().orElseThrow();
        }
        return instance;
    }

    public synchronized <T> T getModel(Document doc, Class<T> type) {
        // type must match the model's class, or the cast throws ClassCastException.
        return type.cast(models.computeIfAbsent(doc, this::createModel));
    }

    protected abstract M createModel(Document doc);

    public synchronized void free(Document doc) {
        models.remove(doc);
    }
}
