/*
 * Abstract base whose only member is a public, mutable CheckBoxAnimationCallback field.
 */
package unnamed;

public abstract class ModelHolder {

    public CheckBoxAnimationCallback model;

}
