// Stand-in for Matisse's MimeType: the image types the picker can be limited to, each with the
// mime strings a content resolver reports for it.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg", "image/jpg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp", "image/x-ms-bmp"),
    WEBP("image/webp");

    private final String[] mimeTypes;

    MimeType(String... mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    /** The type a mime string names, or null when it is none of these. */
    public static MimeType of(String mimeType) {
        for (MimeType type : values()) {
            for (String name : type.mimeTypes) {
                if (name.equalsIgnoreCase(mimeType)) {
                    return type;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return mimeTypes[0];
    }
}
