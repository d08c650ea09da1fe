package printer;

import service.PrinterServiceConnection;

/**
 * The one holder of the Sunmi printer service connection.
 */
public final class PrinterHelper {

    public static final PrinterHelper INSTANCE = new PrinterHelper();

    public final PrinterServiceConnection callback = new PrinterServiceConnection();

    private PrinterHelper() {
    }
}
