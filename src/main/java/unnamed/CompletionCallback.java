/*
 * Callback interface whose single method receives the finished AbstractTask.
 */
package unnamed;

public interface CompletionCallback {
   void onComplete(AbstractTask task);
}
