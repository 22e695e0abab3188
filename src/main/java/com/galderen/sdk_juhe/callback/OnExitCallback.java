package com.galderen.sdk_juhe.callback;

/**
 * Handed to BFSDKImpl.exit; no channel calls it back.
 */
public interface OnExitCallback {
}
