package se.synenia.media.reader.net;

import java.net.URL;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.config.AppVariantConfigProvider;
import se.synenia.media.reader.utils.MediaThumbnailUtil;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.prenly.domain.model.Media;

import unnamed.RequestHeaders;
import unnamed.ImageUrl;
import unnamed.HeaderBuilder;
import unnamed.LazyRequestHeaders;

public class GlideUtils {

	public static RequestHeaders getHeaders() {
		// Authenticate
		final String accountKey = AppVariantConfigProvider.INSTANCE.getConfig().getClientEncodedCredentials();
		HeaderBuilder headerBuilder = new HeaderBuilder();
		headerBuilder.put("X-Synenia-Content-Client-Authorize", accountKey);
		headerBuilder.put("Authorization", "Bearer " + Preferences.getPrenlyToken());
		headerBuilder.put("X-Synenia-Content-Device-Id", SyneniaReaderApplication.getDeviceUuidString());
		headerBuilder.put("Accept-Encoding", "gzip, deflate");
		headerBuilder.copyOnModify = true;

		return new LazyRequestHeaders(headerBuilder.headers);
	}

	public static ImageUrl getMediaThumbnailGlideUrl(int preferredWidth, Media media) {
		return getMediaThumbnailGlideUrl(preferredWidth, media, 300);
	}

	public static ImageUrl getMediaThumbnailGlideUrl(int preferredWidth, Media media, int imageTimeoutMillis) {
		MediaThumbnailUtil mediaThumbnailUtil = MediaThumbnailUtil.INSTANCE;
		URL mediaUrl = mediaThumbnailUtil.getMediaThumbnailUrl(preferredWidth, media, imageTimeoutMillis);
		if (mediaUrl == null) return null;
		RequestHeaders headers = mediaThumbnailUtil.isPrenlyMedia(media) ? getHeaders() : RequestHeaders.EMPTY;
		return new ImageUrl(mediaUrl, headers);
	}
}
