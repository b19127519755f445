package ad.splash.render;

/**
 * A value that carries the error it stands for; ThrowableUtils.unwrap hands that error back.
 */
public interface ErrorWrapper {

    Throwable getThrowable();
}
