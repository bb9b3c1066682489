/*
 * Calls ensureMutable on the held instance before storing the given device info on it.
 */
package unnamed;

public final class RequestSubmitter extends RequestBase {
  public RequestSubmitter(GeneratedMessage object) {
    super(object);
  }
  
  public final void submit(DeviceInfo deviceInfo) {
    ensureMutable();
    RequestStore.setDeviceInfo((RequestStore) instance, deviceInfo);
  }
}
