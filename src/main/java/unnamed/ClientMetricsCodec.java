/*
 * Singleton encoder whose static block builds a "clientMetrics" field key and discards it. Its
 * encode never completes: a null first argument throws NullPointerException, and anything else
 * throws ClassCastException.
 */
package unnamed;

public final class ClientMetricsCodec implements ValueEncoder {
    public static final ClientMetricsCodec INSTANCE;
    
    static {
        INSTANCE = new ClientMetricsCodec();
        FieldKey.of("clientMetrics");
    }
    
    @Override
    public final void encode(final Object o, final Object o2) {
        if (o == null) {
            throw null;
        }
        throw new ClassCastException();
    }
}
