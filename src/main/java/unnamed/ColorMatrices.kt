/*
 * Collects standalone helpers in a companion: byte-size formatting, parent-path trimming,
 * clamping, sRGB-to-linear and lightness-to-ARGB conversion, a RenderScript blur, HTTP cache
 * header parsing, index precondition checks, JVM type descriptors and byte escaping. Most helpers
 * stand alone. parseCacheHeaders depends on parseHttpDate, checkElementIndex and checkBoundsIndex
 * build their messages with badElementIndex, and escapeBytes uses octalDigit. The only mutable
 * state the helpers write is renderScriptAvailable, which setSuppressLayout clears after a
 * NoSuchMethodError. Each abstract update member takes a future with an expected and a replacement
 * value and returns a Boolean, and subclasses implement all of them.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.view.ViewGroup
import java.io.IOException
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.log10
import kotlin.math.pow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The class is abstract only because of the five members at the end; every companion helper works
 * without an instance.
 */
abstract class ColorMatrices {
    companion object{
        /**
         * Built with a zero count and empty arrays; as a val in the companion, every caller gets
         * the same object.
         */
        val emptyResult = KeyValueSnapshot(0, LongArray(0), arrayOfNulls<Any>(0))
        var cachedBoolean: Boolean? = null

        /**
         * Starts true and is set to false only by setSuppressLayout after a NoSuchMethodError;
         * nothing here sets it back to true.
         */
        var renderScriptAvailable = true

        val xyzToLms = arrayOf(
            floatArrayOf(0.401288f,0.650173f,-0.051461f),
            floatArrayOf(-0.250268f,1.204414f,0.045854f),
            floatArrayOf(-0.002079f,0.048952f,0.953127f)
        )

        val lmsToXyz = arrayOf(
            floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f),
            floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f),
            floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f),
        )

        /**
         * Per-axis multipliers that labToArgb applies to its three normalized components; the
         * middle value of 100 matches the 0..100 scale that linearize returns.
         */
        val whitePoint = floatArrayOf(95.047f, 100.0f, 108.883f)

        val srgbToXyz = arrayOf(
            floatArrayOf(0.41233894f, 0.35762063f, 0.18051042f),
            floatArrayOf(0.2126f, 0.7152f, 0.0722f),
            floatArrayOf(0.01932141f, 0.11916382f, 0.9503448f),
        )

        /**
         * Picks a unit from the base-1024 logarithm, then drops one unit when the value would be
         * under about two of the larger unit. Example: 1500 gives index 1, but 1500 < 2000 drops
         * it to 0, so the result is "1,500B". For 3,000,000 the index is 2 and stays there, and
         * 3,000,000 / 1,048,576 ≈ 2.86 prints as "3MB". The largest Int only reaches index 3, so
         * units never goes out of range.
         */
        fun formatSize(size: Int): String {
            // Zero and negative sizes return "0" with no unit, which also keeps log10 away from
            // non-positive input.
            if (size <= 0) return "0"

            val units = arrayOf("B", "KB", "MB", "GB")
            val s = size.toDouble()
            var index = (log10(s) / log10(1024.0)).toInt()
            if(index == 1){
                if(size < 2000){
                    index = 0
                }
            }
            else if(index == 2){
                if(size < 2048000){
                    index = 1
                }
            }
            else if(index == 3){
                if(size < 2097152000){
                    index = 2
                }
            }
            // The pattern has no fraction digits, so the quotient is rounded to a whole number;
            // grouping separators follow the default locale.
            return DecimalFormat("###,###").format(s / 1024.0.pow(index)) + units[index]
        }

        /**
         * Returns the text before the last slash, so "/storage/emulated/0" becomes
         * "/storage/emulated" and is then mapped to "/storage", while "/sdcard" returns "/".
         */
        fun parentPath(path: String): String {
            // The length difference is the number of slashes; a path with none or only one has no
            // deeper parent to strip.
            if (path.length - path.replace("/", "").length <= 1)
                return "/"
            var p = path.substring(0, path.lastIndexOf("/"))
            if (p == "/storage/emulated")
                p = "/storage"
            return p
        }

        /**
         * Bounds are tested min first, so when min exceeds max, values below min return min and
         * every other value above max returns max.
         */
        fun clamp(x: Int, min: Int, max: Int): Int {
            when {
                x < min -> {
                    return min
                }
                x > max -> {
                    return max
                }
                else -> {
                    return x
                }
            }
        }

        /**
         * Returns whatever lq.then produces for t wrapped in IdentityWrapper.
         */
        fun applyTransform(lq: ChainableStep, t: TripleArgFunction): ChainableStep {
            val lq2: ChainableStep
            lq2 = lq.then(IdentityWrapper(t))
            return lq2
        }

        // Suspends without ever resuming normally; a resume is treated as an error.
        suspend fun awaitCoroutine() {
            // The empty block never resumes, so the call stays suspended until its coroutine is
            // cancelled; the resulting CancellationException leaves the function before the throw
            // below.
            suspendCancellableCoroutine<Unit> { }
            throw IllegalStateError()
        }

        /**
         * Works on a copy at half the width and half the height, so the result is half the input
         * size and the caller's bitmap is not modified. Inputs narrower or shorter than 2 pixels
         * give a zero dimension, which Bitmap.createScaledBitmap rejects with an exception. The
         * blur writes from the input allocation into a second allocation of the same type, and the
         * result is copied back into the scaled copy.
         */
        fun blurBitmap(context: Context, bitmap: Bitmap): Bitmap {
            val bitmap2 = Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, false)
            val create = RenderScript.create(context)
            val createFromBitmap =
                Allocation.createFromBitmap(create, bitmap2, Allocation.MipmapControl.MIPMAP_NONE, 1)
            val createTyped = Allocation.createTyped(create, createFromBitmap.type)
            val create2 = ScriptIntrinsicBlur.create(create, Element.U8_4(create))
            // The radius is measured on the half-size copy, so relative to the original image it
            // spreads about twice as far.
            create2.setRadius(12.0f)
            create2.setInput(createFromBitmap)
            create2.forEach(createTyped)
            createTyped.copyTo(bitmap2)
            // All script objects and allocations are destroyed before the RenderScript context
            // that created them.
            create2.destroy()
            createTyped.destroy()
            createFromBitmap.destroy()
            create.destroy()
            return bitmap2
        }

        /**
         * From API 29 the call is made directly. Below API 29 it is attempted on every call until
         * the first NoSuchMethodError; after that renderScriptAvailable stays false and later
         * calls do nothing. Any other exception propagates to the caller.
         */
        fun setSuppressLayout(group: ViewGroup, z: Boolean) {
            if (Build.VERSION.SDK_INT >= 29) {
                ViewGroupCompat.suppressLayout(group, z)
            } else if (Companion.renderScriptAvailable) {
                try {
                    ViewGroupCompat.suppressLayout(group, z)
                } catch (e: NoSuchMethodError) {
                    Companion.renderScriptAvailable = false
                }
            }
        }

        fun whiteLuminance(): Float {
            // The base equals (50 + 16) / 116, the same step labToArgb applies to its input, so
            // this is the cubic branch at 50: about 0.1842 × 100 ≈ 18.42.
            return 0.5689655172413793.pow(3.0).toFloat() * 100.0f
        }

        /**
         * Treats f as lightness on a 0..100 scale, returning black below 1 and white above 99;
         * otherwise it derives normalized X, Y and Z, scales them by whitePoint and converts
         * through ColorUtils.xyzToArgb. Example: f = 50 gives f2 = 66/116 ≈ 0.569, which cubed is
         * ≈ 0.184, so Y ≈ 18.42 and X and Z are 0.184 times their whitePoint entries.
         */
        fun labToArgb(f: Float): Int {
            if (f < 1.0f) {
                return Color.BLACK
            }
            if (f > 99.0f) {
                return Color.WHITE
            }
            val f2 = (f + 16.0f) / 116.0f
            // The Y factor switches on f itself, while X and Z below switch on the cube; both
            // switch at f ≈ 8, so all three use the same branch.
            val f3 = if (f > 8.0f) f2 * f2 * f2 else f / 903.2963f
            val f4 = f2 * f2 * f2
            val z = f4 > 0.008856452f
            // Here (f2 * 116 - 16) reduces back to f, so the linear branch is f / 903.2963, the
            // same as for Y.
            val f5 = if (z) f4 else (f2 * 116.0f - 16.0f) / 903.2963f
            val f6 = if (z) f4 else (f2 * 116.0f - 16.0f) / 903.2963f
            val fArr3 = Companion.whitePoint
            return ColorUtils.xyzToArgb(f5 * fArr3[0], f3 * fArr3[1], f6 * fArr3[2])
        }

        /**
         * Returns null when any Cache-Control directive is no-cache or no-store, so such a
         * response is not cached at all. With Cache-Control, softTtl is now plus max-age seconds,
         * and ttl also adds stale-while-revalidate unless must-revalidate or proxy-revalidate is
         * present. Example: max-age=60 and stale-while-revalidate=30 at time T give softTtl
         * T+60000 and ttl T+90000 ms. Without Cache-Control, the lifetime comes from Expires and
         * Date.
         */
        fun parseCacheHeaders(la: NetworkResponse): CacheEntry2? {
            val j: Long
            var j2 = 0L
            var j3 = 0L
            val j4: Long

            val currentTimeMillis = System.currentTimeMillis()
            val map = la.headers as Map<String,String>
            val str = map["Date"]
            // A missing or unparsable Date leaves 0, which turns off the Expires-based lifetime
            // below.
            val parseDateAsEpoch = if (str != null) parseHttpDate(str) else 0L
            val str2 = map["Cache-Control"]
            var hasCacheControl = false
            var mustRevalidate = false
            if (str2 != null) {
                var j5 = 0L
                var j6 = 0L
                var z = false
                // Directives are comma-separated and trimmed; unknown ones are ignored, and a
                // malformed number leaves the earlier value, or 0 if there was none.
                for (str3 in str2.split(",").toTypedArray()) {
                    val trim = str3.trim()
                    // Either directive aborts the whole parse with null, even after other
                    // directives have already been read.
                    if (!trim.equals("no-cache") && !(trim == "no-store")) {
                        if (trim.startsWith("max-age=")) {
                            try {
                                // The 8-character "max-age=" prefix is dropped; the value is in
                                // seconds.
                                j5 = trim.substring(8).toLong()
                            } catch (e: Exception) {
                            }
                        } else if (trim.startsWith("stale-while-revalidate=")) {
                            try {
                                // The 23-character "stale-while-revalidate=" prefix is dropped.
                                j6 = trim.substring(23).toLong()
                            } catch (e2: Exception) {
                            }
                        } else if (trim == "must-revalidate" || trim == "proxy-revalidate") {
                            z = true
                        }
                    } else {
                        return null
                    }
                }
                j = j6
                j2 = j5
                mustRevalidate = z
                // Once Cache-Control is present it alone sets the lifetimes; Expires is then
                // ignored. Without max-age, softTtl equals now, so the entry is already stale.
                hasCacheControl = true
            } else {
                j = 0L
            }
            val header = map["Expires"]
            if (header != null) {
                j3 = parseHttpDate(header)
            }
            val header2 = map["Last-Modified"]
            if (header2 != null) {
                j4 = parseHttpDate(header2)
            }
            else{
                j4 = 0L
            }
            val header3 = map["ETag"]
            val softExpire: Long
            val finalExpire: Long
            if (hasCacheControl) {
                softExpire = currentTimeMillis + (j2 * 1000)
                finalExpire = if (mustRevalidate) softExpire else softExpire + (j * 1000)
            } else {
                // With no usable Date, or with Expires earlier than Date (including a missing
                // Expires, read as 0), both lifetimes are 0. Otherwise the server's Expires − Date
                // span is moved onto the local clock; for example, a 5-minute gap gives now +
                // 300000 ms.
                softExpire = if (parseDateAsEpoch <= 0 || j3 < parseDateAsEpoch) {
                    0L
                } else {
                    j3 - parseDateAsEpoch + currentTimeMillis
                }
                finalExpire = softExpire
            }
            val entry = CacheEntry2()
            entry.data = la.data as ByteArray?
            entry.etag = header3
            entry.softTtl = softExpire
            entry.ttl = finalExpire
            entry.serverDate = parseDateAsEpoch
            entry.lastModified = j4
            entry.responseHeaders = map
            entry.allResponseHeaders = la.allHeaders as List<Any?>?
            return entry
        }

        /**
         * A new formatter is built on each call, so no SimpleDateFormat instance is shared between
         * threads. Locale.US fixes English day and month names whatever the device language. A
         * ParseException is logged and returns 0, which parseCacheHeaders treats as absent.
         */
        fun parseHttpDate(str: String): Long {
            try {
                val simpleDateFormat: DateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
                simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
                return simpleDateFormat.parse(str).time
            } catch (e: ParseException) {
                Log.e("Volley", VolleyLog.format("Unable to parse dateStr: %s, falling back to 0", str), e)
                return 0
            }
        }

        /**
         * Checks only the parameters after the first semicolon of Content-Type, matching the key
         * "charset" exactly and returning its value as written; "text/html; charset=ISO-8859-1"
         * gives "ISO-8859-1". A missing header, a missing parameter, a differently cased key or
         * spaces around "=" all give "utf-8".
         */
        fun parseCharset(map: Map<*, *>): String {
            val header = map["Content-Type"] as String?
            if (header != null) {
                val split = header.split(";".toRegex()).toTypedArray()
                val length = split.size
                for (j in 1 until length) {
                    val split2 = split[j].trim().split("=".toRegex()).toTypedArray()
                    if (split2.size == 2 && split2[0] == "charset") {
                        return split2[1]
                    }
                }
            }
            return "utf-8"
        }

        /**
         * Converts an 8-bit sRGB channel to linear light on a 0..100 scale: small values are
         * divided by 12.92, and larger ones use the 2.4-power curve. Example: 128 gives f ≈ 0.502,
         * then ((0.502 + 0.055) / 1.055)^2.4 ≈ 0.216, so the result is about 21.6. Inputs outside
         * 0..255 are not clamped.
         */
        fun linearize(i: Int): Float {
            val f = (i.toFloat()) / 255f
            if (f <= 0.04045f) {
                return (f / 12.92f) * 100f
            }
            return (((f + 0.055f) / 1.055f).toDouble().pow(2.4000000953674316).toFloat()) * 100f
        }

        /**
         * Passes when 0 ≤ i < i1. A negative i throws with a "must not be negative" message; an i
         * at or past i1 throws with the size in the message, so i = 5 and i1 = 5 fails. A negative
         * i1 together with a non-negative i goes to Preconditions2.throwIllegalArgument instead.
         */
        fun checkIndex(i: Int, i1: Int) {
            val s: String
            if(i < 0 || i >= i1){
                if(i >= 0){
                    if(i1 >= 0){
                        s = ViewUtils.format("%s (%s) must be less than size (%s)", "index", i, i1)
                    }
                    else{
                        Preconditions2.throwIllegalArgument("negative size: " + i1)
                        return
                    }
                }
                else{
                    s = ViewUtils.format("%s (%s) must not be negative", "index", i)
                }
                throw IndexOutOfBoundsException(s)
            }
        }

        /**
         * Unlike checkIndex, this accepts i equal to i1, so i = 3 with size 3 passes; the failure
         * message comes from badElementIndex.
         */
        fun checkElementIndex(i: Int, i1: Int) {
            if(i < 0 || i > i1){
                Preconditions2.throwIndexOutOfBounds(badElementIndex(i, i1, "index"))
            }
        }

        /**
         * Accepts start i and end i1 when 0 ≤ i ≤ i1 ≤ i2. On failure the message names the first
         * check that failed, in this order: start, then end, then their ordering. Example: i = 2,
         * i1 = 1, i2 = 5 passes both range checks, so the message reports that end 1 is less than
         * start 2.
         */
        fun checkBoundsIndex(i: Int, i1: Int, i2: Int) {
            val s: String?
            if(i >= 0 && i1 >= i && i1 <= i2){
                return
            }
            if(i < 0 || i > i2){
                s = badElementIndex(i, i2, "start index")
            }
            else{
                s = if(i1 < 0 || i1 > i2){
                    badElementIndex(i1, i2, "end index")
                }
                else{
                    ViewUtils.format("end index (%s) must not be less than start index (%s)", i1, i)
                }
            }
            throw IndexOutOfBoundsException(s)
        }

        /**
         * A negative index is reported first; otherwise the size must be non-negative for the
         * message to be built. A negative size goes to Preconditions2.throwIllegalArgument, and
         * the null return after that call is reached only if that call returns.
         */
        fun badElementIndex(i: Int, i1: Int, s: String): String? {
            if(i < 0){
                return ViewUtils.format("%s (%s) must not be negative", s, i)
            }
            if(i1 >= 0){
                return ViewUtils.format("%s (%s) must not be greater than size (%s)", s, i, i1)
            }
            Preconditions2.throwIllegalArgument("negative size: " + i1)
            return null
        }

        /**
         * Matches l by exact equality against four fixed identifiers through sameColorSpace; any
         * other value gives "Unknown".
         */
        fun colorSpaceName(l: Long): String {
            if (Companion.sameColorSpace(l, 12884901888L)) {
                return "Rgb"
            }
            if (Companion.sameColorSpace(l, 12884901889L)) {
                return "Xyz"
            }
            if (Companion.sameColorSpace(l, 12884901890L)) {
                return "Lab"
            }
            if (Companion.sameColorSpace(l, 17179869187L)) {
                return "Cmyk"
            }
            return "Unknown"
        }

        fun sameColorSpace(l: Long, l1: Long): Boolean {
            return l == l1
        }

        /**
         * Appends one "[" for each array dimension, a single letter for void and each primitive,
         * and otherwise "L", the binary name with dots turned into slashes, and ";". Example:
         * int[][] gives "[[I", and String gives "Ljava/lang/String;"; a nested class keeps the "$"
         * that Class.getName returns.
         */
        @Throws(IOException::class)
        fun appendTypeDescriptor(
            builder: StringBuilder,
            clazz: Class<*>
        ) {
            var clazz = clazz
            while (clazz.isArray) {
                builder.append("[")
                clazz = clazz.componentType
            }

            when (clazz) {
                Void.TYPE -> { builder.append("V") }
                Integer.TYPE -> { builder.append("I") }
                java.lang.Long.TYPE -> { builder.append("J") }
                java.lang.Short.TYPE -> { builder.append("S") }
                java.lang.Byte.TYPE -> { builder.append("B") }
                java.lang.Boolean.TYPE -> { builder.append("Z") }
                Character.TYPE -> { builder.append("C") }
                java.lang.Float.TYPE -> { builder.append("F") }
                java.lang.Double.TYPE -> { builder.append("D") }
                else -> {
                    builder.append("L").append(clazz.name.replace('.', '/')).append(";")
                }
            }
        }

        /**
         * Escapes bytes in C style: bell, backspace, tab, newline, vertical tab, form feed,
         * carriage return, quote, apostrophe and backslash get named escapes, printable ASCII from
         * 32 to 126 is copied as is, and every other byte becomes a backslash and three octal
         * digits; for example 0 gives \000 and 255 gives \377.
         */
        fun escapeBytes(bs: ByteArray): String {
            val builder = StringBuilder(bs.size)
            var i = 0
            while (i < bs.size) {
                val b = bs[i]
                // Masking turns a signed byte such as -1 into 255, so its octal digits come out as
                // 377 rather than from a negative value.
                val i2 = b.toInt() and 255
                if (i2 == 7) {
                    builder.append("\\a")
                } else if (i2 == 8) {
                    builder.append("\\b")
                } else if (i2 == 9) {
                    builder.append("\\t")
                } else if (i2 == 10) {
                    builder.append("\\n")
                } else if (i2 == 11) {
                    builder.append("\\v")
                } else if (i2 == 12) {
                    builder.append("\\f")
                } else if (i2 == 13) {
                    builder.append("\\r")
                } else if (i2 == 34) {
                    builder.append("\\\"")
                } else if (i2 == 39) {
                    builder.append("\\'")
                } else if (i2 == 92) {
                    builder.append("\\\\")
                } else if (i2 < 32 || i2 > 126) {
                    // Three-digit octal escape
                    builder.append('\\')
                    // Shifts of 6, 3 and 0 take the 3-bit groups from high to low; 255 gives 3, 7
                    // and 7, and adding '0' turns each group into its digit character.
                    builder.append((Companion.octalDigit(i2, 6) + '0'.code).toChar())
                    builder.append((Companion.octalDigit(i2, 3) + '0'.code).toChar())
                    builder.append((Companion.octalDigit(i2, 0) + '0'.code).toChar())
                } else {
                    builder.append(i2.toChar())
                }
                i++
            }
            return builder.toString()
        }

        private fun octalDigit(i: Int, i2: Int): Int {
            // Infix calls are evaluated left to right, so this is (i shr i2) and 7: the 3-bit
            // group at that offset.
            return i shr i2 and 7
        }
    }

    abstract fun updateListeners(future: FutureState, expect: ListenerEntry?, update: ListenerEntry?): Boolean

    abstract fun updateValue(future: FutureState, expect: Any?, update: Any?): Boolean

    abstract fun updateWaiters(future: FutureState, expect: WaiterEntry?, update: WaiterEntry?): Boolean

    abstract fun linkWaiter(waiter: WaiterEntry, next: WaiterEntry?)

    abstract fun setWaiterThread(waiter: WaiterEntry, thread: Thread?)
}
