package obrevio.listener;

/**
 * Carries a type and code that listeners read; message and cause are chained setters.
 */
public final class DownloadException extends Exception {

    private int type;
    private int code;
    private String message;
    private Throwable cause;

    /**
     * Message and cause are not passed to Exception, so getMessage and getCause do not return
     * them.
     */
    public DownloadException(int type, int code) {
        this.code = code;
        this.type = type;
    }


    public int getCode() {
        return code;
    }

    public DownloadException setMessage(String message) {
        this.message = message;
        return this;
    }


    public DownloadException setCause(Throwable cause) {
        this.cause = cause;
        return this;
    }

    public int getType(){
        return type;
    }

}
