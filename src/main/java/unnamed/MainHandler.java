/*
 * MediaBrowserBridge subclass that adds nothing; its constructor passes the host straight to the
 * superclass.
 */
package unnamed;

public final class MainHandler extends MediaBrowserBridge {

    public MainHandler(final ServiceHost musicServiceHost) {
        super(musicServiceHost);
    }

}
