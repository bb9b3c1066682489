/*
 * Base for random sources that hand out a java.util.Random through getRandom, passing 0 to
 * RandomBase.
 */
package unnamed;

import java.util.Random;

public abstract class RandomSource extends RandomBase {
    public abstract Random getRandom();

    public RandomSource() {
        super(0);
    }
}
