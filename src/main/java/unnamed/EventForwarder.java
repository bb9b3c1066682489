/*
 * Passes each dispatch call on to the target's onEvent with the same four arguments. Kind 0, kind
 * 1 and any other kind all take the same path, so the kind value does not change the result.
 */
package unnamed;

public final class EventForwarder extends EventCallbackBase {
    public final int _kind;
    public final CacheEnv target;

    public EventForwarder(CacheEnv caller, int kind) {
        super(4);
        this._kind = kind;
        this.target = caller;
    }

    @Override
    public final void dispatch(boolean bt1, int type, String sub_type, String body) {
        int kind = _kind;
        CacheEnv env = target;
        switch (kind) {
            case 0:
                env.onEvent(bt1, type, sub_type, body);
                break;
            case 1:
                env.onEvent(bt1, type, sub_type, body);
                break;
            default:
                env.onEvent(bt1, type, sub_type, body);
        }
    }
}
