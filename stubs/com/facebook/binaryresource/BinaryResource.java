package com.facebook.binaryresource;

/**
 * Stand-in for Fresco's BinaryResource (see Fresco's stand-in): stored bytes of a cached image;
 * the app reads them as a FileBinaryResource.
 */
public interface BinaryResource {
}
