// Stand-in for the Sunmi printer library's InnerPrinterException: a failure reaching the built-in
// printer service.
package com.sunmi.peripheral.printer;

public class InnerPrinterException extends Exception {
    public InnerPrinterException(String message) {
        super(message);
    }
}
