/*
 * Callback through which the SDK reports a result code with an optional Bundle.
 */
package com.jaltano.sdk.union.iapi;

import android.os.Bundle;

/**
 * SDK回调
 */
public interface ICallback {
    void onFinished(int code, Bundle data);
}
