package media;

import java.util.ArrayList;

/**
 * Stand-in for the DouYin open SDK (not served by any registry): local videos to share.
 */
public class VideoMedia {
    public ArrayList<String> paths;
}
