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
        Iterator it = this.filters.iterator();

        for ( ; it.hasNext(); ) {

            FileFilter filter = (FileFilter)it.next();
            // The document check runs inside the loop, so an empty filter list accepts every file,
            // documents included.
            FileType type = FileTypes.detect( pathname );
            if ( !filter.accept( pathname ) || type == FileType.DOCUMENT) {
                return false;
            }
        }

        return true;
    }


}
