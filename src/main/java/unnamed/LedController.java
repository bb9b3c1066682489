package unnamed;

/**
 * Stand-in for the notification LED driver of the alps / T522A handsets (a device that is not
 * here). EmBaseActivity writes "state,onMs,offMs,colour" commands (1 = idle, 2 = connected to the
 * foreground channel); the last command is kept as the LED's state.
 */
public final class LedController {
    public static String lastCommand;

    public static void write(String command) {
        lastCommand = command;
    }
}
