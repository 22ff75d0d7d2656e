/*
 * Holds one image request's settings (key, size, quality and crop flag), copied from an
 * ImageConfigBuilder when its build method runs.
 */
package co.melvono.datinglibrary.ui.fragment.matches;

public class ImageConfig {
    public String key;
    public int height;
    public int width;
    public int quality;
    public boolean crop;

    public ImageConfig(ImageConfigBuilder builder) {
        this.key = builder.key;
        this.width = builder.width;
        this.height = builder.height;
        this.quality = builder.quality;
        this.crop = builder.crop;
    }
}
