package com.serenegiant.usb;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UVC camera library's USB device filter (the library is not served by a
 * registry). It reads the usb-device entries of an XML resource; an attribute left out of an entry
 * matches any value.
 */
public final class DeviceFilter {
    public final int vendorId;
    public final int productId;
    public final int deviceClass;
    public final int deviceSubclass;
    public final int deviceProtocol;
    /** An entry with exclude="true" names a device that is not to be used. */
    public final boolean isExclude;

    public DeviceFilter(int vendorId, int productId, int deviceClass, int deviceSubclass, int deviceProtocol,
            boolean isExclude) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.deviceClass = deviceClass;
        this.deviceSubclass = deviceSubclass;
        this.deviceProtocol = deviceProtocol;
        this.isExclude = isExclude;
    }

    /**
     * Only vendor-id, product-id, class, subclass, protocol and exclude are read; the UVC camera
     * library's filter also reads manufacturer-name, product-name and serial-number and matches on
     * them.
     */
    public static List<DeviceFilter> getDeviceFilters(Context context, int deviceFilterXmlId) {
        List<DeviceFilter> filters = new ArrayList<>();
        try {
            XmlResourceParser parser = context.getResources().getXml(deviceFilterXmlId);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "usb-device".equals(parser.getName())) {
                    filters.add(new DeviceFilter(attr(parser, "vendor-id"), attr(parser, "product-id"),
                            attr(parser, "class"), attr(parser, "subclass"), attr(parser, "protocol"),
                            "true".equals(parser.getAttributeValue(null, "exclude"))));
                }
            }
            parser.close();
        } catch (Exception e) {
            // an unreadable filter resource gives the filters read so far
        }
        return filters;
    }

    private static int attr(XmlResourceParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        if (value == null || value.isEmpty()) {
            return -1;
        }
        return value.startsWith("0x") ? Integer.parseInt(value.substring(2), 16) : Integer.parseInt(value);
    }

    public boolean matches(UsbDevice device) {
        if (vendorId != -1 && device.getVendorId() != vendorId) {
            return false;
        }
        if (productId != -1 && device.getProductId() != productId) {
            return false;
        }
        if (matchesClass(device.getDeviceClass(), device.getDeviceSubclass(), device.getDeviceProtocol())) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            android.hardware.usb.UsbInterface intf = device.getInterface(i);
            if (matchesClass(intf.getInterfaceClass(), intf.getInterfaceSubclass(), intf.getInterfaceProtocol())) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesClass(int cls, int subclass, int protocol) {
        return (deviceClass == -1 || cls == deviceClass) && (deviceSubclass == -1 || subclass == deviceSubclass)
                && (deviceProtocol == -1 || protocol == deviceProtocol);
    }
}
