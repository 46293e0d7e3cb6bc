package com.melveza.poker.util;

import com.melveza.poker.activity.MyApplycation;

import java.io.File;

/**
 * Temporary files in the app's cache directory, one fixed file per type.
 */
public class FileUtil {

    public enum FileType {
        AUDIO
    }

    public static File getTempFile(FileType type) {
        return new File(MyApplycation.getContext().getCacheDir(), "temp_" + type.name().toLowerCase());
    }
}
