/*
 * Lists the tax kinds a VAT distribution entry can carry.
 */
package garveren.common.lib.edocument.models;

public enum TaxType {
	VAT,
	INCOME_TAX;
}
