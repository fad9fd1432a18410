package file.decode;

import java.io.File;

import resource.ValueResource;

/**
 * A simple resource wrapping a {@link File}.
 */
public class FileResource extends ValueResource<File> {
    /**
     * Stores the file unchanged as the resource value.
     */
    public FileResource(File key) {
        super(key);
    }
}
