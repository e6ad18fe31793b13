// Replacement of an outside library type, written from its callers in this module.
package com.rivigo.vyom.payment.client.dto.request.supplywallet;

import java.io.Serializable;

public class RedeemFuelCreditRequest implements Serializable {
}
