package se.synenia.media.reader.widget.startpage;

import se.synenia.media.reader.thread.EventBus;

/**
 * A start page component that loads its content and tells, through a ComponentProgressEvent on
 * the default event bus, when it has finished; it receives events while registered.
 */
public abstract class StartPageProgressComponent extends StartPageComponent {

    private boolean finished = false;

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
        EventBus.getDefault().post(new ComponentProgressEvent(this));
    }

    public void registerOnEventBus() {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) eventBus.register(this);
    }

    public void unRegisterOnEventBus() {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) eventBus.unregister(this);
    }
}
