package com.lorletra.proptt.service;

import unnamed.BaseGcmListener;
import unnamed.DefaultProvider;

public class PTTGcmListenerService extends BaseGcmListener {
    public PTTGcmListenerService() {
        // Incoming messages are handled with the default provider.
        this.provider = DefaultProvider.DEFAULT;
    }
}
