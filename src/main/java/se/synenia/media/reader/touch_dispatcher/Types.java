/*
 * Filter that accepts a View if it is an instance of any of the given classes; with no classes it
 * accepts nothing.
 */
package se.synenia.media.reader.touch_dispatcher;

import android.view.View;

import unnamed.Filter;

public class Types implements Filter {

	private final Class[] types;

	public Types(Class ... types) {
		this.types = types;
	}

	@Override
	public boolean accept(Object object) {
		return apply((View) object);
	}

	public boolean apply(View input) {
		for (Class type : types) {
			if (type.isInstance(input)) {
				return true;
			}
		}
		return false;
	}
}
