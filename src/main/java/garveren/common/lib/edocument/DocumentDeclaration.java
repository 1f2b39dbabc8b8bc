/*
 * Three delivery options, each paired with an uppercase Turkish label that getStr returns.
 */
package garveren.common.lib.edocument;

public enum DocumentDeclaration {
	ON_PAPER("KAĞIT"),
	EMAIL("E-POSTA"),
	SMS("KISA MESAJ");

	private String str;

	DocumentDeclaration(String str) {
		this.str = str;
	}

	public String getStr() {
		return str;
	}
}
