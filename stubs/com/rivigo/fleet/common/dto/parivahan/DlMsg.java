// Replacement of an outside library type, written from its callers in this module.
package com.rivigo.fleet.common.dto.parivahan;

import java.io.Serializable;

public class DlMsg implements Serializable {
}
