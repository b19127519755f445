package ad.splash.render;

import com.google.android.exoplayer2.text.Cue;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Parses the DVB subtitle segments of one service and page into cues. ExoPlayer's own parser
 * (text.dvb.DvbParser) does this work but is package-private, so each call is handed on to it by
 * reflection.
 */
final class DvbPageParser {

  private final Object parser;
  private final Method reset;
  private final Method decode;

  DvbPageParser(int subtitleService, int pageId) {
    try {
      Class<?> type = Class.forName("com.google.android.exoplayer2.text.dvb.DvbParser");
      Constructor<?> constructor = type.getDeclaredConstructor(int.class, int.class);
      constructor.setAccessible(true);
      parser = constructor.newInstance(subtitleService, pageId);
      reset = type.getDeclaredMethod("reset");
      reset.setAccessible(true);
      decode = type.getDeclaredMethod("decode", byte[].class, int.class);
      decode.setAccessible(true);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  void reset() {
    invoke(reset);
  }

  @SuppressWarnings("unchecked")
  List<Cue> parse(byte[] data, int size) {
    return (List<Cue>) invoke(decode, data, size);
  }

  private Object invoke(Method method, Object... args) {
    try {
      return method.invoke(parser, args);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
