package so.i18n;

import java.util.ResourceBundle;

/** Stand-in for the host's text. */
public class IntlObj {

    private final String text;

    public IntlObj(String bundle, String key) {
        text = ResourceBundle.getBundle(bundle).getString(key);
    }

    @Override
    public String toString() {
        return text;
    }
}
