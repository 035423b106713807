/*
 * Builds Glide image requests for media thumbnails and attaches client credentials, a bearer token
 * and a device id only when isPrenlyMedia is true for the media.
 */
package se.synenia.media.reader.net;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;

import java.net.URL;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.config.AppVariantConfigProvider;
import se.synenia.media.reader.utils.MediaThumbnailUtil;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.prenly.domain.model.Media;


public class GlideUtils {

	/**
	 * Reads the credentials, token and device id at each call, so a refreshed token is picked up
	 * by the next request built.
	 */
	public static Headers getHeaders() {
		// Authenticate
		final String accountKey = AppVariantConfigProvider.INSTANCE.getConfig().getClientEncodedCredentials();
		LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();
		headerBuilder.setHeader("X-Synenia-Content-Client-Authorize", accountKey);
		headerBuilder.setHeader("Authorization", "Bearer " + Preferences.getPrenlyToken());
		headerBuilder.setHeader("X-Synenia-Content-Device-Id", SyneniaReaderApplication.getDeviceUuidString());
		headerBuilder.setHeader("Accept-Encoding", "gzip, deflate");
		return headerBuilder.build();
	}

	/**
	 * Uses a default of 300 for the value passed on to getMediaThumbnailUrl.
	 */
	public static GlideUrl getMediaThumbnailGlideUrl(int preferredWidth, Media media) {
		return getMediaThumbnailGlideUrl(preferredWidth, media, 300);
	}

	public static GlideUrl getMediaThumbnailGlideUrl(int preferredWidth, Media media, int imageTimeoutMillis) {
		MediaThumbnailUtil mediaThumbnailUtil = MediaThumbnailUtil.INSTANCE;
		URL mediaUrl = mediaThumbnailUtil.getMediaThumbnailUrl(preferredWidth, media, imageTimeoutMillis);
		// Callers must handle null when MediaThumbnailUtil yields no URL.
		if (mediaUrl == null) return null;
		// Other media gets no extra headers, so the credentials go only with media that
		// isPrenlyMedia accepts.
		Headers headers = mediaThumbnailUtil.isPrenlyMedia(media) ? getHeaders() : Headers.NONE;
		return new GlideUrl(mediaUrl, headers);
	}
}
