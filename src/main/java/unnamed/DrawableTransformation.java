/*
 * Lets a bitmap transformation run on drawable resources: transform turns the drawable into a
 * pooled bitmap resource, runs the wrapped transformation on it, and wraps the result back up with
 * the context's resources. Equality, hashing and the disk cache key all come from the wrapped
 * transformation only, so two instances that differ only in the required flag are equal and share
 * cache entries.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.security.MessageDigest;

public final class DrawableTransformation implements ResourceTransformation {
    public final ResourceTransformation wrapped;
    /**
     * When true, a drawable that cannot be turned into a bitmap is an error; when false, the
     * untouched input resource is returned.
     */
    public final boolean required;

    public DrawableTransformation(ResourceTransformation wrapped, boolean required) {
        this.wrapped = wrapped;
        this.required = required;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof DrawableTransformation drawableTransformation) {
            return this.wrapped.equals(drawableTransformation.wrapped);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.wrapped.hashCode();
    }

    @Override
    public final RecyclableResource transform(Context context, RecyclableResource resource, int outWidth, int outHeight) {
        BitmapCache bitmapPool = com.bumptech.glide.a.a(context).b;
        Drawable drawable = (Drawable) resource.get();
        BitmapBackedResource bitmapResource = DurationUtils.toBitmapResource(bitmapPool, drawable, outWidth, outHeight);
        // A null result means the drawable could not be drawn into a bitmap of the requested size.
        if (bitmapResource == null) {
            if (this.required) {
                throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
            }
            return resource;
        }
        RecyclableResource transformed = this.wrapped.transform(context, bitmapResource, outWidth, outHeight);
        // If the wrapped transformation handed back its input unchanged, the temporary bitmap
        // resource is recycled and the original drawable resource is returned instead of a fresh
        // wrapper.
        if (transformed.equals(bitmapResource)) {
            transformed.recycle();
            return resource;
        }
        Resources res = context.getResources();
        return new BitmapBackedResource(res, transformed);
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        this.wrapped.updateDiskCacheKey(messageDigest);
    }
}
