/*
 * Registers the app's Glide loaders: IssueMediaThumbnail models are prepended so Glide tries their
 * loader before existing InputStream loaders, while StartPageMediaModel models are appended after
 * them.
 */
package se.synenia.media.reader.imageloader;

import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import android.content.Context;

import java.io.InputStream;

import com.bumptech.glide.Glide;


@GlideModule
public class GlideMediaLoaderModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        MediaLoaderFactory factory = new MediaLoaderFactory();
        registry.prepend(IssueMediaThumbnail.class, InputStream.class, factory);
        registry.append(StartPageMediaModel.class, InputStream.class, new StartPageMediaLoaderFactory());
    }
}
