/*
 * Wraps one event subscription and its target as a Runnable so delivery can be queued, and on
 * run() hands both to the main or background dispatch helper of EventBus.EventSubscription, chosen
 * by the selector.
 */
package se.synenia.media.reader.thread;

public final class SubscriptionDispatcher implements Runnable {

    public final int selector;
    public final EventBus.EventSubscription subscription;
    public final Object target;

    public SubscriptionDispatcher(EventBus.EventSubscription subscription, Object target, int selector) {
        this.selector     = selector;
        this.subscription = subscription;
        this.target       = target;
    }

    @Override
    public final void run() {
        // Selector 0 picks main dispatch; every other value, negative ones included, falls to
        // background dispatch.
        switch (selector) {
        case 0:
            EventBus.EventSubscription.dispatchMain(target, this.subscription);
            break;

        default:
            EventBus.EventSubscription.dispatchBackground(target, this.subscription);
            break;
        }
    }

}
