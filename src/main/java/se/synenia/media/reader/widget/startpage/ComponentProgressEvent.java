/*
 * An event object that carries a single start page progress component reference.
 */
package se.synenia.media.reader.widget.startpage;

public class ComponentProgressEvent {
	private StartPageProgressComponent component;
	
	public ComponentProgressEvent(StartPageProgressComponent component) {
		this.component = component;
	}
}
