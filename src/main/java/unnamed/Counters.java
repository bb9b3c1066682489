/*
 * Three int counters that start at zero with either constructor; the int argument is ignored.
 */
package unnamed;

public final class Counters {

    public int first;

    public int second;

    public int third;

    public Counters() {
        this.first = 0;
        this.second = 0;
        this.third = 0;
    }

    public Counters(int i) {
    }
}
