/*
 * Static helpers that each set one allocation or memory option on an ImageDecoder, for use while
 * its header callback configures a decode.
 */
package unnamed;

import android.graphics.ImageDecoder;

public abstract class DecoderConfigurer {

    public static void useSoftwareAllocator(ImageDecoder decoder) {
        // The value 1 is the framework's software allocator constant.
        decoder.setAllocator(1);
    }

    public static void useDefaultMemoryPolicy(ImageDecoder decoder) {
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_DEFAULT);
    }

    public static void useSharedMemoryAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SHARED_MEMORY);
    }
}
