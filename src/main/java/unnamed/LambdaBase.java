/*
 * Base for function objects whose arity is set at construction, reported by getArity and rendered
 * for toString by LambdaRenderer.
 */
package unnamed;

import java.io.Serializable;

public abstract class LambdaBase implements ArityFunction, Serializable {
    public final int arity;

    
    public LambdaBase( int arity ) {
        this.arity = arity;
    }

    @Override
    public final String toString() {
        return LambdaRenderer.render(this);
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

}
