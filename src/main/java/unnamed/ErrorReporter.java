/*
 * Holds static helpers that each build an exception and throw it, so callers can fail in one call.
 * It also holds a small mapper whose instances serve several callback interfaces. map returns its
 * input unchanged. apply takes a SQLite database and returns transport records for every transport
 * context that has at least one event.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.libraries.places.internal.zzbtb;
import com.google.android.libraries.places.internal.zzbtc;
import com.lorletra.proptt.ui.SendLocationActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public final class ErrorReporter implements DoubleMapper, ValueMapper, FailureCallback, DatabaseFunction
{
    public static final ErrorReporter INSTANCE_16 = new ErrorReporter(16);
    public static final ErrorReporter INSTANCE_17 = new ErrorReporter(17);
    public static final ErrorReporter INSTANCE_18 = new ErrorReporter(18);
    public static final ErrorReporter INSTANCE_19 = new ErrorReporter(19);
    public static final ErrorReporter INSTANCE_20 = new ErrorReporter(20);

    public final int kind;

    public ErrorReporter(int kind)
    {
        this.kind = kind;
    }

    public static void throwUnsupported()
    {
        throw new IllegalStateError();
    }

    public static void throwIllegalStateWithCause(Object a, Object b, Object c, Throwable cause)
    {
        // The empty strings force string concatenation of any object types, e.g. a="x", b=1,
        // c=null gives "x1null".
        throw new IllegalStateException(a + "" + b + "" + c, cause);
    }

    public static void throwIllegalArgumentWithMessage(Object value, String prefix)
    {
        String message = prefix + value;
        throw new IllegalArgumentException(message);
    }

    public static void throwNullPointer(String message)
    {
        throw new NullPointerException(message);
    }

    public static void throwIllegalStateWithDetails(String s1, Object v1, Object v2)
    {
        String message = s1 + v1 + v2;
        throw new IllegalStateException(message);
    }

    public static void throwRuntimeWithDetailsAndCause(String s1, Object value, Throwable cause)
    {
        String message = s1 + value;
        throw new RuntimeException(message, cause);
    }

    public static void throwRuntimeWithCause(String message, Throwable cause)
    {
        throw new RuntimeException(message, cause);
    }

    public static void appendAndThrowIllegalState(StringBuilder sb, Object value)
    {
        sb.append(value);
        String msg = sb.toString();
        throw new IllegalStateException(msg);
    }

    public static void throwWrapped(Throwable cause)
    {
        throw new RuntimeException(cause);
    }

    public static void throwInvalidWireType()
    {
        try
        {
            // Routing the exception through sneakyThrow lets it escape without a throws clause,
            // whatever its checked status.
            throw new zzbtb("Protocol message tag had invalid wire type.");
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwFileNotFound(Object fileObj, String prefix)
            throws FileNotFoundException
    {
        String message = prefix + fileObj;
        throw new FileNotFoundException(message);
    }

    public static void throwRuntimeMessage(String msg)
    {
        throw new RuntimeException(msg);
    }

    public static void throwWrappedUnsupported(Throwable cause)
    {
        throw new IllegalStateError(cause);
    }

    public static void throwIo(Object fileObj, String msg)
            throws IOException
    {
        throw new IOException(msg + fileObj);
    }

    public static void throwIoUnchecked(String msg)
    {
        try
        {
            // IOException is checked, so sneakyThrow is what lets this method throw it without
            // declaring it.
            throw new IOException(msg);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwProtocolUnchecked(String msg)
    {
        try
        {
            throw new zzbtc(msg);
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwDeclared(String message)
            throws DataIOException
    {
        throw new DataIOException(message);
    }

    @Override
    public final double map(double value)
    {
        // Identity mapping: 2.5 maps to 2.5.
        return value;
    }

    @Override
    public final Object apply(Object value)
    {
        int i = 0;

        // The argument must be a SQLiteDatabase, or the cast throws ClassCastException.
        SQLiteDatabase db = (SQLiteDatabase) value;
        // The join keeps only contexts referenced by some event, and DISTINCT returns each one
        // once even when it has many events. Column order is 0 _id (not read), 1 backend_name, 2
        // priority, 3 extras.
        String query = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";
        // The array is empty because i is 0, which matches the query having no placeholders.
        Cursor cursor = db.rawQuery(query, new String[i]);
        try
        {
            ArrayList list = new ArrayList();
            while (cursor.moveToNext())
            {
                TransportInfoBuilder transport = TransportInfo.newBuilder();
                transport.setBackendName(cursor.getString(1));
                // The stored integer goes through PriorityMapping rather than being kept raw.
                transport.priority = PriorityMapping.toPriority(cursor.getInt(2));
                String extrasString = cursor.getString(3);
                // A NULL extras column stays null; otherwise the text is decoded with Base64
                // default flags.
                transport.extras = extrasString == null ? null : Base64.decode(extrasString, 0);
                list.add(transport.build());
            }
            return list;
        }
        finally
        {
            // The cursor is closed even when reading a row or building a record throws.
            cursor.close();
        }
    }

    @Override
    public void onFailure(Exception failException)
    {
        switch (kind)
        {
            case 11:
                int value = SendLocationActivity.INITIAL_STATE;
                break;
            default:
                value = com.lorletra.proptt.embedded.ui.SendLocationActivity.INITIAL_VALUE;
        }

    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased at runtime, so the original throwable is rethrown
        // unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
