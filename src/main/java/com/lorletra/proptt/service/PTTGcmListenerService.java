/*
 * Declares a GCM listener service that adds nothing to its base class.
 */
package com.lorletra.proptt.service;

import com.google.android.gms.gcm.GcmListenerService;

public class PTTGcmListenerService extends GcmListenerService {
    public PTTGcmListenerService() {
    }
}
