package media;

/**
 * Stand-in for the DouYin open SDK (not served by any registry): the media of a share request,
 * an {@link ImageMedia} or a {@link VideoMedia}.
 */
public class MediaRequest {
    public Object content;
}
