/*
 * Callback that receives one MarkerWrapper result.
 */
package unnamed;

public interface ResultCallback2
{
    void onResult(MarkerWrapper markerWrapper);
}
