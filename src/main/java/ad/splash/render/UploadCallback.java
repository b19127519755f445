package ad.splash.render;

/**
 * The result of one upload, for the item of entityId: the server's JSON answer, or the failure.
 * Called on the main thread.
 */
public abstract class UploadCallback {

    private final long entityId;

    public UploadCallback(long entityId) {
        this.entityId = entityId;
    }

    public long getEntityId() {
        return entityId;
    }

    public abstract void onSuccess(long entityId, String json);

    public abstract void onFailure(long entityId, Throwable throwable);
}
