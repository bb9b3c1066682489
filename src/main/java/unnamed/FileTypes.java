/*
 * Maps a File to a FileType: folders first, then the lowercased extension is checked against the
 * video list, then the document list, and anything else is FILE.
 */
package unnamed;

import java.io.File;
import java.util.Locale;

/**
 * Tells a file's FileType from whether it is a folder and from its extension.
 */
public final class FileTypes {
    public static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "avi", "mov", "webm"};
    public static final String[] DOCUMENT_EXTENSIONS = {"doc", "docx", "hwp", "pdf", "ppt", "pptx", "txt", "xls", "xlsx"};

    public static FileType detect(File file) {
        if (file.isDirectory()) {
            return FileType.DIRECTORY;
        }
        String name = file.getName();
        // With no dot, lastIndexOf gives -1, so the whole name is compared; "clip.MP4" yields
        // "mp4".
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (String video : VIDEO_EXTENSIONS) {
            if (video.equals(extension)) {
                return FileType.VIDEO;
            }
        }
        for (String document : DOCUMENT_EXTENSIONS) {
            if (document.equals(extension)) {
                return FileType.DOCUMENT;
            }
        }
        return FileType.FILE;
    }
}
