package garveren.common.lib.log.formatter;

/**
 * Loglarinizin nasil formatlanacagini verebilirsiniz. Log librarysi icerisinde bir adet DefaultLogFormatter nesnesi hazir gelir.
 */
public interface Formatter {
    /**
     * Implementations turn one log call into the text that gets written; tag, message and
     * throwable can be null.
     */
    public String format(int priority, String tag, String message, Throwable throwable);
}
