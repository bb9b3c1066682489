/*
 * Abstract base whose string form is the label text given at construction.
 */
package unnamed;

public abstract class Label extends CompatUtils2 {

    public final String label;

    public Label(String s) {
        label = s;
    }

    @Override
    public final String toString() {
        return label;
    }

}
