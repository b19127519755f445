package ad.splash.render;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.drarorix.lyb.entity.ImageEntity;

import java.util.ArrayList;

/**
 * One pick of images for the feedback, through the system's picker: the host starts createIntent
 * for a result and turns that result into the new selection with getResult.
 */
public class ImagePicker {

    private static final ImagePicker INSTANCE = new ImagePicker();

    private int maxCount;
    private final ArrayList<ImageEntity> selectedImages = new ArrayList<>();

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /** Starts a new pick: the selection of the last one is dropped. */
    public void prepare() {
        selectedImages.clear();
    }

    /** The images already chosen: the pick adds to them. */
    public void setSelectedImages(ArrayList<ImageEntity> images) {
        selectedImages.clear();
        selectedImages.addAll(images);
    }

    public Intent createIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    }

    /**
     * The images already chosen, then those picked (data: the picker's result) that aren't among
     * them, up to the max count; each a new entity. A picked file is kept by its path, anything
     * else by its URI.
     */
    public ArrayList<ImageEntity> getResult(Intent data) {
        ArrayList<ImageEntity> result = new ArrayList<>();
        for (ImageEntity image : selectedImages) {
            result.add(new ImageEntity(image.getLocalPath()));
        }
        ArrayList<Uri> picked = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                picked.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        for (Uri uri : picked) {
            ImageEntity image = new ImageEntity(ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : uri.toString());
            if (result.size() < maxCount && !result.contains(image)) {
                result.add(image);
            }
        }
        return result;
    }
}
