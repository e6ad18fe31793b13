/*
 * Empty serializable base type that response payload classes can extend.
 */
package com.telrenor.athena.base.dto;

import java.io.Serializable;

public abstract class SubResponseDTO implements Serializable {
}
