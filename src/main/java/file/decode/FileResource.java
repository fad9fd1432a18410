package file.decode;

import java.io.File;

import com.bumptech.glide.load.resource.SimpleResource;

/**
 * A simple resource wrapping a {@link File}.
 */
public class FileResource extends SimpleResource<File> {
    /**
     * Stores the file unchanged as the resource value.
     */
    public FileResource(File key) {
        super(key);
    }
}
