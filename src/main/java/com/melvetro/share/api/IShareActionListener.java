/*
 * Listener for share outcomes, each given the platform; errors also carry a code, message and
 * detail.
 */
package com.melvetro.share.api;

import com.melvetro.share.BeeSharePlatform;

public interface IShareActionListener {
    void onCancel(BeeSharePlatform beeSharePlatform);

    void onComplete(BeeSharePlatform beeSharePlatform);

    void onError(BeeSharePlatform beeSharePlatform, int errorCode, String errorMessage, String errorDetail);
}
