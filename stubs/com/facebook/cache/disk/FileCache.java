package com.facebook.cache.disk;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for Fresco's disk FileCache (see Fresco's stand-in): one file per key in a directory,
 * named by the SHA-1 of the key's uri, written whole before it is seen.
 */
public class FileCache {

    private final File directory;

    public FileCache(File directory) {
        this.directory = directory;
    }

    private File fileFor(CacheKey key) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(key.getUriString().getBytes(StandardCharsets.UTF_8));
            return new File(directory, String.format("%040x.cnt", new BigInteger(1, sha1)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public BinaryResource getResource(CacheKey key) {
        File file = fileFor(key);
        return file.exists() ? new FileBinaryResource(file) : null;
    }

    /**
     * Fresco's insert takes a WriterCallback rather than a stream. Its disk cache also evicts
     * entries past a size limit, while nothing is ever evicted here.
     */
    public BinaryResource insert(CacheKey key, InputStream in) throws IOException {
        directory.mkdirs();
        File temp = File.createTempFile("insert", ".tmp", directory);
        try (OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        File file = fileFor(key);
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IOException("cannot store " + file);
        }
        return new FileBinaryResource(file);
    }
}
