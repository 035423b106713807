/*
 * Subscriber that takes items from an upstream publisher and treats each one as a single-value
 * source. It subscribes to these sources strictly one at a time, emitting each result downstream
 * in order and never beyond the downstream's requested count. All work runs in drain, serialized
 * by the AtomicInteger this class extends; the callbacks record state and then call drain. state
 * tracks the current inner source: 0 idle, 1 running, 2 with a result waiting in currentValue.
 * errorMode decides whether recorded errors end the stream at once, at the next idle point, or
 * only once the queue runs empty.
 */
package unnamed;

import j$.util.Objects;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class ConcatMapSingleSubscriber extends AtomicInteger implements Subscription, wV {
    /**
     * Observer handed to each inner source; it is disposed on cancel and on an error in IMMEDIATE
     * mode.
     */
    public final jV inner = new jV(this, 0);
    public final RO errorMode;
    public final Jd errors = new Jd(0);
    public volatile boolean cancelled;
    public final int prefetch;
    public final wV downstream;
    public final h mapper;
    public final AtomicLong requested = new AtomicLong();
    public volatile boolean done;
    public long emitted;
    public Object currentValue;
    /**
     * Set to 1 here when a source is subscribed and back to 0 once its value is emitted; 2, which
     * this class never writes itself, means currentValue is ready.
     */
    public volatile int state;
    public a51 queue;
    public Subscription upstream;
    /**
     * Items taken since the last upstream request, so more are asked for in batches of limit.
     */
    public int consumed;
    /**
     * True in synchronous fusion, where upstream needs no request calls, so replenishing is
     * skipped.
     */
    public boolean outputFragmented;

    public ConcatMapSingleSubscriber(wV actual, RO delayErrors) {
        super();
        this.errorMode = delayErrors;
        this.prefetch = 2;
        this.downstream = actual;
        this.mapper = c90.b;
    }

    public final void drain() {
        // Only the caller that raises the counter from 0 runs the loop; the others just leave a
        // missed mark that the running loop picks up.
        if (getAndIncrement() != 0) {
            return;
        }
        int missed = 1;
        Subscriber downstream = this.downstream;
        final RO errorMode = this.errorMode;
        a51 queue = this.queue;
        final Jd errors = this.errors;
        AtomicLong requested = this.requested;
        int prefetch = this.prefetch;
        // With prefetch 2: 2 - (2 >> 1) = 1, so every consumed item requests one more.
        int limit = prefetch - (prefetch >> 1);
        boolean outputFragmented = this.outputFragmented;
        while (true) {
            if (this.cancelled) {
                queue.clear();
                this.currentValue = null;
            } else {
                int state = this.state;
                // IMMEDIATE stops on any recorded error; BOUNDARY stops only while no inner source
                // is running, so a current one can finish first.
                if (errors.get() != null && (errorMode == RO.IMMEDIATE || (errorMode == RO.BOUNDARY && state == 0))) {
                    queue.clear();
                    this.currentValue = null;
                    errors.g(downstream);
                    return;
                }
                if (state == 0) {
                    // done is read before polling, so an empty poll after completion means no
                    // further item can arrive.
                    boolean retry = this.done;
                    Object v;
                    final boolean empty;
                    try {
                        v = queue.poll();
                        if (v == null) {
                            empty = true;
                        } else {
                            empty = false;
                        }
                    } catch (Throwable ex) {
                        dq0.K(ex);
                        this.upstream.cancel();
                        errors.c(ex);
                        errors.g(downstream);
                        return;
                    }
                    // Upstream finished and nothing is queued, so termination is handed to
                    // errors.g.
                    if (retry && empty) {
                        errors.g(downstream);
                        return;
                    }
                    if (!empty) {
                        if (!outputFragmented) {
                            int c = this.consumed + 1;
                            if (c == limit) {
                                this.consumed = 0;
                                this.upstream.request(limit);
                            } else {
                                this.consumed = c;
                            }
                        }
                        final P51 src;
                        try {
                            // The polled item itself is cast to the source type and subscribed
                            // with inner.
                            src = (P51) Objects.requireNonNull(v, "The mapper returned a null SingleSource");
                        } catch (Throwable ex) {
                            dq0.K(ex);
                            this.upstream.cancel();
                            queue.clear();
                            errors.c(ex);
                            errors.g(downstream);
                            return;
                        }
                        // state becomes 1 before subscribing, so a result delivered synchronously
                        // during d() is not overwritten afterwards.
                        this.state = 1;
                        ((h51) src).d(this.inner);
                    }
                } else if (state == 2) {
                    long e = this.emitted;
                    // Emit only while emitted lags requested; otherwise the value waits in
                    // currentValue until request calls drain again.
                    if (e != requested.get()) {
                        Object value = this.currentValue;
                        this.currentValue = null;
                        downstream.onNext(value);
                        this.emitted = e + 1L;
                        this.state = 0;
                        continue;
                    }
                }
            }

            // Subtract the work handled; a nonzero result means more signals arrived meanwhile, so
            // loop again.
            missed = this.addAndGet(-missed);
            if (missed == 0) {
                return;
            }
        }
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
        this.upstream.cancel();
        UJ.dispose(this.inner);
        this.errors.d();
        // If no drain is running, clear here; otherwise the running loop sees cancelled and
        // clears.
        if (this.getAndIncrement() == 0) {
            this.queue.clear();
            this.currentValue = null;
        }

    }

    @Override
    public final void onComplete() {
        this.done = true;
        this.drain();
    }

    @Override
    public final void onError(Throwable t) {
        // Proceeds only when errors.c accepts the throwable.
        if (this.errors.c(t)) {
            if (this.errorMode == RO.IMMEDIATE) {
                UJ.dispose(this.inner);
            }

            this.done = true;
            this.drain();
        }

    }

    @Override
    public final void onNext(Object t) {
        // A null item just triggers drain; a failed offer means the bounded queue is full.
        if (t != null && !this.queue.offer(t)) {
            this.upstream.cancel();
            this.onError(new IO0("Queue overflow due to illegal concurrent onNext calls or a bug in an operator"));
            return;
        }
        this.drain();
    }

    @Override
    public final void onSubscribe(Subscription s) {
        if (kb1.validate(this.upstream, s)) {
            this.upstream = s;
            if (s instanceof JO0) {
                HO0 fused = (JO0) s;
                // A result of 1 means the fused queue is already complete and is drained right
                // away with no requests; 2 means it fills later and still needs requests.
                int m = fused.requestFusion(7);
                if (m == 1) {
                    this.queue = fused;
                    this.outputFragmented = true;
                    this.done = true;
                    this.downstream.onSubscribe(this);
                    this.drain();
                    return;
                }

                if (m == 2) {
                    this.queue = fused;
                    this.downstream.onSubscribe(this);
                    this.upstream.request(this.prefetch);
                    return;
                }
            }

            // Without fusion, a bounded o81 queue of prefetch size is used and that many items are
            // requested.
            this.queue = new o81(this.prefetch);
            this.downstream.onSubscribe(this);
            this.upstream.request(this.prefetch);
        }

    }

    @Override
    public final void request(long n) {
        // dq0.g adds n to requested; drain then emits any value that was waiting for demand.
        dq0.g(this.requested, n);
        this.drain();
    }

}
