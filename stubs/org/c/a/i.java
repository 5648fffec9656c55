/*
 * Stand-in for the obfuscated SOAP library's request object (org.c.a.i): an operation name in a
 * namespace with its named parameters in order. Only the members ApiClient and the envelope use.
 */
package org.c.a;

import java.util.ArrayList;
import java.util.List;

public class i {

    final String namespace;
    final String name;
    final List<String[]> params = new ArrayList<String[]>();

    public i(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds a named parameter (String or int); values are sent as text. */
    public i b(String name, Object value) {
        params.add(new String[] {name, value == null ? null : String.valueOf(value),
                value instanceof Integer ? "int" : "string"});
        return this;
    }

    public String getNamespace() {
        return namespace;
    }
}
