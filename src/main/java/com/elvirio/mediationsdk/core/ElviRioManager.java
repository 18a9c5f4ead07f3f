/*
 * One shared holder for the app's MetaData, null until setMetaData is called.
 */
package com.elvirio.mediationsdk.core;

import com.elvirio.mediationsdk.MetaData;

/**
 * Holds the MetaData the app has set.
 */
public final class ElviRioManager {
    private static final ElviRioManager instance = new ElviRioManager();
    /**
     * Being volatile, a MetaData set on one thread is seen by readers on other threads. The object
     * is held by reference, so later setter calls on it show through.
     */
    private volatile MetaData metaData;

    public static ElviRioManager getInstance() {
        return instance;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }
}
