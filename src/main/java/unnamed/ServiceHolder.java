package unnamed;

import com.lorletra.proptt.service.PTTService;

/**
 * Holds a PTTService reference that never changes after construction.
 */
public final class ServiceHolder {
    public final PTTService service;

    public ServiceHolder(PTTService service) {
        this.service = service;
    }
}
