/*
 * A value type naming a protocol by name plus major and minor version, with five shared constants.
 * Equality and hashing use all three fields. toString renders name/major.minor, so HTTP_1_1 prints
 * "HTTP/1.1" and HTTP_2 prints "HTTP/2.0".
 */
package unnamed;

public final class Protocol {
    /**
     * The constructor is public, so new Protocol("HTTP", 1, 1) is a different instance from
     * HTTP_1_1 but equals it; compare protocols with equals, not ==.
     */
    public static final Protocol HTTP_2 = new Protocol("HTTP", 2, 0);
    public static final Protocol HTTP_1_1 = new Protocol("HTTP", 1, 1);
    public static final Protocol HTTP_1_0 = new Protocol("HTTP", 1, 0);
    public static final Protocol SPDY_3 = new Protocol("SPDY", 3, 0);
    public static final Protocol QUIC = new Protocol("QUIC", 1, 0);

    public final String name;
    public final int major;
    public final int minor;

    public Protocol(String name, int major, int minor) {
        this.name = name;
        this.major = major;
        this.minor = minor;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Protocol)) {
            return false;
        }
        Protocol protocol = (Protocol) obj;
        if (this.name.equals(protocol.name) && this.major == protocol.major && this.minor == protocol.minor) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Combines the fields in the order name, major, minor, each step multiplied by 31 with int
        // wraparound.
        return ((this.name.hashCode() * 31) + this.major) * 31 + this.minor;
    }

    public final String toString() {
        return this.name + "/" + this.major + "." + this.minor;
    }
}
