/*
 * Checks two image pieces on real pixels. First, BitmapToBytesTranscoder's output is checked as a
 * JPEG that decodes back to the same size and colour, and ExifOrientationParser is checked on
 * those bytes before and after an orientation tag is written to disk. Second, StreamGifDecoder is
 * checked to accept a stream only when the header parser sees a GIF and animation is not disabled,
 * and then to decode it through ByteBufferGifDecoder. Each test builds its own pools, so no state
 * is shared between them.
 */
package ad.splash.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlidePartsTest {
    /**
     * Gives each test a fresh directory that is deleted afterwards; ExifInterface needs a real
     * file to rewrite.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void transcodedJpegDecodesBackAndItsExifOrientationIsRead() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The transcoder takes a Bitmap resource; get() on its result yields the encoded bytes.
        byte[] jpeg = new BitmapToBytesTranscoder()
                .transcode(BitmapResource.obtain(bitmap, new BitmapPoolAdapter()), new Options()).get();

        // The header parser reads the leading bytes, so this proves the output is JPEG and not
        // just some encoded image.
        assertEquals(ImageHeaderParser.ImageType.JPEG, new DefaultImageHeaderParser().getType(ByteBuffer.wrap(jpeg)));
        Bitmap back = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, back.getWidth());
        assertEquals(20, back.getHeight());
        // Pixel (20, 10) is the centre of the 40x20 image, and the delta of 8 absorbs JPEG's lossy
        // shift; a red channel of 250 still passes.
        assertEquals(255, Color.red(back.getPixel(20, 10)), 8);

        ExifOrientationParser parser = new ExifOrientationParser();
        // No EXIF tag: undefined, reported as unknown so that other parsers get their turn.
        assertEquals(ImageHeaderParser.UNKNOWN_ORIENTATION,
                parser.getOrientation(ByteBuffer.wrap(jpeg), new LruArrayPool()));

        // ExifInterface edits a file in place, so the bytes go to disk, get tagged there, and are
        // read back whole.
        File file = tmp.newFile("red.jpg");
        Files.write(file.toPath(), jpeg);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // After saveAttributes, the same parser returns the EXIF value exactly as written.
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90,
                parser.getOrientation(ByteBuffer.wrap(Files.readAllBytes(file.toPath())), new LruArrayPool()));
    }

    @Test
    public void gifDecoderTakesOnlyGifStreamsWhileAnimationIsAllowed() throws Exception {
        // A 1x1 GIF whose only pixel is red.
        byte[] gif = Base64.getDecoder().decode("R0lGODlhAQABAIAAAP8AAAAAACH5BAAAAAAALAAAAAABAAEAAAICRAEAOw==");
        // Starts with the JPEG start-of-image and APP0 markers, enough for the header parser to
        // call it JPEG without any image data.
        byte[] jpegHeader = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16};
        // The same single-parser list goes to both decoders, so handles() and the GIF decoder
        // classify streams the same way.
        List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
        // One array pool is shared by the stream decoder and the byte-buffer decoder it delegates
        // to.
        LruArrayPool arrayPool = new LruArrayPool();
        StreamGifDecoder decoder = new StreamGifDecoder(parsers, new ByteBufferGifDecoder(
                RuntimeEnvironment.getApplication(), parsers, new BitmapPoolAdapter(), arrayPool), arrayPool);

        // Each check gets a new stream because reading the header consumes it.
        assertTrue(decoder.handles(new ByteArrayInputStream(gif), new Options()));
        assertFalse(decoder.handles(new ByteArrayInputStream(jpegHeader), new Options()));
        // With animation disabled, even a real GIF is refused.
        assertFalse(decoder.handles(new ByteArrayInputStream(gif),
                new Options().set(GifOptions.DISABLE_ANIMATION, true)));

        // Asking for 1x1, the image's own size, leaves nothing to downsample.
        GifDrawable drawable = decoder.decode(new ByteArrayInputStream(gif), 1, 1, new Options()).get();
        assertEquals(1, drawable.getIntrinsicWidth());
        assertEquals(Color.RED, drawable.getFirstFrame().getPixel(0, 0));
    }
}
