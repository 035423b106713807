package se.synenia.media.reader.device;

import java.util.UUID;

/** The id of this device (install), sent to the content server with every request. */
public interface DeviceUuidFactory {
    /**
     * Returns this install's id; callers send it to the content server.
     */
    UUID getDeviceUuid();
}
