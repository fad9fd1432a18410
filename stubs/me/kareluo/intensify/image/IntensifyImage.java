// Stand-in for IntensifyImage (me.kareluo.intensify.image): the listeners of the large-image view.
package me.kareluo.intensify.image;

public interface IntensifyImage {
    interface OnSingleTapListener {
        void onSingleTap(boolean inside);
    }

    interface OnLongPressListener {
        void onLongPress(boolean inside);
    }
}
