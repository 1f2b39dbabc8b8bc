/*
 * Six severity names, ordered from least to most severe.
 */
package garveren.common.lib.log;

public enum LogLevel {

    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    ASSERT;
}
