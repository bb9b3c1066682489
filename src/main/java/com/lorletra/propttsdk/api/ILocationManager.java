package com.lorletra.propttsdk.api;

/**
 * An external location source (PTTClient.setLocationManager). Type 30: getLMValue() is
 * "latitude:longitude"; type 100 and up: getLMLatitude()/getLMLongitude().
 */
public interface ILocationManager {
    int getLMType();

    String getLMValue();

    String getLMLatitude();

    String getLMLongitude();
}
