/*
 * Three text weight choices, from LIGHT through NORMAL to BOLD.
 */
package garveren.common.lib.slip;

public enum FontStyle {
	LIGHT,
	NORMAL,
	BOLD
}
