// Stand-in for XDroidMvp's NetError (library not served): a failed request, with its kind.
package cn.droidlover.xdroidmvp.net;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import retrofit2.HttpException;

public class NetError extends Exception {
    public static final int PARSE_ERROR = 0, NO_CONNECT_ERROR = 1, HTTP_ERROR = 2, NO_DATA_ERROR = 3, OTHER_ERROR = 4;
    /**
     * Unlike XDroidMvp's NetError, which has a getType() getter, this stub offers no way to read
     * the kind except through toString.
     */
    private final int type;

    public NetError(String message, int type) {
        super(message);
        this.type = type;
    }

    public NetError(Throwable cause, int type) {
        super(cause.toString(), cause);
        this.type = type;
    }

    public static NetError of(Throwable e) {
        if (e instanceof NetError) return (NetError) e;
        if (e instanceof JsonParseException || e instanceof MalformedJsonException) return new NetError(e, PARSE_ERROR);
        if (e instanceof HttpException) return new NetError(e, HTTP_ERROR);
        return new NetError(e, e instanceof IOException ? NO_CONNECT_ERROR : OTHER_ERROR);
    }

    @Override
    public String toString() {
        return "NetError{type=" + type + ", message=" + getMessage() + "}";
    }
}
