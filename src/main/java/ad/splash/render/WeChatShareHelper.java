/*
 * Sends share requests to WeChat. shareToWeChat checks its parameters, the app context and whether
 * the WeChat app is installed, then hands the request to an image, URL or text handler chosen by
 * share type. Each failed check instead reports one error code and message through ShareCallbacks.
 * Helpers build 150 by 150 thumbnails, fall back to a bitmap drawn from an icon, turn bitmaps into
 * PNG bytes and make random ids.
 */
package ad.splash.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.melvetro.share.BeeSharePlatform;
import com.melvetro.share.BeeShareType;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Described：微信分享拆分实现
 */
public class WeChatShareHelper {

    /**
     * 创建默认缩略图
     */
    public static Bitmap createDefaultBitmap() {
        // With no icon this returns null, so loadThumbnail can return null too.
        Drawable obtainIcon = ShareIconProvider.getIconDrawable();
        if (obtainIcon == null) {
            return null;
        }
        int width = 150;
        int height = 150;
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The bounds stretch the icon over the whole 150 by 150 canvas, whatever its own aspect
        // ratio.
        obtainIcon.setBounds(0, 0, width, height);
        obtainIcon.draw(canvas);
        return bmp;
    }

    /**
     * 随机生成Id
     */
    public static String generateUniqueId(String transfer) {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        // A null or empty prefix gives the bare 32-character hex UUID. Otherwise the prefix and an
        // underscore come first; for example, "img" gives "img_" followed by 32 hex characters.
        return transfer == null || transfer.isEmpty() ? uuid : transfer + "_" + uuid;
    }

    /**
     * 分享到微信
     */
    public static void shareToWeChat(final ShareParams shareParams) {
        BeeSharePlatform params = BeeSharePlatform.WeChat;
        String errormessage = "";
        // Starts at -1, but every branch that reaches the error report sets its own code.
        int errorcode = -1;

        if (shareParams == null) {
            errorcode = 60003;
            errormessage = "分享参数无效";
        } else {
            Context appContext = AppContextHolder.getContext();
            if (appContext == null) {
                errorcode = 60003;
                errormessage = "没有初始化";
            } else {
                IWXAPI api = WXAPIFactory.createWXAPI(appContext, WeChatConfig.appId, true);
                if (api == null) {
                    // The request's own platform is used only once shareParams is known to be
                    // non-null; the earlier failures report the WeChat platform.
                    params = shareParams.getPlatform();
                    errorcode = 60001;
                    errormessage = "微信客户端错误";
                } else if (api.isWXAppInstalled()) {
                    BaseShareHandler handler;
                    // Any share type other than IMAGE or URL falls back to the text handler.
                    if (shareParams.getShareType() == BeeShareType.IMAGE) {
                        handler = new ImageShareHandler();
                    } else if (shareParams.getShareType() == BeeShareType.URL) {
                        handler = new UrlShareHandler();
                    } else {
                        handler = new TextShareHandler();
                    }
                    handler.share(api, shareParams);
                    // Returning here skips the error notification below, which runs only for the
                    // failure branches.
                    return;
                } else {
                    params = shareParams.getPlatform();
                    errorcode = 60008;
                    errormessage = "您未安装微信或者微信版本太低！";
                }
            }
        }

        ShareCallbacks.notifyError(params, errorcode, errormessage);
    }

    /**
     * 把Bitmap对象转成png字节数组
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so the quality of 100 is ignored. With recycle, the bitmap is freed
            // right after compression and the caller must not use it again.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            if (recycle) {
                bitmap.recycle();
            }
            // toByteArray returns a copy of the buffer, so the array stays usable after the stream
            // is closed.
            byte[] byteArray = baos.toByteArray();
            baos.close();
            return byteArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载缩略图 简单处理 不再使用之后需要自行释放return.recycle()
     */
    public static Bitmap loadThumbnail(String imagePath) {
        // Empty paths and network URLs both get the icon bitmap, because only local files are
        // decoded here.
        if (TextUtils.isEmpty(imagePath)) {
            return createDefaultBitmap();
        } else if (URLUtil.isNetworkUrl(imagePath)) {
            return createDefaultBitmap();
        } else {
            final Bitmap originBM = BitmapFactory.decodeFile(imagePath);
            // Files that fail to decode, or images with zero width or height, also fall back to
            // the icon bitmap.
            if (originBM == null || originBM.getWidth() == 0 || originBM.getHeight() == 0) {
                return createDefaultBitmap();
            }
            // Scales to 150 by 150 without keeping the aspect ratio.
            Bitmap temp = Bitmap.createScaledBitmap(originBM, 150, 150, true);
            // createScaledBitmap can return the source itself when no scaling is needed, so the
            // original is recycled only when a new bitmap was made.
            if (temp != originBM) {
                originBM.recycle();
            }
            return temp;
        }
    }

}
