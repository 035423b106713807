/*
 * Holds a config, three data sources, a session, listener, queue, repository and cursor key,
 * alongside a flags word and the resumed result, and re-enters SessionProcessor.process when
 * resumed.
 */
package unnamed;

/**
     Continuation state for SessionProcessor.process.
 */
public final class SuspendContinuation2 extends BaseContinuation {

    public Config config;
    public int flags;
    public DataSource firstSource;
    public SessionProcessor session;
    public Listener listener;
    public Queue queue;
    public DataSource secondSource;
    public boolean finished;
    public String cursorKey;
    public Object result;
    public Repository repository;
    public DataSource thirdSource;

    public SuspendContinuation2(Continuation continuation) {
        super(continuation);
    }

    /**
     * Saves the resumed value in result and sets the sign bit of flags. It then calls process with
     * null for every argument except this frame.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        SessionProcessor processor = SessionProcessorHolder.instance;
        return SessionProcessor.process(null, null, null, null, this);
    }
}
