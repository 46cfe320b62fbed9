package so.ems.convertor;

import java.util.Arrays;
import java.util.List;

/**
 * A Data's value is the field's file names joined by ";", or null for none.
 */
public class EMSTypeConvertor {

    public List<String> toNames(Object value) {
        return value == null ? List.of() : Arrays.asList(value.toString().split(";"));
    }

    public Object toValue(List<String> names) {
        return names.isEmpty() ? null : String.join(";", names);
    }
}
