/*
 * Implements the JsonClassDiscriminator annotation interface as a plain object holding one
 * discriminator string, so an instance can be built at runtime where the annotation is expected.
 * Equality and hashing depend only on that string.
 */
package se.synenia.storage.model.appconfig;

import java.lang.annotation.Annotation;
import java.util.Objects;

import kotlinx.serialization.json.JsonClassDiscriminator;

/**
 * Runtime instance of {@link JsonClassDiscriminator} used when building the serializer of the app configuration storage.
 */
public final class AppConfigurationStorageCompanionAnnotationImplKotlinxSerializationJsonJsonClassDiscriminatorClosure0
        implements JsonClassDiscriminator {
    private final String discriminator;

    @Override
    public final String toString() {
        return "@kotlinx.serialization.json.JsonClassDiscriminator(discriminator=" + discriminator + ")";
    }

    public AppConfigurationStorageCompanionAnnotationImplKotlinxSerializationJsonJsonClassDiscriminatorClosure0(String discriminator) {
        this.discriminator = discriminator;
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return JsonClassDiscriminator.class;
    }

    @Override
    public final String discriminator() {
        return discriminator;
    }

    @Override
    public final boolean equals(Object o) {
        // Accepts any implementation of the annotation, not just this class, so it equals a real
        // annotation instance with the same discriminator.
        if (!(o instanceof JsonClassDiscriminator)) {
            return false;
        }
        JsonClassDiscriminator other = (JsonClassDiscriminator) o;
        return Objects.equals(discriminator(), other.discriminator());
    }

    @Override
    public final int hashCode() {
        // Combines the discriminator's hash with a fixed constant, so equal discriminators give
        // equal hashes, as equals requires.
        return discriminator.hashCode() ^ 0x2a300764;
    }
}
