package com.facebook.binaryresource;

import java.io.File;

/**
 * Stand-in for Fresco's FileBinaryResource (see Fresco's stand-in): a cached image's file.
 */
public class FileBinaryResource implements BinaryResource {

    private final File file;

    public FileBinaryResource(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
