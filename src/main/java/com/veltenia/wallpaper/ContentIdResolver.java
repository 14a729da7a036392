package com.veltenia.wallpaper;

import java.util.Arrays;

final class ContentIdResolver {
    /** The activity's position in its getActivityClasses(), or -1 when it is not listed. */
    static int resolve(AndromoActivity activity) {
        return Arrays.asList(activity.getActivityClasses()).indexOf(activity.getClass().getName());
    }
}
