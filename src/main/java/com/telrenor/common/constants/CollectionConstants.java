/*
 * Shared immutable empty list; its raw type lets any List variable take it, and any add throws.
 */
package com.telrenor.common.constants;

import java.util.Collections;
import java.util.List;

public final class CollectionConstants {

    public static final List emptyUnModifiableList = Collections.emptyList();

    private CollectionConstants() {
    }
}
