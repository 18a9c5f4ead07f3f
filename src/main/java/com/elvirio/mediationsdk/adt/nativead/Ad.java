package com.elvirio.mediationsdk.adt.nativead;

/** A native ad handed to NativeAdListener.onNativeAdReady. */
public class Ad {
}
