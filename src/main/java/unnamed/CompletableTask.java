/*
 * A dependency node typed 2 for a LiveMediaSource and 3 for any other source. The first resolve
 * call records the value and updates every dependent solver pass, passing each pass itself; later
 * calls do nothing.
 */
package unnamed;

import java.util.Iterator;

public class CompletableTask extends DependencyNode {
    public int pendingCount;

    public CompletableTask(MediaSource mediaSource) {
        super(mediaSource);
        if (mediaSource instanceof LiveMediaSource) {
            this.type = 2;
        } else {
            this.type = 3;
        }
    }

    @Override
    public final void resolve(int i) {
        if (!this.resolved) {
            this.resolved = true;
            this.value = i;
            Iterator it = this.dependencies.iterator();
            while (it.hasNext()) {
                SolverPass solverPass = (SolverPass) it.next();
                solverPass.update(solverPass);
            }
        }
    }
}
