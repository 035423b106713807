package se.synenia.media.reader.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;

import unnamed.ComponentRegistry;
import unnamed.ImageLoaderModule;
import unnamed.LoaderCache;
import unnamed.LoaderFactoryTable;
import unnamed.SharedRegistry;

public class GlideMediaLoaderModule extends ImageLoaderModule {

    @Override
    public void registerComponents(Context context, Glide glide, ComponentRegistry registry) {
        MediaLoaderFactory factory = new MediaLoaderFactory();
        SharedRegistry sharedRegistry = registry.modelLoaderRegistry;
        synchronized (sharedRegistry) {
            LoaderFactoryTable factoryTable = (LoaderFactoryTable) sharedRegistry.parent;
            factoryTable.putFactory(IssueMediaThumbnail.class, factory);
            LoaderCache cache = (LoaderCache) sharedRegistry.table;
            cache.entries.clear();
        }
        registry.addLoaderFactory(StartPageMediaModel.class, new StartPageMediaLoaderFactory());
    }
}
