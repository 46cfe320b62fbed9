package so.ems.convertor;

import java.util.Arrays;
import java.util.List;

/**
 * Turns the value stored in a Data, the file names joined by ";", into the field's file names and
 * back. No files are stored as null.
 */
public class EMSTypeConvertor {

    public List<String> toNames(Object value) {
        if (value == null || value.toString().isEmpty()) {
            return List.of();
        }
        return Arrays.asList(value.toString().split(";"));
    }

    public Object toValue(List<String> names) {
        return names.isEmpty() ? null : String.join(";", names);
    }
}
