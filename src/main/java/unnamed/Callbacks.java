package unnamed;

/**
 * Six no-argument hooks; an implementer must provide every one.
 */
public interface Callbacks {
    void onBegin();

    void onIdle();

    void onJoin();

    void onLeave();

    void onNotify();

    void onOpen();
}
