/*
 * Holds a matchFields flag that the constructor always sets to true, and a mutable field-name map
 * that the getter hands out directly.
 */
package org.calmebex.pocit.helper;

import java.util.HashMap;
import java.util.Map;

public final class CUConfig {
    private final boolean matchFields;

    private final Map<String, String> fieldMapping = new HashMap<String, String>();

    public CUConfig() {
        this.matchFields = true;
    }

    public boolean isMatchFields() {
        return matchFields;
    }

    public Map<String, String> getFieldMapping() {
        return fieldMapping;
    }
}
