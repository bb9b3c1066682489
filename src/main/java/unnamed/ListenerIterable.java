/*
 * Exposes a ListenerRegistry's listener list as an Iterable that walks it from last to first.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerIterable implements Iterable
{


    public final ListenerRegistry source;

    public ListenerIterable( ListenerRegistry source ) {
        this.source = source;
    }


    // Retries until the list's size and the iterator's start position agree.
    @Override
    public final Iterator iterator() {
        while ( true )
        {
            try
            {
                final CopyOnWriteArrayList listeners = this.source.listeners;
                // Starting at size() puts the cursor past the last element for reverse walking. If
                // the list shrinks between the size read and this call, listIterator throws
                // IndexOutOfBoundsException, so the loop rereads the list and tries again.
                ListIterator iterator = listeners.listIterator( listeners.size() );
                return new ReverseIterator( iterator );

            }
            catch ( IndexOutOfBoundsException ignored )
            {
            }
        }


    }

}
