package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class ExcludingFileFilter implements FileFilter, Serializable
{


    public final ArrayList filters;

    public ExcludingFileFilter( ArrayList filters ) {
        this.filters = filters;
    }


    // Accepts only files that every filter accepts and that are not documents.
    @Override
    public final boolean accept( File pathname ) {
        if ( FileTypes.detect( pathname ) == FileType.DOCUMENT ) {
            return false;
        }
        Iterator it = this.filters.iterator();

        for ( ; it.hasNext(); ) {

            FileFilter filter = (FileFilter)it.next();
            // The document check also runs before the loop, so an empty filter list still
            // rejects documents.
            FileType type = FileTypes.detect( pathname );
            if ( !filter.accept( pathname ) || type == FileType.DOCUMENT) {
                return false;
            }
        }

        return true;
    }


}
