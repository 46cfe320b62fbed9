/*
 * Converts a field value to file names and back, joining them with semicolons: "a;b" gives [a, b],
 * null gives an empty list, and no names give null.
 */
package so.ems.convertor;

import java.util.*;

public class EMSTypeConvertor {

    public List<String> toNames(Object value) {
        return value == null ? List.of() : Arrays.asList(value.toString().split(";"));
    }

    public Object toValue(List<String> names) {
        return names.isEmpty() ? null : String.join(";", names);
    }
}
