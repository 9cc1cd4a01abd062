/*
 * Checked exception carrying a displayable message; RxUtil raises it for server error codes and
 * converts other stream failures into it.
 */
package cn.obrivex.caapp.cmn.communication.retrofit;

public class CustomizeException extends Exception {
    public CustomizeException() {
    }

    public CustomizeException(String message){
        super(message);
    }

    public CustomizeException(String message, Throwable cause) {
        super(message, cause);
    }

    public CustomizeException(Throwable cause) {
        super(cause);
    }
}
