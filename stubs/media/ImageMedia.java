package media;

import java.util.ArrayList;

/**
 * Stand-in for the DouYin open SDK (not served by any registry): local images to share.
 */
public class ImageMedia {
    public ArrayList<String> paths;
}
