package unnamed;

import android.os.Binder;

import com.lorletra.proptt.service.PTTService;

/**
 * Holds a PTTService reference that never changes after construction; the binder a bound client
 * gets from PTTService.onBind.
 */
public final class ServiceHolder extends Binder {
    public final PTTService service;

    public ServiceHolder(PTTService service) {
        this.service = service;
    }
}
