package cn.teldarel.paodingche.support;

/**
 * An event sent through RxBus: its code and what was sent with it.
 */
public class Events<T> {

    public final int code;
    public final T content;

    public Events(int code, T content) {
        this.code = code;
        this.content = content;
    }
}
