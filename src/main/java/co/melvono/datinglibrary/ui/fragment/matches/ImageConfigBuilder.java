/*
 * Collects image settings through chained setters, each of which returns the same builder. build
 * then passes the builder to the ImageConfig constructor, which copies the values as they stand at
 * that moment.
 */
package co.melvono.datinglibrary.ui.fragment.matches;

public class ImageConfigBuilder {
    public int height;
    public int width;
    public int quality;
    public String key;
    public boolean crop;

    /**
     * The key is the only value required up front; width, height and quality stay 0 and crop stays
     * false unless they are set.
     */
    public ImageConfigBuilder(String key) {
        this.key = key;
    }

    public ImageConfigBuilder withWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageConfigBuilder withHeight(int height) {
        this.height = height;
        return this;
    }

    public ImageConfigBuilder withQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageConfigBuilder withCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public ImageConfig build() {
        return new ImageConfig(this);
    }
}
