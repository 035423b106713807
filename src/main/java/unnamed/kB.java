package unnamed;

import autodispose2.lifecycle.CorrespondingEventsFunction;

/** AutoDispose's {@link CorrespondingEventsFunction} under its shrunk name. */
@SuppressWarnings("rawtypes")
public interface kB extends CorrespondingEventsFunction {
}
