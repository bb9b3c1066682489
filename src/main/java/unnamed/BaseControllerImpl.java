/*
 * Final concrete BaseController that only forwards its three constructor arguments to the
 * superclass.
 */
package unnamed;

public final class BaseControllerImpl extends BaseController {
    public BaseControllerImpl(AppContext appContext, ij cgModel, ChartFormatter formatter) {
        super(appContext, cgModel, formatter);
    }
}
