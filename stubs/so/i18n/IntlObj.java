package so.i18n;

import java.util.ResourceBundle;

/** Stand-in for the host framework's text: the text of a key in a resource bundle. */
public class IntlObj {

    private final String bundle;
    private final String key;

    public IntlObj(String bundle, String key) {
        this.bundle = bundle;
        this.key = key;
    }

    @Override
    public String toString() {
        return ResourceBundle.getBundle(bundle).getString(key);
    }
}
